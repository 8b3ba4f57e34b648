/*
 * Shows a search box popup over the top activity and opens the keyboard on it after a short delay.
 * Text changes are debounced by 300 ms, kept in searchContent and passed to the listener, so the
 * listener gets a settled query rather than each keystroke. Any editor action, such as pressing
 * search, just dismisses the popup. searchContent outlives each initPop, so a re-shown popup gets
 * its last query back.
 */
package com.brarato.ui.widget

import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import com.jakewharton.rxbinding2.widget.RxTextView
import com.brarato.R
import com.brarato.base.context.LifeCycle
import com.brarato.base.utils.KeyBoardUtils
import com.brarato.base.utils.rxbinding.RxTextViewUtils
import com.brarato.base.widget.popupwindow.BasePop
import com.brarato.ext.setOnIconClickEmpty
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class PopSearchView(
        private val hintText: String?,
        private val listener: ((String) -> Unit)? = null
) : BasePop(LifeCycle.stackTop(), R.layout.popupwindow_search_below_titlebar) {


    private var searchView: EditText? = null
    private var searchContent: String? = null


    override fun initPop(popupView: View, popupWindow: PopupWindow) {

        searchView = popupView.findViewById(R.id.search)
        // searchView was just looked up from the inflated layout, so it is set from here on.
        val searchEdit = searchView!!

        showKeyboard(searchEdit)
        searchEdit.setOnIconClickEmpty()
        searchEdit.hint = hintText ?: "搜: 小区, 地址, 姓名"
        // Restores the last debounced query and puts the cursor at its end. Null text gives
        // position 0.
        searchEdit.setText(searchContent)
        searchEdit.setSelection((searchContent ?: "").length)

        //输入监听
        RxTextViewUtils.afterTextChange(searchEdit)
                .debounce(300, TimeUnit.MILLISECONDS)
                .map { it.toString() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // Stored before notifying, so the query survives the popup being
                            // rebuilt.
                            searchContent = it
                            listener?.invoke(it)
                        }, {}
                )

        //搜索
        RxTextView.editorActionEvents(searchEdit)
                .subscribe(
                        { popupWindow.dismiss() },
                        {}
                )
    }


    /**
     * Waits 100 ms before opening the keyboard for the given field.
     */
    private fun showKeyboard(editText: EditText) {
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .subscribe({
                    KeyBoardUtils.openKeyboard(activity, editText)
                }, {})
    }

    /**
     * Does nothing before initPop has run. Afterwards the new text goes through the debounce and
     * reaches the listener like typed input.
     */
    fun setText(string: String?) {
        searchView?.setText(string)
    }

}
