package com.brarato.utils

import androidx.recyclerview.widget.RecyclerView
import com.billy.android.swipe.SmartSwipeRefresh

// Pull to refresh on a list: onRefresh runs on each pull; the caller ends it with finished().
fun RecyclerView.pull(onRefresh: () -> Unit): SmartSwipeRefresh =
    SmartSwipeRefresh.translateMode(this, false).setDataLoader { onRefresh() }
