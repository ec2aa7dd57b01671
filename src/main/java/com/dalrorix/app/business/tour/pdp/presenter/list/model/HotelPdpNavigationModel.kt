/*
 * Holds a hotel's id, name, image, start value, score and detail URL as a Parcelable value; any of
 * these fields may be null.
 */
package com.dalrorix.app.business.tour.pdp.presenter.list.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class HotelPdpNavigationModel(
    val id: String?,
    val name: String?,
    val image: String?,
    val start: Int?,
    val score: Float?,
    val absoluteDetailURL: String?
) : Parcelable {
    /**
     * Lists every property as name=value, the same shape a data class generates.
     */
    override fun toString(): String {
        return "HotelPdpNavigationModel(id=$id, name=$name, image=$image, start=$start, score=$score, absoluteDetailURL=$absoluteDetailURL)"
    }
}
