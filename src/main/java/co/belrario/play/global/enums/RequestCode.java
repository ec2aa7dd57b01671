/*
 * Integer codes in the 2000 to 2027 range, one per request kind and read through getValue; 2002 is
 * not assigned.
 */
package co.belrario.play.global.enums;

public enum RequestCode {
    /**
     * Unknown is declared first but holds 2026, so values are not in declaration order and
     * ordinal() cannot replace getValue().
     */
    Unknown(2026),
    Credit(2000),
    PayByAccount(2001),
    ReadContact(2003),
    Login(2004),
    Register(2005),
    DomesticBusSelectDestination(2006),
    DomesticBusSelectOrigin(2007),
    DomesticTrainSelectDestination(2008),
    DomesticTrainSelectOrigin(2009),
    DomesticFlightSelectDestination(2010),
    DomesticFlightSelectOrigin(2011),
    DomesticHotelSelectDestination(2012),
    DomesticHotelSelectOrigin(2013),
    InternationalFlightSelectDestination(2014),
    InternationalFlightSelectOrigin(2015),
    InternationalHotelSelectDestination(2016),
    InternationalHotelSelectOrigin(2017),
    GetDomesticFlightAvailable(2018),
    GetDomesticTrainAvailable(2019),
    GetInternationalFlightAvailable(2020),
    GetDomesticBusAvailable(2021),
    DomesticFlightComeFromTrain(2022),
    PaymentStatus(2023),
    OpenTicketList(2024),
    GetOrderStatus(2025),
    /**
     * All codes are distinct, and the highest one in use is 2027.
     */
    GetInternationalHotelAvailable(2027);

    private int value;

    RequestCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
