package ir.jalvetix.domesticbus.enums;

/**
 * A bus seat's status as the seat map names it; Blank marks a cell of the grid with no seat.
 */
public enum SeatStatus {
    Blank,
    Available,
    Reserved
}
