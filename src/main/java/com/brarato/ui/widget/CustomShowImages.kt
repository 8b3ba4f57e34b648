/*
 * Shows a horizontal strip of square image thumbnails, and tapping one opens ImagePagePop on the
 * full list at that position. The view inflates its own layout with a RecyclerView and binds an
 * inner adapter to the imageData list. setImageData refills that list in place and notifies the
 * adapter. The companion offers a one-step factory and a helper that builds LinearLayout margins
 * in dp.
 */
package com.brarato.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.brarato.base.utils.ext.screenWidth
import com.brarato.hazuk.R
import com.brarato.modules.house.detail.view.ImagePagePop
import com.brarato.service.image.Image
import org.jetbrains.anko.dip

class CustomShowImages(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    /**
     * Shared by the adapter and the click handler, so it is mutated in place and never reassigned.
     */
    val imageData = ArrayList<Image>()
    val recyclerView: RecyclerView
    val adapter: CustomShowImageAdapter

    init {

        recyclerView = LayoutInflater.from(context).inflate(com.brarato.R.layout.custom_show_images, this, true)
                .findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(getContext()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        adapter = CustomShowImageAdapter(com.brarato.R.layout.item_show_image, imageData)
        // Passes the whole current list, so the pager can swipe across every image starting from
        // the tapped one.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position -> showBigImage(imageData, position) }
        recyclerView.adapter = adapter
    }

    private fun showBigImage(images: List<Image>, position: Int) {
        ImagePagePop(images, position).show()
    }

    inner class CustomShowImageAdapter(layoutId: Int, data: List<Image>) : BaseQuickAdapter<Image, BaseViewHolder>(layoutId, data) {

        override fun convert(helper: BaseViewHolder, item: Image) {
            val imageView = helper.getView<RoundedImageView>(com.brarato.R.id.round_img)
            // Four thumbnails fit across the screen after 60 dp of spacing. E.g. a 1080 px screen
            // at density 3 gives (1080 − 180) / 4 = 225 px.
            val width = (screenWidth() - context.dip(60)) / 4
            val layoutParams = imageView.layoutParams
            layoutParams.width = width
            layoutParams.height = width
            imageView.layoutParams = layoutParams
            item.loadTo(imageView)
        }
    }

    /**
     * Returns this, so calls can be chained after the factory.
     */
    fun setImageData(images: List<Image>): CustomShowImages {
        imageData.clear()
        imageData.addAll(images)
        adapter.notifyDataSetChanged()
        return this
    }

    /**
     * Margins are in dp and converted with dip. The params are RelativeLayout ones set on this
     * view itself.
     */
    fun withMargin(left: Int, top: Int, right: Int, bottom: Int): CustomShowImages {
        val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.setMargins(context.dip(left), context.dip(top), context.dip(right), context.dip(bottom))
        layoutParams = lp
        return this
    }

    companion object {

        fun customShowImage(context: Context, images: List<Image>): CustomShowImages {
            return CustomShowImages(context, null)
                    .setImageData(images)
        }

        /**
         * Unlike the instance method, this only builds LinearLayout params in dp for the caller to
         * apply when adding the view.
         */
        fun withMargin(context: Context, left: Int, top: Int, right: Int, bottom: Int): LinearLayout.LayoutParams {
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.setMargins(context.dip(left), context.dip(top), context.dip(right), context.dip(bottom))
            return lp
        }
    }
}
