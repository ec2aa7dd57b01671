/*
 * Shows international hotel search results as a card list that scrolls up over a map, with price
 * markers, sorting, filtering and a session timer that ends the search. onCreate reads the search
 * parameters from the intent. Observing HotelListViewModel then passes paged results to
 * showHotelList and to refreshMapView, which places a marker for each located hotel once the map
 * is ready. Sort and filter choices clear list and map through resetMapAndList and request again
 * from the view model, repeating the same path. scrolledDistance is the shared state that decides
 * whether map or list is in front: back and the fab bring the list up through scrollListBy, and
 * the scroll listeners snap short pulls back to the map. The session length comes with the first
 * search response; when it runs out a dialog sends the user back, and hotel details open only
 * while it is still running.
 */
package com.dalrorix.app.internationalhotel.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.dalrorix.app.events.Analytics;
import com.dalrorix.app.events.AnalyticsEvent;
import com.dalrorix.app.common.WindowUtils;
import com.dalrorix.app.global.activity.BaseActivity;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.global.enums.CurrencyCode;
import com.dalrorix.app.helper.AppConfig;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelAvailableParam;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam;
import com.dalrorix.app.helper.retrofit.response.internationalhotel.available.HotelItem;
import com.dalrorix.app.helper.retrofit.response.internationalhotel.available.HotelSearchResponse;
import com.dalrorix.app.internationalhotel.adapter.HotelCardFactory;
import com.dalrorix.app.internationalhotel.adapter.HotelListAdapter;
import com.dalrorix.app.internationalhotel.enums.SortOption;
import com.dalrorix.app.internationalhotel.fragment.HotelFilterFragment;
import com.dalrorix.app.internationalhotel.listener.FilterListener;
import com.dalrorix.app.internationalhotel.model.HotelExtraSearchParams;
import com.dalrorix.app.internationalhotel.repository.model.SelectedFilterModel;
import com.dalrorix.app.internationalhotel.viewmodel.HotelListViewModel;
import com.dalrorix.app.pricealert.manager.PriceAlertManager;
import com.dalrorix.app.pricealert.model.PriceAlertRequest;
import com.dalrorix.app.analytics.AnalyticsTracker;
import com.dalrorix.app.analytics.tracking.ScreenTracker;
import com.dalrorix.app.tracking.core.TrackingProvider;
import com.dalrorix.app.tracking.params.hotel.HotelCartParamsBuilder;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.CurrencyUtils;
import com.dalrorix.app.utils.NetworkUtils;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;
import com.wooplr.spotlight.SpotlightView;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click, marker-click, map-ready and FilterListener callback. onClick dispatches
 * on view id, onMarkerClick and onMapReady come from the map, and onFilterSelected takes a chosen
 * filter.
 */
public class InternationalHotelListActivity extends BaseActivity
        implements View.OnClickListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback,
        FilterListener {

    public HotelListAdapter hotelAdapter;
    public PagedList<HotelItem> searchResults;
    /**
     * Sum of every dy the list has reported since the last resetMapAndList. A value of 0 means the
     * list is at its origin with the map in front; mapOffsetPixels is the distance at which the
     * list is in front.
     */
    public int scrolledDistance = 0;
    public ImageView blueDotFilterImage;
    /**
     * The marker drawn highlighted. onMarkerClick reverts it when another marker is tapped, and
     * resetMapAndList sets it to null when the map is cleared.
     */
    public Marker selectedMarker;
    public SpotlightView spotlightView;
    private View mapCardElevationView;
    private View filterElevationView;
    /**
     * Scroll distance that brings the list up over the map, set once in onCreate from the screen
     * size.
     */
    private int mapOffsetPixels;
    private IconGenerator iconGenerator;
    /**
     * Index of selectedMarker in searchResults, needed to redraw that marker unhighlighted after
     * another is tapped.
     */
    private int previousMarkerIndex;
    /**
     * searchResults index read from the tapped marker's tag; the map card click opens the hotel at
     * this index.
     */
    private Integer selectedMarkerIndex;
    private ProgressBar progressBar;
    private RelativeLayout mapLayout;
    /**
     * Shown while the sort popup is open, and its click dismisses the popup; each result load
     * hides it.
     */
    private View fakeView;
    private RecyclerView hotelRecyclerView;
    private DisplayMetrics displayMetrics;
    private TextView sortText;
    private TextView filterText;
    private ListPopupWindow sortPopupWindow;
    /**
     * Rows of the sort popup, each a map with a "title" and an "icon" resource. The order set in
     * setupSortOptions makes position 0 MAX_SCORE, which matches the defaults of selectedSortIndex
     * and selectedSort.
     */
    private final List<HashMap<String, Object>> sortItems = new ArrayList<>();
    private View anchorView;
    private int selectedSortIndex = 0;
    private ImageView touchBackImage;
    private RelativeLayout hotelMapCard;
    private ImageView fiveStarView;
    private ImageView fourStarView;
    private ImageView threeStarView;
    private ImageView twoStarView;
    private ImageView oneStarView;
    private ImageView hotelImageView;
    private FloatingActionButton switchFab;
    private GoogleMap googleMap;
    private MapFragment mapFragment;
    private TextView hotelNameText;
    private TextView hotelPriceText;
    private TextView currencyText;
    private TextView topText;
    private TextView bottomText;
    private RelativeLayout filterLayout;
    private TextView titleNoAvailableText;
    private TextView descriptionNoAvailableText;
    private RelativeLayout noAvailableLayout;
    private ImageView noAvailableImage;
    /**
     * markerLatLngs holds the position of every marker placed since the last reset.
     * markerLatitudes and markerLongitudes are rebuilt from it on each addHotelMarkers call and
     * sorted to pick the camera target.
     */
    private ArrayList<LatLng> markerLatLngs = new ArrayList<>();
    private ArrayList<Double> markerLatitudes = new ArrayList<>();
    private ArrayList<Double> markerLongitudes = new ArrayList<>();
    private ObjectAnimator raiseFabAnimator;
    private ObjectAnimator showMapCardAnimator;
    private ObjectAnimator showListAnimator;
    private ObjectAnimator showFilterAnimator;
    private ObjectAnimator hideFilterAnimator;
    private AnimatorSet showFabSet = new AnimatorSet();
    private AnimatorSet hideFabSet = new AnimatorSet();
    private HotelFilterFragment filterFragment;
    /**
     * While true, both scroll listeners ignore events and scrolledDistance stops updating.
     */
    private boolean isScrollLocked = false;
    /**
     * The fab showcase requested after showFabSet ends is shown only while this is true.
     */
    public boolean isFabVisibleToList = false;
    private Handler handler;
    private Runnable sessionExpiredRunnable;
    private Runnable hideProgressRunnable;
    private ObjectAnimator showFabScaleX;
    private ObjectAnimator showFabScaleY;
    private ObjectAnimator hideFabScaleX;
    private ObjectAnimator hideFabScaleY;
    private HotelSearchParam searchParams;
    private SelectedFilterModel selectedFilter;
    /**
     * sessionTimeoutMillis is 0 until the first search response and again after expiry.
     * startElapsedTime is the elapsedRealtime value when the timer began. Both feed
     * isSessionActive and the reschedule in onResume.
     */
    private long startElapsedTime;
    private long sessionTimeoutMillis;
    private HotelListViewModel viewModel;
    /**
     * Index where addHotelMarkers starts reading searchResults, taken from markerLatLngs.size().
     */
    private int markerStartIndex = 0;
    private TextView priceNightDescriptionText;
    private HotelSearchResponse searchResponse;
    private long cachedLowestPrice = 0;
    private HotelExtraSearchParams extraSearchParams;
    private String nightsText;
    /**
     * Position of the most recently placed marker, kept across calls; addHotelMarkers falls back
     * to it when it places none.
     */
    private LatLng lastMarkerLatLng;
    private TextView nextDayText;
    private TextView previousDayText;
    /**
     * True from requestFilteredHotels until its results arrive. While it is set, back on the map
     * leaves the screen instead of returning to the list.
     */
    private boolean isFiltering;
    /**
     * Default matches the first sort row, which starts with the check icon.
     */
    private SortOption selectedSort = SortOption.MAX_SCORE;
    private ImageView priceAlertImage;

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back from the detail screen records this screen again.
        ScreenTracker.trackScreen(ScreenTracker.Screen.INTERNATIONAL_HOTEL_AVAILABLE);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_international_hotel_list);
        WindowUtils.setupWindow(this.getWindow(), this.getWindow().getDecorView()
                .getRootView());

        // One generator renders every marker icon. addHotelMarkers and updateMarkerIcon each set
        // its color before use, so the last color set carries over between calls.
        this.iconGenerator = new IconGenerator(this);

        // displayMetrics must be filled before bindViews, because setupMapAnimations, called from
        // there, converts dp to pixels with its density.
        this.displayMetrics = new DisplayMetrics();
        this.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);

        // Screen height less two thirds of the width, plus 8dp rounded. At 1080 x 1920 pixels and
        // density 3: 1080 * 0.6666 = 719.9 truncates to 719, and 8 * 3 + 0.5 = 24.5 gives 24, so
        // 1920 - 719 + 24 = 1225.
        this.mapOffsetPixels =
                displayMetrics.heightPixels
                        - (int) (displayMetrics.widthPixels
                        * 0.6666)
                        + (int) ((8 * displayMetrics.density) + 0.5);

        // bindViews comes first since every later step uses the views. initViewModel must create
        // viewModel, and setupFromIntent must read searchParams, before observeViewModel starts
        // the search with them.
        this.bindViews();
        this.setClickListeners();
        this.setupSortOptions();
        this.setupFromIntent();
        this.initViewModel();
        this.observeViewModel();
        Analytics.log(AnalyticsEvent.INTERNATIONAL_HOTEL_LIST);
    }

    /**
     * Logs two Firebase events without parameters. showHotelList calls it for every result set,
     * empty ones included, so the first search, each sort and each filter all count.
     */
    private void trackSearchResults() {
        AnalyticsTracker.INSTANCE.logEvent(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.Hotel,
                "view_search_results", null);
        AnalyticsTracker.INSTANCE.logEvent(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.Hotel,
                "search_result_hotel", null);
    }

    private void setupFromIntent() {
        // Filter stays untappable until showHotelList enables it with a non-empty result.
        this.filterText.setClickable(false);

        // Both extras are read under the same keys openHotelDetails writes for the detail screen.
        // They must be present, since the lines below call methods on them.
        this.searchParams =
                getIntent().getParcelableExtra("international_hotel_search_params_key");
        this.extraSearchParams =
                getIntent().getParcelableExtra("hotel_extra_params");

        // With map support, the fab animators and both scroll listeners are installed and the
        // static AppConstants.mapEnabled flag is set; onBackPressed and the header showcase read
        // that flag. Without it, the map layout is hidden and none of these are installed.
        if (ViewUtils.isMapSupported(this)) {
            this.setupFabAnimations();
            this.setupScrollListeners();
            AppConstants.mapEnabled = true;
        } else {
            this.mapLayout.setVisibility(View.GONE);
        }

        // Night count between check-in and check-out, turned into local digits and kept in
        // nightsText for the header, the adapter and the map card.
        nightsText = String.valueOf(ViewUtils.getNightCount(searchParams.getCheckIn(),
                searchParams.getCheckOut()));
        nightsText = NumberUtils.toLocalDigits(nightsText);

        topText.setText(this.extraSearchParams.getDestinationShowName());

        String checkinDate = ViewUtils.convertDate(searchParams.getCheckIn());
        String checkoutDate = ViewUtils.convertDate(searchParams.getCheckOut());

        // Builds the header from the convertDate strings split on "/". For check-in and then
        // check-out it takes the third part in local digits, then the month title for the second
        // part minus one as a zero-based index, and ends with the night count.
        bottomText.setText(
                NumberUtils.toLocalDigits(checkinDate
                        .split("/") [2]) + " " +
                        ViewUtils.getMonthTitle(
                                Integer.valueOf(checkinDate.split("/") [1]) - 1
                        ) + " - " +
                        NumberUtils.toLocalDigits(checkoutDate
                                .split("/") [2]) + " " +
                        ViewUtils.getMonthTitle(
                                Integer.valueOf(checkoutDate.split("/") [1]) - 1
                        ) + " (" + nightsText + " شب)");


        // This handler also carries the session runnable posted later. hideProgressRunnable is
        // what finishLoading posts.
        handler = new Handler();
        hideProgressRunnable =
                new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();
                    }
                };
    }

    private void hideProgressBar() {
        this.progressBar.setVisibility(View.GONE);
    }

    private void initViewModel() {
        this.viewModel =
                new ViewModelProvider(this)
                        .get(HotelListViewModel.class);
    }

    /**
     * Sort stays unclickable until showHotelList enables it. The check icon starts on the first
     * row, matching the defaults of selectedSortIndex and selectedSort.
     */
    private void setupSortOptions() {
        this.sortText.setClickable(false);
        this.addSortItem(SortOption.MAX_SCORE.nameFa, R.drawable.ic_done_green_24dp);
        this.addSortItem(SortOption.MIN_PRICE.nameFa, R.drawable.ic_invisible);
        this.addSortItem(SortOption.MAX_PRICE.nameFa, R.drawable.ic_invisible);
    }

    /**
     * Installs two listeners. The first tracks scrolledDistance and moves the map by a third of
     * it. The second snaps the list back to the map when a scroll stops short.
     */
    private void setupScrollListeners() {
        this.hotelRecyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(
                            RecyclerView recyclerView,
                            int dx,
                            int dy
                    ) {
                        super.onScrolled(recyclerView, dx, dy);

                        if (!isScrollLocked) {
                            // scrolledDistance is a running sum, so it stays right only while
                            // every scroll passes through here. resetMapAndList sets it back to 0
                            // when the adapter is replaced.
                            scrolledDistance += dy;

                            // A dy of 0 at a distance of 0 is treated as the list being back at
                            // its origin. The list is hidden, the fab shown, the map put back at
                            // translation 0, and the filter bar slid away if it was at 0. A
                            // relayout at another distance also reports a dy of 0 and leaves the
                            // list as it is.
                            if (dy == 0 && scrolledDistance == 0) {
                                filterElevationView.setVisibility(View.GONE);
                                toggleFabVisibility(true);
                                hotelRecyclerView.setVisibility(View.GONE);
                                mapLayout.setTranslationY(0f);

                                if (filterLayout.getTranslationY() == 0) {
                                    hideFilterAnimator.start();
                                }
                            } else {
                                // Integer division, so a distance of 300 moves the map up by 100
                                // pixels, and 301 also by 100.
                                mapLayout.setTranslationY(
                                        -scrolledDistance / 3
                                );
                            }
                        }
                    }
                }
        );

        this.hotelRecyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(
                            RecyclerView recyclerView,
                            int newState
                    ) {
                        super.onScrollStateChanged(recyclerView, newState);

                        // 0 = idle, 2 = settling
                        if (newState == 0
                                || (newState == 2
                                && scrolledDistance < mapOffsetPixels
                                && !isScrollLocked)) {

                            // At distance 0 the map is in front, so the list is hidden and the fab
                            // shown. Between 0 and mapOffsetPixels / 2.5, the list is scrolled
                            // back by the whole distance, so a short pull returns to the map. With
                            // mapOffsetPixels 1225 that limit is 490: a distance of 400 snaps back
                            // and 500 stays.
                            if (scrolledDistance == 0) {
                                hotelRecyclerView.setVisibility(View.GONE);
                                toggleFabVisibility(true);

                                if (filterLayout.getTranslationY() == 0) {
                                    hideFilterAnimator.start();
                                    filterElevationView.setVisibility(View.GONE);
                                }
                            } else if (scrolledDistance
                                    < (mapOffsetPixels / 2.5)
                                    && scrolledDistance > 0) {

                                // The scroll back is posted to the UI thread with runOnUiThread
                                // from a new thread, so it runs after the current callback
                                // returns.
                                new Thread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                runOnUiThread(
                                                        new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                hotelRecyclerView.smoothScrollBy(
                                                                        0,
                                                                        -scrolledDistance,
                                                                        new AccelerateDecelerateInterpolator()
                                                                );
                                                                hideFilterAnimator.start();
                                                                filterElevationView.setVisibility(
                                                                        View.GONE
                                                                );
                                                            }
                                                        });
                                            }
                                        })
                                        .start();
                            }
                        }
                    }
                }
        );
    }

    /**
     * Subscribes to the search results, the error message and the raw search response. The
     * no-results layout click calls it again as a retry, which observes what searchHotels returns
     * for the same searchParams.
     */
    private void observeViewModel() {
        this.viewModel.searchHotels(searchParams)
                .observe(
                        this,
                        hotelItems -> onSearchResultsLoaded(hotelItems)
                );

        this.viewModel.getError()
                .observe(
                        this,
                        errorMessage -> hideLoading(errorMessage)
                );

        this.viewModel.getSearchResponse()
                .observe(
                        this,
                        response -> onSearchResponse(response)
                );
    }

    /**
     * First load with no map reset. When markers are placed, showMapOrRestoreList brings the list
     * up and requests the map showcase.
     */
    private void onSearchResultsLoaded(PagedList<HotelItem> results) {
        this.showHotelList(results);
        this.refreshMapView(false);
        this.finishLoading(results.size(),
                getString(R.string.show_x_result),
                true
        );
    }

    /**
     * Error path. The no-results layout becomes the retry target (the no_available_layout case in
     * onClick) and shows the error with the retry icon and an empty description.
     */
    private void hideLoading(String errorMessage) {
        this.progressBar.setVisibility(View.GONE);
        this.noAvailableLayout.setOnClickListener(this);
        this.showNoResults(errorMessage, "", true, true);
    }

    /**
     * Keeps the response for the filter fragment and starts the session timer from its expiry time
     * in seconds. startSessionTimer ignores later responses while a timer is set.
     */
    private void onSearchResponse(HotelSearchResponse response) {
        this.searchResponse = response;
        this.startSessionTimer(response.getSessionExpireTime());
    }

    /**
     * Each call observes the LiveData that sortHotels returns; results arrive in
     * onSortResultsLoaded.
     */
    private void requestSortedHotels(HotelAvailableParam.Sort sort) {
        this.showProgressBar(
                this.getString(R.string.sorting_hotels)
        );

        this.viewModel.sortHotels(sort)
                .observe(
                        this,
                        hotelItems -> onSortResultsLoaded(hotelItems)
                );
    }

    /**
     * Sort results ask for a map reset. When the map already exists, this ends in
     * showMapOrRestoreList(true), which returns to the list after one second.
     */
    private void onSortResultsLoaded(PagedList<HotelItem> results) {
        this.showHotelList(results);
        this.refreshMapView(true);
        this.finishLoading(results.size(),
                this.getString(R.string.sort_completed),
                true
        );
    }

    /**
     * isFiltering stays true until onFilterResultsLoaded. While it is set, onBackPressed leaves
     * the screen rather than returning to the list.
     */
    private void requestFilteredHotels(final List<HotelAvailableParam.Filter> filterList) {
        this.isFiltering = true;
        this.showProgressBar(
                this.getString(R.string.filtering_hotels)
        );

        this.viewModel.filterHotels(filterList)
                .observe(
                        this,
                        hotelItems -> onFilterResultsLoaded(hotelItems)
                );
    }

    /**
     * An empty filtered list shows the no-filter-results message with the no-hotel icon. A
     * non-empty one hides that layout.
     */
    private void onFilterResultsLoaded(PagedList<HotelItem> results) {
        this.showHotelList(results);
        this.refreshMapView(true);

        this.filterText.setClickable(true);
        this.isFiltering = false;

        this.showNoResults(this.getString(R.string.no_filtered_result),
                "",
                results.size() == 0,
                false
        );

        if (results.size() > 0) {
            this.finishLoading(results.size(),
                    this.getString(R.string.filtering_completed),
                    true
            );
        } else {
            this.finishLoading(results.size(),
                    getString(R.string.no_filtered_result),
                    false
            );
        }
    }

    /**
     * Hides the progress bar now and again 7000 ms later. removeCallbacks first keeps at most one
     * pending hide, so repeated loads only push it back.
     */
    private void finishLoading(
            final int resultCount,
            final String message,
            final boolean isTimedOut
    ) {
        this.progressBar.setVisibility(View.GONE);

        this.handler.removeCallbacks(this.hideProgressRunnable);
        this.handler.postDelayed(this.hideProgressRunnable, 7000);
    }

    /**
     * Shown by sort and filter requests; finishLoading hides it.
     */
    private void showProgressBar(String message) {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Resets cachedLowestPrice so getLowestPrice recomputes for the new list. A new adapter is
     * built each time, with a card height of the screen height less 96dp when a map is behind the
     * list, otherwise 180dp.
     */
    private void showHotelList(PagedList<HotelItem> hotelItems) {
        this.searchResults = hotelItems;
        this.cachedLowestPrice = 0;
        trackSearchResults();
        if (hotelItems.size() != 0) {
            this.hotelRecyclerView.setLayoutManager(
                    new LinearLayoutManager(
                            this,
                            RecyclerView.VERTICAL,
                            false
                    )
            );
            if (ViewUtils.isMapSupported(this)) {
                // At height 1920 and density 3, 96 * 3 + 0.5 = 288.5 gives 288, so the adapter
                // gets 1632 pixels. Without a map, 180 * 3 + 0.5 gives 540.
                this.hotelAdapter = new HotelListAdapter(
                        new HotelCardFactory(),
                        this.displayMetrics.heightPixels
                                - (int) (96 * this.displayMetrics.density + 0.5),
                        nightsText,
                        this,
                        NetworkUtils.checkHotelBusinessType(extraSearchParams.getHotelBusinessType())
                );
            } else {
                this.hotelAdapter = new HotelListAdapter(
                        new HotelCardFactory(),
                        (int) ((180) * this.displayMetrics.density + 0.5),
                        nightsText,
                        this,
                        NetworkUtils.checkHotelBusinessType(extraSearchParams.getHotelBusinessType())
                );
            }
            this.hotelAdapter.submitList(hotelItems);
            this.hotelRecyclerView.setHasFixedSize(true);
            this.hotelRecyclerView.setNestedScrollingEnabled(false);
            this.hotelRecyclerView.setDrawingCacheEnabled(true);
            this.hotelRecyclerView.setAdapter(hotelAdapter);
            // Sort and filter become usable only with a non-empty list; resetMapAndList disables
            // them again.
            filterText.setClickable(true);
            sortText.setClickable(true);
            fakeView.setVisibility(View.GONE);
            this.updateListVisibility();
            if (this.hotelRecyclerView.getVisibility() == View.GONE) {
                this.hotelRecyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            // An empty result sets no adapter and leaves sort and filter as they were. It shows
            // the no-hotel title and description with the no-hotel icon.
            showNoResults(this.getString(R.string.no_hotel_founded_with_this_search),
                    this.getString(R.string.no_found_hotel_description),
                    true,
                    false
            );
        }
    }

    /**
     * Does nothing for an empty list. Before the map exists it asks for it with getMapAsync, and
     * onMapReady then places markers with no reset, whatever isResetRequired was. After that,
     * markers are placed directly.
     */
    private void refreshMapView(boolean isResetRequired) {
        if (this.searchResults.size() != 0) {
            if (this.googleMap == null) {
                this.mapFragment.getMapAsync(this);
            } else {
                this.showMapMarkers(isResetRequired);
            }
            fakeView.setVisibility(View.GONE);
            if (this.hotelRecyclerView.getVisibility()
                    == View.GONE) {
                this.hotelRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Starts only once: a positive sessionTimeoutMillis means a timer is already set. The duration
     * is in seconds, so 900 becomes 900000 ms, counted on elapsedRealtime, which changes to the
     * wall clock do not move.
     */
    private void startSessionTimer(long durationSeconds) {
        if (this.sessionTimeoutMillis > 0) {
            return;
        }
        this.sessionTimeoutMillis = durationSeconds * 1000;
        this.startElapsedTime = SystemClock.elapsedRealtime();

        if (this.handler == null) {
            this.handler = new Handler();
        }
        this.sessionExpiredRunnable =
                new Runnable() {
                    @Override
                    public void run() {
                        onSessionExpired();
                    }
                };

        this.handler.postDelayed(this.sessionExpiredRunnable,
                this.sessionTimeoutMillis);
    }

    /**
     * Shows a dialog whose button clears the whole fragment back stack and then runs the base back
     * action, leaving the screen. Clearing both timer fields afterwards makes isSessionActive
     * false and lets a later response start a new timer. If showing the dialog throws, the
     * exception is logged and the fields stay set.
     */
    private void onSessionExpired() {
        try {
            NetworkUtils.showDialog(
                    this.getString(R.string.international_hotel_session_expired),
                    this.getString(R.string.search_again),
                    this,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                                DialogInterface dialog,
                                int which
                        ) {
                            FragmentManager fm = getSupportFragmentManager();
                            if (fm.getBackStackEntryCount() > 0) {
                                // pops the whole back stack, including the first entry
                                fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            }
                            // The base onBackPressed is called directly, skipping this class's
                            // override and its popup, filter and map handling.
                            InternationalHotelListActivity.super.onBackPressed();
                        }
                    }
            );

            this.sessionTimeoutMillis = 0;
            this.startElapsedTime = 0;
        } catch (Exception exception) {
            NetworkUtils.logException(exception);
        }
    }

    /**
     * True while the time since startElapsedTime is within sessionTimeoutMillis. Before any
     * response and after expiry both fields are 0, so elapsedRealtime - 0 exceeds 0 and the result
     * is false, which stops openHotelDetails from starting.
     */
    private boolean isSessionActive() {
        return SystemClock.elapsedRealtime()
                - this.startElapsedTime <= this.sessionTimeoutMillis;
    }

    /**
     * Finds every view, then builds the map and filter animators. Those need switchFab,
     * hotelMapCard and filterLayout bound above and displayMetrics filled in onCreate. The
     * next-day and previous-day labels start hidden.
     */
    private void bindViews() {
        this.hotelRecyclerView = findViewById(R.id.hotel_rv);
        this.touchBackImage = findViewById(R.id.touch_back);
        this.sortText = findViewById(R.id.sort);
        this.hotelMapCard = findViewById(R.id.hotel_map_card);
        this.filterLayout = findViewById(R.id.filter_layout);
        this.filterText = findViewById(R.id.filter);
        this.anchorView = findViewById(R.id.anchor);
        this.topText = findViewById(R.id.top_txt);
        this.bottomText = findViewById(R.id.bottom_txt);
        this.blueDotFilterImage = findViewById(R.id.blue_dot_filter);
        this.titleNoAvailableText = findViewById(R.id.title_no_available);
        this.descriptionNoAvailableText = findViewById(R.id.des_no_available);
        this.noAvailableLayout = findViewById(R.id.no_available_layout);
        this.noAvailableImage = findViewById(R.id.no_available);
        this.mapFragment = (MapFragment) this.getFragmentManager()
                .findFragmentById(R.id.map);
        this.switchFab = findViewById(R.id.switch_fab);
        this.hotelNameText = findViewById(R.id.hotel_name);
        this.hotelPriceText = findViewById(R.id.hotel_price);
        this.oneStarView = findViewById(R.id.one_star);
        this.twoStarView = findViewById(R.id.two_star);
        this.threeStarView = findViewById(R.id.three_star);
        this.fourStarView = findViewById(R.id.four_star);
        this.fiveStarView = findViewById(R.id.five_star);
        this.hotelImageView = findViewById(R.id.hotel_image);
        this.mapCardElevationView = findViewById(R.id.map_card_elevation);
        this.filterElevationView = findViewById(R.id.filter_elevation);
        this.mapLayout = findViewById(R.id.map_layout);
        this.fakeView = findViewById(R.id.fake_view);
        this.progressBar = findViewById(R.id.horizontal_progressbar);
        this.currencyText = findViewById(R.id.currency);
        this.priceNightDescriptionText = findViewById(R.id.price_night_description);
        this.nextDayText = findViewById(R.id.next_day);
        this.previousDayText = findViewById(R.id.previous_day);
        setupMapAnimations();
        this.nextDayText.setVisibility(View.GONE);
        this.previousDayText.setVisibility(View.GONE);
        this.priceAlertImage = findViewById(R.id.price_alert);
    }

    /**
     * All these clicks go to onClick, which dispatches by view id. The no-results layout gets its
     * listener only in hideLoading.
     */
    private void setClickListeners() {
        this.sortText.setOnClickListener(this);
        this.touchBackImage.setOnClickListener(this);
        this.filterText.setOnClickListener(this);
        this.switchFab.setOnClickListener(this);
        this.hotelMapCard.setOnClickListener(this);
        this.fakeView.setOnClickListener(this);
        this.hotelRecyclerView.setOnClickListener(this);
        this.priceAlertImage.setOnClickListener(this);
    }

    /**
     * A new popup is built on each open. SimpleAdapter binds each row's "title" to R.id.tv and
     * "icon" to R.id.icon from sortItems, so icon changes made by selectSortOption show at the
     * next open. The width is 228dp, which is 684 pixels at density 3.
     */
    private void showSortPopup(final View anchorView) {
        this.sortPopupWindow = new ListPopupWindow(this);

        SimpleAdapter sortAdapter = new SimpleAdapter(
                this,
                this.sortItems,
                R.layout.custom_popup_window_sort,
                new String[]{"title", "icon"},
                new int[]{R.id.tv, R.id.icon}
        );

        this.sortPopupWindow.setAnchorView(anchorView);
        this.sortPopupWindow.setAdapter(sortAdapter);
        this.sortPopupWindow.setWidth((int) (228 * this.displayMetrics.density + 0.5));

        this.sortPopupWindow.setOnItemClickListener(
                (parent, view, position, id) -> onSortItemSelected(parent, view, position, id)
        );

        this.sortPopupWindow.show();
    }

    /**
     * Picking the current option only closes the popup. Another option moves the check mark,
     * clears list and map, and requests the new sort.
     */
    private void onSortItemSelected(
            AdapterView<?> parent,
            View view,
            int position,
            long id
    ) {
        if (this.selectedSortIndex != position) {
            this.selectSortOption(position);
            this.resetMapAndList();
            this.applySelectedSort();

        }
        this.sortPopupWindow.dismiss();
        this.fakeView.setVisibility(View.GONE);
    }

    /**
     * Clears list and map state before a new sort or filter result: markers, the selected marker,
     * and markerLatLngs with markerStartIndex, so the next addHotelMarkers starts from index 0.
     * Sort and filter stay disabled until showHotelList gets results.
     */
    private void resetMapAndList() {
        this.scrolledDistance = 0;
        this.hotelRecyclerView.setAdapter(null);

        this.filterText.setClickable(false);
        this.sortText.setClickable(false);
        if (this.googleMap != null) {
            this.googleMap.clear();
        }
        this.selectedMarker = null;
        this.hotelRecyclerView.setVisibility(View.GONE);
        this.hotelMapCard.setVisibility(View.GONE);
        this.mapCardElevationView.setVisibility(View.GONE);
        this.markerStartIndex = 0;
        this.markerLatLngs.clear();
    }

    /**
     * Moves the check icon from selectedSortIndex to newPosition and resolves selectedSort from
     * the row title with findByNameFa. The new row is marked before the old one is cleared, so
     * equal positions would end with the invisible icon; onSortItemSelected calls this only on a
     * change.
     */
    private void selectSortOption(int newPosition) {
        HashMap<String, Object> item = new HashMap<>();

        item = this.sortItems.get(newPosition);
        item.put("icon", R.drawable.ic_done_green_24dp);
        this.sortItems.set(newPosition, item);

        this.selectedSort =
                SortOption.findByNameFa(
                        (String) item.get("title")
                );

        item = this.sortItems.get(this.selectedSortIndex);
        item.put("icon", R.drawable.ic_invisible);
        this.sortItems.set(this.selectedSortIndex, item);

        this.selectedSortIndex = newPosition;
    }

    /**
     * Sends the field name and order of selectedSort. The map goes back to translation 0 because
     * resetMapAndList set scrolledDistance to 0.
     */
    private void applySelectedSort() {
        final HotelAvailableParam.Sort sort = new HotelAvailableParam.Sort();
        sort.setField(this.selectedSort.nameEn);
        sort.setOrder(this.selectedSort.order);
        this.mapLayout.setTranslationY(0f);
        requestSortedHotels(sort);
    }

    /**
     * Each row is a mutable map, so selectSortOption can swap its icon in place.
     */
    private void addSortItem(
            String title,
            int iconResId
    ) {
        HashMap<String, Object> item = new HashMap<>();
        item.put("title", title);
        item.put("icon", iconResId);
        this.sortItems.add(item);
    }

    /**
     * Reschedules the session runnable for the time left, since openHotelDetails removes every
     * handler callback before the detail screen starts. With 900000 ms in total and 300000 ms
     * elapsed, it fires in 600000 ms. Nothing is posted when no timer has started or the time has
     * run out, because remainingMillis is then 0 or below.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.handler == null) {
            this.handler = new Handler();
        }
        long remainingMillis = this.sessionTimeoutMillis
                - (SystemClock.elapsedRealtime() - this.startElapsedTime);
        if (remainingMillis > 0) {
            this.handler.removeCallbacks(this.sessionExpiredRunnable);
            this.handler.postDelayed(this.sessionExpiredRunnable,
                    remainingMillis);
        }
    }

    @Override
    protected void onDestroy() {
        if (this.handler != null) {
            // Drops every pending runnable so none runs after the activity is gone.
            this.handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private PriceAlertRequest buildSearchFilterParams() {
        // Fills a price alert for this search: check-in as the departure date, check-out as the
        // return date, the hotel business type, the shown destination name and the destination id.
        PriceAlertRequest params = new PriceAlertRequest();

        params.setDepartureDate(this.searchParams.getCheckIn());
        params.setReturnDate(this.searchParams.getCheckOut());
        params.setBusinessType(BusinessType.Hotel);

        params.setDestination(this.extraSearchParams.getDestinationShowName());
        params.setDestinationCode(this.searchParams.getDestination().getId());
        // setLowestPrice gets the value from getLowestPrice, which is -1 when searchResults is empty.
        params.setLowestPrice(this.getLowestPrice());

        return params;
    }

    /**
     * The lowest hotel price of the results shown. Returns -1 when there are none (or before the
     * first results). One result is returned without caching. With two or more, the minimum is
     * cached, e.g. prices 4200000, 2900000, 5100000 give 2900000. A cached value of 0 counts as not
     * computed. showHotelList resets the cache, so sort and filter results get their own.
     */
    private Long getLowestPrice() {
        if (this.cachedLowestPrice != 0) {
            return this.cachedLowestPrice;
        }
        if (this.searchResults != null && this.searchResults.size() != 0) {
            ArrayList<Long> prices = new ArrayList<>();
            for (int i = 0; i < this.searchResults.size(); i++) {
                prices.add(this.searchResults.get(i).getPrice());
            }

            if (prices.size() == 0) {
                return (long) -1;
            } else if (prices.size() == 1) {
                return prices.get(0);
            } else {
                this.cachedLowestPrice = Collections.min(prices);
                return this.cachedLowestPrice;
            }
        }

        return (long) -1;
    }

    /**
     * The hotel_map_card case reads selectedMarkerIndex, which onMarkerClick sets before the card
     * becomes visible. The switch_fab case scrolls by mapOffsetPixels, the distance scrollListBy
     * treats as bringing the list to the front.
     */
    @Override
    public void onClick(View target) {
        switch (target.getId()) {
            case R.id.sort:
                this.fakeView.setVisibility(View.VISIBLE);
                this.showSortPopup(this.anchorView);
                break;
            case R.id.touch_back:
                onBackPressed();
                break;
            case R.id.filter: {
                // A new fragment is made per tap and given the last search response and the
                // current filter; the chosen filter comes back through onFilterSelected.
                this.filterFragment = new HotelFilterFragment();
                this.filterFragment.setSearchResponse(this.searchResponse);
                this.filterFragment.setSelectedFilter(selectedFilter);
                this.showFragment(
                        this.filterFragment,
                        R.id.first_fragment
                );
                break;
            }
            case R.id.no_available_layout: {
                // Retry after an error: observes the search again and hides the no-results layout.
                // With isVisible false, the title and message are ignored.
                this.observeViewModel();
                showNoResults(" ", " ", false, false);
                break;
            }
            case R.id.price_alert:
                // Opens the price alert on the support fragment manager, with parameters built
                // from this search.
                PriceAlertManager.Companion.getInstance().show(getSupportFragmentManager(), this.buildSearchFilterParams());
                break;
            case R.id.fake_view:
                if (this.sortPopupWindow != null) {
                    this.sortPopupWindow.dismiss();
                    this.fakeView.setVisibility(View.GONE);
                }
                break;
            case R.id.hotel_map_card:
                this.saveSelectedHotel(this.searchResults.get(this.selectedMarkerIndex));
                this.openHotelDetails(
                        this.searchResults.get(this.selectedMarkerIndex).getId(),
                        this.searchResults.get(this.selectedMarkerIndex)
                );
                break;
            case R.id.switch_fab:
                this.scrollListBy(this.mapOffsetPixels);
                break;
        }
    }

    /**
     * Stores the hotel as Gson JSON in AppConfig before the details open.
     */
    public void saveSelectedHotel(HotelItem selectedHotel) {
        Gson gson = new Gson();
        String json = gson.toJson(selectedHotel);
        AppConfig.setSelectedHotel(json);
    }

    /**
     * Does nothing once the session is no longer active. Before starting the detail screen it
     * removes every handler callback, so neither the session dialog nor the progress hide fires in
     * the background; onResume posts the session runnable again with the time left.
     */
    public void openHotelDetails(
            String hotelId,
            HotelItem selectedHotel
    ) {
        if (this.isSessionActive()) {
            this.logHotelSelectEvent(selectedHotel);
            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
            }
            this.progressBar.setVisibility(View.GONE);
            Intent detailIntent = new Intent(
                    this,
                    HotelDetailActivity.class
            );

            // The detail screen gets the view model's session id, the hotel id, the night count,
            // and both search extras under the same keys setupFromIntent reads.
            detailIntent.putExtra("sessionId", this.viewModel.getSessionId())
                    .putExtra("hotelId", hotelId)
                    .putExtra(
                            "numberOfNight",
                            ViewUtils.getNightCount(
                                    this.searchParams.getCheckIn(),
                                    this.searchParams.getCheckOut()
                            ))
                    .putExtra(
                            "international_hotel_search_params_key",
                            this.searchParams
                    )
                    .putExtra(
                            "hotel_extra_params",
                            this.extraSearchParams
                    );
            this.startActivity(detailIntent);
        }
    }

    /**
     * The same parameter map, built from the hotel and its business type, goes with both Firebase
     * events.
     */
    private void logHotelSelectEvent(HotelItem selectedHotel) {
        Map<String, Object> params =
                HotelCartParamsBuilder.build(selectedHotel,
                        NetworkUtils.checkHotelBusinessType(extraSearchParams.getHotelBusinessType()));
        AnalyticsTracker.INSTANCE.logEvent(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.Hotel,
                "select_content", params);
        AnalyticsTracker.INSTANCE.logEvent(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.Hotel,
                "select_product_hotel", params);
    }

    /**
     * Scrolls the list by dy and sets the matching controls. A dy equal to mapOffsetPixels puts
     * the list in front: list shown, fab hidden, filter bar slid in, elevation shown. Any other dy
     * slides the filter bar out. A dy of 0 also hides the list and shows the fab, a negative dy
     * hides the elevation, and a positive dy shows it.
     */
    public void scrollListBy(int dy) {
        this.hotelRecyclerView.smoothScrollBy(
                0,
                dy,
                new AccelerateDecelerateInterpolator()
        );

        if (dy == mapOffsetPixels) {
            this.hotelRecyclerView.setVisibility(View.VISIBLE);
            toggleFabVisibility(false);
            showFilterAnimator.start();

        } else if (dy < 0) {
            hideFilterAnimator.start();
            filterElevationView.setVisibility(View.GONE);
        } else {
            hideFilterAnimator.start();
            filterElevationView.setVisibility(View.GONE);
        }

        if (dy == 0) {
            hotelRecyclerView.setVisibility(View.GONE);
            toggleFabVisibility(true);
        } else if (dy >= 0) {
            filterElevationView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the fab grow and shrink sets, each scaling X and Y together. The fab becomes visible
     * when growing starts and gone when shrinking ends.
     */
    private void setupFabAnimations() {
        this.showFabScaleX =
                ObjectAnimator.ofFloat(this.switchFab,
                        "scaleX",
                        0f,
                        1f
                );
        this.showFabScaleY =
                ObjectAnimator.ofFloat(this.switchFab,
                        "scaleY",
                        0f,
                        1f
                );
        this.hideFabScaleX =
                ObjectAnimator.ofFloat(this.switchFab,
                        "scaleX",
                        1f,
                        0f
                );
        this.hideFabScaleY =
                ObjectAnimator.ofFloat(this.switchFab, "scaleY",
                        1f,
                        0f
                );

        this.hideFabSet.playTogether(this.hideFabScaleX,
                this.hideFabScaleY
        );
        this.showFabSet.playTogether(this.showFabScaleX,
                this.showFabScaleY
        );

        this.hideFabSet.setInterpolator(
                new AccelerateDecelerateInterpolator()
        );
        this.showFabSet.setInterpolator(
                new AccelerateDecelerateInterpolator()
        );

        this.hideFabSet.addListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        switchFab.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                }
        );

        this.showFabSet.addListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        switchFab.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // After the fab appears, a showcase keyed "HotelFab23" is requested, only
                        // when there are results and isFabVisibleToList is true.
                        if (searchResults.size() != 0
                                && isFabVisibleToList) {
                            ViewUtils.showShowcase(
                                    InternationalHotelListActivity.this,
                                    switchFab,
                                    "HotelFab23",
                                    "بازگشت به لیست",
                                    "با کلیک بر روی این دکمه به حالت لیست هتل ها باز می گردید"
                            );
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                }
        );
    }

    /**
     * Does nothing unless the back stack is empty, the same test onBackPressed uses.
     */
    private void toggleFabVisibility(boolean isVisible) {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (!isVisible) {
                this.hideFabSet.start();
            } else {
                this.showFabSet.start();
            }
        }
    }

    private void showFragment(
            Fragment fragment,
            int containerId
    ) {
        ViewUtils.addFragment(this, fragment, containerId);
    }

    /**
     * Shows or hides the no-results layout. The retry case uses ic_hotel_black_24dp and the others
     * ic_no_hotel; title and message are set only when it is shown.
     */
    private void showNoResults(
            String title,
            String message,
            boolean isVisible,
            boolean isRetryRequired
    ) {
        if (isVisible) {
            this.noAvailableLayout.setVisibility(View.VISIBLE);
            this.titleNoAvailableText.setText(title);
            this.descriptionNoAvailableText.setText(message);

            if (isRetryRequired) {
                noAvailableImage.setImageResource(
                        R.drawable.ic_hotel_black_24dp
                );
            } else {
                this.noAvailableImage.setImageResource(
                        R.drawable.ic_no_hotel
                );
            }
        } else {
            this.noAvailableLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Back with the sort popup open only closes the popup. Otherwise it hides a visible spotlight
     * and carries on. On a map-enabled screen with the map in front (scrolledDistance 0), it
     * returns to the list when there are results and no filter request is running. The remaining
     * cases leave through leave.
     */
    @Override
    public void onBackPressed() {
        if (this.sortPopupWindow != null
                && this.sortPopupWindow.isShowing()) {
            this.sortPopupWindow.dismiss();
            this.fakeView.setVisibility(View.GONE);
        } else {
            if (this.spotlightView != null
                    && this.spotlightView.getVisibility()
                    == View.VISIBLE) {
                ViewUtils.hideView(this.spotlightView);
            }
            // When the back stack is not empty, back goes to filterFragment.onClose() and popBackStack(). If
            // filterFragment is null, nothing happens.
            if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
                if (this.filterFragment != null) {
                    this.filterFragment.onClose();
                    getSupportFragmentManager().popBackStack();
                }
            } else if (AppConstants.mapEnabled) {
                if (this.scrolledDistance == 0) {
                    if (this.searchResults != null
                            && this.searchResults.size() != 0
                            && !this.isFiltering) {
                        returnToListFromMap();
                    } else {
                        leave();
                    }
                } else {
                    leave();
                }
            } else {
                leave();
            }
        }
    }

    // Drops every pending runnable on handler, both the session expiry and the delayed progress
    // hide, only when back leaves the activity.
    private void leave() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        super.onBackPressed();
    }

    /**
     * Goes from map to list: scrolls by mapOffsetPixels, moves the fab from 120dp up back to 0 and
     * then hides it, and hides the map card with its elevation.
     */
    private void returnToListFromMap() {
        this.scrollListBy(this.mapOffsetPixels);
        this.showListAnimator.start();
        this.hotelMapCard.setVisibility(View.GONE);
        this.mapCardElevationView.setVisibility(View.GONE);
    }

    /**
     * The tag holds the searchResults index set in addHotelMarkers; a marker without one is
     * ignored. Returning false lets the map also run its default marker handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        this.selectedMarkerIndex = (Integer) marker.getTag();

        if (this.selectedMarkerIndex != null) {
            this.showHotelDetails(this.selectedMarkerIndex);

            this.updateMarkerIcon(
                    true,
                    selectedMarkerIndex,
                    marker
            );

            // The previous marker is reverted after the new one is highlighted. Tapping the marker
            // that is already selected leaves it highlighted.
            if (this.selectedMarker != null && !this.selectedMarker.equals(marker)) {
                this.updateMarkerIcon(
                        false,
                        this.previousMarkerIndex,
                        this.selectedMarker
                );
            }

            this.selectedMarker = marker;
            this.previousMarkerIndex = selectedMarkerIndex;

            // On the first tap while the card is hidden, the fab rises and the card slides in from
            // the right. Old listeners are removed first so repeated shows do not stack them; the
            // new one shows the card's elevation when the slide ends.
            if (this.hotelMapCard.getVisibility() == View.GONE) {
                this.showMapCardAnimator.removeAllListeners();
                this.raiseFabAnimator.start();
                this.showMapCardAnimator.start();
                this.hotelMapCard.setVisibility(View.VISIBLE);
                this.showMapCardAnimator.addListener(
                        new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                mapCardElevationView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {
                            }
                        }
                );
            }
        }
        return false;
    }

    /**
     * All animators last 400 ms. The fab moves between 0 and 120dp up (360 pixels at density 3),
     * the map card slides in from one screen width to 0, and the filter bar moves between 0 and
     * 48dp down (144 pixels at density 3).
     */
    private void setupMapAnimations() {
        this.raiseFabAnimator =
                ObjectAnimator.ofFloat(
                        this.switchFab,
                        "translationY",
                        0f,
                        -(int) (120 * this.displayMetrics.density + 0.5)
                ).setDuration(400);
        this.raiseFabAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        this.showListAnimator =
                ObjectAnimator.ofFloat(
                        this.switchFab,
                        "translationY",
                        -(int) (120 * this.displayMetrics.density + 0.5),
                        0f
                ).setDuration(400);
        this.showListAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        this.showMapCardAnimator =
                ObjectAnimator.ofFloat(
                        this.hotelMapCard,
                        "translationX",
                        this.displayMetrics.widthPixels,
                        0f
                ).setDuration(400);
        this.showMapCardAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        this.showFilterAnimator =
                ObjectAnimator.ofFloat(
                        this.filterLayout,
                        "translationY",
                        (int) (48 * this.displayMetrics.density + 0.5),
                        0
                ).setDuration(400);
        this.showFilterAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        this.hideFilterAnimator =
                ObjectAnimator.ofFloat(
                        this.filterLayout,
                        "translationY",
                        0f,
                        (int) (48 * this.displayMetrics.density + 0.5)
                ).setDuration(400);
        this.hideFilterAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.raiseFabAnimator.addListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        switchFab.setVisibility(View.VISIBLE);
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
                }
        );

        this.showListAnimator.addListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        switchFab.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                }
        );
    }

    /**
     * Keeps the map and places markers without a reset, whatever the refreshMapView call asked
     * for.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        this.googleMap = map;
        this.showMapMarkers(false);
    }

    /**
     * Places markers when the device supports the map and there are results. Otherwise it brings
     * the list up at once through showMapAfterReady on the UI thread.
     */
    private void showMapMarkers(boolean isResetRequired) {
        if (ViewUtils.isMapSupported(this)
                && this.searchResults.size() != 0) {
            this.addHotelMarkers(false, isResetRequired);
        } else {
            this.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            showMapAfterReady();
                        }
                    }
            );
        }
    }

    /**
     * Puts the list in front with scrollListBy(mapOffsetPixels) and shows the fab.
     */
    private void showMapAfterReady() {
        this.scrollListBy(this.mapOffsetPixels);
        this.switchFab.setVisibility(View.VISIBLE);
        this.fakeView.setVisibility(View.GONE);
        this.scrollListBy(this.mapOffsetPixels);
    }

    /**
     * Fills the map card from searchResults at hotelPosition. A null item, as a paged list gives
     * for a placeholder, leaves the card as it was. The price is shown in full with local digits
     * and thousand separators, not in the short form the markers use.
     */
    private void showHotelDetails(int hotelPosition) {
        if (this.searchResults.get(hotelPosition) != null) {
            this.hotelNameText.setText(
                    this.searchResults.get(hotelPosition)
                            .getTitle().getValue()
            );
            this.hotelPriceText.setText(
                    ViewUtils.addThousandSeparators(
                            NumberUtils.toLocalDigits(
                                    String.valueOf(this.searchResults.get(hotelPosition).getPrice())
                            )
                    )
            );

            this.currencyText.setText(
                    CurrencyUtils.getCurrencyName()
            );

            this.priceNightDescriptionText.setText(String.format(getString(R.string.price_for_nights), nightsText));

            ViewUtils.setStarRating(
                    this.searchResults.get(hotelPosition).getStarRating(),
                    this.fiveStarView,
                    this.fourStarView,
                    this.threeStarView,
                    this.twoStarView,
                    this.oneStarView
            );
            ViewUtils.loadImage(
                    this.searchResults.get(hotelPosition).getImageUrl(),
                    this.hotelImageView
            );
        }
    }

    /**
     * Adds a marker for each loaded hotel from markerStartIndex on, then points the camera at
     * them. One inflated marker view is reused: stars and price are set on it, and
     * iconGenerator.makeIcon renders its current state to a bitmap for each marker. The loop stops
     * at the first null item.
     */
    private void addHotelMarkers(
            boolean isSelected,
            boolean isResetRequired
    ) {
        TextView priceTextView;
        ImageView oneStarView;
        ImageView twoStarView;
        ImageView threeStarView;
        ImageView fourStarView;
        ImageView fiveStarView;
        LayoutInflater inflater = getLayoutInflater();
        View markerView = inflater.inflate(R.layout.int_hotel_map_custom_marker,
                null);

        oneStarView = markerView.findViewById(R.id.one_star);
        twoStarView = markerView.findViewById(R.id.two_star);
        threeStarView = markerView.findViewById(R.id.three_star);
        fourStarView = markerView.findViewById(R.id.four_star);
        fiveStarView = markerView.findViewById(R.id.five_star);
        priceTextView = markerView.findViewById(R.id.price);

        // White is set here because updateMarkerIcon may have left the shared generator on the
        // accent color.
        iconGenerator.setColor(Color.parseColor("#FFFFFF"));
        iconGenerator.setTextAppearance(R.style.iconGenText);

        // Latitude and longitude lists are rebuilt from every position in markerLatLngs, including
        // those placed by earlier calls since the last reset.
        this.markerLatitudes.clear();
        this.markerLongitudes.clear();
        // The start index is the count of recorded positions; after resetMapAndList it is 0.
        this.markerStartIndex = this.markerLatLngs.size();
        for (int index = markerStartIndex; index < this.searchResults.size()
                && this.searchResults.get(index) != null; index++) {
            String price =
                    formatPrice(
                            this.searchResults.get(index).getPrice(),
                            this.searchResults.get(index).getCurrencyCode()
                    );
            ViewUtils.setStarRating(
                    this.searchResults.get(index).getStarRating(),
                    fiveStarView,
                    fourStarView,
                    threeStarView,
                    twoStarView,
                    oneStarView
            );
            if (!String.valueOf(this.searchResults.get(index).getPrice()).isEmpty()) {
                priceTextView.setText(price);
            }

            this.iconGenerator.setContentView(markerView);
            // Hotels without a location or coordinates get no marker. Coordinates are stored
            // longitude first: element 1 is the latitude and element 0 the longitude.
            if (this.searchResults.get(index).getLocation()
                    != null && this.searchResults.get(index).getLocation().getCoordinates() != null) {
                this.lastMarkerLatLng =
                        new LatLng(
                                this.searchResults.get(index)
                                        .getLocation()
                                        .getCoordinates()[1],
                                this.searchResults.get(index)
                                        .getLocation()
                                        .getCoordinates()[0]
                        );
                Marker marker =
                        this.googleMap.addMarker(new MarkerOptions()
                                .position(this.lastMarkerLatLng)
                                .icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(price)))
                                .anchor(0.5f, 1f));
                // The tag is the searchResults index that onMarkerClick reads back. Anchor (0.5,
                // 1) puts the bottom centre of the icon on the hotel.
                marker.setTag(Integer.valueOf(index));
                this.markerLatLngs.add(this.lastMarkerLatLng);
            }
        }
        if (this.markerLatLngs.size() != 0) {
            for (int i = 0; i < this.markerLatLngs.size(); i++) {
                this.markerLatitudes.add(this.markerLatLngs.get(i).latitude);
                this.markerLongitudes.add(this.markerLatLngs.get(i).longitude);
            }
            // Each axis is sorted on its own from largest down, and the element at size / 2 is
            // taken, so the target is a middle value per axis rather than one hotel's position.
            // Latitudes 41.0, 40.5 and 40.9 sort to 41.0, 40.9, 40.5, and size 3 gives index 1,
            // which is 40.9. A middle latitude of exactly 0 falls back to the largest latitude
            // with the largest longitude.
            Collections.sort(this.markerLatitudes,
                    Collections.reverseOrder()
            );
            Collections.sort(this.markerLongitudes,
                    Collections.reverseOrder()
            );
            if (this.markerLatitudes.get(
                    (int) Math.floor(
                            this.markerLatLngs.size() / 2
                    )
            ) != 0) {
                this.googleMap.animateCamera(
                        CameraUpdateFactory.newCameraPosition(
                                new CameraPosition.Builder().target(
                                        new LatLng(
                                                this.markerLatitudes.get(
                                                        (int)
                                                                Math.floor(
                                                                        this.markerLatLngs.size() / 2
                                                                )
                                                ),
                                                this.markerLongitudes.get(
                                                        (int)
                                                                Math.floor(
                                                                        this.markerLatLngs.size() / 2
                                                                )
                                                )
                                        )
                                ).zoom(13.0f).build()
                        )
                );
            } else {
                this.googleMap.animateCamera(
                        CameraUpdateFactory.newCameraPosition(
                                new CameraPosition.Builder().target(
                                        new LatLng(markerLatitudes.get(0),
                                                markerLongitudes.get(0)
                                        )
                                ).zoom(13.0f).build()
                        )
                );
            }
        } else if (this.lastMarkerLatLng != null) {
            // With no marker placed, the camera goes to lastMarkerLatLng, if an earlier call left
            // a value there.
            this.googleMap.animateCamera(
                    CameraUpdateFactory.newCameraPosition(
                            new CameraPosition.Builder().target(this.lastMarkerLatLng)
                                    .zoom(13.0f).build()
                    )
            );
        }
        // Marker taps go to onMarkerClick; the list step that follows placing markers runs through
        // runOnUiThread.
        this.googleMap.setOnMarkerClickListener(this);
        this.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        showMapOrRestoreList(isResetRequired);
                    }
                }
        );
    }

    /**
     * With a reset, the list's scroll position is set to 0 and returnToListFromMap runs one second
     * later on the UI thread; the Timer cancels itself inside its task, so it runs once. Without a
     * reset, the list is brought up, the fab shown, and a showcase keyed "HeaderMap" is requested
     * on the header when there are results and the map is enabled.
     */
    private void showMapOrRestoreList(boolean isResetRequired) {
        if (isResetRequired) {
            hotelRecyclerView.setScrollY(0);
            final Timer timer = new Timer();
            timer.schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            returnToListFromMap();
                                        }
                                    }
                            );
                        }
                    },
                    1000);
        } else {
            this.scrollListBy(this.mapOffsetPixels);
            this.switchFab.setVisibility(View.VISIBLE);
            this.fakeView.setVisibility(View.GONE);

            if (searchResults.size() != 0
                    && AppConstants.mapEnabled) {
                ViewUtils.showShowcase(
                        InternationalHotelListActivity.this,
                        findViewById(R.id.anchor_header),
                        "HeaderMap",
                        "رفتن به حالت نقشه",
                        "با کلیک بر روی نقشه می توانید در نقشه گوگل به جستجوی هتل دلخواهتان ادامه دهید"
                );
            }
        }
    }

    private String formatPrice(
            long price,
            CurrencyCode currencyCode
    ) {
        if (!String.valueOf(price).isEmpty()) {
            // IRR prices are divided by 10 before the threshold test, so both branches compare the
            // same unit. The number shown is in thousands of that unit, or in millions at or above
            // the threshold. 4,500,000 IRR gives
            // 450,000, below 1,000,000, so it uses the one_thousand_toman string and shows 450.
            // 450,000 IRT gives the same.
            if (currencyCode == CurrencyCode.IRR) {
                String thousandTomanString;
                if ((price / 10) < (1000 * 1000)) {
                    thousandTomanString = this.getString(R.string.one_thousand_toman);
                } else {
                    thousandTomanString = this.getString(R.string.one_milion_toman);
                }
                // In the million branch the division truncates: 25,000,000 IRR becomes 2,500,000
                // after dividing by 10, which is at or above the threshold, and 25,000,000 /
                // 10,000,000 gives 2.
                String strPrice = String.valueOf((price / 10) < (1000 * 1000) ? price / 10000 : price / 10000000);
                return String.format(
                        Locale.ENGLISH,
                        "%s %s",
                        ViewUtils.addThousandSeparators(
                                NumberUtils.toLocalDigits(strPrice)
                        ),
                        thousandTomanString
                );
            } else if (currencyCode == CurrencyCode.IRT) {
                String thousandTomanString;
                if (price < (1000 * 1000)) {
                    thousandTomanString = this.getString(R.string.one_thousand_toman);
                } else {
                    thousandTomanString = this.getString(R.string.one_milion_toman);
                }
                String strPrice = String.valueOf(price < (1000 * 1000) ? price / 1000 : price / 1000000);
                return String.format(
                        Locale.ENGLISH,
                        "%s %s",
                        ViewUtils.addThousandSeparators(
                                NumberUtils.toLocalDigits(strPrice)
                        ),
                        thousandTomanString
                );
            }
        }
        // Any other currency code gives an empty label.
        return "";
    }

    /**
     * Redraws one marker's icon from a freshly inflated marker view. Selected markers get the
     * accent color and others white, set on both iconGenerator and the view's root, and the
     * generator keeps that color after the call.
     */
    private void updateMarkerIcon(
            boolean isSelected,
            int markerIndex,
            Marker marker
    ) {
        RelativeLayout root;
        TextView priceTextView;
        ImageView oneStarView;
        ImageView twoStarView;
        ImageView threeStarView;
        ImageView fourStarView;
        ImageView fiveStarView;
        LayoutInflater inflater = getLayoutInflater();
        View markerView = inflater.inflate(R.layout.int_hotel_map_custom_marker,
                null);

        priceTextView = markerView.findViewById(R.id.price);
        root = markerView.findViewById(R.id.root);
        oneStarView = markerView.findViewById(R.id.one_star);
        twoStarView = markerView.findViewById(R.id.two_star);
        threeStarView = markerView.findViewById(R.id.three_star);
        fourStarView = markerView.findViewById(R.id.four_star);
        fiveStarView = markerView.findViewById(R.id.five_star);

        ViewUtils.setStarRating(
                this.searchResults.get(markerIndex).getStarRating(),
                fiveStarView,
                fourStarView,
                threeStarView,
                twoStarView,
                oneStarView
        );

        if (isSelected) {
            this.iconGenerator.setColor(
                    getResources().getColor(R.color.accent)
            );
            root.setBackgroundColor(
                    getResources().getColor(R.color.accent)
            );
            iconGenerator.setTextAppearance(R.style.iconGenText);
        } else {
            this.iconGenerator.setColor(
                    getResources().getColor(R.color.white)
            );
            root.setBackgroundColor(
                    getResources().getColor(R.color.white)
            );
            iconGenerator.setTextAppearance(R.style.iconGenText);
        }
        if (this.searchResults.get(markerIndex) != null) {
            String price =
                    formatPrice(
                            this.searchResults.get(markerIndex).getPrice(),
                            this.searchResults.get(markerIndex).getCurrencyCode()
                    );
            priceTextView.setText(price);
            this.iconGenerator.setContentView(markerView);

            // An exception from rendering or setting the icon is dropped, and the marker keeps its
            // previous icon.
            try {
                marker.setIcon(
                        BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(price))
                );
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * FilterListener callback. The blue dot shows that a filter list is set, and a null list hides
     * it. List and map are cleared, the filtered request is sent, and the no-results layout stays
     * hidden until the answer comes.
     */
    @Override
    public void onFilterSelected(SelectedFilterModel selectedFilter) {
        this.selectedFilter = selectedFilter;

        if (selectedFilter.getFilterList() == null) {
            this.blueDotFilterImage.setVisibility(View.GONE);
        } else {
            this.blueDotFilterImage.setVisibility(View.VISIBLE);
        }

        this.initGlobalApplication();
        this.showNoResults(this.getString(R.string.no_filtered_result),
                "",
                false,
                false
        );
    }

    /**
     * Clears list and map, puts the map back at translation 0 and requests hotels for
     * selectedFilter, which must be set first, as onFilterSelected does.
     */
    public void initGlobalApplication() {
        this.resetMapAndList();
        this.mapLayout.setTranslationY(0f);
        requestFilteredHotels(selectedFilter.getFilterList());
    }

    private void updateListVisibility() {
    }
}
