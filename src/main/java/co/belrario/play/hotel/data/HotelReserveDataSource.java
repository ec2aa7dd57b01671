package co.belrario.play.hotel.data;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.paging.PagedList;

import ir.jalvetix.room.entity.RoomInfo;

/** A hotel reservation's rooms as their list pages them, and the message of its last load. */
public class HotelReserveDataSource {

    private final MutableLiveData<PagedList<RoomInfo>> rooms = new MutableLiveData<>();
    private final MutableLiveData<String> statusMessage = new MutableLiveData<>();

    public LiveData<PagedList<RoomInfo>> getRooms() {
        return rooms;
    }

    public LiveData<String> getStatusMessage() {
        return statusMessage;
    }
}
