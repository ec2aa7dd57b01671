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
import ir.jalvetix.utils.DateFormatter;
import ir.jalvetix.utils.ViewUtils;

import java.util.Date;

/**
 * The base of the ticket screens of the products: the ticket of the order ("orderId" extra) in a
 * web view; the product's screen fetches the order's legs, shows the ticket page and downloads
 * the ticket. The action button downloads the ticket, then opens it; the calendar button adds the
 * departure to the calendar.
 */
public abstract class BaseTicketActivity extends BaseActivity implements View.OnClickListener {

    protected String orderId;
    protected WebView webView;
    protected View loadingView;
    protected Button downloadTicketButton;
    protected boolean isTicketDownloaded;
    protected boolean isRoundTrip;
    protected String originCityName, destinationCityName;
    protected String departureAirlineCode, returnAirlineCode;
    protected String departureDateTime, returnDateTime;

    protected abstract void openTicketUrl();

    protected abstract void showAddToCalendarHint();

    protected abstract void loadTicketPage();

    protected abstract void downloadTicket();

    /** Fetches the order and fills the legs' fields above. */
    protected abstract void fetchOrderDetails();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);
        webView = (WebView) findViewById(R.id.ticket_web_view);
        webView.setWebViewClient(new WebViewClient());
        loadingView = findViewById(R.id.ticket_progress_bar);
        downloadTicketButton = (Button) findViewById(R.id.ticket_action_button);
        downloadTicketButton.setText(R.string.ticket_download);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.ticket_title);
        orderId = getIntent().getStringExtra("orderId");
        findViewById(R.id.touch_back).setOnClickListener(this);
        findViewById(R.id.ticket_calendar_button).setOnClickListener(this);
        downloadTicketButton.setOnClickListener(this);
        fetchOrderDetails();
        loadTicketPage();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.touch_back:
                onBackPressed();
                break;
            case R.id.ticket_calendar_button:
                addToCalendar();
                break;
            case R.id.ticket_action_button:
                if (isTicketDownloaded) {
                    openTicketUrl();
                } else {
                    loadingView.setVisibility(View.VISIBLE);
                    downloadTicket();
                }
                break;
        }
    }

    /** Opens the calendar's new event for the departure (and the return of a round trip). */
    private void addToCalendar() {
        Date departure = DateFormatter.parseDateTime(departureDateTime);
        if (departure == null)
            return;
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, originCityName + " - " + destinationCityName)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, departure.getTime())
                .putExtra(CalendarContract.Events.DESCRIPTION, isRoundTrip ? departureAirlineCode + " - " + returnAirlineCode + " " + returnDateTime : departureAirlineCode);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
            showAddToCalendarHint();
        }
    }

    protected void showErrorMessage(String message) {
        loadingView.setVisibility(View.GONE);
        ViewUtils.showMessage(message, findViewById(R.id.root));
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
