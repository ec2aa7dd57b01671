/*
 * Builds the room list for a hotel detail screen from the HotelDetailActivity that hosts it.
 * onCreateView reads the rooms from that activity's hotelDetail and flattens them through
 * computeNumberOfRooms into customizeRoomsList. It then hands that same list to RoomAdapter for a
 * vertical RecyclerView. Rooms with availability come first, ordered by ascending price, and the
 * list ends with a null entry.
 */
package ir.jalvetix.hotel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.jalvetix.R;
import ir.jalvetix.hotel.activity.HotelDetailActivity;
import ir.jalvetix.hotel.adapter.RoomAdapter;
import ir.jalvetix.hotel.model.CustomizeRoom;
import ir.jalvetix.helper.retrofit.model.hotel.HotelDetailResponse;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class HotelDetailRoomFragment extends Fragment {

    //View
    private RecyclerView mRv;

    //Vars
    private List<CustomizeRoom> customizeRoomsList = new LinkedList<>();
    private RoomAdapter roomAdapter;
    /**
     * Scratch holder. Each row gets a fresh instance before it is filled and added, so list
     * entries are never shared objects.
     */
    private CustomizeRoom customizeRoom = new CustomizeRoom();

    public HotelDetailRoomFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_hotel_detail_room, container, false);
        mRv = v.findViewById(R.id.room_rv);

        // The fragment instance and this list can outlive its view, and onCreateView can run
        // again. Without clearing, every recreation would append a second copy of all rooms.
        customizeRoomsList.clear();
        // The host must be a HotelDetailActivity whose hotelDetail is already loaded, or this cast
        // or chained call fails.
        computeNumberOfRooms(((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getRooms());

        // The adapter also gets this fragment and the host activity alongside the list.
        roomAdapter = new RoomAdapter(getContext(), getActivity(), this, customizeRoomsList);

        mRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRv.setHasFixedSize(true);
        mRv.setAdapter(roomAdapter);

        return v;
    }

    /**
     * Produces one row per room service, copying the room's id, name, capacity and description
     * into each row. A room with no services still gets one row with zero prices, a null service
     * id and no availability. Example: a room with 2 services and a room with none give 3 rows,
     * then the sort, then a trailing null, so 4 elements.
     */
    public void computeNumberOfRooms(List<HotelDetailResponse.Room> rooms) {
        for (int j = 0; j < rooms.size(); j++) {
            if (rooms.get(j).getRoomServices().size() != 0) {
                for (int g = 0; g < rooms.get(j).getRoomServices().size(); g++) {
                    // Service prices arrive as boxed numbers and are read with intValue() before
                    // being stored.
                    customizeRoom = new CustomizeRoom();
                    customizeRoom.setRoomId(rooms.get(j).getRoomId());
                    customizeRoom.setRoomName(rooms.get(j).getRoomName());
                    customizeRoom.setCapacity(rooms.get(j).getCapacity());
                    customizeRoom.setExtraCapacity(rooms.get(j).getRoomServices().get(g).getExtraCapacity());
                    customizeRoom.setDescription(rooms.get(j).getDescription());
                    customizeRoom.setRoomServiceId(rooms.get(j).getRoomServices().get(g).getRoomServiceId());
                    customizeRoom.setJabamaPrice(rooms.get(j).getRoomServices().get(g).getJabamaPrice().intValue());
                    customizeRoom.setDiscountPercentage(rooms.get(j).getRoomServices().get(g).getDiscountPercentage());
                    customizeRoom.setJabamaMinPriceInPeriod(rooms.get(j).getRoomServices().get(g).getJabamaMinPriceInPeriod().intValue());
                    customizeRoom.setBoardPrice(rooms.get(j).getRoomServices().get(g).getBoardPrice().intValue());
                    customizeRoom.setCertainAvailability(rooms.get(j).getRoomServices().get(g).getCertainAvailability());
                    customizeRoom.setPricePerDays(rooms.get(j).getRoomServices().get(g).getPricePerDays());
                    customizeRoom.setRoomSserviceNames(rooms.get(j).getRoomServices().get(g).getRoomServiceNames());
                    customizeRoom.setHasAnyAvailability(rooms.get(j).getRoomServices().get(g).getHasAnyAvailability());
                    customizeRoomsList.add(customizeRoom);
                }
            } else {
                // Zero prices and false availability let this placeholder row through the sort
                // comparator, which places it after every available room.
                customizeRoom = new CustomizeRoom();
                customizeRoom.setRoomId(rooms.get(j).getRoomId());
                customizeRoom.setRoomName(rooms.get(j).getRoomName());
                customizeRoom.setCapacity(rooms.get(j).getCapacity());
                customizeRoom.setExtraCapacity(0);
                customizeRoom.setDescription(rooms.get(j).getDescription());
                customizeRoom.setRoomServiceId(null);
                customizeRoom.setJabamaPrice((long) 0);
                customizeRoom.setDiscountPercentage(0);
                customizeRoom.setJabamaMinPriceInPeriod((long) 0);
                customizeRoom.setBoardPrice((long) 0);
                customizeRoom.setHasAnyAvailability(false);
                customizeRoomsList.add(customizeRoom);
                customizeRoom.setPricePerDays(null);
            }
        }
        // An order of 1 sorts available rooms by ascending price; -1 would reverse that.
        sortAvailibitity(1);
        // The null is appended after sorting, so it always stays last and never reaches the
        // comparator.
        customizeRoomsList.add(null);
    }

    private void sortAvailibitity(final int order) {
        for (int j = 0; j < customizeRoomsList.size(); j++) {
            Collections.sort(customizeRoomsList, new Comparator<CustomizeRoom>() {
                @Override
                public int compare(CustomizeRoom o1, CustomizeRoom o2) {
                    // When both rooms are available, they are ordered by price multiplied by
                    // order. Otherwise the Boolean comparison is negated so true sorts before
                    // false. Example: o1 available and o2 not gives true.compareTo(false) = 1,
                    // times -1 = -1, so o1 comes first. Two unavailable rooms compare equal and
                    // keep their order, because Collections.sort is stable.
                    return o1.getHasAnyAvailability()
                            && o2.getHasAnyAvailability() ?
                            order * Float.valueOf(o1.getJabamaPrice()).compareTo(Float.valueOf(o2.getJabamaPrice()))
                            : o1.getHasAnyAvailability().compareTo(o2.getHasAnyAvailability()) * -1;
                }
            });
        }
    }
}
