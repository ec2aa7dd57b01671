/*
 * Parcelable destination made of an id and a type; both default to empty strings, so an instance
 * can be built with no arguments.
 */
package com.dalrorix.app.helper.retrofit.model.internationalhotel

import com.google.gson.annotations.SerializedName

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Destination(
    @SerializedName("id") var id: String = "",
    @SerializedName("type") var type: String = ""
) : Parcelable {
    override fun toString() = "Destination(id=$id, type=$type)"
}
