/*
 * Builds the field list for a new house-develop customer and installs it into the given form,
 * replacing whatever elements it held. Channel, house-model and house-state choices are read from
 * local LitePal tables each time the form is built. Each element's setValueToServer callback
 * decides which key/value pairs the form submits, and its display callbacks decide what the user
 * sees. Fields appear in the order they are added to the list.
 */
package com.brarato.modules.customer.ui.form.create

import com.brarato.form.helper.Form
import com.brarato.form.model.DoublePickerElement
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.form.model.helpers.DoubleValue
import com.brarato.form.rule.Rule
import com.brarato.service.entity.litepal.ChannelData
import com.brarato.service.entity.litepal.HouseModelData
import com.brarato.service.entity.litepal.HouseStateData
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.TxtElement
import org.litepal.LitePal

/**
 * Holds no state; all work happens in the companion's create function.
 */
class CreateHouseDevelopForm {
    companion object {
        fun create(form: Form) {
            // Elements are collected here and handed to the form in a single call at the end.
            val elements: MutableList<Element<*>> = mutableListOf()

            elements.add(
                TxtElement.lightTitle("基本信息").setDecoration(false)
            )
            elements.add(
                EditElement.eText("name").setHint("必填").setTitle("姓名")
                    .addRule(Rule.required("请填写姓名"))
            )
            elements.add(
                EditElement.ePhone("phone").setHint("必填").setTitle("电话")
                    .addRule(Rule.required("请填写电话"))
            )
            // Option 1 is labelled as the ordinary type, and any other option (here only 2) as the
            // exclusive type; the default is 1.
            elements.add(
                PickerElement.createInstance<Int>("sourceType").setOptions(listOf(1, 2))
                    .setOptionToString { item ->
                        when (item) {
                            1 -> "普通"
                            else -> "独家"
                        }
                    }
                    .setValue(1)
                    .setTitle("类型")
            )

            //来源/状态
            val leftOptions = mutableListOf<Int>()
            val leftStringOptions = mutableListOf<String?>()
            // Fills two parallel lists so that the same index pairs a channel id with its name.
            // Every ChannelData row must have a channelId, because the non-null assertion throws
            // otherwise.
            LitePal.findAll(ChannelData::class.java).forEach {
                leftOptions.add(it.channelId!!.toInt())
                leftStringOptions.add(it.name)
            }
            // Status codes 1 and 2 map by position to the two labels in rightStringOptions.
            val rightOptions = listOf(1, 2)
            val rightStringOptions = listOf("跟进中", "已完成")

            // Labels are found through indexOf, so a value missing from its options list gives -1
            // and the lookup throws. For example, with ids [3, 7] and names [A, B], the value 7
            // resolves to index 1 and shows "B". The default takes the first channel, so the
            // ChannelData table must not be empty.
            elements.add(
                DoublePickerElement.createInstance("channel", leftOptions)
                    .setRightData(rightOptions)
                    .setLeftOptionToString { leftStringOptions[leftOptions.indexOf(it)] }
                    .setRightOptionToString { rightStringOptions[rightOptions.indexOf(it)] }
                    .setValueToServer {
                        // Splits the paired value into two submitted fields: the left channel id
                        // goes under the tag and the right status code goes under "status".
                        return@setValueToServer hashMapOf(
                            it.tag to it.value?.l,
                            "status" to it.value?.r
                        )
                    }
                    .setDisplayValue {
                        // Shows the channel name and the status label joined by a slash, such as
                        // "B/跟进中" for channel 7 and status 1.
                        return@setDisplayValue leftStringOptions[leftOptions.indexOf(it.l)] + "/" + rightStringOptions[rightOptions.indexOf(
                            it.r
                        )]
                    }
                    .setTitle("来源/状态")
                    .setValue(DoubleValue.fromLR(leftOptions[0], rightOptions[0]))
            )

            // Options 5 and 10 map to the two urgent labels, and every other value, including the
            // default 1, maps to the ordinary label.
            elements.add(
                PickerElement.createInstance<Int>("priority").setOptions(listOf(1, 5, 10))
                    .setOptionToString {
                        return@setOptionToString when (it) {
                            5 -> "紧急"
                            10 -> "很紧急"
                            else -> "普通"
                        }
                    }.setValue(1)
                    .setTitle("优先级").setDecoration(false)
            )

            elements.add(
                TxtElement.lightTitle("面积/年限/地址").setDecoration(false)
            )
            // The area, years and address fields have no rules, unlike name and phone, so they may
            // be left blank.
            elements.add(
                EditElement.eFloat("area").setHint("选填").setTitle("房源面积")
            )
            elements.add(
                EditElement.eInteger("years").setHint("选填").setTitle("托管年限")
            )
            elements.add(
                EditElement.eText("address").setHint("选填").setTitle("房源地址").setDecoration(false)
            )

            elements.add(
                DividerElement.gap()
            )

            // Options are sorted by houseModelId ascending and no default is set. Only the
            // selected model's id is submitted, and it is null when nothing is picked.
            elements.add(
                PickerElement.createInstance<HouseModelData>("houseModel")
                    .setOptions(LitePal.order("houseModelId asc").find(HouseModelData::class.java))
                    .setOptionToString { it.houseModelName }
                    .setTitle("房源户型 (限1项)")
                    .setValueToServer { return@setValueToServer hashMapOf(it.tag to it.value?.houseModelId) }
                    .setDecoration(false)
            )

            elements.add(
                DividerElement.gap()
            )

            // No ordering is applied to these options. As with house model, only the id of the
            // chosen state is submitted.
            elements.add(
                PickerElement.createInstance<HouseStateData>("houseState")
                    .setOptions(LitePal.findAll(HouseStateData::class.java))
                    .setOptionToString { it.houseStateName }
                    .setTitle("房源状态 (限1项)")
                    .setValueToServer { return@setValueToServer hashMapOf(it.tag to it.value?.houseStateId) }
                    .setDecoration(false)
            )

            elements.add(
                DividerElement.gap()
            )

            // Accepts at most 9 images.
            elements.add(
                ImageSelectorElement.createElement("images", -1346130294)
                    .setMaxImageSize(9)
                    .setTitle("附件照片")
            )

            // Calling create again rebuilds the element list from the current table contents.
            form.replaceElements(elements)
        }
    }
}
