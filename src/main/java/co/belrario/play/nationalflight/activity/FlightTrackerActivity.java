/*
 * Shows one flight's live position on a Google map and lets the user follow that flight through
 * FirebaseMessaging. onCreate applies the night theme, binds views, builds the flight number from
 * the intent's provider code and trip number, fills the header, and then requests the map. Once
 * onMapReady stores the map, it starts observing tracker data from FlightTrackerViewModel. Each
 * valid result moves a plane marker, frames the camera and rebuilds a three-point route, whose
 * path is drawn a second later. The followed flight number is kept in PrefsHelper so that one
 * flight is followed at a time, and leaving the screen cancels pending route draws.
 */
package co.belrario.play.nationalflight.activity;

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

import co.belrario.play.global.activity.BaseActivity;
import co.belrario.play.global.callback.ResultCallback;
import co.belrario.play.global.map.AlibabaSupportMapFragment;
import co.belrario.play.global.map.CustomMapView;
import co.belrario.play.global.observer.LiveDataObserver;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.PrefsHelper;
import co.belrario.play.nationalflight.model.FlightTrackerModel;
import co.belrario.play.nationalflight.viewmodel.FlightTrackerViewModel;
import co.belrario.play.utils.ViewUtils;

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

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class FlightTrackerActivity extends BaseActivity
    implements View.OnClickListener, GoogleMap.b_2,
    OnMapReadyCallback {
  private TextView titleText, originText, tripNumberText;
  private ImageView logoImage;
  private ImageView backImage;
  private AlibabaSupportMapFragment mapFragment;
  private SwitchCompat trackSwitch;
  private Handler handler;
  private DisplayMetrics displayMetrics = new DisplayMetrics();
  private GoogleMap googleMap;
  private FlightTrackerViewModel viewModel;
  /**
   * planeMarker is created on the first valid result. planeMarkerOptions keeps the icon, rotation
   * and title from that result, and only its position changes afterwards.
   */
  private Marker planeMarker;
  private MarkerOptions planeMarkerOptions;
  /**
   * Rebuilt from scratch on each result, so it holds departure airport, plane and arrival airport,
   * in that order.
   */
  private List<LatLng> routePoints = new LinkedList<>();
  private String originName, destinationName, departureCode;
  private String airlineName, originCode, destinationCode, providerCode, tripNumber;
  private MapStyleOptions mapStyle;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The theme must be set before setContentView for it to apply to the inflated layout.
    showOneWayStepper();

    setContentView(R.layout.activity_flight_tracker);

    bindOneWayStepperViews();
    // The view model must exist before updateStepper sets the flight number on it.
    showTwoWayStepper();
    initApplication();
    updateStepper();
    // Runs after updateStepper because the header reads providerCode and the flight number. It
    // also loads mapStyle before getMapAsync, so onMapReady can apply it.
    clearCurrentActivity();

    mapFragment.getMapAsync(this);

    GlobalApplication.sendScreen("FlightTracker");

    // The listener is attached after updateStepper's setChecked call, so restoring the saved state
    // does not fire it.
    trackSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean toggleState) {
        String prevTrackedFlight = PrefsHelper.getTrackedFlight();

        // Turning on stores the current number and passes it to FirebaseMessaging's a, and turning
        // off clears the stored value and passes the current number to b. For example, with "AB12"
        // stored and "CD34" switched on, "AB12" goes to b first, then "CD34" is stored and passed
        // to a.
        if (toggleState) {
          // Only one flight is tracked at a time: drop the previous topic first.
          if (prevTrackedFlight != null && !prevTrackedFlight.equals(viewModel.getFlightNumber())) {
            PrefsHelper.setTrackedFlight(null);
            FirebaseMessaging.getInstance().b(prevTrackedFlight);
          }
          PrefsHelper.setTrackedFlight(viewModel.getFlightNumber());
          FirebaseMessaging.getInstance().a(viewModel.getFlightNumber());
        } else {
          PrefsHelper.setTrackedFlight(null);
          FirebaseMessaging.getInstance().b(viewModel.getFlightNumber());
        }
      }
    });
  }

  private void showOneWayStepper() {
    if (PrefsHelper.isNightMode()) {
      setTheme(R.style.AppThemeNight);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        getWindow().setStatusBarColor(
            getResources().getColor(R.color.color_primary_dark_night));

        getWindow().setNavigationBarColor(
            ContextCompat.getColor(this, R.color.color_primary_dark_night));
      }
    }
  }

  private void showTwoWayStepper() {
    viewModel = ViewModelProviders.of(this).get(FlightTrackerViewModel.class);
  }

  private void bindStepperViews() {
    viewModel.loadFlightTrackers()
        .observe(this, new LiveDataObserver<>(
            new ResultCallback<List<FlightTrackerModel>>() {
              @Override
              public void onSuccess(List<FlightTrackerModel> flightTrackerModels) {
                // Only the first model is used, and it must carry latitude, longitude and
                // direction. A null or empty list, or any missing field, shows the false_service
                // toast and leaves the map unchanged.
                if (flightTrackerModels != null
                    && flightTrackerModels.size() != 0
                    && flightTrackerModels.get(0).getGeography() != null
                    && flightTrackerModels.get(0).getGeography().getLatitude() != null
                    && flightTrackerModels.get(0).getGeography().getLongitude() != null
                    && flightTrackerModels.get(0).getGeography().getDirection() != null) {
                  if (planeMarkerOptions == null) {
                    planeMarkerOptions = new MarkerOptions();
                    planeMarkerOptions
                        .a(true)
                        .a(ViewUtils.getMarkerIcon(R.drawable.ic_flight))
                        .a(flightTrackerModels.get(0).getGeography().getDirection().intValue())
                        .a(viewModel.getFlightNumber());
                  }
                  updatePlanePosition(flightTrackerModels.get(0).getGeography().getLatitude(),
                      flightTrackerModels.get(0).getGeography().getLongitude());
                  // The camera first goes to the plane at zoom 8, and then fitCameraToRoute
                  // reframes it around the whole route.
                  googleMap.b(CameraUpdateFactory.newLatLngZoom(new LatLng(
                      flightTrackerModels.get(0).getGeography().getLatitude(),
                      flightTrackerModels.get(0).getGeography().getLongitude()), 8.0f));

                  routePoints.clear();
                  // Airport codes are upper-cased before lookup, so "abc" is looked up as "ABC".
                  routePoints.add(
                      ViewUtils.getAirportLatLng(flightTrackerModels.get(0).getDeparture().getIataCode().toUpperCase()));
                  routePoints.add(
                      new LatLng(flightTrackerModels.get(0).getGeography().getLatitude(),
                          flightTrackerModels.get(0).getGeography().getLongitude()));
                  routePoints.add(
                      ViewUtils.getAirportLatLng(flightTrackerModels.get(0).getArrival().getIataCode().toUpperCase()));

                  // Each result posts another delayed draw; finishTracking removes any that are
                  // still pending.
                  scheduleRouteRefresh();
                  fitCameraToRoute(routePoints);

                  if (planeMarker == null) {
                    planeMarker = googleMap.addMarker(planeMarkerOptions);
                  }
                } else {
                  Toast.makeText(GlobalApplication.getAppContext(),
                      getString(R.string.false_service), Toast.LENGTH_LONG).show();
                }
              }

              @Override
              public void onError(Exception e, String error) {
                Toast.makeText(GlobalApplication.getAppContext(), error,
                    Toast.LENGTH_LONG).show();
              }
            }));
  }

  private void updateStepper() {
    originName = "";
    destinationName = "";
    departureCode = "";
    airlineName = "";
    originCode = "";
    providerCode = getIntent().getStringExtra("__providerCode");
    tripNumber = getIntent().getStringExtra("__tripNumber");
    destinationCode = "";

    // The provider code is upper-cased and the trip number appended as is, so provider "ab" with
    // trip "123" gives "AB123". A missing provider code extra throws here.
    viewModel.setFlightNumber(providerCode.toUpperCase() + tripNumber);

    // A stored number for another flight leaves the switch in its layout default.
    if (PrefsHelper.getTrackedFlight() == null) {
      trackSwitch.setChecked(false);
    } else if (PrefsHelper.getTrackedFlight().equals(viewModel.getFlightNumber())) {
      trackSwitch.setChecked(true);
    }
  }

  private void clearCurrentActivity() {
    titleText.setText(String.format(Locale.ENGLISH, "%s %s - %s %s %s",
        getString(R.string.flight), airlineName,
        getString(R.string.airline), originCode, destinationCode));

    ViewUtils.loadImage(ViewUtils.getAirlineLogoUrl(providerCode), logoImage);

    tripNumberText.setText(String.format(Locale.ENGLISH, "%s %s",
        getString(R.string.trip_number), viewModel.getFlightNumber()));
    originText.setText(String.format(Locale.ENGLISH, "%s", originCode));

    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    mapStyle = MapStyleOptions.loadRawResourceStyle(getApplicationContext(), R.raw.mapstyleaubergine);
  }

  private void initApplication() {
    backImage.setOnClickListener(this);
  }

  private void bindOneWayStepperViews() {
    mapFragment =
        (AlibabaSupportMapFragment) getSupportFragmentManager().findFragmentById(
            R.id.map_fragment);
    titleText = (TextView) findViewById(R.id.title);
    originText = (TextView) findViewById(R.id.airline_name);
    tripNumberText = (TextView) findViewById(R.id.trip_number);
    logoImage = (ImageView) findViewById(R.id.logo);
    backImage = (ImageView) findViewById(R.id.touch_back);
    trackSwitch = (SwitchCompat) findViewById(R.id.track_flight);
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.touch_back) {
      finishTracking();
    }
  }

  private void scheduleRouteRefresh() {
    if (handler == null) {
      handler = new Handler();
    }

    // The handler is created lazily here, which is why finishTracking checks it for null before
    // use.
    handler.postDelayed(() -> drawRoutePath(), 1000);
  }

  @Override public void a() {

  }

  private void updatePlanePosition(Double latitude, Double longitude) {
    // The options are updated too, so a marker created from them afterwards starts at the latest
    // position.
    planeMarkerOptions.position(new LatLng(latitude, longitude));
    if (planeMarker != null) {
      planeMarker.setPosition(new LatLng(latitude, longitude));
    }
  }

  private void drawRoutePath() {
    mapFragment.showRoute(routePoints, googleMap, CustomMapView.MapDrawStyle.PATH);
  }

  public void fitCameraToRoute(List<LatLng> routePoints) {
    // Skips a null map or a null or empty list, since bounds cannot be built from no points.
    if (googleMap == null || routePoints == null || routePoints.isEmpty()) {
      return;
    }
    LatLngBounds.Builder builder = new LatLngBounds.Builder();
    for (LatLng point : routePoints) {
      builder.include(point);
    }
    // The 96dp padding is converted using the display metrics read in clearCurrentActivity.
    int padding = ViewUtils.dpToPx(displayMetrics, 96);
    LatLngBounds bounds = builder.build();
    googleMap.a(CameraUpdateFactory.newLatLngBounds(bounds, padding));
  }

  /**
   * Stores the map before anything else, and starts observing data last, because the observer
   * callback uses googleMap directly.
   */
  @Override public void onMapReady(GoogleMap _googleMap) {
    this.googleMap = _googleMap;
    this.googleMap.a(this);

    this.googleMap.c().c(true);
    this.googleMap.c().b(false);
    this.googleMap.c().d(false);
    this.googleMap.a(12.0f);
    this.googleMap.setMapStyle(mapStyle);

    // The callback registered here only installs a second listener, which hands the map to
    // mapFragment.setMap each time it fires.
    this.googleMap.a((GoogleMap.e_2) () -> setupCameraListener());
    bindStepperViews();
  }

  private void setupCameraListener() {
    googleMap.a((GoogleMap.c_3) () -> updateMapCamera());
  }

  private void updateMapCamera() {
    mapFragment.setMap(googleMap);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finishTracking();
  }

  private void finishTracking() {
    if (handler != null) {
      // Passing null removes every callback and message queued on this handler, so no
      // drawRoutePath runs after finish.
      handler.removeCallbacksAndMessages(null);
    }
    finish();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Each resume calls loadFlightTrackers again, but only the LiveData returned in
    // bindStepperViews has an observer.
    viewModel.loadFlightTrackers();
  }
}
