/*
 * Shows the details of one domestic flight held in SearchSession and moves the user toward booking
 * it. On create it inflates the data-bound layout and observes a DomesticFlightInfoViewModel. Each
 * non-null emission rebinds the departure or return flight, fills a horizontal list from the
 * flight's Crcn map and sends a detail product action. For a two-way search the select button runs
 * two passes, departure and then return through FlightListActivity, tracked by PrefsHelper flags
 * that other screens share; the final pass needs login and a complete profile before
 * AddPassengerActivity opens.
 */
package co.belrario.play.nationalflight.activity;

import android.Manifest;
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

import co.belrario.play.databinding.FlightInfoBinding;
import co.belrario.play.tracking.AnalyticsTracker;
import co.belrario.play.tracking.TrackingEvent;
import co.belrario.play.global.activity.BaseActivity;
import co.belrario.play.global.fragment.ExpandableFragment;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.global.enums.FlightAgeType;
import co.belrario.play.global.enums.FunnelStep;
import co.belrario.play.global.enums.RequestCode;
import co.belrario.play.global.listener.FragmentAttachListener;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.PrefsHelper;
import co.belrario.play.nationalflight.adapter.CrcnAdapter;
import co.belrario.play.nationalflight.fragment.CrcnSheetFragment;
import co.belrario.play.nationalflight.model.Crcn;
import co.belrario.play.nationalflight.model.DomesticFlightAvailable;
import co.belrario.play.nationalflight.viewmodel.DomesticFlightInfoViewModel;
import co.belrario.play.useraccountmanager.AuthenticatorActivity;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.FileUtils;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.ViewUtils;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DomesticFlightDetailActivity extends BaseActivity implements View.OnClickListener, FragmentAttachListener {

    /**
     * Flight currently on screen, re-read from SearchSession each time the view model emits rather
     * than taken from the emitted value. It is null until the first emission, and the Crcn list,
     * analytics and share-sheet arguments all read it.
     */
    public DomesticFlightAvailable.FlightInfo flightInfo;
    private FlightInfoBinding binding;
    private RecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    private CrcnAdapter crcnAdapter;
    /**
     * Last ExpandableFragment reported through onFragmentAttached. onBackPressed casts it, so a
     * null or non-ExpandableFragment value lands in that method's catch and simply pops the back
     * stack.
     */
    private Fragment currentFragment;
    /**
     * Share sheet created by showTwoWayStepper; the permission callback casts it back to
     * CrcnSheetFragment to run the share once storage access is granted.
     */
    private BottomSheetDialogFragment bottomSheetFragment;
    /**
     * Matched in onRequestPermissionsResult; being final with a constant initializer makes it a
     * constant, which is what lets it serve as a switch case label.
     */
    private final int permissionRequestCode = 124;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the content view and starts observing before anything else, because the observer
        // writes into binding.
        bindOneWayStepperViews();

        GlobalApplication.trackScreen("DomesticFlightDetail");
        AnalyticsTracker.track(TrackingEvent.DOMESTIC_FLIGHT_DETAIL);
        // An analytics failure is sent to Crashlytics instead of aborting screen creation.
        try {
            AnalyticsHelper.logEvent("view_item", AnalyticsHelper.getViewItemParams());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onBackPressed() {

        // With no fragments stacked the activity itself closes, clearing the return-selected flag
        // first just as the touch_back button does.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (PrefsHelper.isReturnFlightSelected()) {

                PrefsHelper.setReturnFlightSelected(false);
            }
            super.onBackPressed();
            return;
        }

        try {

            // Header alphas decide the action: if any of the three views is fully opaque,
            // collapse() runs; only when none is opaque does the inner branch handle the press.
            if (((ExpandableFragment) currentFragment).toolbarView.getAlpha() != 1 && ((ExpandableFragment) currentFragment).titleView.getAlpha() != 1 && ((ExpandableFragment) currentFragment).closeView.getAlpha() != 1) {

                // All three alphas strictly between 0 and 1 means an animation is running, so the
                // press is ignored.
                if (((ExpandableFragment) currentFragment).toolbarView.getAlpha() != 0 && ((ExpandableFragment) currentFragment).titleView.getAlpha() != 0 && ((ExpandableFragment) currentFragment).closeView.getAlpha() != 0) {
                    return;
                }

                // An expanded fragment is first shrunk back; only a fragment that is already not
                // expanded is popped.
                if (((ExpandableFragment) currentFragment).isExpanded) {

                    ((ExpandableFragment) currentFragment).setExpanded(false);
                } else {

                    // Window bar colors can only be set from API 21, so older devices skip the
                    // recolor but still pop the fragment.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primarydark));
                        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.primary));

                    }

                    getSupportFragmentManager().popBackStackImmediate();
                }

                return;
            }

            ((ExpandableFragment) currentFragment).collapse();

        } catch (Exception e) {

            // Any exception above, such as a null or wrongly typed currentFragment, falls back to
            // a plain pop.
            getSupportFragmentManager().popBackStackImmediate();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.share_flight:
                // Opens the share bottom sheet for the shown flight.
                showTwoWayStepper();
                break;

            case R.id.touch_back:
                if (PrefsHelper.isReturnFlightSelected()) {

                    PrefsHelper.setReturnFlightSelected(false);
                }
                finish();
                break;

            case R.id.select_ticket:

                // The first pass of a two-way search needs no login, since showOneWayStepper only
                // moves on to picking the return flight. One-way searches and the return pass go
                // through the login and profile checks.
                if (SearchSession.getSearchRequest().isTwoWay() && !PrefsHelper.isSelectingReturnFlight()) {

                    showOneWayStepper();

                } else {

                    if (!FileUtils.isLoggedIn()) {

                        // The login result comes back in onActivityResult, which repeats the
                        // profile check and then continues the booking.
                        startActivityForResult(new Intent(this, AuthenticatorActivity.class), RequestCode.Login.getValue());

                    } else {

                        if (FileUtils.isProfileComplete(true)) {

                            showOneWayStepper();

                        } else {

                            FileUtils.showProfileIncomplete(this);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onFragmentAttached(ExpandableFragment fragment) {
        // Kept so onBackPressed can forward back presses to the fragment.
        currentFragment = fragment;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case permissionRequestCode:
                // Seeding with 0, which is PackageManager.PERMISSION_GRANTED, makes a permission
                // absent from the result arrays count as granted.
                Map<String, Integer> perms = new HashMap<>();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    // Initial
                    perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, 0);
                }

                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);

                // Fill with results
                for (int i = 0; i < permissions.length; i++) {
                    // Actual results overwrite the seeds; permissions and grantResults are read at
                    // the same index, so they are expected to be the same length.
                    perms.put(permissions[i], grantResults[i]);
                }
                // Check for READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE
                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    // The share itself runs on the UI thread; the worker thread only posts it
                    // there.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    ((CrcnSheetFragment) bottomSheetFragment).shareFlight();
                                }
                            });

                        }
                    });

                    thread.start();

                }
                break;
            default:
                // Other request codes are left to BaseActivity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Builds one Crcn per entry of the flight's Crcn map, with the key as description and the
     * value as percent, in the map's iteration order. For example, a map with two entries yields
     * two horizontal items, while an empty map hides the RecyclerView and shows the empty layout.
     * A new adapter is made on each call because the observer can run again.
     */
    private void bindStepperViews() {

        recyclerView = binding.crcnRecyclerView;
        emptyLayout = binding.emptyCrcnLayout;

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        List<Crcn> crcnList = new ArrayList<>();

        Crcn crcn;
        for (Map.Entry<String, String> je : flightInfo.getCrcn().entrySet()) {

            crcn = new Crcn();

            crcn.setPercent(je.getValue());
            crcn.setDescription(je.getKey());

            crcnList.add(crcn);
        }

        if (crcnList.size() == 0) {

            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

        } else {

            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            crcnAdapter = new CrcnAdapter(crcnList);
            recyclerView.setAdapter(crcnAdapter);
        }
    }

    private void bindOneWayStepperViews() {
        // Binding the click handler routes every clickable view in the layout to onClick.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_flight_info);
        binding.setClickHandler(this);

        // The view model is told whether this is the return pass of a two-way search, the same
        // test initApplication uses.
        observeFlightInfo(new DomesticFlightInfoViewModel(getApplication(), SearchSession.getSearchRequest().isTwoWay() && PrefsHelper.isSelectingReturnFlight()));
    }

    private void observeFlightInfo(DomesticFlightInfoViewModel model) {
        model.getFlightInfo().observe(this, new Observer<DomesticFlightAvailable.FlightInfo>() {
            @Override
            public void onChanged(@Nullable DomesticFlightAvailable.FlightInfo flightInfo) {

                // A null emission is skipped. Otherwise the emitted object only acts as a trigger,
                // and the displayed flight comes from SearchSession through initApplication.
                if (flightInfo == null) return;

                binding.setFlightInfo(DomesticFlightDetailActivity.this.flightInfo = initApplication());
                ViewUtils.loadImage(ViewUtils.getAirlineLogoUrl(DomesticFlightDetailActivity.this.flightInfo.getAirlineCode()), binding.airlineLogo);

                // Both calls read the flightInfo field, so it has to be assigned first.
                bindStepperViews();
                updateStepper();
            }
        });
    }

    /**
     * Returns the return flight only when the search is two-way and the return pass is active;
     * every other case, one-way searches included, gets the departure flight.
     */
    private DomesticFlightAvailable.FlightInfo initApplication() {

        if (SearchSession.getSearchRequest().isTwoWay() && PrefsHelper.isSelectingReturnFlight()) {

            return SearchSession.getReturnFlight();
        }

        return SearchSession.getDepartureFlight();
    }

    /**
     * Final step of selection, called from showOneWayStepper: logs add-to-cart, then opens
     * passenger entry.
     */
    public void setupWindow() {
        addToCartAnalytics();
        startActivity(new Intent(this, AddPassengerActivity.class));
    }

    /**
     * Sends a detail product action for one adult on the shown flight; it runs after every rebind.
     */
    private void updateStepper() {
        AnalyticsHelper.sendProductAction(AnalyticsHelper.createProduct(flightInfo, FlightAgeType.ADULT, 1, ""),
                new ProductAction("detail").b("DomesticFlight"), "DomesticFlightDetail");
    }

    /**
     * Sends a checkout product action at the SelectProduct funnel step each time the user confirms
     * a flight.
     */
    private void clearCurrentActivity() {
        AnalyticsHelper.sendProductAction(AnalyticsHelper.createProduct(flightInfo, FlightAgeType.ADULT, 1, ""),
                new ProductAction("checkout").b("DomesticFlight")
                        .setCheckoutStep(FunnelStep.SelectProduct.getValue()), "DomesticFlightDetail");
    }

    /**
     * Advances the booking. In the first pass of a two-way search it sets the selecting-return
     * flag and opens FlightListActivity to choose the return leg. In the return pass, or for a
     * one-way search, it goes on to passenger entry.
     */
    public void showOneWayStepper() {
        clearCurrentActivity();

        if (SearchSession.getSearchRequest().isTwoWay()) {

            if (!PrefsHelper.isSelectingReturnFlight()) {

                PrefsHelper.setSelectingReturnFlight(true);
                startActivity(new Intent(this, FlightListActivity.class));

            } else {

                // The return-selected flag is set only the first time; both branches then reach
                // setupWindow, and back and close clear the flag again.
                if (!PrefsHelper.isReturnFlightSelected()) {

                    PrefsHelper.setReturnFlightSelected(true);
                    setupWindow();

                } else {
                    setupWindow();
                }
            }

        } else {

            setupWindow();
        }
    }

    /**
     * The two events share the same parameters, and a failure is logged rather than blocking
     * navigation.
     */
    private void addToCartAnalytics() {
        try {
            AnalyticsHelper.logEvent("add_to_cart", AnalyticsHelper.getAddToCartParams());
            AnalyticsHelper.logEvent("add_to_cart_domestic_flight", AnalyticsHelper.getAddToCartParams());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Passes the flight details to the share sheet as string arguments, with BusinessType sent as
     * its numeric value in text form. It reads flightInfo, so the observer must have run first.
     */
    public void showTwoWayStepper() {

        bottomSheetFragment = new CrcnSheetFragment();
        ((CrcnSheetFragment) bottomSheetFragment).setActivity(DomesticFlightDetailActivity.this);

        Bundle bundle = new Bundle();

        bundle.putString("Airline", flightInfo.getAirlineName());
        bundle.putString("DestinationCityName", flightInfo.getDestinationName());
        bundle.putString("IATACODE", flightInfo.getDestination());
        bundle.putString("FlightId", flightInfo.getFlightId());
        bundle.putString("BusinessType", String.valueOf(BusinessType.DomesticFlight.getValue()));

        bottomSheetFragment.setArguments(bundle);
        bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful login continues the booking; a cancelled login leaves the user on this
        // screen.
        if (requestCode == RequestCode.Login.getValue() && resultCode == RESULT_OK) {

            // A login alone is not enough, because an incomplete profile stops the booking here.
            if (!FileUtils.isProfileComplete(true)) {
                FileUtils.showProfileIncomplete(this);
                return;
            }
            showOneWayStepper();
        }
    }
}
