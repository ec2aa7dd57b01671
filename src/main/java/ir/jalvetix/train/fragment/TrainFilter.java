/*
 * Shows a filter screen over the train list and keeps all filter state in fields of the hosting
 * TrainListActivity, so the choices outlive this fragment. onCreateView inflates the layout, binds
 * views in blindViews, then runs initial() to load the stored state into the views, and only after
 * that attaches listeners. Ticking a checkbox re-runs the activity's doFilters at once. Dragging a
 * slider only updates its label and the stored range, and filtering runs when the finger lifts.
 * clearFilters resets the stored state, restores the unfiltered train list and re-applies the
 * current sort. Every cast of getContext() assumes the host is a TrainListActivity.
 */
package ir.jalvetix.train.fragment;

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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;

import io.apptik.widget.MultiSlider;

import ir.jalvetix.R;
import ir.jalvetix.train.activity.TrainListActivity;
import ir.jalvetix.train.adapter.RailwaysAdapter;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;

import java.util.ArrayList;
import java.util.Collections;

public class TrainFilter extends Fragment implements View.OnClickListener {

    private View view;
    private TextView mTitle;
    /**
     * Highest and lowest values in the activity's arrayList, set in initial(); both stay 0 when
     * that list is empty.
     */
    public int mMaxPrice;
    public int mMinPrice;
    public RailwaysAdapter railwaysAdapter;
    private NumberUtil numberUtil;
    private ArrayList<String> prices = new ArrayList<>();
    private ArrayList<String> tempPrices = new ArrayList<>();
    public TextView mNumberResult;
    public TextView mEndPrice;
    /**
     * Works in offsets from mMinPrice rather than absolute prices, so its range is 0 to mMaxPrice
     * - mMinPrice.
     */
    public MultiSlider mPriceSeekBar;
    public TextView mStartPrice;
    public MultiSlider mTimeSeekBar;
    public TextView mStartTime;
    public TextView mEndTime;
    public TextView mClearFilter;
    private TextView mDoFilter;
    public AppCompatCheckBox mCompartment;
    public AppCompatCheckBox mSalon;
    private GraphView graph;
    private RecyclerView recyclerView;
    private ImageView mtouchBack;
    public CardView mResultCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.train_filter_fragment, container, false);
        // Must run before initial(), which reads every bound view.
        blindViews();
        initial();

        // Slot 0 of kindfilterBackup holds the compartment choice and slot 1 the salon choice;
        // doFilters gets this fragment so it can reach the views it shows.
        mCompartment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Setting the same state again does not fire this listener, because CompoundButton
                // only notifies when the checked state actually changes.
                mCompartment.setChecked(isChecked);
                ((TrainListActivity) getContext()).kindfilterBackup.set(0, isChecked);
                ((TrainListActivity) getContext()).doFilters(TrainFilter.this);
            }
        });

        mSalon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSalon.setChecked(isChecked);
                ((TrainListActivity) getContext()).kindfilterBackup.set(1, isChecked);
                ((TrainListActivity) getContext()).doFilters(TrainFilter.this);
            }
        });



        // Values are whole hours from 0 to 23. The start label shows the hour with minute 00 and
        // the end label shows minute 59, so the end hour counts in full; a value of 14 on the end
        // thumb reads 14:59.
        mTimeSeekBar.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {

                if (thumbIndex == 0) {
                    mStartTime.setText(numberUtil.toPersianNumber(String.valueOf(value)) + ":" + "۰۰");
                    ((TrainListActivity) getContext()).mStartTimeRangeBackup = value;
                } else {
                    mEndTime.setText(numberUtil.toPersianNumber(String.valueOf(value)) + ":" + "۵۹");
                    ((TrainListActivity) getContext()).mEndTimeRangeBackup = value;
                }

            }
        });

        mPriceSeekBar.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                // Slider values are offsets from the lowest price
                if (thumbIndex == 0) {
                    // For example, with mMinPrice 200000 and a value of 50000, the label and
                    // stored start price become 250000.
                    mStartPrice.setText(UiUtils.formatPrice(numberUtil.toPersianNumber(String.valueOf(mMinPrice + value))));
                    ((TrainListActivity) getContext()).mStartPriceRangeBackup = mMinPrice + value;
                } else {
                    mEndPrice.setText(UiUtils.formatPrice(numberUtil.toPersianNumber(String.valueOf(mMinPrice + value))));
                    ((TrainListActivity) getContext()).mEndPriceRangeBackup = mMinPrice + value;
                }

            }
        });

        // Filtering waits for ACTION_UP so it runs once per drag, not on every value step.
        // ACTION_MASK removes the pointer-index bits, and returning false lets the slider still
        // handle the touch itself.
        mTimeSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        ((TrainListActivity) getContext()).doFilters(TrainFilter.this);
                        break;
                }
                return false;
            }
        });

        mPriceSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        ((TrainListActivity) getContext()).doFilters(TrainFilter.this);
                        break;
                }
                return false;
            }
        });

        mDoFilter.setOnClickListener(this);
        mClearFilter.setOnClickListener(this);
        mtouchBack.setOnClickListener(this);
        return view;
    }


    private void initial() {

        mTimeSeekBar.setTrackDrawable(getResources().getDrawable(R.drawable.ic_substract));
        mTimeSeekBar.getThumb(0).setThumb(getResources().getDrawable(R.drawable.circle_shadow));
        mTimeSeekBar.getThumb(1).setThumb(getResources().getDrawable(R.drawable.circle_shadow));

        mPriceSeekBar.setTrackDrawable(getResources().getDrawable(R.drawable.ic_substract));
        mPriceSeekBar.getThumb(0).setThumb(getResources().getDrawable(R.drawable.circle_shadow));
        mPriceSeekBar.getThumb(1).setThumb(getResources().getDrawable(R.drawable.circle_shadow));

        // Needs the context, so it is created here rather than at field declaration.
        numberUtil = new NumberUtil(getContext());
        mTitle.setText("فیلتر");
        mTimeSeekBar.setMin(0);
        // One slider step per hour of the day.
        mTimeSeekBar.setMax(23);

        // The guard is needed because Collections.max and Collections.min throw on an empty
        // collection.
        if (((TrainListActivity) getContext()).arrayList.size() != 0) {
            mMaxPrice = Collections.max(((TrainListActivity) getContext()).arrayList);
            mMinPrice = Collections.min(((TrainListActivity) getContext()).arrayList);
        }

        mPriceSeekBar.setMin(0);
        mPriceSeekBar.setMax(mMaxPrice - mMinPrice);
        // Thumbs move in steps of 10000 price units.
        mPriceSeekBar.setStep(10000);

        // When the search asked for compartment only, both checkboxes are locked and compartment
        // is shown as checked. No listener is attached yet, so these setChecked calls do not
        // trigger filtering.
        if (TrainListActivity.mSearchTrainRequest.isExclusiveCompartment()) {
            mSalon.setEnabled(false);
            mCompartment.setEnabled(false);
            mCompartment.setChecked(true);
        } else {
            mCompartment.setChecked(((TrainListActivity) getContext()).kindfilterBackup.get(0));
            mSalon.setChecked(((TrainListActivity) getContext()).kindfilterBackup.get(1));
        }

        // Both stored prices at 0 means no price range has been saved yet. The full span is then
        // shown and written back to the activity, so later reads find real values.
        if (((TrainListActivity) getContext()).mStartPriceRangeBackup == 0 && ((TrainListActivity) getContext()).mEndPriceRangeBackup == 0) {
            mStartPrice.setText(UiUtils.formatPrice(numberUtil.toPersianNumber(String.valueOf(mMinPrice))));
            mEndPrice.setText(UiUtils.formatPrice(numberUtil.toPersianNumber(String.valueOf(mMaxPrice))));
            // Thumb 0 stays at offset 0, which stands for mMinPrice.
            mPriceSeekBar.getThumb(1).setValue(mMaxPrice - mMinPrice);
            ((TrainListActivity) getContext()).mStartPriceRangeBackup = mMinPrice;
            ((TrainListActivity) getContext()).mEndPriceRangeBackup = mMaxPrice;
        } else {
            mStartPrice.setText(UiUtils.formatPrice(numberUtil.toPersianNumber(String.valueOf(((TrainListActivity) getContext()).mStartPriceRangeBackup))));
            mEndPrice.setText(UiUtils.formatPrice(numberUtil.toPersianNumber(String.valueOf(((TrainListActivity) getContext()).mEndPriceRangeBackup))));
            // Stored prices are absolute, so mMinPrice is subtracted to get slider offsets. For
            // example, an end price of 300000 with a minimum of 200000 puts thumb 1 at 100000.
            mPriceSeekBar.getThumb(1).setValue(((TrainListActivity) getContext()).mEndPriceRangeBackup - mMinPrice);
            mPriceSeekBar.getThumb(0).setValue(((TrainListActivity) getContext()).mStartPriceRangeBackup - mMinPrice);
        }

        // A start of 0 and an end of 23 is the whole day, so only the labels are set and the
        // thumbs are not moved.
        if (((TrainListActivity) getContext()).mStartTimeRangeBackup == 0 && ((TrainListActivity) getContext()).mEndTimeRangeBackup == 23) {
            mStartTime.setText(numberUtil.toPersianNumber("00") + ":" + "۰۰");
            mEndTime.setText(numberUtil.toPersianNumber("23") + ":" + "۵۹");
        } else {
            mTimeSeekBar.getThumb(0).setValue(((TrainListActivity) getContext()).mStartTimeRangeBackup);
            mTimeSeekBar.getThumb(1).setValue(((TrainListActivity) getContext()).mEndTimeRangeBackup);
            mStartTime.setText(numberUtil.toPersianNumber(String.valueOf(((TrainListActivity) getContext()).mStartTimeRangeBackup)) + ":" + "۰۰");
            mEndTime.setText(numberUtil.toPersianNumber(String.valueOf(((TrainListActivity) getContext()).mEndTimeRangeBackup)) + ":" + "۵۹");
        }


        // The adapter gets this fragment and the activity's railways list.
        railwaysAdapter = new RailwaysAdapter(getContext(), getActivity(), this, ((TrainListActivity) getContext()).railways);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(railwaysAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);


        // The blue dot marks an active filter. When it is visible, the card shows how many trains
        // are left in allAvailableTrain out of the size of mAvailableTrainCapacity.
        if (((TrainListActivity) getContext()).mBlueDotFilter.getVisibility() == View.VISIBLE) {
            mNumberResult.setText(numberUtil.toPersianNumber(String.valueOf(((TrainListActivity) getContext()).allAvailableTrain.size())) + " از " + numberUtil.toPersianNumber(String.valueOf(((TrainListActivity) getContext()).mAvailableTrainCapacity.size())) + " قطار");
            mResultCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up every view in the inflated layout, so it depends on view already being set by
     * onCreateView.
     */
    private void blindViews() {
        mStartTime = (TextView) view.findViewById(R.id.start_time);
        mEndTime = (TextView) view.findViewById(R.id.end_time);
        mStartPrice = (TextView) view.findViewById(R.id.start_price);
        mEndPrice = (TextView) view.findViewById(R.id.end_price);
        mClearFilter = (TextView) view.findViewById(R.id.clear_filters);
        mDoFilter = (TextView) view.findViewById(R.id.do_filters);
        mCompartment = (AppCompatCheckBox) view.findViewById(R.id.compartment);
        mSalon = (AppCompatCheckBox) view.findViewById(R.id.salon);
        recyclerView = (RecyclerView) view.findViewById(R.id.railway_rv);
        mTimeSeekBar = (MultiSlider) view.findViewById(R.id.time_slider);
        mPriceSeekBar = (MultiSlider) view.findViewById(R.id.price_slider);
        mtouchBack = (ImageView) view.findViewById(R.id.touch_back);
        mNumberResult = (TextView) view.findViewById(R.id.number_results);
        mResultCard = (CardView) view.findViewById(R.id.card_view_result);
        mTitle = (TextView) view.findViewById(R.id.title);
        graph = (GraphView) view.findViewById(R.id.graph);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back and apply both just close the screen, because each checkbox change and slider
            // release has already run doFilters.
            case R.id.touch_back:
                getActivity().getSupportFragmentManager().popBackStackImmediate();
                break;
            case R.id.clear_filters:
                // Under compartment-only search the locked checkboxes keep their state. Otherwise
                // unchecking fires their listeners, which update kindfilterBackup and run
                // doFilters before clearFilters starts.
                if (!TrainListActivity.mSearchTrainRequest.isExclusiveCompartment()) {
                    mCompartment.setChecked(false);
                    mSalon.setChecked(false);
                }
                clearFilters();
                break;
            case R.id.do_filters:
                getActivity().getSupportFragmentManager().popBackStackImmediate();
                break;
        }
    }

    /**
     * Runs in this order: reset the activity's parameters, move the thumbs and labels, clear the
     * chosen railways, restore the full train list, hide the filter marker, then sort again.
     */
    public void clearFilters() {
        ((TrainListActivity) getContext()).clearFilterPrams();
        // The time thumbs are read back from the activity after clearFilterPrams, so they follow
        // whatever that call left stored.
        mTimeSeekBar.getThumb(0).setValue(((TrainListActivity) getContext()).mStartTimeRangeBackup);
        mTimeSeekBar.getThumb(1).setValue(((TrainListActivity) getContext()).mEndTimeRangeBackup);


        // The price thumbs are set straight to the full span by offset, 0 to mMaxPrice -
        // mMinPrice, instead of being read from the stored fields.
        mPriceSeekBar.getThumb(1).setValue(mMaxPrice - mMinPrice);
        mPriceSeekBar.getThumb(0).setValue(0);

        mStartPrice.setText(UiUtils.formatPrice(numberUtil.toPersianNumber(String.valueOf(((TrainListActivity) getContext()).mStartPriceRangeBackup))));
        mEndPrice.setText(UiUtils.formatPrice(numberUtil.toPersianNumber(String.valueOf(((TrainListActivity) getContext()).mEndPriceRangeBackup))));

        ((TrainListActivity) getContext()).selectedRailwaysBackup.clear();
        // Setting the same adapter again makes the list rebind every row after
        // selectedRailwaysBackup has been emptied.
        recyclerView.setAdapter(railwaysAdapter);

        ((TrainListActivity) getContext()).mFilterLayout.setEnabled(true);

        ((TrainListActivity) getContext()).allAvailableTrain.clear();
        ((TrainListActivity) getContext()).allAvailableTrain.addAll(((TrainListActivity) getContext()).allAvailableTrainBackup);
        ((TrainListActivity) getContext()).startResultAnim(mResultCard, true);
        ((TrainListActivity) getContext()).mBlueDotFilter.setVisibility(View.INVISIBLE);

        // The list was just refilled from allAvailableTrainBackup, so the active sort is applied
        // again: 0 sorts by time, 1 calls sortPrice(1), and any other value calls sortPrice(-1).
        if (((TrainListActivity) getContext()).sort == 0)
            ((TrainListActivity) getContext()).mSortTime();
        else if (((TrainListActivity) getContext()).sort == 1)
            ((TrainListActivity) getContext()).sortPrice(1);
        else ((TrainListActivity) getContext()).sortPrice(-1);
    }
}
