/*
 * Hotel order reply that reuses the booking module's hotel result entity; result may be absent.
 */
package com.dalrorix.app.invoice.data.order.entity

import androidx.annotation.Keep

import com.dalrorix.app.order.data.book.entity.response.BookHotelResultEntity
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class OrderHotelResponseEntity(
    val result: BookHotelResultEntity?
) : IndraApiRoot()
