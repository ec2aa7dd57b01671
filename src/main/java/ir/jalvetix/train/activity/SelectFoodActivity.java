/*
 * Shows the meal menu for the departure train, plus the return train on a round trip, for the
 * session's passengers, and then books the trip in two server calls. The confirm button sends the
 * train ids, the exclusive-compartment flags and the passengers to addPassengers. The order id it
 * returns feeds createInvoice, and success opens DomesticTrainInvoiceActivity. The loading layout
 * is shown and the button blocked across both calls; every failure path re-enables the button and
 * shows a message.
 */
package ir.jalvetix.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.global.activity.BaseActivity;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.data.train.food.FoodMenu;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.InvoiceApi;
import ir.jalvetix.helper.retrofit.api.TrainApi;
import ir.jalvetix.helper.retrofit.request.train.AddPassengersRequest;
import ir.jalvetix.helper.retrofit.request.invoice.InvoiceRequest;
import ir.jalvetix.helper.retrofit.response.passenger.AddPassengersResponse;
import ir.jalvetix.helper.retrofit.response.invoice.InvoiceResponse;
import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.train.adapter.FoodListAdapter;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.ViewUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SelectFoodActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView foodList;
    private Button selectButton;
    private RelativeLayout loadingLayout;
    private ImageView touchBack;
    /**
     * Return-trip menu; stays null unless the trip is a round trip.
     */
    private FoodMenu returnSelection;
    /** The passengers whose meals the older meal list (SelectFoodAdapter) writes. */
    public java.util.ArrayList<ir.jalvetix.train.model.RequestPassengersTrainSaveTicket> requestPassengersTrainSaveTickets = new java.util.ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_food);

        // Binds the views; it must precede bindTwoWayIcons, which sets listeners on them.
        bindOneWayIcons();
        bindTwoWayIcons();
        initApplication();
        GlobalApplication.sendScreenView("DomesticTrainSelectFood");

    }

    private void setupWindow(){

        // Logs the passenger count and two checkout events. A failure while logging goes to
        // Crashlytics and does not stop the booking request.
        AnalyticsHelper.setPassengerCount(SearchSession.getPassengers().size());
        try {
            AnalyticsHelper.logEvent("begin_checkout", AnalyticsHelper.getBusinessParams(BusinessType.DomesticTrain));
            AnalyticsHelper.logEvent("select_food_domestic_train", AnalyticsHelper.getTrainParams());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    private void bindOneWayIcons(){
        foodList=findViewById(R.id.rv_food_list);
        selectButton = findViewById(R.id.select_food);
        loadingLayout = findViewById(R.id.loading_layout);
        touchBack = findViewById(R.id.touch_back);

        ((TextView) findViewById(R.id.title)).setText(getString(R.string.service_train_choice));

    }

    private void bindTwoWayIcons(){
        touchBack.setOnClickListener(this);
        selectButton.setOnClickListener(this);
    }

    private void initApplication(){

        FoodMenu foodMenu=SearchSession.getDepartFoodMenu();
        if(SearchSession.isRoundTrip()){
            returnSelection=SearchSession.getReturnFoodMenu();
        }
        foodList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        foodList.setHasFixedSize(true);
        // The adapter receives the depart menu, the return menu (possibly null) and the session
        // passengers.
        FoodListAdapter adapter=new FoodListAdapter(foodMenu,returnSelection, SearchSession.getPassengers());
        foodList.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.touch_back:
                finish();
                break;

            case R.id.select_food:
                ViewUtils.setLoadingVisible(loadingLayout, true);
                // Blocks repeat taps until one of the callbacks re-enables the button.
                selectButton.setClickable(false);
                // Train ids in trip order: departure first, then return on a round trip, giving
                // one or two entries.
                List<String> id = new LinkedList<>();
                id.add(SearchSession.getDepartTrain().getId().toString());
                if(SearchSession.isRoundTrip()) {
                    id.add(SearchSession.getReturnTrain().getId().toString());
                }
                AddPassengersRequest addPassengersRequest = new AddPassengersRequest();
                addPassengersRequest.setTrainIds(id);
                List<Boolean> isBabies = new ArrayList<>();
                // One compartment flag per train id and in the same order; both legs reuse the
                // same search option.
                isBabies.add(SearchSession.getSearchOptions().isExclusiveCompartment());
                if(SearchSession.isRoundTrip()) {
                    isBabies.add(SearchSession.getSearchOptions().isExclusiveCompartment());
                }
                addPassengersRequest.setExclusiveCompartments(isBabies);
                addPassengersRequest.setPassengers(SearchSession.getPassengers());

                // Analytics are logged before the request is sent.
                setupWindow();
                RetrofitApi.getInstance().createService(TrainApi.class)
                        .addPassengers(addPassengersRequest)
                        .enqueue(new RetrofitCallback<AddPassengersResponse>() {
                            @Override
                            public void onResponse(Call<AddPassengersResponse> call, Response<AddPassengersResponse> response, String message) {
                                AddPassengersResponse body = response.body();
                                // No body: show the callback's message and let the user retry.
                                if (body == null) {
                                    selectButton.setClickable(true);
                                    ViewUtils.setLoadingVisible(loadingLayout, false);
                                    ViewUtils.showMessage(findViewById(R.id.root), message);
                                } else {
                                    if (body.isSuccess()) {
                                        // Only a successful response moves on to the invoice call;
                                        // the loading layout stays up meanwhile.
                                        submitFoodSelection(body.getResult().getOrderId());
                                    } else {
                                        selectButton.setClickable(true);
                                        ViewUtils.setLoadingVisible(loadingLayout, false);
                                        // Falls back to false_service when the server sends no
                                        // error object.
                                        ViewUtils.showMessage(findViewById(R.id.root), body.getError() != null ? body.getError().getMessage() : getString(R.string.false_service));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<AddPassengersResponse> call, Throwable t, String message) {
                                selectButton.setClickable(true);
                                ViewUtils.setLoadingVisible(loadingLayout, false);
                                ViewUtils.showMessage(findViewById(R.id.root), message);
                            }
                        });


                break;
        }

    }
    /**
     * Creates an invoice for the order, using the email and phone of the user profile stored in
     * AppDatabase and an empty description.
     */
    private void submitFoodSelection(long orderId) {

        final InvoiceRequest invoiceRequest = new InvoiceRequest();
        invoiceRequest.setEmail(AppDatabase.getInstance().getUserProfileDao().getUser().getEmail());
        invoiceRequest.setPhone(AppDatabase.getInstance().getUserProfileDao().getUser().getPhone());
        invoiceRequest.setDescription("");


        RetrofitApi.getInstance().createService(InvoiceApi.class)
                .createInvoice(orderId, invoiceRequest)
                .enqueue(new RetrofitCallback<InvoiceResponse>() {
                    @Override
                    public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response, String message) {
                        InvoiceResponse model = response.body();
                        // Loading is hidden and the button re-enabled on every response path,
                        // before any result is used.
                        ViewUtils.setLoadingVisible(loadingLayout, false);
                        selectButton.setClickable(true);

                        if (model != null && model.getResult() != null) {
                            if (model.isSucceeded()) {

                                // The order id is stored in the session before the invoice screen
                                // opens.
                                SearchSession.setOrderId(model.getResult().getOrderId());
                                    openInvoice(model.getResult().getOrderId());

                            } else {
                                ViewUtils.showMessage(findViewById(R.id.root), model.getErrorDetail() != null ? model.getErrorDetail().getMessage() : getString(R.string.false_service));
                            }
                        } else {
                            ViewUtils.showMessage(findViewById(R.id.root), message);
                        }
                    }

                    @Override
                    public void onFailure(Call<InvoiceResponse> call, Throwable t, String message) {
                        ViewUtils.setLoadingVisible(loadingLayout, false);
                        ViewUtils.showMessage(findViewById(R.id.root), message);
                        selectButton.setClickable(true);
                    }
                });
    }
    /**
     * Logs begin_checkout again, then starts the invoice screen with the order id and the business
     * type name.
     */
    private void openInvoice(String orderId){
        try {
            AnalyticsHelper.logEvent("begin_checkout",
                    AnalyticsHelper.getBusinessParams(BusinessType.DomesticTrain));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        // This activity is not finished, so going back from the invoice returns here.
        Intent intent=new Intent(SelectFoodActivity.this,DomesticTrainInvoiceActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("__businessType", BusinessType.DomesticTrain.name());
        startActivity(intent);
    }

    /** The older booking services answer here; this screen books through the basket API instead. */
    public void afterSaveTrainTicketService(ir.jalvetix.train.model.ResponseSaveTrainTicket response) {
    }

    public void afterTrainConfirmOrderService(ir.jalvetix.train.model.ResponseTrainConfirmOrder response, String message) {
    }
}
