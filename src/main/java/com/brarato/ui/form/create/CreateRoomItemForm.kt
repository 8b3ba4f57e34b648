/*
 * Builds the room-item form, with a three-column cascading picker fed by the settings tree held in
 * UserManager, a switch for whether the item is intact, and a free-text description. The
 * left-selection callback refills the center column from the chList of the value's l and the right
 * column from that list's first child. The center-selection callback refills the right column from
 * the chList of the value's c. The element list is handed to the form with a single
 * replaceElements call.
 */
package com.brarato.ui.form.create

import com.brarato.common.UserManager
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.SwitchElement
import com.brarato.form.model.TextAreaElement
import com.brarato.form.model.TreblePickerElement
import com.brarato.form.rule.Rule

/// <summary>
/// 表单项目列表
/// </summary>
class CreateRoomItemForm {

    companion object {
        fun create(form: Form, isEditable: Boolean) {
            val elements: MutableList<Element<*>> = ArrayList()
            // The initial center and right columns come from the first entry and its first child.
            // An empty settings list or a first entry without children therefore throws while the
            // form is built.
            val settingItems =
                    UserManager.getInstance().settingItems

            elements.add(
                    TreblePickerElement.createInstance("TYPE", settingItems)
                            .setCenterData(settingItems[0].chList)
                            .setRightData(settingItems[0].chList[0].chList)
                            .setLeftOptionToString { it.name }
                            .setCenterOptionToString { it.name }
                            .setRightOptionToString { it.name }
                            .onLeftSelected { element ->
                                // 切换大类后刷新中、右两列
                                val centerData = element.value?.l?.chList
                                // A null or empty child list leaves the previous center and right
                                // columns in place, which avoids indexing into nothing.
                                if (centerData != null && centerData.isNotEmpty()) {
                                    element.setCenterData(centerData)
                                    element.setRightData(centerData[0].chList)
                                }
                            }
                            .onCenterSelected { element ->
                                // 切换中间列后刷新右列
                                val rightData = element.value?.c?.chList
                                // Only a null list is skipped; an empty one is passed on and
                                // clears the right column.
                                if (rightData != null) {
                                    element.setRightData(rightData)
                                }
                            }
                            .setDisplayValue { "${it.l.name}/${it.c.name}/${it.r.name}" }
                            .addRule(Rule.required("请选择物品")).disable(!isEditable)
                            .setTitle("物品")
            )

            elements.add(
                    SwitchElement.newInstance("way").setTitle("是否完好")
                            .setValue(true).disable(!isEditable).setValueToServer {
                                // Sends 1 when switched on and 2 when off or null, so the default
                                // true produces {"way": 1}.
                                hashMapOf<String, Any>(it.tag to if (it.value ?: false) 1 else 2)
                            }
            )

            elements.add(Header.blank().setDecoration(false))
            elements.add(
                    TextAreaElement.createInstance("remark").setHint("选填").setTitle("描述")
                            .disable(!isEditable)
            )
            form.replaceElements(elements)
        }

    }

    /**
     * The constants TYPE, way and remark match the literal tags used in create, so lookups by
     * these constants find those elements.
     */
    class ElementTagConstants {
        companion object {
            const val ELEMENT_TYPE = "TYPE"
            const val ELEMENT_COUNT = "count"
            const val ELEMENT_WAY = "way"
            const val ELEMENT_REMARK = "remark"
        }
    }
}
