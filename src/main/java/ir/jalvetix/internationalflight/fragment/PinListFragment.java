/*
 * Shows the pinned proposals in a vertical list, with a back control that goes through the host
 * activity's own back handling. setSearchRequest and setPinnedProposals must both be called before
 * the view is created, because onCreateView reads searchRequest.isTwoWays() and copies
 * pinnedProposals without a null check. The host must be an InternationalFlightListActivity, since
 * the activity is cast to that type for the adapter.
 */
package ir.jalvetix.internationalflight.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.jalvetix.R;
import ir.jalvetix.internationalflight.activity.InternationalFlightListActivity;
import ir.jalvetix.internationalflight.adapter.ProposalAdapter;
import ir.jalvetix.internationalflight.model.ProposalViewObject;
import ir.jalvetix.internationalflight.model.SearchInternationalFlightRequest;

import java.util.ArrayList;

/**
 * The proposals pinned on the list, side by side to compare; unpinning one takes it off.
 */
public class PinListFragment extends Fragment {

    /**
     * Set by setSearchRequest; only its isTwoWays() is read here, and it is passed to the adapter.
     */
    private SearchInternationalFlightRequest searchRequest;
    /**
     * Given to the adapter twice: a copy becomes the rows, and this same list is passed as a later
     * argument.
     */
    private ArrayList<ProposalViewObject> pinnedProposals;

    public void setSearchRequest(SearchInternationalFlightRequest searchRequest) {
        this.searchRequest = searchRequest;
    }

    public void setPinnedProposals(ArrayList<ProposalViewObject> pinnedProposals) {
        this.pinnedProposals = pinnedProposals;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pin_list, container, false);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.pin_recycler_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Throws ClassCastException if the fragment is hosted by any other activity.
        InternationalFlightListActivity activity = (InternationalFlightListActivity) getActivity();
        // the adapter works on its own copy, so unpinning a row leaves it shown until the next open
        list.setAdapter(new ProposalAdapter(getContext(), activity, searchRequest.isTwoWays(), new ArrayList<>(pinnedProposals),
                list, pinnedProposals, 0, 0));
        view.findViewById(R.id.touch_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through the activity's back handling, so it behaves like the system
                // back button.
                getActivity().onBackPressed();
            }
        });
        return view;
    }
}
