/*
 * Runs a shared payment screen that each subclass tailors by supplying amounts, labels, extras and
 * click reactions through the abstract hooks. onCreate reads the order id and the earlier discount
 * and loyalty flags from the launching intent. It then wires LiveData observers on
 * PaymentViewModel, restores the discount and loyalty controls and asks for the account balance.
 * Server results arrive through those observers and change shared flags such as isDiscountApplied,
 * isLoyaltyActive, isHybridPay and isReturningFromPayment, which updatePaymentDetails,
 * updatePayButtonText and isPaymentCovered read to rebuild the breakdown list and the button text.
 * A confirmed order either opens the bank page for a result or goes straight to AfterBankActivity,
 * and pending statuses are checked again through delayed posts on a Handler; the back path that
 * finishes the screen hands the same flags back to the caller.
 */
package com.dalrorix.app.global.activity.basepayment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.dalrorix.app.domesticflight.repository.enums.ConfirmOrderStatus;
import com.dalrorix.app.domesticflight.repository.model.Persons;
import com.dalrorix.app.global.activity.afterbank.AfterBankActivity;
import com.dalrorix.app.global.activity.base.BaseActivity;
import com.dalrorix.app.global.activity.managementscheme.ManagementSchemeActivity;
import com.dalrorix.app.global.activity.ordererror.OrderErrorActivity;
import com.dalrorix.app.global.repository.enums.BusinessType;
import com.dalrorix.app.global.repository.enums.OrderStepperType;
import com.dalrorix.app.global.repository.enums.PermissionId;
import com.dalrorix.app.global.repository.enums.RequestCode;
import com.dalrorix.app.global.repository.model.PaymentDetailModel;
import com.dalrorix.app.global.repository.model.RedeemableScores;
import com.dalrorix.app.helper.GlobalApplication;
import com.dalrorix.app.helper.retrofit.response.OrderStatusResponse;
import com.dalrorix.app.helper.retrofit.response.account.ConfirmResponse;
import com.dalrorix.app.helper.retrofit.response.coordinator.PayByBankAndAcoountModel;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import analytics.AnalyticsTracker;
import compat.DrawableUtils;
import databinding.ActivityPaymentBinding;
import events.EventObserver;
import extras.BundleUtils;
import inputvalidation.BusInputValidator;
import listeners.IndexedClickListener;
import logging.ErrorReport;
import paymentdetail.PaymentDetailAdapter;
import persons.PersonsAdapter;
import prefs.AppPreferences;
import repository.BusSearchMapper;
import runnables.IndexedRunnable;
import serialization.JsonConverter;
import unnamed.StringBuilderFactory;
import utils.CommonUtils;
import utils.CurrencyUtils;
import utils.PermissionUtils;
import utils.PriceFormatter;
import validation.ValidationResult2;

/**
 * Implements OnCheckedChangeListener so that both the hybrid-pay switch and the loyalty switch
 * report to onCheckedChanged, which tells them apart by view id.
 */
public abstract class BasePaymentActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    public static final int DEFAULT_INT = 0;

    // InitViews
    public ActivityPaymentBinding binding;
    /**
     * Recipients shown in the send-to-other spinner. onCreate loads them from the "Persons"
     * preference as JSON, where an absent key parses as an empty list, and addPersonListener
     * appends to the list and rebuilds adapter each time.
     */
    public List<Persons> persons;
    public PersonsAdapter adapter;
    public int pollLimit = 10;

    // Variables
    public JsonConverter gson = new JsonConverter();
    public int initialSpinnerIndex = 0;
    /**
     * Spinner position restored when the manual form is cancelled and when the contact picker
     * comes back cancelled.
     */
    public int selectedPersonIndex = 0;

    /**
     * Set to getOriginalAmount() minus getPayableAmount() once a discount is applied, reset to 0
     * when removal succeeds, and shown again unchanged when removal fails.
     */
    public long discountAmount = 0;
    /**
     * Cleared by each success or error branch of the discount observers and set again only when a
     * result reports itself pending.
     */
    public boolean isPending = true;
    /**
     * Set just before the bank page opens so onResume shows the status dialog. A RESULT_OK from
     * that page clears it in onActivityResult, which runs before onResume.
     */
    public boolean isReturningFromPayment = false;
    /**
     * Flipped by the hybrid-pay switch. While set, the account balance counts toward the payment
     * in isPaymentCovered, updatePaymentDetails and the button text.
     */
    public boolean isHybridPay = false;
    public boolean isLoyaltyActive = false;
    /**
     * When this arrives true with isLoyaltyActive, onCreate turns the switch on but then disables
     * it, so the user can't change it.
     */
    public boolean isLoyaltyActivated=false;
    /**
     * Read from the intent. When true, onCreate locks both the discount and loyalty controls and
     * skips restoring either.
     */
    public boolean isAutoDiscounted = false;
    /**
     * Updated only when a fetched balance is positive and navigation to AfterBankActivity did not
     * happen. Otherwise it stays 0, which makes isPaymentCovered depend on loyalty alone.
     */
    public Long accountBalance = 0L;
    /**
     * Saturation 0 turns this matrix into a grayscale transform. colorFilter is built from it in
     * onCreate, before any setLoyaltyEnabled(false) call applies it to the loyalty icon.
     */
    public final ColorMatrix colorMatrix   = new ColorMatrix();
    public ColorMatrixColorFilter colorFilter;

    public OrderStatusResponse orderStatusResponse;
    public String orderId;
    public BusinessType businessType;

    /**
     * scheduleStatusPoll stops posting once retryCount reaches this value and shows a snackbar
     * instead.
     */
    public int maxRetries = 30;
    public int retryCount = 0;
    /**
     * Delay in milliseconds before each status poll is posted to run.
     */
    public int retryDelayMillis = 4000;
    /**
     * HTTP 409 Conflict. Payment and discount errors with this code open the back-to-home dialog.
     */
    public int conflictCode = 409;

protected Paint paint=new Paint();
    /**
     * Created lazily by scheduleStatusPoll. onDestroy clears its pending posts so a poll can't run
     * after the screen is gone.
     */
    public Handler handler;
    /**
     * Used for the status extra on back only when orderStatusResponse or its result is null.
     */
    public String orderStatusText = "";
    public boolean isDiscountApplied = false;
    /**
     * Kept from a successful confirm. onResume locks the person list while it reports success.
     */
    public ConfirmResponse confirmResponse;

    /**
     * Called with true when going to AfterBankActivity and with false when opening the bank page.
     * Forwarded intent extras are added after it, so keys that clash take the forwarded value.
     */
    public abstract Bundle createExtras(boolean isFromPayment);

    public abstract void onPaymentSucceeded();

    public abstract String getFirstLabel();

    public abstract String getSecondLabel();

    /**
     * The discount is derived as original minus this value, so it must already exclude any applied
     * discount.
     */
    public abstract long getPayableAmount();

    /**
     * Called without a null check in onCreate, getLoyaltyAmount and updatePaymentDetails, so it
     * must never return null.
     */
    public abstract RedeemableScores getLoyaltyScores();

    public abstract void onLoyaltyChanged();

    /**
     * Runs before isReturningFromPayment is set and the bank page starts.
     */
    public abstract void onBeforeNavigate();

    public abstract void onConfirmClicked();

    /**
     * Runs before the loading spinner shows and the order is confirmed.
     */
    public abstract void onPayClicked();

    public abstract long getOriginalAmount();

    /**
     * Chooses whether discount results refresh the whole breakdown list or only the pay button
     * text. It also adds rows and changes the account amount in updatePaymentDetails.
     */
    public abstract boolean isCreditPayment();

    /**
     * Called in onCreate before the persons list, the restore steps and any amount or label hook,
     * so a subclass can prepare what those hooks read.
     */
    public abstract void initViews();

    /**
     * Called at the end of onCreate, after the base listeners are attached, so a subclass can
     * replace any of them.
     */
    public abstract void initListeners();

    public PaymentViewModel viewModel;

    /**
     * The hook runs first, then the spinner shows, then removeDiscount asks the view model to
     * confirm the order. The spinner stays on until confirmResult reports that loading should
     * stop.
     */
    public View.OnClickListener onlinePayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onPayClicked();

            PriceFormatter.setLoading(binding.loadingLayout.loadingView, true);
            removeDiscount();
        }
    };



    /**
     * Cancelling the manual entry form hides it and shows the spinner again at the last chosen
     * person.
     */
    public View.OnClickListener personsToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            binding.sendToOtherLayout.formLayout.setVisibility(View.GONE);
            binding.sendToOtherLayout.personsSpinner.setSelection(selectedPersonIndex);
            binding.sendToOtherLayout.personsSpinner.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Validates both fields, and only when both pass adds a new person to the spinner list; on
     * failure the spinner is hidden so the form and its errors stay in view.
     */
    public View.OnClickListener addPersonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //Validate User Input
            ValidationResult2 emailValidationResult = BusInputValidator.validateEmail(binding.sendToOtherLayout.emailInput.getText().toString().trim());
            ValidationResult2 phoneValidationResult = BusInputValidator.validatePhone(binding.sendToOtherLayout.phoneInput.getText().toString().trim());

            //Show or Hide Validation Errors

            binding.sendToOtherLayout.emailInput.setError(emailValidationResult.errorMessage);
            binding.sendToOtherLayout.phoneInput.setError(phoneValidationResult.errorMessage);

            //Validate Default Form
            boolean isValidForm = false;
            // Each error was just set from the validator's message, and a valid field is cleared
            // here whatever that message holds.
            if (emailValidationResult.isValid) {
                binding.sendToOtherLayout.emailInput.setError(null);
            }
            if (phoneValidationResult.isValid) {
                binding.sendToOtherLayout.phoneInput.setError(null);
            }
            if (emailValidationResult.isValid && phoneValidationResult.isValid) {
                isValidForm = true;
            }

            if (isValidForm) {
                binding.sendToOtherLayout.personsSpinner.setVisibility(View.VISIBLE);

                Persons person = new Persons();
                // The phone number is normalized before storing, and the email is stored exactly
                // as typed.
                person.setCellPhone(CommonUtils.normalizeCellPhone(binding.sendToOtherLayout.phoneInput.getText().toString()));
                person.setEmail(binding.sendToOtherLayout.emailInput.getText().toString());
                persons.add(person);
                // A new adapter is built over the grown list, not notified, so the spinner shows
                // the new entry.
                adapter = new PersonsAdapter(getFirstLabel(), getSecondLabel(), persons);
                binding.sendToOtherLayout.personsSpinner.setAdapter(adapter);
                binding.sendToOtherLayout.personsSpinner.setSelection(persons.size());
                binding.sendToOtherLayout.formLayout.setVisibility(View.GONE);
                com.uxcam.internals.d_2.i("Persons", gson.toJson(persons, new TypeToken<ArrayList<Persons>>() {
                }.getType()));

                // Both inputs are emptied so the next person starts from a blank form.
                binding.sendToOtherLayout.emailInput.getText().clear();
                binding.sendToOtherLayout.phoneInput.getText().clear();

                PriceFormatter.setLoading(binding.loadingLayout.loadingView, false);


            } else {
                binding.sendToOtherLayout.personsSpinner.setVisibility(View.GONE);
            }
        }
    };
    public IndexedClickListener loyaltyListener = new IndexedClickListener(5,this);
    /**
     * One button both applies and removes a code, choosing by isDiscountApplied. Either request's
     * result arrives in applyDiscountResult or removeDiscountResult.
     */
    public View.OnClickListener discountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The empty check also guards removal. An applied code's text stays in the disabled
            // input, so it passes.
            if (TextUtils.isEmpty(binding.discountLayout.discountCodeInput.getText().toString())) {
                PriceFormatter.showSnackbar(findViewById(R.id.root), getString(R.string.please_enter_gift_code));
            } else {
                if (isDiscountApplied) {
                    PriceFormatter.setLoading(binding.loadingLayout.loadingView, true);
                    viewModel.removeDiscountCode(orderId);
                } else {
                    // The input is locked while the request runs; the gateway and UI error
                    // branches of applyDiscountResult unlock it.
                    binding.discountLayout.discountCodeInput.setEnabled(false);
                    PriceFormatter.setLoading(binding.loadingLayout.loadingView, true);
                    viewModel.applyDiscountCode(orderId, binding.discountLayout.discountCodeInput.getText().toString());
                }
            }
        }
    };
    public View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PriceFormatter.hideKeyboard(binding.creditLayout.creditPayButton);
            onConfirmClicked();
        }
    };

    /**
     * Turns the discount button into a remove button, locks the code input and shows the amount.
     * For example, 50000 is shown as "50,000" followed by the currency unit.
     */
    public final void showDiscountAmount(Long money) {
        binding.discountLayout.discountButton.setTextColor(getResources().getColor(R.color.alert_400));
        binding.discountLayout.discountButton.setText(getString(R.string.remove_discount));

        binding.discountLayout.discountCodeInput.setEnabled(false);


        binding.discountLayout.discountAmountLayout.setVisibility(View.VISIBLE);
        // Digits are localized first and the separators added afterwards; the separator step
        // counts characters, not numeric values.
        binding.discountLayout.discountAmountText.setText(String.format(Locale.ENGLISH, "%s %s", addThousandsSeparators(CommonUtils.localizeDigits(String.valueOf(money))), CurrencyUtils.getCurrencyUnit()));
    }

    // Inserts a comma before every third digit counted from the right.
    private static String addThousandsSeparators(String number) {
        if (number == null) {
            return "";
        }
        // Trace for "1234567": the counter reaches 3 at length 5 and inserts at 4, giving
        // "1234,567", then at length 2 and inserts at 1, giving "1,234,567". For "123" the only
        // hit has position 0, so nothing is added.
        StringBuilder builder = StringBuilderFactory.create(number);
        int digitCount = 0;
        for (int length = number.length(); length > 0; length--) {
            // Walking the lengths downward lets each insertion sit to the left of earlier ones, so
            // the earlier offsets stay valid.
            if (++digitCount == 3) {
                int position = length - 1;
                if (position > 0) {
                    builder.insert(position, ",");
                }
                digitCount = 0;
            }
        }
        return builder.toString();
    }

    /**
     * Shows a dialog whose only way out is a button that returns to the home screen.
     */
    public final void showBackToHomeDialog(String msg) {
        // Two saved selection flags are cleared before going home, so they don't carry into the
        // next search.
        AppPreferences.get().edit().putBoolean("DepartureSelected", false).apply();
        AppPreferences.get().edit().putBoolean("ReturnTrainSelected", false).apply();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.dialoge_back_to_home, null);
        builder.setView(v);
        Dialog mDialog = builder.create();
        // Not cancelable, so back or an outside tap can't close it; only the positive button
        // leaves.
        mDialog.setCancelable(false);
        mDialog.show();

        Button positiveBtn = v.findViewById(R.id.positive);
        TextView descTv = v.findViewById(R.id.description);
        descTv.setText(msg);
        positiveBtn.setOnClickListener(v1 -> {
            CommonUtils.goToHome(this);
            mDialog.dismiss();
        });
    }

    /**
     * Locks the spinner and dims it to 36% opacity once the order status shows the recipient can
     * no longer change.
     */
    public final void disablePersonList() {
        binding.sendToOtherLayout.personsSpinner.setClickable(false);
        binding.sendToOtherLayout.personsSpinner.setEnabled(false);
        binding.sendToOtherLayout.personsSpinner.setAlpha(0.36F);
    }

    /**
     * Enables or disables the code input and button together, and recolors the button and title to
     * match.
     */
    public final void setDiscountEnabled(boolean set) {
        if (set) {
            binding.discountLayout.discountButton.setClickable(true);
            binding.discountLayout.discountButton.setEnabled(true);
            binding.discountLayout.discountCodeInput.setEnabled(true);
            binding.discountLayout.discountButton.setTextColor(getResources().getColor(R.color.secondary_300));
            binding.discountLayout.discountTitleText.setTextColor(getResources().getColor(R.color.gray_500));
        } else {
            binding.discountLayout.discountButton.setClickable(false);
            binding.discountLayout.discountButton.setEnabled(false);
            binding.discountLayout.discountCodeInput.setEnabled(false);
            binding.discountLayout.discountButton.setTextColor(getResources().getColor(R.color.gray_150));
            binding.discountLayout.discountTitleText.setTextColor(getResources().getColor(R.color.gray_150));

        }
    }

    /**
     * Disabling grays the loyalty icon with colorFilter, and enabling removes that filter.
     */
    public final void setLoyaltyEnabled(boolean set) {
        if (set) {
            binding.loyaltyLayout.useLoyaltySwitch.setEnabled(true);
            binding.loyaltyLayout.loyaltyIcon.clearColorFilter();
            binding.loyaltyLayout.loyaltyTitleText.setTextColor(getResources().getColor(R.color.secondary_300));
        } else {
            binding.loyaltyLayout.useLoyaltySwitch.setEnabled(false);
            binding.loyaltyLayout.loyaltyIcon.setColorFilter(colorFilter);
            binding.loyaltyLayout.loyaltyTitleText.setTextColor(getResources().getColor(R.color.gray_400));
        }
    }

    /**
     * Returns the code only while a discount is applied. Otherwise it returns an empty string,
     * even when the input still holds text.
     */
    public final String getDiscountCodeText() {
        if (isDiscountApplied) {
            return binding.discountLayout.discountCodeInput.getText().toString();
        }
        return "";
    }

    /**
     * The full redeemable amount counts only while loyalty is switched on; otherwise loyalty adds
     * 0.
     */
    public final long getLoyaltyAmount() {
        if (isLoyaltyActive)
            return getLoyaltyScores().getRedeemableAmount();
        else
            return 0;
    }

    /**
     * Only asks the view model to confirm the order; the result comes back through confirmResult.
     */
    public final void removeDiscount() {
        viewModel.confirmOrder(orderId);
    }

    /**
     * Uses the payment-mode extras from createExtras(true), then adds the extras forwarded from
     * the launching intent.
     */
    public final void navigateToAfterBank() {
        Intent intent = new Intent(this, AfterBankActivity.class);
        intent.putExtras(createExtras(true));
        intent.putExtras(BundleUtils.getExtrasToForward(getIntent().getExtras()));
        startActivity(intent);
    }

    public final void navigateToOrderError(String status) {
        Intent intent = new Intent(this, OrderErrorActivity.class);
        intent.putExtra("orderStatus", status);
        startActivity(intent);
    }

    public final boolean isPaymentCovered() {
        // Example: balance 300,000 + loyalty 50,000 = 350,000, which covers a payable amount of
        // 350,000. The payable amount already has any applied discount taken off.
        return accountBalance + getLoyaltyAmount() >= getPayableAmount();
    }

    /**
     * Goes on to AfterBankActivity when balance plus loyalty covers the payable amount. Otherwise
     * it shows the server's message, or a generic confirm error when that message is empty.
     */
    public final void handlePayResult(PayByBankAndAcoountModel response) {
        if (isPaymentCovered()) {
            navigateToAfterBank();
        } else {
            String errorMessage = TextUtils.isEmpty(response.getResult().getResultMessage())
                    ? getString(R.string.error_in_confirm_order_id)
                    : response.getResult().getResultMessage();

            PriceFormatter.showSnackbar(findViewById(R.id.root), errorMessage);
        }
    }

    /**
     * Handles the contact pick and the bank page return itself and returns early for those, and
     * hands every other combination to the superclass.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCode.ReadContact.getValue()) {
                // If reading the contact throws, a message is shown and the form opens for
                // manual entry.
                try {
                    Uri uri = data.getData();
                    // readContact fills the phone field, or opens a chooser when the contact has
                    // several numbers.
                    readContact(uri);
                    binding.sendToOtherLayout.formLayout.setVisibility(View.VISIBLE);
                    binding.sendToOtherLayout.emailInput.setText(PriceFormatter.getContactEmail(uri));
                } catch (Exception e) {
                    binding.sendToOtherLayout.formLayout.setVisibility(View.VISIBLE);
                    PriceFormatter.showToast(getString(R.string.no_exist_phone_number));
                }
                return;
            } else if (requestCode == RequestCode.PaymentStatus.getValue()) {
                // After a successful bank page return, the loyalty switch is re-enabled only when
                // loyalty is off, and it is left alone while any discount is in force.
                if (!isAutoDiscounted && !isDiscountApplied)
                    setLoyaltyEnabled(!isLoyaltyActive);
                isReturningFromPayment = false;
                return;
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == RequestCode.ReadContact.getValue()) {
                // A cancelled pick puts the spinner back on the person chosen before.
                binding.sendToOtherLayout.personsSpinner.setSelection(selectedPersonIndex);
            } else if (requestCode == RequestCode.Credit.getValue()) {
                PriceFormatter.showToast(getString(R.string.payment_is_failed));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When the check below fails, the screen finishes and hands its current discount, loyalty and
     * status state back to the caller.
     */
    @Override
    public final void onBackPressed() {
        if (L().F() == 1) {
            L().S();
        } else {
            Intent resultIntent = new Intent();
            resultIntent.putExtra(
                    "order_status_in_payment",
                    (orderStatusResponse == null || orderStatusResponse.getResult() == null) ? (!TextUtils.isEmpty(orderStatusText)) ? orderStatusText : "" : orderStatusResponse.getResult().name()
            );
            // These keys, spelled exactly as here, are read back in onCreate, so a change on
            // either side must be made on both.
            resultIntent.putExtra("is_discount_applied_key", isDiscountApplied);
            resultIntent.putExtra("is_loyalty_active_ley", isLoyaltyActive);
            resultIntent.putExtra("is_loyalty_activated_key", isLoyaltyActivated);

            // The code text is sent back only while a discount is applied.
            if (isDiscountApplied) {
                resultIntent.putExtra("discount_code_key", binding.discountLayout.discountCodeInput.getText().toString());
            }

            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    /**
     * Each branch flips its flag instead of reading the checked value, then refreshes the button
     * text and the breakdown.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.hybrid_pay:
                if (isHybridPay) {
                    isHybridPay = false;
                    binding.accountLayout.accountDetailLayout.setVisibility(View.GONE);
                } else {
                    isHybridPay = true;
                    binding.accountLayout.accountDetailLayout.setVisibility(View.VISIBLE);
                }
                updatePayButtonText();
                updatePaymentDetails();
                break;
            case R.id.use_loyalty:
                isLoyaltyActive = !isLoyaltyActive;
                // Turning loyalty on locks the discount controls, and turning it off unlocks them,
                // so the two can't be combined from here.
                setDiscountEnabled(!isLoyaltyActive);
                updatePayButtonText();
                updatePaymentDetails();
                break;
        }
    }

    /**
     * The observers are registered before any request is made, so results from the balance fetch
     * near the end are always received.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // Tracking info is taken from the launching extras before anything else runs.
        AnalyticsTracker.trackingInfo = BundleUtils.getTrackingInfo(getIntent().getExtras());

        binding = DataBindingUtil.setContentView(this, R.layout.activity_payment);
        binding.r0();
        PriceFormatter.setupStepper(OrderStepperType.PAYMENT, binding.stepper);

        viewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        // Success hands off to the subclass. An error shows its message, opens the back-to-home
        // dialog on 409, and starts status polling when the result asks for it.
        viewModel.paymentResult.observe(this, new EventObserver<>(o -> {
            if (o.isSuccess()) {
                onPaymentSucceeded();
            } else if (o.isErrorMessage()) {
                if (!TextUtils.isEmpty(o.getMessage()))
                    PriceFormatter.showSnackbar(findViewById(R.id.root), o.getMessage());
                if (o.getErrorCode() == conflictCode) {
                    showBackToHomeDialog(o.getMessage());
                }
                if (o.needToFetchPaymentStatus()) {
                    scheduleStatusPoll();
                }
            }

            if (o.needStopLoading())
                PriceFormatter.setLoading(binding.loadingLayout.loadingView, false);
        }));

        // A successful confirm with a bank URL opens the bank page; with an empty URL the order
        // needs no online step and goes straight to AfterBankActivity.
        viewModel.confirmResult.observe(this, new EventObserver<>(o -> {
            if (o.isSuccess()) {
                confirmResponse = o.getData();

                if (!TextUtils.isEmpty(o.getData().getResult().getBankUrl())) {
                    openManagementScheme(o.getData().getResult().getBankUrl());
                } else {
                    navigateToAfterBank();
                }
            } else if (o.isGatewayError()) {
                PriceFormatter.showSnackbar(findViewById(R.id.root), o.getMessage());
            } else if (o.isConnectionError()) {
                PriceFormatter.showSnackbar(findViewById(R.id.root), o.getMessage());
            }

            if (o.needStopLoading())
                PriceFormatter.setLoading(binding.loadingLayout.loadingView, false);
        }));

        // Decides whether the account alone can pay: a balance at or above the payable amount
        // skips the bank page, unless the user is just back from it.
        viewModel.balanceResult.observe(this, new EventObserver<>(o -> {

            if (o.isSuccess()) {
                // The decision is posted to run on a later turn of the main loop, not inside the
                // observer callback.
                new Handler().post(() -> {
                    // Example: balance 600,000 against payable 450,000 with no bank return goes
                    // straight on. Balance 100,000 only fills in accountBalance and shows the
                    // account details.
                    if ((o.getData().getBalance().longValue() >= getPayableAmount() && !isReturningFromPayment)) {
                        navigateToAfterBank();
                    } else {
                        if (o.getData().getBalance() > 0) {
                            accountBalance = o.getData().getBalance();
                            binding.accountLayout.balanceText.setText(String.format(Locale.ENGLISH, "%s %s", CommonUtils.localizeDigits(String.valueOf(o.getData().getBalance())), CurrencyUtils.getCurrencyUnit()));
                            binding.accountLayout.accountDetailLayout.setVisibility(View.VISIBLE);
                            binding.accountLayout.accountDetailLayout.setClickable(false);
                            binding.accountLayout.accountDetailLayout.setEnabled(false);
                            colorMatrix.setSaturation(0.0F);

                        } else {
                            // A zero balance leaves nothing to combine, so the hybrid-pay switch
                            // is locked.
                            binding.accountLayout.hybridPaySwitch.setEnabled(false);
                            binding.accountLayout.hybridPaySwitch.setClickable(false);
                        }
                    }
                });
            } else if (o.isGatewayError()) {
                // When the balance can't be fetched, the hybrid-pay switch is locked too.
                PriceFormatter.showSnackbar(findViewById(R.id.root), o.getMessage());
                binding.accountLayout.hybridPaySwitch.setEnabled(false);
                binding.accountLayout.hybridPaySwitch.setClickable(false);
            } else if (o.isConnectionError()) {
                PriceFormatter.showSnackbar(findViewById(R.id.root), o.getMessage());
                binding.accountLayout.hybridPaySwitch.setEnabled(false);
                binding.accountLayout.hybridPaySwitch.setClickable(false);
            }
        }));

        viewModel.applyDiscountResult.observe(this, new EventObserver<>(o -> {
            if (o.isSuccess()) {
                setDiscountEnabled(false);
                isDiscountApplied = true;
                isPending = false;
                // Example: original 500,000 and a payable amount now 450,000 give a discount of
                // 50,000.
                discountAmount = getOriginalAmount() - getPayableAmount();

                if (isCreditPayment())
                    updatePaymentDetails();
                else
                    updatePayButtonText();

                showDiscountAmount(discountAmount);
            } else if (o.isGatewayError()) {
                // A gateway error unlocks the input for another try and leaves the discount flags
                // unchanged.
                binding.discountLayout.discountCodeInput.setEnabled(true);
                PriceFormatter.showSnackbar(findViewById(android.R.id.content), o.getMessage());
            } else if (o.isUiError()) {
                // A UI error marks the discount as not applied and restores the normal button and
                // title colors.
                isDiscountApplied = false;
                isPending = false;
                binding.discountLayout.discountCodeInput.setEnabled(true);
                binding.discountLayout.discountButton.setTextColor(getResources().getColor(R.color.secondary_300));
                binding.discountLayout.discountTitleText.setTextColor(getResources().getColor(R.color.gray_600));
                PriceFormatter
                        .showSnackbar(findViewById(android.R.id.content), o.getMessage());
            } else if (o.isConnectionError()) {
                PriceFormatter.showSnackbar(findViewById(android.R.id.content), o.getMessage());
            } else if (o.isErrorMessage()) {
                if (o.getErrorCode() == conflictCode) {
                    showBackToHomeDialog(o.getMessage());
                }
            }
            // Runs after the branches, so a pending result sets isPending again even when a branch
            // above cleared it.
            if (o.isPending()) {
                isPending = true;
            }


            if (o.needStopLoading()) {
                PriceFormatter.setLoading(binding.loadingLayout.loadingView, false);
            }
        }));

        // On success the discount is cleared, the controls are unlocked and emptied, and the
        // amount row is hidden.
        viewModel.removeDiscountResult.observe(this, new EventObserver<>(o -> {
            if (o.isSuccess()) {
                isPending = false;
                isDiscountApplied = false;

                if (isCreditPayment())
                    updatePaymentDetails();
                else
                    updatePayButtonText();

                discountAmount = 0;
                setDiscountEnabled(true);
                binding.discountLayout.discountButton.setText(getString(R.string.submit_discount));
                binding.discountLayout.discountCodeInput.setText("");

                binding.discountLayout.discountAmountLayout.setVisibility(View.GONE);
            } else if (o.isUiError()) {
                // Removal failed, so the discount is kept as applied and shown again with the
                // amount it had.
                isDiscountApplied = true;
                isPending = false;

                // On failure the discount stays applied and the previous amount stays on screen.
                showDiscountAmount(discountAmount);
            } else if (o.isConnectionError()) {
                isDiscountApplied = true;
                isPending = false;
                showDiscountAmount(discountAmount);
            }

            if (o.isPending()) {
                isPending = true;
            }


            if (o.needStopLoading()) {
                PriceFormatter.setLoading(binding.loadingLayout.loadingView, false);
            }
        }));
        // A successful order detail refreshes the breakdown; an error message locks the person
        // list.
        viewModel.orderDetailResult.observe(this, new EventObserver<>(o -> {
            if (o.isSuccess()) {
                updatePaymentDetails();
            } else if (o.isErrorMessage()) {
                disablePersonList();
            } else if (o.isUnexpectedError()) {
                PriceFormatter.showSnackbar(findViewById(android.R.id.content), o.getMessage());
            }
        }));
        // Credit success opens AfterBankActivity with a credit flag. An error either goes there
        // anyway or polls for status, as the result asks.
        viewModel.creditPaymentResult.observe(this, new EventObserver<>(o -> {
            if (o.isSuccess()) {
                Intent intent = new Intent(this, AfterBankActivity.class);
                intent.putExtra("IS_PAY_BY_CREDIT", true);
                intent.putExtras(createExtras(true));
                intent.putExtras(BundleUtils.getExtrasToForward(getIntent().getExtras()));
                startActivity(intent);
            } else if (o.isErrorMessage()) {
                if (!o.needToFetchPaymentStatus()) {
                    navigateToAfterBank();
                } else {
                    scheduleStatusPoll();
                }
            }

            if (o.needStopLoading())
                PriceFormatter.setLoading(binding.loadingLayout.loadingView, false);
        }));


        // The restore logic below depends on these values from the caller, which match the keys
        // written in onBackPressed.
        orderId = getIntent().getStringExtra("orderId");
        isDiscountApplied = getIntent().getBooleanExtra("is_discount_applied_key", false);
        isLoyaltyActive = getIntent().getBooleanExtra("is_loyalty_active_ley", false);
        isLoyaltyActivated = getIntent().getBooleanExtra("is_loyalty_activated_key", false);
        isAutoDiscounted = getIntent().getBooleanExtra("is_auto_discounted", false);
        // The intent must name a BusinessType constant under this key; a missing or unknown name
        // makes valueOf throw.
        businessType = BusinessType.valueOf(getIntent().getStringExtra("__businessType"));
        colorMatrix.setSaturation(0.0F);
        // The filter is built here, so it exists before setLoyaltyEnabled(false) can apply it.
        colorFilter = new ColorMatrixColorFilter(colorMatrix);
        initViews();
        // An absent preference falls back to "[]", so the spinner starts empty.
        persons = gson.fromJson(AppPreferences.get().getString("Persons", "[]"), new TypeToken<ArrayList<Persons>>() {
        }.getType());
        adapter = new PersonsAdapter(getFirstLabel(), getSecondLabel(), persons);
        binding.sendToOtherLayout.personsSpinner.setAdapter(adapter);


        binding.sendToOtherLayout.personsSpinner.setOnItemSelectedListener(new PersonSelectedListener(this));
        String statusString = getIntent().getStringExtra("order_status_in_payment");
        // Any status other than empty or NEW locks the person list.
        boolean isValidOrderIntent = !TextUtils.isEmpty(statusString) && !statusString.equals(ConfirmOrderStatus.NEW.name());
        if (isValidOrderIntent)
            disablePersonList();

        // An auto discount locks both controls and skips restoring the manual discount and loyalty
        // state.
        if (isAutoDiscounted) {
            setLoyaltyEnabled(false);
            setDiscountEnabled(false);
        } else {

            if (isDiscountApplied) {
                // The discount is derived again from the hook amounts, not read from the intent.
                discountAmount = getOriginalAmount() - getPayableAmount();
                updatePaymentDetails();
                setLoyaltyEnabled(false);
                showDiscountAmount(discountAmount);
            }

            if (isLoyaltyActive) {
                // The switch listeners are attached only further down, so checking it here doesn't
                // fire onCheckedChanged and flip isLoyaltyActive back.
                binding.loyaltyLayout.useLoyaltySwitch.setChecked(true);
                setDiscountEnabled(false);
                updatePayButtonText();
                updatePaymentDetails();
                if(isLoyaltyActivated)
                    setLoyaltyEnabled(false);
            }
        }

        RedeemableScores redeemableScores = getLoyaltyScores();
        // The loyalty block shows only when the scores say it is enabled, and is hidden otherwise.
        if (redeemableScores.getIsEnable()) {
            binding.loyaltyLayout.loyaltyContainer.setVisibility(View.VISIBLE);

            // Shows the redeemable score and, in brackets, its money value with thousands
            // separators and the currency unit.
            binding.loyaltyLayout.redeemableScoresText.setText(String.format(Locale.ENGLISH, "%s %s \n(%s %s %s)",
                    CommonUtils.localizeDigits(String.valueOf(redeemableScores.getRedeemableScores())),
                    getString(R.string.score),
                    getString(R.string.kasr),
                    addThousandsSeparators(CommonUtils.localizeDigits(String.valueOf(redeemableScores.getRedeemableAmount()))),
                    CurrencyUtils.getCurrencyUnit()
            ));

            binding.loyaltyLayout.totalScoresText.setText(String.format(
                    Locale.ENGLISH,
                    "%s %s",
                    CommonUtils.localizeDigits(String.valueOf(redeemableScores.getTotalScores())),
                    getString(R.string.loyalty_text)
            ));

            // If shared scores later report loyalty as disabled, the block is hidden. When loyalty
            // was in use, it is turned off and the amounts are recomputed.
            BusSearchMapper.getScoresLiveData().observe(this, new EventObserver<>(sharedEvent -> {
                if (sharedEvent.isSuccess()) {
                    if (!sharedEvent.getData().getIsEnable()) {
                        setLoyaltyEnabled(true);
                        binding.loyaltyLayout.loyaltyContainer.setVisibility(View.GONE);
                        if(isLoyaltyActive){
                            isLoyaltyActive = false;
                            updatePaymentDetails();
                            updatePayButtonText();
                        }
                    }
                }
            }));
            // With no scores at all, the loyalty switch is locked.
            if (redeemableScores.getTotalScores() == 0) {
                setLoyaltyEnabled(false);
            }
        } else {

            binding.loyaltyLayout.loyaltyContainer.setVisibility(View.GONE);
        }

        // Starts the balance request whose result balanceResult handles.
        viewModel.accountRepository.fetchBalance();

        binding.discountLayout.discountButton.setOnClickListener(discountClickListener);

        binding.sendToOtherLayout.cancelButton.setOnClickListener(personsToggleListener);

        binding.sendToOtherLayout.addPersonButton.setOnClickListener(addPersonListener);

        binding.toolbar.backButton.setOnClickListener(view -> onBackPressed());

        binding.payButton.setOnClickListener(onlinePayClickListener);

        binding.creditLayout.creditPayButton.setOnClickListener(confirmClickListener);

        binding.loyaltyLayout.loyaltyInfoButton.setOnClickListener(loyaltyListener);

        // Both switches report to this activity, and they are attached only after the restore
        // steps above.
        binding.accountLayout.hybridPaySwitch.setOnCheckedChangeListener(this);

        binding.loyaltyLayout.useLoyaltySwitch.setOnCheckedChangeListener(this);


        // Ensures the spinner is off before the first user action.
        PriceFormatter.setLoading(binding.loadingLayout.loadingView, false);

        initListeners();

        binding.toolbar.titleText.setText(getString(R.string.payment_title));
        // Pan mode keeps the focused input visible by shifting the window, not resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        Window window = getWindow();
        View view = getWindow().getDecorView().getRootView();
        // From API 23 the layout draws under a transparent status bar with dark icons; older
        // versions get a solid primary-color bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (window != null && window.getDecorView() != null) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            if (view != null) {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            if (window != null)
                window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            if (window != null) {
                window.setStatusBarColor(DrawableUtils.getColor(window.getContext(), R.color.primary));
            }
        }

    }

    /**
     * Only the contact request is handled here. When it is granted the picker opens; otherwise a
     * denial message appears.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PermissionId.CONTACT.getValue()) {
            if (PermissionUtils.isGranted(grantResults))
                pickContact();
            else PermissionUtils.showPermissionDeniedMessage(this, findViewById(R.id.root));
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
         // A confirmed order can no longer change recipients, so the list is locked each time the
         // screen returns.
         if(confirmResponse != null &&confirmResponse.getSuccess())disablePersonList();

        // The status dialog appears when the bank page ended without RESULT_OK, since an OK result
        // has already cleared the flag.
        if (isReturningFromPayment) {
            AnalyticsTracker.trackingInfo = BundleUtils.getTrackingInfo(getIntent().getExtras());
            PaymentStatusDialog dialog = new PaymentStatusDialog(this, this, orderId);
            dialog.show();

            // In hybrid mode the account info is hidden and the balance fetched again, because the
            // payment may have used it.
            if (isHybridPay) {
                binding.accountLayout.accountInfoLayout.setVisibility(View.GONE);
                viewModel.accountRepository.fetchBalance();
            }
        }

    }



    @Override
    public void onDestroy() {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Posts one status check after retryDelayMillis, or gives up with a snackbar and stops loading
     * once retryCount reaches maxRetries.
     */
    public final void scheduleStatusPoll() {
        // The handler is created on first use and reused, so onDestroy can cancel every pending
        // check.
        if (this.handler == null)
            this.handler = new Handler();

        if(retryCount>=maxRetries) {
            new ErrorReport(" Payment ==> more than 30 times repeated and then failed.");
            PriceFormatter.showSnackbar(findViewById(R.id.root), getString(R.string.unkown_reserve));
            PriceFormatter.setLoading(binding.loadingLayout.loadingView, false);
        }
        else {
            // The check itself runs in IndexedRunnable with this activity.
            final IndexedRunnable checkOrderJob = new IndexedRunnable(3, this);
            this.handler.postDelayed(checkOrderJob,retryDelayMillis);
        }
    }

    /**
     * Opens the bank page for a result so onActivityResult sees the PaymentStatus request code
     * when it closes.
     */
    public final void openManagementScheme(String url) {
        onBeforeNavigate();
        // Set before starting the page so onResume knows to show the status dialog.
        isReturningFromPayment = true;
        Intent intent = new Intent(this, ManagementSchemeActivity.class);
        intent.putExtra("comeFomInvoice", true);
        intent.putExtras(createExtras(false));
        intent.putExtras(BundleUtils.getExtrasToForward(getIntent().getExtras()));
        intent.putExtra("bankUrl", url);
        startActivityForResult(intent, RequestCode.PaymentStatus.getValue());

        // Loading stops at once, since the next result comes from the bank page, not the view
        // model.
        PriceFormatter.setLoading(binding.loadingLayout.loadingView, false);
    }

    public final void pickContact() {
        GlobalApplication.Companion.logEvent("SendToOtherFromContact", businessType.name());
        // Picking from phone entries returns a phone data URI, which readContact resolves to its
        // contact.
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(contactPickerIntent, RequestCode.ReadContact.getValue());
    }

    /**
     * Rebuilds the breakdown list from the current flags and amounts, and always ends with the
     * amount still to pay online.
     */
    public final void updatePaymentDetails() {
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        binding.paymentDetailsList.setLayoutManager(new LinearLayoutManager(this, 1, false));
        binding.paymentDetailsList.setHasFixedSize(true);

        LinkedList<PaymentDetailModel> paymentDetails = new LinkedList<>();

        // The total row appears only when something changes the amount; a plain payment shows just
        // the final row.
        if (isLoyaltyActive || isDiscountApplied || isHybridPay || isCreditPayment() || getOriginalAmount() != getPayableAmount()) {
            PaymentDetailModel totalAmountDetail = new PaymentDetailModel();
            totalAmountDetail.setAmount(getOriginalAmount());
            totalAmountDetail.setTitle(getString(R.string.total_amount));
            paymentDetails.add(totalAmountDetail);
        }

        // && binds tighter than ||, so this is isDiscountApplied, or credit payment with loyalty
        // off.
        if (isDiscountApplied || isCreditPayment() && !isLoyaltyActive) {
            PaymentDetailModel discountDetail = new PaymentDetailModel();
            discountDetail.setAmount(getOriginalAmount() - getPayableAmount());
            discountDetail.setTitle(getString(R.string.discount_amount));
            paymentDetails.add(discountDetail);
        }

        if (isLoyaltyActive) {
            PaymentDetailModel loyaltyDetail = new PaymentDetailModel();
            loyaltyDetail.setAmount(getLoyaltyScores().getRedeemableAmount());
            loyaltyDetail.setTitle(getString(R.string.pay_from_loyalty));
            paymentDetails.add(loyaltyDetail);
        }

        if (isHybridPay) {
            PaymentDetailModel accountDetail = new PaymentDetailModel();
            // Covered and credit shows the payable amount, covered otherwise shows payable minus
            // loyalty, and not covered shows the whole balance. Example: payable 400,000, loyalty
            // 50,000 and balance 500,000 show 350,000.
            accountDetail.setAmount(isPaymentCovered() ? isCreditPayment() ? getPayableAmount() : getPayableAmount() - getLoyaltyAmount() : accountBalance);
            accountDetail.setTitle(getString(R.string.pay_from_account));
            paymentDetails.add(accountDetail);
        }

        PaymentDetailModel paymentAmountDetail = new PaymentDetailModel();
        // Example: original 500,000 with a 50,000 discount and no hybrid leaves 450,000. Hybrid
        // with a 100,000 balance that doesn't cover leaves 350,000, and a covered hybrid payment
        // leaves 0.
        paymentAmountDetail.setAmount(getOriginalAmount() - (isHybridPay ? isPaymentCovered() ? getOriginalAmount() : accountBalance + getLoyaltyAmount() + (isDiscountApplied ? discountAmount : 0) : getLoyaltyAmount() + (isDiscountApplied ? discountAmount : 0)));
        paymentAmountDetail.setTitle(getString(R.string.payment_amount_text));
        paymentDetails.add(paymentAmountDetail);

        binding.paymentDetailsList.setAdapter(new PaymentDetailAdapter(paymentDetails));
    }

    /**
     * Resolves the picked entry to its contact and gathers every phone number of that contact. It
     * then fills the phone input directly, or offers a chooser when there is more than one.
     */
    public final void readContact(Uri uri) {
        String phone = "";
        List<CharSequence> contactNumbers = new ArrayList<>();
        Pattern digitsPattern = PriceFormatter.DIGITS_PATTERN;
        List<String> detailList = new ArrayList<>();
        Cursor phoneCursor;
        // Only the lookup key is read from the picked row; the numbers come from a second query on
        // that key.
        Cursor contactCursor = GlobalApplication.appContext.getContentResolver().query(uri, new String[]{
                ContactsContract.Contacts.Data.LOOKUP_KEY
        }, null, null, null);

        if (contactCursor.moveToFirst()) {
            String lookupKey = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.Data.LOOKUP_KEY));
            if (lookupKey != null) {
                // Selects the data rows of this contact whose MIME type is phone, giving one row
                // per stored number.
                phoneCursor = GlobalApplication.appContext.getContentResolver().query(
                        ContactsContract.Data.CONTENT_URI,
                        null,
                        ContactsContract.Data.LOOKUP_KEY + " = ? AND "
                                + ContactsContract.Data.MIMETYPE + " = ?",
                        new String[]{lookupKey, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE},
                        null);
                if (phoneCursor != null && phoneCursor.getCount() > 0) {
                    if (phoneCursor.moveToFirst()) {
                        while (!phoneCursor.isAfterLast()) {
                            // Rows whose HAS_PHONE_NUMBER parses to 0 are skipped.
                            if (Integer.parseInt(phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER))) > 0) {
                                // All whitespace is removed before the prefix checks.
                                String st = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("\\s+", "").trim();
                                // Example: "+98 12 3456" becomes "98123456" here and "0123456"
                                // below.
                                if (st.contains("+"))
                                    phone = (st.replace("+", ""));
                                else phone = st;
                                // Replaces the leading country code with a local zero.
                                if (phone.startsWith("98"))
                                    phone = "0" + phone.substring(2);
                                detailList.add(phone);
                            }
                            phoneCursor.moveToNext();
                        }
                    } else
                        PriceFormatter.showToast(GlobalApplication.appContext.getString(R.string.no_exist_phone_number));
                } else
                    PriceFormatter.showToast(GlobalApplication.appContext.getString(R.string.no_exist_phone_number));
                // The phone cursor is closed whether or not it had rows; the contact cursor is
                // closed after this block.
                if (phoneCursor != null)
                    phoneCursor.close();
            }
        }
        contactCursor.close();
        contactNumbers.addAll(detailList);
        CharSequence[] array = contactNumbers.toArray(new String[contactNumbers.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.choose_phone_number));
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            String txt = array[which].toString();
            // Hyphens are removed only for a number picked from the chooser; the single-number
            // path below sets the text as collected.
            txt = txt.replace("-", "");
            binding.sendToOtherLayout.phoneInput.setText(txt);
        };

        builder.setItems(array, listener);
        Dialog dialog = builder.create();
        // With exactly one number it is filled in directly. With none, array[0] throws, and the
        // catch in onActivityResult shows a message and opens the form.
        if (contactNumbers.size() > 1)
            dialog.show();
        else
            binding.sendToOtherLayout.phoneInput.setText(array[0].toString());
    }

    /**
     * Only a hybrid payment that balance and loyalty fully cover shows the accept text; every
     * other case shows the online pay text.
     */
    public final void updatePayButtonText() {
        if (isHybridPay) {
            if (isPaymentCovered()) binding.payButton.setText(getString(R.string.accept_payment));
            else binding.payButton.setText(getString(R.string.online_pay));

        } else {
            binding.payButton.setText(getString(R.string.online_pay));
        }
    }
}
