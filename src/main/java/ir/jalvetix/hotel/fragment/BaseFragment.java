/*
 * Static fields shared by every instance of this class and its subclasses: stay dates, a hotel
 * detail response and the chosen autocomplete entry.
 */
package ir.jalvetix.hotel.fragment;

import android.support.v4.app.Fragment;

import ir.jalvetix.hotel.model.AutoCompleteHotel;
import ir.jalvetix.helper.retrofit.model.hotel.HotelDetailResponse;

public class BaseFragment extends Fragment {

    public static String exitDate;
    public static String inDate;
    public static HotelDetailResponse hotelDetail;
    public static AutoCompleteHotel.ViewModel selectedAutoCompleteViewModel;
}
