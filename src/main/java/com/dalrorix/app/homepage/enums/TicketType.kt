package com.dalrorix.app.homepage.enums

import androidx.annotation.StringRes
import ir.jalvetix.R

/** What a trip detail's ticket is, as its title shows it. */
enum class TicketType(@StringRes val title: Int) {
    BUS_TICKET(R.string.bus_ticket),
    TRAIN_TICKET(R.string.train_ticket),
    INTERNATIONAL_FLIGHT_TICKET(R.string.international_flight_ticket),
    HOTEL_VOUCHER(R.string.download_voucher)
}
