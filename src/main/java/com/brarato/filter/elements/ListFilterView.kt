/*
 * A single-choice list panel. build renders the option names. A tap maps the row to an option, or
 * to null for the leading all row when needAll is set, emits if the value changed and hides the
 * menu. onOpen re-checks the row that matches the current value.
 */
package com.brarato.filter.elements

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.ListView
import com.brarato.R
import com.brarato.filter.models.Convert

/**
 * 单选列表，点一项即确认；needAll 时第一项是"不限"（value 为 null）
 */
open class ListFilterView<T>(context: Context, filterTag: Int) : FilterView<T>(context, R.layout.filter_list, filterTag) {

    private var options: List<T> = emptyList()
    private var optionToString: Convert<T, String>? = null
    private var needAll = false

    companion object {
        @JvmStatic
        fun createInstance(context: Context, filterTag: Int): ListFilterView<Any> = ListFilterView(context, filterTag)
    }

    /** 选项决定了面板的类型 */
    @Suppress("UNCHECKED_CAST")
    fun <E> setOptions(options: List<E>): ListFilterView<E> {
        // The cast only retypes this same object, so call setOptions before setOptionToString or
        // setDisplayValue to have those converters typed for the option type.
        val view = this as ListFilterView<E>
        view.options = options
        return view
    }

    fun setOptionToString(convert: Convert<T, String>): ListFilterView<T> {
        optionToString = convert
        return this
    }

    fun setNeedAll(needAll: Boolean): ListFilterView<T> {
        this.needAll = needAll
        return this
    }

    override fun build(): FilterView<T> {
        val names = options.map { optionToString?.apply(it) ?: it.toString() }
        val listView: ListView = findViewById(R.id.filterList)
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        listView.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_single_choice,
                if (needAll) listOf("不限") + names else names)
        listView.setOnItemClickListener { _, _, position, _ ->
            val index = if (needAll) position - 1 else position
            val picked = if (index < 0) null else options[index]
            if (isValueChange(value, picked)) {
                value = picked
                valueChange.onNext(this)
            }
            // The menu closes on every tap when a helper is attached, whether or not the value
            // changed.
            helper?.hide(true)
        }
        return this
    }

    override fun onOpen(): FilterView<T> {
        val listView: ListView = findViewById(R.id.filterList)
        // indexOfFirst yields -1 when no option equals value. With needAll, a null value lands on
        // row 0, the all entry; without it, -1 clears the check.
        val position = options.indexOfFirst { it == value } + if (needAll) 1 else 0
        if (position < 0) listView.clearChoices() else listView.setItemChecked(position, true)
        return this
    }
}
