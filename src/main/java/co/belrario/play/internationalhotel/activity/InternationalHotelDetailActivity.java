/*
 * Shows one international hotel's details: a full-screen collapsing header with an auto-advancing
 * image slider and star rating, and three tabs for address, descriptive detail and room packages.
 * When the incoming search targets a hotel directly, a hotel search first obtains a session and
 * hotel id; loadHotelDetail then requests the detail, and onDetailLoaded binds it and keeps
 * polling on a shared Handler every five seconds until the room list reports completion or retries
 * run out. The session timeout from the first response starts a clock that onResume and
 * onPackageSelected check before the user may continue to the passenger screen. Changing dates
 * reruns the search with the new range and rebuilds the room list.
 */
package co.belrario.play.internationalhotel.activity;

import android.animation.ValueAnimator;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.belrario.play.analytics.AnalyticsTracker;
import co.belrario.play.analytics.TrackingEvent;
import co.belrario.play.global.activity.BaseActivity;
import co.belrario.play.global.enums.PermissionId;
import co.belrario.play.global.enums.RequestCode;
import co.belrario.play.global.listener.CalendarListener;
import co.belrario.play.global.listener.DateRangeListener;
import co.belrario.play.global.listener.ResultCallback;
import co.belrario.play.global.observer.LiveDataObserver;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.PrefsHelper;
import co.belrario.play.helper.retrofit.request.hotel.HotelPolicyRequest;
import co.belrario.play.helper.retrofit.request.hotel.HotelSearchParams;
import co.belrario.play.helper.retrofit.response.hotel.HotelDetailResponse;
import co.belrario.play.hotel.adapter.HotelTabAdapter;
import co.belrario.play.hotel.widget.HotelSliderViewPager;
import co.belrario.play.internationalhotel.enums.ProductType;
import co.belrario.play.internationalhotel.fragment.AddressFragment;
import co.belrario.play.internationalhotel.fragment.DetailFragment;
import co.belrario.play.internationalhotel.fragment.RoomsFragment;
import co.belrario.play.internationalhotel.listener.RoomSelectionListener;
import co.belrario.play.internationalhotel.model.HotelDetail;
import co.belrario.play.internationalhotel.slider.DepthPageTransformer;
import co.belrario.play.internationalhotel.slider.HotelImagePagerAdapter;
import co.belrario.play.internationalhotel.viewmodel.InternationalHotelDetailViewModel;
import co.belrario.play.nationalflight.activity.MainActivity;
import co.belrario.play.nationalflight.fragment.MapFragment;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.DateRangePicker;
import co.belrario.play.utils.DateUtils;
import co.belrario.play.utils.FileUtils;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.PermissionHelper;
import co.belrario.play.utils.TextHelper;
import co.belrario.play.utils.ViewUtils;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click, calendar, date-range and room-selection listener, so the date picker and
 * RoomsFragment call straight back into this activity.
 */
public class InternationalHotelDetailActivity extends BaseActivity implements View.OnClickListener, CalendarListener, DateRangeListener, RoomSelectionListener {


    private ImageView backButton;


    // Captions

    private TextView captionText;

    private ImageView changeDateButton;

    private RelativeLayout loadingLayout;


    //error and loading
    private ImageView errorIcon;

    private TextView errorMessage;

    private RelativeLayout errorLayout;

    private AppBarLayout appBarLayout;

    private View bgScrim, scrim;

    /**
     * Copy of the slider images filled by setupImageSlider; the page caption and the
     * passenger-screen header image read its size and first entry.
     */
    private List<HotelDetailResponse.ImageItem> images = new ArrayList<>();


    private RelativeLayout starLayout;

    private CollapsingToolbarLayout collapsingToolbar;


    //Header
    private ImageView oneStar, twoStar, threeStar, fourStar, fiveStar;


    /**
     * Created lazily and shared by the auto-scroll loop and scheduleRetry, so
     * removeCallbacksAndMessages(null) in stopAutoScroll also cancels any pending detail retry.
     */
    private android.os.Handler handler;


    private Runnable autoScrollRunnable;
    private DisplayMetrics displayMetrics = new DisplayMetrics();


    //page transition

    private int scrollThreshold;

    // Retry mechanism fields
    private int retryCount = 0;
    private int maxRetries = 5; // Number of retry attempts
    private int retryDelay = 5000; // Delay between retries in milliseconds (5 second)

    // Date handling
    private int checkInYear = 0;
    /**
     * These year and day fields hold the first numeric field of the check-in and check-out dates,
     * filled by parseDateRange and handed to DateRangePicker to preselect the current range.
     */
    private int checkOutYear = 0;
    private int checkInDay = 0;
    private int checkOutDay = 0;
    /**
     * Current range as "in-out" with '/' inside each date, built by setDateRange or
     * onDateSelected; onDateSelected compares against it to skip unchanged selections.
     */
    private String dateRange;
    private String filterType;

    // Data fields
    private String sessionId, hotelId;
    /**
     * Mutated in place by withDates on every search and forwarded to the passenger screen.
     */
    private HotelSearchParams searchParams;
    /**
     * Null until the first usable detail arrives and reset to null before each new search; its
     * presence is how the code tells a first load from a polling update.
     */
    private HotelDetailResponse detailResponse;

    // State management
    private Long cacheTimeout = 0L;
    /**
     * Session timeout in milliseconds and the elapsedRealtime at which it started, both set by
     * setCacheTime; a zero timeout means no session clock is running.
     */
    private Long lastRequestTime = 0L;
    /**
     * True while the header is fully expanded or scrolled less than scrollThreshold, false once
     * past it; onBackPressed uses it to reset the header before leaving.
     */
    private boolean headerCollapsed = false;

    // Image slider
    private HotelSliderViewPager imagePager;
    private HotelImagePagerAdapter sliderAdapter;
    private CoordinatorLayout rootLayout;
    private RelativeLayout toolbar;
    private TextView topText;

    // Tabs
    private HotelTabAdapter tabAdapter;
    private AddressFragment addressFragment;
    private DetailFragment detailFragment;
    private RoomsFragment roomsFragment;

    // Constants
    private String businessType = "Hotel";
    /**
     * Assigned to tabs by position in setTabIcons, so this order must follow the order fragments
     * are added in setupTabs.
     */
    private int[] tabIcons = {
            R.drawable.ic_hotel_black_24dp,
            R.drawable.ic_info_24dp,
            R.drawable.ic_pin_drop_black_24dp
    };

    private InternationalHotelDetailViewModel viewModel;

    /**
     * Views must be bound before setupViews, setClickListeners and setupAppBar touch them, and
     * readIntentExtras must run before setupViews reads the search dates.
     */
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_international_hotel_detail);

        initViewModel();
        readIntentExtras();
        bindViews();
        setupViews();
        setClickListeners();
        setupAppBar();
        loadHotelDetail();

        GlobalApplication.trackScreen("InternationalHotelDetail");

        AnalyticsTracker.track(TrackingEvent.INTERNATIONAL_HOTEL_DETAIL);
        // Analytics failures are reported to Crashlytics instead of aborting onCreate.
        try {
            AnalyticsHelper.logEvent("view_item", (Bundle) null);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }


    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(InternationalHotelDetailViewModel.class);
    }

    /**
     * A destination of the hotel product type carries the hotel id itself, so a search starts at
     * once to obtain a session; any other destination relies on hotelId and sessionId passed as
     * extras.
     */
    private void readIntentExtras() {
        searchParams = getIntent().getParcelableExtra("international_hotel_search_params_key");
        if (searchParams.getDestination().getType().equals(ProductType.HOTEL.getValue())) {
            ViewUtils.setVisible(loadingLayout, true);
            hotelId = searchParams.getDestination().getId();
            fetchHotelDetail(searchParams.getCheckIn(), searchParams.getCheckOut());
        } else {
            hotelId = getIntent().getStringExtra("hotelId");
            sessionId = getIntent().getStringExtra("sessionId");
        }
    }

    private void setupViews() {
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Fills dateRange and the parsed date fields from the search dates so the picker has a
        // starting range before any detail loads.
        setDateRange(searchParams.getCheckIn(), searchParams.getCheckOut());

    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        changeDateButton.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
    }

    /**
     * Rounds the star value to a whole number by formatting it with no decimals, e.g. 3.6 becomes
     * "4" and then 4.0; any missing link in the response chain yields 0.
     */
    private float getRatingValue() {
        return detailResponse != null &&
                detailResponse.getResult() != null &&
                detailResponse.getResult().getHotel() != null &&
                detailResponse.getResult().getHotel().getStar() != null ?
                (Integer.valueOf(String.format(Locale.ENGLISH, "%.0f", (detailResponse.getResult().getHotel().getStar()))))
                : 0;
    }


    private void setupAppBar() {
        appBarLayout.getLayoutParams().height = displayMetrics.heightPixels;
        // The threshold is the app bar height minus 0.5625 screen widths; on a 1080x1920 screen
        // that is 1920 - 607 = 1313 px, with the app bar made one screen tall just above.
        scrollThreshold = displayMetrics.heightPixels - (int) (displayMetrics.widthPixels * 0.5625);
        // The slider is 0.67 screen widths tall and held 0.55 widths above the bottom, 723 and 594
        // px on a 1080-wide screen, moving with parallax as the bar collapses.
        CollapsingToolbarLayout.LayoutParams params = new CollapsingToolbarLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (displayMetrics.widthPixels * 0.67));
        params.setMargins(0, 0, 0, (int) (displayMetrics.widthPixels * 0.55));
        params.gravity = Gravity.BOTTOM;
        params.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX);
        imagePager.setLayoutParams(params);
        // verticalOffset runs from 0 when fully expanded to minus the total scroll range when
        // fully collapsed; each branch below handles one band of that range.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fully collapsed: the stars switch to their collapsed colouring.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    headerCollapsed = false;
                    updateStarColors(false);
                } else if (verticalOffset == 0) {
                    twoStar.clearColorFilter();
                    threeStar.clearColorFilter();
                    fourStar.clearColorFilter();
                    fiveStar.clearColorFilter();
                    oneStar.clearColorFilter();
                    headerCollapsed = true;
                    updateStarColors(true);
                } else if (Math.abs(verticalOffset) >= scrollThreshold) {
                    // Between the threshold and full collapse the two scrims cross-fade over a
                    // fifth of the scroll range; with range 1500, threshold 1313 and offset -1400,
                    // bgScrim gets 87 / 300 = 0.29 and scrim 0.71, the divisor using integer
                    // division.
                    bgScrim.setAlpha((float) (Math.abs(scrollThreshold + verticalOffset)) / (appBarLayout.getTotalScrollRange() / 5));
                    scrim.setAlpha(1 - (float) (Math.abs(verticalOffset + scrollThreshold)) / (appBarLayout.getTotalScrollRange() / 5));
                    headerCollapsed = false;

                } else {
                    // Short of the threshold the background scrim is hidden and the foreground
                    // scrim fully opaque.
                    bgScrim.setAlpha(0.0f);
                    scrim.setAlpha(1.0f);
                    headerCollapsed = true;
                }
            }
        });
        // Posted so it runs after layout, when the scroll range is known; it scrolls the header up
        // by scrollThreshold so the page opens partly collapsed.
        collapsingToolbar.post(new Runnable() {
            @Override
            public void run() {
                animateAppBar(scrollThreshold, 0);
            }
        });
    }

    /**
     * true selects the expanded star style and false the collapsed one; both read the rounded
     * rating from getRatingValue.
     */
    private void updateStarColors(boolean state) {
        if (state) {
            ViewUtils.setStarsExpanded(getRatingValue(), fiveStar, fourStar, threeStar, twoStar, oneStar);
        } else {
            ViewUtils.setStarsCollapsed(getRatingValue(), fiveStar, fourStar, threeStar, twoStar, oneStar);
        }
    }

    /**
     * Coordinates are read as [longitude, latitude], so index 1 becomes the latitude; a missing
     * array or one without exactly two values falls back to (0, 0). Needs detailResponse, its
     * result and hotel to be non-null.
     */
    private LatLng getHotelLatLng() {
        return (detailResponse.getResult().getHotel().getLocation() != null &&
                detailResponse.getResult().getHotel().getLocation().getCoordinates() != null &&
                detailResponse.getResult().getHotel().getLocation().getCoordinates().length == 2) ?
                new LatLng(detailResponse.getResult().getHotel().getLocation().getCoordinates()[1],
                        detailResponse.getResult().getHotel().getLocation().getCoordinates()[0]) :
                new LatLng(0, 0);
    }

    /**
     * Expects the TabLayout to hold at least as many tabs as tabIcons, which setupWithViewPager
     * provides from the three-fragment adapter.
     */
    private void setTabIcons(TabLayout hotelTabs) {
        for (int i = 0; i < tabIcons.length; i++) {
            hotelTabs.getTabAt(i).setIcon(tabIcons[i]);
        }
    }

    /**
     * Runs once, from bindDetailResponse while tabAdapter is still null, and creates the fragments
     * that later bind, setPackages and showEmptyState calls rely on.
     */
    private void setupTabs() {
        TabLayout hotelTabs = findViewById(R.id.hotel_detail_tab);
        ViewPager infoPager = findViewById(R.id.info_vp);
        tabAdapter = new HotelTabAdapter(getSupportFragmentManager());

        addressFragment = new AddressFragment();
        detailFragment = new DetailFragment();
        roomsFragment = new RoomsFragment();

        tabAdapter.addFragment(addressFragment, getString(R.string.address_text));
        tabAdapter.addFragment(detailFragment, getString(R.string.detail_text));
        tabAdapter.addFragment(roomsFragment, getString(R.string.rooms));


        roomsFragment.setListener(this);

        infoPager.setAdapter(tabAdapter);
        hotelTabs.setupWithViewPager(infoPager);
        setTabIcons(hotelTabs);
        // Opens on the last tab, the rooms list.
        infoPager.setCurrentItem(tabAdapter.getCount() - 1);

        // A limit of 3 keeps all three tab fragments retained when the user switches tabs.
        infoPager.setOffscreenPageLimit(3);

        imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int index) {
                // Caption shows the 1-based page over the total in local digits, e.g. index 2 of 8
                // images reads "3/8".
                if (images != null && images.size() != 0)
                    captionText.setText(String.format(Locale.ENGLISH, "%s/%s",
                            NumberFormatter.toLocalDigits(String.valueOf(index + 1)),
                            NumberFormatter.toLocalDigits(String.valueOf(images.size()))));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Pushes the stored response into all three tabs; it runs on each first-load bind, including
     * after a date change clears detailResponse, so the rooms tab gets the current ids and date
     * range.
     */
    private void bindHotelDetails() {
        roomsFragment.bind(detailResponse.getResult().getDateRange(), hotelId, sessionId);
        detailFragment.bind(
                TextHelper.formatText(detailResponse.getResult().getHotel().getDescription().getText()),
                detailResponse.getResult().getHotel().getFacilities(),
                TextHelper.formatText(detailResponse.getResult().getHotel().getPolicies().getText()),
                TextHelper.formatText(detailResponse.getResult().getHotel().getTerms().getText())
        );

        addressFragment.bind(getHotelLatLng(),
                detailResponse.getResult().getHotel().getName().getText(),
                detailResponse.getResult().getHotel().getAddress().trim());
    }

    private void bindViews() {
        imagePager = findViewById(R.id.image_vp);

        toolbar = findViewById(R.id.toolbar);
        topText = findViewById(R.id.top_txt);
        backButton = findViewById(R.id.touch_back);
        oneStar = findViewById(R.id.one_star);
        twoStar = findViewById(R.id.two_star);
        threeStar = findViewById(R.id.three_star);
        fourStar = findViewById(R.id.four_star);
        fiveStar = findViewById(R.id.five_star);
        appBarLayout = findViewById(R.id.app_bar_layout);
        bgScrim = findViewById(R.id.bg_scrim);
        scrim = findViewById(R.id.scrim);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        changeDateButton = findViewById(R.id.change_date);
        errorIcon = findViewById(R.id.error_icon);
        errorMessage = findViewById(R.id.error_message);
        errorLayout = findViewById(R.id.error_layout);
        starLayout = findViewById(R.id.hotel_star_layout);
        rootLayout = findViewById(R.id.root);
        loadingLayout = findViewById(R.id.loading_layout);
        errorLayout = findViewById(R.id.error_layout);
        captionText = findViewById(R.id.caption);
    }

    /**
     * Shows the full-screen loader only when nothing has loaded yet, and zeroes cacheTimeout so
     * onResume does not report an expired session while a new one is pending; retries poll quietly
     * with the current session and hotel ids.
     */
    private void loadHotelDetail() {
        if (detailResponse == null) {
            ViewUtils.setVisible(loadingLayout, true);
            cacheTimeout = 0L;
        }
        ViewUtils.hide(errorLayout);
        requestHotelPolicy(sessionId, hotelId);
    }


    /**
     * Each call observes a fresh LiveData from the view model. A null response counts as
     * retryable, an error response or a transport failure is shown without retrying, and anything
     * else goes to onDetailLoaded.
     */
    private void requestHotelPolicy(String sessionId, String hotelId) {
        HotelPolicyRequest hotelPolicyRequest = new HotelPolicyRequest(sessionId, hotelId);
        viewModel.getHotelDetail(hotelPolicyRequest).observe(this, new LiveDataObserver<>(new ResultCallback<HotelDetailResponse>() {
            @Override
            public void onSuccess(HotelDetailResponse response) {
                if (response == null) {
                    handleLoadFailure(getString(R.string.false_service));
                } else if (response.hasError()) {
                    showErrorState(getString(R.string.false_service));
                } else {
                    onDetailLoaded(response);
                }
            }

            @Override
            public void onFailure(Exception e, String message) {
                showErrorMessage(message);
            }
        }));
    }

    /**
     * With no earlier detail the error fills the screen, falling back to a generic message when
     * the text is empty; with earlier detail only the rooms tab shows its empty state, and only
     * when no packages are stored.
     */
    private void showErrorState(String errorMessage1) {

        ViewUtils.hide(loadingLayout);
        setRoomsEnabled(false);
        if (detailResponse == null) {
            ViewUtils.showError(errorLayout, errorIcon, this.errorMessage, R.drawable.ic_info_24dp, TextUtils.isEmpty(errorMessage1) ? getString(R.string.failed_message) : errorMessage1);
        } else if (detailResponse.getResult() == null || detailResponse.getResult().getPackages() == null || detailResponse.getResult().getPackages().size() == 0)
            roomsFragment.showEmptyState(true);


    }

    /**
     * Handles two phases. While no detail is stored, the first usable response is kept and bound
     * to every view; later responses only carry updated packages while polling. Rooms are listed
     * once a result reports completion, otherwise another poll is scheduled.
     */
    private void onDetailLoaded(HotelDetailResponse response) {


        if (detailResponse == null || detailResponse.getResult() == null) {

            if (response != null && response.getResult() != null) {

                ViewUtils.setVisible(loadingLayout, false);
                detailResponse = response;

                // If auto-scroll is running then stop it!
                if (autoScrollRunnable != null) stopAutoScroll();

                // Set cache time for the price response.
                setCacheTime(response.getResult().getSessionTimeout());

                // If we have any rooms in details/price response then build the page.
                if (detailResponse.getResult().getPackages() != null) {

                    // Bind the detail response to detail views.
                    bindDetailResponse(detailResponse);


                    // If all rooms are fetched then show the room list.
                    if (detailResponse.getResult().isCompleted()) {
                        setRoomsEnabled(false);
                        roomsFragment.setPackages(detailResponse.getResult().getPackages());
                    } else {
                        // Packages of an incomplete first result are not listed yet; the next
                        // poll's response reaches the second phase below and lists them.
                        scheduleRetry();
                    }
                } else {
                    // No packages yet: the hotel still binds, and rooms are polled for while
                    // retries remain, else the empty state shows.
                    bindDetailResponse(detailResponse);
                    if (canRetry())
                        scheduleRetry();
                    else {
                        setRoomsEnabled(false);
                        roomsFragment.showEmptyState(true);
                    }
                }
            } else if (canRetry()) {
                // No usable first response yet: poll again while retries remain, otherwise replace
                // the loader with the full-screen error below.
                scheduleRetry();
            } else {
                setRoomsEnabled(false);
                ViewUtils.setVisible(loadingLayout, false);
                ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_24dp, getString(R.string.failed_message));
            }

        } else {
            // In this scenario we have rooms in detail/price and new data is in price response.

            if (response == null || response.getResult() == null || response.getResult().getPackages() == null) {
                // A polling update without packages keeps the stored list; once retries run out
                // the loader stops, and the empty state shows only if the stored list is empty.
                if (canRetry())
                    scheduleRetry();
                else {
                    setRoomsEnabled(false);
                    if (detailResponse.getResult().getPackages().size() == 0) {
                        roomsFragment.showEmptyState(true);
                    }

                }
            } else {
                // The update replaces the stored packages, so later empty checks see the latest
                // list.
                detailResponse.getResult().setPackages(response.getResult().getPackages());
                // Completion ends polling: an empty final list shows the empty state, otherwise
                // the rooms are listed.
                if (response.getResult().isCompleted()) {
                    setRoomsEnabled(false);
                    if (detailResponse.getResult().getPackages().size() == 0) {
                        roomsFragment.showEmptyState(true);
                    } else {
                        roomsFragment.setPackages(response.getResult().getPackages());
                    }
                } else {
                    // Partial lists are shown while polling continues, so rooms appear
                    // progressively.
                    roomsFragment.setPackages(response.getResult().getPackages());

                    if (canRetry())
                        scheduleRetry();
                    else setRoomsEnabled(false);
                }
            }
        }
    }

    /**
     * Used for null responses: retries first, and only after retries run out shows either the
     * rooms empty state or, with nothing loaded, the full-screen error.
     */
    private void handleLoadFailure(String message) {
        if (canRetry()) scheduleRetry();
        else {
            setRoomsEnabled(false);
            if (detailResponse != null) {
                if (detailResponse.getResult() == null || detailResponse.getResult().getPackages() == null ||
                        detailResponse.getResult().getPackages().size() == 0) {
                    roomsFragment.showEmptyState(true);
                }
            } else ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_24dp, message);
        }
    }

    /**
     * Transport failures end loading at once without retrying; what is shown matches the final
     * case of handleLoadFailure.
     */
    private void showErrorMessage(String message) {
        ViewUtils.setVisible(loadingLayout, false);
        setRoomsEnabled(false);
        if (detailResponse != null) {
            if (detailResponse.getResult() == null || detailResponse.getResult().getPackages() == null || detailResponse.getResult().getPackages().size() == 0) {
                roomsFragment.showEmptyState(true);
            }
        } else ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_24dp, message);

    }

    /**
     * Turns the rooms tab's loading indicator on or off; it does nothing while no detail response
     * is stored, since roomsFragment is created while binding the first one.
     */
    private void setRoomsEnabled(Boolean enabled) {
        if (detailResponse != null) roomsFragment.setLoading(enabled);
    }

    /**
     * retryCount is only ever incremented, in scheduleRetry, so after five scheduled retries this
     * stays false for the rest of the activity.
     */
    private boolean canRetry() {
        return retryCount < maxRetries;
    }

    /**
     * Shows the rooms loader, counts the attempt and reruns loadHotelDetail after retryDelay on
     * the handler shared with auto-scroll.
     */
    private void scheduleRetry() {
        setRoomsEnabled(true);
        if (handler == null) handler = new android.os.Handler();
        retryCount++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadHotelDetail();
            }
        }, retryDelay(retryCount));
    }

    /**
     * The attempt number is ignored, so every retry waits the same 5000 ms.
     */
    private int retryDelay(int retryCount) {
        // Fixed delay regardless of the attempt number
        return retryDelay;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touch_back:
                onBackPressed();
                break;
            // The button stays unclickable until onCalendarClosed, so a second picker cannot open;
            // the picker starts from the parsed date fields, current range and filter type.
            case R.id.change_date:
                changeDateButton.setClickable(false);
                DateRangePicker dateRangePicker = new DateRangePicker();
                dateRangePicker.setCalendarListener((CalendarListener) this);
                dateRangePicker.setDateRangeListener((DateRangeListener) this);
                dateRangePicker.show(this,
                        checkInYear,
                        checkOutYear,
                        checkInDay,
                        checkOutDay,
                        dateRange,
                        filterType, true, "Hotel");
                break;
            // Tapping the error area retries the detail request and swaps the error for the
            // loader.
            case R.id.error_layout:
                loadHotelDetail();
                ViewUtils.hide(errorLayout);
                ViewUtils.setVisible(loadingLayout, true);
                break;
        }
    }

    /**
     * Ignores a null or empty list, leaving sliderAdapter null so bindDetailResponse tries again
     * on a later bind; otherwise copies the images, installs the depth transformer and adapter,
     * sets the caption to 1 of N and starts auto-scroll.
     */
    private void setupImageSlider(List<HotelDetailResponse.ImageItem> slideList) {
        if (slideList != null && slideList.size() != 0) {
            images.clear();
            images.addAll(slideList);

            imagePager.setOffscreenPageLimit(4);
            DepthPageTransformer depthPageTransformer = new DepthPageTransformer(R.id.image);
            imagePager.setPageTransformer(false, depthPageTransformer);
            sliderAdapter = new HotelImagePagerAdapter(getSupportFragmentManager(), slideList);
            imagePager.setAdapter(sliderAdapter);

            captionText.setText(String.format(Locale.ENGLISH, "%s/%s",
                    NumberFormatter.toLocalDigits(String.valueOf(1)),
                    NumberFormatter.toLocalDigits(String.valueOf(images.size()))));

            startAutoScroll();
        }
    }

    /**
     * Also applies the expanded star colouring from the current rating.
     */
    private void setHotelName(String hotelName) {
        topText.setText(hotelName);
        updateStarColors(true);
    }

    /**
     * The parameter shadows the field; the slider reads the field, which onDetailLoaded assigns
     * before calling. Title and tabs are set up once, the slider until images arrive, and the tab
     * contents on every call.
     */
    private void bindDetailResponse(HotelDetailResponse detailResponse) {
        setDateRange(detailResponse.getResult().getDateRange().getCheckIn(), detailResponse.getResult().getDateRange().getCheckOut());
        if (tabAdapter == null) {
            setHotelName(detailResponse.getResult().getHotel().getName().getText());
            setupTabs();
        }
        if (sliderAdapter == null) {
            setupImageSlider(this.detailResponse.getResult().getHotel().getImages());
        }
        bindHotelDetails();

    }

    /**
     * Dates arrive with '-' separators, turned into '/' so '-' can join the two dates; "a-b-c" and
     * "d-e-f" become "a/b/c-d/e/f" on a Persian calendar, each date first converted by
     * ViewUtils.convertDate otherwise. The result is split back into halves for parseDateRange.
     */
    private void setDateRange(String inRange, String outRange) {
        if (PrefsHelper.isPersianCalendar()) {
            dateRange = String.format(Locale.ENGLISH, "%s-%s",
                    inRange.replace("-", "/"),
                    outRange.replace("-", "/"));
        } else dateRange = String.format(Locale.ENGLISH, "%s-%s",
                ViewUtils.convertDate(inRange.replace("-", "/")),
                ViewUtils.convertDate(outRange.replace("-", "/")));
        parseDateRange(dateRange.split("-")[0], dateRange.split("-")[1], PrefsHelper.isPersianCalendar());
    }


    /**
     * Animates the behavior's offset from to down to -from over 500 ms and relayouts on each
     * frame; the second interpolator replaces the first. With (scrollThreshold, 0) it scrolls the
     * header up by the threshold.
     */
    private void animateAppBar(int from, int to) {
        final AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams())
                .getBehavior();
        if (behavior != null) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt();
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    behavior.setTopAndBottomOffset((Integer) animation.getAnimatedValue());
                    appBarLayout.requestLayout();
                }
            });

            valueAnimator.setIntValues(to, -from);
            valueAnimator.setDuration(500);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.start();
        }
    }


    /**
     * When headerCollapsed is true a back press only scrolls the header back to scrollThreshold;
     * otherwise pending slider and retry callbacks are cleared before leaving.
     */
    @Override
    public void onBackPressed() {
        if (headerCollapsed) {
            animateAppBar(scrollThreshold, 0);
        } else {
            stopAutoScroll();
            if (handler != null) handler.removeCallbacksAndMessages(null);
            super.onBackPressed();
        }
    }

    /**
     * Only the location request is handled here: a grant opens the map and a denial shows a
     * message on the root view; other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PermissionId.LOCATION.getValue()) {
            if (PermissionHelper.isGranted(grantResults)) {
                openMap();
            } else {
                PermissionHelper.showDeniedMessage(findViewById(R.id.root), this);
            }
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Passes the hotel's coordinates or the (0, 0) fallback, a hotel navigation type and its name;
     * needs a loaded detailResponse.
     */
    private void openMap() {
        Intent mapIntent = new Intent(this, MapFragment.class);
        mapIntent.putExtra("Latlng", getHotelLatLng());
        mapIntent.putExtra("nav_type", "hotel");
        mapIntent.putExtra("hotel_name", detailResponse.getResult().getHotel().getName().getText());

        startActivity(mapIntent);
    }

    /**
     * Takes the first numeric field of each date. The Persian branch reads the dateRange field
     * rather than the arguments and converts dates only for the years; the other branch rebuilds
     * dateRange from its arguments and converts only for the days. Non-numeric fields make
     * parseInt throw.
     */
    private void parseDateRange(String inRange, String outRange, boolean isCalendarPersian) {
        if (isCalendarPersian) {
            this.checkInDay = Integer.parseInt(dateRange.split("/")[0]);
            this.checkOutDay = Integer.parseInt(dateRange.split("-")[1].split("/")[0]);

            this.checkInYear = Integer.parseInt(ViewUtils.convertDate(dateRange.split("-")[0]).split("/")[0]);
            this.checkOutYear = Integer.parseInt(ViewUtils.convertDate(dateRange.split("-")[1]).split("/")[0]);

        } else {
            this.dateRange = inRange + "-" + outRange;

            this.checkInYear = Integer.parseInt(dateRange.split("-")[0].split("/")[0]);
            this.checkOutYear = Integer.parseInt(dateRange.split("-")[1].split("/")[0]);

            this.checkInDay = Integer.parseInt(ViewUtils.convertDateToDashed(dateRange.split("-")[0]).split("-")[0]);
            this.checkOutDay = Integer.parseInt(ViewUtils.convertDateToDashed(dateRange.split("-")[1]).split("-")[0]);
        }
    }


    // Called when the user picks new dates; reloads the hotel if the range changed.
    @Override
    public void onDateSelected(String filterType, String checkInDate, String checkOutDate, boolean isCalendarPersian) {
        // Picker digits are converted to English digits so they can be compared with dateRange and
        // parsed.
        String startDate = NumberFormatter.toEnglishDigits(checkInDate);
        String endDate = NumberFormatter.toEnglishDigits(checkOutDate);
        this.filterType = filterType;
        // Reselecting the range already shown stores only the filter type and sends no request.
        if (!dateRange.equals(startDate + "-" + endDate)) {
            dateRange = startDate + "-" + endDate;
            this.parseDateRange(startDate, endDate, isCalendarPersian);
            ViewUtils.setVisible(loadingLayout, true);

            // Gregorian dates are reformatted by DateUtils.formatDate before searching; Persian
            // ones are sent as picked.
            if (!isCalendarPersian) {
                startDate = DateUtils.formatDate(startDate);
                endDate = DateUtils.formatDate(endDate);
            }
            // Stale rooms are cleared before the new search so old packages don't show for the new
            // dates.
            if (roomsFragment != null) roomsFragment.clear();

            fetchHotelDetail(startDate, endDate);
        }

    }

    @Override
    public void onCalendarClosed(boolean aBoolean) {
        // Re-enables the date button disabled in onClick.
        changeDateButton.setClickable(true);

    }

    /**
     * A result supplies a new session and hotel id, and clearing detailResponse makes the
     * following load take the first-load path of onDetailLoaded and rebind every view; every other
     * outcome hides the loader and shows the full-screen error.
     */
    private void fetchHotelDetail(final String startDate, final String endDate) {
        searchParams = withDates(searchParams, startDate, endDate);
        viewModel.searchHotel(searchParams).observe(this, new LiveDataObserver<>(new ResultCallback<HotelDetail>() {
            @Override
            public void onSuccess(HotelDetail hotelDetail) {
                if (hotelDetail == null) {
                    ViewUtils.setVisible(loadingLayout, false);
                    ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_24dp,
                            getString(R.string.false_service));
                } else if (hotelDetail.hasError()) {
                    ViewUtils.setVisible(loadingLayout, false);
                    ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_24dp,
                            getString(R.string.false_service));
                } else if (hotelDetail.getResult() != null) {
                    detailResponse = null;
                    sessionId = hotelDetail.getResult().getSessionId();
                    hotelId = hotelDetail.getResult().getHotelId();
                    loadHotelDetail();
                } else {
                    ViewUtils.setVisible(loadingLayout, false);
                    ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_24dp,
                            getString(R.string.false_service));
                }
            }

            @Override
            public void onFailure(Exception e, String message) {
                ViewUtils.setVisible(loadingLayout, false);
                ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_24dp, message);
            }
        }));
    }

    /**
     * Mutates and returns the same object, pinning the destination to the current hotel id with
     * the "Hotel" type so the search targets this hotel.
     */
    private HotelSearchParams withDates(HotelSearchParams params, String checkIn, String checkOut) {
        params.setCheckIn(checkIn);
        params.setCheckOut(checkOut);
        params.getDestination().setId(hotelId);
        params.getDestination().setType(businessType);
        return params;
    }

    /**
     * Timeout arrives in seconds, e.g. 900 becomes 900000 ms, measured from elapsedRealtime, which
     * keeps counting in deep sleep and ignores wall-clock changes.
     */
    private void setCacheTime(long duration) {
        cacheTimeout = duration * 1000;
        lastRequestTime = SystemClock.elapsedRealtime();
    }

    private void showSessionExpired() {
        // The dialog's button returns to MainActivity, clearing activities above it, with a
        // request code extra for the new search.
        FileUtils.showDialog(getString(R.string.international_hotel_session_expired), getString(R.string.search_again), InternationalHotelDetailActivity.this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(InternationalHotelDetailActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("request_available_key", RequestCode.GetInternationalHotelAvailable.getValue());
                InternationalHotelDetailActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Checks whether the session is still within its timeout.
     */
    private boolean isCacheValid() {
        // With nothing set both values are 0, so this turns false as soon as any time passes;
        // onResume therefore also requires cacheTimeout to be positive.
        return (SystemClock.elapsedRealtime() - lastRequestTime) <= cacheTimeout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the session has expired, ask the user to search again.
        if (!isCacheValid() && cacheTimeout > 0) {
            showSessionExpired();
        }
    }

    /**
     * Each run advances one page, wrapping to the first after the last, and reposts itself in
     * finally so the loop survives a failed advance; with three images the pages go 0, 1, 2, 0
     * every 7 seconds.
     */
    private void startAutoScroll() {
        if (handler == null) handler = new android.os.Handler();

        autoScrollRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    int next_slide = imagePager.getCurrentItem() + 1;
                    if (next_slide > (imagePager.getAdapter().getCount() - 1))
                        imagePager.setCurrentItem(0);
                    else imagePager.setCurrentItem(next_slide);
                } finally {
                    handler.postDelayed(autoScrollRunnable, 7000);
                }
            }
        };
        // The first run happens at once, so the slider moves to the second image immediately and
        // only later steps wait 7000 ms.
        runAutoScroll();
    }

    private void runAutoScroll() {
        autoScrollRunnable.run();
    }

    /**
     * Clears every callback on the shared handler, which also drops any pending detail retry.
     */
    private void stopAutoScroll() {
        if (handler == null) return;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps the auto-scroll loop and any queued retry from running after the activity is
        // destroyed.
        stopAutoScroll();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Listener propagating the selected room to Passenger screen.
    @Override
    public void onPackageSelected(HotelDetailResponse.PackageItem packageItem) {
        // Add-to-cart is logged even when the session has expired and the user is sent back to
        // search.
        logAddToCart();
        if (isCacheValid()) {
            Intent passengerIntent = new Intent(this, InternationalHotelPassengerActivity.class);
            // The first slider image, or an empty string when none loaded, becomes the passenger
            // screen's header image; the star rating and current session and hotel ids travel with
            // the package and search parameters.
            passengerIntent.putExtra("selected_package_key", packageItem)
                    .putExtra("international_hotel_search_params_key", searchParams)
                    .putExtra("sessionId", sessionId)
                    .putExtra("hotelId", hotelId)
                    .putExtra("int_hotel_star_key", detailResponse.getResult().getHotel().getStar())
                    .putExtra("int_hotel_header_image_key", images.size() != 0 ? images.get(0).getUrl() : "");
            startActivity(passengerIntent);
        } else {
            showSessionExpired();
        }
    }

    /**
     * Both events are logged together; any exception is reported to Crashlytics instead of
     * blocking the room selection.
     */
    private void logAddToCart() {
        try {
            AnalyticsHelper.logEvent("add_to_cart", (Bundle) null);
            AnalyticsHelper.logEvent("add_to_cart_international_hotel", (Bundle) null);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }
}
