/*
 * Builds the apartment-operator registration form inside a RecyclerView through `Form`. `create`
 * adds the elements to `elements` in display order and hands them to the form. `insertCityElement`
 * later inserts a city picker at a fixed index, so it needs `create` to have run first.
 * `getValues` returns null when validation fails; otherwise it returns the form's values, where
 * each picker contributes an id keyed by its tag.
 */
package com.brarato.ui.activity.login.form

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.recyclerview.widget.RecyclerView
import com.brarato.ext.getFlavorName
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.PickerElement
import com.brarato.form.rule.Rule
import com.brarato.modules.filtermenu.data.HouseBizTypeEnum
import com.brarato.service.entity.bean.SetUpCityBean
import com.brarato.ui.form.TipElement
import com.brarato.ui.form.TitleElement

class RegisterForm(
    val context: Context,
    recyclerView: RecyclerView,
) {

    private val form: Form = Form(context, recyclerView)
    private val elements = ArrayList<Element<*>>()

    fun create() {
        val tipString = "${context.getFlavorName()}公寓管理系统目前仅对 公寓运营商(二房东) 开放，请准确填写以下资料以供审核。"
        val spannableString = SpannableString(tipString)
        // The span covers characters 13 up to 24 (exclusive) of the built string. Because the
        // flavor name starts the string, the red range moves as that name's length changes.
        spannableString.setSpan(ForegroundColorSpan(Color.RED), 13, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        elements.add(TipElement("tip").setTitle(spannableString))
        elements.add(TitleElement("公寓信息").setDecoration(false))
        elements.add(aptType("bizType"))
        elements.add(EditElement.eText("flatName").setHint("请填写").setTitle("公寓品牌名称").addRule(Rule.required("请输入公寓品牌名称")))
        elements.add(EditElement.eInteger("houseNum").setHint("请填写").setTitle("房源数量").setDecoration(false).addRule(Rule.required("请输入房源数量")))
        elements.add(Header.blank().setDecoration(false))
        elements.add(TitleElement("联系人").setDecoration(false))
        elements.add(EditElement.eText("linkManName").setHint("请填写").setTitle("联系人姓名").addRule(Rule.required("请输入联系人姓名")))
        // This is the only field with no required rule, so it may be left empty.
        elements.add(EditElement.ePhone("userNO").setHint("选填").setTitle("推荐人手机号").setDecoration(false))
        form.replaceElements(elements)
    }

    fun getValues(): Map<String, Any?>? {
        // Null tells the caller the input is invalid and no values should be sent.
        if (form.extIsNotValid()) return null
        return form.getValues(false)
    }

    /**
     *  插入城市
     */
    fun insertCityElement(cityList: List<SetUpCityBean>) {
        val city = PickerElement.createInstance<SetUpCityBean>("cityId")
            .setOptions(cityList)
            .setOptionToString { it.cityName }
            .setValueToServer { element -> hashMapOf(element.tag to element.value?.cityId) }
            .setTitle("公寓所在城市")
            .setValue(cityList[0])
        // Index 2 places the picker after the tip and the apartment title, ahead of the
        // rental-type picker.
        form.insertElement(2, city)
    }

    private fun aptType(tag: String): Element<*> {
        val aptType = listOf(HouseBizTypeEnum.HOUSE, HouseBizTypeEnum.ROOM, HouseBizTypeEnum.BUILDING)
        // `HOUSE` is preselected. For example, the form sends "bizType" mapped to `HOUSE.typeId`
        // unless the user picks another type.
        return PickerElement.createInstance<HouseBizTypeEnum>(tag).setOptions(aptType)
            .setOptionToString { it.typeName }
            .setValueToServer { element -> hashMapOf(element.tag to element.value?.typeId) }
            .setTitle("出租类型").setValue(aptType[0])
    }
}
