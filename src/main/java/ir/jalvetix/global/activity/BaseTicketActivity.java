package ir.jalvetix.global.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.domesticbus.activity.DomesticBusShowTicketActivity;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.internationalflight.activity.InternationalFlightShowTicketActivity;
import ir.jalvetix.nationalflight.activity.DomesticFlightShowTicketActivity;
import ir.jalvetix.train.activity.TrainShowTicketActivity;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.DateFormatter;
import ir.jalvetix.utils.ViewUtils;

import java.util.Date;

/**
 * The base of the ticket screens of the products: the order ("orderId" extra) is fetched and its
 * ticket page shown; the button downloads the ticket file and, once downloaded, opens it; the
 * calendar button adds the trip to the calendar. The products' screens name the steps and fields
 * in their own words (train and bus, international flight, domestic flight): each step is a hook
 * under each of its names, and the screen fills the one it overrides.
 */
public abstract class BaseTicketActivity extends BaseActivity implements View.OnClickListener {

    protected String orderId;
    protected boolean ticketDownloaded, isTicketDownloaded, isTwoWay, isRoundTrip;
    /** The trip as the product's order tells it (trains and flights). */
    protected String originCityName, destinationCityName, providerNameDeparture, provideNameReturn,
            departureAirlineCode, returnAirlineCode, departureDateTime, returnDateTime;
    protected String originName, destinationName, originCode, destinationCode, airline, returnAirline;
    /** The calendar event as the product's order tells it (buses). */
    protected String eventTitle, eventDescription, eventLocation, eventStartTime;
    protected View progressView, loadingView, progressBar, detailsView;
    protected Button openTicketButton, downloadTicketButton;
    protected TextView openTicketText;
    protected WebView ticketWebView, webView;

    /** Fetches the order and fills the fields above. */
    protected void fetchTicketInfo() {
    }

    protected void fetchOrderDetails() {
    }

    protected void loadTicketDetail() {
    }

    protected void loadTicketPage() {
    }

    protected void loadTicket() {
    }

    protected void downloadTicketPdf() {
    }

    protected void downloadTicket() {
    }

    protected void openTicketUrl() {
    }

    protected void openTicketPage() {
    }

    protected void showCalendarHint() {
    }

    protected void showAddToCalendarHint() {
    }

    protected void showCalendarMessage() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);
        detailsView = ticketWebView = webView = (WebView) findViewById(R.id.ticket_web_view);
        webView.setWebViewClient(new WebViewClient());
        progressView = loadingView = progressBar = findViewById(R.id.ticket_progress_bar);
        openTicketButton = downloadTicketButton = (Button) findViewById(R.id.ticket_action_button);
        openTicketText = openTicketButton;
        openTicketButton.setText(R.string.download_ticket);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.ticket_title);
        openTicketButton.setOnClickListener(this);
        findViewById(R.id.ticket_calendar_button).setOnClickListener(this);
        findViewById(R.id.navigation).setOnClickListener(this);
        findViewById(R.id.touch_back).setOnClickListener(this);
        orderId = getIntent().getStringExtra("orderId");
        fetchTicketInfo();
        fetchOrderDetails();
        loadTicketDetail();
        loadTicketPage();
        loadTicket();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.touch_back:
            case R.id.navigation:
                onBackPressed();
                break;
            case R.id.ticket_calendar_button:
                showCalendarHint();
                showAddToCalendarHint();
                showCalendarMessage();
                logEvent(departureDateTime, "ticket", originCode, orderId);
                addToCalendar();
                break;
            case R.id.ticket_action_button:
                if (ticketDownloaded || isTicketDownloaded) {
                    openTicketUrl();
                    openTicketPage();
                } else {
                    progressView.setVisibility(View.VISIBLE);
                    downloadTicketPdf();
                    downloadTicket();
                }
                break;
        }
    }

    /** Reports the step to analytics. */
    protected void logEvent(String action, String category, String label, String value) {
        Bundle params = new Bundle();
        params.putString("category", category);
        params.putString("label", label);
        params.putString("value", value);
        AnalyticsHelper.logEvent("add_to_calendar", params);
    }

    /** The order could not be had: the message is shown over the ticket. */
    protected void showError(String message) {
        progressView.setVisibility(View.GONE);
        ViewUtils.showSnackbar(findViewById(R.id.root), message != null ? message : getString(R.string.false_service));
    }

    protected void showErrorMessage(String message) {
        showError(message);
    }

    protected void loadFailed(String message) {
        showError(message);
    }

    /** Opens the calendar's new event for the trip, once the order is known. */
    private void addToCalendar() {
        String title = eventTitle != null ? eventTitle
                : originCityName != null ? originCityName + " - " + destinationCityName
                : originName == null ? null : originName + " - " + destinationName;
        if (title == null)
            return;
        boolean twoWay = isTwoWay || isRoundTrip;
        String departureProvider = providerNameDeparture != null ? providerNameDeparture : departureAirlineCode;
        String returnProvider = provideNameReturn != null ? provideNameReturn : returnAirlineCode;
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, eventDescription != null ? eventDescription
                        : departureProvider + " " + departureDateTime + (twoWay ? " / " + returnProvider + " " + returnDateTime : ""))
                .putExtra(CalendarContract.Events.EVENT_LOCATION, eventLocation != null ? eventLocation : originCityName);
        Date departure = DateFormatter.parseDateTime(eventStartTime != null ? eventStartTime : departureDateTime);
        if (departure != null)
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, departure.getTime());
        if (intent.resolveActivity(getPackageManager()) != null)
            startActivity(intent);
    }

    /** The ticket screen of a product; null for a product that has none. */
    public static class TicketActivityFactory {

        public static BaseTicketActivity create(BusinessType businessType) {
            switch (businessType) {
                case DomesticFlight:
                    return new DomesticFlightShowTicketActivity();
                case InternationalFlight:
                    return new InternationalFlightShowTicketActivity();
                case DomesticTrain:
                    return new TrainShowTicketActivity();
                case DomesticBus:
                    return new DomesticBusShowTicketActivity();
                default:
                    return null;
            }
        }
    }
}
