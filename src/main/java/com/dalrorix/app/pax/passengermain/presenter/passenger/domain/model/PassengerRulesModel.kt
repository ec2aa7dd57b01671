/*
 * Carries two rule strings together with the segment models they accompany, all parcelable as one
 * unit.
 */
package com.dalrorix.app.pax.passengermain.presenter.passenger.domain.model

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

/**
 * Both rule strings are reassignable; the segment list reference is not.
 */
@Keep
@Parcelize
data class PassengerRulesModel(
    var selectRules: String,
    var fieldRules: String,
    val segments: List<SegmentFiledValueModel>
) : Parcelable
