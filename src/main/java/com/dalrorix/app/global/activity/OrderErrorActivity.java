/*
 * Shows an order outcome picked by the "orderStatus" extra. FAILED gets the submit-error texts and
 * an accept button; any other status gets the in-review message and a call-support button.
 * initGlobalApplication performs the matching action, going home on FAILED or dialling the first
 * support number, and back always goes home.
 */
package com.dalrorix.app.global.activity;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.dalrorix.app.databinding.ActivityOrderErrorBinding;
import com.dalrorix.app.domesticflight.enums.ConfirmOrderStatus;
import com.dalrorix.app.global.viewmodel.OrderStatusViewModel;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.NetworkUtils;

import ir.jalvetix.R;

public class OrderErrorActivity extends BaseActivity {
    private OrderStatusViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityOrderErrorBinding orderErrorBinding = DataBindingUtil.setContentView(this, R.layout.activity_order_error);
        orderErrorBinding.setLifecycleOwner(this);
        viewModel = ViewModelProviders.of(OrderErrorActivity.this).get(OrderStatusViewModel.class);
        if (this.getIntent().getExtras() != null)
            viewModel.setOrderStatus(this.getIntent().getExtras().getString("orderStatus", ""));
        // Compared with the enum's name, so only the exact string "FAILED" selects the failure
        // texts.
        if (viewModel.getOrderStatus().equals(ConfirmOrderStatus.FAILED.name())) {
            orderErrorBinding.titleText.setText(getString(R.string.error_in_submit_order));
            orderErrorBinding.messageText.setText(getString(R.string.failed_message_order_error));
            orderErrorBinding.actionButton.setText(getString(R.string.accept));
        } else {
            orderErrorBinding.titleText.setText(getString(R.string.order_in_review_with_support));
            orderErrorBinding.messageText.setText(getString(R.string.please_dont_buy_again));
            orderErrorBinding.actionButton.setText(getString(R.string.call_support));
        }
    }

    public void initGlobalApplication() {
        if (viewModel.getOrderStatus().equals(ConfirmOrderStatus.FAILED.name())) NetworkUtils.backToHomepage(this);
        else NetworkUtils.dial(OrderErrorActivity.this, AppConstants.supportPhones.get(0));
    }

    @Override
    public void onBackPressed() {
        // Back goes straight to the home screen instead of the previous screen.
        NetworkUtils.backToHomepage(this);
    }
}
