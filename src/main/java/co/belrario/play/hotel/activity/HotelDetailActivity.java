/*
 * Shows the detail screen for one domestic hotel. It reads place keys and a star count from the
 * launching Intent, builds search dates from the shared SearchSession, and fetches hotel details
 * with a Retrofit call. A successful response fills the image header, the caption, a notification
 * strip and four tab fragments. A collapsing app bar is sized from the screen and animated on
 * start, and its scroll offset drives scrim alpha, star tint, caption visibility and what Back
 * does. The accept button checks login, writes the selection as JSON into PrefsHelper and opens
 * the passengers screen, while a date change rewrites the session request and reloads.
 */
package co.belrario.play.hotel.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.belrario.play.analytics.AnalyticsTracker;
import co.belrario.play.analytics.TrackingEvent;
import co.belrario.play.global.activity.BaseActivity;
import co.belrario.play.global.fragment.ExpandableFragment;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.global.enums.RequestCode;
import co.belrario.play.global.enums.ServiceTagName;
import co.belrario.play.global.listener.ActivityListener;
import co.belrario.play.global.listener.CalendarListener;
import co.belrario.play.global.listener.DateRangeListener;
import co.belrario.play.global.listener.FragmentAttachListener;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.PrefsHelper;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.model.hotel.DomesticHotelDetailResponse;
import co.belrario.play.helper.retrofit.model.hotel.HotelSearchResponse;
import co.belrario.play.helper.retrofit.service.HotelApiService;
import co.belrario.play.hotel.adapter.HotelTabAdapter;
import co.belrario.play.hotel.fragment.AddressFragment;
import co.belrario.play.hotel.fragment.CommentsFragment;
import co.belrario.play.hotel.fragment.HotelDetailFragment;
import co.belrario.play.hotel.fragment.RoomsFragment;
import co.belrario.play.hotel.model.DomesticHotelDetail;
import co.belrario.play.hotel.model.DomesticHotelSearchRequest;
import co.belrario.play.hotel.model.SelectedHotelInfo;
import co.belrario.play.hotel.model.SelectedRoom;
import co.belrario.play.hotel.slider.HotelImagePagerAdapter;
import co.belrario.play.hotel.slider.ImagePageTransformer;
import co.belrario.play.hotel.widget.HotelSliderViewPager;
import co.belrario.play.nationalflight.fragment.PostcardSheetFragment;
import co.belrario.play.useraccountmanager.AuthenticatorActivity;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.DateRangePicker;
import co.belrario.play.utils.FileUtils;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.ViewUtils;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ir.jalvetix.R;
import retrofit2.Call;
import retrofit2.Response;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;

public class HotelDetailActivity extends BaseActivity implements View.OnClickListener, CalendarListener, DateRangeListener, FragmentAttachListener, ActivityListener {


    /**
     * Set in onCreate and cleared in onDestroy only while it still points at that instance, so
     * destroying an older instance does not null a newer one's reference.
     */
    public static Context currentActivity;
    public String categoryKey;
    public String placeKey;
    public String placeName;
    /**
     * Picks which image supplies the caption written in displayHotelDetail; it starts at 0, the
     * first image.
     */
    public int currentImageIndex = 0;
    /**
     * Replaced by the response's image list in displayHotelDetail, but only when that list is
     * non-null and non-empty.
     */
    public List<DomesticHotelDetailResponse.ImageItem> images = new ArrayList<>();
    public String firstAvailableDate;
    public String placeCategoryName;
    public SelectedHotelInfo selectedHotelInfo = new SelectedHotelInfo();
    /**
     * Recomputed from selectedRooms each time showOneWayStepper runs, then copied into
     * selectedHotelInfo.
     */
    public boolean onlineReserve = true;
    /**
     * These four are filled by updateSearchDates and handed to DateRangePicker.show when the date
     * button is tapped.
     */
    public int checkInMonth = 0;
    public int checkOutMonth = 0;
    public int checkInYear = 0;
    public int checkOutYear = 0;
    /**
     * The size of this list is logged as the analytics item count, and any entry with certain
     * availability 0 clears onlineReserve.
     */
    public ArrayList<SelectedRoom> selectedRooms;
    /**
     * Serialized with Gson into PrefsHelper just before the passengers screen opens.
     */
    public ArrayList<DomesticHotelDetail> hotelDetails;
    public LatLng locationPoint;
    private final int activityRequestCode = 111;
    private ImageView backButton;
    private RelativeLayout toolbarLayout;
    private TextView topTitleText;
    private RelativeLayout bookingLayout;
    private TextView priceText;
    private TextView totalPriceText;
    private Button acceptButton;
    private HotelSliderViewPager imageSliderPager;
    private HotelImagePagerAdapter imageSliderAdapter;
    private RelativeLayout notificationLayout;
    private TextView notificationText;
    private ImageView oneStarImage;
    private ImageView twoStarImage;
    private ImageView threeStarImage;
    private ImageView fourStarImage;
    private ImageView fiveStarImage;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Screen height minus 56.25% of screen width, in pixels; it is both the distance the app bar
     * is animated up and the scroll threshold where the scrims start to fade.
     */
    private int imageHeight;
    private DisplayMetrics displayMetrics;
    /**
     * Last value given to updatePrice; 0 means no booking bar is shown.
     */
    private long totalPrice;
    private TextView captionText;
    private RelativeLayout captionLayout;
    private ImageView changeDateButton;
    private View bgScrimView;
    private View scrimView;
    /**
     * Assigned in displayHotelDetail after a successful load; setupWindow, showOneWayStepper and
     * the page listener dereference it, so they need a loaded response first.
     */
    public DomesticHotelDetailResponse detailResponse;
    private CoordinatorLayout rootLayout;
    private RelativeLayout loadingLayout;
    /**
     * Last ExpandableFragment reported through onFragmentAttached; onBackPressed inspects it to
     * decide between collapsing, toggling and popping.
     */
    private Fragment currentFragment;
    /**
     * True while less than imageHeight has been scrolled or the bar is fully open; while true,
     * Back scrolls the bar instead of leaving.
     */
    private boolean isAppBarExpanded = false;

    private ImageView cardPostalButton;

    private Gson gson = new Gson();
    private ImageView noAvailableImage;
    private TextView noAvailableTitle;
    private TextView noAvailableDescription;
    private RelativeLayout noAvailableLayout;
    private ImageView singleImageHeader;
    private RelativeLayout hotelStarLayout;
    /**
     * Starts at imageHeight and then holds the latest verticalOffset reported by the app bar.
     */
    private int currentScrollOffset = 0;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; it must
     * stay a compile-time constant to serve as a case label.
     */
    private final int locationRequestCode = 100;
    /**
     * Comes from the "HotelStar" extra; the default 0 hides the star row.
     */
    private int hotelStar;
    private View elevationView;

    private BottomSheetDialogFragment gallerySheet;
    /**
     * Filled once on the first postcard sheet opening and then reused, because the fill only runs
     * while the list is empty.
     */
    private ArrayList<String> imageLinks = new ArrayList<>();

    /**
     * Holds "from-to", each date slash-separated, in the calendar chosen in PrefsHelper;
     * searchInfo is the text last returned by the date picker.
     */
    public String searchDates;
    public String searchInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_detail);
        currentActivity = this;

        // Intent extras supply the keys for the detail request and the parts of the title.
        categoryKey = this.getIntent().getStringExtra("categorykey");
        placeKey = this.getIntent().getStringExtra("placekey");
        placeName = this.getIntent().getStringExtra("placename");
        firstAvailableDate = this.getIntent().getStringExtra("firstavailabledate");
        placeCategoryName = this.getIntent().getStringExtra("placecategoryname");
        hotelStar = this.getIntent().getIntExtra("HotelStar", 0);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        selectedRooms = new ArrayList<>();
        hotelDetails = new ArrayList<>();

        // Session dates use hyphens, so each is switched to slashes and the two are joined with a
        // hyphen, e.g. Y/M/D-Y/M/D; in the Jalali case each half is converted first.
        if (PrefsHelper.isGregorianCalendar()) {
            searchDates = SearchSession.getInstance().getCheckIn().replace("-", "/") + "-" + SearchSession.getInstance().getCheckout().replace("-", "/");
        } else {
            searchDates = ViewUtils.toJalali(SearchSession.getInstance().getCheckIn().replace("-", "/")) + "-" + ViewUtils.toJalali(SearchSession.getInstance().getCheckout().replace("-", "/"));
        }

        // The split relies on neither half containing a hyphen, so index 0 is check-in and index 1
        // is checkout.
        updateSearchDates(searchDates.split("-")[0], searchDates.split("-")[1]);

        // Views must be bound before the app bar setup and the title setup below, since both touch
        // the bound fields.
        bindViews();

        // The postcard button stays inert until displayHotelDetail enables it, because setupWindow
        // reads detailResponse.
        cardPostalButton.setClickable(false);

        bindOneWayStepperViews();

        initApplication();

        // A star count of 0 means no rating was passed, so the whole star row is removed from the
        // layout.
        if (hotelStar != 0) {
            setStarRatingImages(hotelStar);
        } else {
            hotelStarLayout.setVisibility(View.GONE);
        }

        acceptButton.setOnClickListener(this);

        backButton.setOnClickListener(this);

        noAvailableLayout.setOnClickListener(this);

        changeDateButton.setOnClickListener(this);

        // setOnClickListener makes a View clickable again, so the next line has to disable the
        // button a second time.
        cardPostalButton.setOnClickListener(this);
        cardPostalButton.setClickable(false);

        // The request is asynchronous; views filled from the response are updated later in
        // displayHotelDetail.
        loadHotelDetail();

        // The slider adapter is attached only inside displayHotelDetail, after detailResponse is
        // set, so page selection always has data to read.
        imageSliderPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For position 2 of 5 images this writes "3/5" in Persian digits, three spaces,
                // then that image's title.
                captionText.setText(NumberFormatter.convertToPersianNumbers(String.valueOf(position + 1)) + "/" + NumberFormatter.convertToPersianNumbers(String.valueOf(detailResponse.getData().getImages().size()))
                        + "   " + detailResponse.getData().getImages().get(position).getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Reports the screen view and a detail-view tracking event once per creation.
        GlobalApplication.sendScreen("DomesticHotelDetail");

        AnalyticsTracker.trackEvent(TrackingEvent.HOTEL_DETAIL);
    }


    /**
     * Icons are applied by index to the tabs in the order updateStepper adds fragments; there must
     * not be more icons than tabs, or getTabAt returns null.
     */
    private int[] tabIcons = {
            R.drawable.ic_hotel_black_24dp,
            R.drawable.ic_info_24dp,
            R.drawable.ic_pin_drop_black_24dp,
            R.drawable.ic_comment_black_24dp
    };

    private void setTabIcons(TabLayout tabLayout) {
        for (int i = 0; i < tabIcons.length; i++) {
            tabLayout.getTabAt(i).setIcon(tabIcons[i]);
        }
    }

    /**
     * Runs on every successful load, so a reload after a date change builds a fresh adapter with
     * new fragment instances.
     */
    private void updateStepper() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.hotel_detail_tab);
        ViewPager viewPager = (ViewPager) findViewById(R.id.info_vp);

        HotelTabAdapter hotelTabAdapter = new HotelTabAdapter(getSupportFragmentManager());

        hotelTabAdapter.addFragment(new CommentsFragment(), getString(R.string.comments));
        hotelTabAdapter.addFragment(new AddressFragment(), getString(R.string.address_text));
        hotelTabAdapter.addFragment(new HotelDetailFragment(), getString(R.string.detail_text));
        hotelTabAdapter.addFragment(new RoomsFragment(), getString(R.string.rooms));


        viewPager.setAdapter(hotelTabAdapter);
        tabLayout.setupWithViewPager(viewPager);
        setTabIcons(tabLayout);
        // Opens on the last added tab, the rooms tab; an offscreen limit of 4 keeps all four pages
        // alive while switching.
        viewPager.setCurrentItem(hotelTabAdapter.getCount() - 1);
        viewPager.setOffscreenPageLimit(4);
    }

    private void bindOneWayStepperViews() {

        // On a 1080×1920 screen this gives 1920 − 607 = 1313 px, leaving a 607 px band, about 16:9
        // of the width, once the bar is scrolled up by that amount.
        imageHeight = displayMetrics.heightPixels - (int) ((double) displayMetrics.widthPixels * 0.5625);

        currentScrollOffset = imageHeight;

        // Slider height is 67% of the width and its bottom margin 55% of the width, e.g. 723 px
        // and 594 px at 1080 px wide.
        CollapsingToolbarLayout.LayoutParams layoutParams = new CollapsingToolbarLayout.LayoutParams(CollapsingToolbarLayout.LayoutParams.MATCH_PARENT, (int) ((double) displayMetrics.widthPixels * 0.67));
        layoutParams.setMargins(0, 0, 0, (int) ((double) displayMetrics.widthPixels * 0.55));
        layoutParams.gravity = Gravity.BOTTOM;
        // Collapse mode 2 is the parallax mode of CollapsingToolbarLayout.
        layoutParams.setCollapseMode(2);
        // The app bar spans the full screen height, so the start animation below is what first
        // brings the list into view.
        appBarLayout.getLayoutParams().height = displayMetrics.heightPixels;
        imageSliderPager.setLayoutParams(layoutParams);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                currentScrollOffset = verticalOffset;
                // Fully collapsed: the stars get a white tint, the caption hides and the
                // notification strip shows.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    setStarRatingColors(hotelStar);
                    isAppBarExpanded = false;
                    captionLayout.setVisibility(View.GONE);
                    notificationLayout.setVisibility(View.VISIBLE);
                } else if (verticalOffset == 0) {
                    oneStarImage.clearColorFilter();
                    twoStarImage.clearColorFilter();
                    threeStarImage.clearColorFilter();
                    fourStarImage.clearColorFilter();
                    fiveStarImage.clearColorFilter();
                    isAppBarExpanded = true;
                    captionLayout.setVisibility(View.VISIBLE);
                    notificationLayout.setVisibility(View.GONE);
                } else {
                    captionLayout.setVisibility(View.GONE);
                    notificationLayout.setVisibility(View.VISIBLE);
                    // Past imageHeight the two scrims cross-fade over a fifth of the scroll range
                    // (integer division); e.g. range 1500, imageHeight 1313, offset −1400 gives
                    // 87/300, so alphas are 0.29 and 0.71.
                    if (Math.abs(verticalOffset) >= imageHeight) {
                        bgScrimView.setAlpha((float) Math.abs(imageHeight + verticalOffset) / (appBarLayout.getTotalScrollRange() / 5));
                        scrimView.setAlpha((float) 1 - (float) Math.abs(verticalOffset + imageHeight) / (appBarLayout.getTotalScrollRange() / 5));
                        isAppBarExpanded = false;
                    } else {
                        bgScrimView.setAlpha(0);
                        scrimView.setAlpha((float) 1);
                        isAppBarExpanded = true;
                    }
                }

            }
        });
        // Posting waits until the layout pass, so the app bar behavior and its sizes exist before
        // the animation moves it.
        collapsingToolbar.post(new Runnable() {
            @Override
            public void run() {
                animateAppBarScroll(imageHeight, 0);
            }
        });

        rootLayout.setOnClickListener(this);
    }


    private void initApplication() {
        toolbarLayout.setBackgroundColor(Color.TRANSPARENT);

        // With category A, name B and session place "C, D", the title reads "A B - C"; a hidden
        // fake title mirrors the same text.
        topTitleText.setText(placeCategoryName + " " + placeName + " - " + showTwoWayStepper());

        TextView fakeTopTitleText = (TextView) findViewById(R.id.fake_title);
        fakeTopTitleText.setText(topTitleText.getText().toString());
    }


    /**
     * Each id must exist in activity_hotel_detail, or the matching field stays null.
     */
    private void bindViews() {
        imageSliderPager = (HotelSliderViewPager) findViewById(R.id.image_vp);
        toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar);
        topTitleText = (TextView) findViewById(R.id.top_txt);
        totalPriceText = (TextView) findViewById(R.id.total_price);
        bookingLayout = (RelativeLayout) findViewById(R.id.btn_la);
        priceText = (TextView) findViewById(R.id.price_txt);
        acceptButton = (Button) findViewById(R.id.accept_btn);
        backButton = (ImageView) findViewById(R.id.touch_back);
        singleImageHeader = (ImageView) findViewById(R.id.single_image_header);
        notificationLayout = (RelativeLayout) findViewById(R.id.notification_layout);
        notificationText = (TextView) findViewById(R.id.notification_txt);
        oneStarImage = (ImageView) findViewById(R.id.one_star);
        twoStarImage = (ImageView) findViewById(R.id.two_star);
        threeStarImage = (ImageView) findViewById(R.id.three_star);
        fourStarImage = (ImageView) findViewById(R.id.four_star);
        fiveStarImage = (ImageView) findViewById(R.id.five_star);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        bgScrimView = findViewById(R.id.bg_scrim);
        scrimView = findViewById(R.id.scrim);
        elevationView = findViewById(R.id.elev);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        captionText = (TextView) findViewById(R.id.caption);
        captionLayout = (RelativeLayout) findViewById(R.id.caption_layout);
        changeDateButton = (ImageView) findViewById(R.id.change_date);
        noAvailableImage = (ImageView) findViewById(R.id.no_available);
        noAvailableTitle = (TextView) findViewById(R.id.title_no_available);
        noAvailableDescription = (TextView) findViewById(R.id.des_no_available);
        noAvailableLayout = (RelativeLayout) findViewById(R.id.no_available_layout);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        hotelStarLayout = (RelativeLayout) findViewById(R.id.hotel_star_layout);
        rootLayout = (CoordinatorLayout) findViewById(R.id.root);
        cardPostalButton = (ImageView) findViewById(R.id.card_postal);
    }

    /**
     * A refreshable failure shows the retry icon, otherwise the no-hotel icon; the layout itself
     * is the tap target that calls loadHotelDetail again.
     */
    private void showNoAvailableState(String title, String description, boolean isVisible, boolean needsToRefresh) {
        if (isVisible) {
            noAvailableLayout.setVisibility(View.VISIBLE);
            noAvailableTitle.setText(title);
            noAvailableDescription.setText(description);
            if (needsToRefresh) {
                noAvailableImage.setImageResource(R.drawable.ic_retry);
            } else {
                noAvailableImage.setImageResource(R.drawable.ic_no_hotel);
            }
        } else {
            noAvailableLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The empty state is cleared and the loader shown before the call, and every callback path
     * hides the loader again.
     */
    private void loadHotelDetail() {
        showNoAvailableState(" ", " ", false, false);
        ViewUtils.setViewVisible(loadingLayout, true);
        // Dates come from SearchSession with hyphens changed to slashes, read at call time, so a
        // date change must update the session before this runs.
        Call<DomesticHotelDetailResponse> call = RetrofitApi.getInstance().createResellerService(HotelApiService.class).getHotelDetails(categoryKey, placeKey, SearchSession.getInstance().getCheckIn().replace("-", "/"), SearchSession.getInstance().getCheckout().replace("-", "/"));
        call.enqueue(new ApiCallback<DomesticHotelDetailResponse>() {
            @Override
            public void onResponse(Call<DomesticHotelDetailResponse> call, Response<DomesticHotelDetailResponse> response, String message) {
                ViewUtils.setViewVisible(loadingLayout, false);
                // This local shadows the field; the field is replaced only in displayHotelDetail
                // on success.
                DomesticHotelDetailResponse detailResponse = response.body();
                // A null body is shown as a retryable failure, an unsuccessful body as hotel not
                // found without retry.
                if (detailResponse == null) {
                    showNoAvailableState(getString(R.string.failed_message), getString(R.string.retry_later), true, true);
                    return;
                } else if (detailResponse.isSuccess()) {
                    displayHotelDetail(detailResponse);
                    sendViewItemEvent(detailResponse.getData());
                } else {
                    showNoAvailableState(getString(R.string.hotel_not_found), getString(R.string.retry_later), true, false);
                    return;
                }

            }

            @Override
            public void onFailure(Call<DomesticHotelDetailResponse> call, Throwable t, String message) {
                ViewUtils.setViewVisible(loadingLayout, false);
                Toast.makeText(GlobalApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Copies the detail into a search-result Hotel stored as the session's selected hotel, then
     * logs a view_item event.
     */
    private void sendViewItemEvent(DomesticHotelDetailResponse.Detail detail) {
        try {
            HotelSearchResponse.Hotel hotel = new HotelSearchResponse.Hotel();
            hotel.setAddress(detail.getAddress());
            hotel.setAddressDetail(detail.getAddressDetail());
            HotelSearchResponse.HotelPrice hotelPrice = new HotelSearchResponse.HotelPrice();
            // The price text is parsed as a double and truncated, e.g. "1250000.0" becomes
            // 1250000; non-numeric text throws, is caught below, and neither the hotel nor the
            // event is recorded.
            hotelPrice.setAmount((long) Double.parseDouble(detail.getMinPriceText()));
            hotel.setPrice(hotelPrice);
            hotel.setName(detail.getHotelName());
            hotel.setCityName(detail.getCityName());
            hotel.setLatitude(detail.getLatitude());
            hotel.setLongitude(detail.getLongitude());
            hotel.setCategoryKey(categoryKey);
            hotel.setStarLabel(detail.getDescription());
            hotel.setPlaceCategoryName(placeCategoryName);
            hotel.setPlaceKey(detail.getPlaceKey());
            hotel.setPlaceName(detail.getPlaceName());
            hotel.setThumbnail(detail.getThumbnailUrl());
            hotel.setStars(hotelStar);
            hotel.setRating(detail.getRatingValue());
            SearchSession.setSelectedHotel(hotel);
            // The inner catch keeps an analytics failure from being reported twice, while the
            // hotel is already stored.
            try {
                AnalyticsHelper.logEvent("view_item", AnalyticsHelper.createItemParams());
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.touch_back: {
                onBackPressed();
                break;
            }
            case R.id.accept_btn: {
                showOneWayStepper();
                break;
            }
            case R.id.no_available_layout: {
                loadHotelDetail();
                showNoAvailableState(" ", " ", false, false);
                ViewUtils.setViewVisible(loadingLayout, true);
                break;
            }
            case R.id.change_date: {
                // The button stays disabled until onCalendarClosed, which stops a second picker
                // opening over the first.
                changeDateButton.setClickable(false);
                DateRangePicker dateRangePicker = new DateRangePicker();
                dateRangePicker.setCalendarListener(this);
                dateRangePicker.setDateRangeListener(this);
                dateRangePicker.show(this, checkInMonth, checkOutMonth, checkInYear, checkOutYear, searchDates, searchInfo, true, "Hotel");
                break;
            }
            case R.id.card_postal: {
                setupWindow();
                break;
            }
        }
    }

    /**
     * Builds the postcard sheet's arguments: full image URLs, city, the same title text as the
     * toolbar, the star count and the business type.
     */
    public void setupWindow() {
        gallerySheet = new PostcardSheetFragment();
        ((PostcardSheetFragment) gallerySheet).setListener(this);

        // Each URL is the response's base URL followed by an image path; the list is built only
        // when empty, so later openings reuse it.
        if (imageLinks.size() == 0 && detailResponse.getData().getImages() != null)
            for (int i = 0; i < detailResponse.getData().getImages().size(); i++) {
                imageLinks.add(detailResponse.getData().getImageBaseUrl() + detailResponse.getData().getImages().get(i).getImagePath());
            }
        Bundle bundle = new Bundle();

        bundle.putStringArrayList("Images", imageLinks);
        bundle.putString("DestinationCityName", detailResponse.getData().getCityName());
        bundle.putString("HotelName", placeCategoryName + " " + placeName + " - " + showTwoWayStepper());
        bundle.putInt("HotelStar", getIntent().getIntExtra("HotelStar", 0));
        bundle.putString("BusinessType", String.valueOf(BusinessType.DomesticHotel.getValue()));

        gallerySheet.setArguments(bundle);

        gallerySheet.show(getSupportFragmentManager(), gallerySheet.getTag());
    }

    /**
     * The first check sends a logged-out user to AuthenticatorActivity for a result, and
     * onActivityResult calls this method again on success.
     */
    public void showOneWayStepper() {
        if (!FileUtils.isLoggedIn()) {
            Intent nextActivity = new Intent(this, AuthenticatorActivity.class);
            startActivityForResult(nextActivity, RequestCode.Login.getValue());
            return;
        }
        // A second, stricter login check hands off to FileUtils.requireLogin instead of
        // continuing.
        if (!FileUtils.isLoggedIn(true)) {
            FileUtils.requireLogin(this);
            return;
        }
        Intent nextActivity = new Intent(this, HotelPassengersActivity.class);
        selectedHotelInfo.setPlaceName(placeCategoryName + " " + placeName + " " + showTwoWayStepper());
        // The address detail is appended only when longer than two characters.
        if (detailResponse.getData().getAddressDetail() != null && detailResponse.getData().getAddressDetail().length() > 2) {
            selectedHotelInfo.setHotelAddress(detailResponse.getData().getAddress() + " " + detailResponse.getData().getAddressDetail());
        } else {
            selectedHotelInfo.setHotelAddress(detailResponse.getData().getAddress());
        }
        // A single room with certain availability 0 turns online reservation off. It is reset to
        // true on each pass.
        onlineReserve = true;
        for (int i = 0; i < selectedRooms.size(); i++) {
            if (selectedRooms.get(i).getCertainAvailability() == 0) {
                onlineReserve = false;
                break;
            }
        }
        selectedHotelInfo.setHotelStar(String.valueOf(hotelStar));
        // The image link joins the base URL with the main image's path.
        selectedHotelInfo.setImageLink(detailResponse.getData().getImageBaseUrl() + detailResponse.getData().getMainImage().getImagePath());
        selectedHotelInfo.setSelectedRooms(selectedRooms);
        selectedHotelInfo.setTotalPrice(totalPrice);
        selectedHotelInfo.setLat(detailResponse.getData().getLatitude());
        selectedHotelInfo.setLon(detailResponse.getData().getLongitude());
        selectedHotelInfo.setCategoryName(detailResponse.getData().getCategoryName());
        selectedHotelInfo.setCategoryKey(detailResponse.getData().getCategoryKey());
        selectedHotelInfo.setOnlineReserve(onlineReserve);
        selectedHotelInfo.setPlaceKey(detailResponse.getData().getPlaceKey());

        // The Intent carries only PlaceName; the rest of the selection is passed through these two
        // JSON values, which must be written before startActivity.
        PrefsHelper.setSelectedHotelInfo(gson.toJson(selectedHotelInfo));
        PrefsHelper.setHotelDetails(gson.toJson(hotelDetails));

        nextActivity.putExtra("PlaceName", detailResponse.getData().getPlaceName());
        AnalyticsHelper.setItemCount((long) selectedRooms.size());
        try {
            AnalyticsHelper.logEvent("add_to_cart", AnalyticsHelper.createCartParams());
            AnalyticsHelper.logEvent("add_to_cart_domestic_hotel", AnalyticsHelper.createCartParams());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        startActivity(nextActivity);
    }

    /**
     * Returns the session place name up to its first comma, e.g. "C, D" gives "C"; a name without
     * a comma is returned whole.
     */
    public String showTwoWayStepper() {
        if (SearchSession.getInstance().getPlace().getName().contains(",")) {
            return SearchSession.getInstance().getPlace().getName().split(",")[0];
        } else {
            return SearchSession.getInstance().getPlace().getName();
        }
    }

    /**
     * Replaces whatever is in the container with the given view id, tags the fragment with its
     * toString text and adds it to the back stack that onBackPressed pops.
     */
    public void replaceFragment(Fragment frgmnt, int index) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        beginTransaction.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
        beginTransaction.replace(index, frgmnt, frgmnt.toString());
        beginTransaction.addToBackStack(null);
        beginTransaction.commit();
    }


    /**
     * Enables the postcard button and stores the response, then fills the header: a paging slider
     * for two or more images, a single image view for exactly one, nothing for none.
     */
    private void displayHotelDetail(DomesticHotelDetailResponse response) {
        cardPostalButton.setClickable(true);
        detailResponse = response;
        if (detailResponse != null &&
                detailResponse.getData() != null &&
                detailResponse.getData().getImages() != null &&
                detailResponse.getData().getImages().size() != 0) {
            images = detailResponse.getData().getImages();
            if (images.size() > 1) {
                singleImageHeader.setVisibility(View.GONE);
                imageSliderPager.setOffscreenPageLimit(4);
                ImagePageTransformer imagePageTransformer = new ImagePageTransformer(R.id.image);
                imageSliderPager.setPageTransformer(false, imagePageTransformer);
                imageSliderAdapter = new HotelImagePagerAdapter(getSupportFragmentManager(), images, detailResponse.getData().getImageBaseUrl());
                imageSliderPager.setAdapter(imageSliderAdapter);
            } else if (images.size() == 1) {
                singleImageHeader.setVisibility(View.VISIBLE);
                ViewUtils.loadImage(detailResponse.getData().getImageBaseUrl() + images.get(0).getImagePath(), singleImageHeader);
            }
        }
        // The coordinates are read without the null checks used for images, so the response must
        // carry data.
        locationPoint = new LatLng(detailResponse.getData().getLatitude(), detailResponse.getData().getLongitude());
        updateStepper();

        if (detailResponse.getData().getNotificationText() != null) {
            notificationText.setText(detailResponse.getData().getNotificationText());
            notificationLayout.setVisibility(View.VISIBLE);
        }

        // The caption uses currentImageIndex and is written only when that image has a title.
        if (detailResponse.getData().getImages() != null && detailResponse.getData().getImages().size() != 0 && detailResponse.getData().getImages().get(currentImageIndex).getTitle() != null)
            captionText.setText(NumberFormatter.convertToPersianNumbers(String.valueOf(currentImageIndex + 1)) + "/" + NumberFormatter.convertToPersianNumbers(String.valueOf(detailResponse.getData().getImages().size()))
                    + "   " + detailResponse.getData().getImages().get(currentImageIndex).getTitle());
    }

    /**
     * The Long is unboxed in the comparison, so null is not accepted; 0 hides the booking bar.
     */
    public void updatePrice(Long totalPrice) {
        this.totalPrice = totalPrice;
        if (totalPrice != 0) {
            totalPriceText.setText(ViewUtils.formatPrice(NumberFormatter.convertToPersianNumbers(String.valueOf(totalPrice))));
            bookingLayout.setVisibility(View.VISIBLE);
            elevationView.setVisibility(View.VISIBLE);
            // The label ends with the night count between the session check-in and checkout, in
            // Persian digits.
            priceText.setText("مجموع قیمت سفارش به ازای " + NumberFormatter.convertToPersianNumbers(ViewUtils.formatStayNights(SearchSession.getInstance().getCheckIn(), SearchSession.getInstance().getCheckout()) + " شب"));
            // The caption is lifted to a 120 dp bottom margin so it sits above the booking bar.
            setCaptionLayoutHeight(true);
        } else {
            bookingLayout.setVisibility(View.GONE);
            elevationView.setVisibility(View.GONE);
            setCaptionLayoutHeight(false);
        }
    }

    /**
     * Stars are lit from fiveStarImage downward, so n lights the last n views, e.g. 3 lights five,
     * four and three; values outside 1–5 change nothing.
     */
    private void setStarRatingImages(int starRate) {
        switch (starRate) {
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
     * Applies the same downward order as setStarRatingImages, tinting the lit stars white for the
     * collapsed bar.
     */
    private void setStarRatingColors(int starRate) {
        switch (starRate) {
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
     * Moves the app bar from endOffset to −startOffset over 500 ms; a call with (imageHeight, 0)
     * goes from 0 to −imageHeight.
     */
    private void animateAppBarScroll(int startOffset, int endOffset) {
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();

        if (behavior != null) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt();
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The behavior offset is set directly on each frame, and requestLayout applies
                    // it.
                    behavior.setTopAndBottomOffset((Integer) animation.getAnimatedValue());
                    appBarLayout.requestLayout();
                }
            });

            int startOffset2;
            startOffset2 = -startOffset;
            valueAnimator.setIntValues(endOffset, startOffset2);
            valueAnimator.setDuration(500);
            // This interpolator replaces the DecelerateInterpolator set above, so
            // accelerate-decelerate is the one used.
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.start();
        }

        // The change-date tooltip is requested on every call, even when no behavior was found.
        ViewUtils.showTooltip(this, changeDateButton, "ChangeCalendarDetailHotel", "تغییر تاریخ", "با کلیک بر روی تقویم می توانید تاریخ جستجوی خود را تغییر دهید");
    }

    @Override
    public void onBackPressed() {
        // While expanded, Back scrolls the bar up by imageHeight instead of leaving the screen.
        if (isAppBarExpanded) {
            animateAppBarScroll(imageHeight, 0);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            try {
                // With none of the three views fully opaque and at least one fully transparent, an
                // expandable fragment is collapsed; otherwise the bar colors are reset and the
                // entry popped.
                if (((ExpandableFragment) currentFragment).titleView.getAlpha() != 1 &&
                        ((ExpandableFragment) currentFragment).contentView.getAlpha() != 1 &&
                        ((ExpandableFragment) currentFragment).actionView.getAlpha() != 1) {

                    // When all three views sit between transparent and opaque, as during an
                    // animation, Back does nothing.
                    if (((ExpandableFragment) currentFragment).titleView.getAlpha() == 0 ||
                            ((ExpandableFragment) currentFragment).contentView.getAlpha() == 0 ||
                            ((ExpandableFragment) currentFragment).actionView.getAlpha() == 0) {

                        if (((ExpandableFragment) currentFragment).isExpandable) {

                            ((ExpandableFragment) currentFragment).setExpanded(false);
                        } else {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primarydark));
                                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.primary));
                            }
                            getSupportFragmentManager().popBackStackImmediate();
                        }
                    }
                } else {
                    ((ExpandableFragment) currentFragment).toggle();
                }
            } catch (Exception e) {
                // Any failure, such as a null or non-ExpandableFragment currentFragment, falls
                // back to popping the back stack.
                getSupportFragmentManager().popBackStackImmediate();
            }
        }
    }

    /**
     * Checks a single permission, so both lists grow together, and a denied permission always goes
     * through the explanation dialog before the request.
     */
    public void showPermissionRequest() {
        List<String> permissionsNeeded = new ArrayList<>();
        List<String> needDialog = new ArrayList<>();

        if (!addPermissionIfDenied(needDialog, ACCESS_COARSE_LOCATION))
            permissionsNeeded.add("Coarse Location");


        if (needDialog.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                String message = "برای مسیریابی به هتل، نیاز به دسترسی مختصات کنونی شما می باشیم";
                showMessageDialog(message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(needDialog.toArray(new String[needDialog.size()]), locationRequestCode);
                    }
                });
            } else {
                requestPermissions(needDialog.toArray(new String[needDialog.size()]), locationRequestCode);
            }
        } else
            onLocationGranted();
    }

    /**
     * Returns true when granted; when denied, the permission is added to the list and, if no
     * rationale should be shown, a snackbar offers to open this app's settings.
     */
    private boolean addPermissionIfDenied(List<String> permissions, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permission);
            if (!shouldShowRequestPermissionRationale(permission)) {
                Snackbar.make(findViewById(R.id.root), "عدم اجازه دسترسی به جی پی اس", Snackbar.LENGTH_LONG).setAction("دسترسی", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).show();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows a one-button dialog whose positive button runs the listener.
     */
    private void showMessageDialog(String text, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this)
                .setMessage(text)
                .setPositiveButton("خُب", onClickListener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case locationRequestCode:
                Map<String, Integer> permissionMaps = new HashMap<>();
                // Coarse location is seeded as granted, so this value stands whenever the results
                // do not list that permission.
                permissionMaps.put(ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);

                for (int i = 0; i < permissions.length; i++)
                    permissionMaps.put(permissions[i], grantResults[i]);

                if (permissionMaps.get(ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    onLocationGranted();

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void onLocationGranted() {
    }

    /**
     * Keeps the caption 40 dp tall with a 40 dp or 120 dp bottom margin; +0.5 rounds the pixels,
     * e.g. density 3 gives 120 px and 360 px.
     */
    private void setCaptionLayoutHeight(boolean isVisible) {
        if (!isVisible) {
            CollapsingToolbarLayout.LayoutParams layoutParams = new CollapsingToolbarLayout.LayoutParams(CollapsingToolbarLayout.LayoutParams.MATCH_PARENT, (int) (40 * displayMetrics.density + 0.5));
            layoutParams.setMargins(0, 0, 0, (int) (40 * displayMetrics.density + 0.5));
            layoutParams.gravity = Gravity.BOTTOM;
            captionLayout.setLayoutParams(layoutParams);
        } else {
            CollapsingToolbarLayout.LayoutParams layoutParams = new CollapsingToolbarLayout.LayoutParams(CollapsingToolbarLayout.LayoutParams.MATCH_PARENT, (int) (40 * displayMetrics.density + 0.5));
            layoutParams.setMargins(0, 0, 0, (int) (120 * displayMetrics.density + 0.5));
            layoutParams.gravity = Gravity.BOTTOM;
            captionLayout.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void onDateRangeSelected(String searchInfo, String fromDate, String toDate, boolean changePrice) {
        this.searchInfo = searchInfo;
        // Nothing reloads when the picked range equals the current "from-to" string.
        if (!searchDates.equals(fromDate + "-" + toDate)) {
            ViewUtils.searchFrom = fromDate;
            ViewUtils.searchTo = toDate;
            // updateSearchDates rebuilds searchDates from the session right after this, so the
            // session value is the one that stays.
            searchDates = fromDate + "-" + toDate;
            // The session request has to be replaced before loadHotelDetail, which reads the
            // session dates to build its call.
            updateSearchDates(fromDate, toDate);
            ViewUtils.setViewVisible(loadingLayout, true);
            // The old total no longer matches the new dates, so the booking bar is hidden until
            // updatePrice shows it again.
            bookingLayout.setVisibility(View.GONE);
            elevationView.setVisibility(View.GONE);
            setCaptionLayoutHeight(false);
            loadHotelDetail();
            AnalyticsHelper.setSearchDuration((long) ViewUtils.formatStayNights(SearchSession.getInstance().getCheckIn(), SearchSession.getInstance().getCheckout()));
        }
    }

    /**
     * Takes dates in the display calendar, possibly in Persian digits, converts them to ASCII
     * Gregorian, and stores a new search request with the current place in SearchSession.
     */
    private void updateSearchDates(String checkInDate, String checkOutDate) {

        String enCheckInDate;
        String enCheckOutDate;

        if (SearchSession.getInstance() != null) {
            DomesticHotelSearchRequest searchRequest = new DomesticHotelSearchRequest();

            if (PrefsHelper.isGregorianCalendar()) {
                enCheckInDate = NumberFormatter.toEnglishDigits(checkInDate);
                enCheckOutDate = NumberFormatter.toEnglishDigits(checkOutDate);
            } else {
                enCheckInDate = ViewUtils.toGregorian(NumberFormatter.toEnglishDigits(checkInDate));
                enCheckOutDate = ViewUtils.toGregorian(NumberFormatter.toEnglishDigits(checkOutDate));
            }

            searchRequest.setCheckIn(enCheckInDate);
            searchRequest.setCheckout(enCheckOutDate);
            searchRequest.setPlace(SearchSession.getInstance().getPlace());
            SearchSession.setHotelSearchRequest(searchRequest);
        }

        // The first part of each converted date is its year, in both calendars
        if (PrefsHelper.isGregorianCalendar()) {
            // In both branches the Month fields take the first part of the Jalali date and the
            // Year fields the first part of the Gregorian date, e.g.
            // "Y1/M1/D1-Y2/M2/D2".split("-")[1].split("/")[0] is Y2.
            searchDates = SearchSession.getInstance().getCheckIn().replace("-", "/") + "-" + SearchSession.getInstance().getCheckout().replace("-", "/");
            checkInYear = Integer.parseInt(searchDates.split("/")[0]);
            checkOutYear = Integer.parseInt(searchDates.split("-")[1].split("/")[0]);
            checkInMonth = Integer.parseInt(ViewUtils.toJalali(searchDates.split("-")[0]).split("/")[0]);
            checkOutMonth = Integer.parseInt(ViewUtils.toJalali(searchDates.split("-")[1]).split("/")[0]);
        } else {
            searchDates = ViewUtils.toJalali(SearchSession.getInstance().getCheckIn().replace("-", "/")) + "-" + ViewUtils.toJalali(SearchSession.getInstance().getCheckout().replace("-", "/"));
            checkInMonth = Integer.parseInt(searchDates.split("/")[0]);
            checkOutMonth = Integer.parseInt(searchDates.split("-")[1].split("/")[0]);
            // toGregorian output is split on hyphens here, while toJalali output is split on
            // slashes.
            checkInYear = Integer.parseInt(ViewUtils.toGregorian(searchDates.split("-")[0]).split("-")[0]);
            checkOutYear = Integer.parseInt(ViewUtils.toGregorian(searchDates.split("-")[1]).split("-")[0]);
        }
    }

    @Override
    public void onCalendarClosed(boolean isLongRange) {
        // Re-enables the date button that was disabled when the picker opened.
        changeDateButton.setClickable(true);
    }

    @Override
    public void onFragmentAttached(ExpandableFragment fragment) {
        // Remembers the latest attached fragment for the Back handling.
        currentFragment = fragment;
    }


    @Override
    public void onServiceResult(Object data, ServiceTagName tag) {
    }

    @Override
    protected void onDestroy() {
        // Only this instance's own reference is cleared.
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful return from the login screen resumes the booking step that sent the user
        // there.
        if (requestCode == RequestCode.Login.getValue() && resultCode == RESULT_OK)
            showOneWayStepper();
    }
}
