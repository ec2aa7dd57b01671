/*
 * Shows a domestic flight order's ticket and fills the hooks of AbstractWebViewActivity that load,
 * share, download and label it. One URL, built from the base URL, orderId and the stored user's
 * token, serves both the HTML view and sharing. Downloading asks the ticket API for a PDF and
 * saves it under the download directory, then sets ticketDownloaded and relabels the action
 * button. A separate order-details request fills the route, airline and time fields held by the
 * parent. The navigation button opens a map at the origin once coarse location permission is held.
 */
package com.dalrorix.app.domesticflight.view.activity.domesticflightshowticket;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.dalrorix.app.domesticflight.repository.model.OrderDetailResponse;
import com.dalrorix.app.global.activity.webview.AbstractWebViewActivity;
import com.dalrorix.app.global.repository.enums.BusinessType;
import com.dalrorix.app.global.repository.enums.NavigationType;
import com.dalrorix.app.global.repository.enums.PermissionId;
import com.dalrorix.app.helper.LocationHelper;
import com.dalrorix.app.helper.network.ApiCallback;
import com.dalrorix.app.helper.network.ApiClient;
import com.dalrorix.app.helper.network.service.OrderDetailService;
import com.dalrorix.app.helper.network.service.TicketApi;
import com.dalrorix.app.navigation.MapNavigator;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.utils.FileUtils;
import com.dalrorix.app.utils.IntentKeys;
import com.dalrorix.app.utils.PermissionUtils;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

import l.d0;

import retrofit2.Call;
import retrofit2.Response;

public class DomesticFlightShowTicketActivity extends AbstractWebViewActivity {
    @Override
    protected void addToCalendar() {
        // Only shows a snackbar with the add-to-calendar text; no calendar entry is written here.
        ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.flight_detail_add_to_calendar));
    }

    /**
     * The token is read from the stored user on each call, so the URL reflects whoever is stored
     * at that moment; format=HTML selects the markup form used by the web view and by sharing.
     */
    protected String buildTicketUrl() {
        return IntentKeys.getBaseUrl() + "api/v1/coordinator/order/" + orderId +
                "/tickets/domestic-flights?uunToken=" + AppDatabase.getInstance().userDao().getUser().getUunToken() +
                "&format=HTML";
    }

    @Override
    protected void onFileReady(String fileName, String filePath,
                               String fileExtension, String fileType, Boolean isPdf) {
        super.onFileReady(fileName, filePath, fileExtension, fileType, isPdf);
        
        // The parent's handling runs first. The full path is then resolved from the file name
        // alone through LocationHelper, and filePath is not used here.
        String fullPath = LocationHelper.getInstance().resolvePath(fileName);
        FileUtils.openFile(this, fullPath, fileType, fileExtension);
    }

    @Override
    protected void downloadTicketPdf() {
        // Asks for the same order's ticket with format "PDF", passing the stored user's token
        // alongside orderId.
        ApiClient.getInstance().create(TicketApi.class).getTicketPdf(
                orderId,
                AppDatabase.getInstance().userDao().getUser().getUunToken(),
                "PDF"
        ).enqueue(new ApiCallback<d0>() {
            @Override
            public void onFailure(Call<d0> call, Throwable t, String message) {
                // The progress bar is hidden in both callbacks, so it clears whether the request
                // succeeds or fails.
                progressBar.setVisibility(View.GONE);
                ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.download_ticket_failed));
            }

            @Override
            public void onResponse(Call<d0> call, Response<d0> response, String message) {
                progressBar.setVisibility(View.GONE);
                if (response.body() == null) {
                    ViewUtils.showSnackbar(findViewById(R.id.root), message);
                } else {
                    try {
                        // The body is written as "<orderId>.pdf" in the shared download directory,
                        // so a later download of the same order writes to the same name.
                        FileUtils.saveFile(response.body(),
                                IntentKeys.downloadDirectory, orderId + ".pdf");
                    } catch (Exception e) {
                        FileUtils.logError(e);
                        ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.download_ticket_failed));
                        // Returning here leaves ticketDownloaded false and the button label
                        // unchanged, so the user can try the download again.
                        return;
                    }
                    // These steps run only after a successful save: the flag is set, the button
                    // switches to "open ticket", and the stored ticket status for this order and
                    // business type is updated.
                    ticketDownloaded = true;
                    actionButton.setText(getString(R.string.open_ticket));
                    ViewUtils.updateTicketStatus(DomesticFlightShowTicketActivity.this,
                            orderId, BusinessType.DomesticFlight.getValue());
                }
            }
        });
    }

    @Override
    protected void fetchOrderDetails() {
        ApiClient.getInstance().create(OrderDetailService.class).getOrderDetails(orderId).enqueue(
                new ApiCallback<OrderDetailResponse>() {
                    @Override
                    public void onFailure(Call<OrderDetailResponse> call, Throwable t, String message) {
                        ViewUtils.showSnackbar(findViewById(R.id.root), message);
                    }

                    @Override
                    public void onResponse(Call<OrderDetailResponse> call, Response<OrderDetailResponse> response, String message) {
                        if (response.body() == null) {
                            ViewUtils.showSnackbar(findViewById(R.id.root), message);
                        } else {
                            OrderDetailResponse orderDetailResponse = response.body();
                            if (orderDetailResponse.isSuccess()) {
                                // Item 0 is taken as the outbound leg; its names, codes, airline
                                // and departure time go into fields inherited from the parent.
                                originName = orderDetailResponse.getResult().getItems().get(0).getOriginName();
                                destinationName = orderDetailResponse.getResult().getItems().get(0).getDestinationName();
                                airline = orderDetailResponse.getResult().getItems().get(0).getAirline();
                                departureDateTime = orderDetailResponse.getResult().getItems().get(0).getDepartureDateTime();
                                originCode = orderDetailResponse.getResult().getItems().get(0).getOrigin();
                                destinationCode = orderDetailResponse.getResult().getItems().get(0).getDestination();

                                // Only a list of exactly two items fills the return-leg fields and
                                // sets hasReturnFlight. A one-item list leaves them as they were.
                                if (orderDetailResponse.getResult().getItems().size() == 2) {
                                    returnDepartureDateTime = orderDetailResponse.getResult().getItems().get(1).getDepartureDateTime();
                                    returnAirline = orderDetailResponse.getResult().getItems().get(1).getAirline();
                                    hasReturnFlight = true;
                                }

                                // The details layout is shown only after a successful response has
                                // filled the fields.
                                detailsLayout.setVisibility(View.VISIBLE);
                            } else {
                                // Uses the server's error message when it is present and
                                // non-empty, and otherwise the message supplied by ApiCallback.
                                ViewUtils.showSnackbar(findViewById(R.id.root),
                                        orderDetailResponse.getError() != null
                                                && !TextUtils.isEmpty(orderDetailResponse.getError().getMessage())
                                                ? orderDetailResponse.getError().getMessage()
                                                : message);
                            }
                        }
                    }
                });
    }

    @Override
    protected void loadTicketInWebView() {
        webView.loadUrl(buildTicketUrl());
    }

    @Override
    protected void openTicketInBrowser() {
        // Hands the HTML ticket URL, not a saved file, to FileUtils.shareFile.
        FileUtils.shareFile(buildTicketUrl(), this);
    }

    @Override
    public void updateButtonLabel(Boolean isTicketExist) {
        super.updateButtonLabel(isTicketExist);
        // Sets the label after the parent's update. An existing ticket gets "show ticket";
        // otherwise the label is "download ticket".
        if (isTicketExist) {
            actionButton.setText(getString(R.string.show_ticket));
        } else {
            actionButton.setText(getString(R.string.download_ticket));
        }
    }

    @Override
    public void resetTicketLabel() {
        super.resetTicketLabel();
        ticketLabel.setText(getString(R.string.show_ticket));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The parent handles every click first. Only the navigation view is handled here, and the
        // map opens only when coarse location is already granted; otherwise a permission request
        // is made with the rationale text.
        if (view.getId() == R.id.navigation) {
            if (PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION))
                openMap();
            else
                PermissionUtils.requestPermission(this, PermissionId.LOCATION.getValue(),
                        IntentKeys.LOCATION_PERMISSION_REQUEST,
                        getString(R.string.location_rationale_text));
        }
    }

    private void openMap() {
        // The origin airport code is upper-cased before ViewUtils.toLatLng turns it into
        // coordinates, and the origin name is passed as the map label.
        LatLng origin = ViewUtils.toLatLng(originCode.toUpperCase());
        MapNavigator.navigate(this, originName, origin, NavigationType.HOTEL.getValue());
    }
}
