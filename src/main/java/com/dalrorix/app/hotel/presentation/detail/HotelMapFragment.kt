package com.dalrorix.app.hotel.presentation.detail

/** The hotel page's map tab: where the hotel is, by its address. */
class HotelMapFragment : HotelInfoFragment(map = true)
