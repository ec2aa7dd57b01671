package com.dalrorix.app.global.repository.enums

import com.google.gson.annotations.SerializedName

/**
 * There is no UNKNOWN constant, and each value equals its SerializedName.
 */
enum class RouteType(val value: String) {
    @SerializedName("OneWay")
    ONE_WAY("OneWay"),

    @SerializedName("TwoWay")
    TWO_WAY("TwoWay"),

    @SerializedName("MultiWay")
    MULTI_WAY("MultiWay");
}
