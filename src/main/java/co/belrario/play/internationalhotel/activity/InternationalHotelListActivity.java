/*
 * Shows the results of an international hotel search as a scrolling list laid over a map of price
 * markers, with sort, filter and a session countdown. onCreate reads the search parameters from
 * the intent and observes hotels, messages and availability meta from IntHotelAvailableViewModel.
 * Each new hotel list goes through updateHotelList into a fresh RecyclerView adapter, then through
 * loadMap, onMapReady or updateMapView, and addMapMarkers onto the map. The shared scrollOffset
 * field, fed by the recycler's scroll listeners, decides whether the list or the map is showing
 * and drives the map parallax and back handling. Sort and filter both clear the list and markers
 * through resetHotelList before asking the view model again, and the session time from the meta
 * starts one expiry timer that gates opening hotel detail and is rescheduled on resume.
 */
package co.belrario.play.internationalhotel.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.arch.b.g_2;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import co.belrario.play.global.activity.BaseActivity;
import co.belrario.play.global.enums.CurrencyCode;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.retrofit.request.internationalhotel.AvailabilityRequest.GuestInfo;
import co.belrario.play.helper.retrofit.request.internationalhotel.AvailabilityRequest.HotelSortRequest;
import co.belrario.play.helper.retrofit.request.internationalhotel.HotelSearchParams;
import co.belrario.play.helper.retrofit.response.internationalhotel.AvailabilityResponse.AvailabilityMeta;
import co.belrario.play.helper.retrofit.response.internationalhotel.AvailabilityResponse.AvailabilityResult;
import co.belrario.play.internationalhotel.adapter.HotelCardFormatter;
import co.belrario.play.internationalhotel.adapter.HotelListAdapter;
import co.belrario.play.internationalhotel.enums.HotelSortType;
import co.belrario.play.internationalhotel.fragment.HotelFilterFragment;
import co.belrario.play.internationalhotel.listener.HotelFilterListener;
import co.belrario.play.internationalhotel.model.FilterParams;
import co.belrario.play.internationalhotel.viewmodel.IntHotelAvailableViewModel;
import co.belrario.play.tracking.AnalyticsTracker;
import co.belrario.play.tracking.TrackingEvent;
import co.belrario.play.utils.AppConstants;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.FileUtils;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.TextHelper;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import ir.jalvetix.R;

/**
 * Receives its own view clicks, filter results through onFilterChanged, marker taps and the
 * map-ready callback, so all of these events end up in this one class.
 */
public class InternationalHotelListActivity extends BaseActivity implements View.OnClickListener, HotelFilterListener,
        GoogleMap.OnMarkerClickListener, OnMapReadyCallback {

    /**
     * Marker whose icon is drawn in the selected style; resetHotelList clears it so onMarkerClick
     * does not try to restyle a marker from before the reset.
     */
    public Marker selectedMarker;
    /**
     * Running sum of the recycler's vertical scroll deltas in pixels: 0 means the list is scrolled
     * away and the map shows, and scrollRange means the list covers the map. resetHotelList sets
     * it back to 0 whenever the list is rebuilt.
     */
    public int scrollOffset;
    /**
     * Current results after any sort or filter. Indexes into it are the marker tags and
     * selectedMarkerIndex values, and a null entry ends marker creation in addMapMarkers.
     */
    public g_2<AvailabilityResult> hotelList;
    public HotelListAdapter adapter;

    private DisplayMetrics displayMetrics;
    /**
     * Target of animateScrollTo and upper limit for the settle logic in updateStepper; half of it
     * is the threshold between snapping back to the map and snapping the list open.
     */
    private int scrollRange;
    /**
     * Index of selectedMarker in hotelList, kept so the previous marker can be redrawn unselected
     * when another one is tapped.
     */
    private int previousMarkerIndex;
    /**
     * Session length in milliseconds. 0 means no timer is running, which lets startSessionTimer
     * start one and makes isSessionActive return false.
     */
    private long sessionDuration;
    /**
     * SystemClock.elapsedRealtime() value at which the timer started. Elapsed real time keeps
     * counting while the device sleeps, so the remaining time worked out in onResume still holds
     * after sleep.
     */
    private long sessionStartTime;

    private Handler handler;
    private ListPopupWindow sortPopup;
    /**
     * Posted with the session delay; it shows the expiry dialog, whose button leaves the screen.
     */
    private Runnable sessionExpiredRunnable;
    /**
     * Hides the loading banner; showResultMessage posts it 7000 ms after each result message.
     */
    private Runnable hideLoadingRunnable;
    private RelativeLayout hotelMapCard;
    private RelativeLayout filterLayout;
    private View anchorView;
    private ImageView backButton;
    private RelativeLayout sortAction, filterAction;
    private ImageView oneStar, twoStar, threeStar, fourStar, fiveStar;
    private ImageView noAvailableImage;
    private RecyclerView hotelRecycler;
    /**
     * Overlay made visible while the sort popup is open; a tap on it dismisses the popup, and it
     * is also hidden when a list arrives.
     */
    private View fakeView;

    /**
     * Built once: the FAB translate, card slide and filter slide animators in bindViews, and the
     * FAB scale ones in setupFabAnimators.
     */
    private ObjectAnimator fabTranslateUpAnimator;
    private ObjectAnimator fabTranslateDownAnimator;
    private ObjectAnimator mapSlideInAnimator;
    private ObjectAnimator filterSlideUpAnimator;
    private ObjectAnimator filterSlideDownAnimator;

    private ObjectAnimator fabScaleXUpAnimator, fabScaleYUpAnimator;
    private ObjectAnimator fabScaleXDownAnimator, fabScaleYDownAnimator;

    /**
     * sortType and selectedSortIndex start at MAX_SCORE and 0, which matches initApplication
     * adding MAX_SCORE first with the check icon.
     */
    private HotelSortType sortType = HotelSortType.MAX_SCORE;
    /**
     * Availability meta from the search, passed to each new HotelFilterFragment.
     */
    private AvailabilityMeta searchResult;
    private int selectedSortIndex = 0;
    private HotelSearchParams searchParams;
    /**
     * Rows for the sort popup's SimpleAdapter, each a map with a "title" string and an "icon"
     * drawable id. The list index equals the popup position, in the order initApplication adds the
     * rows.
     */
    private final List<HashMap<String, Object>> sortOptions = new ArrayList<>();
    /**
     * Both sets stay empty unless setupFabAnimators fills them, which happens only when the map is
     * supported.
     */
    private AnimatorSet fabScaleDownSet = new AnimatorSet();
    private AnimatorSet fabScaleUpSet = new AnimatorSet();
    private TextView titleNoAvailable;
    private TextView desNoAvailable;
    private RelativeLayout noAvailableLayout;
    private MapFragment mapFragment;
    private GoogleMap googleMap;
    private FloatingActionButton switchFab;
    private TextView hotelName;
    private TextView hotelPrice;
    private TextView currency;
    private TextView priceNightDescription;
    private ImageView hotelImage;

    /**
     * Positions of the markers placed since the last resetHotelList; its size is where the next
     * addMapMarkers pass starts in hotelList.
     */
    private ArrayList<LatLng> markerPositions = new ArrayList<>();
    private LatLng lastLatLng;
    /**
     * Scratch lists rebuilt on each addMapMarkers pass and sorted separately to find the camera
     * target.
     */
    private ArrayList<Double> latitudes = new ArrayList<>();
    private ArrayList<Double> longitudes = new ArrayList<>();
    private IconGenerator iconGenerator;
    /**
     * Index into hotelList of the tapped marker, read from the marker tag; the hotel map card
     * shows this hotel and opens it.
     */
    private Integer selectedMarkerIndex;
    /**
     * Night count between check-in and check-out as formatted text, used in the subtitle, in the
     * price note and by the adapter.
     */
    private String nightCount;
    private TextView topText, bottomText;
    /**
     * Dot on the filter action, shown while a filter list is applied.
     */
    public ImageView blueDotFilter;
    private HotelFilterFragment filterFragment;
    /**
     * Last filter choice, passed into each new HotelFilterFragment so it reopens with the same
     * state; null until the first onFilterChanged.
     */
    private FilterParams filterParams;

    private ProgressBar horizontalProgress;
    private ProgressBar circleProgress;
    private TextView progressTitle;
    private RelativeLayout loadingLayout;
    private RelativeLayout mapLayout;

    /**
     * Stays false in this class, so the lock checks in the scroll listeners always pass.
     */
    private boolean scrollLocked = false;
    /**
     * Dismissed by onBackPressed when visible; this class does not assign it.
     */
    public SpotlightView spotlightView;
    /**
     * Read by the end listener of the FAB grow animation to decide whether to show a spotlight;
     * this class does not set it after declaration.
     */
    public boolean mapOpened = false;
    /**
     * Index in hotelList where the last addMapMarkers pass started.
     */
    private int markerStartIndex = 0;
    /**
     * True from a filter request until its result arrives; while it is true, back closes the
     * screen instead of covering the map.
     */
    private boolean isFiltering;
    private IntHotelAvailableViewModel viewModel;
    private View mapCardElevation;
    private View filterElevation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_international_hotel_list);

        // The icon generator renders the marker bitmaps for addMapMarkers and setMarkerSelected.
        iconGenerator = new IconGenerator(this);
        displayMetrics = new DisplayMetrics();
        // Metrics are filled in before scrollRange is derived from them. On a 1080x1920 screen at
        // density 3, scrollRange is 1920 - 719 + 24 = 1225 pixels.
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // scroll distance at which the list fully covers the map
        scrollRange = displayMetrics.heightPixels - (int) ((displayMetrics.widthPixels) * 0.6666) + (int) (8 * displayMetrics.density + 0.5);

        // Views must be bound, and the map animators built inside bindViews, before the listeners
        // and scroll handlers set up below can use them.
        bindViews();
        setClickListeners();
        initApplication();

        // bindStepperViews reads searchParams and creates handler, and bindOneWayStepperViews
        // creates viewModel. clearCurrentActivity needs all three, so this order must be kept.
        bindStepperViews();
        bindOneWayStepperViews();
        clearCurrentActivity();

        showTwoWayStepper();

        // Records the list-screen tracking event once per activity creation.
        AnalyticsTracker.trackEvent(TrackingEvent.INTERNATIONAL_HOTEL_LIST);

    }

    /**
     * Logs two analytics events each time updateHotelList applies a list; a failure while logging
     * goes to Crashlytics and does not stop the list update.
     */
    private void showOneWayStepper() {
        try{
            AnalyticsHelper.logEvent("view_search_results", null);
            AnalyticsHelper.logEvent("search_result_international_hotel", null);
        }catch (Exception e){
            Crashlytics.logException(e);
        }
    }

    /**
     * Reports this screen's name to GlobalApplication once, from onCreate.
     */
    private void showTwoWayStepper() {
        GlobalApplication.sendScreen("InternationalHotelAvailable");
    }

    /**
     * Sets up the header from the intent: search params, map mode, the date subtitle and the
     * runnable that hides the loading banner. filterAction stays unclickable until the first
     * non-empty list arrives.
     */
    private void bindStepperViews() {
        filterAction.setClickable(false);
        // searchParams must be present in the intent; the check-in and check-out reads below
        // dereference it.
        searchParams = getIntent().getParcelableExtra("international_hotel_search_params_key");

        // Map mode sets the global AppConstants.mapModeEnabled flag, which onBackPressed and
        // addMapMarkers read. Without map support the map layout is removed and only the list is
        // used.
        if (ViewUtils.isMapSupported(this)) {
            setupFabAnimators();
            updateStepper();
            AppConstants.mapModeEnabled = true;
        } else {
            mapLayout.setVisibility(View.GONE);
        }

        // The night count is the day difference turned into text by NumberFormatter; for example,
        // dates 3 days apart give the text for 3.
        nightCount = NumberFormatter.formatNumber(String.valueOf(ViewUtils.getDaysBetween(searchParams.getCheckIn(),
                searchParams.getCheckOut())));

        // The destination name comes from a separate intent extra, not from searchParams.
        topText.setText(getIntent().getStringExtra("internationalHotelDestination"));
        String checkIn = ViewUtils.convertToLocalDate(searchParams.getCheckIn());
        String checkOut = ViewUtils.convertToLocalDate(searchParams.getCheckOut());
        // Each date string is split on "/": part 2 after normalizeDate gives the day, and part 1,
        // parsed as an integer, gives the month for getMonthName. Both dates therefore need at
        // least three parts with a numeric middle part, or the split or the parse throws. The
        // night count and a fixed suffix follow in parentheses.
        bottomText.setText(NumberFormatter.formatNumber(ViewUtils.normalizeDate(checkIn).split("/")[2]) + " " +
                ViewUtils.getMonthName(Integer.valueOf(checkIn.split("/")[1])) + " - " +
                NumberFormatter.formatNumber(ViewUtils.normalizeDate(checkOut).split("/")[2]) +
                " "
                + ViewUtils.getMonthName(Integer.valueOf(checkOut.split("/")[1])) + " (" + nightCount + " \u0634\u0628)");

        // The handler is created here, before any result message can post hideLoadingRunnable.
        handler = new Handler();
        hideLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                // Enabling CHANGING transitions animates the layout's size change on hide.
                // loadingLayout must have a LayoutTransition set in its layout, because the
                // returned value is dereferenced.
                loadingLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
                loadingLayout.setVisibility(View.GONE);
            }
        };

    }

    /**
     * Gets the activity-scoped view model, so the same instance is returned on later calls and
     * survives configuration changes.
     */
    private void bindOneWayStepperViews() {
        viewModel = ViewModelProviders.of(this).get(IntHotelAvailableViewModel.class);
    }

    /**
     * Builds the three sort rows in the fixed order MAX_SCORE, MIN_PRICE, MAX_PRICE, with only the
     * first one checked; sortAction stays unclickable until a list arrives.
     */
    private void initApplication() {
        sortAction.setClickable(false);
        addSortOption(HotelSortType.MAX_SCORE.title, R.drawable.ic_done_green_24dp);
        addSortOption(HotelSortType.MIN_PRICE.title, R.drawable.ic_invisible);
        addSortOption(HotelSortType.MAX_PRICE.title, R.drawable.ic_invisible);
    }

    /**
     * Installs two scroll listeners that tie the list position to the map. The first tracks
     * scrollOffset and moves the map; the second snaps the list fully open or fully away when
     * scrolling stops. It is called only when the map is supported.
     */
    private void updateStepper() {

        hotelRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!scrollLocked) {
                    scrollOffset += dy;
                    // A dy of 0 at an offset of 0 is taken to mean the list is back at the map
                    // position: the list is hidden, the FAB grows back and the filter bar slides
                    // away if it is showing. A relayout at another offset also reports a dy of 0
                    // and leaves the list as it is.
                    if (dy == 0 && scrollOffset == 0) {
                        filterElevation.setVisibility(View.GONE);
                        animateFabVisibility(true);
                        hotelRecycler.setVisibility(View.GONE);
                        mapLayout.setTranslationY(0);
                        if (filterLayout.getTranslationY() == 0) {
                            filterSlideDownAnimator.start();
                        }
                    } else {
                        // Parallax: the map moves up by a third of the scroll, using integer
                        // division; for example, an offset of 300 gives translationY -100.
                        mapLayout.setTranslationY(-scrollOffset / 3);
                    }
                }
            }
        });
        hotelRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Because && binds tighter than ||, IDLE always enters, while SETTLING enters only
                // when scrollOffset is below scrollRange and scrolling is unlocked.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING
                        && scrollOffset < scrollRange && !scrollLocked) {

                    // At offset 0 the list is hidden and the FAB grows back; the filter bar slides
                    // down only if it is fully up.
                    if (scrollOffset == 0) {
                        hotelRecycler.setVisibility(View.GONE);
                        animateFabVisibility(true);
                        if (filterLayout.getTranslationY() == 0) {
                            filterSlideDownAnimator.start();
                            filterElevation.setVisibility(View.GONE);
                        }
                    } else if (scrollOffset < scrollRange / 2 && scrollOffset > 0) {
                        new Thread(new Runnable() {

                            @Override
                            public void run() {

                                // smoothScrollBy and the animators must run on the UI thread, so
                                // the work is posted back from the new thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hotelRecycler.smoothScrollBy(0, -scrollOffset, new AccelerateDecelerateInterpolator());
                                        filterSlideDownAnimator.start();
                                        filterElevation.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }).start();
                    } else if (scrollOffset > scrollRange / 2 && scrollOffset < scrollRange) {
                        new Thread(new Runnable() {

                            @Override
                            public void run() {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hotelRecycler.smoothScrollBy(0, scrollRange - scrollOffset,
                                                new AccelerateDecelerateInterpolator());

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
     * Registers the three view model observers. Hotel lists fill the list and map and report the
     * count, messages replace the loading text and stop the progress bars, and meta is stored and
     * starts the session timer. The observers are tied to this activity's lifecycle, so they
     * deliver only while it is at least started.
     */
    private void clearCurrentActivity() {

        // The first load passes false to loadMap, so addMapMarkers runs its first-load branch,
        // which scrolls the list up and shows the header spotlight.
        viewModel.getHotels(searchParams).observe(this, new Observer<g_2<AvailabilityResult>>() {
            @Override
            public void onChanged(@Nullable g_2<AvailabilityResult> intHotelList) {
                onHotelsLoaded(intHotelList);
            }

            public void onHotelsLoaded(@Nullable g_2<AvailabilityResult> intHotelList) {
                updateHotelList(intHotelList);
                loadMap(false);
                // The show_x_result string is used as a format, with the hotel count as its
                // argument.
                showResultMessage(intHotelList.size(), getString(R.string.show_x_result), true);
            }
        });

        viewModel.getMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String error) {
                onErrorChanged(error);
            }

            public void onErrorChanged(@Nullable String error) {
                // An error ends the loading state but, unlike showResultMessage, posts no hide, so
                // the banner stays up with the error text.
                horizontalProgress.setVisibility(View.GONE);
                circleProgress.setVisibility(View.GONE);
                progressTitle.setText(error);
            }
        });

        viewModel.getAvailabilityMeta().observe(this, new Observer<AvailabilityMeta>() {
            @Override
            public void onChanged(@Nullable AvailabilityMeta availabilityMeta) {
                onMetaChanged(availabilityMeta);
            }

            public void onMetaChanged(@Nullable AvailabilityMeta availabilityMeta) {
                searchResult = availabilityMeta;
                // The session time is given in seconds; startSessionTimer ignores it while a timer
                // is already running.
                startSessionTimer(availabilityMeta.getSessionTime());
            }
        });
    }


    /**
     * Shows the sorting message and requests the list again in the new order. The result goes
     * through updateHotelList and loadMap(true), which covers the map with the list one second
     * after the markers are added.
     */
    private void sortHotels(HotelSortRequest sortRequest) {
        showLoading(getString(R.string.sorting_hotels));

        viewModel.sortHotels(sortRequest).observe(this, new Observer<g_2<AvailabilityResult>>() {
            @Override
            public void onChanged(@Nullable g_2<AvailabilityResult> intHotelList) {
                onSortedHotels(intHotelList);
            }

            public void onSortedHotels(@Nullable g_2<AvailabilityResult> intHotelList) {
                updateHotelList(intHotelList);
                loadMap(true);
                showResultMessage(intHotelList.size(), getString(R.string.sort_completed), true);
            }
        });
    }


    /**
     * Sets isFiltering until the result arrives, then refills the list and map the same way
     * sorting does. An empty result shows the plain no_filtered_result text, without the count.
     */
    private void filterHotels(List<GuestInfo> guestInfoList) {
        isFiltering = true;
        showLoading(getString(R.string.filtering_hotels));

        viewModel.filterHotels(guestInfoList).observe(this, new Observer<g_2<AvailabilityResult>>() {
            @Override
            public void onChanged(@Nullable g_2<AvailabilityResult> intHotelList) {
                onFilteredHotels(intHotelList);
            }

            public void onFilteredHotels(@Nullable g_2<AvailabilityResult> intHotelList) {
                updateHotelList(intHotelList);
                loadMap(true);
                filterAction.setClickable(true);
                isFiltering = false;
                if (intHotelList.size() > 0) {
                    showResultMessage(intHotelList.size(), getString(R.string.filtering_completed), true);
                } else {
                    showResultMessage(intHotelList.size(), getString(R.string.no_filtered_result), false);
                }
            }
        });
    }

    /**
     * Ends the loading state with a message; with concat, the message is used as a format string
     * with size as its single argument. The pending hide is removed and posted again, so the
     * banner hides 7000 ms after the latest message.
     */
    private void showResultMessage(int size, String message, boolean concat) {
        horizontalProgress.setVisibility(View.GONE);
        circleProgress.setVisibility(View.GONE);
        if (concat) {
            progressTitle.setText(String.format(message, size));
        } else {
            progressTitle.setText(message);
        }
        handler.removeCallbacks(hideLoadingRunnable);
        handler.postDelayed(hideLoadingRunnable, 7000);
    }

    /**
     * Shows the banner with both progress bars. A hideLoadingRunnable posted by an earlier message
     * is not removed here and can still hide the banner when it fires.
     */
    private void showLoading(String message) {
        loadingLayout.setVisibility(View.VISIBLE);
        horizontalProgress.setVisibility(View.VISIBLE);
        circleProgress.setVisibility(View.VISIBLE);
        progressTitle.setText(message);
    }

    /**
     * Stores the new list as the shared hotelList and, when it has entries, builds a fresh layout
     * manager and adapter for it. In map mode the adapter gets the screen height minus 96 dp (1920
     * - 288 = 1632 px at density 3), otherwise a fixed 180 dp. An empty list changes nothing here,
     * so after resetHotelList the recycler has no adapter and sortAction stays unclickable.
     */
    private void updateHotelList(@Nullable g_2<AvailabilityResult> intHotelList) {

        // hotelList is replaced even when the new list is empty, and loadMap and updateMapView
        // then read this new value.
        hotelList = intHotelList;

        showOneWayStepper();

        if (hotelList.size() != 0) {

            hotelRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            if (ViewUtils.isMapSupported(this)) {
                adapter = new HotelListAdapter(new HotelCardFormatter(),
                        displayMetrics.heightPixels - (int) (96 * displayMetrics.density + 0.5),
                        nightCount,
                        this);
            } else {
                adapter = new HotelListAdapter(new HotelCardFormatter(),
                        (int) (180 * displayMetrics.density + 0.5),
                        nightCount,
                        this);
            }
            adapter.setItems(intHotelList);

            // Fixed size tells the RecyclerView that changes to its items do not change its own
            // size; nested scrolling is turned off so it does not share scrolls with a scrolling
            // parent.
            hotelRecycler.setHasFixedSize(true);
            hotelRecycler.setNestedScrollingEnabled(false);
            hotelRecycler.setDrawingCacheEnabled(true);
            hotelRecycler.setAdapter(adapter);

            // Sort and filter become usable only once a non-empty list is shown.
            filterAction.setClickable(true);
            sortAction.setClickable(true);
            fakeView.setVisibility(View.GONE);
            if (hotelRecycler.getVisibility() == View.GONE) {
                hotelRecycler.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Puts the list on the map. The first call asks the map fragment for the map and continues in
     * onMapReady, which passes false, so a true flag takes effect only once the map exists. An
     * empty list does nothing.
     */
    private void loadMap(boolean isHandleInRegisteringCallback) {

        if (hotelList.size() != 0) {

            if (googleMap == null) {
                mapFragment.getMapAsync(this);
            } else {
                updateMapView(isHandleInRegisteringCallback);
            }
            fakeView.setVisibility(View.GONE);
            if (hotelRecycler.getVisibility() == View.GONE) {
                hotelRecycler.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * Starts the single session expiry timer. Seconds become milliseconds (1200 s gives 1,200,000
     * ms), and the start time is kept for isSessionActive and onResume. While a timer is running,
     * sessionDuration is above 0 and later meta values are ignored.
     */
    private void startSessionTimer(long sessionTime) {

        if (sessionDuration > 0) {
            return;
        }
        sessionDuration = sessionTime * 1000;
        sessionStartTime = SystemClock.elapsedRealtime();

        if (handler == null)
            handler = new Handler();
        // On expiry a dialog is shown and both session fields reset to 0, so isSessionActive turns
        // false and a later meta can start a new timer. The dialog button pops the whole fragment
        // back stack, then leaves through the base class back handling, which skips this class's
        // onBackPressed.
        sessionExpiredRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtils.showMessageDialog(getString(R.string.international_hotel_session_expired), getString(R.string.search_again), InternationalHotelListActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FragmentManager fm = getSupportFragmentManager();
                            // Popping inclusively from the first entry's id removes every fragment
                            // on the stack.
                            if (fm.getBackStackEntryCount() > 0) {
                                fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            }
                            InternationalHotelListActivity.super.onBackPressed();
                        }
                    });
                    sessionDuration = 0;
                    sessionStartTime = 0;
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        };
        handler.postDelayed(sessionExpiredRunnable, sessionDuration);
    }

    /**
     * True while the time since start is within the duration, for example 500,000 ms into a
     * 1,200,000 ms session. With no timer both fields are 0, so any positive uptime gives false
     * and openHotelDetail does nothing.
     */
    private boolean isSessionActive() {

        return SystemClock.elapsedRealtime() - sessionStartTime <= sessionDuration;
    }

    /**
     * Looks up each view once. The map fragment comes from the framework fragment manager, not the
     * support one, and is looked up by the id map.
     */
    private void bindViews() {

        hotelRecycler = findViewById(R.id.hotel_rv);
        backButton = findViewById(R.id.touch_back);
        sortAction = findViewById(R.id.sort_action);
        hotelMapCard = findViewById(R.id.hotel_map_card);
        filterLayout = findViewById(R.id.filter_layout);
        filterAction = findViewById(R.id.filter_action);
        anchorView = findViewById(R.id.anchor);
        topText = findViewById(R.id.top_txt);
        bottomText = findViewById(R.id.bottom_txt);
        blueDotFilter = findViewById(R.id.blue_dot_filter);
        titleNoAvailable = findViewById(R.id.title_no_available);
        desNoAvailable = findViewById(R.id.des_no_available);
        noAvailableLayout = findViewById(R.id.no_available_layout);
        noAvailableImage = findViewById(R.id.no_available);
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        switchFab = findViewById(R.id.switch_fab);

        hotelName = findViewById(R.id.hotel_name);
        hotelPrice = findViewById(R.id.hotel_price);
        oneStar = findViewById(R.id.one_star);
        twoStar = findViewById(R.id.two_star);
        threeStar = findViewById(R.id.three_star);
        fourStar = findViewById(R.id.four_star);
        fiveStar = findViewById(R.id.five_star);
        hotelImage = findViewById(R.id.hotel_image);

        mapCardElevation = findViewById(R.id.map_card_elevation);
        filterElevation = findViewById(R.id.filter_elevation);
        mapLayout = findViewById(R.id.map_layout);
        fakeView = findViewById(R.id.fake_view);
        horizontalProgress = findViewById(R.id.horizontal_pr);
        circleProgress = findViewById(R.id.circle_pr);
        progressTitle = findViewById(R.id.title_progress);
        loadingLayout = findViewById(R.id.loading_layout);
        currency = findViewById(R.id.currency);
        priceNightDescription = findViewById(R.id.price_night_description);

        // The map animators are built here because they need displayMetrics, which onCreate fills
        // before it calls bindViews.
        setupMapAnimations();
    }

    /**
     * All of these views share this activity's onClick, which switches on the view id.
     */
    private void setClickListeners() {
        sortAction.setOnClickListener(this);
        backButton.setOnClickListener(this);
        filterAction.setOnClickListener(this);
        switchFab.setOnClickListener(this);
        hotelMapCard.setOnClickListener(this);
        fakeView.setOnClickListener(this);
        hotelRecycler.setOnClickListener(this);
    }

    /**
     * Builds a new popup on each open from the shared sortOptions rows, anchored to the given view
     * and 228 dp wide (684 px at density 3).
     */
    private void showSortPopup(View anchorView) {
        sortPopup = new ListPopupWindow(this);
        String[] from = {"title", "icon"};
        int[] to = {R.id.tv, R.id.icon};
        SimpleAdapter adapter = new SimpleAdapter(this, sortOptions, R.layout.custom_popup_window_sort, from, to);
        sortPopup.setAnchorView(anchorView);
        sortPopup.setAdapter(adapter);
        sortPopup.setWidth((int) (228 * displayMetrics.density + 0.5));
        sortPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Choosing the current option only closes the popup. A new option moves the check
                // icon, clears the list and selection, and requests the sorted list.
                if (selectedSortIndex != position) {
                    selectSortOption(position);
                    resetHotelList();
                    applySort();

                }
                sortPopup.dismiss();
                fakeView.setVisibility(View.GONE);
            }
        });
        sortPopup.show();
    }


    /**
     * Clears the list and selection before a sort or filter reloads them. scrollOffset and
     * markerStartIndex go back to 0, and markerPositions is emptied so addMapMarkers restarts at
     * the first hotel. Sort and filter stay disabled until the new list arrives.
     */
    private void resetHotelList() {
        scrollOffset = 0;
        hotelRecycler.setAdapter(null);

        filterAction.setClickable(false);
        sortAction.setClickable(false);

        if (googleMap != null) {
            googleMap.b();
        }
        selectedMarker = null;
        hotelRecycler.setVisibility(View.GONE);
        hotelMapCard.setVisibility(View.GONE);
        mapCardElevation.setVisibility(View.GONE);
        markerStartIndex = 0;
        markerPositions.clear();
    }

    /**
     * Moves the check icon from the previous row to the chosen one by editing the shared row maps
     * in place, then maps the row title back to a HotelSortType. The new row is marked first and
     * the old one cleared after, so the caller must pass a position other than selectedSortIndex,
     * or the new check would be cleared again.
     */
    private void selectSortOption(int position) {
        HashMap<String, Object> selectedItem = new HashMap<>();
        selectedItem = sortOptions.get(position);
        selectedItem.put("icon", R.drawable.ic_done_green_24dp);
        sortOptions.set(position, selectedItem);
        sortType = HotelSortType.fromTitle((String) selectedItem.get("title"));

        HashMap<String, Object> prvSelectedItem = sortOptions.get(selectedSortIndex);
        prvSelectedItem.put("icon", R.drawable.ic_invisible);
        sortOptions.set(selectedSortIndex, prvSelectedItem);

        selectedSortIndex = position;
    }

    /**
     * Builds the request from the chosen type's sort field and order. The map translation is
     * zeroed to match scrollOffset, which resetHotelList has already set to 0.
     */
    private void applySort() {
        HotelSortRequest sortRequest = new HotelSortRequest();
        sortRequest.setSortField(sortType.sortField);
        sortRequest.setSortOrder(sortType.sortOrder);
        mapLayout.setTranslationY(0);
        sortHotels(sortRequest);
    }

    /**
     * Adds one popup row; the keys must match the from array in showSortPopup.
     */
    private void addSortOption(String title, int iconResource) {
        HashMap<String, Object> obg = new HashMap<>();
        obg.put("title", title);
        obg.put("icon", iconResource);
        sortOptions.add(obg);
    }


    /**
     * Reschedules the expiry with the session time that is left; for example, 1,200,000 ms in
     * total with 900,000 ms passed posts it in 300,000 ms. With no timer, or once the time is up,
     * the delay is 0 or less and nothing is posted.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (handler == null)
            handler = new Handler();
        final long delay = sessionDuration - (SystemClock.elapsedRealtime() - sessionStartTime);
        if (delay > 0) {
            // Removing first leaves a single pending expiry, since an earlier post may still be
            // waiting or openHotelDetail may have cleared it.
            handler.removeCallbacks(sessionExpiredRunnable);
            handler.postDelayed(sessionExpiredRunnable, delay);
        }

    }

    /**
     * Drops every runnable pending on the handler, including the session expiry and the loading
     * hide, so none of them runs after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touch_back:
                onBackPressed();
                break;
            case R.id.switch_fab:
                // The FAB scrolls the list up by scrollRange to cover the map.
                animateScrollTo(scrollRange);
                break;
            case R.id.sort_action:
                // The overlay is shown together with the popup and is hidden again when a row is
                // chosen or the overlay is tapped.
                fakeView.setVisibility(View.VISIBLE);
                showSortPopup(anchorView);
                break;
            case R.id.fake_view:
                if (sortPopup != null) {
                    sortPopup.dismiss();
                    fakeView.setVisibility(View.GONE);
                }
                break;

            case R.id.hotel_map_card:
                // selectedMarkerIndex is set in onMarkerClick, the only place that makes the card
                // visible, so it points at the hotel shown on the card.
                openHotelDetail(hotelList.get(selectedMarkerIndex).getId());
                break;

            case R.id.filter_action:
                // A new filter fragment is created on each tap and given the current meta and the
                // last filterParams, so it opens with the previous choice.
                filterFragment = new HotelFilterFragment();
                filterFragment.setAvailabilityMeta(searchResult);
                filterFragment.setFilterParams(filterParams);
                showFragment(filterFragment, R.id.first_fragment);
                break;

            case R.id.no_available_layout:
                // Registers the observers again and hides the empty state.
                clearCurrentActivity();
                showEmptyState(" ", " ", false, false);
                break;
        }
    }

    /**
     * Opens hotel detail only while the session is running; otherwise the tap does nothing. All
     * handler callbacks, including the expiry and hide runnables, are removed first, and onResume
     * posts the expiry again with the time left when the user returns.
     */
    public void openHotelDetail(String hotelId) {

        if (isSessionActive()) {
            trackSelectContent();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            loadingLayout.setVisibility(View.GONE);
            // The detail screen gets the view model's session id, the hotel id, and the same
            // search params under the same key this activity read them from.
            Intent i = new Intent(this, InternationalHotelDetailActivity.class)
                    .putExtra("sessionId", viewModel.getSessionId())
                    .putExtra("hotelId", hotelId)
                    .putExtra("international_hotel_search_params_key", searchParams);

            startActivity(i);
        }
    }

    /**
     * Logs the content-selection analytics events before a hotel opens; logging errors go to
     * Crashlytics.
     */
    private void trackSelectContent() {

        try{
            AnalyticsHelper.logEvent("select_content", null);
            AnalyticsHelper.logEvent("select_product_international_hotel", null);
        }catch (Exception e){
            Crashlytics.logException(e);
        }
    }

    /**
     * Scrolls the list by offsetY, a relative distance, and sets the FAB, filter bar and bar
     * shadow to match. scrollRange shows the list, shrinks the FAB, slides the bar up and leaves
     * the shadow visible; 0 hides the list and grows the FAB; any other value slides the bar down,
     * and positive values show the shadow again. The list fully covers the map only when scrolling
     * starts from offset 0.
     */
    public void animateScrollTo(int offsetY) {

        hotelRecycler.smoothScrollBy(0, offsetY, new AccelerateDecelerateInterpolator());

        if (offsetY == scrollRange) {
            hotelRecycler.setVisibility(View.VISIBLE);
            animateFabVisibility(false);
            filterSlideUpAnimator.start();
        } else if (offsetY < 0) {
            filterSlideDownAnimator.start();
            filterElevation.setVisibility(View.GONE);
        } else {
            filterSlideDownAnimator.start();
            filterElevation.setVisibility(View.GONE);
        }

        if (offsetY == 0) {
            hotelRecycler.setVisibility(View.GONE);
            animateFabVisibility(true);
        } else if (offsetY >= 0) {
            filterElevation.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds the FAB grow and shrink sets, each scaling X and Y together, from 0 to 1 or from 1 to
     * 0. The shrink set leaves the FAB gone at its end and the grow set makes it visible at its
     * start, so visibility follows the animation both ways.
     */
    private void setupFabAnimators() {

        fabScaleXUpAnimator = ObjectAnimator.

                ofFloat(switchFab, "scaleX", 0F, 1F);

        fabScaleYUpAnimator = ObjectAnimator.

                ofFloat(switchFab, "scaleY", 0F, 1F);

        fabScaleXDownAnimator = ObjectAnimator.

                ofFloat(switchFab, "scaleX", 1F, 0F);

        fabScaleYDownAnimator = ObjectAnimator.

                ofFloat(switchFab, "scaleY", 1F, 0F);

        fabScaleDownSet.playTogether(fabScaleXDownAnimator, fabScaleYDownAnimator);
        fabScaleUpSet.playTogether(fabScaleXUpAnimator, fabScaleYUpAnimator);
        fabScaleDownSet.setInterpolator(new AccelerateDecelerateInterpolator());
        fabScaleUpSet.setInterpolator(new AccelerateDecelerateInterpolator());

        fabScaleDownSet.addListener(new Animator.AnimatorListener() {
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

        fabScaleUpSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                switchFab.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After growing back, a spotlight with a fixed key, title and text is pointed at
                // the FAB, but only when there are hotels and mapOpened is set.
                if (hotelList.size() != 0 && mapOpened) {
                    ViewUtils.showSpotlight(InternationalHotelListActivity.this, switchFab, "HotelFab23",
                            "\u0628\u0627\u0632\u06af\u0634\u062a \u0628\u0647 \u0644\u06cc\u0633\u062a",
                            "\u0628\u0627 \u06a9\u0644\u06cc\u06a9 \u0628\u0631 \u0631\u0648\u06cc \u0627\u06cc\u0646 \u062f\u06a9\u0645\u0647 \u0628\u0647 \u062d\u0627\u0644\u062a \u0644\u06cc\u0633\u062a \u0647\u062a\u0644 \u0647\u0627 \u0628\u0627\u0632 \u0645\u06cc \u06af\u0631\u062f\u06cc\u062f");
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
     * Grows the FAB when isTouchBack is true and shrinks it otherwise, but only when the back
     * stack has no fragment, so the FAB is left alone while the filter screen is open.
     */
    private void animateFabVisibility(boolean isTouchBack) {

        if ((getSupportFragmentManager().getBackStackEntryCount() == 0)) {
            if (!isTouchBack) {
                fabScaleDownSet.start();
            } else {
                fabScaleUpSet.start();
            }
        }
    }


    /**
     * Replaces the container content with the fragment and adds the transaction to the back stack,
     * so back pops it and the stack count read by animateFabVisibility and onBackPressed goes up.
     * The four animations are enter, exit, pop enter and pop exit, in that order.
     */
    private void showFragment(Fragment fragment, int containerId) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
        fragmentTransaction.replace(containerId, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Shows or hides the empty-state panel. The texts are set only when it is shown, and
     * isBackOrRetry picks the hotel icon instead of the no-hotel icon.
     */
    private void showEmptyState(String title, String description, boolean show, boolean isBackOrRetry) {
        if (show) {
            noAvailableLayout.setVisibility(View.VISIBLE);
            titleNoAvailable.setText(title);
            desNoAvailable.setText(description);
            if (isBackOrRetry) {
                noAvailableImage.setImageResource(R.drawable.ic_hotel_black_24dp);
            } else {
                noAvailableImage.setImageResource(R.drawable.ic_no_hotel);
            }
        } else {
            noAvailableLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles back in order. An open sort popup is closed and consumes the press; a visible
     * spotlight is dismissed and handling goes on; with fragments on the stack, the filter screen
     * is told and popped. In map mode the list returns over the map when the map is showing;
     * otherwise pending callbacks are cleared and the screen closes.
     */
    @Override
    public void onBackPressed() {

        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
            fakeView.setVisibility(View.GONE);
            return;
        }
        if (spotlightView != null && spotlightView.getVisibility() == View.VISIBLE) {
            ViewUtils.dismissSpotlight(spotlightView);
        }
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {

            // Only the filter fragment is popped here; if filterFragment is null while the stack
            // has entries, the press does nothing.
            if (filterFragment != null) {
                filterFragment.handleBackPressed();
                getSupportFragmentManager().popBackStackImmediate();
            }

        } else if (AppConstants.mapModeEnabled) {
            // The screen closes when the list is scrolled up, empty, null or being filtered. Only
            // at offset 0 with a loaded list does back cover the map with the list instead.
            if (scrollOffset != 0 || hotelList == null || hotelList.size() == 0 || isFiltering) {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                super.onBackPressed();
            } else {
                hideMap();
            }
            return;
        } else {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            super.onBackPressed();
        }
    }

    /**
     * Covers the map with the list, moves the FAB back down, and hides the hotel card and its
     * shadow; the lowering animator's end listener then hides the FAB.
     */
    private void hideMap() {
        animateScrollTo(scrollRange);
        fabTranslateDownAnimator.start();
        hotelMapCard.setVisibility(View.GONE);
        mapCardElevation.setVisibility(View.GONE);
    }

    /**
     * Shows the tapped hotel's card and restyles markers: the tapped one is drawn selected, and
     * the previous one, if different, is drawn normally again. The card slides in only when it is
     * hidden, raising the FAB at the same time, and its shadow appears when the slide ends.
     * Returning false lets the map run its default marker behaviour as well.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {

        // The tag is the hotelList index set in addMapMarkers; a marker without a tag is ignored.
        selectedMarkerIndex = (Integer) marker.getTag();
        if (selectedMarkerIndex != null) {
            bindHotelCard(selectedMarkerIndex);
            setMarkerSelected(true, selectedMarkerIndex, marker);

            if (selectedMarker != null && !selectedMarker.equals(marker)) {
                setMarkerSelected(false, previousMarkerIndex, selectedMarker);
            }

            selectedMarker = marker;
            previousMarkerIndex = selectedMarkerIndex;

            if (hotelMapCard.getVisibility() == View.GONE) {
                // Old listeners are removed before each slide, so end listeners do not pile up
                // across taps.
                mapSlideInAnimator.removeAllListeners();
                fabTranslateUpAnimator.start();
                mapSlideInAnimator.start();
                hotelMapCard.setVisibility(View.VISIBLE);
                mapSlideInAnimator.addListener(new Animator.AnimatorListener() {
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
     * Builds the FAB raise and lower, card slide and filter bar slide animators, each lasting 400
     * ms and easing in and out. At density 3 the FAB moves 360 px, the card starts shifted right
     * by the screen width, and the filter bar moves between 144 px down and 0.
     */
    private void setupMapAnimations() {

        fabTranslateUpAnimator = ObjectAnimator.

                ofFloat(switchFab, "translationY", 0, -(int) (120 * displayMetrics.density + 0.5)).setDuration(400);
        fabTranslateUpAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        fabTranslateDownAnimator = ObjectAnimator.

                ofFloat(switchFab, "translationY", -(int) (120 * displayMetrics.density + 0.5), 0).setDuration(400);
        fabTranslateDownAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        mapSlideInAnimator = ObjectAnimator.

                ofFloat(hotelMapCard, "translationX", displayMetrics.widthPixels, 0).setDuration(400);
        mapSlideInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        filterSlideUpAnimator = ObjectAnimator.

                ofFloat(filterLayout, "translationY", (int) (48 * displayMetrics.density + 0.5), 0).setDuration(400);
        filterSlideUpAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        filterSlideDownAnimator = ObjectAnimator.

                ofFloat(filterLayout, "translationY", 0, (int) (48 * displayMetrics.density + 0.5)).setDuration(400);
        filterSlideDownAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        // Raising makes the FAB visible first, because an earlier lowering or shrinking may have
        // left it gone.
        fabTranslateUpAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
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
        });

        fabTranslateDownAnimator.addListener(new Animator.AnimatorListener() {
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
    }

    /**
     * The map is kept so later loadMap calls go straight to updateMapView, and this first delivery
     * adds markers with the first-load behaviour.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.googleMap = googleMap;
        updateMapView(false);
    }

    /**
     * Without map support or hotels, the list is scrolled over the map and the FAB is shown with
     * no markers. Otherwise markers are added, and this flag is passed on as addMapMarkers'
     * cameraChanged.
     */
    private void updateMapView(boolean shouldLaunchMapLater) {

        if (!ViewUtils.isMapSupported(this) || hotelList.size() == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    animateScrollTo(scrollRange);
                    switchFab.setVisibility(View.VISIBLE);
                    fakeView.setVisibility(View.GONE);
                    animateScrollTo(scrollRange);
                }
            });
        } else {
            addMapMarkers(false, shouldLaunchMapLater);
        }
    }

    /**
     * Fills the floating hotel card from hotelList at the given index: name, formatted price,
     * currency name, nights note, stars and image. A null entry leaves the card showing its
     * previous hotel.
     */
    private void bindHotelCard(int selectedMarkerIndex) {

        if (hotelList.get(selectedMarkerIndex) != null) {
            hotelName.setText(hotelList.get(selectedMarkerIndex).getHotelInfo().getName());
            hotelPrice.setText(ViewUtils.formatAmount(NumberFormatter.formatNumber(String.valueOf(hotelList.get(selectedMarkerIndex).getPrice()))));
            currency.setText(TextHelper.getCurrencyName());
            priceNightDescription.setText(String.format(getString(R.string.price_for_nights), nightCount));
            ViewUtils.setStarRating(hotelList.get(selectedMarkerIndex).getStar(), fiveStar, fourStar, threeStar, twoStar, oneStar);
            ViewUtils.loadImage(hotelList.get(selectedMarkerIndex).getImageUrl(), hotelImage);
        }
    }

    /**
     * Adds a price marker for each hotel from markerStartIndex onward, then moves the camera and
     * the list. One inflated marker view is reused: for each hotel its stars and price are set and
     * it is rendered into a bitmap, so each marker keeps the view state of its own step. The first
     * null entry ends the pass, and hotels without coordinates get no marker and no position.
     */
    private void addMapMarkers(boolean shouldLaunchMapLater, boolean cameraChanged) {
        View markerView = getLayoutInflater().inflate(R.layout.int_hotel_map_custom_marker, null);
        ImageView oneStarMarker = markerView.findViewById(R.id.one_star);
        ImageView twoStarMarker = markerView.findViewById(R.id.two_star);
        ImageView threeStarMarker = markerView.findViewById(R.id.three_star);
        ImageView fourStarMarker = markerView.findViewById(R.id.four_star);
        ImageView fiveStarMarker = markerView.findViewById(R.id.five_star);
        TextView priceMarker = markerView.findViewById(R.id.price);
        iconGenerator.c(Color.parseColor("#00BCD4"));
        iconGenerator.a(R.style.iconGenText);
        latitudes.clear();
        longitudes.clear();
        // Starting at the number of positions already placed means that a pass after
        // resetHotelList starts at hotel 0.
        markerStartIndex = markerPositions.size();
        for (int i = markerStartIndex; i < hotelList.size(); i++) {
            if (hotelList.get(i) == null) {
                break;
            } else {
                String price = formatPrice(hotelList.get(i).getPrice(), hotelList.get(i).getCurrencyCode());
                ViewUtils.setMarkerStarRating(fiveStarMarker, fourStarMarker, threeStarMarker, twoStarMarker, oneStarMarker, hotelList.get(i).getStar());
                if (!String.valueOf(hotelList.get(i).getPrice()).isEmpty())
                    priceMarker.setText(price);
                iconGenerator.setContentView(markerView);
                if (hotelList.get(i).getLocation() == null
                        || hotelList.get(i).getLocation().getCoordinates() == null) {
                    continue;
                }
                // coordinates are stored as [longitude, latitude]
                lastLatLng = new LatLng(hotelList.get(i).getLocation().getCoordinates()[1], hotelList.get(i).getLocation().getCoordinates()[0]);

                // The marker tag is the hotel's index in hotelList, which onMarkerClick reads
                // back.
                googleMap.addMarker(new MarkerOptions()
                        .position(lastLatLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(price)))
                        .a(0.5f, 1f))

                        .setTag(i);
                markerPositions.add(lastLatLng);
            }

        }

        if (markerPositions.size() != 0) {
            for (int j = 0; j < markerPositions.size(); j++) {
                latitudes.add(markerPositions.get(j).latitude);
                longitudes.add(markerPositions.get(j).longitude);
            }
            // The two lists are sorted separately, so the target pairs the median latitude with
            // the median longitude, which need not be a single hotel's position. With 5 positions,
            // index 5 / 2 = 2 picks the third-largest value of each.
            Collections.sort(latitudes, Collections.reverseOrder());
            Collections.sort(longitudes, Collections.reverseOrder());

            // centre the camera on the median coordinates of the markers
            if (latitudes.get((int) Math.floor(markerPositions.size() / 2)) != 0) {
                googleMap.b(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(new LatLng(latitudes.get((int) Math.floor(markerPositions.size() / 2)),
                                longitudes.get((int) Math.floor(markerPositions.size() / 2))))
                        .a(13)
                        .build()));
            } else {
                // Used when the median latitude is exactly 0: index 0 of each descending list,
                // that is, the largest latitude with the largest longitude.
                googleMap.b(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(new LatLng(latitudes.get(0), longitudes.get(0)))
                        .a(13)
                        .build()));
            }

        } else if (lastLatLng != null) {
            // No marker was placed in this pass, so the camera targets lastLatLng as it was left
            // by an earlier pass, if one left it.
            googleMap.b(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(lastLatLng).a(13).

                    build()));
        }
        // The listener is set again on every pass, and each marker tap goes to onMarkerClick.
        googleMap.setOnMarkerClickListener(this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // After a sort or filter, the list is reset to the top and covered over the map by
                // hideMap one second later. The Timer fires on its own thread, so hideMap is
                // posted back to the UI thread and the timer cancels itself.
                if (cameraChanged) {
                    hotelRecycler.setScrollY(0);
                    Timer timer = new Timer();
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideMap();
                                }
                            });
                        }
                    };
                    timer.schedule(timerTask, 1000);
                } else {

                    // On first load the list is scrolled over the map and the FAB is shown; in map
                    // mode, a spotlight with a fixed key, title and text is pointed at the
                    // anchor_header view.
                    animateScrollTo(scrollRange);
                    switchFab.setVisibility(View.VISIBLE);
                    fakeView.setVisibility(View.GONE);

                    if (hotelList.size() != 0
                            && AppConstants.mapModeEnabled) {
                        View anchorHeader = findViewById(R.id.anchor_header);
                        ViewUtils.showSpotlight(InternationalHotelListActivity.this, anchorHeader, "HeaderMap",
                                "\u0631\u0641\u062a\u0646 \u0628\u0647 \u062d\u0627\u0644\u062a \u0646\u0642\u0634\u0647",
                                "\u0628\u0627 \u06a9\u0644\u06cc\u06a9 \u0628\u0631 \u0631\u0648\u06cc \u0646\u0642\u0634\u0647 \u0645\u06cc \u062a\u0648\u0627\u0646\u06cc\u062f \u062f\u0631 \u0646\u0642\u0634\u0647 \u06af\u0648\u06af\u0644 \u0628\u0647 \u062c\u0633\u062a\u062c\u0648\u06cc \u0647\u062a\u0644 \u062f\u0644\u062e\u0648\u0627\u0647\u062a\u0627\u0646 \u0627\u062f\u0627\u0645\u0647 \u062f\u0647\u06cc\u062f");
                    }
                }
            }
        });

    }

    /**
     * Formats a price as a scaled whole number plus a unit label for IRR and IRT, passing the
     * number through NumberFormatter and ViewUtils.formatAmount with an English-locale layout.
     */
    @NonNull
    private String formatPrice(long price, CurrencyCode currency) {
        String priceText = "";
        if (!String.valueOf(price).isEmpty()) {

            if (currency == CurrencyCode.IRR) {

                // IRR prices are in rials and are shown in units of 10000, or of 10000000 at or
                // above the million threshold. Example: 5,000,000 IRR is 500,000 after /10, which
                // is under 1,000,000, so the one_thousand_toman label is used and the text reads 500.
                String currencyText = price / 10 < 1000000 ? getString(R.string.one_thousand_toman) : getString(R.string.one_milion_toman);
                // At or above the threshold, for example 25,000,000 IRR gives 2,500,000 after /10,
                // so the number shown is 25,000,000 / 10,000,000 = 2 with the one_milion_toman
                // label; integer division drops the remainder.
                priceText = String.format(Locale.ENGLISH, "%s %s", ViewUtils.formatAmount(NumberFormatter.formatNumber(String.valueOf(price / 10 < 1000000 ? price / 10000 : price / 10000000))), currencyText);

            } else if (currency == CurrencyCode.IRT) {

                // IRT prices are shown in units of 1000, or of 1000000 at or above the million
                // threshold. Example: 2,500,000 gives 2 with the one_milion_toman label. Any other
                // currency returns an empty string.
                String currencyText = price < 1000000 ? getString(R.string.one_thousand_toman) : getString(R.string.one_milion_toman);
                // Integer division truncates: 1,999,000 IRT shows 1 with the million label, and
                // 999,500 shows 999 with the thousand label.
                priceText = String.format(Locale.ENGLISH, "%s %s", ViewUtils.formatAmount(NumberFormatter.formatNumber(String.valueOf(price < 1000000 ? price / 1000 : price / 1000000))), currencyText);
            }
        }
        return priceText;
    }

    /**
     * Redraws one marker's icon in the selected or normal style from a freshly inflated marker
     * view, using that hotel's stars and price. The normal color is the one addMapMarkers uses for
     * new markers, so deselecting restores the marker's first look. Any exception while setting
     * the icon is ignored.
     */
    private void setMarkerSelected(boolean selected, int markerNum, Marker marker) {

        View markerView = getLayoutInflater().inflate(R.layout.int_hotel_map_custom_marker, null);
        TextView markerPrice = markerView.findViewById(R.id.price);
        RelativeLayout markerRoot = markerView.findViewById(R.id.root);
        ImageView oneStarMarker = markerView.findViewById(R.id.one_star);
        ImageView twoStarMarker = markerView.findViewById(R.id.two_star);
        ImageView threeStarMarker = markerView.findViewById(R.id.three_star);
        ImageView fourStarMarker = markerView.findViewById(R.id.four_star);
        ImageView fiveStarMarker = markerView.findViewById(R.id.five_star);
        ViewUtils.setMarkerStarRating(fiveStarMarker, fourStarMarker, threeStarMarker, twoStarMarker, oneStarMarker, hotelList.get(markerNum).getStar());
        String price;

        if (selected) {
            iconGenerator.c(Color.parseColor("#008498"));
            markerRoot.setBackgroundColor(Color.parseColor("#008498"));
            iconGenerator.a(R.style.iconGenText);
        } else {
            iconGenerator.c(Color.parseColor("#00BCD4"));
            markerRoot.setBackgroundColor(Color.parseColor("#00BCD4"));
            iconGenerator.a(R.style.iconGenText);
        }

        if (hotelList.get(markerNum) != null) {
            price = formatPrice(hotelList.get(markerNum).getPrice(), hotelList.get(markerNum).getCurrencyCode());
            markerPrice.setText(price);
            iconGenerator.setContentView(markerView);
            try {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(price)));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Stores the filter choice for the next filter screen, shows the blue dot whenever a filter
     * list is present, and reloads the list with that choice.
     */
    @Override
    public void onFilterChanged(FilterParams filterParams) {
        this.filterParams = filterParams;
        if (filterParams.getFilters() == null) {
            blueDotFilter.setVisibility(View.GONE);
        } else {
            blueDotFilter.setVisibility(View.VISIBLE);
        }
        setupWindow();
    }

    /**
     * Clears the list and selection, zeroes the map translation, and requests results for the
     * stored filterParams, which must be set first, as onFilterChanged does.
     */
    public void setupWindow() {

        resetHotelList();
        mapLayout.setTranslationY(0);
        filterHotels(filterParams.getFilters());
    }


}
