package com.dalrorix.app.internationalhotel.repository.enums

import com.google.gson.annotations.SerializedName

/**
 * The kinds of filter the hotel list sends with an availability request.
 */
enum class FilterType {
    @SerializedName("price")
    price,

    @SerializedName("accommodation")
    accommodation,

    @SerializedName("score")
    score,

    @SerializedName("facility")
    facility,

    @SerializedName("star")
    star
}
