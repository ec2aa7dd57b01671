/*
 * Pairs departure and return values of any type, and either may be null.
 */
package com.dalrorix.app.order.presenter.stepmanager.ticketmodel

import androidx.annotation.Keep

@Keep
data class TicketOrderModel(val departure: Any?, val returning: Any?)
