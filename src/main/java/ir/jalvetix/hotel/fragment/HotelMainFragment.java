/*
 * Drives the hotel search form, which has a destination field and a date-range field. Tapping the
 * destination row opens SearchHotelFragment, which reports the choice back through
 * onCallbackSelectSearched. Tapping the date row opens CalendarDialog, which reports through
 * onCallbackCalendarDialog. That callback writes the dates into HotelSearchParams, AppConfig and
 * UiUtils and records the chosen years for reopening the dialog. search() validates both fields
 * and writes the chosen city into HotelSearchParams. It then opens HotelListActivity for a city or
 * HotelDetailActivity for a specific place. Text watchers on both fields toggle floating labels,
 * icon alpha and error markers as values arrive.
 */
package ir.jalvetix.hotel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.global.interfaces.ICallbackCalendarDialog;
import ir.jalvetix.helper.retrofit.model.hotel.CitySearchResponse;
import ir.jalvetix.hotel.activity.HotelDetailActivity;
import ir.jalvetix.hotel.activity.HotelListActivity;
import ir.jalvetix.hotel.interfaces.ICallbackSelectSearched;
import ir.jalvetix.hotel.model.AutoCompleteHotel;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.CalendarDialog;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;

public class HotelMainFragment extends BaseFragment implements View.OnClickListener, ICallbackCalendarDialog, ICallbackSelectSearched {

    /**
     * These four year fields start at 0 and are passed to CalendarDialog each time it opens. Only
     * the pair matching the calendar type of the latest selection is updated.
     */
    public int DepartureCurrentYear = 0;
    public int ReturnCurrentYear = 0;
    public int DepartureCurrentYearGregorian = 0;
    public int ReturnCurrentYearGregorian = 0;
    /**
     * Holds start and end joined by "-", or null before any date is picked. It is passed back to
     * CalendarDialog and parsed for the years.
     */
    public String mStartDateString;
    private TextView tvTopToPlace, tvTopInDate, tvToPlace, tvInDate;
    private RelativeLayout relativeToPlace, relativeInDate;
    private ImageView iconToPlace, iconInDate, iconToPlaceError, iconInDateError;
    private TextView tvToPlaceError, tvInDateError;
    private String ConvertedDateToPersian;
    private boolean isGregorian = false;
    private NumberUtil numberUtil;
    /**
     * Null until the user picks a result in SearchHotelFragment; search() relies on it being set.
     */
    private AutoCompleteHotel.ViewModel autoCompleteViewModel;

    public HotelMainFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_main_hotel, container, false);

        bindView(v);
        numberUtil = new NumberUtil(getActivity());
        setClickListener();
        setTextChange();

        // This view opens HotelListActivity directly, without validation and without touching
        // HotelSearchParams.
        v.findViewById(R.id.sssss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), HotelListActivity.class));
            }
        });

        return v;
    }

    private void setTextChange() {
        setTextChangeListener(tvToPlace);
        setTextChangeListener(tvInDate);
    }

    private void setClickListener() {
        relativeInDate.setOnClickListener(this);
        relativeToPlace.setOnClickListener(this);
    }

    /**
     * validateInput passing implies tvToPlace is non-empty. In this class that text is set only in
     * onCallbackSelectSearched, so autoCompleteViewModel is non-null here.
     */
    public void search() {
        if (validateInput()) {
            selectedAutoCompleteViewModel = autoCompleteViewModel;
            // A fresh CityResult replaces any earlier one, and only its title is set, from the
            // city name.
            HotelSearchParams.city = new CitySearchResponse.CityResult();
            HotelSearchParams.city.setTitle(autoCompleteViewModel.getCityName());
            // A null place key means a city was chosen, so the list screen opens. Otherwise the
            // place's keys, names and stars are sent as extras to the detail screen.
            if (autoCompleteViewModel.getPlaceKey() == null) {
                startActivity(new Intent(getActivity(), HotelListActivity.class));
            } else {
                Intent intent = new Intent(getContext(), HotelDetailActivity.class);
                intent.putExtra("categorykey", autoCompleteViewModel.getPlaceCategoryKey());
                intent.putExtra("placekey", autoCompleteViewModel.getPlaceKey());
                intent.putExtra("placename", autoCompleteViewModel.getPlaceName());
                intent.putExtra("placecategoryname", autoCompleteViewModel.getPlaceCategoryName());
                intent.putExtra("HotelStar", autoCompleteViewModel.getStars());
                startActivity(intent);
            }
        }
    }

    /**
     * One watcher implementation serves both fields and dispatches on the watched view's id.
     */
    private void setTextChangeListener(final TextView textView) {

        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                switch (textView.getId()) {
                    case R.id.to_place_tv:
                        // Empty hides the floating label and dims the icon to 0.38 alpha.
                        // Non-empty clears that field's error, shows the label and raises the icon
                        // to 0.54.
                        if (tvToPlace.getText().toString().equals("")) {
                            tvTopToPlace.setVisibility(View.GONE);
                            iconToPlace.setAlpha(0.38f);
                        } else {
                            iconToPlaceError.setVisibility(View.GONE);
                            tvToPlaceError.setVisibility(View.GONE);
                            tvTopToPlace.setVisibility(View.VISIBLE);
                            iconToPlace.setAlpha(0.54f);
                        }
                        break;
                    case R.id.in_date_tv:
                        if (tvInDate.getText().toString().equals("")) {
                            tvTopInDate.setVisibility(View.GONE);
                            iconInDate.setAlpha(0.38f);
                        } else {
                            iconInDateError.setVisibility(View.GONE);
                            tvInDateError.setVisibility(View.GONE);
                            tvTopInDate.setVisibility(View.VISIBLE);
                            iconInDate.setAlpha(0.54f);
                        }
                        break;
                }
            }
        });
    }

    private void bindView(View v) {
        tvTopToPlace = v.findViewById(R.id.tvTopToPlace);
        tvTopInDate = v.findViewById(R.id.tvTopInDate);
        iconToPlace = v.findViewById(R.id.to_place_icon);
        iconInDate = v.findViewById(R.id.in_date_icon);
        tvToPlace = v.findViewById(R.id.to_place_tv);
        tvInDate = v.findViewById(R.id.in_date_tv);
        relativeToPlace = v.findViewById(R.id.to_place_ly);
        relativeInDate = v.findViewById(R.id.in_date_ly);
        iconToPlaceError = v.findViewById(R.id.to_place_error_icon);
        iconInDateError = v.findViewById(R.id.in_date_error_icon);
        tvToPlaceError = v.findViewById(R.id.to_place_error);
        tvInDateError = v.findViewById(R.id.in_date_error);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.to_place_ly:
                initialSearchHotelFragment();
                break;
            case R.id.in_date_ly:
                // A new dialog is built on every tap, seeded with the stored years and the last
                // range string, with this fragment as listener.
                CalendarDialog calendarDialog = new CalendarDialog();
                calendarDialog.setListener(this);
                calendarDialog.Calendar(getActivity(), getContext(), DepartureCurrentYear, ReturnCurrentYear, DepartureCurrentYearGregorian, ReturnCurrentYearGregorian, mStartDateString, true, "Hotel");
                break;
        }
    }

    /**
     * Replaces the SecondFragment container and adds the change to the back stack, so pressing
     * back returns to this form. The picker reports to this fragment through setListener.
     */
    private void initialSearchHotelFragment() {
        SearchHotelFragment searchHotelFragment = new SearchHotelFragment();
        searchHotelFragment.setListener(this);

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
        transaction.replace(R.id.SecondFragment, searchHotelFragment, searchHotelFragment.toString());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Both fields are always checked, so both error markers can appear together. Every marker is
     * hidden first, so an earlier failure does not linger.
     */
    private boolean validateInput() {
        boolean flag = true;

        tvToPlaceError.setVisibility(View.GONE);
        iconToPlaceError.setVisibility(View.GONE);
        tvInDateError.setVisibility(View.GONE);
        iconInDateError.setVisibility(View.GONE);

        if (tvToPlace.getText().toString().trim().equals("")) {
            tvToPlaceError.setVisibility(View.VISIBLE);
            iconToPlaceError.setVisibility(View.VISIBLE);
            flag = false;
        } else {
            tvToPlaceError.setVisibility(View.GONE);
            iconToPlaceError.setVisibility(View.GONE);
        }

        if (tvInDate.getText().toString().trim().equals("")) {
            tvInDateError.setVisibility(View.VISIBLE);
            iconInDateError.setVisibility(View.VISIBLE);
            flag = false;
        } else {
            tvInDateError.setVisibility(View.GONE);
            iconInDateError.setVisibility(View.GONE);
        }

        return flag;
    }

    @Override
    public void onCallbackSelectSearched(AutoCompleteHotel.ViewModel viewModel) {
        autoCompleteViewModel = viewModel;
        // A city-level result shows the city name; a place result shows the place name.
        tvToPlace.setText(viewModel.getPlaceKey() == null ? viewModel.getCityName() : viewModel.getPlaceName());
    }

    @Override
    public void onCallbackCalendarDialog(String Year, String stratDate, String endDate, boolean Gregorian) {
        tvInDate.setText(Year);
        // For a start Y1/M1/D1 and end Y2/M2/D2 this becomes "Y1/M1/D1-Y2/M2/D2", the form the
        // year parsing below splits.
        mStartDateString = stratDate + "-" + endDate;

        // UiUtils keeps the dates exactly as the dialog returned them, without digit or calendar
        // conversion.
        UiUtils.selectedHotelInDate = stratDate;
        UiUtils.selectedHotelExitDate = endDate;

        isGregorian = Gregorian;
        // HotelSearchParams and AppConfig get Latin-digit dates: passed through as-is when
        // Gregorian, otherwise converted with UiUtils.getGregorianDate.
        if (Gregorian) {
            HotelSearchParams.checkIn = numberUtil.toLatinNumber(stratDate);
            HotelSearchParams.checkOut = numberUtil.toLatinNumber(endDate);
            AppConfig.hotelCheckIn = numberUtil.toLatinNumber(stratDate);
            AppConfig.hotelCheckOut = numberUtil.toLatinNumber(endDate);
        } else {
            HotelSearchParams.checkIn = UiUtils.getGregorianDate(numberUtil.toLatinNumber(stratDate));
            HotelSearchParams.checkOut = UiUtils.getGregorianDate(numberUtil.toLatinNumber(endDate));
            AppConfig.hotelCheckIn = UiUtils.getGregorianDate(numberUtil.toLatinNumber(stratDate));
            AppConfig.hotelCheckOut = UiUtils.getGregorianDate(numberUtil.toLatinNumber(endDate));
        }

        if (Gregorian) {
            // Splitting on "/" gives Y1 as its first piece. Splitting on "-" gives "Y2/M2/D2" as
            // its second piece, whose first "/" piece is Y2.
            DepartureCurrentYearGregorian = Integer.parseInt(mStartDateString.split("/")[0]);
            ReturnCurrentYearGregorian = Integer.parseInt(mStartDateString.split("-")[1].split("/")[0]);
        } else {
            DepartureCurrentYear = Integer.parseInt(mStartDateString.split("/")[0]);
            ReturnCurrentYear = Integer.parseInt(mStartDateString.split("-")[1].split("/")[0]);
        }
    }
}
