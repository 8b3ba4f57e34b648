/*
 * Builds a rent-price form for one payment cycle. It starts with an enable switch titled after the
 * cycle, followed by the standard and lowest price, the service-fee type, the fee as an amount or
 * a percentage, and the payment method. Values come from the given RentPrice, or from an empty
 * one, and the whole list goes to the form in one replaceElements call. Every element after the
 * switch has a hidden condition that reads the switch back from the form by tag. It is hidden
 * while the switch is missing, unset or off. The fee-amount, percentage and payment-method
 * elements also read the fee-type picker, which decides which of them appear.
 */
package com.brarato.ui.form.create;

import com.brarato.base.utils.EmptyUtils;
import com.brarato.form.helper.Form;
import com.brarato.form.model.EditElement;
import com.brarato.form.model.Element;
import com.brarato.form.model.Header;
import com.brarato.form.model.PickerElement;
import com.brarato.form.model.SwitchElement;
import com.brarato.form.rule.Rule;
import com.brarato.service.entity.response.RentPrice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CreateRentPriceForm {

    public static void create(Form form, int presetCycleMode, RentPrice rentPrice) {
        List<Element> elements = new ArrayList<>();
        // A null rentPrice is replaced by a new, empty one, so all the getters below have an
        // object to read defaults from.
        if (rentPrice == null) {
            rentPrice = new RentPrice();
        }
        String title;
        // 租赁周期 1 月付 2 季付 3 半年付 4 年付
        switch (presetCycleMode) {
            case 1:
                title = "月付";
                break;
            case 2:
                title = "季付";
                break;
            case 3:
                title = "半年付";
                break;
            case 4:
                title = "年付";
                break;
            default:
                title = "";
        }
        Float feeFloat = null;
        if (EmptyUtils.isNotEmpty(rentPrice.getFee())) {
            // Fee and price arrive as strings and are parsed only when not empty. Otherwise they
            // stay null, so the edit fields start blank.
            feeFloat = Float.parseFloat(rentPrice.getFee());
        }
        Float priceFloat = null;
        if (EmptyUtils.isNotEmpty(rentPrice.getPrice())) {
            priceFloat = Float.parseFloat(rentPrice.getPrice());
        }
        elements.add(SwitchElement.newInstance(ElementTagConstants.ELEMENT_ENABLE)
                .setTitle(title)
                .setValue(rentPrice.getEnable())
        );
        // The header stays hidden unless the enable switch holds true. The trailing tag names the
        // element the condition reads.
        elements.add(Header.common("租金定价").hidden(innerForm -> {
            SwitchElement enableElement = (SwitchElement) form.getElementByTag(ElementTagConstants.ELEMENT_ENABLE);
            return enableElement == null || enableElement.getValue() == null || enableElement.getValue() == Boolean.FALSE;
        }, ElementTagConstants.ELEMENT_ENABLE));
        // The standard price is checked against a minimum of 0, and the rule carries the messages
        // to show to the user.
        elements.add(EditElement.eFloat(ElementTagConstants.ELEMENT_PRICE)
                .setHint("必填")
                .setTitle("租金标准价")
                .addRule(Rule.minFloat(0, "租金标准价必须大于0", "请填写租金标准价"))
                .hidden(innerForm -> {
                    SwitchElement enableElement = (SwitchElement) form.getElementByTag(ElementTagConstants.ELEMENT_ENABLE);
                    return enableElement == null || enableElement.getValue() == null || !enableElement.getValue();
                }, ElementTagConstants.ELEMENT_ENABLE)
                .setValue(priceFloat)
        );
        elements.add(EditElement.eFloat(ElementTagConstants.ELEMENT_LOWEST_PRICE)
                .setHint("选填")
                .setTitle("租金底价")
                .hidden(innerForm -> {
                    SwitchElement enableElement = (SwitchElement) form.getElementByTag(ElementTagConstants.ELEMENT_ENABLE);
                    return enableElement == null || enableElement.getValue() == null || !enableElement.getValue();
                }, ElementTagConstants.ELEMENT_ENABLE)
                .setValue(rentPrice.getLowestPrice())
        );

        elements.add(Header.common("服务费定价").hidden(innerForm -> {
            SwitchElement enableElement = (SwitchElement) form.getElementByTag(ElementTagConstants.ELEMENT_ENABLE);
            return enableElement == null || enableElement.getValue() == null || !enableElement.getValue();
        }, ElementTagConstants.ELEMENT_ENABLE));

        // 添加选择器表单项
        List<String> optionTitles = Arrays.asList("无", "按固定金额", "按租金比例");
        // A stored fee type of 0 is shown as 2, the fixed amount. A stored 3 stays 3, the
        // proportion.
        Integer defaultFeeType = rentPrice.getFeeType();
        if (rentPrice.getFeeType() == 0) {
            defaultFeeType = 2;
        }
        // Options 1–3 map to titles by index integer-1, so 1 shows "无" and 3 shows "按租金比例".
        elements.add(PickerElement.<Integer>createInstance(ElementTagConstants.ELEMENT_FEE_TYPE)
                .setOptionToString(integer -> optionTitles.get(integer - 1))
                .setOptions(Arrays.asList(1, 2, 3))
                .setDisplayValue(integer -> optionTitles.get(integer - 1))
                .setTitle("服务费")
                .hidden(innerForm -> {
                    SwitchElement enableElement = (SwitchElement) form.getElementByTag(ElementTagConstants.ELEMENT_ENABLE);
                    return enableElement == null || enableElement.getValue() == null || !enableElement.getValue();
                }, ElementTagConstants.ELEMENT_ENABLE)
                .setValue(defaultFeeType));

        // Shown only when the switch is on and the fee type is 2. Its value goes to the server
        // under the key "fee".
        elements.add(EditElement.eFloat(ElementTagConstants.ELEMENT_OTHER_PRICE_FIXED)
                .setHint("必填")
                .hidden(innerForm -> {
                    SwitchElement enableElement = (SwitchElement) form.getElementByTag(ElementTagConstants.ELEMENT_ENABLE);
                    if (enableElement == null || enableElement.getValue() == null || !enableElement.getValue()) {
                        return true;
                    }
                    PickerElement elementFeeType = (PickerElement) innerForm.getElementByTag(ElementTagConstants.ELEMENT_FEE_TYPE);
                    if (elementFeeType == null || elementFeeType.getValue() == null) {
                        return true;
                    }
                    // PickerElement is used raw here, so getValue is cast to int before it is
                    // compared with the option code.
                    return 2 != (int) elementFeeType.getValue();
                }, ElementTagConstants.ELEMENT_ENABLE, ElementTagConstants.ELEMENT_FEE_TYPE)
                .addRule(Rule.minFloat(0, "固定金额必须大于0", "请填写固定金额"))
                .setTitle("金额（元）")
                .setValueToServer(element -> new HashMap<String, Object>() {{
                    // The map has one entry, "fee", holding the entered number.
                    put("fee", element.getValue());
                }})
                .setValue(feeFloat)
        );
        // This is the percentage counterpart of the fixed amount. It shows only for fee type 3 and
        // sends under the same "fee" key, starting from the same parsed fee. So with fee type 3
        // the fixed field is hidden and this one shows the stored fee.
        elements.add(EditElement.eFloat(ElementTagConstants.ELEMENT_OTHER_PRICE_PROPORTION)
                .setHint("必填")
                .hidden(innerForm -> {
                    SwitchElement enableElement = (SwitchElement) form.getElementByTag(ElementTagConstants.ELEMENT_ENABLE);
                    if (enableElement == null || enableElement.getValue() == null || !enableElement.getValue()) {
                        return true;
                    }
                    PickerElement elementFeeType = (PickerElement) innerForm.getElementByTag(ElementTagConstants.ELEMENT_FEE_TYPE);
                    if (enableElement.getValue() == null || !enableElement.getValue() || elementFeeType == null || elementFeeType.getValue() == null) {
                        return true;
                    }
                    return 3 != (int) elementFeeType.getValue();
                }, ElementTagConstants.ELEMENT_ENABLE, ElementTagConstants.ELEMENT_FEE_TYPE)
                .addRule(Rule.minFloat(0, "租金比例必须大于0", "请填写租金比例"))
                .setTitle("比例(%)")
                .setValueToServer(element -> new HashMap<String, Object>() {{
                    put("fee", element.getValue());
                }})
                .setValue(feeFloat)
        );
        //支付方式
        List<Integer> payMethodList = Arrays.asList(13, 14);
        List<String> payMethodTitles = Arrays.asList("随租金付", "一次性付清");
        // The payment method defaults to 13 unless the stored cycle is already 13 or 14. A stored
        // cycle of 4 therefore starts at 13 ("随租金付"), while 14 stays 14.
        Integer defaultPayMethod = 13;
        if (13 == rentPrice.getCycle() || 14 == rentPrice.getCycle()) {
            defaultPayMethod = rentPrice.getCycle();
        }
        elements.add(PickerElement.<Integer>createInstance(ElementTagConstants.ELEMENT_CYCLE)
                .setOptions(payMethodList)
                .setOptionToString(integer -> 13 != integer && 14 != integer ? payMethodTitles.get(0) : payMethodTitles.get(payMethodList.indexOf(integer)))
                .setTitle("支付方式")
                .hidden(innerForm -> {
                    SwitchElement enableElement = (SwitchElement) form.getElementByTag(ElementTagConstants.ELEMENT_ENABLE);
                    if (enableElement == null || enableElement.getValue() == null || !enableElement.getValue()) {
                        return true;
                    }
                    PickerElement elementFeeType = (PickerElement) form.getElementByTag(ElementTagConstants.ELEMENT_FEE_TYPE);
                    if (elementFeeType == null || elementFeeType.getValue() == null) {
                        return true;
                    }
                    // Fee type 1 ("无") hides the payment method, while types 2 and 3 show it as
                    // long as the switch is on.
                    return (int) elementFeeType.getValue() == 1;
                }, ElementTagConstants.ELEMENT_ENABLE, ElementTagConstants.ELEMENT_FEE_TYPE)
                .setValue(defaultPayMethod)
        );

        // The built list replaces the form's current elements as a whole. Tags used in the hidden
        // conditions must match elements in this list.
        form.replaceElements(elements);
    }

    /**
     * These tags find elements in the form and name the dependencies of the hidden conditions. The
     * two fee-field tags are package-private, unlike the others.
     */
    public class ElementTagConstants {

        public final static String ELEMENT_ENABLE = "enable";

        public final static String ELEMENT_PRICE = "price";
        public final static String ELEMENT_LOWEST_PRICE = "lowestPrice";
        public final static String ELEMENT_FEE_TYPE = "feeType";
        public final static String ELEMENT_CYCLE = "cycle";
        final static String ELEMENT_OTHER_PRICE_FIXED = "other_price_fixed";
        final static String ELEMENT_OTHER_PRICE_PROPORTION = "other_price_proportion";

    }
}
