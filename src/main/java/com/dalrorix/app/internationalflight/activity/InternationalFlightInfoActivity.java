/*
 * Shows the details of one international flight proposal and lets the user go on to passenger
 * entry. onCreate binds the views, reads the proposal and search request from the launching
 * intent, writes the route, date and passenger header, then fetches the full proposal by its id.
 * On success, the proposal field is replaced by a ProposalViewObject, and four tabs are built that
 * share one argument bundle. The select button goes through login and profile checks before
 * tracking add-to-cart and opening InternationalAddPassengerActivity. readIntentData must run
 * before loadProposal, because the request uses the proposal id, and trackAddToCart must run
 * before the passenger intent is built, because it fills flightAttributes.
 */
package com.dalrorix.app.internationalflight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dalrorix.app.global.activity.BaseActivity;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.global.enums.RequestCode;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.response.internationalflight.proposal.detail.InternationalFlightProposalResponse;
import com.dalrorix.app.helper.retrofit.service.FlightDetailService;
import com.dalrorix.app.internationalflight.fragment.PriceDetailFragment;
import com.dalrorix.app.internationalflight.fragment.RulesFragment;
import com.dalrorix.app.internationalflight.fragment.TicketDetailFragment;
import com.dalrorix.app.internationalflight.fragment.TicketRuleFragment;
import com.dalrorix.app.internationalflight.model.Proposal;
import com.dalrorix.app.internationalflight.model.ProposalViewObject;
import com.dalrorix.app.internationalflight.model.SearchInternationalFlightRequest;
import com.dalrorix.app.internationalhotel.adapter.HotelPagerAdapter;
import com.dalrorix.app.events.Analytics;
import com.dalrorix.app.events.AnalyticsEvent;
import com.dalrorix.app.otp.bottomsheet.OtpBottomSheetBase;
import com.dalrorix.app.homepage.landingpage.presenter.LoginFlowHelper;
import com.dalrorix.app.otp.bottomsheet.OtpLoginBottomSheet;
import com.dalrorix.app.analytics.AnalyticsTracker;
import com.dalrorix.app.tracking.event.CartTrackingHelper;
import com.dalrorix.app.analytics.tracking.ScreenTracker;
import com.dalrorix.app.tracking.core.TrackingProvider.AnalyticsProvider;
import com.dalrorix.app.common.WindowUtils;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.CalendarHelper;
import com.dalrorix.app.utils.NetworkUtils;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

import java.io.Serializable;
import java.util.Map;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Response;

public class InternationalFlightInfoActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Fragment ticketRuleFragment, rulesFragment;
    private Button selectTicketButton;
    private TextView fromText, toText, dateText;
    /**
     * Null until trackAddToCart runs. After that it holds the tracked cart attributes, which are
     * forwarded to the passenger screen as a Serializable extra.
     */
    private Map<String, Object> flightAttributes;
    private ImageView touchBackIcon, errorIcon, arrowIcon;
    private TextView errorMessage;
    /**
     * Kept so onBackPressed can cancel a request still in flight. Each retry through loadProposal
     * replaces it with a new call.
     */
    private Call<InternationalFlightProposalResponse> proposalCall;
    /**
     * Starts as the intent extra and is replaced by a ProposalViewObject once the detail request
     * succeeds. The tabs and the passenger screen both get whichever value it holds at that
     * moment.
     */
    private Proposal proposal;
    private RelativeLayout errorLayout, loadingLayout, selectLayout;
    /**
     * Created in readIntentData before formatDate is first called, then reused for every later
     * weekday lookup.
     */
    private CalendarHelper calendar;
    private SearchInternationalFlightRequest searchRequest;
    private View shadowView;


    @Override
    protected void onStart() {
        super.onStart();
        ScreenTracker.trackScreen(ScreenTracker.Screen.INTERNATIONAL_FLIGHT_DETAIL);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_international_flight_info);
        // The order matters: views must be bound before readIntentData writes the header, and the
        // intent data must be read before loadProposal reads proposal.getProposalId().
        initViews();
        readIntentData();
        bindListeners();
        loadProposal();
        Analytics.track(AnalyticsEvent.INTERNATIONAL_FLIGHT_DETAIL);
        AnalyticsTracker.INSTANCE.logEvent(AnalyticsProvider.FIREBASE, BusinessType.InternationalFlight, "view_item", null);
        WindowUtils.setupWindow(getWindow(), getWindow().getDecorView().getRootView());
    }

    private void bindListeners() {
        selectTicketButton.setOnClickListener(this);
        touchBackIcon.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
    }

    private void initViews() {
        tabLayout = findViewById(R.id.hotel_detail_tab);
        viewPager = findViewById(R.id.info_vp);
        selectTicketButton = findViewById(R.id.select_ticket);
        fromText = findViewById(R.id.from);
        toText = findViewById(R.id.to);
        dateText = findViewById(R.id.date);
        touchBackIcon = findViewById(R.id.touch_back);
        errorMessage = findViewById(R.id.error_message);
        errorIcon = findViewById(R.id.error_icon);
        errorLayout = findViewById(R.id.error_layout);
        loadingLayout = findViewById(R.id.loading_layout);
        arrowIcon = findViewById(R.id.ic_arrow);
        selectLayout = findViewById(R.id.select_layout);
        shadowView = findViewById(R.id.btn_shadow);
    }

    private void readIntentData() {
        // This extra must be present, because loadProposal dereferences it without a null check.
        proposal = getIntent().getParcelableExtra(AppConstants.PROPOSAL);

        searchRequest = getIntent().getParcelableExtra(AppConstants.SEARCH_REQUEST);

        // When getCityName returns an empty string, the two lines below fall back to the raw city
        // name from the city model.
        String from = ViewUtils.getCityName(searchRequest.getOriginCityModel());
        String to = ViewUtils.getCityName(searchRequest.getDestinationCityModel());

        fromText.setText(from.isEmpty() ? searchRequest.getOriginCityModel().getCity().getName() : from);
        toText.setText(to.isEmpty() ? searchRequest.getDestinationCityModel().getCity().getName() : to);


        calendar = new CalendarHelper();

        dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
        if (searchRequest.isTwoWays()) {
            arrowIcon.setImageResource(R.drawable.ic_two_way);
            // convertDate gives a slash-separated year/month/day string, so index 1 is the month
            // and index 2 is the day. The day is checked against the localized form of "0", so the
            // test matches the digits used in that string.
            String[] departDate = ViewUtils.convertDate(searchRequest.getDepartureDate()).split("/");
            String[] returnDate = ViewUtils.convertDate(searchRequest.getReturnDate()).split("/");

            String departureDay = departDate[2];
            String returnDay = returnDate[2];

            // Drop the leading zero of the day
            if (departureDay.startsWith(NumberUtils.localizeDigits("0")))
                departureDay = departureDay.replace(NumberUtils.localizeDigits("0"), "");

            if (returnDay.startsWith(NumberUtils.localizeDigits("0")))
                returnDay = returnDay.replace(NumberUtils.localizeDigits("0"), "");

            // Builds, for each leg, the weekday, the day and the month name, joined by " - ". Then
            // comes a comma and the total passenger count: adult + child + infant, each parsed
            // with Integer.valueOf. For example, 2 adults, 1 child and 0 infants give 3. A
            // non-numeric count makes Integer.valueOf throw.
            dateText.setText(formatDate(ViewUtils.convertDate(searchRequest.getDepartureDate())) + "  " + NumberUtils.localizeDigits(departureDay + " " + ViewUtils.getMonthName(this, (departDate[1])))
                    + "  -  " + formatDate(ViewUtils.convertDate(searchRequest.getReturnDate())) + "  " + NumberUtils.localizeDigits(returnDay + " " + ViewUtils.getMonthName(this, (returnDate[1])))
                    + "، "
                    +
                    NumberUtils.localizeDigits(String.valueOf(Integer.valueOf(searchRequest.getAdult()) + Integer.valueOf(searchRequest.getChild()) + Integer.valueOf(searchRequest.getInfant())))
                    + " مسافر");

        } else {
            // The one-way text drops the day's leading zero, as the round-trip text does.
            String[] departDate = ViewUtils.convertDate(searchRequest.getDepartureDate()).split("/");
            String departureDay = departDate[2];
            if (departureDay.startsWith(NumberUtils.localizeDigits("0")))
                departureDay = departureDay.replace(NumberUtils.localizeDigits("0"), "");

            dateText.setText(formatDate(ViewUtils.convertDate(searchRequest.getDepartureDate())) + "  " + NumberUtils.localizeDigits(departureDay + " " + ViewUtils.getMonthName(this, (departDate[1])))
                    + "، "
                    +
                    NumberUtils.localizeDigits(String.valueOf(Integer.valueOf(searchRequest.getAdult()) + Integer.valueOf(searchRequest.getChild()) + Integer.valueOf(searchRequest.getInfant())))
                    + " مسافر");
        }
    }


    private void loadProposal() {
        ViewUtils.setLoadingVisible(loadingLayout, true);
        // On any server response the loading view is hidden first. A null body shows the
        // callback's message, a successful body builds the tabs, and an unsuccessful body shows
        // the server's error message, or false_service when that message is null.
        ApiCallback<InternationalFlightProposalResponse> callback = new ApiCallback<InternationalFlightProposalResponse>() {
            @Override
            public void onResponse(final Call<InternationalFlightProposalResponse> call, final Response<InternationalFlightProposalResponse> response, String
                    message) {
                InternationalFlightProposalResponse proposalResponse = response.body();
                ViewUtils.setLoadingVisible(loadingLayout, false);

                if (proposalResponse == null)
                    showError(message);
                else if (proposalResponse.isSuccess()) showProposal(proposalResponse);
                else
                    showFailure(proposalResponse.getError().getMessage() != null ? proposalResponse.getError().getMessage() : getString(R.string.false_service));
            }

            @Override
            public void onFailure(Call<InternationalFlightProposalResponse> call, Throwable t, String message) {
                // Network failures go through showConnectionError, which also hides the loading
                // view, because onResponse never runs on this path.
                showConnectionError(message);
            }
        };

        // The call is stored in the field before enqueueing so a back press can cancel it.
        proposalCall = RetrofitClient.getInstance()
                .create(FlightDetailService.class).getProposal(proposal.getProposalId());

        proposalCall.enqueue(callback);
    }

    private void showError(String message) {
        ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.airplane_flight_tickets, message);

    }

    private void showProposal(InternationalFlightProposalResponse proposalResponse) {
        // Replaces the intent proposal with one built from the server result. This must happen
        // before setupViewPager, which puts this object into the fragments' bundle.
        proposal = new ProposalViewObject(proposalResponse.getResult());
        setupViewPager();
    }

    private void showFailure(String message) {
        ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.airplane_flight_tickets, message);
    }

    private void showConnectionError(String message) {
        ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.airplane_flight_tickets, message);
        ViewUtils.setLoadingVisible(loadingLayout, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touch_back:
                onBackPressed();
                break;
            case R.id.select_ticket:

                // For a guest, the OTP sheet is shown and LoginFlowHelper waits for sign-in. When
                // it reports success, the same click is replayed, so the profile check below still
                // runs before proceeding.
                if (!NetworkUtils.isLoggedIn()) {
                    OtpBottomSheetBase mBottomSheet = new OtpLoginBottomSheet();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("complete-profile", "false");
                    mBottomSheet.setArguments(mBundle);
                    mBottomSheet.show(getSupportFragmentManager(), mBottomSheet.getTag());
                    // Once the sheet has signed the guest in, the continue goes on.
                    new LoginFlowHelper(this, false).start(isLoggedIn -> {
                        if (isLoggedIn) onClick(v);
                        return Unit.INSTANCE;
                    });
                } else if (!NetworkUtils.isProfileCompleted(true)) {
                    NetworkUtils.openCompleteProfile(this);
                } else {
                    initGlobalApplication();
                }

                break;
            // Tapping the error area hides it and repeats the whole request. This is the last
            // case, so falling through needs no break.
            case R.id.error_layout:
                ViewUtils.hideError(errorLayout);
                loadProposal();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Any pending proposal request is cancelled so its callback does not update views of a
        // screen that is closing.
        cancelProposalCall();
        finish();
    }

    private void cancelProposalCall() {
        if (proposalCall != null)
            proposalCall.cancel();
    }


    /**
     * Also called from onActivityResult when the login screen returns RESULT_OK.
     */
    public void initGlobalApplication() {
        // Must run first, because it sets flightAttributes, which is put into the intent below.
        trackAddToCart();
        AnalyticsTracker.INSTANCE.logEvent(AnalyticsProvider.FIREBASE, BusinessType.InternationalFlight, "add_to_cart", null);
        AnalyticsTracker.INSTANCE.logEvent(AnalyticsProvider.FIREBASE, BusinessType.InternationalFlight, "add_to_cart_international_flight", null);

        Intent intent = new Intent(this, InternationalAddPassengerActivity.class);

        intent.putExtra(AppConstants.ORIGIN, searchRequest.getOriginCityModel().getCode());
        intent.putExtra(AppConstants.DESTINATION, searchRequest.getDestinationCityModel().getCode());

        intent.putExtra("isTwoWay", searchRequest.isTwoWays());
        intent.putExtra(AppConstants.SEARCH_REQUEST, searchRequest);
        intent.putExtra(AppConstants.PROPOSAL, proposal);
        // The cast requires the map returned by CartTrackingHelper to be Serializable at runtime;
        // otherwise it throws ClassCastException.
        intent.putExtra("flightMappedSelectedAttr", (Serializable) flightAttributes);
        startActivity(intent);

    }

    private void trackAddToCart() {
        flightAttributes = CartTrackingHelper.buildSelectedParams(null, proposal, searchRequest.isTwoWays(), searchRequest);
        AnalyticsTracker.INSTANCE.logEvent(AnalyticsProvider.WEB_ENGAGE, BusinessType.InternationalFlight, "Added To Cart - International Flights",
                flightAttributes);
    }


    private void setupViewPager() {
        // A single Bundle instance is given to all four fragments, so they all read the same
        // search request and proposal.
        HotelPagerAdapter adapter = new HotelPagerAdapter(getSupportFragmentManager());
        Bundle bundle = new Bundle();

        bundle.putParcelable(AppConstants.SEARCH_REQUEST, searchRequest);
        bundle.putParcelable(AppConstants.PROPOSAL, proposal);

        ticketRuleFragment = new TicketRuleFragment();
        rulesFragment = new RulesFragment();

        PriceDetailFragment priceDetailFragment = new PriceDetailFragment();

        TicketDetailFragment ticketDetailFragment = new TicketDetailFragment();

        ticketRuleFragment.setArguments(bundle);
        rulesFragment.setArguments(bundle);
        ticketDetailFragment.setArguments(bundle);
        priceDetailFragment.setArguments(bundle);

        // The tab order fixes the page indices: price 0, rules 1, ticket rules 2, ticket detail 3.
        // onPageSelected depends on these numbers.
        adapter.addFragment(priceDetailFragment, getString(R.string.peice_detail_int_flight));
        adapter.addFragment(rulesFragment, getString(R.string.rules));
        adapter.addFragment(ticketRuleFragment, getString(R.string.ticket_rule));
        adapter.addFragment(ticketDetailFragment, getString(R.string.ticket_detail));

        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);

        // With four pages and a limit of 4, every page stays in memory once created.
        viewPager.setOffscreenPageLimit(4);

        // getCount() - 1 is 3, so the screen opens on the ticket detail tab. The listener is added
        // afterwards, so this initial selection triggers no refresh.
        viewPager.setCurrentItem(adapter.getCount() - 1);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {

                // The ticket rules page (index 2) and the rules page (index 1) refresh every time
                // they are selected. The casts rely on the field types assigned above.
                if (i == 2) {
                    ((TicketRuleFragment) ticketRuleFragment).refreshTicketRules();
                } else if (i == 1)
                    ((RulesFragment) rulesFragment).refreshRules();


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The select bar and its shadow appear only after a successful load, so the select button
        // cannot be used before the proposal exists.
        selectLayout.setVisibility(View.VISIBLE);
        shadowView.setVisibility(View.VISIBLE);
    }

    // Returns the localized weekday name of a y/m/d date
    private String formatDate(String dateInput) {

        // Parses year, month and day from the slash string and passes the month minus one. For
        // example, month part 5 becomes 4.
        calendar.set(Integer.valueOf(dateInput.split("/")[0]), Integer.valueOf(dateInput.split("/")[1]) - 1,
                Integer.valueOf(dateInput.split("/")[2]));
        // The first three characters are taken as the weekday abbreviation, which is how
        // java.util.Date.toString begins. getDayName then maps that abbreviation to the displayed
        // name.
        String inputDate = calendar.getTime().toString();
        return ViewUtils.getDayName(inputDate.substring(0, 3));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful login result goes straight to passenger entry. Every request code still
        // reaches super.
        if (requestCode == RequestCode.Login.getValue()) {
            if (resultCode == RESULT_OK) initGlobalApplication();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
