/*
 * Subclasses supply title names, one fragment per title, radio-button ids and search callbacks.
 * onCreate labels and reveals a button for each title, and turns a checked button into its
 * position for refreshByCheckChangeTitleName. Any editor action in the search field sends its text
 * on. Checking the first title at the end triggers the first refresh. changeFragment keeps a
 * single fragment visible in fragmentContainer and adds each one on first use.
 */
package com.brarato.ui.base.list

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.widget.TitleBar

/**
 * 顶部单选切换页面（每个标题一个页面），下面是搜索框
 */
abstract class AbstractFilterActivity : BaseActivity() {

    /**
     * Read lazily so the abstract factories run once, after the subclass is fully built; fragments
     * must line up with titleNames by index.
     */
    private val titleNames by lazy { setTitleNames() }
    private val fragments by lazy { createFragments() }
    private var current: Fragment? = null

    abstract fun setTitleNames(): ArrayList<String>

    abstract fun createFragments(): ArrayList<Fragment>

    abstract fun refreshByCheckChangeTitleName(position: Int, titleName: String)

    abstract fun setRadioButtonId(titleName: String): Int

    abstract fun toSearchBySearchKey(string: String)

    abstract fun setSearchHint(): String

    override fun buildView(): Int = R.layout.activity_abstract_filter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitleBar()
        titleNames.forEach {
            findViewById<RadioButton>(setRadioButtonId(it)).apply {
                text = it
                visibility = View.VISIBLE
            }
        }
        val radioGroup: RadioGroup = findViewById(R.id.radioGroup)
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            val position = titleNames.indexOfFirst { setRadioButtonId(it) == checkedId }
            refreshByCheckChangeTitleName(position, titleNames[position])
        }
        val search: EditText = findViewById(R.id.searchEdit)
        search.hint = setSearchHint()
        // Any action id or key event runs a search and is consumed by returning true.
        search.setOnEditorActionListener { v, _, _ ->
            toSearchBySearchKey(v.text.toString())
            true
        }
        // Done after the listener is set so the initial check reaches
        // refreshByCheckChangeTitleName; an empty title list leaves nothing checked.
        titleNames.firstOrNull()?.let { radioGroup.check(setRadioButtonId(it)) }
    }

    open fun initTitleBar() {
        findViewById<TitleBar>(R.id.mTitleBar).setColors(Color.WHITE, Color.BLACK)
    }

    fun changeFragment(position: Int) {
        val fragment = fragments[position]
        // RadioGroup.check() reports the same change twice
        if (fragment === current) return
        val transaction = supportFragmentManager.beginTransaction()
        current?.let { transaction.hide(it) }
        // A fragment added before is only shown again, keeping its view and state, while the first
        // visit adds it.
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(R.id.fragmentContainer, fragment)
        transaction.commit()
        current = fragment
    }
}
