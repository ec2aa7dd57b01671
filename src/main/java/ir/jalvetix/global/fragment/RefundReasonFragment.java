/*
 * Loads an order's refund information and turns each passenger of every flight into a checkbox. It
 * then sends a refund request for the ticked passengers. loadRefundInfo fetches the data.
 * showPassengers builds the rows and keeps the allowed refund methods. submit collects the ticked
 * reference codes and posts them with the reason and one refund method. Errors from either call
 * appear in messageText, and the server's error message is preferred.
 */
package ir.jalvetix.global.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.global.model.RefundResponse;
import ir.jalvetix.global.model.RefundResultResponse;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.ApiService;
import ir.jalvetix.utils.SessionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The refund of an order for the reason picked on the refund screen: the order's passengers with
 * what each can get back (the refundable ones to tick), then the request and its result. Its
 * arguments are the refund screen's extras (orderId, ProductType, isCharter) and refundReason.
 */
public class RefundReasonFragment extends Fragment {

    private String orderId;
    private String reason;
    private ProgressBar progress;
    private LinearLayout passengersLayout;
    private TextView messageText;
    private Button submitButton;
    /**
     * Holds one box per passenger row across all flights, in display order; each box's tag holds
     * that passenger's reference code.
     */
    private final List<CheckBox> passengerChecks = new ArrayList<>();
    /**
     * Holds the allowed refund methods from the info reply; it is null until that reply arrives,
     * and submit sends only its first entry.
     */
    private List<String> refundMethods;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refund, container, false);
        // The fragment object can outlive its view, so boxes from an earlier view are dropped
        // before new ones are added.
        passengerChecks.clear();
        progress = (ProgressBar) view.findViewById(R.id.refund_progress);
        passengersLayout = (LinearLayout) view.findViewById(R.id.refund_passengers);
        messageText = (TextView) view.findViewById(R.id.refund_message);
        submitButton = (Button) view.findViewById(R.id.refund_submit);
        // Whoever creates this fragment must set its arguments, or these lines throw.
        orderId = getArguments().getString("orderId");
        reason = getArguments().getString("refundReason");
        ((TextView) view.findViewById(R.id.refund_reason)).setText(reason == null ? "" : reason);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        loadRefundInfo();
        return view;
    }

    private void loadRefundInfo() {
        progress.setVisibility(View.VISIBLE);
        RetrofitApi.getInstance().createService(ApiService.class).getRefundInfo(orderId).enqueue(new RetrofitCallback<RefundResponse>() {
            @Override
            public void onResponse(Call<RefundResponse> call, Response<RefundResponse> response, String message) {
                progress.setVisibility(View.GONE);
                RefundResponse body = response.body();
                // A missing body, a failed flag or a missing result each count as failure; the
                // server's error message wins over the callback's message.
                if (body == null || !body.isSuccess() || body.getResult() == null) {
                    messageText.setText(body != null && body.getError() != null ? body.getError().getMessage() : message);
                    return;
                }
                showPassengers(body.getResult());
            }

            @Override
            public void onFailure(Call<RefundResponse> call, Throwable t, String message) {
                progress.setVisibility(View.GONE);
                messageText.setText(message);
            }
        });
    }

    private void showPassengers(RefundResponse.Result result) {
        refundMethods = result.getAllowedRefundPaymentMethods();
        // With no flight items no rows are added, yet the submit button is still shown below.
        if (result.getFlightItems() != null) {
            for (RefundResponse.FlightItem flight : result.getFlightItems()) {
                for (RefundResponse.PassengerItem passenger : flight.getPassengerItems()) {
                    CheckBox check = new CheckBox(getContext());
                    RefundResponse.PassengerInformation info = passenger.getPassengerInformation();
                    // A missing information block gives an empty name.
                    String name = info == null ? "" : info.getName() + " " + info.getLastName();
                    // A null refundable flag counts as not refundable.
                    boolean refundable = Boolean.TRUE.equals(passenger.getIsRefundable());
                    // Locale.ENGLISH keeps the amount in Latin digits: the name, the
                    // refundable-amount label, then a number such as 150000.
                    check.setText(refundable
                            ? String.format(Locale.ENGLISH, "%s - %s: %d", name, getString(R.string.refundable_amount), passenger.getRefundableAmount())
                            : name);
                    // A disabled box cannot be ticked, so only refundable passengers can reach
                    // submit.
                    check.setEnabled(refundable);
                    check.setTag(passenger.getReferenceCode());
                    passengersLayout.addView(check);
                    passengerChecks.add(check);
                }
            }
        }
        submitButton.setVisibility(View.VISIBLE);
        if (result.getMessage() != null)
            messageText.setText(result.getMessage());
    }

    private void submit() {
        List<String> referenceCodes = new ArrayList<>();
        for (CheckBox check : passengerChecks)
            if (check.isChecked())
                referenceCodes.add((String) check.getTag());
        // With nothing ticked, no request is sent and only a prompt appears.
        if (referenceCodes.isEmpty()) {
            messageText.setText(R.string.please_choose_passenger_for_refund);
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("reason", reason);
        body.put("referenceCodes", referenceCodes);
        // Sends the first allowed method, or null when the list is missing or empty.
        body.put("refundMethod", refundMethods == null || refundMethods.isEmpty() ? null : refundMethods.get(0));
        // The button is disabled while the request runs so a second tap cannot send it again; each
        // failure path turns it back on.
        submitButton.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
        RetrofitApi.getInstance().createService(ApiService.class).requestRefund(orderId, body).enqueue(new RetrofitCallback<RefundResultResponse>() {
            @Override
            public void onResponse(Call<RefundResultResponse> call, Response<RefundResultResponse> response, String message) {
                progress.setVisibility(View.GONE);
                RefundResultResponse result = response.body();
                if (result == null || !result.isSuccess() || result.getResult() == null) {
                    submitButton.setEnabled(true);
                    messageText.setText(result != null && result.getError() != null ? result.getError().getMessage() : message);
                    return;
                }
                // On success the session's refund-done flag is set and the button is hidden, so
                // the request cannot be sent again from this view.
                SessionUtils.setRefundDone(true);
                submitButton.setVisibility(View.GONE);
                messageText.setText(getString(R.string.refund_request_registered, result.getResult().getRefundRequestId()));
            }

            @Override
            public void onFailure(Call<RefundResultResponse> call, Throwable t, String message) {
                progress.setVisibility(View.GONE);
                submitButton.setEnabled(true);
                messageText.setText(message);
            }
        });
    }
}
