package com.dalrorix.app.business.plus.search.domain.model.search

/** What a city-guide search result stands for: a city, a category within a city, or a point of interest. */
enum class SearchResultType {
    CITY,
    CITY_CATEGORY,
    POI
}
