package com.dalrorix.app.hotel.domain.model

/**
 * A hotel's page as its screens show it: its details (Persian texts where the server gives both
 * languages) and its images' addresses.
 */
data class HotelDetail(
    val details: Details? = null,
    val images: List<String> = emptyList()
) {
    data class Details(
        val name: String? = null,
        val address: String? = null,
        val star: Float? = null,
        val score: Float? = null,
        val checkInTime: String? = null,
        val checkoutTime: String? = null,
        val description: String? = null,
        val instruction: String? = null,
        val mandatoryFee: String? = null
    )
}
