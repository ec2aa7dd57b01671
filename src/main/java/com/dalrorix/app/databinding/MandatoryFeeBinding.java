/*
 * Binds the invoice's mandatory fee block, a single text view found once under the freshly
 * inflated root.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/** View binding of layout_invoice_mandatory_fee: the fees a hotel takes at the stay, on the invoice. */
public final class MandatoryFeeBinding implements ViewBinding {

    private final View root;
    public final TextView feeText;

    private MandatoryFeeBinding(View root) {
        this.root = root;
        feeText = root.findViewById(R.id.fee_text);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static MandatoryFeeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true the inflater returns parent, so the lookup starts there and
        // getRoot returns parent.
        return new MandatoryFeeBinding(inflater.inflate(R.layout.layout_invoice_mandatory_fee, parent, attachToParent));
    }
}
