/*
 * Shows one flight's live position on a map and lets the user subscribe to push updates for it.
 * onCreate binds views, the view model and the flight number from the intent in a fixed order,
 * then registers with the map fragment. onMapReady configures the map and only then starts
 * observing the view model's flight data. The first entry of that data places a plane marker and a
 * three-point route: departure airport, plane, arrival airport. The route line is drawn a second
 * later through a Handler, and all pending draws are dropped when the screen closes.
 */
package ir.jalvetix.nationalflight.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.messaging.FirebaseMessaging;

import ir.jalvetix.R;
import ir.jalvetix.global.activity.BaseActivity;
import ir.jalvetix.global.callback.ResultCallback;
import ir.jalvetix.global.map.AlibabaSupportMapFragment;
import ir.jalvetix.global.map.RouteMapView;
import ir.jalvetix.global.observer.CallbackObserver;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.nationalflight.model.FlightTrackerModel;
import ir.jalvetix.nationalflight.viewmodel.FlightTrackerViewModel;
import ir.jalvetix.utils.ViewUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class FlightTrackerActivity extends BaseActivity implements View.OnClickListener, GoogleMap.OnCameraMoveListener, OnMapReadyCallback {
    private AlibabaSupportMapFragment mapFragment;
    private GoogleMap googleMap;
    private TextView titleText;
    private TextView tripNumberText;
    private TextView airlineNameText;
    private ImageView logoImage;
    private ImageView touchBackImage;
    private String flightDate;
    private String flightNumber;
    private String departureCity;
    private String arrivalCity;
    private String airlineCode;
    private String providerCode;
    private String tripNumber;
    private String duration;
    private FlightTrackerViewModel viewModel;
    private SwitchCompat trackSwitch;
    /**
     * Created in bindOneWayIcons and filled in setupTexts; zoomToRoute needs it filled to turn 96
     * dp of padding into pixels.
     */
    private DisplayMetrics displayMetrics;
    private MapStyleOptions mapStyle;
    /**
     * After each valid update it holds exactly three points, in the order departure airport,
     * plane, arrival airport, rebuilt from scratch each time.
     */
    private List<LatLng> routePoints;
    /**
     * Built on the first valid update and reused; its icon, heading and title are set only then,
     * while its position follows every update.
     */
    private MarkerOptions planeOptions;
    /**
     * Null until the first valid update has given planeOptions a position and the marker has been
     * added.
     */
    private Marker planeMarker;
    /**
     * Created on the first route draw; finishTracking clears everything queued on it.
     */
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the night theme only affects views inflated
        // after setTheme; it also creates routePoints and displayMetrics, which later steps use.
        bindOneWayIcons();
        setContentView(R.layout.activity_flight_tracker);
        // Views are looked up before readIntentExtras and setupTexts touch trackSwitch and the
        // text views.
        updateStepper();
        bindTwoWayIcons();
        clearCurrentActivity();
        // Needs viewModel from bindTwoWayIcons, since it stores the flight number there.
        readIntentExtras();
        setupTexts();
        mapFragment.setMapListener(this);
        GlobalApplication.trackScreen("FlightTracker");
        // Attached after readIntentExtras has set the switch's starting state, so restoring that
        // state neither subscribes nor unsubscribes anything.
        trackSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String currentActiveFlight = SessionHelper.getTrackedFlight();
                if (isChecked) {
                    // Only one flight is tracked at a time, so drop the previous one first
                    if (currentActiveFlight != null && !currentActiveFlight.equals(viewModel.getFlightNumber())) {
                    SessionHelper.setTrackedFlight(null);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(currentActiveFlight);
                    }
                    // The stored flight number is also the messaging topic name, which lets
                    // readIntentExtras compare it with this screen's flight to restore the switch.
                    SessionHelper.setTrackedFlight(viewModel.getFlightNumber());
                    FirebaseMessaging.getInstance().subscribeToTopic(viewModel.getFlightNumber());
                } else {
                    // Unchecking clears the stored flight whichever it was, but leaves only this
                    // flight's topic.
                    SessionHelper.setTrackedFlight(null);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(viewModel.getFlightNumber());
                }
            }
        });
    }

    private void bindOneWayIcons() {
        routePoints = new LinkedList<>();
        displayMetrics = new DisplayMetrics();
        if (SessionHelper.isNightMode()) {
            setTheme(R.style.AppThemeNight);
            // Bar colours are set only on Lollipop and later, where these window calls exist.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_primary_dark_night));
                getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.color_primary_dark_night));
            }
        }
    }

    /**
     * Fits the camera around every point in the list, padded by 96 dp. It does nothing before
     * onMapReady has stored the map, or when the list is null or empty.
     */
    public void zoomToRoute(List<LatLng> lstLatLngRoute) {
        if (googleMap == null || lstLatLngRoute == null || lstLatLngRoute.isEmpty()) return;

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        for (LatLng latLngPoint : lstLatLngRoute) boundsBuilder.include(latLngPoint);

        int routePadding = ViewUtils.dpToPx(displayMetrics, 96);
        LatLngBounds latLngBounds = boundsBuilder.build();

        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, routePadding));
    }

    private void bindTwoWayIcons() {
        viewModel = ViewModelProviders.of(this).get(FlightTrackerViewModel.class);
    }

    /**
     * Called only from onMapReady, so googleMap is already set when onSuccess moves the camera and
     * adds the marker.
     */
    private void initApplication() {
        viewModel.loadFlights().observe(this, new CallbackObserver<>(new ResultCallback<List<FlightTrackerModel>>() {
            @Override
            public void onSuccess(List<FlightTrackerModel> response) {
                // Only the first entry is used, and it must carry latitude, longitude and
                // direction. An empty list or any missing value shows the generic service error
                // and leaves the map as it was.
                if (response == null || response.size() == 0 || response.get(0).getGeography() == null || response.get(0).getGeography().getLatitude() == null || response.get(0).getGeography().getLongitude() == null || response.get(0).getGeography().getDirection() == null) {
                    Toast.makeText(GlobalApplication.getAppContext(), getString(R.string.false_service), Toast.LENGTH_LONG).show();
                } else {
                    if (planeOptions == null) {
                        planeOptions = new MarkerOptions();
                        planeOptions.flat(true)
                                .icon(ViewUtils.getBitmapDescriptor(R.drawable.ic_flight))
                                .rotation(response.get(0).getGeography().getDirection().intValue())
                                .title(viewModel.getFlightNumber());
                    }
                    // The position goes onto the options before the marker is added below, so the
                    // first marker appears in place; on later updates the existing marker is
                    // moved.
                    updatePlanePosition(response.get(0).getGeography().getLatitude(),
                            response.get(0).getGeography().getLongitude());

                    // Jumps to the plane at zoom 8 at once; zoomToRoute below then animates out to
                    // fit the whole route.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(response.get(0).getGeography().getLatitude(),response.get(0).getGeography().getLongitude()),8f));
                    // Route: departure airport, current plane position, arrival airport
                    routePoints.clear();
                    // Airport coordinates are looked up from the upper-cased IATA codes of
                    // departure and arrival.
                    routePoints.add(ir.jalvetix.utils.UiUtils.getLocationAirport(response.get(0).getDeparture().getIataCode().toUpperCase()));
                    routePoints.add(new LatLng(response.get(0).getGeography().getLatitude(),
                            response.get(0).getGeography().getLongitude()));
                    routePoints.add(ir.jalvetix.utils.UiUtils.getLocationAirport(response.get(0).getArrival().getIataCode().toUpperCase()));
                    // The camera moves at once, while the route line follows one second later.
                    scheduleRouteRedraw();
                    zoomToRoute(routePoints);
                    if (planeMarker == null) {
                        planeMarker = googleMap.addMarker(planeOptions);
                    }
                }
            }

            @Override
            public void onError(Exception theException, String errorMessage) {
                // On error only the message is shown; the map keeps whatever it already displayed.
                Toast.makeText(GlobalApplication.getAppContext(), errorMessage, Toast.LENGTH_LONG).show();
            }
        }));
    }

    /**
     * Keeps the reusable options and the live marker at the same spot; before the marker exists,
     * only the options change.
     */
    private void updatePlanePosition(Double latitude, Double longitude) {
        planeOptions.position(new LatLng(latitude, longitude));
        if (planeMarker != null)
            planeMarker.setPosition(new LatLng(latitude, longitude));
    }

    private void updateStepper() {
        mapFragment = (AlibabaSupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        titleText = (TextView) findViewById(R.id.title);
        airlineNameText = (TextView) findViewById(R.id.airline_name);
        tripNumberText = (TextView) findViewById(R.id.trip_number);
        logoImage = (ImageView) findViewById(R.id.logo);
        touchBackImage = (ImageView) findViewById(R.id.touch_back);
        trackSwitch = (SwitchCompat) findViewById(R.id.track_flight);
    }

    private void clearCurrentActivity() {
        touchBackImage.setOnClickListener(this);
    }

    private void readIntentExtras() {
        // These stay empty, so the title built in setupTexts shows only its labels.
        flightDate = "";
        departureCity = "";
        arrivalCity = "";
        flightNumber = "";
        airlineCode = "";
        providerCode = getIntent().getStringExtra("__providerCode");
        tripNumber = getIntent().getStringExtra("__tripNumber");
        duration = "";

        // Both extras must be present; for example, provider code "ab" and trip number "123" give
        // flight number "AB123".
        viewModel.setFlightNumber(providerCode.toUpperCase()+tripNumber);

        // The switch is turned on only when this flight is the stored one. It is turned off when
        // nothing is stored, and otherwise keeps its layout state.
        if(SessionHelper.getTrackedFlight() == null){
            trackSwitch.setChecked(false);
        }else{
            if(SessionHelper.getTrackedFlight().equals(viewModel.getFlightNumber())){
                trackSwitch.setChecked(true);
            }
        }
    }

    private void setupTexts() {
        titleText.setText(String.format(Locale.ENGLISH, "%s %s - %s %s %s",
                getString(R.string.flight), flightNumber,
                getString(R.string.airline), airlineCode, duration));
        ViewUtils.loadImage(ViewUtils.getAirlineLogoUrl(providerCode), logoImage);
        tripNumberText.setText(String.format(Locale.ENGLISH, "%s %s", getString(R.string.trip_number), viewModel.getFlightNumber()));
        airlineNameText.setText(String.format(Locale.ENGLISH, "%s", airlineCode));

        // Runs before mapFragment.setMapListener(this) in onCreate, so the metrics for zoomToRoute
        // and the style applied in onMapReady are ready first.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mapStyle = MapStyleOptions.loadRawResourceStyle(getApplicationContext(), R.raw.mapstyleaubergine);
    }

    @Override
    public void onClick(View view) {
        // The back arrow closes through finishTracking, so queued route draws are dropped.
        if(view.getId() == R.id.touch_back){
            finishTracking();
        }
    }

    // Draws the route path a second after the positions are updated
    private void scheduleRouteRedraw() {
        // The Handler is bound to the looper of the thread that first calls this; each call queues
        // one more draw.
        if (handler == null)
            handler = new Handler();
        handler.postDelayed(() -> drawPath(), 1000);
    }

    private void drawPath() {
        // Draws whatever routePoints holds when it runs, so a draw queued before a newer update
        // uses the newer points.
        mapFragment.drawRoute(routePoints, googleMap, RouteMapView.RouteCallback.PATH);
    }

    /**
     * Required by the camera-move listener registered in onMapReady; moves need no handling here.
     */
    @Override
    public void onCameraMove() {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.setOnCameraMoveListener(this);
        this.googleMap.getUiSettings().setCompassEnabled(true);
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);

        // Caps zoom at 12 for both the user and camera updates.
        this.googleMap.setMaxZoomPreference(12f);
        this.googleMap.setMapStyle(mapStyle);
        // Once the map has loaded, an idle listener is installed, so showMapRoute runs each time
        // the camera comes to rest after that.
        this.googleMap.setOnMapLoadedCallback((GoogleMap.OnMapLoadedCallback) () -> showMapMarkers());

        // Flight data is observed only from here, because onSuccess needs googleMap.
        initApplication();


    }
    private void showMapMarkers() {
        googleMap.setOnCameraIdleListener((GoogleMap.OnCameraIdleListener) () -> showMapRoute());
    }

    private void showMapRoute() {
        mapFragment.setMapListener(googleMap);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super already starts finishing the activity; finishTracking also clears queued route
        // draws.
        finishTracking();
    }

    private void finishTracking() {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The returned value is not observed here; anything it produces reaches the map only
        // through the observer set up in initApplication.
        viewModel.loadFlights();
    }
}
