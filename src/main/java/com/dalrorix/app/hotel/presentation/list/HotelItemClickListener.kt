/*
 * On a hotel row's tap, copies the hotel's id, price, stars, score, image and both names into the
 * search view model's hotel LiveData. It then navigates to the hotel_pdp destination with the id
 * as the hotelId argument.
 */
package com.dalrorix.app.hotel.presentation.list

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.dalrorix.app.hotel.data.entity.available.HotelEntity
import com.dalrorix.app.hotel.data.entity.detail.HotelOfferResultEntity
import com.dalrorix.app.hotel.data.entity.detail.HotelPdpNameEntity
import ir.jalvetix.R

/** A tapped hotel becomes the hotel graph's chosen hotel, and its page (the hotel_pdp graph) opens. */
class HotelItemClickListener(private val fragment: HotelFragment) {

    fun onHotelClicked(hotel: HotelEntity) {
        // The value is set before navigate is called, so it is already in place when the hotel
        // page starts. minPrice goes in through toInt.
        fragment.searchViewModel.hotel.value = HotelOfferResultEntity(
            hotel.id, hotel.minPrice?.toInt(), hotel.star, hotel.score, hotel.image, HotelPdpNameEntity(hotel.name?.en, hotel.name?.fa)
        )
        fragment.findNavController().navigate(R.id.hotel_pdp, bundleOf("hotelId" to hotel.id))
    }
}
