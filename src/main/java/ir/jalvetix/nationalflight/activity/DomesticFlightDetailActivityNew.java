/*
 * Shows a flight's details in two tabs and lets the user pick it as the departure or return leg.
 * onCreate reads the isReturn extra and finds the views. It observes a DomesticFlightInfoViewModel
 * that builds details and policies from each non-null flight, sets up the pager, and animates the
 * select button wider one second later. Selecting on the final leg first checks login and profile.
 * The flight is then stored in SearchSession, the static FlightListView listener is told, and the
 * activity finishes. A login started here resumes through onActivityResult.
 */
package ir.jalvetix.nationalflight.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.ecommerce.ProductAction;

import ir.jalvetix.R;
import ir.jalvetix.analytics.AnalyticsEvent;
import ir.jalvetix.analytics.AnalyticsTracker;
import ir.jalvetix.global.activity.BaseActivity;
import ir.jalvetix.global.enums.FlightAgeType;
import ir.jalvetix.global.enums.FunnelStep;
import ir.jalvetix.global.enums.RequestCode;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.nationalflight.adapter.FlightListState;
import ir.jalvetix.nationalflight.listener.FlightListView;
import ir.jalvetix.nationalflight.fragment.FlightInfoFragment;
import ir.jalvetix.nationalflight.fragment.RefundRulesFragment;
import ir.jalvetix.nationalflight.model.DomesticFlightAvailable;
import ir.jalvetix.nationalflight.viewmodel.DomesticFlightInfoViewModel;
import ir.jalvetix.useraccountmanager.AuthenticatorActivity;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.LoginUtils;
import ir.jalvetix.utils.ViewUtils;

public class DomesticFlightDetailActivityNew extends BaseActivity {

    public DomesticFlightAvailable.FlightInfo flightInfo;
    private ViewPager viewPager;
    private FlightListState pagerAdapter;
    private TabLayout tabLayout;
    private TextView titleView, selectText;
    private ImageView closeButton;
    private RelativeLayout selectLayout;
    private FlightInfoFragment flightInfoFragment;
    private RefundRulesFragment refundRulesFragment;
    /**
     * Read from the isReturn intent extra, default false. It chooses which SearchSession slot
     * receives the flight and is passed on to FlightInfoFragment.
     */
    private boolean isReturn;
    /**
     * Static, so all instances share it; it must be registered through setListener before a
     * selection completes, because setupWindow calls it without a check.
     */
    public static FlightListView listener;
    /**
     * Last measured width of selectLayout, 0 before the first layout pass; the width animation
     * starts from it.
     */
    private int selectWidth;
    public DomesticFlightInfoViewModel viewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_info_new);
        // Order matters. isReturn must be read before setupViewPager puts it in the fragment
        // arguments. bindViews must run before updateStepper, clearCurrentActivity and
        // bindTwoWayIcons, which all use selectLayout.
        bindOneWayIcons();
        bindViews();
        observeFlightInfo();
        setupViewPager();
        updateStepper();
        clearCurrentActivity();
        bindTwoWayIcons();
        GlobalApplication.sendScreenView("DomesticFlightDetail");
        AnalyticsTracker.track(AnalyticsEvent.FLIGHT_DETAIL);

    }

    private void bindOneWayIcons() {
        isReturn = getIntent().getBooleanExtra("isReturn", false);
    }

    public static void setListener(FlightListView listener) {
        DomesticFlightDetailActivityNew.listener = listener;
    }

    private void bindTwoWayIcons() {
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login and a complete profile are demanded only for a one-way search or while a
                // two-way search is choosing its return; otherwise selection goes straight to
                // setupWindow.
                if (!SearchSession.getFlightSearchRequest().isTwoWay() || SessionHelper.isSelectingReturn()) {
                    if (!LoginUtils.isLoggedIn()) {
                        Intent intent = new Intent(DomesticFlightDetailActivityNew.this, AuthenticatorActivity.class);
                        startActivityForResult(intent, RequestCode.Login.getValue());
                        return;
                    } else if (!LoginUtils.isProfileComplete(true)) {
                        LoginUtils.showCompleteProfile(DomesticFlightDetailActivityNew.this);
                        return;
                    }
                }
                setupWindow();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SessionHelper.isReturnSelected())
                    SessionHelper.setReturnSelected(false);
                finish();
            }
        });
    }

    /**
     * Does nothing until a flight has been emitted. It then sends checkout tracking, stores the
     * flight in the slot picked by isReturn, notifies the listener with the same flag and closes
     * the screen.
     */
    public void setupWindow() {
        if (flightInfo == null)
            return;
        DomesticFlightDetailActivityNew.this.initApplication();
        if (isReturn)
            SearchSession.setReturnFlight(flightInfo);
        else
            SearchSession.setDepartureFlight(flightInfo);
        listener.onFlightSelected(isReturn);
        finish();
    }

    private void initApplication() {
        AnalyticsHelper.sendProductAction(
                AnalyticsHelper.buildProduct(
                        flightInfo,
                        FlightAgeType.ADULT,
                        1,
                        ""
                ),
                new ProductAction("checkout")
                        .setProductActionList("DomesticFlight")
                        .setCheckoutStep(FunnelStep.SelectProduct.getValue()), "DomesticFlightDetail");
    }

    private void updateStepper() {
        // The listener is never removed, so selectWidth is refreshed on every layout pass,
        // including passes caused by the width animation.
        selectLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        selectWidth = selectLayout.getWidth();
                    }
                });
    }

    private void clearCurrentActivity() {
        // The Handler is created in onCreate on the UI thread's looper, so the runnable fires
        // there after 1000 ms and runOnUiThread runs animateSelectLayout at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DomesticFlightDetailActivityNew.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        animateSelectLayout();
                    }
                });
            }
        }, 1000);
    }

    private void animateSelectLayout() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        // Target width is the screen width minus 35 dp; on a 1080 px screen at density 3.0 that is
        // 1080 − 105 = 975 px.
        width = width - (int) (35 * metrics.density);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(selectWidth, width);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                // Each frame writes the animated width into the layout params; setLayoutParams
                // makes the view lay out again at that width.
                ViewGroup.LayoutParams layoutParams = selectLayout.getLayoutParams();
                layoutParams.width = value;
                selectLayout.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.setDuration(1500);
        valueAnimator.start();
        selectText.setVisibility(View.VISIBLE);
        // The label fades from transparent to opaque after a 500 ms offset, and fill-after keeps
        // it opaque once the animation ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setStartOffset(500);
        selectText.startAnimation(alphaAnimation);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.title);
        closeButton = (ImageView) findViewById(R.id.touch_back);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        selectLayout = (RelativeLayout) findViewById(R.id.select_rv);
        selectText = (TextView) findViewById(R.id.select_tv);
        closeButton.setImageResource(R.drawable.ic_close_white);
        titleView.setText(getString(R.string.ticket_info));
        titleView.setTypeface(ViewUtils.getTypeface(this, "shabna_bold"));
    }

    private void setupViewPager() {
        Bundle bundle = new Bundle();
        // Arguments tell FlightInfoFragment it is not showing an already selected ticket, and
        // which leg it belongs to.
        bundle.putBoolean("isSelectedTicket", false);
        bundle.putBoolean("isReturn", isReturn);
        flightInfoFragment = new FlightInfoFragment();
        flightInfoFragment.setArguments(bundle);
        refundRulesFragment = new RefundRulesFragment();
        pagerAdapter = new FlightListState(getSupportFragmentManager());
        tabLayout.setupWithViewPager(viewPager);
        // Tab order: refund rules at index 0, flight info at index 1, so setCurrentItem(1) opens
        // on the flight info tab.
        pagerAdapter.addFragment(refundRulesFragment, getString(R.string.bus_refund_rules_title));
        pagerAdapter.addFragment(flightInfoFragment, getString(R.string.flight_info));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(1);
        // Runs after setAdapter so the tab views it walks already exist.
        applyTabTypeface();
    }

    private void applyTabTypeface() {
        // Relies on the TabLayout's first child being the strip that holds one ViewGroup per tab;
        // only the direct TextView children of each tab get the bold font.
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = tabStrip.getChildCount();
        for (int i = 0; i < tabsCount; i++) {
            ViewGroup tabContainer = (ViewGroup) tabStrip.getChildAt(i);
            int tabChildContainersCount = tabContainer.getChildCount();
            for (int j = 0; j < tabChildContainersCount; j++) {
                View tabChild = tabContainer.getChildAt(j);
                if (tabChild instanceof TextView)
                    ((TextView) tabChild).setTypeface(ViewUtils.getTypeface(this, "shabna_bold"));
            }
        }
    }

    private void observeFlightInfo() {
        // Public so other code can reach it; the single-argument constructor takes no leg flag.
        viewModel = new DomesticFlightInfoViewModel(getApplication());
        viewModel.getFlightInfo().observe(this, new Observer() {

            @Override
            public void onChanged(@Nullable Object o) {
                updateFlightInfo((DomesticFlightAvailable.FlightInfo) o);
            }

            private void updateFlightInfo(@Nullable DomesticFlightAvailable.FlightInfo flightInfo) {
                if (flightInfo != null) {
                    // Details and policies are built from the emitted value itself, before the
                    // activity's field is updated.
                    viewModel.buildDetails(flightInfo);
                    viewModel.buildPolicies(flightInfo);
                    // flightInfo is only assigned here, so selecting before the first non-null
                    // emission does nothing.
                    DomesticFlightDetailActivityNew.this.flightInfo = flightInfo;
                    trackDetailView();
                }
            }
        });
    }

    /**
     * Sent once per non-null emission as a detail action for one adult.
     */
    private void trackDetailView() {
        AnalyticsHelper.sendProductAction(
                AnalyticsHelper.buildProduct(
                        flightInfo,
                        FlightAgeType.ADULT,
                        1,
                        ""
                ),
                new ProductAction("detail")
                        .setProductActionList("DomesticFlight"), "DomesticFlightDetail");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful login the selection completes through setupWindow once the profile is complete.
        if (requestCode == RequestCode.Login.getValue() && resultCode == Activity.RESULT_OK) {
            if (!LoginUtils.isProfileComplete(true)) {
                LoginUtils.showCompleteProfile(DomesticFlightDetailActivityNew.this);
                return;
            }
            setupWindow();
        }
    }
}
