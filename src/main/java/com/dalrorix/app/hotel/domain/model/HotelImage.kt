package com.dalrorix.app.hotel.domain.model

/** One of a hotel's images, by its address. */
data class HotelImage(val url: String?)
