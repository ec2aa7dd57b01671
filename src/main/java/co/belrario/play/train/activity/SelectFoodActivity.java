/*
 * Shows per-passenger food choices for the departing train, and for the returning train on two-way
 * trips, then books them and opens the invoice. A tap on the select button builds a BookingRequest
 * from SearchSession and sends selectFood. On success it chains into createInvoice with the
 * returned order id before starting DomesticTrainInvoiceActivity. The loading overlay stays up and
 * the button stays disabled across both requests; each error callback re-enables the button and
 * shows a message.
 */
package co.belrario.play.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.belrario.play.global.activity.BaseActivity;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.model.train.food.FoodSelection;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.api.InvoiceService;
import co.belrario.play.helper.retrofit.api.TrainApi;
import co.belrario.play.helper.retrofit.request.train.BookingRequest;
import co.belrario.play.helper.retrofit.request.train.InvoiceRequest;
import co.belrario.play.helper.retrofit.response.booking.AddPassengerResponse;
import co.belrario.play.helper.retrofit.response.invoice.InvoiceResponse;
import co.belrario.play.room.database.AppDatabase;
import co.belrario.play.train.adapter.FoodAdapter;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.ViewUtils;

import com.crashlytics.android.Crashlytics;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Select Food Activity Class
 */

public class SelectFoodActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView foodList;
    private RelativeLayout loadingLayout;
    private Button selectFoodButton;
    private ImageView touchBack;
    /**
     * Return-leg food selection. It is set only on two-way trips and is otherwise left null when
     * passed to the adapter.
     */
    private FoodSelection foodSelection;

    /**
     * Views are looked up before listeners are attached and before the adapter is bound, so these
     * three calls must stay in this order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_food);

        showOneWayStepper();
        showTwoWayStepper();
        bindStepperViews();

        GlobalApplication.sendScreen("DomesticTrainSelectFood");
    }

    /**
     * Records the passenger count and the checkout analytics events. Exceptions are caught and
     * reported to Crashlytics so an analytics problem cannot stop the booking. It is called just
     * before the selectFood request.
     */
    private void setupWindow() {
        AnalyticsHelper.setQuantity(SearchSession.getPassengers().size());

        try {
            AnalyticsHelper.logEvent("begin_checkout", AnalyticsHelper.getBusinessParams(BusinessType.DomesticTrain));
            AnalyticsHelper.logEvent("select_food_domestic_train", AnalyticsHelper.getTrainParams());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

    }

    /**
     * Looks up the views and sets the screen title.
     */
    private void showOneWayStepper() {
        foodList = findViewById(R.id.rv_food_list);
        selectFoodButton = findViewById(R.id.select_food);
        loadingLayout = findViewById(R.id.loading_layout);
        touchBack = findViewById(R.id.touch_back);

        TextView title = findViewById(R.id.title);
        title.setText(getString(R.string.service_train_choice));
    }

    private void showTwoWayStepper() {
        touchBack.setOnClickListener(this);
        selectFoodButton.setOnClickListener(this);
    }

    /**
     * The adapter receives the depart selection, the return selection (null on one-way trips) and
     * the session passengers.
     */
    private void bindStepperViews() {

        FoodSelection selections = SearchSession.getDepartFoodSelection();

        if (SearchSession.isTwoWay())
            foodSelection = SearchSession.getReturnFoodSelection();

        foodList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        foodList.setHasFixedSize(true);

        FoodAdapter adapter = new FoodAdapter(selections, foodSelection, SearchSession.getPassengers());
        foodList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touch_back:
                finish();
                break;
            case R.id.select_food:

                // Disabling the button blocks a second booking request while this one and the
                // following invoice request run.
                ViewUtils.showLoading(loadingLayout, true);
                selectFoodButton.setClickable(false);

                List<String> trainIds = new LinkedList<>();
                // One train id per leg: depart first, then return on two-way trips.
                trainIds.add(SearchSession.getDepartTrain().getId().toString());

                if (SearchSession.isTwoWay())
                    trainIds.add(SearchSession.getReturnTrain().getId().toString());

                BookingRequest bookingRequest = new BookingRequest();
                bookingRequest.setTrainIds(trainIds);

                // One exclusive-compartment flag per train id, in the same order; both legs reuse
                // the single search-request flag. Example: a two-way search with the flag set
                // gives ids [depart, return] and flags [true, true].
                List<Boolean> exclusiveList = new ArrayList<>();
                exclusiveList.add(SearchSession.getSearchRequest().isExclusiveCompartment());

                if (SearchSession.isTwoWay())
                    exclusiveList.add(SearchSession.getSearchRequest().isExclusiveCompartment());

                bookingRequest.setExclusiveCompartments(exclusiveList);
                bookingRequest.setPassengers(SearchSession.getPassengers());

                setupWindow();

                RetrofitApi.getInstance().createPrimaryService(TrainApi.class).selectFood(bookingRequest)
                        .enqueue(new ApiCallback<AddPassengerResponse>() {
                            @Override
                            public void onResponse(Call<AddPassengerResponse> call, Response<AddPassengerResponse> response, String errorMessage) {

                                AddPassengerResponse bookingResponse = response.body();

                                if (bookingResponse == null) {
                                    selectFoodButton.setClickable(true);
                                    ViewUtils.showLoading(loadingLayout, false);
                                    ViewUtils.showMessage(findViewById(R.id.root), errorMessage);
                                } else {

                                    // On success the overlay and the disabled button are left as
                                    // they are; loadInvoice clears them when its request ends.
                                    if (bookingResponse.isSuccess())
                                        loadInvoice(bookingResponse.getResult().getOrderId());
                                    else {
                                        selectFoodButton.setClickable(true);
                                        ViewUtils.showLoading(loadingLayout, false);
                                        ViewUtils.showMessage(findViewById(R.id.root), bookingResponse.getError() != null ? bookingResponse.getError().getMessage() : getString(R.string.false_service));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<AddPassengerResponse> call, Throwable t, String errorMessage) {
                                selectFoodButton.setClickable(true);
                                ViewUtils.showLoading(loadingLayout, false);
                                ViewUtils.showMessage(findViewById(R.id.root), errorMessage);
                            }
                        });
                break;
        }
    }

    /**
     * Creates the invoice for the booked order. It uses the email and phone number of the latest
     * stored transaction and an empty discount code.
     */
    private void loadInvoice(long orderId) {

        InvoiceRequest invoiceRequest = new InvoiceRequest();
        invoiceRequest.setEmail(AppDatabase.getInstance().getTransactionDao().getLatest().getEmail());
        invoiceRequest.setPhoneNumber(AppDatabase.getInstance().getTransactionDao().getLatest().getPhoneNumber());
        invoiceRequest.setDiscountCode("");

        RetrofitApi.getInstance().createPrimaryService(InvoiceService.class).createInvoice(orderId, invoiceRequest)
                .enqueue(new ApiCallback<InvoiceResponse>() {
                    @Override
                    public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response, String errorMessage) {

                        InvoiceResponse invoiceResponse = response.body();

                        // Loading is cleared and the button re-enabled on every response, whether
                        // or not the invoice screen opens.
                        ViewUtils.showLoading(loadingLayout, false);
                        selectFoodButton.setClickable(true);

                        // A body without a result is treated like a missing body and shows the
                        // callback's message.
                        if (invoiceResponse != null && invoiceResponse.getResult() != null) {
                            if (invoiceResponse.isSuccessful())
                                openInvoiceScreen(invoiceResponse.getResult().getOrderId());
                            else
                                ViewUtils.showMessage(findViewById(R.id.root), invoiceResponse.getError() != null ? invoiceResponse.getError().getMessage() : getString(R.string.false_service));

                        } else
                            ViewUtils.showMessage(findViewById(R.id.root), errorMessage);

                    }

                    @Override
                    public void onFailure(Call<InvoiceResponse> call, Throwable t, String errorMessage) {
                        ViewUtils.showLoading(loadingLayout, false);
                        ViewUtils.showMessage(findViewById(R.id.root), errorMessage);
                        selectFoodButton.setClickable(true);
                    }
                });
    }

    /**
     * Logs another begin_checkout event, then opens the invoice screen. The value passed in is the
     * invoice result's order id, sent under the "orderId" extra along with the business type name.
     * This activity stays open, so going back returns to the food list.
     */
    private void openInvoiceScreen(String expireTime) {
        try {
            AnalyticsHelper.logEvent("begin_checkout", AnalyticsHelper.getBusinessParams(BusinessType.DomesticTrain));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        Intent invoiceIntent = new Intent(this, DomesticTrainInvoiceActivity.class);
        invoiceIntent.putExtra("orderId", expireTime);
        invoiceIntent.putExtra("__businessType", BusinessType.DomesticTrain.name());
        startActivity(invoiceIntent);
    }

}
