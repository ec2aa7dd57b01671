package com.dalrorix.app.internationalhotel.repository.enums

import com.google.gson.annotations.SerializedName as JsonName

/**
 * The kinds of filter the hotel list sends with an availability request.
 */
enum class FilterType {
    @JsonName("price")
    price,

    @JsonName("accommodation")
    accommodation,

    @JsonName("score")
    score,

    @JsonName("facility")
    facility,

    @JsonName("star")
    star
}
