/*
 * Loads an order's refund information on creation, builds one checkbox for each passenger of each
 * flight item, and sends the ticked passengers' reference codes as a refund request. The two calls
 * through RefundService share orderId, reason and refundMethods. The first call fills
 * refundMethods and passengerChecks, which the second reads when submit runs. Server errors,
 * failed calls and the empty-selection check all end in showMessage, which writes to the single
 * message view.
 */
package com.dalrorix.app.global.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalrorix.app.global.model.DomesticFlightRefundReasons;
import com.dalrorix.app.global.repository.model.RefundResponse;
import com.dalrorix.app.global.repository.model.RefundResultResponse;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.service.RefundService;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The refund of an order for the reason chosen before: the order's passengers with what each can
 * get back (the refundable ones to tick), then the request and its result. Its arguments are the
 * refund screen's extras (orderId, ProductType, isCharter) and refundReason.
 */
public class RefundFragment extends Fragment {

    private String orderId;
    private DomesticFlightRefundReasons reason;
    private ProgressBar progress;
    private LinearLayout passengersLayout;
    private TextView messageText;
    private Button submitButton;
    /**
     * Checkboxes in the order shown; each carries its passenger's reference code as its tag.
     */
    private final List<CheckBox> passengerChecks = new ArrayList<>();
    /**
     * The refund methods the server allows; the request sends only the first.
     */
    private List<String> refundMethods;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refund, container, false);
        progress = view.findViewById(R.id.refund_progress);
        passengersLayout = view.findViewById(R.id.refund_passengers);
        messageText = view.findViewById(R.id.refund_message);
        submitButton = view.findViewById(R.id.refund_submit);
        orderId = requireArguments().getString("orderId");
        // A missing reason is tolerated: the label shows empty and the request sends a null
        // reason.
        reason = requireArguments().getParcelable("refundReason");
        ((TextView) view.findViewById(R.id.refund_reason)).setText(reason == null ? "" : reason.getValue());
        submitButton.setOnClickListener(v -> submit());
        loadRefundInfo();
        return view;
    }

    private void loadRefundInfo() {
        progress.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().create(RefundService.class).getRefundInfo(orderId).enqueue(new ApiCallback<RefundResponse>() {
            @Override
            public void onResponse(Call<RefundResponse> call, Response<RefundResponse> response, String message) {
                // The response may arrive after the view is gone; in that case nothing is written
                // to the views.
                if (getView() == null) {
                    return;
                }
                progress.setVisibility(View.GONE);
                RefundResponse body = response.body();
                if (body == null || !body.isSuccess() || body.getResult() == null) {
                    // The server's own error message is used first; the callback's message covers
                    // a missing body or a missing error.
                    showMessage(body != null && body.getError() != null ? body.getError().getMessage() : message);
                    return;
                }
                showPassengers(body.getResult());
            }

            @Override
            public void onFailure(Call<RefundResponse> call, Throwable t, String message) {
                progress.setVisibility(View.GONE);
                showMessage(message);
            }
        });
    }

    private void showPassengers(RefundResponse.Result result) {
        refundMethods = result.getAllowedRefundPaymentMethods();
        passengerChecks.clear();
        if (result.getFlightItems() != null) {
            for (RefundResponse.FlightItem flight : result.getFlightItems()) {
                for (RefundResponse.PassengerItem passenger : flight.getPassengerItems()) {
                    CheckBox check = new CheckBox(requireContext());
                    RefundResponse.PassengerInformation info = passenger.getPassengerInformation();
                    String name = info == null ? "" : info.getName() + " " + info.getLastName();
                    // A null flag counts as not refundable, since only Boolean.TRUE passes this
                    // check.
                    boolean refundable = Boolean.TRUE.equals(passenger.getIsRefundable());
                    // Refundable rows show the amount, which must be an integer type to suit %d;
                    // the other rows show the server's description instead.
                    check.setText(refundable
                            ? String.format(Locale.ENGLISH, "%s - %s: %d", name, getString(R.string.refundable_amount), passenger.getRefundableAmount())
                            : String.format(Locale.ENGLISH, "%s - %s", name, passenger.getDescription()));
                    // Disabled boxes cannot be ticked, so submit only ever collects refundable
                    // passengers.
                    check.setEnabled(refundable);
                    check.setTag(passenger.getReferenceCode());
                    passengersLayout.addView(check);
                    passengerChecks.add(check);
                }
            }
        }
        // The button appears even when no flight items came back; a tap then finds nothing ticked.
        submitButton.setVisibility(View.VISIBLE);
        if (result.getMessage() != null) {
            messageText.setText(result.getMessage());
        }
    }

    private void submit() {
        List<String> referenceCodes = new ArrayList<>();
        for (CheckBox check : passengerChecks) {
            if (check.isChecked()) {
                referenceCodes.add((String) check.getTag());
            }
        }
        // With nothing ticked, no request is made.
        if (referenceCodes.isEmpty()) {
            showMessage(getString(R.string.please_choose_passenger_for_refund));
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("reason", reason == null ? null : reason.getKey());
        body.put("referenceCodes", referenceCodes);
        // Only the first allowed method is sent, or null when the server listed none.
        body.put("refundMethod", refundMethods == null || refundMethods.isEmpty() ? null : refundMethods.get(0));
        // Disabled until the call ends so that a second tap cannot send a duplicate request; it is
        // enabled again on any failure and hidden on success.
        submitButton.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().create(RefundService.class).requestRefund(orderId, body).enqueue(new ApiCallback<RefundResultResponse>() {
            @Override
            public void onResponse(Call<RefundResultResponse> call, Response<RefundResultResponse> response, String message) {
                if (getView() == null) {
                    return;
                }
                progress.setVisibility(View.GONE);
                RefundResultResponse result = response.body();
                if (result == null || !result.isSuccess() || result.getResult() == null) {
                    submitButton.setEnabled(true);
                    showMessage(result != null && result.getError() != null ? result.getError().getMessage() : message);
                    return;
                }
                submitButton.setVisibility(View.GONE);
                // The id of the registered request is placed into the confirmation text.
                showMessage(getString(R.string.refund_request_registered, result.getResult().getRefundRequestId()));
            }

            @Override
            public void onFailure(Call<RefundResultResponse> call, Throwable t, String message) {
                progress.setVisibility(View.GONE);
                submitButton.setEnabled(true);
                showMessage(message);
            }
        });
    }

    private void showMessage(String message) {
        messageText.setText(message);
    }
}
