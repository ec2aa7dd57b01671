/*
 * Exposes the paged room list and a status message drawn from one HotelReserveDataSource created
 * with the view model, so both LiveData streams share a single source and outlive configuration
 * changes.
 */
package co.belrario.play.hotel.viewmodel;

import android.arch.paging.PagedList;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import co.belrario.play.hotel.data.HotelReserveDataSource;
import ir.jalvetix.room.entity.RoomInfo;

public class HotelReserveViewModel extends ViewModel {

    private HotelReserveDataSource hotelRepository = new HotelReserveDataSource();
    private final LiveData<String> statusMessage = hotelRepository.getStatusMessage();


    public LiveData<PagedList<RoomInfo>> getRooms() {
        return hotelRepository.getRooms();
    }

    public LiveData<String> getStatusMessage() {
        return statusMessage;
    }
}
