package com.dalrorix.app.helper.retrofit.model.internationalhotel;

/**
 * Parameters of a room contract reservation; a selected package keeps the room option it was built from.
 */
public class RoomContractReserveParams {

    public static class RoomOption {
    }
}
