package ir.jalvetix.utils;

import android.os.Bundle;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import ir.jalvetix.domesticbus.model.DomesticBusItem;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.enums.FlightAgeType;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.internationalflight.enums.PaxType;
import ir.jalvetix.internationalflight.model.InternationalFlightProposalGroup;
import ir.jalvetix.nationalflight.model.DomesticFlightAvailable;
import ir.jalvetix.train.model.AvailableTrain;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports screens to the app's analytics (Firebase Analytics, through GlobalApplication), and the
 * products picked from a list (Google Analytics' ecommerce hits).
 */
public class AnalyticsHelper {

    /** The list position of the product the next createProduct describes. */
    private static int position;

    public static void trackScreen(String screenName, Bundle params) {
        Bundle bundle = params == null ? new Bundle() : params;
        bundle.putString("screen_name", screenName);
        GlobalApplication.getFirebaseAnalytics().logEvent("screen_view", bundle);
    }

    public static void logEvent(String event, Bundle params) {
        GlobalApplication.getFirebaseAnalytics().logEvent(event, params);
    }

    /** The product of a search, as events carry it. */
    public static Bundle getBusinessParams(BusinessType businessType) {
        Bundle bundle = new Bundle();
        bundle.putString("business_type", businessType.name());
        return bundle;
    }

    public static Bundle getBusinessTypeParams(BusinessType businessType) {
        return getBusinessParams(businessType);
    }

    /** A chosen bus and its place in the list. */
    public static Bundle getItemParams(DomesticBusItem bus, int index, boolean isReturn) {
        Bundle bundle = getBusinessParams(BusinessType.DomesticBus);
        bundle.putString("item_id", bus.getBusId());
        bundle.putString("item_brand", bus.getCompanyName());
        bundle.putLong("price", bus.getPrice());
        bundle.putInt("index", index);
        bundle.putBoolean("is_return", isReturn);
        return bundle;
    }

    /** A chosen item's place in the list, on the departure or the return leg. */
    public static Bundle getSelectParams(int index, boolean isReturn) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putBoolean("is_return", isReturn);
        return bundle;
    }

    /** The list position of the next product sent. */
    public static void setPosition(int value) {
        position = value;
    }

    public static Product createProduct(AvailableTrain train, String variant) {
        return new Product().setId(train.getTrainNumber()).setName(train.getTrainName())
                .setCategory(BusinessType.DomesticTrain.name()).setPrice(train.getPrice()).setPosition(position);
    }

    /** Sends the product with its action (click, detail …) for the screen to Google Analytics. */
    public static void sendProductAction(Product product, ProductAction action, String screenName) {
        Tracker tracker = GlobalApplication.getAnalyticsTracker();
        if (tracker == null)
            return;
        Map<String, String> hit = new HashMap<>(action.build());
        for (Map.Entry<String, String> entry : product.build().entrySet())
            hit.put("&pr1" + entry.getKey(), entry.getValue());
        hit.put("&cd", screenName);
        tracker.send(hit);
    }

    public static Bundle getItemParams(int index) {
        Bundle params = new Bundle();
        params.putInt("index", index);
        return params;
    }

    /** A flight of an international proposal as a product, for one passenger type. */
    public static Product createProduct(InternationalFlightProposalGroup group, PaxType paxType, String variant) {
        return new Product()
                .setId(group.getInternalId())
                .setName(group.getOrigin() + "-" + group.getDestination())
                .setBrand(group.getAirlineName())
                .setCategory(paxType.name())
                .setVariant(variant)
                .setPosition(position);
    }

    /** The international flight proposal being viewed: its id, route and price. */
    public static Bundle buildViewItemParams() {
        Bundle bundle = getBusinessParams(BusinessType.InternationalFlight);
        ir.jalvetix.internationalflight.model.Proposal proposal = SearchSession.getSelectedProposal();
        if (proposal != null) {
            bundle.putString("item_id", proposal.getProposalId());
            if (proposal.getLeavingFlightGroup() != null) {
                bundle.putString("origin", proposal.getLeavingFlightGroup().getOrigin());
                bundle.putString("destination", proposal.getLeavingFlightGroup().getDestination());
            }
            bundle.putLong("price", proposal.getTotal());
        }
        return bundle;
    }

    /** The viewed international flight proposal put in the cart, with its passenger count. */
    public static Bundle buildAddToCartParams() {
        Bundle bundle = buildViewItemParams();
        ir.jalvetix.internationalflight.model.SearchInternationalFlightRequest search = SearchSession.getInternationalFlightSearch();
        if (search != null)
            bundle.putInt("quantity", Integer.parseInt(search.getAdult()) + Integer.parseInt(search.getChild()) + Integer.parseInt(search.getInfant()));
        return bundle;
    }

    /** A checkout of the product. */
    public static Bundle buildCheckoutParams(BusinessType businessType) {
        return getBusinessParams(businessType);
    }

    /** A checkout of the product with the way it is paid (credit or online). */
    public static Bundle buildCheckoutOptionParams(BusinessType businessType, ir.jalvetix.global.enums.CheckoutType checkoutType) {
        Bundle bundle = getBusinessParams(businessType);
        bundle.putString("checkout_option", checkoutType.name());
        return bundle;
    }

    /** The checkout step of an order (its id and payment method) as a Google Analytics event. */
    public static void trackCheckoutEvent(String checkoutContext) {
        GlobalApplication.sendEvent("Checkout", "checkout_option", checkoutContext, 0);
    }

    /** The international flight search: its route, passengers and whether it is a round trip. */
    public static Bundle getInternationalFlightParams() {
        Bundle bundle = getBusinessParams(BusinessType.InternationalFlight);
        ir.jalvetix.internationalflight.model.SearchInternationalFlightRequest search = SearchSession.getInternationalFlightSearch();
        if (search != null) {
            if (search.getOriginCityModel() != null)
                bundle.putString("origin", search.getOriginCityModel().getCode());
            if (search.getDestinationCityModel() != null)
                bundle.putString("destination", search.getDestinationCityModel().getCode());
            bundle.putString("adult", search.getAdult());
            bundle.putString("child", search.getChild());
            bundle.putString("infant", search.getInfant());
            bundle.putBoolean("is_two_way", search.isTwoWays());
        }
        return bundle;
    }

    /** The discount code given at checkout, sent as the products' variant; none is kept yet. */
    public static String getCouponCode() {
        return "";
    }

    // The domestic flight booking: its passengers by age type and the checkout being paid.
    private static int adultCount, childCount, infantCount;
    private static Bundle checkoutContext = new Bundle();

    public static void setItemPosition(int value) {
        setPosition(value);
    }

    /** A domestic flight as an ecommerce product, for a number of passengers of one age type. */
    public static Product createProduct(DomesticFlightAvailable.FlightInfo flight, FlightAgeType ageType, int quantity, String variant) {
        return new Product().setId(flight.getFlightId()).setName(flight.getAirlineName() + " " + flight.getFlightNumber())
                .setCategory(BusinessType.DomesticFlight.name() + "/" + ageType.name()).setBrand(flight.getAirlineCode())
                .setVariant(variant).setPrice(getDomesticFlightPaxPrice(flight, ageType)).setPosition(position).setQuantity(quantity);
    }

    public static Product buildProduct(DomesticFlightAvailable.FlightInfo flight, FlightAgeType ageType, int quantity, String variant) {
        return createProduct(flight, ageType, quantity, variant);
    }

    public static Product createItem(DomesticFlightAvailable.FlightInfo flight, FlightAgeType ageType, int quantity, String variant) {
        return createProduct(flight, ageType, quantity, variant);
    }

    /** Sends the checkout's products (see sendProductAction) with the checkout's context. */
    public static void logItems(Product product, ProductAction action, String screenName) {
        sendProductAction(product, action, screenName);
        logEvent("checkout_items", checkoutContext);
    }

    /** The items of the checkout, sent with its events (see logItems). */
    public static void setCheckoutProducts(java.util.ArrayList<Bundle> items) {
        checkoutContext.putParcelableArrayList("items", items);
    }

    public static void setCheckoutContext(Bundle context) {
        checkoutContext = context == null ? new Bundle() : context;
    }

    public static int getAdultCount() {
        return adultCount;
    }

    public static void setAdultCount(int count) {
        adultCount = count;
    }

    public static int getChildCount() {
        return childCount;
    }

    public static void setChildCount(int count) {
        childCount = count;
    }

    public static int getInfantCount() {
        return infantCount;
    }

    public static void setInfantCount(int count) {
        infantCount = count;
    }

    /** A domestic flight picked from the list, with its place and leg. */
    public static Bundle getSelectContentParams(DomesticFlightAvailable.FlightInfo flight, int index, boolean isReturn) {
        Bundle bundle = getSelectParams(index, isReturn);
        bundle.putAll(getFlightParams(flight));
        return bundle;
    }

    private static Bundle getFlightParams(DomesticFlightAvailable.FlightInfo flight) {
        Bundle bundle = getBusinessParams(BusinessType.DomesticFlight);
        if (flight != null) {
            bundle.putString("item_id", flight.getFlightId());
            bundle.putString("item_brand", flight.getAirlineCode());
            bundle.putString("origin", flight.getOrigin());
            bundle.putString("destination", flight.getDestination());
            bundle.putString("price", flight.getPriceAdult());
        }
        return bundle;
    }

    /** The domestic flight being viewed (the departure one). */
    public static Bundle getViewItemParams() {
        return getFlightParams(SearchSession.getDepartureFlight());
    }

    public static Bundle getAddToCartParams() {
        Bundle bundle = getViewItemParams();
        bundle.putInt("quantity", adultCount + childCount + infantCount);
        return bundle;
    }

    /** The passengers added to a domestic flight booking. */
    public static Bundle getEventParams() {
        Bundle bundle = getAddToCartParams();
        bundle.putInt("adult", adultCount);
        bundle.putInt("child", childCount);
        bundle.putInt("infant", infantCount);
        return bundle;
    }

    public static Bundle getCheckoutParams(BusinessType businessType) {
        return buildCheckoutParams(businessType);
    }

    public static Bundle createBusinessBundle(BusinessType businessType) {
        return getBusinessParams(businessType);
    }

    public static Bundle createBundle(BusinessType businessType, ir.jalvetix.global.enums.CheckoutType checkoutType) {
        return buildCheckoutOptionParams(businessType, checkoutType);
    }

    public static String getPromoCode() {
        return getCouponCode();
    }

    /** The product chosen on the home screen, as every booking step's event carries it. */
    public static Bundle getDefaultParams() {
        BusinessType businessType = SearchSession.getBusinessType();
        return businessType == null ? new Bundle() : getBusinessParams(businessType);
    }

    public static Bundle createItemBundle() {
        return getDefaultParams();
    }

    public static Bundle createCartBundle() {
        return getDefaultParams();
    }

    // The domestic train booking: the passengers sent to the basket.
    private static int passengerCount;

    public static void setPassengerCount(int count) {
        passengerCount = count;
    }

    public static void logPassengerCount(int count) {
        setPassengerCount(count);
    }

    /** How many of the product the checkout buys: one a passenger. */
    public static int getProductQuantity() {
        return passengerCount;
    }

    /** A train as a product bought for a number of passengers. */
    public static Product createProduct(AvailableTrain train, int quantity) {
        return createProduct(train, "").setQuantity(quantity);
    }

    public static void trackProductAction(Product product, ProductAction action, String screenName) {
        sendProductAction(product, action, screenName);
    }

    public static Bundle getBusinessBundle(BusinessType businessType) {
        return getBusinessParams(businessType);
    }

    public static Bundle getCheckoutBundle(BusinessType businessType, ir.jalvetix.global.enums.CheckoutType checkoutType) {
        return buildCheckoutOptionParams(businessType, checkoutType);
    }

    /** The domestic train search: its route, date, passengers and whether it is a round trip. */
    public static Bundle getTrainParams() {
        Bundle bundle = getBusinessParams(BusinessType.DomesticTrain);
        ir.jalvetix.train.model.SearchTrainRequest search = SearchSession.getTrainSearchRequest();
        if (search != null) {
            bundle.putString("origin", search.getOrigin());
            bundle.putString("destination", search.getDestination());
            bundle.putString("departure_date", search.getDepartureDate());
            bundle.putString("passengers", search.getPassengers());
            bundle.putBoolean("is_two_way", search.isReturn());
        }
        bundle.putInt("quantity", passengerCount);
        return bundle;
    }

    /** The train being viewed: the return one on the return leg, else the departure one. */
    public static Bundle getViewItemBundle() {
        Bundle bundle = getTrainParams();
        AvailableTrain train = ir.jalvetix.helper.SessionHelper.isReturnTrip() ? SearchSession.getReturnTrain() : SearchSession.getDepartureTrain();
        if (train != null) {
            bundle.putString("item_id", train.getTrainNumber());
            bundle.putString("item_name", train.getTrainName());
            bundle.putLong("price", train.getPrice() == null ? 0 : train.getPrice());
        }
        return bundle;
    }

    public static Bundle getAddToCartBundle() {
        return getViewItemBundle();
    }

    /** The checkout step's parameters with how the order is paid. */
    public static Bundle createCheckoutBundle(BusinessType businessType, ir.jalvetix.global.enums.CheckoutType checkoutType) {
        return buildCheckoutOptionParams(businessType, checkoutType);
    }

    // The domestic hotel booking.
    /** How many rooms the hotel booking put in the cart. */
    private static long itemCount;

    public static Bundle buildBusinessParams(BusinessType businessType) {
        return getBusinessParams(businessType);
    }

    public static Bundle buildCheckoutParams(BusinessType businessType, ir.jalvetix.global.enums.CheckoutType checkoutType) {
        return buildCheckoutOptionParams(businessType, checkoutType);
    }

    /** A paid order: its id and the amount paid (rials). */
    public static Bundle buildPurchaseParams(BusinessType businessType, long orderId, long amount) {
        Bundle bundle = getBusinessParams(businessType);
        bundle.putString("transaction_id", String.valueOf(orderId));
        bundle.putLong("value", amount);
        bundle.putString("currency", "IRR");
        return bundle;
    }

    public static void setItemCount(long count) {
        itemCount = count;
    }

    /** A new stay chosen on a hotel's page: its number of nights. */
    public static void logDateChange(long nights) {
        Bundle bundle = getBusinessParams(BusinessType.DomesticHotel);
        bundle.putLong("nights", nights);
        logEvent("change_date", bundle);
    }

    /** The currency of the amounts reported. */
    public static String getCurrency() {
        return "IRR";
    }

    /** A paid order's product for the purchase events: its business and the amount paid (rials). */
    public static Bundle getProduct(BusinessType businessType, String amount) {
        Bundle bundle = getBusinessParams(businessType);
        bundle.putString("value", amount);
        bundle.putString("currency", getCurrency());
        return bundle;
    }

    /** A paid train package (a domestic train order with its stay). */
    public static Bundle getTrainPackageProduct(String amount) {
        Bundle bundle = getProduct(BusinessType.DomesticTrain, amount);
        bundle.putString("item_category", "TrainPackage");
        return bundle;
    }

    /** The chosen international proposal's price for one passenger of the type (rials); 0 when it has none. */
    public static long getPaxPrice(PaxType paxType) {
        ir.jalvetix.internationalflight.model.Proposal proposal = SearchSession.getSelectedProposal();
        if (proposal != null && proposal.getPrices() != null)
            for (ir.jalvetix.internationalflight.model.Price price : proposal.getPrices())
                if (paxType.name().equalsIgnoreCase(price.getPaxType()) || String.valueOf(paxType.getValue()).equals(price.getPaxType()))
                    return price.getPerPassenger();
        return 0;
    }

    /** A domestic flight's fare for one passenger of the age type (rials). */
    public static double getDomesticFlightPaxPrice(DomesticFlightAvailable.FlightInfo flight, FlightAgeType ageType) {
        String price = ageType == FlightAgeType.CHILD ? flight.getPriceChild()
                : ageType == FlightAgeType.INFANT ? flight.getPriceInfant() : flight.getPriceAdult();
        return Double.parseDouble(price.trim());
    }
}
