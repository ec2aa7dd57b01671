/*
 * Copies every field of a recent search back into a new SearchInternationalFlightRequest. It also
 * builds a recent search from a request, together with its description and calendar flag. The id
 * is built from the route, dates, passengers and cabin, so saving the same search again replaces
 * the entry rather than adding one.
 */
package com.dalrorix.app.internationalflight.recent.entity

import com.dalrorix.app.internationalflight.model.SearchInternationalFlightRequest

/** Turns a search request into a recent search and back. */
object InternationalRecentSearchMapper {

    /**
     * Builds a fresh request each call, so editing it does not change the stored entry.
     */
    fun map(item: InternationalRecentSearchEntity): SearchInternationalFlightRequest =
        SearchInternationalFlightRequest().apply {
            originCityModel = item.originCity
            destinationCityModel = item.destinationCity
            departureDate = item.departureDate
            // The entity keeps the return date under arrivalDate.
            returnDate = item.arrivalDate
            adult = item.adult
            child = item.child
            infant = item.infant
            // The trip type and the three cabin flags are restored as stored, so a replayed search
            // opens as it was saved.
            isTwoWays = item.isRounded
            isFirst = item.isFirstClass
            isEconomy = item.isEconomyClass
            isBusiness = item.isBusinessClass
            classType = item.classType
        }

    /** The id is the route, dates, passengers and cabin, so one search is kept once. */
    fun map(source: SearchInternationalFlightRequest, description: String, isGregorian: Boolean) =
        InternationalRecentSearchEntity(
            id = listOf(
                source.originCityModel?.iataCode, source.destinationCityModel?.iataCode,
                source.departureDate, if (source.isTwoWays) source.returnDate else null,
                source.adult, source.child, source.infant, source.classType
            ).joinToString("|"),
            originCity = source.originCityModel,
            destinationCity = source.destinationCityModel,
            departureDate = source.departureDate,
            arrivalDate = if (source.isTwoWays) source.returnDate else null,
            adult = source.adult,
            child = source.child,
            infant = source.infant,
            isRounded = source.isTwoWays,
            isFirstClass = source.isFirst,
            isEconomyClass = source.isEconomy,
            isBusinessClass = source.isBusiness,
            classType = source.classType,
            description = description,
            isGregorian = isGregorian
        )
}
