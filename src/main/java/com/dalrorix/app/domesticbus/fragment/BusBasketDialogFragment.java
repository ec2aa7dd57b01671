/*
 * Runs the booking dialog: the accept button checks the typed phone number, and only a valid one
 * goes on to book. book reads the basket params and the chosen bus from the fragment's arguments
 * and sends the basket to BusApi.addToBasket. On a successful reply with a result, it opens
 * DomesticBusInvoiceActivity with the order id, business type, phone and bus, then closes. Accept
 * is disabled while the call runs and enabled again on any reply, so a double tap cannot send the
 * basket twice.
 */
package com.dalrorix.app.domesticbus.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult;
import com.dalrorix.app.domesticbus.activity.DomesticBusInvoiceActivity;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.api.BusApi;
import com.dalrorix.app.helper.retrofit.model.basket.BusBasketParams;
import com.dalrorix.app.helper.retrofit.response.order.OrderResponse;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The bus booking's last step before the invoice: asks the buyer's phone number, books the basket
 * (the bus, its seats, the lead passenger) and opens the invoice of the order it gives.
 */
public class BusBasketDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.dialog_bus_basket, null);
        EditText phone = view.findViewById(R.id.bus_basket_phone);
        view.findViewById(R.id.bus_basket_reject).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.bus_basket_accept).setOnClickListener(v -> {
            String number = phone.getText().toString().trim();
            // The trimmed number must be exactly 11 digits starting with 09: "09123456789" passes,
            // while "9123456789" fails and leaves the dialog open with an error on the field.
            if (!number.matches("09\\d{9}")) {
                phone.setError(getString(R.string.bus_basket_phone_invalid));
                return;
            }
            book(number, view);
        });
        return new AlertDialog.Builder(requireContext()).setView(view).create();
    }

    private void book(String phone, View view) {
        // Whoever shows the dialog must set both arguments; requireArguments throws if the
        // fragment has none.
        BusBasketParams params = requireArguments().getParcelable("bus_basket_params");
        BusAvailableResult product = requireArguments().getParcelable("bus_departure_select_product_key");
        params.setPhoneNumber(phone);
        view.findViewById(R.id.bus_basket_accept).setEnabled(false);
        RetrofitClient.getInstance().create(BusApi.class).addToBasket(params).enqueue(new ApiCallback<OrderResponse>() {
            @Override
            public void onResult(Call<OrderResponse> call, Response<OrderResponse> response, String message) {
                // A reply that lands after the fragment has left its activity is dropped, since
                // requireActivity and startActivity would throw on a detached fragment.
                if (!isAdded())
                    return;
                view.findViewById(R.id.bus_basket_accept).setEnabled(true);
                OrderResponse body = response.body();
                if (body == null || !body.isSuccess() || body.getResult() == null) {
                    // The server's own error text is shown when it is non-empty; otherwise the
                    // callback's message is.
                    ViewUtils.showMessage(view, body != null && body.getError() != null && !TextUtils.isEmpty(body.getError().getMessage()) ? body.getError().getMessage() : message);
                    return;
                }
                startActivity(new Intent(requireActivity(), DomesticBusInvoiceActivity.class)
                        .putExtra("orderId", body.getResult().getOrderId())
                        .putExtra("__businessType", BusinessType.DomesticBus.name())
                        .putExtra("bus_phone_number_key", phone)
                        .putExtra("bus_departure_select_product_key", product));
                dismiss();
            }

            @Override
            public void onError(Call<OrderResponse> call, Throwable t, String message) {
                if (!isAdded())
                    return;
                view.findViewById(R.id.bus_basket_accept).setEnabled(true);
                ViewUtils.showMessage(view, message);
            }
        });
    }
}
