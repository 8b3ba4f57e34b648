package com.brarato.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

// A plain holder whose item view is reachable as containerView (and by synthetics).
class ViewHelper(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer
