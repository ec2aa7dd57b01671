/*
 * Describes a button by its text, action string and color, all nullable, with Parcelable code
 * generated by Parcelize.
 */
package com.dalrorix.app.shapeshifter.domain.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class ShapeShifterButtonModel(
    val text: String? = null,
    val action: String? = null,
    val color: String? = null
) : Parcelable
