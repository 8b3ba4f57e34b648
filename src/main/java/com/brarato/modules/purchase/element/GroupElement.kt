/*
 * Renders a section header for a purchase list. The title and the small caption are chosen from
 * the constructor's parentType, and the description comes from the element's value. Tapping the
 * caption opens an image dialog with the picture for that same type. Because title, caption and
 * picture all switch on the one parentType, each header stays consistent across all three.
 */
package com.brarato.modules.purchase.element

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.widget.dialog.ImageDialog
import com.brarato.ext.setBold
import com.brarato.ext.isVisible
import com.brarato.form.model.Element
import com.brarato.modules.purchase.bean.ParentType

class GroupElement(
    private val parentType: Int,
    tag: String = ""
) : Element<String>(tag, -1847945315) {

    init {
        this.layoutId = R.layout.element_service_group
        decoration = false
    }

    /**
     * Unknown parentType values fall through to an empty title.
     */
    private fun titleText(): String {
        return when (parentType) {
            ParentType.house -> "管理后台服务"
            ParentType.combo -> "租客端套餐"
            ParentType.device -> "智能设备服务包"
            ParentType.thirdPart -> "第三方增值包"
            ParentType.steward -> "管家端定制包"
            else -> ""
        }
    }

    /**
     * Only combo gets the package caption; every other type, known or not, gets the service
     * caption.
     */
    private fun subText(): String {
        return when (parentType) {
            ParentType.combo -> "套餐"
            else -> "服务"
        }
    }

    private fun descImg(): Int {
        return when (parentType) {
            ParentType.house -> R.drawable.service_intr_1
            ParentType.combo -> R.drawable.service_intr_2
            ParentType.device -> R.drawable.service_intr_3
            ParentType.thirdPart -> R.drawable.service_intr_4
            ParentType.steward -> R.drawable.service_intr_5
            else -> 0
        }
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)

        val titleTxt = helper.itemView.findViewById<TextView>(R.id.titleTxt)
        val subTxt = helper.itemView.findViewById<TextView>(R.id.subTxt)

        val descTxt = helper.itemView.findViewById<TextView>(R.id.descTxt)

        titleTxt.setBold(true)
        titleTxt.text = titleText()

        subTxt.text = subText()

        val desc = value
        // Null and empty values both hide the description row.
        descTxt.isVisible = !desc.isNullOrEmpty()
        descTxt.text = desc

        subTxt.setOnClickListener {
            ImageDialog(context).show(descImg())
        }
    }
}
