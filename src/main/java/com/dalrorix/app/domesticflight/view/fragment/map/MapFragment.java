/*
 * Shows driving directions on a Google map from the device's location to a destination passed in
 * the launching intent. showRouteFromLocation takes each location reading: on the first it places
 * markers and fits the camera, and once the network is up it starts RouteFetchTask. That task
 * downloads Directions API JSON and chains RouteParseTask, which fills steps and the route totals,
 * draws the polyline and sets routeLoaded. The navigate button does nothing until routeLoaded is
 * set; after that it animates into a step mode where the arrow buttons move currentStepIndex
 * through steps, and back reverses that mode. onResume connects the location client and checks
 * location settings, and onPause removes updates and disconnects.
 */
package com.dalrorix.app.domesticflight.view.fragment.map;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.dalrorix.app.global.activity.base.BaseActivity;
import com.dalrorix.app.global.repository.enums.NavigationType;
import com.dalrorix.app.helper.GlobalApplication;

import formatter.TimeFormatter;

import ir.jalvetix.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import location.LocationClient;
import location.LocationResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import route.RouteParser;

/**
 * Runs as an activity, since it extends BaseActivity, and is itself the click listener for the
 * arrows, the back icon, the navigate button and the current-location button.
 */
public class MapFragment extends BaseActivity implements LocationClient.Listener, View.OnClickListener {
    /**
     * One map per route step, in the API's order, with keys address (instruction HTML), start and
     * end (LatLng), stepdistance, stepduration and maneuver; RouteParseTask fills it once per
     * download.
     */
    public final ArrayList<HashMap<String, Object>> steps = new ArrayList<>();

    public FloatingActionButton fakeMapButton, navigateButton, currentLocationButton;
    public CardView mapCardView, toolbarCardView;
    public ProgressBar progressBar;
    public ImageView nextImage, prevImage, navIcon, touchBackIcon;

    public AnimatorSet imageFadeSet, fakeMapScaleSet, navigateSlideOutSet;
    public ObjectAnimator fakeMapScaleX, fakeMapScaleY, fakeMapScaleOOX, fakeMapScaleOOY, nextImageFadeIn, nextImageFadeOut, prevImageFadeIn, prevImageFadeOut
            , navigateSlideOutX, navigateSlideOutY, currentLocationSlideOut, navigateSlideInX, navigateSlideInY, currentLocationSlideIn,
            toolbarSlideOut, toolbarSlideIn, cardSlideOut, cardSlideIn;
    public DisplayMetrics displayMetrics;

    public RelativeLayout bgItemLayout;
    public WebView directionWebView;
    public TextView distanceText, timeText, titleText;

    public SupportMapFragment mapFragment;
    public GoogleMap googleMap;
    public LatLng currentLatLng, destinationLatLng;
    public boolean isNavigating = false;
    /**
     * Index into steps of the step on screen; only the arrow handlers change it, always within
     * 0..steps.size()-1, and it is kept when navigation is left and entered again.
     */
    public int currentStepIndex = 0;

    public String distance, duration, htmlContent;
    public Marker stepMarker;
    public final Point screenSize = new Point();
    /**
     * routeRequested blocks a second Directions download once one has started; routeLoaded is set
     * only after the polyline is drawn and gates the navigate button; stepMarkerAdded tells the
     * next arrow whether stepMarker exists to be removed.
     */
    public boolean routeRequested = false, stepMarkerAdded = false, routeLoaded = false;
    public JSONObject routeJson;

    public LocationClient locationSource;

    /**
     * Sent as the language parameter of the Directions request, so the instruction and distance
     * texts come back in that language.
     */
    public String language = "fa";

    /**
     * Wrapped around each step's instruction HTML before it goes into the WebView; it declares a
     * bundled font and right-aligns the text, and htmlFooter closes the tags.
     */
    public String htmlHead = "<html><head><style type=\"text/css\">@font-face {" +
            "font-family: MyFont;" +
            "src: url(\"file:///res/font/iran_sans_regular.ttf\")" +
            "}" +
            "body {color: #0A0B0C; font-family: MyFont ;text-align: right;}" +
            "</style></head><body>";
    public String htmlFooter = "</body></html>";

    /**
     * Finds the views and reads the destination, name and navigation type from the intent before
     * anything else, because the default branch of the type switch returns early. In that case the
     * animators, map callback and location client are never set up; onResume's null check then
     * skips the location work. The destination read here is needed later, when
     * showRouteFromLocation handles the first location reading.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_map);
        progressBar = findViewById(R.id.marker_progress);
        fakeMapButton = findViewById(R.id.fakemap);
        navigateButton = findViewById(R.id.navigate);
        currentLocationButton = findViewById(R.id.setcurrentlocation);
        mapCardView = findViewById(R.id.card_view_map);
        nextImage = findViewById(R.id.nextb);
        prevImage = findViewById(R.id.preb);
        Button backButton = findViewById(R.id.backb);
        toolbarCardView = findViewById(R.id.toolbar_map);
        timeText = findViewById(R.id.time_path);
        distanceText = findViewById(R.id.distance_path);
        navIcon = findViewById(R.id.nav_icon);
        touchBackIcon = findViewById(R.id.touch_back);
        ImageView more = findViewById(R.id.more);
        titleText = findViewById(R.id.title);

        directionWebView = findViewById(R.id.directiontxt);
        directionWebView.getSettings().setJavaScriptEnabled(false);

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        bgItemLayout = findViewById(R.id.bgitem);

        Bundle bundle = getIntent().getExtras();
        destinationLatLng = bundle.getParcelable("location_key");
        String name = getIntent().getStringExtra("name_key");

        String navType = getIntent().getStringExtra("nav_type_key");
        titleText.setText(String.format(Locale.ENGLISH, "%s %s", getString(R.string.navigate_to), name));

        // A switch on a null enum throws NullPointerException, so a lookup that returns null or
        // throws lands in the catch, which picks the plane icon and lets setup continue.
        try {
            switch (NavigationType.Companion.getEnumByName(navType)) {
                case DOMESTIC_FLIGHT:
                case INTERNATIONAL_FLIGHT:
                    navIcon.setImageResource(R.drawable.ic_plane_filled);
                    break;
                case HOTEL:
                    navIcon.setImageResource(R.drawable.ic_room);
                    navIcon.setRotation(0);
                    break;
                default:
                    // any other navigation type ends the setup here
                    return;
            }
        } catch (Exception e) {
            navIcon.setImageResource(R.drawable.ic_plane_filled);
        }

        getWindowManager().getDefaultDisplay().getSize(screenSize);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Grows the fake map button from 1x to 3x on entering step mode; the OO pair below shrinks
        // it from 3x back to 1x on leaving.
        fakeMapScaleX = ObjectAnimator.ofFloat(fakeMapButton, "scaleX", 1f, 3f);
        fakeMapScaleY = ObjectAnimator.ofFloat(fakeMapButton, "scaleY", 1f, 3f);

        nextImageFadeIn = ObjectAnimator.ofFloat(nextImage, "alpha", 0f, 1f);
        prevImageFadeIn = ObjectAnimator.ofFloat(prevImage, "alpha", 0f, 1f);

        // Offsets are dp converted to pixels and rounded to the nearest pixel: at density 2.0, 16
        // dp gives (int)(32 + 0.5) = 32 px, and at density 1.5, 28 dp gives (int)(42 + 0.5) = 42
        // px.
        navigateSlideOutX = ObjectAnimator.ofFloat(navigateButton,
                "translationX", 0, 0 - ((int) (16 * displayMetrics.density + 0.5f))
        );
        navigateSlideOutY = ObjectAnimator.ofFloat(navigateButton,
                "translationY", 0, ((int) (28 * displayMetrics.density + 0.5f))
        );
        currentLocationSlideOut = ObjectAnimator.ofFloat(currentLocationButton,
                "translationY", 0, ((int) (40 * displayMetrics.density + 0.5f))
        );
        fakeMapScaleOOX = ObjectAnimator.ofFloat(fakeMapButton, "scaleX", 3f, 1f);
        fakeMapScaleOOY = ObjectAnimator.ofFloat(fakeMapButton, "scaleY", 3f, 1f);
        nextImageFadeOut = ObjectAnimator.ofFloat(nextImage, "alpha", 1f, 0f);
        prevImageFadeOut = ObjectAnimator.ofFloat(prevImage, "alpha", 1f, 0f);

        navigateSlideInX = ObjectAnimator.ofFloat(navigateButton,
                "translationX", 0 - ((int) (16 * displayMetrics.density + 0.5f)), 0
        );
        navigateSlideInY = ObjectAnimator.ofFloat(navigateButton,
                "translationY", ((int) (28 * displayMetrics.density + 0.5f)), 0
        );
        currentLocationSlideIn = ObjectAnimator.ofFloat(currentLocationButton,
                "translationY", ((int) (40 * displayMetrics.density + 0.5f)), 0
        );

        // cardSlideOut brings the step card down from 124 dp above its layout position to that
        // position, which shows it; cardSlideIn below moves it back up.
        cardSlideOut = ObjectAnimator.ofFloat(mapCardView,
                "translationY", 0 - ((int) (124 * displayMetrics.density + 0.5f)), 0
        );
        // Moves the toolbar up by 72 dp, off the top of the screen; toolbarSlideIn moves it back
        // down.
        toolbarSlideOut = ObjectAnimator.ofFloat(toolbarCardView,
                "translationY", 0, 0 - ((int) (72 * displayMetrics.density + 0.5f))
        );
        cardSlideOut.setDuration(300);
        // This 300 ms does not last: navSlideInSet in onBackPressed sets 500 ms on every animator
        // it plays, this one included.
        currentLocationSlideIn.setDuration(300);

        cardSlideIn = ObjectAnimator.ofFloat(mapCardView,
                "translationY", 0, 0 - ((int) (124 * displayMetrics.density + 0.5f))
        );
        toolbarSlideIn = ObjectAnimator.ofFloat(toolbarCardView,
                "translationY", 0 - ((int) (72 * displayMetrics.density + 0.5f)), 0
        );

        cardSlideIn.setDuration(300);
        toolbarSlideIn.setDuration(300);

        // A set's duration replaces the durations of the animators it plays: 500 ms for the scale,
        // 1000 ms for the arrow fade-in and 300 ms for the button slide-out.
        fakeMapScaleSet = new AnimatorSet();
        fakeMapScaleSet.playTogether(fakeMapScaleX, fakeMapScaleY);
        fakeMapScaleSet.setDuration(500);

        imageFadeSet = new AnimatorSet();
        imageFadeSet.playTogether(nextImageFadeIn, prevImageFadeIn);
        imageFadeSet.setDuration(1000);

        navigateSlideOutSet = new AnimatorSet();
        navigateSlideOutSet.playTogether(navigateSlideOutX, navigateSlideOutY, currentLocationSlideOut);
        navigateSlideOutSet.setDuration(300);

        nextImage.setOnClickListener(this);
        prevImage.setOnClickListener(this);
        touchBackIcon.setOnClickListener(this);
        navigateButton.setOnClickListener(this);
        currentLocationButton.setOnClickListener(this);

        // googleMap stays null until this callback runs, and the option menu, the location handler
        // and the step buttons all use it. setMyLocationEnabled needs the location permission to
        // be granted already. The 70 px padding on each side insets the map controls and the
        // camera fits.
        mapFragment.getMapAsync(googleMap -> {
            MapFragment.this.googleMap = googleMap;
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            googleMap.setPadding(70, 70, 70, 70);
        });

        // The activity is passed for each of the three parameters; the client's apiClient is
        // connected in onResume and disconnected in onPause.
        locationSource = new LocationClient(this, this, this);

        // set bar's color
        Window window = getWindow();
        View rootView = getWindow().getDecorView().getRootView();
        // From Android M on, the content is laid out under a transparent status bar with dark
        // icons; on older versions the bar is given the primary color instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = null != window ? window.getDecorView() : null;
            if (null != decorView)
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (null != rootView)
                rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            if (null != window)
                window.setStatusBarColor(Color.TRANSPARENT);
        } else if (null != window) {
            window.setStatusBarColor(ContextCompat.getColor(Objects.requireNonNull(window.getContext()), R.color.primary));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * Connects the location client each time the activity comes to the front and asks the settings
     * API whether the high-accuracy request below can be met; LocationResultCallback gets the
     * answer.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (null != locationSource) {
            locationSource.apiClient.connect();
            LocationRequest permHPConfig = new LocationRequest();
            permHPConfig.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Asks for updates every 30 s, and accepts them as often as every 5 s when they become
            // available sooner.
            permHPConfig.setInterval(30000);
            permHPConfig.setFastestInterval(5000);
            List<LocationRequest> foregroundPermissionRequests = new ArrayList<>();
            foregroundPermissionRequests.add(permHPConfig);
            PendingResult<LocationSettingsResult> requestResult = LocationServices.SettingsApi.checkLocationSettings(
                    locationSource.apiClient, new LocationSettingsRequest.Builder()
                            .addAllLocationRequests(foregroundPermissionRequests)
                            .setAlwaysShow(true)
                            .build()
            );
            requestResult.setResultCallback(new LocationResultCallback(locationSource));
        }
    }

    /**
     * Updates are removed before the client disconnects, because the call goes through the
     * connected apiClient; if the client never connected, nothing is done.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (null != locationSource && locationSource.apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(locationSource.apiClient, locationSource);
            locationSource.apiClient.disconnect();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_map, menu);
        return true;
    }

    /**
     * Each known item sets its map type and consumes the event; any other item goes to the
     * superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.mapview) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            return true;
        }
        if (id == R.id.satellite) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            return true;
        }
        if (id == R.id.hybrid) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            return true;
        }
        if (id == R.id.terrain) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            return true;
        }
        if (id == R.id.noun) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * In step mode, back undoes the navigate sequence instead of leaving. isNavigating is cleared
     * at once, so a second back press during the 500 ms animation finishes the activity.
     */
    @Override
    public final void onBackPressed() {
        if (isNavigating) {
            // Shrinks the fake map back to 1x and fades both arrows out together, while
            // cardSlideIn moves the step card back up.
            AnimatorSet fakeMapScaleOSet = new AnimatorSet();
            fakeMapScaleOSet.playTogether(fakeMapScaleOOX, fakeMapScaleOOY, nextImageFadeOut, prevImageFadeOut);
            fakeMapScaleOSet.setDuration(500);
            fakeMapScaleOSet.start();
            cardSlideIn.start();

            // Built here but started only from the scale set's end listener, so the buttons slide
            // back after the map has shrunk.
            AnimatorSet navSlideInSet = new AnimatorSet();
            navSlideInSet.playTogether(navigateSlideInX, navigateSlideInY, currentLocationSlideIn);
            navSlideInSet.setDuration(500);

            // Puts the whole-route totals back in place of the per-step values that the arrows
            // showed.
            timeText.setText(TimeFormatter.format(duration));
            distanceText.setText(distance);

            fakeMapScaleOSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Once the shrink ends: hide the card, slide the toolbar back, show the
                    // navigate button and slide it and the current-location button back in, then
                    // hide the background layer.
                    mapCardView.setVisibility(View.INVISIBLE);
                    toolbarSlideIn.start();
                    navigateButton.setVisibility(View.VISIBLE);
                    navSlideInSet.start();
                    bgItemLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            isNavigating = false;
        } else
            finish();
    }

    /**
     * Dispatches on view id. Both arrow cases show a step in the same way: instruction HTML in the
     * WebView, camera on the step, icon background, per-step time and distance, and the step
     * marker.
     */
    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.preb:
                // Runs only from step 1 on. Only the next arrow raises the index, and its first
                // press creates stepMarker, so stepMarker is set when remove is called below.
                if (currentStepIndex >= 1) {
                    currentStepIndex--;

                    htmlContent = htmlHead + steps.get(currentStepIndex).get("address").toString() + htmlFooter;
                    // The HTML is loaded from the string with no base URL, not fetched from
                    // anywhere.
                    directionWebView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", "");
                    moveCameraBearing(steps.get(currentStepIndex).get("end"), steps.get(currentStepIndex).get("start"));

                    // Only a step without a maneuver clears the icon background; a step with one
                    // leaves the background as it was.
                    if (steps.get(currentStepIndex).get("maneuver").toString().equals("notmaneuver"))
                        navIcon.setBackgroundResource(0);

                    timeText.setText(TimeFormatter.format(steps.get(currentStepIndex).get("stepduration").toString()));

                    distanceText.setText(steps.get(currentStepIndex).get("stepdistance").toString());

                    stepMarker.remove();
                    stepMarker = googleMap.addMarker(new MarkerOptions().position((LatLng) steps.get(currentStepIndex).get("end")));
                }
                break;
            case R.id.setcurrentlocation:
                if (null != currentLatLng) {
                    // Jumps without animation to zoom 16 on the first location reading; before any
                    // reading this does nothing.
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentLatLng, 16);
                    googleMap.moveCamera(cameraUpdate);
                }
                break;
            case R.id.nextb:

                // With an empty steps list the bound is -1, and 0 < -1 is false, so nothing
                // happens; on the last step the press is ignored as well.
                if (currentStepIndex < steps.size() - 1) {
                    currentStepIndex++;

                    htmlContent = htmlHead + steps.get(currentStepIndex).get("address").toString() + htmlFooter;
                    directionWebView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", "");
                    moveCameraBearing((LatLng) steps.get(currentStepIndex).get("end"), (LatLng) steps.get(currentStepIndex).get("start"));

                    if (steps.get(currentStepIndex).get("maneuver").toString().equals("notmaneuver"))
                        navIcon.setBackgroundResource(0);

                    timeText.setText(TimeFormatter.format(steps.get(currentStepIndex).get("stepduration").toString()));

                    distanceText.setText(steps.get(currentStepIndex).get("stepdistance").toString());

                    // The first press adds the marker; each later press replaces it, so the map
                    // holds one step marker.
                    if (!stepMarkerAdded) {
                        stepMarker = googleMap.addMarker(new MarkerOptions().position((LatLng) steps.get(currentStepIndex).get("end")));
                        stepMarkerAdded = true;
                    } else {
                        stepMarker.remove();
                        stepMarker = googleMap.addMarker(new MarkerOptions().position((LatLng) steps.get(currentStepIndex).get("end")));
                    }
                }
                break;
            case R.id.navigate:
                // Ignored until RouteParseTask has drawn the route and set routeLoaded.
                if (routeLoaded) {
                    // The navigate and current-location buttons and the toolbar slide away first;
                    // everything else runs from the end listener below.
                    navigateSlideOutSet.start();
                    toolbarSlideOut.start();

                    navigateSlideOutSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @SuppressLint("NewApi")
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // From here on, back reverses step mode. The arrows are made visible
                            // and faded in from alpha 0, and the card slides down into view.
                            isNavigating = true;
                            fakeMapScaleSet.start();
                            bgItemLayout.setVisibility(View.VISIBLE);
                            navigateButton.setVisibility(View.INVISIBLE);
                            nextImage.setVisibility(View.VISIBLE);
                            prevImage.setVisibility(View.VISIBLE);
                            imageFadeSet.start();
                            cardSlideOut.start();
                            mapCardView.setVisibility(View.VISIBLE);

                            fakeMapScaleSet.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // When the fake map reaches 3x, shows the step at
                                    // currentStepIndex. The index is not reset, so entering step
                                    // mode again shows the last step viewed, or step 0 the first
                                    // time.
                                    htmlContent = htmlHead + steps.get(currentStepIndex).get("address").toString() + htmlFooter;
                                    directionWebView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", "");
                                    moveCameraBearing(steps.get(currentStepIndex).get("end"), steps.get(currentStepIndex).get("start"));
                                    if (steps.get(currentStepIndex).get("maneuver").toString().equals("notmaneuver"))
                                        navIcon.setBackgroundResource(0);
                                    timeText.setText(TimeFormatter.format(steps.get(currentStepIndex).get("stepduration").toString()));
                                    distanceText.setText(steps.get(currentStepIndex).get("stepdistance").toString());
                                    prevImage.setVisibility(View.VISIBLE);
                                    nextImage.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            });
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                }
                break;
            case R.id.touch_back:
                finish();
                break;
        }
    }

    /**
     * Animates the camera onto endLocation at zoom 17 with 45 degrees of tilt, facing from
     * endLocation toward startLocation. The callers pass a step's "end" entry, which holds its
     * start_location, as endLocation, so the camera sits where the step begins and faces along it.
     */
    public final void moveCameraBearing(@NonNull Object endLocation, @NonNull Object startLocation) {
        float bearing;
        // dx is the latitude gap and dy the longitude gap, both absolute, so atan(dy/dx) is 0 to
        // 90 degrees off the north-south line. Each branch turns it into a compass bearing for its
        // quadrant; a zero dx gives dy/0 = infinity, whose arctangent is 90 degrees.
        double dx = Math.abs(((LatLng) endLocation).latitude - ((LatLng) startLocation).latitude);
        double dy = Math.abs(((LatLng) endLocation).longitude - ((LatLng) startLocation).longitude);

        // startLocation is south-west of endLocation, so deg points north-east toward endLocation
        // and adding 180 points back toward startLocation; equal gaps give 45 and then 225.
        if (((LatLng) startLocation).latitude < ((LatLng) endLocation).latitude && ((LatLng) startLocation).longitude < ((LatLng) endLocation).longitude) {
            double rad = Math.atan(dy / dx);
            double deg = Math.toDegrees(rad);
            bearing = (float) (deg + 180);
        } else if (((LatLng) startLocation).latitude >= ((LatLng) endLocation).latitude && ((LatLng) startLocation).longitude < ((LatLng) endLocation).longitude) {
            double rad = Math.atan(dy / dx);
            double deg = Math.toDegrees(rad);
            deg = 90 - deg;
            deg = deg + 90;
            bearing = (float) (deg + 180);
        } else if (((LatLng) startLocation).latitude >= ((LatLng) endLocation).latitude && ((LatLng) startLocation).longitude >= ((LatLng) endLocation).longitude) {
            double rad = Math.atan(dy / dx);
            double deg = Math.toDegrees(rad);
            deg = deg + 180;
            bearing = (float) (deg + 180);
        } else if (((LatLng) startLocation).latitude < ((LatLng) endLocation).latitude && ((LatLng) startLocation).longitude >= ((LatLng) endLocation).longitude) {
            double rad = Math.atan(dy / dx);
            double deg = Math.toDegrees(rad);
            deg = 90 - deg;
            deg = deg + 270;
            bearing = (float) (deg + 180);
        } else {
            bearing = -1;
        }
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target((LatLng) endLocation)
                .zoom(17)
                .bearing(bearing)
                .tilt(45)
                .build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), null);
    }

    /**
     * Downloads the Directions response on a background thread; onPostExecute then starts
     * RouteParseTask from the UI thread.
     */
    public final class RouteFetchTask extends AsyncTask<String, Void, String> {

        /**
         * Only url[0] is used. An exception that escapes downloadText leaves the result empty, and
         * that text then fails JSON parsing in RouteParseTask, so no route is drawn.
         */
        @Override
        public final String doInBackground(String... url) {
            String data = "";
            try {
                data = downloadText(url[0]);
            } catch (Exception e) {
            }
            return data;
        }

        @Override
        public final void onPostExecute(String result) {
            super.onPostExecute(result);
            RouteParseTask parseTask = new RouteParseTask();
            parseTask.execute(result);
        }
    }

    /**
     * Parses the response on a background thread into polyline paths through RouteParser and, from
     * the same text, reads the totals and steps of the first route's first leg; onPostExecute
     * draws the paths on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    public final class RouteParseTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        @Override
        public final List<List<HashMap<String, String>>> doInBackground(String... jObject) {
            List<List<HashMap<String, String>>> routes = null;
            // routes is set before the leg fields are read, so if a later read throws, the parsed
            // paths are still returned and drawn while distance, duration and steps stay partly
            // filled.
            try {
                routeJson = new JSONObject(jObject[0]);
                routes = RouteParser.parse(routeJson);
                // Reads only routes[0].legs[0], and only the display text of its distance and
                // duration, which onPostExecute and onBackPressed show as the route totals.
                JSONObject mainObject = new JSONObject(jObject[0]);
                JSONArray routesArray = mainObject.getJSONArray("routes");
                JSONObject routesObject = routesArray.getJSONObject(0);
                JSONArray legsArray = routesObject.getJSONArray("legs");
                JSONObject legsObject = legsArray.getJSONObject(0);
                JSONObject distance = legsObject.getJSONObject("distance");
                MapFragment.this.distance = distance.getString("text");
                JSONObject duration = legsObject.getJSONObject("duration");
                MapFragment.this.duration = duration.getString("text");

                JSONObject mainObject2 = new JSONObject(jObject[0]);
                JSONArray routesArray2 = mainObject2.getJSONArray("routes");
                JSONObject routesObject2 = routesArray2.getJSONObject(0);
                JSONArray legsArray2 = routesObject2.getJSONArray("legs");
                JSONObject legsObject2 = legsArray2.getJSONObject(0);
                JSONArray steps2 = legsObject2.getJSONArray("steps");

                // Adds one map per step in order, so index i of steps matches the API's step i; a
                // step without a maneuver gets the value notmaneuver, which the arrow handlers
                // test for.
                for (int i = 0; i < steps2.length(); i++) {
                    HashMap<String, Object> hm = new HashMap<>();
                    hm.put("address", steps2.getJSONObject(i).getString("html_instructions"));
                    // "start" holds the step's end_location and "end" its start_location
                    hm.put("start", new LatLng(
                            Double.parseDouble(steps2.getJSONObject(i).getJSONObject("end_location").getString("lat")),
                            Double.parseDouble(steps2.getJSONObject(i).getJSONObject("end_location").getString("lng")))
                    );
                    hm.put("end", new LatLng(
                            Double.parseDouble(steps2.getJSONObject(i).getJSONObject("start_location").getString("lat")),
                            Double.parseDouble(steps2.getJSONObject(i).getJSONObject("start_location").getString("lng")))
                    );
                    hm.put("stepdistance", new String(steps2.getJSONObject(i).getJSONObject("distance").getString("text")));
                    hm.put("stepduration", new String(steps2.getJSONObject(i).getJSONObject("duration").getString("text")));
                    if (steps2.getJSONObject(i).has("maneuver"))
                        hm.put("maneuver", steps2.getJSONObject(i).getString("maneuver"));
                    else
                        hm.put("maneuver", "notmaneuver");
                    steps.add(hm);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        public final void onPostExecute(List<List<HashMap<String, String>>> result) {
            // A parse failure (null) or an empty path list returns here, leaving routeLoaded
            // false, so navigate stays inert and the progress bar keeps showing.
            if (null == result || result.size() == 0) {
                return;
            }

            ArrayList<LatLng> points;
            PolylineOptions polyLineOptions = null;

            // Each pass replaces polyLineOptions, so the polyline added below is built from the
            // last path in result; each point's "lat" and "lng" strings are parsed into a LatLng.
            for (int i = 0; i < result.size(); i++) {
                points = new ArrayList<>();
                polyLineOptions = new PolylineOptions();

                List<HashMap<String, String>> path = result.get(i);

                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);
                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng position = new LatLng(lat, lng);

                    points.add(position);
                }

                polyLineOptions.addAll(points);
                // Width 30 px, in the secondary_400 color.
                polyLineOptions.width(30);
                polyLineOptions.color(ContextCompat.getColor(MapFragment.this, R.color.secondary_400));
            }

            // Drawing the route also shows the route totals, hides the progress bar and sets
            // routeLoaded, which lets the navigate button work.
            if (polyLineOptions != null) {
                googleMap.addPolyline(polyLineOptions);

                timeText.setText(TimeFormatter.format(duration));
                distanceText.setText(distance);

                progressBar.setVisibility(View.INVISIBLE);
                routeLoaded = true;
            }
        }
    }

    /**
     * Handles location fixes. The first fix, when currentLatLng is still null, places the markers
     * and fits the camera. The route is requested from it once a fix finds the network connected.
     */
    public final void showRouteFromLocation(Location location) {
        // firstFix is read before currentLatLng is set, and nothing here updates currentLatLng
        // again, so later location readings change neither the markers nor the route origin.
        boolean firstFix = null == currentLatLng;
        if (firstFix) {
            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            MarkerOptions currentLocationMarkerOptions = new MarkerOptions().position(currentLatLng).icon(BitmapDescriptorFactory.defaultMarker());
            currentLocationMarkerOptions.flat(false);
            currentLocationMarkerOptions.title(getString(R.string.you_are_here));
            googleMap.addMarker(currentLocationMarkerOptions);

            MarkerOptions destinationLocationMarkerOption = new MarkerOptions().position(destinationLatLng);
            destinationLocationMarkerOption.title(getString(R.string.destination));
            googleMap.addMarker(destinationLocationMarkerOption);

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(new LatLng(currentLatLng.latitude, currentLatLng.longitude));
            builder.include(new LatLng(destinationLatLng.latitude, destinationLatLng.longitude));

            LatLngBounds bounds = builder.build();
            Point size = new Point();
            getWindowManager().getDefaultDisplay().getSize(size);

            // Fits both points into an area as wide as the screen and 250 px high, with 30 px of
            // padding.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, size.x, 250, 30);
            googleMap.moveCamera(cameraUpdate);
        }

        if (!routeRequested) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // With no connection the network settings dialog is shown on the first fix and no
            // request is made; later fixes try again.
            if (null == networkInfo || !networkInfo.isConnectedOrConnecting()) {
                if (firstFix)
                    showNetworkSettingsDialog();
            } else {
                // For a location of 1.5,2.5 and a destination of 3.5,4.5 the query becomes
                // origin=1.5,2.5&destination=3.5,4.5&language=fa&mode=driving, followed by the key
                // parameter.
                String str_origin = "origin=" + currentLatLng.latitude + "," + currentLatLng.longitude;
                String str_dest = "destination=" + destinationLatLng.latitude + "," + destinationLatLng.longitude;
                String extra = "language=" + language;
                String apikey = GlobalApplication.context.getString(R.string.GOOGLE_API_KEY);
                String mode = "mode=driving";
                String parameters = str_origin + "&" + str_dest + "&" + extra + "&" + mode + "&key=" + apikey;
                String output = "json";
                String url = "https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters;

                RouteFetchTask downloadTask = new RouteFetchTask();
                downloadTask.execute(url);
                // Set as soon as the task starts, so no later location reading starts a second
                // download, even when this one fails.
                routeRequested = true;
                navigateButton.setClickable(true);
            }
        }
    }

    /**
     * Reads the whole response body into one string. readLine drops line breaks, so the lines are
     * joined without separators, which the JSON parser accepts. It runs on the task's background
     * thread, so a failure posts the network dialog to the UI thread and the method returns its
     * empty initial data.
     */
    private String downloadText(String path) throws IOException {
        String data = "";
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(path);
            // The connection is wrapped by Firebase Performance, so this request is recorded by
            // that library's network monitoring.
            httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            httpURLConnection.connect();
            inputStream = httpURLConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            StringBuffer stringBuffer = new StringBuffer();

            String newLine = "";
            while ((newLine = bufferedReader.readLine()) != null) {
                stringBuffer.append(newLine);
            }

            data = stringBuffer.toString();
            bufferedReader.close();
        } catch (Exception e) {
            runOnUiThread(this::showNetworkSettingsDialog);
        } finally {
            inputStream.close();
            httpURLConnection.disconnect();
        }
        return data;
    }

    /**
     * Offers the system network settings. It is shown when there is no network at the first fix or
     * a download fails.
     */
    public final void showNetworkSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Network settings");
        builder.setMessage("Network is not available. Do you want to go to settings menu?");
        // Settings opens the system wireless settings screen; Cancel only dismisses the dialog,
        // through CancelDialogListener.
        builder.setPositiveButton("Settings", (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            startActivity(intent);
        });
        builder.setNegativeButton("Cancel", new CancelDialogListener());
        AlertDialog alert = builder.create();
        alert.show();
    }
}
