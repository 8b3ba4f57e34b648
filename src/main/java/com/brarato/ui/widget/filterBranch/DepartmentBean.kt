package com.brarato.ui.widget.filterBranch

/**
 * 部门，reserve2 为部门名，children 为下级部门
 */
class DepartmentBean(val id: Int, val reserve2: String, val children: List<DepartmentBean>?)
