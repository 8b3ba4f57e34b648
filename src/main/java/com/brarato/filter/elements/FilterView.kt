/*
 * A drop-down filter panel that inflates its layout into itself, holds the chosen value, and turns
 * it into tab text and a server map through converters given to the builder-style setters. A
 * subclass such as ListFilterView sets value and calls valueChange.onNext(this). attach subscribes
 * to that subject, so each emission reaches helper.onValueChange with the panel's tab position.
 * build and onOpen are hooks that return the panel for chaining.
 */
package com.brarato.filter.elements

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import com.brarato.filter.DropDownMenuHelper
import com.brarato.filter.models.Convert
import com.brarato.filter.models.ConvertAllowNull
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * 下拉菜单里的一个筛选面板。value 确认后调 valueChange.onNext(this)，菜单据此改 tab 文字并把
 * setValueToServer 的结果交给 DropDownMenuHelper.valueChange
 */
abstract class FilterView<T>(context: Context, @LayoutRes layout: Int, val filterTag: Int) : FrameLayout(context) {

    var value: T? = null
    /**
     * A PublishSubject does not replay, so emissions made before attach reach no subscriber.
     */
    val valueChange: Subject<FilterView<T>> = PublishSubject.create()
    var helper: DropDownMenuHelper? = null

    private var titleName = ""
    private var displayValue: Convert<T, String>? = null
    private var valueToServer: ConvertAllowNull<T, Map<String, Any?>>? = null

    init {
        LayoutInflater.from(context).inflate(layout, this, true)
    }

    open fun build(): FilterView<T> = this

    /**
     * 面板每次打开时调用
     */
    open fun onOpen(): FilterView<T> = this

    /**
     * The default change test is plain equality; a panel overrides it to decide when a pick counts
     * as a change.
     */
    open fun isValueChange(old: T?, new: T?): Boolean = old != new

    fun setDisplayValue(convert: Convert<T, String>): FilterView<T> {
        displayValue = convert
        return this
    }

    fun setValueToServer(convert: ConvertAllowNull<T, Map<String, Any?>>): FilterView<T> {
        valueToServer = convert
        return this
    }

    fun setTitle(title: String): FilterView<T> {
        titleName = title
        return this
    }

    /** tab 上显示的文字：没值时显示标题 */
    fun tabText(): String = value?.let { displayValue?.apply(it) } ?: titleName

    fun serverValue(): Map<String, Any?> = valueToServer?.apply(value) ?: emptyMap()

    internal fun attach(helper: DropDownMenuHelper, position: Int) {
        this.helper = helper
        valueChange.subscribe { helper.onValueChange(position, this) }
    }
}
