/*
 * Pairs one passenger field type with its string value, as the leaf level of the rules structure.
 */
package com.dalrorix.app.pax.passengermain.presenter.passenger.domain.model

import android.os.Parcelable

import androidx.annotation.Keep

import com.dalrorix.app.pax.passengermain.presenter.passenger.presenter.model.PassengerFiledEnum

import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so the class can travel in a Bundle.
 */
@Keep
@Parcelize
data class FieldsModel(val type: PassengerFiledEnum, val value: String) : Parcelable
