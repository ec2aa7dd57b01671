/*
 * Wraps a booking reply's status, error flag and result, all nullable.
 */
package com.dalrorix.app.order.data.book.entity.response

import androidx.annotation.Keep

@Keep
data class BookResponseEntity(
    val status: String?,
    val error: Boolean?,
    val result: BookHotelResultEntity?
)
