/*
 * Shows the results of a domestic hotel search as a scrolling list over a Google map, with
 * sorting, filtering, marker selection and a weather summary for the searched city. onCreate binds
 * views, builds the animators and scroll listeners when the map is enabled, then starts the hotel
 * search; its callback fills the hotel lists, sets up the adapter, requests the map (whose
 * onMapReady draws markers) and loads weather from a shared cache or the network. The field hotels
 * is the list currently shown, and its positions double as marker tags, so every sort or filter
 * that reorders it rebuilds the markers. scrollOffset, kept by the list's scroll listeners,
 * separates map mode (offset 0) from list mode (offset at scrollThreshold). applyFilters works on
 * a HotelFilterFragment passed in, and setupWindow runs when that fragment is popped with back.
 */
package co.belrario.play.hotel.activity;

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

import co.belrario.play.global.activity.BaseActivity;
import co.belrario.play.global.adapter.WeatherForecastAdapter;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.PrefsHelper;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.model.response.CurrentWeather;
import co.belrario.play.helper.retrofit.model.response.HotelSearchResponse;
import co.belrario.play.helper.retrofit.model.response.WeatherForecast;
import co.belrario.play.helper.retrofit.service.HotelApiService;
import co.belrario.play.hotel.adapter.HotelListAdapter;
import co.belrario.play.hotel.fragment.HotelFilterFragment;
import co.belrario.play.hotel.model.DomesticHotelSearchRequest;
import co.belrario.play.tracking.AnalyticsTracker;
import co.belrario.play.tracking.TrackingEvent;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.AppConstants;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.ViewUtils;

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

import ir.jalvetix.R;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for every view registered in setClickListeners, as the marker click
 * listener once markers are drawn, and as the callback for getMapAsync.
 */
public class HotelListActivity extends BaseActivity implements View.OnClickListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback {

    // Views
    private RelativeLayout sortAction, filterAction, hotelMapCard;
    private RecyclerView hotelRecyclerView, weatherRecyclerView;
    private ImageView backButton;
    public ImageView blueDotFilter;
    private TextView topText, bottomText;
    private TextView titleNoAvailable, descNoAvailable;
    private RelativeLayout noAvailableLayout;
    private RelativeLayout loadingLayout;
    private ImageView noAvailableImage;
    public SpotlightView spotlightView;

    // Variables
    public List<HotelSearchResponse.Hotel> hotels = new LinkedList<>();
    /**
     * Full copy of the loaded results, filled on a successful search; onMapReady only draws
     * markers when it is non-empty.
     */
    public final List<HotelSearchResponse.Hotel> originalHotels = new LinkedList<>();
    /**
     * Results appended on each successful search; collectCityNames and showOneWayStepper read from
     * it rather than from hotels, so sorting and filtering do not change what they see.
     */
    private List<HotelSearchResponse.Hotel> searchResults = new LinkedList<>();
    private Context context;
    /**
     * Null until the search callback builds it; sort and filter stay unclickable until then, so
     * the sort popup never reaches it while null.
     */
    public HotelListAdapter hotelAdapter;
    /**
     * Rows for the sort popup, each a map with a "title" string and an "icon" drawable id that
     * SimpleAdapter binds by key; exactly one row carries the check icon at any time.
     */
    private final List<HashMap<String, Object>> sortItems = new ArrayList<>();
    /**
     * Index in sortItems of the row that has the check icon; starts at 0 to match the icon given
     * to the first row in initApplication.
     */
    private int sortOption = 0;
    private View anchorView, overlayView;
    private ListPopupWindow sortPopup;
    /**
     * Filled in onCreate before bindViews, because initFabTransitions, run from bindViews, sizes
     * its animations from it.
     */
    private DisplayMetrics displayMetrics;

    /**
     * Running sum of the list's vertical scroll deltas since the last reset; 0 means map mode and
     * scrollThreshold means the list fully covers the map. Reset to 0 whenever the adapter is
     * reattached.
     */
    public int scrollOffset = 0;
    /**
     * When true, the end of the fab show animation puts a spotlight hint on the fab, provided
     * hotels is non-empty.
     */
    public boolean mapHintEnabled = false;

    /**
     * The order matters: displayMetrics must be filled before bindViews, and bindViews must run
     * before initAnimators and updateStepper because they use switchFab and hotelRecyclerView.
     * Filter and sort stay unclickable until the search callback enables them, and the forecast
     * button stays unclickable until weather is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_list);

        // Stores the key from the native method so the weather requests can read it back through
        // AppConstants.getWeatherApiKey.
        AppConstants.setWeatherApiKey(getWeatherApiKey());

        context = this;

        // One generator is shared by addHotelMarkers and highlightMarker; each of them sets its
        // content view again before drawing an icon.
        iconGenerator = new IconGenerator(this);

        displayMetrics = new DisplayMetrics();
        // These metrics feed scrollThreshold below: screen height minus two thirds of the width
        // plus 8dp in pixels, e.g. 1920 high and 1080 wide at density 3 gives 1920 - 719 + 24 =
        // 1225.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Scroll offset used to switch between the map and the list
        scrollThreshold = displayMetrics.heightPixels - (int) (displayMetrics.widthPixels * 0.6666) + (int) (8 * displayMetrics.density + 0.5);

        bindViews();

        // With the map off, no scroll listeners or fab scale animators are built and
        // AppConstants.mapActive is left as it was.
        if (AppConstants.mapEnabled) {
            initAnimators();
            updateStepper();
            AppConstants.mapActive = true;
        } else {
            mapLayout.setVisibility(View.GONE);
        }

        setClickListeners();
        setLoadingVisible(true);
        filterAction.setClickable(false);
        sortAction.setClickable(false);
        // Arrays.asList(new Boolean[5]) starts with null entries; they must be false before
        // applyFilters unboxes them with get(i).
        Collections.fill(starFilterFlags, false);

        // Adds the seven sort popup rows; the first gets the check icon because the first result
        // list is sorted by recommendation score.
        initApplication();

        topText.setText(SearchSession.getRequest().getPlace().getName());
        // The day comes from index 2 and the month number from index 1 of the slash-split display
        // date, so toDisplayDate must yield a three-part slash date; the night count closes the
        // line in parentheses.
        bottomText.setText(NumberFormatter.format(ViewUtils.normalizeDate(ViewUtils.toDisplayDate(SearchSession.getRequest().getCheckIn())).split("/")[2]) + " " + ViewUtils.getMonthName(Integer.valueOf(ViewUtils.toDisplayDate(SearchSession.getRequest().getCheckIn()).split("/")[1])) + "  -  " + NumberFormatter.format(ViewUtils.normalizeDate(ViewUtils.toDisplayDate(SearchSession.getRequest().getCheckout())).split("/")[2]) + " " + ViewUtils.getMonthName(Integer.valueOf(ViewUtils.toDisplayDate(SearchSession.getRequest().getCheckout()).split("/")[1])) + " (" + NumberFormatter.format(String.valueOf(ViewUtils.getNightCount(SearchSession.getRequest().getCheckIn(), SearchSession.getRequest().getCheckout()))) + " شب)");

        // Starts the hotel search; the lines after it run before any result arrives.
        clearCurrentActivity();

        forecastAction.setClickable(false);

        GlobalApplication.sendScreen("DomesticHotelAvailable");
        AnalyticsTracker.track(TrackingEvent.HOTEL_LIST);
    }

    /**
     * Logs two analytics events for a delivered search reply; any exception goes to Crashlytics so
     * a logging failure does not stop the reply handling in the caller.
     */
    private void bindOneWayStepperViews() {
        try {
            AnalyticsHelper.logEvent("view_search_results", AnalyticsHelper.buildParams(BusinessType.DomesticHotel));
            AnalyticsHelper.logEvent("search_result_domestic_hotel", AnalyticsHelper.buildParams(BusinessType.DomesticHotel));
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    /**
     * Rows in this order; positions 0 to 6 are the case labels in showSortPopup, so adding or
     * reordering rows means changing that switch as well.
     */
    private void initApplication() {
        addSortOption("پیشنهادی", R.drawable.ic_done_green_24dp);
        addSortOption("تخفیف (زیاد به کم)", R.drawable.ic_invisible);
        addSortOption("کمترین قیمت", R.drawable.ic_invisible);
        addSortOption("بیشترین قیمت", R.drawable.ic_invisible);
        addSortOption("درجه هتل (کم به زیاد)", R.drawable.ic_invisible);
        addSortOption("درجه هتل (زیاد به کم)", R.drawable.ic_invisible);
        addSortOption("امتیاز کاربران", R.drawable.ic_invisible);
    }

    /**
     * Registers two scroll listeners: the first keeps scrollOffset and drags the map behind the
     * list, the second snaps the list to map mode or list mode when a drag or fling ends. The
     * first ignores every delta while ignoreScroll is set.
     */
    private void updateStepper() {
        hotelRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!ignoreScroll) {
                    // Offset is the sum of the deltas seen since the last reset, not a position
                    // read from the list.
                    scrollOffset += dy;
                    // A dy of 0 at a zero scrollOffset is taken as the list being back at the top,
                    // which switches to map mode: list hidden, fab shown, filter bar slid out.
                    if (dy == 0 && scrollOffset == 0) {
                        filterElevation.setVisibility(View.GONE);
                        toggleFab(true);
                        hotelRecyclerView.setVisibility(View.GONE);
                        mapLayout.setTranslationY(0);
                        if (filterLayout.getTranslationY() == 0) {
                            filterSlideOut.start();
                        }
                    } else {
                        // The map moves up a third as far as the list, with integer division, so
                        // an offset of 300 moves it 100 pixels up.
                        mapLayout.setTranslationY(-scrollOffset / 3);
                    }
                }
            }
        });

        // Listen for states so we can make the appropriate modifications to scroll state
        hotelRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // By Java precedence this holds when the list is idle, or when it is settling
                // below scrollThreshold with ignoreScroll off.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING && scrollOffset < scrollThreshold && !ignoreScroll) {
                    if (scrollOffset == 0) {
                        hotelRecyclerView.setVisibility(View.GONE);
                        toggleFab(true);
                        if (filterLayout.getTranslationY() == 0) {
                            filterSlideOut.start();
                            filterElevation.setVisibility(View.GONE);
                        }
                    } else if (scrollOffset < scrollThreshold / 2 && scrollOffset > 0) {
                        // The worker thread only posts back to the UI thread, where the scroll and
                        // the animation must run.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hotelRecyclerView.smoothScrollBy(0, -scrollOffset, new AccelerateDecelerateInterpolator());
                                        filterSlideOut.start();
                                        filterElevation.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }).start();
                    } else if (scrollOffset > scrollThreshold / 2 && scrollOffset < scrollThreshold) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Scrolls by the remaining distance so the offset lands
                                        // exactly on scrollThreshold.
                                        hotelRecyclerView.smoothScrollBy(0, scrollThreshold - scrollOffset, new AccelerateDecelerateInterpolator());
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
     * Sends the hotel search with the city name and the dates with dashes replaced by slashes.
     * Four outcomes: a null body shows a retry message with the connection icon; success with
     * hotels builds the screen; success with no hotels only hides loading; an unsuccessful reply
     * shows the no-hotel message. Tapping the message layout calls this again.
     */
    private void clearCurrentActivity() {
        RetrofitApi.getInstance().createResellerService(HotelApiService.class).searchHotels(getCityName(), SearchSession.getRequest().getCheckIn().replace("-", "/"), SearchSession.getRequest().getCheckout().replace("-", "/")).enqueue(new ApiCallback<HotelSearchResponse>(false) {
            @Override
            public void onSuccess(Call<HotelSearchResponse> call, Response<HotelSearchResponse> response, String message) {
                HotelSearchResponse searchResponse = response.body();
                // Analytics are logged for every reply, a null body included.
                bindOneWayStepperViews();
                if (searchResponse == null) {
                    setLoadingVisible(false);
                    showMessage(getString(R.string.failed_message), getString(R.string.please_try_agian), true, true);
                    overlayView.setVisibility(View.VISIBLE);
                } else {
                    if (searchResponse.isSuccess()) {
                        if (searchResponse.getResult().getHotels().size() != 0) {
                            setLoadingVisible(false);
                            // hotels now refers to the response list itself, which later sorts and
                            // filters change in place.
                            hotels = searchResponse.getResult().getHotels();
                            if (hotels.size() == 1) {
                                filterLayout.setVisibility(View.GONE);
                            }
                            // Highest recommendation score first, matching sort row 0, which
                            // initApplication marks as checked.
                            sortByRating(-1);
                            // With the map, each row is the screen height minus 96dp; without it,
                            // a fixed 180dp. At density 2.625, 96dp is (int) (252 + 0.5) = 252
                            // pixels.
                            if (AppConstants.mapEnabled) {
                                hotelAdapter = new HotelListAdapter(HotelListActivity.this, HotelListActivity.this, hotels, displayMetrics.heightPixels - (int) (96 * displayMetrics.density + 0.5));
                            } else {
                                hotelAdapter = new HotelListAdapter(HotelListActivity.this, HotelListActivity.this, hotels, (int) (180 * displayMetrics.density + 0.5));
                            }
                            hotelRecyclerView.setLayoutManager(new LinearLayoutManager(HotelListActivity.this, LinearLayoutManager.VERTICAL, false));
                            hotelRecyclerView.setAdapter(hotelAdapter);
                            hotelRecyclerView.setHasFixedSize(true);
                            hotelRecyclerView.setNestedScrollingEnabled(false);
                            hotelRecyclerView.setDrawingCacheEnabled(true);
                            // Appended rather than replaced, so collectCityNames sees every result
                            // loaded so far.
                            searchResults.addAll(hotels);
                            filterAction.setClickable(true);
                            sortAction.setClickable(true);
                            collectCityNames();
                            // Both flag lists are sized to the number of distinct cities and start
                            // with null entries, so they are filled with false before any use.
                            cityChecked = new ArrayList<>(Arrays.asList(new Boolean[cityNames.size()]));
                            cityFilterFlags = new ArrayList<>(Arrays.asList(new Boolean[cityNames.size()]));
                            Collections.fill(cityChecked, false);
                            Collections.fill(cityFilterFlags, false);
                            // allHotels holds only available hotels and is the base of every
                            // applyFilters run; originalHotels keeps the full set.
                            allHotels.addAll(filterAvailable(hotels));
                            originalHotels.addAll(hotels);
                            // onMapReady runs after this and draws the markers, so the map is
                            // requested only once hotels is filled.
                            mapFragment.getMapAsync(HotelListActivity.this);
                            overlayView.setVisibility(View.GONE);

                            // Current weather
                            placeKey = ViewUtils.toPlaceKey(getCityName());
                            // Weather is looked up by placeKey in the shared cache first; a hit
                            // shows it and enables the forecast button at once, while a miss or an
                            // empty cache fetches it.
                            if (AppConstants.weatherEnabled) {
                                if (ViewUtils.currentWeatherCache.size() != 0) {
                                    boolean placeFound = false;
                                    for (int i = 0; i < ViewUtils.currentWeatherCache.size(); i++) {
                                        if (placeKey.equals(ViewUtils.currentWeatherCache.get(i).getPlaceKey())) {
                                            showCurrentWeather(ViewUtils.currentWeatherCache.get(i));
                                            forecastAction.setClickable(true);
                                            placeFound = true;
                                            break;
                                        }
                                    }
                                    if (!placeFound) {
                                        fetchCurrentWeather();
                                    }
                                } else {
                                    fetchCurrentWeather();
                                }
                            }
                        } else {
                            setLoadingVisible(false);
                            overlayView.setVisibility(View.GONE);
                        }

                    } else {
                        showMessage(getString(R.string.no_hotel_found), getString(R.string.retry_later), true, false);
                        setLoadingVisible(false);
                        overlayView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Call<HotelSearchResponse> call, Throwable throwable, String message) {
                setLoadingVisible(false);
                showMessage(message, getString(R.string.please_try_agian), true, true);
                overlayView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Takes the text before the first comma of the place name, so "A, B" gives "A"; a name with no
     * comma is used whole. The search, the weather calls, the weather cache key and the dialog
     * title all use this value.
     */
    private String getCityName() {
        return SearchSession.getRequest().getPlace().getName().contains(",") ? SearchSession.getRequest().getPlace().getName().split(",")[0] : SearchSession.getRequest().getPlace().getName();
    }

    /**
     * Looks up every view by id; initFabTransitions comes last because its animators target
     * switchFab, hotelMapCard and filterLayout, all bound above.
     */
    private void bindViews() {
        hotelRecyclerView = (RecyclerView) findViewById(R.id.hotel_rv);
        backButton = (ImageView) findViewById(R.id.touch_back);

        sortAction = (RelativeLayout) findViewById(R.id.sort_action);

        hotelMapCard = (RelativeLayout) findViewById(R.id.hotel_map_card);
        filterLayout = (RelativeLayout) findViewById(R.id.filter_layout);

        filterAction = (RelativeLayout) findViewById(R.id.filter_action);

        anchorView = findViewById(R.id.anchor);

        topText = (TextView) findViewById(R.id.top_txt);
        bottomText = (TextView) findViewById(R.id.bottom_txt);
        blueDotFilter = (ImageView) findViewById(R.id.blue_dot_filter);

        titleNoAvailable = (TextView) findViewById(R.id.title_no_available);
        descNoAvailable = (TextView) findViewById(R.id.des_no_available);

        noAvailableLayout = (RelativeLayout) findViewById(R.id.no_available_layout);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);

        noAvailableImage = (ImageView) findViewById(R.id.no_available);

        // The map sits in a platform fragment, so it is looked up through getFragmentManager, not
        // the support manager used for the filter fragment.
        mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);

        switchFab = (FloatingActionButton) findViewById(R.id.switch_fab);

        hotelNameText = (TextView) findViewById(R.id.hotel_name);
        firstDateText = (TextView) findViewById(R.id.first_available_date);
        priceText = (TextView) findViewById(R.id.hotel_price);
        discountText = (TextView) findViewById(R.id.hotel_discount);

        oneStarView = (ImageView) findViewById(R.id.one_star);
        twoStarView = (ImageView) findViewById(R.id.two_star);
        threeStarView = (ImageView) findViewById(R.id.three_star);
        fourStarView = (ImageView) findViewById(R.id.four_star);
        fiveStarView = (ImageView) findViewById(R.id.five_star);

        hotelImage = (ImageView) findViewById(R.id.hotel_image);

        mapCardElevation = findViewById(R.id.map_card_elevation);
        filterElevation = findViewById(R.id.filter_elevation);

        mapLayout = (RelativeLayout) findViewById(R.id.map_layout);
        overlayView = findViewById(R.id.fake_view);

        // Weather views
        weatherIcon = (ImageView) findViewById(R.id.weather_condition);
        temperatureText = (TextView) findViewById(R.id.temperature);
        forecastAction = (RelativeLayout) findViewById(R.id.forecast_weather);

        initFabTransitions();
    }

    /**
     * All these views go to onClick, which switches on the view id; a view with no matching case
     * does nothing.
     */
    private void setClickListeners() {
        sortAction.setOnClickListener(this);
        backButton.setOnClickListener(this);
        filterAction.setOnClickListener(this);
        switchFab.setOnClickListener(this);
        hotelMapCard.setOnClickListener(this);
        overlayView.setOnClickListener(this);
        forecastAction.setOnClickListener(this);
        noAvailableLayout.setOnClickListener(this);
        hotelRecyclerView.setOnClickListener(this);
    }

    /**
     * Builds a new popup on each call, bound to sortItems so the current check icon shows. Picking
     * a row sorts hotels in place, moves the check icon, resets scrollOffset, reattaches the
     * adapter and redraws the markers so their index tags match the new order.
     */
    private void showSortPopup(View anchor) {
        sortPopup = new ListPopupWindow(context);

        SimpleAdapter adapter = new SimpleAdapter(this, sortItems, R.layout.custom_popup_window_sort, new String[]{"title", "icon"}, new int[]{R.id.tv, R.id.icon});

        sortPopup.setAnchorView(anchor);
        sortPopup.setAdapter(adapter);
        // 228dp in pixels, rounded to the nearest whole pixel.
        sortPopup.setWidth((int) (228 * displayMetrics.density + 0.5));

        sortPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        selectSortOption(position);
                        sortByRating(-1);
                        scrollOffset = 0;
                        hotelRecyclerView.setAdapter(hotelAdapter);
                        sortOption = position;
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
                // For every row, the popup closes and the overlay shown when it opened is hidden.
                sortPopup.dismiss();
                overlayView.setVisibility(View.GONE);
                hotelAdapter.notifyDataSetChanged();
            }
        });

        sortPopup.show();
    }

    /**
     * Sorts hotels in place. Available hotels always come before unavailable ones: Boolean true
     * compares above false and the result is negated. Between two available hotels the scores are
     * compared and multiplied by sortType, so -1 gives the highest first. Two unavailable hotels
     * compare equal, and Collections.sort is stable, so they keep their earlier order.
     */
    private void sortByRating(final int sortType) {
        Collections.sort(hotels, new Comparator() {
            public int compare(Object a, Object b) {
                HotelSearchResponse.Hotel a1 = (HotelSearchResponse.Hotel) a;
                HotelSearchResponse.Hotel b1 = (HotelSearchResponse.Hotel) b;

                if (a1.getAvailability().isAvailable() && b1.getAvailability().isAvailable()) {
                    // Scores are compared as floats: 8.5 against 7.0 gives 1, and with sortType -1
                    // the 8.5 hotel sorts first.
                    return sortType * Float.valueOf(a1.getRecommendationScore()).compareTo(Float.valueOf(b1.getRecommendationScore()));
                } else {
                    return a1.getAvailability().isAvailable().compareTo(b1.getAvailability().isAvailable()) * -1;
                }
            }
        });
    }

    /**
     * Moves the check icon from the row at sortOption to the row at newOption and records
     * newOption. The maps in sortItems are changed in place; the set calls store the same objects
     * back. Choosing the row already checked changes nothing.
     */
    private void selectSortOption(int newOption) {
        if (newOption != sortOption) {
            HashMap<String, Object> deselected = new HashMap<>();
            deselected = sortItems.get(newOption);
            deselected.put("icon", R.drawable.ic_done_green_24dp);
            sortItems.set(newOption, deselected);

            HashMap<String, Object> selected = new HashMap<>();
            selected = sortItems.get(sortOption);
            selected.put("icon", R.drawable.ic_invisible);
            sortItems.set(sortOption, selected);

            sortOption = newOption;
        }
    }

    /**
     * The keys must match the from-array given to SimpleAdapter in showSortPopup.
     */
    private void addSortOption(String title, int icon) {
        HashMap<String, Object> item;
        item = new HashMap<>();
        item.put("title", title);
        item.put("icon", icon);
        sortItems.add(item);
    }

    /**
     * Same ordering rule as sortByRating, keyed on the availability price: sortType 1 puts the
     * cheapest first (row 2), -1 the most expensive (row 3).
     */
    private void sortByPrice(final int sortType) {
        Collections.sort(hotels, new Comparator() {
            public int compare(Object a, Object b) {
                HotelSearchResponse.Hotel a1 = (HotelSearchResponse.Hotel) a;
                HotelSearchResponse.Hotel b1 = (HotelSearchResponse.Hotel) b;

                if (a1.getAvailability().isAvailable() && b1.getAvailability().isAvailable()) {
                    return sortType * Float.valueOf(a1.getAvailability().getPrice()).compareTo(Float.valueOf(b1.getAvailability().getPrice()));
                } else {
                    return a1.getAvailability().isAvailable().compareTo(b1.getAvailability().isAvailable()) * -1;
                }
            }
        });
    }

    /**
     * Same rule keyed on the star count: 1 gives the fewest stars first (row 4), -1 the most (row
     * 5).
     */
    private void sortByStars(final int sortType) {
        Collections.sort(hotels, new Comparator() {
            public int compare(Object a, Object b) {
                HotelSearchResponse.Hotel a1 = (HotelSearchResponse.Hotel) a;
                HotelSearchResponse.Hotel b1 = (HotelSearchResponse.Hotel) b;

                if (a1.getAvailability().isAvailable() && b1.getAvailability().isAvailable()) {
                    return sortType * Float.valueOf(a1.getStar().intValue()).compareTo(Float.valueOf(b1.getStar().intValue()));
                } else {
                    return a1.getAvailability().isAvailable().compareTo(b1.getAvailability().isAvailable()) * -1;
                }
            }
        });
    }

    /**
     * Highest user score first among available hotels; it takes no direction, and ties keep their
     * earlier order.
     */
    private void sortByPopularity() {
        Collections.sort(hotels, new Comparator() {
            public int compare(Object a, Object b) {
                HotelSearchResponse.Hotel a1 = (HotelSearchResponse.Hotel) a;
                HotelSearchResponse.Hotel b1 = (HotelSearchResponse.Hotel) b;

                if (a1.getAvailability().isAvailable() && b1.getAvailability().isAvailable()) {
                    if (a1.getUserScore() < b1.getUserScore()) {
                        return 1;
                    } else if (a1.getUserScore() > b1.getUserScore()) {
                        return -1;
                    } else {
                        return 0;
                    }
                } else {
                    return a1.getAvailability().isAvailable().compareTo(b1.getAvailability().isAvailable()) * -1;
                }
            }
        });
    }

    /**
     * Same rule keyed on discount; row 1 passes -1 so the largest discount comes first.
     */
    private void sortByDiscount(final int sortType) {
        Collections.sort(hotels, new Comparator() {
            public int compare(Object a, Object b) {
                HotelSearchResponse.Hotel a1 = (HotelSearchResponse.Hotel) a;
                HotelSearchResponse.Hotel b1 = (HotelSearchResponse.Hotel) b;

                if (a1.getAvailability().isAvailable() && b1.getAvailability().isAvailable()) {
                    return sortType * a1.getAvailability().getDiscount().compareTo(b1.getAvailability().getDiscount());
                } else {
                    return a1.getAvailability().isAvailable().compareTo(b1.getAvailability().isAvailable()) * -1;
                }
            }
        });
    }

    /**
     * Runs before super.onResume, so the request and session are rebuilt by the time the rest of
     * the resume runs; the place is kept and only the dates come from AppConstants.
     */
    @Override
    protected void onResume() {
        // Rebuild the search request from the saved check-in and check-out dates
        if (SearchSession.getRequest() != null) {
            DomesticHotelSearchRequest domesticHotelSearchRequest = new DomesticHotelSearchRequest();
            domesticHotelSearchRequest.setCheckIn(AppConstants.checkIn);
            domesticHotelSearchRequest.setCheckout(AppConstants.checkOut);
            domesticHotelSearchRequest.setPlace(SearchSession.getRequest().getPlace());
            SearchSession.setRequest(domesticHotelSearchRequest);
        }

        PrefsHelper.restoreSession(AppConstants.sessionData);

        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touch_back:
                onBackPressed();
                break;

            case R.id.sort_action:
                // The overlay is shown behind the popup; tapping it or picking a row dismisses
                // both.
                overlayView.setVisibility(View.VISIBLE);
                showSortPopup(anchorView);
                break;

            case R.id.filter_action:
                // The filter fragment goes on the back stack, so back pops it through
                // onBackPressed, which calls setupWindow first.
                replaceFragment(new HotelFilterFragment(), R.id.first_fragment);
                break;

            case R.id.no_available_layout:
                // Retry: resends the search, hides the message and shows loading.
                clearCurrentActivity();
                showMessage(" ", " ", false, false);
                setLoadingVisible(true);
                break;

            case R.id.switch_fab:
                // From map mode, where scrollOffset is 0, this lands on list mode.
                scrollContentTo(scrollThreshold);
                break;

            case R.id.hotel_map_card:
                Intent detailIntent = new Intent(HotelListActivity.this, HotelDetailActivity.class);
                // selectedMarkerIndex is set by onMarkerClick, and the card is only made visible
                // there, so the index points into hotels as ordered when the markers were drawn.
                detailIntent.putExtra("categorykey", hotels.get(selectedMarkerIndex).getCategoryKey());
                detailIntent.putExtra("placekey", hotels.get(selectedMarkerIndex).getPlaceKey());
                detailIntent.putExtra("firstavailabledate", hotels.get(selectedMarkerIndex).getAvailability().getFirstAvailableDate());
                detailIntent.putExtra("placecategoryname", hotels.get(selectedMarkerIndex).getPlaceCategoryName());
                detailIntent.putExtra("placename", hotels.get(selectedMarkerIndex).getPlaceName());
                detailIntent.putExtra("HotelStar", hotels.get(selectedMarkerIndex).getStar());
                startActivity(detailIntent);
                break;

            case R.id.fake_view:
                if (sortPopup != null) {
                    sortPopup.dismiss();
                    overlayView.setVisibility(View.GONE);
                }
                break;

            case R.id.forecast_weather:
                showWeatherDialog();
                break;
        }
    }

    /**
     * Scrolls by yAxis relative to the current position, then sets the views around the list.
     * Passing scrollThreshold shows the list, hides the fab, slides the filter bar in and shows
     * its elevation; any other value slides the bar out. 0 also hides the list and shows the fab,
     * another positive value shows the elevation, and a negative value leaves it hidden.
     */
    public void scrollContentTo(int yAxis) {
        hotelRecyclerView.smoothScrollBy(0, yAxis, new AccelerateDecelerateInterpolator());

        if (yAxis == scrollThreshold) {
            hotelRecyclerView.setVisibility(View.VISIBLE);
            toggleFab(false);
            filterSlideIn.start();
        } else if (yAxis < 0) {
            filterSlideOut.start();
            filterElevation.setVisibility(View.GONE);
        } else {
            filterSlideOut.start();
            filterElevation.setVisibility(View.GONE);
        }

        if (yAxis == 0) {
            hotelRecyclerView.setVisibility(View.GONE);
            toggleFab(true);
        } else if (yAxis >= 0) {
            filterElevation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the fab scale-in and scale-out sets. The hide set makes the fab GONE when it ends and
     * the show set makes it VISIBLE as it starts, so visibility follows the animation; the end of
     * the show set also gives the map-mode hint when mapHintEnabled is set and hotels is
     * non-empty.
     */
    private void initAnimators() {
        fabShowScaleX = ObjectAnimator
                .ofFloat(switchFab, "scaleX", 0.0f, 1.0f);
        fabShowScaleY = ObjectAnimator
                .ofFloat(switchFab, "scaleY", 0.0f, 1.0f);

        fabHideScaleX = ObjectAnimator
                .ofFloat(switchFab, "scaleX", 1.0f, 0.0f);
        fabHideScaleY = ObjectAnimator
                .ofFloat(switchFab, "scaleY", 1.0f, 0.0f);

        fabHideSet.playTogether(fabHideScaleX, fabHideScaleY);
        fabShowSet.playTogether(fabShowScaleX, fabShowScaleY);

        fabHideSet.setInterpolator(new AccelerateDecelerateInterpolator());
        fabShowSet.setInterpolator(new AccelerateDecelerateInterpolator());

        fabHideSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                switchFab.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        fabShowSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                switchFab.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (hotels.size() != 0) {
                    if (mapHintEnabled) {
                        ViewUtils.showSpotlight(HotelListActivity.this, switchFab, "HotelFab23", "بازگشت به لیست", "با کلیک بر روی این دکمه به حالت لیست هتل ها باز می گردید");
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Does nothing while any fragment is on the back stack, so the fab does not animate under the
     * open filter fragment.
     */
    private void toggleFab(boolean show) {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (!show)
                fabHideSet.start();
            else
                fabShowSet.start();
        }
    }

    /**
     * Replaces the content of the given container, tagged with the fragment's toString, and adds
     * the change to the back stack so back undoes it. The four animations are for enter, exit, pop
     * enter and pop exit.
     */
    private void replaceFragment(Fragment fragment, int layout) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
        ft.replace(layout, fragment, fragment.toString());
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Builds the distinct place category names from searchResults in first-seen order;
     * applyFilters uses the same indices, so the flag at i refers to cityNames.get(i).
     */
    private void collectCityNames() {
        for (int i = 0; i < searchResults.size(); i++) {
            if (!cityNames.contains(searchResults.get(i).getPlaceCategoryName())) {
                cityNames.add(searchResults.get(i).getPlaceCategoryName());
            }
        }
    }

    /**
     * Rebuilds hotels from allHotels in three passes, each leaving its survivors in
     * filteredHotels: checked cities, then checked star counts, then price. A pass with no flag
     * set is skipped, so no selection means no narrowing. The fragment passed in must be a
     * HotelFilterFragment; its count text and clear-filter card are updated, and the blue dot
     * shows whenever the result differs in size from allHotels.
     */
    public void applyFilters(Fragment activity) {
        // Cleared so onMarkerClick does not restyle a marker from before this filter run.
        selectedMarker = null;
        filteredHotels.clear();
        matchedHotels.clear();
        filteredHotels.addAll(allHotels);
        int i;
        // City pass: hotels whose place category matches a checked city are kept; cityNames holds
        // each name once, so no hotel is added twice.
        if (cityFilterFlags.contains(true)) {
            for (i = 0; i < cityNames.size(); i++) {
                if (cityFilterFlags.get(i)) {
                    for (int j = 0; j < filteredHotels.size(); j++) {
                        if (filteredHotels.get(j).getPlaceCategoryName().equals(cityNames.get(i))) {
                            matchedHotels.add(filteredHotels.get(j));
                        }
                    }
                }
            }
            filteredHotels.clear();
            filteredHotels.addAll(matchedHotels);
            matchedHotels.clear();
        }
        // Star pass: flag i picks hotels with i + 1 stars, so flags false, false, true, true,
        // false keep the 3- and 4-star hotels.
        if (starFilterFlags.contains(true)) {
            for (i = 0; i < starFilterFlags.size(); i++) {
                if (starFilterFlags.get(i)) {
                    for (int j = 0; j < filteredHotels.size(); j++) {
                        if (filteredHotels.get(j).getStar() == i + 1) {
                            matchedHotels.add(filteredHotels.get(j));
                        }
                    }
                }
            }
            filteredHotels.clear();
            filteredHotels.addAll(matchedHotels);
            matchedHotels.clear();
        }
        for (i = 0; i < filteredHotels.size(); i++) {
            // Keeps a hotel when its floored price lies in minPrice..maxPrice inclusive, or when
            // the price floors to 0. With minPrice 500000 and maxPrice 900000, a price of 750000
            // stays, 950000 is dropped, and 0 is kept.
            if (((int) Math.floor(Float.valueOf(filteredHotels.get(i).getAvailability().getPrice())) >= minPrice) && ((int) Math.floor(Float.valueOf(filteredHotels.get(i).getAvailability().getPrice())) <= maxPrice) || ((int) Math.floor(Float.valueOf(filteredHotels.get(i).getAvailability().getPrice())) == 0)) {
                matchedHotels.add(filteredHotels.get(i));
            }
        }
        filteredHotels.clear();
        filteredHotels.addAll(matchedHotels);

        matchedHotels.clear();
        // hotels is cleared and refilled rather than reassigned, so the same list object stays in
        // use.
        hotels.clear();
        hotels.addAll(filteredHotels);

        ((HotelFilterFragment) activity).resultCountText.setText(NumberFormatter.format(String.valueOf(hotels.size())) + " از " + NumberFormatter.format(String.valueOf(allHotels.size())) + " هتل");
        // The first time the clear-filter card appears it fades in and a spotlight hint is shown
        // on its icon; the returned view is kept so onBackPressed can dismiss it.
        if (((HotelFilterFragment) activity).clearFilterCard.getVisibility() == View.INVISIBLE) {
            animateCard(((HotelFilterFragment) activity).clearFilterCard, false);
            ((HotelFilterFragment) activity).clearFilterCard.setVisibility(View.VISIBLE);
            spotlightView = ViewUtils.showSpotlight(this, ((HotelFilterFragment) activity).clearFilterIcon, "FlightFilter", "پاک کردن فیلترها", "با باز کردن منو ");
        } else {
            ((HotelFilterFragment) activity).clearFilterCard.setVisibility(View.VISIBLE);
        }

        if (hotels.size() != allHotels.size()) {
            blueDotFilter.setVisibility(View.VISIBLE);
        } else {
            blueDotFilter.setVisibility(View.GONE);
        }
        if (hotels.size() == 0) {
            showMessage("هتلی با فیلتر داده شده یافت نشد", "لطفا فیلتر دیگری اعمال نمایید", true, false);
            hotelRecyclerView.setVisibility(View.GONE);
        } else {
            showMessage(" ", " ", false, false);
            hotelRecyclerView.setVisibility(View.VISIBLE);
        }
        // Markers are redrawn with the first flag true, so addHotelMarkers does not move the
        // screen to the list.
        if (hotels.size() != 0) {
            refreshMapMarkers(true, false);
        }
    }

    /**
     * Called from onBackPressed when a fragment is popped and hotels is non-empty. Redraws the
     * markers, then resets the map translation, the list scroll and scrollOffset while
     * ignoreScroll is raised; after 600 ms it switches to list mode, slides the fab out and hides
     * the map card.
     */
    public void setupWindow() {
        if (hotels.size() != 0) {
            refreshMapMarkers(true, false);
        }
        ignoreScroll = true;
        mapLayout.setTranslationY(0);
        hotelRecyclerView.setScrollY(0);
        hotelRecyclerView.setAdapter(hotelAdapter);
        scrollOffset = 0;
        ignoreScroll = false;

        // The Timer task runs on a background thread, so it cancels its own timer and posts the
        // view work to the UI thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scrollContentTo(scrollThreshold);
                        fabSlideOut.start();
                        hotelMapCard.setVisibility(View.GONE);
                        mapCardElevation.setVisibility(View.GONE);
                    }
                });
            }
        }, 600);
    }

    /**
     * Redraws only when the map is active and hotels is non-empty, which addHotelMarkers needs for
     * its camera fallback; the two flags go straight through to it.
     */
    private void refreshMapMarkers(boolean filter, boolean transition) {
        if (AppConstants.mapActive) {
            if (hotels.size() != 0) {
                googleMap.b();
                addHotelMarkers(filter, transition);
            }
        }
    }

    /**
     * Fades the card in while raising it 50 pixels into place, or the reverse, over 400 ms. After
     * a hide the card is set INVISIBLE and its alpha put back to 1, the state applyFilters checks
     * before showing it again.
     */
    public void animateCard(final CardView cardView, final boolean hide) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator cardFade, cardTranslateY;
        if (!hide) {
            cardFade = ObjectAnimator
                    .ofFloat(cardView, "alpha", 0.0f, 1.0f);
            cardTranslateY = ObjectAnimator
                    .ofFloat(cardView, "translationY", 50f, 0f);
        } else {
            cardFade = ObjectAnimator
                    .ofFloat(cardView, "alpha", 1.0f, 0.0f);
            cardTranslateY = ObjectAnimator
                    .ofFloat(cardView, "translationY", 0f, 50f);
        }
        animatorSet.playTogether(cardFade, cardTranslateY);
        animatorSet.setDuration(400);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (hide) {
                    cardView.setVisibility(View.INVISIBLE);
                    cardView.setAlpha(1f);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Returns a new list of the available hotels in their given order; the input list is not
     * changed.
     */
    private List<HotelSearchResponse.Hotel> filterAvailable(List<HotelSearchResponse.Hotel> list) {
        List<HotelSearchResponse.Hotel> availableHotels = new LinkedList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAvailability().isAvailable()) {
                availableHotels.add(list.get(i));
            }
        }
        return availableHotels;
    }

    /**
     * Returns the floored prices of the available hotels among all loaded results, in list order,
     * e.g. a price of 1250000 gives 1250000; the current sort or filter does not affect it.
     */
    public ArrayList<Integer> showOneWayStepper() {
        ArrayList<Integer> points = new ArrayList<>();
        for (int i = 0; i < searchResults.size(); i++) {
            if (searchResults.get(i).getAvailability().isAvailable()) {
                points.add((int) Math.floor(Float.valueOf(searchResults.get(i).getAvailability().getPrice())));
            }
        }
        return points;
    }

    /**
     * Clears every star and city flag, so the next applyFilters run keeps all cities and star
     * counts; minPrice and maxPrice are left as they are.
     */
    public void showTwoWayStepper() {
        Collections.fill(starFilterFlags, false);
        Collections.fill(cityFilterFlags, false);
        Collections.fill(cityChecked, false);
    }

    /**
     * Hides the message, shows the list and hides the overlay.
     */
    public void bindStepperViews() {
        showMessage("", "", false, false);
        hotelRecyclerView.setVisibility(View.VISIBLE);
        overlayView.setVisibility(View.GONE);
    }

    /**
     * With show false the layout is hidden and its texts are left as they were. internetIssue
     * picks the icon for a failed request instead of the empty-result icon.
     */
    private void showMessage(String title, String des, boolean show, boolean internetIssue) {
        if (show) {
            noAvailableLayout.setVisibility(View.VISIBLE);
            titleNoAvailable.setText(title);
            descNoAvailable.setText(des);
            if (internetIssue) {
                noAvailableImage.setImageResource(R.drawable.ic_hotel_black_24dp);
            } else {
                noAvailableImage.setImageResource(R.drawable.ic_no_hotel);
            }
        } else {
            noAvailableLayout.setVisibility(View.GONE);
        }
    }

    private void setLoadingVisible(boolean show) {
        if (show) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Closes an open sort popup and a visible spotlight first, then does one of three things: pops
     * an open fragment (after setupWindow when there are hotels), returns from map mode to the
     * list when the map is active, scrollOffset is 0 and hotels is non-empty, or leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
            overlayView.setVisibility(View.GONE);
        }
        if (spotlightView != null) {
            if (spotlightView.getVisibility() == View.VISIBLE) {
                ViewUtils.dismissSpotlight(spotlightView);
            }
        }
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            if (hotels.size() != 0) {
                setupWindow();
            }
            getSupportFragmentManager().popBackStackImmediate();
        } else if (AppConstants.mapActive) {
            if (scrollOffset == 0 && hotels.size() != 0) {
                scrollContentTo(scrollThreshold);
                fabSlideOut.start();
                hotelMapCard.setVisibility(View.GONE);
                mapCardElevation.setVisibility(View.GONE);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Null until onMapReady stores the map.
     */
    private GoogleMap googleMap;
    private IconGenerator iconGenerator;

    /**
     * The marker last highlighted by onMarkerClick; applyFilters clears it.
     */
    public Marker selectedMarker;
    /**
     * Position in hotels of the last tapped marker, read from its tag; the map card click reads
     * it.
     */
    private Integer selectedMarkerIndex;
    private MapFragment mapFragment;

    private FloatingActionButton switchFab;
    private ObjectAnimator fabSlideIn, mapSlideX;
    private ObjectAnimator fabSlideOut, filterSlideIn, filterSlideOut;

    private RelativeLayout mapLayout, filterLayout;
    private RelativeLayout forecastAction;
    private View mapCardElevation, filterElevation;

    /**
     * List offset at which the list fully covers the map; computed in onCreate from the screen
     * size.
     */
    private int scrollThreshold;

    private ObjectAnimator fabShowScaleX, fabShowScaleY, fabHideScaleX, fabHideScaleY;
    private AnimatorSet fabHideSet = new AnimatorSet();
    private AnimatorSet fabShowSet = new AnimatorSet();
    /**
     * Raised by setupWindow around its reset; while set, the first scroll listener skips every
     * delta.
     */
    private boolean ignoreScroll = false;

    // Map markers
    private ArrayList<LatLng> mapPoints = new ArrayList<>();
    /**
     * Index of selectedMarker, used to restyle it with its own price and stars when another marker
     * is tapped.
     */
    private int lastMarkerIndex;
    private AlertDialog alertDialog;

    /**
     * Markers carry their position in hotels as their tag; a marker with no tag is ignored. The
     * tapped marker gets the selected colour and the previous one, if different, the normal
     * colour; when the card was hidden it slides in from the right and the fab moves up. Returning
     * false lets the map also run its default marker-click handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        selectedMarkerIndex = (Integer) marker.getTag();
        if (selectedMarkerIndex != null) {
            showHotelInfo(selectedMarkerIndex);
            highlightMarker(true, selectedMarkerIndex, marker);
            if (selectedMarker != null && !marker.equals(selectedMarker)) {
                highlightMarker(false, lastMarkerIndex, selectedMarker);
            }
            selectedMarker = marker;
            lastMarkerIndex = selectedMarkerIndex;
            if (hotelMapCard.getVisibility() == View.GONE) {
                // Listeners are cleared before each start, so only one elevation listener is
                // attached at a time.
                mapSlideX.removeAllListeners();
                fabSlideIn.start();
                mapSlideX.start();
                hotelMapCard.setVisibility(View.VISIBLE);
                mapSlideX.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mapCardElevation.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        }
        return false;
    }

    /**
     * Builds the slide animators, each 400 ms: the fab moves 88dp up when the map card appears and
     * back down when it is hidden, the card slides in from the right screen edge, and the filter
     * bar moves between 48dp below and its place.
     */
    private void initFabTransitions() {
        // Create Animations
        fabSlideIn = ObjectAnimator
                .ofFloat(switchFab, "translationY", 0, -(int) (88 * displayMetrics.density + 0.5))
                .setDuration(400);
        fabSlideIn.setInterpolator(new AccelerateDecelerateInterpolator());
        fabSlideOut = ObjectAnimator
                .ofFloat(switchFab, "translationY", -(int) (88 * displayMetrics.density + 0.5), 0)
                .setDuration(400);
        fabSlideOut.setInterpolator(new AccelerateDecelerateInterpolator());

        mapSlideX = ObjectAnimator
                .ofFloat(hotelMapCard, "translationX", displayMetrics.widthPixels, 0)
                .setDuration(400);
        mapSlideX.setInterpolator(new AccelerateDecelerateInterpolator());
        filterSlideIn = ObjectAnimator
                .ofFloat(filterLayout, "translationY", (int) (48 * displayMetrics.density + 0.5), 0)
                .setDuration(400);
        filterSlideIn.setInterpolator(new AccelerateDecelerateInterpolator());
        filterSlideOut = ObjectAnimator
                .ofFloat(filterLayout, "translationY", 0, (int) (48 * displayMetrics.density + 0.5))
                .setDuration(400);
        filterSlideOut.setInterpolator(new AccelerateDecelerateInterpolator());
        // Add listeners
        fabSlideIn.addListener(new Animator.AnimatorListener() {
                                   @Override
                                   public void onAnimationStart(Animator animation) {
                                       // Show the switch button
                                       switchFab.setVisibility(View.VISIBLE);
                                   }

                                   @Override
                                   public void onAnimationEnd(Animator animation) {

                                   }

                                   @Override
                                   public void onAnimationCancel(Animator animation) {

                                   }

                                   @Override
                                   public void onAnimationRepeat(Animator animation) {

                                   }
                               }
        );

        fabSlideOut.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // Hide the switch button
                                        switchFab.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                }
        );
    }

    /**
     * Runs after getMapAsync in the search callback. With the map enabled and results loaded it
     * draws the markers, which also moves to the list; otherwise it goes to the list directly,
     * shows the fab and hides the overlay.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (AppConstants.mapEnabled && originalHotels.size() != 0) {
            addHotelMarkers(false, false);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scrollContentTo(scrollThreshold);
                    switchFab.setVisibility(View.VISIBLE);
                    overlayView.setVisibility(View.GONE);
                    scrollContentTo(scrollThreshold);
                }
            });
        }
    }

    private TextView hotelNameText, firstDateText, priceText, discountText;
    private ImageView oneStarView, twoStarView, threeStarView, fourStarView, fiveStarView, hotelImage;

    /**
     * Fills the map card from hotels at index: name, first bookable date, stars, rounded price,
     * and the discount only when its floor is non-zero, so 12.8 shows as 12 while 0.6 hides the
     * label.
     */
    private void showHotelInfo(int index) {
        hotelNameText.setText(hotels.get(index).getPlaceCategoryName() + " " + hotels.get(index).getPlaceName());
        firstDateText.setText("اولین تاریخ قابل رزرو: " + NumberFormatter.format(ViewUtils.toDisplayDate(hotels.get(index).getAvailability().getFirstAvailableDate())));

        setStarRating(hotels.get(index).getStar());
        priceText.setText(ViewUtils.formatPrice(NumberFormatter.format(String.valueOf(Math.round(Float.valueOf(hotels.get(index).getAvailability().getPrice()))))));

        if (Math.floor(hotels.get(index).getAvailability().getDiscount()) != 0) {
            discountText.setText(NumberFormatter.format(String.valueOf((int) Math.floor(hotels.get(index).getAvailability().getDiscount()))) + "% تخفیف");
            discountText.setVisibility(View.VISIBLE);
        } else {
            discountText.setVisibility(View.GONE);
        }

        ViewUtils.loadImage(hotels.get(index).getImage(), hotelImage);
    }

    /**
     * Draws one price marker for each available hotel in hotels, tagged with that hotel's index,
     * then moves the camera and, unless goToList is set, switches to the list. The marker layout
     * is inflated once and reused, with its texts reset and the icon generator rendered again for
     * each hotel.
     */
    private void addHotelMarkers(final boolean goToList, final boolean addToList) {
        View markerView = getLayoutInflater().inflate(R.layout.hotel_map_custom_marker, null);
        TextView starText = (TextView) markerView.findViewById(R.id.star);
        TextView markerPriceText = (TextView) markerView.findViewById(R.id.price);

        iconGenerator.c(Color.parseColor("#00BCD4"));
        iconGenerator.a(R.style.iconGenText);

        latitudes.clear();
        longitudes.clear();
        mapPoints.clear();
        for (int i = 0; i < hotels.size(); i++) {
            if (hotels.get(i).getAvailability().isAvailable()) {
                // Integer division drops the remainder, so a price of 1259000 gives 125.
                long price = hotels.get(i).getAvailability().getPrice() / 10000;
                starText.setText(NumberFormatter.format(String.valueOf(hotels.get(i).getStar())));
                markerPriceText.setText(ViewUtils.formatPrice(NumberFormatter.format(String.valueOf(price))) + " ت");
                iconGenerator.setContentView(markerView);

                // The tag is the index in hotels, not in mapPoints, because unavailable hotels get
                // no marker; onMarkerClick reads it back.
                googleMap
                        .addMarker(new MarkerOptions()
                                .position(new LatLng(hotels.get(i).getLatitude(), hotels.get(i).getLongitude()))
                                .icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(ViewUtils.formatPrice(NumberFormatter.format(String.valueOf(price)) + " ت"))))
                                .a(0.5f, 1)
                        ).setTag(i);
                mapPoints.add(new LatLng(hotels.get(i).getLatitude(), hotels.get(i).getLongitude()));
            }
        }

        // Latitudes and longitudes are sorted separately, largest first, and the middle element of
        // each is taken, so the centre is the median per axis: latitudes 35.6, 35.8, 35.7 sort to
        // 35.8, 35.7, 35.6, and index 3 / 2 = 1 gives 35.7. Both lists are cleared above, so
        // repeated calls do not mix in old points.
        if (mapPoints.size() != 0) {
            for (int i = 0; i < mapPoints.size(); i++) {
                latitudes.add(mapPoints.get(i).latitude);
                longitudes.add(mapPoints.get(i).longitude);
            }

            Collections.sort(latitudes, Collections.reverseOrder());
            Collections.sort(longitudes, Collections.reverseOrder());

            googleMap.b(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(latitudes.get((int) Math.floor(mapPoints.size() / 2)), longitudes.get((int) Math.floor(mapPoints.size() / 2)))).a(15).build()));
        } else {
            // With no available hotel the camera goes to the first hotel in hotels, which needs
            // hotels to be non-empty.
            googleMap.b(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(hotels.get(0).getLatitude(), hotels.get(0).getLongitude())).a(14).build()));
        }
        googleMap.setOnMarkerClickListener(HotelListActivity.this);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // goToList true (from applyFilters and setupWindow) stays put; addToList true
                // (after a sort) resets the scroll and moves to the list after 1000 ms; both false
                // (the first draw) moves to the list at once and shows the header map hint when
                // the map is active.
                if (!goToList) {
                    if (addToList) {
                        hotelRecyclerView.setScrollY(0);
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollContentTo(scrollThreshold);
                                        fabSlideOut.start();
                                        hotelMapCard.setVisibility(View.GONE);
                                        mapCardElevation.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }, 1000);
                    } else {
                        scrollContentTo(scrollThreshold);
                        switchFab.setVisibility(View.VISIBLE);
                        overlayView.setVisibility(View.GONE);
                        if (hotels.size() != 0) {
                            if (AppConstants.mapActive) {
                                View anchorHeader = findViewById(R.id.anchor_header);
                                ViewUtils.showSpotlight(HotelListActivity.this, anchorHeader, "HeaderMap", "رفتن به حالت نقشه", "با کلیک بر روی نقشه می توانید در نقشه گوگل به جستجوی هتل دلخواهتان ادامه دهید");
                            }
                        }
                    }
                }
            }
        });
    }

    private ArrayList<Double> latitudes = new ArrayList<>();
    private ArrayList<Double> longitudes = new ArrayList<>();

    /**
     * Renders the marker with the darker selected colour or the normal colour, building the price
     * label the same way as addHotelMarkers. index must be the marker's position in hotels from
     * when it was drawn.
     */
    private void highlightMarker(boolean select, int index, Marker marker) {
        View markerView = getLayoutInflater().inflate(R.layout.hotel_map_custom_marker, null);
        TextView starText = (TextView) markerView.findViewById(R.id.star);
        TextView markerPriceText = (TextView) markerView.findViewById(R.id.price);
        RelativeLayout priceWrapper = (RelativeLayout) markerView.findViewById(R.id.root);
        if (select) {
            iconGenerator.c(Color.parseColor("#008498"));
            priceWrapper.setBackgroundColor(Color.parseColor("#008498"));
            iconGenerator.a(R.style.iconGenText);
        } else {
            iconGenerator.c(Color.parseColor("#00BCD4"));
            priceWrapper.setBackgroundColor(Color.parseColor("#00BCD4"));
            iconGenerator.a(R.style.iconGenText);
        }

        long price = hotels.get(index).getAvailability().getPrice() / 10000;
        starText.setText(NumberFormatter.format(String.valueOf(hotels.get(index).getStar())));
        markerPriceText.setText(ViewUtils.formatPrice(NumberFormatter.format(String.valueOf(price))) + " ت");
        iconGenerator.setContentView(markerView);
        // If the icon cannot be set, the marker keeps its old icon.
        try {
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(ViewUtils.formatPrice(NumberFormatter.format(String.valueOf(price))) + " ت")));
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Views are filled from fiveStarView downward, so a count of 3 lights five, four and three and
     * dims two and one; a count outside 1 to 5 leaves the views as they were.
     */
    private void setStarRating(int starCount) {
        switch (starCount) {
            case 5:
                oneStarView.setImageResource(R.drawable.hotel_star_active);
                twoStarView.setImageResource(R.drawable.hotel_star_active);
                threeStarView.setImageResource(R.drawable.hotel_star_active);
                fourStarView.setImageResource(R.drawable.hotel_star_active);
                fiveStarView.setImageResource(R.drawable.hotel_star_active);
                break;

            case 4:
                fiveStarView.setImageResource(R.drawable.hotel_star_active);
                fourStarView.setImageResource(R.drawable.hotel_star_active);
                threeStarView.setImageResource(R.drawable.hotel_star_active);
                twoStarView.setImageResource(R.drawable.hotel_star_active);
                oneStarView.setImageResource(R.drawable.ic_star_deactive);
                break;

            case 3:
                fiveStarView.setImageResource(R.drawable.hotel_star_active);
                fourStarView.setImageResource(R.drawable.hotel_star_active);
                threeStarView.setImageResource(R.drawable.hotel_star_active);
                twoStarView.setImageResource(R.drawable.ic_star_deactive);
                oneStarView.setImageResource(R.drawable.ic_star_deactive);
                break;

            case 2:
                fiveStarView.setImageResource(R.drawable.hotel_star_active);
                fourStarView.setImageResource(R.drawable.hotel_star_active);
                threeStarView.setImageResource(R.drawable.ic_star_deactive);
                twoStarView.setImageResource(R.drawable.ic_star_deactive);
                oneStarView.setImageResource(R.drawable.ic_star_deactive);
                break;

            case 1:
                fiveStarView.setImageResource(R.drawable.hotel_star_active);
                fourStarView.setImageResource(R.drawable.ic_star_deactive);
                threeStarView.setImageResource(R.drawable.ic_star_deactive);
                twoStarView.setImageResource(R.drawable.ic_star_deactive);
                oneStarView.setImageResource(R.drawable.ic_star_deactive);
                break;
        }
    }

    // Weather API key provided by the native library
    public static native String getWeatherApiKey();

    /**
     * One flag per entry of cityNames, at the same index; created in the search callback, so null
     * until results arrive.
     */
    public List<Boolean> cityFilterFlags;
    public ArrayList<String> cityNames = new ArrayList<>();
    /**
     * Available hotels only; the base of every applyFilters run and the total shown in the count
     * text.
     */
    public final List<HotelSearchResponse.Hotel> allHotels = new LinkedList<>();
    /**
     * filteredHotels and matchedHotels are working lists for applyFilters, cleared and refilled
     * between its passes.
     */
    public final List<HotelSearchResponse.Hotel> filteredHotels = new LinkedList<>();
    private final List<HotelSearchResponse.Hotel> matchedHotels = new LinkedList<>();
    /**
     * Created and filled with false alongside cityFilterFlags; showTwoWayStepper clears it.
     */
    private List<Boolean> cityChecked;
    /**
     * Inclusive range that applyFilters tests floored prices against; at its starting 0 and 0,
     * only hotels whose price floors to 0 pass.
     */
    public int minPrice = 0, maxPrice = 0;
    /**
     * Five flags, index i for i + 1 stars; the entries are null until onCreate fills them with
     * false.
     */
    public List<Boolean> starFilterFlags = new ArrayList<>(Arrays.asList(new Boolean[5]));

    // Weather
    private TextView temperatureText;
    private ImageView weatherIcon;
    /**
     * Forecast for this screen's city once fetched or found in the cache; showWeatherDialog reuses
     * it on later openings.
     */
    private WeatherForecast weatherForecast;
    /**
     * Derived from the city name in the search callback; weather cache entries are matched and
     * tagged with it.
     */
    private String placeKey;

    // Fetch the current weather of the city
    private void fetchCurrentWeather() {
        // Requests current weather in metric units with the key stored in onCreate. On a body it
        // enables the forecast button, shows the weather, then tags it with placeKey and adds it
        // to the shared cache so later lookups skip the request. Exceptions and errors are
        // swallowed, which leaves the forecast button disabled.
        RetrofitApi.getInstance().createResellerService(HotelApiService.class).getCurrentWeather(ViewUtils.toPlaceKey(getCityName()), "metric", AppConstants.getWeatherApiKey()).enqueue(new ApiCallback<CurrentWeather>() {
            @Override
            public void onSuccess(Call<CurrentWeather> call, Response<CurrentWeather> response, String message) {
                if (response.body() != null) {
                    try {
                        CurrentWeather cw = response.body();
                        forecastAction.setClickable(true);
                        showCurrentWeather(cw);

                        cw.setPlaceKey(placeKey);
                        ViewUtils.currentWeatherCache.add(cw);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onError(Call<CurrentWeather> call, Throwable throwable, String message) {

            }
        });
    }

    /**
     * The temperature is cut to an int, so 23.7 shows as 23; the icon comes from the id of the
     * first weather entry.
     */
    private void showCurrentWeather(CurrentWeather currentWeather) {
        temperatureText.setText(NumberFormatter.format(String.valueOf((int) currentWeather.getMain().getTemp())) + " °C");
        weatherIcon.setImageResource(ViewUtils.getWeatherIcon(((CurrentWeather.Weather) currentWeather.getWeather().get(0)).getId()));
    }

    // Show weather alertDialog
    private void showWeatherDialog() {
        // Uses, in order, the forecast already held, a cached forecast for placeKey, or a new
        // request. The dialog is shown at once; a request fills weatherRecyclerView when it
        // returns, so that field must still point at this dialog's list.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        final View alertView = LayoutInflater.from(context).inflate(R.layout.weather_dialog, null);
        dialogBuilder.setView(alertView);

        final TextView title = (TextView) alertView.findViewById(R.id.title);
        title.setText("پیش بینی وضع هوای " + getCityName());

        weatherRecyclerView = (RecyclerView) alertView.findViewById(R.id.weather_rv);
        weatherRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        weatherRecyclerView.setHasFixedSize(true);

        if (weatherForecast == null) {
            if (ViewUtils.forecastCache.size() != 0) {
                boolean placeFound = false;
                for (int i = 0; i < ViewUtils.forecastCache.size(); i++) {
                    if (placeKey.equals(ViewUtils.forecastCache.get(i).getCity().getPlaceKey())) {
                        weatherForecast = ViewUtils.forecastCache.get(i);

                        WeatherForecastAdapter weatherForecastAdapter = new WeatherForecastAdapter(HotelListActivity.this, HotelListActivity.this, weatherForecast);
                        weatherRecyclerView.setAdapter(weatherForecastAdapter);
                        placeFound = true;
                        break;
                    }
                }
                if (!placeFound) {
                    fetchWeatherForecast();
                }
            } else {
                fetchWeatherForecast();
            }
        } else {
            WeatherForecastAdapter weatherForecastAdapter = new WeatherForecastAdapter(HotelListActivity.this, HotelListActivity.this, weatherForecast);
            weatherRecyclerView.setAdapter(weatherForecastAdapter);
        }

        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    // Fetch weather data if no forecast exists
    private void fetchWeatherForecast() {
        // On a body it stores the forecast, tags its city with placeKey, adds it to the shared
        // cache and attaches an adapter to the open dialog's list on the UI thread. Exceptions and
        // errors are swallowed, which leaves the dialog list empty.
        RetrofitApi.getInstance().createResellerService(HotelApiService.class).getWeatherForecast(ViewUtils.toPlaceKey(getCityName()), "metric", AppConstants.getWeatherApiKey()).enqueue(new ApiCallback<WeatherForecast>() {
            @Override
            public void onSuccess(Call<WeatherForecast> call, Response<WeatherForecast> response, String message) {
                if (response.body() != null) {
                    try {
                        weatherForecast = response.body();

                        weatherForecast.getCity().setPlaceKey(placeKey);
                        ViewUtils.forecastCache.add(weatherForecast);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WeatherForecastAdapter weatherForecastAdapter = new WeatherForecastAdapter(HotelListActivity.this, getBaseContext(), weatherForecast);
                                weatherRecyclerView.setAdapter(weatherForecastAdapter);
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onError(Call<WeatherForecast> call, Throwable throwable, String message) {

            }
        });
    }
}
