/*
 * Drives a domestic flight search form: origin and destination are picked in a separate
 * city-search screen, and the date or date range in a calendar dialog. The picks flow back through
 * static fields, the shared search session and the calendar callback. onResume pulls the session's
 * origin and destination into the form, and search() validates the three fields.
 * InitialFlightListActivity then converts the dates, stores the request in shared preferences and
 * global UI state, fills the session request and opens the flight list. The swap button animates
 * both city rows and exchanges the cities once the destination row has faded out.
 */
package ir.jalvetix.nationalflight.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import ir.jalvetix.R;
import ir.jalvetix.global.callback.ActivityListener;
import ir.jalvetix.global.interfaces.ICallbackCalendarDialog;
import ir.jalvetix.internationalflight.activity.InternationalFlightListActivity;
import ir.jalvetix.nationalflight.activity.FlightListActivity;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.activity.SearchCityActivity;
import ir.jalvetix.nationalflight.model.DomesticFlightSearchRequestModel;
import ir.jalvetix.nationalflight.model.ResponseCity;
import ir.jalvetix.nationalflight.model.SearchFlightRequest;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.CalendarDialog;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;
import ir.jalvetix.widget.IRANSansRadioButton;

public class NationalFlightMainFragment extends Fragment implements ICallbackCalendarDialog {
    /**
     * Domain codes of the chosen cities, static so they are shared by every instance of this
     * fragment; search() and onResume compare them to reject a trip whose origin equals its
     * destination.
     */
    public static String fromId;
    public static String toId;
    /**
     * Start empty rather than null, because onResume calls length() on them and setDefualts writes
     * them into the city text views.
     */
    public static String fromName = "";
    public static String toName = "";
    private final Gson gson = new Gson();
    private View view;
    private TextView mFromError;
    private TextView mToError;
    private ImageView mFromErrorIcon;
    private ImageView mToErrorIcon;
    private RelativeLayout mFrom;
    private RelativeLayout mTo;
    private TextView mFromCity;
    /**
     * Set by search() when any field fails validation, and reset at the start of each call so an
     * earlier failure does not block a later search.
     */
    private boolean mHasError;
    private NumberUtil numberUtil;
    public IRANSansRadioButton mOneside;
    public IRANSansRadioButton mTwoSide;
    private TextView mToCity;
    private SharedPreferences prefs;
    public TextView mStartDate;
    private TextView mStartDateError;
    private ImageView mStartDateErrorIcon;
    private TextView tvTopFrom;
    private TextView tvTopTo;
    private TextView tvTopDate;
    private ImageView iconFrom;
    private ImageView iconTo;
    private ImageView iconDate;
    /**
     * Last request built by InitialFlightListActivity; null until the first search gets past
     * validation.
     */
    public SearchFlightRequest searchFlight;
    private ImageView relativeChangeFlight;
    private RelativeLayout mStartDateLy;
    /**
     * Raw date chosen in the calendar: one date for one-way, or two joined by '-' for round trip,
     * each year first and split by '/'. Set to null when one-way is toggled, until a new date is
     * picked.
     */
    public String mStartDateString;
    private String ConvertedDateToPersian;
    /**
     * Last years picked in the calendar, kept separately per calendar system and handed back when
     * the dialog reopens; zero until a date of that kind has been chosen.
     */
    public int DepartureCurrentYear = 0;
    public int ReturnCurrentYear = 0;
    public int DepartureCurrentYearGregorian = 0;
    public int ReturnCurrentYearGregorian = 0;

    private ActivityListener callback;

    public NationalFlightMainFragment() {
        super();
    }

    /** The home screen, which checks the location settings for this page. */
    public void setCallback(ActivityListener callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater layout, ViewGroup container, Bundle savedInstanceState) {
        // Every view is looked up once here; the listeners below, search() and onResume all use
        // these fields, so they must be set before any click or text change arrives.
        view = layout.inflate(R.layout.fragment_national_flight_main, container, false);
        // Private preferences hold the trip type, dates, serialised requests and the recent-city
        // history written by InitialFlightListActivity and setRecentHistory.
        prefs = getContext().getSharedPreferences("jalvetix.ir",
                Context.MODE_PRIVATE);
        tvTopTo = (TextView) view.findViewById(R.id.tvTopTo);
        tvTopFrom = (TextView) view.findViewById(R.id.tvTopFrom);
        tvTopDate = (TextView) view.findViewById(R.id.tvTopDate);
        iconFrom = (ImageView) view.findViewById(R.id.from_icon);
        iconTo = (ImageView) view.findViewById(R.id.to_icon);
        iconDate = (ImageView) view.findViewById(R.id.start_date_icon);
        mFromCity = (TextView) view.findViewById(R.id.from);
        relativeChangeFlight = (ImageView) view.findViewById(R.id.relativeChangeFlight);
        mFrom = (RelativeLayout) view.findViewById(R.id.from_ly);
        mFromError = (TextView) view.findViewById(R.id.from_error);
        mFromErrorIcon = (ImageView) view.findViewById(R.id.from_error_icon);
        mOneside = (IRANSansRadioButton) view.findViewById(R.id.radioButtonOneWay);
        mTwoSide = (IRANSansRadioButton) view.findViewById(R.id.radioButtonTwoWay);
        mToCity = (TextView) view.findViewById(R.id.to);
        mTo = (RelativeLayout) view.findViewById(R.id.to_ly);
        mToError = (TextView) view.findViewById(R.id.to_error);
        mToErrorIcon = (ImageView) view.findViewById(R.id.to_error_icon);
        mStartDate = (TextView) view.findViewById(R.id.start_date);

        mStartDateLy = (RelativeLayout) view.findViewById(R.id.start_date_ly);
        mStartDateError = (TextView) view.findViewById(R.id.start_date_error);
        mStartDateErrorIcon = (ImageView) view.findViewById(R.id.start_date_error_icon);
        numberUtil = new NumberUtil(getContext());
        // Keeps the two trip-type buttons opposite and swaps the date hint and label between the
        // single-date and date-range wording. The picked date is cleared because its format, one
        // date or a range, depends on the trip type.
        mOneside.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mOneside.setChecked(isChecked);
                mTwoSide.setChecked(!isChecked);
                if (!isChecked) {
                    mStartDate.setHint("تاریخ رفت - تاریخ برگشت");
                    tvTopDate.setText("تاریخ رفت - تاریخ برگشت");
                } else {

                    mStartDate.setHint("تاریخ رفت");
                    tvTopDate.setText("تاریخ رفت");

                }
                mStartDateString = null;
                mStartDate.setText("");
            }

        });

        // Mirrors the one-way listener so checking either button unchecks the other; unchecking
        // one-way here fires the one-way listener, which resets the date.
        mTwoSide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                mTwoSide.setChecked(isChecked);
                mOneside.setChecked(!isChecked);
            }

        });

        mFrom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The city screen opens when there is network or the main activity already holds a
                // city response; with neither, a snackbar offers a shortcut to Wi-Fi settings.
                if (!UiUtils.isNetworkOn(getContext()) && MainActivity.mResponseCity == null) {
                    Snackbar snackbar =
                            Snackbar.make(view.findViewById(R.id.main_frag), getString(R.string.NonetMessage),
                                    Snackbar.LENGTH_LONG).setAction(getString(R.string.setting), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                }
                            });
                    snackbar.setActionTextColor(
                            getResources().getColor(R.color.primary));
                    snackbar.show();
                } else {
                    Intent _from =
                            new Intent(getActivity(), SearchCityActivity.class);
                    // The 'from' flag tells the city screen this pick is the origin; the
                    // destination handler sends 'to' instead.
                    _from.putExtra("from", true);
                    _from.putExtra("TransportationType", "NationalFlight");
                    _from.putExtra("isFilter", false);
                    startActivity(_from);
                }
            }

        });
        mTo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Same check as the origin row, read through the accessor instead of the field.
                if (!UiUtils.isNetworkOn(getContext()) && MainActivity.getResponseCity() == null) {
                    Snackbar snackbar =
                            Snackbar.make(view.findViewById(R.id.main_frag), getString(R.string.NonetMessage),
                                    Snackbar.LENGTH_LONG).setAction(getString(R.string.setting), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                }
                            });
                    snackbar.setActionTextColor(
                            getResources().getColor(R.color.primary));
                    snackbar.show();
                } else {
                    Intent _from =
                            new Intent(getActivity(), SearchCityActivity.class);
                    _from.putExtra("to", true);
                    _from.putExtra("TransportationType", "NationalFlight");
                    _from.putExtra("isFilter", false);
                    startActivity(_from);
                }
            }
        });

        // Both rows fade out and back in together; the actual exchange of cities happens inside
        // the animation.
        relativeChangeFlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fadeoutAndFadein(mTo);
                fadeoutAndFadein(mFrom);
            }
        });

        mStartDateLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The dialog gets the last picked years and raw date so it can reopen on them, and
                // asks for a range when round trip is checked; the choice comes back through
                // onCallbackCalendarDialog.
                CalendarDialog cd = new CalendarDialog();
                cd.setListener(NationalFlightMainFragment.this);
                cd.Calendar(getActivity(), getContext(), DepartureCurrentYear,
                        ReturnCurrentYear, DepartureCurrentYearGregorian, ReturnCurrentYearGregorian, mStartDateString, mTwoSide.isChecked(), "NationalFlight");
            }
        });


        // Each of the three fields refreshes its floating label and icon tint through changeView
        // whenever its text changes, including text set in code.
        mFromCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeView();
            }
        });


        mToCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeView();
            }
        });

        mStartDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeView();
            }
        });

        // This tap opens the international flight list directly, without the search form's
        // validation.
        view.findViewById(R.id.click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), InternationalFlightListActivity.class));
            }
        });
        return view;
    }

    /**
     * Validates origin, destination and date, showing an error under each failing field and hiding
     * it under each valid one, so all problems show at once. Only with no error does it go on to
     * InitialFlightListActivity. Without network nothing is validated, and a snackbar links to
     * Wi-Fi settings.
     */
    public void search() {
        if (UiUtils.isNetworkOn(getContext())) {

            mHasError = false;
            if (mFromCity.getText().toString().isEmpty()) {
                mFromError.setText(getString(R.string.fromcity_null_error));
                mFromError.setVisibility(View.VISIBLE);
                mFromErrorIcon.setVisibility(View.VISIBLE);
                mHasError = true;
            } else {
                mFromErrorIcon.setVisibility(View.GONE);
                mFromError.setVisibility(View.GONE);
            }

            if (mToCity.getText().toString().isEmpty()) {
                mToError.setText(getString(R.string.tocity_null_error));
                mToErrorIcon.setVisibility(View.VISIBLE);
                mToError.setVisibility(View.VISIBLE);
                mHasError = true;
            } else {
                // A non-empty destination still fails when both ends share a domain code, as after
                // picking the same city twice; TextUtils.equals also treats two null ids as equal.
                if (TextUtils.equals(fromId, toId)) {
                    mToErrorIcon.setVisibility(View.VISIBLE);
                    mToError.setVisibility(View.VISIBLE);
                    mToError.setText(getString(R.string.from_equal_to_error));
                    mHasError = true;
                } else {
                    mToErrorIcon.setVisibility(View.GONE);
                    mToError.setVisibility(View.GONE);
                }
            }

            if (mStartDate.getText().toString().isEmpty()) {
                mStartDateError.setText(getString(R.string.start_date_null_error));
                mStartDateErrorIcon.setVisibility(View.VISIBLE);
                mStartDateError.setVisibility(View.VISIBLE);
                mHasError = true;
            } else {
                mStartDateErrorIcon.setVisibility(View.GONE);
                mStartDateError.setVisibility(View.GONE);
            }

            if (mTwoSide.isChecked()) {

            }

            if (!mHasError) {
                InitialFlightListActivity();
            }
        } else {
            Snackbar snackbar =
                    Snackbar.make(view.findViewById(R.id.main_frag), getString(R.string.NonetMessage),
                            Snackbar.LENGTH_LONG).setAction(getString(R.string.setting), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                    });
            snackbar.setActionTextColor(getResources().getColor(R.color.primary
            ));
            snackbar.show();
        }
    }

    /**
     * Relies on search() having confirmed a date was picked, since mStartDateString is parsed
     * without a null check. For a range 'Y1/M/D-Y2/M/D', split('/')[0] yields Y1; if it is above
     * 2016, each half is converted and rejoined with '-', otherwise the string is used unchanged.
     */
    private void InitialFlightListActivity() {
        // Years above 2016 mean the selected date is Gregorian and must be converted
        if (Integer.valueOf(mStartDateString.split("/")[0]) > 2016) {
            if (mTwoSide.isChecked()) {
                ConvertedDateToPersian = UiUtils.getPersianDate(mStartDateString.split("-")[0]) + "-" + UiUtils.
                        getPersianDate(mStartDateString.split("-")[1]);
            } else {
                ConvertedDateToPersian = UiUtils.getPersianDate(mStartDateString.split("-")[0]);
            }
        } else
            ConvertedDateToPersian = mStartDateString;

        prefs.edit().putBoolean("TwoWays", mTwoSide.isChecked()).apply();
        // Origin then destination are pushed into the same three-slot history, so the destination
        // ends up as the most recent entry.
        setRecentHistory("first_history", "second_history", "third_history",
                mFromCity.getText().toString());
        setRecentHistory("first_history", "second_history", "third_history",
                mToCity.getText().toString());
        Intent i = new Intent(getActivity(), FlightListActivity.class);
        searchFlight = new SearchFlightRequest();
        searchFlight.setFromId(fromId);
        searchFlight.setFromName(mFromCity.getText().toString());
        searchFlight.setToId(toId);
        searchFlight.setToName(mToCity.getText().toString());
        // Dates are stored with Latin digits; for one-way ConvertedDateToPersian holds no '-', so
        // split('-')[0] is the whole date.
        searchFlight.setDateFrom(numberUtil.toLatinNumber(ConvertedDateToPersian.split("-")[0]));
        searchFlight.setIsReturn(false);
        if (mTwoSide.isChecked()) {
            // For a round trip the second half of the range becomes the return date in
            // preferences, global UI state and the request. The request is serialised only after
            // setDateTo, so the stored JSON includes the return date.
            prefs.edit().putString("flightEndDate", numberUtil.toLatinNumber(ConvertedDateToPersian.split("-")[1])).apply();
            UiUtils.selectedFlightEndDate = numberUtil.toLatinNumber(ConvertedDateToPersian.split("-")[1]);
            searchFlight.setDateTo(numberUtil.toLatinNumber(numberUtil.toLatinNumber(ConvertedDateToPersian.split("-")[1])));
            prefs.edit().putString("SearchFlight", gson.toJson(searchFlight)).putString("flightDate",
                    numberUtil.toLatinNumber(ConvertedDateToPersian.split("-")[0])).apply();
            UiUtils.selectedFlightDate = numberUtil.toLatinNumber(ConvertedDateToPersian.split("-")[0]);
        } else {
            prefs.edit().putString("SearchFlight", gson.toJson(searchFlight)).putString("flightDate",
                    numberUtil.toLatinNumber(ConvertedDateToPersian)).apply();
            UiUtils.selectedFlightDate = numberUtil.toLatinNumber(ConvertedDateToPersian);
        }
        // A second copy of the finished request goes under its own key; it is written after the
        // branches so it carries the return date when there is one.
        prefs.edit().putString("historySearchFlight", gson.toJson(searchFlight)).apply();
        // The flight list reads the search from the flight search request, its dates Gregorian.
        DomesticFlightSearchRequestModel request = SearchSession.getFlightSearchRequest();
        request.setTwoWay(mTwoSide.isChecked());
        // The session request gets Gregorian dates derived back from the Persian ones on
        // searchFlight; one-way trips get an empty return date.
        request.setDepartureDate(UiUtils.getGregorianDate(searchFlight.getDateFrom()));
        request.setReturnDate(mTwoSide.isChecked() ? UiUtils.getGregorianDate(searchFlight.getDateTo()) : "");
        startActivity(i);

    }

    /**
     * Each end is overwritten only when the session holds a city for it, otherwise the static
     * fields keep earlier picks. Both text views are refilled every time, which fires their text
     * watchers and changeView.
     */
    public void setDefualts() {
        // The city screen leaves its picks in the flight search request.
        ResponseCity.Result origin = SearchSession.getFlightSearchRequest().getOrigin(), destination = SearchSession.getFlightSearchRequest().getDestination();
        if (origin != null) {
            fromId = origin.getDomainCode();
            fromName = origin.getName();
        }
        if (destination != null) {
            toId = destination.getDomainCode();
            toName = destination.getName();
        }
        mFromCity.setText(fromName);
        mToCity.setText(toName);
    }

    @Override
    public void onResume() {
        super.onResume();
        setDefualts();
        if (fromName.length() > 0) {
            mFromError.setVisibility(View.GONE);
            mFromErrorIcon.setVisibility(View.GONE);
        }
        if (toName.length() > 0) {
            if (TextUtils.equals(fromId, toId)) {
                mToErrorIcon.setVisibility(View.VISIBLE);
                mToError.setVisibility(View.VISIBLE);
                mToError.setText(getString(R.string.from_equal_to_error));
            } else {
                mToError.setVisibility(View.GONE);
                mToErrorIcon.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Keeps up to three recent entries, newest first, under the three given keys. A value already
     * in any slot is ignored; otherwise existing entries shift down one slot and the new value
     * takes the first. Missing keys read as 'e', which the length check of at least 2 treats as an
     * empty slot.
     */
    public void setRecentHistory(String First_history, String second_history, String third_history,
                                 String history) {
        if (!prefs.getString(First_history, "e").equals(history) &&
                !prefs.getString(second_history, "e").equals(history) &&
                !prefs.getString(third_history, "e").equals(history)) {

            // Example: slots A, B, C with new value N become N, A, B, and C is dropped. commit()
            // writes synchronously, so the third slot is filled from the second before the second
            // is overwritten.
            if (prefs.getString(second_history, "e").length() >= 2) {
                prefs.edit().putString(third_history,
                        prefs.getString(second_history, "e")).commit();
                prefs.edit().putString(second_history,
                        prefs.getString(First_history, "e")).commit();
                prefs.edit().putString(First_history, history).commit();

            } else {
                // With only the first slot filled, A becomes N, A; with no slot filled, N simply
                // goes in first.
                if (prefs.getString(First_history, "e").length() >= 2) {
                    prefs.edit().putString(second_history,
                            prefs.getString(First_history, "e")).commit();
                    prefs.edit().putString(First_history, history).commit();
                } else {
                    prefs.edit().putString(First_history, history).commit();
                }

            }
        }
    }

    /**
     * Shows the small label above each field only when that field has text, and sets its icon
     * alpha to .54 when filled or .38 when empty.
     */
    private void changeView() {
        if (mFromCity.getText().toString().equals("")) {
            tvTopFrom.setVisibility(View.GONE);
            iconFrom.setAlpha((float) .38);
        } else {
            tvTopFrom.setVisibility(View.VISIBLE);
            iconFrom.setAlpha((float) .54);
        }

        if (mToCity.getText().toString().equals("")) {
            tvTopTo.setVisibility(View.GONE);
            iconTo.setAlpha((float) .38);
        } else {
            tvTopTo.setVisibility(View.VISIBLE);
            iconTo.setAlpha((float) .54);
        }

        if (mStartDate.getText().toString().equals("")) {
            tvTopDate.setVisibility(View.GONE);
            iconDate.setAlpha((float) .38);
        } else {
            tvTopDate.setVisibility(View.VISIBLE);
            iconDate.setAlpha((float) .54);
        }

        if (mTwoSide.isChecked()) {

        }

    }

    /**
     * Fades the view to 10% alpha over 500 ms and back to full over another 500 ms. The fade-in is
     * started from the fade-out's end listener, so the two never overlap.
     */
    private void fadeoutAndFadein(final View target) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", 1f, .1f);
        animator.setDuration(500);
        animator.setRepeatCount(0);
        final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(target, "alpha", .1f, 1.f);
        fadeIn.setDuration(500);
        animator.setRepeatCount(0);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                fadeIn.start();
                // Both rows run this animation, but only the destination row's end triggers the
                // swap. It therefore runs once per tap, at the faded point where the text change
                // is least visible.
                if (target.equals(mTo))
                    changeFlightText();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    /**
     * Swaps origin and destination in the text views, the static ids and names, and the session's
     * departure and arrival cities. The session's origin is saved first, because the departure
     * city is replaced with the destination before the arrival city is set.
     */
    private void changeFlightText() {
        String temp = mFromCity.getText().toString().trim();
        mFromCity.setText(mToCity.getText().toString().trim());
        mToCity.setText(temp);
        temp = fromId;
        fromId = toId;
        toId = temp;
        temp = fromName;
        fromName = toName;
        toName = temp;
        ResponseCity.Result origin = SearchSession.getFlightSearchRequest().getOrigin();
        SearchSession.setDepartureCity(SearchSession.getFlightSearchRequest().getDestination());
        SearchSession.setArrivalCity(origin);
    }

    @Override
    public void onCallbackCalendarDialog(String DateAsText, String fromDate, String toDate,
                                         boolean isGregorian1) {
        mStartDate.setText(DateAsText);
        if (mTwoSide.isChecked())
            mStartDateString = fromDate + "-" + toDate;
        else
            mStartDateString = fromDate;
        if (isGregorian1) {
            if (mTwoSide.isChecked()) {
                DepartureCurrentYearGregorian = Integer.parseInt(mStartDateString.split("/")[0]);
                ReturnCurrentYearGregorian = Integer.parseInt(mStartDateString.split("-")[1].split("/")[0]);
            } else {
                DepartureCurrentYearGregorian = Integer.parseInt(mStartDateString.split("/")[0]);
            }
        } else {
            if (mTwoSide.isChecked()) {
                DepartureCurrentYear = Integer.parseInt(mStartDateString.split("/")[0]);
                ReturnCurrentYear = Integer.parseInt(mStartDateString.split("-")[1].split("/")[0]);
            } else {
                DepartureCurrentYear = Integer.parseInt(mStartDateString.split("/")[0]);
            }
        }
    }
}
