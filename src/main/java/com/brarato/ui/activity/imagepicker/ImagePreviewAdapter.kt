/*
 * Shows a grid of images followed by one extra "add" tile, lets the user delete images and reorder
 * them by dragging. Deletes and drags change the `images` list passed in directly. That list is
 * also the adapter's data, so the list and the display stay in step. Drag support is set up only
 * when the adapter is attached to a RecyclerView. An `ItemTouchHelper` is built over
 * `SimpleItemTouchHelper`, which reports moves back through `onItemMove`.
 */
package com.brarato.ui.activity.imagepicker

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.service.image.Image
import com.brarato.ui.activity.imagepicker.helper.ItemTouchHelperCallBack
import com.brarato.ui.activity.imagepicker.helper.SimpleItemTouchHelper
import java.util.Collections

class ImagePreviewAdapter(
    private val images: MutableList<Image>
) : BaseQuickAdapter<Image, BaseViewHolder>(
    R.layout.gv_filter_image, images), ItemTouchHelperCallBack {
    /**
     * Stays null until `onAttachedToRecyclerView` runs; until then the safe call in the touch
     * listener skips `startDrag`.
     */
    private var mItemTouchHelper: ItemTouchHelper? = null

    private var onAddAction: (() -> Unit)? = null
    /**
     * Runs when the add tile is tapped; if no listener was set, those taps do nothing.
     */
    fun setOnAddImageListener(onAddAction: () -> Unit) {
        this.onAddAction = onAddAction
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mItemTouchHelper = ItemTouchHelper(SimpleItemTouchHelper(this))
        mItemTouchHelper?.attachToRecyclerView(recyclerView)
    }

    override fun convert(helper: BaseViewHolder, item: Image?) {
        val fiv = helper.itemView.findViewById<ImageView>(R.id.fiv)
        val ll_del = helper.itemView.findViewById<LinearLayout>(R.id.ll_del)
        // The type comes from the position. With 3 images, positions 0–2 are pictures and position
        // 3 (== images.size) is the add tile.
        if (getItemViewType(helper.adapterPosition) == TYPE_CAMERA) {
            fiv.setImageResource(R.drawable.addimg_1x)
            fiv.setOnClickListener {
                onAddAction?.invoke()
            }
            // INVISIBLE, unlike GONE, keeps the delete area's space in the layout.
            ll_del.visibility = View.INVISIBLE
        } else {
            ll_del.visibility = View.VISIBLE
            ll_del.setOnClickListener {
                // The position is read when the click happens, not when the view is bound, because
                // earlier removals or moves may have shifted it; NO_POSITION means the holder is
                // no longer bound to an item.
                val adapterPosition = helper.adapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    images.removeAt(adapterPosition)
                    notifyItemRemoved(adapterPosition)
                    // Rebinds every row from the removed index onward, including the add tile,
                    // whose position is now one lower.
                    notifyItemRangeChanged(adapterPosition, images.size)
                }
            }
            item?.loadTo(fiv)
            // Any touch on the image starts a drag. Returning false leaves the event unconsumed,
            // so the view still handles it.
            fiv.setOnTouchListener { _, _ ->
                mItemTouchHelper?.startDrag(helper)
                false
            }
        }
    }

    override fun getItemCount(): Int {
        // The extra slot is the add tile, so the count is never below 1, even when there are no
        // images.
        return images.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (isShowAddItem(position)) TYPE_CAMERA else TYPE_PICTURE
    }

    /**
     * 判断当前PositionItem是否添加按钮
     *
     * @param position item index of RecyclerView
     * @return true if the item at position is the add button
     */
    private fun isShowAddItem(position: Int): Boolean {
        return position == images.size
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        if (fromPosition != RecyclerView.NO_POSITION && toPosition != RecyclerView.NO_POSITION) {
            // Swapping in the backing list keeps each position paired with the image now shown
            // there.
            Collections.swap(images, fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
        } else {
            return false
        }
        return true
    }

    override fun onItemDismiss(position: Int) {
    }

    companion object {
        private const val TYPE_CAMERA = 1
        private const val TYPE_PICTURE = 2
    }
}
