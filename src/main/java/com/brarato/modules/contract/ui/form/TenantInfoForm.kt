/*
 * Builds the tenant-information form by collecting elements into one ordered list and handing it
 * to the Form in a single replaceElements call at the end, so the order they are added is the
 * order they appear. The ID-type and tenant-source pickers take their options from local LitePal
 * tables, sorted by id. Three MoreElement rows open detail activities, passing isAbleEdit, their
 * current value and flatmateId, and store the returned "value" extra only on RESULT_OK with a
 * non-null intent. When isAbleEdit is false, most rows are disabled; alertFlag is used only by the
 * ID-number element.
 */
package com.brarato.modules.contract.ui.form

import android.app.Activity
import com.brarato.ext.startForResult
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.EditElement
import com.brarato.form.model.MoreElement
import com.brarato.form.model.PickerElement
import com.brarato.form.rule.Rule
import com.brarato.modules.contract_tenant.bean.FmSign
import com.brarato.modules.contract.ui.activity.detail.ContactActivity
import com.brarato.modules.contract.ui.activity.detail.MoreCertifsActivity
import com.brarato.modules.contract.ui.activity.detail.RoomMatesActivity
import com.brarato.modules.contract_tenant.element.IdNumElement
import com.brarato.service.entity.litepal.ChannelData
import com.brarato.service.entity.litepal.IdCardTypeData
import com.brarato.ui.form.DividerElement
import org.jetbrains.anko.intentFor
import org.litepal.LitePal

class TenantInfoForm {
    companion object {
        /**
         * The ID-type picker's valueChange looks up "idNum" through form only when the user
         * changes the choice, so it depends on replaceElements having installed the list built
         * here.
         */
        fun createForm(form: Form, flatmateId: Int, isAbleEdit: Boolean = true, alertFlag: Boolean) {
            val elements = arrayListOf<Element<*>>()
            elements.add(DividerElement.gap())

            elements.add(
                EditElement.eText("firstName")
                    .setHint("必填")
                    .setTitle("承租人姓名")
                    .addRule(Rule.required("请填写承租人姓名")).disable(isAbleEdit.not())
            )

            elements.add(
                EditElement.ePhone("mobilePhone")
                    .setHint("必填")
                    .setTitle("手机号")
                    .addRule(Rule.phone("请填写有效的手机号码", false)).disable(isAbleEdit.not())
            )

            // Options are sorted in place only when there are two or more. An empty table yields a
            // picker with no options.
            val options = LitePal.findAll(IdCardTypeData::class.java)
            if (options.size > 1) {
                options.sortBy { it.idcardTypeId }
            }

            elements.add(
                PickerElement.createInstance<IdCardTypeData>("idNumType")
                    .setOptions(options)
                    .setOptionToString {
                        // Each option is labelled by its name, and the whole IdCardTypeData object
                        // is kept as the element value.
                        it.name
                    }
                    .setValueToServer { element ->
                        hashMapOf(
                            element.tag to element.value?.idcardTypeId,
                        )
                    }
                    .valueChange {
                        // soft keyboard only for id types other than "1"
                        form.getElement<IdNumElement>("idNum")
                            ?.apply {
                            // ID type "1" turns soft-keyboard input off for the ID number, while
                            // any other type, or a cleared choice (null id), turns it on. If no
                            // "idNum" element is found, the safe calls skip both the change and
                            // the reload.
                            this.enableShowSoftInput(it.value?.idcardTypeId != "1")
                        }?.reload()
                    }
                    .setTitle("证件类型").disable(isAbleEdit.not())
            )

            elements.add(
                IdNumElement("idNum")
                    .setHint("请输入")
                    .let {
                        // showAlert returns the element that the chain continues on, so alertFlag
                        // is applied before the title and disabled state are set.
                        it.showAlert(alertFlag)
                    }
                    .setTitle("证件号码").disable(isAbleEdit.not())
            )

            elements.add(
                MoreElement<HashMap<String, Any?>>("moreCertifInfo")
                    .action {
                        // Unlike the other rows, this one never calls disable. isAbleEdit is only
                        // passed to the activity, and the display value is always an empty string.
                        form.context.intentFor<MoreCertifsActivity>(
                            "isAbleEdit" to isAbleEdit,
                            "value" to it.value,
                            "flatmateId" to flatmateId,
                        ).startForResult { resultCode, intent ->
                            if (resultCode == Activity.RESULT_OK && intent != null) {
                                // A cancelled or data-less result leaves the old value unchanged.
                                // An OK result without the extra sets the value to null.
                                it.value = intent.getSerializableExtra("value") as
                                        HashMap<String, Any?>?
                            }
                        }
                    }
                    .setDisplayValue {
                        ""
                    }.setHint("证件照片").setTitle("更多证件信息")
            )

            elements.add(DividerElement.gap())

            elements.add(
                MoreElement<HashMap<String, Any?>>("contact")
                    .action {
                        form.context.intentFor<ContactActivity>(
                            "isAbleEdit" to isAbleEdit,
                            "value" to it.value,
                            "flatmateId" to flatmateId
                        ).startForResult { resultCode, intent ->
                            if (resultCode == Activity.RESULT_OK && intent != null) {
                                it.value = intent.getSerializableExtra("value") as
                                        HashMap<String, Any?>?
                            }
                        }
                    }
                    .setDisplayValue {
                        // The row shows name and mobile joined by a dash, so a map with
                        // contactName1 "A" and contactMobile1 "123" shows "A-123". A missing key
                        // prints as "null".
                        if (it != null) {
                            "${it["contactName1"]}-${it["contactMobile1"]}"
                        } else {
                            ""
                        }
                    }
                    .setValueToServer {
                        // The contact is sent as a one-item list under its tag, an empty list when
                        // there is none.
                        hashMapOf(it.tag to listOfNotNull(it.value))
                    }
                    .setTitle("紧急联系人").disable(isAbleEdit.not())
            )

            elements.add(
                MoreElement<HashMap<String, Any?>>("roomMates")
                    .action {
                        form.context.intentFor<RoomMatesActivity>(
                            "isAbleEdit" to isAbleEdit,
                            "value" to it.value,
                            "flatmateId" to flatmateId
                        ).startForResult { resultCode, intent ->
                            if (resultCode == Activity.RESULT_OK && intent != null) {
                                val roomMates = intent.getSerializableExtra("value") as
                                        HashMap<String, Any?>?

                                it.value = null
                                // The value is first set to null, then to the returned map, so the
                                // element passes through null before taking the new map.
                                it.value = roomMates
                            }
                        }
                    }
                    .setDisplayValue {
                        if (it != null) {
                            if (it["fmSignList"] != null) {
                                // The cast is unchecked. A list that holds other types fails only
                                // when its items are used as FmSign.
                                val l = it["fmSignList"] as List<FmSign>
                                // The comparison uses equals on Any?, so only a boxed Int 1
                                // matches, not a Long or the string "1". With checkInType 1, the
                                // signer counts as well, so a two-item list shows "3人".
                                if (it["checkInType"] == 1) {
                                    (l.size + 1).toString() + "人"
                                } else {
                                    // For any other checkInType, the row shows the list size, or
                                    // stays blank when the list is empty.
                                    if (l.isNotEmpty())
                                        "${l.size}人"
                                    else
                                        ""
                                }
                            } else {
                                // With no fmSignList, only checkInType 1 shows a count, which is
                                // the single occupant.
                                if (it["checkInType"] == 1) {
                                    "1人"
                                } else {
                                    ""
                                }
                            }
                        } else {
                            ""
                        }
                    }
                    .setTitle("同住人")
                    .disable(isAbleEdit.not())
            )

            elements.add(DividerElement.gap())

            // Channels follow the same rule as ID types: they are sorted by channelId only when
            // there are at least two.
            val channels = LitePal.findAll(ChannelData::class.java)
            if (channels.size > 1) {
                channels.sortBy { it.channelId }
            }

            // On submit, the chosen channel's channelId is sent under "origin", or null when
            // nothing is chosen.
            elements.add(
                PickerElement.createInstance<ChannelData>("origin")
                    .setOptions(channels)
                    .setOptionToString {
                        it.name
                    }
                    .setValueToServer { element ->
                        hashMapOf(
                            element.tag to element.value?.channelId,
                        )
                    }
                    .setTitle("租客来源").setDecoration(false).disable(isAbleEdit.not())
            )

            elements.add(DividerElement.bottom())
            // This is the only point where the Form receives the elements, replacing whatever list
            // it held before.
            form.replaceElements(elements)
        }
    }
}
