/*
 * Shows the details of the international flight proposal chosen in the search and leads the user
 * on to passenger entry. onCreate binds the views, fills the header from the search request held
 * in SearchSession, and then requests the proposal detail by its proposal id while the loading
 * layout covers the screen. A successful reply fires per-passenger analytics and builds the four
 * detail tabs. A failed reply shows the error layout, and tapping it retries the same request. The
 * select button checks login and profile state before setupWindow logs checkout analytics and
 * opens the passenger screen.
 */
package ir.jalvetix.internationalflight.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.analytics.AnalyticsTracker;
import ir.jalvetix.analytics.AnalyticsEvent;
import ir.jalvetix.global.activity.BaseActivity;
import ir.jalvetix.global.enums.FunnelStep;
import ir.jalvetix.global.enums.RequestCode;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.service.ProposalService;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.model.internationalflight.data.detail.FlightDetailResponse;
import ir.jalvetix.internationalflight.model.CityModel;
import ir.jalvetix.hotel.adapter.HotelTabPagerAdapter;
import ir.jalvetix.internationalflight.fragment.ConditionsFragment;
import ir.jalvetix.internationalflight.fragment.NoticeFragment;
import ir.jalvetix.internationalflight.fragment.PriceFragment;
import ir.jalvetix.internationalflight.fragment.RulesFragment;
import ir.jalvetix.internationalflight.enums.PaxType;
import ir.jalvetix.internationalflight.model.SearchInternationalFlightRequest;
import ir.jalvetix.useraccountmanager.AuthenticatorActivity;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.PersianCalendar;
import ir.jalvetix.utils.LoginUtils;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;

import java.util.HashMap;

/**
 * Detail screen for the selected international flight proposal. It reads the search request and
 * the selected proposal from SearchSession, so both must be set before this screen starts. Tabs
 * and the select button appear only after the detail request succeeds.
 */
public class InternationalFlightInfoActivity extends BaseActivity implements View.OnClickListener {


    /**
     * The tab strip is wired to viewPager only after a successful detail reply, in
     * clearCurrentActivity.
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Persian date parts of the search dates, split on "/" into year, month and day.
     */
    private String[] departureDate, returnDate;
    /**
     * dateAndorSeat holds the header line that joins the date or dates with the total passenger
     * count.
     */
    private TextView fromCity, toCity, dateAndorSeat, errorMessage;
    /**
     * formatDate reuses this for every weekday lookup; it is created in initApplication, so
     * formatDate must not run before that.
     */
    private PersianCalendar calendar;
    private Button selectBtn;
    private RelativeLayout selectLayout, loadingLayout, errorLayout;
    private ImageView backLayout, arrowImage, errorImage;
    private SearchInternationalFlightRequest flightRequest;

    private View btnShadow;

    /**
     * These are kept as fields so the page listener in clearCurrentActivity can call the price and
     * rules fragments when their pages are selected.
     */
    private Fragment fragment2, fragment3;

    /**
     * This is set only when a successful detail reply carries prices: the three passenger keys are
     * seeded with "0" and TOTAL with the reply total.
     */
    private HashMap<String, String> pCount;

    // Chooses the new passenger screen design; it is never set to true here
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_international_flight_info);
        // Views must be found first, because initApplication and bindOneWayIcons both use the
        // fields this fills.
        bindTwoWayIcons();
        // Resets the city model and selected code in SearchSession to null on every entry; the
        // search request is only read, not cleared.
        initApplication();
        bindOneWayIcons();
        // The detail request starts last, after the views it toggles exist and the header is
        // filled.
        updateStepper();

        GlobalApplication.sendScreenView("InternationalFlightDetail");

        AnalyticsTracker.trackEvent(AnalyticsEvent.INTERNATIONAL_FLIGHT_INFO);

        // A logging failure is caught and sent to Crashlytics, so analytics cannot stop the screen
        // from opening.
        try {
            AnalyticsHelper.logEvent("view_item", AnalyticsHelper.buildViewItemParams());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Routes the select button, the back icon and the error layout to onClick.
     */
    private void bindOneWayIcons() {
        selectBtn.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
    }

    private void bindTwoWayIcons() {
        tabLayout = (TabLayout) findViewById(R.id.hotel_detail_tab);
        viewPager = (ViewPager) findViewById(R.id.info_vp);
        selectBtn = (Button) findViewById(R.id.select_ticket);
        fromCity = (TextView) findViewById(R.id.from);
        toCity = (TextView) findViewById(R.id.to);
        dateAndorSeat = (TextView) findViewById(R.id.date);
        backLayout = (ImageView) findViewById(R.id.touch_back);
        errorMessage = (TextView) findViewById(R.id.error_message);
        errorImage = (ImageView) findViewById(R.id.error_icon);
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        arrowImage = (ImageView) findViewById(R.id.ic_arrow);
        selectLayout = (RelativeLayout) findViewById(R.id.select_layout);
        btnShadow = findViewById(R.id.btn_shadow);
    }

    private void initApplication() {
        flag = false;
        SearchSession.setCityModel((CityModel) null);
        SearchSession.setSelectedCode((String) null);
        flightRequest = SearchSession.getInternationalFlightSearch();
        // When ViewUtils.getCityName yields an empty string, the header falls back to the name on
        // the city model's city object.
        String fCity = ViewUtils.getCityName(SearchSession.getInternationalFlightSearch().getOriginCityModel());
        String tCity = ViewUtils.getCityName(SearchSession.getInternationalFlightSearch().getDestinationCityModel());
        fromCity.setText(fCity.isEmpty() ? flightRequest.getOriginCityModel().getCity().getName() : fCity);
        toCity.setText(tCity.isEmpty() ? flightRequest.getDestinationCityModel().getCity().getName() : tCity);
        calendar = new PersianCalendar();
        dateAndorSeat.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        if (flightRequest.isTwoWays()) {
            arrowImage.setImageResource(R.drawable.ic_two_way);
            // toPersianDate yields a y/m/d string; index 1 is the month used for the month name
            // and index 2 is the day.
            departureDate = ViewUtils.toPersianDate(flightRequest.getDepartureDate()).split("/");
            returnDate = ViewUtils.toPersianDate(flightRequest.getReturnDate()).split("/");
            String digit2 = departureDate[2];
            String digit3 = returnDate[2];
            // A day string that starts with the Persian-digit form of 0 has that digit removed
            // before display.
            if (digit2.startsWith(TextFormatter.toPersianDigits("0")))
                digit2 = digit2.replace(TextFormatter.toPersianDigits("0"), "");
            if (digit3.startsWith(TextFormatter.toPersianDigits("0")))
                digit3 = digit3.replace(TextFormatter.toPersianDigits("0"), "");

            // Each leg reads as weekday name, day and month name. The departure part ends in a
            // dash separator, and the last part ends in a Persian comma before the passenger
            // count.
            String departure = formatDate(ViewUtils.toPersianDate(flightRequest.getDepartureDate())) + "  " + TextFormatter.toPersianDigits(digit2 + " " + ViewUtils.getMonthName(this, departureDate[1])) + "  -  ";
            String arriving = formatDate(ViewUtils.toPersianDate(flightRequest.getReturnDate())) + "  " + TextFormatter.toPersianDigits(digit3 + " " + ViewUtils.getMonthName(this, returnDate[1])) + "، ";

            // Counts are stored as strings and must parse as integers. For example, adult 2, child
            // 1 and infant 0 give 3, shown in Persian digits.
            int PasCount = Integer.valueOf(flightRequest.getAdult()) + Integer.valueOf(flightRequest.getChild()) + Integer.valueOf(flightRequest.getInfant());

            String text = TextFormatter.toPersianDigits(String.valueOf(PasCount));

            dateAndorSeat.setText(departure + arriving + text + " مسافر");
        } else {
            departureDate = ViewUtils.toPersianDate(flightRequest.getDepartureDate()).split("/");
            String digit2 = departureDate[2];
            if (digit2.startsWith(TextFormatter.toPersianDigits("0")))
                digit2 = digit2.replace(TextFormatter.toPersianDigits("0"), "");
            String departure = formatDate(ViewUtils.toPersianDate(flightRequest.getDepartureDate())) + "  " + TextFormatter.toPersianDigits(digit2 + " " + ViewUtils.getMonthName(this, departureDate[1])) + "، ";
            int PasCount = Integer.valueOf(flightRequest.getAdult()) + Integer.valueOf(flightRequest.getChild()) + Integer.valueOf(flightRequest.getInfant());
            String text = TextFormatter.toPersianDigits(String.valueOf(PasCount));
            dateAndorSeat.setText(departure + text + " مسافر");
        }
    }

    private void updateStepper() {

        // The loading layout stays up until one of the callbacks hides it.
        ViewUtils.toggleLoading(loadingLayout, true);

        // The selected proposal must already be set in SearchSession; its id is the only request
        // input.
        RetrofitApi.getInstance().createService(ProposalService.class)
                .getProposalDetail(SearchSession.getSelectedProposal().getProposalId())
                .enqueue(new RetrofitCallback<FlightDetailResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<FlightDetailResponse> call, Response<FlightDetailResponse> response, String errorBody) {
                        FlightDetailResponse flightDetailResponse = response.body();
                        // Loading is hidden before the null check, so every reply path clears it.
                        ViewUtils.toggleLoading(loadingLayout, false);
                        // With no body, the error layout shows the error body string passed to the
                        // callback.
                        if (flightDetailResponse == null) {
                            ViewUtils.showError(errorLayout, errorImage, errorMessage, R.drawable.airplane_flight_tickets, errorBody);
                            return;
                        }
                        if (flightDetailResponse.isSuccess()) {
                            if (flightDetailResponse.getData().getPrices() != null) {
                                pCount = new HashMap<>();
                                pCount.put("ADL", "0");
                                pCount.put("CHD", "0");
                                pCount.put("INF", "0");
                                pCount.put("TOTAL", String.valueOf(flightDetailResponse.getData().getTotal()));
                            }

                            // Analytics fire before the tabs are built, once per successful load.
                            trackPaxEvents("click");

                            // This builds the tabs and reveals the select layout; it is the only
                            // place where the select button becomes visible.
                            clearCurrentActivity();
                        } else {
                            ViewUtils.showError(errorLayout,
                                    errorImage,
                                    errorMessage,
                                    R.drawable.airplane_flight_tickets,
                                    flightDetailResponse.getError().getMessage() != null
                                            ? flightDetailResponse.getError().getMessage()
                                            : getString(R.string.false_service));
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<FlightDetailResponse> call, Throwable t, String errorBody) {
                        // A network failure shows the same error layout, and tapping it runs
                        // updateStepper again.
                        ViewUtils.showError(errorLayout, errorImage, errorMessage, R.drawable.airplane_flight_tickets, errorBody);
                        ViewUtils.toggleLoading(loadingLayout, false);
                    }
                });

    }

    /**
     * Sends product actions for each passenger type with a non-zero count, using checkoutStr as
     * the action name; trackPaxEvent doubles them on two-way searches. Adults 2, children 1 and
     * infants 0 on a two-way search give four actions.
     */
    private void trackPaxEvents(String checkoutStr) {
        if (Integer.valueOf(SearchSession.getInternationalFlightSearch().getAdult()) != 0)
            trackPaxEvent(PaxType.Adult, checkoutStr);

        if (Integer.valueOf(SearchSession.getInternationalFlightSearch().getChild()) != 0)
            trackPaxEvent(PaxType.Child, checkoutStr);

        if (Integer.valueOf(SearchSession.getInternationalFlightSearch().getInfant()) != 0)
            trackPaxEvent(PaxType.Infant, checkoutStr);

    }

    private void trackPaxEvent(PaxType paxType, String checkoutStr) {
        // The leaving flight group is always reported, tagged with the InternationalFlight list
        // and the SelectProduct funnel step.
        AnalyticsHelper.sendProductAction(
                AnalyticsHelper.createProduct(SearchSession.getSelectedProposal().getLeavingFlightGroup(), paxType, ""),
                new com.google.android.gms.analytics.ecommerce.ProductAction(checkoutStr)
                        .setProductActionList("InternationalFlight")
                        .setCheckoutStep(FunnelStep.SelectProduct.getValue()), "InternationalFlightDetail");

        // Only two-way searches add the returning flight group as a second product.
        if (SearchSession.getInternationalFlightSearch().isTwoWays()) {
            AnalyticsHelper.sendProductAction(
                    AnalyticsHelper.createProduct(SearchSession.getSelectedProposal().getReturningFlightGroup(), paxType, ""),
                    new com.google.android.gms.analytics.ecommerce.ProductAction(checkoutStr)
                            .setProductActionList("InternationalFlight")
                            .setCheckoutStep(FunnelStep.SelectProduct.getValue()), "InternationalFlightDetail");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_ticket:
                // Checks run in order: login first, then profile completeness, and only then
                // setupWindow.
                if (!LoginUtils.isLoggedIn()) {
                    Intent temp = new Intent(this, AuthenticatorActivity.class);
                    // The login result comes back in onActivityResult, which goes on to
                    // setupWindow on RESULT_OK.
                    startActivityForResult(temp, RequestCode.Login.getValue());
                } else if (!LoginUtils.isProfileComplete(true)) {
                    LoginUtils.requestProfileCompletion(this);
                } else {
                    setupWindow();
                }
                break;
            case R.id.touch_back:
                finish();
                break;
            case R.id.error_layout:
                // The error is hidden before the retry, so the loading layout is what shows during
                // the new request.
                ViewUtils.hideError(errorLayout);
                updateStepper();
                break;
        }
    }


    /**
     * Logs the add-to-cart events and the per-passenger checkout actions, then opens the passenger
     * screen. Exceptions from logEvent are caught, so navigation still happens.
     */
    public void setupWindow() {


        try {
            AnalyticsHelper.logEvent("add_to_cart", AnalyticsHelper.buildAddToCartParams());
            AnalyticsHelper.logEvent("add_to_cart_international_flight", AnalyticsHelper.buildAddToCartParams());

        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        // Uses the same per-passenger tracking as on load, but with the checkout action name.
        trackPaxEvents("checkout");


        // flag picks which passenger screen opens; initApplication resets it to false on every
        // entry.
        final Intent intent = new Intent(this, flag ? InternationalAddPassengerNewDesignActivity.class : InternationalAddPassengerActivity.class);
        startActivity(intent);
    }

    private void clearCurrentActivity() {


        // The order of adapter pages decides the tab indexes: notice 0, price 1, rules 2,
        // conditions 3.
        final HotelTabPagerAdapter adapter = new HotelTabPagerAdapter(getSupportFragmentManager());

        fragment2 = new PriceFragment();

        fragment3 = new RulesFragment();

        Fragment fragment4 = new ConditionsFragment();

        Fragment fragment5 = new NoticeFragment();

        adapter.addFragment(fragment5);

        adapter.addFragment(fragment2);

        adapter.addFragment(fragment3);

        adapter.addFragment(fragment4);
        viewPager.setAdapter(adapter);

        // setupWithViewPager creates one tab per adapter page, so tabs 0 to 3 exist only after
        // this call, and the custom views below must come after it.
        tabLayout.setupWithViewPager(viewPager);

        // Each tab gets its own view inflated from tab_international, with a fixed label text.
        final View view1 = getLayoutInflater().inflate(R.layout.tab_international, null);

        ((TextView) view1.findViewById(R.id.txt)).setText("جزئیات قیمت");

        final View view2 = getLayoutInflater().inflate(R.layout.tab_international, null);

        ((TextView) view2.findViewById(R.id.txt)).setText("قوانین و مقررات");

        final View view3 = getLayoutInflater().inflate(R.layout.tab_international, null);
        ((TextView) view3.findViewById(R.id.txt)).setText("قوانین بلیط");

        final View view4 = getLayoutInflater().inflate(R.layout.tab_international, null);
        ((TextView) view4.findViewById(R.id.txt)).setText("اطلاعات بلیط");

        // Labels are placed by tab index to match the page order above; tab 0, the notice page,
        // receives the last label.
        tabLayout.getTabAt(1).setCustomView(view1);
        tabLayout.getTabAt(2).setCustomView(view2);
        tabLayout.getTabAt(3).setCustomView(view3);
        tabLayout.getTabAt(0).setCustomView(view4);


        // A limit of 4 with four pages keeps every page alive while the user swipes, so the
        // fragments are not recreated.
        viewPager.setOffscreenPageLimit(4);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The price and rules pages fill their content only when selected, through the
                // fragment fields kept for this listener.
                if (position == 1)
                    ((PriceFragment) fragment2).showPrices();
                else if (position == 2) {
                    ((RulesFragment) fragment3).showRules();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // The select button and its shadow appear only now, so the user cannot continue before the
        // details load.
        selectLayout.setVisibility(View.VISIBLE);
        btnShadow.setVisibility(View.VISIBLE);

    }


    /**
     * Turns a y/m/d Persian date string into a weekday name. The month is passed to the calendar
     * one lower than parsed, and ViewUtils.getDayName maps the first three characters of the
     * calendar's time string.
     */
    private String formatDate(String str) {
        calendar.set(Integer.valueOf(str.split("/")[0]), Integer.valueOf(str.split("/")[1]) - 1, Integer.valueOf(str.split("/")[2]));
        String persianDay = calendar.getTime().toString().substring(0, 3);
        return ViewUtils.getDayName(persianDay);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login result continues; a cancelled login leaves the user on this
        // screen.
        if (requestCode == RequestCode.Login.getValue() && resultCode == Activity.RESULT_OK)
            setupWindow();
    }
}
