package com.dalrorix.app.global.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalrorix.app.databinding.ActivityInvoiceBinding;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The invoice of an order before payment ("orderId" extra): the product's screen fetches the
 * order, then shows its summary and passengers through showInvoiceDetail; confirming the invoice
 * opens the product's payment screen with the discount state the invoice holds.
 */
public abstract class BaseInvoiceActivity extends BaseActivity {

    protected ActivityInvoiceBinding binding;
    protected BusinessType businessType = BusinessType.Unknown;
    protected String orderId;
    protected String orderStatus;
    protected String discountCode = "";
    protected boolean isDiscountApplied;
    protected boolean isAutoDiscounted;
    protected boolean isLoyaltyActive;
    protected boolean isLoyaltyActivated;

    /** Fetches the order by orderId, then calls showInvoiceDetail. */
    protected abstract void fetchOrderDetail();

    protected abstract long getTotalPrice();

    protected abstract long getPaidAmount();

    /** Fills the trip's summary (departureTitleText, departureDateText, the return leg's views). */
    protected abstract void bindFlightSummary();

    /** Fills binding.passengerList with the order's passengers. */
    protected abstract void setupPassengerList();

    /** Opens the product's payment screen. */
    protected abstract void goToPayment();

    /** The extras of a leg's detail. */
    protected abstract Bundle getFlightDetailBundle(boolean isReturn);

    protected abstract void logCheckoutEvents();

    protected abstract void logConfirmInvoiceEvents();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_invoice);
        binding.toolbar.title.setText(R.string.invoice);
        binding.toolbar.backButton.setOnClickListener(view -> onBackPressed());
        binding.passengerList.setLayoutManager(new LinearLayoutManager(this));
        binding.confirmButton.setOnClickListener(view -> confirmInvoice());
        binding.contentLayout.setVisibility(View.GONE);
        binding.actionLayout.setVisibility(View.GONE);
        readIntentData();
        ViewUtils.setLoading(binding.progressLayout.progress, true);
        fetchOrderDetail();
    }

    /** Reads the order's id and state and the product from the extras. */
    protected void readIntentData() {
        orderId = getIntent().getStringExtra("orderId");
        orderStatus = getIntent().getStringExtra("orderStatus");
        String type = getIntent().getStringExtra("__businessType");
        if (type != null) {
            businessType = BusinessType.findEnumByName(type);
        }
    }

    /** Shows the loaded order: its summary, passengers and amounts; the checkout events go with its amounts. */
    protected void showInvoiceDetail() {
        ViewUtils.setLoading(binding.progressLayout.progress, false);
        logCheckoutEvents();
        bindFlightSummary();
        setupPassengerList();
        binding.totalPriceText.setText(NumberUtils.toPersianDigits(ViewUtils.formatWithSeparator(String.valueOf(getTotalPrice()))));
        binding.paidAmountText.setText(NumberUtils.toPersianDigits(ViewUtils.formatWithSeparator(String.valueOf(getPaidAmount()))));
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.actionLayout.setVisibility(View.VISIBLE);
    }

    /** The invoice's analytics parameters: order, amounts, coupon. */
    protected Map<String, Object> getCheckoutParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("checkout_step", 2);
        params.put("transaction_id", orderId);
        params.put("value", getPaidAmount());
        if (!discountCode.isEmpty()) {
            params.put("coupon", discountCode);
        }
        return params;
    }

    private void confirmInvoice() {
        discountCode = binding.discountLayout.codeInput.getText().toString().trim();
        isDiscountApplied = !discountCode.isEmpty();
        logConfirmInvoiceEvents();
        goToPayment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the payment, the order is read again: its status may have changed.
        if (resultCode == RESULT_OK) {
            ViewUtils.setLoading(binding.progressLayout.progress, true);
            fetchOrderDetail();
        }
    }
}
