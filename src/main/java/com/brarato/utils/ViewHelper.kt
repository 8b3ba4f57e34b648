package com.brarato.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 只持有行视图的 ViewHolder
 */
class ViewHelper(val containerView: View) : RecyclerView.ViewHolder(containerView)
