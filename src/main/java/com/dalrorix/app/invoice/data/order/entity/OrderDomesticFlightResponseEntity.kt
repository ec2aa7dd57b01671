/*
 * Holds a domestic flight order reply whose result stays null when absent.
 */
package com.dalrorix.app.invoice.data.order.entity

import androidx.annotation.Keep

import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class OrderDomesticFlightResponseEntity(
    val result: OrderDomesticFlightResultEntity?
) : IndraApiRoot()
