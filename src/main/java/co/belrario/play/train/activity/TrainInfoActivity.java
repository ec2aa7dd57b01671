/*
 * Shows the details of one train leg chosen in an earlier search, loads that train's station
 * timetable and food menu, and lets the user carry on to booking. onCreate binds the views, then
 * populateTrainDetails picks the leg from SearchSession and the PrefsHelper return-trip flag. It
 * then starts two independent Retrofit requests, one for stations and one for food, whose
 * callbacks fill the lists. The select button stays disabled until the food request finishes
 * either way, and the menu is stored in SearchSession for the current leg. Selecting a ticket goes
 * through setupWindow, which opens the return-leg train list or the passenger screen and uses the
 * PrefsHelper flags isReturnTrip and isReturnConfirmed to know which leg is in progress.
 */
package co.belrario.play.train.activity;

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

import co.belrario.play.analytics.AnalyticsTracker;
import co.belrario.play.analytics.TrackingEvent;
import co.belrario.play.global.activity.BaseActivity;
import co.belrario.play.global.enums.FunnelStep;
import co.belrario.play.global.enums.RequestCode;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.PrefsHelper;
import co.belrario.play.helper.api.model.food.FoodItem;
import co.belrario.play.helper.api.model.food.FoodSelection;
import co.belrario.play.helper.api.model.train.search.TrainItem;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.service.TrainApi;
import co.belrario.play.train.adapter.FoodAdapter;
import co.belrario.play.train.adapter.TrainStationAdapter;
import co.belrario.play.train.enums.TrainPassengerKind;
import co.belrario.play.train.model.SearchTrainRequest;
import co.belrario.play.train.model.TrainStationListModel;
import co.belrario.play.train.model.TrainStationListResult;
import co.belrario.play.useraccountmanager.AuthenticatorActivity;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.AppConstants;
import co.belrario.play.utils.DateUtils;
import co.belrario.play.utils.FileUtils;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.TextHelper;
import co.belrario.play.utils.ViewUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Screen for a single train leg; it handles its own clicks through onClick, so every view given
 * this listener is routed by its id there.
 */
public class TrainInfoActivity extends BaseActivity implements View.OnClickListener
{
    private TextView     originCity;
    private TextView     destinationCity;
    private TextView     trainName;
    private TextView     trainNumber;
    private TextView     wagonType;
    private TextView     wagonCapacity;
    private TextView     priceText;
    private TextView     trainCapacity;
    private TextView     airconditionText;
    private TextView     mediaText;
    private TextView     wagonTypeInfo;
    private TextView     noFoodTitle;
    private TextView     foodTitle;
    private TextView     showAllStationButton;
    private TextView     stationMessage;
    private TextView     trainDate;

    private ImageView       trainLogo;
    private ImageView       cabinImage;
    private ImageView       touchBack;
    private ImageView       airconditionImage;
    private ImageView       mediaImage;
    private ImageView       noFoodImage;
    private ImageView       refreshStationIcon;

    private RelativeLayout  loadingLayout;
    private RelativeLayout  stationListErrorLayout;

    private LottieAnimationView   stationAnimation;

    private RecyclerView     foodRecyclerView;
    private RecyclerView     trainStationRecyclerView;

    private Button           selectTicketButton;

    /**
     * Set once in populateTrainDetails; loadStations, loadFoodMenu and the analytics calls all
     * read it, so it must be assigned before any of them run.
     */
    private TrainItem        selectedTrain;

    /**
     * Latest station response; it is replaced on every successful request, including retries, and
     * the show-all toggle reads it.
     */
    private TrainStationListModel stationListModel;

    /**
     * Created only after a successful station load, so the show-all button stays hidden until this
     * adapter exists.
     */
    private TrainStationAdapter      stationAdapter;

    private ArrayList<FoodItem> foodList = new ArrayList<>();

    private boolean stationListChecked = false;
    /**
     * True while the adapter shows every station; the show-all click flips it and swaps the list
     * between the full list and the short list.
     */
    private boolean showingAllStations = false;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        // The order matters: views are looked up first, then the food list and listeners are set
        // up, and populateTrainDetails assigns selectedTrain before the two requests read its
        // train id.
        super.onCreate( savedInstanceState );
        setContentView(R.layout.activity_train_info);

        bindOneWayStepperViews();

        showTwoWayStepper();

        bindStepperViews();

        populateTrainDetails();

        loadStations(String.valueOf(selectedTrain.getTrainId()));

        loadFoodMenu(selectedTrain.getTrainId());

        GlobalApplication.sendScreen("DomesticTrainDetail");
        AnalyticsTracker.trackEvent(TrackingEvent.TRAIN_DETAIL);
    }

    /**
     * Despite its name, this only prepares the food RecyclerView with a vertical layout; the
     * adapter is attached later, when the menu arrives.
     */
    private void showTwoWayStepper()
    {
        foodRecyclerView.setLayoutManager(new LinearLayoutManager(TrainInfoActivity.this, LinearLayoutManager.VERTICAL, false));
        foodRecyclerView.setHasFixedSize(true);
        foodRecyclerView.setNestedScrollingEnabled(false);

        stationListChecked = false;
    }

    /**
     * Each of these four views is handled by a case in onClick.
     */
    private void bindStepperViews()
    {
        touchBack.setOnClickListener(this);
        selectTicketButton.setOnClickListener(this);
        stationListErrorLayout.setOnClickListener(this);
        showAllStationButton.setOnClickListener(this);
    }

    /**
     * Despite its name, this only looks up every view of activity_train_info; it has to run before
     * any other method touches a field.
     */
    private void bindOneWayStepperViews()
    {
        trainCapacity = (TextView)findViewById(R.id.train_capacity_txt);
        originCity = (TextView)findViewById(R.id.origin_city);
        destinationCity = (TextView)findViewById(R.id.destination_city);
        trainName = (TextView)findViewById(R.id.train_name);
        trainNumber = (TextView)findViewById(R.id.train_number);
        wagonType = (TextView)findViewById(R.id.wagon_type);
        wagonCapacity = (TextView)findViewById(R.id.wagon_capacity);
        trainDate = (TextView)findViewById(R.id.date);
        priceText = (TextView)findViewById(R.id.price);
        wagonTypeInfo = (TextView)findViewById(R.id.wagon_type_info);
        trainLogo = (ImageView)findViewById(R.id.train_logo);
        selectTicketButton = (Button)findViewById(R.id.select_ticket);
        touchBack = (ImageView)findViewById(R.id.touch_back);
        airconditionImage = (ImageView)findViewById(R.id.img_aircondition);
        mediaImage = (ImageView)findViewById(R.id.img_media);
        airconditionText = (TextView)findViewById(R.id.aircondition);
        mediaText = (TextView)findViewById(R.id.media);
        cabinImage = (ImageView)findViewById(R.id.cabin);
        loadingLayout = (RelativeLayout)findViewById(R.id.loading_layout);
        foodRecyclerView = (RecyclerView)findViewById(R.id.food_rv);
        noFoodImage = (ImageView)findViewById(R.id.no_food_image);
        noFoodTitle = (TextView)findViewById(R.id.no_food_title);
        foodTitle = (TextView)findViewById(R.id.food_title);
        trainStationRecyclerView = (RecyclerView)findViewById(R.id.train_station_list);
        stationMessage = (TextView)findViewById(R.id.station_message);
        refreshStationIcon = (ImageView)findViewById(R.id.refresh_station);
        stationListErrorLayout = (RelativeLayout)findViewById(R.id.station_list_loading_error);
        stationAnimation = (LottieAnimationView)findViewById(R.id.animation_station);
        showAllStationButton = (TextView)findViewById(R.id.show_all_station);
    }

    /**
     * Fetches the stations for a train asynchronously. A success only counts when the body is
     * present, its success flag is set and it has a result; every other outcome hides the show-all
     * button and shows the refresh icon with a message, so the user can retry through the error
     * layout.
     */
    private void loadStations(String trainId)
    {
        RetrofitApi.getInstance().createPrimaryService(TrainApi.class).getStationList(trainId).enqueue(new ApiCallback<TrainStationListModel>() {
            @Override
            public void onSuccess(final Call<TrainStationListModel> call, Response<TrainStationListModel> response, String errorMessage)
            {
                stationListModel = response.body();
                if (stationListModel != null && stationListModel.isSuccess() && stationListModel.getResult() != null)
                {
                    showAllStationButton.setVisibility(View.VISIBLE);
                    stationListErrorLayout.setVisibility(View.GONE);
                    stationAnimation.d();
                    stationAnimation.setVisibility(View.GONE);
                    initApplication();
                }
                else
                {
                    showAllStationButton.setVisibility(View.GONE);
                    stationAnimation.d();
                    stationAnimation.setVisibility(View.GONE);
                    refreshStationIcon.setVisibility(View.VISIBLE);
                    // The server's own error message is preferred when it is non-empty; otherwise
                    // the callback's generic errorMessage is shown.
                    stationMessage.setText(stationListModel != null && stationListModel.getError() != null && !TextUtils.isEmpty(stationListModel.getError().getMessage()) ? stationListModel.getError().getMessage() : errorMessage);
                }

            }

            // This is a transport failure with no body, so only the callback's message is
            // available.
            @Override
            public void onFailure(Call<TrainStationListModel> call, Throwable throwable, String errorMessage)
            {
                stationAnimation.d();
                stationAnimation.setVisibility(View.GONE);
                refreshStationIcon.setVisibility(View.VISIBLE);
                stationMessage.setText(errorMessage);
                showAllStationButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the station list after a successful load: times are first cut down, then the adapter
     * gets either the first four stations or all of them if there are fewer.
     */
    private void initApplication()
    {
        clearCurrentActivity();
        stationAdapter = new TrainStationAdapter();
        // updateStepper also hides the show-all button when there are four stations or fewer,
        // because there would be nothing more to show.
        stationAdapter.setItems(getFirstStations(updateStepper()));
        trainStationRecyclerView.setHasFixedSize(true);
        trainStationRecyclerView.setNestedScrollingEnabled(false);
        trainStationRecyclerView.setAdapter(stationAdapter);
        // The application context is enough for the layout manager, since it needs no activity
        // theme.
        trainStationRecyclerView.setLayoutManager(new LinearLayoutManager(GlobalApplication.getAppContext(), LinearLayoutManager.VERTICAL, false));
        trainStationRecyclerView.setVisibility(View.VISIBLE);
    }

    // At most four stations are listed until the full list is requested
    private int updateStepper()
    {
        // Example: 7 stations gives 4 and leaves the button visible; 3 stations gives 3 and hides
        // it; exactly 4 gives 4 and also hides it.
        int currentSize = 4;
        if (stationListModel.getResult().size() > currentSize)
            return currentSize;
        else {
            showAllStationButton.setVisibility(View.GONE);
            return stationListModel.getResult().size();
        }
    }

    /**
     * Copies the first count stations into a new list; count must not exceed the result size or
     * get(i) throws.
     */
    private List<TrainStationListResult> getFirstStations(int count)
    {
        List<TrainStationListResult> newStationList = new LinkedList<>();
        for (int i = 0; i < count; i++)
            newStationList.add(stationListModel.getResult().get(i));

        return newStationList;
    }

    // Cuts each station time down to hours and minutes in display digits
    private void clearCurrentActivity()
    {
        // Each time must hold at least one colon, because the second part is read by index; with
        // "08:45:00", parts 0 and 1 give "08:45", which is then turned into local digits. The
        // times are changed in place inside stationListModel.
        for (int i = 0; i < stationListModel.getResult().size(); i++)
            stationListModel.getResult().get(i).setTime(NumberFormatter.toLocalDigits(String.format(Locale.ENGLISH, "%s:%s", stationListModel.getResult().get(i).getTime().split(":")[0], stationListModel.getResult().get(i).getTime().split(":")[1])));
    }

    /**
     * Shows or hides the full-screen loading overlay; the animation is started first, and
     * visibility is then set explicitly for both states.
     */
    private void setLoading(boolean isLoading)
    {
        // The animation helper is given the target state; the visibility lines below make the
        // final state certain either way.
        ViewUtils.animateLoading(loadingLayout, isLoading);

        if (isLoading)
            loadingLayout.setVisibility(View.VISIBLE);
        else
            loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Fills the header from the search request and the chosen train. Which train is chosen depends
     * on the round-trip state and the return-trip flag, and the labels swap origin and destination
     * for the return leg.
     */
    private void populateTrainDetails()
    {
        // Kept disabled until loadFoodMenu's callback runs, so the menu for this leg is stored
        // before the user can continue.
        selectTicketButton.setEnabled(false);
        String wagonCategory = ""; // e.g exclusive_train
        String ticketSubType = "";
        SearchTrainRequest request = SearchSession.getSearchTrainRequest();

        // On a round trip the return-trip flag picks the leg; a one-way search always uses the
        // departure train.
        if (SearchSession.isRoundTrip())
        {
            selectedTrain = PrefsHelper.isReturnTrip() ? SearchSession.getReturnTrain() : SearchSession.getDepartureTrain();
        }
        else
            selectedTrain = SearchSession.getDepartureTrain();

        ViewUtils.loadImage(ViewUtils.getTrainLogoUrl(selectedTrain.getCompanyId()), trainLogo);

        // Example: for an exclusive compartment with the Male or Female ticket type the category
        // is the exculsive_continue string, and for any other ticket type it is exclusive_train;
        // without an exclusive compartment it stays empty.
        if (request.isExclusiveCompartment())
        {
            if (request.getTicketType().equals(String.valueOf(TrainPassengerKind.Male.getValue())) || request.getTicketType().equals(String.valueOf(TrainPassengerKind.Female.getValue())))
                wagonCategory = getString(R.string.exculsive_continue);
            else
                wagonCategory = getString(R.string.exclusive_train);
        }

        // The ticket type is compared as a string against the enum's numeric value; any type other
        // than Male or Female leaves the sub-type empty.
        if (request.getTicketType().equals(String.valueOf(TrainPassengerKind.Male.getValue())))
            ticketSubType = getString(R.string.special_men);
        else if (request.getTicketType().equals(String.valueOf(TrainPassengerKind.Female.getValue())))
            ticketSubType = getString(R.string.special_women);

        trainDate.setText(DateUtils.formatTrainDate(selectedTrain.getDepartureDateTime()));
        // Both parts are joined with a space even when one is empty, so the label can start or end
        // with a space.
        wagonTypeInfo.setText(String.format(Locale.ENGLISH, "%s %s", wagonCategory, ticketSubType));

        // The search request always holds the outbound direction, so the names are swapped for the
        // return leg.
        if (PrefsHelper.isReturnTrip())
        {
            originCity.setText(request.getToShowName());
            destinationCity.setText(request.getFromShowName());
        }
        else
        {
            originCity.setText(request.getFromShowName());
            destinationCity.setText(request.getToShowName());
        }

        trainName.setText(selectedTrain.getTrainName());
        trainNumber.setText(NumberFormatter.toLocalDigits(selectedTrain.getTrainNumber().toString()));
        wagonType.setText(NumberFormatter.toLocalDigits(selectedTrain.getWagonName()));
        // Digits are made local first and thousand separators are added after, then the currency
        // text is appended.
        priceText.setText(String.format(Locale.ENGLISH, "%s %s", ViewUtils.addThousandSeparator(NumberFormatter.toLocalDigits(String.valueOf(selectedTrain.getPrice()))), TextHelper.getCurrency()));
        // The cabin picture, the capacity unit (person or line) and the capacity label all depend
        // on whether the train is a compartment train.
        cabinImage.setImageResource(ViewUtils.getCabinImageResource(selectedTrain.isCompartment(), selectedTrain.getCapacity()));
        wagonCapacity.setText(String.format(Locale.ENGLISH, "%s %s", NumberFormatter.toLocalDigits(selectedTrain.getCapacity().toString()), selectedTrain.isCompartment() ? getString(R.string.person) : getString(R.string.line)));
        trainCapacity.setText(selectedTrain.isCompartment() ? getString(R.string.compartment_capacity) : getString(R.string.capacity));

        if (selectedTrain.getFacilities().hasAirConditioning())
        {
            airconditionImage.setVisibility(View.VISIBLE);
            airconditionText.setVisibility(View.VISIBLE);
        }
        else
        {
            airconditionImage.setVisibility(View.GONE);
            airconditionText.setVisibility(View.GONE);
        }

        if (selectedTrain.getFacilities().hasMedia())
        {
            mediaImage.setVisibility(View.VISIBLE);
            mediaText.setVisibility(View.VISIBLE);
        }
        else
        {
            mediaImage.setVisibility(View.GONE);
            mediaText.setVisibility(View.GONE);
        }

        trackViewItem();
    }

    /**
     * Routes clicks by view id; ids with no case are ignored.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.show_all_station:
                // Toggles between the short list and the full list and changes the button text to
                // match; the background scrim is only kept in the collapsed state.
                if (showingAllStations)
                {
                    stationAdapter.setItems(getFirstStations(updateStepper()));
                    showingAllStations = false;
                    showAllStationButton.setText(getString(R.string.show_all_station));
                    showAllStationButton.setBackgroundResource(R.drawable.scrim_white);
                }
                else
                {
                    stationAdapter.setItems(getFirstStations(stationListModel.getResult().size()));
                    showingAllStations = true;
                    showAllStationButton.setText(getString(R.string.show_low_station));
                    showAllStationButton.setBackgroundResource(0);
                }
                break;
            case R.id.touch_back:
                // Leaving this screen clears the return-confirmed flag, so coming back to it acts
                // as if the return leg had not yet been confirmed.
                if (PrefsHelper.isReturnConfirmed())
                    PrefsHelper.setReturnConfirmed(false);
                finish();
                break;
            case R.id.select_ticket:
                // Login and a complete profile are only checked when this choice finishes the
                // selection, that is on a one-way trip or on the return leg; the departure leg of
                // a round trip goes straight on to choose the return train. With no login,
                // AuthenticatorActivity is started and onActivityResult resumes the flow.
                if (!SearchSession.isRoundTrip() || PrefsHelper.isReturnTrip())
                {
                    if (!FileUtils.isLoggedIn())
                    {
                        Intent intent = new Intent(this, AuthenticatorActivity.class);
                        this.startActivityForResult(intent, RequestCode.Login.getValue());
                    }
                    else
                    {
                        if (!FileUtils.isProfileComplete(true))
                            FileUtils.showProfileCompletion(this);
                        else
                            setupWindow();
                    }
                }
                else
                    setupWindow();
                break;
            case R.id.station_list_loading_error:
                // A retry is only started while the animation is hidden, that is after a finished
                // request, so repeated taps do not queue duplicate station requests.
                if (stationAnimation.getVisibility() == View.GONE)
                {
                    stationAnimation.b();
                    stationAnimation.setVisibility(View.VISIBLE);
                    refreshStationIcon.setVisibility(View.GONE);
                    stationMessage.setText(getString(R.string.station_list_loading_text));

                    loadStations(String.valueOf(selectedTrain.getTrainId()));
                }
                break;
        }
    }

    /**
     * Only a successful result for the login request code resumes the booking through setupWindow;
     * any other result leaves the user on this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == RequestCode.Login.getValue())
            if (resultCode == RESULT_OK)
                setupWindow();
    }

    @Override
    public void onBackPressed()
    {
       // Does the same flag reset as the back icon in onClick, so both ways of leaving act alike.
       if(PrefsHelper.isReturnConfirmed())
            PrefsHelper.setReturnConfirmed(false);

        super.onBackPressed();
    }

    /**
     * Decides where booking goes next. The departure leg of a round trip sets the return-trip flag
     * and opens the train list for the return leg. The return leg marks the return as confirmed
     * and opens passenger entry, and a one-way trip opens passenger entry directly. The checkout
     * event is sent in every case.
     */
    public void setupWindow()
    {
        // Both inner branches of the return leg open the passenger screen; the confirmed flag is
        // only set if it was not already set.
        if (SearchSession.isRoundTrip())
        {
            if (PrefsHelper.isReturnTrip())
            {
                if (!PrefsHelper.isReturnConfirmed())
                {
                    PrefsHelper.setReturnConfirmed(true);
                    showOneWayStepper();
                }
                else
                    showOneWayStepper();
            }
            else
            {
                // The flag is set before the list opens, so the next detail screen treats its
                // train as the return leg.
                PrefsHelper.setReturnTrip(true);
                Intent intent = new Intent(TrainInfoActivity.this, TrainListActivity.class);
                startActivity(intent);
            }
        }
        else
        {
            showOneWayStepper();
        }

        // Sent after the navigation has started, whichever branch was taken.
        trackCheckout();
    }

    /**
     * Despite its name, this logs the add-to-cart events and then opens TrainAddPassengerActivity
     * without finishing this screen.
     */
    public void showOneWayStepper()
    {
        trackAddToCart();
        Intent intent = new Intent(TrainInfoActivity.this, TrainAddPassengerActivity.class);
        startActivity(intent);
    }

    /**
     * Stores the menu in the SearchSession slot for the current leg: departure for one-way trips
     * and for the first leg of a round trip, return for the return leg. Passing null clears that
     * slot.
     */
    private void storeFoodMenu(FoodSelection menu)
    {
        if (!SearchSession.isRoundTrip())
            SearchSession.setDepartureFoodMenu(menu);
        else
        {
            if (PrefsHelper.isReturnTrip())
                SearchSession.setReturnFoodMenu(menu);
            else
                SearchSession.setDepartureFoodMenu(menu);
        }
    }

    /**
     * Fetches the train's food menu with the loading overlay shown. Each callback path hides the
     * overlay, stores a menu or null for this leg, and enables the select button.
     */
    private void loadFoodMenu(Integer trainId)
    {
        setLoading(true);
        RetrofitApi.getInstance().createPrimaryService(TrainApi.class).getFoodMenu(trainId).enqueue(new ApiCallback<FoodSelection>() {

            @Override
            public void onSuccess(final Call<FoodSelection> call, final Response<FoodSelection> response, String errorMessage)
            {
                setLoading(false);
                FoodSelection foodMenu = response.body();
                // A menu is only shown when the response succeeded and holds at least one food;
                // getFoods() is read without a null check, so the result must carry a list.
                if (foodMenu != null && foodMenu.isSuccess() && foodMenu.getResult() != null && !foodMenu.getResult().getFoods().isEmpty())
                {
                    storeFoodMenu(foodMenu);
                    foodTitle.setVisibility(View.VISIBLE);
                    // The adapter gets this list as the field's new value, which replaces the
                    // empty initial list.
                    foodList = (ArrayList)foodMenu.getResult().getFoods();
                    FoodAdapter foodAdapter = new FoodAdapter(foodList);
                    foodRecyclerView.setAdapter(foodAdapter);
                } else if (foodMenu != null && !foodMenu.isSuccess())
                {
                    // When the server reports failure, its error message is shown if present,
                    // otherwise the generic false_service text; a successful response with no
                    // foods falls through to the no_food_menu text below.
                    ViewUtils.loadImage(AppConstants.NO_FOOD_IMAGE, noFoodImage);
                    noFoodTitle.setText(foodMenu.getError() != null && foodMenu.getError().getMessage() != null ? foodMenu.getError().getMessage() : getString(R.string.false_service));
                    foodTitle.setVisibility(View.GONE);
                    storeFoodMenu(null);
                }
                else
                {
                    ViewUtils.loadImage(AppConstants.NO_FOOD_IMAGE, noFoodImage);
                    noFoodTitle.setText(getString(R.string.no_food_menu));
                    foodTitle.setVisibility(View.GONE);
                    storeFoodMenu(null);
                }
                // Reached from every branch of onSuccess, so the user can always go on once a
                // response arrives, with or without a menu.
                selectTicketButton.setEnabled(true);
            }

            @Override
            public void onFailure(Call<FoodSelection> call, Throwable t, String errorMessage)
            {
                // On a failed request any stored menu for this leg is cleared, but the button is
                // still enabled so the user can continue.
                setLoading(false);
                storeFoodMenu(null);
                selectTicketButton.setEnabled(true);
            }
        });
    }

    /**
     * Sends the product-detail hit for this train; only the logEvent call is guarded, and its
     * exceptions are reported to Crashlytics instead of closing the screen.
     */
    private void trackViewItem()
    {
        AnalyticsHelper.sendProductAction(AnalyticsHelper.createTrainProduct(selectedTrain, ""), new ProductAction("detail").b("DomesticTrain"), "DomesticTrainDetail");
        try
        {
            AnalyticsHelper.logEvent("view_item", AnalyticsHelper.getViewItemBundle());
        }
        catch (Exception e)
        {
            Crashlytics.logException(e);
        }
    }

    /**
     * Logs two events with bundles built the same way, a general one and a domestic-train one; an
     * exception in the first skips the second and is reported to Crashlytics.
     */
    private void trackAddToCart()
    {
        try
        {
            AnalyticsHelper.logEvent("add_to_cart", AnalyticsHelper.getAddToCartBundle());
            AnalyticsHelper.logEvent("add_to_cart_domestic_train", AnalyticsHelper.getAddToCartBundle());
        }
        catch (Exception e)
        {
            Crashlytics.logException(e);
        }
    }

    /**
     * Sends the checkout hit tagged with the SelectProduct funnel step; unlike the other two
     * tracking methods, it has no exception guard.
     */
    private void trackCheckout()
    {
        AnalyticsHelper.sendProductAction(AnalyticsHelper.createTrainProduct(selectedTrain, ""), new ProductAction("checkout").b("DomesticTrain").setCheckoutStep(FunnelStep.SelectProduct.getValue()), "DomesticTrainDetail");
    }
}
