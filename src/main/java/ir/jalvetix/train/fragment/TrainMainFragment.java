/*
 * Drives a one-way train search form: the origin and destination are chosen on a separate city
 * screen, the departure date comes from a calendar dialog, and the passenger kind and count come
 * from a custom dialog. onResume copies city picks out of SearchSession into static fields and the
 * labels, and text watchers keep each floating title and icon opacity in step with whether its
 * field is filled. search() checks the network, then validates every field at once. Only when no
 * check fails does it build a SearchTrainRequest, record both city names in a three-slot recent
 * list, save the request as JSON, hand it to SearchSession and open the train list. The passenger
 * dialog shares one counter across all kinds, so once the count is above zero the other kinds stay
 * locked until it returns to zero.
 */
package ir.jalvetix.train.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import ir.jalvetix.R;
import ir.jalvetix.global.interfaces.ICallbackCalendarDialog;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.train.activity.SearchCityActivity;
import ir.jalvetix.train.activity.TrainListActivity;
import ir.jalvetix.train.enums.TrainPassengerKind;
import ir.jalvetix.train.model.SearchTrainRequest;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.CalendarDialog;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;

import static android.content.Context.MODE_PRIVATE;
import static android.graphics.Typeface.BOLD;

/**
 * Also acts as the calendar dialog's listener, so each picked date comes back through
 * onCallbackCalendarDialog on this fragment.
 */
public class TrainMainFragment extends Fragment implements ICallbackCalendarDialog {

    /**
     * Static handle to the most recently created passenger dialog. The confirm button dismisses
     * through it, which works because create() assigns it before show() lets any click happen.
     */
    public static AlertDialog alert;

    private TextView mTwoWaysTrain, mFromTrain, mToTrain, mDepartureDateTrain,
            mPassengerKind, mErrorFromTrain, mErrorToTrain, mErrorDepartureDatetrain, mErrorPassengerKind,
            mFromTrainTitle, mToTrainTitle, mDepartureDateTrainTitle, mPassengerKindTitle;

    private ImageView mErrorIconFrom, mErrorIconTo, mErrorIconDeparture, mErrorIconPassengerKind, mFromIcon,
            mToIcon, mDateIcon, mKindIcon, ChangeTrainDestination;

    private RelativeLayout mFrom, mTo, mDepartureDate, mKind;

    private AppCompatCheckBox mExclusiveCheckBox;
    private View view;
    /**
     * mHasError is reset at the start of each search and set by any failed field check.
     * isExclusive mirrors the checkbox and goes into the request as the exclusive-compartment
     * flag.
     */
    private boolean mHasError, isExclusive = false;

    // PassengerKind View
    private TextView mNormalPassenger, mMalePassenger, mFemalePassenger, mCarPassenger;
    private ImageView mIncNormal, mIncMale, mIncFemale, mIncCar, mDecNormal, mDecMale, mDecFemale, mDecCar;

    /**
     * One counter shared by all four passenger kinds; the kind it currently belongs to is
     * mTicketType. It is a field of the fragment, so it survives closing the dialog and reopening
     * shows the last count.
     */
    private int mNumberOfPassenger = 0;
    /**
     * Limit for normal, male and female counts; the car buttons pass mMaxNumberofTrainCarPassenger
     * instead, giving a car limit of 5.
     */
    private int mMaxNumberofTrainPassenger = 6;
    private int mMaxNumberofTrainCarPassenger = 5;

    /**
     * Set by every plus or minus tap before the count changes. While the count is above zero, only
     * the buttons of this kind stay enabled, so the kind cannot switch under a non-zero count.
     */
    private TrainPassengerKind mTicketType = TrainPassengerKind.Normal;

    private NumberUtil numberUtil;
    private SharedPreferences prefs;

    // variable for train list activity
    public static SearchTrainRequest searchTrainRequest;

    /**
     * Static, so the chosen cities outlive this fragment instance within the process. The names
     * start empty so the length checks in onResume work, while the ids start null until a city is
     * picked.
     */
    public static String fromNameTrain = "";
    public static String toNameTrain = "";
    public static String fromIdTrain;
    public static String toIdTrain;

    /**
     * Serializes the request into the saved-search preference.
     */
    private final Gson gson = new Gson();

    /**
     * Holds the calendar callback's second argument, year first and separated by "/". It is read
     * only after the date label is non-empty, and the callback sets both together.
     */
    public String mStartDateString;

    /**
     * Year values handed back to each new CalendarDialog. The callback updates only one of the two
     * departure fields, chosen by isGregorian, and nothing here writes the return pair, so both
     * return fields stay 0.
     */
    public int DepartureCurrentYear = 0;
    public int ReturnCurrentYear = 0;
    public int DepartureCurrentYearGregorian = 0;
    public int ReturnCurrentYearGregorian = 0;
    private String ConvertedDateToPersian;
    private UiUtils uiUtils;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Inflate first, then blindView to fill every widget field and prefs; only after that can
        // the listeners below be attached, since they call methods on those fields.
        view = inflater.inflate(R.layout.train_main_fragment, container, false);

        blindView();

        mFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // City picking is allowed offline when MainActivity already holds a city response;
                // otherwise a snackbar offers a shortcut to the Wi-Fi settings.
                if (UiUtils.isNetworkOn(getContext()) || MainActivity.mTrainResponseCity != null) {
                    Intent goto_SearchCityActivity = new Intent(getActivity(), SearchCityActivity.class);
                    // The "from" extra tells the city screen which end is being chosen. The pick
                    // comes back through SearchSession and is read in onResume.
                    goto_SearchCityActivity.putExtra("from", true);
                    goto_SearchCityActivity.putExtra("TransportationType", "Train");
                    goto_SearchCityActivity.putExtra("isFilter", false);

                    startActivity(goto_SearchCityActivity);

                } else {
                    Snackbar snackbar = Snackbar
                            .make(view.findViewById(R.id.relativeRootTrain), getString(R.string.NonetMessage),
                                    Snackbar.LENGTH_LONG)
                            .setAction(getString(R.string.setting), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    startActivity(wifiIntent);
                                }
                            });

                    snackbar.setActionTextColor(getResources().getColor(R.color.primary));
                    snackbar.show();
                }
            }
        });

        mTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same as the origin picker, but it checks for city data through
                // MainActivity.getResponseCity() and sends the "to" extra.
                if (UiUtils.isNetworkOn(getContext()) || MainActivity.getResponseCity() != null) {
                    Intent goto_SearchCityActivity = new Intent(getActivity(), SearchCityActivity.class);
                    goto_SearchCityActivity.putExtra("to", true);
                    goto_SearchCityActivity.putExtra("TransportationType", "Train");
                    goto_SearchCityActivity.putExtra("isFilter", false);

                    startActivity(goto_SearchCityActivity);
                } else {
                    Snackbar snackbar = Snackbar
                            .make(view.findViewById(R.id.relativeRootTrain), getString(R.string.NonetMessage),
                                    Snackbar.LENGTH_LONG)
                            .setAction(getString(R.string.setting), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    startActivity(wifiIntent);
                                }
                            });

                    snackbar.setActionTextColor(getResources().getColor(R.color.primary));
                    snackbar.show();
                }

            }
        });

        mDepartureDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, with this fragment as its listener. The
                // current year fields and the last date string are passed in, along with a flag
                // and a type string.
                CalendarDialog cd = new CalendarDialog();
                cd.setListener(TrainMainFragment.this);
                cd.Calendar(getActivity(), getContext(), DepartureCurrentYear,
                        ReturnCurrentYear, DepartureCurrentYearGregorian, ReturnCurrentYearGregorian, mStartDateString, false,"NationalFlight");

            }
        });

        mKind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initialKindPassengerDialog();
            }
        });


        mExclusiveCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Kept in a field and read only when the request is built, so toggling the box has
                // no other effect on the form.
                isExclusive = isChecked;
            }
        });

        // Both layouts fade out and back in, but the labels and ids are swapped only once, from
        // the end of mTo's fade-out (see fadeoutAndFadein).
        ChangeTrainDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fade out and fade in animation
                fadeoutAndFadein(mTo);
                fadeoutAndFadein(mFrom);
            }
        });

        // Each of the three watchers calls changeView, which re-evaluates all three fields rather
        // than only the one that changed.
        mFromTrain.addTextChangedListener(new TextWatcher() {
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

        mToTrain.addTextChangedListener(new TextWatcher() {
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

        mDepartureDateTrain.addTextChangedListener(new TextWatcher() {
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

        return view;
    }


    /**
     * Without a network it only shows the settings snackbar and does no validation. Otherwise
     * every check runs even after an earlier one fails, so all errors show together, and a passing
     * check hides its own error to clear one left by an earlier attempt.
     */
    public void search() {
        if (UiUtils.isNetworkOn(getContext())) {
            // Reset on each call so a failure from an earlier attempt cannot block this one.
            mHasError = false;
            if (mFromTrain.getText().toString().isEmpty()) {
                mErrorFromTrain.setText(getString(R.string.fromcity_null_error));
                mErrorFromTrain.setVisibility(View.VISIBLE);
                mErrorIconFrom.setVisibility(View.VISIBLE);
                mHasError = true;
            } else {
                mErrorIconFrom.setVisibility(View.GONE);
                mErrorFromTrain.setVisibility(View.GONE);
            }

            if (mToTrain.getText().toString().isEmpty()) {
                mErrorToTrain.setText(getString(R.string.tocity_null_error));
                mErrorIconTo.setVisibility(View.VISIBLE);
                mErrorToTrain.setVisibility(View.VISIBLE);
                mHasError = true;
            } else if (TextUtils.equals(fromIdTrain, toIdTrain)) {
                mErrorIconTo.setVisibility(View.VISIBLE);
                mErrorToTrain.setVisibility(View.VISIBLE);
                mErrorToTrain.setText(getString(R.string.from_equal_to_error));
                mHasError = true;
            } else {
                mErrorIconTo.setVisibility(View.GONE);
                mErrorToTrain.setVisibility(View.GONE);
            }

            if (mDepartureDateTrain.getText().toString().isEmpty()) {
                mErrorDepartureDatetrain.setText(getString(R.string.start_date_null_error));
                mErrorIconDeparture.setVisibility(View.VISIBLE);
                mErrorDepartureDatetrain.setVisibility(View.VISIBLE);
                mHasError = true;
            } else {
                mErrorIconDeparture.setVisibility(View.GONE);
                mErrorDepartureDatetrain.setVisibility(View.GONE);
            }

            // This label is empty when the passenger dialog was never confirmed or was confirmed
            // with a count of zero.
            if (mPassengerKind.getText().toString().isEmpty()) {
                mErrorPassengerKind.setText(getString(R.string.passenger_kind_train_null_error));
                mErrorIconPassengerKind.setVisibility(View.VISIBLE);
                mErrorPassengerKind.setVisibility(View.VISIBLE);
                mHasError = true;
            } else {
                mErrorIconPassengerKind.setVisibility(View.GONE);
                mErrorPassengerKind.setVisibility(View.GONE);
            }

            // Only a fully valid form builds the request, so InitialTrainListActivity can assume
            // mStartDateString and both ids were set by earlier picks.
            if (!mHasError) {
                // initial TrainListActivity
                InitialTrainListActivity();
            }
        } else {
            Snackbar snackbar = Snackbar
                    .make(view.findViewById(R.id.relativeRootTrain), getString(R.string.NonetMessage),
                            Snackbar.LENGTH_LONG)
                    .setAction(getString(R.string.setting), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(wifiIntent);
                        }
                    });

            snackbar.setActionTextColor(getResources().getColor(R.color.primary));
            snackbar.show();
        }
    }


    /**
     * Looks up every form widget in the inflated view, formats the two-line tab label and creates
     * the helpers. It must run before any listener or search, and it depends on view having been
     * inflated.
     */
    private void blindView() {
        mTwoWaysTrain = (TextView) view.findViewById(R.id.two_ways_train_text);
        mFromTrain = (TextView) view.findViewById(R.id.from_train);
        mToTrain = (TextView) view.findViewById(R.id.to_train);
        mDepartureDateTrain = (TextView) view.findViewById(R.id.departure_date_train);
        mPassengerKind = (TextView) view.findViewById(R.id.passenger_kind_train);
        mErrorFromTrain = (TextView) view.findViewById(R.id.from_error);
        mErrorToTrain = (TextView) view.findViewById(R.id.to_error);
        mErrorDepartureDatetrain = (TextView) view.findViewById(R.id.departure_date_error_train);
        mErrorPassengerKind = (TextView) view.findViewById(R.id.passenger_kind_error);

        mFromTrainTitle = (TextView) view.findViewById(R.id.tvTopFromTrain);
        mToTrainTitle = (TextView) view.findViewById(R.id.tvTopToTrain);
        mDepartureDateTrainTitle = (TextView) view.findViewById(R.id.tvTopDateTrain);
        mPassengerKindTitle = (TextView) view.findViewById(R.id.tvTopKind);

        mErrorIconFrom = (ImageView) view.findViewById(R.id.from_train_error_icon);
        mErrorIconTo = (ImageView) view.findViewById(R.id.to_train_error_icon);
        mErrorIconDeparture = (ImageView) view.findViewById(R.id.departure_date_train_error_icon);

        mFrom = (RelativeLayout) view.findViewById(R.id.from_train_layout);
        mTo = (RelativeLayout) view.findViewById(R.id.to_train_layout);
        mDepartureDate = (RelativeLayout) view.findViewById(R.id.departure_date_train_layout);
        mKind = (RelativeLayout) view.findViewById(R.id.passenger_kind_train_layout);
        mExclusiveCheckBox = (AppCompatCheckBox) view.findViewById(R.id.exclusive_checkbox);
        ChangeTrainDestination = (ImageView) view.findViewById(R.id.change_destination_train);
        mErrorIconPassengerKind = (ImageView) view.findViewById(R.id.passenger_kind_train_error_icon);
        mFromIcon = (ImageView) view.findViewById(R.id.from_train_icon);
        mToIcon = (ImageView) view.findViewById(R.id.to_train_icon);
        mDateIcon = (ImageView) view.findViewById(R.id.departure_date_train_icon);
        mKindIcon = (ImageView) view.findViewById(R.id.passenger_kind_train_icon);

        // Initial the material two ways train text for default train tab
        SpannableString spannableTwoyWaysTrain = new SpannableString("\u062f\u0648\u0637\u0631\u0641\u0647" + "\n" + "\u0628\u0647 \u0632\u0648\u062f\u06cc");
        // The string is six characters, a newline at index 6, then seven characters, 14 in all.
        // The first line (0 to 5) becomes bold at full size and the second line (7 to 13) is
        // shrunk to 70%.
        spannableTwoyWaysTrain.setSpan(new StyleSpan(BOLD), 0, 6, 0);
        spannableTwoyWaysTrain.setSpan(new RelativeSizeSpan(1f), 0, 6, 0);
        spannableTwoyWaysTrain.setSpan(new RelativeSizeSpan(.7f), 7, 14, 0);
        mTwoWaysTrain.setText(spannableTwoyWaysTrain);

        // numberUtil converts digits for the dialog labels and the request. prefs serves both
        // setRecentHistory and the saved search.
        numberUtil = new NumberUtil(getContext());
        // The same "jalvetix.ir" file holds the recent-city slots and the saved search.
        prefs = getContext().getSharedPreferences("jalvetix.ir", MODE_PRIVATE);
    }

    /**
     * Copies a session value only when it is non-empty, so an empty session keeps the previous
     * static values. The labels are set either way, which fires the watchers and refreshes the
     * titles and icons.
     */
    public void setDefualts() {
        // The city screen leaves its picks in SearchSession.
        if (!TextUtils.isEmpty(SearchSession.getOriginCode())) {
            fromIdTrain = SearchSession.getOriginCode();
            fromNameTrain = SearchSession.getOriginName();
        }
        if (!TextUtils.isEmpty(SearchSession.getDestinationCode())) {
            toIdTrain = SearchSession.getDestinationCode();
            toNameTrain = SearchSession.getDestinationName();
        }
        mFromTrain.setText(fromNameTrain);
        mToTrain.setText(toNameTrain);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs on return from the city screen, so this is the point where a new pick
        // reaches the form.
        this.setDefualts();

        // A chosen origin clears any earlier origin error right away, without waiting for the next
        // search.
        if (fromNameTrain.length() > 0) {
            mErrorFromTrain.setVisibility(View.GONE);
            mErrorIconFrom.setVisibility(View.GONE);
        }

        if (toNameTrain.length() > 0) {
            // The same-city check is applied on return as well, so a duplicate pick is flagged
            // before the user presses search.
            if (TextUtils.equals(fromIdTrain, toIdTrain)) {
                mErrorIconTo.setVisibility(View.VISIBLE);
                mErrorToTrain.setVisibility(View.VISIBLE);
                mErrorToTrain.setText(getString(R.string.from_equal_to_error));
            } else {
                mErrorToTrain.setVisibility(View.GONE);
                mErrorIconTo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Converts the picked date, records the city names, builds and stores the request, then starts
     * the train list. The Intent carries no extras, so the list screen depends on the request
     * being in SearchSession first.
     */
    private void InitialTrainListActivity() {

        // Converted date time to persian for send to train list activity
        String SplitData = mStartDateString;
        // The year segment decides which calendar the string is in. A year of 2017 or more is
        // treated as Gregorian and converted by getPersianDate; a smaller year is used unchanged.
        int StartDateSplitYear = Integer.valueOf(SplitData.split("/")[0]);
        if (StartDateSplitYear > 2016)
            ConvertedDateToPersian = ir.jalvetix.utils.UiUtils.getPersianDate(mStartDateString);
        else
            ConvertedDateToPersian = mStartDateString;

        // Exposes the converted date through UiUtils' selectedTrainDate.
        uiUtils.selectedTrainDate = ConvertedDateToPersian;

        // Origin is recorded first, then destination. A search with two new names therefore leaves
        // the destination in the first slot and the origin in the second. apply() updates the
        // in-memory preferences at once, so the second call already sees the first call's write.
        setRecentHistory("first_history_train", "second_history_train", "third_history_train", mFromTrain.getText().toString());
        setRecentHistory("first_history_train", "second_history_train", "third_history_train", mToTrain.getText().toString());

        searchTrainRequest = new SearchTrainRequest();
        searchTrainRequest.setOrigin(fromIdTrain);
        searchTrainRequest.setDestination(toIdTrain);
        // Only the text before the first "-" is sent, or the whole string when it has none, with
        // its digits turned Latin.
        searchTrainRequest.setDepartureDate(numberUtil.toLatinNumber(ConvertedDateToPersian.split("-")[0]));
        // The return date is always empty, so every request built here is one-way.
        searchTrainRequest.setReturnDate("");
        // The count is sent as a string and the ticket type as the enum's numeric value.
        searchTrainRequest.setPassengers(mNumberOfPassenger + "");
        searchTrainRequest.setTicketType(String.valueOf(mTicketType.getValue()));
        searchTrainRequest.setExclusiveCompartment(isExclusive);
        searchTrainRequest.setFromShowName(mFromTrain.getText().toString());
        searchTrainRequest.setToShowName(mToTrain.getText().toString());

        // Kept as JSON under "SearchTrain" in the same preference file that holds the recent-city
        // slots.
        prefs.edit().putString("SearchTrain", gson.toJson(searchTrainRequest)).apply();
        // The train list reads the search from SearchSession.
        SearchSession.setSearchRequest(searchTrainRequest);

        if (mTicketType == TrainPassengerKind.Car) {}
        Intent goto_TrainListActivity = new Intent(getActivity(), TrainListActivity.class);
        startActivity(goto_TrainListActivity);

    }

    /**
     * Keeps a most-recent-first list of three titles in the given keys. For example, slots A, B, C
     * and a new title D become D, A, B, and C is dropped. A title already in any slot changes
     * nothing, so no duplicates build up.
     */
    public void setRecentHistory(String first,String second,String third,String Title) {

        // "e" stands in for a missing key, so an unset slot never matches a real title.
        if (!prefs.getString(first, "e").toString().equals(Title) && !prefs.getString(second, "e").toString().equals(Title) && !prefs.getString(third, "e").toString().equals(Title)) {
            // A slot counts as filled only when its value is at least two characters long, so the
            // one-character default reads as empty. With only the first slot filled, the shift
            // stops at the second slot; with none filled, the title just goes into the first.
            if (prefs.getString(second, "e").length() >= 2) {
                prefs.edit().putString(third, prefs.getString(second, "e")).putString(second, prefs.getString(first, "e")).putString(first, Title).apply();
            } else {
                if (prefs.getString(first, "e").length() >= 2)
                    prefs.edit().putString(second, prefs.getString(first, "e")).putString(first, Title).apply();
                else
                    prefs.edit().putString(first, Title).apply();
            }
        }
    }

    /**
     * Builds a fresh dialog on each open and rebinds the dialog widget fields to its new views.
     * The count and kind are kept in fields, so the earlier selection carries over into the new
     * dialog.
     */
    private void initialKindPassengerDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());

        View mView = LayoutInflater.from(getContext()).inflate(R.layout.passenger_kind_train_dialog, null);
        mBuilder.setView(mView);
        Button mConfirmKindPassenger = (Button) mView.findViewById(R.id.confirm_kind_passenger);
        mNormalPassenger = (TextView) mView.findViewById(R.id.normal_passenger);
        mMalePassenger = (TextView) mView.findViewById(R.id.male_passenger);
        mFemalePassenger = (TextView) mView.findViewById(R.id.female_passenger);
        mCarPassenger = (TextView) mView.findViewById(R.id.car_passenger);
        mIncNormal = (ImageView) mView.findViewById(R.id.inc_normal);
        mIncMale = (ImageView) mView.findViewById(R.id.inc_male);
        mIncFemale = (ImageView) mView.findViewById(R.id.inc_female);
        mIncCar = (ImageView) mView.findViewById(R.id.inc_car);
        mDecNormal = (ImageView) mView.findViewById(R.id.dec_normal);
        mDecMale = (ImageView) mView.findViewById(R.id.dec_male);
        mDecFemale = (ImageView) mView.findViewById(R.id.dec_female);
        mDecCar = (ImageView) mView.findViewById(R.id.dec_car);


        // Applies the lock state for the current count and kind to the new views before any tap
        // can change them.
        setView();

        mIncNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button sets mTicketType before calling onClickDialoge, which lets setView
                // know which row to keep enabled. Disabled buttons receive no clicks, so a locked
                // kind can never overwrite the type.
                mTicketType = TrainPassengerKind.Normal;
                onClickDialoge(mNormalPassenger, true, mMaxNumberofTrainPassenger);
            }
        });

        mIncMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTicketType = TrainPassengerKind.Male;
                onClickDialoge(mMalePassenger, true, mMaxNumberofTrainPassenger);
            }
        });

        mIncFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTicketType = TrainPassengerKind.Female;
                onClickDialoge(mFemalePassenger, true, mMaxNumberofTrainPassenger);
            }
        });

        mIncCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTicketType = TrainPassengerKind.Car;
                // The car buttons pass the lower car limit; the other kinds pass the seat limit.
                onClickDialoge(mCarPassenger, true, mMaxNumberofTrainCarPassenger);
            }
        });

        mDecNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTicketType = TrainPassengerKind.Normal;
                onClickDialoge(mNormalPassenger, false, mMaxNumberofTrainPassenger);
            }
        });

        mDecMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTicketType = TrainPassengerKind.Male;
                onClickDialoge(mMalePassenger, false, mMaxNumberofTrainPassenger);
            }
        });

        mDecFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTicketType = TrainPassengerKind.Female;
                onClickDialoge(mFemalePassenger, false, mMaxNumberofTrainPassenger);
            }
        });

        mDecCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTicketType = TrainPassengerKind.Car;
                onClickDialoge(mCarPassenger, false, mMaxNumberofTrainCarPassenger);
            }
        });

        mConfirmKindPassenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-zero count sets the main label to the Persian-digit count plus a suffix
                // for the kind and clears the kind error. A zero count empties the label, so the
                // next search flags it as missing.
                if (mNumberOfPassenger != 0) {
                    if (mTicketType == TrainPassengerKind.Normal) {
                        mPassengerKind.setText(numberUtil.toPersianNumber(String.valueOf(mNumberOfPassenger)) + " \u0645\u0633\u0627\u0641\u0631 \u0639\u0627\u062f\u06cc");
                    } else if (mTicketType == TrainPassengerKind.Male) {
                        mPassengerKind.setText(numberUtil.toPersianNumber(String.valueOf(mNumberOfPassenger)) + " \u0648\u06cc\u0698\u0647 \u0628\u0631\u0627\u062f\u0631\u0627\u0646");
                    } else if (mTicketType == TrainPassengerKind.Female) {
                        mPassengerKind.setText(numberUtil.toPersianNumber(String.valueOf(mNumberOfPassenger)) + " \u0648\u06cc\u0698\u0647 \u062e\u0648\u0627\u0647\u0631\u0627\u0646");
                    } else if (mTicketType == TrainPassengerKind.Car) {
                        mPassengerKind.setText(numberUtil.toPersianNumber(String.valueOf(mNumberOfPassenger)) + " \u062e\u0648\u062f\u0631\u0648");
                    }

                    mErrorPassengerKind.setVisibility(View.GONE);
                    mErrorIconPassengerKind.setVisibility(View.GONE);
                    alert.dismiss();

                } else {
                    mPassengerKind.setText("");
                    alert.dismiss();

                }
            }
        });

        // The dialog is stored in the static field before it is shown, so the confirm listener can
        // dismiss it.
        alert = mBuilder.create();
        alert.show();


    }

    /**
     * Steps the shared counter for the tapped kind within 0..mMaxNumber and updates that kind's
     * label. For example, with a limit of 6: a count of 5 plus gives 6; at 6, plus leaves 6 while
     * minus gives 5; at 0, minus stays 0.
     */
    private void onClickDialoge(TextView Textview, boolean plus, int mMaxNumber) {
        if (mNumberOfPassenger < mMaxNumber) {
            // Below the limit, plus always adds one, and minus subtracts only from a positive
            // count, so the counter never goes negative.
            if (plus) {

                mNumberOfPassenger = mNumberOfPassenger + 1;
            } else {
                if (mNumberOfPassenger > 0)
                    mNumberOfPassenger = mNumberOfPassenger - 1;
            }
            Textview.setText(numberUtil.toPersianNumber(String.valueOf(mNumberOfPassenger)));
        } else {
            // At or above the limit only minus has an effect, although the label is rewritten
            // either way.
            if (mNumberOfPassenger > 0) {
                if (!plus)
                    mNumberOfPassenger = mNumberOfPassenger - 1;

                Textview.setText(numberUtil.toPersianNumber(String.valueOf(mNumberOfPassenger)));
            }
        }

        // Returning to zero re-enables all eight buttons and dims every minus button, so any kind
        // can be picked next. A non-zero count defers to setView, which locks the other kinds.
        if (mNumberOfPassenger == 0) {

            mIncNormal.setEnabled(true);
            mDecNormal.setEnabled(true);
            mIncMale.setEnabled(true);
            mDecMale.setEnabled(true);
            mIncFemale.setEnabled(true);
            mDecFemale.setEnabled(true);
            mIncCar.setEnabled(true);
            mDecCar.setEnabled(true);

            // This also resets every plus button's tint and alpha, undoing the dimming that the
            // locked state applied to the other kinds.
            mIncNormal.clearColorFilter();
            mDecNormal.setColorFilter(Color.BLACK);
            mIncNormal.setAlpha(1f);
            mDecNormal.setAlpha(0.13f);
            mIncMale.clearColorFilter();
            mIncMale.setAlpha(1f);
            mDecMale.setColorFilter(Color.BLACK);
            mDecMale.setAlpha(0.13f);
            mIncFemale.clearColorFilter();
            mIncFemale.setAlpha(1f);
            mDecFemale.setColorFilter(Color.BLACK);
            mDecFemale.setAlpha(0.13f);
            mIncCar.clearColorFilter();
            mIncCar.setAlpha(1f);
            mDecCar.setColorFilter(Color.BLACK);
            mDecCar.setAlpha(0.13f);


            mNormalPassenger.setAlpha(0.87f);
            mMalePassenger.setAlpha(0.87f);
            mFemalePassenger.setAlpha(0.87f);
            mCarPassenger.setAlpha(0.87f);

            // The main form's kind title and icon follow the count too, not only the dialog views.
            mPassengerKindTitle.setVisibility(View.GONE);
            mKindIcon.setAlpha(0.38f);
        } else {
            setView();
        }
    }

    /**
     * Renders the dialog and the kind title and icon from mNumberOfPassenger and mTicketType. At
     * zero all buttons are enabled and only the minus buttons look dimmed. Above zero, the current
     * kind's minus button is shown at full opacity and its label shows the count, while the six
     * buttons of the other kinds are disabled and dimmed and their labels fade to 0.38.
     */
    private void setView() {

        if (mNumberOfPassenger == 0) {
            mPassengerKindTitle.setVisibility(View.GONE);
            mKindIcon.setAlpha(0.38f);

            mIncNormal.setEnabled(true);
            mDecNormal.setEnabled(true);
            mIncMale.setEnabled(true);
            mDecMale.setEnabled(true);
            mIncFemale.setEnabled(true);
            mDecFemale.setEnabled(true);
            mIncCar.setEnabled(true);
            mDecCar.setEnabled(true);


            mDecNormal.setColorFilter(Color.BLACK);
            mDecNormal.setAlpha(0.13f);
            mDecMale.setColorFilter(Color.BLACK);
            mDecMale.setAlpha(0.13f);
            mDecFemale.setColorFilter(Color.BLACK);
            mDecFemale.setAlpha(0.13f);
            mDecCar.setColorFilter(Color.BLACK);
            mDecCar.setAlpha(0.13f);

            mNormalPassenger.setAlpha(0.87f);
            mMalePassenger.setAlpha(0.87f);
            mFemalePassenger.setAlpha(0.87f);
            mCarPassenger.setAlpha(0.87f);

        } else {
            // A non-zero count shows the kind title and raises the icon opacity from 0.38 to 0.54,
            // matching the filled-field look in changeView.
            mPassengerKindTitle.setVisibility(View.VISIBLE);
            mKindIcon.setAlpha(0.54f);
            // Each branch below has the same shape and differs only in which kind is left active.
            if (mTicketType == TrainPassengerKind.Normal) {
                mIncMale.setEnabled(false);
                mDecMale.setEnabled(false);
                mIncFemale.setEnabled(false);
                mDecFemale.setEnabled(false);
                mIncCar.setEnabled(false);
                mDecCar.setEnabled(false);


                mDecNormal.clearColorFilter();
                mDecNormal.setAlpha(1f);

                mIncMale.setColorFilter(Color.BLACK);
                mIncMale.setAlpha(0.13f);
                mDecMale.setColorFilter(Color.BLACK);
                mDecMale.setAlpha(0.13f);

                mIncFemale.setColorFilter(Color.BLACK);
                mIncFemale.setAlpha(0.13f);
                mDecFemale.setColorFilter(Color.BLACK);
                mDecFemale.setAlpha(0.13f);

                mIncCar.setColorFilter(Color.BLACK);
                mIncCar.setAlpha(0.13f);
                mDecCar.setColorFilter(Color.BLACK);
                mDecCar.setAlpha(0.13f);


                mMalePassenger.setAlpha(0.38f);
                mFemalePassenger.setAlpha(0.38f);
                mCarPassenger.setAlpha(0.38f);
                mNormalPassenger.setText(numberUtil.toPersianNumber(String.valueOf(mNumberOfPassenger)));

            } else if (mTicketType == TrainPassengerKind.Male) {

                mIncNormal.setEnabled(false);
                mDecNormal.setEnabled(false);
                mIncFemale.setEnabled(false);
                mDecFemale.setEnabled(false);
                mIncCar.setEnabled(false);
                mDecCar.setEnabled(false);


                mDecMale.clearColorFilter();
                mDecMale.setAlpha(1f);

                mIncNormal.setColorFilter(Color.BLACK);
                mIncNormal.setAlpha(0.13f);
                mDecNormal.setColorFilter(Color.BLACK);
                mDecNormal.setAlpha(0.13f);

                mIncFemale.setColorFilter(Color.BLACK);
                mIncFemale.setAlpha(0.13f);
                mDecFemale.setColorFilter(Color.BLACK);
                mDecFemale.setAlpha(0.13f);

                mIncCar.setColorFilter(Color.BLACK);
                mIncCar.setAlpha(0.13f);
                mDecCar.setColorFilter(Color.BLACK);
                mDecCar.setAlpha(0.13f);

                mNormalPassenger.setAlpha(0.38f);
                mFemalePassenger.setAlpha(0.38f);
                mCarPassenger.setAlpha(0.38f);
                mMalePassenger.setText(numberUtil.toPersianNumber(String.valueOf(mNumberOfPassenger)));

            } else if (mTicketType == TrainPassengerKind.Female) {
                mIncNormal.setEnabled(false);
                mDecNormal.setEnabled(false);
                mIncMale.setEnabled(false);
                mDecMale.setEnabled(false);
                mIncCar.setEnabled(false);
                mDecCar.setEnabled(false);


                mDecFemale.clearColorFilter();
                mDecFemale.setAlpha(1f);

                mIncNormal.setColorFilter(Color.BLACK);
                mIncNormal.setAlpha(0.13f);
                mDecNormal.setColorFilter(Color.BLACK);
                mDecNormal.setAlpha(0.13f);

                mIncMale.setColorFilter(Color.BLACK);
                mIncMale.setAlpha(0.13f);
                mDecMale.setColorFilter(Color.BLACK);
                mDecMale.setAlpha(0.13f);

                mIncCar.setColorFilter(Color.BLACK);
                mIncCar.setAlpha(0.13f);
                mDecCar.setColorFilter(Color.BLACK);
                mDecCar.setAlpha(0.13f);

                mNormalPassenger.setAlpha(0.38f);
                mMalePassenger.setAlpha(0.38f);
                mCarPassenger.setAlpha(0.38f);
                mFemalePassenger.setText(numberUtil.toPersianNumber(String.valueOf(mNumberOfPassenger)));

            } else if (mTicketType == TrainPassengerKind.Car) {
                mIncNormal.setEnabled(false);
                mDecNormal.setEnabled(false);
                mIncMale.setEnabled(false);
                mDecMale.setEnabled(false);
                mIncFemale.setEnabled(false);
                mDecFemale.setEnabled(false);


                mDecCar.clearColorFilter();
                mDecCar.setAlpha(1f);

                mIncNormal.setColorFilter(Color.BLACK);
                mIncNormal.setAlpha(0.13f);
                mDecNormal.setColorFilter(Color.BLACK);
                mDecNormal.setAlpha(0.13f);

                mIncMale.setColorFilter(Color.BLACK);
                mIncMale.setAlpha(0.13f);
                mDecMale.setColorFilter(Color.BLACK);
                mDecMale.setAlpha(0.13f);

                mIncFemale.setColorFilter(Color.BLACK);
                mIncFemale.setAlpha(0.13f);
                mDecFemale.setColorFilter(Color.BLACK);
                mDecFemale.setAlpha(0.13f);

                mNormalPassenger.setAlpha(0.38f);
                mMalePassenger.setAlpha(0.38f);
                mFemalePassenger.setAlpha(0.38f);
                mCarPassenger.setText(numberUtil.toPersianNumber(String.valueOf(mNumberOfPassenger)));

            }
        }
    }

    /**
     * Fades the view from alpha 1 to 0.1 over 500 ms, then starts a 500 ms fade back to 1 when the
     * first ends, about one second in all.
     */
    private void fadeoutAndFadein(final View view) {
        // fade out animation
        final ObjectAnimator fadeoutAnimation = ObjectAnimator.ofFloat(view, "alpha", 1, 0.1f);
        fadeoutAnimation.setDuration(500);
        fadeoutAnimation.setRepeatCount(0);

        // fade in animation
        final ObjectAnimator fadeinAnimation = ObjectAnimator.ofFloat(view, "alpha", 0.1f, 1);
        fadeinAnimation.setDuration(500);
        fadeoutAnimation.setRepeatCount(0);

        fadeoutAnimation.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                fadeinAnimation.start();

                // Both layouts run this animation, but only mTo's ends the fade-out with a swap.
                // That way the swap happens once per tap, while the labels are at their faintest.
                if (view.equals(mTo))
                    changeFlightText();
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
        fadeoutAnimation.start();
    }
    
    /**
     * Swaps the trimmed labels, the ids and the names. Writing them back to SearchSession keeps
     * the next onResume, via setDefualts, from restoring the old order.
     */
    private void changeFlightText() {

        String temp = mFromTrain.getText().toString().trim();
        mFromTrain.setText(mToTrain.getText().toString().trim());
        mToTrain.setText(temp);
        String fromIdTmp = fromIdTrain;
        fromIdTrain = toIdTrain;
        toIdTrain = fromIdTmp;

        String fromNameTmp = fromNameTrain;
        fromNameTrain = toNameTrain;
        toNameTrain = fromNameTmp;
        SearchSession.setOriginCode(fromIdTrain);
        SearchSession.setOriginName(fromNameTrain);
        SearchSession.setDestinationCode(toIdTrain);
        SearchSession.setDestinationName(toNameTrain);
    }

    /**
     * Shows a field's floating title and raises its icon from 0.38 to 0.54 alpha when that field
     * has text, and hides the title and dims the icon when it is empty.
     */
    private void changeView() {
        if (mFromTrain.getText().toString().equals("")) {
            mFromTrainTitle.setVisibility(View.GONE);
            mFromIcon.setAlpha(0.38f);
        } else {
            mFromTrainTitle.setVisibility(View.VISIBLE);
            mFromIcon.setAlpha(0.54f);
        }
        if (mToTrain.getText().toString().equals("")) {
            mToTrainTitle.setVisibility(View.GONE);
            mToIcon.setAlpha(0.38f);
        } else {
            mToTrainTitle.setVisibility(View.VISIBLE);
            mToIcon.setAlpha(0.54f);
        }
        if (mDepartureDateTrain.getText().toString().equals("")) {
            mDepartureDateTrainTitle.setVisibility(View.GONE);
            mDateIcon.setAlpha(0.38f);
        } else {
            mDepartureDateTrainTitle.setVisibility(View.VISIBLE);
            mDateIcon.setAlpha(0.54f);
        }
    }

    /**
     * dateStart becomes the visible label, which triggers changeView through the watcher, and
     * dateEnd is kept for the request. The first "/"-separated segment is parsed as the year into
     * the Gregorian or Persian departure field; a non-numeric segment makes Integer.parseInt throw
     * NumberFormatException.
     */
    @Override
    public void onCallbackCalendarDialog(String dateStart,String dateEnd,String dateHint,boolean isGregorian){
        this.mDepartureDateTrain.setText(dateStart);
        this.mStartDateString = dateEnd;

        if (isGregorian)
            DepartureCurrentYearGregorian = Integer.parseInt(mStartDateString.split("/")[0]);
        else
            DepartureCurrentYear = Integer.parseInt(mStartDateString.split("/")[0]);
    }

}
