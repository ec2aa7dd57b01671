/*
 * Shows the details of one international flight proposal and lets a logged-in user go on to
 * passenger entry. onCreate reads the search request and the proposal from the launching intent,
 * fills the header with cities, dates and passenger count, then calls loadProposal. loadProposal
 * fetches the full proposal by id and, on success, builds a four-tab pager whose fragments all
 * share one argument bundle. The select button checks login in two stages before openAddPassenger
 * runs. A login result arriving in onActivityResult reaches the same method. Tapping the error
 * layout retries the fetch, and back cancels any pending request.
 */
package com.dalrorix.app.internationalflight.view.activity.internationalflightinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dalrorix.app.global.activity.base.BaseActivity;
import com.dalrorix.app.global.repository.enums.BusinessType;
import com.dalrorix.app.global.repository.enums.RequestCode;
import com.dalrorix.app.helper.retrofit.response.internationalflight.proposal.detail.InternationalFlightProposalResponse;
import com.dalrorix.app.internationalflight.repository.model.Proposal;
import com.dalrorix.app.internationalflight.repository.model.ProposalViewObject;
import com.dalrorix.app.internationalflight.repository.model.SearchInternationalFlightRequest;
import com.dalrorix.app.internationalflight.view.activity.internationaladdpassenger.InternationalAddPassengerActivity;
import com.dalrorix.app.otp.view.bottomsheet.otploginbottomsheet.OtpLoginBottomSheet;
import com.dalrorix.app.shapeshifter.domain.model.ShapeShifterMessageItemModel;

import a0.BundleUtils;
import c3.DrawableUtils;
import dr.ApiCallback;
import dr.ApiProvider;
import er.InternationalFlightService;
import f90.BundleKeys;
import f90.DigitUtils;
import f90.FileUtils;
import f90.LoginFlowHelper;
import f90.PriceFormatter;
import fw.RulesFragment;
import g90.PersianCalendar;
import gw.TicketRuleFragment;
import ew.FlightDetailFragment;
import ir.jalvetix.R;
import o70.AnalyticsTracker;
import s70.BusScreenTracker;
import s70.FlightAttributesMapper;
import sw.TabPagerAdapter;
import t70.AnalyticsProvider;
import tv.LoginListener;
import tv.PageChangeListener;
import uk0.Call;
import uk0.Response;
import vn.LogUtils;
import vv.PromotionListener;
import vv.TicketDetailFragment;

import java.util.HashMap;
import java.util.List;

public class InternationalFlightInfoActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_FLAG = 0;
    public RelativeLayout loadingLayout, errorLayout, selectLayout;
    public TextView fromView, toView, dateView, errorMessageView;
    public ImageView arrowIcon, errorIcon, backIcon;
    public TabLayout tabLayout;
    public Button selectTicketButton;
    public ViewPager infoViewPager;
    public PersianCalendar calendar;
    /**
     * Read from the intent in onCreate and dereferenced at once, so a launch without this extra
     * fails during onCreate.
     */
    public SearchInternationalFlightRequest searchRequest;
    /**
     * Starts as the proposal passed in the intent, which is used only for its id. A successful
     * load replaces it with a ProposalViewObject built from the response, and openAddPassenger
     * forwards whichever value is current.
     */
    public Proposal proposal;
    /**
     * Kept so onBackPressed can cancel the request. Each retry through loadProposal reassigns it.
     */
    public Call<InternationalFlightProposalResponse> proposalCall;
    public View shadowView;
    /**
     * Raw map rebuilt on every openAddPassenger call. It is sent both to analytics and to the next
     * screen.
     */
    public HashMap flightAttributes;
    /**
     * Both rule fragments are recreated on every successful load, so these fields refer to the
     * latest pager's instances.
     */
    public RulesFragment rulesFragment;
    public TicketRuleFragment ticketRuleFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_international_flight_info);
        // Static field shared beyond this screen. Each launch of this activity overwrites it with
        // a bundle derived from the current intent's extras.
        AnalyticsTracker.sessionBundle = BundleUtils.getLogBundle(getIntent().getExtras());
        tabLayout = findViewById(R.id.hotel_detail_tab);
        infoViewPager = findViewById(R.id.info_vp);
        selectTicketButton = findViewById(R.id.select_ticket);
        fromView = findViewById(R.id.from);
        toView = findViewById(R.id.to);
        dateView = findViewById(R.id.date);
        backIcon = findViewById(R.id.touch_back);
        errorMessageView = findViewById(R.id.error_message);
        errorIcon = findViewById(R.id.error_icon);
        errorLayout = findViewById(R.id.error_layout);
        loadingLayout = findViewById(R.id.loading_layout);
        arrowIcon = findViewById(R.id.ic_arrow);
        selectLayout = findViewById(R.id.select_layout);
        shadowView = findViewById(R.id.btn_shadow);

        proposal = getIntent().getParcelableExtra(BundleKeys.C);
        searchRequest = getIntent().getParcelableExtra(BundleKeys.B);
        // When the formatted city name comes back empty, the raw city name from the city model is
        // shown instead.
        String getFrom = PriceFormatter.cityName(searchRequest.getOriginCityModel());
        String getTo = PriceFormatter.cityName(searchRequest.getDestinationCityModel());
        fromView.setText(getFrom.isEmpty() ? searchRequest.getOriginCityModel().getCity().getName() : getFrom);
        toView.setText(getTo.isEmpty() ? searchRequest.getDestinationCityModel().getCity().getName() : getTo);
        calendar = new PersianCalendar();
        // The date line is set to a fixed 11sp because it can hold two dates plus the passenger
        // count.
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        if (searchRequest.isTwoWays()) {
            arrowIcon.setImageResource(R.drawable.ic_arrow_two_ways);
            String departureDate = PriceFormatter.formatDate(searchRequest.getDepartureDate());
            String returnDate = PriceFormatter.formatDate(searchRequest.getReturnDate());
            // Splitting assumes formatDate returns a slash-separated date. Index 1 is used as the
            // month and index 2 as the day, matching the order getDayName reads.
            String[] departureDateSplit = departureDate.split("/");
            String[] returnDateSplit = returnDate.split("/");
            String departureDay = departureDateSplit[2];
            String returnDay = returnDateSplit[2];
            // The zero is built with convertDigits so it matches the digit form of the formatted
            // day.
            String defaultDay = DigitUtils.convertDigits("0");
            // Strips a leading zero only in the round-trip branch. For example, day "09" becomes
            // "9", while "10" is left alone because it does not start with the zero.
            departureDay = (departureDay.startsWith(defaultDay)) ? departureDay.replace(defaultDay, "") : departureDay;
            returnDay = (returnDay.startsWith(defaultDay)) ? returnDay.replace(defaultDay, "") : returnDay;
            // Builds "weekday day month - weekday day month, N" plus the passenger label. N is
            // adult + child + infant, each parsed with Integer.valueOf, so 2, 1 and 0 show as 3.
            // Any non-numeric count throws here.
            dateView.setText(getDayName(PriceFormatter.formatDate(searchRequest.getDepartureDate())) + "  " + DigitUtils.convertDigits(departureDay + " " + PriceFormatter.getMonthName(this, departureDateSplit[1]))
                    + "  -  " + getDayName(PriceFormatter.formatDate(searchRequest.getReturnDate())) + "  " + DigitUtils.convertDigits((returnDay + " " + PriceFormatter.getMonthName(this, returnDateSplit[1]))) + "،" + " " + DigitUtils.convertDigits(String.valueOf(Integer.valueOf(searchRequest.getAdult()) + Integer.valueOf(searchRequest.getChild()) + Integer.valueOf(searchRequest.getInfant()))) + " " + "مسافر");
        } else {
            String departureDate = PriceFormatter.formatDate(searchRequest.getDepartureDate());
            String[] departureDateSplit = departureDate.split("/");
            String departureDay = departureDateSplit[2];
            // Same layout with only the departure date. This branch keeps a leading zero on the
            // day.
            dateView.setText(getDayName(PriceFormatter.formatDate(searchRequest.getDepartureDate())) + "  " + DigitUtils.convertDigits(departureDay + " " + PriceFormatter.getMonthName(this, departureDateSplit[1])) + "،" + " " + DigitUtils.convertDigits(String.valueOf(Integer.valueOf(searchRequest.getAdult()) + Integer.valueOf(searchRequest.getChild()) + Integer.valueOf(searchRequest.getInfant()))) + " " + "مسافر");
        }
        selectTicketButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        // The fetch starts before the analytics calls. It shows the loading layout until a
        // callback hides it.
        loadProposal();
        LogUtils.log("internationalFlightDetail");
        AnalyticsTracker.logEvent(AnalyticsProvider.FIREBASE, BusinessType.InternationalFlight, "view_item", null);
        // status bar: transparent with light icons on API 23+, primary color below
        Window window = getWindow();
        View rootView = getWindow().getDecorView().getRootView();
        // API 23 and above gets the flag-based, transparent status bar. Older versions only get
        // the primary color.
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = window != null ? window.getDecorView() : null;
            if (decorView != null) {
                decorView.setSystemUiVisibility(1280);
            }
            if (rootView != null) {
                rootView.setSystemUiVisibility(8192);
            }
            if (window != null) {
                // A color int of 0 is fully transparent ARGB, so the layout behind the status bar
                // shows through.
                window.setStatusBarColor(0);
            }
        } else if (window != null) {
            Context context = window.getContext();
            window.setStatusBarColor(DrawableUtils.getColor(context, R.color.primary));
        }
    }


    /**
     * Expects a slash-separated date with the year at index 0, the month at 1 and the day at 2.
     * The month is reduced by one before being passed to set. The shared calendar field is
     * overwritten on each call, so it keeps only the last date asked for.
     */
    public final String getDayName(String departureDate) {
        calendar.set(Integer.valueOf(departureDate.split("/")[0]),
                Integer.valueOf(departureDate.split("/")[1]) - 1,
                Integer.valueOf(departureDate.split("/")[2]));
        // Only the first three characters of the time's string form reach toWeekdayName, which
        // turns them into the displayed weekday name.
        return PriceFormatter.toWeekdayName(calendar.getTime().toString().substring(0, 3));
    }

    /**
     * Each call shows the loading layout, builds a fresh callback and sends a new request for the
     * current proposal's id. Both the first load and retries from the error layout go through
     * here.
     */
    public final void loadProposal() {
        PriceFormatter.setLayoutVisible(loadingLayout, true);
        ApiCallback<InternationalFlightProposalResponse> PROPOSAL_CALLBACK = new ApiCallback<InternationalFlightProposalResponse>() {
            @Override
            public void onResponse(Call<InternationalFlightProposalResponse> call, Response<InternationalFlightProposalResponse> response, String t) {
                // A missing body is reported with the callback's message string. A body reporting
                // failure uses its own error message instead.
                InternationalFlightProposalResponse model = response.body;
                PriceFormatter.setLayoutVisible(loadingLayout, false);
                if (model == null) {
                    PriceFormatter.showError(errorLayout,
                            errorIcon,
                            errorMessageView,
                            R.drawable.vector_airplane_flight_tickets,
                            t);
                } else if (model.isSuccess()) {
                    // From here on the screen, the tabs and the next activity all use the server's
                    // full proposal instead of the one passed in.
                    proposal = new ProposalViewObject(model.getResult());
                    List<ShapeShifterMessageItemModel> promotionMessages = model.getResult().getPromotionMessages();
                    TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
                    // One bundle instance is given to all four fragments, so they receive the same
                    // search request and proposal.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(BundleKeys.B, searchRequest);
                    bundle.putParcelable(BundleKeys.C, proposal);
                    ticketRuleFragment = new TicketRuleFragment();
                    rulesFragment = new RulesFragment();
                    FlightDetailFragment flightDetailFragment = new FlightDetailFragment();
                    TicketDetailFragment ticketDetailFragment = new TicketDetailFragment();
                    ticketRuleFragment.setArguments(bundle);
                    rulesFragment.setArguments(bundle);
                    ticketDetailFragment.setArguments(bundle);
                    flightDetailFragment.setArguments(bundle);
                    adapter.addFragment(flightDetailFragment, getString(R.string.peice_detail_int_flight));
                    adapter.addFragment(rulesFragment, getString(R.string.rules));
                    adapter.addFragment(ticketRuleFragment, getString(R.string.ticket_rule));
                    adapter.addFragment(ticketDetailFragment, getString(R.string.ticket_detail));
                    infoViewPager.setAdapter(adapter);
                    tabLayout.setupWithViewPager(infoViewPager);
                    // A limit of 4 is at least the page count minus one, so ViewPager keeps all
                    // four tabs alive instead of recreating them on swipe.
                    infoViewPager.setOffscreenPageLimit(4);
                    // Opens on the last tab added, the ticket detail page (index 3 of 4).
                    infoViewPager.setCurrentItem(adapter.getCount() - 1);
                    infoViewPager.addOnPageChangeListener(new PageChangeListener(InternationalFlightInfoActivity.this));
                    // The select area and its shadow are made visible only on this success path.
                    selectLayout.setVisibility(View.VISIBLE);
                    shadowView.setVisibility(View.VISIBLE);
                    if (promotionMessages != null) {
                        ticketDetailFragment.promotionView.setVisibility(View.VISIBLE);
                        ticketDetailFragment.promotionView.setMessages(promotionMessages, new PromotionListener(ticketDetailFragment));
                    } else {
                        ticketDetailFragment.promotionView.setVisibility(View.GONE);
                    }
                } else {
                    PriceFormatter.showError(errorLayout,
                            errorIcon,
                            errorMessageView,
                            R.drawable.vector_airplane_flight_tickets,
                            (model.getError().getMessage() != null) ? model.getError().getMessage() : getString(R.string.false_service));
                }
            }

            @Override
            public void onFailure(Call<InternationalFlightProposalResponse> call, Throwable t, String errorMessage) {
                // Network or parse failures show the message supplied by the callback and then
                // hide the loading layout.
                PriceFormatter.showError(errorLayout,
                        errorIcon,
                        errorMessageView,
                        R.drawable.vector_airplane_flight_tickets,
                        errorMessage);
                PriceFormatter.setLayoutVisible(loadingLayout, false);
            }
        };
        // On a retry after success, the id comes from the ProposalViewObject built from the
        // earlier response.
        proposalCall = ApiProvider.getInstance()
                .create(InternationalFlightService.class)
                .getProposal(proposal.getProposalId());
        // Asynchronous, so onCreate returns before either callback runs.
        proposalCall.enqueue(PROPOSAL_CALLBACK);
    }

    public final void openAddPassenger() {
        // The attributes are derived from the current proposal and search request, then sent to
        // analytics and passed on as an extra.
        flightAttributes = FlightAttributesMapper.mapAttributes(proposal, searchRequest.isTwoWays(), searchRequest);
        AnalyticsTracker.logEvent(AnalyticsProvider.WEB_ENGAGE, BusinessType.InternationalFlight, "Added To Cart - International Flights", flightAttributes);
        AnalyticsTracker.logEvent(AnalyticsProvider.FIREBASE, BusinessType.InternationalFlight, "add_to_cart", null);
        AnalyticsTracker.logEvent(AnalyticsProvider.FIREBASE, BusinessType.InternationalFlight, "add_to_cart_international_flight", null);
        Intent intent = new Intent(this, InternationalAddPassengerActivity.class);
        // Origin and destination domain codes travel as separate extras alongside the full search
        // request and proposal.
        intent.putExtra(BundleKeys.E, searchRequest.getOriginCityModel().getDomainCode());
        intent.putExtra(BundleKeys.F, searchRequest.getDestinationCityModel().getDomainCode());
        intent.putExtra("isTwoWay", searchRequest.isTwoWays());
        intent.putExtra(BundleKeys.B, searchRequest);
        intent.putExtra(BundleKeys.C, proposal);
        intent.putExtra("flightMappedSelectedAttr", flightAttributes);
        // Tracking extras from this activity's own intent are carried forward to the passenger
        // screen.
        intent.putExtras(BundleUtils.getTrackingExtras(getIntent().getExtras()));
        startActivity(intent);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Cancels any pending proposal request so its callbacks do not update views of a closing
        // screen.
        if (proposalCall != null)
            proposalCall.cancel();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_ticket:
                // First check uses false. When it fails, the OTP sheet is shown and a login flow
                // is started with a LoginListener, and the method returns without opening
                // passenger entry.
                if (!FileUtils.isLoggedIn(false)) {
                    OtpLoginBottomSheet otpLoginBottomSheet = new OtpLoginBottomSheet();
                    Bundle bundle = new Bundle();
                    bundle.putString("complete-profile", "false");
                    otpLoginBottomSheet.setArguments(bundle);
                    otpLoginBottomSheet.show(getSupportFragmentManager(), otpLoginBottomSheet.getTag());
                    new LoginFlowHelper(this, false).start(new LoginListener(this));
                    return;
                }
                // Second check uses true. Failing it calls requestProfileCompletion instead of
                // continuing, so passenger entry opens only when both checks pass.
                if (!FileUtils.isLoggedIn(true)) {
                    FileUtils.requestProfileCompletion(this);
                    return;
                }
                openAddPassenger();
                break;
            case R.id.touch_back:
                onBackPressed();
                break;
            case R.id.error_layout:
                // The error view is hidden before the retry, so loadProposal starts with only the
                // loading layout showing.
                PriceFormatter.hideView(errorLayout);
                loadProposal();
                break;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Runs on every start, including returns from the passenger screen, so each visit is
        // tracked.
        BusScreenTracker.trackScreen(BusScreenTracker.ScreenName.INTERNATIONAL_FLIGHT_DETAIL);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for the login request code continues to passenger entry. All
        // results are still passed to super afterwards.
        if (requestCode == RequestCode.Login.getValue() && resultCode == RESULT_OK) {
            openAddPassenger();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
