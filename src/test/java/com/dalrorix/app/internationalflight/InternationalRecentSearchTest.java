/*
 * Checks that the international flight form's view model keeps recent searches outside any one
 * instance, because a second view model built in its own store reads what the first saved. Saving
 * the same search twice leaves one entry, and the last one saved comes first. Mapping an entry
 * back gives a request with the original trip type, return date and passenger count. Clearing
 * empties the live list, hides it, and leaves nothing for a new view model to read.
 */
package com.dalrorix.app.internationalflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.dalrorix.app.helper.retrofit.response.internationalflight.InternationalAirportListResponse;
import com.dalrorix.app.internationalflight.model.SearchInternationalFlightRequest;
import com.dalrorix.app.internationalflight.recent.entity.InternationalRecentSearchEntity;
import com.dalrorix.app.internationalflight.recent.entity.InternationalRecentSearchMapper;
import com.dalrorix.app.internationalflight.viewmodel.SearchInternationalFlightViewModel;
import com.dalrorix.core.view.ViewState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import kotlin.jvm.JvmClassMappingKt;

/** The flight form's international recent searches: kept newest first, once each, across screens, and cleared. */
@RunWith(RobolectricTestRunner.class)
public class InternationalRecentSearchTest {

    /**
     * Each call makes its own ViewModelStore and an owner that returns it, so Koin builds a new
     * view model instead of reusing one. The two nulls are the qualifier and the parameters. Java
     * reaches Koin's Kotlin extension through its generated ExtKt class and needs a KClass, which
     * JvmClassMappingKt supplies.
     */
    private static SearchInternationalFlightViewModel formViewModel() {
        ViewModelStore store = new ViewModelStore();
        ViewModelStoreOwner owner = () -> store;
        return ViewModelStoreOwnerExtKt.getViewModel(owner, null,
                JvmClassMappingKt.getKotlinClass(SearchInternationalFlightViewModel.class), null);
    }

    /**
     * Each airport gets only an IATA code and a name built from it. The return date is fixed, even
     * for one-way searches, so the mapped-back request can be compared against a known value.
     */
    private static SearchInternationalFlightRequest search(String from, String to, String date, boolean twoWays) {
        SearchInternationalFlightRequest request = new SearchInternationalFlightRequest();
        InternationalAirportListResponse.Item origin = new InternationalAirportListResponse.Item();
        origin.setIataCode(from);
        origin.setName(from + " airport");
        InternationalAirportListResponse.Item destination = new InternationalAirportListResponse.Item();
        destination.setIataCode(to);
        destination.setName(to + " airport");
        request.setOriginCityModel(origin);
        request.setDestinationCityModel(destination);
        request.setDepartureDate(date);
        request.setReturnDate("2027-01-20");
        request.setTwoWays(twoWays);
        request.setAdult("2");
        request.setChild("1");
        request.setInfant("0");
        request.setClassType("Economy");
        return request;
    }

    /**
     * The cast is unchecked because of generic erasure. If the value is not a ViewState.Success,
     * the cast throws and the test fails.
     */
    @SuppressWarnings("unchecked")
    private static List<InternationalRecentSearchEntity> shown(SearchInternationalFlightViewModel viewModel) {
        return ((ViewState.Success<List<InternationalRecentSearchEntity>>) viewModel.getRecentSearches().getValue()).getData();
    }

    @Test
    public void searchesAreKeptNewestFirstOnceEachAndCleared() {
        SearchInternationalFlightViewModel viewModel = formViewModel();
        // Nothing has been saved yet, so the recent-search list is hidden.
        assertFalse(viewModel.getRecentSearchVisibility().getValue());

        // The third save repeats the first search exactly. Two entries with IST first means the
        // repeat moved to the front rather than being added again.
        viewModel.saveRecentSearch(search("IKA", "IST", "2027-01-10", false), "one way", true);
        viewModel.saveRecentSearch(search("IKA", "DXB", "2027-01-12", true), "two ways", false);
        viewModel.saveRecentSearch(search("IKA", "IST", "2027-01-10", false), "one way", true);

        // A new form screen reads what the last one kept.
        SearchInternationalFlightViewModel next = formViewModel();
        // Order traced: IST, then DXB, then IST again gives [IST, DXB].
        List<InternationalRecentSearchEntity> items = shown(next);
        assertEquals(2, items.size());
        assertEquals("IST", items.get(0).getDestinationCity().getIataCode());
        assertEquals("DXB", items.get(1).getDestinationCity().getIataCode());
        assertTrue(next.getRecentSearchVisibility().getValue());

        // Picking one fills the form with the search as it was run.
        SearchInternationalFlightRequest again = InternationalRecentSearchMapper.INSTANCE.map(items.get(1));
        assertTrue(again.isTwoWays());
        assertEquals("2027-01-20", again.getReturnDate());
        assertEquals("2", again.getAdult());
        // The DXB search was saved with false as its last argument.
        assertFalse(items.get(1).isGregorian());

        // The last assertion uses a third, new view model, which shows the clearing reached the
        // shared store.
        next.clearAllRecentSearches();
        assertTrue(shown(next).isEmpty());
        assertFalse(next.getRecentSearchVisibility().getValue());
        assertTrue(shown(formViewModel()).isEmpty());
    }
}
