/*
 * Holds a hotel ticket's chosen destination and from/to date-time strings, all nullable and
 * reassignable.
 */
package com.dalrorix.app.order.presenter.stepmanager.ticketmodel

import androidx.annotation.Keep
import com.dalrorix.app.order.presenter.model.navigation.business.HotelOrderSelectedHotelNavigationModel

@Keep
data class TicketHotelOrderModel(var destination: HotelOrderSelectedHotelNavigationModel?, var fromDateTime: String?, var toDateTime: String?)
