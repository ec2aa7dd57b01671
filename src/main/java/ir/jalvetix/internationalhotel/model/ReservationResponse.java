package ir.jalvetix.internationalhotel.model;

import ir.jalvetix.helper.retrofit.model.BaseModel;

/** The server's answer to an international hotel booking. */
public class ReservationResponse extends BaseModel {
}
