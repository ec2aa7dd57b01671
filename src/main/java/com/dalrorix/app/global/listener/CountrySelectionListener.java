package com.dalrorix.app.global.listener;

/**
 * Receives the country picked in the country list.
 */
public interface CountrySelectionListener {

    void onCountrySelected(String name, String code);
}
