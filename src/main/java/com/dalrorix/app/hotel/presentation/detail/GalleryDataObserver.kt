/*
 * Receives the gallery's image addresses and hands them to the fragment's adapter, attaching that
 * adapter to the list on the first call.
 */
package com.dalrorix.app.hotel.presentation.detail

import androidx.recyclerview.widget.LinearLayoutManager
import com.dalrorix.app.databinding.GalleryBinding

/** Lists the loaded hotel's images in the gallery. */
class GalleryDataObserver(private val fragment: HotelDetailGalleryFragment) : (List<String>) -> Unit {
    override fun invoke(images: List<String>) {
        // Does nothing once the fragment has no view.
        val list = GalleryBinding.bind(fragment.view ?: return).images
        // The layout manager and adapter are set only once, so later updates only resubmit the
        // images.
        if (list.adapter == null) {
            list.layoutManager = LinearLayoutManager(fragment.requireContext())
            list.adapter = fragment.adapter
        }
        fragment.adapter.submit(images)
    }
}
