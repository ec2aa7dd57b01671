/*
 * Shows the checkout invoice for a domestic train package, which combines a hotel stay with train
 * legs, and supplies the base checkout screen with its data. loadInvoice requests the invoice for
 * orderId, stores the parsed body in invoiceResponse and, on success, calls showContent, which
 * runs bindInvoice and then reveals the content and footer. Every binding and bundle hook reads
 * invoiceResponse, which stays null until a response body arrives, so these hooks only work after
 * a load. Segment 0 carries the departure leg and its departure trains, and segment 1 carries the
 * return leg and its return trains; the hotel block fills the header. The tracking hooks send
 * analytics events, and their AnalyticsHelper calls are wrapped so that an exception is reported
 * to Crashlytics rather than thrown.
 */
package ir.jalvetix.train.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.global.activity.BaseCheckoutActivity;
import ir.jalvetix.global.adapter.PassengerInvoiceAdapter;
import ir.jalvetix.global.enums.InvoicePaxType;
import ir.jalvetix.global.enums.SubBusinessType;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.model.train.TrainInvoiceResponse;
import ir.jalvetix.helper.retrofit.api.InvoiceService;
import ir.jalvetix.analytics.AnalyticsEvent;
import ir.jalvetix.analytics.AnalyticsTracker;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.DateFormatter;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.TrainSelection;
import ir.jalvetix.utils.ViewUtils;

import java.util.Locale;

public class TrainPackageInvoiceActivity extends BaseCheckoutActivity {

    /**
     * The loaded invoice. It is assigned only in loadInvoice when the response has a body, even
     * when isSuccess is false, and nothing else in this class reassigns it, so the other overrides
     * dereference it without a null check.
     */
    protected TrainInvoiceResponse invoiceResponse;

    @Override
    protected void trackPage() {

        // The screen view and the tracker event are sent outside the try block. Only the two
        // AnalyticsHelper events are guarded, so an exception from them is logged to Crashlytics
        // and trackPage still returns normally.
        GlobalApplication.sendScreenView("DomesticTrainPackageInvoice");
        AnalyticsTracker.track(AnalyticsEvent.TRAIN_PACKAGE_INVOICE);
        try {
            AnalyticsHelper.logEvent("checkout_progress", null);
            AnalyticsHelper.logEvent("checkout_train_package", null);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

    }

    @Override
    public void populateViews() {

        ViewUtils.bindRating(invoiceResponse.getData().getHotel().getRating(), hotelImageView, hotelStarsView
                , hotelAddressView, hotelRatingView, hotelReviewView);

        packageNameText.setText(invoiceResponse.getData().getHotel().getName());
        // Check-in and check-out are first formatted by DateFormatter and then passed through
        // TextFormatter.formatDigits, the same two steps used for every displayed number on this
        // screen.
        checkInText.setText(TextFormatter.formatDigits(DateFormatter.formatDate(invoiceResponse.getData().getHotel().getCheckIn())));
        checkOutText.setText(TextFormatter.formatDigits(DateFormatter.formatDate(invoiceResponse.getData().getHotel().getCheckOut())));
        // Builds "<nights> <night label> - <rooms> <room label>". For example, 2 nights and 1 room
        // give formatDigits("2"), a space, R.string.night, " - ", formatDigits("1"), a space and
        // R.string.room.
        nightsRoomsText.setText(String.format(Locale.ENGLISH, "%s %s - %s %s",
                TextFormatter.formatDigits(String.valueOf(invoiceResponse.getData().getHotel().getNightCount())),
                getString(R.string.night),
                TextFormatter.formatDigits(String.valueOf(invoiceResponse.getData().getHotel().getRoomCount())),
                getString(R.string.room)));
    }

    // isBasketMode selects the return segment (index 1) instead of the departure segment (index 0)
    @Override
    protected Bundle buildInfoBundle(boolean isBasketMode) {
        // Each value reads one leg: segment 0 with its first departure train when isBasketMode is
        // false, and segment 1 with its first return train when it is true. That segment must
        // exist and its train list must be non-empty, or get throws IndexOutOfBoundsException. The
        // key strings must match exactly what the receiving screen reads.
        Bundle bundle = new Bundle();
        // Stored here as the enum's int value, whereas buildDetailBundle stores
        // businessType.name() as a string.
        bundle.putInt("__businessType", businessType.getValue());
        bundle.putString("originCityName", invoiceResponse.getData().getSegments().get(isBasketMode ? 1 : 0).getOriginCityName());
        bundle.putString("destinationCityName", invoiceResponse.getData().getSegments().get(isBasketMode ? 1 : 0).getDestinationCityName());
        bundle.putString("leave_time_key",
                DateFormatter.formatTime(invoiceResponse.getData().getSegments().get(isBasketMode ? 1 : 0).getDepartureDateTime()));

        bundle.putString("arrival_tme_key",
                DateFormatter.formatTime(invoiceResponse.getData().getSegments().get(isBasketMode ? 1 : 0).getArrivalDateTime()));

        // The duration comes from parsing the selected segment's departure and arrival strings
        // with ViewUtils.parseDateTime and handing both results to DateFormatter.formatDuration.
        bundle.putString("duration_key"
                , DateFormatter.formatDuration(ViewUtils.parseDateTime(invoiceResponse.getData().getSegments()
                                .get(isBasketMode ? 1 : 0).getDepartureDateTime())
                        , ViewUtils.parseDateTime(invoiceResponse.getData().getSegments()
                                .get(isBasketMode ? 1 : 0).getArrivalDateTime())));

        // The inner isBasketMode ? 1 : 0 always agrees with the outer branch, so basket mode reads
        // segment 1's first return train and the other mode reads segment 0's first departure
        // train.
        bundle.putString("provider_name_key"
                , isBasketMode ? invoiceResponse.getData().getSegments().get(isBasketMode ? 1 : 0).getTrains()
                        .getReturnTrains().get(0).getProviderName() : invoiceResponse.getData().getSegments().get(isBasketMode ? 1 : 0).getTrains()
                        .getDepartureTrains().get(0).getProviderName());

        // The logo and the capacity come from the TrainSelection singleton, not from the invoice:
        // the train the package holds for the leg. It holds none for the return leg, which
        // therefore shows neither.
        bundle.putString("providerLogo", isBasketMode ? null
                : ViewUtils.getProviderLogoUrl(TrainSelection.getInstance().getDepartureTrain().getProviderLogo()));

        // Compartment, wagon and salon values follow the same leg choice, some with literal
        // indexes. The compartment number goes through String.valueOf before formatDigits, while
        // the wagon number and the salon name go to formatDigits directly.
        bundle.putString("compartment_number_key"
                , isBasketMode ? TextFormatter.formatDigits(String.valueOf(invoiceResponse.getData().getSegments()
                                .get(1).getTrains().getReturnTrains().get(0).getCompartmentNumber()))
                        : TextFormatter.formatDigits(String.valueOf(invoiceResponse.getData().getSegments()
                        .get(0).getTrains().getDepartureTrains().get(0).getCompartmentNumber())));

        bundle.putString("wagon_number_key"
                , isBasketMode ? TextFormatter.formatDigits(invoiceResponse.getData().getSegments()
                        .get(isBasketMode ? 1 : 0).getTrains().getReturnTrains().get(0).getWagonNumber())
                : TextFormatter.formatDigits(invoiceResponse.getData().getSegments().get(isBasketMode ? 1 : 0).getTrains()
                        .getDepartureTrains().get(0).getWagonNumber()));

        // In departure mode the capacity becomes "<digits> <person label>"; for example, a
        // capacity of 4 gives formatDigits of 4, a space and R.string.person. Basket mode stores
        // null.
        bundle.putString("comparnment_capacity_key"
                , isBasketMode ? null : String.format(Locale.ENGLISH, "%s %s"
                        , TextFormatter.formatDigits(TrainSelection.getInstance().getDepartureTrain().getCompartmentCapacity()), getString(R.string.person)));

        bundle.putString("train_salon_name"
                , isBasketMode ? TextFormatter.formatDigits(invoiceResponse.getData().getSegments()
                        .get(1).getTrains().getReturnTrains().get(0).getSalonName())
                : TextFormatter.formatDigits(invoiceResponse.getData().getSegments()
                        .get(0).getTrains().getDepartureTrains().get(0).getSalonName()));

        // The full departure date-time of the selected leg, formatted by formatDateTime rather
        // than by the time-only formatTime used for the leave and arrival keys.
        bundle.putString("date_time_key",
                DateFormatter.formatDateTime(invoiceResponse.getData().getSegments().get(isBasketMode ? 1 : 0).getDepartureDateTime()));

        return bundle;
    }

    @Override
    protected void bindRouteTexts() {

        // Reads segment 1 unconditionally, so this method assumes a two-segment invoice. Both
        // route lines take the form "origin <to label> destination - provider".
        returnRouteText.setText(String.format(Locale.ENGLISH, "%s %s %s - %s",
                invoiceResponse.getData().getSegments().get(1).getOriginCityName(),
                getString(R.string.to),
                invoiceResponse.getData().getSegments().get(1).getDestinationCityName(),
                invoiceResponse.getData().getSegments().get(1).getTrains()
                        .getReturnTrains().get(0).getProviderName()));

        // Each time line joins the day date and "<hour label> <time>" with an Arabic comma, giving
        // "<day date>، <hour label> <time>".
        returnTimeText.setText(String.format(Locale.ENGLISH, "%s، %s %s",
                DateFormatter.formatDayDate(invoiceResponse.getData().getSegments().get(1).getDepartureDateTime()),
                getString(R.string.hour),
                DateFormatter.formatTime(invoiceResponse.getData().getSegments().get(1).getDepartureDateTime())));

        departureRouteText.setText(String.format(Locale.ENGLISH, "%s %s %s - %s",
                invoiceResponse.getData().getSegments().get(0).getOriginCityName(),
                getString(R.string.to),
                invoiceResponse.getData().getSegments().get(0).getDestinationCityName(),
                invoiceResponse.getData().getSegments().get(0).getTrains()
                        .getDepartureTrains().get(0).getProviderName()));

        departureTimeText.setText(String.format(Locale.ENGLISH, "%s، %s %s",
                DateFormatter.formatDayDate(invoiceResponse.getData().getSegments().get(0).getDepartureDateTime()),
                getString(R.string.hour),
                DateFormatter.formatTime(invoiceResponse.getData().getSegments().get(0).getDepartureDateTime())));
    }

    @Override
    protected void initRecyclerView() {

        // The adapter receives the whole invoice data, the passenger count and the
        // DomesticTrainPackage row type.
        PassengerInvoiceAdapter adapter = new PassengerInvoiceAdapter(invoiceResponse.getData()
                , invoiceResponse.getData().getPassengers().size()
                , InvoicePaxType.DomesticTrainPackage);
        recyclerView.setAdapter(adapter);
        // Nested scrolling is turned off so that the list scrolls with its enclosing layout
        // instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this
                , LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void trackConfirm() {

        // Logs checkout_progress again, as trackPage does, and then the package confirm event; a
        // failure only reaches Crashlytics.
        try {
            AnalyticsHelper.logEvent("checkout_progress", null);
            AnalyticsHelper.logEvent("confirm_train_package", null);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void trackBeginConfirm() {
        try {
            AnalyticsHelper.logEvent("begin_confirm_train_package", null);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void trackPaymentMethod() {
        try {
            AnalyticsHelper.logEvent("payment_method_train_package", null);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void trackPayment() {
        try {
            AnalyticsHelper.logEvent("payment_train_package", null);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void loadInvoice() {

        // The progress view is shown before the request. onResponse hides it directly and
        // onFailure hides it through showLoadError, so every outcome clears it.
        ViewUtils.showProgress(progressView, true);
        RetrofitApi.getInstance().createService(InvoiceService.class).getTrainPackageInvoice(orderId)
                .enqueue(new RetrofitCallback<TrainInvoiceResponse>() {
                    @Override
                    public void onResponse(Call<TrainInvoiceResponse> call
                            , Response<TrainInvoiceResponse> response, String message) {
                        ViewUtils.showProgress(progressView, false);
                        // A null body, as Retrofit gives for a non-2xx status, shows the
                        // callback's message. A body with isSuccess false still replaces
                        // invoiceResponse and shows the server's error text, or
                        // R.string.false_service when that text is null.
                        if (response.body() != null) {
                            invoiceResponse = response.body();
                            if (invoiceResponse.isSuccess())
                                showContent();
                            else
                                showServiceError(invoiceResponse.getError().getMessage() != null ?
                                        invoiceResponse.getError().getMessage() :
                                        getString(R.string.false_service));
                        } else {
                            showFailure(message);
                        }
                    }

                    @Override
                    public void onFailure(Call<TrainInvoiceResponse> call, Throwable t, String message) {
                        showLoadError(message);
                    }
                });
    }

    /**
     * Only this error path hides the progress view, because onResponse has already hidden it
     * before it picks showServiceError or showFailure.
     */
    private void showLoadError(String message) {
        ViewUtils.showProgress(progressView, false);
        ViewUtils.showError(errorLayout, errorIconView, errorMessageView, R.drawable.ic_info_24dp, message);
    }

    private void showServiceError(String message) {
        ViewUtils.showError(errorLayout, errorIconView, errorMessageView, R.drawable.ic_info_24dp, message);
    }

    private void showFailure(String message) {
        ViewUtils.showError(errorLayout, errorIconView, errorMessageView, R.drawable.ic_info_24dp, message);
    }

    /**
     * The views are bound before the content and footer become visible, so they are filled before
     * they appear.
     */
    private void showContent() {
        bindInvoice();
        contentLayout.setVisibility(View.VISIBLE);
        footerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * mode is stored as isDirectFromInvoice. The departure fields always come from segment 0, and
     * isTwoWay is true only for exactly two segments. Only then are the return date-time and
     * return provider added, so a one-segment invoice yields a bundle without return keys.
     */
    @Override
    protected Bundle buildDetailBundle(boolean mode) {

        Bundle bundle = new Bundle();
        bundle.putString("providerNameDeparture"
                , invoiceResponse.getData().getSegments().get(0).getTrains()
                        .getDepartureTrains().get(0).getProviderName());
        bundle.putString("businessType", businessType.name());
        bundle.putString("sub_business_type_key", SubBusinessType.TrainPackage.name());
        bundle.putString("departureDateTime", invoiceResponse.getData().getSegments().get(0).getDepartureDateTime());
        bundle.putString("originCityName", invoiceResponse.getData().getSegments().get(0).getOriginCityName());
        bundle.putString("destinationCityName", invoiceResponse.getData().getSegments().get(0).getDestinationCityName());
        bundle.putBoolean("isTwoWay", invoiceResponse.getData().getSegments().size() == 2);
        bundle.putString("orderId", orderId);
        // orderId and totalPaidAmount are not declared in this class; they come from the base
        // checkout screen and pass through unchanged.
        bundle.putString("totalPaidAmount", totalPaidAmount);
        bundle.putBoolean("isDirectFromInvoice", mode);

        if (invoiceResponse.getData().getSegments().size() == 2) {
            bundle.putString("returnDateTime", invoiceResponse.getData().getSegments().get(1).getDepartureDateTime());
            bundle.putString("provideNameReturn"
                    , invoiceResponse
                            .getData().getSegments().get(1).getTrains().getReturnTrains().get(0).getProviderName());
        }

        return bundle;
    }

    @Override
    protected long getStartTimeMillis() {
        // The start and end times are the long values stored in the invoice data, returned with no
        // conversion.
        return invoiceResponse.getData().getStartTime();
    }

    @Override
    protected long getEndTimeMillis() {
        return invoiceResponse.getData().getEndTime();
    }
}
