package com.dalrorix.app.internationalflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.internationalflight.fragment.InternationalFlightFilterFragment;
import com.dalrorix.app.internationalflight.model.ProposalViewObject;
import com.dalrorix.app.internationalflight.repository.model.InternationalFlightFilterParamsModel;
import com.dalrorix.app.internationalflight.viewmodel.InternationalFlightFilterViewModel;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ir.jalvetix.R;

/** The results' filter: stops, charter or system and airlines narrow what the results screen shows; clearing brings all back. */
@RunWith(RobolectricTestRunner.class)
public class InternationalFlightFilterTest {

    private InternationalFlightFilterViewModel viewModel;
    private InternationalFlightFilterFragment fragment;

    @After
    public void tearDown() {
        DefaultContextExtKt.stopKoin();
    }

    /** A proposal as the server sends it: one leg, its stops, its hour and its airline. */
    private static ProposalViewObject proposal(String id, int stops, boolean charter, String airline, int hour) {
        String json = "{\"proposalId\":\"" + id + "\",\"isCharter\":" + charter + ",\"leavingFlightGroup\":{"
                + "\"numberOfStop\":" + stops + ",\"stopDurationTotal\":" + (stops * 90) + ","
                + "\"departureDateTime\":\"2027-01-10T" + (hour < 10 ? "0" : "") + hour + ":30:00\","
                + "\"flightDetails\":[{\"airlineName\":\"" + airline + "\",\"airlineLogo\":\"" + airline + ".png\"}]}}";
        return new Gson().fromJson(json, ProposalViewObject.class);
    }

    private static List<String> ids(List<ProposalViewObject> list) {
        List<String> ids = new ArrayList<>();
        for (ProposalViewObject p : list) ids.add(p.getProposalId());
        return ids;
    }

    /** Opens the filter over the results, as the results screen does: its proposals and params in the activity's view model. */
    private void open() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        viewModel = ViewModelProviders.of(host).get(InternationalFlightFilterViewModel.class);
        ArrayList<ProposalViewObject> all = new ArrayList<>();
        all.add(proposal("direct-ik", 0, false, "Iran Air", 8));
        all.add(proposal("one-stop-tk", 1, false, "Turkish", 14));
        all.add(proposal("charter-direct", 0, true, "Qeshm Air", 22));
        all.add(proposal("two-stop-tk", 2, false, "Turkish", 6));
        InternationalFlightFilterParamsModel params = new InternationalFlightFilterParamsModel();
        Map<String, String> airlines = new HashMap<>();
        for (ProposalViewObject p : all) {
            airlines.put(p.getLeavingFlightGroup().getFlightDetails().get(0).getAirlineName(), "");
        }
        params.setFlightNameLogoMap(airlines);
        viewModel.setFilterParams(params);
        viewModel.setProposals(all);
        fragment = new InternationalFlightFilterFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        fragment.requireView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String count() {
        return ((TextView) fragment.requireView().findViewById(R.id.filter_count)).getText().toString();
    }

    @Test
    public void stopsAndAirlinesNarrowTheResultsAndClearingBringsThemBack() {
        open();
        assertEquals("(۴ از ۴)", count());

        tap(R.id.non_stop);
        assertEquals(List.of("direct-ik", "charter-direct"), ids(viewModel.getFilteredProposals().getValue()));
        assertTrue(((CheckBox) fragment.requireView().findViewById(R.id.non_stop_cb)).isChecked());
        assertEquals("(۲ از ۴)", count());

        // Stops are alternatives: adding one-stop lets those through too.
        tap(R.id.one_stop);
        assertEquals(List.of("direct-ik", "one-stop-tk", "charter-direct"), ids(viewModel.getFilteredProposals().getValue()));

        // Charter and system exclude each other.
        tap(R.id.charter);
        assertEquals(List.of("charter-direct"), ids(viewModel.getFilteredProposals().getValue()));
        tap(R.id.system);
        assertFalse(((CheckBox) fragment.requireView().findViewById(R.id.charter_cb)).isChecked());
        assertEquals(List.of("direct-ik", "one-stop-tk"), ids(viewModel.getFilteredProposals().getValue()));

        // An airline picked from the list keeps only its flights.
        RecyclerView airlines = fragment.requireView().findViewById(R.id.airline_rv);
        airlines.measure(0, 0);
        airlines.layout(0, 0, 1000, 2000);
        for (int i = 0; i < airlines.getChildCount(); i++) {
            CheckBox box = (CheckBox) airlines.getChildAt(i);
            if (box.getText().toString().equals("Turkish")) box.performClick();
        }
        assertEquals(List.of("one-stop-tk"), ids(viewModel.getFilteredProposals().getValue()));
        assertEquals(List.of("Turkish"), viewModel.getFilterParams().getValue().getSelectedAirline());

        tap(R.id.clear_filters);
        assertEquals(4, viewModel.getFilteredProposals().getValue().size());
        assertTrue(viewModel.getFilterParams().getValue().getSelectedAirline().isEmpty());
        assertFalse(viewModel.getFilterParams().getValue().getCheckboxArrayFilter().contains(true));
    }
}
