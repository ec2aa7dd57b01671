/*
 * Shows one domestic flight's details and moves the booking flow on from it. onCreate inflates the
 * data-bound layout and observes a DomesticFlightInfoViewModel. Each non-null emission rebinds the
 * flight read from SearchSession: the return leg when a two-way search is choosing its return,
 * otherwise the departure. It then fills a horizontal list built from the flight's getCrcn map and
 * sends a detail analytics hit. Selecting the ticket checks login and profile, then opens either
 * FlightListActivity for the return leg or AddPassengerActivity. SessionHelper's selecting-return
 * and return-selected flags carry the leg state between screens.
 */
package ir.jalvetix.nationalflight.activity;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import ir.jalvetix.R;
import ir.jalvetix.analytics.AnalyticsEvent;
import ir.jalvetix.analytics.AnalyticsTracker;
import ir.jalvetix.databinding.ActivityFlightInfoBinding;
import ir.jalvetix.global.activity.BaseActivity;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.enums.FlightAgeType;
import ir.jalvetix.global.enums.FunnelStep;
import ir.jalvetix.global.enums.RequestCode;
import ir.jalvetix.global.fragment.DetailFragment;
import ir.jalvetix.global.listener.FlightDetailListener;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.nationalflight.adapter.CrcnAdapter;
import ir.jalvetix.nationalflight.fragment.CrcnBottomSheet;
import ir.jalvetix.nationalflight.model.Crcn;
import ir.jalvetix.nationalflight.model.DomesticFlightAvailable;
import ir.jalvetix.nationalflight.viewmodel.DomesticFlightInfoViewModel;
import ir.jalvetix.useraccountmanager.AuthenticatorActivity;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.LoginUtils;
import ir.jalvetix.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DomesticFlightDetailActivity extends BaseActivity implements View.OnClickListener, FlightDetailListener {

    /**
     * Assigned only inside the observer, from SearchSession, so it stays null until the first
     * non-null emission; bindTwoWayIcons and the tracking methods read it without a check.
     */
    public DomesticFlightAvailable.FlightInfo flightInfo;
    /**
     * Set by bindTwoWayIcons; onRequestPermissionsResult casts it to CrcnBottomSheet, so a result
     * for permissionRequestCode expects a sheet to have been shown first.
     */
    private BottomSheetDialogFragment bottomSheet;
    /**
     * Set through setDetailFragment; onBackPressed casts it to DetailFragment, and any failure
     * there, such as no fragment registered yet, falls back to popping the back stack.
     */
    private Fragment contentFragment;
    /**
     * A constant variable because it serves as a switch case label in onRequestPermissionsResult;
     * results for any other request code go to the superclass.
     */
    private final int permissionRequestCode = 124;
    private ActivityFlightInfoBinding binding;
    private RecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    private CrcnAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: it calls setContentView through DataBindingUtil and creates binding,
        // which all later view access goes through.
        updateStepper();

        GlobalApplication.sendScreenView("DomesticFlightDetail");
        AnalyticsTracker.track(AnalyticsEvent.FLIGHT_DETAIL);
        // A failure while building or logging the view_item event goes to Crashlytics instead of
        // stopping the screen from opening.
        try {
            AnalyticsHelper.logEvent("view_item", AnalyticsHelper.getViewItemParams());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // An empty back stack means the detail screen itself is closing, so the return-selected
        // flag is cleared before leaving.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // Self
            if (SessionHelper.isReturnSelected())
                SessionHelper.setReturnSelected(false);
            super.onBackPressed();
        } else {
            // Fragment
            try {
                // Three cases. If at least one of the three views is fully opaque, restoreViews is
                // called. If none is opaque and at least one is fully transparent, an expanded
                // fragment is collapsed or else popped. If all three are mid-fade, the press does
                // nothing.
                if (((DetailFragment) contentFragment).headerView.getAlpha() != 1 && ((DetailFragment) contentFragment).toolbarView.getAlpha() != 1
                        && ((DetailFragment) contentFragment).contentView.getAlpha() != 1) {
                    // Views still fading: only act once one of them is fully hidden
                    if (((DetailFragment) contentFragment).headerView.getAlpha() == 0 || ((DetailFragment) contentFragment).toolbarView.getAlpha() == 0
                            || ((DetailFragment) contentFragment).contentView.getAlpha() == 0) {
                        if (((DetailFragment) contentFragment).isExpanded) {
                            ((DetailFragment) contentFragment).setExpanded(false);
                        } else {
                            // Status and navigation bar colors can only be set from API 21; they
                            // are reset to the primary colors before the fragment is removed.
                            if (Build.VERSION.SDK_INT >= 21) {
                                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primarydark));
                                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.primary));
                            }
                            getSupportFragmentManager().popBackStackImmediate();
                        }
                    }
                } else
                    ((DetailFragment) contentFragment).restoreViews();

            } catch (Exception e) {
                // Any failure in the fragment branch, such as a null or non-DetailFragment
                // contentFragment, ends in a plain pop of the top fragment.
                getSupportFragmentManager().popBackStackImmediate();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touch_back:
                if (SessionHelper.isReturnSelected())
                    SessionHelper.setReturnSelected(false);
                finish();
                break;
            case R.id.select_ticket:
                // Login and a complete profile are required only on the final leg: a one-way
                // search, or a two-way search already choosing its return. Picking the outbound
                // leg of a two-way trip goes straight to bindOneWayIcons. A login started here
                // resumes in onActivityResult.
                if (!SearchSession.getFlightSearchRequest().isTwoWay() || SessionHelper.isSelectingReturn())
                    if (!LoginUtils.isLoggedIn()) {
                        Intent intent = new Intent(this, AuthenticatorActivity.class);
                        startActivityForResult(intent, RequestCode.Login.getValue());
                        return;
                    } else if (!LoginUtils.isProfileComplete(true)) {
                        LoginUtils.showCompleteProfile(this);
                        return;
                    }
                bindOneWayIcons();
                break;
            // Opens the CrcnBottomSheet for the current flight.
            case R.id.share_flight:
                bindTwoWayIcons();
                break;
        }
    }

    @Override
    public void setDetailFragment(DetailFragment detailFragment) {
        this.contentFragment = detailFragment;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode: {
                // Both storage permissions start as granted, so a permission missing from this
                // result counts as granted; the real results then overwrite their entries. For
                // example, a result with only WRITE_EXTERNAL_STORAGE denied sets that entry to
                // denied, and the sheet is not notified.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                if (Build.VERSION.SDK_INT >= 16)
                    perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if ((perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                        (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                    // The background thread only posts back to the UI thread, where the bottom
                    // sheet's onPermissionGranted runs.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DomesticFlightDetailActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((CrcnBottomSheet) bottomSheet).onPermissionGranted();
                                }
                            });
                        }
                    });
                    thread.start();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void initApplication() {
        recyclerView = binding.crcnList;
        emptyLayout = binding.emptyLayout;

        // Horizontal list with nested scrolling turned off, so it does not join nested scrolling
        // with its parent.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        List<Crcn> crcns = new ArrayList<>();
        // Each map entry becomes one Crcn, with the key as description and the value as percent;
        // entry ("X", "50") gives description "X", percent "50". List order follows the map's
        // iteration order.
        for (Map.Entry<String, String> entry : flightInfo.getCrcn().entrySet()) {
            Crcn crcn = new Crcn();
            crcn.setPercent(entry.getValue());
            crcn.setDescription(entry.getKey());
            crcns.add(crcn);
        }
        // An empty map hides the list, shows emptyLayout and creates no adapter.
        if (crcns.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            adapter = new CrcnAdapter(crcns);
            recyclerView.setAdapter(adapter);
        }
    }

    private void updateStepper() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_flight_info);
        binding.setClickListener(this);
        // The flag is true only when a two-way search is choosing its return leg, the same test
        // clearCurrentActivity uses to pick which flight to show.
        DomesticFlightInfoViewModel viewModel = new DomesticFlightInfoViewModel(getApplication(), SearchSession.getFlightSearchRequest().isTwoWay() && SessionHelper.isSelectingReturn());
        observeFlightInfo(viewModel);
    }

    private void observeFlightInfo(DomesticFlightInfoViewModel viewModel) {
        // Raw Observer, so each emitted value is cast to FlightInfo; LiveData delivers it while
        // this activity is at least started.
        viewModel.getFlightInfo().observe(this, new Observer() {

            @Override
            public void onChanged(@Nullable Object o) {
                updateFlightInfo((DomesticFlightAvailable.FlightInfo) o);
            }

            private void updateFlightInfo(@Nullable DomesticFlightAvailable.FlightInfo flightInfo) {
                // The observed value only gates the update. The flight displayed is read from
                // SearchSession by clearCurrentActivity.
                if (flightInfo != null) {
                    DomesticFlightDetailActivity.this.flightInfo = clearCurrentActivity();
                    binding.setFlightInfo(DomesticFlightDetailActivity.this.flightInfo);
                    // The airline logo is looked up from the bound flight's airline code, not from
                    // the emitted value.
                    ViewUtils.loadImage(ViewUtils.getAirlineLogo(DomesticFlightDetailActivity.this.flightInfo.getAirlineCode()), binding.airlineLogo);
                    initApplication();
                    trackDetailView();
                }
            }
        });
    }

    /**
     * Only reads session state: it returns the return flight while a two-way search is choosing
     * its return, otherwise the departure flight.
     */
    private DomesticFlightAvailable.FlightInfo clearCurrentActivity() {
        if (SearchSession.getFlightSearchRequest().isTwoWay() && SessionHelper.isSelectingReturn()) {
            return SearchSession.getReturnFlight();
        } else{
            return SearchSession.getDepartureFlight();
        }
    }

    /**
     * Last step from this screen: logs the add_to_cart events and opens AddPassengerActivity while
     * this activity stays on the stack.
     */
    public void setupWindow() {
        DomesticFlightDetailActivity.this.trackAddToCart();
        Intent addPassengerIntent = new Intent(DomesticFlightDetailActivity.this, AddPassengerActivity.class);
        startActivity(addPassengerIntent);
    }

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

    /**
     * Checkout action at the SelectProduct funnel step for one adult, sent on every ticket
     * selection for either leg.
     */
    private void trackCheckout() {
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

    /**
     * Four outcomes. Two-way while still on the outbound leg sets selecting-return and opens
     * FlightListActivity to pick the return. Two-way return leg chosen for the first time sets
     * return-selected and goes to passengers. A return leg already marked selected goes to
     * passengers. One-way goes to passengers.
     */
    public void bindOneWayIcons() {
        trackCheckout();
        if (SearchSession.getFlightSearchRequest().isTwoWay()) {
            if (!SessionHelper.isSelectingReturn()) {
                SessionHelper.setSelectingReturn(true);
                Intent intent = new Intent(DomesticFlightDetailActivity.this, FlightListActivity.class);
                startActivity(intent);
            } else if (!SessionHelper.isReturnSelected()) {
                SessionHelper.setReturnSelected(true);
                setupWindow();
            } else
                setupWindow();
        } else
            setupWindow();
    }

    /**
     * Both events share one try block, so if the first throws, the second is not logged.
     */
    private void trackAddToCart() {
        try {
            AnalyticsHelper.logEvent("add_to_cart", AnalyticsHelper.getAddToCartParams());
            AnalyticsHelper.logEvent("add_to_cart_domestic_flight", AnalyticsHelper.getAddToCartParams());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Needs flightInfo to be loaded, since its fields fill the sheet's arguments. setActivity
     * gives the sheet this activity, whose onRequestPermissionsResult later forwards storage
     * grants back to it.
     */
    public void bindTwoWayIcons() {
        bottomSheet = new CrcnBottomSheet();
        ((CrcnBottomSheet) bottomSheet).setActivity(this);
        Bundle bundle = new Bundle();
        bundle.putString("Airline", flightInfo.getAirlineName());
        bundle.putString("DestinationCityName", flightInfo.getDestinationName());
        bundle.putString("IATACODE", flightInfo.getDestination());
        bundle.putString("FlightId", flightInfo.getFlightId());
        bundle.putString("BusinessType", String.valueOf(BusinessType.DomesticFlight.getValue()));
        bottomSheet.setArguments(bundle);
        bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }

    /**
     * Only a successful login is handled; the selection then resumes through bindOneWayIcons after
     * the same profile check onClick makes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCode.Login.getValue() && resultCode == Activity.RESULT_OK) {
            if (!LoginUtils.isProfileComplete(true)) {
                LoginUtils.showCompleteProfile(this);
                return;
            }
            bindOneWayIcons();
        }
    }
}
