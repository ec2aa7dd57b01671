package ir.jalvetix.internationalhotel.listener;

import ir.jalvetix.internationalhotel.model.HotelRoom;

/** Told when a room's guests (and its master guest) have been chosen. */
public interface RoomSelectionListener {

    void onRoomSelected(HotelRoom room);
}
