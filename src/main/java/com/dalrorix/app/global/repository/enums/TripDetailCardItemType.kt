/*
 * Lists the kinds of items in trip detail cards, each with an integer code and a type name. Codes
 * are grouped in order: headers first, then passengers and refunds, then support, route, leg and
 * room details, with UNKNOWN last.
 */
package com.dalrorix.app.global.repository.enums

enum class TripDetailCardItemType(val value: Int, val typeName: String) {
    /**
     * Codes follow declaration order, so value equals ordinal for each constant. Inserting a
     * constant mid-list keeps that true only if the later codes are shifted as well.
     */
    DOMESTIC_FLIGHT_HEADER(0, "domesticFlightHeader"),
    INTERNATIONAL_FLIGHT_HEADER(1, "internationalFlightHeader"),
    TRAIN_HEADER(2, "trainHeader"),
    BUS_HEADER(3, "busHeader"),
    INTERNATIONAL_HOTEL_HEADER(4, "internationalHotelHeader"),
    TRAIN_PACKAGE_HEADER(5, "trainPackageHeader"),
    PASSENGER_LIST(6, "passengerList"),
    REFUND_DEPARTURE_DOMESTIC_FLIGHT(7, "refundDepartureDomesticFlight"),
    REFUND_RETURN_DOMESTIC_FLIGHT(8, "refundReturnDomesticFlight"),
    REFUND_DEPARTURE_INTERNATIONAL_FLIGHT(9, "refundDepartureInternationalFlight"),
    REFUND_RETURN_INTERNATIONAL_FLIGHT(10, "refundReturnInternationalFlight"),
    REFUND_DEPARTURE_BUS(11, "refundDepartureBus"),
    REFUND_RETURN_BUS(12, "refundReturnBus"),
    REFUND_INTERNATIONAL_HOTEL(13, "refundInternationalHotel"),
    REFUND_DOMESTIC_HOTEL(14, "refundDomesticHotel"),
    REFUND_DEPARTURE_TRAIN(15, "refundDepartureTrain"),
    REFUND_RETURN_TRAIN(16, "refundReturnTrain"),
    SUPPORT(17, "support"),
    ROUT_DETAIL_TRAIN(18, "routeDetailTrain"),
    ROUT_DETAIL_BUS(19, "routeDetailBus"),
    INTERNATIONAL_FLIGHT_LEG_DETAIL(20, "internationalFlightLegDetail"),
    HOTEL_ROOM_DETAIL(21, "hotelRoomDetail"),
    UNKNOWN(22, "")
}
