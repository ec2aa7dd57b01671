/*
 * Parcelable holder for one message's display data: icon, title and description values, a
 * dismissible flag, a background and up to two link buttons, with every field nullable and
 * mutable.
 */
package com.dalrorix.app.shapeshifter.domain.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class ShapeShifterMessageItemModel(
    var icon: ShapeShifterBaseMessageValueModel? = null,
    var title: ShapeShifterBaseMessageValueModel? = null,
    var description: ShapeShifterBaseMessageValueModel? = null,
    var dismissible: Boolean? = null,
    var background: ShapeShifterBackgroundModel? = null,
    var firstLink: ShapeShifterButtonModel? = null,
    var secondLink: ShapeShifterButtonModel? = null,
) : Parcelable
