/*
 * Handles the reply to an availability request and passes it to the owning fragment's
 * handleAvailableResponse. A result still marked incomplete starts an AvailablePollingTask on a
 * new thread with the same owner and body. A completed result ends the loading state.
 */
package com.dalrorix.app.internationalflight.view.fragment.internationalflightavailable;

import com.dalrorix.app.helper.retrofit.model.internationalflight.AvailableResponseModel;

import flightavailable.AvailablePollingTask;

import logging.LogTree;

import network.ApiCallback;

import uk0.b_2;
import uk0.d0_2;

import util.AppLog;
import util.PriceFormatter;

public final class AvailableResponseCallback extends ApiCallback<AvailableResponseModel> {

    public final InternationalFlightAvailableFragment owner;

    public AvailableResponseCallback(InternationalFlightAvailableFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(b_2<AvailableResponseModel> call, Throwable t, String errMsg) {
        // Passing true to setLoading hides the progress indicators and re-enables the filter, sort
        // and day buttons.
        owner.setLoading(true);
        LogTree logger = AppLog.logger;
        PriceFormatter.showSnackbar(owner.binding.rootView, errMsg);
    }

    @Override
    public void onResponse(b_2<AvailableResponseModel> call, d0_2<AvailableResponseModel> response, String errMsg) {
        // A missing response.b or result goes down the null path, which shows an error only when
        // no proposals are listed yet.
        if (response.b == null || response.b.getResult() == null) {
            owner.handleAvailableResponse(null, errMsg);
        } else {
            final AvailableResponseModel body = response.b;
            owner.handleAvailableResponse(body, "");
            if (!body.getResult().getIsCompleted()) {
                Thread rt = new Thread(new AvailablePollingTask(owner, body));
                rt.start();
            } else {
                owner.setLoading(true);
            }
        }
    }
}
