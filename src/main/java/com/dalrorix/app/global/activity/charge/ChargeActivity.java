/*
 * Hosts the account top-up screen. It binds the layout, reads the amount and totalPaidAmount
 * extras, and asks PaymentService for a token whose reply goes to the view model's repository. The
 * activity observes that repository's token and the view model's refresh stream. The amount extra
 * is digit-formatted and comma-grouped into the editable amount field, and the three fixed quotas
 * are shown in millions. Returning from the credit request fetches a new token and parses the
 * returned result string into a success flag or an error message, shown in a snackbar.
 */
package com.dalrorix.app.global.activity.charge;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.dalrorix.app.global.activity.base.BaseActivity;
import com.dalrorix.app.global.repository.enums.RequestCode;

import f90.DigitFormatter;
import f90.FileUtils;
import f90.PriceFormatter;
import f90.TextProvider;

import ho.AmountTextWatcher;
import ho.ChargeListener;
import ho.ChargeObserver;
import ho.ChargeViewModel;
import ho.EditorActionListener;

import ir.jalvetix.R;

import java.util.Objects;

import s70.BusScreenTracker;

import unnamed.StringBuilderFactory;

import wk.ActivityChargeBinding;
import wk.EmptyStateTripBinding;

import yf.ActionClickListener;
import yf.NavigationClickListener;

import c3.DrawableUtils;

import tc.SubmitClickListener;

import yq.ObserverWrapper;

import zq.PaymentRepository;
import zq.RepositoryObserver;

import dr.ApiClient;

import er.PaymentService;

public class ChargeActivity extends BaseActivity {
    public ActivityChargeBinding binding;
    public boolean isPaymentPending = false;
    public boolean isPaymentSuccessful = false;
    public long currentAmount = 0;
    /**
     * Top-up quota amounts in raw units; onCreate shows each divided by 1,000,000, so these
     * display as 3, 2 and 1.
     */
    public long high = 3000000;
    public long medium = 2000000;
    public long low = 1000000;
    public static final int DEFAULT_CODE = 0;
    /**
     * Replaced in onCreate by the launching intent's "amount" extra, which is null if the extra is
     * absent, then shown digit-grouped in the amount field.
     */
    public String amount = "";
    public String errorMessage = "";
    public String totalPaidAmount = "";
    public ChargeViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_charge);
        binding.setActivity(this);
        binding.buttonCustomView.buttonView.setText(getString(R.string.enter_to_get_way));
        viewModel = new ViewModelProvider(this).get(ChargeViewModel.class);
        // Shows either the login prompt or the charge controls, depending on the flag FileUtils
        // returns; see updateEmptyState.
        updateEmptyState(FileUtils.getBoolean(false));
        totalPaidAmount = getIntent().getStringExtra("totalPaidAmount");
        amount = getIntent().getStringExtra("amount");
        viewModel.repository.token.observe(this, new ChargeObserver(0, this));
        PaymentRepository repository = viewModel.repository;
        // Fetches a token; the reply is handed to a RepositoryObserver built around the same
        // repository whose token LiveData is observed just above.
        ApiClient.getInstance()
                .createService(PaymentService.class)
                .getToken()
                .i0(new RepositoryObserver(repository));
        viewModel.refresh.observe(this, new ObserverWrapper<>(new ChargeListener(this)));
        // Integer division drops any remainder, so a quota below 1,000,000 would show as 0 and
        // 2,500,000 as 2.
        binding.lowQuotaTv.setText(DigitFormatter.format(String.valueOf(low / 1000000)));
        binding.mediumQuotaTv.setText(DigitFormatter.format(String.valueOf(medium / 1000000)));
        binding.highQuotaTv.setText(DigitFormatter.format(String.valueOf(high / 1000000)));
        TextView amountView = binding.amountTv;
        String formattedAmount = DigitFormatter.format(amount);
        String separatedAmount;
        // A null from the formatter leaves the field empty instead of entering the grouping loop.
        if (formattedAmount == null) {
            separatedAmount = "";
        } else {
            // insert a thousands separator after every three digits, counting from the right
            StringBuilder builder = StringBuilderFactory.create(formattedAmount);
            int count = 0;
            // Walking from the right keeps earlier indices valid after each insert. For "1234567",
            // the third step reaches length 5 and inserts at 4, giving "1234,567"; the sixth
            // reaches length 2 and inserts at 1, giving "1,234,567".
            for (int length = formattedAmount.length(); length > 0; length--) {
                if (++count == 3) {
                    int index = length - 1;
                    // Skipping index 0 stops a leading comma when the length is a multiple of
                    // three, so "123456" becomes "123,456" and not ",123,456".
                    if (index > 0) {
                        builder.insert(index, ",");
                    }
                    count = 0;
                }
            }
            separatedAmount = builder.toString();
        }
        amountView.setText(separatedAmount);
        binding.navigationBarHeader.statusImage.setOnClickListener(
                new NavigationClickListener(5, this));
        binding.emptyViewCountryList.tryAgain.setOnClickListener(
                new ActionClickListener(5, this));
        binding.buttonCustomView.buttonView.setOnClickListener(
                new SubmitClickListener(10, this));

        binding.amountTv.setOnEditorActionListener(new EditorActionListener());
        AppCompatEditText amountEdit = binding.amountTv;
        // The watcher is attached after the initial setText above, so it does not see the
        // prefilled amount.
        amountEdit.addTextChangedListener(new AmountTextWatcher(this, amountEdit));

        binding.nameEditTv.setText(getString(R.string.in_updating));
        binding.navigationBarHeader.helpTv.setText(getString(R.string.credit_account_action));
        binding.currencyTv.setText(TextProvider.getCurrency());

        Window window = getWindow();
        View decor = getWindow().getDecorView().getRootView();
        // From API 23 the content is laid out under a transparent status bar with dark icons, and
        // the light-status-bar flag is OR-ed in to keep the root view's existing flags; older
        // versions just tint the bar with the primary color.
        if (Build.VERSION.SDK_INT >= 23) {
            if (window != null) {
                window.getDecorView()
                        .setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            if (decor != null) {
                decor.setSystemUiVisibility(
                        decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            if (window != null) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        } else {
            if (window != null) {
                window.setStatusBarColor(
                        DrawableUtils.getColor(Objects.requireNonNull(window.getContext()), R.color.primary));
            }
        }
    }

    /**
     * When false, fills and shows the empty-state panel with a login or sign-up prompt and hides
     * the shadow and bottom layout. When true, it hides the panel and shows those two views
     * instead, so only one of the two areas is visible at a time.
     */
    public final void updateEmptyState(boolean error) {
        EmptyStateTripBinding emptyStateBinding = binding.emptyViewCountryList;
        if (!error) {
            emptyStateBinding.titleTv.setText(getString(R.string.please_login_or_register));
            emptyStateBinding.descriptionTv.setText(getString(R.string.charge_empty_state_login));
            emptyStateBinding.tryAgain.setText(getString(R.string.login_sing_up));
            emptyStateBinding.imageView.setImageResource(R.drawable.empty_state_trip_tour);
            emptyStateBinding.emptyStateLayout.setVisibility(View.VISIBLE);
        } else {
            emptyStateBinding.emptyStateLayout.setVisibility(View.GONE);
        }
        if (error) {
            binding.shadowViewCountryList.setVisibility(View.VISIBLE);
            binding.bottomLayoutCountryList.setVisibility(View.VISIBLE);
        } else {
            binding.shadowViewCountryList.setVisibility(View.GONE);
            binding.bottomLayoutCountryList.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the amount field and submit button to an enabled state and hides the button's
     * progress indicator; it works on the activity passed in rather than on this.
     */
    public static void enableControls(ChargeActivity activity) {
        activity.binding.amountTv.setEnabled(true);
        activity.binding.buttonCustomView.buttonView.setEnabled(true);
        activity.binding.buttonCustomView.progress.setVisibility(View.GONE);
        PriceFormatter.setButtonEnabled(activity.binding.buttonCustomView.buttonView, true);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the credit request is handled here; any other request code goes straight to super.
        if (requestCode == RequestCode.Credit.getValue()) {
            if (resultCode == RESULT_OK) {
                PaymentRepository repository = viewModel.repository;
                // The token is fetched again whenever the payment screen returns OK, before its
                // outcome is parsed.
                ApiClient.getInstance()
                        .createService(PaymentService.class)
                        .getToken()
                        .i0(new RepositoryObserver(repository));
                // The query-style result is lowercased before parsing, so keys match regardless of
                // case, and the error message shown is lowercased too. Example:
                // "Successful=True&ErrorMessage=x" yields "successful=true" and "errormessage=x",
                // setting the flag to true.
                String result = data.getStringExtra("result");
                result = result.toLowerCase();
                String[] items = result.split("&");
                isPaymentSuccessful = false;
                errorMessage = "";
                for (int i = 0; i < items.length; i++) {
                    // Pairs that do not split into exactly two parts are skipped. This includes an
                    // empty value such as "errormessage=", because split drops trailing empty
                    // strings, and a value that holds another '='.
                    if (items[i].split("=").length == 2) {
                        // The issuesuccessful= key is excluded because it also contains
                        // successful= as a substring.
                        if (items[i].contains("successful=") && !items[i].contains("issuesuccessful=")) {
                            isPaymentSuccessful = Boolean.parseBoolean(items[i].split("=")[1]);
                        } else if (items[i].contains("errormessage=")) {
                            errorMessage = items[i].split("=")[1];
                        }
                    }
                }
                // If no "successful" pair appears, the field stays false.
                PriceFormatter.showSnackbar(
                        binding.coordinatorLayout,
                        isPaymentSuccessful
                                ? getString(R.string.increase_charge_success)
                                : errorMessage);
            } else if (resultCode == RESULT_CANCELED) {
                // Cancellation shows a fixed failure message and does not read the returned data.
                PriceFormatter.showSnackbar(binding.coordinatorLayout, getString(R.string.payment_is_failed));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Reports the charge-account screen each time the activity becomes visible, not only on
        // creation.
        BusScreenTracker.trackScreen(BusScreenTracker.Screen.CHARGE_ACCOUNT);
    }
}
