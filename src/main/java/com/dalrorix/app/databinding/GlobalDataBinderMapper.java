/*
 * Maps layout ids to binding class names in a static table and builds a binding by reflection: it
 * loads the named class and calls its public constructor taking one View. A layout missing from
 * the table yields null. Only a single root view is served, and the tag and variable id lookups
 * always answer nothing.
 */
package com.dalrorix.app.databinding;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ir.jalvetix.R;

/**
 * Finds the binding of the global screens' layouts for DataBindingUtil (each binding class has a
 * constructor taking the layout's root); other layouts are left to the other mappers.
 */
public class GlobalDataBinderMapper extends DataBinderMapper {

    /**
     * Filled once in the static block below; keys are layout resource ids and values are fully
     * qualified class names. A second put for the same id would keep only the last name.
     */
    private static final SparseArray<String> BINDINGS = new SparseArray<>();

    static {
        BINDINGS.put(R.layout.activity_charge, "com.dalrorix.app.databinding.ActivityChargeBinding");
        BINDINGS.put(R.layout.activity_after_bank, "com.dalrorix.app.databinding.ActivityAfterBankBinding");
        BINDINGS.put(R.layout.activity_order_error, "com.dalrorix.app.databinding.ActivityOrderErrorBinding");
        BINDINGS.put(R.layout.fragment_tranaction, "com.dalrorix.app.databinding.FragmentTransactionBinding");
        BINDINGS.put(R.layout.fragment_tranaction_detail, "com.dalrorix.app.databinding.FragmentTransactionDetailBinding");
        BINDINGS.put(R.layout.activity_webview, "com.dalrorix.app.databinding.ActivityWebviewBinding");
        BINDINGS.put(R.layout.activity_checkout, "com.dalrorix.app.databinding.ActivityCheckoutBinding");
        BINDINGS.put(R.layout.activity_invoice, "com.dalrorix.app.databinding.ActivityInvoiceBinding");
        BINDINGS.put(R.layout.activity_main_product_layout, "com.dalrorix.app.databinding.ActivityMainProductLayoutBinding");
        BINDINGS.put(R.layout.activity_home_page, "com.dalrorix.app.databinding.ActivityHomePageBinding");
        BINDINGS.put(R.layout.activity_intro_home, "com.dalrorix.app.databinding.ActivityIntroBinding");
        BINDINGS.put(R.layout.fragment_available_bus, "com.dalrorix.app.databinding.FragmentAvailableBusBinding");
        BINDINGS.put(R.layout.fragment_filter_bus, "com.dalrorix.app.databinding.FragmentFilterBusBinding");
        BINDINGS.put(R.layout.domestic_bus_info_activity, "com.dalrorix.app.databinding.DomesticBusInfoActivityBinding");
        BINDINGS.put(R.layout.fragment_domestic_flight_available, "com.dalrorix.app.databinding.FlightAvailableBinding");
        BINDINGS.put(R.layout.fragment_domestic_flight_filter, "com.dalrorix.app.databinding.FragmentDomesticFlightFilterBinding");
        BINDINGS.put(R.layout.fragment_domestic_flight_detail, "com.dalrorix.app.databinding.FragmentDomesticFlightDetailBinding");
        BINDINGS.put(R.layout.activity_airport_list, "com.dalrorix.app.databinding.AirportListActivityBinding");
        BINDINGS.put(R.layout.activity_airport_time_table, "com.dalrorix.app.databinding.AirportTimetableActivityBinding");
        BINDINGS.put(R.layout.fragment_international_flight_available, "com.dalrorix.app.databinding.FragmentInternationalFlightAvailableBinding");
        BINDINGS.put(R.layout.activity_hotel_detail, "com.dalrorix.app.databinding.ActivityHotelDetailBinding");
        BINDINGS.put(R.layout.fragment_tour_main, "com.dalrorix.app.databinding.TourMainBinding");
        BINDINGS.put(R.layout.activity_reset_password, "com.dalrorix.app.databinding.ActivityResetPasswordBinding");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseArray.get returns null for an id with no entry, which here means this mapper does
        // not build that layout.
        String binding = BINDINGS.get(layoutId);
        if (binding == null) {
            return null;
        }
        try {
            // getConstructor finds only a public constructor with exactly one View parameter. A
            // class found this way that does not extend ViewDataBinding fails the cast with
            // ClassCastException, not the reflective exception caught below.
            return (ViewDataBinding) Class.forName(binding).getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            // A missing class, a missing public View constructor, or an exception thrown inside
            // that constructor (wrapped as InvocationTargetException) all surface as an unchecked
            // IllegalStateException that keeps the cause.
            throw new IllegalStateException("no binding " + binding + " for its layout", e);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // One view is delegated to the single-view lookup. An empty array or several root views
        // return null.
        return views.length == 1 ? getDataBinder(component, views[0], layoutId) : null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Returns 0 for every tag, so no layout is ever found through a tag by this mapper.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // No variable ids are known here, so every id maps to null.
        return null;
    }
}
