/*
 * Bundles a domestic bus search request with a return-leg flag, off by default, and an optional
 * departure bus result.
 */
package com.dalrorix.app.domesticbus.repository.model

import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult
import com.dalrorix.app.domesticbus.model.SearchDomesticBusRequest

data class BusFilterParams(
    var searchParams: SearchDomesticBusRequest,
    var isReturn: Boolean = false,
    var departureBus: BusAvailableResult?
)
