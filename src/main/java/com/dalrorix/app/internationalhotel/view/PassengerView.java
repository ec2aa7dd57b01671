package com.dalrorix.app.internationalhotel.view;

import com.dalrorix.app.internationalhotel.model.RoomPax;

/** The passengers screen of an international hotel booking, told when a room's guests are picked. */
public interface PassengerView {

    void onRoomPaxUpdated(RoomPax roomPax);
}
