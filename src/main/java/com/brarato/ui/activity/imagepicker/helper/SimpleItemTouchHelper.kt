/*
 * Passes RecyclerView drag events on to an ItemTouchHelperCallBack by adapter position.
 */
package com.brarato.ui.activity.imagepicker.helper

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

// Drags cells in any direction and swipes none; the adapter moves its data.
class SimpleItemTouchHelper(private val callBack: ItemTouchHelperCallBack) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)

    /**
     * The Boolean returned by the callback tells ItemTouchHelper whether the move took place.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean =
        callBack.onItemMove(viewHolder.adapterPosition, target.adapterPosition)

    /**
     * With the swipe flags at 0, ItemTouchHelper starts no swipe, so this forward is not reached
     * through swiping.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = callBack.onItemDismiss(viewHolder.adapterPosition)

    /**
     * A long press starts no drag; a drag has to be begun with ItemTouchHelper.startDrag.
     */
    override fun isLongPressDragEnabled(): Boolean = false
}
