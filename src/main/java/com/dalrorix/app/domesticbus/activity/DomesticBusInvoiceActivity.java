/*
 * Shows a domestic bus order's invoice before payment. fetchOrderDetail loads the order by orderId
 * into orderDetail, and every getter, summary, passenger list and flight-detail bundle then reads
 * that shared field, so it must succeed before they run. The selected departure arrives as an
 * intent extra in readIntentData and feeds the dropping-point label. goToPayment forwards the
 * order, the selected departure and the discount and loyalty flags to DomesticBusPaymentActivity.
 * Pressing back outside a one-entry fragment stack asks the server to cancel the sale and closes
 * the screen.
 */
package com.dalrorix.app.domesticbus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalrorix.app.events.Analytics;
import com.dalrorix.app.events.AnalyticsEvent;
import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult;
import com.dalrorix.app.domesticbus.model.BusCancelSaleModel;
import com.dalrorix.app.domesticbus.model.OrderDetailModel;
import com.dalrorix.app.global.activity.BaseInvoiceActivity;
import com.dalrorix.app.global.adapter.PassengerAdapter;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.global.enums.InvoicePaxType;
import com.dalrorix.app.global.enums.RequestCode;
import com.dalrorix.app.analytics.AnalyticsTracker;
import com.dalrorix.app.tracking.core.TrackingProvider.AnalyticsProvider;
import com.dalrorix.app.analytics.tracking.ScreenTracker;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.api.BusApi;
import com.dalrorix.app.helper.retrofit.service.OrderService;
import com.dalrorix.app.utils.CurrencyUtils;
import com.dalrorix.app.utils.DateUtils;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;
import com.dalrorix.app.widget.ItemDecoration;

import ir.jalvetix.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class DomesticBusInvoiceActivity extends BaseInvoiceActivity
{

    /**
     * Null until fetchOrderDetail gets a response body; getTotalPrice, getPaidAmount and the
     * binding methods all dereference it.
     */
    protected OrderDetailModel orderDetail;
    /**
     * Read from the same intent key that goToPayment later writes back for the payment screen.
     */
    private BusAvailableResult selectedProduct;

    @Override
    protected void onStart()
    {
        super.onStart();
        ScreenTracker.trackScreen(ScreenTracker.Screen.BUS_INVOICE_PREVIEW);
    }


    @Override
    protected void readIntentData()
    {
        super.readIntentData();
        selectedProduct = getIntent().getParcelableExtra("bus_departure_select_product_key");
    }

    @Override
    protected void logCheckoutEvents()
    {
        Analytics.send(AnalyticsEvent.BUS_CHECKOUT);
        // Both Firebase events share the parameters built by getCheckoutParams, which is called
        // once for each.
        AnalyticsTracker.track(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "checkout_domestic_bus", getCheckoutParams());
        AnalyticsTracker.track(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "checkout_progress", getCheckoutParams());
    }

    @Override
    protected long getTotalPrice()
    {
        return orderDetail.getResult().getTotalPrice();
    }

    @Override
    protected void logConfirmInvoiceEvents()
    {
        // A single map serves both events; value is the paid amount, not the total price, and
        // currency is always "USD".
        Map<String, Object> params = new HashMap<>();
        params.put("value", getPaidAmount());
        params.put("currency", "USD");
        AnalyticsTracker.track(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "confirm_invoice_domestic_bus", params);
        AnalyticsTracker.track(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "confirm_invoice", params);
    }

    @Override
    protected long getPaidAmount()
    {
        return orderDetail.getResult().getPaidAmount();
    }

    @Override
    protected void goToPayment()
    {
        Intent intent = new Intent(this, DomesticBusPaymentActivity.class);

        // The orderId, discount and loyalty fields come from the base class and are copied so the
        // payment screen starts in the same state.
        intent.putExtra("orderId", orderId);
        intent.putExtra("__businessType", BusinessType.DomesticBus.name());
        intent.putExtra("order_status_in_payment", orderStatus);
        intent.putExtra("order_detail_object_key", orderDetail);
        intent.putExtra("is_discount_applied_key", isDiscountApplied);
        intent.putExtra("is_loyalty_active_ley", isLoyaltyActive);
        intent.putExtra("is_loyalty_activated_key", isLoyaltyActivated);
        intent.putExtra("is_auto_discounted", isAutoDiscounted);
        intent.putExtra("discount_code_key", discountCode);
        intent.putExtra("bus_phone_number_key", getIntent().getStringExtra("bus_phone_number_key"));
        // Runs after the explicit puts, so any incoming extra with the same key replaces the value
        // set above.
        intent.putExtras(getIntent());
        // Set again after putExtras so this key holds the departure read in readIntentData.
        intent.putExtra("bus_departure_select_product_key", selectedProduct);

        // Opened for a result under the GetOrderStatus request code so the base class can react
        // when payment returns.
        startActivityForResult(intent, RequestCode.GetOrderStatus.getValue());
    }

    @Override
    protected Bundle getFlightDetailBundle(boolean isReturn)
    {
        final Bundle bundle = new Bundle();
        bundle.putInt("__businessType", businessType.getValue());
        bundle.putString("originCityName", orderDetail.getResult().getOrginCityName());
        bundle.putString("destinationCityName", orderDetail.getResult().getDestinationCityName());
        bundle.putString("leave_time_key", DateUtils.formatTime(orderDetail.getResult().getDepartureTime()));
        bundle.putString("provider_name_key", orderDetail.getResult().getCompanyName());
        // The company code is upper-cased before the logo URL is built, so a lower-case code maps
        // to the same logo.
        bundle.putString("providerLogo", ViewUtils.getCompanyLogoUrl(orderDetail.getResult().getCompanyCode().toUpperCase()));
        bundle.putString("date_time_key", DateUtils.formatDate(orderDetail.getResult().getDepartureDate()));
        bundle.putString("bus_description_key", orderDetail.getResult().getDescription());
        bundle.putString("bus_type_key", orderDetail.getResult().getBusType());
        // Needs selectedProduct to be non-null, since its dropping points and terminal are read
        // directly.
        bundle.putString("bus_dropping_point_key", formatDestinationLabel(selectedProduct.getDroppingPoints(), selectedProduct.getDestinationTerminal()));
        return bundle;
    }

    /**
     * Gives a final-destination label only when the bus goes past the destination terminal. With
     * dropping points ["A", "B"] and terminal "C" it returns the label with "B". With terminal
     * "B", a null list or an empty list it returns "".
     */
    private String formatDestinationLabel(List<String> droppingPoints, String destinationTerminal)
    {
        if (droppingPoints == null || droppingPoints.size() == 0 || droppingPoints.get(droppingPoints.size() - 1).equals(destinationTerminal))
            return "";
        return String.format("مقصد نهایی : %s", droppingPoints.get(droppingPoints.size() - 1));
    }

    private void showErrorAndHideLoading(String message)
    {
        // Used for transport failures, where the progress spinner is still showing and has to be
        // hidden here.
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

    @Override
    protected void fetchOrderDetail()
    {
        ViewUtils.setVisible(binding.progressLayout.progress, true);

        // The callback runs later, so nothing that reads orderDetail may run before it completes.
        RetrofitClient.getInstance().create(OrderService.class).getOrderDetail(orderId).enqueue(new ApiCallback<OrderDetailModel>()
        {
            @Override
            public void onResult(Call<OrderDetailModel> call, Response<OrderDetailModel> response, String message)
            {
                // Hidden first so the spinner goes away on every outcome handled by onResult.
                ViewUtils.setVisible(binding.progressLayout.progress, false);
                if (response.body() == null)
                {
                    showServiceError(message);
                } else
                {
                    // Stored even when isSuccess is false, though the content is shown only on
                    // success.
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
                showErrorAndHideLoading(message);
            }
        });
    }

    private void showContent()
    {
        showInvoiceDetail();
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.actionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void bindFlightSummary()
    {
        // Rewrites the stored date in place, turning "a/b/c" into "a-b-c". Later readers of
        // orderDetail, including getFlightDetailBundle, see the dashed form, and running it again
        // changes nothing.
        orderDetail.getResult().setDepartureDate(orderDetail.getResult().getDepartureDate().replace("/", "-"));

        binding.departureTitleText.setText(String.format(Locale.ENGLISH, "%s %s - %s", getString(R.string.go_to), orderDetail.getResult().getDestinationCityName(), orderDetail.getResult().getCompanyName()));
        // The separator between date and hour is the Arabic comma, and the locale is fixed to
        // English so the digits are not localised.
        binding.departureDateText.setText(String.format(Locale.ENGLISH, "%s\u060c %s %s", DateUtils.formatDate(orderDetail.getResult().getDepartureDate()), getString(R.string.hour), DateUtils.formatTime(orderDetail.getResult().getDepartureTime())));
        binding.seatsLabelText.setText(getString(R.string.seat_numbers));
        binding.seatsText.setText(CurrencyUtils.joinItems(orderDetail.getResult().getSeatsList()));
        binding.extraInfoLayout.setVisibility(View.GONE);
    }

    @Override
    protected void setupPassengerList()
    {
        // The PassengerAdapter gets the whole order result along with the bus pax type, so
        // passenger rows come from the fetched order.
        PassengerAdapter ma = new PassengerAdapter(orderDetail.getResult(), 1, InvoicePaxType.DomesticBus);
        binding.passengerList.setAdapter(ma);
        binding.passengerList.addItemDecoration(new ItemDecoration(this));
    }

    @Override
    public void onBackPressed()
    {
        // Exactly one back-stack entry means a fragment sits on top, so only that fragment is
        // popped. With zero or more than one entry, the sale is cancelled and the screen closes.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1)
            getSupportFragmentManager().popBackStack();
        else
        {
            // The spinner is shown, but finish() in cancelSaleAndFinish closes the screen straight
            // away.
            ViewUtils.setVisible(binding.progressLayout.progress, true);

            //call cancel sale then finish
            cancelSaleAndFinish();
        }
    }

    private void cancelSaleAndFinish()
    {
        // The cancel request is only enqueued. finish() below runs at once without waiting for its
        // reply.
        RetrofitClient.getInstance().create(BusApi.class).cancelSale(orderId).enqueue(new ApiCallback<BusCancelSaleModel>()
        {

            @Override
            public void onError(Call<BusCancelSaleModel> call, Throwable throwable, String message)
            {

            }

            @Override
            public void onResult(Call<BusCancelSaleModel> call, Response<BusCancelSaleModel> response, String message)
            {

            }
        });
        finish();
    }

}
