/*
 * Runs the checkout step for an international flight order on top of BaseCheckoutActivity. The
 * order reaches orderDetailResponse in one of two ways: loadOrderFromIntent takes it from an
 * intent extra, or fetchOrderDetail fetches it through OrderService. Once it is stored, the
 * overridden getters for price, discount, redeemable scores, contact details and the result bundle
 * all read from that field, so none of them may run before one of those two paths has set it. The
 * begin-confirm, payment and confirm analytics events all send the parameter map built by
 * buildCheckoutParams.
 */
package com.dalrorix.app.internationalflight.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalrorix.app.analytics.AnalyticsTracker;
import com.dalrorix.app.analytics.tracking.ScreenTracker;
import com.dalrorix.app.events.Analytics;
import com.dalrorix.app.events.AnalyticsEvent;
import com.dalrorix.app.global.activity.BaseCheckoutActivity;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.global.enums.CheckoutType;
import com.dalrorix.app.global.model.RedeemableScores;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.api.OrderService;
import com.dalrorix.app.tracking.core.TrackingProvider;
import com.dalrorix.app.internationalflight.repository.model.OrderDetailResponse;
import com.dalrorix.app.internationalflight.model.SearchInternationalFlightRequest;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import ir.jalvetix.R;

import retrofit2.Call;
import retrofit2.Response;

public class InternationalFlightPaymentActivity extends BaseCheckoutActivity
{
	/**
	 * Shared order state. It is set only by a successful fetch or by the intent load, and every
	 * order getter dereferences it without a null check.
	 */
	protected OrderDetailResponse orderDetailResponse;
	private SearchInternationalFlightRequest searchRequest;


	@Override
	protected boolean isDiscountUsed()
	{
		return orderDetailResponse.getResult().getDiscountUsed();
	}

	@Override
	protected RedeemableScores getRedeemableScores()
	{
		return orderDetailResponse.getResult().getRedeemableScores();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Re-read on every onStart, so it follows the activity's current intent.
		searchRequest = getIntent().getParcelableExtra(AppConstants.SEARCH_REQUEST_EXTRA);
		ScreenTracker.trackScreen(ScreenTracker.Screen.INTERNATIONAL_FLIGHT_ORDER_INVOICE);
	}

	@Override
	protected void trackCheckoutStep()
	{
		Analytics.track(AnalyticsEvent.BEGIN_PAYMENT);
	}

	@Override
	protected void logBeginConfirmEvent()
	{
		// Whether the event says Credit or Online is decided by the payment option selected at the
		// moment the event is logged.
		AnalyticsTracker.logEvent(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.InternationalFlight, "begin_confirm_international_flight",
				buildCheckoutParams(isCreditPaymentSelected() ? CheckoutType.Credit : CheckoutType.Online, getDiscountCode()));
	}

	@Override
	protected void logPaymentEvent()
	{
		AnalyticsTracker.logEvent(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.InternationalFlight, "payment_international_flight",
				buildCheckoutParams(isCreditPaymentSelected() ? CheckoutType.Credit : CheckoutType.Online, getDiscountCode()));
	}

	@Override
	protected void logConfirmEvents()
	{
		// Two events with identical parameters are sent back to back, one for checkout progress
		// and one for the confirmation itself.
		AnalyticsTracker.logEvent(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.InternationalFlight, "checkout_progress",
				buildCheckoutParams(isCreditPaymentSelected() ? CheckoutType.Credit : CheckoutType.Online, getDiscountCode()));
		AnalyticsTracker.logEvent(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.InternationalFlight, "confirm_international_flight",
				buildCheckoutParams(isCreditPaymentSelected() ? CheckoutType.Credit : CheckoutType.Online, getDiscountCode()));
	}


	@Override
	protected void logWebEngageCheckoutConfirmed()
	{
		// The intent extra must be present, or putAll fails. The map from the intent is changed in
		// place, and checkout attributes replace any entries that have the same keys.
		Map<String, Object> map = (Map<String, Object>) getIntent().getSerializableExtra("flightMappedSelectedAttr");
		map.putAll(getCheckoutAttributes());

		AnalyticsTracker.logEvent(TrackingProvider.AnalyticsProvider.WEB_ENGAGE, BusinessType.InternationalFlight, "Checkout Confirmed - International Flights", map);
	}

	@Override
	protected void fetchOrderDetail()
	{
		// The spinner is turned off again in onResponse, or in showFetchError when the call fails.
		ViewUtils.setLoading(binding.progressLayout.progress, true);

		RetrofitClient.getInstance()
				.create(OrderService.class)
				.getInternationalFlightOrder(orderId)
				.enqueue(new ApiCallback<OrderDetailResponse>()
				{
					@Override
					public void onResponse(Call<OrderDetailResponse> call, Response<OrderDetailResponse> response, String errorMessage)
					{
						ViewUtils.setLoading(binding.progressLayout.progress, false);

						// With no parsed body there is no order to read, so the callback's
						// errorMessage is shown and the field is left as it was.
						if(response.body() == null)
							showNetworkError(errorMessage);
						else
						{
							OrderDetailResponse body = response.body();

							// A failed result shows the server message, or the generic
							// false_service text when there is none, and keeps the order loaded
							// before.
							if(body.isSuccess())
							{
								// Only a successful body replaces the stored order, so the getters
								// never see a failed response.
								orderDetailResponse = body;
								showOrderContent();
							}
							else
								showErrorMessage(body.getError() != null && body.getError().getMessage() != null ? body.getError().getMessage() : getString(R.string.false_service));
						}
					}

					@Override
					public void onFailure(Call<OrderDetailResponse> call, Throwable throwable, String errorMessage)
					{
						// This path clears the spinner itself, because onResponse never ran.
						showFetchError(errorMessage);
					}
				});
	}


	private void showFetchError(String errorMessage)
	{
		// Unlike the other two message helpers, this one also turns off the loading state.
		ViewUtils.setLoading(binding.progressLayout.progress, false);

		ViewUtils.showInfoMessage(binding.infoLayout.container, binding.infoLayout.icon, binding.infoLayout.message, R.drawable.ic_info_24dp, errorMessage);
	}

	private void showErrorMessage(String errorMessage)
	{
		ViewUtils.showInfoMessage(binding.infoLayout.container, binding.infoLayout.icon, binding.infoLayout.message, R.drawable.ic_info_24dp, errorMessage);
	}

	private void showNetworkError(String errorMessage)
	{
		ViewUtils.showInfoMessage(binding.infoLayout.container, binding.infoLayout.icon, binding.infoLayout.message, R.drawable.ic_info_24dp, errorMessage);
	}

	private void showOrderContent()
	{
		// The views are filled first, and only then are the content and the action bar shown.
		showOrderDetail();
		binding.contentLayout.setVisibility(View.VISIBLE);
		binding.actionLayout.setVisibility(View.VISIBLE);
	}


	@Override
	protected Bundle getResultBundle(boolean isDirectFromInvoice)
	{
		Bundle bundle = new Bundle();

		// The first item must exist, and it is treated as the departure leg.
		String airline = orderDetailResponse.getResult().getItems().get(0).getAirline();

		bundle.putString("providerNameDeparture", airline != null ? orderDetailResponse.getResult().getItems().get(0).getAirline() : "");
		bundle.putString("businessType", BusinessType.InternationalFlight.name());
		bundle.putString("departureDateTime", orderDetailResponse.getResult().getItems().get(0).getFlightDetails().get(0).getDepartureDateTime());
		bundle.putString("originCityName", orderDetailResponse.getResult().getItems().get(0).getOriginName());
		bundle.putString("destinationCityName", orderDetailResponse.getResult().getItems().get(0).getDestinationName());
		bundle.putBoolean("isDirectFromInvoice", isDirectFromInvoice);
		bundle.putString("orderId", orderId);
		// The discount difference is subtracted only when no discount was used. Example: paid
		// 1000, 1200 before discount, 1100 after, no discount used, gives 1000 - 100 = 900. With a
		// discount used, the value stays 1000.
		bundle.putString("totalPaidAmount", String.valueOf(orderDetailResponse.getResult().getPaidAmount() - (isDiscountUsed() ? 0 : (getAmountBeforeDiscount() - getAmountAfterDiscount()))));
		// Set only when credit is selected and the base class has found the credit sufficient.
		bundle.putBoolean("is_credit_payment", isCreditPaymentSelected() && hasSufficientCredit);

		// True only when there are exactly two items, matching the return keys below.
		bundle.putBoolean("isTwoWay", orderDetailResponse.getResult().getItems().size() == 2);

		// When there are two items, the second is the return leg, and its first flight segment
		// gives the return time.
		if(orderDetailResponse.getResult().getItems().size() == 2)
		{
			bundle.putString("returnDateTime", orderDetailResponse.getResult().getItems().get(1).getFlightDetails().get(0).getDepartureDateTime());
			bundle.putString("provideNameReturn", orderDetailResponse.getResult().getItems().get(1).getAirline() != null ? orderDetailResponse.getResult().getItems().get(1).getAirline() : "");
		}

		return bundle;
	}


	@Override
	protected long getTotalPrice()
	{
		return orderDetailResponse.getResult().getTotalPrice();
	}

	@Override
	protected long getPaidAmount()
	{
		return orderDetailResponse.getResult().getPaidAmount();
	}


	@Override
	protected void loadOrderFromIntent()
	{
		// Restores an order passed in by the caller and shows it without a network fetch.
		orderDetailResponse = (OrderDetailResponse) getIntent().getSerializableExtra("order_detail_object_key");

		showOrderContent();

		// The discount field is filled only when a discount was applied on the invoice.
		if(isDiscountApplied)
			binding.discountLayout.codeInput.setText(getIntent().getStringExtra("discount_code_key"));
	}


	/**
	 * Builds the parameters shared by every checkout event. Example: online payment with no
	 * discount code gives checkout_step=3, checkout_option=Online, currency=USD and
	 * value=getPaidAmount(), with no coupon entry. Callers pass getDiscountCode(), which matches
	 * the emptiness check inside the method.
	 */
	private HashMap<String, Object> buildCheckoutParams(CheckoutType checkoutType, String discountCode)
	{
		HashMap<String, Object> params = new HashMap<>();

		// Add checkout step
		params.put("checkout_step", 3);

		// Add discount code if available
		if(!TextUtils.isEmpty(getDiscountCode()))
			params.put("coupon", discountCode);

		// Add checkout option
		params.put("checkout_option", checkoutType.name());

		// Add currency
		params.put("currency", "USD");

		// Add paid amount
		params.put("value", getPaidAmount());

		return params;
	}

	@Override
	protected String getNotificationCellphoneNumber()
	{
		// Read from the loaded order, so it reflects the server's data or the intent's data, not
		// user input on this screen.
		return orderDetailResponse.getResult().getNotificationCellphoneNumber();
	}

	@Override
	protected String getNotificationEmail()
	{
		return orderDetailResponse.getResult().getNotificationEmail();
	}

}
