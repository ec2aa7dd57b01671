/*
 * Collects an origin, destination, departure date (plus a return date for two-way trips),
 * passenger counts and cabin class, then validates them and starts the flight list screen. Each
 * pick arrives through its own path: cities through OnCallbackSelectCity from a
 * SearchAirportFragment that temporarily replaces this one, dates through onCallbackCalendarDialog
 * from CalendarDialog, and counts through the confirm button of an AlertDialog built here. These
 * callbacks fill the shared fields mFromItem, mToItem, mStartDateString, mPassengerCounts and
 * mClassType, which search() reads. The text watcher reveals each field's top label once it has
 * text, and the swap button exchanges origin and destination behind a fade.
 */
package ir.jalvetix.internationalflight.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.global.interfaces.ICallbackCalendarDialog;
import ir.jalvetix.internationalflight.activity.InternationalFlightListActivity;
import ir.jalvetix.internationalflight.interfaces.ICallbackSelectInternationalCity;
import ir.jalvetix.internationalflight.model.CityModel;
import ir.jalvetix.internationalflight.model.SearchInternationalFlightRequest;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.CalendarDialog;
import ir.jalvetix.utils.CalendarTool;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.widget.IRANSansRadioButton;

public class InternationalFlightMainFragment extends Fragment implements TextWatcher, View.OnClickListener, ICallbackCalendarDialog, ICallbackSelectInternationalCity {

    private TextView mFromCity;

    private TextView mToCity;

    /**
     * Shows the calendar dialog's title for the picked date or range; the value actually searched
     * is kept separately in mStartDateString.
     */
    public TextView mDate;

    private TextView mKindCount;

    private IRANSansRadioButton mOneside;

    private IRANSansRadioButton mTwoSide;

    private TextView mFromError;

    private TextView mToError;

    private TextView mDateError;

    private TextView mKindCountError;

    private ImageView mToErrorIcon;

    private ImageView mDateErrorIcon;

    private ImageView mKindCountErrorIcon;

    private ImageView mFromErrorIcon;

    private TextView tvTopFrom;

    private TextView tvTopTo;

    private TextView tvTopDate;

    private TextView tvTopKindCount;

    private ImageView iconFrom;

    private ImageView iconTo;

    private ImageView iconDate;

    private ImageView iconKindCount;

    /**
     * Null until the calendar returns, and reset to null whenever the trip type toggles. Otherwise
     * it holds "departure" or "departure-return", each date written as year/month/day.
     */
    public String mStartDateString;

    /**
     * The four year fields hold the leading year of the last picked dates and are passed back to
     * CalendarDialog on the next open; zero until a date is picked.
     */
    public int DepartureCurrentYear = 0;

    public int ReturnCurrentYear = 0;

    public int DepartureCurrentYearGregorian = 0;

    public int ReturnCurrentYearGregorian = 0;

    private RadioButton radioButtonEconomyDialog;

    private RadioButton radioButtonBusinessDialog;

    private RadioButton radioButtonFirstDialog;

    private Button mConfirmKindPassengerDialog;

    private ImageView mDecAdultDialog;

    private ImageView mIncAdultDialog;

    private TextView mAdultCountPassengerDialog;

    private ImageView mDecChildDialog;

    private ImageView mIncChildDialog;

    private TextView mChildCountPassengerDialog;

    private ImageView mDecInfantDialog;

    private ImageView mIncInfantDialog;

    private TextView mInfantCountPassengerDialog;

    private ImageView relativeChangeFlight;

    private AlertDialog alert;

    /**
     * Null until a city is picked for that direction; search() refuses to run while either is
     * null.
     */
    private CityModel.ResultItem mFromItem, mToItem;

    /** Adult, child and infant counts (Latin digits) and the cabin class of the last confirm. */
    private String[] mPassengerCounts;

    /**
     * Set only in confirm(), to "Economy", "Business" or "First", so it is non-null whenever
     * mPassengerCounts is.
     */
    private String mClassType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_international_flight_main, container, false);

        // Views must be bound first, because the three listener setters below dereference the
        // bound fields.
        bindView(view);
        setOnCheckedChangeListener();
        setOnClickListener();
        setTextChangeListener();
        return view;
    }

    /**
     * Every field is checked before any return, so all errors show at once. The picks become the
     * search request the list screen reads (SearchSession), with Gregorian dates.
     */
    public void search() {
        // The checks are joined with the non-short-circuit |=, so each field's error is shown or
        // cleared on the same tap. A passing check also hides any message left over from an
        // earlier attempt.
        boolean hasError = showError(mFromItem == null, mFromError, mFromErrorIcon, R.string.origin_airport_null_error);
        hasError |= showError(mToItem == null, mToError, mToErrorIcon, R.string.destination_airport_null_error);
        // Runs only when both cities exist, which also keeps getCode() off a null item. The
        // same-city message reuses the destination's error slot.
        if (!hasError && mFromItem.getCode().equals(mToItem.getCode()))
            hasError = showError(true, mToError, mToErrorIcon, R.string.from_equal_to_error);
        // A null mPassengerCounts also means mClassType was never set, so this one check covers
        // both.
        hasError |= showError(mStartDateString == null, mDateError, mDateErrorIcon, R.string.departure_date_null_error);
        hasError |= showError(mPassengerCounts == null, mKindCountError, mKindCountErrorIcon, R.string.passenger_count_null_error);
        if (hasError)
            return;
        SearchInternationalFlightRequest request = new SearchInternationalFlightRequest();
        request.setOriginCityModel(mFromItem);
        request.setDestinationCityModel(mToItem);
        request.setTwoWays(mTwoSide.isChecked());
        // In two-way mode the stored string is "departure-return", so index 0 is the departure and
        // index 1 the return. Toggling the trip type clears the string, so its shape always
        // matches the current mode.
        request.setDepartureDate(toGregorian(mStartDateString.split("-")[0]));
        if (mTwoSide.isChecked())
            request.setReturnDate(toGregorian(mStartDateString.split("-")[1]));
        request.setAdult(mPassengerCounts[0]);
        request.setChild(mPassengerCounts[1]);
        request.setInfant(mPassengerCounts[2]);
        request.setClassType(mClassType);
        // Besides the class name, the request gets three flags, and exactly one of them is true
        // because mClassType holds one of those three names.
        request.setEconomy(mClassType.equals("Economy"));
        request.setBusiness(mClassType.equals("Business"));
        request.setFirst(mClassType.equals("First"));
        SearchSession.setInternationalFlightSearch(request);
        Intent intent = new Intent(getActivity(), InternationalFlightListActivity.class);
        startActivity(intent);
    }

    /**
     * Shows the message and icon when hasError is true and clears and hides them otherwise. It
     * returns the condition so the calls in search() can be combined.
     */
    private boolean showError(boolean hasError, TextView errorText, ImageView errorIcon, int message) {
        errorText.setText(hasError ? getString(message) : "");
        errorText.setVisibility(hasError ? View.VISIBLE : View.GONE);
        errorIcon.setVisibility(hasError ? View.VISIBLE : View.GONE);
        return hasError;
    }

    /** A picked date as "yyyy-MM-dd" in the Gregorian calendar (the calendar gives either). */
    private String toGregorian(String date) {
        // Digits are made Latin before splitting and parsing. For example, "1402/05/10" becomes
        // the parts 1402, 05 and 10.
        String[] parts = new NumberUtil(getContext()).toLatinNumber(date).split("/");
        CalendarTool day = new CalendarTool();
        // Years above 1700 are read as Gregorian and others as Iranian. So 2023/08/01 passes
        // through unchanged, while 1402/05/10 is converted from the Iranian calendar.
        if (Integer.parseInt(parts[0]) > 1700)
            day.setGregorianDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        else
            day.setIranianDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        // Locale.ENGLISH keeps the formatted digits ASCII whatever the device locale, so the
        // result is always like "2023-08-01".
        return String.format(java.util.Locale.ENGLISH, "%04d-%02d-%02d", day.getGregorianYear(), day.getGregorianMonth(), day.getGregorianDay());
    }

    /**
     * Binds only the fragment's own views; the passenger dialog's views are bound each time that
     * dialog is built.
     */
    private void bindView(View view) {
        mFromCity = (TextView) view.findViewById(R.id.from);
        mToCity = (TextView) view.findViewById(R.id.to);
        mDate = (TextView) view.findViewById(R.id.date);
        mKindCount = (TextView) view.findViewById(R.id.kind_count);
        mFromError = (TextView) view.findViewById(R.id.from_error);
        mToError = (TextView) view.findViewById(R.id.to_error);
        mDateError = (TextView) view.findViewById(R.id.date_error);
        mKindCountError = (TextView) view.findViewById(R.id.kind_count_error);
        mToErrorIcon = (ImageView) view.findViewById(R.id.to_error_icon);
        mDateErrorIcon = (ImageView) view.findViewById(R.id.date_error_icon);
        mKindCountErrorIcon = (ImageView) view.findViewById(R.id.kind_count_error_icon);
        mFromErrorIcon = (ImageView) view.findViewById(R.id.from_error_icon);
        tvTopFrom = (TextView) view.findViewById(R.id.tvTopFrom);
        tvTopTo = (TextView) view.findViewById(R.id.tvTopTo);
        tvTopDate = (TextView) view.findViewById(R.id.tvTopDate);
        tvTopKindCount = (TextView) view.findViewById(R.id.tvTopKindCount);
        iconFrom = (ImageView) view.findViewById(R.id.from_icon);
        iconTo = (ImageView) view.findViewById(R.id.to_icon);
        iconDate = (ImageView) view.findViewById(R.id.date_icon);
        iconKindCount = (ImageView) view.findViewById(R.id.kind_count_icon);
        mOneside = (IRANSansRadioButton) view.findViewById(R.id.radioButtonOneWay);
        mTwoSide = (IRANSansRadioButton) view.findViewById(R.id.radioButtonTwoWay);
        relativeChangeFlight = (ImageView) view.findViewById(R.id.relativeChangeFlight);
    }

    //Set On Checked Listener For Radio Buttons
    private void setOnCheckedChangeListener() {
        // The two buttons keep each other opposite. CompoundButton calls this listener only when
        // the state really changes, so the mutual setChecked calls stop after one round.
        mOneside.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mOneside.setChecked(isChecked);
                if (isChecked)
                    mTwoSide.setChecked(false);
                else
                    mTwoSide.setChecked(true);
                // A two-way trip needs a departure and a return date, so the hint and top label
                // switch to the two-date wording.
                if (!isChecked) {
                    mDate.setHint("تاریخ رفت - تاریخ برگشت");
                    tvTopDate.setText("تاریخ رفت - تاریخ برگشت");
                } else {
                    mDate.setHint("تاریخ رفت");
                    tvTopDate.setText("تاریخ رفت");
                }
                // Any toggle of either button changes this one too, so every switch of trip type
                // discards the old pick. This keeps a one-date string out of two-way mode and the
                // reverse.
                mStartDateString = null;
                mDate.setText("");
            }
        });
        // Only mirrors the state onto mOneside; the date reset happens in mOneside's listener,
        // which that change triggers.
        mTwoSide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mTwoSide.setChecked(isChecked);
                if (isChecked)
                    mOneside.setChecked(false);
                else
                    mOneside.setChecked(true);
            }
        });
    }

    //Set On Click Listener
    private void setOnClickListener() {
        mFromCity.setOnClickListener(this);
        mToCity.setOnClickListener(this);
        mDate.setOnClickListener(this);
        mKindCount.setOnClickListener(this);
        relativeChangeFlight.setOnClickListener(this);
    }

    //On Click Action
    @Override
    public void onClick(View view) {
        // Single handler for all five clickable views; each case opens the matching picker, and
        // the swap case animates both city fields.
        switch (view.getId()) {
            case R.id.from:
                initialSearchAirportFragment("from");
                break;
            case R.id.to:
                initialSearchAirportFragment("to");
                break;
            case R.id.date:
                initialCalendar();
                break;
            case R.id.kind_count:
                initialPassengerKindCountDialog();
                break;
            case R.id.relativeChangeFlight:
                // Both fields fade, but only the animation on mToCity performs the swap, so origin
                // and destination are exchanged once per tap.
                fadeoutAndFadein(mFromCity);
                fadeoutAndFadein(mToCity);
                break;
            default:
                break;
        }
    }

    /**
     * OnCallbackSelectCity treats "from" as the origin and any other value as the destination, so
     * direction must be one of those two strings.
     */
    private void initialSearchAirportFragment(String direction) {
        SearchAirportFragment searchAirportFragment = new SearchAirportFragment();
        searchAirportFragment.setListener(this, direction);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
        // Replaces the container R.id.FirstFragment and adds the change to the back stack, so Back
        // returns to this form.
        transaction.replace(R.id.FirstFragment, searchAirportFragment, searchAirportFragment.toString());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Gives the dialog the years stored by the last callback, the current date string and whether
     * a return date is needed; its result comes back through onCallbackCalendarDialog.
     */
    private void initialCalendar() {
        CalendarDialog calendarDialog = new CalendarDialog();
        calendarDialog.setListener(this);
        calendarDialog.Calendar(getActivity(), getContext(),
                DepartureCurrentYear, ReturnCurrentYear, DepartureCurrentYearGregorian, ReturnCurrentYearGregorian,
                mStartDateString, mTwoSide.isChecked(), "InternationalFlight");
    }

    //Initial Passenger Kind Count Dialog
    private void initialPassengerKindCountDialog() {
        //create alerdialog custom view
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // A fresh layout is inflated on every open and the dialog fields are rebound to it. Counts
        // are not restored from mPassengerCounts.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.passenger_kind_count_international_dialog, null);
        builder.setView(view);
        //bind view
        mConfirmKindPassengerDialog = (Button) view.findViewById(R.id.confirm_kind_count_passenger);
        mAdultCountPassengerDialog = (TextView) view.findViewById(R.id.adult_passenger);
        mChildCountPassengerDialog = (TextView) view.findViewById(R.id.child_passenger);
        mInfantCountPassengerDialog = (TextView) view.findViewById(R.id.infant_passenger);
        mIncAdultDialog = (ImageView) view.findViewById(R.id.inc_adult);
        mIncChildDialog = (ImageView) view.findViewById(R.id.inc_child);
        mIncInfantDialog = (ImageView) view.findViewById(R.id.inc_infant);
        mDecAdultDialog = (ImageView) view.findViewById(R.id.dec_adult);
        mDecChildDialog = (ImageView) view.findViewById(R.id.dec_child);
        mDecInfantDialog = (ImageView) view.findViewById(R.id.dec_infant);
        radioButtonEconomyDialog = (RadioButton) view.findViewById(R.id.radioButtonEconomy);
        radioButtonBusinessDialog = (RadioButton) view.findViewById(R.id.radioButtonBusiness);
        radioButtonFirstDialog = (RadioButton) view.findViewById(R.id.radioButtonFirst);
        //disable button decrease for adult,child and infant
        setEnableIncDicButton(mDecAdultDialog, false);
        setEnableIncDicButton(mDecChildDialog, false);
        setEnableIncDicButton(mDecInfantDialog, false);
        //when click on adult inc button
        mIncAdultDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the displayed count, adds one and writes it back in Persian digits. The
                // count is now at least one, so decreasing becomes possible.
                int number = Integer.valueOf(mAdultCountPassengerDialog.getText().toString().trim()) + 1;
                mAdultCountPassengerDialog.setText(new NumberUtil(getContext()).toPersianNumber(String.valueOf(number)));
                //enable dec adult button
                setEnableIncDicButton(mDecAdultDialog, true);
            }
        });
        //when click on child inc button
        mIncChildDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = Integer.valueOf(mChildCountPassengerDialog.getText().toString().trim()) + 1;
                mChildCountPassengerDialog.setText(new NumberUtil(getContext()).toPersianNumber(String.valueOf(number)));
                //enable dec child button
                setEnableIncDicButton(mDecChildDialog, true);
            }
        });
        //when click on infant inc button
        mIncInfantDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = Integer.valueOf(mInfantCountPassengerDialog.getText().toString().trim()) + 1;
                mInfantCountPassengerDialog.setText(new NumberUtil(getContext()).toPersianNumber(String.valueOf(number)));
                //enable dec infant button
                setEnableIncDicButton(mDecInfantDialog, true);
            }
        });
        //when click on adult dec button
        mDecAdultDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subtracting one from 1 gives 0, which disables this button again, so the count
                // cannot go below zero through these buttons.
                int number = Integer.valueOf(mAdultCountPassengerDialog.getText().toString().trim()) - 1;
                mAdultCountPassengerDialog.setText(new NumberUtil(getContext()).toPersianNumber(String.valueOf(number)));
                if (number == 0) setEnableIncDicButton(mDecAdultDialog, false);
            }
        });
        //when click on child dec button
        mDecChildDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = Integer.valueOf(mChildCountPassengerDialog.getText().toString().trim()) - 1;
                mChildCountPassengerDialog.setText(new NumberUtil(getContext()).toPersianNumber(String.valueOf(number)));
                if (number == 0) setEnableIncDicButton(mDecChildDialog, false);
            }
        });
        //when click on infant dec button
        mDecInfantDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = Integer.valueOf(mInfantCountPassengerDialog.getText().toString().trim()) - 1;
                mInfantCountPassengerDialog.setText(new NumberUtil(getContext()).toPersianNumber(String.valueOf(number)));
                if (number == 0) setEnableIncDicButton(mDecInfantDialog, false);
            }
        });
        //Business Radio Button Listener
        radioButtonBusinessDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three class buttons are kept exclusive by hand: each click checks its own
                // button and clears the other two.
                radioButtonBusinessDialog.setChecked(true);
                radioButtonEconomyDialog.setChecked(false);
                radioButtonFirstDialog.setChecked(false);
            }
        });
        //Economy Radio Button Listener
        radioButtonEconomyDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioButtonBusinessDialog.setChecked(false);
                radioButtonEconomyDialog.setChecked(true);
                radioButtonFirstDialog.setChecked(false);
            }
        });
        //First Radio Button Listener
        radioButtonFirstDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioButtonBusinessDialog.setChecked(false);
                radioButtonEconomyDialog.setChecked(false);
                radioButtonFirstDialog.setChecked(true);
            }
        });
        //Confirm Action Listener
        mConfirmKindPassengerDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the alert field when clicked; it is assigned just below, before the dialog
                // is shown, so it is set by the time a click can happen.
                confirm(alert);
            }
        });
        //create and show alertdialog
        alert = builder.create();
        alert.show();
    }

    //Set Enable Or Disable Inc Or Dec Button
    private void setEnableIncDicButton(View view, boolean enabled) {
        // Disabled buttons get a black tint at alpha 0.13 to look greyed out; enabling clears the
        // tint and restores full opacity. The cast means only ImageViews may be passed.
        if (!enabled) {
            view.setEnabled(false);
            ((ImageView) view).setColorFilter(0xFF000000);
            view.setAlpha((float) .13);
        } else {
            view.setEnabled(true);
            ((ImageView) view).clearColorFilter();
            view.setAlpha((float) 1);
        }
    }

    //Set Formating To Passenger Count Kind Text
    private void confirm(AlertDialog alertDialog) {
        NumberUtil numberUtil = new NumberUtil(getContext());
        // If all three counts are zero the method returns without dismissing, so the dialog stays
        // open and no previous selection is overwritten.
        if ((numberUtil.toLatinNumber(mAdultCountPassengerDialog.getText().toString())).equals("0") && (numberUtil.toLatinNumber(mChildCountPassengerDialog.getText().toString())).equals("0") && (numberUtil.toLatinNumber(mInfantCountPassengerDialog.getText().toString())).equals("0")) {
            return;
        }
        // Builds the summary from nonzero counts only, each followed by its Persian label and
        // comma, and then appends the class label. The counts keep the digits the dialog shows.
        String Result = "";
        if (!(numberUtil.toLatinNumber(mAdultCountPassengerDialog.getText().toString())).equals("0")) {
            Result = String.format("%s بزرگسال،", mAdultCountPassengerDialog.getText().toString());
        }
        if (!(numberUtil.toLatinNumber(mChildCountPassengerDialog.getText().toString())).equals("0")) {
            Result += String.format("%s کودک،", mChildCountPassengerDialog.getText().toString());
        }
        if (!(numberUtil.toLatinNumber(mInfantCountPassengerDialog.getText().toString())).equals("0")) {
            Result += String.format("%s نوزاد،", mInfantCountPassengerDialog.getText().toString());
        }
        // Economy is the default, and it stays Economy with no class label appended when no class
        // button is checked.
        mClassType = "Economy";
        if (radioButtonEconomyDialog.isChecked()) {
            Result += "اکونومی کلاس";
        } else if (radioButtonFirstDialog.isChecked()) {
            Result += "فرست کلاس";
            mClassType = "First";
        } else if (radioButtonBusinessDialog.isChecked()) {
            Result += "بیزینس کلاس";
            mClassType = "Business";
        }
        // Stored in Latin digits for the request. For example, counts of 2, 0 and 1 with Business
        // checked give {"2","0","1"} and "Business".
        mPassengerCounts = new String[]{numberUtil.toLatinNumber(mAdultCountPassengerDialog.getText().toString()),
                numberUtil.toLatinNumber(mChildCountPassengerDialog.getText().toString()),
                numberUtil.toLatinNumber(mInfantCountPassengerDialog.getText().toString())};
        // Setting this text fires afterTextChanged, which reveals the passenger field's top label.
        mKindCount.setText(Result);
        alertDialog.dismiss();
    }

    private void setTextChangeListener() {
        mFromCity.addTextChangedListener(this);
        mToCity.addTextChangedListener(this);
        mDate.addTextChangedListener(this);
        mKindCount.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // All four fields share this watcher, so any change re-checks every field.
        changeView();
    }

    private void changeView() {
        // Each field that has text shows its top label and dims its icon to 0.54. Nothing is
        // hidden again, so a field emptied later, such as the date after a trip-type toggle, keeps
        // its label.
        if (!mFromCity.getText().toString().equals("")) {
            tvTopFrom.setVisibility(View.VISIBLE);
            iconFrom.setAlpha((float) 0.54);
        }
        if (!mToCity.getText().toString().equals("")) {
            tvTopTo.setVisibility(View.VISIBLE);
            iconTo.setAlpha((float) 0.54);
        }
        if (!mDate.getText().toString().equals("")) {
            tvTopDate.setVisibility(View.VISIBLE);
            iconDate.setAlpha((float) 0.54);
        }
        if (!mKindCount.getText().toString().equals("")) {
            tvTopKindCount.setVisibility(View.VISIBLE);
            iconKindCount.setAlpha((float) 0.54);
        }
    }

    private void fadeoutAndFadein(final View target) {
        // Repeat counts of 0 make each 500 ms animation run once. The fade-in starts only when the
        // fade-out ends, giving one dip to 0.1 alpha and back.
        final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(target, "alpha", 0.1f, 1f);
        fadeIn.setDuration(500);
        int i = 0;
        fadeIn.setRepeatCount(i);
        i = 500;
        final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(target, "alpha", 1f, 0.1f);
        fadeOut.setDuration(i);
        int j = 0;
        fadeOut.setRepeatCount(j);
        fadeOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                fadeIn.start();
                // The swap happens while the destination text is faded to 0.1, so the text change
                // is barely visible.
                if (target.equals(mToCity)) {
                    changeFlightText();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        fadeOut.start();
    }

    private void changeFlightText() {
        // Texts and items are swapped together so the validation and the request follow the order
        // on screen. Null items swap too, so a half-filled form stays consistent.
        String temp = mFromCity.getText().toString();
        mFromCity.setText(mToCity.getText().toString());
        mToCity.setText(temp);
        CityModel.ResultItem item = mFromItem;
        mFromItem = mToItem;
        mToItem = item;
    }

    @Override
    public void onCallbackCalendarDialog(String Title, String DepartureDate, String ReturnDate, boolean IsPersian) {
        mDate.setText(Title);

        // The "-" joining the two dates is the separator search() splits on, so the individual
        // dates must use "/" and never "-".
        if (mTwoSide.isChecked())
            mStartDateString = DepartureDate + "-" + ReturnDate;
        else
            mStartDateString = DepartureDate;
        //if Convert To Gregorian Date Or IsPersian Date
        if (IsPersian) {
            // When IsPersian is true the leading years go into the Gregorian-named fields,
            // otherwise into the plain ones. split("/")[0] yields the departure year, and
            // split("-")[1].split("/")[0] yields the return year.
            if (mTwoSide.isChecked()) {
                DepartureCurrentYearGregorian = Integer.parseInt(mStartDateString.split("/")[0]);
                ReturnCurrentYearGregorian = Integer.parseInt(mStartDateString.split("-")[1].split("/")[0]);
            } else
                DepartureCurrentYearGregorian = Integer.parseInt(mStartDateString.split("/")[0]);
        } else {
            if (mTwoSide.isChecked()) {
                DepartureCurrentYear = Integer.parseInt(mStartDateString.split("/")[0]);
                ReturnCurrentYear = Integer.parseInt(mStartDateString.split("-")[1].split("/")[0]);
            } else
                DepartureCurrentYear = Integer.parseInt(mStartDateString.split("/")[0]);
        }
    }

    @Override
    public void OnCallbackSelectCity(CityModel.ResultItem resultItem, String Direction) {
        // Any direction other than "from" is stored as the destination.
        if (Direction.equals("from"))
            mFromItem = resultItem;
        else
            mToItem = resultItem;
        // Shown as "country , city , name"; setting the text also fires the watcher that reveals
        // the field's top label.
        if (Direction.equals("from"))
            mFromCity.setText(String.format("%s , %s , %s", resultItem.getCountryName(), resultItem.getCityName(), resultItem.getName()));
        else
            mToCity.setText(String.format("%s , %s , %s", resultItem.getCountryName(), resultItem.getCityName(), resultItem.getName()));
    }
}
