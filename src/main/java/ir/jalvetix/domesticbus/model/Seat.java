package ir.jalvetix.domesticbus.model;

import com.google.gson.annotations.SerializedName;

/**
 * One seat of a bus's seat map: its place (1-based row and column), number and status (a
 * SeatStatus name).
 */
public class Seat {

    @SerializedName("row")
    private int row;
    @SerializedName("column")
    private int column;
    @SerializedName("number")
    private int seatNumber;
    @SerializedName("status")
    private String status;

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getSeatNumber() {
        return seatNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
