/*
 * Receives the parsed country list; CountryService passes null on failure.
 */
package ir.jalvetix.global.interfaces;

import ir.jalvetix.global.model.Country;

import java.util.ArrayList;

public interface ICallbackCountry {
    public void onCallbackCountry(ArrayList<Country> countryList);
}
