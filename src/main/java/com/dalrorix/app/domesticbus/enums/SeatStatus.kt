package com.dalrorix.app.domesticbus.enums

/** A place of a bus's seat map: a free seat, a taken one, or no seat (the aisle). */
enum class SeatStatus {
    Available,
    Reserved,
    Blank
}
