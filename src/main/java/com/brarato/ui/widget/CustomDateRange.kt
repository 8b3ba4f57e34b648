/*
 * A start–end date row: two tappable date fields with a dash between them. Tapping a field opens a
 * date dialog set to today. The picked date is stored and both fields are redrawn. setStartDate
 * and setEndDate load dates from strings. The read-only startDate and endDate expose the current
 * values, which are null when unset.
 */
package com.brarato.ui.widget

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.brarato.R
import com.brarato.base.utils.DateConvertUtils
import com.brarato.base.utils.ext.dpInt
import com.brarato.ext.findColor
import java.util.Calendar
import java.util.Date

/**
 * 起止日期：点开始或结束日期选择，未选为 null
 */
class CustomDateRange(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var startDate: Date? = null
        private set
    var endDate: Date? = null
        private set

    /**
     * These are declared before init, so both views already exist when init adds them.
     */
    private val startTxt = dateText("开始日期") { startDate = it; show() }
    private val endTxt = dateText("结束日期") { endDate = it; show() }

    init {
        gravity = Gravity.CENTER_VERTICAL
        // Each date field takes an equal share of the width and is 36 dp high.
        addView(startTxt, LayoutParams(0, 36f.dpInt(), 1f))
        addView(TextView(context).apply { text = "—"; setPadding(8f.dpInt(), 0, 8f.dpInt(), 0) })
        addView(endTxt, LayoutParams(0, 36f.dpInt(), 1f))
    }

    private fun dateText(hint: String, onPick: (Date) -> Unit) = TextView(context).apply {
        this.hint = hint
        gravity = Gravity.CENTER
        setBackgroundColor(context.findColor(R.color.background))
        setOnClickListener {
            // A new calendar is made on each tap. The dialog therefore opens on today rather than
            // on the chosen date, and the picked date keeps the current time of day.
            val c = Calendar.getInstance()
            // The dialog's month is zero-based, the same as Calendar, so it is passed to set
            // unchanged.
            DatePickerDialog(context, { _, y, m, d -> c.set(y, m, d); onPick(c.time) },
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show()
        }
    }

    private fun show() {
        // Both fields are redrawn from the stored dates after any change.
        startTxt.text = DateConvertUtils.dateToString(startDate)
        endTxt.text = DateConvertUtils.dateToString(endDate)
    }

    // "yyyy-MM-dd", or null to clear
    fun setStartDate(date: String?) {
        startDate = DateConvertUtils.stringToDate(date)
        show()
    }

    /**
     * Works like setStartDate, but sets the end date.
     */
    fun setEndDate(date: String?) {
        endDate = DateConvertUtils.stringToDate(date)
        show()
    }
}
