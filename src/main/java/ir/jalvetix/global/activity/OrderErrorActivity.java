/*
 * Shows why an order could not be confirmed. When the orderStatus extra equals the FAILED status
 * name, the screen shows a submit-failure text and an accept button; any other value shows an
 * in-review text and a call-support button. setupWindow performs the action that matches that
 * choice, and back always returns home.
 */
package ir.jalvetix.global.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import ir.jalvetix.R;
import ir.jalvetix.databinding.ActivityOrderErrorBinding;
import ir.jalvetix.global.viewmodel.OrderErrorViewModel;
import ir.jalvetix.nationalflight.enums.ConfirmOrderStatus;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.LoginUtils;

public class OrderErrorActivity extends BaseActivity {

    private OrderErrorViewModel viewModel;

//--------------------------------------- life cycle ------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityOrderErrorBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_order_error);
        binding.setActivity(this);
        // The view model is scoped to this activity, so it keeps the message across configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(OrderErrorViewModel.class);

        if (getIntent().getExtras() != null)
            viewModel.setErrorMessage(getIntent().getExtras().getString("orderStatus", ""));

        if (viewModel.getErrorMessage().equals(ConfirmOrderStatus.FAILED.name())) {
            binding.titleText.setText(getString(R.string.error_in_submit_order));
            binding.descriptionText.setText(getString(R.string.failed_message_order_error));
            binding.actionButton.setText(getString(R.string.accept));
        } else {
            binding.titleText.setText(getString(R.string.order_in_review_with_support));
            binding.descriptionText.setText(getString(R.string.please_dont_buy_again));
            binding.actionButton.setText(getString(R.string.call_support));
        }
    }

    public void setupWindow() {
        if (viewModel.getErrorMessage().equals(ConfirmOrderStatus.FAILED.name()))
            LoginUtils.backToHome();
        else
            LoginUtils.callNumber(this, AppConfig.callCenterNumbers.get(0));
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen; it always goes home.
        LoginUtils.backToHome();
    }
}
