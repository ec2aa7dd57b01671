/*
 * Holds two optional travel-time values, and each defaults to null when omitted.
 */
package com.dalrorix.app.hotel.data.entity.detail

import androidx.annotation.Keep

@Keep
data class TravelTimeEntity(val onFoot: Int? = null, val byCar: Int? = null)
