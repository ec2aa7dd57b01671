/*
 * Builds the flight filter panel for a FlightListActivity, whose public fields hold all filter
 * state. When the view is created, the fragment reads the price list, checkbox backups and range
 * backups from the activity, and it writes every slider move and checkbox toggle back into
 * activity fields. Each change is applied by calling the activity's doFilters with this fragment,
 * either on a row tap or when a finger lifts off a slider. clearFilters asks the activity to reset
 * its parameters, then realigns the widgets and restores the activity's flight list from its
 * backup. getContext() is cast to FlightListActivity throughout, so any other host fails with a
 * ClassCastException.
 */
package ir.jalvetix.nationalflight.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jjoe64.graphview.series.DataPoint;

import io.apptik.widget.MultiSlider;

import ir.jalvetix.R;
import ir.jalvetix.nationalflight.activity.FlightListActivity;
import ir.jalvetix.nationalflight.adapter.AircraftAdapter;
import ir.jalvetix.nationalflight.adapter.FilterAirlineAdapter;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FlightFilterFragment extends Fragment implements View.OnClickListener {

    private View view;
    private RelativeLayout mCharter, mSystem, mFirstClass, mEconomyClass, mBusinessClass;
    public MultiSlider mTimeSeekBar, mPriceSeekBar;
    public TextView mStartTime, mEndTime, mStartPrice, mEndPrice, mTitle, mClearFilters, mDoFilters, mNumberResult;
    private AppCompatCheckBox charter, system, firstclass, economyclass, businessclass;
    private ImageView mTouchBack;
    private SharedPreferences prefs;
    private FilterAirlineAdapter mFliterAirlineAdapter;
    private RecyclerView recyclerView, mAirCraftRv;
    private List<DataPoint> dataPoints = new LinkedList<>();
    private ArrayList<String> prices = new ArrayList<>();
    private ArrayList<String> tempPrices = new ArrayList<>();
    /**
     * Lowest and highest price in the activity's arrayListprice. The price slider works in offsets
     * from mMinPrice, and both stay 0 when that list is empty, which gives a slider range of 0.
     */
    public int mMinPrice, mMaxPrice;
    private NumberUtil numberUtil;
    private AircraftAdapter mAircraftAdapter;
    public CardView mResultCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        view = inflater.inflate(R.layout.fragment_filter_flight, container, false);
        numberUtil = new NumberUtil(getContext());
        // Order matters: blindView fills every widget field that the later methods use. The thumb
        // listeners are attached only after initialData, so the restoring setValue calls there
        // cannot reach them.
        blindView();
        initialData();
        initialOnClick();
        mTimeSeekBar.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                // Thumb 0 is the lower bound and thumb 1 the upper; value is a whole hour from 0
                // to 23, set by initialData. Only the hour is variable, and each label gets its
                // own fixed suffix.
                if (thumbIndex == 0) {
                    mStartTime.setText(numberUtil.toPersianNumber(String.valueOf(value)) + ":\u06F0\u06F0");
                    ((FlightListActivity) getContext()).mStartTimeRange = value;
                } else {
                    mEndTime.setText(numberUtil.toPersianNumber(String.valueOf(value)) + ":\u06F5\u06F9");
                    ((FlightListActivity) getContext()).mEndTimeRange = value;
                }
            }
        });

        mPriceSeekBar.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                // value is an offset, not a price: with mMinPrice 1,200,000 and value 500,000, the
                // label and mStartPriceRange both become 1,700,000.
                if (thumbIndex == 0) {
                    mStartPrice.setText(UiUtils.formatPrice(numberUtil.toPersianNumber(String.valueOf(mMinPrice + value))));
                    ((FlightListActivity) getContext()).mStartPriceRange = mMinPrice + value;
                } else {
                    mEndPrice.setText(UiUtils.formatPrice(numberUtil.toPersianNumber(String.valueOf(mMinPrice + value))));
                    ((FlightListActivity) getContext()).mEndPriceRange = mMinPrice + value;
                }
            }
        });

        // Filtering runs once when the finger lifts rather than on every value change during a
        // drag. Returning false lets the slider still handle the touch itself.
        mTimeSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                final int action = ev.getAction();
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        ((FlightListActivity)getContext()).doFilters(FlightFilterFragment.this);
                        break;

                }
                return false;
            }
        });

        // Same lift-to-filter rule as the time slider, so the price range is applied once per
        // drag.
        mPriceSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                final int action = ev.getAction();
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        ((FlightListActivity)getContext()).doFilters(FlightFilterFragment.this);
                        break;

                }
                return false;
            }
        });

        return view;
    }

    /**
     * Only looks up views and stores them in fields; it must run before initialData and
     * initialOnClick, which dereference them.
     */
    private void blindView() {
        mCharter = (RelativeLayout) view.findViewById(R.id.charter_layout);
        mSystem = (RelativeLayout) view.findViewById(R.id.system_layout);
        mFirstClass = (RelativeLayout) view.findViewById(R.id.first_class_layout);
        mEconomyClass = (RelativeLayout) view.findViewById(R.id.economy_layout);
        mBusinessClass = (RelativeLayout) view.findViewById(R.id.business_layout);
        mTimeSeekBar = (MultiSlider) view.findViewById(R.id.time_slider);
        mPriceSeekBar = (MultiSlider) view.findViewById(R.id.price_slider);
        charter = (AppCompatCheckBox) view.findViewById(R.id.charter_checkbox);
        system = (AppCompatCheckBox) view.findViewById(R.id.system_checkbox);
        firstclass = (AppCompatCheckBox) view.findViewById(R.id.first_checkbox);
        economyclass = (AppCompatCheckBox) view.findViewById(R.id.economy_checkbox);
        businessclass = (AppCompatCheckBox) view.findViewById(R.id.business_checkbox);
        mStartTime = (TextView) view.findViewById(R.id.start_time);
        mEndTime = (TextView) view.findViewById(R.id.end_time);
        mStartPrice = (TextView) view.findViewById(R.id.start_price);
        mEndPrice = (TextView) view.findViewById(R.id.end_price);
        mTitle = (TextView) view.findViewById(R.id.title);
        mClearFilters = (TextView) view.findViewById(R.id.clear_filters);
        mDoFilters = (TextView) view.findViewById(R.id.do_filters);
        mTouchBack = (ImageView) view.findViewById(R.id.touch_back);
        mNumberResult = (TextView) view.findViewById(R.id.number_results);
        mResultCard = (CardView) view.findViewById(R.id.card_view_result);
        mAirCraftRv = (RecyclerView) view.findViewById(R.id.aircraft_rv);
    }

    private void initialData() {


        // Both sliders share one track drawable and use the same drawable for their two thumbs.
        mTimeSeekBar.setTrackDrawable(getResources().getDrawable(R.drawable.ic_substract));
        mTimeSeekBar.getThumb(0).setThumb(getResources().getDrawable(R.drawable.circle_shadow));
        mTimeSeekBar.getThumb(1).setThumb(getResources().getDrawable(R.drawable.circle_shadow));
        mPriceSeekBar.setTrackDrawable(getResources().getDrawable(R.drawable.ic_substract));
        mPriceSeekBar.getThumb(0).setThumb(getResources().getDrawable(R.drawable.circle_shadow));
        mPriceSeekBar.getThumb(1).setThumb(getResources().getDrawable(R.drawable.circle_shadow));
        mTitle.setText("فیلتر");

        //time data
        mTimeSeekBar.setMin(0);
        // Hours of the day, so the two time thumbs range over 0–23 inclusive.
        mTimeSeekBar.setMax(23);

        //price data

        if (((FlightListActivity) getContext()).arrayListprice.size() != 0) {
            // Collections.max/min scan the activity's list of prices, cast to Integer. They are
            // skipped when the list is empty, since both would throw NoSuchElementException. The
            // live price range is then set to the full span.
            mMaxPrice = (Integer) Collections.max(((FlightListActivity) getContext()).arrayListprice);
            mMinPrice = (Integer) Collections.min(((FlightListActivity) getContext()).arrayListprice);
            ((FlightListActivity) getContext()).mStartPriceRange = mMinPrice;
            ((FlightListActivity) getContext()).mEndPriceRange = mMaxPrice;
        }


        mPriceSeekBar.setMin(0);
        // The slider spans the price difference: prices 1,200,000 to 3,500,000 give a max of
        // 2,300,000, with mMinPrice added back in the listener.
        mPriceSeekBar.setMax(mMaxPrice - mMinPrice);
        // Thumb offsets move in steps of 10000.
        mPriceSeekBar.setStep(10000);

        //flight type and cabin class data
        charter.setChecked((boolean) (((FlightListActivity) getContext()).BoolanArryaFilterBackup.get(0)));
        // The backup flags use the same indices that onClick writes into BoolanArryaFilter: 0
        // charter (set just above), 1 system, 2 economy, 3 business, 4 first class.
        system.setChecked((boolean) (((FlightListActivity) getContext()).BoolanArryaFilterBackup.get(1)));
        economyclass.setChecked((boolean) (((FlightListActivity) getContext()).BoolanArryaFilterBackup.get(2)));
        businessclass.setChecked((boolean) (((FlightListActivity) getContext()).BoolanArryaFilterBackup.get(3)));
        firstclass.setChecked((boolean) (((FlightListActivity) getContext()).BoolanArryaFilterBackup.get(4)));

        // Both price backups at 0 mean no saved range, so the full span is shown and the upper
        // thumb goes to the top offset. Otherwise the saved prices are turned into offsets: with a
        // backup of 2,000,000 and a min of 1,200,000, the thumb value is 800,000. The live range
        // fields are then copied from the backups.
        if (((FlightListActivity) getContext()).mStartPriceRangeBackup == 0 && ((FlightListActivity) getContext()).mEndPriceRangeBackup == 0) {
            mStartPrice.setText(UiUtils.formatPrice(numberUtil.toPersianNumber(String.valueOf(mMinPrice))));
            mEndPrice.setText(UiUtils.formatPrice(numberUtil.toPersianNumber(String.valueOf(mMaxPrice))));
            mPriceSeekBar.getThumb(1).setValue(mMaxPrice - mMinPrice);
        } else {
            mStartPrice.setText(UiUtils.formatPrice(numberUtil.toPersianNumber(String.valueOf(((FlightListActivity) getContext()).mStartPriceRangeBackup))));
            mEndPrice.setText(UiUtils.formatPrice(numberUtil.toPersianNumber(String.valueOf(((FlightListActivity) getContext()).mEndPriceRangeBackup))));
            mPriceSeekBar.getThumb(1).setValue(((FlightListActivity) getContext()).mEndPriceRangeBackup - mMinPrice);
            mPriceSeekBar.getThumb(0).setValue(((FlightListActivity) getContext()).mStartPriceRangeBackup - mMinPrice);
            ((FlightListActivity) getContext()).mStartPriceRange = ((FlightListActivity) getContext()).mStartPriceRangeBackup;
            ((FlightListActivity) getContext()).mEndPriceRange = ((FlightListActivity) getContext()).mEndPriceRangeBackup;
        }

        // A saved range of 0 to 23 is the whole day. In that case only the labels are set, and the
        // thumbs keep their initial positions. Otherwise the thumbs are placed from the live range
        // fields and the labels from the backups.
        if (((FlightListActivity) getContext()).mStartTimeRangeBackup == 0 && ((FlightListActivity) getContext()).mEndTimeRangeBackup == 23) {
            mStartTime.setText(numberUtil.toPersianNumber("00") + ":\u06F0\u06F0");
            mEndTime.setText(numberUtil.toPersianNumber("23") + ":\u06F5\u06F9");
        } else {
            mTimeSeekBar.getThumb(0).setValue(((FlightListActivity) getContext()).mStartTimeRange);
            mTimeSeekBar.getThumb(1).setValue(((FlightListActivity) getContext()).mEndTimeRange);
            mStartTime.setText(numberUtil.toPersianNumber(String.valueOf(((FlightListActivity) getContext()).mStartTimeRangeBackup)) + ":\u06F0\u06F0");
            mEndTime.setText(numberUtil.toPersianNumber(String.valueOf(((FlightListActivity) getContext()).mEndTimeRangeBackup)) + ":\u06F5\u06F9");
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.airline_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // Both adapters get this fragment along with the activity's airline or aircraft list.
        mFliterAirlineAdapter = new FilterAirlineAdapter(getContext(), ((FlightListActivity) getContext()).getAirlines(), getActivity(), this);
        recyclerView.setAdapter(mFliterAirlineAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        mAirCraftRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAirCraftRv.setHasFixedSize(true);
        mAircraftAdapter = new AircraftAdapter(getContext(), ((FlightListActivity) getContext()).getAircrafts(), getActivity(), this);
        mAirCraftRv.setAdapter(mAircraftAdapter);
        mAirCraftRv.setNestedScrollingEnabled(false);

        // The result card appears when the activity has available flights or its blue-dot filter
        // indicator is visible. It shows the mAvailable count next to the total flights count,
        // both converted by NumberUtil.
        if (((FlightListActivity) getContext()).mAvailable.size() != 0 || ((FlightListActivity) getContext()).mBlueDotFilter.getVisibility() == View.VISIBLE) {
            mNumberResult.setText(numberUtil.toPersianNumber(String.valueOf(((FlightListActivity) getContext()).mAvailable.size())) + " از " + numberUtil.toPersianNumber(String.valueOf(((FlightListActivity) getContext()).flights.size())) + " پرواز");
            mResultCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Listeners go on the row layouts and not on the checkboxes, so a tap anywhere on a row is
     * toggled in onClick.
     */
    private void initialOnClick() {
        mEconomyClass.setOnClickListener(this);
        mBusinessClass.setOnClickListener(this);
        mFirstClass.setOnClickListener(this);
        mCharter.setOnClickListener(this);
        mSystem.setOnClickListener(this);
        mClearFilters.setOnClickListener(this);
        mDoFilters.setOnClickListener(this);
        mTouchBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // If the activity has a spotlight view, it is touched before the panel is popped off
            // the back stack.
            case R.id.touch_back: {
                if (((FlightListActivity)getContext()).spotlightViewFilter != null)
                UiUtils.touchView(((FlightListActivity)getContext()).spotlightViewFilter);
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
            break;
            case R.id.charter_layout:
                // Each row repeats this pattern: flip the checkbox, store the same value at that
                // row's index in BoolanArryaFilter, then re-run doFilters. For example, an
                // unchecked charter row becomes checked, index 0 becomes true, and filtering runs.
                if (charter.isChecked()) {
                    charter.setChecked(false);
                    ((FlightListActivity)getContext()).BoolanArryaFilter.set(0, false);
                } else {
                    charter.setChecked(true);
                    ((FlightListActivity)getContext()).BoolanArryaFilter.set(0, true);
                }
                ((FlightListActivity)getContext()).doFilters(this);
                break;
            case R.id.system_layout:
                if (system.isChecked()) {
                    system.setChecked(false);
                    ((FlightListActivity)getContext()).BoolanArryaFilter.set(1, false);
                } else {
                    system.setChecked(true);
                    ((FlightListActivity)getContext()).BoolanArryaFilter.set(1, true);
                }
                ((FlightListActivity)getContext()).doFilters(this);
                break;
            case R.id.economy_layout:
                if (economyclass.isChecked()) {
                    economyclass.setChecked(false);
                    ((FlightListActivity)getContext()).BoolanArryaFilter.set(2, false);
                } else {
                    economyclass.setChecked(true);
                    ((FlightListActivity)getContext()).BoolanArryaFilter.set(2, true);
                }
                ((FlightListActivity)getContext()).doFilters(this);
                break;
            case R.id.business_layout:
                if (businessclass.isChecked()) {
                    businessclass.setChecked(false);
                    ((FlightListActivity)getContext()).BoolanArryaFilter.set(3, false);
                } else {
                    businessclass.setChecked(true);
                    ((FlightListActivity)getContext()).BoolanArryaFilter.set(3, true);
                }
                ((FlightListActivity)getContext()).doFilters(this);
                break;
            case R.id.first_class_layout:
                if (firstclass.isChecked()) {
                    firstclass.setChecked(false);
                    ((FlightListActivity)getContext()).BoolanArryaFilter.set(4, false);
                } else {
                    firstclass.setChecked(true);
                    ((FlightListActivity)getContext()).BoolanArryaFilter.set(4, true);
                }
                ((FlightListActivity)getContext()).doFilters(this);
                break;
            // Filters are reset in place and the panel stays open.
            case R.id.clear_filters:
                clearFilters();
                break;
            // Filters are already applied live by every change, so this button only closes the
            // panel.
            case R.id.do_filters: {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
            break;
        }
    }

    /**
     * clearFiltersPrams must run first, because the time thumbs and the price labels read activity
     * range fields that it resets. The price thumbs are set directly to the full span, 0 up to
     * mMaxPrice - mMinPrice.
     */
    public void clearFilters() {
        ((FlightListActivity)getContext()).clearFiltersPrams();
        charter.setChecked(false);
        system.setChecked(false);
        economyclass.setChecked(false);
        businessclass.setChecked(false);
        firstclass.setChecked(false);
        mTimeSeekBar.getThumb(0).setValue(((FlightListActivity)getContext()).mStartTimeRange);
        mTimeSeekBar.getThumb(1).setValue(((FlightListActivity)getContext()).mEndTimeRange);
        mPriceSeekBar.getThumb(1).setValue(mMaxPrice - mMinPrice);
        mPriceSeekBar.getThumb(0).setValue(0);
        mStartPrice.setText(UiUtils.formatPrice(numberUtil.toPersianNumber(String.valueOf(((FlightListActivity)getContext()).mStartPriceRange))));
        mEndPrice.setText(UiUtils.formatPrice(numberUtil.toPersianNumber(String.valueOf(((FlightListActivity)getContext()).mEndPriceRange))));
        // Both adapters redraw so their rows reflect the reset filter state.
        mFliterAirlineAdapter.notifyDataSetChanged();
        mAircraftAdapter.notifyDataSetChanged();
        ((FlightListActivity)getContext()).mAvailableFlight.clear();
        ((FlightListActivity)getContext()).mAvailableFlight.addAll(((FlightListActivity)getContext()).mAvailableFlightBackup);
        ((FlightListActivity)getContext()).mAdapter.notifyDataSetChanged();
        ((FlightListActivity)getContext()).startResultAnim(mResultCard, true);
        ((FlightListActivity)getContext()).sortPrice(1);
    }

}
