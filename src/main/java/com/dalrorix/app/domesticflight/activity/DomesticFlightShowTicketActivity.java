/*
 * Shows the ticket for one domestic flight order. `loadOrderDetail` fetches the order and copies
 * its first item, plus a second item when there are exactly two, into fields inherited from
 * `BaseTicketActivity`. Only then does it reveal the content and the navigation view. The ticket
 * can be downloaded as a PDF named after `orderId`, or shown as HTML from a URL built from the
 * base URL, `orderId` and the stored user's token. Both go through the inherited `actionButton`,
 * `progressBar` and `ticketDownloaded` state. Routing to the origin airport needs `originCode` and
 * `originName` from a successful detail load, plus coarse location permission.
 */
package com.dalrorix.app.domesticflight.activity;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;

import com.dalrorix.app.common.NavigationHelper;
import com.dalrorix.app.domesticflight.repository.model.OrderDetailResponse;
import com.dalrorix.app.global.activity.BaseTicketActivity;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.global.repository.enums.NavigationType;
import com.dalrorix.app.global.enums.PermissionId;
import com.dalrorix.app.helper.CalendarReminderHelper;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.api.OrderService;
import com.dalrorix.app.helper.retrofit.api.TicketApi;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.NetworkUtils;
import com.dalrorix.app.utils.PermissionUtils;
import com.dalrorix.app.utils.ViewUtils;

import java.util.Objects;

import ir.jalvetix.R;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class DomesticFlightShowTicketActivity extends BaseTicketActivity {

	/**
	 * Looks up coordinates from the upper-cased `originCode`, so `loadOrderDetail` must have
	 * succeeded first; a null `originCode` throws here.
	 */
	private void openNavigation() {
		NavigationHelper.navigate(this, originName, ViewUtils.getLatLng(originCode.toUpperCase()),
				Objects.requireNonNull(NavigationType.HOTEL.getValue()));
	}

	@Override
	protected void downloadTicket() {
		RetrofitClient retrofitClient = RetrofitClient.getInstance();
		TicketApi ticketApiService = retrofitClient.create(TicketApi.class);
		// Requests the PDF format and reads the token from the stored user, so a user row must
		// exist in the database.
		ticketApiService.downloadTicket(orderId, AppDatabase.getInstance().userDao().getUser().getUunToken(), "PDF")
				.enqueue(new ApiCallback<ResponseBody>() {
					@Override
					public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response, String errorMessage) {
						// The progress bar is hidden on every outcome, success or failure, before
						// anything else is shown.
						progressBar.setVisibility(View.GONE);
						if (response.body() == null) {
							ViewUtils.showSnackBar(findViewById(R.id.root), errorMessage);
						} else {
							try {
								// Writes the body under the PDF directory as the order id plus
								// ".pdf"; for order 1234 the file is 1234.pdf.
								NetworkUtils.saveResponseBody(response.body(), AppConstants.PDF_DIRECTORY, orderId + ".pdf");
							} catch (Exception e) {
								NetworkUtils.logException(e);
								ViewUtils.showSnackBar(findViewById(R.id.root),
										getString(R.string.download_ticket_failed));
								// Returning here leaves `ticketDownloaded` false and the button
								// text unchanged, so a failed save looks like no download
								// happened.
								return;
							}
							// The flag and the "open ticket" label change only after the file is
							// saved; then the saved ticket is opened at once.
							ticketDownloaded = true;
							actionButton.setText(getString(R.string.open_ticket));
							ViewUtils.showTicket(DomesticFlightShowTicketActivity.this, orderId,
									BusinessType.DomesticFlight.getValue());
						}
					}

					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t, String errorMessage) {
						progressBar.setVisibility(View.GONE);
						ViewUtils.showSnackBar(findViewById(R.id.root), getString(R.string.download_ticket_failed));
					}
				});
	}

	@Override
	protected void loadOrderDetail() {
		RetrofitClient retrofitClient = RetrofitClient.getInstance();
		OrderService orderService = retrofitClient.create(OrderService.class);
		orderService.getOrderDetail(orderId).enqueue(new ApiCallback<OrderDetailResponse>() {
			@Override
			public void onSuccess(Call<OrderDetailResponse> call, Response<OrderDetailResponse> response,
					String errorMessage) {
				if (response.body() == null) {
					ViewUtils.showSnackBar(findViewById(R.id.root), errorMessage);
				} else {
					OrderDetailResponse orderDetailResponse = response.body();
					if (orderDetailResponse.isSuccess()) {
						// Item 0 is read as the outbound leg, so the items list must not be empty
						// or `get(0)` throws.
						originName = orderDetailResponse.getResult().getItems().get(0).getOriginName();
						destinationName = orderDetailResponse.getResult().getItems().get(0).getDestinationName();
						departureAirline = orderDetailResponse.getResult().getItems().get(0).getAirline();
						departureDateTime = orderDetailResponse.getResult().getItems().get(0).getDepartureDateTime();
						originCode = orderDetailResponse.getResult().getItems().get(0).getOrigin();
						destinationCode = orderDetailResponse.getResult().getItems().get(0).getDestination();
						// Only a list of exactly two items fills the return fields and sets
						// `hasReturnFlight`; one item, or more than two, leaves them unchanged.
						if (orderDetailResponse.getResult().getItems().size() == 2) {
							returnDateTime = orderDetailResponse.getResult().getItems().get(1).getDepartureDateTime();
							returnAirline = orderDetailResponse.getResult().getItems().get(1).getAirline();
							hasReturnFlight = true;
						}
						// The content, and the route to the origin airport, appear only after a
						// successful detail response.
						contentLayout.setVisibility(View.VISIBLE);
						findViewById(R.id.navigation).setVisibility(View.VISIBLE);
					} else {
						String message;
						// Prefers the server's own error message when it is present and non-empty,
						// and otherwise falls back to the callback's message.
						if (orderDetailResponse.getError() != null && !TextUtils.isEmpty(orderDetailResponse.getError().getMessage())) {
							message = orderDetailResponse.getError().getMessage();
						} else {
							message = errorMessage;
						}
						ViewUtils.showSnackBar(findViewById(R.id.root), message);
					}
				}
			}

			@Override
			public void onFailure(Call<OrderDetailResponse> call, Throwable t, String errorMessage) {
				ViewUtils.showSnackBar(findViewById(R.id.root), errorMessage);
			}
		});
	}

	@Override
	protected void openTicket() {
		// Uses the same HTML ticket URL that `loadTicketWebView` loads into the embedded view.
		NetworkUtils.openUrl(getTicketUrl(), this);
	}

	@Override
	protected void addToCalendar(String title, String startTime, String endTime, String location, Boolean spans) {
		super.addToCalendar(title, startTime, endTime, location, spans);
		// After the base handling, a second calendar call gets an event built from the title
		// alone, with `originCode` and `endTime`.
		NetworkUtils.addToCalendar(DomesticFlightShowTicketActivity.this,
				CalendarReminderHelper.getInstance().buildEvent(title), originCode, endTime);
	}

	@Override
	protected void showAddToCalendarMessage() {
		ViewUtils.showSnackBar(findViewById(R.id.root), getString(R.string.flight_detail_add_to_calendar));
	}

	@Override
	protected void loadTicketWebView() {
		webView.loadUrl(getTicketUrl());
	}

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.navigation) {
            // On this click the route opens only if the permission is already held; otherwise a
            // location permission request with a rationale is made instead.
            if (PermissionUtils.hasPermission(DomesticFlightShowTicketActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION))
                openNavigation();
            else
                PermissionUtils.requestPermission(DomesticFlightShowTicketActivity.this, PermissionId.LOCATION.getValue(), AppConstants.PERMISSION_REQUEST_LOCATION, getString(R.string.location_rationale_text));
        }
    }

	protected String getTicketUrl() {
		// Yields base + "api/v1/coordinator/order/" + orderId +
		// "/tickets/domestic-flights?uunToken=" + token + "&format=HTML".
		return AppConstants.getBaseUrl() + "api/v1/coordinator/order/"
				+ orderId + "/tickets/domestic-flights?uunToken="
				+ AppDatabase.getInstance().userDao().getUser().getUunToken() + "&format=HTML";
	}

	@Override
	public void updateActionButton(Boolean isDownloaded) {
		super.updateActionButton(isDownloaded);
		// `isDownloaded` is unboxed here, so it must not be null.
		if (isDownloaded) {
			actionButton.setText(getString(R.string.show_ticket));
		} else {
			actionButton.setText(getString(R.string.download_ticket));
		}
	}

	@Override
	public void initTitle() {
		super.initTitle();
		titleText.setText(getString(R.string.show_ticket));
	}
}
