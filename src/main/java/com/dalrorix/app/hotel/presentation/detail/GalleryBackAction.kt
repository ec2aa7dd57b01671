package com.dalrorix.app.hotel.presentation.detail

import androidx.navigation.fragment.findNavController

/** The gallery's back button: back to the hotel's page. */
class GalleryBackAction(private val fragment: HotelDetailGalleryFragment) : () -> Unit {
    override fun invoke() {
        fragment.findNavController().navigateUp()
    }
}
