package ir.jalvetix.hotel.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The hotel search's autocomplete reply: the cities and hotels whose names match the typed word.
 */
public class AutoCompleteHotel {

    @SerializedName("ViewModel")
    private List<ViewModel> viewModel;

    public List<ViewModel> getViewModel() {
        return viewModel;
    }

    /**
     * One match: a city (no place key) or a hotel.
     */
    public static class ViewModel extends AutoCompleteViewModel {
    }
}
