/*
 * Describes one invoiced tour room, nesting its guests as passenger entities; every field is
 * nullable.
 */
package com.dalrorix.app.invoice.data.tour.entity.getinvoice

import androidx.annotation.Keep

@Keep
data class GetInvoiceTourRoomEntity(
    val roomNo: Int?,
    val roomType: String?,
    val room: String?,
    val board: String?,
    val boardCode: String?,
    val roomPax: List<GetInvoiceTourRoomPaxEntity>?,
    val id: String?
)
