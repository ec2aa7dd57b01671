/*
 * Pairs nullable adults and children integer lists for a room request.
 */
package com.dalrorix.app.hotel.data.entity.detail

import androidx.annotation.Keep

@Keep
data class RoomRequestEntity(val adults: List<Int>?, val children: List<Int>?)
