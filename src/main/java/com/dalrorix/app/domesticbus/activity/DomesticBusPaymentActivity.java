/*
 * Runs the payment step of a domestic bus order. loadOrderFromIntent takes the order detail that
 * the invoice screen put into the intent and shows it without a network call, while
 * fetchOrderDetail can reload it by orderId into the same field. Price, discount, redeemable
 * scores and the result bundle all read orderDetail, and selectedProduct, read in prepareViews,
 * supplies company and departure time data. The base checkout class calls the log hooks, which
 * build Firebase parameters through buildCheckoutParams with the credit or online option.
 */
package com.dalrorix.app.domesticbus.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalrorix.app.events.Analytics;
import com.dalrorix.app.events.AnalyticsEvent;
import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult;
import com.dalrorix.app.domesticbus.model.OrderDetailModel;
import com.dalrorix.app.global.activity.BaseCheckoutActivity;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.global.enums.CheckoutType;
import com.dalrorix.app.global.model.RedeemableScores;
import com.dalrorix.app.analytics.AnalyticsTracker;
import com.dalrorix.app.analytics.tracking.model.TripType;
import com.dalrorix.app.tracking.core.TrackingProvider.AnalyticsProvider;
import com.dalrorix.app.analytics.tracking.ScreenTracker;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.service.OrderService;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.utils.DateUtils;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class DomesticBusPaymentActivity extends BaseCheckoutActivity
{

    /**
     * Set by loadOrderFromIntent or fetchOrderDetail; must be non-null before any getter here is
     * called.
     */
    protected OrderDetailModel orderDetail;
    private BusAvailableResult selectedProduct;

    @Override
    protected String getNotificationCellphoneNumber()
    {
        // Returns the number that the invoice screen copied under this key, or null if it was
        // absent.
        return getIntent().getStringExtra("bus_phone_number_key");
    }

    @Override
    protected boolean isDiscountUsed()
    {
        return orderDetail.getResult().getDiscountUsed();
    }

    @Override
    protected void prepareViews()
    {
        super.prepareViews();
        // Read after super.prepareViews(); the result bundle and WebEngage event dereference it
        // directly.
        selectedProduct = getIntent().getParcelableExtra("bus_departure_select_product_key");
    }

    @Override
    protected RedeemableScores getRedeemableScores()
    {
        return orderDetail.getResult().getRedeemableScores();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        ScreenTracker.trackScreen(ScreenTracker.Screen.BUS_ORDER_INVOICE);
    }

    @Override
    protected void logConfirmEvents()
    {
        // The option is Credit when credit payment is selected and Online otherwise. The same
        // inputs are built into two separate maps for the two events.
        AnalyticsTracker.track(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "checkout_progress", buildCheckoutParams(isCreditPaymentSelected() ? CheckoutType.Credit : CheckoutType.Online, getDiscountCode()));
        AnalyticsTracker.track(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "confirm_domestic_bus", buildCheckoutParams(isCreditPaymentSelected() ? CheckoutType.Credit : CheckoutType.Online, getDiscountCode()));
    }


    @Override
    protected void logWebEngageCheckoutConfirmed() {

        // Starts from a copy of the base checkout attributes, so the bus-specific keys below are
        // added to, or replace, shared ones.
        HashMap<String, Object> properties = new HashMap<>(getCheckoutAttributes());

        // Seat Count is the number of entries in the order's seat list.
        properties.put("Seat Count", orderDetail.getResult().getSeatsList().size());

        properties.put("Arrival City", orderDetail.getResult().getDestinationCityName());

        properties.put("Departure Date", DateUtils.toAnalyticsDate(orderDetail.getResult().getDepartureDate()));

        properties.put("Bus Type", orderDetail.getResult().getBusType());

        try {
            // An order id such as "12345" is sent as the number 12345. A non-numeric id throws,
            // the trace is printed, and the key is left out.
            properties.put("Order Id", Long.parseLong(orderId));
        }catch (Exception e){
            e.printStackTrace();
        }
        properties.put("Price",getTotalPrice());

        properties.put("Departure City", orderDetail.getResult().getOrginCityName());

        // Always reported as one-way, which matches isTwoWay being false in getResultBundle.
        properties.put("Type", TripType.ONE_WAY.getName());

        properties.put("Company Name",selectedProduct.getCompanyName());

        properties.put("Company Token",selectedProduct.getCompanyToken());

        properties.put("Company Code",selectedProduct.getCompanyCode());

        AnalyticsTracker.track(AnalyticsProvider.WEB_ENGAGE, BusinessType.DomesticBus, "Checkout Confirmed - Bus", properties);

    }

    @Override
    protected void logBeginConfirmEvent()
    {
        AnalyticsTracker.track(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "begin_confirm_domestic_bus", buildCheckoutParams(isCreditPaymentSelected() ? CheckoutType.Credit : CheckoutType.Online, getDiscountCode()));
    }

    @Override
    protected void logPaymentEvent()
    {
        AnalyticsTracker.track(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "payment_domestic_bus", buildCheckoutParams(isCreditPaymentSelected() ? CheckoutType.Credit : CheckoutType.Online, getDiscountCode()));
    }

    @Override
    protected void fetchOrderDetail()
    {
        // Shares the pattern of the invoice screen: hide progress on response, show content on
        // success, otherwise the server's error text or false_service.
        ViewUtils.setVisible(binding.progressLayout.progress, true);

        RetrofitClient.getInstance().create(OrderService.class).getOrderDetail(orderId).enqueue(new ApiCallback<OrderDetailModel>()
        {
            @Override
            public void onResult(Call<OrderDetailModel> call, Response<OrderDetailModel> response, String message)
            {
                ViewUtils.setVisible(binding.progressLayout.progress, false);

                if (response.body() == null)
                    showServiceError(message);
                else
                {
                    orderDetail = response.body();
                    if (orderDetail.isSuccess())
                        showContent();
                    else
                        showInfoMessage(orderDetail.getError().getMessage() != null ? orderDetail.getError().getMessage() : getString(R.string.false_service));
                }
            }

            @Override
            public void onError(Call<OrderDetailModel> call, Throwable throwable, String message)
            {
                // showErrorMessage hides the spinner, which onResult has not done on this path.
                showErrorMessage(message);
            }
        });


    }

    private Map<String, Object> buildCheckoutParams(CheckoutType checkoutOption, String coupon)
    {
        final Map<String, Object> params = new HashMap<>();
        // Fixed at step 3 for every payment-screen event.
        params.put("checkout_step", 3);
        // Adds "coupon" only for a non-empty code. The check reads getDiscountCode() rather than the
        // argument, and every caller here passes getDiscountCode(), so the two agree.
        if (TextUtils.isEmpty(getDiscountCode()))
        {
        }
        else
            params.put("coupon", coupon);
        params.put("checkout_option", checkoutOption.name());
        params.put("currency", "USD");
        // Value is the paid amount from the order, read at call time.
        params.put("value", getPaidAmount());
        return params;
    }

    /**
     * Hides the spinner before showing the message, unlike showInfoMessage and showServiceError.
     */
    private void showErrorMessage(String message)
    {
        ViewUtils.setVisible(binding.progressLayout.progress, false);
        ViewUtils.showInfoMessage(binding.infoLayout.container, binding.infoLayout.icon, binding.infoLayout.message, R.drawable.ic_info_24dp, message);
    }

    private void showInfoMessage(String message)
    {
        ViewUtils.showInfoMessage(binding.infoLayout.container, binding.infoLayout.icon, binding.infoLayout.message, R.drawable.ic_info_24dp, message);
    }

    private void showServiceError(String message)
    {
        ViewUtils.showInfoMessage(binding.infoLayout.container, binding.infoLayout.icon, binding.infoLayout.message, R.drawable.ic_info_24dp, message);
    }

    private void showContent()
    {
        // showOrderDetail is inherited and reads orderDetail, so this must follow a successful
        // load.
        showOrderDetail();
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.actionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected Bundle getResultBundle(boolean isDirect)
    {
        Bundle bundle = new Bundle();
        bundle.putString("providerNameDeparture", orderDetail.getResult().getCompanyName());
        bundle.putString("businessType", BusinessType.DomesticBus.name());
        bundle.putString("departureDateTime", selectedProduct.getDepartureDateTime());
        bundle.putString("originCityName", orderDetail.getResult().getOrginCityName());
        bundle.putString("destinationCityName", orderDetail.getResult().getDestinationCityName());
        bundle.putBoolean("isDirectFromInvoice", isDirect);
        bundle.putString("orderId", orderId);
        // Subtracts the discount difference unless the order already records a discount. With paid
        // 1000, before 1000 and after 800, an unused discount gives 800 and a used one gives 1000.
        bundle.putString("totalPaidAmount", String.valueOf(
                orderDetail.getResult().getPaidAmount() - (isDiscountUsed() ? 0 : getAmountBeforeDiscount() - getAmountAfterDiscount())));
        // True only when credit is selected and the base class found enough credit.
        bundle.putBoolean("is_credit_payment", isCreditPaymentSelected() && hasSufficientCredit);
        bundle.putBoolean("isTwoWay", false);
        bundle.putString("provideNameReturn", "");
        // Added last, so any incoming extra with the same key, such as orderId, replaces the value
        // set above.
        bundle.putAll(getIntent().getExtras());
        return bundle;
    }

    @Override
    protected long getTotalPrice()
    {
        return orderDetail.getResult().getTotalPrice();
    }

    @Override
    protected long getPaidAmount()
    {
        return orderDetail.getResult().getPaidAmount();
    }

    @Override
    protected void trackCheckoutStep()
    {
        Analytics.send(AnalyticsEvent.BUS_PAYMENT);
    }

    @Override
    protected void loadOrderFromIntent()
    {
        // The invoice screen passes the order under this key, so it must be a Serializable
        // OrderDetailModel.
        orderDetail = (OrderDetailModel) getIntent().getSerializableExtra("order_detail_object_key");
        showContent();

        // Restores the code typed on the invoice screen only when a discount was applied there.
        if (isDiscountApplied)
            binding.discountLayout.codeInput.setText(getIntent().getStringExtra("discount_code_key"));
    }

    @Override
    protected String getNotificationEmail()
    {
        // Reads the stored user from the Room database on the calling thread and returns its
        // email.
        return AppDatabase.getInstance().userDao().getUser().getEmail();
    }

}
