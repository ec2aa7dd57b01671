/*
 * Shows meal options for the chosen train or trains, then creates the order in two chained
 * requests before opening its invoice. Its inputs are intent extras read in onCreate: the food
 * responses for each direction, the passengers, the train infos and the search request. The
 * adapter and the click handler both use them, so they must be read before either runs. Tapping
 * the select button submits passengers and train codes, and a successful booking's order id feeds
 * a contact submission with blank fields. Only the success of that second call logs the WebEngage
 * checkout event and starts DomesticTrainInvoiceActivity. The loading overlay and disabled button
 * stay in place across both requests and are restored on every failure path.
 */
package com.dalrorix.app.train.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.common.WindowUtils;
import com.dalrorix.app.global.activity.BaseActivity;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.analytics.AnalyticsTracker;
import com.dalrorix.app.tracking.core.AnalyticsParams;
import com.dalrorix.app.tracking.core.TrackingProvider.AnalyticsProvider;
import com.dalrorix.app.helper.data.train.available.model.TrainInfo;
import com.dalrorix.app.helper.data.train.order.passenger.PassengerDetail;
import com.dalrorix.app.helper.data.train.food.FoodResponse;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.service.TrainService;
import com.dalrorix.app.helper.retrofit.service.PassengerService;
import com.dalrorix.app.helper.retrofit.response.booking.BookingResponse;
import com.dalrorix.app.helper.retrofit.response.order.OrderResponse;
import com.dalrorix.app.helper.retrofit.model.train.AddPassengerRequest;
import com.dalrorix.app.helper.retrofit.model.contact.ContactRequest;
import com.dalrorix.app.train.adapter.FoodListAdapter;
import com.dalrorix.app.train.model.SearchTrainRequest;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class SelectFoodActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView foodListView;
    private Button selectFoodButton;
    private FoodResponse departingFoodResponse;
    private FoodResponse returningFoodResponse;
    private RelativeLayout loadingLayout;
    private  ImageView backButton;
    /**
     * The empty list is replaced in initGlobalApplication by the "passengerList" extra.
     */
    private ArrayList<PassengerDetail> passengers = new ArrayList<>();
    private SearchTrainRequest searchRequest;
    private TrainInfo departureInfo;
    private TrainInfo returnInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_food);
        // This must run before setupRecyclerView, which hands the food responses and passengers to
        // the adapter. searchRequest must also be read before then, because the adapter is told
        // whether the trip is a return.
        initGlobalApplication();
        WindowUtils.setupWindow(getWindow(), getWindow().getDecorView().getRootView());
        searchRequest = getIntent().getParcelableExtra(AppConstants.EXTRA_SEARCH_TRAIN_REQUEST);
        findViews();
        setListeners();
        setupRecyclerView();
    }

    private void initGlobalApplication() {
        departingFoodResponse = getIntent().getParcelableExtra("departingResponseTrainFood");
        returningFoodResponse = getIntent().getParcelableExtra("returningResponseTrainFood");
        passengers = getIntent().getParcelableArrayListExtra("passengerList");
        departureInfo = getIntent().getParcelableExtra("departureTrainInfo");
        returnInfo = getIntent().getParcelableExtra("returnTrainInfo");
    }

    private void trackSelectFood() {
        // Firebase
        {
            // Sent with null parameters; the begin_checkout event that follows carries the
            // passenger counts.
            AnalyticsTracker.INSTANCE.logEvent(
                AnalyticsProvider.FIREBASE,
                BusinessType.DomesticTrain,
                "select_food_domestic_train",
                null
            );

            AnalyticsTracker.INSTANCE.logEvent(
                AnalyticsProvider.FIREBASE,
                BusinessType.DomesticTrain,
                "begin_checkout",
                buildCheckoutParams()
            );
        }
    }

    private void trackCheckoutStarted(String orderId) {
        // WebEngage
        {
            // Rebuilds the train selection parameters the same way the payment screen does for its
            // WebEngage event.
            Map<String, Object> params = AnalyticsParams.selectedTrainParams(null, departureInfo, returnInfo, searchRequest.isReturn(), searchRequest);

            // A null or non-numeric order id makes parseLong throw; the exception is caught, and
            // the event is still sent without "Order Id".
            try {
                params.put("Order Id", Long.parseLong(orderId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            AnalyticsTracker.INSTANCE.logEvent(AnalyticsProvider.WEB_ENGAGE,
                BusinessType.DomesticTrain,
                "Checkout Started - Domestic Train",
                params
            );
        }
    }

    private void findViews() {
        foodListView = (RecyclerView) findViewById(R.id.rv_food_list);
        selectFoodButton = (Button) findViewById(R.id.select_food);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        backButton = (ImageView) findViewById(R.id.touch_back);
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.service_train_choice));
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        selectFoodButton.setOnClickListener(this);
    }

    private void setupRecyclerView() {
        foodListView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL, false));

        foodListView.setHasFixedSize(true);
        // The return food response and return flag go to the adapter together, so it can show one
        // or two legs.
        FoodListAdapter adapter = new FoodListAdapter(departingFoodResponse, returningFoodResponse, passengers, searchRequest.isReturn());
        foodListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.touch_back:
                finish();
                break;

            case R.id.select_food:
                ViewUtils.setVisible(loadingLayout, true);
                // Disabling the button stops a second booking from being submitted while this one
                // is pending.
                selectFoodButton.setClickable(false);
                // Train codes are ordered departure first, then return when the search is a round
                // trip.
                List<String> uuids = new LinkedList<>();
                uuids.add(String.valueOf(departureInfo.getTrainId()));

                if (searchRequest.isReturn()) {
                    uuids.add(String.valueOf(returnInfo.getTrainId()));
                }

                AddPassengerRequest addPassengerRequest = new AddPassengerRequest();
                addPassengerRequest.setTrainCodes(uuids);

                // One exclusive-compartment flag is added for each train code, with the same value
                // for both legs, so the lists line up by index; for example, a round trip with an
                // exclusive compartment sends codes [departure, return] with flags [true, true].
                List<Boolean> reservePerson = new ArrayList<>();
                reservePerson.add(searchRequest.isExclusiveCompartment());
                if (searchRequest.isReturn()) {
                    reservePerson.add(searchRequest.isExclusiveCompartment());
                }

                addPassengerRequest.setExclusiveCompartments(reservePerson);

                addPassengerRequest.setPassengers(passengers);

                // Tracking happens before the request, so these events are logged even when the
                // booking fails.
                trackSelectFood();

                RetrofitClient.getInstance().create(TrainService.class).submitOrder(addPassengerRequest)
                        .enqueue(new ApiCallback<BookingResponse>() {
                            @Override
                            public void onResponse(Call<BookingResponse> call, Response<BookingResponse> response, String message) {

                                BookingResponse bookingResponse = response.body();
                                // A missing body and a body whose isSuccess is false both
                                // re-enable the button and hide the overlay. The message shown is
                                // the callback's message or the server error text, with
                                // false_service used when there is no error object.
                                if (bookingResponse == null) {
                                    selectFoodButton.setClickable(true);
                                    ViewUtils.setVisible(loadingLayout, false);
                                    ViewUtils.showSnackbar(findViewById(R.id.root), message);
                                } else if (bookingResponse.isSuccess()) {
                                    // On success the overlay stays shown and the button stays
                                    // disabled; the contact request's callbacks clear them.
                                    loadFoodList(bookingResponse.getResult().getOrderId());
                                } else {
                                    selectFoodButton.setClickable(true);
                                    ViewUtils.setVisible(loadingLayout, false);
                                    ViewUtils.showSnackbar(findViewById(R.id.root), bookingResponse.getError() != null ?
                                            bookingResponse.getError().getMessage() :
                                            getString(R.string.false_service));
                                }
                            }

                            @Override
                            public void onFailure(Call<BookingResponse> call, Throwable t, String message) {
                                selectFoodButton.setClickable(true);
                                ViewUtils.setVisible(loadingLayout, false);
                                ViewUtils.showSnackbar(findViewById(R.id.root), message);
                            }
                        });
                break;
        }
    }

    private void loadFoodList(long orderId) {

        ContactRequest contactRequest = new ContactRequest();
        // The contact is submitted with all three fields blank.
        contactRequest.setEmail("");
        contactRequest.setMobile("");
        contactRequest.setFullName("");
        RetrofitClient.getInstance().create(PassengerService.class).submitContact(orderId, contactRequest)
                .enqueue(new ApiCallback<OrderResponse>() {
                    @Override
                    public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response, String message) {
                        OrderResponse orderResponse = response.body();
                        // The overlay and button are restored before branching, so every outcome
                        // of this call leaves the screen usable.
                        ViewUtils.setVisible(loadingLayout, false);
                        selectFoodButton.setClickable(true);
                        // A body without a result is handled like a missing body and shows the
                        // callback's message.
                        if (orderResponse == null || orderResponse.getResult() == null) {
                            ViewUtils.showSnackbar(findViewById(R.id.root), message);
                        } else if (orderResponse.isSuccess()) {
                            trackCheckoutStarted(orderResponse.getResult().getOrderId());
                            // The invoice is opened with the order id from the contact response,
                            // which is a String here, unlike the long id returned by the booking.
                            openInvoice(SelectFoodActivity.this, orderResponse.getResult().getOrderId());
                        } else {
                            ViewUtils.showSnackbar(findViewById(R.id.root),
                                    orderResponse.getError() != null ?
                                    orderResponse.getError().getMessage() :
                                    getString(R.string.false_service));
                        }
                    }

                    @Override
                    public void onFailure(Call<OrderResponse> call, Throwable t, String message) {
                        ViewUtils.setVisible(loadingLayout, false);
                        ViewUtils.showSnackbar(findViewById(R.id.root), message);
                        selectFoodButton.setClickable(true);
                    }
                });
    }

    /** The order's invoice, opened from the food screen or, for a train with no menu, the passengers screen. */
    static void openInvoice(Activity activity, String orderId) {
        // The invoice screen gets the order id and business type, and it also gets every extra of
        // the calling screen's intent.
        Intent intent = new Intent(activity, DomesticTrainInvoiceActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("__businessType", BusinessType.DomesticTrain.name());
        // Extras copied from the calling intent are added after the two puts above, so an incoming
        // "orderId" or "__businessType" would replace them. The copy also passes on the search
        // request and train infos.
        intent.putExtras(activity.getIntent());

        activity.startActivity(intent);
    }

    private Map<String, Object> buildCheckoutParams() {
        Map<String, Object> params = new HashMap<>();
        // Both counts equal the passenger list size; for example, 3 passengers give quantity 3 and
        // number_of_passengers 3, and the payment screen later reports step 3.
        params.put("checkout_step", 1);
        params.put("quantity", passengers.size());
        params.put("number_of_passengers", passengers.size());

        return params;
    }
}
