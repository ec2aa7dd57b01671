/*
 * Builds a filter screen over the list activity's proposals and writes the choices back to that
 * activity. onCreateView makes one check box per airline, then showChoices copies the activity's
 * saved choices into the views. Applying copies the views back into the activity, refills its
 * filteredProposals with the proposals that pass matches, and tells it whether any filter is set.
 * It then broadcasts "__international_filter_bc_action" and pops the fragment; the fragment keeps
 * no choices of its own.
 */
package ir.jalvetix.internationalflight.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import ir.jalvetix.R;
import ir.jalvetix.helper.retrofit.response.internationalflight.proposal.detail.FlightDetail;
import ir.jalvetix.internationalflight.activity.InternationalFlightListActivity;
import ir.jalvetix.internationalflight.model.InternationalFlightProposalGroup;
import ir.jalvetix.internationalflight.model.ProposalViewObject;
import ir.jalvetix.utils.DateFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Filters the list's proposals by stops (non-stop, one, two or more), charter or system flights,
 * the hours the legs leave at and the airlines. The choices are kept on the list screen, so the
 * filter opens as it was left; applying them hands the matching proposals to the list and tells
 * it through the "__international_filter_bc_action" broadcast.
 */
public class InternationalFlightFilterFragment extends Fragment implements View.OnClickListener {

    /** selectedFilters' indices of the check boxes. */
    private static final int[] CHECK_BOX_IDS = {R.id.non_stop_cb, R.id.one_stop_cb, R.id.two_stop_cb, R.id.charter_cb, R.id.system_cb};

    /**
     * Set through setProposals before the filter is applied; if left as it starts, it is empty and
     * applying leaves no proposals.
     */
    private List<ProposalViewObject> proposals = new ArrayList<>();
    private final CheckBox[] checkBoxes = new CheckBox[CHECK_BOX_IDS.length];
    private SeekBar departureStart, departureEnd, returnStart, returnEnd;
    private LinearLayout airlineList;
    private InternationalFlightListActivity activity;

    public void setProposals(List<ProposalViewObject> proposals) {
        this.proposals = proposals;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_international_flight_filter, container, false);
        // The host must be InternationalFlightListActivity, or this cast fails.
        activity = (InternationalFlightListActivity) getActivity();
        for (int i = 0; i < CHECK_BOX_IDS.length; i++)
            checkBoxes[i] = (CheckBox) view.findViewById(CHECK_BOX_IDS[i]);
        departureStart = (SeekBar) view.findViewById(R.id.departure_start);
        departureEnd = (SeekBar) view.findViewById(R.id.departure_end);
        returnStart = (SeekBar) view.findViewById(R.id.return_start);
        returnEnd = (SeekBar) view.findViewById(R.id.return_end);
        airlineList = (LinearLayout) view.findViewById(R.id.airline_list);
        // The return hours are shown only for a two-way search.
        view.findViewById(R.id.return_time_layout).setVisibility(activity.searchRequest.isTwoWays() ? View.VISIBLE : View.GONE);
        // Each airline check box carries the map key as its tag and the value as its label;
        // showChoices and applyFilters match airlines by that tag.
        for (Map.Entry<String, String> airline : activity.bindTwoWayIcons().entrySet()) {
            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setText(airline.getValue());
            checkBox.setTag(airline.getKey());
            airlineList.addView(checkBox);
        }
        // Must follow the airline loop, since it checks the airline boxes by their tags.
        showChoices();
        view.findViewById(R.id.touch_back).setOnClickListener(this);
        view.findViewById(R.id.do_filters).setOnClickListener(this);
        view.findViewById(R.id.clear_filters).setOnClickListener(this);
        return view;
    }

    /** Shows the choices kept on the list screen. */
    private void showChoices() {
        for (int i = 0; i < checkBoxes.length; i++)
            checkBoxes[i].setChecked(Boolean.TRUE.equals(activity.selectedFilters.get(i)));
        departureStart.setProgress(activity.departureMinHour);
        departureEnd.setProgress(activity.departureMaxHour);
        returnStart.setProgress(activity.returnDepartureMinHour);
        returnEnd.setProgress(activity.returnDepartureMaxHour);
        for (int i = 0; i < airlineList.getChildCount(); i++) {
            CheckBox airline = (CheckBox) airlineList.getChildAt(i);
            airline.setChecked(activity.selectedFilterKeys.contains((String) airline.getTag()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touch_back:
                // Leaves without writing any choice back.
                getActivity().onBackPressed();
                break;
            case R.id.clear_filters:
                // Whatever bindOneWayIcons does to the activity, showChoices then shows the
                // activity's choices as they now stand.
                activity.bindOneWayIcons();
                showChoices();
                break;
            case R.id.do_filters:
                applyFilters();
                break;
        }
    }

    private void applyFilters() {
        // Choices are stored on the activity before filtering, because matches reads them from
        // there and not from the views.
        for (int i = 0; i < checkBoxes.length; i++)
            activity.selectedFilters.set(i, checkBoxes[i].isChecked());
        activity.departureMinHour = departureStart.getProgress();
        activity.departureMaxHour = departureEnd.getProgress();
        activity.returnDepartureMinHour = returnStart.getProgress();
        activity.returnDepartureMaxHour = returnEnd.getProgress();
        activity.selectedFilterKeys.clear();
        for (int i = 0; i < airlineList.getChildCount(); i++) {
            CheckBox airline = (CheckBox) airlineList.getChildAt(i);
            if (airline.isChecked())
                activity.selectedFilterKeys.add((String) airline.getTag());
        }
        // Any ticked box, any ticked airline, or an hour range other than 0 to 23 counts as a
        // filter in use.
        boolean filterApplied = activity.selectedFilters.contains(true) || !activity.selectedFilterKeys.isEmpty()
                || activity.departureMinHour != 0 || activity.departureMaxHour != 23
                || activity.returnDepartureMinHour != 0 || activity.returnDepartureMaxHour != 23;
        activity.filteredProposals.clear();
        for (ProposalViewObject proposal : proposals)
            if (matches(proposal))
                activity.filteredProposals.add(proposal);
        activity.updateStepperLayout(filterApplied);
        // Sent after filteredProposals is refilled, so receivers read the new list.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("__international_filter_bc_action"));
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private boolean matches(ProposalViewObject proposal) {
        List<Boolean> filters = activity.selectedFilters;
        InternationalFlightProposalGroup leaving = proposal.getLeavingFlightGroup();
        // The stop filters apply only when one of them is ticked, and a proposal passes if it fits
        // any ticked one. For example, with non-stop and two-stop ticked, 0 and 3 stops pass but 1
        // does not.
        if (filters.get(0) || filters.get(1) || filters.get(2)) {
            int stops = leaving.getNumberOfStop() == null ? 0 : leaving.getNumberOfStop();
            if (!(filters.get(0) && stops == 0 || filters.get(1) && stops == 1 || filters.get(2) && stops >= 2))
                return false;
        }
        boolean charter = Boolean.TRUE.equals(proposal.getIsCharter());
        // Only one of charter and system being ticked narrows the list: charter alone drops
        // non-charter proposals, and system alone drops charter ones. Both or neither let all
        // through.
        if (filters.get(3) && !filters.get(4) && !charter || !filters.get(3) && filters.get(4) && charter)
            return false;
        if (!inHours(leaving, activity.departureMinHour, activity.departureMaxHour))
            return false;
        // The return hours are checked only for a two-way search with a returning group.
        if (activity.searchRequest.isTwoWays() && proposal.getReturningFlightGroup() != null
                && !inHours(proposal.getReturningFlightGroup(), activity.returnDepartureMinHour, activity.returnDepartureMaxHour))
            return false;
        if (activity.selectedFilterKeys.isEmpty())
            return true;
        // Only the leaving flights' airline codes are compared, and one match among them is
        // enough.
        for (FlightDetail flight : leaving.getFlightDetails())
            if (activity.selectedFilterKeys.contains(flight.getAirlineCode()))
                return true;
        return false;
    }

    private static boolean inHours(InternationalFlightProposalGroup group, int minHour, int maxHour) {
        Date departure = DateFormatter.parseDateTime(group.getDepartureDateTime());
        // A departure that cannot be parsed passes the hour filter.
        if (departure == null)
            return true;
        Calendar time = Calendar.getInstance();
        time.setTime(departure);
        // Both bounds are inclusive on the hour of day: with 8 to 10, a 10:59 departure passes and
        // 11:00 does not.
        return time.get(Calendar.HOUR_OF_DAY) >= minHour && time.get(Calendar.HOUR_OF_DAY) <= maxHour;
    }
}
