package com.dalrorix.app.business.plus.poidetails.domain.model

/** A star level of a point of interest's ratings, one to five. */
enum class StarLevel {
    ONE,
    TWO,
    THREE,
    FOUR,
    FIVE
}
