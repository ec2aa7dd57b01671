/*
 * Calendar event origins with integer codes 0 to 2, serialized under their constant names.
 */
package com.dalrorix.app.global.repository.enums

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
enum class EventType(val code: Int) {
    @SerializedName("Hijri")
    Hijri(0),

    @SerializedName("Islamic")
    Islamic(1),

    @SerializedName("Gregorian")
    Gregorian(2)
}
