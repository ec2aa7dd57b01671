/*
 * Holds the state the results screen and the filter screen share: all proposals of the search, the
 * proposals the filter lets through, and the filter's params. Each is its own MutableLiveData, so
 * observers of one are not called when another changes. The setters use setValue, which must run
 * on the main thread.
 */
package com.dalrorix.app.internationalflight.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalrorix.app.internationalflight.model.ProposalViewObject;
import com.dalrorix.app.internationalflight.repository.model.InternationalFlightFilterParamsModel;

import java.util.ArrayList;

/**
 * What the results screen and the filter screen share, scoped to their activity: every proposal
 * of the search, the proposals the filter lets through, and the filter's params.
 */
public class InternationalFlightFilterViewModel extends ViewModel {
    /**
     * Every proposal of the search, the source the filter works from.
     */
    private final MutableLiveData<ArrayList<ProposalViewObject>> proposals = new MutableLiveData<>();
    /**
     * The proposals left after filtering; the list is the one the caller passed in.
     */
    private final MutableLiveData<ArrayList<ProposalViewObject>> filteredProposals = new MutableLiveData<>();
    /**
     * The last filter settings, kept so the filter screen can reopen with them.
     */
    private final MutableLiveData<InternationalFlightFilterParamsModel> filterParams = new MutableLiveData<>();

    /**
     * Returns the mutable holder itself, so callers can also set or post to it directly.
     */
    public MutableLiveData<ArrayList<ProposalViewObject>> getProposals() {
        return proposals;
    }

    public MutableLiveData<ArrayList<ProposalViewObject>> getFilteredProposals() {
        return filteredProposals;
    }

    public MutableLiveData<InternationalFlightFilterParamsModel> getFilterParams() {
        return filterParams;
    }

    public void setProposals(ArrayList<ProposalViewObject> list) {
        // setValue notifies active observers at once and throws off the main thread.
        proposals.setValue(list);
    }

    public void setFilteredProposals(ArrayList<ProposalViewObject> list) {
        filteredProposals.setValue(list);
    }

    public void setFilterParams(InternationalFlightFilterParamsModel params) {
        filterParams.setValue(params);
    }
}
