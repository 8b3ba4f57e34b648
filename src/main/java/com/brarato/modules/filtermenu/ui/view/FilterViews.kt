/*
 * Builds the department filter from the current user's department tree; the pick shows as its
 * reserve2 text and is sent as departmentId, which is null when nothing is picked. Each call
 * creates a new view.
 */
package com.brarato.modules.filtermenu.ui.view

import android.app.Activity
import com.brarato.common.UserManager
import com.brarato.filter.elements.FilterView
import com.brarato.ui.widget.BranchFilterView
import com.brarato.ui.widget.filterBranch.DepartmentBean

object FilterViews {

    /**
     * 部门
     */
    fun createFilterViewBranch(activity: Activity): FilterView<DepartmentBean> =
            BranchFilterView.createInstance(activity, 0)
                    .setData(UserManager.getInstance().departLevel)
                    .setDisplayValue { it.reserve2 }
                    .setValueToServer { mapOf("departmentId" to it?.id) }
                    .setTitle("部门")
                    .build()
}
