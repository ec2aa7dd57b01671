package com.dalrorix.app.business.tour

/** The kind of transport a tour package travels by; the server sends it as typeId 1, 2 or 3. */
enum class TransportType {
    FLIGHT,
    TRAIN,
    BUS
}
