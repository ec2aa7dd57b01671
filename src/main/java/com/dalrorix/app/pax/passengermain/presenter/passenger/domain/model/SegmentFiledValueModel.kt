/*
 * Groups a segment's type and title with its field models; PassengerRulesModel holds a list of
 * these.
 */
package com.dalrorix.app.pax.passengermain.presenter.passenger.domain.model

import android.os.Parcelable

import androidx.annotation.Keep

import com.dalrorix.app.pax.passengermain.presenter.passenger.presenter.model.navigation.PassengerSegmentEnum

import kotlinx.parcelize.Parcelize

/**
 * Every property is read-only, so a change means making a copy.
 */
@Keep
@Parcelize
data class SegmentFiledValueModel(
    val type: PassengerSegmentEnum,
    val title: String,
    val fields: List<FieldsModel>
) :
    Parcelable
