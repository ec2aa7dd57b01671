/*
 * Shows the hotel gallery's image addresses as a list of image views that Glide loads. submit()
 * replaces the whole list and redraws every row. A tap on a row reports that row's current adapter
 * position to listener, which the gallery screen sets.
 */
package com.dalrorix.app.hotel.presentation.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ir.jalvetix.R

/**
 * The hotel's images, one under another; a tap hands the image's position to the listener.
 */
class GalleryAdapter : RecyclerView.Adapter<GalleryAdapter.Holder>() {

    var listener: ((Int) -> Unit)? = null

    private var images: List<String> = emptyList()

    fun submit(images: List<String>) {
        this.images = images
        notifyDataSetChanged()
    }

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    /**
     * The layout's root must be an ImageView, or this cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_hotel_gallery_image, parent, false) as ImageView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        Glide.with(holder.image).load(images[position]).into(holder.image)
        /**
         * bindingAdapterPosition is read at tap time rather than captured at bind time, so a
         * reused or moved row reports where it is now. It can be NO_POSITION (-1) while the list
         * is changing.
         */
        holder.image.setOnClickListener { listener?.invoke(holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = images.size
}
