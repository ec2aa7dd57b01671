/*
 * Shows the details of one train picked from search results: its name, number, time, price,
 * seating, options, food menu and station stops. From here the user either goes back to the train
 * list to pick the return leg of a round trip, or goes on to passenger entry. onCreateView reads
 * the arguments and picks selectedTrainInfo, which is the return train if one was passed and
 * otherwise the departure train. It then binds the views and starts two separate async requests,
 * one for stations and one for food. The food response is kept per leg and forwarded in navigation
 * arguments or intent extras, so that both legs' menus reach the passenger screen.
 */
package com.dalrorix.app.train.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.analytics.AnalyticsTracker;
import com.dalrorix.app.tracking.core.AnalyticsParams;
import com.dalrorix.app.analytics.tracking.ScreenTracker;
import com.dalrorix.app.tracking.core.TrackingProvider;
import com.dalrorix.app.common.WindowUtils;
import com.dalrorix.app.databinding.TrainInfoFragmentBinding;
import com.dalrorix.app.events.Analytics;
import com.dalrorix.app.events.AnalyticsEvent;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.helper.data.train.food.FoodItem;
import com.dalrorix.app.helper.data.train.food.FoodResponse;
import com.dalrorix.app.helper.data.train.available.model.TrainInfo;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.service.TrainService;
import com.dalrorix.app.otp.bottomsheet.OtpBottomSheetBase;
import com.dalrorix.app.otp.bottomsheet.OtpLoginBottomSheet;
import com.dalrorix.app.train.activity.TrainAddPassengerActivity;
import com.dalrorix.app.train.adapter.TrainFoodAdapter;
import com.dalrorix.app.train.adapter.TrainStationAdapter;
import com.dalrorix.app.train.model.SearchTrainRequest;
import com.dalrorix.app.train.model.TrainStationListModel;
import com.dalrorix.app.train.repository.model.TrainStationListResult;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.CurrencyUtils;
import com.dalrorix.app.utils.DateUtils;
import com.dalrorix.app.utils.NetworkUtils;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;
import com.dalrorix.app.widget.ItemDecoration;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import ir.jalvetix.R;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own click listener, so a single onClick switch on view id handles the back button,
 * ticket selection, station retry and the show-all toggle.
 */
public class TrainInfoFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept after the view is destroyed, so a second onCreateView (for example on returning from
     * the back stack) reuses the same view tree without reloading arguments or refetching data.
     */
    private TrainInfoFragmentBinding binding;

    /**
     * Held so that onDestroy can cancel a food request that is still pending.
     */
    private Call<FoodResponse> foodCall;

    private SearchTrainRequest searchRequest;
    /**
     * A non-null returnTrainInfo means this screen shows the return leg of a round trip;
     * selectedTrainInfo is whichever of the two is being displayed.
     */
    private TrainInfo departureTrainInfo;
    private TrainInfo returnTrainInfo = null;
    private TrainInfo selectedTrainInfo;
    // food items
    private ArrayList<FoodItem> foodItems = new ArrayList<>();
    // Station list
    private TrainStationListModel stationListModel;
    /**
     * False means the station list is cut to its first four entries; the show-all click flips it.
     */
    private boolean showingAllStations = false;
    private TrainStationAdapter stationAdapter;

    /**
     * departingFood may arrive in the arguments from the departure leg's screen, and the food
     * fetch overwrites it when this screen shows the departure leg; returningFood is only set
     * while the return leg is shown.
     */
    private FoodResponse departingFood = null;
    private FoodResponse returningFood = null;

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the screen is tracked again each time the user comes back to it,
        // not only on creation.
        ScreenTracker.trackScreen(ScreenTracker.Screen.TRAIN_INFO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every step inside this block runs once per binding; the order matters because
        // bindTrainInfo sets selectedTrainInfo, which the two fetches below read.
        if (binding == null) {
            binding = TrainInfoFragmentBinding.inflate(inflater, container, false);
            WindowUtils.setupWindow(binding.rootLayout);

            loadArguments();
            setupViews();
            setupClickListeners();
            bindTrainInfo();
            // The station service takes the train id as a String while the food service takes the
            // Integer.
            fetchTrainStations(String.valueOf(selectedTrainInfo.getTrainId()));
            loadTrainFood(selectedTrainInfo.getTrainId());
            Analytics.track(AnalyticsEvent.TRAIN_INFO);
            AnalyticsTracker.INSTANCE.logEvent(
                    TrackingProvider.AnalyticsProvider.FIREBASE,
                    BusinessType.DomesticTrain,
                    "view_item",
                    null
            );
        }
        return binding.rootLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void loadArguments() {
        // Without arguments, every field read below keeps its initial value.
        if (getArguments() == null) return;
        departureTrainInfo = getArguments().getParcelable("departureTrainInfo");
        returnTrainInfo = getArguments().getParcelable("returnTrainInfo");
        departingFood = getArguments().getParcelable("departingResponseTrainFood");
        searchRequest = getArguments().getParcelable(AppConstants.KEY_SEARCH_REQUEST);
    }

    private void setupViews() {
        binding.foodList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        binding.foodList.setHasFixedSize(true);
        binding.foodList.setNestedScrollingEnabled(false);
        binding.foodList.addItemDecoration(new ItemDecoration(getContext()));

        // With an exclusive compartment the first slot holds that label followed by " -";
        // otherwise the empty_string resource fills it, and the ticket type title always goes
        // second.
        binding.ticketTypeText.setText(String.format(Locale.ENGLISH, "%s %s",
                searchRequest.isExclusiveCompartment() ? getString(R.string.exclusive_compartment_text) + " -" : getString(R.string.empty_string),
                searchRequest.getTicketType().getPersianTitle()));
    }

    private void setupClickListeners() {
        binding.toolbar.touchBack.setOnClickListener(this);
        binding.selectTicket.setOnClickListener(this);
        binding.stationListLoadingError.setOnClickListener(this);
        binding.showAllStation.setOnClickListener(this);
    }

    private void bindTrainInfo() {
        // Stays disabled until the food callback finishes, whether it succeeds or fails, so a
        // ticket is not chosen before the menu has been resolved.
        binding.selectTicket.setEnabled(false);
        if (returnTrainInfo != null) {
            selectedTrainInfo = returnTrainInfo;
        } else {
            selectedTrainInfo = departureTrainInfo;
        }
        ViewUtils.loadImage(ViewUtils.getLogoUrl(selectedTrainInfo.getCompanyCode()), binding.trainLogo);
        binding.toolbar.dateText.setText(DateUtils.formatDate(selectedTrainInfo.getDepartureDate()));

        // searchRequest keeps the outbound direction, so on the return leg origin and destination
        // are swapped for the toolbar.
        if (returnTrainInfo != null) {
            binding.toolbar.originText.setText(searchRequest.getToShowName());
            binding.toolbar.destinationText.setText(searchRequest.getFromShowName());
        } else {
            binding.toolbar.originText.setText(searchRequest.getFromShowName());
            binding.toolbar.destinationText.setText(searchRequest.getToShowName());
        }
        binding.trainNameText.setText(selectedTrainInfo.getTrainName());
        binding.trainNumberText.setText(NumberUtils.toLocalDigits(selectedTrainInfo.getTrainNumber().toString()));
        binding.departureTimeText.setText(NumberUtils.toLocalDigits(selectedTrainInfo.getDepartureTime()));

        // The price is turned into local digits before price formatting, and then the currency
        // label is appended after a space.
        binding.priceText.setText(String.format(Locale.ENGLISH, "%s %s",
                ViewUtils.formatPrice(NumberUtils.toLocalDigits(String.valueOf(selectedTrainInfo.getPrice()))), CurrencyUtils.getCurrency()));
        // Builds three parts, either the compartment strings or the salon strings around the
        // capacity, e.g. a compartment train with capacity 4 gets the copei text, the local digit
        // 4, then the nafareh text.
        binding.compartmentText.setText(String.format(Locale.ENGLISH, "%s %s %s",
                getString( (selectedTrainInfo.isCompartment()) ? R.string.copei : R.string.saloni),
                NumberUtils.toLocalDigits(String.valueOf(selectedTrainInfo.getCapacity())),
                getString((selectedTrainInfo.isCompartment()) ? R.string.nafareh : R.string.radifeh)));

        // Each option's view and its label are shown or hidden together.
        if (selectedTrainInfo.getOptions().hasFirstOption()) {
            binding.firstOptionView.setVisibility(View.VISIBLE);
            binding.firstOptionLabel.setVisibility(View.VISIBLE);
        } else {
            binding.firstOptionView.setVisibility(View.GONE);
            binding.firstOptionLabel.setVisibility(View.GONE);
        }

        if (selectedTrainInfo.getOptions().hasSecondOption()) {
            binding.secondOptionView.setVisibility(View.VISIBLE);
            binding.secondOptionLabel.setVisibility(View.VISIBLE);
        } else {
            binding.secondOptionView.setVisibility(View.GONE);
            binding.secondOptionLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Only the departure leg of a round trip goes back to the train list. It passes isReturn, the
     * chosen departing train and both food responses, and copies sort and filter from this
     * screen's own arguments so the return list opens with the same settings. Every other case
     * goes on to passenger entry.
     */
    public void onContinue() {
        if(searchRequest.isReturn()) {
            if(returnTrainInfo == null) {
                Bundle args = new Bundle();
                args.putParcelable(AppConstants.KEY_SEARCH_REQUEST, searchRequest);
                args.putBoolean("isReturn", true);
                args.putParcelable("departingSelectedTrain", departureTrainInfo);
                args.putParcelable("departingResponseTrainFood", departingFood);
                args.putParcelable("returningResponseTrainFood", returningFood);
                args.putString("sort", getArguments().getString("sort"));
                args.putString("filter", getArguments().getString("filter"));

                Navigation.findNavController(requireView())
                        .navigate(R.id.action_trainInfoFragment_to_trainListFragment, args);
            } else {
                goToAddPassenger();
            }
        } else {
            goToAddPassenger();
        }

    }

    /**
     * The add-to-cart events fire only when the selection is complete, meaning a one-way trip or
     * the return leg of a round trip.
     */
    public void goToAddPassenger() {
        if(!(searchRequest.isReturn()) || (returnTrainInfo != null)) {
            logWebEngageAddToCart();
            logAddToCartEvents();
        }
        Intent intent = new Intent(getContext(), TrainAddPassengerActivity.class);
        intent.putExtra(AppConstants.KEY_ORIGIN, searchRequest.getOrigin());
        intent.putExtra(AppConstants.KEY_DESTINATION, searchRequest.getDestination());
        intent.putExtra("isTwoWay", searchRequest.isReturn());
        intent.putExtra(AppConstants.KEY_SEARCH_REQUEST, searchRequest);
        intent.putExtra("departureTrainInfo", departureTrainInfo);
        intent.putExtra("returnTrainInfo", returnTrainInfo);
        // The returning food is added only when the departing food came in through the arguments,
        // which happens on the round-trip path. The casts pick the Parcelable overload of
        // putExtra.
        if(getArguments() != null && getArguments().keySet().contains("departingResponseTrainFood")) {
            intent.putExtra("departingResponseTrainFood", (Parcelable) departingFood);
            intent.putExtra("returningResponseTrainFood", (Parcelable) returningFood);
        } else {
            intent.putExtra("departingResponseTrainFood", (Parcelable) departingFood);
        }

        startActivity(intent);
    }

    private void logWebEngageAddToCart() {
        // Sends the add-to-cart event with parameters built from both trains and the search
        // request; returnTrainInfo is null on one-way trips.
        AnalyticsTracker.INSTANCE.logEvent(
                TrackingProvider.AnalyticsProvider.WEB_ENGAGE,
                BusinessType.DomesticTrain,
                "Added To Cart - Domestic Train",
                AnalyticsParams.selectedTrainParams(null, departureTrainInfo, returnTrainInfo, searchRequest.isReturn(), searchRequest)
        );
    }

    /**
     * Sends two separate Firebase events for the same add-to-cart action.
     */
    private void logAddToCartEvents() {
        AnalyticsTracker.INSTANCE.logEvent(
                TrackingProvider.AnalyticsProvider.FIREBASE,
                BusinessType.DomesticTrain,
                "add_to_cart",
                null
        );
        AnalyticsTracker.INSTANCE.logEvent(
                TrackingProvider.AnalyticsProvider.FIREBASE,
                BusinessType.DomesticTrain,
                "add_to_cart_domestic_train",
                null
        );
    }

    /**
     * The response is stored in departingFood or returningFood depending on which leg is shown,
     * and that value later travels on through onContinue or goToAddPassenger.
     */
    private void loadTrainFood(Integer trainId) {
        setLoading(true);
        foodCall = RetrofitClient.getInstance().create(TrainService.class).getFoods(trainId);
        foodCall.enqueue(new ApiCallback<FoodResponse>() {
            @Override
            public void onSuccess(Call<FoodResponse> call, Response<FoodResponse> response, String message) {
                setLoading(false);
                FoodResponse body = response.body();

                // The success branch also needs a non-empty item list; a successful response with
                // no items falls through to the final else and shows the no-menu message.
                if (body != null && body.isSuccess() && body.getResult() != null && !body.getResult().getItems().isEmpty()) {
                    foodItems = (ArrayList<FoodItem>) body.getResult().getItems();

                    TrainFoodAdapter adapter = new TrainFoodAdapter(foodItems);
                    binding.foodList.setAdapter(adapter);
                    binding.foodErrorLayout.setVisibility(View.GONE);

                    if (returnTrainInfo != null) {
                        returningFood = body;
                    } else {
                        departingFood = body;
                    }

                } else if (body != null && !body.isSuccess()) {
                    // The service reported failure, so its own error message is shown when it has
                    // one, and otherwise the false_service string.
                    ViewUtils.loadImage(AppConstants.NO_FOOD_IMAGE, binding.foodErrorLayout);
                    binding.foodErrorText.setText(body.getError() != null && body.getError().getMessage() != null ?
                            body.getError().getMessage() : getString(R.string.false_service));

                    if (returnTrainInfo != null) {
                        returningFood = null;
                    } else {
                        departingFood = null;
                    }
                    binding.foodErrorLayout.setVisibility(View.VISIBLE);

                } else {
                    // Reached for a null body or for a successful response with no items.
                    binding.foodErrorLayout.setVisibility(View.VISIBLE);
                    ViewUtils.loadImage(AppConstants.NO_FOOD_IMAGE, binding.foodErrorLayout);
                    binding.foodErrorText.setText(getString(R.string.no_food_menu));

                    if (returnTrainInfo != null) {
                        returningFood = null;
                    } else {
                        departingFood = null;
                    }
                }
                // Re-enabled in all three branches, so a missing or failed menu does not block
                // ticket selection.
                binding.selectTicket.setEnabled(true);
            }

            // A transport failure neither shows the food error layout nor changes the stored food
            // field, so a departingFood that came in through the arguments is kept.
            @Override
            public void onFailure(Call<FoodResponse> call, Throwable throwable, String message) {
                setLoading(false);
                binding.selectTicket.setEnabled(true);
            }
        });
    }

    /*.
    * Station List
    * */

    private void fetchTrainStations(String trainId) {
        // Called on creation and again from the retry click; each response replaces
        // stationListModel.
        RetrofitClient.getInstance()
                .create(TrainService.class)
                .getStations(trainId)
                .enqueue(new ApiCallback<TrainStationListModel>() {
                    @Override
                    public void onSuccess(Call<TrainStationListModel> call, Response<TrainStationListModel> response, String message) {
                        stationListModel = response.body();
                        // Hides the loader and retry view, shows the toggle, then fills the list;
                        // getVisibleStationCount may hide the toggle again if there are few
                        // stations.
                        if (stationListModel != null && stationListModel.isSuccess() && stationListModel.getResult() != null) {
                            binding.showAllStation.setVisibility(View.VISIBLE);
                            binding.stationListLoadingError.setVisibility(View.GONE);
                            binding.stationListLoading.cancelAnimation();
                            binding.stationListLoading.setVisibility(View.GONE);
                            showStationList();
                        } else {
                            binding.showAllStation.setVisibility(View.GONE);
                            binding.stationListLoading.cancelAnimation();
                            binding.stationListLoading.setVisibility(View.GONE);
                            binding.stationListErrorView.setVisibility(View.VISIBLE);
                            // Prefers the server's error message when it is non-empty; otherwise
                            // it uses the message given by the callback.
                            binding.stationListMessage.setText(
                                    stationListModel != null &&
                                            stationListModel.getError() != null &&
                                            !TextUtils.isEmpty(stationListModel.getError().getMessage()) ?
                                            stationListModel.getError().getMessage() : message
                            );
                        }
                    }

                    @Override
                    public void onFailure(Call<TrainStationListModel> call, Throwable throwable, String message) {
                        // A network failure shows the retry view with the callback's message and
                        // hides the show-all toggle.
                        binding.stationListLoading.cancelAnimation();
                        binding.stationListLoading.setVisibility(View.GONE);
                        binding.stationListErrorView.setVisibility(View.VISIBLE);
                        binding.stationListMessage.setText(message);
                        binding.showAllStation.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Rewrites the station times in the model before building the adapter, so both the short and
     * the full list show formatted times. Each call creates a new adapter, so a retry replaces any
     * earlier list.
     */
    private void showStationList() {
        formatStationTimes();
        stationAdapter = new TrainStationAdapter();
        stationAdapter
                .setItems(getVisibleStations(getVisibleStationCount()));
        binding.stationList.setHasFixedSize(true);
        binding.stationList.setNestedScrollingEnabled(false);
        binding.stationList.setAdapter(stationAdapter);
        binding.stationList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        binding.stationList.setVisibility(View.VISIBLE);
    }

    /**
     * Caps the collapsed list at four, e.g. 7 stations gives 4. With four or fewer, e.g. 3
     * stations, it returns 3 and also hides the show-all toggle, since there is nothing more to
     * reveal.
     */
    private int getVisibleStationCount() {
        if (stationListModel.getResult().size() > 4) {
            return 4;
        } else {
            binding.showAllStation.setVisibility(View.GONE);
            return stationListModel.getResult().size();
        }
    }

    /**
     * Copies the first visibleCount stations into a new list, so visibleCount must not exceed the
     * result size.
     */
    private List<TrainStationListResult> getVisibleStations(int visibleCount) {
        List<TrainStationListResult> stationList = new LinkedList<>();
        for (int i = 0; i < visibleCount; i++)
            stationList.add(stationListModel.getResult().get(i));
        return stationList;
    }

    /**
     * Keeps only the first two colon-separated parts of each time, e.g. "08:30:00" becomes
     * "08:30", and then converts the result to local digits. Each time must contain at least one
     * colon. The model's entries are changed in place.
     */
    private void formatStationTimes() {
        for (int i = 0; i < stationListModel.getResult().size(); i++) {
            stationListModel.getResult().get(i).setTime(NumberUtils.toLocalDigits(String.format(Locale.ENGLISH,
                    "%s:%s",
                    stationListModel.getResult().get(i).getTime().split(":")[0],
                    stationListModel.getResult().get(i).getTime().split(":")[1])
            ));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touch_back:
                Navigation.findNavController(requireView()).navigateUp();
                break;
            // Only reached once the user has chosen a train on this screen.
            case R.id.select_ticket:
                // On the departure leg of a round trip, continue to choosing the return train
                if(searchRequest.isReturn() && returnTrainInfo == null){
                    onContinue();
                    break;
                }
                // A user who is not logged in gets the OTP login sheet, and the method returns;
                // the button has to be tapped again after logging in.
                if (!NetworkUtils.isLoggedIn()) {
                    OtpBottomSheetBase bottomSheet = new OtpLoginBottomSheet();
                    Bundle bundle = new Bundle();
                    bundle.putString("complete-profile", "false");
                    bottomSheet.setArguments(bundle);
                    bottomSheet.show(getParentFragmentManager(), bottomSheet.getTag());
                    return;
                }

                // An incomplete profile opens the profile completion screen instead of continuing.
                if (!NetworkUtils.isProfileCompleted(true))
                    NetworkUtils.openCompleteProfile(requireActivity());
                else onContinue();
                break;
            case R.id.show_all_station:
                // Collapsing goes back through getVisibleStationCount, so the toggle's visibility
                // is checked again against the station count.
                if (showingAllStations) {
                    stationAdapter.setItems(getVisibleStations(getVisibleStationCount()));
                    showingAllStations = false;
                    binding.showAllStation.setText(getString(R.string.show_all_station));
                    binding.showAllStation.setBackgroundResource(R.drawable.scrim_white);
                } else {
                    stationAdapter.setItems(getVisibleStations(stationListModel.getResult().size()));
                    showingAllStations = true;
                    binding.showAllStation.setText(getString(R.string.show_low_station));
                    // A resource id of 0 removes the scrim background while the full list is
                    // shown.
                    binding.showAllStation.setBackgroundResource(0);
                }
                break;
            case R.id.station_list_loading_error:
                // The retry only fires when the loader is hidden, so repeated taps while a request
                // is running do not start duplicate requests.
                if (binding.stationListLoading.getVisibility() == View.GONE) {
                    binding.stationListLoading.playAnimation();
                    binding.stationListLoading.setVisibility(View.VISIBLE);
                    binding.stationListErrorView.setVisibility(View.GONE);
                    binding.stationListMessage.setText(getString(R.string.station_list_loading_text));
                    fetchTrainStations(String.valueOf(selectedTrainInfo.getTrainId()));
                }
                break;
        }
    }

    /**
     * Passes the state to ViewUtils and also sets the loader's visibility directly.
     */
    private void setLoading(boolean isLoading) {
        ViewUtils.setLoadingState(binding.foodLoading, isLoading);
        if (isLoading) binding.foodLoading.setVisibility(View.VISIBLE);
        else binding.foodLoading.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the food request if it is still running when the fragment is destroyed.
        if (foodCall != null) {
            foodCall.cancel();
        }
    }
}
