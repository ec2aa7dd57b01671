/*
 * Shows one hotel's detail screen. It reads a search from intent extras, gets a session and hotel
 * id through a direct search, then fetches the hotel detail and polls it until the room list is
 * final or retries run out. The first usable detail response builds the tabbed fragments, toolbar
 * and image slideshow once; later responses only replace the rooms. One Handler carries both the
 * retry fetches and the slideshow ticks, so clearing it stops both. The response's timeout starts
 * a session clock that gates booking and raises an expiry dialog on resume, and the calendar
 * screen reports new dates back through a static listener.
 */
package com.dalrorix.app.internationalhotel.activity;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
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
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrorix.app.analytics.AnalyticsTracker;
import com.dalrorix.app.analytics.params.HotelFirebaseParams;
import com.dalrorix.app.analytics.tracking.HotelEventParamsBuilder;
import com.dalrorix.app.analytics.tracking.ScreenTracker;
import com.dalrorix.app.tracking.core.TrackingProvider;
import com.dalrorix.app.databinding.ActivityHotelDetailBinding;
import com.dalrorix.app.global.activity.BaseActivity;
import com.dalrorix.app.global.callback.ResultCallback;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.global.repository.enums.NavigationType;
import com.dalrorix.app.global.enums.PermissionId;
import com.dalrorix.app.global.enums.RequestCode;
import com.dalrorix.app.global.repository.model.Configure;
import com.dalrorix.app.global.observer.CallbackObserver;
import com.dalrorix.app.helper.CalendarHelper;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.Destination;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelDetailParam;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.Room;
import com.dalrorix.app.helper.retrofit.response.hotel.HotelDetailResponse;
import com.dalrorix.app.helper.retrofit.response.hotel.HotelPriceItem;
import com.dalrorix.app.homepage.HomepageActivity;
import com.dalrorix.app.internationalhotel.adapter.HotelPagerAdapter;
import com.dalrorix.app.internationalhotel.enums.DestinationType;
import com.dalrorix.app.internationalhotel.repository.enums.HotelBusinessType;
import com.dalrorix.app.internationalhotel.fragment.HotelAddressFragment;
import com.dalrorix.app.internationalhotel.fragment.HotelDetailFragment;
import com.dalrorix.app.internationalhotel.fragment.HotelReviewFragment;
import com.dalrorix.app.internationalhotel.fragment.HotelRoomsFragment;
import com.dalrorix.app.internationalhotel.gallery.HotelImageAdapter;
import com.dalrorix.app.internationalhotel.listener.HotelFragmentListener;
import com.dalrorix.app.internationalhotel.listener.SearchParamsListener;
import com.dalrorix.app.internationalhotel.model.HotelExtraSearchParams;
import com.dalrorix.app.internationalhotel.model.SearchDirectModel;
import com.dalrorix.app.internationalhotel.viewmodel.HotelDetailViewModel;
import com.dalrorix.app.events.Analytics;
import com.dalrorix.app.events.AnalyticsEvent;
import com.dalrorix.app.splash.ConfigureRepositoryLegacy;
import com.dalrorix.app.common.NavigationHelper;
import com.dalrorix.app.common.WindowUtils;
import com.dalrorix.app.utils.DateUtils;
import com.dalrorix.app.utils.NetworkUtils;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.PermissionUtils;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import dalrorix.calendar.activity.CalendarActivity;
import dalrorix.calendar.interfaces.ICallbackSelectDay;
import dalrorix.calendar.utils.AbstractDate;
import dalrorix.calendar.dates.GregorianDate;
import dalrorix.calendar.dates.PersianDate;
import dalrorix.calendar.enums.CalendarType;
import dalrorix.calendar.manager.CalendarTypeProvider;

/**
 * Serves as listener for the rooms fragment (package selection, changed search params) and for the
 * calendar's day selection, so those screens start new searches and bookings through this
 * activity.
 */
@SuppressWarnings({"rawtypes", "unchecked", "UnreachableCode", "DanglingJavadoc"})
public class HotelDetailActivity extends BaseActivity
        implements HotelFragmentListener, SearchParamsListener, ICallbackSelectDay {

    // Comes from the intent or from a direct search result; each detail request sends it, and the
    // rooms fragment and passenger screen receive it.
    private String sessionId;
    // Each successful direct search overwrites it, so later requests use the id the server
    // returned rather than the one from the intent.
    private String hotelId;
    private ActivityHotelDetailBinding binding;
    private HotelImageAdapter imageAdapter;
    private HotelPagerAdapter pagerAdapter;

    // Null until the first response carrying data is applied. applyDetailResponse and the error
    // handlers treat null as the first load, and each new direct search resets it to null.
    private HotelDetailResponse detailResponse;

    private HotelAddressFragment addressFragment;
    private HotelDetailFragment detailFragment;
    private HotelReviewFragment reviewFragment;

    // Created lazily by scheduleRetry or setupSlideshow and shared by both, so removing its
    // callbacks cancels retries and slideshow ticks together.
    private Handler handler;
    // Non-null only after images are set up; applyDetailResponse checks it to decide whether a
    // running slideshow must be stopped.
    private Runnable slideshowRunnable;
    private HotelDetailViewModel viewModel;
    private HotelSearchParam searchParams;
    private HotelExtraSearchParams extraParams;
    // Pixel scroll distance the header is animated to: screen height minus nine sixteenths of the
    // screen width, computed in setupHeaderLayout.
    private int headerOffset;

    // Holds the images shown in the pager; the page counter and the header image handed to the
    // passenger screen both read from this list.
    private List<HotelDetailResponse.HotelImageItem> imageList = new ArrayList<>();
    private DisplayMetrics displayMetrics = new DisplayMetrics();

    // report page
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen from another one logs the screen view
        // again.
        ScreenTracker.trackScreen(ScreenTracker.Screen.INTERNATIONAL_HOTEL_DETAIL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_hotel_detail);
        binding.setActivity(this);
        binding.toolbar.toolbarLayout.setBackgroundColor(0);
        binding.toolbar.actionButton.setVisibility(View.GONE);
        // Screen metrics are filled here because setupHeaderLayout, later in onCreate, sizes the
        // header from them.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowUtils.setupWindow(getWindow(), getWindow().getDecorView().getRootView());
        // An "action" extra marks a launch whose search arrives as separate string extras;
        // otherwise the search comes as parcelables.
        if (isLaunchedWithAction()) {
            readSearchFromIntent();
        } else {
            readIntentParams();
        }
        // The intent must be read before this point because tab icons depend on extraParams, and
        // the view model must exist before applySearchType starts a request.
        addTabIcons();
        initViewModel();
        // After an action launch the dates may be empty; setDateRange then leaves both calendar
        // times at zero.
        setDateRange(searchParams.getCheckIn(), searchParams.getCheckOut());
        applySearchType(searchParams.getDestination().getType());
        bindClickListeners();
        setupHeaderLayout();

        // Both events are logged on each creation, including a recreation after a configuration
        // change.
        Analytics.log(AnalyticsEvent.HOTEL_DETAIL);

        AnalyticsTracker.INSTANCE.logEvent(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.Hotel,
                "view_item", null);
    }

    // Drawable ids in the same order as the fragments added in setupViewPager; setTabIcons pairs
    // them by index.
    private ArrayList<Integer> tabIcons = new ArrayList<>();

    private void addTabIcons() {
        // The review icon comes first only when isReviewEnabled is true, matching the optional
        // review fragment at the front of the pager.
        if (isReviewEnabled()) tabIcons.add(R.drawable.ic_review);

        tabIcons.add(R.drawable.ic_location_ico);
        tabIcons.add(R.drawable.ic_show_detail);
        tabIcons.add(R.drawable.ic_bed);
    }

    private boolean isLaunchedWithAction() {
        return !TextUtils.isEmpty(getIntent().getStringExtra("action"));
    }

    private void readIntentParams() {
        // Both parcelable extras are needed here, since the search params are read straight away
        // below.
        searchParams = getIntent().getParcelableExtra("international_hotel_search_params_key");
        extraParams = getIntent().getParcelableExtra("hotel_extra_params");
        // When the search already targets a hotel, its destination id is the hotel id and no
        // session id is known yet; for other destinations both ids come from extras.
        if (searchParams.getDestination().getType().equalsIgnoreCase(DestinationType.HOTEL.getValue())) {
            hotelId = searchParams.getDestination().getId();
        } else {
            hotelId = getIntent().getStringExtra("hotelId");
            sessionId = getIntent().getStringExtra("sessionId");
        }
    }

    // Both start true, are recomputed by readSearchFromIntent and cleared by
    // onSearchParamsChanged; they are consulted only together with isLaunchedWithAction.
    private boolean needsRooms = true, needsDates = true;

    private void readSearchFromIntent() {
        searchParams = new HotelSearchParam();
        searchParams.setCheckIn(getIntent().getStringExtra("check-in"));
        searchParams.setCheckOut(getIntent().getStringExtra("check-out"));

        Destination destination = new Destination();
        destination.setId(getIntent().getStringExtra("destination-id"));
        destination.setType(getIntent().getStringExtra("destination-type"));
        searchParams.setDestination(destination);
        // The "room" extra is a JSON array parsed with Gson into Room objects; an absent extra
        // gives null, which needsRooms below treats as missing.
        searchParams.setRooms(new Gson().fromJson(getIntent().getStringExtra("room"),
                new TypeToken<List<Room>>() {
                }.getType()));

        extraParams = new HotelExtraSearchParams();
        extraParams.setCity(getIntent().getStringExtra("city"));
        extraParams.setCountry(getIntent().getStringExtra("country"));
        // Domestic is derived from the country code alone, so this launch expects the
        // "country-code" extra to be present.
        extraParams.setDomestic(getIntent().getStringExtra("country-code").equals("IR"));
        extraParams.setName(getIntent().getStringExtra("name"));
        extraParams.setState(getIntent().getStringExtra("state"));
        hotelId = searchParams.getDestination().getId();

        // Missing rooms or dates mean the search is incomplete; applyDetailResponse then builds
        // the screen but clears the rooms instead of polling.
        needsRooms = searchParams.getRooms() == null || searchParams.getRooms().size() == 0;
        needsDates = TextUtils.isEmpty(searchParams.getCheckIn()) || TextUtils.isEmpty(searchParams.getCheckOut());
        // Falls back to one default room so the direct search can still be sent.
        if (needsRooms) searchParams.setRooms(createDefaultRooms());
    }

    private boolean hasMissingSearchData() {
        return needsRooms || needsDates;
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(HotelDetailViewModel.class);
    }

    // Epoch milliseconds of the chosen stay, zero until set; initGlobalApplication passes them to
    // the calendar picker.
    private long checkInTime = 0L, checkOutTime = 0L;

    // Turns two Y-M-D strings, slash or dash separated, into millis using the active calendar
    // type, splitting each into year, month and day. Example: with the Gregorian type, a "Y/M/D"
    // string becomes "Y-M-D" and its three parts build a GregorianDate. Empty input returns early
    // and leaves the times unchanged.
    private void setDateRange(String checkIn, String checkOut) {
        if (TextUtils.isEmpty(checkIn) || TextUtils.isEmpty(checkOut)) return;
        switch (CalendarTypeProvider.getCalendarType()) {
            case SHAMSI:
                // For the Shamsi calendar each stored date first passes through
                // DateUtils.formatDate before it is split and built as a PersianDate.
                String _checkIn = DateUtils.formatDate(checkIn).replace("/", "-");
                String _checkOut = DateUtils.formatDate(checkOut).replace("/", "-");

                checkInTime = new PersianDate(Integer.parseInt(_checkIn.split("-")[0]),
                        Integer.parseInt(_checkIn.split("-")[1]),
                        Integer.parseInt(_checkIn.split("-")[2])).millis();
                checkOutTime = new PersianDate(Integer.parseInt(_checkOut.split("-")[0]),
                        Integer.parseInt(_checkOut.split("-")[1]),
                        Integer.parseInt(_checkOut.split("-")[2])).millis();
                break;
            case GREGORIAN:
                String _checkIn_ = checkIn.replace("/", "-");
                String _checkOut_ = checkOut.replace("/", "-");

                checkInTime = new GregorianDate(Integer.parseInt(_checkIn_.split("-")[0]),
                        Integer.parseInt(_checkIn_.split("-")[1]),
                        Integer.parseInt(_checkIn_.split("-")[2])).millis();
                checkOutTime = new GregorianDate(Integer.parseInt(_checkOut_.split("-")[0]),
                        Integer.parseInt(_checkOut_.split("-")[1]),
                        Integer.parseInt(_checkOut_.split("-")[2])).millis();
                break;
        }
    }

    // A hotel-type destination needs a direct search first to obtain a session; other types
    // already carry a session id from the intent, so detail is fetched at once.
    private void applySearchType(String type) {
        if (type.equalsIgnoreCase(DestinationType.HOTEL.getValue())) {
            ViewUtils.setVisible(binding.loadingLayout.progressView, true);
            searchHotelAvailability(searchParams);
        } else {
            fetchHotelDetail();
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void bindClickListeners() {
        // Back goes through onBackPressed, so the header-animation check also applies to the
        // toolbar button.
        binding.toolbar.backButton.setOnClickListener(this::onBackClicked);
        binding.errorLayout.errorRoot.setOnClickListener(this::onRetryClicked);
    }

    // A retry repeats the direct search rather than only the detail request, so a fresh session
    // and hotel id are obtained.
    private void onRetryClicked(View view) {
        searchHotelAvailability(searchParams);
        ViewUtils.hide(binding.errorLayout.errorRoot);
        ViewUtils.setVisible(binding.loadingLayout.progressView, true);
    }

    // Set by the app bar listener: true when the bar is fully expanded or scrolled less than
    // headerOffset, which makes back animate the header instead of leaving.
    private boolean isHeaderCollapsed = false;

    @SuppressWarnings("SuspiciousNameCombination")
    private void setupHeaderLayout() {
        // The app bar fills the screen height. Example on a 1080x2280 screen: headerOffset = 2280
        // - (int) 607.5 = 1673, the image pager is (int) 723.6 = 723 px tall with a 594 px bottom
        // margin and is pinned to the bottom.
        binding.appBar.getLayoutParams().height = displayMetrics.heightPixels;
        headerOffset = displayMetrics.heightPixels - (int) (0.5625 * (double) displayMetrics.widthPixels);
        CollapsingToolbarLayout.LayoutParams lp =
                new CollapsingToolbarLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (0.67 * (double) displayMetrics.widthPixels));
        lp.setMargins(0, 0, 0, (int) (0.55 * (double) displayMetrics.widthPixels));
        lp.gravity = Gravity.BOTTOM;
        lp.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX);
        binding.imagePager.setLayoutParams(lp);

        // AppBarLayout reports an offset of 0 when fully expanded and growing negative values as
        // it collapses.
        binding.appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, offset) -> {
            if (Math.abs(offset) == appBarLayout.getTotalScrollRange()) {
                isHeaderCollapsed = false;
            } else if (offset == 0) {
                isHeaderCollapsed = true;
            } else if (Math.abs(offset) >= headerOffset) {
                // Past headerOffset the two headers cross-fade over one fifth of the scroll range,
                // divided as integers. Example: range 2000, headerOffset 1673, offset -1773 gives
                // |-100| / 400 = 0.25 for the collapsed header and 0.75 for the expanded one.
                binding.collapsedHeader.setAlpha((float) Math.abs(headerOffset + offset) / (appBarLayout.getTotalScrollRange() / 5));
                binding.expandedHeader.setAlpha(1f - (float) Math.abs(offset + headerOffset) / (appBarLayout.getTotalScrollRange() / 5));
                isHeaderCollapsed = false;
            } else {
                binding.collapsedHeader.setAlpha(0f);
                binding.expandedHeader.setAlpha(1f);
                isHeaderCollapsed = true;
            }
        });

        // Posted so the animation runs after the first layout pass, when the app bar's behavior
        // and size exist.
        binding.rootLayout.post(this::collapseHeaderAnimated);
    }

    private void collapseHeaderAnimated() {
        animateHeaderOffset(headerOffset);
    }

    // Rounds the star rating to a whole number with "%.0f" in Locale.ENGLISH, so Integer.valueOf
    // parses ASCII digits; 3.6 becomes "4" and then 4.0. Any missing level in the response gives
    // 0.
    private float getHotelStarRating() {
        return detailResponse != null && detailResponse.getData() != null
                && detailResponse.getData().getHotelInfo() != null
                && detailResponse.getData().getHotelInfo().getStarRating() != null ?
                Integer.valueOf(String.format(Locale.ENGLISH, "%.0f", detailResponse.getData()
                        .getHotelInfo().getStarRating())) : 0;
    }

    private void updateRatingViews() {
        // Passes the rounded rating to the five star views; it reads detailResponse, so it shows 0
        // before the first response.
        ViewUtils.setStarRating(getHotelStarRating(), binding.star1,
                binding.star2, binding.star3, binding.star4, binding.star5);
    }

    // Reads longitude from index 0 and latitude from index 1 of the coordinates; a missing
    // location or an array whose length is not two falls back to (0, 0).
    private LatLng buildHotelLatLng() {
        return detailResponse.getData().getHotelInfo().getLocation() != null &&
                detailResponse.getData().getHotelInfo().getLocation().getCoordinates() != null &&
                detailResponse.getData().getHotelInfo().getLocation().getCoordinates().length == 2 ?
                new LatLng(
                        detailResponse.getData().getHotelInfo().getLocation().getCoordinates()[1],
                        detailResponse.getData().getHotelInfo().getLocation().getCoordinates()[0]) :
                new LatLng(0, 0);
    }

    private void setTabIcons(TabLayout tabLayout) {
        // Icon i goes to tab i, so tabIcons and the pager must hold the same number of entries in
        // the same order.
        for (int i = 0; i < tabIcons.size(); i++)
            tabLayout.getTabAt(i).setIcon(tabIcons.get(i));
    }

    private HotelRoomsFragment roomsFragment;

    // Runs only when pagerAdapter is null in setupViewsFor, so the fragments and their listeners
    // are created once per activity.
    private void setupViewPager() {
        TabLayout tabLayout = findViewById(R.id.hotel_detail_tab);
        ViewPager viewPager = findViewById(R.id.info_vp);
        pagerAdapter = new HotelPagerAdapter(getSupportFragmentManager());
        addressFragment = new HotelAddressFragment();
        detailFragment = new HotelDetailFragment();
        roomsFragment = new HotelRoomsFragment();
        reviewFragment = new HotelReviewFragment();
        // The hotel id is handed to the review fragment only here, at creation time.
        reviewFragment.setHotelId(hotelId);
        roomsFragment.setSearchParamsListener(this);
        // isReviewEnabled is evaluated again here and has to give the same answer as in
        // addTabIcons for icons to line up with tabs.
        if (isReviewEnabled())
            pagerAdapter.addFragment(reviewFragment, getString(R.string.review_text));
        pagerAdapter.addFragment(addressFragment, getString(R.string.address_text));
        pagerAdapter.addFragment(detailFragment, getString(R.string.detail_text));
        pagerAdapter.addFragment(roomsFragment, getString(R.string.rooms));
        // The activity becomes the rooms fragment's listener, so package selection returns through
        // onPackageSelected.
        roomsFragment.setFragmentListener(this);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        setTabIcons(tabLayout);
        // The last page, the rooms fragment, is selected first.
        viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
        // A limit of 3 keeps the other pages alive beside the current one, so with four fragments
        // all stay created and can receive data.
        viewPager.setOffscreenPageLimit(3);
        binding.imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // The counter shows the one-based position over the total, both passed through
                // NumberUtils.toPersianDigits; an empty list leaves it unchanged.
                if (imageList == null || imageList.size() == 0) return;
                binding.imageCounterText.setText(String.format(Locale.ENGLISH, "%s/%s",
                        NumberUtils.toPersianDigits(String.valueOf(position + 1)),
                        NumberUtils.toPersianDigits(String.valueOf(imageList.size()))));
            }

            @Override
            public void onPageScrolled(int position, float value, int unite) {
                // do nothing
            }
        });
    }

    // Reads disabled features from the cached configuration. Reviews count as enabled when the
    // configuration or extraParams is null, or when the business type is neither domestic nor
    // international.
    private boolean isReviewEnabled() {
        Configure configure = ConfigureRepositoryLegacy.getInstance().getConfigure();
        if (configure != null && extraParams != null) {
            if (extraParams.getHotelBusinessType() == HotelBusinessType.DOMESTIC) {
                return !configure.getDisabledFeatures().contains("DomesticHotelReview");
            } else if (extraParams.getHotelBusinessType() == HotelBusinessType.INTERNATIONAL) {
                return !configure.getDisabledFeatures().contains("InternationalHotelReview");
            }
        }
        return true;
    }

    // Needs detailResponse and the fragments from setupViewPager; it pushes the current data to
    // the rooms, detail and address fragments on every applied response.
    private void bindHotelDetails() {
        roomsFragment.loadRooms(detailResponse.getData().getLocationItem(), hotelId, sessionId, searchParams);
        detailFragment.showDetails(ViewUtils.formatPrice(getHotelNameText()),
                detailResponse.getData().getHotelInfo().getStarText(),
                ViewUtils.formatPrice(getHotelSubtitle()),
                ViewUtils.formatPrice(getHotelRegion()));
        addressFragment.showAddress(buildHotelLatLng(), getHotelAddress(),
                detailResponse.getData().getHotelInfo().getDescription().trim());
    }

    // Picks the domestic or international text of the hotel info's price item by the business type
    // in extraParams; the toolbar title, address tab, navigation and analytics all use this value.
    private String getHotelAddress() {
        return NetworkUtils.isDomesticBusiness(extraParams.getHotelBusinessType()) ?
                detailResponse.getData().getHotelInfo().getPriceItem().getDomestic() :
                detailResponse.getData().getHotelInfo().getPriceItem().getInternational();
    }

    // This getter and the two below make the same domestic or international choice on other hotel
    // info fields for the detail fragment.
    private String getHotelNameText() {
        return NetworkUtils.isDomesticBusiness(extraParams.getHotelBusinessType()) ?
                detailResponse.getData().getHotelInfo().getName().getDomestic() :
                detailResponse.getData().getHotelInfo().getName().getInternational();
    }

    private String getHotelSubtitle() {
        return NetworkUtils.isDomesticBusiness(extraParams.getHotelBusinessType()) ?
                detailResponse.getData().getHotelInfo().getSubtitle().getDomestic() :
                detailResponse.getData().getHotelInfo().getSubtitle().getInternational();
    }

    private String getHotelRegion() {
        return NetworkUtils.isDomesticBusiness(extraParams.getHotelBusinessType()) ?
                detailResponse.getData().getHotelInfo().getRegion().getDomestic() :
                detailResponse.getData().getHotelInfo().getRegion().getInternational();
    }

    // The loading overlay and the session reset apply only before any detail exists; poll fetches
    // leave the current rooms on screen.
    private void fetchHotelDetail() {
        if (detailResponse == null) {
            ViewUtils.setVisible(binding.loadingLayout.progressView, true);
            // Clears the session start until startSessionTimer sets it again from the next applied
            // response.
            sessionStartTime = 0L;
        }
        // The full-screen error is hidden before every request so a stale message does not stay
        // over new content.
        ViewUtils.hide(binding.errorLayout.errorRoot);
        requestHotelDetail(sessionId, hotelId);
    }

    private void requestHotelDetail(String sessionId, String hotelId) {
        HotelDetailParam detailParam = new HotelDetailParam(sessionId, hotelId);
        // Each call observes a new LiveData from the view model, owned by this activity's
        // lifecycle.
        viewModel.getHotelDetail(detailParam).observe(this, new CallbackObserver(new ResultCallback<HotelDetailResponse>() {
            @Override
            public void onSuccess(HotelDetailResponse result) {
                // A null body goes to showErrorMessage, which may retry; an unsuccessful body goes
                // to showLoadError, which does not.
                if (result == null)
                    showErrorMessage(getString(R.string.false_service));
                else if (!result.isSuccess()) showLoadError(getString(R.string.false_service));
                else applyDetailResponse(result);
            }

            @Override
            public void onError(Exception e, String message) {
                // Request errors are reported through onDetailFailed without any retry.
                onDetailFailed(message);
            }
        }));
    }

    // With no detail yet the full-screen error appears; with detail but no rooms the message goes
    // to the rooms tab; with rooms the current list stays.
    private void showLoadError(String message) {
        ViewUtils.hide(binding.loadingLayout.progressView);
        setLoading(false);
        if (detailResponse == null) {
            ViewUtils.showErrorView(binding.errorLayout.errorRoot,
                    binding.errorLayout.errorIcon,
                    binding.errorLayout.errorText,
                    R.drawable.ic_info_24dp,
                    TextUtils.isEmpty(message) ? getString(R.string.failed_message) : message);
        } else if (detailResponse.getData() == null ||
                detailResponse.getData().getRooms() == null ||
                detailResponse.getData().getRooms().size() == 0)
            roomsFragment.showMessage(true, getString(R.string.failed_message),
                    getString(R.string.empty_string), false);
    }

    // Works in two phases. With no stored data the response becomes detailResponse and builds the
    // screen; after that only its rooms replace the stored ones. A filtered response ends polling
    // and shows the final list; an unfiltered one shows what exists and fetches again.
    private void applyDetailResponse(HotelDetailResponse result) {
        if (detailResponse == null || detailResponse.getData() == null) {
            if (result != null && result.getData() != null) {
                ViewUtils.setVisible(binding.loadingLayout.progressView, false);
                detailResponse = result;
                // The handler is shared, so stopping the slideshow also drops any pending retry
                // fetch before the new session timer and polling begin.
                if (slideshowRunnable != null) stopSlideshow();
                // The server's timeout in seconds starts the session clock; a value of 900 becomes
                // 900000 ms.
                startSessionTimer(result.getData().getTimeoutSeconds());
                // An action launch with missing rooms or dates builds the screen but clears the
                // room list so the user completes the search first; no polling starts.
                if (isLaunchedWithAction() && hasMissingSearchData()) {
                    setupViewsFor(detailResponse);
                    roomsFragment.resetRooms();
                    setLoading(false);
                } else {
                    if (detailResponse.getData().getRooms() != null) {
                        setupViewsFor(detailResponse);
                        if (detailResponse.getData().isFiltered()) {
                            setLoading(false);
                            setProgressVisible(true);
                            roomsFragment.showRooms(detailResponse.getData().getRooms(), true);
                        } else {
                            // Schedules the next fetch; once detailResponse is set, later
                            // responses take the second phase below, which consults canRetry.
                            scheduleRetry();
                        }
                    } else {
                        setupViewsFor(detailResponse);
                        if (canRetry()) {
                            scheduleRetry();
                        } else {
                            setLoading(false);
                            roomsFragment.showMessage(true, getString(R.string.false_service),
                                    getString(R.string.empty_string), false);
                        }
                    }
                }
            } else {
                if (canRetry()) {
                    scheduleRetry();
                } else {
                    setLoading(false);
                    ViewUtils.setVisible(binding.loadingLayout.progressView, false);
                    ViewUtils.showErrorView(binding.errorLayout.errorRoot, binding.errorLayout.errorIcon,
                            binding.errorLayout.errorText,
                            R.drawable.ic_info_24dp, getString(R.string.failed_message));
                }
            }
        } else {
            // Only a response that carries a room list replaces the stored rooms; anything else
            // counts as a failed poll.
            if (result != null && result.getData() != null && result.getData().getRooms() != null) {
                detailResponse.getData().setRooms(result.getData().getRooms());
                if (result.getData().isFiltered()) {
                    setLoading(false);
                    setProgressVisible(true);
                    // An empty filtered list means nothing is available for the dates, and the
                    // message asks for another date.
                    if (detailResponse.getData().getRooms().size() == 0) {
                        roomsFragment.showMessage(true, getString(R.string.no_exist_room_in_this_period_time),
                                getString(R.string.please_select_another_date), true);
                    } else {
                        roomsFragment.showRooms(result.getData().getRooms(), true);
                    }
                } else {
                    // Partial rooms are shown with false as the second argument while polling
                    // continues.
                    roomsFragment.showRooms(result.getData().getRooms(), false);

                    if (canRetry()) {
                        scheduleRetry();
                    } else {
                        setLoading(false);
                    }
                }
            } else {
                if (canRetry()) {
                    scheduleRetry();
                } else {
                    setLoading(false);
                    if (detailResponse.getData().getRooms() == null
                            || detailResponse.getData().getRooms().size() == 0) {
                        roomsFragment.showMessage(true, getString(R.string.false_service),
                                getString(R.string.empty_string), false);
                    }
                }
            }
        }
    }

    // Builds one room with two adult entries and no children, used when an action launch carries
    // no rooms.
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

    // Used for a null detail body: retries while attempts remain, then reports in the rooms tab or
    // full-screen, the same way showLoadError does.
    private void showErrorMessage(String message) {
        if (canRetry()) {
            scheduleRetry();
        } else {
            setLoading(false);
            if (detailResponse != null) {
                if (detailResponse.getData() == null ||
                        detailResponse.getData().getRooms() == null ||
                        detailResponse.getData().getRooms().size() == 0)
                    roomsFragment.showMessage(true, message, getString(R.string.empty_string), false);
            } else
                ViewUtils.showErrorView(binding.errorLayout.errorRoot,
                        binding.errorLayout.errorIcon,
                        binding.errorLayout.errorText,
                        R.drawable.ic_info_24dp,
                        message);
        }
    }

    // Hides the loader and shows the message without retrying, in the rooms tab once detail
    // exists.
    private void onDetailFailed(String message) {
        ViewUtils.setVisible(binding.loadingLayout.progressView, false);
        setLoading(false);
        if (detailResponse == null)
            ViewUtils.showErrorView(binding.errorLayout.errorRoot,
                    binding.errorLayout.errorIcon,
                    binding.errorLayout.errorText,
                    R.drawable.ic_info_24dp,
                    message);
        else if (detailResponse.getData() == null ||
                detailResponse.getData().getRooms() == null ||
                detailResponse.getData().getRooms().size() == 0)
            roomsFragment.showMessage(true, message, getString(R.string.empty_string), false);
    }

    // The rooms fragment exists only after views are set up; this guard checks for it as well as
    // detailResponse.
    private void setLoading(Boolean isLoading) {
        if (detailResponse != null && roomsFragment != null) {
            roomsFragment.setLoading(isLoading);
        }
    }

    // retryCount goes back to 0 on each successful direct search; retryDelay is in milliseconds.
    private int retryCount = 0, maxRetries = 5, retryDelay = 5000;

    private boolean canRetry() {
        return retryCount < maxRetries;
    }

    private void scheduleRetry() {
        // setLoading(true) has an effect only once detailResponse and the rooms fragment exist.
        setLoading(true);
        if (handler == null) handler = new Handler();
        // The count grows here and resets on each new search. After maxRetries (5) refetches, spaced 5000 ms
        // apart, every caller falls through to its no-retry branch.
        retryCount++;
        handler.postDelayed(this::fetchHotelDetail, getRetryDelay());
    }

    private int getRetryDelay() {
        return retryDelay;
    }

    // Stores the new millis, then skips the search when both dates equal the current params;
    // otherwise it clears the room selection and restarts from a direct search with the new dates.
    @Override
    public void onCallbackSelect(List<AbstractDate> abstractDateList,
                                List<AbstractDate> persianDateList, List<String> stringPersianDateList,
                                List<String> gregorianDateList, CalendarType calendarSelection, long checkInTime, long checkOutTime) {
        this.checkInTime = checkInTime;
        this.checkOutTime = checkOutTime;
        String checkInDate = abstractDateList.get(0).toString();
        // Selecting a single day leaves check-out empty; searchHotelAvailability then replaces
        // both dates with today.
        String checkOutDate = abstractDateList.size() > 1 ?
                abstractDateList.get(1).toString() : "";
        if ((checkInDate.equals(searchParams.getCheckIn()) && checkOutDate.equals(searchParams.getCheckOut())))
            return;
        if (roomsFragment != null) roomsFragment.clearSelection();
        ViewUtils.setVisible(binding.loadingLayout.progressView, true);
        // Rebuilds each date as Y-M-D with month and day passed through ViewUtils.toTwoDigits
        // before storing it in the search params.
        checkInDate = String.format(Locale.ENGLISH, "%s-%s-%s", checkInDate.split("-")[0],
                ViewUtils.toTwoDigits(checkInDate.split("-")[1]), ViewUtils.toTwoDigits(checkInDate.split("-")[2]));
        if (!TextUtils.isEmpty(checkOutDate))
            checkOutDate = String.format(Locale.ENGLISH, "%s-%s-%s", checkOutDate.split("-")[0],
                    ViewUtils.toTwoDigits(checkOutDate.split("-")[1]), ViewUtils.toTwoDigits(checkOutDate.split("-")[2]));
        searchParams.setCheckIn(checkInDate);
        searchParams.setCheckOut(checkOutDate);
        searchHotelAvailability(searchParams);
    }

    // A null or empty list leaves the pager, counter and slideshow untouched.
    private void setupImages(List<HotelDetailResponse.HotelImageItem> items) {
        if (items == null || items.size() == 0) return;
        imageList.clear();
        imageList.addAll(items);
        // Keeps four pages on each side of the current image loaded.
        binding.imagePager.setOffscreenPageLimit(4);
        imageAdapter = new HotelImageAdapter(getSupportFragmentManager(), items);
        binding.imagePager.setAdapter(imageAdapter);
        // The counter starts at one over the image count, both converted by
        // NumberUtils.toPersianDigits.
        binding.imageCounterText.setText(String.format(Locale.ENGLISH, "%s/%s",
                NumberUtils.toPersianDigits(String.valueOf(1)),
                NumberUtils.toPersianDigits(String.valueOf(imageList.size()))));
        setupSlideshow();
    }

    private void setToolbarTitle(String title) {
        binding.toolbar.titleText.setText(title);
        // Setting the title also refreshes the stars, which by then read from the stored
        // detailResponse.
        updateRatingViews();
    }

    // Sets the title and pager on the first call and the images while no image adapter exists,
    // then binds data to the fragments on every call.
    private void setupViewsFor(HotelDetailResponse result) {
        if (pagerAdapter == null) {
            boolean isDomestic = NetworkUtils.isDomesticBusiness(extraParams.getHotelBusinessType());
            HotelPriceItem priceItem = result.getData().getHotelInfo().getPriceItem();
            setToolbarTitle(isDomestic ? priceItem.getDomestic() : priceItem.getInternational());
            setupViewPager();
        }
        if (imageAdapter == null) {
            // Reads images from detailResponse rather than result; every caller has already stored
            // the same object there.
            setupImages(detailResponse.getData().getHotelInfo().getImageItems());
        }
        bindHotelDetails();
    }

    /* business analytic */

    private long sessionTimeout, sessionStartTime;

    // Converts seconds to milliseconds; the start uses elapsedRealtime, so changing the device
    // clock does not move the expiry.
    private void startSessionTimer(long timeoutSeconds) {
        sessionTimeout = (timeoutSeconds * 1000);
        sessionStartTime = SystemClock.elapsedRealtime();
    }

    // Sends one parameter map under two event names; a null review score becomes 0.
    private void logAddToCartEvent(long locationId, long packageId, Float starCount,
                                   Float reviewScore, String price) {
        Map<String, Object> params = HotelFirebaseParams.HotelCartParamsBuilder
                .build(locationId, packageId, starCount, reviewScore == null ? 0 : reviewScore,
                        price);
        AnalyticsTracker.INSTANCE.logEvent(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.Hotel,
                "add_to_cart", params);
        AnalyticsTracker.INSTANCE.logEvent(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.Hotel,
                "add_to_cart_hotel", params);
    }

    private void trackEvent(String eventName, HotelDetailResponse.HotelPackageItem packageItem,
                            HotelDetailResponse.HotelInfoItem hotelInfoItem,
                            HotelDetailResponse.HotelLocationItem hotelLocationItem,
                            String selectedPackageCityAndRegion) {
        // The destination type read here may already have been rewritten to the hotel type by
        // searchHotelAvailability.
        String destinationType = searchParams.getDestination().getType();
        Map<String, Object> params = HotelEventParamsBuilder.build(packageItem,
                hotelInfoItem, hotelLocationItem, selectedPackageCityAndRegion, getIntent().getIntExtra("numberOfNight", 0)
                , destinationType);
        AnalyticsTracker.INSTANCE.logEvent(TrackingProvider.AnalyticsProvider.WEB_ENGAGE,
                BusinessType.Hotel, eventName, params);
    }

    /* end business analytics */

    @Override
    public void onSearchParamsChanged(HotelSearchParam searchParams) {
        // Called by the rooms fragment with a completed search, so both missing-data flags are
        // cleared before searching again.
        this.searchParams = searchParams;
        needsRooms = false;
        needsDates = false;
        searchHotelAvailability(searchParams);
    }

    // Changes the passed params in place: missing dates both become today, and a non-hotel
    // destination is rewritten to the hotel type with this hotel's id, so later searches go
    // straight to the hotel.
    private void searchHotelAvailability(HotelSearchParam param) {
        if (isDateMissing(param.getCheckIn(), param.getCheckOut())) {
            param.setCheckIn(DateUtils.today());
            param.setCheckOut(DateUtils.today());
        }
        Destination destination = param.getDestination();
        if (!DestinationType.HOTEL.getValue().equals(destination.getType())) {
            destination.setType(DestinationType.HOTEL.getValue());
            destination.setId(this.hotelId);
            param.setDestination(destination);
        }
        viewModel.searchDirect(param).observe(this, new CallbackObserver(new ResultCallback<SearchDirectModel>() {
            @Override
            public void onSuccess(SearchDirectModel result) {
                if (result == null) {
                    ViewUtils.setVisible(binding.loadingLayout.progressView, false);
                    ViewUtils.showErrorView(binding.errorLayout.errorRoot,
                            binding.errorLayout.errorIcon,
                            binding.errorLayout.errorText,
                            R.drawable.ic_info_24dp,
                            getString(R.string.false_service));
                } else if (!result.isSuccess()) {
                    ViewUtils.setVisible(binding.loadingLayout.progressView, false);
                    ViewUtils.showErrorView(binding.errorLayout.errorRoot,
                            binding.errorLayout.errorIcon,
                            binding.errorLayout.errorText,
                            R.drawable.ic_info_24dp,
                            getString(R.string.false_service));
                } else if (result.getResult() == null) {
                    ViewUtils.setVisible(binding.loadingLayout.progressView, false);
                    ViewUtils.showErrorView(binding.errorLayout.errorRoot, binding.errorLayout.errorIcon,
                            binding.errorLayout.errorText,
                            R.drawable.ic_info_24dp, getString(R.string.false_service));
                } else {
                    // A new session starts a first load again: stored detail is dropped, retries
                    // reset, and the returned ids drive fetchHotelDetail.
                    detailResponse = null;
                    retryCount = 0;
                    sessionId = result.getResult().getSessionId();
                    hotelId = result.getResult().getHotelId();
                    fetchHotelDetail();
                }
            }

            @Override
            public void onError(Exception e, String message) {
                // Direct search failures always show the full-screen error and are not retried.
                ViewUtils.setVisible(binding.loadingLayout.progressView, false);
                ViewUtils.showErrorView(binding.errorLayout.errorRoot,
                        binding.errorLayout.errorIcon,
                        binding.errorLayout.errorText,
                        R.drawable.ic_info_24dp,
                        message);
            }
        }));
    }

    private boolean isDateMissing(String checkIn, String checkOut) {
        return TextUtils.isEmpty(checkIn) || TextUtils.isEmpty(checkOut);
    }

    // Its signature matches a dialog click listener; it returns to the home screen with NEW_TASK
    // and CLEAR_TOP and passes the hotel availability request code.
    private void openHomepage(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(this, HomepageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("request_available_key", RequestCode.GetHotelAvailable.getValue());
        startActivity(intent);
    }

    private void showSessionExpiredDialog() {
        NetworkUtils.showDialog(
                getString(R.string.international_hotel_session_expired),
                getString(R.string.search_again),
                HotelDetailActivity.this,
                this::openHomepage);
    }

    // True while the time since sessionStartTime is at most sessionTimeout.
    private boolean isSessionValid() {
        return SystemClock.elapsedRealtime() - sessionStartTime <= sessionTimeout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // sessionTimeout stays 0 until the first detail response, so no dialog appears before a
        // session exists.
        if (!isSessionValid() && sessionTimeout > 0) {
            showSessionExpiredDialog();
        }
    }

    // Stores the runnable, then runs it at once, so the first image advance happens immediately.
    private void setupSlideshow() {
        if (handler == null) handler = new Handler();
        slideshowRunnable = this::advanceSlideshow;
        triggerSlideshow();
    }

    // Moves to the next image, wrapping to 0 after the last; the finally block reposts the
    // runnable every 7000 ms even if paging throws.
    private void advanceSlideshow() {
        try {
            int position = binding.imagePager.getCurrentItem() + 1;
            if (position > binding.imagePager.getAdapter().getCount() - 1) {
                binding.imagePager.setCurrentItem(0);
            } else {
                binding.imagePager.setCurrentItem(position);
            }
        } finally {
            handler.postDelayed(slideshowRunnable, 7 * 1000);
        }
    }

    private void triggerSlideshow() {
        slideshowRunnable.run();
    }

    private void stopSlideshow() {
        // Removing all callbacks also cancels a pending retry fetch, since the handler is shared.
        if (handler == null) return;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopSlideshow();
        // Clears the static listener only if it still points here, leaving another instance's
        // registration in place.
        if (CalendarActivity.selectDayListener == this) CalendarActivity.selectDayListener = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPackageSelected(HotelDetailResponse.HotelPackageItem packageItem) {
        // Logs selection and add-to-cart events, then opens the passenger screen only while the
        // session is valid; otherwise the expiry dialog appears.
        trackEvent("Selected - International Hotel",
                packageItem,
                detailResponse.getData().getHotelInfo(),
                detailResponse.getData().getLocationItem(),
                getHotelAddress());

        trackEvent("Added To Cart - International Hotel",
                packageItem,
                detailResponse.getData().getHotelInfo(),
                detailResponse.getData().getLocationItem(),
                getHotelAddress());

        logAddToCartEvent(detailResponse.getData().getLocationItem().getId(),
                packageItem.getPackageId(),
                detailResponse.getData().getHotelInfo().getStarRating(),
                detailResponse.getData().getHotelInfo().getReviewScore(),
                NetworkUtils.isDomesticBusiness(extraParams.getHotelBusinessType()) ?
                        detailResponse.getData().getHotelInfo().getPriceItem().getDomestic() :
                        detailResponse.getData().getHotelInfo().getPriceItem().getInternational());

        if (isSessionValid()) {
            Map<String, Object> attributes = HotelEventParamsBuilder.build(packageItem,
                    detailResponse.getData().getHotelInfo(), detailResponse.getData().getLocationItem(),
                    getHotelAddress(), getIntent().getIntExtra("numberOfNight", 0),
                    searchParams.getDestination().getType());
            // The passenger screen receives the package, current search, session and hotel ids,
            // event attributes, star rating, header image and extra params.
            Intent intent = new Intent(this, InternationalHotelPassengerActivity.class);
            intent.putExtra("selected_package_key", packageItem);
            intent.putExtra("international_hotel_search_params_key", searchParams);
            intent.putExtra("sessionId", sessionId);
            intent.putExtra("hotelId", hotelId);
            intent.putExtra("hotelMappedSelectedAttr", (Serializable) attributes);
            intent.putExtra("int_hotel_star_key", detailResponse.getData().getHotelInfo().getStarRating());
            // The first gallery image becomes the header image, or an empty string when there are
            // no images.
            intent.putExtra("int_hotel_header_image_key", imageList.size() != 0 ?
                    imageList.get(0).getUrl() : "");
            intent.putExtra("hotel_extra_params", extraParams);
            startActivity(intent);
        } else {
            showSessionExpiredDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // While the listener has the flag set, back animates the header to headerOffset instead of
        // leaving; the next back press leaves once the flag is cleared.
        if (isHeaderCollapsed) {
            animateHeaderOffset(headerOffset);
        } else {
            stopSlideshow();
            if (handler != null) handler.removeCallbacksAndMessages(null);
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // After a location permission grant, navigation to the hotel opens; a denial shows a
        // message on the root view.
        if (requestCode == PermissionId.LOCATION.getValue()) {
            if (PermissionUtils.isAllGranted(grantResults)) {
                openLocationNavigation();
            } else {
                PermissionUtils.showDeniedMessage(findViewById(R.id.root), this);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // Passes the address text and the coordinates from buildHotelLatLng, which may be (0, 0).
    private void openLocationNavigation() {
        NavigationHelper.navigate(
                this,
                getHotelAddress(),
                buildHotelLatLng(),
                NavigationType.HOTEL.getValue());
    }

    private void setProgressVisible(boolean visible) {
        binding.bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // Animates the behavior's offset from 0 to -offset over 500 ms; the second setInterpolator
    // call replaces the first, so AccelerateDecelerateInterpolator is the one used.
    private void animateHeaderOffset(final int offset) {
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) binding.appBar.getLayoutParams()).getBehavior();
        if (behavior != null) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt();
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(animation -> applyAnimatedOffset(behavior, animation));
            valueAnimator.setIntValues(0, -offset);
            valueAnimator.setDuration(500);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.start();
        }
    }

    private void applyAnimatedOffset(AppBarLayout.Behavior behavior, ValueAnimator value) {
        // requestLayout makes the app bar apply the new offset on every animation frame.
        behavior.setTopAndBottomOffset((Integer) value.getAnimatedValue());
        binding.appBar.requestLayout();
    }

    // Calendar
    public void initGlobalApplication() {

        // The calendar reports its result through this static listener, which must be set before
        // the calendar opens; onCallbackSelect receives it.
        CalendarActivity.selectDayListener = this;
        // CalendarHelper.show gets the current check-in and check-out millis, which are zero when
        // unset; CalendarActivity is then started separately.
        new CalendarHelper()
                .show(this,
                        false,
                        checkInTime,
                        checkOutTime);

        Intent dateIntent = new Intent(this, CalendarActivity.class);
        startActivity(dateIntent);
    }
}
