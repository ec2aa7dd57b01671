/*
 * Shows the train package held in SearchSession: its detail list, title, price with an optional
 * struck-through original price, and currency. The reserve action logs analytics, then goes
 * through login or account verification; TrainPackageAddPassengerActivity opens directly for a
 * logged-in, verified account, or after the login screen returns RESULT_OK.
 */
package ir.jalvetix.train.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import ir.jalvetix.R;
import ir.jalvetix.databinding.ActivityTrainPackageInfoBinding;
import ir.jalvetix.global.activity.BaseActivity;
import ir.jalvetix.global.enums.RequestCode;
import ir.jalvetix.global.enums.SubBusinessType;
import ir.jalvetix.train.adapter.TrainPackageDetailAdapter;
import ir.jalvetix.train.viewmodel.TrainPackageInfoViewModel;
import ir.jalvetix.useraccountmanager.AuthenticatorActivity;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.CurrencyUtil;
import ir.jalvetix.utils.LoginUtils;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;

import java.util.Locale;

public class TrainPackageInfoActivity extends BaseActivity {
    private ActivityTrainPackageInfoBinding binding;
    TrainPackageInfoViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_train_package_info);
        binding.setActivity(this);
        viewModel = ViewModelProviders.of(this).get(TrainPackageInfoViewModel.class);
        // Binding is set up first because the detail list, price display and back button all write
        // into it.
        clearCurrentActivity();
        showPrices();
        setupBackButton();
    }

    /**
     * Logs the two add-to-cart analytics events; any exception is sent to Crashlytics instead of
     * interrupting the reserve flow.
     */
    private void bindOneWayIcons() {
        try {
            AnalyticsHelper.logEvent("add_to_cart", null);
            AnalyticsHelper.logEvent("add_to_cart_train_package", null);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Reserve handler: events are logged first, then a logged-out user goes to login for a result,
     * a verified user goes straight to passenger selection, and anyone else is shown the
     * verify-account prompt.
     */
    public void setupWindow() {
        bindOneWayIcons();
        if (!LoginUtils.isLoggedIn()) {
            startActivityForResult(new Intent(TrainPackageInfoActivity.this, AuthenticatorActivity.class), RequestCode.Login.getValue());
        } else if (LoginUtils.isAccountVerified(true)) {
            bindTwoWayIcons();
        } else {
            LoginUtils.showVerifyAccount(this);
        }
    }

    /**
     * Opens passenger selection, tagging the intent with the TrainPackage sub-business type name.
     */
    private void bindTwoWayIcons() {
        Intent intent = new Intent(TrainPackageInfoActivity.this, TrainPackageAddPassengerActivity.class);
        intent.putExtra("sub_business_type_key", SubBusinessType.TrainPackage.name());
        startActivity(intent);
    }

    private void setupBackButton() {
        binding.toolbar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void showPrices() {
        // When price equals discounted price only one price is shown; otherwise the original gets
        // a strike-through and the discounted price becomes the main figure.
        if (SearchSession.getTrainPackage().getPrice() == SearchSession.getTrainPackage().getDiscountedPrice()) {
            binding.priceText.setText(String.format(Locale.ENGLISH, "%s", ViewUtils.formatPrice(TextFormatter.format(String.valueOf(SearchSession.getTrainPackage().getPrice())))));
        } else {
            binding.originalPriceText.setPaintFlags(binding.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            binding.originalPriceText.setText(String.format(Locale.ENGLISH, "%s", ViewUtils.formatPrice(TextFormatter.format(String.valueOf(SearchSession.getTrainPackage().getPrice())))));
            binding.priceText.setText(String.format(Locale.ENGLISH, "%s", ViewUtils.formatPrice(TextFormatter.format(String.valueOf(SearchSession.getTrainPackage().getDiscountedPrice())))));
        }

        binding.toolbar.titleText.setText(TextFormatter.format(SearchSession.getTrainPackage().getTitle()));
        binding.reserveText.setText(String.format(Locale.ENGLISH, "%s %s", getString(R.string.reserve_package), TextFormatter.format(SearchSession.getTrainPackage().getTitle())));
        binding.currencyText.setText(CurrencyUtil.getCurrencyName());
    }

    private void clearCurrentActivity() {
        // The detail list is a vertical, non-reversed list fed by an adapter built from the
        // session package.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        final TrainPackageDetailAdapter adapter = new TrainPackageDetailAdapter(SearchSession.getTrainPackage());
        binding.recyclerView.setAdapter(adapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login result continues to passenger selection; other request or result
        // codes are ignored.
        if (requestCode == RequestCode.Login.getValue() && resultCode == RESULT_OK) {
            bindTwoWayIcons();
        }
    }

}
