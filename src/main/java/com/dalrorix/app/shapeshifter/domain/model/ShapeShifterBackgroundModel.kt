/*
 * Holds a background color and a border color as nullable strings, made Parcelable by Parcelize so
 * it can travel in a Bundle.
 */
package com.dalrorix.app.shapeshifter.domain.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class ShapeShifterBackgroundModel(
    val color: String? = null,
    val borderColor: String? = null
) : Parcelable
