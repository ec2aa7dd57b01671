package com.dalrorix.app.global.repository.enums

import com.google.gson.annotations.SerializedName as JsonName

/**
 * There is no UNKNOWN constant, and each value equals its JsonName.
 */
enum class RouteType(val value: String) {
    @JsonName("OneWay")
    ONE_WAY("OneWay"),

    @JsonName("TwoWay")
    TWO_WAY("TwoWay"),

    @JsonName("MultiWay")
    MULTI_WAY("MultiWay");
}
