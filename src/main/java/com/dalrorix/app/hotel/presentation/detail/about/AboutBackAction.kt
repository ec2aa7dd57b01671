package com.dalrorix.app.hotel.presentation.detail.about

import androidx.navigation.fragment.findNavController

/** The about screen's back button: back to the hotel's page. */
class AboutBackAction(private val fragment: HotelAboutFragment) : () -> Unit {
    override fun invoke() {
        fragment.findNavController().navigateUp()
    }
}
