/*
 * Shows an order error screen whose texts depend on the orderStatus extra, kept in an
 * OrderErrorViewModel. FAILED gets a failure title, message and accept button; any other value
 * gets under-review texts and a call-support button. setupWindow repeats the same check and either
 * returns to the main page or calls the first support number. Back always returns to the main
 * page.
 */
package co.belrario.play.global.activity;

import android.arch.lifecycle.v;
import android.databinding.e_2;
import android.os.Bundle;

import co.belrario.play.databinding.OrderErrorBinding;
import co.belrario.play.global.viewmodel.OrderErrorViewModel;
import co.belrario.play.nationalflight.enums.ConfirmOrderStatus;
import co.belrario.play.utils.AppConstants;
import co.belrario.play.utils.FileUtils;

import ir.jalvetix.R;

public class OrderErrorActivity extends BaseActivity {

    private OrderErrorViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final OrderErrorBinding orderErrorBinding = e_2.a(this, R.layout.activity_order_error);
        orderErrorBinding.setActivity(this);
        viewModel = v.a(this).a(OrderErrorViewModel.class);

        // A missing key gives an empty string. Without extras the view model keeps its earlier
        // message, which must not be null for the equals checks below.
        if (getIntent().getExtras() != null)
            viewModel.setErrorMessage(getIntent().getExtras().getString("orderStatus", ""));

        // The comparison is against the constant's name and is case-sensitive, so an empty or
        // "failed" status falls through to the review texts.
        if(viewModel.getErrorMessage().equals(ConfirmOrderStatus.FAILED.name())){
            orderErrorBinding.titleText.setText(getString(R.string.error_in_submit_order));
            orderErrorBinding.messageText.setText(getString(R.string.failed_message_order_error));
            orderErrorBinding.actionButton.setText(getString(R.string.accept));
        }
        else {
            orderErrorBinding.titleText.setText(getString(R.string.order_in_review_with_support));
            orderErrorBinding.messageText.setText(getString(R.string.please_dont_buy_again));
            orderErrorBinding.actionButton.setText(getString(R.string.call_support));
        }
    }

    public void setupWindow() {
       // The same status check as in onCreate, so the action matches the button label shown.
       if(viewModel.getErrorMessage().equals(ConfirmOrderStatus.FAILED.name())){
           FileUtils.returnToMainPage();
       }
        else {
           FileUtils.callSupport(this, AppConstants.SUPPORT_NUMBERS.get(0));
       }
    }


    @Override
    public void onBackPressed() {
       FileUtils.returnToMainPage();
    }
}
