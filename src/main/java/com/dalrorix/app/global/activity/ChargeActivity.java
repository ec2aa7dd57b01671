/*
 * Account top-up screen: it shows the current credit, lets a logged-in user type or pick an
 * amount, and sends a charge request through ChargeViewModel. On success it opens the returned
 * bank URL in ManagementSchemeActivity. Credit values arrive through a LiveData observer, which
 * also re-checks login state and, when a totalPaidAmount extra was passed, pre-fills the
 * shortfall. The form is disabled while a charge request is pending and re-enabled by either
 * outcome of the response callback. When the bank screen returns, its result URL is parsed for a
 * success flag and an error message, credit is fetched again and a message is shown.
 */
package com.dalrorix.app.global.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.dalrorix.app.analytics.tracking.ScreenTracker;
import com.dalrorix.app.databinding.ActivityChargeBinding;
import com.dalrorix.app.global.callback.ResultCallback;
import com.dalrorix.app.global.enums.RequestCode;
import com.dalrorix.app.global.repository.model.ChargeResponseModel;
import com.dalrorix.app.global.observer.CallbackObserver;
import com.dalrorix.app.global.viewmodel.ChargeViewModel;
import com.dalrorix.app.helper.retrofit.model.charge.ChargeRequestModel;
import com.dalrorix.app.homepage.helper.EmptyStateHelper;
import com.dalrorix.app.otp.bottomsheet.OtpBottomSheetBase;
import com.dalrorix.app.otp.bottomsheet.OtpLoginBottomSheet;
import com.dalrorix.app.room.entity.Balance;
import com.dalrorix.app.common.WindowUtils;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.CurrencyUtils;
import com.dalrorix.app.utils.NetworkUtils;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

import java.util.Locale;

public class ChargeActivity extends BaseActivity{

    /**
     * declare binding
     */
    private ActivityChargeBinding binding;
    private ChargeViewModel viewModel;

    /**
     * Set while afterTextChanged rewrites the field, because setText inside the watcher fires the
     * watcher again. Without this guard the reformatting would recurse.
     */
    private boolean isFormatting = false;
    /**
     * isChargeSuccessful and errorMessage are reset and refilled by parsePaymentResult each time a
     * bank result comes back.
     */
    private boolean isChargeSuccessful = false;
    /**
     * Stays 0 unless a totalPaidAmount extra exists. A value of 0 leaves the amount field
     * unchanged.
     */
    private long remainingAmount = 0;
    /**
     * Preset amounts in whole currency units. Their labels show them divided by 1,000,000, so
     * 3000000 is labelled 3.
     */
    private long highestPresetAmount = 3000000;
    private long middlePresetAmount = 2000000;
    private long lowestPresetAmount = 1000000;
    private String requestedAmount = "";
    private String errorMessage = "";
    private String totalPaidAmount = "";

    @Override
    protected void onStart() {
        super.onStart();
        ScreenTracker.trackScreen(ScreenTracker.Screen.CHARGE_ACCOUNT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the activity_base layout that BaseActivity.onCreate set.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_charge);
        // Exposes this activity to the layout's data-binding variable, which gives layout
        // expressions access to its public methods such as the preset setters.
        binding.setActivity(this);

        binding.chargeButtonLayout.button.setText(getString(R.string.enter_to_get_way));

        // ViewModelProviders scopes the view model to this activity, so its LiveData outlives a
        // recreation of the activity.
        viewModel = ViewModelProviders.of(this).get(ChargeViewModel.class);

        updateLoginState(NetworkUtils.isLoggedIn());

        // Must run before setPresetAmounts, which writes requestedAmount into the amount field.
        readIntentExtras();

        // The credit observer is registered first. fetchCredit then starts a load whose result
        // reaches onCreditChanged through that observer.
        observeCredit();
        refreshCredit();
        observeChargeResponse();

        setPresetAmounts();
        setClickListeners();

        setEditorActionListener(binding.amountEditText);
        addAmountFormatter(binding.amountEditText);

        setInitialTexts();
        WindowUtils.setupWindow(getWindow(), getWindow().getDecorView().getRootView());
    }

    /**
     * When logged out, hides the content and footer and shows the login empty state; when logged
     * in, does the reverse. It is called at start and again on every credit update.
     */
    private void updateLoginState(boolean loggedIn) {
        showLoginEmptyState(!loggedIn);
        if (loggedIn) {
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.footerLayout.setVisibility(View.VISIBLE);
        } else {
            binding.contentLayout.setVisibility(View.GONE);
            binding.footerLayout.setVisibility(View.GONE);
        }
    }

    private void showLoginEmptyState(boolean show) {
        EmptyStateHelper.showEmptyState(binding.emptyStateLayout, show, getString(R.string.please_login_or_register), getString(R.string.charge_empty_state_login), getString(R.string.login_sing_up), R.drawable.ic_empty_state_trip_tour);
    }

    private void readIntentExtras() {
        totalPaidAmount = getIntent().getStringExtra("totalPaidAmount");
        requestedAmount = getIntent().getStringExtra("amount");
    }

    private void observeCredit() {
        viewModel.getCredit().observe(this, event -> onCreditChanged(event));
    }

    private void onCreditChanged(Balance event) {
        // A null Balance skips the amount update but still re-evaluates login state, so the screen
        // can switch views even without a credit value.
        if (event != null) {
            updateRemainingAmount(event.getBalance());
        }
        updateLoginState(NetworkUtils.isLoggedIn());
    }

    private void refreshCredit() {
        viewModel.fetchCredit();
    }

    private void observeChargeResponse() {
        viewModel.getChargeResult().observe(this, new CallbackObserver(new ResultCallback<ChargeResponseModel>() {
            @Override
            public void onSuccess(ChargeResponseModel result) {
                // Re-enables the form that submitCharge disabled, before any message or
                // navigation; the error callback does the same.
                enableForm();
                if (result == null) {
                    showMessage(getString(R.string.false_service));
                } else if (result.getSuccess()) {
                    openBankPage(result.getResult().getBankUrl());
                } else {
                    // Falls back to the generic service message when either the error object or
                    // its message is null.
                    showMessage(result.getError() != null && result.getError().getMessage() != null ? result.getError().getMessage() : getString(R.string.false_service));
                }
            }

            @Override
            public void onError(Exception exception, String message) {
                enableForm();
                showMessage(message);
            }
        }));
    }

    private void setPresetAmounts() {
        // The labels show millions: 1000000 / 1000000 gives 1, which is then converted to display
        // digits.
        binding.lowestPresetText.setText(NumberUtils.toDisplayDigits(String.valueOf(lowestPresetAmount / 1000000)));
        binding.middlePresetText.setText(NumberUtils.toDisplayDigits(String.valueOf(middlePresetAmount / 1000000)));
        binding.highestPresetText.setText(NumberUtils.toDisplayDigits(String.valueOf(highestPresetAmount / 1000000)));
        // addAmountFormatter is called after this method, so the watcher does not regroup this
        // text; the grouping is applied here directly.
        binding.amountEditText.setText(ViewUtils.formatWithSeparator(NumberUtils.toDisplayDigits(requestedAmount)));
    }

    private void setClickListeners() {
        binding.toolbarLayout.backButton.setOnClickListener(view -> onBackClick(view));
        binding.emptyStateLayout.actionButton.setOnClickListener(view -> onLoginClick(view));
        binding.chargeButtonLayout.button.setOnClickListener(view -> onChargeClick(view));
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onLoginClick(View view) {
        showOtpLoginSheet();
    }

    private void onChargeClick(View view) {
        submitCharge();
    }

    private void showOtpLoginSheet() {
        OtpBottomSheetBase bottomSheet = new OtpLoginBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putString("complete-profile", "true");
        bottomSheet.setArguments(bundle);
        bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }

    private void setEditorActionListener(EditText editText) {
        editText.setOnEditorActionListener((textView, actionId, keyEvent) -> onEditorAction(textView, actionId, keyEvent));
    }

    /**
     * Returning false lets the framework apply its default handling for the editor action.
     */
    private static boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (keyEvent != null) {
            keyEvent.getKeyCode();
        }
        return false;
    }

    private void addAmountFormatter(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clears an error left by submitCharge as soon as the field holds any text.
                if (!TextUtils.isEmpty(binding.amountEditText.getText().toString())) {
                    binding.amountInputLayout.setError(null);
                }
                // Returns early when this change came from the watcher's own setText, or when the
                // field is blank, so an emptied field stays empty.
                if (isFormatting || binding.amountEditText.getText().toString().trim().isEmpty()) {
                    return;
                }
                isFormatting = true;
                // Strips existing commas, regroups with formatWithSeparator, then converts to
                // display digits. Regrouping from the bare digits each time keeps the separators
                // correct after both inserts and deletes.
                editText.setText(NumberUtils.toDisplayDigits(ViewUtils.formatWithSeparator(editText.getText().toString().trim().replace(",", ""))));
                // Moves the cursor to the end, because setText would otherwise reset it.
                editText.setSelection(editText.getText().toString().trim().length());
                isFormatting = false;
            }
        });
    }

    private void setInitialTexts() {
        // Placeholder text shown until the first credit value reaches updateRemainingAmount.
        binding.creditText.setText(getString(R.string.in_updating));
        binding.toolbarLayout.titleText.setText(getString(R.string.credit_account_action));
        binding.currencyText.setText(CurrencyUtils.getCurrencyName());
    }

    private void updateRemainingAmount(long creditAmount) {
        if (!TextUtils.isEmpty(totalPaidAmount)) {
            // Example: a totalPaidAmount of "500000" with a credit of 200000 gives 300000, which
            // is written to the amount field. A credit of 700000 gives -200000, which is also
            // written because it is non-zero. A non-numeric extra makes Long.parseLong throw
            // NumberFormatException.
            remainingAmount = Long.parseLong(totalPaidAmount) - creditAmount;
        }

        // This setText runs through the amount watcher, so the value shown is regrouped.
        if (remainingAmount != 0)
            binding.amountEditText.setText(String.valueOf(remainingAmount));

        binding.creditText.setText(String.format(Locale.ENGLISH, "%s %s", ViewUtils.formatWithSeparator(NumberUtils.toDisplayDigits(String.valueOf(creditAmount))), CurrencyUtils.getCurrencyName()));
    }

    private void launchBankPage(String bankUrl) {
        Intent intent = new Intent(this, ManagementSchemeActivity.class);
        intent.putExtra("bankUrl", bankUrl);
        intent.putExtra("isCharge", true);
        intent.putExtra("comeFomInvoice", true);
        // The Credit request code routes the bank screen's result back to onActivityResult below.
        startActivityForResult(intent, RequestCode.Credit.getValue());
    }

    private void parsePaymentResult(String resultUrl) {
        // Lower-casing makes key matching case-insensitive, but it also lower-cases the error
        // message text. Example: "Successful=True&ErrorMessage=x" splits into "successful=true"
        // and "errormessage=x", which sets the flag to true.
        String[] resultParts = resultUrl.toLowerCase().split("&");
        isChargeSuccessful = false;
        errorMessage = "";
        for (int i = 0; i < resultParts.length; i++) {
            // Only pieces with exactly one "=" are read. A key that is absent leaves the flag false
            // and the message empty.
            if (resultParts[i].split("=").length == 2) {
                // "issuesuccessful=" also contains "successful=", so it is excluded here to keep
                // it from setting the charge flag.
                if (resultParts[i].contains("successful=") && !resultParts[i].contains("issuesuccessful=")) {
                    isChargeSuccessful = Boolean.parseBoolean(resultParts[i].split("=")[1]);
                } else if (resultParts[i].contains("errormessage=")) {
                    errorMessage = resultParts[i].split("=")[1];
                }
            }
        }
    }

    private void openBankPage(String bankUrl) {
        launchBankPage(bankUrl);
    }

    private void showMessage(String message) {
        ViewUtils.showMessage(findViewById(R.id.root), message);
    }

    /**
     * The preset setters write the full amount (for example 1000000, not the label 1), and the
     * amount watcher then regroups it.
     */
    public void setLowestPreset() {
        binding.amountEditText.setText(NumberUtils.toDisplayDigits(String.valueOf(lowestPresetAmount)));
    }

    public void setMiddlePreset() {
        binding.amountEditText.setText(NumberUtils.toDisplayDigits(String.valueOf(middlePresetAmount)));
    }

    public void setHighestPreset() {
        binding.amountEditText.setText(NumberUtils.toDisplayDigits(String.valueOf(highestPresetAmount)));
    }

    /**
     * submit charge
     */
    private void submitCharge() {
        // An empty field sets an error on the input layout and sends nothing. Otherwise the form
        // stays disabled until the charge response callback calls enableForm.
        ViewUtils.hideKeyboard(this);

        if (!binding.amountEditText.getText().toString().trim().isEmpty()) {
            disableForm();
            viewModel.charge(buildChargeRequest());
        } else {
            binding.amountInputLayout.setError(getString(R.string.please_enter_your_desire_amount));
        }
    }

    private ChargeRequestModel buildChargeRequest() {
        ChargeRequestModel request = new ChargeRequestModel();
        request.setAmount(parseAmount());
        // The callback URL is CALLBACK_BASE_URL with "200" appended.
        request.setCallbackUrl(AppConstants.CALLBACK_BASE_URL + "200");
        return request;
    }

    private long parseAmount() {
        // Commas are removed and display digits are converted back to Latin digits before parsing.
        // Any other character left in the text makes Long.parseLong throw NumberFormatException.
        return Long.parseLong(NumberUtils.toLatinDigits(binding.amountEditText.getText().toString().trim().replace(",", "")));
    }

    private void enableForm() {
        binding.amountEditText.setEnabled(true);
        binding.chargeButtonLayout.button.setEnabled(true);
        binding.chargeButtonLayout.progressBar.setVisibility(View.GONE);
        ViewUtils.setEnabledStyle(binding.chargeButtonLayout.button, true);
    }

    private void disableForm() {
        binding.amountEditText.setEnabled(false);
        binding.chargeButtonLayout.button.setEnabled(false);
        binding.chargeButtonLayout.progressBar.setVisibility(View.VISIBLE);
        ViewUtils.setEnabledStyle(binding.chargeButtonLayout.button, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCode.Credit.getValue()) {
            if (resultCode == RESULT_OK) {
                refreshCredit();
                // Credit is fetched again, then the returned result URL is parsed. The message
                // shows the success text or the parsed error message, which is empty when the URL
                // carries no error message.
                parsePaymentResult(data.getStringExtra("result"));
                ViewUtils.showMessage(binding.messageContainer, isChargeSuccessful ? getString(R.string.increase_charge_success) : errorMessage);
            } else if (resultCode == RESULT_CANCELED) {
                ViewUtils.showMessage(binding.messageContainer, getString(R.string.payment_is_failed));
            }
        }
        // Delegating at the end lets fragments such as the OTP sheet still receive their own
        // results.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
