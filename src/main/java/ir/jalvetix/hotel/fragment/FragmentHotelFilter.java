/*
 * Filter screen for the hotel list that keeps no filter state of its own. Star toggles, the chosen
 * price bounds and the hotel lists all live in the host HotelListActivity, which every handler
 * reaches by casting getContext() or getActivity(). On creation it binds views, loads the
 * activity's price list and saved filter values into the slider and star rows, and then wires
 * listeners. Star taps and slider releases write into the activity and call its applyFilters with
 * this fragment. Clearing resets the widgets and restores the full hotel list.
 */
package ir.jalvetix.hotel.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.apptik.widget.MultiSlider;

import ir.jalvetix.R;
import ir.jalvetix.hotel.activity.HotelListActivity;
import ir.jalvetix.hotel.adapter.KindHotelFilterAdapter;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;

import java.util.Collections;

public class FragmentHotelFilter extends Fragment implements View.OnClickListener {
    private View view;
    private NumberUtil numberUtil;
    public TextView mDoFilter;
    private TextView mTitle;
    private TextView mStartPrice, mEndPrice;
    public TextView mNumberResult, mClearfilter;
    private LinearLayout mOneStar, mTwoStar, mthreeStar, mFourStar, mFiveStar;
    private RecyclerView mKindRv;
    private KindHotelFilterAdapter mKindHotelFilterAdapter;
    public MultiSlider mPriceSeekBar;
    /**
     * Lowest and highest values of the activity's price list. The slider runs from 0 to (max -
     * min), so a slider value v stands for the price mMinPrice + v.
     */
    public int mMinPrice, mMaxPrice;
    public CardView mResultCard;
    /**
     * Star glyphs grouped by rating row: one glyph for the one-star row, two for the two-star row,
     * and so on up to five, 15 in all. mTouchBack is the back icon.
     */
    private ImageView mOne, mTwo, mThree, mFour, mFive, mSix, mSeven, mEight, mNine, mTen,
            mEleven, mTweleve, mThirteen, mFourtheen, mFiftheen, mTouchBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hotel_filter, container, false);
        numberUtil = new NumberUtil(getContext());
        // Order matters: blindView fills the fields that initial and setClickListener use, and
        // numberUtil must exist before initial formats prices.
        blindView();
        initial();
        setClickListener();
        return view;
    }

    private void blindView() {
        mTitle = (TextView) view.findViewById(R.id.title);
        mTouchBack = (ImageView) view.findViewById(R.id.touch_back);
        mKindRv = (RecyclerView) view.findViewById(R.id.kind_rv);
        mDoFilter = (TextView) view.findViewById(R.id.do_filters);
        mOneStar = (LinearLayout) view.findViewById(R.id.one_star);
        mTwoStar = (LinearLayout) view.findViewById(R.id.two_star);
        mthreeStar = (LinearLayout) view.findViewById(R.id.three_star);
        mFourStar = (LinearLayout) view.findViewById(R.id.four_star);
        mFiveStar = (LinearLayout) view.findViewById(R.id.five_star);
        mStartPrice = (TextView) view.findViewById(R.id.start_price);
        mEndPrice = (TextView) view.findViewById(R.id.end_price);
        mPriceSeekBar = (MultiSlider) view.findViewById(R.id.price_slider);
        mClearfilter = (TextView) view.findViewById(R.id.clear_filters);
        mNumberResult = (TextView) view.findViewById(R.id.number_results);
        mResultCard = (CardView) view.findViewById(R.id.card_view_result);

        mOne = (ImageView) view.findViewById(R.id.one);
        mTwo = (ImageView) view.findViewById(R.id.two);
        mThree = (ImageView) view.findViewById(R.id.three);
        mFour = (ImageView) view.findViewById(R.id.four);
        mFive = (ImageView) view.findViewById(R.id.five);
        mSix = (ImageView) view.findViewById(R.id.six);
        mSeven = (ImageView) view.findViewById(R.id.seven);
        mEight = (ImageView) view.findViewById(R.id.eight);
        mNine = (ImageView) view.findViewById(R.id.nine);
        mTen = (ImageView) view.findViewById(R.id.ten);
        mEleven = (ImageView) view.findViewById(R.id.eleven);
        mTweleve = (ImageView) view.findViewById(R.id.twelve);
        mThirteen = (ImageView) view.findViewById(R.id.thirteen);
        mFourtheen = (ImageView) view.findViewById(R.id.fourteen);
        mFiftheen = (ImageView) view.findViewById(R.id.fifteen);

        // The slider has two thumbs. Index 0 is the lower price bound and index 1 the upper bound,
        // and both share the same drawable.
        mPriceSeekBar.getThumb(0).setThumb(getResources().getDrawable(R.drawable.circle_shadow));
        mPriceSeekBar.getThumb(1).setThumb(getResources().getDrawable(R.drawable.circle_shadow));

    }

    private void setClickListener() {
        mTouchBack.setOnClickListener(this);
        mDoFilter.setOnClickListener(this);
        mOneStar.setOnClickListener(this);
        mTwoStar.setOnClickListener(this);
        mthreeStar.setOnClickListener(this);
        mFourStar.setOnClickListener(this);
        mFiveStar.setOnClickListener(this);
        mClearfilter.setOnClickListener(this);

        // Thumb values are offsets, so each is shifted back by mMinPrice before it is shown and
        // stored. For example, with prices 800000..2000000, a lower-thumb value of 300000 becomes
        // 1100000 in minRating.
        mPriceSeekBar.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                if (thumbIndex == 0) {
                    mStartPrice.setText(UiUtils.formatPrice(numberUtil.toPersianNumber(String.valueOf(mMinPrice + value))));
                    ((HotelListActivity) getContext()).minRating = mMinPrice + value;
                } else {
                    mEndPrice.setText(UiUtils.formatPrice(numberUtil.toPersianNumber(String.valueOf(mMinPrice + value))));
                    ((HotelListActivity) getContext()).maxRating = mMinPrice + value;
                }
            }
        });
        // Filters are applied once, when the touch is released, not on every value change. The
        // mask strips the pointer-index bits. Returning false leaves the event for the slider to
        // handle its own drag.
        mPriceSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        ((HotelListActivity) getContext()).applyFilters(FragmentHotelFilter.this);
                        break;

                }
                return false;
            }
        });

    }

    /**
     * Tints the glyphs of one star row white when does is true and clears the tint otherwise.
     * option 1..5 picks the row; any other value does nothing.
     */
    private void changeColorStar(int option, boolean does) {
        if (does) {
            switch (option) {
                case 1:
                    mOne.setColorFilter(Color.WHITE);
                    break;
                case 2:
                    mTwo.setColorFilter(Color.WHITE);
                    mThree.setColorFilter(Color.WHITE);
                    break;
                case 3:
                    mFour.setColorFilter(Color.WHITE);
                    mFive.setColorFilter(Color.WHITE);
                    mSix.setColorFilter(Color.WHITE);
                    break;
                case 4:
                    mSeven.setColorFilter(Color.WHITE);
                    mEight.setColorFilter(Color.WHITE);
                    mNine.setColorFilter(Color.WHITE);
                    mTen.setColorFilter(Color.WHITE);
                    break;
                case 5:
                    mEleven.setColorFilter(Color.WHITE);
                    mTweleve.setColorFilter(Color.WHITE);
                    mThirteen.setColorFilter(Color.WHITE);
                    mFourtheen.setColorFilter(Color.WHITE);
                    mFiftheen.setColorFilter(Color.WHITE);
                    break;
            }

        } else {
            switch (option) {
                case 1:
                    mOne.clearColorFilter();
                    break;
                case 2:
                    mTwo.clearColorFilter();
                    mThree.clearColorFilter();
                    break;
                case 3:
                    mFour.clearColorFilter();
                    mFive.clearColorFilter();
                    mSix.clearColorFilter();
                    break;
                case 4:
                    mSeven.clearColorFilter();
                    mEight.clearColorFilter();
                    mNine.clearColorFilter();
                    mTen.clearColorFilter();
                    break;
                case 5:
                    mEleven.clearColorFilter();
                    mTweleve.clearColorFilter();
                    mThirteen.clearColorFilter();
                    mFourtheen.clearColorFilter();
                    mFiftheen.clearColorFilter();
            }
        }


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.touch_back:
                // setupWindow runs only while the filtered hotel list is non-empty; in either case
                // the fragment is then popped.
                if (((HotelListActivity) getContext()).hotels.size() != 0) {
                    ((HotelListActivity) getContext()).setupWindow();
                }
                getActivity().getSupportFragmentManager().popBackStackImmediate();
                break;
            case R.id.clear_filters:
                clearFilter();
                break;
            // Each star row toggles its entry in the activity's starFilters (index = stars - 1),
            // repaints the row, then reapplies the filters. For example, tapping two_star while
            // index 1 is false sets it to true and gives that row the accent background.
            case R.id.one_star:
                if (((HotelListActivity) getContext()).starFilters.get(0)) {
                    ((HotelListActivity) getContext()).starFilters.set(0, false);
                    setStar(mOneStar, false, 1);
                } else {
                    ((HotelListActivity) getContext()).starFilters.set(0, true);
                    setStar(mOneStar, true, 1);

                }

                ((HotelListActivity) getActivity()).applyFilters(FragmentHotelFilter.this);

                break;
            case R.id.two_star:
                if (((HotelListActivity) getContext()).starFilters.get(1)) {
                    ((HotelListActivity) getContext()).starFilters.set(1, false);
                    setStar(mTwoStar, false, 2);
                } else {
                    ((HotelListActivity) getContext()).starFilters.set(1, true);
                    setStar(mTwoStar, true, 2);
                }
                ((HotelListActivity) getActivity()).applyFilters(FragmentHotelFilter.this);

                break;
            case R.id.three_star:
                if (((HotelListActivity) getContext()).starFilters.get(2)) {
                    ((HotelListActivity) getContext()).starFilters.set(2, false);
                    setStar(mthreeStar, false, 3);
                } else {
                    ((HotelListActivity) getContext()).starFilters.set(2, true);
                    setStar(mthreeStar, true, 3);
                }
                ((HotelListActivity) getActivity()).applyFilters(FragmentHotelFilter.this);

                break;
            case R.id.four_star:
                if (((HotelListActivity) getContext()).starFilters.get(3)) {
                    ((HotelListActivity) getContext()).starFilters.set(3, false);
                    setStar(mFourStar, false, 4);
                } else {
                    ((HotelListActivity) getContext()).starFilters.set(3, true);
                    setStar(mFourStar, true, 4);

                }
                ((HotelListActivity) getActivity()).applyFilters(FragmentHotelFilter.this);

                break;
            case R.id.five_star:
                if (((HotelListActivity) getContext()).starFilters.get(4)) {
                    ((HotelListActivity) getContext()).starFilters.set(4, false);
                    setStar(mFiveStar, false, 5);
                } else {
                    ((HotelListActivity) getContext()).starFilters.set(4, true);
                    setStar(mFiveStar, true, 5);
                }
                ((HotelListActivity) getActivity()).applyFilters(FragmentHotelFilter.this);
                break;
            // Behaves like the back control; it does not call applyFilters itself, since star taps
            // and slider releases already applied the filters.
            case R.id.do_filters:
                if (((HotelListActivity) getContext()).hotels.size() != 0) {
                    ((HotelListActivity) getContext()).setupWindow();
                }
                getActivity().getSupportFragmentManager().popBackStackImmediate();
        }
    }

    /**
     * Selected rows get the accent background and white glyphs; unselected rows get a white
     * background and untinted glyphs.
     */
    private void setStar(LinearLayout star, boolean does, int option) {
        if (does) {
            star.setBackgroundColor(getResources().getColor(R.color.accent));
        } else {
            star.setBackgroundColor(Color.WHITE);
        }
        changeColorStar(option, does);
    }

    private void initial() {
        // bindOneWayIcons is read as a list of integer prices and called up to three times. With
        // an empty list both bounds are 0 and the slider range collapses to 0..0.
        if (((HotelListActivity) getContext()).bindOneWayIcons().size() != 0) {
            mMaxPrice = Collections.max(((HotelListActivity) getContext()).bindOneWayIcons());
            mMinPrice = Collections.min(((HotelListActivity) getContext()).bindOneWayIcons());
        } else {
            mMaxPrice = 0;
            mMinPrice = 0;
        }

        mPriceSeekBar.setMin(0);
        // The slider moves in offsets of 10000. For example, prices 500000..1500000 give a range
        // of 0..1000000.
        mPriceSeekBar.setMax(mMaxPrice - mMinPrice);
        mPriceSeekBar.setStep(10000);

        // A minRating of 0 is treated as never set: the labels show the full range and both bounds
        // are written back to the activity. Otherwise the saved bounds are shown.
        if (((HotelListActivity) getContext()).minRating == 0) {
            mStartPrice.setText(UiUtils.formatPrice(numberUtil.toPersianNumber(String.valueOf(mMinPrice))));
            mEndPrice.setText(UiUtils.formatPrice(numberUtil.toPersianNumber(String.valueOf(mMaxPrice))));
            ((HotelListActivity) getContext()).minRating = mMinPrice;
            ((HotelListActivity) getContext()).maxRating = mMaxPrice;
        } else {
            mStartPrice.setText(UiUtils.formatPrice(numberUtil.toPersianNumber(String.valueOf(((HotelListActivity) getContext()).minRating))));
            mEndPrice.setText(UiUtils.formatPrice(numberUtil.toPersianNumber(String.valueOf(((HotelListActivity) getContext()).maxRating))));
        }
        // After the block above, both values are 0 only when the price bounds are both 0, as with
        // an empty price list; then only the upper thumb is placed. Otherwise the saved prices are
        // turned back into offsets, upper thumb first.
        if (((HotelListActivity) getContext()).minRating == 0 && ((HotelListActivity) getContext()).maxRating == 0) {
            mPriceSeekBar.getThumb(1).setValue(mMaxPrice - mMinPrice);
        } else {
            mPriceSeekBar.getThumb(1).setValue(((HotelListActivity) getContext()).maxRating - mMinPrice);
            mPriceSeekBar.getThumb(0).setValue(((HotelListActivity) getContext()).minRating - mMinPrice);
        }
        // Star rows are restored from starFilters indices 0..4, so that list must hold at least
        // five entries.
        setStar(mOneStar, ((HotelListActivity) getContext()).starFilters.get(0), 1);
        setStar(mTwoStar, ((HotelListActivity) getContext()).starFilters.get(1), 2);
        setStar(mthreeStar, ((HotelListActivity) getContext()).starFilters.get(2), 3);
        setStar(mFourStar, ((HotelListActivity) getContext()).starFilters.get(3), 4);
        setStar(mFiveStar, ((HotelListActivity) getContext()).starFilters.get(4), 5);
        mTitle.setText("فیلتر");
        mKindRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mKindRv.setHasFixedSize(true);

        mKindHotelFilterAdapter = new KindHotelFilterAdapter(getContext(), getActivity(), FragmentHotelFilter.this);
        mKindRv.setAdapter(mKindHotelFilterAdapter);
        // Nested scrolling is off so the list scrolls with the page instead of on its own.
        mKindRv.setNestedScrollingEnabled(false);
        // A visible filter dot on the activity is taken to mean a filter is active. The result
        // card then shows the filtered count over the available count (for example 12 of 40) in
        // Persian digits.
        if (((HotelListActivity) getContext()).filterDotImage.getVisibility() == View.VISIBLE) {
            mNumberResult.setText(numberUtil.toPersianNumber(String.valueOf(((HotelListActivity) getContext()).hotels.size())) + " از " + numberUtil.toPersianNumber(String.valueOf(((HotelListActivity) getContext()).availableHotels.size())) + " هتل");
            mResultCard.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Restores the unfiltered state. bindTwoWayIcons runs before the price labels are refilled
     * from minRating and maxRating, so the labels show whatever values that call leaves. The
     * hotels list is then refilled from allHotels, the selected marker is cleared and the filter
     * dot is hidden.
     */
    private void clearFilter() {
        ((HotelListActivity) getContext()).animateCardVisibility(mResultCard, true);
        ((HotelListActivity) getContext()).bindTwoWayIcons();
        setStar(mOneStar, false, 1);
        setStar(mTwoStar, false, 2);
        setStar(mthreeStar, false, 3);
        setStar(mFourStar, false, 4);
        setStar(mFiveStar, false, 5);
        // Thumbs go back to the full range: upper to max - min, lower to 0.
        mPriceSeekBar.getThumb(1).setValue(mMaxPrice - mMinPrice);
        mPriceSeekBar.getThumb(0).setValue(0);
        mStartPrice.setText(UiUtils.formatPrice(numberUtil.toPersianNumber(String.valueOf(((HotelListActivity) getContext()).minRating))));
        mEndPrice.setText(UiUtils.formatPrice(numberUtil.toPersianNumber(String.valueOf(((HotelListActivity) getContext()).maxRating))));
        // Refreshes the kind list so its rows redraw against the cleared state.
        mKindHotelFilterAdapter.notifyDataSetChanged();
        ((HotelListActivity) getContext()).hotels.clear();
        ((HotelListActivity) getContext()).hotels.addAll(((HotelListActivity) getContext()).allHotels);
        ((HotelListActivity) getContext()).hotelAdapter.notifyDataSetChanged();
        ((HotelListActivity) getContext()).selectedMarker = null;
        ((HotelListActivity) getContext()).filterDotImage.setVisibility(View.GONE);

    }
}
