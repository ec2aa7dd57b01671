package com.dalrorix.app.internationalhotel.view.fragment.internationalhotelfilter;

import com.dalrorix.app.utils.NumberUtils;

import io.apptik.widget.MultiSlider;

/**
 * Follows the price slider's thumbs: the first sets the lowest price, the second the highest,
 * both shown above the slider.
 */
public class PriceThumbChangeListener implements MultiSlider.OnThumbValueChangeListener {

    private final InternationalHotelFilterFragment fragment;

    public PriceThumbChangeListener(InternationalHotelFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
        int price = fragment.minPrice + value;
        String text = NumberUtils.formatPrice(NumberUtils.toPersianDigits(String.valueOf(price)));
        if (thumbIndex == 0) {
            fragment.selectedMinPrice = price;
            fragment.startPriceText.setText(text);
        } else {
            fragment.selectedMaxPrice = price;
            fragment.endPriceText.setText(text);
        }
    }
}
