/*
 * Shows the details of one chosen train leg and leads on to booking. onCreate binds the views and
 * listeners, picks the leg from SearchSession, fills the labels, then starts two independent
 * requests: the station list and the food menu. The booking button stays disabled until the food
 * request ends, whatever its outcome. SessionHelper's return-trip and return-selected flags,
 * shared with the other screens, decide both which train is shown and where the button leads: the
 * return-train list, login, profile completion or passenger entry.
 */
package ir.jalvetix.train.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.analytics.AnalyticsEvent;
import ir.jalvetix.analytics.AnalyticsTracker;
import ir.jalvetix.global.activity.BaseActivity;
import ir.jalvetix.global.enums.FunnelStep;
import ir.jalvetix.global.enums.RequestCode;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.train.model.AvailableTrain;
import ir.jalvetix.helper.data.train.food.FoodItem;
import ir.jalvetix.helper.data.train.food.FoodMenu;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.TrainApi;
import ir.jalvetix.train.adapter.FoodMenuAdapter;
import ir.jalvetix.train.adapter.TrainStationAdapter;
import ir.jalvetix.train.enums.TrainPassengerKind;
import ir.jalvetix.train.model.SearchTrainRequest;
import ir.jalvetix.train.model.TrainStationListModel;
import ir.jalvetix.train.model.TrainStationListResult;
import ir.jalvetix.useraccountmanager.AuthenticatorActivity;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.DateFormatter;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.LoginUtils;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.CurrencyUtil;
import ir.jalvetix.utils.ViewUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * A single onClick serves all four clickable views, switching on the view id.
 */
public class TrainInfoActivity extends BaseActivity implements View.OnClickListener {

    private Button selectTicketButton;
    private ImageView touchBackImage, trainLogo, cabinImage, airconditionImage, mediaImage, noFoodImage,
            refreshStationImage;
    private RecyclerView foodRecycler, stationRecycler;
    private RelativeLayout loadingLayout, stationListErrorLayout;
    private TextView originCity, destinationCity, trainName, trainNumber, wagonType, wagonCapacity, date, price, airconditionText,
            mediaText, wagonTypeInfo, noFoodTitle, trainCapacity, foodTitle, showAllStationButton, stationMessage;
    /**
     * The leg on show, assigned in populateTrainDetails; it is null before then, so every use of
     * it must come after that call.
     */
    private AvailableTrain trainInfo;
    /**
     * Replaced by the server's list whenever the food menu comes back non-empty.
     */
    private ArrayList<FoodItem> foodItems = new ArrayList<>();
    /**
     * newDesignEnabled is only ever assigned false, so bindOneWayIcons opens
     * TrainAddPassengerActivity; showingAllStations records whether the station list is expanded
     * past the first four.
     */
    private boolean newDesignEnabled = false, showingAllStations = false;
    private TrainStationAdapter stationAdapter;
    /**
     * Holds the last station response body, even a failed one; the show-all toggle reads its
     * result list.
     */
    private TrainStationListModel stationListModel;
    /**
     * While this animation is visible a station request is running; the retry click is ignored
     * until it is GONE.
     */
    private LottieAnimationView stationAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_info);

        // updateStepper looks up every view field, so it has to run before anything that touches a
        // view.
        updateStepper();
        bindTwoWayIcons();
        initApplication();
        // This call assigns trainInfo, so it must come before the two loads that read getTrainId.
        populateTrainDetails();
        // The station endpoint takes the train id as a string, while the food endpoint takes the
        // Integer.
        loadStations(String.valueOf(trainInfo.getTrainId()));
        loadFoodMenu(trainInfo.getTrainId());
        GlobalApplication.sendScreenName("DomesticTrainDetail");
        AnalyticsTracker.track(AnalyticsEvent.TRAIN_DETAIL);
    }

    /**
     * Despite its name, this only prepares the food list: vertical, fixed size, and with nested
     * scrolling off so it scrolls along with the page.
     */
    private void bindTwoWayIcons() {
        foodRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        foodRecycler.setHasFixedSize(true);
        foodRecycler.setNestedScrollingEnabled(false);
        newDesignEnabled = false;
    }

    /**
     * Routes all four clickable views to onClick.
     */
    private void initApplication() {
        touchBackImage.setOnClickListener(this);
        selectTicketButton.setOnClickListener(this);
        stationListErrorLayout.setOnClickListener(this);
        showAllStationButton.setOnClickListener(this);
    }

    /**
     * Binds every view field by id; findViewById works only after setContentView.
     */
    private void updateStepper() {

        trainCapacity = findViewById(R.id.train_capacity_txt);
        originCity = findViewById(R.id.origin_city);
        destinationCity = findViewById(R.id.destination_city);
        trainName = findViewById(R.id.train_name);
        trainNumber = findViewById(R.id.train_number);
        wagonType = findViewById(R.id.wagon_type);
        wagonCapacity = findViewById(R.id.wagon_capacity);
        date = findViewById(R.id.date);
        price = findViewById(R.id.price);
        wagonTypeInfo = findViewById(R.id.wagon_type_info);
        trainLogo = findViewById(R.id.train_logo);
        selectTicketButton = findViewById(R.id.select_ticket);
        touchBackImage = findViewById(R.id.touch_back);
        airconditionImage = findViewById(R.id.img_aircondition);
        mediaImage = findViewById(R.id.img_media);
        airconditionText = findViewById(R.id.aircondition);
        mediaText = findViewById(R.id.media);
        cabinImage = findViewById(R.id.cabin);
        loadingLayout = findViewById(R.id.loading_layout);
        foodRecycler = findViewById(R.id.food_rv);
        noFoodImage = findViewById(R.id.no_food_image);
        noFoodTitle = findViewById(R.id.no_food_title);
        foodTitle = findViewById(R.id.food_title);
        stationRecycler = findViewById(R.id.train_station_list);
        stationMessage = findViewById(R.id.station_message);
        refreshStationImage = findViewById(R.id.refresh_station);
        stationListErrorLayout = findViewById(R.id.station_list_loading_error);
        stationAnimation = findViewById(R.id.animation_station);
        showAllStationButton = findViewById(R.id.show_all_station);
    }

    /**
     * A body that succeeded and carries a result makes the toggle visible, hides the error layout
     * and builds the list; any other body turns the area into the retry state with a message.
     */
    private void loadStations(String trainNumber) {
        RetrofitApi.getInstance()
                .createService(TrainApi.class)
                .getStationList(trainNumber)
                .enqueue(new RetrofitCallback<TrainStationListModel>() {
                    @Override
                    public void onSuccess(Call<TrainStationListModel> call, Response<TrainStationListModel> response, String message) {
                        stationListModel = response.body();

                        if (stationListModel != null && stationListModel.isSuccess() && stationListModel.getResult() != null) {
                            showAllStationButton.setVisibility(View.VISIBLE);
                            stationListErrorLayout.setVisibility(View.GONE);
                            clearCurrentActivity();
                        } else {
                            showAllStationButton.setVisibility(View.GONE);
                            stationAnimation.cancelAnimation();
                            stationAnimation.setVisibility(View.GONE);
                            refreshStationImage.setVisibility(View.VISIBLE);
                            String errorMessage;
                            // The server's own error text wins only when it is present and
                            // non-empty; a null body, a null error or an empty message all fall
                            // back to the callback's message.
                            if (stationListModel == null || stationListModel.getError() == null || TextUtils.isEmpty(stationListModel.getError().getMessage())) {
                                errorMessage = message;
                            } else {
                                errorMessage = stationListModel.getError().getMessage();
                            }
                            stationMessage.setText(errorMessage);
                        }
                    }

                    @Override
                    public void onFailure(Call<TrainStationListModel> call, Throwable t, String message) {
                        // Transport failures get the same retry state, with only the callback's
                        // message to show.
                        stationAnimation.cancelAnimation();
                        stationAnimation.setVisibility(View.GONE);
                        refreshStationImage.setVisibility(View.VISIBLE);
                        stationMessage.setText(message);
                        showAllStationButton.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Reformats the times, then shows at most the first four stations in a fresh adapter.
     */
    private void clearCurrentActivity() {
        formatStationTimes();

        stationAdapter = new TrainStationAdapter();
        // getVisibleStationCount runs after onSuccess has made the toggle visible, so a short list
        // ends with the toggle hidden.
        stationAdapter.setItems(isStepVisible(getVisibleStationCount()));
        stationRecycler.setHasFixedSize(true);
        stationRecycler.setNestedScrollingEnabled(false);
        stationRecycler.setAdapter(stationAdapter);
        stationRecycler.setLayoutManager(new LinearLayoutManager(GlobalApplication.getAppContext(), LinearLayoutManager.VERTICAL, false));
        stationRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Caps the collapsed list at four. For example, seven stations give 4; three stations give 3
     * and also hide the toggle, since expanding would add nothing.
     */
    private int getVisibleStationCount() {
        if (stationListModel.getResult().size() > 4) {
            return 4;
        }
        showAllStationButton.setVisibility(View.GONE);
        return stationListModel.getResult().size();
    }

    /**
     * Copies the first count stations into a new list, so the adapter never gets the model's own
     * list; count must not exceed the result size or get(i) throws.
     */
    private List<TrainStationListResult> isStepVisible(int count) {
        List<TrainStationListResult> stationList = new LinkedList<>();
        for (int i = 0; i < count; i++) {
            stationList.add(stationListModel.getResult().get(i));
        }

        return stationList;
    }

    /**
     * Rewrites each station time in place from its first two colon-separated parts; for example,
     * "14:30:00" becomes "14:30" before digit formatting. A time with no colon throws at index 1.
     */
    private void formatStationTimes() {
        for (int i = 0; i < stationListModel.getResult().size(); i++) {
            String minute = stationListModel.getResult().get(i).getTime().split(":")[0];
            String seconds = stationListModel.getResult().get(i).getTime().split(":")[1];
            stationListModel.getResult().get(i).setTime(TextFormatter.formatDigits(String.format(Locale.ENGLISH, "%s:%s", minute, seconds)));
        }
    }

    /**
     * The explicit setVisibility after the animation call fixes the overlay's final state as
     * VISIBLE or GONE.
     */
    private void updateStepperLayout(boolean isLayout) {
        ViewUtils.animateVisibility(loadingLayout, isLayout);
        if (isLayout) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }

    }

    private void populateTrainDetails() {

        // Booking stays off until loadFoodMenu finishes, because that request stores the leg's
        // food menu in the session.
        selectTicketButton.setEnabled(false);
        SearchTrainRequest searchTrainRequest = SearchSession.getSearchTrainRequest();
        // On a two-way search the return flag picks the return train; otherwise, and on every
        // one-way search, the departing train is shown.
        if (SearchSession.isTwoWay()) {
            //check if its back or not (forward or not)
            if (SessionHelper.isReturnTrip()) {
                trainInfo = SearchSession.getReturnTrain();
            } else {
                trainInfo = SearchSession.getDepartTrain();
            }
        } else {
            trainInfo = SearchSession.getDepartTrain();
        }
        String exclusiveType = "";
        String specialTypeTicket = "";
        // With an exclusive compartment, a ticket type that is neither Male nor Female gives
        // exclusive_train, and Male or Female gives exculsive_continue; getTicketType must be
        // non-null for these equals calls.
        if (searchTrainRequest.isExclusiveCompartment()) {
            exclusiveType = !searchTrainRequest.getTicketType().equals(TrainPassengerKind.Male.getValue())
                    && !searchTrainRequest.getTicketType().equals(TrainPassengerKind.Female.getValue()) ?
                    getString(R.string.exclusive_train) : getString(R.string.exculsive_continue);
        }

        // For example, an exclusive Male ticket shows the exculsive_continue text followed by the
        // special_men text, while a non-exclusive mixed ticket leaves both parts empty.
        if (searchTrainRequest.getTicketType().equals(TrainPassengerKind.Male.getValue())) {
            specialTypeTicket = getString(R.string.special_men);
        } else if (searchTrainRequest.getTicketType().equals(TrainPassengerKind.Female.getValue())) {
            specialTypeTicket = getString(R.string.special_women);
        }

        Glide.with(this).load(ViewUtils.getImageUrl(trainInfo.getLogo())).centerCrop().into(trainLogo);

        date.setText(DateFormatter.formatDate(trainInfo.getDepartureDate()));

        wagonTypeInfo.setText(String.format(Locale.ENGLISH, "%s %s", exclusiveType, specialTypeTicket));

        // The request holds the outbound From and To, so the return leg swaps them; this check
        // reads isReturnTrip alone, without isTwoWay.
        if (SessionHelper.isReturnTrip()) {
            originCity.setText(searchTrainRequest.getToShowName());
            destinationCity.setText(searchTrainRequest.getFromShowName());
        } else {
            originCity.setText(searchTrainRequest.getFromShowName());
            destinationCity.setText(searchTrainRequest.getToShowName());
        }
        trainName.setText(trainInfo.getTrainName());
        trainNumber.setText(TextFormatter.formatDigits(trainInfo.getTrainNumber().toString()));
        wagonType.setText(TextFormatter.formatDigits(trainInfo.getWagonType()));

        // The price is digit-formatted, then grouped by ViewUtils.formatPrice, then followed by
        // the currency label.
        price.setText(String.format(Locale.ENGLISH, "%s %s",
                ViewUtils.formatPrice(TextFormatter.formatDigits(String.valueOf(trainInfo.getPrice()))),
                CurrencyUtil.getCurrency()));

        // Compartments state their capacity in persons, other wagons in lines, and the capacity
        // caption changes to match.
        cabinImage.setImageResource(ViewUtils.getCabinImage(trainInfo.isCompartment(), trainInfo.getCompartmentCapacity()));
        wagonCapacity.setText(String.format(Locale.ENGLISH, "%s %s",
                TextFormatter.formatDigits(trainInfo.getCompartmentCapacity().toString()),
                getString(trainInfo.isCompartment() ? R.string.person : R.string.line)));

        trainCapacity.setText(getString(trainInfo.isCompartment() ? R.string.compartment_capacity : R.string.capacity));

        // Each facility shows or hides its icon and its label together.
        if (trainInfo.getFacilities().hasAirCondition()) {
            airconditionImage.setVisibility(View.VISIBLE);
            airconditionText.setVisibility(View.VISIBLE);
        } else {
            airconditionImage.setVisibility(View.GONE);
            airconditionText.setVisibility(View.GONE);
        }

        if (trainInfo.getFacilities().hasMedia()) {
            mediaImage.setVisibility(View.VISIBLE);
            mediaText.setVisibility(View.VISIBLE);
        } else {
            mediaImage.setVisibility(View.GONE);
            mediaText.setVisibility(View.GONE);
        }

        // Logged once per screen creation, after trainInfo is set, since the product is built from
        // it.
        logViewItemEvent();
    }

    /**
     * Sends an ecommerce detail action for this train; the view_item log is guarded, so any
     * exception it throws goes to Crashlytics instead of ending the screen.
     */
    private void logViewItemEvent(){
        AnalyticsHelper.sendProductAction(AnalyticsHelper.createProduct(trainInfo, ""),
                new com.google.android.gms.analytics.ecommerce.ProductAction("detail").setProductActionList("DomesticTrain"), "DomesticTrainDetail");
        try {
            AnalyticsHelper.logEvent("view_item", AnalyticsHelper.getViewItemBundle());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Marks the product-selection checkout step, using the step number from
     * FunnelStep.SelectProduct.
     */
    private void logCheckoutEvent() {
        AnalyticsHelper.sendProductAction(AnalyticsHelper.createProduct(trainInfo, ""),
                new com.google.android.gms.analytics.ecommerce.ProductAction("checkout").setProductActionList("DomesticTrain").setCheckoutStep(FunnelStep.SelectProduct.getValue()),
                "DomesticTrainDetail");
    }

    @Override
    public void onBackPressed() {
        // Clears the return-selected flag on the way back, so the previous screen is not treated
        // as already past the return choice.
        if (SessionHelper.isReturnSelected())
            SessionHelper.setReturnSelected(false);
        super.onBackPressed();
    }

    /**
     * On a two-way trip still on its first leg, this sets the return flag and opens
     * TrainListActivity to pick the return train, keeping this screen behind it. Every other case
     * ends in bindOneWayIcons, the first return visit also setting returnSelected. The checkout
     * event is logged in every branch.
     */
    public void setupWindow(){
        if (SearchSession.isTwoWay()) {
            if (!SessionHelper.isReturnTrip()) {
                SessionHelper.setReturnTrip(true);
                startActivity(new Intent(this, TrainListActivity.class));
            } else if (!SessionHelper.isReturnSelected()) {
                SessionHelper.setReturnSelected(true);
                bindOneWayIcons();
            } else {
                bindOneWayIcons();
            }
        } else {
            bindOneWayIcons();
        }
        logCheckoutEvent();
    }


    /**
     * Logs two add-to-cart events with the same bundle, one generic and one specific to trains; a
     * failure is only reported to Crashlytics.
     */
    private void logAddToCartEvent(){
        try {
            AnalyticsHelper.logEvent("add_to_cart", AnalyticsHelper.getAddToCartBundle());
            AnalyticsHelper.logEvent("add_to_cart_domestic_train", AnalyticsHelper.getAddToCartBundle());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_ticket:
                // The first leg of a two-way trip goes straight on; login and a complete profile
                // are required only before passenger entry.
                if (SearchSession.isTwoWay() && !SessionHelper.isReturnTrip()) {
                    setupWindow();
                } else {
                    if (LoginUtils.isLoggedIn()) {
                        if (LoginUtils.isProfileComplete(true)) {
                            setupWindow();
                        } else {
                            // With an incomplete profile only the prompt is shown, and the flow
                            // stops here.
                            LoginUtils.showCompleteProfile(this);
                        }
                    } else {
                        // Login is started for a result; onActivityResult resumes with setupWindow
                        // once it succeeds.
                        startActivityForResult(new Intent(this, AuthenticatorActivity.class), RequestCode.Login.getValue());
                    }
                }
                break;

            case R.id.touch_back:
                // Same flag reset as onBackPressed, because this button closes the screen without
                // going through it.
                if (SessionHelper.isReturnSelected())
                    SessionHelper.setReturnSelected(false);
                finish();
                break;

            case R.id.station_list_loading_error:
                // Retries only from the error state (animation GONE), so taps while a request is
                // running do not start more requests.
                if (stationAnimation.getVisibility() == View.GONE) {
                    stationAnimation.playAnimation();
                    stationAnimation.setVisibility(View.VISIBLE);
                    refreshStationImage.setVisibility(View.GONE);
                    stationMessage.setText(getString(R.string.station_list_loading_text));
                    loadStations(String.valueOf(trainInfo.getTrainId()));
                }
                break;

            case R.id.show_all_station:
                if (showingAllStations) {
                    // Collapsing goes through getVisibleStationCount again, so the list returns to
                    // at most four stations.
                    stationAdapter.setItems(isStepVisible(getVisibleStationCount()));
                    showingAllStations = false;
                    showAllStationButton.setText(getString(R.string.show_all_station));
                    showAllStationButton.setBackgroundResource(R.drawable.scrim_white);
                } else {
                    // Expanding shows every station and clears the button background by passing
                    // resource 0.
                    stationAdapter.setItems(isStepVisible(stationListModel.getResult().size()));
                    showingAllStations = true;
                    showAllStationButton.setText(getString(R.string.show_low_station));
                    showAllStationButton.setBackgroundResource(0);
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login continues to booking; a cancelled login leaves the screen as it
        // was.
        if (requestCode == RequestCode.Login.getValue()) {
            if (resultCode == Activity.RESULT_OK) {
                setupWindow();
            }
        }
    }

    /**
     * Logs add-to-cart, then opens passenger entry; with newDesignEnabled always false, the older
     * activity is used.
     */
    public void bindOneWayIcons() {
        logAddToCartEvent();
        Intent intent = new Intent(this, newDesignEnabled ? TrainAddPassengerNewDesignActivity.class : TrainAddPassengerActivity.class);
        startActivity(intent);
    }

    private void saveFoodMenu(FoodMenu foodMenu) {
        // Uses the same test as the leg choice in populateTrainDetails, so the menu lands in the
        // slot of the train on show; null clears that slot.
        if (SearchSession.isTwoWay() && SessionHelper.isReturnTrip()) {
            SearchSession.setReturnFoodMenu(foodMenu);
        } else {
            SearchSession.setDepartFoodMenu(foodMenu);
        }
    }

    private void loadFoodMenu(Integer trainId) {
        // Every callback path hides this overlay again and enables the booking button.
        updateStepperLayout(true);
        RetrofitApi.getInstance()
                .createService(TrainApi.class)
                .getFoodMenu(trainId)
                .enqueue(new RetrofitCallback<FoodMenu>() {
                    @Override
                    public void onSuccess(Call<FoodMenu> call, Response<FoodMenu> response, String message) {
                        updateStepperLayout(false);

                        FoodMenu menuInfo = response.body();

                        // Only a successful body with a non-empty food list fills the menu;
                        // getFoodList must return an ArrayList, or the cast below throws
                        // ClassCastException.
                        if (menuInfo != null && menuInfo.isSuccess() && menuInfo.getResult() != null && !menuInfo.getResult().getFoodList().isEmpty()) {
                            saveFoodMenu(menuInfo);
                            foodTitle.setVisibility(View.VISIBLE);

                            foodItems = (ArrayList<FoodItem>) menuInfo.getResult().getFoodList();
                            FoodMenuAdapter foodMenuAdapter = new FoodMenuAdapter(foodItems);
                            foodRecycler.setAdapter(foodMenuAdapter);

                        } else if (menuInfo != null && !menuInfo.isSuccess()) {
                            ViewUtils.loadImage(AppConfig.NO_FOOD_IMAGE, noFoodImage);
                            noFoodTitle.setText(menuInfo.getError() == null || menuInfo.getError().getMessage() == null ? getString(R.string.false_service) : menuInfo.getError().getMessage());
                            foodTitle.setVisibility(View.GONE);
                            saveFoodMenu(null);
                        } else {
                            ViewUtils.loadImage(AppConfig.NO_FOOD_IMAGE, noFoodImage);
                            noFoodTitle.setText(getString(R.string.no_food_menu));
                            foodTitle.setVisibility(View.GONE);
                            saveFoodMenu(null);
                        }
                        // Booking is enabled after every outcome, with or without a menu.
                        selectTicketButton.setEnabled(true);
                    }

                    @Override
                    public void onFailure(Call<FoodMenu> call, Throwable t, String message) {
                        // The no-food views are left untouched here; only the overlay is hidden.
                        updateStepperLayout(false);
                        // A menu stored for this leg's earlier train is not this train's.
                        saveFoodMenu(null);
                        selectTicketButton.setEnabled(true);
                    }
                });
    }

    /** Shows fragment (the login dialog's sign up) over container, kept on the back stack. */
    public void setFragment(android.support.v4.app.Fragment fragment, int container) {
        // Replaces the container's content using fragment.toString() as the tag; the four
        // animations cover enter, exit, pop enter and pop exit, and addToBackStack lets Back pop
        // the fragment.
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
        ft.replace(container, fragment, fragment.toString());
        ft.addToBackStack(null);
        ft.commit();
    }

    /** The login dialog's forgot password, opened over this screen. */
    public void forgotPassword() {
        // Hands the work to MainActivity's static helper, passing this activity.
        ir.jalvetix.nationalflight.activity.MainActivity.forgotPassword(this);
    }

    /** Tells the result of a password reset asked from this screen's login. */
    public static void afterForgotPassword(ir.jalvetix.nationalflight.model.ForgetPassword result) {
        // Passes the result straight on to MainActivity's static handler.
        ir.jalvetix.nationalflight.activity.MainActivity.afterForgotPassword(result);
    }

    /** The older food call's result (null when it could not be had): with no food, the no-food state shows. */
    public void afterGetFoodService(java.util.ArrayList<ir.jalvetix.train.model.TrainFood> foods) {
        // Ends loading and enables booking whatever arrives. A null list shows false_service, an
        // empty list shows no_food_menu, and a non-empty list leaves the views as they are.
        updateStepperLayout(false);
        selectTicketButton.setEnabled(true);
        if (foods == null || foods.isEmpty()) {
            ViewUtils.loadImage(AppConfig.NO_FOOD_IMAGE, noFoodImage);
            noFoodTitle.setText(getString(foods == null ? R.string.false_service : R.string.no_food_menu));
            foodTitle.setVisibility(View.GONE);
        }
    }
}
