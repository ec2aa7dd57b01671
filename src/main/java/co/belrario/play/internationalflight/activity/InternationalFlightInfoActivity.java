/*
 * Shows the details of the selected international flight proposal in four tabs and lets a
 * logged-in user go on to passenger entry. onCreate runs four helpers in a fixed order:
 * showTwoWayStepper looks up the views, bindStepperViews fills the route and date header from
 * SearchSession, showOneWayStepper attaches click listeners, and bindOneWayStepperViews fetches
 * the proposal. Only a successful proposal response builds the tabs and reveals the select button,
 * through initApplication. Tapping select runs setupWindow directly if the account is ready, or
 * after a successful login returns through onActivityResult.
 */
package co.belrario.play.internationalflight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.belrario.play.tracking.AnalyticsTracker;
import co.belrario.play.tracking.TrackingEvent;
import co.belrario.play.global.activity.BaseActivity;
import co.belrario.play.global.enums.FunnelStep;
import co.belrario.play.global.enums.RequestCode;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.model.internationalflight.response.booking.BookingResponse;
import co.belrario.play.helper.retrofit.model.internationalflight.response.proposal.ProposalResponse;
import co.belrario.play.helper.retrofit.service.AddPassengerService;
import co.belrario.play.hotel.adapter.HotelTabAdapter;
import co.belrario.play.internationalflight.fragment.FlightInfoFragment;
import co.belrario.play.internationalflight.fragment.PriceDetailFragment;
import co.belrario.play.internationalflight.fragment.RegulationsFragment;
import co.belrario.play.internationalflight.fragment.TicketRulesFragment;
import co.belrario.play.internationalflight.enums.PaxType;
import co.belrario.play.internationalflight.model.SearchInternationalFlightRequest;
import co.belrario.play.useraccountmanager.AuthenticatorActivity;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.FileUtils;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.PersianCalendar;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.ViewUtils;

import com.crashlytics.android.Crashlytics;

import h.l;

import ir.jalvetix.R;

import java.util.HashMap;

public class InternationalFlightInfoActivity extends BaseActivity implements View.OnClickListener {
    private SearchInternationalFlightRequest searchRequest;
    private String[] departureParts;
    private String[] returnParts;
    private TextView dateText;
    private TextView fromText;
    private TextView toText;
    private ImageView backButton;
    private ImageView arrowIcon;
    private Button selectTicketButton;
    private TextView errorMessageText;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PersianCalendar calendar;
    private ImageView errorIcon;

    private HashMap<String, String> prices;
    private RelativeLayout loadingLayout;
    private RelativeLayout errorLayout;
    private RelativeLayout selectLayout;
    private View shadowView;
    private Fragment ticketRulesFragment;
    private Fragment regulationsFragment;
    private boolean hasRequested = false;

    /**
     * The helpers must run in this order, because each later one uses view fields set by
     * showTwoWayStepper; swapping them would throw a NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_international_flight_info);

        showTwoWayStepper();
        bindStepperViews();

        showOneWayStepper();
        bindOneWayStepperViews();

        GlobalApplication.sendScreen("InternationalFlightDetail");
        AnalyticsTracker.track(TrackingEvent.INTERNATIONAL_FLIGHT_DETAIL);
        // A failure while logging view_item is reported to Crashlytics and swallowed, so analytics
        // errors cannot stop the screen from opening.
        try {
            AnalyticsHelper.logEvent("view_item", AnalyticsHelper.getViewItemBundle());
        } catch(Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Attaches listeners to views that showTwoWayStepper has already found; the error layout
     * itself is clickable so tapping it retries the fetch.
     */
    private void showOneWayStepper() {
        selectTicketButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
    }

    /**
     * Looks up every view used later; it sets up no stepper and must run before any other helper
     * touches a field.
     */
    private void showTwoWayStepper() {
        tabLayout = findViewById(R.id.hotel_detail_tab);
        viewPager = findViewById(R.id.info_vp);
        selectTicketButton = findViewById(R.id.select_ticket);
        fromText = findViewById(R.id.from);
        toText = findViewById(R.id.to);
        dateText = findViewById(R.id.date);
        backButton = findViewById(R.id.touch_back);
        errorMessageText = findViewById(R.id.error_message);
        errorIcon = findViewById(R.id.error_icon);
        errorLayout = findViewById(R.id.error_layout);
        loadingLayout = findViewById(R.id.loading_layout);
        arrowIcon = findViewById(R.id.ic_arrow);
        selectLayout = findViewById(R.id.select_layout);
        shadowView = findViewById(R.id.btn_shadow);
    }

    /**
     * Fills the header with the cities, the dates and the passenger count taken from the
     * SearchSession request.
     */
    private void bindStepperViews() {
        hasRequested = false;
        // Clear the booking state kept from an earlier selection
        SearchSession.setBookingResponse((BookingResponse) null);
        SearchSession.setBookingId((String) null);
        searchRequest = SearchSession.getSearchRequest();

        // Prefers ViewUtils.getCityName and falls back to the raw city name from the model when
        // that comes back empty.
        String fromCity = ViewUtils.getCityName(SearchSession.getSearchRequest().getOriginCityModel());
        String toCity = ViewUtils.getCityName(SearchSession.getSearchRequest().getDestinationCityModel());

        fromText.setText(fromCity.isEmpty() ? searchRequest.getOriginCityModel().getCity().getName() : fromCity);
        toText.setText(toCity.isEmpty() ? searchRequest.getDestinationCityModel().getCity().getName() : toCity);

        calendar = new PersianCalendar();
        // Size unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 11sp.
        dateText.setTextSize(2, 11f);

        if (searchRequest.isTwoWays()) {
            arrowIcon.setImageResource(R.drawable.ic_two_way);
            // The converted date is split on "/", so index 1 is the month and index 2 is the day,
            // the same layout formatDate relies on.
            departureParts = ViewUtils.convertDate(searchRequest.getDepartureDate()).split("/");
            returnParts = ViewUtils.convertDate(searchRequest.getReturnDate()).split("/");
            String departureDay = departureParts[2];
            String returnDay = returnParts[2];
            // Drop the leading zero of the day
            departureDay = departureDay.startsWith(NumberFormatter.formatNumber("0")) ? departureDay.replace(NumberFormatter.formatNumber("0"), "") : departureDay;
            returnDay = returnDay.startsWith(NumberFormatter.formatNumber("0")) ? returnDay.replace(NumberFormatter.formatNumber("0"), "") : returnDay;
            // Text is weekday, day and month name for departure, then the same for return, then
            // the sum of adults, children and infants; counts "2", "1" and "0" are parsed and
            // added to give 3.
            dateText.setText(formatDate(ViewUtils.convertDate(searchRequest.getDepartureDate())) + "  " + NumberFormatter.formatNumber(departureDay + " " + ViewUtils.getMonthName(this, departureParts[1])) + "  -  " +
                    formatDate(ViewUtils.convertDate(searchRequest.getReturnDate())) + "  " + NumberFormatter.formatNumber(returnDay + " " + ViewUtils.getMonthName(this, returnParts[1])) + "، " +
                    NumberFormatter.formatNumber(String.valueOf(Integer.valueOf(searchRequest.getAdult()) + Integer.valueOf(searchRequest.getChild()) + Integer.valueOf(searchRequest.getInfant()))) + " مسافر");
        } else {
            // One-way search: the same header built from the departure date alone.
            departureParts = ViewUtils.convertDate(searchRequest.getDepartureDate()).split("/");
            String departureDay = departureParts[2];
            departureDay = departureDay.startsWith(NumberFormatter.formatNumber("0")) ? departureDay.replace(NumberFormatter.formatNumber("0"), "") : departureDay;
            dateText.setText(formatDate(ViewUtils.convertDate(searchRequest.getDepartureDate())) + "  " + NumberFormatter.formatNumber(departureDay + " " + ViewUtils.getMonthName(this, departureParts[1])) + "، " +
                    NumberFormatter.formatNumber(String.valueOf(Integer.valueOf(searchRequest.getAdult()) + Integer.valueOf(searchRequest.getChild()) + Integer.valueOf(searchRequest.getInfant()))) + " مسافر");
        }
    }

    /**
     * Fetches the proposal for the selected flight's proposal id, showing the loading layout until
     * either callback runs.
     */
    private void bindOneWayStepperViews() {
        ViewUtils.showLoading(loadingLayout, true);
        RetrofitApi.getInstance()
                .createPrimaryService(AddPassengerService.class)
                .getProposal(SearchSession.getSelectedFlight().getProposalId())
                .a(new ApiCallback<ProposalResponse>() {
                    @Override
                    public void onResponse(h.b_2<ProposalResponse> call, l<ProposalResponse> response, String failureMessage) {
                        final ProposalResponse result = response.e();
                        ViewUtils.showLoading(loadingLayout, false);
                        // A null result shows failureMessage; a result whose isSuccess is false
                        // shows the server's error message, or the false_service string when that
                        // is null.
                        if (result == null) {
                            ViewUtils.showError(errorLayout, errorIcon, errorMessageText, R.drawable.airplane_flight_tickets, failureMessage);
                        } else if (result.isSuccess()) {
                            // prices is filled only when the proposal carries prices; the three
                            // passenger entries are always "0" and only TOTAL holds the proposal
                            // total.
                            if (result.getResult().getPrices() != null) {
                                prices = new HashMap<>();
                                prices.put("ADL", "0");
                                prices.put("CHD", "0");
                                prices.put("INF", "0");
                                prices.put("TOTAL", String.valueOf(result.getResult().getTotal()));
                            }
                            trackEvent("click");
                            // The tabs and the select button exist only after this point, so a
                            // failed fetch leaves them hidden until a retry succeeds.
                            initApplication();
                        } else {
                            ViewUtils.showError(errorLayout, errorIcon, errorMessageText, R.drawable.airplane_flight_tickets,
                                    result.getError().getMessage() != null ? result.getError().getMessage() : getString(R.string.false_service));
                        }
                    }

                    @Override
                    public void onFailure(h.b_2<ProposalResponse> call, Throwable e, String failureMessage) {
                        ViewUtils.showError(errorLayout, errorIcon, errorMessageText, R.drawable.airplane_flight_tickets, failureMessage);
                        ViewUtils.showLoading(loadingLayout, false);
                    }
                });
    }

    /**
     * Sends product events only for passenger types whose count is not zero; the counts are
     * strings parsed on each call.
     */
    private void trackEvent(String stepName) {
        if (Integer.valueOf(SearchSession.getSearchRequest().getAdult()) != 0)
            trackPaxEvent(PaxType.Adult, stepName);
        if (Integer.valueOf(SearchSession.getSearchRequest().getChild()) != 0)
            trackPaxEvent(PaxType.Child, stepName);
        if (Integer.valueOf(SearchSession.getSearchRequest().getInfant()) != 0)
            trackPaxEvent(PaxType.Infant, stepName);
    }

    /**
     * One event for the leaving flight group and, on a two-way search, a second for the returning
     * group; 2 adults and 1 infant on a two-way search give four events.
     */
    private void trackPaxEvent(PaxType paxType, String step) {
        AnalyticsHelper.trackProductAction(AnalyticsHelper.createProduct(SearchSession.getSelectedFlight().getLeavingFlightGroup(), paxType, ""),
                new com.google.android.gms.analytics.a.b_2(step).b("InternationalFlight")
                        .a(FunnelStep.SelectProduct.getValue())
                , "InternationalFlightDetail");
        if (SearchSession.getSearchRequest().isTwoWays()) {
            AnalyticsHelper.trackProductAction(AnalyticsHelper.createProduct(SearchSession.getSelectedFlight().getReturningFlightGroup(), paxType, ""),
                    new com.google.android.gms.analytics.a.b_2(step).b("InternationalFlight")
                            .a(FunnelStep.SelectProduct.getValue())
                    , "InternationalFlightDetail");
        }
    }

    @Override
    public void onClick(View view) {
        // error_layout retries the proposal fetch, select_ticket goes to passenger entry, and
        // touch_back closes the screen.
        switch (view.getId()) {
            case R.id.error_layout:
                ViewUtils.hideError(errorLayout);
                bindOneWayStepperViews();
                break;
            case R.id.select_ticket:
                // A logged-in user with an unready account sees the account prompt; a user who is
                // not logged in goes to login for a result, and onActivityResult continues from
                // there.
                if (FileUtils.isLoggedIn()) {
                    if (FileUtils.isAccountReady(true))
                        setupWindow();
                    else
                        FileUtils.showAccountPrompt(this);
                } else {
                    startActivityForResult(new Intent(InternationalFlightInfoActivity.this, AuthenticatorActivity.class), RequestCode.Login.getValue());
                }
                break;
            case R.id.touch_back:
                finish();
                break;
        }
    }

    /**
     * Logs the add-to-cart events, sends the checkout product events and opens
     * InternationalAddPassengerActivity; logging failures are caught so navigation still happens.
     */
    public void setupWindow() {
        try {
            AnalyticsHelper.logEvent("add_to_cart", AnalyticsHelper.getAddToCartBundle());
            AnalyticsHelper.logEvent("add_to_cart_international_flight", AnalyticsHelper.getAddToCartBundle());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        trackEvent("checkout");
        startActivity(new Intent(InternationalFlightInfoActivity.this, InternationalAddPassengerActivity.class));
    }

    /**
     * Builds the four tab pages in adapter order: 0 flight info, 1 ticket rules, 2 regulations, 3
     * price details.
     */
    private void initApplication() {
        HotelTabAdapter vp = new HotelTabAdapter(getSupportFragmentManager());
        ticketRulesFragment = new TicketRulesFragment();
        // The two rules fragments are kept in fields so the page listener below can cast them and
        // call loadContent.
        regulationsFragment = new RegulationsFragment();
        vp.addFragment(new FlightInfoFragment(), "اطلاعات بلیط");
        vp.addFragment(ticketRulesFragment, "قوانین بلیط");
        vp.addFragment(regulationsFragment, "قوانین و مقررات");
        vp.addFragment(new PriceDetailFragment(), "جزئیات قیمت");

        viewPager.setAdapter(vp);
        // getTabAt returns tabs only after setupWithViewPager has created them from the adapter,
        // so this call must come before the custom views are set.
        tabLayout.setupWithViewPager(viewPager);

        View price = getLayoutInflater().inflate(R.layout.tab_international, null);
        TextView tvlabelPrice = price.findViewById(R.id.txt);
        tvlabelPrice.setText("جزئیات قیمت");
        View pursuance = getLayoutInflater().inflate(R.layout.tab_international, null);
        TextView tvlabelPursuance = pursuance.findViewById(R.id.txt);
        tvlabelPursuance.setText("قوانین و مقررات");
        View point = getLayoutInflater().inflate(R.layout.tab_international, null);
        TextView tvlabelPoint = point.findViewById(R.id.txt);
        tvlabelPoint.setText("قوانین بلیط");
        View flightData = getLayoutInflater().inflate(R.layout.tab_international, null);
        TextView tvlabelflightdata = flightData.findViewById(R.id.txt);
        tvlabelflightdata.setText("اطلاعات بلیط");
        // Indexes must match the adapter order above; a label put on the wrong index would
        // mismatch the page it opens.
        tabLayout.getTabAt(3).setCustomView(price);
        tabLayout.getTabAt(2).setCustomView(pursuance);
        tabLayout.getTabAt(1).setCustomView(point);
        tabLayout.getTabAt(0).setCustomView(flightData);

        // A limit of 4 keeps all four pages alive, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Rule content is loaded only when its page is selected: position 1 loads ticket
                // rules and position 2 loads regulations; pages 0 and 3 do nothing here.
                if (position == 1) {
                    ((TicketRulesFragment) ticketRulesFragment).loadContent();
                } else if (position == 2) {
                    ((RegulationsFragment) regulationsFragment).loadContent();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The select button and its shadow appear only once the tabs are built.
        selectLayout.setVisibility(View.VISIBLE);
        shadowView.setVisibility(View.VISIBLE);
    }

    /**
     * Expects "year/month/day" and passes the month minus one, so a month part of 07 becomes 6.
     */
    private String formatDate(String date) {
        calendar.set(Integer.valueOf(date.split("/")[0]), Integer.valueOf(date.split("/")[1]) - 1, Integer.valueOf(date.split("/")[2]));
        // Date.toString always starts with a three-letter English weekday, and the first three
        // characters are passed to translateDayName.
        return ViewUtils.translateDayName(calendar.getTime().toString().substring(0, 3));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login continues to passenger entry; a cancelled login leaves the user
        // on this screen.
        if (requestCode == RequestCode.Login.getValue() && resultCode == RESULT_OK) {
            setupWindow();
        }
    }
}
