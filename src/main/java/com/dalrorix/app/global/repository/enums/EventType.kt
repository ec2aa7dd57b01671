package com.dalrorix.app.global.repository.enums

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

@Keep
enum class EventType(val code: Int) {
    @JsonName("Hijri")
    Hijri(0),

    @JsonName("Islamic")
    Islamic(1),

    @JsonName("Gregorian")
    Gregorian(2)
}
