package com.dalrorix.app.pax.paxlist.domain.model

/**
 * One page of the saved passengers: its number (from 1) and size.
 */
data class PaxListRequest(val pageNumber: Int, val pageSize: Int)
