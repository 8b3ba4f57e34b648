/*
 * Receives drag moves and swipe dismissals from SimpleItemTouchHelper as adapter positions.
 */
package com.brarato.ui.activity.imagepicker.helper

interface ItemTouchHelperCallBack {
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
    fun onItemDismiss(position: Int)
}
