/*
 * Shows images full screen on black as swipeable pages, starting at the given index; tapping any
 * image dismisses the dialog.
 */
package com.brarato.modules.house.detail.view

import android.app.Dialog
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.brarato.base.context.LifeCycle
import com.brarato.service.image.Image

/**
 * 全屏看大图，左右翻页，从 position 开始；点图关闭
 */
class ImagePagePop(private val images: List<Image>, private val position: Int) {

    fun show() {
        val dialog = Dialog(LifeCycle.stackTop(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val pager = ViewPager2(dialog.context).apply {
            setBackgroundColor(Color.BLACK)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                // ViewPager2 requires each page view to fill the pager, hence the match-parent
                // params; one view type lets all holders be recycled.
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                    ImageView(parent.context).apply {
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        setOnClickListener { dialog.dismiss() }
                    }) {}

                // This position is the page being bound and shadows the class's starting index.
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = images[position].loadTo(holder.itemView as ImageView)

                override fun getItemCount() = images.size
            }
            // Jumps without animation; ViewPager2 clamps an out-of-range index into the list.
            setCurrentItem(position, false)
        }
        dialog.setContentView(pager)
        dialog.show()
    }
}
