/*
 * Lets passengers choose on-train food and turns the choice into an order. On confirm, it submits
 * the train ids, per-leg exclusive-compartment flags and the passenger list. If that succeeds, it
 * uses the returned order id to create the food order, tracks checkout started and opens the
 * invoice screen with all of its own extras. The loading overlay is shown and the button disabled
 * at submit. Each failure path, and the final response, hide the overlay and re-enable the button.
 * Fields are filled from intent extras in onCreate before the list adapter is built from them.
 */
package com.dalrorix.app.train.view.activity.selectfood;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.global.activity.base.BaseActivity;
import com.dalrorix.app.global.repository.enums.BusinessType;
import com.dalrorix.app.helper.model.train.passenger.data.Passenger;
import com.dalrorix.app.helper.model.train.search.result.TrainInfo;
import com.dalrorix.app.helper.network.ApiCallback;
import com.dalrorix.app.helper.network.ApiClient;
import com.dalrorix.app.helper.network.request.train.FoodOrderRequest;
import com.dalrorix.app.helper.network.request.train.FoodSubmitRequest;
import com.dalrorix.app.helper.network.service.FoodOrderService;
import com.dalrorix.app.helper.network.service.SubmitFoodService;
import com.dalrorix.app.helper.restapi.trainservice.service.TrainServiceResultLegacy;
import com.dalrorix.app.helper.retrofit.response.order.FoodOrderResponse;
import com.dalrorix.app.helper.retrofit.response.reserve.SubmitFoodResponse;
import com.dalrorix.app.tracker.Tracker;
import com.dalrorix.app.tracker.event.TrackingParams;
import com.dalrorix.app.tracker.event.provider.TrackerProvider;
import com.dalrorix.app.train.repository.model.SearchTrainRequest;
import com.dalrorix.app.train.view.activity.domestictraininvoice.DomesticTrainInvoiceActivity;
import com.dalrorix.app.train.view.activity.selectfood.adapter.FoodListAdapter;
import com.dalrorix.app.utils.IntentKeys;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import ui.core.view.window.util.StatusBarUtils;

public class SelectFoodActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView foodList;
    private Button selectFoodButton;
    private RelativeLayout loadingLayout;
    private ImageView backButton;
    private SearchTrainRequest searchRequest;
    private TrainServiceResultLegacy departingResponse;
    private TrainServiceResultLegacy returningResponse;
    private TrainInfo departureTrainInfo;
    private TrainInfo returnTrainInfo;
    /**
     * This empty list is replaced in readIntentExtras by the list from the intent. The same
     * instance is given to the adapter and later sent in the submit request.
     */
    private ArrayList<Passenger> passengers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_food);
        // Must run before setupRecyclerView, which hands these fields to the adapter.
        // searchRequest is read below for the same reason, since the adapter needs isReturn().
        readIntentExtras();
        StatusBarUtils.INSTANCE.setupStatusBar(getWindow(), getWindow().getDecorView().getRootView());
        this.searchRequest = (SearchTrainRequest) getIntent().getParcelableExtra(IntentKeys.SEARCH_REQUEST);
        bindViews();
        setClickListeners();
        setupRecyclerView();
    }

    private void bindViews() {
        this.foodList = (RecyclerView) findViewById(R.id.rv_food_list);
        this.selectFoodButton = (Button) findViewById(R.id.select_food);
        this.loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        this.backButton = (ImageView) findViewById(R.id.touch_back);
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.service_train_choice));
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = this.foodList;
        ArrayList<Passenger> arrayList = this.passengers;
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), 1, false));
        this.foodList.setHasFixedSize(true);
        this.foodList.setAdapter(new FoodListAdapter(this.departingResponse, this.returningResponse, arrayList, this.searchRequest.isReturn()));
    }

    private void setClickListeners() {
        this.backButton.setOnClickListener(this);
        this.selectFoodButton.setOnClickListener(this);
    }

    private void readIntentExtras() {
        this.departingResponse = (TrainServiceResultLegacy) getIntent().getParcelableExtra("departingResponseTrainFood");
        this.returningResponse = (TrainServiceResultLegacy) getIntent().getParcelableExtra("returningResponseTrainFood");
        this.passengers = getIntent().getParcelableArrayListExtra("passengerList");
        this.departureTrainInfo = (TrainInfo) getIntent().getParcelableExtra("departureTrainInfo");
        this.returnTrainInfo = (TrainInfo) getIntent().getParcelableExtra("returnTrainInfo");
    }

    @Override
    public void onClick(View view) {
        // The back button finishes the screen, other ids are ignored, and only the select_food
        // button falls through to the submit below.
        int id = view.getId();
        if (id != R.id.select_food) {
            if (id != R.id.touch_back) {
                return;
            }
            finish();
            return;
        }
        ViewUtils.setVisible(this.loadingLayout, true);
        // Disabling the button blocks a second submit while the two requests are in flight. It is
        // re-enabled on every error path and after the second response.
        this.selectFoodButton.setClickable(false);
        // Ids are departure, then return for a round trip, and the exclusive flags form a parallel
        // list with the same flag repeated per leg. Example: a round trip with an exclusive
        // compartment sends ids [departure, return] and flags [true, true].
        List<String> itineraryIds = new LinkedList<>();
        itineraryIds.add(this.departureTrainInfo.getId().toString());
        if (this.searchRequest.isReturn()) {
            itineraryIds.add(this.returnTrainInfo.getId().toString());
        }
        FoodSubmitRequest submitRequest = new FoodSubmitRequest();
        submitRequest.setTrainIds(itineraryIds);
        List<Boolean> isExclusives = new ArrayList<>();
        isExclusives.add(Boolean.valueOf(this.searchRequest.isExclusiveCompartment()));
        if (this.searchRequest.isReturn()) {
            isExclusives.add(Boolean.valueOf(this.searchRequest.isExclusiveCompartment()));
        }
        submitRequest.setExclusiveCompartments(isExclusives);
        submitRequest.setPassengers(this.passengers);
        // Tracking fires before the request is sent, whatever its outcome.
        trackSelectFoodStep();
        ApiClient.getInstance().create(SubmitFoodService.class).submit(submitRequest).enqueue(new ApiCallback<SubmitFoodResponse>() {
            @Override
            public void onRequestFailure(Call<SubmitFoodResponse> call, Throwable t, String errorMessage) {
                SelectFoodActivity.this.selectFoodButton.setClickable(true);
                ViewUtils.setVisible(SelectFoodActivity.this.loadingLayout, false);
                ViewUtils.showMessage(SelectFoodActivity.this.findViewById(R.id.root), errorMessage);
            }

            @Override
            public void onRequestResponse(Call<SubmitFoodResponse> call, Response<SubmitFoodResponse> response, String errorMessage) {
                SubmitFoodResponse body = response.body();
                if (body == null) {
                    SelectFoodActivity.this.selectFoodButton.setClickable(true);
                    ViewUtils.setVisible(SelectFoodActivity.this.loadingLayout, false);
                    ViewUtils.showMessage(SelectFoodActivity.this.findViewById(R.id.root), errorMessage);
                } else if (body.isSuccess()) {
                    // On success, the overlay stays visible and the button disabled until
                    // fetchOrderDetails gets its own response.
                    SelectFoodActivity.this.fetchOrderDetails(body.getResult().getOrderId());
                } else {
                    SelectFoodActivity.this.selectFoodButton.setClickable(true);
                    ViewUtils.setVisible(SelectFoodActivity.this.loadingLayout, false);
                    ViewUtils.showMessage(SelectFoodActivity.this.findViewById(R.id.root), body.getError() != null ? body.getError().getMessage() : SelectFoodActivity.this.getString(R.string.false_service));
                }
            }
        });
    }

    /**
     * Creates the order for the submitted id with empty discount code, email and cellphone fields.
     * The order id in the response is handled as a string from here on.
     */
    private void fetchOrderDetails(long orderId) {
        FoodOrderRequest request = new FoodOrderRequest();
        request.setDiscountCode("");
        request.setNotificationEmail("");
        request.setNotificationCellphone("");
        ApiClient.getInstance().create(FoodOrderService.class).createOrder(orderId, request).enqueue(new ApiCallback<FoodOrderResponse>() {
            @Override
            public void onRequestFailure(Call<FoodOrderResponse> call, Throwable t, String errorMessage) {
                ViewUtils.setVisible(SelectFoodActivity.this.loadingLayout, false);
                ViewUtils.showMessage(SelectFoodActivity.this.findViewById(R.id.root), errorMessage);
                SelectFoodActivity.this.selectFoodButton.setClickable(true);
            }

            @Override
            public void onRequestResponse(Call<FoodOrderResponse> call, Response<FoodOrderResponse> response, String errorMessage) {
                FoodOrderResponse body = response.body();
                // The overlay is hidden and the button re-enabled before any branch, so each
                // outcome below leaves the screen usable again.
                ViewUtils.setVisible(SelectFoodActivity.this.loadingLayout, false);
                SelectFoodActivity.this.selectFoodButton.setClickable(true);
                // A missing body or a missing result both count as a failure and show the
                // callback's error message.
                if (body == null || body.getResult() == null) {
                    ViewUtils.showMessage(SelectFoodActivity.this.findViewById(R.id.root), errorMessage);
                } else if (body.isSuccessful()) {
                    SelectFoodActivity.this.trackCheckoutStarted(body.getResult().getOrderId());
                    SelectFoodActivity.this.openInvoice(body.getResult().getOrderId());
                } else {
                    ViewUtils.showMessage(SelectFoodActivity.this.findViewById(R.id.root), body.getError() != null ? body.getError().getMessage() : SelectFoodActivity.this.getString(R.string.false_service));
                }
            }
        });
    }

    /**
     * Both quantity and number_of_passengers are the passenger count, e.g. 3 passengers give 3 for
     * each, at checkout step 1.
     */
    private Map<String, Object> buildFoodCheckoutParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("checkout_step", 1);
        params.put("quantity", this.passengers.size());
        params.put("number_of_passengers", this.passengers.size());
        return params;
    }

    private void trackCheckoutStarted(String orderId) {
        Map<String, Object> attributes = TrackingParams.buildTrainAttributes(this.departureTrainInfo, this.returnTrainInfo, this.searchRequest.isReturn(), this.searchRequest);
        try {
            // A non-numeric id leaves "Order Id" out, and the event is still sent.
            attributes.put("Order Id", Long.parseLong(orderId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tracker.INSTANCE.trackEvent(TrackerProvider.WEB_ENGAGE, BusinessType.DomesticTrain, "Checkout Started - Domestic Train", attributes);
    }

    private void trackSelectFoodStep() {
        // The first event carries no parameters; the second carries the checkout payload.
        Tracker.INSTANCE.trackEvent(TrackerProvider.FIREBASE, BusinessType.DomesticTrain, "select_food_domestic_train", null);
        Tracker.INSTANCE.trackEvent(TrackerProvider.FIREBASE, BusinessType.DomesticTrain, "begin_checkout", buildFoodCheckoutParams());
    }

    private void openInvoice(String orderId) {
        Intent intent = new Intent(this, DomesticTrainInvoiceActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("__businessType", BusinessType.DomesticTrain.name());
        // Copied after orderId and the business type, so incoming extras with those keys override
        // them. This screen is not finished, so it stays on the back stack.
        intent.putExtras(getIntent());
        startActivity(intent);
    }
}
