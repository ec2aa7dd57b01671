/*
 * Shows one hotel's detail screen: an auto-sliding image header in a collapsing app bar, a tab
 * pager of review, address, detail and rooms fragments, and the room packages of a search session.
 * Search parameters come either as plain string extras, when an "action" extra is present, or as
 * parcelables. For a hotel destination a direct search runs first to get a session id and hotel
 * id; for other types both ids come from the intent. The detail request then repeats through the
 * view model, with a capped fixed-delay retry, until the packages are complete: the first good
 * response binds header, tabs and fragments, and later ones only replace packages. One Handler
 * carries both slider ticks and retries, and the session expiry from the first response decides
 * whether a package can move on to the passenger screen.
 */
package com.dalrorix.app.internationalhotel.view.activity.hoteldetail;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrorix.app.analytics.AnalyticsHelper;
import com.dalrorix.app.analytics.ScreenName;
import com.dalrorix.app.config.manager.ConfigManager;
import com.dalrorix.app.databinding.HotelDetailBinding;
import com.dalrorix.app.global.activity.base.BaseActivity;
import com.dalrorix.app.global.callback.SuggestionCallback;
import com.dalrorix.app.global.observer.ObserverWrapper;
import com.dalrorix.app.global.repository.enums.BusinessType;
import com.dalrorix.app.global.repository.enums.NavigationType;
import com.dalrorix.app.global.repository.enums.PermissionId;
import com.dalrorix.app.global.repository.enums.RequestCode;
import com.dalrorix.app.global.repository.model.Configure;
import com.dalrorix.app.helper.calendar.CalendarConfigBuilder;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.Destination;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelDetailParam;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.Room;
import com.dalrorix.app.helper.retrofit.response.hotel.HotelDetailResponse;
import com.dalrorix.app.helper.retrofit.response.hotel.LocalizedText;
import com.dalrorix.app.homepage.view.activity.homepage.MainActivity;
import com.dalrorix.app.hotel.listener.CartListener;
import com.dalrorix.app.hotel.listener.SearchChangeListener;
import com.dalrorix.app.hotel.repository.enums.DestinationType;
import com.dalrorix.app.hotel.repository.enums.HotelBusinessType;
import com.dalrorix.app.hotel.view.fragment.address.AddressFragment;
import com.dalrorix.app.hotel.view.fragment.detail.DetailFragment;
import com.dalrorix.app.hotel.view.fragment.review.ReviewFragment;
import com.dalrorix.app.hotel.view.fragment.rooms.RoomsFragment;
import com.dalrorix.app.internationalhotel.repository.model.HotelExtraSearchParams;
import com.dalrorix.app.internationalhotel.repository.model.SearchDirectModel;
import com.dalrorix.app.internationalhotel.view.activity.hoteldetail.adapter.HotelDetailTabAdapter;
import com.dalrorix.app.internationalhotel.view.activity.hoteldetail.adapter.HotelImagePagerAdapter;
import com.dalrorix.app.internationalhotel.view.activity.internationalhotelpassenger.InternationalHotelPassengerActivity;
import com.dalrorix.app.map.MapNavigator;
import com.dalrorix.app.tracker.BundleTracker;
import com.dalrorix.app.tracker.Tracker;
import com.dalrorix.app.tracker.ecommerce.hotel.CartTracking;
import com.dalrorix.app.tracker.events.HotelTrackingParams;
import com.dalrorix.app.tracker.events.ScreenTracker;
import com.dalrorix.app.tracker.events.provider.TrackerProvider;
import com.dalrorix.app.utils.CurrencyUtils;
import com.dalrorix.app.utils.DigitUtils;
import com.dalrorix.app.utils.FileUtils;
import com.dalrorix.app.utils.PermissionUtils;
import com.dalrorix.app.utils.ViewUtils;
import com.dalrorix.app.utils.date.DateUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import calendar.core.config.CalendarSettings;
import calendar.core.listener.DateRangeListener;
import calendar.core.model.CalendarDate;
import calendar.core.model.GregorianDate;
import calendar.core.model.ShamsiDate;

import dalrorix.calendar.view.fragment.CalendarFragment;

import ui.core.common.window.statusbar.StatusBarHelper;

import ir.jalvetix.R;

/**
 * Listens for three callbacks: the rooms fragment reports changed searches and packages added to
 * the cart, and the calendar fragment reports a picked date range; each restarts a search or opens
 * the passenger screen.
 */
@Deprecated
public class HotelDetailActivity extends BaseActivity implements SearchChangeListener, DateRangeListener, CartListener {

    /**
     * The tab fragments are created only in initTabs, which runs on the first bound response, so
     * they stay null before that; setRoomsLoading and the date listener guard for this.
     */
    private DetailFragment detailFragment;
    private RoomsFragment roomsFragment;
    /**
     * Set in startImageSlider; each run moves the header one page and posts itself again on
     * handler after 7000 ms.
     */
    private Runnable autoSlideRunnable;
    /**
     * Null until a detail response with a result arrives; searchHotels sets it back to null so the
     * next response takes the first-load branch of handleDetailResponse again.
     */
    private HotelDetailResponse hotelDetailResponse;
    /**
     * Separate copy of the header images, read by the page counter and for the first image URL
     * handed to the passenger screen.
     */
    private List<HotelDetailResponse.HotelImage> hotelImages = new ArrayList<>();
    private HotelDetailBinding binding;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Created lazily by the slider or by the first retry and shared by both, so
     * removeCallbacksAndMessages(null) on it drops pending slides and pending retries together.
     */
    private Handler handler;
    /**
     * Each successful direct search replaces both ids; for a hotel destination sessionId stays
     * null until that search returns.
     */
    private String hotelId;
    private String sessionId;
    private HotelSearchParam searchParam;
    private HotelExtraSearchParams extraSearchParams;
    /**
     * Header scroll distance in pixels, from setupImageHeight; used both as the start-up collapse
     * target and as the threshold in onAppBarOffsetChanged.
     */
    private int collapsedHeight;
    private HotelDetailTabAdapter tabAdapter;
    private HotelImagePagerAdapter imagePagerAdapter;
    /**
     * retryCount counts scheduled retries and is reset only by a successful direct search; with 5
     * retries 5000 ms apart, one run of empty or partial responses stops being retried about 25
     * seconds after the first.
     */
    private int retryCount = 0;
    private int maxRetries = 5;
    private int retryDelayMs = 5000;
    /**
     * sessionTimeoutMs is the expiry in milliseconds and sessionStartMs the elapsedRealtime when
     * it was set; a timeout of 0 means no detail response has set an expiry yet.
     */
    private long sessionTimeoutMs = 0;
    private long sessionStartMs = 0;
    /**
     * Updated from app bar offset callbacks; while true, back collapses the header instead of
     * leaving the screen.
     */
    private boolean isAppBarExpanded = false;
    /**
     * Set only from string extras or from a rooms-fragment search change; the parcelable path
     * keeps the initial true values, but hasDefaultRoomsOrDates is read only when the action extra
     * is present.
     */
    private boolean usingDefaultRooms = true;
    private boolean missingDates = true;
    private ReviewFragment reviewFragment;
    private AddressFragment addressFragment;
    /**
     * Epoch millis of the chosen stay; 0 until parseCheckDates or the calendar sets them, and
     * showCalendar opens on this range.
     */
    private long checkInMillis = 0, checkOutMillis = 0;
    CalendarSettings calendarSettings;
    /**
     * Order must match the order of fragments added in initTabs, because setupTabIcons assigns
     * icons by tab index.
     */
    private ArrayList<Integer> tabIcons = new ArrayList<>();
    private HotelDetailViewModel viewModel;

    /**
     * Runs the first tick at once on the calling thread; later ticks come from handler, so handler
     * and autoSlideRunnable must be set before this call, as startImageSlider does.
     */
    private void startAutoSlide() {
        autoSlideRunnable.run();
    }

    /**
     * Removes every pending callback on the shared handler, not only slider ticks; does nothing if
     * neither the slider nor a retry has created the handler yet.
     */
    private void stopAutoSlide() {
        if (handler == null) return;
        handler.removeCallbacksAndMessages(null);
    }

    /* ------------------------------------------------------------------ */
    /* Initialization                                                       */
    /* ------------------------------------------------------------------ */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_hotel_detail_legacy);
        binding.setLifecycleOwner(this);
        // Built with zero dates so that parseCheckDates can read the calendar type; showCalendar
        // later builds fresh settings from the parsed millis.
        calendarSettings = new CalendarConfigBuilder().build(this, false, checkInMillis, checkOutMillis, true, null,
            null, false);
        binding.toolbar.container.setBackgroundColor(Color.TRANSPARENT);
        binding.toolbar.subtitle.setVisibility(View.GONE);
        // These screen metrics feed every header size computed in setupImageHeight.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        StatusBarHelper.INSTANCE.setupWindow(getWindow(), getWindow().getDecorView().getRootView());
        // An action extra selects the string-extra format; without it, search and extra parameters
        // are read as parcelables.
        if (hasActionExtra()) {
            parseIntentParams();
        } else {
            parseSavedParams();
        }
        // Must follow parsing, because isReviewEnabled reads extraSearchParams to choose the
        // review tab.
        buildTabIcons();
        // The view model must exist before loadByDestinationType, which sends the first request
        // through it.
        initViewModel();
        // Both parse paths must leave a non-null searchParam with a destination, since it is
        // dereferenced here and on the next line.
        parseCheckDates(searchParam.getCheckIn(), searchParam.getCheckOut());
        loadByDestinationType(searchParam.getDestination().getType());
        setClickListeners();
        // Runs after parsing and listener setup; it only sizes views and posts the collapse, so
        // the loaded data does not depend on it.
        setupImageHeight();
        AnalyticsHelper.trackScreen(ScreenName.HOTEL_DETAIL);
        Tracker.INSTANCE.track(TrackerProvider.FIREBASE, BusinessType.Hotel, "view_item", null);
    }

    /**
     * Makes the app bar as tall as the screen, then scrolls it up so a strip of width*0.5625 stays
     * visible. Example, 1080x1920 px: collapsedHeight = 1920 - 607 = 1313, image height 723,
     * bottom margin 594, and after the start-up collapse 607 px of header remain.
     */
    private void setupImageHeight() {
        binding.appBar.getLayoutParams().height = displayMetrics.heightPixels;
        collapsedHeight = displayMetrics.heightPixels - (int) (displayMetrics.widthPixels * 0.5625);
        CollapsingToolbarLayout.LayoutParams imageParams = new CollapsingToolbarLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, (int) (displayMetrics.widthPixels * 0.67));
        imageParams.setMargins(0, 0, 0, (int) (displayMetrics.widthPixels * 0.55));
        imageParams.gravity = Gravity.BOTTOM;
        imageParams.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX);
        binding.imagePager.setLayoutParams(imageParams);
        // Offset changes drive the toolbar and overlay fades and the expanded flag used by back
        // presses.
        binding.appBar.addOnOffsetChangedListener((appBarLayout, offset) -> onAppBarOffsetChanged(appBarLayout, offset));
        // Posted so the collapse runs after the first layout, when the app bar behavior is
        // attached; animateAppBarScroll does nothing without it.
        binding.coordinatorLayout.post(this::collapseAppBar);
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(HotelDetailViewModel.class);
    }

    /**
     * Fallback when the intent carries no rooms: one room with two adult entries, each the value
     * 30, and an empty children list.
     */
    private List<Room> createDefaultRooms() {
        List<Room> rooms = new LinkedList<>();
        List<Integer> adults = new LinkedList<>();
        adults.add(30);
        adults.add(30);
        Room room = new Room();
        room.setAdults(adults);
        room.setChildren(new LinkedList<>());
        rooms.add(room);
        return rooms;
    }

    /**
     * Icons go in the same order initTabs adds fragments: optional review, then address, detail
     * and rooms.
     */
    private void buildTabIcons() {
        if (isReviewEnabled()) {
            tabIcons.add(R.drawable.ic_comment);
        }
        tabIcons.add(R.drawable.ic_pin);
        tabIcons.add(R.drawable.ic_detail);
        tabIcons.add(R.drawable.ic_one_bed);
    }

    /**
     * Builds the search from separate string extras. Only this path computes the default-room and
     * missing-date flags that later decide whether packages are shown or new search parameters are
     * requested.
     */
    private void parseIntentParams() {
        searchParam = new HotelSearchParam();
        searchParam.setCheckIn(getIntent().getStringExtra("check-in"));
        searchParam.setCheckOut(getIntent().getStringExtra("check-out"));

        Destination destination = new Destination();
        destination.setId(getIntent().getStringExtra("destination-id"));
        destination.setType(getIntent().getStringExtra("destination-type"));
        searchParam.setDestination(destination);

        // Rooms arrive as a JSON array string; Gson returns null for a missing extra, which the
        // flag below treats the same as an empty list.
        Type roomListType = new TypeToken<List<Room>>() {}.getType();
        searchParam.setRooms(new Gson().fromJson(getIntent().getStringExtra("room"), roomListType));

        // The country-code extra is dereferenced, so it must be present here; the first argument
        // is true only for the one code compared, and the business type is derived from the same
        // code.
        extraSearchParams = new HotelExtraSearchParams(
            getIntent().getStringExtra("country-code").equals("IR"),
            HotelBusinessType.Companion.fromCountryCode(getIntent().getStringExtra("country-code")),
            getIntent().getStringExtra("country"),
            getIntent().getStringExtra("city"),
            getIntent().getStringExtra("state"),
            getIntent().getStringExtra("name"),
            "");

        // In this format the destination id is used directly as the hotel id.
        hotelId = searchParam.getDestination().getId();

        // Flags are computed before the defaults are filled in, so they record what the caller
        // actually sent.
        usingDefaultRooms = searchParam.getRooms() == null || searchParam.getRooms().size() == 0;
        missingDates = TextUtils.isEmpty(searchParam.getCheckIn()) || TextUtils.isEmpty(searchParam.getCheckOut());

        if (usingDefaultRooms) {
            searchParam.setRooms(createDefaultRooms());
        }
    }

    /**
     * Reads the parcelable search and extra parameters. A hotel destination's own id is the hotel
     * id; any other type also needs hotelId and sessionId extras from the caller, because no
     * direct search will supply them.
     */
    private void parseSavedParams() {
        searchParam = getIntent().getParcelableExtra("hotel_search_params_key");
        extraSearchParams = getIntent().getParcelableExtra("hotel_extra_params");

        if (searchParam.getDestination().getType().equalsIgnoreCase(DestinationType.HOTEL.getValue())) {
            hotelId = searchParam.getDestination().getId();
        } else {
            hotelId = getIntent().getStringExtra("hotelId");
            sessionId = getIntent().getStringExtra("sessionId");
        }
    }

    /**
     * Converts the search's date strings to epoch millis in the calendar's own system. If either
     * string is empty, both millis stay 0. Both branches turn '/' into '-' and split on '-', so
     * the input must have year, month and day as three numeric parts; the Shamsi branch first
     * converts the string with DateUtils.toShamsi. A calendar type matching neither case leaves
     * the millis unchanged.
     */
    private void parseCheckDates(String checkInStr, String checkOutStr) {
        if (TextUtils.isEmpty(checkInStr) || TextUtils.isEmpty(checkOutStr)) return;

        switch (calendarSettings.getCalendarType()) {
            case "SHAMSI": {
                String checkIn = DateUtils.toShamsi(checkInStr).replace("/", "-");
                String checkOut = DateUtils.toShamsi(checkOutStr).replace("/", "-");
                checkInMillis = new ShamsiDate(
                    Integer.parseInt(checkIn.split("-")[0]),
                    Integer.parseInt(checkIn.split("-")[1]),
                    Integer.parseInt(checkIn.split("-")[2])).getTimeInMillis();
                checkOutMillis = new ShamsiDate(
                    Integer.parseInt(checkOut.split("-")[0]),
                    Integer.parseInt(checkOut.split("-")[1]),
                    Integer.parseInt(checkOut.split("-")[2])).getTimeInMillis();
                break;
            }
            case "GREGORIAN": {
                String checkIn = checkInStr.replace("/", "-");
                String checkOut = checkOutStr.replace("/", "-");
                checkInMillis = new GregorianDate(
                    Integer.parseInt(checkIn.split("-")[0]),
                    Integer.parseInt(checkIn.split("-")[1]),
                    Integer.parseInt(checkIn.split("-")[2])).getTimeInMillis();
                checkOutMillis = new GregorianDate(
                    Integer.parseInt(checkOut.split("-")[0]),
                    Integer.parseInt(checkOut.split("-")[1]),
                    Integer.parseInt(checkOut.split("-")[2])).getTimeInMillis();
                break;
            }
        }
    }

    /**
     * Keeps a handler already created by a retry, so slides and retries share one queue.
     */
    private void startImageSlider() {
        if (handler == null) handler = new Handler();
        autoSlideRunnable = () -> advanceImageSlider();
        startAutoSlide();
    }

    /**
     * A hotel destination first needs a direct search to get a session and the resolved hotel id;
     * other types already carry both from the intent and go straight to the detail request.
     */
    private void loadByDestinationType(String type) {
        if (type.equalsIgnoreCase(DestinationType.HOTEL.getValue())) {
            ViewUtils.setVisible(binding.loadingView.progressBar, true);
            searchHotels(searchParam);
        } else {
            loadHotelDetail();
        }
    }

    /**
     * Called once, from the first bindDetailData, so hotelDetailResponse is already set. It
     * creates all four fragments, wires the rooms fragment back to this activity, and attaches the
     * image page counter.
     */
    private void initTabs() {
        TabLayout tabLayout = findViewById(R.id.hotel_detail_tab);
        ViewPager viewPager = findViewById(R.id.info_vp);

        tabAdapter = new HotelDetailTabAdapter(getSupportFragmentManager());
        addressFragment = new AddressFragment();
        detailFragment = new DetailFragment();
        roomsFragment = new RoomsFragment();
        reviewFragment = new ReviewFragment();

        // The review fragment is created and given the hotel id even when it is not added as a
        // tab.
        reviewFragment.setHotelId(hotelId);
        roomsFragment.setSearchChangeListener(this);

        if (isReviewEnabled()) {
            tabAdapter.addFragment(reviewFragment, getString(R.string.review_text));
        }
        tabAdapter.addFragment(addressFragment, getString(R.string.address_text));
        tabAdapter.addFragment(detailFragment, getString(R.string.detail_text));
        tabAdapter.addFragment(roomsFragment, getString(R.string.rooms));

        roomsFragment.setCartListener(this);

        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons(tabLayout);

        // Opens on the last tab, which is always the rooms tab given the add order above.
        viewPager.setCurrentItem(tabAdapter.getCount() - 1);
        // A limit of 3 around the current page keeps every fragment alive, even with the review
        // tab making four.
        viewPager.setOffscreenPageLimit(3);

        binding.imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageSelected(int position) {
                // With no images the counter keeps its current text.
                if (hotelImages == null || hotelImages.size() == 0) return;
                binding.imageCounter.setText(String.format(Locale.ENGLISH, "%s/%s",
                    DigitUtils.toLocalDigits(String.valueOf(position + 1)),
                    DigitUtils.toLocalDigits(String.valueOf(hotelImages.size()))));
            }
        });

        // Reads the response bound just before this call; initTabs needs a response with a result.
        roomsFragment.setAdditionalInfo(hotelDetailResponse.getResult().getAdditionalInfo());
    }

    /**
     * Each of these four getters picks the local text for domestic business and the default text
     * otherwise, and all of them need a bound response.
     */
    private String getCityName() {
        if (FileUtils.isDomestic(extraSearchParams.getHotelBusinessType())) {
            return hotelDetailResponse.getResult().getHotel().getCity().getLocalText();
        }
        return hotelDetailResponse.getResult().getHotel().getCity().getDefaultText();
    }

    private String getStateName() {
        if (FileUtils.isDomestic(extraSearchParams.getHotelBusinessType())) {
            return hotelDetailResponse.getResult().getHotel().getState().getLocalText();
        }
        return hotelDetailResponse.getResult().getHotel().getState().getDefaultText();
    }

    private String getCountryName() {
        if (FileUtils.isDomestic(extraSearchParams.getHotelBusinessType())) {
            return hotelDetailResponse.getResult().getHotel().getCountry().getLocalText();
        }
        return hotelDetailResponse.getResult().getHotel().getCountry().getDefaultText();
    }

    /**
     * Returns the hotel's name text, local or default; callers pass it where a label is needed for
     * navigation, tracking and the address fragment.
     */
    private String getHotelAddress() {
        if (FileUtils.isDomestic(extraSearchParams.getHotelBusinessType())) {
            return hotelDetailResponse.getResult().getHotel().getName().getLocalText();
        }
        return hotelDetailResponse.getResult().getHotel().getName().getDefaultText();
    }

    /**
     * Reads coordinates as longitude at index 0 and latitude at index 1, so [lon, lat] becomes
     * LatLng(lat, lon); a missing location or an array whose length is not 2 gives (0, 0).
     */
    private LatLng getHotelLocation() {
        if (hotelDetailResponse.getResult().getHotel().getLocation() != null &&
            hotelDetailResponse.getResult().getHotel().getLocation().getCoordinates() != null &&
            hotelDetailResponse.getResult().getHotel().getLocation().getCoordinates().length == 2) {
            return new LatLng(
                hotelDetailResponse.getResult().getHotel().getLocation().getCoordinates()[1],
                hotelDetailResponse.getResult().getHotel().getLocation().getCoordinates()[0]);
        }
        return new LatLng(0.0, 0.0);
    }

    /**
     * Runs on every bind, first load or update, so the rooms fragment always searches with the
     * current session id, hotel id and parameters.
     */
    private void updateFragments() {
        roomsFragment.setSearchData(hotelDetailResponse.getResult().getSearchInfo(), hotelId, sessionId, searchParam);
        detailFragment.setDetails(
            CurrencyUtils.normalize(getCountryName()),
            hotelDetailResponse.getResult().getHotel().getDetails(),
            CurrencyUtils.normalize(getCityName()),
            CurrencyUtils.normalize(getStateName()));
        addressFragment.setAddress(getHotelLocation(), getHotelAddress(),
            hotelDetailResponse.getResult().getHotel().getAddress().trim());
    }

    /**
     * Assumes the tab layout has at least as many tabs as icons, which holds while both lists
     * follow the same review check.
     */
    private void setupTabIcons(TabLayout tabLayout) {
        for (int i = 0; i < tabIcons.size(); i++) {
            tabLayout.getTabAt(i).setIcon(tabIcons.get(i));
        }
    }

    /**
     * Rounds the star value to a whole number by formatting with no decimals and parsing it back.
     * Example: 3.6 gives "4", so 4f; 3.5 also gives 4 because the formatter rounds half up. A
     * missing response, result, hotel or star gives 0.
     */
    private float getStarRating() {
        if (hotelDetailResponse == null || hotelDetailResponse.getResult() == null
            || hotelDetailResponse.getResult().getHotel() == null
            || hotelDetailResponse.getResult().getHotel().getStar() == null) {
            return 0f;
        }
        return Integer.valueOf(
            String.format(Locale.ENGLISH, "%.0f", hotelDetailResponse.getResult().getHotel().getStar())).intValue();
    }

    private void updateStarRating() {
        Float stars = getStarRating();
        ViewUtils.showStars(stars, binding.star1, binding.star2, binding.star3, binding.star4, binding.star5);
    }

    /**
     * Scrolls the header to its start-up position, leaving width*0.5625 pixels visible.
     */
    private void collapseAppBar() {
        animateAppBarScroll(collapsedHeight);
    }

    /**
     * Drives the app bar behavior's offset from 0 to -target over 500 ms, so it always starts from
     * the fully expanded position. If the layout has not yet attached a behavior, it returns
     * without animating.
     */
    private void animateAppBarScroll(int target) {
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior)
            ((CoordinatorLayout.LayoutParams) binding.appBar.getLayoutParams()).getBehavior();
        if (behavior == null) return;

        ValueAnimator animator = ValueAnimator.ofInt();
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(
            valueAnimator -> onToolbarAnimationUpdate(behavior, valueAnimator));
        // The second setInterpolator call replaces the first, so accelerate-decelerate is the
        // curve that runs.
        animator.setIntValues(0, -target);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * requestLayout is needed so the app bar is laid out again at each new offset.
     */
    private void onToolbarAnimationUpdate(AppBarLayout.Behavior behavior, ValueAnimator valueAnimator) {
        behavior.setTopAndBottomOffset((Integer) valueAnimator.getAnimatedValue());
        binding.appBar.requestLayout();
    }

    /**
     * Moves to the next page and wraps at the end: with 5 images and page 4 showing, next is 5,
     * which is over the last index 4, so page 0 is shown. The finally block posts the next tick
     * even if paging throws, so the cycle only ends through the handler.
     */
    private void advanceImageSlider() {
        try {
            int next = binding.imagePager.getCurrentItem() + 1;
            if (next > binding.imagePager.getAdapter().getCount() - 1) {
                binding.imagePager.setCurrentItem(0);
            } else {
                binding.imagePager.setCurrentItem(next);
            }
        } finally {
            handler.postDelayed(autoSlideRunnable, 7000);
        }
    }

    /**
     * Shows the full-screen progress and clears the session timeout only while there is no data,
     * so onResume won't report expiry during the first load. Later retries leave the current view
     * to the rooms fragment's loading state.
     */
    private void loadHotelDetail() {
        if (hotelDetailResponse == null) {
            ViewUtils.setVisible(binding.loadingView.progressBar, true);
            sessionTimeoutMs = 0;
        }
        ViewUtils.hide(binding.errorView.container);
        fetchHotelDetail(sessionId, hotelId);
    }

    /**
     * A null or empty list leaves imagePagerAdapter null and starts no slider, so every later
     * bindDetailData tries again.
     */
    private void setupImagePager(List<HotelDetailResponse.HotelImage> images) {
        if (images == null || images.size() == 0) return;
        hotelImages.clear();
        hotelImages.addAll(images);
        binding.imagePager.setOffscreenPageLimit(4);
        imagePagerAdapter = new HotelImagePagerAdapter(getSupportFragmentManager(), images);
        binding.imagePager.setAdapter(imagePagerAdapter);
        // The counter starts at 1 because the new adapter shows page 0.
        binding.imageCounter.setText(String.format(Locale.ENGLISH, "%s/%s",
            DigitUtils.toLocalDigits(String.valueOf(1)),
            DigitUtils.toLocalDigits(String.valueOf(hotelImages.size()))));
        startImageSlider();
    }

    private void setClickListeners() {
        binding.toolbar.backButton.setOnClickListener(this::onBackClicked);
        // Tapping the error view reruns the direct search with the current parameters.
        binding.errorView.container.setOnClickListener(this::onSearchClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Works for any destination type, because searchHotels switches the destination to the hotel
     * type with the current hotel id.
     */
    private void onSearchClicked(View view) {
        searchHotels(searchParam);
        ViewUtils.hide(binding.errorView.container);
        ViewUtils.setVisible(binding.loadingView.progressBar, true);
    }

    private void openNavigation() {
        MapNavigator.navigate(this, getHotelAddress(), getHotelLocation(), NavigationType.HOTEL.getValue());
    }

    /**
     * Offers only a restart of the search flow; its confirm action leaves this screen.
     */
    private void showSessionExpiredDialog() {
        FileUtils.showDialog(getString(R.string.international_hotel_session_expired),
            getString(R.string.search_again), this, this::onSessionExpiredConfirmed);
    }

    /**
     * Clears this task's activities with finishAffinity and starts the main screen with the
     * hotel-available request code, so the user starts the search again from there.
     */
    private void onSessionExpiredConfirmed(DialogInterface dialog, int which) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("request_available_key", RequestCode.GetHotelAvailable.getValue());
        finishAffinity();
        startActivity(intent);
    }

    /**
     * Four cases: fully scrolled, fully expanded, past the collapse point, or between. Past the
     * point, fade distance is totalScrollRange/5 in integer division. Example: range 1000,
     * collapsedHeight 800, offset -900 gives |800 - 900| / 200 = 0.5 for the toolbar background
     * and 1 - 0.5 = 0.5 for the overlay.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
            isAppBarExpanded = false;
        } else if (verticalOffset == 0) {
            isAppBarExpanded = true;
        } else if (Math.abs(verticalOffset) >= collapsedHeight) {
            binding.toolbarBackground.setAlpha((float) Math.abs(collapsedHeight + verticalOffset)
                / (appBarLayout.getTotalScrollRange() / 5));
            binding.headerOverlay.setAlpha(1f
                - (float) Math.abs(verticalOffset + collapsedHeight)
                / (appBarLayout.getTotalScrollRange() / 5));
            isAppBarExpanded = false;
        } else {
            binding.toolbarBackground.setAlpha(0f);
            binding.headerOverlay.setAlpha(1f);
            isAppBarExpanded = true;
        }
    }

    /* ------------------------------------------------------------------ */
    /* API calls                                                            */
    /* ------------------------------------------------------------------ */

    private void searchHotels(HotelSearchParam params) {
        // Missing dates become today for both check-in and check-out, written into the caller's
        // parameter object.
        if (areDatesMissing(params.getCheckIn(), params.getCheckOut())) {
            params.setCheckIn(DateUtils.today());
            params.setCheckOut(DateUtils.today());
        }

        Destination destination = params.getDestination();
        // Rewrites the destination in place to the hotel type with the current hotel id, so a city
        // or region search becomes a search for this hotel.
        if (!DestinationType.HOTEL.getValue().equals(destination.getType())) {
            destination.setType(DestinationType.HOTEL.getValue());
            destination.setId(hotelId);
            params.setDestination(destination);
        }

        // Every outcome except a result with data ends in the full-screen error with progress
        // hidden; a null result, an error flag and a missing result all show the same service
        // message.
        viewModel.searchDirect(params).observe(this,
            new ObserverWrapper<>(new SuggestionCallback<SearchDirectModel>() {
                @Override
                public void onFailure(Exception e, String message) {
                    ViewUtils.setVisible(binding.loadingView.progressBar, false);
                    ViewUtils.showError(binding.errorView.container, binding.errorView.icon, binding.errorView.message,
                        R.drawable.ic_info_circle_filled, message);
                }

                @Override
                public void onSuccess(SearchDirectModel result) {
                    if (result == null) {
                        ViewUtils.setVisible(binding.loadingView.progressBar, false);
                        ViewUtils.showError(binding.errorView.container, binding.errorView.icon,
                            binding.errorView.message,
                            R.drawable.ic_info_circle_filled, getString(R.string.false_service));
                    } else if (result.isError()) {
                        ViewUtils.setVisible(binding.loadingView.progressBar, false);
                        ViewUtils.showError(binding.errorView.container, binding.errorView.icon,
                            binding.errorView.message,
                            R.drawable.ic_info_circle_filled, getString(R.string.false_service));
                    } else if (result.getResult() != null) {
                        // Clearing the old response and the retry count makes the next detail
                        // response take the first-load path with a full retry budget under the new
                        // session.
                        hotelDetailResponse = null;
                        retryCount = 0;
                        sessionId = result.getResult().getSessionId();
                        hotelId = result.getResult().getHotelId();
                        loadHotelDetail();
                    } else {
                        ViewUtils.setVisible(binding.loadingView.progressBar, false);
                        ViewUtils.showError(binding.errorView.container, binding.errorView.icon,
                            binding.errorView.message,
                            R.drawable.ic_info_circle_filled, getString(R.string.false_service));
                    }
                }
            }));
    }

    /**
     * Each call observes a fresh LiveData from the view model; a null result is treated as empty
     * and retried, while an error flag is shown without a retry.
     */
    private void fetchHotelDetail(String sessionId, String hotelId) {
        HotelDetailParam param = new HotelDetailParam(sessionId, hotelId);
        viewModel.getHotelDetail(param).observe(this,
            new ObserverWrapper<>(new SuggestionCallback<HotelDetailResponse>() {
                @Override
                public void onFailure(Exception e, String message) {
                    // error handler
                    showErrorState(message);
                }

                @Override
                public void onSuccess(HotelDetailResponse result) {
                    // success handler
                    if (result == null) {
                        handleEmptyResponse(getString(R.string.false_service));
                    } else if (result.isError()) {
                        showFailureState(getString(R.string.false_service));
                    } else {
                        handleDetailResponse(result);
                    }
                }
            }));
    }

    /**
     * True while fewer than maxRetries retries have been scheduled since the last successful
     * direct search.
     */
    private boolean hasRetriesLeft() {
        return retryCount < maxRetries;
    }

    /**
     * Shows the rooms loading state and counts the retry before posting loadHotelDetail on the
     * shared handler, so stopAutoSlide or onDestroy also cancels it.
     */
    private void scheduleRetry() {
        setRoomsLoading(true);
        if (handler == null) handler = new Handler();
        retryCount++;
        handler.postDelayed(this::loadHotelDetail, getRetryDelay());
    }

    private int getRetryDelay() {
        return retryDelayMs;
    }

    /**
     * No data yet gives the full-screen error; data without packages gives a message in the rooms
     * tab; data with packages keeps the current rooms list as shown.
     */
    private void showErrorState(String message) {
        ViewUtils.setVisible(binding.loadingView.progressBar, false);
        setRoomsLoading(false);
        if (hotelDetailResponse == null) {
            ViewUtils.showError(binding.errorView.container, binding.errorView.icon, binding.errorView.message,
                R.drawable.ic_info_circle_filled, message);
        } else if (hotelDetailResponse.getResult() == null || hotelDetailResponse.getResult().getPackages() == null
            || hotelDetailResponse.getResult().getPackages().size() == 0) {
            roomsFragment.showMessage(true, message, getString(R.string.empty_string), false);
        }
    }

    /**
     * Same three cases as showErrorState, but an empty message falls back to the generic failed
     * text, and the rooms-tab message always uses that generic text.
     */
    private void showFailureState(String message) {
        ViewUtils.hide(binding.loadingView.progressBar);
        setRoomsLoading(false);
        if (hotelDetailResponse == null) {
            ViewUtils.showError(binding.errorView.container, binding.errorView.icon, binding.errorView.message,
                R.drawable.ic_info_circle_filled,
                TextUtils.isEmpty(message) ? getString(R.string.failed_message) : message);
        } else if (hotelDetailResponse.getResult() == null || hotelDetailResponse.getResult().getPackages() == null
            || hotelDetailResponse.getResult().getPackages().size() == 0) {
            roomsFragment.showMessage(true, getString(R.string.failed_message), getString(R.string.empty_string),
                false);
        }
    }

    /**
     * Retries while budget remains; after that it shows the error by the same three cases as
     * showErrorState.
     */
    private void handleEmptyResponse(String message) {
        if (hasRetriesLeft()) {
            scheduleRetry();
        } else {
            setRoomsLoading(false);
            ViewUtils.setVisible(binding.loadingView.progressBar, false);
            if (hotelDetailResponse == null) {
                ViewUtils.showError(binding.errorView.container, binding.errorView.icon, binding.errorView.message,
                    R.drawable.ic_info_circle_filled, message);
            } else if (hotelDetailResponse.getResult() == null || hotelDetailResponse.getResult().getPackages() == null
                || hotelDetailResponse.getResult().getPackages().size() == 0) {
                roomsFragment.showMessage(true, message, getString(R.string.empty_string), false);
            }
        }
    }

    /**
     * Two branches. With no stored result, the first usable response is stored, the header and
     * tabs are bound, and packages are shown when the search is complete or polled for again when
     * it is not. With a stored result, only the packages are replaced; incomplete ones are shown
     * as partial while polling goes on. Missing data in either branch is retried until the budget
     * runs out, then reported.
     */
    private void handleDetailResponse(HotelDetailResponse response) {
        if (hotelDetailResponse == null || hotelDetailResponse.getResult() == null) {
            // no existing data
            if (response == null || response.getResult() == null) {
                if (hasRetriesLeft()) {
                    scheduleRetry();
                } else {
                    setRoomsLoading(false);
                    ViewUtils.setVisible(binding.loadingView.progressBar, false);
                    ViewUtils.showError(binding.errorView.container, binding.errorView.icon, binding.errorView.message,
                        R.drawable.ic_info_circle_filled, getString(R.string.failed_message));
                }
                return;
            }
            ViewUtils.setVisible(binding.loadingView.progressBar, false);
            hotelDetailResponse = response;
            // Restarts the slide delay from now, so the first slide comes a full 7000 ms after
            // data arrives.
            if (autoSlideRunnable != null) {
                stopAutoSlide();
                handler.postDelayed(autoSlideRunnable, 7000);
            }
            // Expiry is set only on first load, so polling updates never extend the session
            // window.
            setSessionExpiry(response.getResult().getExpireTime());

            // Packages are shown unless the caller used string extras and left out rooms or dates;
            // in that case the rooms fragment is asked to collect search parameters first.
            if (!hasActionExtra() || !hasDefaultRoomsOrDates()) {
                bindDetailData(response);
                if (hotelDetailResponse.getResult().getPackages() != null) {
                    if (hotelDetailResponse.getResult().isCompleted()) {
                        trackSelection("Selected - International Hotel",
                            searchParam.getRooms().size(),
                            getLowestPackagePrice(hotelDetailResponse.getResult().getPackages()),
                            hotelDetailResponse.getResult().getHotel(),
                            hotelDetailResponse.getResult().getSearchInfo(), getHotelAddress());
                        setRoomsLoading(false);
                        setBottomBarVisible(true);
                        roomsFragment.setPackages(hotelDetailResponse.getResult().getPackages(), true);
                    } else {
                        // An incomplete first result is polled again after the retry delay.
                        scheduleRetry();
                    }
                } else if (hasRetriesLeft()) {
                    scheduleRetry();
                } else {
                    setRoomsLoading(false);
                    roomsFragment.showMessage(true, getString(R.string.false_service),
                        getString(R.string.empty_string), false);
                }
            } else {
                bindDetailData(response);
                roomsFragment.requestSearchParams();
                setRoomsLoading(false);
            }

        } else {
            // existing data present
            if (response == null || response.getResult() == null || response.getResult().getPackages() == null) {
                if (hasRetriesLeft()) {
                    scheduleRetry();
                } else {
                    setRoomsLoading(false);
                    if (hotelDetailResponse.getResult().getPackages() == null
                        || hotelDetailResponse.getResult().getPackages().size() == 0) {
                        roomsFragment.showMessage(true, getString(R.string.false_service),
                            getString(R.string.empty_string), false);
                    }
                }
                return;
            }
            // Only the packages are copied into the stored response; hotel details and the session
            // expiry stay from the first load.
            hotelDetailResponse.getResult().setPackages(response.getResult().getPackages());

            if (response.getResult().isCompleted()) {
                setRoomsLoading(false);
                setBottomBarVisible(true);
                // A completed search with no packages shows a prompt to pick another date instead
                // of a list.
                if (hotelDetailResponse.getResult().getPackages().size() == 0) {
                    roomsFragment.showMessage(true,
                        getString(R.string.no_exist_room_in_this_period_time),
                        getString(R.string.please_select_another_date), true);
                } else {
                    trackSelection("Selected - International Hotel",
                        searchParam.getRooms().size(),
                        getLowestPackagePrice(hotelDetailResponse.getResult().getPackages()),
                        hotelDetailResponse.getResult().getHotel(),
                        hotelDetailResponse.getResult().getSearchInfo(), getHotelAddress());
                    roomsFragment.setPackages(response.getResult().getPackages(), true);
                }
            } else {
                // Partial packages are shown at once with the incomplete flag while polling
                // continues.
                roomsFragment.setPackages(response.getResult().getPackages(), false);
                if (hasRetriesLeft()) {
                    scheduleRetry();
                } else {
                    setRoomsLoading(false);
                }
            }
        }
    }

    /**
     * Title and tabs are built only the first time, and the image pager until images have been
     * shown; the fragments are updated on every call. Images are read from hotelDetailResponse, so
     * it must already hold the response passed in.
     */
    private void bindDetailData(HotelDetailResponse response) {
        if (tabAdapter == null) {
            boolean isDomesticBusiness = FileUtils.isDomestic(extraSearchParams.getHotelBusinessType());
            LocalizedText hotelName = response.getResult().getHotel().getName();
            setHotelTitle(isDomesticBusiness
                ? hotelName.getLocalText()
                : hotelName.getDefaultText());
            initTabs();
        }
        if (imagePagerAdapter == null) {
            setupImagePager(hotelDetailResponse.getResult().getHotel().getImages());
        }
        updateFragments();
    }

    /**
     * The star row is refreshed together with the title because both come from the newly bound
     * hotel.
     */
    private void setHotelTitle(String name) {
        binding.toolbar.title.setText(name);
        updateStarRating();
    }

    /* ------------------------------------------------------------------ */
    /* Fragment listeners                                                   */
    /* ------------------------------------------------------------------ */

    @Override
    public void onPackageAddedToCart(HotelDetailResponse.PackageDetail packageDetail) {
        // Both tracking calls fire before the session check, so they record the choice even when
        // the session has already expired.
        trackSelection("Added To Cart - International Hotel",
            packageDetail.getRooms().size(), packageDetail.getPrice(),
            hotelDetailResponse.getResult().getHotel(), hotelDetailResponse.getResult().getSearchInfo(),
            getHotelAddress());

        trackAddToCart(
            hotelDetailResponse.getResult().getSearchInfo().getHotelId(),
            packageDetail.getPrice(),
            hotelDetailResponse.getResult().getHotel().getStar(),
            hotelDetailResponse.getResult().getHotel().getRating(),
            FileUtils.isDomestic(extraSearchParams.getHotelBusinessType())
                ? hotelDetailResponse.getResult().getHotel().getName().getLocalText()
                : hotelDetailResponse.getResult().getHotel().getName().getDefaultText());

        // An expired session shows the dialog and stops here, so the passenger screen is only
        // opened within the window set by the first response.
        if (!isSessionValid()) {
            showSessionExpiredDialog();
            return;
        }

        // The same attributes as the selection events, passed on so the passenger screen can
        // report with them.
        Map<String, Object> selectedAttributes = HotelTrackingParams.build(
            packageDetail.getRooms().size(),
            packageDetail.getPrice(),
            hotelDetailResponse.getResult().getHotel(),
            hotelDetailResponse.getResult().getSearchInfo(),
            getHotelAddress(),
            getIntent().getIntExtra("numberOfNight", 0),
            searchParam.getDestination().getType());

        Intent intent = new Intent(this, InternationalHotelPassengerActivity.class);
        intent.putExtra("selected_package_key", packageDetail)
            .putExtra("hotel_search_params_key", searchParam)
            .putExtra("sessionId", sessionId)
            .putExtra("hotelId", hotelId)
            .putExtra("hotelMappedSelectedAttr", (Serializable) selectedAttributes)
            .putExtra("int_hotel_star_key", hotelDetailResponse.getResult().getHotel().getStar())
            .putExtra("int_hotel_header_image_key",
                hotelImages.size() != 0 ? hotelImages.get(0).getUrl() : "")
            .putExtra("hotel_extra_params", extraSearchParams);
        // Tracking extras from the incoming intent are carried over unchanged to the next screen.
        intent.putExtras(BundleTracker.trackingExtras(getIntent().getExtras()));
        startActivity(intent);
    }

    /**
     * Sends the same parameter map under two event names; a null user rating is reported as 0.
     */
    private void trackAddToCart(long hotelId, long price,
                                Float stars, Float userRating, String address) {
        Map<String, Object> params = CartTracking.buildParams(
            hotelId, price, stars,
            userRating == null ? 0f : userRating,
            address);
        Tracker tracker = Tracker.INSTANCE;
        tracker.track(TrackerProvider.FIREBASE,
            BusinessType.Hotel, "add_to_cart", params);
        tracker.track(TrackerProvider.FIREBASE,
            BusinessType.Hotel, "add_to_cart_hotel", params);
    }

    /**
     * Takes the first two Gregorian dates as check-in and check-out. Returns if only one date was
     * picked or if the strings equal the current search; otherwise it clears the rooms, shows
     * progress, rebuilds each date as year-month-day with month and day passed through
     * ViewUtils.padZero, and searches again.
     */
    @Override
    public void onDateRangeSelected(List<CalendarDate> guerigianDate, List<CalendarDate> farsiDate,
                                    List<String> persianValue, List<String> gregoriValue,
                                    String type, long startTime, long endTime) {
        // The millis are stored before the early returns, so the calendar reopens on the last pick
        // even when no search follows.
        checkInMillis = startTime;
        checkOutMillis = endTime;

        String checkIn = guerigianDate.get(0).toString();
        String checkOut = guerigianDate.size() > 1 ? guerigianDate.get(1).toString() : "";
        if (TextUtils.isEmpty(checkOut)) return;

        if (checkIn.equals(searchParam.getCheckIn())) {
            if (checkOut.equals(searchParam.getCheckOut())) return;
        }

        if (roomsFragment != null) {
            roomsFragment.clearPackages();
        }

        ViewUtils.setVisible(binding.loadingView.progressBar, true);
        checkIn = String.format(Locale.ENGLISH, "%s-%s-%s",
            checkIn.split("-")[0],
            ViewUtils.padZero(checkIn.split("-")[1]),
            ViewUtils.padZero(checkIn.split("-")[2]));
        checkOut = String.format(Locale.ENGLISH, "%s-%s-%s",
            checkOut.split("-")[0],
            ViewUtils.padZero(checkOut.split("-")[1]),
            ViewUtils.padZero(checkOut.split("-")[2]));
        searchParam.setCheckIn(checkIn);
        searchParam.setCheckOut(checkOut);
        searchHotels(searchParam);
    }

    /**
     * A search from the rooms fragment counts as explicit, so both default flags are cleared and
     * handleDetailResponse will show packages instead of asking again.
     */
    @Override
    public void onSearchParamChanged(HotelSearchParam params) {
        searchParam = params;
        usingDefaultRooms = false;
        missingDates = false;
        searchHotels(params);
    }

    /* ------------------------------------------------------------------ */
    /* Activity lifecycle                                                   */
    /* ------------------------------------------------------------------ */

    @Override
    public void onBackPressed() {
        // The first back press only collapses an expanded header; the next one cancels the
        // handler's slides and retries and then leaves.
        if (isAppBarExpanded) {
            animateAppBarScroll(collapsedHeight);
        } else {
            stopAutoSlide();
            if (handler != null) handler.removeCallbacksAndMessages(null);
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ScreenTracker.track(ScreenTracker.ScreenName.INTERNATIONAL_HOTEL_DETAIL);
    }

    @Override
    protected void onDestroy() {
        // Dropping the handler's queue here stops slide ticks and pending retries from running
        // after the views are gone.
        super.onDestroy();
        stopAutoSlide();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the location request is handled here: granted opens map navigation to the hotel, denied
     * shows a message on the root view.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        if (requestCode == PermissionId.LOCATION.getValue()) {
            if (PermissionUtils.isGranted(grantResults)) {
                openNavigation();
            } else {
                PermissionUtils.showDeniedMessage(findViewById(R.id.root), this);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void setBottomBarVisible(boolean visible) {
        binding.bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds fresh settings from the current millis so the calendar opens on the stay already
     * chosen; it is added over the content view and reports back through onDateRangeSelected.
     */
    public void showCalendar() {
        CalendarFragment calendarFragment = CalendarFragment.newInstance(
            new CalendarConfigBuilder().build(this, false, checkInMillis, checkOutMillis,
                true, null, null, false));
        calendarFragment.setDateRangeListener(this);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(android.R.id.content, calendarFragment);
        ft.commit();
    }

    /**
     * Example: an expireTime of 900 seconds gives 900000 ms, timed from now with elapsedRealtime,
     * which keeps counting through device sleep and ignores wall-clock changes.
     */
    private void setSessionExpiry(long seconds) {
        sessionTimeoutMs = seconds * 1000;
        sessionStartMs = SystemClock.elapsedRealtime();
    }

    /**
     * Valid while elapsed time is at most the timeout. With a 900000 ms timeout, 900000 ms later
     * it is still valid and one millisecond after that it is not; before any expiry is set, both
     * values are 0 and any positive uptime makes it invalid.
     */
    private boolean isSessionValid() {
        return SystemClock.elapsedRealtime() - sessionStartMs <= sessionTimeoutMs;
    }

    /**
     * Reviews stay enabled when the configuration or extras are missing or the business type is
     * neither domestic nor international; otherwise the matching feature name in the disabled list
     * turns them off.
     */
    private boolean isReviewEnabled() {
        Configure config = ConfigManager.getInstance().getConfigure();
        if (config == null || extraSearchParams == null) return true;
        if (extraSearchParams.getHotelBusinessType() == HotelBusinessType.DOMESTIC) {
            return !config.getDisabledFeatures().contains("DomesticHotelReview");
        } else if (extraSearchParams.getHotelBusinessType() == HotelBusinessType.INTERNATIONAL) {
            return !config.getDisabledFeatures().contains("InternationalHotelReview");
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timeout check keeps the dialog from appearing before the first response, when
        // isSessionValid is already false.
        if (!isSessionValid() && sessionTimeoutMs > 0) {
            showSessionExpiredDialog();
        }
    }

    /**
     * Skipped until a response is stored, since the rooms fragment only exists after the first
     * bind.
     */
    private void setRoomsLoading(Boolean loading) {
        if (hotelDetailResponse != null) {
            roomsFragment.setLoading(loading);
        }
    }

    /**
     * Sends a named selection event to the WEB_ENGAGE provider, adding the night count from the
     * intent (0 if absent), the destination type and any tracking attributes carried in the
     * extras.
     */
    private void trackSelection(String eventName, int roomCount, long price,
                                HotelDetailResponse.HotelDetailData detail,
                                HotelDetailResponse.SearchInfo searchInfo,
                                String address) {
        String type = searchParam.getDestination().getType();
        Map<String, Object> params = HotelTrackingParams.build(
            roomCount, price, detail, searchInfo, address,
            getIntent().getIntExtra("numberOfNight", 0), type);
        params.putAll(BundleTracker.trackingAttributes(getIntent().getExtras()));
        Tracker.INSTANCE.track(TrackerProvider.WEB_ENGAGE,
            BusinessType.Hotel, eventName, params);
    }

    private boolean areDatesMissing(String checkIn, String checkOut) {
        return TextUtils.isEmpty(checkIn) || TextUtils.isEmpty(checkOut);
    }

    /**
     * True if the string-extra path filled in default rooms or found a date missing.
     */
    private boolean hasDefaultRoomsOrDates() {
        return usingDefaultRooms || missingDates;
    }

    /**
     * Reads the intent each time, so the same answer is given for the whole life of the screen.
     */
    private boolean hasActionExtra() {
        return !TextUtils.isEmpty(getIntent().getStringExtra("action"));
    }

    /**
     * Lowest price among the packages, or 0 for none. Example: prices 120, 90 and 150 give 90.
     */
    private long getLowestPackagePrice(List<HotelDetailResponse.PackageDetail> packages) {
        if (packages == null || packages.size() == 0) return 0L;
        long min = packages.get(0).getPrice();
        for (HotelDetailResponse.PackageDetail pkg : packages) {
            min = Math.min(min, pkg.getPrice());
        }
        return min;
    }
}
