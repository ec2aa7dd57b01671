/*
 * Finds the invoice screen's title, line list, total, pay button and state view once from the
 * inflated fragment_invoice root, and keeps them in final fields.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalrorix.uikit.component.stateview.StateViewComponent;

import ir.jalvetix.R;

/** View binding of fragment_invoice: the order's trip, its lines, the amount to pay and its button, and the state view. */
public final class FragmentInvoiceBinding implements ViewBinding {

    private final View root;
    public final TextView titleTextView;
    public final RecyclerView recyclerView;
    public final TextView totalTextView;
    public final Button actionButton;
    public final StateViewComponent stateView;

    private FragmentInvoiceBinding(View root) {
        this.root = root;
        // These ids are in camelCase and match the field names, unlike the snake_case ids of the
        // hotel bindings; they must match fragment_invoice exactly, or the fields are null.
        titleTextView = root.findViewById(R.id.titleTextView);
        recyclerView = root.findViewById(R.id.recyclerView);
        totalTextView = root.findViewById(R.id.totalTextView);
        actionButton = root.findViewById(R.id.actionButton);
        stateView = root.findViewById(R.id.stateView);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * This is the only public way to get an instance. With attachToParent true, the inflater
     * returns parent, and the lookups then search the parent's tree.
     */
    public static FragmentInvoiceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentInvoiceBinding(inflater.inflate(R.layout.fragment_invoice, parent, attachToParent));
    }
}
