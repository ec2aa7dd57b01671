/*
 * Shows the details of one chosen flight and lets the user continue. Arguments fill a
 * fragment-scoped view model with the search request, the return-leg flag, the departure and
 * return flight info, filter, sort and client params. `bindDetail` then renders the view model's
 * detail item: route title, logo, the crcn list, price summary and route lines. Continue on the
 * outbound leg of a round trip sends the same search back to the available-flights screen with the
 * return flag set. Otherwise the user must pass two login checks before the passenger activity
 * starts with the chosen flights and the selected-attribute map.
 */
package com.dalrorix.app.domesticflight.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.dalrorix.app.analytics.AnalyticsTracker;
import com.dalrorix.app.analytics.tracking.ScreenTracker;
import com.dalrorix.app.tracking.core.TrackingProvider;
import com.dalrorix.app.common.WindowUtils;
import com.dalrorix.app.databinding.FragmentDomesticFlightDetailBinding;
import com.dalrorix.app.domesticflight.activity.DomesticFlightAddPassengerActivity;
import com.dalrorix.app.domesticflight.adapter.CrcnAdapter;
import com.dalrorix.app.domesticflight.enums.AttrKeyNameType;
import com.dalrorix.app.domesticflight.model.Crcn;
import com.dalrorix.app.domesticflight.repository.model.DomesticFlightFilter;
import com.dalrorix.app.domesticflight.model.DomesticFlightSearchRequestModel;
import com.dalrorix.app.domesticflight.viewmodel.DomesticFlightViewModel;
import com.dalrorix.app.events.Analytics;
import com.dalrorix.app.events.AnalyticsEvent;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.global.repository.model.AvailableSortQueryParams;
import com.dalrorix.app.global.repository.model.ClientAvailableParams;
import com.dalrorix.app.helper.retrofit.model.flight.FlightItem;
import com.dalrorix.app.deeplink.DeepLinkNavigator;
import com.dalrorix.app.homepage.landingpage.presenter.LoginFlowHelper;
import com.dalrorix.app.otp.bottomsheet.OtpBottomSheetBase;
import com.dalrorix.app.otp.bottomsheet.OtpLoginBottomSheet;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.DateUtils;
import com.dalrorix.app.utils.NetworkUtils;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;

public class DomesticFlightDetailFragment extends Fragment {

    private DomesticFlightViewModel viewModel;
    private FragmentDomesticFlightDetailBinding binding;

    /**
     * Read from the "flightMappedSelectedAttr" argument; it stays null when that key is absent. It
     * is forwarded to the passenger activity and attached to the add-to-cart event.
     */
    private Map<String, Object> mappedSelectedAttrs;


    @Override
    public void onResume() {
        super.onResume();
        ScreenTracker.trackScreen(ScreenTracker.Screen.DOMESTIC_FLIGHT_DETAIL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding outlives view recreation, so setup, argument reading and view-detail
        // analytics run only on the first call; later calls return the same root.
        if (binding == null) {
            binding = DataBindingUtil
                    .inflate(inflater, R.layout.fragment_domestic_flight_detail, container, false);
            binding.setFragment(this);
            // The view model must exist before `readArguments` writes into it and before
            // `bindDetail` reads the detail item from it.
            initViewModel();

            WindowUtils.setupWindow(binding.getRoot());

            readArguments();
            // `bindDetail` dereferences the item directly, so the view model must supply a
            // non-null one.
            bindDetail(viewModel.getDetailItem());

            Analytics.track(AnalyticsEvent.VIEW_DETAIL);
            AnalyticsTracker.INSTANCE.track(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.DomesticFlight, "view_item", null);
        }

        return binding.getRoot();
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(DomesticFlightViewModel.class);
    }

    private void readArguments() {

        // With no arguments the view model keeps whatever state it already has.
        if (getArguments() == null) {
            return;
        }

        Parcelable parcelable;

        if (getArguments().containsKey("domestic_flight_search_param")) {
            parcelable = getArguments().getParcelable("domestic_flight_search_param");
            // A key that is present but holds a null value fails here at once, not later during
            // binding.
            Objects.requireNonNull(parcelable);
            viewModel.setSearchRequest(((DomesticFlightSearchRequestModel) parcelable));
        }

        if (getArguments().containsKey("domestic_flight_return_key")) {
            // The return flag is read before the checks below, because they depend on it to choose
            // which extras apply.
            viewModel.setReturnFlight(getArguments().getBoolean("domestic_flight_return_key"));
        }

        if (getArguments().containsKey("domestic_flight_departure_info_key")) {
            parcelable = getArguments().getParcelable("domestic_flight_departure_info_key");
            Objects.requireNonNull(parcelable);
            viewModel.setDepartureInfo(((FlightItem) parcelable));
        }

        if (getArguments().containsKey("client")) {
            viewModel.setClientParams((ClientAvailableParams) getArguments().getParcelable("client"));
        }

        // Return flight info is taken only on the return leg; filter and sort, which arrive as
        // JSON strings, only on the outbound leg.
        if (viewModel.isReturnFlight() && getArguments().containsKey("domestic_flight_return_flight_info_key")) {
            parcelable = getArguments().getParcelable("domestic_flight_return_flight_info_key");
            Objects.requireNonNull(parcelable);
            viewModel.setReturnFlightInfo(((FlightItem) parcelable));
        }

        if (!viewModel.isReturnFlight() && getArguments().containsKey("filter")) {
            viewModel.setFilter(new Gson().fromJson(getArguments().getString("filter"), DomesticFlightFilter.class));
        }

        if (!viewModel.isReturnFlight() && getArguments().containsKey("sort")) {
            viewModel.setSortParams(new Gson().fromJson(getArguments().getString("sort"), AvailableSortQueryParams.class));
        }

        // Unchecked cast; a value of another type under this key throws here.
        if (getArguments().containsKey("flightMappedSelectedAttr"))
            mappedSelectedAttrs = (Map<String, Object>) getArguments().getSerializable("flightMappedSelectedAttr");
    }

    private void bindDetail(FlightItem flightItem) {
        binding.setItem(flightItem);

        // The route title is the translation attribute, or empty text when there is no value
        // attribute.
        binding.routeTitle.setText(translate(flightItem.getAttributes()));
        binding.flightNumber.setText(flightItem.getFlightNumber());
        ViewUtils.loadImage(ViewUtils.buildImageUrl(flightItem.getAirlineLogoUrl()),
                binding.airlineLogo);

        bindCrcnList(flightItem);
        bindPriceSummary(flightItem);
        bindRouteTitles(flightItem);
        setupBackButton();
    }

    private String translate(Map<String, String> attributes) {
        // A non-null value under the VALUE label is required before the TRANSLATION entry is
        // returned; that entry can still be null. A null map gives "".
        if (attributes != null && attributes.get(AttrKeyNameType.VALUE.getLabel())!= null) {
            return attributes.get(AttrKeyNameType.TRANSLATION.getLabel());
        }
        return "";
    }

    private void bindCrcnList(FlightItem flightItem) {

        // A null map returns early and leaves the list untouched, while an empty map hides the
        // list and shows the no-crcn text.
        if (flightItem.getCrcnMap() == null) {
            return;
        }

        binding.crcnRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.crcnRecyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.crcnRecyclerView.setNestedScrollingEnabled(false);

        List<Crcn> crcns = new ArrayList<>();
        // Each map entry becomes one row: key K with value V gives a `Crcn` with description K and
        // percent V, in the map's own order.
        for (Map.Entry<String, String> crcn : flightItem.getCrcnMap().entrySet()) {
            Crcn custom = new Crcn();
            custom.setPercent(crcn.getValue());
            custom.setDescription(crcn.getKey());
            crcns.add(custom);
        }
        if (crcns.size() == 0) {
            binding.crcnRecyclerView.setVisibility(View.GONE);
            binding.noCrcnText.setVisibility(View.VISIBLE);
        } else {
            CrcnAdapter adapter = new CrcnAdapter(crcns);
            binding.crcnRecyclerView.setAdapter(adapter);
        }
    }

    private void bindPriceSummary(FlightItem flightItem) {

        binding.priceSummary.originCityText.setText(flightItem.getOriginCity());
        binding.priceSummary.destinationCityText.setText(flightItem.getDestinationCity());
        binding.priceSummary.dateText.setText(DateUtils.formatDateTime(flightItem.getDateTime()));
    }

    private void bindRouteTitles(FlightItem detailItem) {

        // Produces "city - station terminal"; with origin city A, a null origin terminal and
        // terminal name 2, it is "A - " + formatted "" + " - " + terminal label + " 2".
        binding.departureRouteTitle.setText(String.format(Locale.ENGLISH,
                "%s - %s %s",
                detailItem.getOriginCity(),
                ViewUtils.formatStationName(detailItem.getOriginTerminal() == null ? "" : detailItem.getOriginTerminal()),
                formatTerminal(detailItem.getTerminalName())));

        // The return line uses the destination city and terminal but the same `terminalName` as
        // the departure line.
        binding.returnRouteTitle.setText(String.format(Locale.ENGLISH,
                "%s - %s %s",
                detailItem.getDestinationCity(),
                ViewUtils.formatStationName(detailItem.getDestinationTerminal() != null ? detailItem.getDestinationTerminal() : ""),
                formatTerminal(detailItem.getTerminalName())));
    }

    private void setupBackButton() {
        // The back listener is attached only while the fragment has an activity.
        if (getActivity() == null) {
            return;
        }
        binding.priceSummary.backButton.setOnClickListener(view -> onBackClicked(view));
    }

    private void onBackClicked(View view) {
        getActivity().onBackPressed();
    }

    private String formatTerminal(String terminalName) {
        // A null or empty name gives the empty-string resource; otherwise a leading "- " plus the
        // terminal label and the formatted name.
        if (!TextUtils.isEmpty(terminalName)) {
            return String.format(Locale.ENGLISH, "- %s %s",
                    getString(R.string.terminal),
                    NumberUtils.formatNumber(terminalName));
        } else {
            return getString(R.string.empty_string);
        }
    }

    private void goToAddPassenger() {

        if (getActivity() == null) {
            return;
        }

        // Three outcomes: no session opens the OTP sheet, a session failing the stricter check is
        // sent to login, and only a full pass tracks and starts the passenger screen.
        if (!NetworkUtils.isLoggedIn()) {
            OtpBottomSheetBase otpBottomSheetBase = new OtpLoginBottomSheet();
            Bundle bundle = new Bundle();
            // The sheet is told not to ask for profile completion.
            bundle.putString("complete-profile", "false");
            otpBottomSheetBase.setArguments(bundle);
            otpBottomSheetBase.show(getActivity().getSupportFragmentManager(), otpBottomSheetBase.getTag());
            // Once the sheet has signed the guest in, the continue goes on.
            new LoginFlowHelper(this, false).start(isLoggedIn -> {
                // Re-entering runs both login checks again rather than assuming the stricter one
                // now passes.
                if (isLoggedIn) goToAddPassenger();
                return Unit.INSTANCE;
            });
        } else if (!NetworkUtils.isLoggedIn(true)) {
            NetworkUtils.redirectToLogin(getActivity());
        } else {
            trackAddToCart();
            trackFirebaseAddToCart();

            Intent intent = new Intent(getActivity(), DomesticFlightAddPassengerActivity.class);
            // `getSearchRequest` must be non-null here, since its origin, destination and
            // round-trip flag are read directly.
            intent.putExtra(AppConstants.EXTRA_SEARCH_REQUEST, viewModel.getSearchRequest());
            intent.putExtra(AppConstants.EXTRA_ORIGIN, viewModel.getSearchRequest().getOrigin());
            intent.putExtra(AppConstants.EXTRA_DESTINATION, viewModel.getSearchRequest().getDestination());
            // Return flight info is added only for a round trip; the departure info is always
            // added.
            if (viewModel.getSearchRequest().isRoundedTrip()) {
                intent.putExtra("domestic_flight_return_select_product_key", viewModel.getReturnFlightInfo());
            }
            intent.putExtra("domestic_flight_departure_select_product_key", viewModel.getDepartureInfo());
            // Passed as a `Serializable`; a null map becomes a null extra.
            intent.putExtra("flightMappedSelectedAttr", (Serializable) mappedSelectedAttrs);
            startActivity(intent);
        }
    }

    private void trackAddToCart() {
        // Only this event carries the selected attributes; the Firebase add-to-cart events send
        // none.
        AnalyticsTracker.INSTANCE.track(TrackingProvider.AnalyticsProvider.WEB_ENGAGE, BusinessType.DomesticFlight, "Added To Cart - Domestic Flights", mappedSelectedAttrs);
    }

    private void trackFirebaseAddToCart() {
        AnalyticsTracker.INSTANCE.track(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.DomesticFlight, "add_to_cart", null);
        AnalyticsTracker.INSTANCE.track(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.DomesticFlight, "add_to_cart_domestic_flight", null);
    }

    // A round trip without a chosen return flight goes back to pick it first
    public void onContinueClicked() {
        // On a round trip's return leg, or on any one-way trip, continue goes to the passenger
        // step.
        if (viewModel.getSearchRequest().isRoundedTrip() && viewModel.isReturnFlight()) {

            goToAddPassenger();
        } else if (viewModel.getSearchRequest().isRoundedTrip() && !viewModel.isReturnFlight()) {

            navigateToAvailableFlights();
        } else {

            goToAddPassenger();
        }
    }

    private void navigateToAvailableFlights() {

        Bundle bundle = new Bundle();
        // Search request and departure info are always passed so the next screen keeps the same
        // search and first leg.
        bundle.putParcelable("domestic_flight_search_param", viewModel.getSearchRequest());
        bundle.putParcelable("domestic_flight_departure_info_key", viewModel.getDepartureInfo());

        // Called from `onContinueClicked` only when `isReturnFlight` is false, so in that path
        // this branch is skipped and the one below runs.
        if (viewModel.isReturnFlight()) {
            bundle.putParcelable("domestic_flight_return_flight_info_key", viewModel.getReturnFlightInfo());
        }

        if (viewModel.getSearchRequest().isRoundedTrip() && !viewModel.isReturnFlight()) {
            // Filter, sort and client params travel as JSON strings, so the next screen reuses the
            // outbound leg's choices.
            bundle.putString("filter", new Gson().toJson(viewModel.getFilter()));
            bundle.putString("sort", new Gson().toJson(viewModel.getSortParams()));
            bundle.putString("client", new Gson().toJson(viewModel.getClientParams()));
        }

        // Always true here, so the receiving screen gets the return-leg flag regardless of the
        // current leg.
        bundle.putBoolean("domestic_flight_return_key", true);

        new DeepLinkNavigator(Navigation.findNavController(binding.getRoot()), "").navigate(R.id.action_domesticFlightDetailFragment_to_domesticFlightAvailableFragment, bundle);
    }

}
