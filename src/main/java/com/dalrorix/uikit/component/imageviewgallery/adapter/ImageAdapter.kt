/*
 * Binds a list of image links to plain ImageViews in a RecyclerView, loading each with Glide and
 * cropping it to fill its cell.
 */
package com.dalrorix.uikit.component.imageviewgallery.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/** The images of a gallery, loaded from their links, each [itemWidth] pixels wide (0 = the list's width). */
class ImageAdapter(private val itemWidth: Int = 0) : RecyclerView.Adapter<ImageAdapter.Holder>() {

    var items: List<String> = emptyList()
        set(value) {
            field = value
            // Every new list redraws all rows, because no diff is computed.
            notifyDataSetChanged()
        }

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(ImageView(parent.context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        // With itemWidth 0, a cell takes 80% of the parent's width when it is created (1000 px
        // gives 800 px). If the parent is not measured yet, the width is at least 1 px.
        layoutParams = RecyclerView.LayoutParams(
            if (itemWidth > 0) itemWidth else (parent.width * 0.8f).toInt().coerceAtLeast(1),
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        Glide.with(holder.image).load(items[position]).centerCrop().into(holder.image)
    }
}
