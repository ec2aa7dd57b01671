/*
 * Shows the ticket for one international flight order by filling in the hooks that
 * BaseTicketActivity calls. One ticket address is built from the configured base URL, the order id
 * and the stored user's token, and it serves both the in-page web view and opening the ticket
 * outside the app. The download hook asks the PDF service for the same order and saves the body as
 * a file named after the order. The order-detail hook reads the first booked item for the outbound
 * city names, airline and departure time, and reads the second item, when there is one, for the
 * return leg. Fields such as orderId, webView, loadingView, downloadTicketButton and
 * isTicketDownloaded are shared with the base class.
 */
package ir.jalvetix.internationalflight.activity;

import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.global.activity.BaseTicketActivity;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.InvoiceService;
import ir.jalvetix.helper.retrofit.api.PdfApi;
import ir.jalvetix.internationalflight.model.OrderDetailResponse;
import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.LoginUtils;
import ir.jalvetix.utils.ViewUtils;

public class InternationalFlightShowTicketActivity extends BaseTicketActivity
{
	@Override
	protected void openTicketUrl()
	{
		LoginUtils.openUrl(GetTicketUrl(), this);
	}
	
	@Override
	protected void showAddToCalendarHint()
	{
		ViewUtils.showMessage(getString(R.string.flight_detail_add_to_calendar), findViewById(R.id.root));
	}
	
	@Override
	protected void loadTicketPage()
	{
		webView.loadUrl(GetTicketUrl());
	}
	
	@Override
	protected void downloadTicket()
	{
		// The token is read from the stored user profile on every download, and orderId must hold
		// digits only because it is parsed to a long before it is sent with the format "PDF".
		String token = AppDatabase.getInstance().getUserProfileDao().getUser().getUunToken();
		PdfApi api = RetrofitApi.getInstance().createService(PdfApi.class);
		retrofit2.Call<ResponseBody> Call = api.downloadTicket(Long.parseLong(orderId), token, "PDF");
		Call.enqueue(new RetrofitCallback<ResponseBody>()
		{
			@Override
			public void onResponse(retrofit2.Call<ResponseBody> Call, Response<ResponseBody> response, String message)
			{
				// The loading view is hidden on every path, whether the body is missing, the save
				// fails or the call fails.
				loadingView.setVisibility(View.GONE);
				// With no body there is nothing to save, so the message supplied by
				// RetrofitCallback is shown instead.
				if (response.body() == null)
				{
					Snackbar.make(findViewById(R.id.root), message, Snackbar.LENGTH_SHORT).show();
				}
				else
				{
					try
					{
						// The file is written under AppConfig.TICKETS_PATH and named after the
						// order, so order 1234 becomes 1234.pdf.
						LoginUtils.saveFile(response.body(), AppConfig.TICKETS_PATH, orderId + ".pdf");
					}
					catch (Exception e)
					{
						Crashlytics.logException(e);
						Snackbar.make(findViewById(R.id.root), getString(R.string.download_ticket_failed), Snackbar.LENGTH_SHORT).show();
						// Returning here skips the downloaded flag and the label change, so the
						// button keeps offering a download after a failed save.
						return;
					}
					
					// The flag and the new label record that the PDF now exists on the device.
					isTicketDownloaded = true;
					downloadTicketButton.setText(getString(R.string.open_ticket));
					
					ViewUtils.notifyTicketDownloaded(InternationalFlightShowTicketActivity.this, orderId, BusinessType.InternationalFlight.getValue());
				}
			}
			
			@Override
			public void onFailure(retrofit2.Call<ResponseBody> Call, Throwable throwable, String message)
			{
				loadingView.setVisibility(View.GONE);
				Snackbar.make(findViewById(R.id.root), getString(R.string.download_ticket_failed), Snackbar.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	protected void fetchOrderDetails()
	{
		InvoiceService service = RetrofitApi.getInstance().createService(InvoiceService.class);
		Call<OrderDetailResponse> callOrderDetail = service.getOrderDetail(orderId);
		callOrderDetail.enqueue(new RetrofitCallback<OrderDetailResponse>()
		{
			@Override
			public void onResponse(Call<OrderDetailResponse> call, Response<OrderDetailResponse> response, String message)
			{
				if (response.body() == null)
				{
					showErrorMessage(message);
				}
				else
				{
					OrderDetailResponse response1 = response.body();
					// Only a successful response fills the trip fields, and the first item is
					// always taken as the outbound leg.
					if (response1.isSuccess())
					{
						originCityName = response1.getResult().getItems().get(0).getOriginCityName();
						destinationCityName = response1.getResult().getItems().get(0).getDestinationCityName();
						departureAirlineCode = response1.getResult().getItems().get(0).getAirlineCode();
						// The departure time comes from the first flight detail of the item, which
						// is the first segment of that leg.
						departureDateTime = response1.getResult().getItems().get(0).getFlightDetails().get(0).getDepartureDateTime();
						// Exactly two items mark a round trip, and the return time is the
						// departure of the second item's first segment. One item leaves the return
						// fields and isRoundTrip untouched.
						if (response1.getResult().getItems().size() == 2)
						{
							returnDateTime = response1.getResult().getItems().get(1).getFlightDetails().get(0).getDepartureDateTime();
							returnAirlineCode = response1.getResult().getItems().get(1).getAirlineCode();
							isRoundTrip = true;
						}
					}
					else
					{
						// The server's own error text is preferred when it is present and
						// non-empty; otherwise the callback's message is shown.
						showErrorMessage((response1.getError() != null && !TextUtils.isEmpty(response1.getError().getMessage())) ? response1.getError().getMessage() : message);
					}
				}
			}
			
			@Override
			public void onFailure(Call<OrderDetailResponse> call, Throwable throwable, String message)
			{
				showErrorMessage(message);
			}
		});
	}
	
	protected String GetTicketUrl()
	{
		// For order 42 this yields
		// <base>api/v1/coordinator/order/42/tickets/international-flights?uunToken=<token>&format=HTML,
		// with the token read again on each call.
		return AppConfig.getBaseUrl() + "api/v1/coordinator/order/" + orderId + "/tickets/international-flights?uunToken=" + AppDatabase.getInstance().getUserProfileDao().getUser().getUunToken() + "&format=HTML";
	}
}
