/*
 * A radio group laid out in one horizontal row, with one equal-width button per item of the
 * android:entries text array from XML. The selection is read and set by position rather than by
 * view id, and reset clears it.
 */
package com.brarato.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup

/**
 * 单选一行，选项来自 android:entries；未选时序号为 -1
 */
class CustomRadioGroup(context: Context, attrs: AttributeSet?) : RadioGroup(context, attrs) {

    init {
        orientation = HORIZONTAL
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.entries)).apply {
            // Each button gets zero width and weight 1, so all of them share the row equally.
            // Without an entries attribute, getTextArray gives null and no buttons are added.
            getTextArray(0)?.forEach { addView(RadioButton(context).apply { text = it }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
            recycle()
        }
    }

    /**
     * With nothing checked the id is -1; findViewById then returns null and indexOfChild returns
     * -1.
     */
    fun getCurrentIndex(): Int = indexOfChild(findViewById(checkedRadioButtonId))

    /**
     * RadioGroup gives each child an id as it is added, so check can use it. An index outside 0
     * until childCount makes getChildAt return null, and reading .id then throws.
     */
    fun setCurrentIndex(index: Int) = check(getChildAt(index).id)

    fun reset() = clearCheck()
}
