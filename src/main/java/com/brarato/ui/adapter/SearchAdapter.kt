/*
 * Backs a search result list. Each row is an item turned into text by the supplied converter, with
 * the current prompt tinted in the theme's primary color. Callers pass new results and the prompt
 * together to replaceData, which swaps the list and asks the view to redraw. Each position is also
 * used as its item id.
 */
package com.brarato.ui.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.form.model.helpers.Convert

class SearchAdapter<T>(private val context: Context, private val responseItemToString: Convert<T, String>) : BaseAdapter() {
    private var results: List<T> = mutableListOf()

    private var prompt: String? = null

    init {
        results = ArrayList()
        notifyDataSetInvalidated()
    }

    /**
     * A null result list becomes an empty one, so getCount and getItem never see null.
     */
    fun replaceData(results: List<T>?, prompt: String?) {
        this.results = results ?: mutableListOf()
        this.prompt = prompt
        notifyDataSetChanged()
    }

    override fun getCount(): Int = results.size

    override fun getItem(i: Int): T = results[i]

    override fun getItemId(i: Int): Long = i.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.search_list_item, null)
        val textView = view.findViewById<TextView>(R.id.address)
        val content = responseItemToString.apply(results[position])
        // Highlight the first occurrence of the prompt; fall back to plain text if it can't be found
        try {
            val address = SpannableStringBuilder(content)
            val styleBlue = ForegroundColorSpan(ThemeCache.primary)
            // A null prompt also ends up in the catch, because the !! throws. For content Main St
            // 12 and prompt St, the span covers index 5 to 7.
            address.setSpan(styleBlue, content.indexOf(prompt!!), content.indexOf(prompt!!) + prompt!!.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            textView.text = address
        } catch (e: Exception) {
            textView.text = content
        }

        return view
    }
}
