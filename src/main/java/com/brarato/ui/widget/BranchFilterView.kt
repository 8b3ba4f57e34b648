/*
 * A department filter list. The department tree is flattened depth-first, and each node's depth is
 * recorded. Each option is labeled with one full-width space per level, followed by reserve2. The
 * list is also marked with setNeedAll(true).
 */
package com.brarato.ui.widget

import android.content.Context
import com.brarato.filter.elements.ListFilterView
import com.brarato.ui.widget.filterBranch.DepartmentBean

/**
 * 部门筛选：部门树按层级缩进排成一列，第一项"不限"
 */
class BranchFilterView(context: Context, filterTag: Int) : ListFilterView<DepartmentBean>(context, filterTag) {

    companion object {
        @JvmStatic
        fun createInstance(context: Context, filterTag: Int) = BranchFilterView(context, filterTag)
    }

    fun setData(departments: List<DepartmentBean>?): BranchFilterView {
        // Insertion order keeps each parent ahead of its children. A department reached twice
        // keeps its first position but takes the later depth.
        val levels = LinkedHashMap<DepartmentBean, Int>()
        fun add(list: List<DepartmentBean>?, level: Int) {
            list?.forEach {
                levels[it] = level
                add(it.children, level + 1)
            }
        }
        // Top-level departments have depth 0. A null list adds nothing.
        add(departments, 0)
        setOptions(levels.keys.toList()).setNeedAll(true)
        // For example, a node at depth 2 gets two full-width spaces before its name. A node not in
        // the map gets none.
        setOptionToString { "　".repeat(levels[it] ?: 0) + it.reserve2 }
        return this
    }
}
