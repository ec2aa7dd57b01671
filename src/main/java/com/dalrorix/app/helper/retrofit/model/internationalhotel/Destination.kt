package com.dalrorix.app.helper.retrofit.model.internationalhotel

import ac.JsonName
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every field has a default, so Kotlin also generates a no-argument constructor.
 */
@Parcelize
data class Destination(
    @JsonName("id") var id: String = "",
    @JsonName("type") var type: String = ""
) : Parcelable {
    override fun toString() = "Destination(id=$id, type=$type)"
}
