package com.dalrorix.app.business.plus.homepagebrackets.domain.model

/** What a bracket of the city guide's home lists, by the server's type with its first letter capitalised ("poi"). */
enum class ItemType {
    Poi
}
