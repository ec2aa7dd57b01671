/*
 * Shows a driving route from the device's location to a destination passed in the launching
 * intent, then lets the user page through the route's steps. onCreate binds views, builds the
 * animators, and requests both the map and location updates. Once a map and a fix both exist,
 * onLocationChanged places markers and starts DirectionsDownloadTask; its result goes to
 * RouteParseTask and then to drawRoute. Parsing fills the shared steps list and the overall
 * distance and duration, and drawRoute sets routeReady, which gates the navigate button. Step mode
 * starts through the navigate animation, moves through steps by stepIndex with the next and
 * previous buttons, and ends in onBackPressed, which reverses the animations.
 */
package com.dalrorix.app.domesticflight.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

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
import com.dalrorix.app.common.WindowUtils;
import com.dalrorix.app.global.activity.BaseActivity;
import com.dalrorix.app.global.repository.enums.NavigationType;
import com.dalrorix.app.helper.DirectionsParser;
import com.dalrorix.app.helper.GlobalApplication;
import com.dalrorix.app.helper.LocationTracker;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.utils.NetworkUtils;
import com.dalrorix.app.utils.NumberUtils;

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

import org.json.JSONArray;
import org.json.JSONObject;

import ir.jalvetix.R;

/**
 * Receives view clicks and location fixes itself. A fix may arrive before or after the map is
 * ready, which is why earlyFix and the null check on map exist.
 */
public class MapFragment extends BaseActivity implements View.OnClickListener, LocationTracker.LocationCallback {

    /**
     * Null until getMapAsync hands the map to setupMap; onLocationChanged uses that null to decide
     * whether to hold a fix back.
     */
    private GoogleMap map;
    /** A fix that arrived before the map was ready; setupMap hands it on. */
    private Location earlyFix;
    /**
     * destination comes from the intent extra and is not reassigned. currentLocation is set once,
     * from the first fix handled after the map exists, and is used by the route request and the
     * my-location button.
     */
    private LatLng destination,currentLocation;
    /**
     * Becomes true once a directions download has been started, so later fixes do not start
     * another one.
     */
    private boolean routeRequested = false;
    /**
     * Distance text of the first leg, written by parseRoute on the AsyncTask worker thread and
     * shown by drawRoute and onBackPressed.
     */
    private String distance;
    private String duration;

    /**
     * One map per step of the first leg, in route order, with keys address, start, end,
     * stepdistance, stepduration and maneuver. parseRoute appends to it and onClick reads it by
     * stepIndex.
     */
    private final ArrayList<HashMap<String, Object>> steps = new ArrayList<>();
    /**
     * True while step mode is on screen. It is set when the navigate animation ends and cleared by
     * onBackPressed, which uses it to choose between reversing the animation and finishing.
     */
    private boolean navigating = false;
    /**
     * Index into steps of the step on screen. The bounds checks in onClick keep it between 0 and
     * steps.size() minus 1. It is not reset when step mode is left, so re-entering shows the last
     * step viewed.
     */
    private int stepIndex = 0;
    /**
     * Tells the next button whether a step marker already exists and must be removed before a new
     * one is added.
     */
    private boolean stepMarkerSet = false;
    private Marker stepMarker;
    private JSONObject routeJson;

    private CardView toolbarCard;
    private CardView routeCard;
    private ImageView nextButton;
    private ImageView prevButton;
    private ObjectAnimator mapScaleX;
    private ObjectAnimator mapScaleY;
    private ObjectAnimator mapScaleXReturn;
    private ObjectAnimator mapScaleYReturn;
    private ObjectAnimator nextFadeIn;
    private ObjectAnimator prevFadeIn;
    private ObjectAnimator upButtonFadeOut;
    private ObjectAnimator downButtonFadeOut;
    private ObjectAnimator navigateTranslateX;
    private ObjectAnimator navigateTranslateY;
    private ObjectAnimator navigateTranslateXReturn;
    private ObjectAnimator navigateTranslateYReturn;
    private ObjectAnimator setLocationTranslateY;
    private ObjectAnimator setLocationTranslateYReturn;
    private ObjectAnimator cardSlideIn;
    private ObjectAnimator cardSlideOut;
    private ObjectAnimator toolbarSlideIn;
    private ObjectAnimator toolbarSlideOut;
    private AnimatorSet zoomInSet;
    private AnimatorSet fadeInSet;
    private AnimatorSet navigateSet;
    private Button backButton;
    private TextView timeText;
    private TextView distanceText;
    private ImageView navIcon;
    private ImageView backIcon;
    private ImageView moreIcon;
    private TextView titleText;


    private final Point screenSize = new Point();
    /**
     * Supplies the density used to turn dp amounts into pixels with the n * density + 0.5
     * rounding; for example, 120 dp at density 2 gives 240 px.
     */
    private DisplayMetrics displayMetrics;
    private SupportMapFragment mapFragment;

    private LocationTracker locationTracker;

    /**
     * Wrapped around each step's html_instructions before it goes into the WebView. It declares a
     * font face, black text and right alignment.
     */
    private String htmlHeader = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///res/font/iran_sans_regular.ttf\")}body {color: #000; font-family: MyFont ;text-align: right;}</style></head><body>";
    private String htmlFooter = "</body></html>";
    private String htmlContent;
    private float unusedScale = 0.0f;

    private FloatingActionButton fakeMapButton;
    private FloatingActionButton navigateButton;
    private FloatingActionButton setLocationButton;

    private RelativeLayout infoBackground;
    private WebView directionWebView;
    private ProgressBar markerProgress;
    /**
     * Set by drawRoute only when a polyline was built; until then tapping the navigate button does
     * nothing.
     */
    private boolean routeReady = false;
    /**
     * Sent as the language parameter of the directions request.
     */
    private String language = "fa";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_map);

        bindViews();

        // get Extra
        destination = getIntent().getExtras().getParcelable("location_key");

        String name = getIntent().getStringExtra("name_key");
        String type = getIntent().getStringExtra("nav_type_key");

        // The title is the navigate_to string, a space, then the name extra.
        titleText.setText(String.format(Locale.ENGLISH,"%s %s", getString(R.string.navigate_to),name));

        // The nav type picks the header icon: both flight types use the flight icon, and HOTEL
        // uses the hotel icon with rotation reset to 0. Any other type returns from onCreate here,
        // so screen metrics, animators, click listeners, the map request and the location tracker
        // are never set up. If the lookup throws, the flight icon is used and setup continues.
        try {
            NavigationType navType = NavigationType.Companion.getEnumByName(type);
            switch (navType) {
                case DOMESTIC_FLIGHT:
                case INTERNATIONAL_FLIGHT:
                    navIcon.setImageResource(R.drawable.ic_flight);
                    break;
                case HOTEL:
                    navIcon.setImageResource(R.drawable.ic_hotel_orange);
                    navIcon.setRotation(0f);
                    break;

                default:

                    return;
            }
        } catch (Exception e) {
            navIcon.setImageResource(R.drawable.ic_flight);
            NetworkUtils.logException(e);
        }


        // screen size
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Filled before createAnimators because every dp offset there is converted with
        // displayMetrics.density.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // init animators
        createAnimators();

        // listeners
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        navigateButton.setOnClickListener(this);
        setLocationButton.setOnClickListener(this);

        // init map
        mapFragment.getMapAsync(googleMap -> setupMap(googleMap));

        // get location
        locationTracker = new LocationTracker(this, this, this);

        WindowUtils.setupWindow(this.getWindow(), this.getWindow().getDecorView().getRootView());
    }

    /**
     * Runs when the asynchronously requested map arrives. The top padding of 120 dp insets the
     * map's controls and camera area; at density 3 it is 360 px.
     */
    private void setupMap(GoogleMap googleMap) {
        map = googleMap;

        map.setTrafficEnabled(false);

        // settings
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setCompassEnabled(true);

        // padding
        map.setPadding(0, (int) (120 * displayMetrics.density + 0.5f), 0, 0);

        map.setMyLocationEnabled(true);
        // A fix that came before the map is replayed now, so the markers and route request do not
        // wait for the next fix.
        if (earlyFix != null) {
            onLocationChanged(earlyFix);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // A fix that arrives before the map is ready is kept until setupMap.
        if (map == null) {
            earlyFix = location;
            return;
        }
        // The first fix stores currentLocation, places both markers and frames them. Later fixes
        // skip that block because currentLocation is already set.
        boolean firstFix = currentLocation == null;
        if (firstFix) {
            currentLocation = new LatLng(location.getLatitude(), location.getLongitude());

            MarkerOptions markerOptions = new MarkerOptions()
                    .position(currentLocation)
                    .icon(BitmapDescriptorFactory.defaultMarker(240))
                    .draggable(false)
                    .title(getString(R.string.you_are_here));
            map.addMarker(markerOptions);

            markerOptions = new MarkerOptions()
                    .position(destination)
                    .title(getString(R.string.destination));
            map.addMarker(markerOptions);
            // Frames both points with newLatLngBounds using the screen width, a fixed height of
            // 250 px and 30 px of padding.
            LatLngBounds bounds = new LatLngBounds.Builder()
                    .include(new LatLng(currentLocation.latitude, currentLocation.longitude))
                    .include(new LatLng(destination.latitude, destination.longitude))
                    .build();
            Point displaySize = new Point();
            getWindowManager().getDefaultDisplay().getSize(displaySize);
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, displaySize.x, 250, 30));
        }

        // routeRequested is set only after a request is sent, so at most one parse fills the
        // steps list. With no network the dialog is shown on the first fix, routeRequested stays
        // false and later fixes try again.
        if (!routeRequested) {
            if (isNetworkAvailable()){
                String dir = buildDirectionsUrl(currentLocation, destination);
                DirectionsDownloadTask downloadTask = new DirectionsDownloadTask();
                downloadTask.execute(new String[]{dir});
                routeRequested = true;
                // The navigate button becomes clickable as soon as a request is sent, but onClick
                // still ignores it until routeReady is set.
                navigateButton.setClickable(true);
            }else if (firstFix){
                initGlobalApplication();
            }

        }
    }

    /**
     * Shows a dialog whose positive button opens the system network settings. It is called when
     * the network check fails on the first fix and when downloadUrl catches an exception.
     */
    public void initGlobalApplication() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Network settings");

        builder.setMessage("Network is not available. Do you want to go to settings menu?");

        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                MapFragment.this.startActivity(intent);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();

    }

    // origin and arraivalwe used geopoints to get the direction
    private String buildDirectionsUrl(LatLng origin, LatLng dest) {
        // Doubles are joined by string concatenation, so an origin of (1.5, 2.5) gives
        // origin=1.5,2.5.
        String originString = "origin=" + origin.latitude + "," + origin.longitude;
        String destString = "destination=" + dest.latitude + "," + dest.longitude;
        String locationString = "language=" + language;
        // The query asks for driving mode and carries the key from the GOOGLE_API_KEY string
        // resource; the URL is RetrofitClient.baseUrl() followed by maps/api/directions/json? and
        // these parameters.
        String params = originString + "&" + destString + "&" + locationString + "&mode=driving&key=" + GlobalApplication.instance.getString(R.string.GOOGLE_API_KEY);
        return RetrofitClient.baseUrl() + "maps/api/directions/json?" + params;
    }
    // download route
    private String downloadUrl(String strUrl) throws IOException {
        // Returns the whole body with its line breaks dropped, because readLine strips them and
        // the lines are appended directly. Any exception while connecting or reading shows the
        // network dialog through runOnUiThread, since this runs on the worker thread, and the
        // method returns an empty string. Only an exception thrown while closing in finally
        // escapes as IOException.
        String data = "";

        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;

        try {
            URL url = new URL(strUrl);
            // Wraps the connection so Firebase Performance Monitoring can record the request.
            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            urlConnection.connect();
            inputStream = urlConnection.getInputStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            StringBuffer stringBuffer = new StringBuffer();

            String line;

            while ((line = reader.readLine()) != null) {
                stringBuffer.append(line);
            }

            data = stringBuffer.toString();

            reader.close();

        } catch (Exception e) {
            runOnUiThread(this::initGlobalApplication);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return data;
    }

    /**
     * Untyped AsyncTask: doInBackground downloads the URL passed to execute, and onPostExecute, on
     * the UI thread, starts RouteParseTask with the body. An empty body still goes on to parsing.
     */
    private class DirectionsDownloadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            return download((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onDownloaded((String) result);
        }

        /**
         * An IOException from downloadUrl is swallowed here, so the caller always receives a
         * string, empty on failure.
         */
        protected String download(String... params) {
            String data = "";
            try {
                data = downloadUrl(params[0]);
            } catch (Exception e) {
            }
            return data;
        }

        protected void onDownloaded(String result) {
            super.onPostExecute(result);
            RouteParseTask parseTask = new RouteParseTask();
            parseTask.execute(new String[]{result});
        }
    }

    /**
     * Parses the directions JSON on a worker thread and hands the decoded paths to drawRoute on
     * the UI thread. An empty or malformed body makes new JSONObject throw; the catch prints it
     * and null is returned, so drawRoute adds nothing, the progress bar stays visible and
     * routeReady stays false.
     */
    private class RouteParseTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return parseRoute((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showRoute((List<List<HashMap<String, String>>>) result);
        }

        protected List<List<HashMap<String, String>>> parseRoute(String... jsonData) {
            JSONObject jsonObject;
            List<List<HashMap<String, String>>> routes = null;

            try {
                jsonObject = new JSONObject(jsonData[0]);
                routeJson = jsonObject;
                DirectionsParser directionsParser = new DirectionsParser();
                routes = directionsParser.parse(jsonObject);

                // The same text is parsed again to read the first leg of the first route, whose
                // distance and duration text become the overall figures.
                jsonObject = new JSONObject(jsonData[0]);
                JSONObject jsonObjectRoutes = jsonObject.getJSONArray("routes").getJSONObject(0);
                JSONObject jsonObjectLegs= jsonObjectRoutes.getJSONArray("legs").getJSONObject(0);
                distance = jsonObjectLegs.getJSONObject("distance").getString("text");
                duration = jsonObjectLegs.getJSONObject("duration").getString("text");

                jsonObject = new JSONObject(jsonData[0]);
                // Each step of that leg is appended to the activity's steps list; the local
                // JSONArray named steps hides the field, which is why the add goes through
                // MapFragment.this. The start key takes the step's end_location and end takes its
                // start_location. Because onClick passes end before start to moveCameraToRoute,
                // the camera and step marker land on the step's start_location.
                JSONArray steps = jsonObject.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0).getJSONArray("steps");
                for (int i = 0; i < steps.length(); i++) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("address", steps.getJSONObject(i).getString("html_instructions"));
                    hashMap.put("start", new LatLng(Double.parseDouble(steps.getJSONObject(i).getJSONObject("end_location").getString("lat")),
                            Double.parseDouble(steps.getJSONObject(i).getJSONObject("end_location").getString("lng"))));
                    hashMap.put("end", new LatLng(Double.parseDouble(steps.getJSONObject(i).getJSONObject("start_location").getString("lat")),
                            Double.parseDouble(steps.getJSONObject(i).getJSONObject("start_location").getString("lng"))));
                    hashMap.put("stepdistance", new String(steps.getJSONObject(i).getJSONObject("distance").getString("text")));
                    hashMap.put("stepduration", new String(steps.getJSONObject(i).getJSONObject("duration").getString("text")));
                    // Steps without a maneuver field get the value notmaneuver, which
                    // updateManeuverIcon checks for.
                    if (steps.getJSONObject(i).has("maneuver"))
                        hashMap.put("maneuver", steps.getJSONObject(i).getString("maneuver"));
                    else
                        hashMap.put("maneuver", "notmaneuver");
                    MapFragment.this.steps.add(hashMap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return routes;
        }

        protected void showRoute(List<List<HashMap<String, String>>> result) {

            drawRoute(result);
        }
    }

    /**
     * Each inner list is one path of points with lat and lng strings. A fresh PolylineOptions is
     * made for each path, so only the last path's options reach addPolyline. Null or empty input
     * leaves routeOptions null, and nothing on screen changes.
     */
    public void drawRoute(List<List<HashMap<String, String>>> result) {

        ArrayList<LatLng> points;
        PolylineOptions routeOptions = null;

        if (result == null || result.size() == 0) {

        } else {
            for (int i = 0; i < result.size(); i++) {
                points = new ArrayList<>();
                routeOptions = new PolylineOptions();

                List<HashMap<String, String>> path = result.get(i);

                for (int j = 0; j < path.size(); j++) {

                    HashMap<String, String> point = path.get(j);

                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng position = new LatLng(lat, lng);

                    points.add(position);
                }

                routeOptions.addAll(points);
                routeOptions.width(30f);
                routeOptions.color(Color.parseColor("#4597FF"));
            }
        }

        // Only a drawn route shows the overall duration and distance, hides the progress bar and
        // enables navigation through routeReady.
        if (routeOptions != null) {
            map.addPolyline(routeOptions);
            timeText.setText(NumberUtils.format(duration));
            distanceText.setText(distance);
            markerProgress.setVisibility(View.INVISIBLE);
            routeReady = true;
        }
    }

    /**
     * A network that is still connecting counts as available; no active network gives false.
     */
    public boolean isNetworkAvailable() {

        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }

    /**
     * Animates over 2000 ms to the first point at zoom 17 with a 45 degree tilt, turned by the
     * bearing. computeBearing receives the second point as its current position and the first as
     * its next.
     */
    public void moveCameraToRoute(Object startLocation, Object endLocation) {

        LatLng positionStart = (LatLng) startLocation;
        LatLng positionEnd = (LatLng) endLocation;

        float bearing = computeBearing(positionEnd, positionStart);

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(positionStart)
                .zoom(17)
                .bearing(bearing)
                .tilt(45)
                .build();

        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 2000, null);
    }

    // find bearing of next route step
    private float computeBearing(LatLng currentPosition, LatLng nextPosition) {
        // dLon holds the absolute latitude difference and dLan the absolute longitude difference;
        // the angle used below is atan of dLan over dLon, in degrees. Equal latitudes make the
        // ratio infinite, so that angle is 90.
        double dLon = Math.abs(currentPosition.latitude - nextPosition.latitude);
        double dLan = Math.abs(currentPosition.longitude - nextPosition.longitude);
        float angle = -1;

        // With a as that angle, the four branches return a + 180, 360 - a, 360 + a and 540 - a, so
        // results can go above 360. Example: current (0,0) and next (1,1) take the first branch, a
        // is atan(1) = 45, and the bearing is 225.
        if (currentPosition.latitude < nextPosition.latitude && currentPosition.longitude < nextPosition.longitude) {

            double factor1 = dLan / dLon;
            double newAngle = Math.toDegrees(Math.atan(factor1));

            newAngle = newAngle + 180;

            angle = (float) newAngle;

        } else if (currentPosition.latitude >= nextPosition.latitude && currentPosition.longitude < nextPosition.longitude) {

            double factor1 = dLan / dLon;
            double newAngle = Math.toDegrees(Math.atan(factor1));
            newAngle = 90 - newAngle;
            newAngle = newAngle + 90 + 180;

            angle = (float) newAngle;


        } else if (currentPosition.latitude >= nextPosition.latitude && currentPosition.longitude >= nextPosition.longitude) {

            double factor1 = dLan / dLon;
            double newAngle = Math.toDegrees(Math.atan(factor1));
            newAngle = 180 + newAngle + 180;

            angle = (float) newAngle;

        } else if (currentPosition.latitude < nextPosition.latitude && currentPosition.longitude >= nextPosition.longitude) {

            double factor1 = dLan / dLon;
            double newAngle = Math.toDegrees(Math.atan(factor1));
            newAngle = 90 - newAngle;
            newAngle = newAngle + 180 + 90 + 180;

            angle = (float) newAngle;
        }

        return angle;
    }

    /**
     * Only the notmaneuver value clears the icon's background resource; any other maneuver leaves
     * the background as it was.
     */
    public void updateManeuverIcon(String maneuver) {

        if (maneuver.equals("notmaneuver"))
            navIcon.setBackgroundResource(0);
    }

    // menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_map, menu);
        return true;
    }

    /**
     * Each menu_map item switches the map type and reports the event handled; other ids go to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.mapview) {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            return true;
        } else if (id == R.id.satellite) {
            map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            return true;
        } else if (id == R.id.hybrid) {
            map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            return true;
        } else if (id == R.id.terrain) {
            map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            return true;
        } else if (id == R.id.noun) {
            map.setMapType(GoogleMap.MAP_TYPE_NONE);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * In step mode this reverses the enter animation. The fake map button shrinks, next and
     * previous fade out, the route card slides up, and the overall duration and distance replace
     * the step figures. When that first set ends, the toolbar slides back, the navigate button
     * reappears and the second set returns the navigate and location buttons. navigating is
     * cleared at once, so a second back press during the animation finishes the activity. Outside
     * step mode the activity simply finishes.
     */
    @Override
    public void onBackPressed() {
        NetworkUtils.checkActivity(this);
        if (navigating) {

            // cancel map
            AnimatorSet s = new AnimatorSet();
            s.playTogether(mapScaleXReturn, mapScaleYReturn, upButtonFadeOut, downButtonFadeOut);
            s.setDuration(500);
            s.start();

            // hide route card
            cardSlideOut.start();
            // Built before the listener so onAnimationEnd can start it after the first set
            // finishes.
            final AnimatorSet s2 = new AnimatorSet();
            s2.playTogether(navigateTranslateXReturn, navigateTranslateYReturn, setLocationTranslateYReturn);
            s2.setDuration(500);
            timeText.setText(NumberUtils.format(duration));
            distanceText.setText(distance);

            s.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    routeCard.setVisibility(View.INVISIBLE);
                    toolbarSlideIn.start();
                    navigateButton.setVisibility(View.VISIBLE);
                    s2.start();
                    infoBackground.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            navigating = false;
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // locationTracker is null when onCreate returned early for an unhandled nav type, hence
        // the check.
        if (locationTracker != null) {
            locationTracker.startLocationUpdates();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Updates stop while the activity is paused and restart in onResume.
        if (locationTracker != null) {
            locationTracker.stopLocationUpdates();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.navigate:

                // Taps before routeReady are ignored. Listeners are cleared before each start so
                // earlier taps do not leave extra callbacks. When the button move ends, step mode
                // begins and zoomInSet scales the fake map button; when that ends, the step at
                // stepIndex is shown.
                if (routeReady) {
                    navigateSet.removeAllListeners();
                    navigateSet.start();
                    toolbarSlideOut.start();
                    navigateSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            navigating = true;
                            zoomInSet.removeAllListeners();
                            zoomInSet.start();
                            infoBackground.setVisibility(View.VISIBLE);
                            navigateButton.setVisibility(View.INVISIBLE);
                            nextButton.setVisibility(View.VISIBLE);
                            prevButton.setVisibility(View.VISIBLE);
                            fadeInSet.start();
                            cardSlideIn.start();
                            routeCard.setVisibility(View.VISIBLE);
                            zoomInSet.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {

                                    // Reads steps at stepIndex, so it relies on parseRoute having
                                    // filled the list.
                                    htmlContent = htmlHeader + steps.get(stepIndex).get("address").toString() + htmlFooter;
                                    directionWebView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", "");
                                    moveCameraToRoute(steps.get(stepIndex).get("end"), steps.get(stepIndex).get("start"));
                                    updateManeuverIcon(steps.get(stepIndex).get("maneuver").toString());
                                    timeText.setText(NumberUtils.format(steps.get(stepIndex).get("stepduration").toString()));
                                    distanceText.setText(steps.get(stepIndex).get("stepdistance").toString());
                                    prevButton.setVisibility(View.VISIBLE);
                                    nextButton.setVisibility(View.VISIBLE);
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
            case R.id.nextb:

                // Advances only while a later step exists; with 5 steps, index 4 is the last one
                // reached. The first advance adds a step marker and later ones replace it, so at
                // most one step marker is on the map.
                if (stepIndex < steps.size() - 1) {
                    stepIndex++;
                    htmlContent = htmlHeader + steps.get(stepIndex).get("address").toString() + htmlFooter;
                    directionWebView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", "");
                    moveCameraToRoute(steps.get(stepIndex).get("end"), steps.get(stepIndex).get("start"));
                    updateManeuverIcon(steps.get(stepIndex).get("maneuver").toString());
                    timeText.setText(NumberUtils.format(steps.get(stepIndex).get("stepduration").toString()));
                    distanceText.setText(steps.get(stepIndex).get("stepdistance").toString());
                    if (!stepMarkerSet) {
                        stepMarker = map.addMarker(new MarkerOptions().position((LatLng) steps.get(stepIndex).get("end")));
                        stepMarkerSet = true;
                    } else {
                        stepMarker.remove();
                        stepMarker = map.addMarker(new MarkerOptions().position((LatLng) steps.get(stepIndex).get("end")));
                    }
                }
                break;
            case R.id.preb:
                // Goes back only from index 1 or higher, and shows the earlier step the same way
                // the next button does.
                if (stepIndex >= 1) {
                    stepIndex--;
                    htmlContent = htmlHeader + steps.get(stepIndex).get("address").toString() + htmlFooter;
                    directionWebView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", "");
                    moveCameraToRoute(steps.get(stepIndex).get("end"), steps.get(stepIndex).get("start"));
                    updateManeuverIcon(steps.get(stepIndex).get("maneuver").toString());
                    timeText.setText(NumberUtils.format(steps.get(stepIndex).get("stepduration").toString()));
                    distanceText.setText(steps.get(stepIndex).get("stepdistance").toString());
                    // stepIndex can rise above 0 only through the next button, which always
                    // creates stepMarker, so the marker exists whenever this branch runs.
                    stepMarker.remove();

                    stepMarker = map.addMarker(new MarkerOptions().position((LatLng) steps.get(stepIndex).get("end")));
                }
                break;
            case R.id.touch_back:
                finish();
                break;
            case R.id.setcurrentlocation:
                // Does nothing until the first fix sets currentLocation; after that it zooms there
                // at level 16.
                if (currentLocation != null) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentLocation, 16);

                    map.animateCamera(cameraUpdate);
                }
                break;

        }

    }


    /**
     * Must run before any other step of onCreate touches a view field. The WebView is loaded only
     * with the step instruction HTML built in onClick, with JavaScript switched off.
     */
    private void bindViews() {
        markerProgress = (ProgressBar) findViewById(R.id.marker_progress);
        fakeMapButton = (FloatingActionButton) findViewById(R.id.fakemap);
        navigateButton = (FloatingActionButton) findViewById(R.id.navigate);
        setLocationButton = (FloatingActionButton) findViewById(R.id.setcurrentlocation);

        routeCard = (CardView) findViewById(R.id.card_view_map);
        nextButton = (ImageView) findViewById(R.id.nextb);
        prevButton = (ImageView) findViewById(R.id.preb);
        backButton = (Button) findViewById(R.id.backb);

        toolbarCard = (CardView) findViewById(R.id.toolbar_map);
        timeText = (TextView) findViewById(R.id.time_path);
        distanceText = (TextView) findViewById(R.id.distance_path);

        navIcon = (ImageView) findViewById(R.id.nav_icon);
        backIcon = (ImageView) findViewById(R.id.touch_back);
        moreIcon = (ImageView) findViewById(R.id.more);
        titleText = (TextView) findViewById(R.id.title);

        directionWebView = (WebView) findViewById(R.id.directiontxt);
        directionWebView.getSettings().setJavaScriptEnabled(false);

        // The map is a SupportMapFragment in this layout, found through the support fragment
        // manager; onCreate calls getMapAsync on it.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        infoBackground = (RelativeLayout) findViewById(R.id.bgitem);
    }

    /**
     * Each forward and return pair uses the same dp offsets converted with density, so a return
     * animator ends where its forward one started. A duration set on an AnimatorSet overrides
     * those of the animators inside it. Outside the sets, cardSlideIn, cardSlideOut and
     * toolbarSlideIn run for 300 ms, and toolbarSlideOut keeps the animator default. Example: at
     * density 2, cardSlideIn starts at minus 248 px, from 124 times 2 plus 0.5 truncated.
     */
    private void createAnimators() {
        // The fake map button scales from 1 to 3 on both axes when step mode starts, and
        // mapScaleXReturn and mapScaleYReturn bring it back.
        mapScaleX = ObjectAnimator.ofFloat(fakeMapButton, "scaleX", 1f, 3f);
        mapScaleY = ObjectAnimator.ofFloat(fakeMapButton, "scaleY", 1f, 3f);
        nextFadeIn = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f);
        prevFadeIn = ObjectAnimator.ofFloat(prevButton, "alpha", 0f, 1f);
        navigateTranslateX = ObjectAnimator.ofFloat(navigateButton, "translationX", 0f, -(int) (16 * displayMetrics.density + 0.5f));
        navigateTranslateY = ObjectAnimator.ofFloat(navigateButton, "translationY", 0f, (int) (28 * displayMetrics.density + 0.5f));
        setLocationTranslateY = ObjectAnimator.ofFloat(setLocationButton, "translationY", 0f, (int) (40 * displayMetrics.density + 0.5f));

        mapScaleXReturn = ObjectAnimator.ofFloat(fakeMapButton, "scaleX", 3f, 1f);
        mapScaleYReturn = ObjectAnimator.ofFloat(fakeMapButton, "scaleY", 3f, 1f);
        upButtonFadeOut = ObjectAnimator.ofFloat(nextButton, "alpha", 1f, 0f);
        downButtonFadeOut = ObjectAnimator.ofFloat(prevButton, "alpha", 1f, 0f);

        navigateTranslateXReturn = ObjectAnimator.ofFloat(navigateButton, "translationX", -(int) (16 * displayMetrics.density + 0.5f), 0);
        navigateTranslateYReturn = ObjectAnimator.ofFloat(navigateButton, "translationY", (int) (28 * displayMetrics.density + 0.5f), 0);
        setLocationTranslateYReturn = ObjectAnimator.ofFloat(setLocationButton, "translationY", (int) (40 * displayMetrics.density + 0.5f), 0);

        cardSlideIn = ObjectAnimator.ofFloat(routeCard, "translationY", -(int) (124 * displayMetrics.density + 0.5f), 0);

        toolbarSlideOut = ObjectAnimator.ofFloat(toolbarCard, "translationY", 0, -(int) (72 * displayMetrics.density + 0.5f));

        cardSlideIn.setDuration(300);
        setLocationTranslateYReturn.setDuration(300);

        cardSlideOut = ObjectAnimator.ofFloat(routeCard, "translationY", 0, -(int) (124 * displayMetrics.density + 0.5f));
        toolbarSlideIn = ObjectAnimator.ofFloat(toolbarCard, "translationY", -(int) (72 * displayMetrics.density + 0.5f), 0);

        cardSlideOut.setDuration(300);
        toolbarSlideIn.setDuration(300);

        // zoomInSet runs for 500 ms, fadeInSet for 1000 ms and navigateSet for 300 ms, whatever
        // their members were given.
        zoomInSet = new AnimatorSet();
        zoomInSet.playTogether(mapScaleX, mapScaleY);
        zoomInSet.setDuration(500);

        fadeInSet = new AnimatorSet();
        fadeInSet.playTogether(nextFadeIn, prevFadeIn);
        fadeInSet.setDuration(1000);

        navigateSet = new AnimatorSet();
        navigateSet.playTogether(navigateTranslateX, navigateTranslateY, setLocationTranslateY);
        navigateSet.setDuration(300);
    }

    @Override
    protected void onStart() {
        super.onStart();
        NetworkUtils.checkActivity(this);
    }
}
