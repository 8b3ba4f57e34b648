/*
 * Bottom sheet entry: id, text and an optional color resource, null by default.
 */
package com.brarato.service.entity.bean

import androidx.annotation.ColorRes

data class BottomSheetBean(val id: Int, val description: String?, @ColorRes val color: Int? = null)
