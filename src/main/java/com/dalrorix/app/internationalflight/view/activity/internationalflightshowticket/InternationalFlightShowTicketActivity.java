/*
 * Fills in the ticket-screen hooks of BaseShowTicketActivity for one international flight order,
 * identified by the inherited orderId. Requests go out through TicketService and OrderService,
 * built by ApiClient, and each answer arrives in an ApiCallback. In that callback, a failure or an
 * absent b value shows a snackbar on the root view. A download saves a PDF named after orderId and
 * then updates isTicketDownloaded and the button text. Loading the order detail fills the
 * inherited route, airline and departure fields, and sets isRoundTrip when exactly two items come
 * back.
 */
package com.dalrorix.app.internationalflight.view.activity.internationalflightshowticket;

import android.text.TextUtils;
import android.view.View;

import com.dalrorix.app.global.repository.enums.BusinessType;
import com.dalrorix.app.internationalflight.repository.model.OrderDetailResponse;
import com.dalrorix.app.room.database.AppDatabase;

import gj0.g0_2;

import ir.jalvetix.R;

import network.ApiCallback;
import network.ApiClient;

import service.OrderService;
import service.TicketService;

import showticket.BaseShowTicketActivity;

import uk0.b_2;
import uk0.d0_2;

import utils.BundleKeys;
import utils.FileUtils;
import utils.PriceFormatter;

public class InternationalFlightShowTicketActivity extends BaseShowTicketActivity {
    /**
     * Position used for the first item and its first flight detail, which together supply the
     * outbound airline, cities and departure time.
     */
    public static final int DEFAULT_INDEX = 0 ;

    @Override
    public final void downloadTicket() {
        // orderId is parsed with Long.parseLong here, so a non-numeric id throws
        // NumberFormatException before any request is made; the format argument "PDF" matches the
        // file extension used when saving.
        ApiClient
                .getInstance()
                .create(TicketService.class)
                .getTicket(Long.parseLong(orderId), AppDatabase.getInstance().userDao().getUser().getUunToken(), "PDF")
                .i0(new ApiCallback<g0_2>() {
                    @Override
                    public final void onFailure(b_2<g0_2> call, Throwable throwable, String message) {
                        // The progress view is hidden on both the failure and the response path,
                        // so it does not stay visible whatever the outcome.
                        progressView.setVisibility(View.GONE);
                        PriceFormatter.showSnackbar(findViewById(R.id.root), getString(R.string.download_ticket_failed));
                    }

                    @Override
                    public final void onResponse(b_2<g0_2> call, d0_2<g0_2> response, String message) {
                        progressView.setVisibility(View.GONE);
                        // Without a b value nothing is saved and the message handed to the
                        // callback is shown instead.
                        if (response.b == null) {
                            PriceFormatter.showSnackbar(findViewById(R.id.root), message);
                        } else {
                            try {
                                // For order 1234 this writes 1234.pdf into
                                // BundleKeys.downloadDirectory.
                                FileUtils.saveToFile(response.b, BundleKeys.downloadDirectory, orderId + ".pdf");
                            } catch (Exception e) {
                                PriceFormatter.showSnackbar(findViewById(R.id.root), getString(R.string.download_ticket_failed));

                                // Returning here leaves isTicketDownloaded false and the button
                                // text unchanged, so a failed save is never treated as a download.
                                return;
                            }

                            // Reached only after the save returns without throwing.
                            isTicketDownloaded = true;
                            ticketButton.setText(getString(R.string.open_ticket));
                            // Passes the InternationalFlight business-type value together with
                            // orderId.
                            PriceFormatter.onTicketDownloaded(InternationalFlightShowTicketActivity.this, orderId, BusinessType.InternationalFlight.getValue());
                        } // end else
                    } // end on response
                });
    } // end method

    @Override
    public final void loadOrderDetail() {
        ApiClient
                .getInstance()
                .create(OrderService.class)
                .getOrderDetail(orderId)
                .i0(new ApiCallback<OrderDetailResponse>() {
                    @Override
                    public final void onFailure(b_2<OrderDetailResponse> call, Throwable throwable, String message) {
                        PriceFormatter.showSnackbar(findViewById(R.id.root), message);
                    }

                    @Override
                    public final void onResponse(b_2<OrderDetailResponse> call, d0_2<OrderDetailResponse> response, String message) {
                        // The detail fields are read only when b is present and reports success;
                        // otherwise nothing inherited is changed.
                        if (response.b == null) {
                            PriceFormatter.showSnackbar(findViewById(R.id.root), message);
                        } else {
                            if (response.b.isSuccess()) {
                                // Items and flight details are indexed without a size check, so
                                // the first item is expected to hold at least one flight detail.
                                originCityName = response.b.getResult().getItems().get(DEFAULT_INDEX).getOriginCityName();
                                destinationCityName = response.b.getResult().getItems().get(DEFAULT_INDEX).getDestinationCityName();
                                airlineCode = response.b.getResult().getItems().get(DEFAULT_INDEX).getAirlineCode();
                                departureDateTime = response.b.getResult().getItems().get(DEFAULT_INDEX).getFlightDetails().get(DEFAULT_INDEX).getDepartureDateTime();

                                // a second item means a return flight
                                if (response.b.getResult().getItems().size() == 2) {
                                    // Only exactly two items mark a round trip; with one item, or
                                    // three or more, the return fields and isRoundTrip keep their
                                    // previous values.
                                    returnDepartureDateTime = response.b.getResult().getItems().get(1).getFlightDetails().get(DEFAULT_INDEX).getDepartureDateTime();
                                    returnAirlineCode = response.b.getResult().getItems().get(1).getAirlineCode();
                                    isRoundTrip = true;
                                }
                            } else {
                                // The server's own error message is used when error is non-null
                                // and its message is non-empty, otherwise the callback's message.
                                PriceFormatter.showSnackbar(findViewById(R.id.root), response.b.getError() != null && !TextUtils.isEmpty(response.b.getError().getMessage()) ? response.b.getError().getMessage() : message);
                            }
                        } // end else
                    } // end on response
                });
    } // end method

    @Override
    public final void loadTicketInWebView() {
        // Shows the HTML rendering of the ticket, while downloadTicket fetches the PDF form.
        webView.loadUrl(getTicketUrl());
    }

    @Override
    public final void openTicketExternally() {
    FileUtils.openUrl(InternationalFlightShowTicketActivity.this, getTicketUrl());
    }

    @Override
    public final void updateTicketButton(Boolean booleanValue) {
        // true selects the show_ticket label and false selects download_ticket.
        if (booleanValue){
            ticketButton.setText(getString(R.string.show_ticket));
        }else {
            ticketButton.setText(getString(R.string.download_ticket));
        }
    }

    @Override
    public final void setShowTicketLabel() {
        showTicketTextView.setText(getString(R.string.show_ticket));
    }

    @Override
    public final void showAddToCalendarMessage() {
        PriceFormatter.showSnackbar(findViewById(R.id.root),getString(R.string.flight_detail_add_to_calendar));
    }

    /**
     * The user's uun token is read from the database on each call, so an id of 42 yields the base
     * URL plus "api/v1/coordinator/order/42/tickets/international-flights?uunToken=" followed by
     * the current token and "&format=HTML".
     */
    public final String getTicketUrl() {
        return
                BundleKeys.getBaseUrl()
                        + "api/v1/coordinator/order/"
                        + orderId
                        + "/tickets/international-flights?uunToken=" + AppDatabase.getInstance().userDao().getUser().getUunToken() + "&format=HTML";
    }

} // end class
