/*
 * Shows one domestic hotel's details for the stay dates held in HotelSearchParams and lets the
 * user start a booking from them. onCreate reads the hotel keys from the launching Intent,
 * normalises the dates through setDates, sizes the collapsing header from the screen metrics and
 * then fetches the detail with Retrofit. onHotelLoaded fills the image slider, the four info tabs
 * and the image caption. Shared state sits in public fields and in the static
 * BaseFragment.hotelDetail, and setTotalPrice and onDatesChanged are the entry points that change
 * price and dates after the load. bindOneWayIcons checks login and profile, stores the selection
 * as JSON in SessionHelper and opens HotelPassengersActivity.
 */
package ir.jalvetix.hotel.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.analytics.AnalyticsEvent;
import ir.jalvetix.analytics.AnalyticsTracker;
import ir.jalvetix.global.activity.BaseActivity;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.enums.RequestCode;
import ir.jalvetix.global.enums.ServiceTagName;
import ir.jalvetix.global.fragment.DetailFragment;
import ir.jalvetix.global.listener.CalendarListener;
import ir.jalvetix.global.listener.FragmentListener;
import ir.jalvetix.global.listener.FlightDetailListener;
import ir.jalvetix.global.listener.ServiceCallback;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.CityApi;
import ir.jalvetix.helper.retrofit.model.hotel.HotelDetailResponse;
import ir.jalvetix.helper.retrofit.model.hotel.HotelSearchResponse;
import ir.jalvetix.hotel.fragment.BaseFragment;
import ir.jalvetix.hotel.fragment.HotelSearchParams;
import ir.jalvetix.hotel.fragment.HotelDetailRoomFragment;
import ir.jalvetix.hotel.fragment.HotelDetailInfoFragment;
import ir.jalvetix.hotel.fragment.HotelDetailAddressFragment;
import ir.jalvetix.hotel.fragment.HotelDetailCommentFragment;
import ir.jalvetix.hotel.adapter.HotelTabPagerAdapter;
import ir.jalvetix.hotel.slider.HotelImageAdapter;
import ir.jalvetix.hotel.helper.ParallaxPagerTransformer;
import ir.jalvetix.hotel.model.DomesticHotelDetail;
import co.belrario.play.hotel.model.SelectedHotelInfo;
import co.belrario.play.hotel.model.SelectedRoom;
import co.belrario.play.hotel.widget.HotelSliderViewPager;
import ir.jalvetix.nationalflight.fragment.PostcardBottomSheet;
import ir.jalvetix.useraccountmanager.AuthenticatorActivity;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.ItemAnalytics;
import ir.jalvetix.utils.CalendarDialog;
import ir.jalvetix.utils.LoginUtils;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.UiUtils;
import ir.jalvetix.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own clicks and receives calendar, fragment and service callbacks. The change-date
 * dialog reports through onDatesChanged and re-enables its button through updateStepperLayout.
 * setCurrentFragment records the fragment that back presses are handed to.
 */
public class HotelDetailActivity extends BaseActivity implements View.OnClickListener, CalendarListener, FragmentListener, FlightDetailListener, ServiceCallback {

    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy only while it
     * still points at the instance being destroyed, so a newer instance's reference survives an
     * older one's teardown.
     */
    public static Context activityContext;
    /**
     * Null until the first successful load; setupWindow, bindOneWayIcons and the slider's caption
     * listener read it and so need a loaded hotel.
     */
    public HotelDetailResponse hotelDetail;
    /**
     * Index of the image whose caption onHotelLoaded shows; it must be below the image count,
     * since it is read with get.
     */
    public int currentPage = 0;
    public List<HotelDetailResponse.HotelImage> hotelImages = new ArrayList<>();
    /**
     * Created empty here; bindOneWayIcons reads it for the online-reserve check, the booking
     * object and the analytics item count.
     */
    public ArrayList<SelectedRoom> selectedRooms;
    public String firstAvailableDate, placeCategoryName, categoryKey, placeKey, placeName;
    public SelectedHotelInfo selectedHotelInfo = new SelectedHotelInfo();
    /**
     * Filled by setDates from the stay range and handed to the calendar dialog when the
     * change-date button is tapped.
     */
    public int startMonth = 0, endMonth = 0, startDay = 0, endDay = 0;
    public ArrayList<DomesticHotelDetail> domesticHotelDetails;
    public LatLng latLng;
    /**
     * Two dates joined by a single '-', each with '/' inside; the split("-") calls in onCreate and
     * setDates depend on the dates themselves holding no '-'.
     */
    public String stayDates;
    /**
     * Last return date reported by the calendar, passed back in on the next dialog open.
     */
    public String returnDate;
    public boolean onlineReserve = true;
    /**
     * A final int with a constant initializer, so it can serve as the case label in
     * onRequestPermissionsResult.
     */
    private final int permissionRequestCode = 100;
    /**
     * Full image URLs for the postcard sheet, built on the first setupWindow call and reused while
     * the list is non-empty.
     */
    private ArrayList<String> imageLinks = new ArrayList<>();
    private HotelSliderViewPager imageViewPager;
    private RelativeLayout toolbar, priceLayout, starLayout, captionLayout, loadingLayout, noAvailableLayout, notificationLayout;
    private ImageView touchBackButton, oneStarImage, twoStarImage, threeStarImage, fourStarImage, fiveStarImage, singleImageHeader, changeDateButton, noAvailableImage, cardPostalButton;
    private DisplayMetrics displayMetrics;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * True while the header is open wider than the collapse threshold; onBackPressed then animates
     * it back instead of leaving.
     */
    private boolean isHeaderExpanded = false;
    private View backgroundScrim, scrim, elevationView;
    /**
     * App bar offset in pixels at which the visible header band is 0.5625 times the screen width;
     * updateStepper shows the worked value.
     */
    private int collapseThreshold;
    private CoordinatorLayout rootLayout;
    /**
     * Set through setCurrentFragment; onBackPressed casts it to DetailFragment.
     */
    private Fragment currentFragment;
    private HotelImageAdapter imageAdapter;
    private Button acceptButton;
    private TextView topText, priceText, totalPriceText, noAvailableTitle, noAvailableDescription, notificationText, captionText;
    /**
     * Last value given to setTotalPrice; zero hides the price bar.
     */
    private long totalPrice;
    /**
     * Latest offset reported by the app bar listener; starts at collapseThreshold before any
     * report.
     */
    private int verticalOffset = 0;
    private BottomSheetDialogFragment bottomSheet;
    /**
     * Star count from the Intent extra HotelStar, 0 when absent, which hides the star row.
     */
    private int hotelStar;
    /**
     * Serialises the booking objects stored in SessionHelper.
     */
    private Gson gson = new Gson();
    private final int loginRequestCode = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_detail);
        activityContext = this;

        // Keys and names that identify the hotel for the detail request and the title; a missing
        // extra leaves its field null, and a null part prints as "null" in the concatenated title.
        categoryKey = getIntent().getStringExtra("categorykey");
        placeKey = getIntent().getStringExtra("placekey");
        placeName = getIntent().getStringExtra("placename");
        firstAvailableDate = getIntent().getStringExtra("firstavailabledate");
        placeCategoryName = getIntent().getStringExtra("placecategoryname");
        hotelStar = getIntent().getIntExtra("HotelStar", 0);

        // Screen metrics are read once here; updateStepper and setCaptionHeight size views from
        // them.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        selectedRooms = new ArrayList<>();

        domesticHotelDetails = new ArrayList<>();

        // Builds the starting range from HotelSearchParams: in the Persian locale the stored dates
        // are used as they are, otherwise each goes through UiUtils.getPersianDate first; '-'
        // inside each date becomes '/' so that '-' can separate the two dates.
        if (SessionHelper.isPersianLocale())
            stayDates = HotelSearchParams.checkIn.replace("-", "/") + "-" + HotelSearchParams.checkOut.replace("-", "/");
        else
            stayDates = UiUtils.getPersianDate(HotelSearchParams.checkIn.replace("-", "/")) + "-" + UiUtils.getPersianDate(HotelSearchParams.checkOut.replace("-", "/"));

        // setDates rewrites HotelSearchParams.checkIn and checkOut, stayDates and the four day and
        // month fields from this range, so everything later in onCreate, including the request in
        // loadHotelDetail, sees the normalised values.
        setDates(stayDates.split("-")[0], stayDates.split("-")[1]);

        // Every view field is null until this runs, so it must come before updateStepper,
        // clearCurrentActivity and the listener setup.
        bindViews();
        // The postcard button stays disabled until onHotelLoaded, because setupWindow reads
        // hotelDetail.
        cardPostalButton.setClickable(false);
        updateStepper();
        clearCurrentActivity();
        // A star count of 0 hides the row; any other value goes to isStepVisible, where only 1 to
        // 5 change the icons.
        if (hotelStar != 0) {
            isStepVisible(hotelStar);
        } else starLayout.setVisibility(View.GONE);
        acceptButton.setOnClickListener(this);
        touchBackButton.setOnClickListener(this);
        noAvailableLayout.setOnClickListener(this);
        changeDateButton.setOnClickListener(this);
        cardPostalButton.setOnClickListener(this);
        // View.setOnClickListener makes a view clickable again, so the disable has to be repeated
        // after the listener is attached; the earlier call alone would be undone.
        cardPostalButton.setClickable(false);
        // Starts the request; the result arrives later on the callback, so nothing below may rely
        // on hotelDetail.
        loadHotelDetail();

        // The slider has no adapter until onHotelLoaded, so page selections, and with them this
        // listener's reads of hotelDetail, only happen after a load.
        imageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Shows the page as a 1-based count over the total, e.g. index 2 of 7 images reads
                // 3/7 in Persian digits, followed by that image's caption.
                captionText.setText(TextFormatter.toPersianDigits(String.valueOf(position + 1)) + "/" + TextFormatter.toPersianDigits(String.valueOf(hotelDetail.getHotelInfo().getImages().size())) +
                        "   " + hotelDetail.getHotelInfo().getImages().get(position).getCaption());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        GlobalApplication.sendScreenView("DomesticHotelDetail");
        AnalyticsTracker.trackEvent(AnalyticsEvent.HOTEL_DETAIL_VIEW);


    }

    /**
     * Sizes the collapsing header from the screen and drives its fade. On a 1080×1920 display the
     * app bar is 1920 px tall and collapseThreshold is 1920 − (int)(0.5625 × 1080) = 1920 − 607 =
     * 1313, so an offset of −1313 leaves a 607 px band on screen. The slider is 0.67 × width tall
     * (723 px) with a 0.55 × width bottom margin (594 px), pinned to the bottom and scrolled with
     * parallax.
     */
    private void updateStepper() {
        appBarLayout.getLayoutParams().height = displayMetrics.heightPixels;

        collapseThreshold = (displayMetrics.heightPixels - (int) (0.5625 * (double) displayMetrics.widthPixels));
        verticalOffset = collapseThreshold;

        CollapsingToolbarLayout.LayoutParams params = new CollapsingToolbarLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (0.67 * displayMetrics.widthPixels));
        params.setMargins(0, 0, 0, (int) (0.55 * displayMetrics.widthPixels));
        params.gravity = Gravity.BOTTOM;
        params.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX);
        imageViewPager.setLayoutParams(params);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offsets run from 0 when fully open to −getTotalScrollRange() when fully
                // collapsed.
                HotelDetailActivity.this.verticalOffset = verticalOffset;
                // Fully collapsed: opaque toolbar, white star tints, and the caption swapped for
                // the notification bar; back presses now skip the header animation.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    getStepperLayout().setAlpha(1f);
                    tintStars(hotelStar);
                    isHeaderExpanded = false;
                    captionLayout.setVisibility(View.GONE);
                    notificationLayout.setVisibility(View.VISIBLE);
                } else if (verticalOffset == 0) {
                    getStepperLayout().setAlpha(0);
                    oneStarImage.clearColorFilter();
                    twoStarImage.clearColorFilter();
                    threeStarImage.clearColorFilter();
                    fourStarImage.clearColorFilter();
                    fiveStarImage.clearColorFilter();
                    isHeaderExpanded = true;
                    captionLayout.setVisibility(View.VISIBLE);
                    notificationLayout.setVisibility(View.GONE);
                } else {
                    captionLayout.setVisibility(View.GONE);
                    notificationLayout.setVisibility(View.VISIBLE);
                    // Fade the toolbar in over the last fifth of the scroll range past the threshold
                    if (Math.abs(verticalOffset) >= collapseThreshold) {
                        // Example: threshold 1313 and scroll range 1600 give an integer step of
                        // 320; at offset −1473, |−1473 + 1313| = 160 and 160 / 320 = 0.5, so
                        // toolbar and background scrim are half shown and the image scrim half
                        // faded. At exactly −1313 all three start from 0 and the header already
                        // counts as collapsed.
                        getStepperLayout().setAlpha((float) (Math.abs(verticalOffset + collapseThreshold) / (float) (appBarLayout.getTotalScrollRange() / 5)));
                        backgroundScrim.setAlpha((float) (Math.abs(verticalOffset + collapseThreshold) / (float) (appBarLayout.getTotalScrollRange() / 5)));
                        scrim.setAlpha(1 - ((float) (Math.abs(verticalOffset + collapseThreshold) / (float) (appBarLayout.getTotalScrollRange() / 5))));
                        isHeaderExpanded = false;
                    } else {
                        // Still short of the threshold: scrims reset and isHeaderExpanded stays
                        // true, so a back press snaps the header to the threshold.
                        backgroundScrim.setAlpha(0);
                        scrim.setAlpha(1);
                        getStepperLayout().setAlpha(0);
                        isHeaderExpanded = true;
                    }
                }
            }
        });
        // Deferred through the view's message queue so it runs after the rest of onCreate; it
        // slides the header from offset 0 to −collapseThreshold.
        collapsingToolbar.post(new Runnable() {
            @Override
            public void run() {
                animateAppBar(collapseThreshold, 0);
            }
        });
        // Root clicks reach onClick's default branch and do nothing there.
        rootLayout.setOnClickListener(this);
    }

    /**
     * Makes the toolbar transparent over the header and sets the title as category name, hotel
     * name and the city part before any comma, copying the same text into the fake_title view.
     */
    private void clearCurrentActivity() {

        toolbar.setBackgroundColor(Color.TRANSPARENT);
        String s = placeCategoryName + " " + placeName + " - " + bindTwoWayIcons();
        topText.setText(s);
        ((TextView) findViewById(R.id.fake_title)).setText(topText.getText().toString());

    }

    /**
     * Creates the four detail tabs. The adapter order (comments, address, info, rooms) must match
     * the custom views set on tabs 0 to 3, and the tinting in the page listener uses the same
     * indices. Runs on every successful load, so each reload builds a fresh adapter.
     */
    private void setupTabs() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.hotel_detail_tab);
        final ViewPager pager = (ViewPager) findViewById(R.id.info_vp);

        final HotelTabPagerAdapter adapter = new HotelTabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new HotelDetailCommentFragment());
        adapter.addFragment(new HotelDetailAddressFragment());
        adapter.addFragment(new HotelDetailInfoFragment());
        adapter.addFragment(new HotelDetailRoomFragment());

        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);

        // Each tab gets its own inflated copy of hotel_info_tab_layout; no parent is given because
        // setCustomView attaches it to the tab.
        View tabRoom = getLayoutInflater().inflate(R.layout.hotel_info_tab_layout, null);
        ImageView icon_tab_room = (ImageView) tabRoom.findViewById(R.id.imageView);
        TextView text_tab_room = (TextView) tabRoom.findViewById(R.id.textView);
        icon_tab_room.setImageResource(R.drawable.ic_hotel_black_24dp);
        text_tab_room.setText("اتاق ها");

        View tabDetail = getLayoutInflater().inflate(R.layout.hotel_info_tab_layout, null);
        ImageView icon_tab_detail = (ImageView) tabDetail.findViewById(R.id.imageView);
        TextView text_tab_detail = (TextView) tabDetail.findViewById(R.id.textView);
        icon_tab_detail.setImageResource(R.drawable.ic_info_24dp);
        text_tab_detail.setText("جزئیات");

        View tabAddress = getLayoutInflater().inflate(R.layout.hotel_info_tab_layout, null);
        final ImageView icon_tab_address = (ImageView) tabAddress.findViewById(R.id.imageView);
        TextView text_tab_address = (TextView) tabAddress.findViewById(R.id.textView);
        icon_tab_address.setImageResource(R.drawable.ic_pin_drop_black_24dp);
        text_tab_address.setText("آدرس");

        View tabReviews = getLayoutInflater().inflate(R.layout.hotel_info_tab_layout, null);
        final ImageView iconTabReviews = (ImageView) tabReviews.findViewById(R.id.imageView);
        TextView text_tab_reviews = (TextView) tabReviews.findViewById(R.id.textView);
        iconTabReviews.setImageResource(R.drawable.ic_comment_black_24dp);
        text_tab_reviews.setText("نظرات");

        tabLayout.getTabAt(0).setCustomView(tabReviews);
        tabLayout.getTabAt(1).setCustomView(tabAddress);
        tabLayout.getTabAt(2).setCustomView(tabDetail);
        tabLayout.getTabAt(3).setCustomView(tabRoom);

        // Opens on the last page, index 3 (rooms), and tints that icon #FFA100 with the others
        // #e0e0e0, the same state onPageSelected sets for position 3.
        pager.setCurrentItem(adapter.getCount() - 1);
        iconTabReviews.setColorFilter(Color.parseColor("#e0e0e0"));
        icon_tab_address.setColorFilter(Color.parseColor("#e0e0e0"));
        icon_tab_detail.setColorFilter(Color.parseColor("#e0e0e0"));
        icon_tab_room.setColorFilter(Color.parseColor("#FFA100"));

        // With four pages, a limit of 4 keeps every tab fragment alive while switching tabs.
        pager.setOffscreenPageLimit(4);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Exactly one icon carries the highlight colour at a time; a position outside 0 to
                // 3 leaves the tints unchanged.
                switch (position) {
                    case 0:
                        iconTabReviews.setColorFilter(Color.parseColor("#FFA100"));
                        icon_tab_address.setColorFilter(Color.parseColor("#e0e0e0"));
                        icon_tab_detail.setColorFilter(Color.parseColor("#e0e0e0"));
                        icon_tab_room.setColorFilter(Color.parseColor("#e0e0e0"));
                        break;
                    case 1:
                        iconTabReviews.setColorFilter(Color.parseColor("#e0e0e0"));
                        icon_tab_address.setColorFilter(Color.parseColor("#FFA100"));
                        icon_tab_detail.setColorFilter(Color.parseColor("#e0e0e0"));
                        icon_tab_room.setColorFilter(Color.parseColor("#e0e0e0"));
                        break;
                    case 2:
                        iconTabReviews.setColorFilter(Color.parseColor("#e0e0e0"));
                        icon_tab_address.setColorFilter(Color.parseColor("#e0e0e0"));
                        icon_tab_detail.setColorFilter(Color.parseColor("#FFA100"));
                        icon_tab_room.setColorFilter(Color.parseColor("#e0e0e0"));
                        break;
                    case 3:
                        iconTabReviews.setColorFilter(Color.parseColor("#e0e0e0"));
                        icon_tab_address.setColorFilter(Color.parseColor("#e0e0e0"));
                        icon_tab_detail.setColorFilter(Color.parseColor("#e0e0e0"));
                        icon_tab_room.setColorFilter(Color.parseColor("#FFA100"));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Looks up the view fields used across the class; called once, from onCreate.
     */
    private void bindViews() {
        imageViewPager = (HotelSliderViewPager) findViewById(R.id.image_vp);
        toolbar = (RelativeLayout) findViewById(R.id.toolbar);
        topText = (TextView) findViewById(R.id.top_txt);
        totalPriceText = (TextView) findViewById(R.id.total_price);
        priceLayout = (RelativeLayout) findViewById(R.id.btn_la);
        priceText = (TextView) findViewById(R.id.price_txt);
        acceptButton = (Button) findViewById(R.id.accept_btn);
        touchBackButton = (ImageView) findViewById(R.id.touch_back);
        singleImageHeader = (ImageView) findViewById(R.id.single_image_header);
        notificationLayout = (RelativeLayout) findViewById(R.id.notification_layout);
        notificationText = (TextView) findViewById(R.id.notification_txt);
        oneStarImage = (ImageView) findViewById(R.id.one_star);
        twoStarImage = (ImageView) findViewById(R.id.two_star);
        threeStarImage = (ImageView) findViewById(R.id.three_star);
        fourStarImage = (ImageView) findViewById(R.id.four_star);
        fiveStarImage = (ImageView) findViewById(R.id.five_star);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        backgroundScrim = findViewById(R.id.bg_scrim);
        scrim = findViewById(R.id.scrim);
        elevationView = findViewById(R.id.elev);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        captionText = (TextView) findViewById(R.id.caption);
        captionLayout = (RelativeLayout) findViewById(R.id.caption_layout);
        changeDateButton = (ImageView) findViewById(R.id.change_date);
        noAvailableImage = (ImageView) findViewById((R.id.no_available));
        noAvailableTitle = (TextView) findViewById((R.id.title_no_available));
        noAvailableDescription = (TextView) findViewById((R.id.des_no_available));
        noAvailableLayout = (RelativeLayout) findViewById(R.id.no_available_layout);
        loadingLayout = (RelativeLayout) findViewById((R.id.loading_layout));
        starLayout = (RelativeLayout) findViewById(R.id.hotel_star_layout);
        rootLayout = (CoordinatorLayout) findViewById((R.id.root));
        cardPostalButton = (ImageView) findViewById(R.id.card_postal);
    }

    /**
     * With show false the layout is hidden and the other arguments are ignored. status picks the
     * image: true gives the retry icon, used when the response body is missing, false the no-hotel
     * icon, used when the server reports no success. Tapping the layout retries through onClick.
     */
    private void showNoAvailable(String title, String description, boolean show, boolean status) {
        if (show) {
            noAvailableLayout.setVisibility(View.VISIBLE);
            noAvailableTitle.setText(title);
            noAvailableDescription.setText(description);
            if (status) {
                noAvailableImage.setImageResource(R.drawable.ic_retry);
            } else {
                noAvailableImage.setImageResource(R.drawable.ic_no_hotel);
            }
        } else {
            noAvailableLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Fetches the detail for categoryKey and placeKey with the current check-in and check-out, '-'
     * replaced by '/'. It hides the error layout and shows the loader first, and every outcome
     * hides the loader again. A null body shows the retry message, an unsuccessful body the
     * not-found message, and a success goes to onHotelLoaded and then to analytics. A transport
     * failure only shows a toast with the raw response and leaves the error layout hidden.
     */
    private void loadHotelDetail() {
        showNoAvailable(" ", " ", false, false);
        ViewUtils.setViewVisibility(loadingLayout, true);
        RetrofitApi.getInstance().createSecondaryService(CityApi.class)
                .getHotelDetail(categoryKey, placeKey, HotelSearchParams.checkIn.replace("-", "/"),
                        HotelSearchParams.checkOut.replace("-", "/")).enqueue(new RetrofitCallback<HotelDetailResponse>() {
            @Override
            public void onSuccess(Call<HotelDetailResponse> call, Response<HotelDetailResponse> response, String rawResponse) {
                ViewUtils.setViewVisibility(loadingLayout, false);
                HotelDetailResponse hotelDetailResponse = response.body();
                if (hotelDetailResponse == null) {
                    showNoAvailable(getString(R.string.failed_message), getString(R.string.retry_later), true, true);
                } else {
                    if (hotelDetailResponse.isSuccess()) {
                        onHotelLoaded(hotelDetailResponse);
                        // Any exception inside logViewItem is caught there, so analytics cannot
                        // undo the loaded screen.
                        logViewItem(hotelDetailResponse.getHotelInfo());
                    } else {
                        showNoAvailable(getString(R.string.hotel_not_found), getString(R.string.retry_later), true, false);
                    }
                }
            }

            @Override
            public void onFailure(Call<HotelDetailResponse> call, Throwable t, String rawResponse) {
                ViewUtils.setViewVisibility(loadingLayout, false);
                // Uses the application context for the toast.
                Toast.makeText(GlobalApplication.getAppContext(), rawResponse, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Copies the detail into a HotelSearchResponse.HotelResult so it can go through
     * ItemAnalytics.logHotelView; star and category name come from this activity's fields rather
     * than from the response.
     */
    private void logViewItem(HotelDetailResponse.HotelInfo info) {
        try {
            HotelSearchResponse.HotelResult hotelResult = new HotelSearchResponse.HotelResult();
            hotelResult.setAddress(info.getAddress());
            hotelResult.setAddressDetail(info.getAddressDetail());
            HotelSearchResponse.HotelPrice price = new HotelSearchResponse.HotelPrice();
            // The price string is parsed as a double and truncated, e.g. "1250000.75" becomes
            // 1250000; a null or non-numeric price throws, the outer catch reports it to
            // Crashlytics and nothing is logged.
            price.setAmount((long) Double.parseDouble(info.getPrice()));
            hotelResult.setPrice(price);
            hotelResult.setPlaceType(info.getPlaceType());
            hotelResult.setCityName(info.getCityName());
            hotelResult.setLatitude(info.getLatitude());
            hotelResult.setLongitude(info.getLongitude());
            hotelResult.setCategoryKey(categoryKey);
            hotelResult.setPlaceId(info.getPlaceId());
            hotelResult.setCategoryName(placeCategoryName);
            hotelResult.setFacilities(info.getFacilities());
            hotelResult.setPlaceName(info.getPlaceName());
            hotelResult.setDescription(info.getDescription());
            hotelResult.setStar(hotelStar);
            hotelResult.setRating(info.getRating());

            ItemAnalytics.logHotelView(hotelResult);

            // A separate try, so a failing view_item event is reported on its own after the hotel
            // view has already been logged.
            try {
                AnalyticsHelper.logEvent("view_item", AnalyticsHelper.createItemBundle());
            } catch (Exception e) {
                Crashlytics.logException(e);
            }

        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accept_btn:
                bindOneWayIcons();
                break;

            case R.id.touch_back:
                onBackPressed();
                break;

            // The date button is disabled while the calendar is open; the dialog's
            // FragmentListener callback updateStepperLayout enables it again.
            case R.id.change_date:
                changeDateButton.setClickable(false);
                CalendarDialog dialog = new CalendarDialog();
                dialog.setCalendarListener(this);
                dialog.setFragmentListener(this);
                dialog.show(this, startMonth, endMonth, startDay, endDay, stayDates, returnDate, true, "Hotel");
                break;

            // Tapping the error layout retries the request.
            case R.id.no_available_layout:
                loadHotelDetail();
                showNoAvailable(" ", " ", false, false);
                ViewUtils.setViewVisibility(loadingLayout, true);
                break;

            // Reachable only once onHotelLoaded has made the button clickable.
            case R.id.card_postal:
                setupWindow();

            default:
                break;

        }
    }

    /**
     * Opens the postcard bottom sheet with this activity as its listener and passes images, city,
     * hotel title, star count and business type as arguments. Needs hotelDetail loaded; each image
     * URL is the base URL joined to that image's path.
     */
    public void setupWindow() {
        bottomSheet = new PostcardBottomSheet();
        ((PostcardBottomSheet) bottomSheet).setListener(this);
        // Built only when the cache is empty and the hotel has an image list.
        if (imageLinks.size() == 0)
            if (hotelDetail.getHotelInfo().getImages() != null)
                for (int i = 0; i < hotelDetail.getHotelInfo().getImages().size(); i++)
                    imageLinks.add(hotelDetail.getHotelInfo().getImageBaseUrl() + hotelDetail.getHotelInfo().getImages().get(i).getImagePath());
        Bundle args = new Bundle();
        args.putStringArrayList("Images", imageLinks);
        args.putString("DestinationCityName", hotelDetail.getHotelInfo().getCityName());
        args.putString("HotelName", placeCategoryName + " " + placeName + " - " + bindTwoWayIcons());
        // Read from the Intent again, so it equals hotelStar.
        args.putInt("HotelStar", getIntent().getIntExtra("HotelStar", 0));
        // The business type travels as its numeric value turned into a String.
        args.putString("BusinessType", String.valueOf(BusinessType.DomesticHotel.getValue()));


        bottomSheet.setArguments(args);
        bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }

    /**
     * Starts booking for the chosen rooms. A logged-out user goes to AuthenticatorActivity with
     * the Login request code, and onActivityResult calls this method again on RESULT_OK; an
     * incomplete profile is handed to LoginUtils.requestProfileCompletion and the method stops.
     * Otherwise it fills selectedHotelInfo, stores it and domesticHotelDetails as JSON in
     * SessionHelper, logs cart events and opens HotelPassengersActivity. It assumes the hotel
     * detail is loaded.
     */
    public void bindOneWayIcons() {
        if (!LoginUtils.isLoggedIn()) {
            startActivityForResult(new Intent(this, AuthenticatorActivity.class), RequestCode.Login.getValue());
            return;
        } else if(!LoginUtils.isProfileComplete(true)) {
            LoginUtils.requestProfileCompletion(this);
            return;
        }

        Intent intent = new Intent(this, HotelPassengersActivity.class);

        // Joined with plain spaces before the city, unlike the " - " in the toolbar title.
        selectedHotelInfo.setPlaceName(placeCategoryName + " " + placeName + " " + bindTwoWayIcons());
        // The address detail is appended only when longer than two characters: "12" is dropped,
        // while "12A" gives the address followed by " 12A".
        if (hotelDetail.getHotelInfo().getAddressDetail() != null && hotelDetail.getHotelInfo().getAddressDetail().length() > 2) {
            selectedHotelInfo.setHotelAddress(hotelDetail.getHotelInfo().getAddress() + " " + hotelDetail.getHotelInfo().getAddressDetail());
        } else {
            selectedHotelInfo.setHotelAddress(hotelDetail.getHotelInfo().getAddress());
        }

        // A single selected room with certain availability 0 marks the whole booking as not
        // online. It is reset to true on each pass.
        onlineReserve = true;
        for (int i = 0; i < selectedRooms.size(); i++) {
            if (selectedRooms.get(i).getCertainAvailability() == 0) {
                onlineReserve = false;
                break;
            }
        }

        selectedHotelInfo.setHotelStar(String.valueOf(hotelStar));
        // Needs a main image in the response; the URL is the base URL plus that image's path.
        selectedHotelInfo.setImageLink(hotelDetail.getHotelInfo().getImageBaseUrl() + hotelDetail.getHotelInfo().getMainImage().getImagePath());
        selectedHotelInfo.setSelectedRooms(selectedRooms);
        selectedHotelInfo.setTotalPrice(totalPrice);
        selectedHotelInfo.setLat(hotelDetail.getHotelInfo().getLatitude());
        selectedHotelInfo.setLon(hotelDetail.getHotelInfo().getLongitude());
        selectedHotelInfo.setCategoryName(hotelDetail.getHotelInfo().getCategoryName());
        selectedHotelInfo.setCategoryKey(hotelDetail.getHotelInfo().getCategoryKey());
        selectedHotelInfo.setOnlineReserve(onlineReserve);

        // Written before startActivity, since the Intent itself carries only PlaceName.
        SessionHelper.setSelectedHotel(gson.toJson(selectedHotelInfo));
        SessionHelper.saveDomesticHotelDetails(gson.toJson(domesticHotelDetails));
        intent.putExtra("PlaceName", hotelDetail.getHotelInfo().getPlaceName());

        // The cart item count is the number of selected rooms; both cart events share one try, so
        // a failure in either is only reported to Crashlytics.
        AnalyticsHelper.setItemCount((long) selectedRooms.size());
        try {
            AnalyticsHelper.logEvent("add_to_cart", AnalyticsHelper.createCartBundle());
            AnalyticsHelper.logEvent("add_to_cart_domestic_hotel", AnalyticsHelper.createCartBundle());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        startActivity(intent);
    }

    /**
     * Returns the city display name up to its first comma: "Shiraz, Fars" gives "Shiraz", a name
     * without a comma comes back whole, and a name starting with a comma gives an empty string.
     * HotelSearchParams.city must be set.
     */
    public String bindTwoWayIcons() {
        if (HotelSearchParams.city.getDisplayName().contains(",")) {
            return HotelSearchParams.city.getDisplayName().split(",")[0];
        }
        return HotelSearchParams.city.getDisplayName();
    }

    /**
     * Puts fragment into container Id with enter, exit and pop animations, tagged by its toString,
     * and adds the transaction to the back stack so that onBackPressed's back-stack branch handles
     * it.
     */
    public void replaceFragment(Fragment fragment, int Id) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.start,
                R.anim.constant,
                R.anim.constant,
                R.anim.end);
        fragmentTransaction.replace(Id, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void onHotelLoaded(HotelDetailResponse response) {
        cardPostalButton.setClickable(true);
        // Set before setupTabs creates the tab fragments, so the value is already in place when
        // they are built.
        BaseFragment.hotelDetail = response;
        hotelDetail = response;
        hotelImages = hotelDetail.getHotelInfo().getImages();
        // More than one image uses the paging slider with a parallax transformer on each page's
        // R.id.image view; exactly one is loaded into the single header with Glide, center-cropped
        // with a cross-fade; an empty or null list leaves both views as they were.
        if (hotelImages != null && hotelImages.size() > 1) {

            singleImageHeader.setVisibility(View.GONE);

            imageViewPager.setOffscreenPageLimit(4);
            ParallaxPagerTransformer sliderTransformer = new ParallaxPagerTransformer(R.id.image);
            imageViewPager.setPageTransformer(false, sliderTransformer);
            imageAdapter = new HotelImageAdapter(getSupportFragmentManager(), this);
            imageViewPager.setAdapter(imageAdapter);

        } else if (hotelImages != null && hotelImages.size() == 1) {

            singleImageHeader.setVisibility(View.VISIBLE);

            com.bumptech.glide.Glide.with(this)
                    .load(hotelDetail.getHotelInfo().getImageBaseUrl() + hotelImages.get(0).getImagePath())
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(singleImageHeader);
        }
        // Coordinates from the response, kept in the public latLng field.
        latLng = new LatLng(hotelDetail.getHotelInfo().getLatitude(), hotelDetail.getHotelInfo().getLongitude());

        setupTabs();

        // A null notification leaves the notification bar's text and visibility untouched.
        if (response.getHotelInfo().getNotification() != null) {
            notificationText.setText(hotelDetail.getHotelInfo().getNotification());
            notificationLayout.setVisibility(View.VISIBLE);
        }

        // The caption is written only when the image list is non-empty and the image at
        // currentPage has a caption; the format matches the slider's page listener.
        if (hotelDetail.getHotelInfo().getImages() != null && hotelDetail.getHotelInfo().getImages().size() != 0 && hotelDetail.getHotelInfo().getImages().get(currentPage).getCaption() != null) {
            captionText.setText(TextFormatter.toPersianDigits(String.valueOf(currentPage + 1)) + "/" + TextFormatter.toPersianDigits(String.valueOf(hotelDetail.getHotelInfo().getImages().size())) +
                    "   " + hotelDetail.getHotelInfo().getImages().get(currentPage).getCaption());
        }
    }

    /**
     * A non-zero total shows the price bar with the amount in Persian digits and the night count
     * from UiUtils.computeNights, and raises the caption to leave room for it; zero hides the bar
     * and lowers the caption. The Long is unboxed, so null throws a NullPointerException.
     */
    public void setTotalPrice(Long totalPrice) {
        this.totalPrice = totalPrice;
        if (totalPrice != 0) {
            totalPriceText.setText(TextFormatter.formatPrice(TextFormatter.toPersianDigits(String.valueOf(totalPrice))));
            priceLayout.setVisibility(View.VISIBLE);
            elevationView.setVisibility(View.VISIBLE);
            priceText.setText("مجموع قیمت سفارش به ازای " + TextFormatter.toPersianDigits(String.valueOf(UiUtils.computeNights(HotelSearchParams.checkIn, HotelSearchParams.checkOut)) + " شب"));
            setCaptionHeight(true);
        } else {
            priceLayout.setVisibility(View.GONE);
            elevationView.setVisibility(View.GONE);
            setCaptionHeight(false);
        }
    }

    /**
     * Lights star icons from the five-star view downward: 3 lights five, four and three; 5 lights
     * all; values outside 1 to 5 leave the icons unchanged.
     */
    private void isStepVisible(int hotelStar) {
        switch (hotelStar) {
            case 1:
                fiveStarImage.setImageResource(R.drawable.hotel_star_active);
                break;
            case 2:
                fiveStarImage.setImageResource(R.drawable.hotel_star_active);
                fourStarImage.setImageResource(R.drawable.hotel_star_active);
                break;
            case 3:
                fiveStarImage.setImageResource(R.drawable.hotel_star_active);
                fourStarImage.setImageResource(R.drawable.hotel_star_active);
                threeStarImage.setImageResource(R.drawable.hotel_star_active);
                break;
            case 4:
                fiveStarImage.setImageResource(R.drawable.hotel_star_active);
                fourStarImage.setImageResource(R.drawable.hotel_star_active);
                threeStarImage.setImageResource(R.drawable.hotel_star_active);
                twoStarImage.setImageResource(R.drawable.hotel_star_active);
                break;
            case 5:
                oneStarImage.setImageResource(R.drawable.hotel_star_active);
                twoStarImage.setImageResource(R.drawable.hotel_star_active);
                threeStarImage.setImageResource(R.drawable.hotel_star_active);
                fourStarImage.setImageResource(R.drawable.hotel_star_active);
                fiveStarImage.setImageResource(R.drawable.hotel_star_active);
                break;
        }
    }

    /**
     * Applies a white filter to the same star views isStepVisible lit for this rank; used when the
     * header is fully collapsed, and the fully open state clears the filters.
     */
    private void tintStars(int hotelRank) {
        switch (hotelRank) {
            case 1:
                fiveStarImage.setColorFilter(Color.WHITE);
                break;
            case 2:
                fiveStarImage.setColorFilter(Color.WHITE);
                fourStarImage.setColorFilter(Color.WHITE);

                break;
            case 3:
                fiveStarImage.setColorFilter(Color.WHITE);
                fourStarImage.setColorFilter(Color.WHITE);
                threeStarImage.setColorFilter(Color.WHITE);

                break;
            case 4:
                fiveStarImage.setColorFilter(Color.WHITE);
                fourStarImage.setColorFilter(Color.WHITE);
                threeStarImage.setColorFilter(Color.WHITE);
                twoStarImage.setColorFilter(Color.WHITE);

                break;
            case 5:
                oneStarImage.setColorFilter(Color.WHITE);
                twoStarImage.setColorFilter(Color.WHITE);
                threeStarImage.setColorFilter(Color.WHITE);
                fourStarImage.setColorFilter(Color.WHITE);
                fiveStarImage.setColorFilter(Color.WHITE);

                break;
        }
    }


    /**
     * Hides the toolbar layout returned by getStepperLayout on each resume; the next offset change
     * sets its alpha again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getStepperLayout().setAlpha(0);
    }

    /**
     * Animates the AppBarLayout behavior's offset from to down to −threshold over 500 ms,
     * requesting layout on each frame so the header follows. With no behavior on the layout params
     * the animation is skipped. Each call also passes the change-date button to UiUtils.showCase
     * under the key ChangeCalendarDetailHotel.
     */
    private void animateAppBar(int threshold, int to) {
        final AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        if (behavior != null) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt();
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    behavior.setTopAndBottomOffset(
                            (int) animation.getAnimatedValue());
                    appBarLayout.requestLayout();
                }
            });
            valueAnimator.setIntValues(to, -threshold);
            valueAnimator.setDuration(500);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.start();
        }

        UiUtils.showCase(this, changeDateButton, "ChangeCalendarDetailHotel",
                "تغییر تاریخ", "با کلیک بر روی تقویم می توانید تاریخ جستجوی خود را تغییر دهید");

    }

    /**
     * An open header is collapsed first; with an empty back stack the default back handling runs;
     * otherwise the current DetailFragment decides. If any of its header, footer or title alpha
     * equals 1 its header is collapsed; else if any is 0 it either marks its header closed or,
     * when it cannot close directly, restores the status and navigation bar colours on API 21+ and
     * pops the back stack. A null or non-DetailFragment currentFragment throws inside the try, and
     * the catch pops the back stack.
     */
    @Override
    public void onBackPressed() {
        if (isHeaderExpanded) {
            animateAppBar(collapseThreshold, 0);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            try {
                if (!(((DetailFragment) currentFragment).headerView.getAlpha() != 1
                        && ((DetailFragment) currentFragment).footerView.getAlpha() != 1
                        && ((DetailFragment) currentFragment).titleView.getAlpha() != 1)) {
                    ((DetailFragment) currentFragment).collapseHeader();
                } else if (((DetailFragment) currentFragment).headerView.getAlpha() == 0
                        || ((DetailFragment) currentFragment).footerView.getAlpha() == 0
                        || ((DetailFragment) currentFragment).titleView.getAlpha() == 0) {
                    if (((DetailFragment) currentFragment).canCloseDirectly) {
                        ((DetailFragment) currentFragment).setHeaderExpanded(false);
                    } else {
                        if (Build.VERSION.SDK_INT >= 21) {
                            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primarydark));
                            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.primary));
                        }

                        getSupportFragmentManager().popBackStackImmediate();
                    }
                }
            } catch (Exception e) {
                getSupportFragmentManager().popBackStackImmediate();
            }
        }
    }


    /**
     * Missing permissions are collected by checkPermission, and each missing one also adds a
     * rationale entry, so whenever coarse location is missing the rationale dialog is shown and
     * its button issues the request. With the permission already held it goes straight to
     * onLocationGranted. Results come back through onRequestPermissionsResult under
     * permissionRequestCode.
     */
    public void initApplication() {
        List<String> rationalisePermissions = new ArrayList<>();
        List<String> unAuthorizedPermissions = new ArrayList<>();

        if (!checkPermission(unAuthorizedPermissions, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            rationalisePermissions.add("Coarse Location");
        }

        if (unAuthorizedPermissions.size() > 0) {
            if (rationalisePermissions.size() > 0) {
                showPermissionRationale("برای مسیریابی به هتل، نیاز به دسترسی مختصات کنونی شما می باشیم", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(unAuthorizedPermissions.toArray(new String[unAuthorizedPermissions.size()]),
                                permissionRequestCode);
                    }
                });
            } else
                requestPermissions(unAuthorizedPermissions.toArray(new String[unAuthorizedPermissions.size()]),
                        permissionRequestCode);
        } else
            onLocationGranted();
    }

    /**
     * Returns true when the permission is granted. Otherwise it adds it to the list and returns
     * false; when shouldShowRequestPermissionRationale is false, as on a first request or after
     * the user blocked further prompts, it also shows a Snackbar whose action opens this app's
     * system settings page.
     */
    private boolean checkPermission(List<String> unAuthorizedPermissions, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            unAuthorizedPermissions.add(permission);
            if (!shouldShowRequestPermissionRationale(permission)) {
                Snackbar snackbar = Snackbar.make(findViewById(R.id.root), "عدم اجازه دسترسی به جی پی اس", Snackbar.LENGTH_LONG).setAction("دسترسی",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:" + getPackageName()));
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                // The settings screen is started in a new task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                snackbar.show();
            }
            return false;
        } else {

            return true;
        }
    }

    /**
     * Shows message in a dialog whose single positive button runs onClickListener.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton("خُب", onClickListener)
                .create()
                .show();
    }

    /**
     * Each returned permission is mapped to its grant result, so grantResults must be as long as
     * permissions; only a granted coarse location leads to onLocationGranted, and other request
     * codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode:
                Map<String, Integer> permissionMap = new HashMap<>();
                // Seeded as denied, so an interrupted request with empty arrays does not call
                // onLocationGranted.
                permissionMap.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_DENIED);

                for (int i = 0; i < permissions.length; i++) {
                    permissionMap.put(permissions[i], grantResults[i]);
                }

                if ((permissionMap.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    onLocationGranted();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    /**
     * The caption band is always 40 dp tall at the bottom of the header; its bottom margin is 40
     * dp without the price bar and 120 dp with it. dp become pixels by density plus 0.5,
     * truncated: at density 3, 40 dp is 120 px and 120 dp is 360 px.
     */
    private void setCaptionHeight(boolean setMargin) {
        if (!setMargin) {
            CollapsingToolbarLayout.LayoutParams captionLayoutParams = new CollapsingToolbarLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) (40 * displayMetrics.density + 0.5));
            captionLayoutParams.setMargins(0, 0, 0, (int) (40 * displayMetrics.density + 0.5));
            captionLayoutParams.gravity = Gravity.BOTTOM;
            captionLayout.setLayoutParams(captionLayoutParams);
        } else {
            CollapsingToolbarLayout.LayoutParams captionLayoutParams = new CollapsingToolbarLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) (40 * displayMetrics.density + 0.5));
            captionLayoutParams.setMargins(0, 0, 0, (int) (120 * displayMetrics.density + 0.5));
            captionLayoutParams.gravity = Gravity.BOTTOM;
            captionLayout.setLayoutParams(captionLayoutParams);
        }
    }


    /**
     * Always stores returnDate; the rest runs only when the new range differs from stayDates in
     * the form the calendar writes. It then records the dates in UiUtils' selected-date fields,
     * renormalises through setDates, hides the price bar and reloads the detail for the new range.
     * The bar stays hidden until setTotalPrice is called again.
     */
    @Override
    public void onDatesChanged(String returnDate, String startDate, String endDate, boolean isSingle) {
        this.returnDate = returnDate;

        if (!stayDates.equals(startDate + "-" + endDate)) {
            UiUtils.selectedHotelInDate = startDate;
            UiUtils.selectedHotelExitDate = endDate;
            // Set here and then rebuilt by setDates from the normalised HotelSearchParams values.
            stayDates = startDate + "-" + endDate;
            setDates(startDate, endDate);
            ViewUtils.setViewVisibility(loadingLayout, true);
            priceLayout.setVisibility(View.GONE);
            elevationView.setVisibility(View.GONE);
            setCaptionHeight(false);
            loadHotelDetail();
            // Runs after setDates, so the logged night count reflects the new range.
            AnalyticsHelper.logDateChange((long) UiUtils.computeNights(HotelSearchParams.checkIn, HotelSearchParams.checkOut));
        }

    }


    /**
     * Stores the range in HotelSearchParams with English digits, and outside the Persian locale
     * also through UiUtils.getGregorianDate, then rebuilds stayDates in the calendar's form. In
     * the Persian locale the days come from the first '/' field of each stored date and the months
     * from the first field of its getPersianDate form; the other locale takes months from the
     * Persian-form string and days from the first '-' field of the getGregorianDate form. A field
     * that does not parse makes Integer.parseInt throw NumberFormatException.
     */
    private void setDates(String start, String end) {


        if (SessionHelper.isPersianLocale()) {
            HotelSearchParams.checkIn = TextFormatter.toEnglishDigits(start);
            HotelSearchParams.checkOut = TextFormatter.toEnglishDigits(end);
        } else {
            HotelSearchParams.checkIn = UiUtils.getGregorianDate(TextFormatter.toEnglishDigits(start));
            HotelSearchParams.checkOut = UiUtils.getGregorianDate(TextFormatter.toEnglishDigits(end));
        }


        if (SessionHelper.isPersianLocale()) {
            stayDates = HotelSearchParams.checkIn.replace("-", "/")
                    + "-"
                    + HotelSearchParams.checkOut.replace("-", "/");
            // split("/")[0] on the whole string is the first field of the check-in part:
            // "a/b/c-d/e/f" gives startDay a and endDay d.
            startDay = Integer.parseInt(stayDates.split("/")[0]);
            endDay = Integer.parseInt(stayDates.split("-")[1].split("/")[0]);

            startMonth = Integer.parseInt(UiUtils.getPersianDate(stayDates.split("-")[0]).split("/")[0]);
            endMonth = Integer.parseInt(UiUtils.getPersianDate(stayDates.split("-")[1]).split("/")[0]);
        } else {
            stayDates = UiUtils.getPersianDate(HotelSearchParams.checkIn.replace("-", "/"))
                    + "-"
                    + UiUtils.getPersianDate(HotelSearchParams.checkOut.replace("-", "/"));

            startMonth = Integer.parseInt(stayDates.split("/")[0]);
            endMonth = Integer.parseInt(stayDates.split("-")[1].split("/")[0]);

            startDay = Integer.parseInt(UiUtils.getGregorianDate(stayDates.split("-")[0]).split("-")[0]);
            endDay = Integer.parseInt(UiUtils.getGregorianDate(stayDates.split("-")[1]).split("-")[0]);


        }


    }


    /**
     * The calendar dialog's callback; it only re-enables the change-date button disabled in
     * onClick, ignoring setMargin.
     */
    @Override
    public void updateStepperLayout(boolean setMargin) {
        changeDateButton.setClickable(true);
    }

    /**
     * Records the fragment that onBackPressed hands back presses to.
     */
    @Override
    public void setCurrentFragment(DetailFragment fragment) {
        currentFragment = fragment;
    }

    @Override
    public void onServiceResult(Object result, ServiceTagName serviceTag) {
        ServiceTagName hotelDetailTag = ServiceTagName.DomHotelDetail;
    }


    private void onLocationGranted() {
    }

    @Override
    protected void onDestroy() {
        if (activityContext == this) {
            activityContext = null;
        }
        super.onDestroy();
    }

    /**
     * Only the login request is handled: RESULT_OK calls bindOneWayIcons again so the booking
     * continues after signing in; any other result leaves the screen as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == RequestCode.Login.getValue()) {
            if (resultCode == Activity.RESULT_OK) {
                bindOneWayIcons();
            }
        }
    }

    /** The login dialog's forgot password, opened over this screen. */
    public void forgotPassword() {
        // Delegates to MainActivity's static helper with this activity as the context.
        ir.jalvetix.nationalflight.activity.MainActivity.forgotPassword(this);
    }

    /** Tells the result of a password reset asked from this screen's login. */
    public static void afterForgotPassword(ir.jalvetix.nationalflight.model.ForgetPassword result) {
        // Static, so it works without an instance; it hands the same result object to
        // MainActivity.
        ir.jalvetix.nationalflight.activity.MainActivity.afterForgotPassword(result);
    }
}
