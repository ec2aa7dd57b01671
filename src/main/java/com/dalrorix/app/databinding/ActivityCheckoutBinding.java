/*
 * Looks up the checkout screen's views once in its constructor into public final fields, with the
 * toolbar, loading, message and discount parts as nested bindings built from their own subtrees.
 * It keeps no state and sets no listeners, so the screen that owns it fills the texts, reads the
 * two payment choices and handles the pay button.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import ir.jalvetix.R;

/**
 * Binding of activity_checkout: the order's amounts and contacts, the discount code, the payment
 * choice and the pay button, with the loading and message states.
 */
public final class ActivityCheckoutBinding extends LayoutBinding {

    public final IncludeToolbarBinding toolbar;
    public final IncludeLoadingBinding progressLayout;
    public final IncludeMessageBinding infoLayout;
    public final IncludeDiscountBinding discountLayout;
    public final View contentLayout;
    public final View actionLayout;
    public final TextView totalPriceText;
    public final TextView paidAmountText;
    public final TextView contactText;
    public final TextView scoresText;
    /**
     * The two payment choices are separate fields; this class does not link their checked states.
     */
    public final RadioButton onlinePayment;
    public final RadioButton creditPayment;
    public final Button payButton;

    public ActivityCheckoutBinding(View root) {
        super(root);
        // Each nested part is bound from its own root, so its lookups stay inside it even where
        // the same ids appear in more than one part.
        toolbar = IncludeToolbarBinding.bind(root.findViewById(R.id.toolbar));
        progressLayout = IncludeLoadingBinding.bind(root.findViewById(R.id.progress_layout));
        infoLayout = IncludeMessageBinding.bind(root.findViewById(R.id.info_layout));
        discountLayout = IncludeDiscountBinding.bind(root.findViewById(R.id.discount_layout));
        contentLayout = root.findViewById(R.id.content_layout);
        actionLayout = root.findViewById(R.id.action_layout);
        totalPriceText = root.findViewById(R.id.total_price_text);
        paidAmountText = root.findViewById(R.id.paid_amount_text);
        contactText = root.findViewById(R.id.contact_text);
        scoresText = root.findViewById(R.id.scores_text);
        onlinePayment = root.findViewById(R.id.online_payment);
        creditPayment = root.findViewById(R.id.credit_payment);
        payButton = root.findViewById(R.id.pay_button);
    }
}
