/*
 * Only inflate creates instances, since the constructor is private; the two views are looked up
 * once from the inflated root. The list gets no adapter here, so the caller fills it.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/** View binding of layout_invoice_cancellation: a hotel order's refund rule and its cancellation deadlines. */
public final class CancellationBinding implements ViewBinding {

    private final View root;
    public final TextView refundText;
    public final RecyclerView cancellationList;

    private CancellationBinding(View root) {
        this.root = root;
        refundText = root.findViewById(R.id.refund_text);
        cancellationList = root.findViewById(R.id.cancellation_list);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * The attach flag goes to the inflater; with a parent and true, the root kept is that parent.
     */
    public static CancellationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new CancellationBinding(inflater.inflate(R.layout.layout_invoice_cancellation, parent, attachToParent));
    }
}
