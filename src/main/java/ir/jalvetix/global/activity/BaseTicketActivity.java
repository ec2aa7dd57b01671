package ir.jalvetix.global.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import ir.jalvetix.R;
import ir.jalvetix.domesticbus.activity.DomesticBusShowTicketActivity;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.internationalflight.activity.InternationalFlightShowTicketActivity;
import ir.jalvetix.nationalflight.activity.DomesticFlightShowTicketActivity;
import ir.jalvetix.train.activity.TrainShowTicketActivity;
import ir.jalvetix.utils.ViewUtils;

/**
 * The base of the ticket screens of the products: the order ("orderId" extra) is fetched and its
 * ticket page shown; the button downloads the ticket file and, once downloaded, opens it; the
 * calendar button adds the trip to the calendar.
 */
public abstract class BaseTicketActivity extends BaseActivity implements View.OnClickListener {

    protected String orderId;
    protected boolean ticketDownloaded, isTwoWay;
    /** The trip as the product's order tells it (trains and flights). */
    protected String originCityName, destinationCityName, providerNameDeparture, provideNameReturn,
            departureDateTime, returnDateTime;
    /** The calendar event as the product's order tells it (buses). */
    protected String eventTitle, eventDescription, eventLocation, eventStartTime;
    protected View progressView;
    protected Button openTicketButton;
    protected WebView ticketWebView;

    protected abstract void downloadTicketPdf();

    /** Fetches the order and fills the fields above. */
    protected abstract void fetchTicketInfo();

    protected abstract void openTicketUrl();

    protected abstract void showCalendarHint();

    protected abstract void loadTicketPage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);
        ticketWebView = (WebView) findViewById(R.id.ticket_web_view);
        progressView = findViewById(R.id.ticket_progress_bar);
        openTicketButton = (Button) findViewById(R.id.ticket_action_button);
        openTicketButton.setText(R.string.download_ticket);
        openTicketButton.setOnClickListener(this);
        findViewById(R.id.ticket_calendar_button).setOnClickListener(this);
        findViewById(R.id.touch_back).setOnClickListener(this);
        orderId = getIntent().getStringExtra("orderId");
        fetchTicketInfo();
        loadTicketPage();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.touch_back:
                onBackPressed();
                break;
            case R.id.ticket_calendar_button:
                showCalendarHint();
                addToCalendar();
                break;
            case R.id.ticket_action_button:
                if (ticketDownloaded) {
                    openTicketUrl();
                } else {
                    progressView.setVisibility(View.VISIBLE);
                    downloadTicketPdf();
                }
                break;
        }
    }

    /** The order could not be had: the message is shown over the ticket. */
    protected void showError(String message) {
        ViewUtils.showSnackbar(findViewById(R.id.root), message != null ? message : getString(R.string.false_service));
    }

    /** Opens the calendar's new event for the trip, once the order is known. */
    private void addToCalendar() {
        String title = eventTitle != null ? eventTitle
                : originCityName == null ? null : originCityName + " - " + destinationCityName;
        if (title == null)
            return;
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, eventDescription != null ? eventDescription
                        : providerNameDeparture + " " + departureDateTime + (isTwoWay ? " / " + provideNameReturn + " " + returnDateTime : ""))
                .putExtra(CalendarContract.Events.EVENT_LOCATION, eventLocation != null ? eventLocation : originCityName);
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
