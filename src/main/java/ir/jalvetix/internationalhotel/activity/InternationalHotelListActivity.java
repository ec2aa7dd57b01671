/*
 * Shows the results of an international hotel search as a scrolling list stacked over a map that
 * has one price marker per hotel, with sort and filter controls. onCreate reads the saved search
 * from the session, binds views and animators, then calls loadHotels. Its Retrofit callback builds
 * the adapter on the first non-empty page, appends later pages, and hands the map to addMapMarkers
 * through onMapReady or updateMapView. The list and the map share one vertical scroll state:
 * scrollOffset grows as the list scrolls, the map slides by a third of it, and when scrolling
 * stops the list snaps to offset 0 (map mode, FAB shown) or to scrollThreshold (list mode, filter
 * bar raised). Changing sort or filters goes through resetSearch, which clears hotels, markers and
 * adapter before loading again.
 */
package ir.jalvetix.internationalhotel.activity;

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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.maps.android.ui.IconGenerator;
import com.wooplr.spotlight.SpotlightView;

import ir.jalvetix.R;
import ir.jalvetix.global.enums.ServiceTagName;
import ir.jalvetix.global.listener.ServiceCallback;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.HotelApi;
import ir.jalvetix.internationalhotel.adapter.HotelListAdapter;
import ir.jalvetix.internationalhotel.fragment.FilterFragment;
import ir.jalvetix.internationalhotel.fragment.SearchParams;
import ir.jalvetix.internationalhotel.model.HotelListResponse;
import ir.jalvetix.internationalhotel.model.HotelSearchResponse;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.Utils;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own click listener, marker-click listener and map-ready callback, so
 * onClick, onMarkerClick and onMapReady below are reached through the registrations in
 * setClickListeners, addMapMarkers and loadHotels.
 */
public class InternationalHotelListActivity extends BaseInternationalActivity implements View.OnClickListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback, ServiceCallback {
    private ImageView touchBack;
    private RecyclerView hotelRecyclerView;
    private RelativeLayout sortAction, filterAction;
    private ListPopupWindow sortPopup;
    /**
     * Rows of the sort popup. Each row is a map with a "title" string and an "icon" drawable id,
     * which SimpleAdapter binds to the row views. List position 0..3 matches sort type 1..4.
     */
    private final List<HashMap<String, Object>> sortItems = new ArrayList<>();
    /**
     * Sort type sent with the search, counted from 1: position p in sortItems is type p+1. The
     * default 1 is the first option, which addSortOptions marks with the done icon.
     */
    private int selectedSortIndex = 1;
    private Context context;
    private DisplayMetrics displayMetrics;
    private View anchorView;
    private TextView topText, bottomText, titleNoAvailable, desNoAvailable;
    private RelativeLayout noAvailableLayout, loadingLayout, mapLayout, hotelMapCard, filterLayout;
    private ImageView noAvailableImage, hotelImage, oneStar, twoStar, threeStar, fourStar, fiveStar, oneRate, twoRate, threeRate, fourRate, fiveRate;
    private MapFragment mapFragment;
    public ImageView blueDotFilter;
    private GoogleMap googleMap;
    public Marker selectedMarker;
    private FloatingActionButton switchFab;
    private TextView hotelName, textPrice, hotelPrice, hotelDiscount;
    private ObjectAnimator fabShowAnim, mapCardSlideAnim, fabHideAnim, filterShowAnim, filterHideAnim;
    private View mapCardElevation, filterElevation, fakeView;
    public HotelSearchResponse hotelInfo;
    public HotelListResponse hotelListResponse;
    public int firstSelectionTotal;
    public int secondSelectionTotal;
    /**
     * Five choice flags per filter group. They are created holding nulls and filled with FALSE in
     * onCreate before any use; applyFilters takes the first true entry of each list as that
     * group's selection.
     */
    public List<Boolean> firstSelectionStates = new ArrayList<>(Arrays.asList(new Boolean[5]));
    public List<Boolean> secondSelectionStates = new ArrayList<>(Arrays.asList(new Boolean[5]));
    private IconGenerator markerIconGenerator;
    /**
     * Position in hotels of the marker clicked last, read back from the marker's tag. A click on
     * the map card uses it to choose which hotel to open.
     */
    private Integer selectedIndex;
    /**
     * Index of the marker that was drawn as selected before the latest click, kept so its icon can
     * be redrawn in the normal colour.
     */
    private int previousSelectedIndex;
    private LatLng markerPosition;
    /**
     * One position per hotel that already has a marker, in the same order as hotels. Its size
     * tells addMapMarkers where to resume, and resetSearch empties it.
     */
    private ArrayList<LatLng> mapLatLngs = new ArrayList<>();
    /**
     * Running sum of every dy the list has reported since the last reset. 0 means the list is at
     * its top, which the scroll code treats as map mode.
     */
    public int scrollOffset = 0;
    /**
     * Offset at which the list fully covers the map. It is computed once in onCreate and is the
     * target of every snap to list mode.
     */
    private int scrollThreshold;
    /**
     * Scratch lists rebuilt on each addMapMarkers call, used only to pick the camera centre.
     */
    private ArrayList<Double> markerLatitudes = new ArrayList<>();
    private ArrayList<Double> markerLongitudes = new ArrayList<>();
    private AnimatorSet fabHideSet = new AnimatorSet();
    private AnimatorSet fabShowSet = new AnimatorSet();
    private boolean scrollLocked = false;
    public SpotlightView spotlightView;
    public boolean isMapMode = false;
    private Gson gson = new Gson();
    /**
     * False until a first non-empty page arrives. A response builds a new adapter while this is
     * false and appends to the existing list once it is true.
     */
    private boolean hasInitialData = false;
    public ArrayList<HotelListResponse.Hotel> hotels = new ArrayList<>();
    public HotelListAdapter hotelAdapter;
    /**
     * Page counter for the search. Responses for later pages step it back by one when they fail.
     */
    private int pageNumber = 1;
    private int markerCount = 0;
    /**
     * Set once a first page is shown on a device with maps, so later pages also get markers.
     */
    private boolean useMapLayout = false;
    public String pendingSearchId, pendingUniqueKey;
    public int secondSelection = -1;
    public int firstSelection = -1;
    /**
     * Staging totals written by the filter screen. applyFilters copies them into
     * firstSelectionTotal and secondSelectionTotal only when the filter is applied.
     */
    public int firstSelectionTotal2 = 0;
    public int secondSelectionTotal2 = 0;
    private ObjectAnimator fabScaleXIn;
    private ObjectAnimator fabScaleYIn;
    private ObjectAnimator fabScaleXOut;
    private ObjectAnimator fabScaleYOut;
    private ArrayList<Integer> selectedIndices = new ArrayList<>();
    private String searchIdText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_international_hotel_list);
        this.context = this;
        this.markerIconGenerator = new IconGenerator(this);
        this.displayMetrics = new DisplayMetrics();
        // Metrics must be read before bindViews, because initAnimators inside it converts dp
        // distances and the screen width using these values.
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        // Example on a 1080x1920 screen with density 3: (int)(0.6666*1080) = 719 and
        // (int)(8*3+0.5) = 24, so the threshold is 1920 - 719 + 24 = 1225 px of scrolling.
        this.scrollThreshold = displayHeight - (int) (0.6666 * displayWidth) + (int) (8 * displayMetrics.density + 0.5);
        // The saved search, parsed from session JSON, is the request body for every search here;
        // loadHotels only changes its sort type.
        this.hotelInfo = gson.fromJson(SessionHelper.getInternationalHotelSearch(), HotelSearchResponse.class);
        // The filter flag lists start as five nulls; filling them with FALSE lets contains(true)
        // and indexOf(true) in applyFilters work without null entries.
        Collections.fill(this.firstSelectionStates, Boolean.FALSE);
        Collections.fill(this.secondSelectionStates, Boolean.FALSE);
        this.bindViews();
        this.setClickListeners();
        // Filter and sort stay unclickable until the first non-empty page has built the adapter;
        // loadHotels makes them clickable again.
        this.filterAction.setClickable(false);
        this.sortAction.setClickable(false);

        // Without maps, the FAB scale animations and the snapping scroll listeners are never
        // installed and the map area is removed from layout, so the list is used on its own.
        if (Utils.isMapAvailable(this)) {
            this.setupFabAnimations();
            this.setupScrollListeners();
            AppConfig.mapEnabled = true;
        } else {
            this.mapLayout.setVisibility(View.GONE);
        }

        this.setLoading(true);
        this.addSortOptions();
        // The destination name comes from SearchParams, which the search screen fills before this
        // activity starts.
        this.topText.setText(SearchParams.destination.getName());

        // Builds two date labels and a night count: for check-in and for check-out, the third
        // slash-separated field of the normalised date with localised digits, then the month name
        // for the second field, followed by the number of nights between the two dates in
        // brackets.
        this.bottomText.setText(TextFormatter.formatDigits(Utils.normalizeDate(Utils.formatDate(SearchParams.checkInDate)).split("/")[2]) + " " + Utils.getMonthName(Integer.valueOf(Utils.formatDate(SearchParams.checkInDate).split("/")[1]).intValue()) + "  -  " +
                TextFormatter.formatDigits(Utils.normalizeDate(Utils.formatDate(SearchParams.checkOutDate)).split("/")[2]) + " " + Utils.getMonthName(Integer.valueOf(Utils.formatDate(SearchParams.checkOutDate).split("/")[1]).intValue()) + " (" + TextFormatter.formatDigits(String.valueOf(Utils.getNightCount(SearchParams.checkInDate, SearchParams.checkOutDate))) + " شب)");

        // The loading layout is already visible, so the first request starts behind it.
        this.loadHotels();
    }

    /**
     * Adds the four sort rows in the order of sort types 1 to 4. Only the first starts with the
     * done icon, which agrees with selectedSortIndex = 1.
     */
    private void addSortOptions() {
        this.addSortOption("کمترین قیمت", R.drawable.ic_done_green_24dp);
        this.addSortOption("بیشترین قیمت", R.drawable.ic_invisible);
        this.addSortOption("درجه هتل (کم به زیاد)", R.drawable.ic_invisible);
        this.addSortOption("درجه هتل (زیاد به کم)", R.drawable.ic_invisible);
    }

    /**
     * Installs two listeners on the list. The first moves the map with each scroll step. The
     * second snaps the list to map mode or list mode when a scroll ends or settles short of the
     * threshold.
     */
    private void setupScrollListeners() {
        this.hotelRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While scrollLocked is set, scroll steps are not added to scrollOffset, so the
                // map stays where it is.
                if (InternationalHotelListActivity.this.scrollLocked) {
                    return;
                }
                InternationalHotelListActivity.this.scrollOffset += dy;
                // A dy of 0 arrives when the list lays out without moving. At an offset of 0 it
                // is handled as a return to map mode: the list is hidden, the FAB shown, the map
                // put back at its origin, and the filter bar slid down if it was fully shown.
                if (dy == 0 && InternationalHotelListActivity.this.scrollOffset == 0) {
                    InternationalHotelListActivity.this.filterElevation.setVisibility(View.GONE);
                    InternationalHotelListActivity.this.animateFab(true);
                    InternationalHotelListActivity.this.hotelRecyclerView.setVisibility(View.GONE);
                    InternationalHotelListActivity.this.mapLayout.setTranslationY(0);
                    if (InternationalHotelListActivity.this.filterLayout.getTranslationY() == 0) {
                        InternationalHotelListActivity.this.filterHideAnim.start();
                    }
                    return;
                }
                // Parallax: the map rises by a third of the list's movement, using integer
                // division. With an offset of 300 px the map sits at translationY -100.
                InternationalHotelListActivity.this.mapLayout.setTranslationY(-InternationalHotelListActivity.this.scrollOffset / 3);
            }
        });
        this.hotelRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE and 2 is SCROLL_STATE_SETTLING. Work goes on
                // only when the list is idle, or when it is settling below the threshold and
                // scrolling is not locked; dragging and other states return at once.
                if (newState != 0) {
                    if (!(newState == 2 && InternationalHotelListActivity.this.scrollOffset < InternationalHotelListActivity.this.scrollThreshold && !InternationalHotelListActivity.this.scrollLocked)) {
                        return;
                    }
                }
                // A list back at its very top counts as map mode: the list is hidden, the FAB
                // returns, and the filter bar slides down only if it was fully shown.
                if (InternationalHotelListActivity.this.scrollOffset == 0) {
                    InternationalHotelListActivity.this.hotelRecyclerView.setVisibility(View.GONE);
                    InternationalHotelListActivity.this.animateFab(true);
                    if (InternationalHotelListActivity.this.filterLayout.getTranslationY() == 0) {
                        InternationalHotelListActivity.this.filterHideAnim.start();
                        InternationalHotelListActivity.this.filterElevation.setVisibility(View.GONE);
                    }
                } else if (InternationalHotelListActivity.this.scrollOffset < InternationalHotelListActivity.this.scrollThreshold / 2 && InternationalHotelListActivity.this.scrollOffset > 0) {
                    // The scroll is posted to the main thread as a separate message, so it starts
                    // after the current scroll-state callback has returned rather than inside it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            InternationalHotelListActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    InternationalHotelListActivity.this.hotelRecyclerView.smoothScrollBy(0, -InternationalHotelListActivity.this.scrollOffset, new AccelerateDecelerateInterpolator());
                                    InternationalHotelListActivity.this.filterHideAnim.start();
                                    InternationalHotelListActivity.this.filterElevation.setVisibility(View.GONE);
                                }
                            });
                        }
                    }).start();
                } else if (InternationalHotelListActivity.this.scrollOffset > InternationalHotelListActivity.this.scrollThreshold / 2 && InternationalHotelListActivity.this.scrollOffset < InternationalHotelListActivity.this.scrollThreshold) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            InternationalHotelListActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    InternationalHotelListActivity.this.hotelRecyclerView.smoothScrollBy(0, InternationalHotelListActivity.this.scrollThreshold - InternationalHotelListActivity.this.scrollOffset, new AccelerateDecelerateInterpolator());
                                }
                            });
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Sends the current search with the selected sort type and handles the reply on the main
     * thread through the RetrofitCallback. A null body, an unsuccessful result or an empty page
     * shows the no-result layout only while hotels is empty; once hotels has entries, such replies
     * leave the shown list as it is.
     */
    private void loadHotels() {
        // The sort type is copied into the request each time, so a new choice in the sort popup
        // takes effect on the next call through resetSearch.
        this.hotelInfo.setSortType(this.selectedSortIndex);
        RetrofitApi.getInstance().createService(HotelApi.class).searchHotels(this.hotelInfo).enqueue(new RetrofitCallback<HotelListResponse>() {
            @Override
            public void onResponse(Call<HotelListResponse> call, Response<HotelListResponse> response, String trackingCode) {
                InternationalHotelListActivity.this.setLoading(false);
                // A missing body after hotels already has entries is a failed later page: the page
                // counter steps back and the adapter is told loading is over, so it can ask again.
                if (response.body() == null) {
                    if (InternationalHotelListActivity.this.hotels.size() != 0) {
                        InternationalHotelListActivity internationalHotelListActivity = InternationalHotelListActivity.this;
                        internationalHotelListActivity.pageNumber--;
                        InternationalHotelListActivity.this.hotelAdapter.setLoaded();
                        return;
                    }
                    InternationalHotelListActivity.this.showNoAvailable("خطا در اتصال به اینترنت", "لطفا مجددا تلاش نمایید", true, false);
                    InternationalHotelListActivity.this.fakeView.setVisibility(View.VISIBLE);
                    // After an error, the filter button stays usable only while the blue dot
                    // indicator is visible, so a search with an active filter can still have it
                    // changed; sort is always disabled here.
                    if (InternationalHotelListActivity.this.blueDotFilter.getVisibility() == View.GONE) {
                        InternationalHotelListActivity.this.filterAction.setEnabled(false);
                    } else {
                        InternationalHotelListActivity.this.filterAction.setEnabled(true);
                    }
                    InternationalHotelListActivity.this.sortAction.setEnabled(false);
                } else {
                    InternationalHotelListActivity.this.hotelListResponse = response.body();
                    if (InternationalHotelListActivity.this.hotelListResponse.isSuccess()) {
                        // A non-empty page either builds the list (first page) or is appended to
                        // it (later pages).
                        if (InternationalHotelListActivity.this.hotelListResponse.getResult().getHotelsData().getHotels().size() != 0) {
                            if (!InternationalHotelListActivity.this.hasInitialData) {
                                // The search id of the first page is kept in searchIdText; the
                                // detail screen is opened with the id from the latest response
                                // instead.
                                InternationalHotelListActivity.this.searchIdText = InternationalHotelListActivity.this.hotelListResponse.getResult().getSearchId();
                                InternationalHotelListActivity.this.hotels.clear();
                                InternationalHotelListActivity.this.hasInitialData = true;
                                InternationalHotelListActivity.this.hotels.addAll(InternationalHotelListActivity.this.hotelListResponse.getResult().getHotelsData().getHotels());
                                // The second argument 1 is LinearLayoutManager.VERTICAL, and false
                                // keeps the normal item order.
                                InternationalHotelListActivity.this.hotelRecyclerView.setLayoutManager(new LinearLayoutManager(InternationalHotelListActivity.this, 1, false));
                                // Besides the list, the adapter gets a pixel height and a caption
                                // built from the room count and the night count. With a map the
                                // height is the screen height minus 96dp; without one it is a
                                // fixed 180dp.
                                if (Utils.isMapAvailable(InternationalHotelListActivity.this)) {
                                    InternationalHotelListActivity.this.useMapLayout = true;
                                    InternationalHotelListActivity internationalHotelListActivity2 = InternationalHotelListActivity.this;
                                    InternationalHotelListActivity internationalHotelListActivity3 = InternationalHotelListActivity.this;
                                    InternationalHotelListActivity internationalHotelListActivity4 = InternationalHotelListActivity.this;
                                    ArrayList<HotelListResponse.Hotel> arrayList = InternationalHotelListActivity.this.hotels;
                                    RecyclerView recyclerView = InternationalHotelListActivity.this.hotelRecyclerView;
                                    int i = InternationalHotelListActivity.this.displayMetrics.heightPixels;
                                    double d = (double) (96.0f * InternationalHotelListActivity.this.displayMetrics.density);
                                    Double.isNaN(d);
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("شروع قیمت برای ");
                                    sb.append(TextFormatter.formatDigits(String.valueOf(InternationalHotelListActivity.this.hotelInfo.getSearchData().getRooms().size())));
                                    sb.append(" اتاق، ");
                                    sb.append(TextFormatter.formatDigits(String.valueOf(Utils.getNightCount(SearchParams.checkInDate, SearchParams.checkOutDate))));
                                    sb.append(" شب");
                                    // Example with density 3 on a 1920 px tall screen: (int)(288 +
                                    // 0.5) = 288, so the adapter gets 1920 - 288 = 1632.
                                    internationalHotelListActivity2.hotelAdapter = new HotelListAdapter(internationalHotelListActivity3, internationalHotelListActivity4, arrayList, recyclerView, i - ((int) (d + 0.5d)), sb.toString());
                                } else {
                                    InternationalHotelListActivity internationalHotelListActivity5 = InternationalHotelListActivity.this;
                                    InternationalHotelListActivity internationalHotelListActivity6 = InternationalHotelListActivity.this;
                                    InternationalHotelListActivity internationalHotelListActivity7 = InternationalHotelListActivity.this;
                                    ArrayList<HotelListResponse.Hotel> arrayList2 = InternationalHotelListActivity.this.hotels;
                                    RecyclerView recyclerView2 = InternationalHotelListActivity.this.hotelRecyclerView;
                                    double d2 = (double) (180.0f * InternationalHotelListActivity.this.displayMetrics.density);
                                    Double.isNaN(d2);
                                    StringBuilder sb2 = new StringBuilder();
                                    sb2.append("شروع قیمت برای ");
                                    sb2.append(TextFormatter.formatDigits(String.valueOf(InternationalHotelListActivity.this.hotelInfo.getSearchData().getRooms().size())));
                                    sb2.append(" اتاق، ");
                                    sb2.append(TextFormatter.formatDigits(String.valueOf(Utils.getNightCount(SearchParams.checkInDate, SearchParams.checkOutDate))));
                                    sb2.append(" شب");
                                    // Example with density 3: (int)(540 + 0.5) = 540 px.
                                    internationalHotelListActivity5.hotelAdapter = new HotelListAdapter(internationalHotelListActivity6, internationalHotelListActivity7, arrayList2, recyclerView2, (int) (d2 + 0.5d), sb2.toString());
                                }
                                InternationalHotelListActivity.this.hotelRecyclerView.setHasFixedSize(true);
                                InternationalHotelListActivity.this.hotelRecyclerView.setNestedScrollingEnabled(false);
                                InternationalHotelListActivity.this.hotelRecyclerView.setDrawingCacheEnabled(true);
                                InternationalHotelListActivity.this.hotelRecyclerView.setAdapter(InternationalHotelListActivity.this.hotelAdapter);
                                // Sort and filter become clickable again only here, once a first
                                // page has been shown.
                                InternationalHotelListActivity.this.filterAction.setClickable(true);
                                InternationalHotelListActivity.this.sortAction.setClickable(true);
                                // On the first search the map is still unset, so getMapAsync later
                                // calls onMapReady, which adds the markers. After resetSearch the
                                // map already exists, and updateMapView(true) redraws the markers
                                // and snaps back to the list.
                                if (InternationalHotelListActivity.this.googleMap == null) {
                                    InternationalHotelListActivity.this.mapFragment.getMapAsync(InternationalHotelListActivity.this);
                                } else {
                                    InternationalHotelListActivity.this.updateMapView(true);
                                }
                                InternationalHotelListActivity.this.fakeView.setVisibility(View.GONE);
                                if (InternationalHotelListActivity.this.hotelRecyclerView.getVisibility() == View.GONE) {
                                    InternationalHotelListActivity.this.hotelRecyclerView.setVisibility(View.VISIBLE);
                                }
                                // setLoaded on the adapter marks the current load as finished.
                                InternationalHotelListActivity.this.hotelAdapter.setLoaded();
                                return;
                            }
                            // Before a later page is appended, the last entry of hotels is removed
                            // and the adapter is told of its removal; the new hotels are then
                            // added one by one with an insert notice for each.
                            InternationalHotelListActivity.this.hotels.remove(InternationalHotelListActivity.this.hotels.size() - 1);
                            InternationalHotelListActivity.this.hotelAdapter.notifyItemRemoved(InternationalHotelListActivity.this.hotels.size());
                            int newHotelsSize = InternationalHotelListActivity.this.hotelListResponse.getResult().getHotelsData().getHotels().size();
                            for (int i2 = 0; i2 <= newHotelsSize - 1; i2++) {
                                InternationalHotelListActivity.this.hotels.add(InternationalHotelListActivity.this.hotelListResponse.getResult().getHotelsData().getHotels().get(i2));
                                InternationalHotelListActivity.this.hotelAdapter.notifyItemInserted(InternationalHotelListActivity.this.hotels.size());
                            }
                            // Only the hotels beyond those already marked get new markers, because
                            // addMapMarkers resumes from the size of mapLatLngs.
                            if (InternationalHotelListActivity.this.useMapLayout) {
                                InternationalHotelListActivity.this.addMapMarkers(false, false);
                            }
                            InternationalHotelListActivity.this.hotelAdapter.setLoaded();
                        } else if (InternationalHotelListActivity.this.hotels.size() == 0) {
                            InternationalHotelListActivity.this.showNoAvailable(InternationalHotelListActivity.this.hotelListResponse.getResult().getMessage() != null ? InternationalHotelListActivity.this.hotelListResponse.getResult().getMessage() : "لطفا برای این مکان روزهای دیگری را جستجو کنید", "لطفا مجددا تلاش نمایید", true, false);
                            InternationalHotelListActivity.this.fakeView.setVisibility(View.VISIBLE);
                            if (InternationalHotelListActivity.this.blueDotFilter.getVisibility() == View.VISIBLE) {
                                InternationalHotelListActivity.this.filterAction.setEnabled(true);
                            } else {
                                InternationalHotelListActivity.this.filterAction.setEnabled(false);
                            }
                            InternationalHotelListActivity.this.sortAction.setEnabled(false);
                        }
                    } else if (InternationalHotelListActivity.this.hotels.size() == 0) {
                        InternationalHotelListActivity.this.showNoAvailable(InternationalHotelListActivity.this.hotelListResponse.getResult().getMessage() != null ? InternationalHotelListActivity.this.hotelListResponse.getResult().getMessage() : "خطا در دریافت اطلاعات", "لطفا مجددا تلاش نمایید", true, false);
                        if (InternationalHotelListActivity.this.blueDotFilter.getVisibility() == View.VISIBLE) {
                            InternationalHotelListActivity.this.filterAction.setEnabled(true);
                        } else {
                            InternationalHotelListActivity.this.filterAction.setEnabled(false);
                        }
                        InternationalHotelListActivity.this.sortAction.setEnabled(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<HotelListResponse> call, Throwable t, String trackingCode) {
                // A failed later page steps pageNumber back and releases the adapter. A failed
                // first page shows the connection error.
                InternationalHotelListActivity.this.setLoading(false);
                if (InternationalHotelListActivity.this.hotels.size() != 0) {
                    InternationalHotelListActivity.this.pageNumber--;
                    InternationalHotelListActivity.this.hotelAdapter.setLoaded();
                    return;
                }
                InternationalHotelListActivity.this.showNoAvailable("خطا در اتصال به اینترنت", "لطفا مجددا تلاش نمایید", true, false);
                InternationalHotelListActivity.this.fakeView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Needs setContentView to have run first. It ends with initAnimators because those animators
     * target switchFab, hotelMapCard and filterLayout, which are bound here.
     */
    private void bindViews() {
        this.hotelRecyclerView = (RecyclerView) findViewById(R.id.hotel_rv);
        this.touchBack = (ImageView) findViewById(R.id.touch_back);
        this.sortAction = (RelativeLayout) findViewById(R.id.sort_action);
        this.hotelMapCard = (RelativeLayout) findViewById(R.id.hotel_map_card);
        this.filterLayout = (RelativeLayout) findViewById(R.id.filter_layout);
        this.filterAction = (RelativeLayout) findViewById(R.id.filter_action);
        this.anchorView = findViewById(R.id.anchor);
        this.topText = (TextView) findViewById(R.id.top_txt);
        this.bottomText = (TextView) findViewById(R.id.bottom_txt);
        this.blueDotFilter = (ImageView) findViewById(R.id.blue_dot_filter);
        this.titleNoAvailable = (TextView) findViewById(R.id.title_no_available);
        this.desNoAvailable = (TextView) findViewById(R.id.des_no_available);
        this.noAvailableLayout = (RelativeLayout) findViewById(R.id.no_available_layout);
        this.loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        this.noAvailableImage = (ImageView) findViewById(R.id.no_available);
        // The map is looked up with the platform fragment manager, while replaceFragment and
        // animateFab use the support manager for the filter screen.
        this.mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        this.switchFab = (FloatingActionButton) findViewById(R.id.switch_fab);
        this.hotelName = (TextView) findViewById(R.id.hotel_name);
        this.textPrice = (TextView) findViewById(R.id.text_price);
        this.hotelPrice = (TextView) findViewById(R.id.hotel_price);
        this.hotelDiscount = (TextView) findViewById(R.id.hotel_discount);
        this.oneStar = (ImageView) findViewById(R.id.one_star);
        this.twoStar = (ImageView) findViewById(R.id.two_star);
        this.threeStar = (ImageView) findViewById(R.id.three_star);
        this.fourStar = (ImageView) findViewById(R.id.four_star);
        this.fiveStar = (ImageView) findViewById(R.id.five_star);
        this.oneRate = (ImageView) findViewById(R.id.one_rate);
        this.twoRate = (ImageView) findViewById(R.id.two_rate);
        this.threeRate = (ImageView) findViewById(R.id.three_rate);
        this.fourRate = (ImageView) findViewById(R.id.four_rate);
        this.fiveRate = (ImageView) findViewById(R.id.five_rate);
        this.hotelImage = (ImageView) findViewById(R.id.hotel_image);
        this.mapCardElevation = findViewById(R.id.map_card_elevation);
        this.filterElevation = findViewById(R.id.filter_elevation);
        this.mapLayout = (RelativeLayout) findViewById(R.id.map_layout);
        this.fakeView = findViewById(R.id.fake_view);
        this.initAnimators();
    }

    /**
     * Every registered view is dispatched by its id in onClick.
     */
    private void setClickListeners() {
        this.sortAction.setOnClickListener(this);
        this.touchBack.setOnClickListener(this);
        this.filterAction.setOnClickListener(this);
        this.switchFab.setOnClickListener(this);
        this.hotelMapCard.setOnClickListener(this);
        this.fakeView.setOnClickListener(this);
        this.hotelRecyclerView.setOnClickListener(this);
    }

    /**
     * A new popup is built on each open from sortItems, so the check icons always reflect the
     * current choice. The width is 228dp, for example (int)(684 + 0.5) = 684 px at density 3.
     */
    private void showSortPopup(View anchorView) {
        this.sortPopup = new ListPopupWindow(this.context);
        SimpleAdapter adapter = new SimpleAdapter(this, this.sortItems, R.layout.custom_popup_window_sort, new String[]{"title", "icon"}, new int[]{R.id.tv, R.id.icon});
        this.sortPopup.setAnchorView(anchorView);
        this.sortPopup.setAdapter(adapter);
        this.sortPopup.setWidth((int) (228.0f * this.displayMetrics.density + 0.5d));
        this.sortPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The popup position is 0-based and selectedSortIndex 1-based, so the +1 aligns
                // them. Choosing the option already active only closes the popup, without a new
                // search.
                if (InternationalHotelListActivity.this.selectedSortIndex != position + 1) {
                    InternationalHotelListActivity.this.selectSortOption(position);
                    InternationalHotelListActivity.this.resetSearch();
                }
                InternationalHotelListActivity.this.sortPopup.dismiss();
                // fakeView was shown by the sort_action click to catch taps outside the popup; it
                // is hidden once a choice is made.
                InternationalHotelListActivity.this.fakeView.setVisibility(View.GONE);
            }
        });
        this.sortPopup.show();
    }

    /**
     * Returns the screen to its first-search state and searches again. Offset, page, first-page
     * flag, hotels, adapter, map markers, selection and mapLatLngs must all be cleared before
     * loadHotels, or the response would append to the old results and markers would resume at the
     * wrong index.
     */
    private void resetSearch() {
        this.scrollOffset = 0;
        this.pageNumber = 1;
        this.hasInitialData = false;
        this.hotels.clear();
        // The adapter is detached so the list does not keep showing the old hotels while the new
        // search loads.
        this.hotelRecyclerView.setAdapter(null);
        this.filterAction.setClickable(false);
        this.sortAction.setClickable(false);
        this.setLoading(true);
        // The map is null when a reset happens before onMapReady has run, so it is only cleared
        // when it exists.
        if (this.googleMap != null) {
            this.googleMap.clear();
        }
        this.selectedMarker = null;
        this.hotelRecyclerView.setVisibility(View.GONE);
        this.hotelMapCard.setVisibility(View.GONE);
        this.mapCardElevation.setVisibility(View.GONE);
        this.markerCount = 0;
        this.mapLatLngs.clear();
        this.loadHotels();
    }

    /**
     * Moves the done icon from the current row to the chosen row and stores the new 1-based type.
     * Example: going from type 1 to position 2 marks row 2, clears row 0 and sets the type to 3.
     * If it were called with the current row, the second step would clear the icon just set; the
     * check in onItemClick keeps that from happening.
     */
    private void selectSortOption(int position) {
        HashMap<String, Object> item = new HashMap<>();
        item = this.sortItems.get(position);
        item.put("icon", R.drawable.ic_done_green_24dp);
        this.sortItems.set(position, item);
        item = new HashMap<>();
        item = this.sortItems.get(this.selectedSortIndex - 1);
        item.put("icon", R.drawable.ic_invisible);
        this.sortItems.set(this.selectedSortIndex - 1, item);
        this.selectedSortIndex = position + 1;
    }

    private void addSortOption(String title, int icon) {
        HashMap<String, Object> item = new HashMap<>();
        item.put("title", title);
        item.put("icon", icon);
        this.sortItems.add(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles every view registered in setClickListeners, selected by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // fakeView is shown while the sort popup is open and after load errors; a tap
            // dismisses the popup if one has been created and hides the overlay.
            case R.id.fake_view:
                if (this.sortPopup != null) {
                    this.sortPopup.dismiss();
                    this.fakeView.setVisibility(View.GONE);
                    return;
                }
                return;
            case R.id.filter_action:
                this.replaceFragment(new FilterFragment(), R.id.first_fragment);
                return;
            // The map card is only made visible from onMarkerClick, so selectedIndex is set by the
            // time the card can be clicked.
            case R.id.hotel_map_card:
                Intent intent = new Intent(this, InternationalHotelDetailActivity.class);
                intent.putExtra("searchId", this.hotelListResponse.getResult().getSearchId());
                intent.putExtra("uniqueKey", this.hotels.get(this.selectedIndex.intValue()).getUniqueKey());
                this.startActivity(intent);
                return;
            // Retries the same request, then hides the no-result layout and shows loading.
            case R.id.no_available_layout:
                this.loadHotels();
                this.showNoAvailable(" ", " ", false, false);
                this.setLoading(true);
                return;
            case R.id.sort_action:
                this.fakeView.setVisibility(View.VISIBLE);
                this.showSortPopup(this.anchorView);
                return;
            // The FAB switches from map mode to the list by scrolling the full threshold distance.
            case R.id.switch_fab:
                this.scrollTo(this.scrollThreshold);
                return;
            case R.id.touch_back:
                this.onBackPressed();
                return;
            default:
                return;
        }
    }

    /**
     * Scrolls the list by dy and sets the surrounding views to match. Net results: dy equal to the
     * threshold shows the list, hides the FAB, raises the filter bar and shows its shadow; dy 0
     * hides the list, shows the FAB and hides the filter bar and its shadow; a negative dy hides
     * the filter bar and its shadow; any other positive dy hides the filter bar but shows its
     * shadow.
     */
    public void scrollTo(int dy) {
        this.hotelRecyclerView.smoothScrollBy(0, dy, new AccelerateDecelerateInterpolator());
        if (dy == this.scrollThreshold) {
            this.hotelRecyclerView.setVisibility(View.VISIBLE);
            this.animateFab(false);
            this.filterShowAnim.start();
        } else if (dy < 0) {
            this.filterHideAnim.start();
            this.filterElevation.setVisibility(View.GONE);
        } else {
            this.filterHideAnim.start();
            this.filterElevation.setVisibility(View.GONE);
        }
        if (dy == 0) {
            this.hotelRecyclerView.setVisibility(View.GONE);
            this.animateFab(true);
        } else if (dy >= 0) {
            this.filterElevation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the FAB's scale-in and scale-out sets, used by animateFab when switching between map
     * and list. It is only called when maps are available.
     */
    private void setupFabAnimations() {
        this.fabScaleXIn = ObjectAnimator.ofFloat(this.switchFab, "scaleX", new float[]{0.0f, 1.0f});
        this.fabScaleYIn = ObjectAnimator.ofFloat(this.switchFab, "scaleY", new float[]{0.0f, 1.0f});
        this.fabScaleXOut = ObjectAnimator.ofFloat(this.switchFab, "scaleX", new float[]{1.0f, 0.0f});
        this.fabScaleYOut = ObjectAnimator.ofFloat(this.switchFab, "scaleY", new float[]{1.0f, 0.0f});
        this.fabHideSet.playTogether(new Animator[]{this.fabScaleXOut, this.fabScaleYOut});
        this.fabShowSet.playTogether(new Animator[]{this.fabScaleXIn, this.fabScaleYIn});
        this.fabHideSet.setInterpolator(new AccelerateDecelerateInterpolator());
        this.fabShowSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // The FAB is only set GONE when the shrink finishes, so it stays visible while it scales
        // down.
        this.fabHideSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                InternationalHotelListActivity.this.switchFab.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        this.fabShowSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                InternationalHotelListActivity.this.switchFab.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the FAB has grown in map mode with results on screen, a spotlight tip is
                // shown on it with the key "HotelFab23".
                if (InternationalHotelListActivity.this.hotels.size() != 0 && InternationalHotelListActivity.this.isMapMode) {
                    Utils.showSpotlight(InternationalHotelListActivity.this, InternationalHotelListActivity.this.switchFab, "HotelFab23", "بازگشت به لیست", "با کلیک بر روی این دکمه به حالت لیست هتل ها باز می گردید");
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
     * The FAB is not animated while any fragment, such as the filter screen, is on the back stack,
     * so it does not change behind that screen.
     */
    private void animateFab(boolean shouldShow) {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (!shouldShow) {
                this.fabHideSet.start();
            } else {
                this.fabShowSet.start();
            }
        }
    }

    /**
     * Shows the fragment in the given container with enter and exit animations. It is added to the
     * back stack so Back, through onBackPressed, pops it instead of leaving the list.
     */
    private void replaceFragment(Fragment fragment, int view) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
        fragmentTransaction.replace(view, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Called by the filter screen to apply its choices: the staged totals become current, each
     * group's first true flag becomes its selection, and the search restarts.
     */
    public void applyFilters() {
        this.firstSelectionTotal = this.firstSelectionTotal2;
        this.secondSelectionTotal = this.secondSelectionTotal2;
        // If no flag in a group is true, that group keeps its previous selection value, which
        // starts at -1.
        if (this.firstSelectionStates.contains(true)) {
            this.firstSelection = this.firstSelectionStates.indexOf(true);
        }
        if (this.secondSelectionStates.contains(true)) {
            this.secondSelection = this.secondSelectionStates.indexOf(true);
        }
        this.resetSearch();
    }

    /**
     * When shown, it sets the title, description and icon. type picks the hotel icon over the
     * no-hotel icon; every call in this activity passes false. When hidden, the texts are left
     * unchanged.
     */
    private void showNoAvailable(String title, String desc, boolean shown, boolean type) {
        if (shown) {
            this.noAvailableLayout.setVisibility(View.VISIBLE);
            this.titleNoAvailable.setText(title);
            this.desNoAvailable.setText(desc);
            if (type) {
                this.noAvailableImage.setImageResource(R.drawable.ic_hotel_black_24dp);
            } else {
                this.noAvailableImage.setImageResource(R.drawable.ic_no_hotel);
            }
        } else {
            this.noAvailableLayout.setVisibility(View.GONE);
        }
    }

    private void setLoading(boolean shown) {
        if (shown) {
            this.loadingLayout.setVisibility(View.VISIBLE);
        } else {
            this.loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Back closes, in order: any visible spotlight tip, then an open fragment, then map mode (by
     * returning to the list), before leaving the activity. With maps disabled it leaves directly
     * once no fragment is open.
     */
    @Override
    public void onBackPressed() {
        if (this.spotlightView != null && this.spotlightView.getVisibility() == View.VISIBLE) {
            Utils.hideSpotlight(this.spotlightView);
        }
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            getSupportFragmentManager().popBackStackImmediate();
        } else if (!AppConfig.mapEnabled) {
            super.onBackPressed();
        } else if (this.scrollOffset == 0 && this.hotels.size() != 0) {
            this.scrollTo(this.scrollThreshold);
            this.fabHideAnim.start();
            this.hotelMapCard.setVisibility(View.GONE);
            this.mapCardElevation.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Selects the hotel whose index is the marker's tag, fills the map card with it, and swaps the
     * highlighted marker. Markers without an Integer tag are ignored.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        this.selectedIndex = (Integer) marker.getTag();
        if (this.selectedIndex != null) {
            this.bindHotelCard(this.selectedIndex.intValue());
            // The new marker is highlighted first, and the old one is reverted only when it is a
            // different marker, so clicking the same marker twice keeps it highlighted.
            this.selectMarker(true, this.selectedIndex.intValue(), marker);
            if (this.selectedMarker != null && !this.selectedMarker.equals(marker)) {
                this.selectMarker(false, this.previousSelectedIndex, this.selectedMarker);
            }
            this.selectedMarker = marker;
            this.previousSelectedIndex = this.selectedIndex.intValue();
            // On the first selection the card slides in from the right and the FAB rises; later
            // clicks only change the card's content.
            if (this.hotelMapCard.getVisibility() == View.GONE) {
                // Listeners are cleared before one is added, so repeated slide-ins do not gather
                // duplicate end listeners.
                this.mapCardSlideAnim.removeAllListeners();
                this.fabShowAnim.start();
                this.mapCardSlideAnim.start();
                this.hotelMapCard.setVisibility(View.VISIBLE);
                this.mapCardSlideAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        InternationalHotelListActivity.this.mapCardElevation.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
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
        // Returning false lets the map run its default marker-click behaviour of centring the
        // camera and opening the marker's info window.
        return false;
    }

    /**
     * Creates the 400 ms translation animators for the FAB, the map card and the filter bar. It
     * needs displayMetrics and the views bound by bindViews.
     */
    private void initAnimators() {
        FloatingActionButton floatingActionButton = this.switchFab;
        float[] fArr = new float[2];
        fArr[0] = 0.0f;
        double d = (double) (120.0f * this.displayMetrics.density);
        Double.isNaN(d);
        // The FAB rises by 120dp, for example (int)(360 + 0.5) = 360 px at density 3, giving
        // translationY -360.
        fArr[1] = (float) (-((int) (d + 0.5d)));
        this.fabShowAnim = ObjectAnimator.ofFloat(floatingActionButton, "translationY", fArr).setDuration(400);
        this.fabShowAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        floatingActionButton = this.switchFab;
        fArr = new float[2];
        double d2 = (double) (120.0f * this.displayMetrics.density);
        Double.isNaN(d2);
        fArr[0] = (float) (-((int) (d2 + 0.5d)));
        fArr[1] = 0.0f;
        // The reverse of fabShowAnim, bringing the FAB from -120dp back to 0; its listener below
        // hides the FAB at the end.
        this.fabHideAnim = ObjectAnimator.ofFloat(floatingActionButton, "translationY", fArr).setDuration(400);
        this.fabHideAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        // The card starts one screen width to the right and slides to 0, so it enters from the
        // right edge.
        this.mapCardSlideAnim = ObjectAnimator.ofFloat(this.hotelMapCard, "translationX", new float[]{(float) this.displayMetrics.widthPixels, 0.0f}).setDuration(400);
        this.mapCardSlideAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        RelativeLayout relativeLayout = this.filterLayout;
        fArr = new float[2];
        d2 = (double) (48 * this.displayMetrics.density);
        Double.isNaN(d2);
        fArr[0] = (float) ((int) (d2 + 0.5d));
        fArr[1] = 0.0f;
        // The filter bar rises from 48dp below its place to 0, for example from 144 px at density
        // 3; filterHideAnim runs the same move in reverse.
        this.filterShowAnim = ObjectAnimator.ofFloat(relativeLayout, "translationY", fArr).setDuration(400);
        this.filterShowAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        relativeLayout = this.filterLayout;
        fArr = new float[2];
        fArr[0] = 0.0f;
        double d3 = (double) (48 * this.displayMetrics.density);
        Double.isNaN(d3);
        fArr[1] = (float) ((int) (d3 + 0.5d));
        this.filterHideAnim = ObjectAnimator.ofFloat(relativeLayout, "translationY", fArr).setDuration(400);
        this.filterHideAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        this.fabShowAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The FAB is made visible as the rise starts, since fabHideAnim and fabHideSet
                // leave it GONE.
                InternationalHotelListActivity.this.switchFab.setVisibility(View.VISIBLE);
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
        this.fabHideAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                InternationalHotelListActivity.this.switchFab.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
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
     * Called once the map from getMapAsync is ready; the map is stored so later searches reuse it,
     * then markers are added for the hotels already loaded.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        this.googleMap = map;
        this.updateMapView(false);
    }

    /**
     * With maps and hotels, markers are added; forceUpdate is true only for searches after the
     * first and makes addMapMarkers snap back to the list after a delay. Otherwise the list is
     * shown directly with the FAB visible.
     */
    private void updateMapView(boolean forceUpdate) {
        if (Utils.isMapAvailable(this) && this.hotels.size() != 0) {
            this.addMapMarkers(false, forceUpdate);
        } else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InternationalHotelListActivity.this.scrollTo(InternationalHotelListActivity.this.scrollThreshold);
                    InternationalHotelListActivity.this.switchFab.setVisibility(View.VISIBLE);
                    InternationalHotelListActivity.this.fakeView.setVisibility(View.GONE);
                    InternationalHotelListActivity.this.scrollTo(InternationalHotelListActivity.this.scrollThreshold);
                }
            });
        }
    }

    /**
     * Fills the map card with the hotel at index: name, a caption with room and night counts,
     * price, discount, stars, rating and image.
     */
    private void bindHotelCard(int index) {
        this.hotelName.setText(this.hotels.get(index).getName());
        this.textPrice.setText("شروع قیمت برای " + TextFormatter.formatDigits(String.valueOf(this.hotelInfo.getSearchData().getRooms().size())) + " اتاق، " + TextFormatter.formatDigits(String.valueOf(Utils.getNightCount(SearchParams.checkInDate, SearchParams.checkOutDate))) + " شب");
        // The price goes from int to float and is rounded, which gives the same whole number, then
        // gets localised digits and price formatting.
        this.hotelPrice.setText(Utils.formatPrice(TextFormatter.formatDigits(String.valueOf(Math.round(Float.valueOf(this.hotels.get(index).getPrice().intValue()).floatValue())))));
        // A discount of 0 hides the label. A discount of 15 shows the digits "15" followed by the
        // percent text.
        if (Math.floor(this.hotels.get(index).getDiscount().intValue()) != 0.0d) {
            this.hotelDiscount.setText(TextFormatter.formatDigits(String.valueOf((int) Math.floor(this.hotels.get(index).getDiscount().intValue()))) + "% تخفیف");
            this.hotelDiscount.setVisibility(View.VISIBLE);
        } else {
            this.hotelDiscount.setVisibility(View.GONE);
        }
        // The star value is parsed with Integer.parseInt, so it must hold digits or this throws
        // NumberFormatException.
        Utils.setStars(Integer.parseInt(this.hotels.get(index).getStar()), this.fiveStar, this.fourStar, this.threeStar, this.twoStar, this.oneStar);
        Utils.setRates(String.valueOf(this.hotels.get(index).getRate()), this.fiveRate, this.fourRate, this.threeRate, this.twoRate, this.oneRate);
        // Glide loads the image centre-cropped with a cross-fade, replacing any earlier hotel's
        // image in the same view.
        Glide.with(this).load(this.hotels.get(index).getImageUrl()).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(this.hotelImage);
    }

    /**
     * Adds a price marker for each hotel that has none yet, moves the camera near the middle of
     * all marked positions, then sets the list state. rootScroller true skips that last step;
     * scroller true snaps to the list after a second; otherwise the list is shown at once when
     * there are fewer than 11 markers.
     */
    private void addMapMarkers(final boolean rootScroller, final boolean scroller) {
        // One inflated marker view is reused for every marker in the loop; each pass resets its
        // texts before the icon is made.
        View customMarkerView = this.getLayoutInflater().inflate(R.layout.hotel_map_custom_marker, null);
        TextView star = (TextView) customMarkerView.findViewById(R.id.star);
        TextView price = (TextView) customMarkerView.findViewById(R.id.price);
        this.markerIconGenerator.setColor(Color.parseColor("#00BCD4"));
        this.markerIconGenerator.setTextAppearance(R.style.iconGenText);
        this.markerLatitudes.clear();
        this.markerLongitudes.clear();
        // Resuming at the number of positions already marked means a later page only adds markers
        // for its new hotels, and their tags continue the index sequence of hotels.
        this.markerCount = this.mapLatLngs.size();
        for (int i = this.markerCount; i < this.hotels.size(); i++) {
            if (this.hotels.get(i).getStar() != null) {
                star.setText(TextFormatter.formatDigits(String.valueOf(this.hotels.get(i).getStar())));
            }
            if (!String.valueOf(this.hotels.get(i).getPrice()).isEmpty()) {
                // The marker price is the integer price divided by 10000 with the remainder
                // dropped. A price of 1,250,000 shows as 125 followed by the unit text.
                price.setText(Utils.formatPrice(TextFormatter.formatDigits(String.valueOf(this.hotels.get(i).getPrice().intValue() / 10000))) + " ت");
            }
            this.markerIconGenerator.setContentView(customMarkerView);
            // A hotel with an empty latitude is placed at 0,0 and still gets a marker and tag, so
            // its index in mapLatLngs matches its index in hotels.
            if (this.hotels.get(i).getLatitude().isEmpty()) {
                this.markerPosition = new LatLng(0.0d, 0.0d);
                // The tag is the hotel's index, which onMarkerClick reads back.
                this.googleMap.addMarker(new MarkerOptions().position(this.markerPosition).icon(BitmapDescriptorFactory.fromBitmap(this.markerIconGenerator.makeIcon(Utils.formatPrice(TextFormatter.formatDigits(String.valueOf(Integer.valueOf(String.valueOf(this.hotels.get(i).getPrice())).intValue() / 10000))) + " ت"))).anchor(0.5f, 1.0f)).setTag(Integer.valueOf(i));
            } else {
                this.markerPosition = new LatLng(Double.parseDouble(this.hotels.get(i).getLatitude()), Double.parseDouble(this.hotels.get(i).getLongitude()));
                this.googleMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(this.hotels.get(i).getLatitude()), Double.parseDouble(this.hotels.get(i).getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(this.markerIconGenerator.makeIcon(Utils.formatPrice(TextFormatter.formatDigits(String.valueOf(Integer.valueOf(String.valueOf(this.hotels.get(i).getPrice())).intValue() / 10000))) + " ت"))).anchor(0.5f, 1.0f)).setTag(Integer.valueOf(i));
            }
            this.mapLatLngs.add(this.markerPosition);
        }
        if (this.mapLatLngs.size() != 0) {
            for (int j = 0; j < this.mapLatLngs.size(); j++) {
                this.markerLatitudes.add(this.mapLatLngs.get(j).latitude);
                this.markerLongitudes.add(this.mapLatLngs.get(j).longitude);
            }
            // Centre the camera on the middle entry of the sorted coordinates, or on the first one if that is zero
            Collections.sort(this.markerLatitudes, Collections.reverseOrder());
            Collections.sort(this.markerLongitudes, Collections.reverseOrder());
            // Latitudes and longitudes are sorted separately, so the centre may not be any single
            // hotel. Example: latitudes 35.6, 35.7, 0 sort to 35.7, 35.6, 0, and index 3/2 = 1
            // gives 35.6. If that middle value is 0, the largest entry at index 0 is used instead.
            if (((Double) this.markerLatitudes.get((int) Math.floor(this.mapLatLngs.size() / 2))).doubleValue() != 0.0d) {
                this.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(((Double) this.markerLatitudes.get((int) Math.floor(this.mapLatLngs.size() / 2))).doubleValue(), ((Double) this.markerLongitudes.get((int) Math.floor(this.mapLatLngs.size() / 2))).doubleValue())).zoom(13.0f).build()));
            } else {
                this.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(((Double) this.markerLatitudes.get(0)).doubleValue(), ((Double) this.markerLongitudes.get(0)).doubleValue())).zoom(13.0f).build()));
            }
        } else {
            // Used only when mapLatLngs is empty, where it centres on the first hotel's own
            // coordinates.
            this.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(Double.parseDouble(this.hotels.get(0).getLatitude()), Double.parseDouble(this.hotels.get(0).getLongitude()))).zoom(13.0f).build()));
        }
        // The click listener is set again on each call; it is the same activity every time.
        this.googleMap.setOnMarkerClickListener(this);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rootScroller) {
                    return;
                }
                // After a new sort or filter, the list is reset to the top and, one second later,
                // snapped back to list mode with the FAB and map card hidden.
                if (scroller) {
                    InternationalHotelListActivity.this.hotelRecyclerView.setScrollY(0);
                    // The timer fires once, cancels itself, and hands the UI work back to the main
                    // thread, because TimerTask runs on the timer's own thread.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            InternationalHotelListActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    InternationalHotelListActivity.this.scrollTo(InternationalHotelListActivity.this.scrollThreshold);
                                    InternationalHotelListActivity.this.fabHideAnim.start();
                                    InternationalHotelListActivity.this.hotelMapCard.setVisibility(View.GONE);
                                    InternationalHotelListActivity.this.mapCardElevation.setVisibility(View.GONE);
                                }
                            });
                        }
                    }, 1000);
                    return;
                }
                // With fewer than 11 marked hotels the list is shown at once instead of leaving
                // the map in view.
                if (InternationalHotelListActivity.this.mapLatLngs.size() < 11) {
                    InternationalHotelListActivity.this.scrollTo(InternationalHotelListActivity.this.scrollThreshold);
                    InternationalHotelListActivity.this.switchFab.setVisibility(View.VISIBLE);
                    InternationalHotelListActivity.this.fakeView.setVisibility(View.GONE);
                }
                // The map tip, with the key "HeaderMap", is shown on the header anchor only when
                // there are results and maps are enabled.
                if (InternationalHotelListActivity.this.hotels.size() != 0 && AppConfig.mapEnabled) {
                    View anchorView = InternationalHotelListActivity.this.findViewById(R.id.anchor_header);
                    Utils.showSpotlight(InternationalHotelListActivity.this, anchorView, "HeaderMap", "رفتن به حالت نقشه", "با کلیک بر روی نقشه می توانید در نقشه گوگل به جستجوی هتل دلخواهتان ادامه دهید");
                }
            }
        });
    }

    /**
     * Redraws one marker's icon as selected (the darker colour) or as normal (the colour used by
     * addMapMarkers), with the same star and price text that addMapMarkers uses.
     */
    private void selectMarker(boolean isSelected, int position, Marker marker) {
        View customMarkerView = this.getLayoutInflater().inflate(R.layout.hotel_map_custom_marker, null);
        TextView star = (TextView) customMarkerView.findViewById(R.id.star);
        TextView price = (TextView) customMarkerView.findViewById(R.id.price);
        RelativeLayout background = (RelativeLayout) customMarkerView.findViewById(R.id.root);
        if (isSelected) {
            this.markerIconGenerator.setColor(Color.parseColor("#008498"));
            background.setBackgroundColor(Color.parseColor("#008498"));
            this.markerIconGenerator.setTextAppearance(R.style.iconGenText);
        } else {
            this.markerIconGenerator.setColor(Color.parseColor("#00BCD4"));
            background.setBackgroundColor(Color.parseColor("#00BCD4"));
            this.markerIconGenerator.setTextAppearance(R.style.iconGenText);
        }
        star.setText(TextFormatter.formatDigits(String.valueOf(this.hotels.get(position).getStar())));
        price.setText(Utils.formatPrice(TextFormatter.formatDigits(String.valueOf(this.hotels.get(position).getPrice().intValue() / 10000))) + " ت");
        this.markerIconGenerator.setContentView(customMarkerView);
        // Any exception while setting the icon is swallowed, so that marker keeps its previous
        // icon.
        try {
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(this.markerIconGenerator.makeIcon(Utils.formatPrice(TextFormatter.formatDigits(String.valueOf(this.hotels.get(position).getPrice().intValue() / 10000))) + " ت")));
        } catch (Exception ignored) {
        }
    }

    /**
     * No work is done here; search results arrive through the Retrofit callback in loadHotels.
     */
    @Override
    public void onServiceResponse(Object response, ServiceTagName tag) {
    }
}
