/*
 * Pairs a nullable text value with an optional color string, and Parcelize generates its
 * Parcelable implementation.
 */
package com.dalrorix.app.shapeshifter.domain.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class ShapeShifterBaseMessageValueModel(
    val value: String? = null,
    val color: String? = null
) : Parcelable
