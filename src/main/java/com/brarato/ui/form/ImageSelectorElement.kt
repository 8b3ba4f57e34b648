/*
 * A form row for picking images: a four-column grid of the picked images plus an add button. The
 * element value is always the single internal list. Tapping add opens the system content picker
 * with multiple selection allowed. Returned URIs are appended up to the limit, and then the list
 * is set again as the value. setValue copies any other list into the internal one, so the grid
 * adapter and the value share the same state.
 */
package com.brarato.ui.form

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.ext.startForResult
import com.brarato.form.model.Element
import com.brarato.service.image.Image
import com.brarato.service.image.UriImage
import com.brarato.ui.activity.imagepicker.ImagePreviewAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 选图片: 已选的图片 + 添加按钮; 值为图片列表
 */
class ImageSelectorElement(tag: String) : Element<List<Image>>(tag) {
    /**
     * 最多几张, 0 或负数不限
     */
    private var maxImageSize = 0
    /**
     * This list is shared with the preview adapter and returned as the value. Its contents get
     * replaced, but never the list reference itself.
     */
    private val images = mutableListOf<Image>()

    init {
        layoutId = R.layout.element_image_selector
    }

    fun setMaxImageSize(size: Int): ImageSelectorElement {
        maxImageSize = size
        return this
    }

    override fun convert(holder: BaseViewHolder) {
        super.convert(holder)
        holder.setText(R.id.titleTxt, titleText)
        holder.getView<RecyclerView>(R.id.recyclerView).apply {
            // A new layout manager and adapter are created on each bind, and both read this same
            // images list.
            layoutManager = GridLayoutManager(context, 4)
            adapter = ImagePreviewAdapter(images).apply {
                // When the row is disabled, tapping the add button does nothing.
                setOnAddImageListener { if (!isDisabled) pick() }
            }
        }
    }

    private fun pick() {
        // If a positive limit is already reached, the picker does not open. For example, a limit
        // of 3 with 3 images held returns here.
        if (maxImageSize > 0 && images.size >= maxImageSize) return
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        context.startForResult(intent) { _, data ->
            val clip = data?.clipData
            // A multiple pick arrives in clipData and a single pick arrives in data. Null result
            // data gives an empty list.
            val uris = if (clip != null) (0 until clip.itemCount).map { clip.getItemAt(it).uri } else listOfNotNull(data?.data)
            // Each URI is added only while the list is below the limit. For example, with a limit
            // of 4, 2 images held and 3 picked, only the first 2 picked are kept.
            uris.forEach { if (maxImageSize <= 0 || images.size < maxImageSize) images += UriImage(it) }
            setValue(images)
        }
    }

    /**
     * 行里的表格直接改这份列表, 值始终是它
     */
    override fun setValue(value: List<Image>?): Element<List<Image>> {
        // Identity check: when the argument is the internal list itself, clearing it first would
        // also empty the source and lose every image.
        if (value !== images) {
            images.clear()
            // A null value leaves the list empty.
            value?.let { images.addAll(it) }
        }
        return super.setValue(images)
    }

    companion object {
        fun createElement(tag: String, maxSize: Int) = ImageSelectorElement(tag).setMaxImageSize(maxSize)
    }
}
