/*
 * Runs a checkout whose order data comes from subclasses. onCreate binds the layout and reads the
 * extras, then loads the order from the intent or the server; either path must end in
 * showOrderDetail. showOrderDetail reveals the content and asks the wallet for its balance, which
 * sets hasSufficientCredit. pay picks credit or online payment from that flag and the checkbox
 * and, on success, opens the next screen with the subclass's result extras.
 */
package com.dalrorix.app.global.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.dalrorix.app.databinding.ActivityCheckoutBinding;
import com.dalrorix.app.global.model.RedeemableScores;
import com.dalrorix.app.global.repository.model.ChargeResponseModel;
import com.dalrorix.app.helper.restapi.globalservice.balance.ProfileBalanceBaseResponse;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.service.WalletService;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The checkout of an order ("orderId" extra): the product's screen loads the order (from the
 * invoice's extra or by its id) and says what it costs; this screen shows it, offers the wallet
 * when its balance covers the amount, and pays: from the wallet straight to the result screen, or
 * online through the bank page and the management scheme screen.
 */
public abstract class BaseCheckoutActivity extends BaseActivity {

    /**
     * Set in onCreate before any other method touches the views.
     */
    protected ActivityCheckoutBinding binding;
    protected String orderId;
    /**
     * Taken from the "is_discount_applied" extra, false when the extra is missing.
     */
    protected boolean isDiscountApplied;
    /**
     * Stays false until the balance reply arrives, so a pay before then goes online.
     */
    protected boolean hasSufficientCredit;

    protected abstract boolean isDiscountUsed();

    protected abstract RedeemableScores getRedeemableScores();

    /** Fetches the order by orderId, then calls showOrderDetail. */
    protected abstract void fetchOrderDetail();

    /** Reads the order the invoice handed on, then calls showOrderDetail. */
    protected abstract void loadOrderFromIntent();

    /** The extras of the result screen (businessType, orderId, route, amounts …). */
    protected abstract Bundle getResultBundle(boolean isDirectFromInvoice);

    protected abstract long getTotalPrice();

    protected abstract long getPaidAmount();

    protected abstract String getNotificationCellphoneNumber();

    protected abstract String getNotificationEmail();

    protected abstract void logConfirmEvents();

    protected abstract void logWebEngageCheckoutConfirmed();

    protected abstract void logBeginConfirmEvent();

    protected abstract void logPaymentEvent();

    protected abstract void trackCheckoutStep();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_checkout);
        orderId = getIntent().getStringExtra("orderId");
        isDiscountApplied = getIntent().getBooleanExtra("is_discount_applied", false);
        binding.toolbar.title.setText(R.string.checkout);
        binding.toolbar.backButton.setOnClickListener(view -> onBackPressed());
        binding.payButton.setOnClickListener(view -> pay());
        // Runs before the order is loaded, so content and actions stay hidden until
        // showOrderDetail reveals them.
        prepareViews();
        // The key's presence alone picks the source; its value is left to loadOrderFromIntent.
        if (getIntent().hasExtra("order_detail_object_key")) {
            loadOrderFromIntent();
        } else {
            fetchOrderDetail();
        }
        trackCheckoutStep();
    }

    /** Sets the screen up before the order shows; products may add to it. */
    protected void prepareViews() {
        binding.contentLayout.setVisibility(View.GONE);
        binding.actionLayout.setVisibility(View.GONE);
    }

    /** Shows the order's amounts and contacts, and offers the wallet when it covers the amount. */
    protected void showOrderDetail() {
        binding.totalPriceText.setText(price(getTotalPrice()));
        binding.paidAmountText.setText(price(getPaidAmount()));
        // Null contacts become empty lines, so a phone with no email shows as the phone followed
        // by an empty second line.
        binding.contactText.setText(String.format("%s\n%s", nonNull(getNotificationCellphoneNumber()), nonNull(getNotificationEmail())));
        RedeemableScores scores = getRedeemableScores();
        // Scores show only when they exist and their flag is exactly TRUE; a null flag hides them.
        binding.scoresText.setVisibility(scores != null && Boolean.TRUE.equals(scores.getIsVisibleBox()) ? View.VISIBLE : View.GONE);
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.actionLayout.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance().create(WalletService.class).getBalance().enqueue(new ApiCallback<ProfileBalanceBaseResponse>() {
            @Override
            public void onResponse(Call<ProfileBalanceBaseResponse> call, Response<ProfileBalanceBaseResponse> response, String message) {
                ProfileBalanceBaseResponse body = response.body();
                // With a balance of 500000 and 480000 to pay, credit is allowed; an equal balance
                // is allowed too; a missing body or result disallows it.
                hasSufficientCredit = body != null && body.getResult() != null && body.getResult().getBalance() >= getPaidAmount();
                binding.creditPayment.setEnabled(hasSufficientCredit);
                // Without a balance in the reply, "-" stands in the label in place of an amount.
                binding.creditPayment.setText(getString(R.string.pay_from_credit, body != null && body.getResult() != null ? price(body.getResult().getBalance()) : "-"));
            }

            @Override
            public void onFailure(Call<ProfileBalanceBaseResponse> call, Throwable t, String message) {
                // A failed balance request leaves only online payment.
                hasSufficientCredit = false;
                binding.creditPayment.setEnabled(false);
            }
        });
    }

    protected boolean isCreditPaymentSelected() {
        return binding.creditPayment.isChecked();
    }

    protected String getDiscountCode() {
        return binding.discountLayout.codeInput.getText().toString().trim();
    }

    /**
     * Defaults to the total and paid amounts; a subclass may override these.
     */
    protected long getAmountBeforeDiscount() {
        return getTotalPrice();
    }

    protected long getAmountAfterDiscount() {
        return getPaidAmount();
    }

    /** The checkout's attributes for the analytics events: order, amounts, payment and coupon. */
    protected Map<String, Object> getCheckoutAttributes() {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("Order Id", orderId);
        attributes.put("Total Price", getTotalPrice());
        attributes.put("Paid Amount", getPaidAmount());
        // Follows the checkbox alone, so it can say Credit even when pay goes online for lack of
        // balance.
        attributes.put("Payment Method", isCreditPaymentSelected() ? "Credit" : "Online");
        // The code is trimmed first, so whitespace alone adds no Coupon entry.
        if (!TextUtils.isEmpty(getDiscountCode())) {
            attributes.put("Coupon", getDiscountCode());
        }
        return attributes;
    }

    private void pay() {
        logBeginConfirmEvent();
        ViewUtils.setLoading(binding.progressLayout.progress, true);
        // Disabled so a second tap can't send another request while this one is pending; both
        // callbacks enable it again.
        binding.payButton.setEnabled(false);
        // A checked box without sufficient balance still pays online.
        boolean credit = isCreditPaymentSelected() && hasSufficientCredit;
        // Online payment names a callback URL built from the base and orderId, e.g. the base
        // followed directly by the order's id.
        Call<ChargeResponseModel> call = credit
                ? RetrofitClient.getInstance().create(WalletService.class).payOrderByCredit(orderId)
                : RetrofitClient.getInstance().create(WalletService.class).payOrder(orderId,
                Collections.singletonMap("callbackUrl", AppConstants.CALLBACK_BASE_URL + orderId));
        call.enqueue(new ApiCallback<ChargeResponseModel>() {
            @Override
            public void onResponse(Call<ChargeResponseModel> call, Response<ChargeResponseModel> response, String message) {
                ViewUtils.setLoading(binding.progressLayout.progress, false);
                binding.payButton.setEnabled(true);
                ChargeResponseModel body = response.body();
                // A null success counts as failure; the server's error message is preferred, else
                // the callback's message.
                if (body == null || !Boolean.TRUE.equals(body.getSuccess())) {
                    showMessage(body != null && body.getError() != null && body.getError().getMessage() != null ? body.getError().getMessage() : message);
                    return;
                }
                logConfirmEvents();
                logWebEngageCheckoutConfirmed();
                Intent next;
                // Credit payment is already settled, so it goes straight to the result screen;
                // online payment goes through the bank page with bankUrl.
                if (credit) {
                    next = new Intent(BaseCheckoutActivity.this, AfterBankActivity.class).putExtras(getResultBundle(false));
                } else {
                    logPaymentEvent();
                    next = new Intent(BaseCheckoutActivity.this, ManagementSchemeActivity.class).putExtras(getResultBundle(false))
                            .putExtra("bankUrl", body.getResult().getBankUrl()).putExtra("comeFomInvoice", true);
                }
                // The checkout is not finished here, so it stays under the next screen.
                startActivity(next);
            }

            @Override
            public void onFailure(Call<ChargeResponseModel> call, Throwable t, String message) {
                ViewUtils.setLoading(binding.progressLayout.progress, false);
                binding.payButton.setEnabled(true);
                showMessage(message);
            }
        });
    }

    private void showMessage(String message) {
        ViewUtils.showInfoMessage(binding.infoLayout.container, binding.infoLayout.icon, binding.infoLayout.message, R.drawable.ic_info_outline_black_24dp, message);
    }

    private static String price(long amount) {
        // Separators are added before the digits are made Persian, e.g. 1250000 becomes 1,250,000
        // in Persian digits.
        return NumberUtils.toPersianDigits(ViewUtils.formatWithSeparator(String.valueOf(amount)));
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
