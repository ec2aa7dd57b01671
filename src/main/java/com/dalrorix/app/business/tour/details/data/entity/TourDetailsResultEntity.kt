/*
 * Converts a tour-details result entity, whose fields may all be null, into the domain result
 * model. Each missing value is replaced with a fixed default. toModel passes each nested entity
 * and each list element to that child's own toModel and collects the results. Strings fall back to
 * empty, booleans to false, lists to empty, and the expiration seconds to 360. As a result, none
 * of the fields it passes to the model is null.
 */
package com.dalrorix.app.business.tour.details.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.business.tour.details.domain.model.TourDetailsAvailableSearchQueryModel
import com.dalrorix.app.business.tour.details.domain.model.TourDetailsErrorModel
import com.dalrorix.app.business.tour.details.domain.model.TourDetailsResultModel

@Keep
data class TourDetailsResultEntity(
    val availableSearchQuery: TourDetailsAvailableSearchQueryEntity? = null,
    val key: String? = null,
    val packageID: String? = null,
    val totalPrice: String? = null,
    val currency: String? = null,
    val passengersCount: String? = null,
    val nights: String? = null,
    val rooms: List<TourDetailsRoomEntity>? = null,
    val transports: List<TourDetailsTransportEntity>? = null,
    val services: List<TourDetailsServiceEntity>? = null,
    val cancellations: List<TourDetailsCancellationEntity>? = null,
    val documents: List<TourDetailsDocumentsEntity>? = null,
    val accommodations: List<TourDetailsAccommodationEntity>? = null,
    val isPriceGuaranteed: Boolean? = null,
    val totalResultCount: String? = null,
    val filteredResultCount: String? = null,
    val hasResult: Boolean? = null,
    val error: TourDetailsErrorEntity? = null,
    val resultExpirationSeconds: Long? = null,
    val resultExpiration: String? = null,
    val badgeDetail: List<TourDetailsBadgeDetailEntity>? = null,
) {
    fun toModel(): TourDetailsResultModel {
        // A missing search query becomes a query model built from a single empty string rather
        // than null.
        val tAvailableSearchQuery: TourDetailsAvailableSearchQueryModel =
            availableSearchQuery?.toModel() ?: TourDetailsAvailableSearchQueryModel(
                ""
            )
        val tKey: String = key ?: ""
        val tPackageId: String = packageID ?: ""
        val tTotalPrice: String = totalPrice ?: ""
        val tCurrency: String = currency ?: ""
        val tPassengerCount: String = passengersCount ?: ""
        val tNights: String = nights ?: ""
        // Only a null list is replaced: a present empty list stays empty, and each element is
        // mapped in order through its own toModel.
        val tRooms = rooms?.map { it.toModel() } ?: emptyList()
        val tTransports =
            transports?.map { it.toModel() } ?: emptyList()
        val tServices =
            services?.map { it.toModel() } ?: emptyList()
        val tCancellations =
            cancellations?.map { it.toModel() } ?: emptyList()
        val tDocuments =
            documents?.map { it.toModel() } ?: emptyList()
        val tAccommodation =
            accommodations?.map { it.toModel() } ?: emptyList()
        // A missing flag reads as false, so an absent value and an explicit false look the same to
        // the model.
        val tIsPriceGuaranteed: Boolean = isPriceGuaranteed ?: false
        val tTotalResultsCount: String = totalResultCount ?: ""
        val tFilteredResultsCount: String = filteredResultCount ?: ""
        val tHasResult: Boolean = hasResult ?: false
        // A missing error becomes a model with two empty strings, the same value an error sent
        // with empty fields would give.
        val tError: TourDetailsErrorModel =
            error?.toModel() ?: TourDetailsErrorModel("", "")
        // Only null is replaced: a missing value gives 360, but a value sent as 0 stays 0.
        val tResultExpirationSeconds: Long = resultExpirationSeconds ?: 360L
        val tResultExpiration: String = resultExpiration ?: ""
        val tBadgeDetail =
            badgeDetail?.map { it.toModel() } ?: emptyList()

        return TourDetailsResultModel(
            availableSearchQuery = tAvailableSearchQuery,
            key = tKey,
            packageID = tPackageId,
            totalPrice = tTotalPrice,
            currency = tCurrency,
            passengersCount = tPassengerCount,
            nights = tNights,
            rooms = tRooms,
            transports = tTransports,
            services = tServices,
            cancellations = tCancellations,
            documents = tDocuments,
            accommodations = tAccommodation,
            isPriceGuaranteed = tIsPriceGuaranteed,
            totalResultCount = tTotalResultsCount,
            filteredResultCount = tFilteredResultsCount,
            hasResult = tHasResult,
            error = tError,
            resultExpirationSeconds = tResultExpirationSeconds,
            resultExpiration = tResultExpiration,
            badgeDetail = tBadgeDetail
        )
    }
}
