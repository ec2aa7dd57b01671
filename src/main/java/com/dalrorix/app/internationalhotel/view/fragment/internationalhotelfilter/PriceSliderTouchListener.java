package com.dalrorix.app.internationalhotel.view.fragment.internationalhotelfilter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * When a thumb of the price slider is let go, the chosen range becomes the price filter and the
 * filter count is updated.
 */
public class PriceSliderTouchListener implements View.OnTouchListener {

    private final InternationalHotelFilterFragment fragment;

    public PriceSliderTouchListener(InternationalHotelFilterFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.applyPriceFilter();
            fragment.updateFilterCount(fragment.countSelectedFilters());
        }
        return false;
    }
}
