/*
 * Shows the hotels found for the search held in HotelSearchParams as a scrolling list laid over a
 * map, with sorting, filtering, price markers and a weather panel for the city. onCreate measures
 * the screen, binds views and builds animators, then loadHotels fetches results asynchronously. A
 * successful response fills the shared lists hotels, allHotels, availableHotels and
 * originalHotels, attaches the adapter and requests the map; once it is ready, onMapReady places
 * price markers when online. The list's scroll listeners turn scrollOffset into a map parallax and
 * snap between a map view at offset 0 and a list view at mapScrollThreshold. Sort choices reorder
 * hotels in place and redraw the markers, and applyFilters rebuilds hotels from availableHotels;
 * weather is read from static caches on UiUtils keyed by cityKey and fetched only on a miss.
 */
package ir.jalvetix.hotel.activity;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static java.util.Arrays.asList;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;
import com.wooplr.spotlight.SpotlightView;

import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.analytics.AnalyticsEvent;
import ir.jalvetix.analytics.AnalyticsTracker;
import ir.jalvetix.global.activity.BaseActivity;
import ir.jalvetix.global.adapter.WeatherForecastAdapter;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.model.DaysForecastWeather;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.CityApi;
import ir.jalvetix.helper.retrofit.model.hotel.HotelSearchResponse;
import ir.jalvetix.hotel.adapter.HotelListAdapter;
import ir.jalvetix.hotel.fragment.FragmentHotelFilter;
import ir.jalvetix.hotel.fragment.HotelSearchParams;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.UiUtils;
import ir.jalvetix.utils.ViewUtils;
import ir.jalvetix.weather.model.CurrentWeather;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own click, marker-click and map-ready listener, so one onClick switches on
 * view ids for every bound control, marker taps arrive in onMarkerClick and the map instance
 * arrives in onMapReady.
 */
public class HotelListActivity extends BaseActivity implements View.OnClickListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback {

    private RecyclerView hotelRecyclerView, weatherRecyclerView;
    private DisplayMetrics displayMetrics;
    private FloatingActionButton switchFab;
    private RelativeLayout hotelMapCard, filterAction, sortAction, filterLayout, loadingLayout, noAvailableLayout, mapLayout, forecastWeatherLayout;
    private IconGenerator iconGenerator;
    private GoogleMap googleMap;
    private ImageView backButton, fiveStarImage, fourStarImage, threeStarImage, twoStarImage, oneStarImage, hotelImage, noAvailableImage, weatherConditionImage;
    private TextView noAvailableTitle, noAvailableDesc, hotelNameText, firstDateText, priceText, discountText, topText, bottomText, temperatureText;
    private View mapCardElevation, filterElevation, sortAnchor, fakeView;
    /**
     * Slide animators are built in initAnimations from screen density and width; the four FAB
     * scale animators are built only in setupMapAnimations, which runs only when the network was
     * up at creation.
     */
    private ObjectAnimator fabSlideUp, fabSlideDown, filterSlideOut, filterSlideIn, mapCardSlideIn,
            fabScaleXIn, fabScaleYIn, fabScaleXOut, fabScaleYOut;
    /**
     * These three lists are cleared and rebuilt on every placeMapMarkers call and exist only to
     * pick the camera's starting point.
     */
    private ArrayList<LatLng> markerPositions = new ArrayList<>();
    private ArrayList<Double> latitudes = new ArrayList<>();
    private ArrayList<Double> longitudes = new ArrayList<>();
    public ImageView filterDotImage;
    /**
     * Both sets get their animators and end listeners in setupMapAnimations; when the device was
     * offline at creation they stay empty, so starting them changes nothing.
     */
    private AnimatorSet hideFabSet = new AnimatorSet();
    private AnimatorSet showFabSet = new AnimatorSet();
    private Context context;
    /**
     * Set by setupWindow while it resets the list, so the first scroll listener leaves
     * scrollOffset and the map translation alone during those resets.
     */
    private boolean scrollLocked = false;
    /**
     * mapScrollThreshold is the list offset in pixels treated as the list view, derived once in
     * onCreate; lastMarkerIndex is the hotels index of the highlighted marker, kept so its icon
     * can be restored when another marker is tapped.
     */
    private int mapScrollThreshold, lastMarkerIndex;
    /**
     * Boxed because it comes straight from a marker tag; the map card click reads it to choose
     * which hotel to open.
     */
    private Integer selectedMarkerIndex;
    /**
     * Once set, by a cache hit or a finished fetch, showWeatherDialog reuses it and neither
     * searches the cache nor calls the service again.
     */
    private DaysForecastWeather weatherForecast;
    private String cityKey;
    /**
     * One flag per entry in hotelNames, index k selecting hotelNames.get(k); created and filled
     * with false only after a successful load.
     */
    public List<Boolean> nameFilters;
    private MapFragment mapFragment;

    /**
     * Cleared by applyFilters because the markers are redrawn there and the old instance no longer
     * matches anything on the map.
     */
    public Marker selectedMarker;

    /**
     * Implemented in native code; onCreate passes its result to AppConfig.setWeatherKey before any
     * weather request can be made.
     */
    public static native String getWeatherApiKey();

    /**
     * Reassigned to a newly built dialog on every tap of the weather panel.
     */
    private AlertDialog weatherDialog;

    /**
     * The order matters: the display metrics must be read before bindViews, because
     * initAnimations, called from there, uses the density and width to size its slide distances.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hotel_list);

        AppConfig.setWeatherKey(getWeatherApiKey());

        context = this;

        iconGenerator = new IconGenerator(this);

        displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The threshold is screen height minus two thirds of the width plus 8dp rounded to pixels;
        // with 1920x1080 at density 3 it is 1920 - 719 + 24 = 1225.
        mapScrollThreshold = displayMetrics.heightPixels - (int) (displayMetrics.widthPixels * 0.6666) +
                (int) (8 * displayMetrics.density + 0.5);

        bindViews();

        // Offline, the map is hidden and no scroll listeners or FAB scale animators are set up, so
        // the list neither snaps nor moves the map.
        if (ViewUtils.isNetworkAvailable(this)) {
            setupMapAnimations();
            setupScrollListeners();
            // refreshMapMarkers and onBackPressed read this flag to decide whether map work and
            // the map-to-list back step apply.
            AppConfig.isOnline = true;
        } else {
            mapLayout.setVisibility(GONE);
        }

        // setOnClickListener makes a view clickable, so the following setClickable(false) calls
        // must come after it; sort and filter are enabled again only once hotels load.
        setClickListeners();

        showLoading(true);

        filterAction.setClickable(false);

        sortAction.setClickable(false);

        // asList(new Boolean[5]) holds nulls; filling with false is required because applyFilters
        // unboxes each flag in an if and a null would throw.
        Collections.fill(starFilters, Boolean.FALSE);

        // Builds the sort options once; a second call would append the seven entries again and
        // break the position-to-sort mapping in showSortPopup.
        clearCurrentActivity();

        topText.setText(HotelSearchParams.city.getDisplayName());
        // Each date string is split on '/', using the third part (normalized, Persian digits) and
        // the second part turned into a month name, then the night count from computeNights is
        // appended in parentheses.
        bottomText.setText(TextFormatter.toPersianDigits(ViewUtils.normalizeDate(UiUtils.getPersianDate(HotelSearchParams.checkIn)).split("/")[2])
                + " " + UiUtils.getPersianMonthString(Integer.valueOf
                (UiUtils.getPersianDate(HotelSearchParams.checkIn).split("/")[1])) + "  -  " +
                TextFormatter.toPersianDigits(ViewUtils.normalizeDate(UiUtils.getPersianDate(HotelSearchParams.checkOut)).split("/")[2])
                + " " + UiUtils.getPersianMonthString(Integer.valueOf
                (UiUtils.getPersianDate(HotelSearchParams.checkOut).split("/")[1])) + " (" + TextFormatter.toPersianDigits(String.valueOf(UiUtils.computeNights(HotelSearchParams.checkIn, HotelSearchParams.checkOut))) + " شب)");

        // The request is asynchronous, so the lines after this run before any hotel data exists;
        // the weather panel is disabled here and enabled later only when weather is shown.
        loadHotels();

        forecastWeatherLayout.setClickable(false);

        GlobalApplication.sendScreenView("DomesticHotelAvailable");

        AnalyticsTracker.trackEvent(AnalyticsEvent.HOTEL_LIST);
    }

    /**
     * Logs two analytics events per search response; any exception is sent to Crashlytics so a
     * logging failure never stops the response handling that follows.
     */
    private void updateStepper() {
        try {
            AnalyticsHelper.logEvent("view_search_results", AnalyticsHelper.buildBusinessParams(BusinessType.DomesticHotel));
            AnalyticsHelper.logEvent("search_result_domestic_hotel", AnalyticsHelper.buildBusinessParams(BusinessType.DomesticHotel));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Entry order must match the switch cases in showSortPopup; only the first gets the check
     * icon, matching selectedSortIndex starting at 0.
     */
    private void clearCurrentActivity() {

        addSortOption("پیشنهادی", R.drawable.ic_done_green_24dp);
        addSortOption("تخفیف (زیاد به کم)", R.drawable.ic_invisible);
        addSortOption("کمترین قیمت", R.drawable.ic_invisible);
        addSortOption("بیشترین قیمت", R.drawable.ic_invisible);
        addSortOption("درجه هتل (کم به زیاد)", R.drawable.ic_invisible);
        addSortOption("درجه هتل (زیاد به کم)", R.drawable.ic_invisible);
        addSortOption("امتیاز کاربران", R.drawable.ic_invisible);
    }

    /**
     * Two listeners cooperate through the shared scrollOffset: the first accumulates it and moves
     * the map, the second snaps the list when scrolling stops or settles.
     */
    private void setupScrollListeners() {
        hotelRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (!scrollLocked) {
                    scrollOffset += dy;
                    // A dy of 0 at a zero scrollOffset is taken as the list being back at the top.
                    // It is treated as a return to the map view: the list is hidden, the FAB is
                    // shown and the filter bar slides out if it is fully in.
                    if (dy == 0 && scrollOffset == 0) {
                        filterElevation.setVisibility(GONE);
                        updateStepperLayout(true);
                        hotelRecyclerView.setVisibility(GONE);
                        mapLayout.setTranslationY(0);
                        if (filterLayout.getTranslationY() == 0)
                            filterSlideOut.start();
                    } else {
                        // The map moves up at a third of the list's speed with integer division; a
                        // scrollOffset of 300 gives a translation of -100 pixels.
                        mapLayout.setTranslationY(-scrollOffset / 3);
                    }
                }
            }
        });

        // Snapping uses the half-threshold as a divide: with a threshold of 1225, an offset of 400
        // scrolls back by -400 to the top, while 900 scrolls forward by 325 to reach the list
        // view.
        hotelRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Since && binds tighter than ||, an IDLE state always enters, whatever the offset
                // or lock, while SETTLING enters only below the threshold and while unlocked.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING &&
                        scrollOffset < mapScrollThreshold && !scrollLocked) {
                    if (scrollOffset == 0) {
                        hotelRecyclerView.setVisibility(GONE);
                        updateStepperLayout(true);
                        if (filterLayout.getTranslationY() == 0) {
                            filterSlideOut.start();
                            filterElevation.setVisibility(GONE);
                        }
                    } else if (scrollOffset < mapScrollThreshold / 2 && scrollOffset > 0) {
                        // The runnable only posts work back to the UI thread, so the scroll-back
                        // runs after the current scroll-state callback returns rather than inside
                        // it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hotelRecyclerView.smoothScrollBy(0, -scrollOffset, new AccelerateDecelerateInterpolator());
                                        filterSlideOut.start();
                                        filterElevation.setVisibility(GONE);
                                    }
                                });
                            }
                        }).start();
                    } else if (scrollOffset > mapScrollThreshold / 2 && scrollOffset < mapScrollThreshold) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hotelRecyclerView.smoothScrollBy(0, mapScrollThreshold - scrollOffset, new AccelerateDecelerateInterpolator());
                                    }
                                });
                            }
                        }).start();
                    }
                }
            }
        });
    }

    /**
     * The list currently shown; sorting and filtering mutate this same object in place, and the
     * marker tags index into it, so any reorder must be followed by redrawing the markers.
     */
    public List<HotelSearchResponse.HotelResult> hotels = new LinkedList<>();
    /**
     * Every hotel from the latest response; onMapReady places markers only when this is non-empty.
     */
    public final List<HotelSearchResponse.HotelResult> allHotels = new LinkedList<>();
    /**
     * A copy of the first-sorted response, used to collect hotel names and to gather prices of
     * available hotels.
     */
    private List<HotelSearchResponse.HotelResult> originalHotels = new LinkedList<>();
    public HotelListAdapter hotelAdapter;
    private ListPopupWindow sortPopup;

    /**
     * The response decides the screen: a null body shows a retry state, an unsuccessful result
     * shows a no-hotel state, a successful empty result only hides loading, and a successful
     * non-empty result builds the list, map and weather.
     */
    private void loadHotels() {

        // Check-in and check-out are sent with '-' replaced by '/', so a value like 1402-05-10
        // becomes 1402/05/10.
        RetrofitApi.getInstance().createSecondaryService(CityApi.class).searchHotels(getCityName(),
                HotelSearchParams.checkIn.replace("-", "/"), HotelSearchParams.checkOut.replace("-", "/"))
                .enqueue(new RetrofitCallback<HotelSearchResponse>(false) {
                    @Override
                    public void onResponse(retrofit2.Call<HotelSearchResponse> call, Response<HotelSearchResponse> response, String message) {

                        HotelSearchResponse hotelSearchResponse = response.body();

                        updateStepper();

                        // A null body shows the retry image (isStart true); tapping that layout
                        // calls loadHotels again through onClick.
                        if (hotelSearchResponse == null) {
                            showLoading(false);

                            showEmptyState(getString(R.string.failed_message),
                                    getString(R.string.please_try_agian), true, true);

                            fakeView.setVisibility(VISIBLE);

                            return;
                        }

                        if (hotelSearchResponse.isSuccess()) {

                            if (hotelSearchResponse.getData().getHotels().size() != 0) {
                                showLoading(false);
                                hotels = hotelSearchResponse.getData().getHotels();
                                // With one hotel there is nothing to sort or filter, so the whole
                                // filter bar is hidden.
                                if (hotels.size() == 1) filterLayout.setVisibility(GONE);
                                // Direction -1 gives the default order: available hotels first, by
                                // getRating descending, matching the checked first sort option.
                                sortByDistance(-1);
                                // The adapter gets a pixel size derived from the connection:
                                // screen height minus 96dp when online, otherwise a fixed 180dp,
                                // each rounded to pixels with + 0.5.
                                if (ViewUtils.isNetworkAvailable(HotelListActivity.this))
                                    hotelAdapter = new HotelListAdapter(HotelListActivity.this, HotelListActivity.this,
                                            hotels, displayMetrics.heightPixels - (int) (96 * displayMetrics.density + 0.5));
                                else
                                    hotelAdapter = new HotelListAdapter(HotelListActivity.this, HotelListActivity.this, hotels,
                                            (int) (180 * displayMetrics.density + 0.5));
                                hotelRecyclerView.setLayoutManager(new LinearLayoutManager(HotelListActivity.this, LinearLayoutManager.VERTICAL, false));

                                hotelRecyclerView.setAdapter(hotelAdapter);
                                hotelRecyclerView.setHasFixedSize(true);
                                hotelRecyclerView.setNestedScrollingEnabled(false);
                                hotelRecyclerView.setDrawingCacheEnabled(true);
                                // Filled after the default sort, so originalHotels holds that
                                // order rather than the server's.
                                originalHotels.addAll(hotels);
                                filterAction.setClickable(true);
                                sortAction.setClickable(true);
                                // Hotel names come from originalHotels, so it must be filled
                                // first; both flag lists are then sized to the name count and
                                // filled with false, replacing the nulls from asList.
                                collectHotelNames();
                                tempNameFilter = new ArrayList<>(asList(new Boolean[hotelNames.size()]));
                                nameFilters = new ArrayList<>(asList(new Boolean[hotelNames.size()]));
                                Collections.fill(tempNameFilter, Boolean.FALSE);
                                Collections.fill(nameFilters, Boolean.FALSE);
                                // availableHotels is the base that applyFilters always restarts
                                // from, so hotels without pricing never reappear after filtering.
                                availableHotels.addAll(getAvailableHotels(hotels));
                                allHotels.addAll(hotels);
                                // allHotels is filled before the map is requested because
                                // onMapReady checks its size to decide whether to place markers.
                                mapFragment.getMapAsync(HotelListActivity.this);
                                fakeView.setVisibility(GONE);
                                // cityKey is the lookup key for the static weather caches on
                                // UiUtils. These caches outlive this activity.
                                cityKey = UiUtils.getGeoCityCode(getCityName());
                                // A cache hit on cityKey shows the temperature immediately and
                                // enables the weather tap; otherwise fetchCurrentWeather does both
                                // when its response arrives.
                                if (AppConfig.weatherEnabled) {
                                    if (UiUtils.currentWeatherList.size() != 0) {
                                        boolean currentCache = false;
                                        for (int j = 0; j < UiUtils.currentWeatherList.size(); j++)
                                            if (cityKey.equals(UiUtils.currentWeatherList.get(j).getCityKey())) {
                                                currentCache = true;
                                                showCurrentWeather(UiUtils.currentWeatherList.get(j));
                                                forecastWeatherLayout.setClickable(true);
                                                break;
                                            }
                                        if (!currentCache) fetchCurrentWeather();
                                    } else fetchCurrentWeather();
                                }
                            } else {
                                // A successful search with no hotels only hides the loading view,
                                // leaving sort and filter disabled.
                                showLoading(false);
                                fakeView.setVisibility(GONE);
                            }
                        } else {

                            // isStart false picks the no-hotel image instead of the retry image.
                            showEmptyState(getString(R.string.no_hotel_found),
                                    getString(R.string.retry_later), true, false);

                            showLoading(false);

                            fakeView.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<HotelSearchResponse> call, Throwable t, String message) {

                        showLoading(false);

                        // The message comes from the callback's failure handling and is shown as
                        // the title of the retry state.
                        showEmptyState(message,
                                getString(R.string.please_try_agian), true, true);

                        fakeView.setVisibility(VISIBLE);
                    }
                });
    }

    /**
     * Keeps the part of the display name before the first comma, so "City, Region" becomes "City";
     * a name without a comma is returned whole.
     */
    private String getCityName() {
        return HotelSearchParams.city.getDisplayName().contains(",") ?
                HotelSearchParams.city.getDisplayName().split(",")[0] : HotelSearchParams.city.getDisplayName();
    }

    /**
     * Must run after displayMetrics is filled, because initAnimations at its end sizes the slide
     * animators from it.
     */
    private void bindViews() {

        hotelRecyclerView = findViewById(R.id.hotel_rv);
        backButton = findViewById(R.id.touch_back);
        sortAction = findViewById(R.id.sort_action);
        hotelMapCard = findViewById(R.id.hotel_map_card);
        filterLayout = findViewById(R.id.filter_layout);
        filterAction = findViewById(R.id.filter_action);
        sortAnchor = findViewById(R.id.anchor);
        topText = findViewById(R.id.top_txt);
        bottomText = findViewById(R.id.bottom_txt);
        filterDotImage = findViewById(R.id.blue_dot_filter);
        noAvailableTitle = findViewById(R.id.title_no_available);
        noAvailableDesc = findViewById(R.id.des_no_available);
        noAvailableLayout = findViewById(R.id.no_available_layout);
        loadingLayout = findViewById(R.id.loading_layout);
        noAvailableImage = findViewById(R.id.no_available);
        // The map is a platform MapFragment looked up through getFragmentManager, separate from
        // the support fragments used for the filter screen.
        mapFragment = ((MapFragment) getFragmentManager().findFragmentById(R.id.map));
        switchFab = findViewById(R.id.switch_fab);
        hotelNameText = findViewById(R.id.hotel_name);
        firstDateText = findViewById(R.id.first_available_date);
        priceText = findViewById(R.id.hotel_price);
        discountText = findViewById(R.id.hotel_discount);
        oneStarImage = findViewById(R.id.one_star);
        twoStarImage = findViewById(R.id.two_star);
        threeStarImage = findViewById(R.id.three_star);
        fourStarImage = findViewById(R.id.four_star);
        fiveStarImage = findViewById(R.id.five_star);
        hotelImage = findViewById(R.id.hotel_image);
        mapCardElevation = findViewById(R.id.map_card_elevation);
        filterElevation = findViewById(R.id.filter_elevation);
        mapLayout = findViewById(R.id.map_layout);
        fakeView = findViewById(R.id.fake_view);
        weatherConditionImage = findViewById(R.id.weather_condition);
        temperatureText = findViewById(R.id.temperature);
        forecastWeatherLayout = findViewById(R.id.forecast_weather);

        initAnimations();
    }

    /**
     * Every listener is this activity, so onClick dispatches on the view id.
     */
    private void setClickListeners() {

        sortAction.setOnClickListener(this);
        backButton.setOnClickListener(this);
        filterAction.setOnClickListener(this);
        switchFab.setOnClickListener(this);
        hotelMapCard.setOnClickListener(this);
        fakeView.setOnClickListener(this);
        forecastWeatherLayout.setOnClickListener(this);
        noAvailableLayout.setOnClickListener(this);
        hotelRecyclerView.setOnClickListener(this);
    }

    /**
     * A new popup is built on each open; the SimpleAdapter binds each sortOptions map's "title"
     * and "icon" values to the row's text and icon views.
     */
    private void showSortPopup(View anchor) {

        final SimpleAdapter sortAdapter;

        sortPopup = new ListPopupWindow(context);

        sortAdapter = new SimpleAdapter(this, sortOptions, R.layout.custom_popup_window_sort, new String[]{"title", "icon"}, new int[]{R.id.tv, R.id.icon});

        sortPopup.setAnchorView(anchor);

        sortPopup.setAdapter(sortAdapter);

        // Width is 228dp converted to pixels and rounded, for example 627 pixels at density 2.75.
        sortPopup.setWidth((int) (228 * displayMetrics.density + 0.5));

        sortPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Every case moves the check icon, reorders hotels in place, treats the list as
                // back at its start, re-attaches the adapter and redraws the markers with a
                // delayed switch to the list view.
                switch (position) {
                    case 0:
                        selectSortOption(position);
                        sortByDistance(-1);
                        scrollOffset = 0;
                        hotelRecyclerView.setAdapter(hotelAdapter);
                        selectedSortIndex = position;
                        refreshMapMarkers(false, true);
                        break;
                    case 1:
                        selectSortOption(position);
                        sortByDiscount(-1);
                        scrollOffset = 0;
                        hotelRecyclerView.setAdapter(hotelAdapter);
                        refreshMapMarkers(false, true);
                        break;
                    case 2:
                        selectSortOption(position);
                        sortByPrice(1);
                        scrollOffset = 0;
                        hotelRecyclerView.setAdapter(hotelAdapter);
                        refreshMapMarkers(false, true);
                        break;
                    case 3:
                        selectSortOption(position);
                        sortByPrice(-1);
                        scrollOffset = 0;
                        hotelRecyclerView.setAdapter(hotelAdapter);
                        refreshMapMarkers(false, true);
                        break;
                    case 4:
                        selectSortOption(position);
                        sortByStars(1);
                        scrollOffset = 0;
                        hotelRecyclerView.setAdapter(hotelAdapter);
                        refreshMapMarkers(false, true);
                        break;
                    case 5:
                        selectSortOption(position);
                        sortByStars(-1);
                        scrollOffset = 0;
                        hotelRecyclerView.setAdapter(hotelAdapter);
                        refreshMapMarkers(false, true);
                        break;
                    case 6:
                        selectSortOption(position);
                        sortByPopularity();
                        scrollOffset = 0;
                        hotelRecyclerView.setAdapter(hotelAdapter);
                        refreshMapMarkers(false, true);
                        break;
                }
                // Dismissing also hides fakeView, which was made visible when the sort button
                // opened this popup.
                sortPopup.dismiss();
                fakeView.setVisibility(GONE);
                hotelAdapter.notifyDataSetChanged();
            }
        });

        sortPopup.show();
    }

    /**
     * Despite the parameter name, ordering is by getRating; -1 sorts rated hotels from highest to
     * lowest.
     */
    private void sortByDistance(final int direction) {

        Collections.sort(hotels, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareHotels((HotelSearchResponse.HotelResult) o1, (HotelSearchResponse.HotelResult) o2);
            }

            public int compareHotels(HotelSearchResponse.HotelResult h1, HotelSearchResponse.HotelResult h2) {
                // Two available hotels are compared by direction times the rating comparison;
                // otherwise the Boolean comparison is negated, so true sorts before false and
                // available hotels lead, and two unavailable hotels compare equal and keep their
                // order.
                if (h1.getPricing().isAvailable() && h2.getPricing().isAvailable())
                    return direction * Float.valueOf(h1.getRating()).compareTo(Float.valueOf(h2.getRating()));
                else
                    return h1.getPricing().isAvailable().compareTo(h2.getPricing().isAvailable()) * -1;
            }
        });
    }

    /**
     * Index of the option showing the check icon; selectSortOption keeps it equal to the last
     * chosen position.
     */
    private int selectedSortIndex = 0;

    /**
     * Moves the check icon from the previous choice to position i by editing the two maps in
     * sortOptions in place; choosing the already checked option changes nothing.
     */
    private void selectSortOption(int i) {
        if (i != selectedSortIndex) {
            HashMap<String, Object> newOption = new HashMap<>();
            newOption = sortOptions.get(i);
            newOption.put("icon", R.drawable.ic_done_green_24dp);
            sortOptions.set(i, newOption);
            newOption = new HashMap<>();
            newOption = sortOptions.get(selectedSortIndex);
            newOption.put("icon", R.drawable.ic_invisible);
            sortOptions.set(selectedSortIndex, newOption);
            selectedSortIndex = i;
        }
    }

    /**
     * Rows for the sort popup, each a map with "title" and "icon" keys read by the SimpleAdapter.
     */
    private final List<HashMap<String, Object>> sortOptions = new ArrayList<>();

    private void addSortOption(String title, int icon) {
        HashMap<String, Object> tmpHashMap = new HashMap<>();
        tmpHashMap.put("title", title);
        tmpHashMap.put("icon", icon);
        sortOptions.add(tmpHashMap);
    }

    /**
     * Direction 1 gives cheapest first and -1 most expensive first, among available hotels, which
     * always stay ahead of unavailable ones.
     */
    private void sortByPrice(final int direction) {

        Collections.sort(hotels, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareHotels((HotelSearchResponse.HotelResult) o1, (HotelSearchResponse.HotelResult) o2);
            }

            public int compareHotels(HotelSearchResponse.HotelResult h1, HotelSearchResponse.HotelResult h2) {
                if (h1.getPricing().isAvailable() && h2.getPricing().isAvailable())
                    return direction * Float.valueOf(h1.getPricing().getPrice()).compareTo(Float.valueOf(h2.getPricing().getPrice()));
                else
                    return h1.getPricing().isAvailable().compareTo(h2.getPricing().isAvailable()) * -1;
            }
        });
    }

    /**
     * Direction 1 sorts available hotels from fewest to most stars and -1 the reverse, comparing
     * getStarRating as floats.
     */
    private void sortByStars(final int direction) {

        Collections.sort(hotels, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareHotels((HotelSearchResponse.HotelResult) o1, (HotelSearchResponse.HotelResult) o2);
            }

            public int compareHotels(HotelSearchResponse.HotelResult h1, HotelSearchResponse.HotelResult h2) {
                if (h1.getPricing().isAvailable() && h2.getPricing().isAvailable())
                    return direction * Float.valueOf(h1.getStarRating()).compareTo(Float.valueOf(h2.getStarRating()));
                else
                    return h1.getPricing().isAvailable().compareTo(h2.getPricing().isAvailable()) * -1;
            }
        });
    }

    /**
     * Always descending: a hotel with higher popularity returns -1 against a lower one and moves
     * ahead; availability rules match the other sorts.
     */
    private void sortByPopularity() {

        Collections.sort(hotels, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareHotels((HotelSearchResponse.HotelResult) o1, (HotelSearchResponse.HotelResult) o2);
            }

            public int compareHotels(HotelSearchResponse.HotelResult h1, HotelSearchResponse.HotelResult h2) {
                if (h1.getPricing().isAvailable() && h2.getPricing().isAvailable()) {
                    if (h1.getPopularity() < h2.getPopularity()) return 1;
                    else if (h1.getPopularity() > h2.getPopularity()) return -1;
                    else return 0;
                } else {
                    return h1.getPricing().isAvailable().compareTo(h2.getPricing().isAvailable()) * -1;
                }
            }
        });
    }

    /**
     * Discounts are compared with their own compareTo; the popup passes -1, so the largest
     * discount comes first.
     */
    private void sortByDiscount(final int direction) {

        Collections.sort(hotels, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareHotels((HotelSearchResponse.HotelResult) o1, (HotelSearchResponse.HotelResult) o2);
            }

            public int compareHotels(HotelSearchResponse.HotelResult h1, HotelSearchResponse.HotelResult h2) {
                if (h1.getPricing().isAvailable() && h2.getPricing().isAvailable())
                    return direction * h1.getPricing().getDiscount().compareTo(h2.getPricing().getDiscount());
                else
                    return h1.getPricing().isAvailable().compareTo(h2.getPricing().isAvailable()) * -1;
            }
        });
    }

    /**
     * Restores check-in and check-out from AppConfig into HotelSearchParams and the session before
     * the base class resumes.
     */
    @Override
    protected void onResume() {
        HotelSearchParams.checkIn = AppConfig.hotelCheckIn;
        HotelSearchParams.checkOut = AppConfig.hotelCheckOut;
        SessionHelper.setHotelSearchData(AppConfig.hotelSearchData);
        super.onResume();
    }

    /**
     * Each branch handles a view id registered in setClickListeners.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.touch_back:
                onBackPressed();
                break;
            case R.id.hotel_map_card:
                Intent intent = new Intent(HotelListActivity.this, HotelDetailActivity.class);
                // selectedMarkerIndex is set only by onMarkerClick, and the card becomes visible
                // only there, so these lookups run after a marker has been tapped.
                intent.putExtra("categorykey", hotels.get(selectedMarkerIndex).getCategoryKey());
                intent.putExtra("placekey", hotels.get(selectedMarkerIndex).getPlaceKey());
                intent.putExtra("firstavailabledate", hotels.get(selectedMarkerIndex).getPricing().getFirstAvailableDate());
                intent.putExtra("placecategoryname", hotels.get(selectedMarkerIndex).getPlaceCategoryName());
                intent.putExtra("placename", hotels.get(selectedMarkerIndex).getPlaceName());
                intent.putExtra("HotelStar", hotels.get(selectedMarkerIndex).getStarRating());
                startActivity(intent);
                break;
            case R.id.switch_fab:
                // Scrolls the list by the full threshold, which shows the list, hides the FAB and
                // slides the filter bar in.
                isStepVisible(mapScrollThreshold);
                break;
            case R.id.filter_action:
                // The filter screen is pushed on the back stack, so onBackPressed later sees an
                // entry and calls setupWindow before popping it.
                Fragment filterFragment = new FragmentHotelFilter();
                replaceFragment(filterFragment, R.id.first_fragment);
                break;
            case R.id.sort_action:
                fakeView.setVisibility(VISIBLE);
                showSortPopup(sortAnchor);
                break;
            case R.id.no_available_layout:
                // Retry: starts a new request, hides the empty state and shows loading until the
                // response arrives.
                loadHotels();
                showEmptyState(" ", " ", false, false);
                showLoading(true);
                break;
            case R.id.fake_view:
                // The sort popup exists only after its first opening, so the null check keeps this
                // tap harmless before that.
                if (sortPopup != null) {
                    sortPopup.dismiss();
                    fakeView.setVisibility(GONE);
                }
                break;
            case R.id.forecast_weather:
                showWeatherDialog();
                break;
        }
    }

    /**
     * Scrolls relative to the current position, not to an absolute offset; with offset equal to
     * mapScrollThreshold it shows the list, hides the FAB, slides the filter bar in and shows its
     * shadow, and with 0 it hides the list and shows the FAB.
     */
    public void isStepVisible(int offset) {
        hotelRecyclerView.smoothScrollBy(0, offset, new AccelerateDecelerateInterpolator());
        if (offset == mapScrollThreshold) {
            hotelRecyclerView.setVisibility(VISIBLE);
            updateStepperLayout(false);
            filterSlideIn.start();
        } else if (offset < 0) {
            filterSlideOut.start();
            filterElevation.setVisibility(GONE);
        } else {
            filterSlideOut.start();
            filterElevation.setVisibility(GONE);
        }
        if (offset == 0) {
            hotelRecyclerView.setVisibility(GONE);
            updateStepperLayout(true);
        } else if (offset >= 0) {
            filterElevation.setVisibility(VISIBLE);
        }
    }

    /**
     * Total vertical scroll of the list in pixels, summed from onScrolled deltas; the code resets
     * it to 0 whenever the adapter is re-attached.
     */
    public int scrollOffset = 0;

    /**
     * Gates the list-return hint shown after the FAB finishes scaling in.
     */
    public boolean mapTipEnabled = false;

    /**
     * Scale-out hides the FAB when done and scale-in makes it visible at start, so visibility
     * always matches the final scale.
     */
    private void setupMapAnimations() {
        fabScaleXIn = ObjectAnimator.ofFloat(switchFab, "scaleX", 0.0f, 1.0f);
        fabScaleYIn = ObjectAnimator.ofFloat(switchFab, "scaleY", 0.0f, 1.0f);

        fabScaleXOut = ObjectAnimator.ofFloat(switchFab, "scaleX", 1.0f, 0.0f);
        fabScaleYOut = ObjectAnimator.ofFloat(switchFab, "scaleY", 1.0f, 0.0f);

        hideFabSet.playTogether(fabScaleXOut, fabScaleYOut);

        showFabSet.playTogether(fabScaleXIn, fabScaleYIn);

        hideFabSet.setInterpolator(new AccelerateDecelerateInterpolator());

        showFabSet.setInterpolator(new AccelerateDecelerateInterpolator());

        hideFabSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                switchFab.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        showFabSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                switchFab.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The hint is keyed by a fixed id passed to UiUtils.showCase and appears only when
                // there are hotels and the tip flag is on.
                if (hotels.size() != 0 && mapTipEnabled) {
                    UiUtils.showCase(HotelListActivity.this, switchFab, "HotelFab23",
                            "بازگشت به لیست", "با کلیک بر روی این دکمه به حالت لیست هتل ها باز می گردید");
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Does nothing while a fragment is on the back stack, so the FAB is left alone while the
     * filter screen is open; true shows it, false hides it.
     */
    private void updateStepperLayout(boolean isToTop) {

        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (!isToTop) {
                hideFabSet.start();
            } else {
                showFabSet.start();
            }
        }
    }

    /**
     * The four animations are enter, exit, pop-enter and pop-exit; adding to the back stack is
     * what lets back close the filter screen.
     */
    private void replaceFragment(Fragment fragment, int layout) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
        transaction.replace(layout, fragment, fragment.toString());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * filteredHotels holds the running result of applyFilters and tempFiltered collects each
     * step's survivors; hotelNames lists category names in first-seen order and sets the size of
     * both name-flag lists.
     */
    public final List<HotelSearchResponse.HotelResult> filteredHotels = new LinkedList<>();
    private final List<HotelSearchResponse.HotelResult> tempFiltered = new LinkedList<>();
    public ArrayList<String> hotelNames = new ArrayList<>();
    private List<Boolean> tempNameFilter;

    /**
     * Adds each category name once, keeping first-seen order; indexes in this list are the indexes
     * used by nameFilters.
     */
    private void collectHotelNames() {
        for (int i = 0; i < originalHotels.size(); i++) {
            if (!hotelNames.contains(originalHotels.get(i).getPlaceCategoryName()))
                hotelNames.add(originalHotels.get(i).getPlaceCategoryName());
        }
    }

    /**
     * Filters run in sequence on a copy of availableHotels: names, then stars, then price, each
     * step collecting survivors in tempFiltered and swapping them back; the result replaces hotels
     * in place.
     */
    public void applyFilters(Fragment fragment) {

        selectedMarker = null;

        filteredHotels.clear();
        tempFiltered.clear();
        filteredHotels.addAll(availableHotels);

        // Selected names are unioned in name order: hotels matching the first selected name come
        // first, then those of the next.
        if (nameFilters.contains(true)) {
            for (int k = 0; k < hotelNames.size(); k++) {
                if (nameFilters.get(k)) {
                    for (int i = 0; i < filteredHotels.size(); i++) {
                        if (filteredHotels.get(i).getPlaceCategoryName().equals(hotelNames.get(k)))
                            tempFiltered.add(filteredHotels.get(i));
                    }
                }
            }
            filteredHotels.clear();
            filteredHotels.addAll(tempFiltered);
            tempFiltered.clear();
        }

        // Flag k matches star rating k + 1, so starFilters.get(2) keeps three-star hotels.
        if (starFilters.contains(true)) {
            for (int k = 0; k < starFilters.size(); k++) {
                if (starFilters.get(k)) {
                    for (int i = 0; i < filteredHotels.size(); i++) {
                        if (filteredHotels.get(i).getStarRating() == k + 1)
                            tempFiltered.add(filteredHotels.get(i));
                    }
                }
            }
            filteredHotels.clear();
            filteredHotels.addAll(tempFiltered);
            tempFiltered.clear();
        }

        // Prices are floored to int; a hotel is kept when minRating <= price <= maxRating, and a
        // price that floors to 0 is always kept, for example with bounds 500000 and 900000.
        for (int j = 0; j < filteredHotels.size(); j++) {
            if (((int) Math.floor(Float.valueOf((filteredHotels.get(j).getPricing().getPrice()))) >= minRating &&
                    (int) Math.floor(Float.valueOf((filteredHotels.get(j).getPricing().getPrice()))) <= maxRating) ||
                    (int) Math.floor(Float.valueOf((filteredHotels.get(j).getPricing().getPrice()))) == 0)
                tempFiltered.add(filteredHotels.get(j));
        }

        filteredHotels.clear();
        filteredHotels.addAll(tempFiltered);
        tempFiltered.clear();

        // hotels is cleared and refilled rather than reassigned, so every holder of this list
        // object sees the filtered result.
        hotels.clear();
        hotels.addAll(filteredHotels);

        // The fragment passed in must be a FragmentHotelFilter, since its result card and clear
        // button are updated here.
        final FragmentHotelFilter filterFragment = (FragmentHotelFilter) fragment;
        filterFragment.mNumberResult.setText(TextFormatter.toPersianDigits(String.valueOf(hotels.size())) + " از " + TextFormatter.toPersianDigits(String.valueOf(availableHotels.size())) + " هتل");
        // The result card fades in only when it was invisible; that first appearance also triggers
        // the clear-filter hint, whose view is kept so back can hide it.
        if (filterFragment.mResultCard.getVisibility() == View.INVISIBLE) {
            animateCardVisibility(filterFragment.mResultCard, false);
            filterFragment.mResultCard.setVisibility(VISIBLE);
            spotlightView = UiUtils.showCase(this, filterFragment.mClearfilter, "FlightFilter",
                    "پاک کردن فیلترها", "با باز کردن منو ");
        } else {
            filterFragment.mResultCard.setVisibility(VISIBLE);
        }

        // The dot shows whenever the filtered count differs from the available count.
        if (hotels.size() != availableHotels.size())
            filterDotImage.setVisibility(VISIBLE);
        else
            filterDotImage.setVisibility(GONE);

        if (hotels.size() == 0) {
            showEmptyState("هتلی با فیلتر داده شده یافت نشد", "لطفا فیلتر دیگری اعمال نمایید", true, false);
            hotelRecyclerView.setVisibility(GONE);
        } else {
            showEmptyState(" ", " ", false, false);
            hotelRecyclerView.setVisibility(VISIBLE);
        }

        // Redrawn with clearMap true, so placeMapMarkers skips the view switching and hint it does
        // on a first load.
        if (hotels.size() != 0) refreshMapMarkers(true, false);
    }

    /**
     * Runs when the filter screen closes: redraws markers, resets the list with scrolling locked,
     * then after 600 ms switches to the list view and hides the map card.
     */
    public void setupWindow() {

        if (hotels.size() != 0) refreshMapMarkers(true, false);

        scrollLocked = true;
        mapLayout.setTranslationY(0);
        hotelRecyclerView.setScrollY(0);
        hotelRecyclerView.setAdapter(hotelAdapter);
        scrollOffset = 0;
        scrollLocked = false;

        // TimerTask runs on the Timer's own thread, so the view changes are posted back to the UI
        // thread, and cancel ends that thread after its one run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isStepVisible(mapScrollThreshold);
                        fabSlideDown.start();
                        hotelMapCard.setVisibility(GONE);
                        mapCardElevation.setVisibility(GONE);
                    }
                });
            }
        }, 600);
    }

    /**
     * Needs googleMap from onMapReady; skipped when offline at creation or when no hotels remain.
     */
    private void refreshMapMarkers(boolean clearMap, boolean zoom200ms) {
        if (AppConfig.isOnline && hotels.size() != 0) {
            googleMap.clear();
            placeMapMarkers(clearMap, zoom200ms);
        }
    }

    /**
     * Bounds for the floored price in applyFilters, in the same units as getPrice.
     */
    public int minRating = 0;
    public int maxRating = 0;
    /**
     * Five flags, index k standing for k + 1 stars; filled with false in onCreate and
     * bindTwoWayIcons.
     */
    public List<Boolean> starFilters = new ArrayList<>(asList(new Boolean[5]));

    /**
     * visiblity false fades the card in and raises it 50 pixels over 400 ms; true fades it out and
     * lowers it, then sets it INVISIBLE with alpha reset to 1 so the next fade-in starts from a
     * normal state.
     */
    public void animateCardVisibility(final CardView segmentPanel, final boolean visiblity) {

        ObjectAnimator fadeAnimation, translationAnimation;

        AnimatorSet animatorSet = new AnimatorSet();

        if (!visiblity) {
            fadeAnimation = ObjectAnimator.ofFloat(segmentPanel, "alpha", 0.0f, 1.0f);
            translationAnimation = ObjectAnimator.ofFloat(segmentPanel, "translationY", 50.0f, 0.0f);
        } else {
            fadeAnimation = ObjectAnimator.ofFloat(segmentPanel, "alpha", 1.0f, 0.0f);
            translationAnimation = ObjectAnimator.ofFloat(segmentPanel, "translationY", 0.0f, 50.0f);
        }

        animatorSet.playTogether(fadeAnimation, translationAnimation);
        animatorSet.setDuration(400);
        animatorSet.start();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (visiblity) {
                    segmentPanel.setVisibility(View.INVISIBLE);
                    segmentPanel.setAlpha(1.0f);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Hotels whose pricing is available, filled once per successful load; applyFilters starts from
     * it and uses its size for the result count.
     */
    public final List<HotelSearchResponse.HotelResult> availableHotels = new LinkedList<>();

    /**
     * Keeps input order and returns a new list; the local name shadows the field.
     */
    private List<HotelSearchResponse.HotelResult> getAvailableHotels(List<HotelSearchResponse.HotelResult> hotels) {
        List<HotelSearchResponse.HotelResult> availableHotels = new LinkedList<>();
        for (int i = 0; i < hotels.size(); i++) {
            if (hotels.get(i).getPricing().isAvailable())
                availableHotels.add(hotels.get(i));
        }
        return availableHotels;
    }

    /**
     * Returns the floored price of each available hotel in originalHotels order; index always
     * equals the list size, so each add appends.
     */
    public ArrayList<Integer> bindOneWayIcons() {

        ArrayList<Integer> oneWayIcons = new ArrayList<>();
        int index = 0;

        for (int i = 0; i < originalHotels.size(); i++) {
            if (originalHotels.get(i).getPricing().isAvailable()) {
                oneWayIcons.add(index, (int) Math.floor(Float.valueOf(originalHotels.get(i).getPricing().getPrice())));
                index++;
            }
        }
        return oneWayIcons;
    }

    /**
     * Resets every star and name flag to false; the name lists exist only after a successful load.
     */
    public void bindTwoWayIcons() {

        Collections.fill(starFilters, Boolean.FALSE);
        Collections.fill(nameFilters, Boolean.FALSE);
        Collections.fill(tempNameFilter, Boolean.FALSE);
    }

    /**
     * Hides the empty state and fakeView and shows the list again.
     */
    public void initApplication() {

        showEmptyState("", "", false, false);

        hotelRecyclerView.setVisibility(VISIBLE);

        fakeView.setVisibility(GONE);
    }

    /**
     * visibility false hides the layout and ignores the text; isStart true shows the retry image,
     * false the no-hotel image.
     */
    private void showEmptyState(String title, String des, boolean visibility, boolean isStart) {

        if (visibility) {

            noAvailableLayout.setVisibility(VISIBLE);
            noAvailableTitle.setText(title);
            noAvailableDesc.setText(des);
            if (isStart)
                noAvailableImage.setImageResource(R.drawable.ic_hotel_black_24dp);
            else
                noAvailableImage.setImageResource(R.drawable.ic_no_hotel);
        } else {

            noAvailableLayout.setVisibility(GONE);
        }
    }

    private void showLoading(boolean showLoading) {
        if (showLoading) {
            loadingLayout.setVisibility(VISIBLE);
        } else {
            loadingLayout.setVisibility(GONE);
        }
    }

    /**
     * Last filter hint shown; onBackPressed hides it if still visible.
     */
    public SpotlightView spotlightView;

    /**
     * Back first closes the sort popup and hint, then closes the filter screen if one is open;
     * otherwise, when online with hotels and the list at offset 0, it switches from the map view
     * to the list instead of leaving.
     */
    @Override
    public void onBackPressed() {

        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
            fakeView.setVisibility(GONE);
        }

        if (spotlightView != null && spotlightView.getVisibility() == VISIBLE) {
            ViewUtils.hideView(spotlightView);
        }

        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            if (hotels.size() != 0) setupWindow();
            getSupportFragmentManager().popBackStackImmediate();
        } else if (AppConfig.isOnline) {
            if (scrollOffset == 0 && hotels.size() != 0) {
                isStepVisible(mapScrollThreshold);
                fabSlideDown.start();
                hotelMapCard.setVisibility(GONE);
                mapCardElevation.setVisibility(GONE);
            } else {
                super.onBackPressed();
            }
        } else
            super.onBackPressed();
    }

    @Override
    public boolean onMarkerClick(Marker clickedMarker) {
        // Each tag is the hotels index set when the marker was placed; sorting and filtering
        // redraw all markers, which keeps tags and indexes aligned.
        selectedMarkerIndex = (Integer) clickedMarker.getTag();
        if (selectedMarkerIndex != null) {
            updateHotelInfo(selectedMarkerIndex);
            updateMarkerIcon(true, selectedMarkerIndex, clickedMarker);
            // The previously selected marker gets its normal icon back, but only when a different
            // marker was tapped.
            if (selectedMarker != null && !clickedMarker.equals(selectedMarker))
                updateMarkerIcon(false, lastMarkerIndex, selectedMarker);
            selectedMarker = clickedMarker;
            lastMarkerIndex = selectedMarkerIndex;
            if (hotelMapCard.getVisibility() == GONE) {

                // Old listeners are removed before adding the new one, so repeated openings of the
                // card do not stack end listeners.
                mapCardSlideIn.removeAllListeners();
                fabSlideUp.start();
                mapCardSlideIn.start();
                hotelMapCard.setVisibility(VISIBLE);
                mapCardSlideIn.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        mapCardElevation.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }
        }
        // Returning false lets the map's default marker handling run after this method.
        return false;
    }

    /**
     * Distances are dp rounded to pixels: at density 3 the FAB moves 264 pixels and the filter bar
     * 144, and the map card enters from a full screen width to the right.
     */
    private void initAnimations() {
        fabSlideUp = ObjectAnimator.ofFloat(switchFab, "translationY", 0, -((int) (88 * displayMetrics.density + 0.5))).setDuration(400);
        fabSlideUp.setInterpolator(new AccelerateDecelerateInterpolator());
        fabSlideDown = ObjectAnimator.ofFloat(switchFab, "translationY", -((int) (88 * displayMetrics.density + 0.5)), 0).setDuration(400);
        fabSlideDown.setInterpolator(new AccelerateDecelerateInterpolator());
        mapCardSlideIn = ObjectAnimator.ofFloat(hotelMapCard, "translationX", displayMetrics.widthPixels, 0).setDuration(400);
        mapCardSlideIn.setInterpolator(new AccelerateDecelerateInterpolator());
        filterSlideIn = ObjectAnimator.ofFloat(filterLayout, "translationY", (int) (48 * displayMetrics.density + 0.5), 0).setDuration(400);
        filterSlideIn.setInterpolator(new AccelerateDecelerateInterpolator());
        filterSlideOut = ObjectAnimator.ofFloat(filterLayout, "translationY", 0, (int) (48 * displayMetrics.density + 0.5)).setDuration(400);
        filterSlideOut.setInterpolator(new AccelerateDecelerateInterpolator());
        fabSlideUp.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                switchFab.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        fabSlideDown.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                switchFab.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Markers are placed only when online and hotels have loaded; otherwise the list view is shown
     * with the FAB visible.
     */
    @Override
    public void onMapReady(GoogleMap map) {

        googleMap = map;

        if (ViewUtils.isNetworkAvailable(this) && allHotels.size() != 0) {
            placeMapMarkers(false, false);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isStepVisible(mapScrollThreshold);
                    switchFab.setVisibility(VISIBLE);
                    fakeView.setVisibility(GONE);
                    isStepVisible(mapScrollThreshold);
                }
            });
        }
    }

    /**
     * Fills the map card from hotels index i: price rounded to a whole number, discount floored
     * and shown only when non-zero, so 12.7 shows as 12.
     */
    private void updateHotelInfo(int i) {

        hotelNameText.setText(hotels.get(i).getPlaceCategoryName() + " " + hotels.get(i).getPlaceName());
        firstDateText.setText("اولین تاریخ قابل رزرو: " + TextFormatter.toPersianDigits(UiUtils.getPersianDate(hotels.get(i).getPricing().getFirstAvailableDate())));
        setStarRating(hotels.get(i).getStarRating());
        priceText.setText(TextFormatter.formatPrice(TextFormatter.toPersianDigits(String.valueOf(Math.round(Float.valueOf(hotels.get(i).getPricing().getPrice()))))));
        if (Math.floor(hotels.get(i).getPricing().getDiscount().doubleValue()) != 0.0) {
            discountText.setText(TextFormatter.toPersianDigits(String.valueOf((int) Math.floor(hotels.get(i).getPricing().getDiscount().doubleValue()))) + "% تخفیف");
            discountText.setVisibility(VISIBLE);
        } else
            discountText.setVisibility(GONE);
        Glide.with(this).load(hotels.get(i).getImageUrl()).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(hotelImage);
    }

    /**
     * One marker view is inflated and reused: its texts are rewritten for each hotel before
     * IconGenerator renders the icon, and the generator's color is reset first because
     * updateMarkerIcon changes it.
     */
    private void placeMapMarkers(final boolean clearMap, final boolean zoom200ms) {

        View markerView = getLayoutInflater().inflate(R.layout.hotel_map_custom_marker, null);
        TextView starText = (TextView) markerView.findViewById(R.id.star);
        TextView markerPriceText = (TextView) markerView.findViewById(R.id.price);
        iconGenerator.setColor(Color.parseColor("#00BCD4"));
        iconGenerator.setTextAppearance(R.style.iconGenText);

        latitudes.clear();
        longitudes.clear();
        markerPositions.clear();
        for (int i = 0; i < hotels.size(); i++) {

            // Only available hotels get markers, so tags can skip indexes held by unavailable
            // hotels.
            if (hotels.get(i).getPricing().isAvailable()) {
                // Integer division truncates, so a price of 1234567 gives 123 on the marker.
                long price = hotels.get(i).getPricing().getPrice() / 10000;

                starText.setText(TextFormatter.toPersianDigits(String.valueOf(hotels.get(i).getStarRating())));
                markerPriceText.setText(TextFormatter.formatPrice(TextFormatter.toPersianDigits(String.valueOf(price)))
                        + " ت");

                iconGenerator.setContentView(markerView);
                // the marker's tag holds the hotel's index in the list
                googleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(hotels.get(i).getLatitude(), hotels.get(i).getLongitude()))
                        .icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon
                                (TextFormatter.formatPrice(TextFormatter.toPersianDigits(String.valueOf(price)) +
                                        " ت"))))
                        .anchor(0.5f, 1.0f)).setTag(i);

                markerPositions.add(new LatLng(hotels.get(i).getLatitude(), hotels.get(i).getLongitude()));
            }
        }

        if (markerPositions.size() != 0) {
            for (int j = 0; j < markerPositions.size(); j++) {
                latitudes.add(markerPositions.get(j).latitude);
                longitudes.add(markerPositions.get(j).longitude);
            }

            // Latitudes and longitudes are sorted separately and the middle of each is taken, so
            // the camera centers on the per-axis median; latitudes 35.6, 35.8 and 35.7 sort to
            // 35.8, 35.7, 35.6 and index 1 gives 35.7.
            Collections.sort(latitudes, Collections.<Double>reverseOrder());
            Collections.sort(longitudes, Collections.<Double>reverseOrder());

            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng
                    (latitudes.get((int) Math.floor(markerPositions.size() / 2)),
                            longitudes.get((int) Math.floor(markerPositions.size() / 2))))
                    .zoom(15).build()));
        } else {
            // With no available hotel there are no markers, and the camera centers on the first
            // hotel at zoom 14.
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng
                    (hotels.get(0).getLatitude(), hotels.get(0).getLongitude()))
                    .zoom(14).build()));
        }

        googleMap.setOnMarkerClickListener(this);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // clearMap true, used after filtering, does no view switching here.
                if (!clearMap) {
                    // After a sort, the list view returns after a 1000 ms timer, using the same
                    // Timer and UI-thread pattern as setupWindow.
                    if (zoom200ms) {
                        hotelRecyclerView.setScrollY(0);
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        isStepVisible(mapScrollThreshold);
                                        fabSlideDown.start();
                                        hotelMapCard.setVisibility(GONE);
                                        mapCardElevation.setVisibility(GONE);
                                    }
                                });
                            }
                        }, 1000);
                    } else {
                        // The first placement from onMapReady shows the list and, when online with
                        // hotels, the map header hint.
                        isStepVisible(mapScrollThreshold);
                        switchFab.setVisibility(VISIBLE);
                        fakeView.setVisibility(GONE);
                        if (hotels.size() != 0 && AppConfig.isOnline) {
                            View actionView = findViewById(R.id.anchor_header);
                            UiUtils.showCase(HotelListActivity.this, actionView, "HeaderMap", "رفتن به حالت نقشه",
                                    "با کلیک بر روی نقشه می توانید در نقشه گوگل به جستجوی هتل دلخواهتان ادامه دهید");
                        }
                    }
                }
            }
        });
    }

    /**
     * changeCamera true draws the highlighted color and false restores the normal color used in
     * placeMapMarkers; the generator's color is shared state, left set for the next icon.
     */
    private void updateMarkerIcon(boolean changeCamera, int selectedItemIndex, Marker hotelMarker) {
        View markerView = getLayoutInflater().inflate(R.layout.hotel_map_custom_marker, null);
        TextView starText = (TextView) markerView.findViewById(R.id.star);
        TextView markerPriceText = (TextView) markerView.findViewById(R.id.price);
        RelativeLayout itemRoot = (RelativeLayout) markerView.findViewById(R.id.root);

        if (changeCamera) {
            iconGenerator.setColor(Color.parseColor("#008498"));
            itemRoot.setBackgroundColor(Color.parseColor("#008498"));
            iconGenerator.setTextAppearance(R.style.iconGenText);
        } else {
            iconGenerator.setColor(Color.parseColor("#00BCD4"));
            itemRoot.setBackgroundColor(Color.parseColor("#00BCD4"));
            iconGenerator.setTextAppearance(R.style.iconGenText);
        }

        long price = hotels.get(selectedItemIndex).getPricing().getPrice() / 10000;

        starText.setText(TextFormatter.toPersianDigits(String.valueOf(hotels.get(selectedItemIndex).getStarRating())));
        markerPriceText.setText(TextFormatter.formatPrice(TextFormatter.toPersianDigits(String.valueOf(price)))
                + " ت");

        iconGenerator.setContentView(markerView);
        // Any exception from setting the icon is swallowed, so a marker that cannot take a new
        // icon does not interrupt marker click handling.
        try {
            hotelMarker.setIcon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon
                    (TextFormatter.formatPrice(TextFormatter.toPersianDigits(String.valueOf(price))) +
                            " ت")));
        } catch (Exception e) {
        }
    }

    /**
     * Stars fill starting from fiveStarImage: a count of 3 lights the five, four and three views
     * and dims the rest; values outside 1 to 5 leave the images as they were.
     */
    private void setStarRating(int starCount) {

        switch (starCount) {

            case 1:
                fiveStarImage.setImageResource(R.drawable.hotel_star_active);
                fourStarImage.setImageResource(R.drawable.ic_star_deactive);
                threeStarImage.setImageResource(R.drawable.ic_star_deactive);
                twoStarImage.setImageResource(R.drawable.ic_star_deactive);
                oneStarImage.setImageResource(R.drawable.ic_star_deactive);
                break;
            case 2:
                fiveStarImage.setImageResource(R.drawable.hotel_star_active);
                fourStarImage.setImageResource(R.drawable.hotel_star_active);
                threeStarImage.setImageResource(R.drawable.ic_star_deactive);
                twoStarImage.setImageResource(R.drawable.ic_star_deactive);
                oneStarImage.setImageResource(R.drawable.ic_star_deactive);
                break;
            case 3:
                fiveStarImage.setImageResource(R.drawable.hotel_star_active);
                fourStarImage.setImageResource(R.drawable.hotel_star_active);
                threeStarImage.setImageResource(R.drawable.hotel_star_active);
                twoStarImage.setImageResource(R.drawable.ic_star_deactive);
                oneStarImage.setImageResource(R.drawable.ic_star_deactive);
                break;
            case 4:
                fiveStarImage.setImageResource(R.drawable.hotel_star_active);
                fourStarImage.setImageResource(R.drawable.hotel_star_active);
                threeStarImage.setImageResource(R.drawable.hotel_star_active);
                twoStarImage.setImageResource(R.drawable.hotel_star_active);
                oneStarImage.setImageResource(R.drawable.ic_star_deactive);
                break;
            case 5:
                oneStarImage.setImageResource(R.drawable.hotel_star_active);
                twoStarImage.setImageResource(R.drawable.hotel_star_active);
                threeStarImage.setImageResource(R.drawable.hotel_star_active);
                fourStarImage.setImageResource(R.drawable.hotel_star_active);
                fiveStarImage.setImageResource(R.drawable.hotel_star_active);

        }
    }

    /**
     * A response body shows the temperature, enables the weather tap and is cached under cityKey;
     * exceptions and failures are ignored, so the panel stays unclickable.
     */
    private void fetchCurrentWeather() {

        RetrofitApi.getInstance().createSecondaryService(CityApi.class).getCurrentWeather(UiUtils.getGeoCityCode(getCityName()),
                "metric", AppConfig.getLanguageCode()).enqueue(new RetrofitCallback<CurrentWeather>() {
            @Override
            public void onResponse(retrofit2.Call<CurrentWeather> call, Response<CurrentWeather> response, String message) {
                if (response.body() != null) {
                    try {
                        CurrentWeather currentWeatherResponse = response.body();
                        forecastWeatherLayout.setClickable(true);
                        showCurrentWeather(currentWeatherResponse);
                        currentWeatherResponse.setCityKey(cityKey);
                        UiUtils.currentWeatherList.add(currentWeatherResponse);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<CurrentWeather> call, Throwable t, String message) {
            }
        });
    }

    /**
     * The temperature is cast to int, so 23.8 shows as 23; the icon comes from the first weather
     * entry's id.
     */
    private void showCurrentWeather(CurrentWeather currentWeatherResponse) {
        temperatureText.setText(TextFormatter.toPersianDigits(String.valueOf((int) currentWeatherResponse.getMain().getTemperature())) + " °C");
        weatherConditionImage.setImageResource(UiUtils.getWeatherIcon(currentWeatherResponse.getWeather().get(0).getId()));
    }

    /**
     * Builds a new dialog each time; the forecast comes from this activity's field, then the
     * cityKey cache, then a fetch that fills the list after the dialog is already showing.
     */
    private void showWeatherDialog() {

        AlertDialog.Builder forecastWeatherBuilder = new AlertDialog.Builder(context);
        View weatherDialogView = LayoutInflater.from(context).inflate(R.layout.weather_dialog, null);
        forecastWeatherBuilder.setView(weatherDialogView);
        TextView dialogTitle = (TextView) weatherDialogView.findViewById(R.id.title);
        dialogTitle.setText("پیش بینی وضع هوای " + getCityName());
        weatherRecyclerView = (RecyclerView) weatherDialogView.findViewById(R.id.weather_rv);
        weatherRecyclerView.setLayoutManager(new LinearLayoutManager(HotelListActivity.this, LinearLayoutManager.HORIZONTAL, false));
        weatherRecyclerView.setHasFixedSize(true);
        if (weatherForecast == null) {
            if (UiUtils.WeatherForecastList.size() != 0) {
                boolean currentCache = false;
                for (int j = 0; j < UiUtils.WeatherForecastList.size(); j++)
                    if (cityKey.equals(UiUtils.WeatherForecastList.get(j).getCity().getCityKey())) {
                        currentCache = true;
                        weatherForecast = UiUtils.WeatherForecastList.get(j);
                        WeatherForecastAdapter weatherForecastAdapter = new WeatherForecastAdapter(HotelListActivity.this, HotelListActivity.this, weatherForecast);
                        weatherRecyclerView.setAdapter(weatherForecastAdapter);
                        break;
                    }
                if (!currentCache)
                    fetchWeatherForecast();
            } else
                fetchWeatherForecast();
        } else {
            WeatherForecastAdapter weatherForecastAdapter = new WeatherForecastAdapter(HotelListActivity.this, HotelListActivity.this, weatherForecast);
            weatherRecyclerView.setAdapter(weatherForecastAdapter);
        }
        // The dialog is shown without waiting for a fetch; fetchWeatherForecast later sets its
        // adapter on weatherRecyclerView, which points at the list in the latest dialog.
        weatherDialog = forecastWeatherBuilder.create();
        weatherDialog.show();
    }

    /**
     * Stores the forecast in the field so later dialogs skip lookup, tags its city with cityKey
     * and caches it on UiUtils; errors and failures leave the dialog's list empty.
     */
    private void fetchWeatherForecast() {

        RetrofitApi.getInstance().createSecondaryService(CityApi.class).getWeatherForecast(UiUtils.getGeoCityCode(getCityName()),
                "metric", AppConfig.getLanguageCode()).enqueue(new RetrofitCallback<DaysForecastWeather>() {
            @Override
            public void onResponse(retrofit2.Call<DaysForecastWeather> call, Response<DaysForecastWeather> response, String message) {
                if (response.body() != null) {
                    try {
                        weatherForecast = response.body();
                        weatherForecast.getCity().setCityKey(cityKey);
                        UiUtils.WeatherForecastList.add(weatherForecast);
                        // Adapter setup is posted to the UI thread, and it targets whichever
                        // dialog list weatherRecyclerView holds when it runs.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WeatherForecastAdapter weatherForecastAdapter = new WeatherForecastAdapter(HotelListActivity.this,
                                        getBaseContext(), weatherForecast);
                                weatherRecyclerView.setAdapter(weatherForecastAdapter);
                            }
                        });
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<DaysForecastWeather> call, Throwable t, String message) {
            }
        });
    }
}
