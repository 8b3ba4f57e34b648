/*
 * Sets the toolbar title and fills search_list with a SearchAdapter built on an identity Convert,
 * which passes each string through unchanged.
 */
package com.brarato.ui.activity

import android.os.Bundle
import android.widget.ListView
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.form.model.helpers.Convert
import com.brarato.ui.adapter.SearchAdapter

/**
 * 搜索, extra searchType: SearchTypeEnum
 */
class SearchActivity : BaseActivity() {

    override fun buildView() = R.layout.activity_search

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("搜索")
        findViewById<ListView>(R.id.search_list).adapter = SearchAdapter(this, Convert<String, String> { it })
    }
}
