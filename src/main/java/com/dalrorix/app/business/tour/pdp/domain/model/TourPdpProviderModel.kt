/*
 * Immutable Parcelable record of a tour provider, with its ratings as a nested Parcelable list, so
 * the whole object can pass between Android components.
 */
package com.dalrorix.app.business.tour.pdp.domain.model

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class TourPdpProviderModel(
    val id: String,
    val name: String,
    val profileURL: String,
    val satisfactionScore: Float,
    val satisfactionReviews: Float,
    val creationTime: String,
    val isBestSeller: Boolean,
    val ratings: List<TourPdpProviderRatingItemModel>
) : Parcelable
