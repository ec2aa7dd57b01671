package ir.jalvetix.hotel.fragment;

import android.support.v4.app.Fragment;

import ir.jalvetix.hotel.model.AutoCompleteHotel;
import ir.jalvetix.hotel.model.HotelDetail;

public class BaseFragment extends Fragment {

    public static String exitDate;
    public static String inDate;
    public static HotelDetail hotelDetail;
    public static AutoCompleteHotel.ViewModel selectedAutoCompleteViewModel;
}
