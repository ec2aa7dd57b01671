/*
 * Shows the detail screen for one international hotel. The screen loads the hotel by a key passed
 * in the launching intent and binds its title, images, star rating and location into a collapsing
 * app bar and three tabs. onCreate runs a fixed chain: find views, read session data and screen
 * size, wire clicks, size the app bar, show loading, then send the detail request. The
 * asynchronous response fills the shared fields that setupTabs, openMap and the public getters
 * read later. Between those, a scroll-offset listener fades the toolbar, scrims, caption and star
 * tint, and back presses first re-collapse the header.
 */
package ir.jalvetix.internationalhotel.activity;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import ir.jalvetix.R;
import ir.jalvetix.global.enums.ServiceTagName;
import ir.jalvetix.global.listener.ServiceCallback;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.HotelApi;
import ir.jalvetix.helper.retrofit.request.internationalhotel.HotelDetailRequest;
import ir.jalvetix.helper.retrofit.response.internationalhotel.HotelDetailResponse;
import ir.jalvetix.hotel.adapter.HotelTabPagerAdapter;
import ir.jalvetix.hotel.model.DomesticHotelDetail;
import co.belrario.play.hotel.model.SelectedRoom;
import co.belrario.play.hotel.widget.HotelSliderViewPager;
import ir.jalvetix.internationalhotel.fragment.AddressFragment;
import ir.jalvetix.internationalhotel.fragment.DetailsFragment;
import ir.jalvetix.internationalhotel.fragment.RoomsFragment;
import ir.jalvetix.hotel.helper.ParallaxPagerTransformer;
import ir.jalvetix.internationalhotel.adapter.HotelImagePagerAdapter;
import ir.jalvetix.internationalhotel.model.HotelSearchResponse;
import ir.jalvetix.internationalhotel.model.ReportBadImageResponse;
import co.belrario.play.nationalflight.fragment.MapFragment;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also receives generic service callbacks; only the bad-image report tag is handled in
 * onServiceResponse.
 */
public class InternationalHotelDetailActivity extends BaseInternationalActivity implements View.OnClickListener, ServiceCallback {

    private RelativeLayout loadingLayout;


    /**
     * Last hotel search, parsed from the JSON string held by SessionHelper when the screen is
     * created.
     */
    public HotelSearchResponse hotelService;
    private HotelSliderViewPager imageSliderPager;
    private HotelImagePagerAdapter sliderAdapter;
    private RelativeLayout toolbarLayout;
    private TextView topText;
    private TextView totalPriceText;
    private RelativeLayout buttonLayout;
    private Button acceptButton;
    private Button badImageButton;
    private ImageView backButton;
    private ImageView singleImageHeader;
    private ImageView oneStarIcon;
    private ImageView twoStarIcon;
    private ImageView threeStarIcon;
    private ImageView fourStarIcon;
    private ImageView fiveStarIcon;
    private TextView fakeTitle;
    private ImageView ovalOne;
    private ImageView ovalTwo;
    private ImageView ovalThree;
    private ImageView ovalFour;
    private RelativeLayout captionLayout;
    private TextView captionText;
    private RelativeLayout hotelStarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private View elevView;
    private View scrim;
    private View bgScrim;
    private AppBarLayout appBarLayout;
    private ImageView changeDateIcon;
    /**
     * Built from the detail response's latitude and longitude strings in bindHotelDetail; openMap
     * passes it on, so it is null until a detail has loaded.
     */
    public LatLng location;
    public Context context;

    public RelativeLayout loadingLayoutRoom;

    /**
     * Set from every detail response body, even a null one, before the success flag is checked.
     */
    public HotelDetailResponse detailResponse;

    public ArrayList<SelectedRoom> selectedRooms;

    /**
     * Replaced by the hotel's image list in bindHotelDetail; starts empty so the caption checks in
     * setupTabs and the slider listener see a size of zero before that.
     */
    public List<String> imageUrls = new ArrayList<>();

    /**
     * Never changed here, so the first caption always reads as image 1 of N.
     */
    private int currentIndex = 0;

    public ArrayList<DomesticHotelDetail> domesticDetails;

    private RelativeLayout noAvailableLayout;
    private ImageView noAvailableIcon;
    private TextView noAvailableTitle;
    private TextView noAvailableDescription;
    private CoordinatorLayout rootLayout;

    /**
     * Filled in initData; setupAppBar sizes the app bar and slider from its width and height, so
     * initData must run first.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Pixels the app bar is scrolled up to leave a header strip 0.5625 times the screen width
     * tall; set in setupAppBar.
     */
    private int headerOffset;

    /**
     * True while the app bar sits between fully open and headerOffset; onBackPressed uses it to
     * re-collapse the header instead of leaving.
     */
    private boolean isExpanded = false;

    /**
     * Key from the successful detail result, kept for getDetailKey; null until bindHotelDetail
     * runs.
     */
    private String detailKey;
    private HotelDetailResponse.HotelDetailInfo hotelInfo;

    /**
     * Dots animation built in findViews over the four oval views; setLoading starts and cancels
     * it, and onBackPressed cancels it before leaving.
     */
    public AnimatorSet loadingAnimator;


    /**
     * Must match the case in onRequestPermissionsResult, or a granted permission will not open the
     * map.
     */
    private final int PERMISSION_REQUEST_CODE = 100;
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_international_hotel_detail);
        // Views are looked up first because initData, setupAppBar and setLoading all use them.
        findViews();
        initData();
        bindClickListeners();
        setupAppBar();
        setLoading(true);
        // Only starts the request; the tabs and header are filled later, when the response
        // arrives.
        loadHotelDetail();
        GlobalApplication.sendScreenView("Hotel Detail Page");
    }

    /**
     * Captures the screen size and parses the saved search. It also clears the toolbar background
     * so the header image shows through.
     */
    private void initData() {
        context = this;
        toolbarLayout.setBackgroundColor(0);
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        hotelService = gson.fromJson(SessionHelper.getInternationalHotelSearch(), HotelSearchResponse.class);

        selectedRooms = new ArrayList<>();
        domesticDetails = new ArrayList<>();
    }

    /**
     * accept_btn and root get the activity as listener, but onClick acts only on the retry layout
     * and the back icon. The bad-image button is rebound in bindHotelDetail when there are several
     * images.
     */
    private void bindClickListeners() {
        acceptButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        noAvailableLayout.setOnClickListener(this);
        changeDateIcon.setOnClickListener(this);
        badImageButton.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
    }

    /**
     * Makes the app bar as tall as the screen, places the image slider near its bottom with
     * parallax collapse, and animates the bar up to the header strip once layout has run.
     */
    private void setupAppBar() {
        appBarLayout.getLayoutParams().height = displayMetrics.heightPixels;
        // Worked example on a 1080x1920 screen: 1080 * 0.5625 = 607.5, cast to 607, so
        // headerOffset = 1920 - 607 = 1313 pixels.
        headerOffset = displayMetrics.heightPixels - (int) (displayMetrics.widthPixels * 0.5625);
        // On the same 1080-wide screen the slider is 723 pixels tall (1080 * 0.67) with a
        // 594-pixel bottom margin (1080 * 0.55).
        CollapsingToolbarLayout.LayoutParams params = new CollapsingToolbarLayout.LayoutParams
                (CollapsingToolbarLayout.LayoutParams.MATCH_PARENT, (int) (displayMetrics.widthPixels * 0.67));
        params.setMargins(0, 0, 0,(int) (displayMetrics.widthPixels * 0.55));
        params.gravity = Gravity.BOTTOM;
        params.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX);
        imageSliderPager.setLayoutParams(params);

        // verticalOffset runs from 0 (fully open) down to minus the total scroll range (fully
        // collapsed). The three branches below cover the two ends and everything between.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fully collapsed: opaque toolbar, stars tinted white by setStarRating, caption
                // and bad-image button hidden.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    getToolbarView().setAlpha(1);
                    setStarRating(starRating);
                    isExpanded = false;
                    captionLayout.setVisibility(View.GONE);
                    badImageButton.setVisibility(View.GONE);
                } else if(verticalOffset == 0){
                    getToolbarView().setAlpha(0);
                    oneStarIcon.clearColorFilter();
                    twoStarIcon.clearColorFilter();
                    threeStarIcon.clearColorFilter();
                    fourStarIcon.clearColorFilter();
                    fiveStarIcon.clearColorFilter();
                    isExpanded = true;
                    captionLayout.setVisibility(View.VISIBLE);
                    badImageButton.setVisibility(View.VISIBLE);
                } else {
                    captionLayout.setVisibility(View.GONE);
                    badImageButton.setVisibility(View.VISIBLE);
                    // Past the header strip the toolbar and background scrim fade in as the top
                    // scrim fades out. Above it, the scrims reset and the toolbar stays hidden.
                    if (Math.abs(verticalOffset) >= headerOffset){
                        // The fade spans a fifth of the scroll range, using integer division.
                        // Example: range 1500 gives 300, so at offset -1463 with headerOffset
                        // 1313, alpha = 150 / 300 = 0.5, and scrim also gets 0.5.
                        getToolbarView().setAlpha((float) Math.abs(headerOffset + verticalOffset) / (appBarLayout.getTotalScrollRange() / 5));
                        bgScrim.setAlpha((float) (Math.abs(headerOffset + verticalOffset)) / (appBarLayout.getTotalScrollRange() / 5));
                        scrim.setAlpha(1 - (float) (Math.abs(verticalOffset + headerOffset)) / (appBarLayout.getTotalScrollRange() / 5));
                        isExpanded = false;
                    } else {
                        bgScrim.setAlpha(0);
                        scrim.setAlpha(1);
                        getToolbarView().setAlpha(0);
                        isExpanded = true;
                    }
                }
            }
        });

        // Posted so it runs after the view has been laid out; animateAppBarOffset skips the
        // animation if no behavior is attached yet.
        collapsingToolbar.post(new Runnable() {
            @Override
            public void run() {
                animateAppBarOffset(headerOffset,0);
            }
        });

    }

    /**
     * Joins the hotel name and city, as in "Name, City"; the city is left off when null or empty.
     * The same text goes to both title views.
     */
    private void updateTitle(){
        String title = hotelInfo.getName();
        if (hotelInfo.getCity() != null && !hotelInfo.getCity().isEmpty()) {
            title += ", " + hotelInfo.getCity();
        }
        topText.setText(title);
        fakeTitle.setText(title);
    }

    /**
     * Parsed from the hotel's star string in setupTabs; the collapse branch of the offset listener
     * reads it, so it stays 0 until a detail is bound.
     */
    private int starRating;

    /**
     * Builds the address, details and rooms tabs, highlights the selected tab's icon, and shows
     * the image caption and star rating. bindHotelDetail calls it, so hotelInfo is always set
     * here.
     */
    private void setupTabs() {


        TabLayout tabLayout = (TabLayout) findViewById(R.id.hotel_detail_tab);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.info_vp);
        HotelTabPagerAdapter adapter = new HotelTabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new AddressFragment());
        adapter.addFragment(new DetailsFragment());

        RoomsFragment roomsFragment = new RoomsFragment();
        adapter.addFragment(roomsFragment);
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);

        // Each tab gets its own inflated custom view with an icon and a label, attached below in
        // page order 0 address, 1 details, 2 rooms.
        View roomsTab = getLayoutInflater().inflate(R.layout.hotel_info_tab_layout, null);
        final ImageView roomsIcon = (ImageView) roomsTab.findViewById(R.id.imageView);
        TextView roomsText = (TextView) roomsTab.findViewById(R.id.textView);
        roomsIcon.setImageResource(R.drawable.ic_hotel_black_24dp);
        roomsText.setText("اتاق ها");

        View detailsTab = getLayoutInflater().inflate(R.layout.hotel_info_tab_layout, null);
        final ImageView detailsIcon = (ImageView) detailsTab.findViewById(R.id.imageView);
        TextView detailsText = (TextView) detailsTab.findViewById(R.id.textView);
        detailsIcon.setImageResource(R.drawable.ic_info_24dp);
        detailsText.setText("جزئیات");

        View addressTab = getLayoutInflater().inflate(R.layout.hotel_info_tab_layout, null);
        final ImageView addressIcon = (ImageView) addressTab.findViewById(R.id.imageView);
        TextView addressText = (TextView) addressTab.findViewById(R.id.textView);
        addressIcon.setImageResource(R.drawable.ic_pin_drop_black_24dp);
        addressText.setText("آدرس");

        tabLayout.getTabAt(0).setCustomView(addressTab);
        tabLayout.getTabAt(1).setCustomView(detailsTab);
        tabLayout.getTabAt(2).setCustomView(roomsTab);
        // Opens on the last page, rooms (index 2). The icon tints set just after match that page,
        // because the page listener is added only afterwards.
        viewPager.setCurrentItem(adapter.getCount() - 1);
        addressIcon.setColorFilter(Color.parseColor("#e0e0e0"));
        detailsIcon.setColorFilter(Color.parseColor("#e0e0e0"));
        roomsIcon.setColorFilter(Color.parseColor("#FFA100"));

        // A limit of 3 with three pages keeps every fragment alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);

        // The caption total uses hotelInfo.getImages().size(), the same list held in imageUrls, so
        // three images first show "1/3" with digits formatted by TextFormatter.
        if (imageUrls != null && imageUrls.size() != 0) {
            captionText.setText(TextFormatter.formatNumber(String.valueOf(currentIndex + 1)) + "/"
                    + TextFormatter.formatNumber(String.valueOf(hotelInfo.getImages().size())));
        }

        // A non-numeric star string throws here; that exception reaches the try block in the
        // detail callback. A null star leaves starRating at 0, which hides the star layout.
        if (hotelInfo.getStar() != null){
            starRating = Integer.parseInt(hotelInfo.getStar());
        }
        if (starRating != 0) {
            ViewUtils.showStars(starRating,fiveStarIcon,fourStarIcon,threeStarIcon,twoStarIcon,oneStarIcon);
        } else {
            hotelStarLayout.setVisibility(View.GONE);
        }

        // Keeps exactly one tab icon in the highlight colour; the other two use the grey colour.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                switch (position){
                    case 0:
                        addressIcon.setColorFilter(Color.parseColor("#FFA100"));
                        detailsIcon.setColorFilter(Color.parseColor("#e0e0e0"));
                        roomsIcon.setColorFilter(Color.parseColor("#e0e0e0"));
                        break;
                    case 1:
                        addressIcon.setColorFilter(Color.parseColor("#e0e0e0"));
                        detailsIcon.setColorFilter(Color.parseColor("#FFA100"));
                        roomsIcon.setColorFilter(Color.parseColor("#e0e0e0"));
                        break;
                    case 2:
                        addressIcon.setColorFilter(Color.parseColor("#e0e0e0"));
                        detailsIcon.setColorFilter(Color.parseColor("#e0e0e0"));
                        roomsIcon.setColorFilter(Color.parseColor("#FFA100"));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Updates the caption as the slider moves, so swiping to position 1 of three images shows
        // "2/3".
        imageSliderPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (imageUrls != null && imageUrls.size() != 0) {
                    captionText.setText(TextFormatter.formatNumber(String.valueOf(position + 1)) + "/"
                            + TextFormatter.formatNumber(String.valueOf(hotelInfo.getImages().size())));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Binds every view field from the layout and creates the loading dots animator, which needs
     * the four oval views found just above it.
     */
    private void findViews() {
        imageSliderPager = (HotelSliderViewPager) findViewById(R.id.image_vp);
        toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar);
        topText = (TextView) findViewById(R.id.top_txt);
        totalPriceText = (TextView) findViewById(R.id.total_price);
        buttonLayout = (RelativeLayout) findViewById(R.id.btn_la);
        acceptButton = (Button) findViewById(R.id.accept_btn);
        backButton = (ImageView) findViewById(R.id.touch_back);
        singleImageHeader = (ImageView) findViewById(R.id.single_image_header);
        oneStarIcon = (ImageView) findViewById(R.id.one_star);
        twoStarIcon = (ImageView) findViewById(R.id.two_star);
        threeStarIcon = (ImageView) findViewById(R.id.three_star);
        fourStarIcon = (ImageView) findViewById(R.id.four_star);
        fiveStarIcon = (ImageView) findViewById(R.id.five_star);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        bgScrim = findViewById(R.id.bg_scrim);
        scrim = findViewById(R.id.scrim);
        elevView = findViewById(R.id.elev);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        captionText = (TextView) findViewById(R.id.caption);
        captionLayout = (RelativeLayout) findViewById(R.id.caption_layout);
        changeDateIcon = (ImageView) findViewById(R.id.change_date);

        ovalOne = (ImageView) findViewById(R.id.oval_1);
        ovalTwo = (ImageView) findViewById(R.id.oval_2);
        ovalThree = (ImageView) findViewById(R.id.oval_3);
        ovalFour = (ImageView) findViewById(R.id.oval_4);

        noAvailableIcon = (ImageView) findViewById(R.id.no_available);
        noAvailableTitle = (TextView) findViewById(R.id.title_no_available);
        noAvailableDescription = (TextView) findViewById(R.id.des_no_available);

        noAvailableLayout = (RelativeLayout) findViewById(R.id.no_available_layout);

        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        hotelStarLayout = (RelativeLayout) findViewById(R.id.hotel_star_layout);

        rootLayout = (CoordinatorLayout) findViewById(R.id.root);

        badImageButton = (Button) findViewById(R.id.international_hotel_detail_bad_image);

        loadingLayoutRoom = (RelativeLayout) findViewById(R.id.loading_layout_room);

        fakeTitle = (TextView) findViewById(R.id.fake_title);
        loadingAnimator = ViewUtils.loadingDots(ovalOne, ovalTwo, ovalThree, ovalFour);
    }

    /**
     * show false hides the layout and ignores the texts; showReCall only picks the retry or
     * no-hotel icon. The layout is clickable for retry in either case.
     */
    private void showNoAvailable(String title, String des, boolean show, boolean showReCall) {
        if (show) {
            noAvailableLayout.setVisibility(View.VISIBLE);
            noAvailableTitle.setText(title);
            noAvailableDescription.setText(des);
            if (showReCall) {
                noAvailableIcon.setImageResource(R.drawable.ic_retry);
            } else {
                noAvailableIcon.setImageResource(R.drawable.ic_no_hotel);
            }
        } else {
            noAvailableLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Ties the loading overlay's visibility to the dots animation, so the animator runs only while
     * the overlay is shown.
     */
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingAnimator.start();
        } else {
            loadingLayout.setVisibility(View.GONE);
            loadingAnimator.cancel();
        }
    }

    /**
     * Reads the key from the launching intent each time, so a retry resends the same key.
     */
    private void loadHotelDetail() {
        Intent intent = getIntent();
        String uniqueKey = intent.getStringExtra("uniqueKey");
        requestHotelDetail(uniqueKey);
    }

    /**
     * Builds the request body from the key and enqueues it through the shared Retrofit instance;
     * nothing on screen changes until a callback runs.
     */
    private void requestHotelDetail(String uniqueKey) {

        HotelDetailRequest requestBody = new HotelDetailRequest(uniqueKey);
        final HotelApi service = RetrofitApi.getInstance().createService(HotelApi.class);
        Call<HotelDetailResponse> call = service.getHotelDetail(requestBody);
        call.enqueue(new RetrofitCallback<HotelDetailResponse>() {
            @Override
            public void onResponse(Call<HotelDetailResponse> call, Response<HotelDetailResponse> response, final String errorMessage) {
                // Any exception while binding is logged to Crashlytics instead of crashing the
                // screen. That includes a bad star value or bad coordinates. The loading view is
                // then hidden and the retry layout shown.
                try {
                    if (response.body() == null) {
                        showNoAvailable(getString(R.string.retry_later), errorMessage, true, true);
                    }
                    detailResponse = response.body();

                    setLoading(false);

                    if (detailResponse == null) {
                        showNoAvailable(getString(R.string.failed_message), getString(R.string.retry_later), true, true);
                    } else {
                        // A body with a failed result shows the no-hotel icon instead of the retry
                        // icon, though tapping the layout still retries.
                        if (detailResponse.getResult().isSuccess()) {
                            bindHotelDetail(detailResponse);
                        } else {
                            showNoAvailable(getString(R.string.hotel_not_found), getString(R.string.retry_later), true, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                    setLoading(false);
                    showNoAvailable(getString(R.string.failed_message), getString(R.string.retry_later), true, true);
                }
            }

            @Override
            public void onFailure(Call<HotelDetailResponse> call, Throwable t, String logMessage) {
                // Transport failures hide the loading view and show the retry layout.
                setLoading(false);
                showNoAvailable(getString(R.string.failed_message), getString(R.string.retry_later), true, true);
            }
        });
    }

    /**
     * Only the retry layout and the back icon have cases; clicks from other views fall through
     * with no effect.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Resends the request, then hides the error layout and shows loading again.
            case R.id.no_available_layout:
                loadHotelDetail();
                showNoAvailable(" ", " ", false, false);
                setLoading(true);
                break;

            case R.id.touch_back:
                onBackPressed();
                break;

        }
    }

    /**
     * Stores the result key and hotel, builds the image header, parses the coordinates, and then
     * builds the tabs. setupTabs depends on hotelInfo and imageUrls being set first.
     */
    private void bindHotelDetail(HotelDetailResponse hotelDetailResponse) {
        detailKey = hotelDetailResponse.getResult().getKey();
        hotelInfo = hotelDetailResponse.getResult().getHotel();
        imageUrls = hotelDetailResponse.getResult().getHotel().getImages();

        updateTitle();

        // Two or more images use the paging slider with parallax; the adapter is given this
        // activity rather than the list.
        if (imageUrls != null && imageUrls.size() > 1) {
            singleImageHeader.setVisibility(View.GONE);
            imageSliderPager.setOffscreenPageLimit(4);


            ParallaxPagerTransformer transformer = new ParallaxPagerTransformer(R.id.image);
            imageSliderPager.setPageTransformer(false, transformer);

            sliderAdapter = new HotelImagePagerAdapter(getSupportFragmentManager(), this);
            imageSliderPager.setAdapter(sliderAdapter);

            badImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageViewer(imageUrls.get(imageSliderPager.getCurrentItem()));
                }
            });
        } else if (imageUrls != null && imageUrls.size() == 1) {
            // With exactly one image, Glide loads it centre-cropped with a cross-fade into the
            // static header. With none, neither header is set up.
            singleImageHeader.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(this).load(imageUrls.get(0)).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(singleImageHeader);
        }

        // Both coordinate strings must parse as doubles; a null or non-numeric value throws before
        // setupTabs runs.
        location = new LatLng(Double.valueOf(hotelInfo.getLatitude()), Double.valueOf(hotelInfo.getLongitude()));

        setupTabs();

    }

    private void openImageViewer(String s) {
    }


    /**
     * Tints 6 - rating icons white, counted from fiveStarIcon. Example: rating 3 tints
     * fiveStarIcon, fourStarIcon and threeStarIcon. A rating of 0 or above 5 tints none.
     */
    private void setStarRating(int rating) {
        switch (rating) {
            case 1:
                oneStarIcon.setColorFilter(Color.WHITE);
                twoStarIcon.setColorFilter(Color.WHITE);
                threeStarIcon.setColorFilter(Color.WHITE);
                fourStarIcon.setColorFilter(Color.WHITE);
                fiveStarIcon.setColorFilter(Color.WHITE);
                break;
            case 2:
                fiveStarIcon.setColorFilter(Color.WHITE);
                fourStarIcon.setColorFilter(Color.WHITE);
                threeStarIcon.setColorFilter(Color.WHITE);
                twoStarIcon.setColorFilter(Color.WHITE);
                break;
            case 3:
                fiveStarIcon.setColorFilter(Color.WHITE);
                fourStarIcon.setColorFilter(Color.WHITE);
                threeStarIcon.setColorFilter(Color.WHITE);
                break;
            case 4:
                fiveStarIcon.setColorFilter(Color.WHITE);
                fourStarIcon.setColorFilter(Color.WHITE);
                break;
            case 5:
                fiveStarIcon.setColorFilter(Color.WHITE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the toolbar transparent on every resume; the offset listener raises it again as
        // the bar scrolls.
        getToolbarView().setAlpha(0);
    }

    /**
     * Animates the app bar's behavior offset from rollBack to -offset over 500 ms and requests a
     * layout on each frame so the bar redraws.
     */
    private void animateAppBarOffset(int offset, final int rollBack){
        final AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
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
            // Called with (headerOffset, 0), this moves from fully open to -1313 on the 1080x1920
            // example, leaving the 607-pixel header strip visible.
            valueAnimator.setIntValues(rollBack, -offset);
            valueAnimator.setDuration(500);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.start();
        }
    }

    /**
     * While the header is expanded, back scrolls it up to the header strip; only a second press,
     * once it is collapsed, stops the dots and leaves.
     */
    @Override
    public void onBackPressed() {
        if (isExpanded){
            animateAppBarOffset(headerOffset,0);
        } else {
            loadingAnimator.cancel();
            super.onBackPressed();
        }
    }

    /**
     * Opens the map once coarse location is granted. Otherwise it asks for the permission and lets
     * onRequestPermissionsResult open the map.
     */
    public void requestLocationPermission() {
        List<String> permissionsNeed = new ArrayList<>();
        final List<String> permissionsList = new ArrayList<>();

        // checkPermission adds to permissionsList exactly when this label is added, so a missing
        // permission takes the dialog path below.
        if (!checkPermission(permissionsList, android.Manifest.permission.ACCESS_COARSE_LOCATION))
            permissionsNeed.add("Coarse Location");

        // Situation where more permissions are needed
        if (permissionsList.size() > 0) {
            if (permissionsNeed.size() > 0) {
                showPermissionDialog(getString(R.string.permission_reason_nearby_hotel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                                        PERMISSION_REQUEST_CODE);
                            }
                        });
                return;
            }

            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                    PERMISSION_REQUEST_CODE);
            return;
        }
        // Reached only when the permission is already granted; openMap needs a loaded hotel for
        // its location and name.
        openMap();
    }

    /**
     * Returns true when the permission is held. Otherwise it adds the permission to the list and
     * returns false.
     */
    private boolean checkPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // When no rationale is due, as after a permanent denial, a snackbar offers a shortcut
            // to this app's system settings page.
            if (!shouldShowRequestPermissionRationale(permission)) {
                Snackbar
                        .make(findViewById(R.id.root), R.string.no_gps_access, Snackbar.LENGTH_LONG)
                        .setAction(R.string.access, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent in = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:" + getPackageName()));
                                in.addCategory(Intent.CATEGORY_DEFAULT);
                                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(in);
                            }
                        }).show();
            }
            return false;
        }
        return true;
    }

    /**
     * The positive button runs okListener, which sends the permission request; no negative button
     * is added.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.khob, okListener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Prefilled as denied. If the result arrays leave out coarse location, the map
                // does not open.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(android.Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_DENIED);

                // Copies each returned permission's result over the prefilled entries, pairing the
                // two arrays by index.
                for (int i = 0; i < permissions.length; i++) perms.put(permissions[i], grantResults[i]);

                if (perms.get(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    openMap();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Launches MapFragment through an intent carrying the hotel coordinates, a "hotel" navigation
     * type and the hotel name.
     */
    private void openMap() {
        Intent i = new Intent(this, MapFragment.class);
        i.putExtra("Latlng", location);
        i.putExtra("nav_type", "hotel");
        i.putExtra("hotel_name", hotelInfo.getName());
        startActivity(i);
    }

    /**
     * Other service tags are ignored. A null response shows a generic error toast.
     */
    @Override
    public void onServiceResponse(Object response, ServiceTagName serviceName) {
        if (serviceName == ServiceTagName.IntHotelReportBadImage) {
            if (response != null) {
                // The response object's string form is parsed as JSON. A success or failure toast
                // shows the server message, or a fixed fallback text when that message is null.
                ReportBadImageResponse reportBadImageResponse = gson.fromJson(response.toString(), ReportBadImageResponse.class);
                if (reportBadImageResponse.isSuccess()) {
                    Toast.makeText(this, reportBadImageResponse.getMessage() != null ? reportBadImageResponse.getMessage() : "گزارش با موفقیت ازسال شد", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, reportBadImageResponse.getMessage() != null ? reportBadImageResponse.getMessage() : "خطایی در ارسال گزارش رخ داده است" , Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "خطا در دریافت اطلاعات", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Null until a successful detail response has been bound.
     */
    public String getDetailKey() {
        return detailKey;
    }

    /**
     * Null until bindHotelDetail runs; set at the same time as the title, images and location.
     */
    public HotelDetailResponse.HotelDetailInfo getHotelInfo(){
        return hotelInfo;
    }
}
