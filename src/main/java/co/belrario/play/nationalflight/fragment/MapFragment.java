/*
 * Shows a driving route on a Google map from the device's first location fix to a destination
 * taken from the launching intent, then lets the user step through the route's turn-by-turn
 * instructions. onCreate resolves the destination and title, builds the animators, asks for the
 * map asynchronously and creates the LocationTracker, whose updates run between onResume and
 * onPause. The first fix after the map is ready places markers, frames the camera and starts
 * DirectionsFetchTask. That task downloads the directions JSON and chains DirectionsParseTask,
 * which fills the steps list and hands polyline points to drawRoute, and drawRoute sets
 * routeReady. The navigate button then animates into step mode, where next and previous move
 * stepIndex, and back animates out again.
 */
package co.belrario.play.nationalflight.fragment;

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
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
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

import com.dalrorix.app.helper.DirectionsParser;
import ir.jalvetix.helper.GlobalApplication;
import com.dalrorix.app.helper.LocationTracker;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.UiUtils;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ir.jalvetix.R;

/**
 * Acts as the click listener for its own buttons and as the LocationTracker callback, so all of
 * its state is read and written on the UI thread except what the parse task fills in the
 * background.
 */
public class MapFragment extends AppCompatActivity implements View.OnClickListener, LocationTracker.LocationCallback {

    private ProgressBar progressBar;

    /**
     * Set once, from the first fix that arrives after the map is ready; while it is null no route
     * is requested and the recenter button does nothing.
     */
    private LatLng currentLocation;
    /** A fix that came before the map was ready; onMapReady hands it on. */
    private Location pendingFix;
    /**
     * Comes from the airport lookup by IATA code or from the "Latlng" parcelable extra; used for
     * the destination marker, the camera bounds and the directions URL.
     */
    private LatLng destination;
    private CardView mapCard;

    /**
     * Built once in setupAnimators from the display density; each Up, In or Show animator has a
     * Down, Out or Hide partner running between the same two values in reverse.
     */
    private ObjectAnimator fabScaleXUp;
    private ObjectAnimator fabScaleYUp;
    private ObjectAnimator fabScaleXDown;
    private ObjectAnimator fabScaleYDown;

    private ObjectAnimator nextFadeIn;
    private ObjectAnimator prevFadeIn;

    private ObjectAnimator nextFadeOut;
    private ObjectAnimator prevFadeOut;

    private ObjectAnimator navTranslateXOut;
    private ObjectAnimator navTranslateYOut;
    private ObjectAnimator navTranslateXIn;
    private ObjectAnimator navTranslateYIn;
    private ObjectAnimator locTranslateYOut;
    private ObjectAnimator locTranslateYIn;
    private ObjectAnimator cardShow;
    private ObjectAnimator cardHide;
    private ObjectAnimator toolbarShow;
    private ObjectAnimator toolbarHide;

    /**
     * Only the scale animators touch this button: it grows from 1x to 3x on entering step mode and
     * shrinks back on leaving it.
     */
    private FloatingActionButton fakeMapButton;
    private FloatingActionButton navigateButton;
    private FloatingActionButton setLocationButton;
    private ImageView nextButton;
    private ImageView prevButton;
    private Button backButton;

    /**
     * These sets are reused on every press of navigate, so their listeners are removed and
     * re-added each time rather than accumulated.
     */
    private AnimatorSet fabScaleSet;
    private AnimatorSet buttonFadeSet;
    private AnimatorSet navButtonsSet;

    private CardView toolbarCard;
    private TextView timeView;
    private TextView distanceView;
    private ImageView navIconView;
    private WebView directionWebView;
    private ImageView backImage;
    private ImageView moreImage;
    private TextView titleView;
    private RelativeLayout itemLayout;

    private DisplayMetrics displayMetrics;

    private SupportMapFragment mapFragment;
    /**
     * Totals for the whole first leg, filled by parseSteps; shown by drawRoute and shown again
     * when back leaves step mode.
     */
    private String distanceText;
    private String durationText;
    private JSONObject routeJson;

    /**
     * One map per step, with the keys address, start, end, stepdistance, stepduration and
     * maneuver. It is filled on the parse task's background thread and read on the UI thread only
     * after that task's onPostExecute.
     */
    private final ArrayList<HashMap<String,Object>> steps = new ArrayList<>();

    /**
     * True from the end of the navigate slide-out animation until back is pressed; it decides
     * whether back leaves step mode or closes the screen.
     */
    private boolean navigating = false;
    /**
     * Not reset when step mode ends, so entering again resumes at the same step.
     */
    private int stepIndex = 0;

    private final Point screenSize = new Point();

    private Marker currentStepMarker;

    private GoogleMap googleMap;

    private LocationTracker locationHelper;

    /**
     * Guards against a second directions request, since onLocationChanged runs on every fix.
     */
    private boolean routeRequested = false;
    /**
     * Tells the first Next press to create currentStepMarker rather than replace it.
     */
    private boolean markerAdded = false;
    /**
     * Set by drawRoute once a polyline is on the map; navigate presses are ignored until then.
     */
    private boolean routeReady = false;

    private float arrowRotation = 0;

    /**
     * Sent as the language parameter of the directions request.
     */
    private String language = "fa";
    /**
     * Wraps each step's html_instructions: black, right-aligned text in a font loaded from a file
     * URL.
     */
    private String htmlHead = "<html>" +
            "<head><style type=\"text/css\">" +
            "@font-face {font-family: MyFont;src: url(\"file:///res/font/iran_sans_regular.ttf\")" +
            "}body {color: #000;" +
            " font-family: MyFont ;text-align: right;}</style></head>" +
            "<body>";
    private String stepHtml;
    private String htmlTail = "</body></html>";

    /**
     * Order matters here: views are found first, the intent picks the destination, density is
     * measured before the animators use it, and the map and tracker are set up last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_map);
        initViews();
        // Without a nav_type extra the destination is an airport found by IATA code; "hotel" and
        // "internationalFlight" read a LatLng parcelable instead, and any other value leaves
        // destination and the title unset.
        if(getIntent().getStringExtra("nav_type") == null){
            destination = UiUtils.getLocationAirport(getIntent().getStringExtra("IATACODE"));
            titleView.setText("مسیریابی به " + UiUtils.getNameAirport(getIntent().getStringExtra("IATACODE")));
        }else {
            if(getIntent().getStringExtra("nav_type").equals("hotel")) {
                destination = getIntent().getExtras().getParcelable("Latlng");
                titleView.setText("مسیریابی به " + getIntent().getStringExtra("hotel_name"));
                navIconView.setImageResource(R.drawable.ic_hotel_orange);
                // The hotel icon has its rotation reset to 0; the flight icon keeps whatever
                // rotation the layout gives it.
                navIconView.setRotation(0);

            }else if(getIntent().getStringExtra("nav_type").equals("internationalFlight")) {
                destination = getIntent().getExtras().getParcelable("Latlng");
                titleView.setText("مسیریابی به " + getIntent().getStringExtra("name"));
                navIconView.setImageResource(R.drawable.ic_flight);
            }
        }

        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // displayMetrics must be filled before setupAnimators, because every pixel offset there is
        // density times a dp value.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        setupAnimators();

        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        navigateButton.setOnClickListener(this);
        setLocationButton.setOnClickListener(this);
        // The map loads asynchronously, so a fix that comes first is held in pendingFix and
        // replayed from here.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;
                googleMap.setTrafficEnabled(false);
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                googleMap.getUiSettings().setCompassEnabled(true);
                // Leaves 120dp clear at the top of the map, converted to pixels with rounding; at
                // density 2.0 this is (int)(240 + 0.5) = 240 px.
                googleMap.setPadding(0,(int) (120 * displayMetrics.density + 0.5F),0,0);
                // Showing the my-location layer needs location permission to be granted already,
                // or the call fails.
                googleMap.setMyLocationEnabled(true);
                if (pendingFix != null)
                    onLocationChanged(pendingFix);
            }
        });
        // Location updates do not start here but in onResume, which always runs after onCreate, so
        // locationHelper is set by the time it is used.
        locationHelper = new LocationTracker(this, this,this);

    }

    /**
     * Called by LocationTracker for each fix; the first usable fix draws the markers and camera,
     * and every fix may start the route request until one has been sent.
     */
    @Override
    public void onLocationChanged(Location location) {
        // A fix before the map is ready is kept until it is. Only the first fix is used; later
        // fixes skip this whole block.
        if (googleMap == null) {
            pendingFix = location;
            return;
        }
        if (currentLocation == null) {
            currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
            // Hue 240 on the default marker gives a blue pin for the user's position, which sets
            // it apart from the default-coloured destination marker.
            MarkerOptions currentLocationMarker = new MarkerOptions().position(currentLocation).icon(BitmapDescriptorFactory.defaultMarker(240)).draggable(false).title("شما اینجا هستید!");
            googleMap.addMarker(currentLocationMarker);
            MarkerOptions destinationMarker = new MarkerOptions().position(destination).title("مقصد");
            googleMap.addMarker(destinationMarker);
            LatLngBounds.Builder builder2 = new LatLngBounds.Builder();
            builder2.include(new LatLng(currentLocation.latitude, currentLocation.longitude));
            builder2.include(new LatLng(destination.latitude, destination.longitude));
            LatLngBounds bounds = builder2.build();
            Point size = new Point();
            getWindowManager().getDefaultDisplay().getSize(size);
            // Frames both markers using the screen width, a fixed height of 250 px and 30 px
            // padding; passing the size explicitly lets the camera move before the map view has
            // been laid out.
            CameraUpdate update2 = CameraUpdateFactory.newLatLngBounds(bounds, size.x, 250, 30);
            googleMap.moveCamera(update2);
            // Offline on the first fix shows the dialog once; the request itself is retried on
            // later fixes by the next block.
            if (!isNetworkAvailable()) {
                showNetworkDialog();
            }
        }
        if (currentLocation != null && !routeRequested && isNetworkAvailable()) {
            String directionsUrl = buildDirectionsUrl(currentLocation, destination);
            new DirectionsFetchTask().execute(directionsUrl);
            // The flag is set only once the task has started. Without a network the dialog
            // shows on the first fix, and later fixes retry the request.
            routeRequested = true;
            // Makes navigate clickable as soon as the request starts; the click itself still does
            // nothing until drawRoute sets routeReady.
            navigateButton.setClickable(true);
        }
    }

    /**
     * Offers to open the wireless settings screen or dismiss. It is called on the UI thread
     * directly, and from the download thread through runOnUiThread.
     */
    public void showNetworkDialog(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Network settings");
        alertDialog.setMessage("Network is not available. Do you want to go to settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog,int which){
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which){
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Builds the directions request from plain decimal coordinates. For start (35.7, 51.4) and end
     * (36.3, 59.6) the query is
     * origin=35.7,51.4&destination=36.3,59.6&language=fa&mode=driving&key=… appended to the base
     * URL plus maps/api/directions/json?. The key is read from a string resource.
     */
    private String buildDirectionsUrl(LatLng start, LatLng end) {
        String originString = "origin=" + String.valueOf(start.latitude) + "," +
                String.valueOf(start.longitude);
        String destinationString = "destination=" + String.valueOf(end.latitude) + "," +
                String.valueOf(end.longitude);
        String languageString = "language=" + language;
        String modeString = "mode=driving";
        String keyString = "key=" + GlobalApplication.getAppContext().getString(R.string.GOOGLE_API_KEY);
        String parameters = originString + "&" + destinationString + "&" + languageString +
                "&" + modeString + "&" + keyString;
        String output = "json";
        String URL = AppConfig.getBaseUrl() + "maps/api/directions/" + output + "?" + parameters;
        return URL;
    }

    /**
     * Reads the whole response body line by line and joins the lines without separators, which
     * leaves JSON intact. Any failure while connecting or reading shows the network dialog and
     * returns an empty string. Closing in finally can still throw IOException to the caller.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = br.readLine()) != null)
                sb.append(line);
            data = sb.toString();
            br.close();
        } catch (Exception e) {
            runOnUiThread(this::showNetworkDialog);
        } finally {
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }

    /**
     * Runs the download off the UI thread. The parse task is started from onPostExecute, on the UI
     * thread, so parsing always begins after the download has finished.
     */
    private class DirectionsFetchTask extends AsyncTask<String ,Void,String> {
        @Override
        protected String doInBackground(String... params) {
            String data = "";
            try {
                data = downloadUrl(params[0]);
            } catch (Exception e) {

            }
            // An empty string from a failed download still goes to the parser, where the JSON
            // constructor throws, parseSteps returns null and drawRoute returns early.
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            DirectionsParseTask parseTask = new DirectionsParseTask();
            parseTask.execute(result);
        }
    }

    /**
     * Parses on a background thread and draws on the UI thread through onPostExecute.
     */
    private class DirectionsParseTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
            List<List<HashMap<String, String>>> results = parseSteps(jsonData);
            return results;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            showRoute(result);
        }

        /**
         * Polyline points come from DirectionsParser, while the totals and steps come only from
         * the first route's first leg. routes is assigned before the legs are read, so an error
         * while reading the steps still returns the parsed routes, with steps only partly filled.
         */
        protected List<List<HashMap<String, String>>> parseSteps(String... jsonData) {
            DirectionsParser parser = null;
            List<List<HashMap<String, String>>> routes = null;
            try {
                // Also kept in routeJson on the activity; the parse runs on the background thread.
                routeJson = new JSONObject(jsonData[0]);
                parser = new DirectionsParser();
                routes = parser.parse(routeJson);
                JSONObject legObject = new JSONObject(jsonData[0]).getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0);
                distanceText = legObject.getJSONObject("distance").getString("text");
                durationText = legObject.getJSONObject("duration").getString("text");
                JSONArray mSteps = new JSONObject(jsonData[0]).getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0).getJSONArray("steps");
                for (int i = 0; i < mSteps.length(); i++) {
                    HashMap<String, Object> stepMap = new HashMap<>();
                    String adressString = mSteps.getJSONObject(i).getString("html_instructions");
                    stepMap.put("address", adressString);
                    // Coordinates are read as text and parsed; getString on a JSON number returns
                    // its text form, so both numeric and string values work.
                    LatLng fromPosition = new LatLng(Double.parseDouble(mSteps.getJSONObject(i).getJSONObject("end_location").getString("lat")), Double.parseDouble(mSteps.getJSONObject(i).getJSONObject("end_location").getString("lng")));
                    stepMap.put("start", fromPosition);
                    LatLng toPosition = new LatLng(Double.parseDouble(mSteps.getJSONObject(i).getJSONObject("start_location").getString("lat")), Double.parseDouble(mSteps.getJSONObject(i).getJSONObject("start_location").getString("lng")));
                    stepMap.put("end", toPosition);
                    stepMap.put("stepdistance", new String(mSteps.getJSONObject(i).getJSONObject("distance").getString("text")));
                    stepMap.put("stepduration", new String(mSteps.getJSONObject(i).getJSONObject("duration").getString("text")));
                    // A step with no maneuver is stored as "notmaneuver", which is the one value
                    // updateManeuver acts on.
                    if (mSteps.getJSONObject(i).has("maneuver"))
                        stepMap.put("maneuver", mSteps.getJSONObject(i).getString("maneuver"));
                    else
                        stepMap.put("maneuver", "notmaneuver");
                    // Steps are only ever appended, and routeRequested limits each screen to a
                    // single request, so the list holds one route's steps.
                    steps.add(stepMap);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return routes;
        }

        protected void showRoute(List<List<HashMap<String, String>>> routes) {
            drawRoute(routes);
        }
    }

    /**
     * Turns each path's lat/lng string pairs into a PolylineOptions, then puts the line on the map
     * with the leg totals and hides the progress bar.
     */
    public void drawRoute(List<List<HashMap<String, String>>> routes) {

        // On null from a failed parse, or an empty list, the progress bar stays visible and
        // routeReady stays false, so navigate keeps doing nothing.
        if(routes == null || routes.size() == 0)
            return;
        ArrayList<LatLng> points = null;
        PolylineOptions polyline = null;
        for (int i = 0; i < routes.size(); i++) {
            points = new ArrayList<>();
            polyline = new PolylineOptions();
            List<HashMap<String, String>> path = routes.get(i);
            for (int j = 0; j < path.size(); j++) {
                HashMap<String, String> point = path.get(j);
                double lat = Double.parseDouble(point.get("lat"));
                double lng = Double.parseDouble(point.get("lng"));
                LatLng position = new LatLng(lat, lng);
                points.add(position);
            }
            polyline.addAll(points);
            // Width is in screen pixels; the colour is an opaque blue given as an RGB hex string.
            polyline.width(30.0F);
            polyline.color(Color.parseColor("#4597FF"));
        }
        if (polyline != null) {
            googleMap.addPolyline(polyline);
            timeView.setText(TextFormatter.format(durationText));
            distanceView.setText(distanceText);
            progressBar.setVisibility(View.INVISIBLE);
            // From here a navigate press enters step mode.
            routeReady = true;
        }
    }

    /**
     * True only when there is an active network that is connected or connecting; with no active
     * network it returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Flies the camera over 2000 ms to the first point at zoom 17 with a 45-degree tilt. The
     * bearing is computed with the two points passed in the opposite order. Callers pass a step's
     * "end" value first and its "start" value second.
     */
    public void animateToStep(Object startPoint, Object endPoint){
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target((LatLng) startPoint).zoom(17.0F)
                .bearing(computeBearing((LatLng) endPoint, (LatLng) startPoint))
                .tilt(45)
                .build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 2000, null);
    }

    // Bearing in degrees picked by the quadrant of the first point relative to the second; -1 if none matches.
    private float computeBearing(LatLng startPoint, LatLng endPoint){
        // Example: for start (0,0) and end (1,1) both differences are 1, the first branch applies,
        // atan(1) is 45 degrees, and the result is 225.
        double diffLat = Math.abs(startPoint.latitude - endPoint.latitude);
        double diffLng = Math.abs(startPoint.longitude - endPoint.longitude);
        float computedAngle;
        if(startPoint.latitude < endPoint.latitude && startPoint.longitude < endPoint.longitude){
            computedAngle = (float) (Math.toDegrees(Math.atan(diffLng/diffLat))+180);
            return computedAngle;
        }else if(startPoint.latitude >= endPoint.latitude && startPoint.longitude < endPoint.longitude){
            // Example: for start (1,0) and end (0,1) the differences are again 1 and 1, this
            // branch applies, and (90 − 45) + 90 + 180 gives 315.
            computedAngle = (float) ((90 - Math.toDegrees(Math.atan(diffLng/diffLat)))+90+180);
            return computedAngle;
        }else if(startPoint.latitude >= endPoint.latitude && startPoint.longitude >= endPoint.longitude){
            computedAngle = (float) (Math.toDegrees(Math.atan(diffLng/diffLat))+180+180);
            return computedAngle;
        }else if(startPoint.latitude < endPoint.latitude && startPoint.longitude >= endPoint.longitude){
            computedAngle = (float) ((90 - Math.toDegrees(Math.atan(diffLng/diffLat)))+270+180);
            return computedAngle;
        }else{
            return -1;
        }
    }

    /**
     * Only "notmaneuver" is handled: it clears the icon's background. Any other maneuver leaves
     * the background as it was.
     */
    public void updateManeuver(String maneuver){
        switch (maneuver){
            case "notmaneuver":
                navIconView.setBackgroundResource(0);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_map, menu);
        return true;
    }

    /**
     * Each map-type item sets the type and consumes the event; any other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.mapview) {
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            return true;
        }
        if(id == R.id.satellite){
			googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            return true;
        }
        if(id == R.id.hybrid){
			googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            return true;
        }
        if(id == R.id.terrain){
			googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            return true;
        }
        if(id == R.id.noun){
			googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * In step mode this plays the enter animation in reverse and returns to the route overview;
     * otherwise it closes the screen. navigating becomes false at once, so a second back press
     * during the 500 ms animation closes the screen.
     */
    @Override
    public void onBackPressed(){
        if(navigating){
            final AnimatorSet scaleDownAnimation = new AnimatorSet();
            scaleDownAnimation.playTogether(fabScaleXDown, fabScaleYDown, nextFadeOut, prevFadeOut);
            scaleDownAnimation.setDuration(500);
            scaleDownAnimation.start();
            cardHide.start();
            // Built here but started only from onAnimationEnd below, so the buttons slide back
            // after the fake button has shrunk.
            final AnimatorSet navButtonsIncet = new AnimatorSet();
            navButtonsIncet.playTogether(navTranslateXIn, navTranslateYIn, locTranslateYIn);
            navButtonsIncet.setDuration(500);
            // Puts the whole-leg totals back in place of the last step's values.
            timeView.setText(TextFormatter.format(durationText));
            distanceView.setText(distanceText);
            // The scale set is already running when this listener is attached, so its end callback
            // still fires.
            scaleDownAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mapCard.setVisibility(View.INVISIBLE);
                    toolbarShow.start();
                    navigateButton.setVisibility(View.VISIBLE);
                    navButtonsIncet.start();
                    itemLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            navigating = false;
        }else{
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Updates are paired with the visible lifetime: started here and stopped in onPause.
        locationHelper.startLocationUpdates();
    }

    @Override
    protected void onPause() {
        super.onPause();
        locationHelper.stopLocationUpdates();
    }

    /**
     * Handles back, navigate, next, previous and recenter clicks, all registered in onCreate.
     */
    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.touch_back:
                finish();
                break;
            case R.id.navigate:
                // Before the route is drawn there are no steps to show, so the press is ignored.
                if (routeReady) {
                    navButtonsSet.start();
                    toolbarHide.start();
                    // Removing the old listener first keeps repeated navigate presses from
                    // stacking end callbacks that would each run the step-mode setup.
                    navButtonsSet.removeAllListeners();
                    navButtonsSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator iAnimation) {
                            // navigating is set only after the 300 ms slide-out ends, so a back
                            // press during the slide still closes the screen.
                            navigating = true;
                            fabScaleSet.start();
                            itemLayout.setVisibility(View.VISIBLE);
                            navigateButton.setVisibility(View.INVISIBLE);
                            nextButton.setVisibility(View.VISIBLE);
                            prevButton.setVisibility(View.VISIBLE);
                            buttonFadeSet.start();
                            cardShow.start();
                            mapCard.setVisibility(View.VISIBLE);
                            // The same replacement as for navButtonsSet: one end callback per
                            // press.
                            fabScaleSet.removeAllListeners();
                            fabScaleSet.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // After the fake button has grown, this shows the step at
                                    // stepIndex: its instruction in the WebView, the camera, the
                                    // maneuver icon and that step's duration and distance.
                                    stepHtml = htmlHead + steps.get(stepIndex).get("address").toString() + htmlTail;
                                    // The instruction HTML is loaded with no base URL and an empty
                                    // history URL.
                                    directionWebView.loadDataWithBaseURL(null, stepHtml, "text/html", "UTF-8", "");
                                    animateToStep(
                                            steps.get(stepIndex).get("end"),
                                            steps.get(stepIndex).get("start")
                                    );
                                    updateManeuver(steps.get(stepIndex).get("maneuver").toString());
                                    timeView.setText(TextFormatter.format(steps.get(stepIndex).get("stepduration").toString()));
                                    distanceView.setText(steps.get(stepIndex).get("stepdistance").toString());
                                    prevButton.setVisibility(View.VISIBLE);
                                    nextButton.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
                break;

            case R.id.nextb:
                // Next stops at the last step: with 5 steps, index 4 is the last and a further
                // press does nothing.
                if (stepIndex < steps.size() - 1) {
                    stepIndex++;
                    stepHtml = htmlHead + steps.get(stepIndex).get("address").toString() + htmlTail;
                    directionWebView.loadDataWithBaseURL(null, stepHtml, "text/html", "UTF-8", "");
                    animateToStep(
                            steps.get(stepIndex).get("end"),
                            steps.get(stepIndex).get("start")
                    );
                    updateManeuver(steps.get(stepIndex).get("maneuver").toString());
                    timeView.setText(TextFormatter.format(steps.get(stepIndex).get("stepduration").toString()));
                    distanceView.setText(steps.get(stepIndex).get("stepdistance").toString());
                    // The first Next creates the step marker; later presses remove it and add a
                    // new one at the new step.
                    if (!markerAdded) {
                        currentStepMarker = googleMap.addMarker(new MarkerOptions().position((LatLng) steps.get(stepIndex).get("end")));
                        markerAdded = true;
                    } else {
                        currentStepMarker.remove();
                        currentStepMarker = googleMap.addMarker(new MarkerOptions().position((LatLng) steps.get(stepIndex).get("end")));
                    }
                }
                break;

            case R.id.preb:
                // Previous stops at index 0.
                if (stepIndex >= 1) {
                    stepIndex--;
                    stepHtml = htmlHead + steps.get(stepIndex).get("address").toString() + htmlTail;
                    directionWebView.loadDataWithBaseURL(null, stepHtml, "text/html", "UTF-8", "");
                    animateToStep(
                            steps.get(stepIndex).get("end"),
                            steps.get(stepIndex).get("start")
                    );
                    updateManeuver(steps.get(stepIndex).get("maneuver").toString());
                    timeView.setText(TextFormatter.format(steps.get(stepIndex).get("stepduration").toString()));
                    distanceView.setText(steps.get(stepIndex).get("stepdistance").toString());
                    // currentStepMarker exists here, because stepIndex starts at 0 and only Next
                    // raises it, and the first Next always creates the marker.
                    currentStepMarker.remove();
                    currentStepMarker = googleMap.addMarker(new MarkerOptions().position((LatLng) steps.get(stepIndex).get("end")));
                }
                break;

            case R.id.setcurrentlocation:
                if (currentLocation != null) {
                    // Recenters at zoom 16 on the first fix, since currentLocation is never
                    // updated after it is set.
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentLocation, 16);
                    googleMap.animateCamera(cameraUpdate);
                }
                break;

        }
    }

    /**
     * Must run right after setContentView, because onCreate and setupAnimators use these views
     * next.
     */
    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.marker_progress);
        fakeMapButton = (FloatingActionButton) findViewById(R.id.fakemap);
        navigateButton = ((FloatingActionButton) findViewById(R.id.navigate));
        setLocationButton = (FloatingActionButton) findViewById(R.id.setcurrentlocation);
        mapCard = ((CardView) findViewById(R.id.card_view_map));
        nextButton = ((ImageView) findViewById(R.id.nextb));
        prevButton = ((ImageView) findViewById(R.id.preb));
        backButton = ((Button) findViewById(R.id.backb));
        toolbarCard = (CardView) findViewById(R.id.toolbar_map);
        timeView = ((TextView) findViewById(R.id.time_path));
        distanceView = ((TextView) findViewById(R.id.distance_path));
        navIconView = ((ImageView) findViewById(R.id.nav_icon));
        backImage = (ImageView) findViewById(R.id.touch_back);
        moreImage = (ImageView) findViewById(R.id.more);
        titleView = (TextView) findViewById(R.id.title);
        directionWebView = (WebView) findViewById(R.id.directiontxt);
        // The step WebView only shows static instruction HTML, so scripts are turned off.
        directionWebView.getSettings().setJavaScriptEnabled(false);
        // The map lives in a SupportMapFragment declared in the layout, so it is found through the
        // support fragment manager.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        itemLayout = (RelativeLayout) findViewById(R.id.bgitem);
    }

    /**
     * Pixel offsets are dp × density + 0.5, truncated. At density 3.0: 16dp is 48 px, 28dp is 84,
     * 40dp is 120, 72dp is 216 and 124dp is 372.
     */
    private void setupAnimators(){

        fabScaleXUp = ObjectAnimator.ofFloat(fakeMapButton, "scaleX", 1f, 3f);
        fabScaleYUp = ObjectAnimator.ofFloat(fakeMapButton, "scaleY", 1f, 3f);

        nextFadeIn = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f);
        prevFadeIn = ObjectAnimator.ofFloat(prevButton, "alpha", 0f, 1f);

        // The Out animators move navigate 16dp left and 28dp down and the location button 40dp
        // down; the In animators below bring them back to their laid-out position.
        navTranslateXOut = ObjectAnimator.ofFloat(navigateButton, "translationX", 0, -(int) ((16 * displayMetrics.density) + 0.5F));
        navTranslateYOut = ObjectAnimator.ofFloat(navigateButton, "translationY", 0, (int) ((28 * displayMetrics.density) + 0.5F));
        locTranslateYOut = ObjectAnimator.ofFloat(setLocationButton, "translationY", 0, (int) ((40 * displayMetrics.density) + 0.5F));

        fabScaleXDown = ObjectAnimator.ofFloat(fakeMapButton, "scaleX", 3f, 1f);
        fabScaleYDown = ObjectAnimator.ofFloat(fakeMapButton, "scaleY", 3f, 1f);

        nextFadeOut = ObjectAnimator.ofFloat(nextButton, "alpha", 1f, 0f);
        prevFadeOut = ObjectAnimator.ofFloat(prevButton, "alpha", 1f, 0f);

        navTranslateXIn = ObjectAnimator.ofFloat(navigateButton, "translationX", -(int) ((16 * displayMetrics.density) + 0.5F), 0);
        navTranslateYIn = ObjectAnimator.ofFloat(navigateButton, "translationY", (int) ((28 * displayMetrics.density) + 0.5F), 0);
        locTranslateYIn = ObjectAnimator.ofFloat(setLocationButton, "translationY", (int) ((40 * displayMetrics.density) + 0.5F), 0);

        // The step card slides down 124dp into place while the toolbar slides 72dp up out of view,
        // and the Hide and Show pair reverses both. toolbarHide gets no duration, so it runs for
        // the animator default of 300 ms.
        cardShow = ObjectAnimator.ofFloat(mapCard, "translationY", -(int) ((124 * displayMetrics.density) + 0.5F), 0);
        toolbarHide = ObjectAnimator.ofFloat(toolbarCard, "translationY", 0, -(int) ((72 * displayMetrics.density) + 0.5F));

        cardShow.setDuration(300);
        // When locTranslateYIn plays inside the 500 ms set in onBackPressed, the set's duration
        // replaces this 300 ms.
        locTranslateYIn.setDuration(300);

        cardHide = ObjectAnimator.ofFloat(mapCard, "translationY", 0, -(int) ((124 * displayMetrics.density) + 0.5F));
        toolbarShow = ObjectAnimator.ofFloat(toolbarCard, "translationY", -(int) ((72 * displayMetrics.density) + 0.5F), 0);

        cardHide.setDuration(300);
        toolbarShow.setDuration(300);

        // A duration set on an AnimatorSet applies to every child: the scale takes 500 ms, the
        // step-button fade 1000 ms and the slide-out of the buttons 300 ms.
        fabScaleSet = new AnimatorSet();
        fabScaleSet.playTogether(fabScaleXUp, fabScaleYUp);
        fabScaleSet.setDuration(500);

        buttonFadeSet = new AnimatorSet();
        buttonFadeSet.playTogether(nextFadeIn, prevFadeIn);
        buttonFadeSet.setDuration(1000);

        navButtonsSet = new AnimatorSet();
        navButtonsSet.playTogether(navTranslateXOut, navTranslateYOut, locTranslateYOut);
        navButtonsSet.setDuration(300);
    }
}
