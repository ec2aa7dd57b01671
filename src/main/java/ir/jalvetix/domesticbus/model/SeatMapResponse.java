package ir.jalvetix.domesticbus.model;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;

import java.util.List;

/**
 * The seat map of a bus: its seats, each placed by row and column.
 */
public class SeatMapResponse extends BaseModel {

    @SerializedName("result")
    private List<Seat> seats;

    public List<Seat> getSeats() {
        return seats;
    }
}
