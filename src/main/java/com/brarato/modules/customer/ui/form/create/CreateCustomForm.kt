/*
 * Builds the customer creation form by collecting headers and input elements into one ordered list
 * and handing it to the Form at the end. Options for the client-type picker and both multi-pickers
 * are read from the LitePal local database while the form is built. Channel, status, resource type
 * and lease length options are fixed in code. Each element is keyed by a CustomConstant string,
 * and headers group the elements that follow them.
 */
package com.brarato.modules.customer.ui.form.create

import com.brarato.form.helper.Form
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.DoublePickerElement
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.MultiPickerElement
import com.brarato.form.model.PickerElement
import com.brarato.form.model.helpers.Convert
import com.brarato.form.model.helpers.DoubleValue
import com.brarato.modules.customer.ui.form.constant.CustomConstant.Companion.ELEMENT_CHANNEL
import com.brarato.modules.customer.ui.form.constant.CustomConstant.Companion.ELEMENT_DEMAND_DISTRICT
import com.brarato.modules.customer.ui.form.constant.CustomConstant.Companion.ELEMENT_DEMAND_HOUSE_TYPE_LIST
import com.brarato.modules.customer.ui.form.constant.CustomConstant.Companion.ELEMENT_DEMAND_MONTH
import com.brarato.modules.customer.ui.form.constant.CustomConstant.Companion.ELEMENT_DEMAND_POINT_LIST
import com.brarato.modules.customer.ui.form.constant.CustomConstant.Companion.ELEMENT_DEMAND_START_PRICE
import com.brarato.modules.customer.ui.form.constant.CustomConstant.Companion.ELEMENT_DEMAND_END_PRICE
import com.brarato.modules.customer.ui.form.constant.CustomConstant.Companion.ELEMENT_FLATMATE_TYPE
import com.brarato.modules.customer.ui.form.constant.CustomConstant.Companion.ELEMENT_FULLNAME
import com.brarato.modules.customer.ui.form.constant.CustomConstant.Companion.ELEMENT_MOBILE_PHONE
import com.brarato.modules.customer.ui.form.constant.CustomConstant.Companion.ELEMENT_RENT_START
import com.brarato.modules.customer.ui.form.constant.CustomConstant.Companion.ELEMENT_RESOURCE_TYPE
import com.brarato.service.entity.litepal.DemandHouseTypeData
import com.brarato.service.entity.litepal.DemandPointData
import com.brarato.service.entity.litepal.FlatmateTypeData
import org.litepal.LitePal

class CreateCustomForm {
    companion object{
        /**
         * Every call builds a new list, reruns the three LitePal.findAll queries on the calling
         * thread and ends in form.replaceElements.
         */
        fun create(form:Form){
            val elements = mutableListOf<Element<*>>()
            elements.add(Header.common("基本信息"))
            elements.add(EditElement.eText(ELEMENT_FULLNAME).setHint("选填").setTitle("姓名"))
            elements.add(EditElement.ePhone(ELEMENT_MOBILE_PHONE).setHint("选填").setTitle("电话"))
            // The options are all FlatmateTypeData rows, so an empty table leaves this picker with
            // nothing to choose. FlatmateTypeOptionToString supplies the label text and
            // FlatmateTypeValue is passed as the value-to-server converter.
            elements.add(
                    PickerElement.createInstance<FlatmateTypeData>(ELEMENT_FLATMATE_TYPE)
                            .setOptions(LitePal.findAll(FlatmateTypeData::class.java))
                            .setOptionToString(FlatmateTypeOptionToString())
                            .setTitle("客源类型")
                            .setValueToServer(FlatmateTypeValue())
            )
            // Offers the two fixed codes 1 and 2, labelled through ResourceTypeOptionToString, and
            // starts with 1 selected.
            elements.add(
                    PickerElement.createInstance<Int>(ELEMENT_RESOURCE_TYPE)
                            .setOptions(listOf(1,2))
                            .setOptionToString(ResourceTypeOptionToString())
                            .setValue(1)
                            .setTitle("类型")
            )
            // channelValue and channelKey are parallel lists, and a code's label is found by its
            // index. For example, code 8 is at index 2, which gives 微信公众号. Both lists must keep
            // the same length and order. A code missing from channelValue makes indexOf return -1,
            // and the lookup then throws IndexOutOfBoundsException.
            var channelValue = listOf(6,2,8,5,1,7,11,3,4,13,14,9,10,15,16,17,18,19,20,99)
            var channelKey = listOf("自来客","官网","微信公众号","中介","来电","转介绍(客户)","转介绍(朋友)","58品牌馆","58端口","百度租房","支付宝租房","房天下","豆瓣","闲鱼","嗨住","微博","赶集端口","地摊","小广告","其他")
            // Status codes follow the same index pairing with statusKey, so code 3 maps to 暂缓.
            var statusValue = listOf(1,2,3,4)
            var statusKey = listOf("正常","急求","暂缓","无效")
            // The left column picks a channel and the right column picks a status. The display
            // text joins both labels with a slash, so the default fromLR(6, 1) shows 自来客/正常.
            // DoublePickerValue is passed as the converter for the submitted pair.
            elements.add(
                    DoublePickerElement.createInstance<Int,Int>(ELEMENT_CHANNEL,channelValue)
                            .setRightData(statusValue)
                            .setLeftOptionToString(  Convert { l ->  channelKey[channelValue.indexOf(l)]})
                            .setRightOptionToString(Convert { l -> statusKey[statusValue.indexOf(l)] })
                            .setValueToServer(DoublePickerValue())
                            .setDisplayValue( Convert { value -> "${channelKey[channelValue.indexOf(value.l)]}/${statusKey[statusValue.indexOf(value.r)]}"})
                            .setTitle("来源/状态")
                            .setValue( DoubleValue.fromLR(channelValue[0],statusValue[0]) )
            )
            elements.add(Header.common("租金/租期/地址"))
            elements.add(EditElement.eFloat(ELEMENT_DEMAND_START_PRICE).setHint("选填").setTitle("最低租金"))
            elements.add(EditElement.eFloat(ELEMENT_DEMAND_END_PRICE).setHint("选填").setTitle("最高租金"))
            elements.add(
                    EditElement.eText(ELEMENT_DEMAND_DISTRICT)
                            .setHint("选填")
                            .setTitle("地址需求")
            )
            // Lease lengths run from 1 to 12 months. Each is shown through the Convert as "N个月",
            // so 6 becomes 6个月, and 1 is preselected.
            elements.add(
                    PickerElement.createInstance<Int>(ELEMENT_DEMAND_MONTH)
                            .setOptions(listOf(1,2,3,4,5,6,7,8,9,10,11,12))
                            .setOptionToString(Convert{"${it}个月"})
                            .setTitle("租期需求")
                            .setValue(1)
            )
            elements.add(
                    DatePickerElement.createInstance(ELEMENT_RENT_START)
                            .setTitle("入住时间")
            )
            elements.add(Header.blank())
            // The options are all DemandHouseTypeData rows. The cap of 2 passed to
            // setMaxSelectSize matches the limit stated in the title.
            elements.add(
                    MultiPickerElement.createElement(ELEMENT_DEMAND_HOUSE_TYPE_LIST)
                            .setMaxSelectSize(2)
                            .setOptions(LitePal.findAll(DemandHouseTypeData::class.java))
                            .setTitle("户型需求(限2项)")
            )
            elements.add(Header.blank())
            // The options are all DemandPointData rows, with a selection cap of 4 that the title
            // repeats.
            elements.add(
                    MultiPickerElement.createElement(ELEMENT_DEMAND_POINT_LIST)
                            .setMaxSelectSize(4)
                            .setOptions(LitePal.findAll(DemandPointData::class.java))
                            .setTitle("其他需求(限4项)")
            )
            // The form receives the elements only after the whole list is built, in the order they
            // were added.
            form.replaceElements(elements)
        }
    }
}
