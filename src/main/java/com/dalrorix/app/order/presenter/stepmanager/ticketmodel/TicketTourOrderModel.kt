/*
 * Holds a tour ticket's origin and destination cities plus from/to date-time strings, each
 * nullable and reassignable.
 */
package com.dalrorix.app.order.presenter.stepmanager.ticketmodel

import androidx.annotation.Keep
import com.dalrorix.app.order.presenter.model.navigation.business.TourOrderCitySelectedNavigationModel

/**
 * Data-class equality compares all four fields.
 */
@Keep
data class TicketTourOrderModel(var origin: TourOrderCitySelectedNavigationModel?, var destination: TourOrderCitySelectedNavigationModel?, var fromDateTime: String?, var toDateTime: String?)
