package com.brarato.ui.widget.filterBranch

import java.io.Serializable

// A department of the company; reserve2 is its name.
data class DepartmentBean(
    val id: Int = 0,
    val reserve2: String = "",
    val children: List<DepartmentBean>? = null
) : Serializable
