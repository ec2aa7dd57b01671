package com.dalrorix.app.hotel.presentation.detail

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import ir.jalvetix.R

/** An image tapped in the gallery becomes the one the hotel page shows, and the page comes back. */
class GalleryImageListener(private val fragment: HotelDetailGalleryFragment) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val store = fragment.findNavController().getViewModelStoreOwner(R.id.hotel_pdp)
        ViewModelProvider(store)[HotelDetailViewModel::class.java].currentImageIndex.value = position
        fragment.findNavController().navigateUp()
    }
}
