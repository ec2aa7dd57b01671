/*
 * Parcelable pair of an integer KPI id and score, held in the ratings list of
 * TourPdpProviderModel.
 */
package com.dalrorix.app.business.tour.pdp.domain.model

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class TourPdpProviderRatingItemModel(
    val kpiID: Int,
    val kpiScore: Int
) : Parcelable
