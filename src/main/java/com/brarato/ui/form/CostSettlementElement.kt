/*
 * One editable cost row in a settlement form. The element and its Item point at each other: init
 * sets item.element and makes the item the element's value. Fluent setters store icons, middle
 * text, click handlers and the typed amount, and convert binds them on each display. The delete
 * icon is shown only when the row is enabled and an icon id is set. Title and middle taps run only
 * when the row is enabled and clickable. Edits to the amount field update edtValue and report the
 * item through changeValue.
 */
package com.brarato.ui.form

import android.text.InputType
import android.widget.EditText
import androidx.annotation.DrawableRes
import com.brarato.R
import com.brarato.form.model.Element
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 退租结算的一项费用: 删除图标 + 类别 | 收支 | 图标 + 金额
 */
class CostSettlementElement private constructor(tag: String, val item: Item) : Element<CostSettlementElement.Item>(tag) {

    class Item(
        val id: Int,
        var typeId: Int,
        var amount: Float,
        var hasPay: Int,
        val subTypeId: Any?,
        val shareFlag: Int,
        val rentEnd: String?,
        val rentStart: String?,
        val description: String?
    ) {
        /**
         * Set in the element's init block, so it is ready as soon as createInstance returns.
         */
        lateinit var element: CostSettlementElement
    }

    /**
     * The amount typed in the field; it starts at 0 and is separate from item.amount, which this
     * class does not update.
     */
    var edtValue = 0f
        private set
    var midText: String? = null
        private set
    @DrawableRes
    private var titleImgId = 0
    @DrawableRes
    private var valueImgId = 0
    private var clickable = true
    private var onMidClick: (() -> Unit)? = null
    private var onTitleClick: (() -> Unit)? = null
    private var onTitleDelClick: (() -> Unit)? = null

    init {
        layoutId = R.layout.element_edit_three
        item.element = this
        setValue(item)
    }

    fun setTitleImgId(@DrawableRes id: Int): CostSettlementElement = apply { titleImgId = id }

    fun setValueImgId(@DrawableRes id: Int): CostSettlementElement = apply { valueImgId = id }

    fun setMidText(text: String): CostSettlementElement = apply { midText = text }

    fun setClickable(clickable: Boolean): CostSettlementElement = apply { this.clickable = clickable }

    fun setOnMidClick(listener: () -> Unit): CostSettlementElement = apply { onMidClick = listener }

    fun setOnTitleClick(listener: () -> Unit): CostSettlementElement = apply { onTitleClick = listener }

    fun setOnTitleDelClick(listener: () -> Unit): CostSettlementElement = apply { onTitleDelClick = listener }

    fun setEdtValue(value: Float): CostSettlementElement = apply { edtValue = value }

    override fun convert(holder: BaseViewHolder) {
        super.convert(holder)
        val enabled = !isDisabled
        holder.setText(R.id.titleTxt, title).setText(R.id.midTxt, midText)
            .setImageResource(R.id.titleImg, titleImgId).setGone(R.id.titleImg, enabled && titleImgId != 0)
            .setImageResource(R.id.valueImg, valueImgId)
        holder.setOnClickListener(R.id.titleImg) { if (enabled) onTitleDelClick?.invoke() }
        holder.setOnClickListener(R.id.titleTxt) { if (enabled && clickable) onTitleClick?.invoke() }
        holder.setOnClickListener(R.id.midTxt) { if (enabled && clickable) onMidClick?.invoke() }
        holder.getView<EditText>(R.id.valueEdt).apply {
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            isEnabled = enabled
            // Whole numbers show without a decimal part, e.g. 12.0 as "12" and 12.5 as "12.5";
            // text that does not parse as a number is stored as 0.
            bindText(if (edtValue == edtValue.toLong().toFloat()) edtValue.toLong().toString() else edtValue.toString()) {
                edtValue = it.toFloatOrNull() ?: 0f
                changeValue(item)
            }
        }
    }

    companion object {
        /**
         * Takes amount as any Number and stores it in the Item as a Float.
         */
        fun createInstance(
            tag: String, id: Int, typeId: Int, amount: Number, hasPay: Int, subTypeId: Any?,
            shareFlag: Int, rentEnd: String?, rentStart: String?, description: String?
        ) = CostSettlementElement(tag, Item(id, typeId, amount.toFloat(), hasPay, subTypeId, shareFlag, rentEnd, rentStart, description))
    }
}
