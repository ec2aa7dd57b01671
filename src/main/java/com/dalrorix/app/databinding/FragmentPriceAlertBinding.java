/*
 * Inflates fragment_price_alert and keeps its child views in final public fields, found by id once
 * in the private constructor. Callers get an instance only through inflate and then read the
 * fields. Nothing is looked up again, so a view swapped into the tree after construction is not
 * seen.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalrorix.uikit.component.stateview.StateViewComponent;
import com.dalrorix.uikit.component.toolbar.ToolbarComponent;

import ir.jalvetix.R;

/** View binding of fragment_price_alert: a route's alert, its cheapest price, fields and button. */
public final class FragmentPriceAlertBinding implements ViewBinding {

    private final View root;
    public final ToolbarComponent toolbar;
    public final RecyclerView priceAlertItemRecyclerView;
    public final TextView letMeKnow;
    public final TextView cheapestPrice;
    public final View infoIcon;
    public final TextView availableCheapestTextView;
    public final TextView currency;
    public final View shadowOwner;
    public final StateViewComponent stateView;

    /**
     * Each findViewById searches the root and its descendants and returns null for an absent id.
     * Its generic result is cast to the field's type, so a view of another type under an id throws
     * ClassCastException here.
     */
    private FragmentPriceAlertBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        priceAlertItemRecyclerView = root.findViewById(R.id.price_alert_item_recycler_view);
        letMeKnow = root.findViewById(R.id.let_me_know);
        cheapestPrice = root.findViewById(R.id.cheapest_price);
        infoIcon = root.findViewById(R.id.info_icon);
        availableCheapestTextView = root.findViewById(R.id.available_cheapest_text_view);
        currency = root.findViewById(R.id.currency);
        shadowOwner = root.findViewById(R.id.shadow_owner);
        stateView = root.findViewById(R.id.stateView);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentPriceAlertBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, LayoutInflater.inflate returns parent rather than the new
        // layout, so root and every lookup then start from parent.
        return new FragmentPriceAlertBinding(inflater.inflate(R.layout.fragment_price_alert, parent, attachToParent));
    }
}
