/*
 * Looks up the invoice screen's views once in its constructor into public final fields: four
 * nested bindings (toolbar, loading, message, discount) built from their own roots, the departure
 * and return leg texts, the seats and passenger list, the amounts and the confirm button. The last
 * four containers are typed ViewGroup, so callers get container methods such as addView on them.
 * No listeners or state are kept here.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.jalvetix.R;

/**
 * Binding of activity_invoice: the trip's legs, the passengers, the amounts, the discount code and
 * the confirm button, with the loading and message states.
 */
public final class ActivityInvoiceBinding extends LayoutBinding {

    public final IncludeToolbarBinding toolbar;
    public final IncludeLoadingBinding progressLayout;
    public final IncludeMessageBinding infoLayout;
    public final IncludeDiscountBinding discountLayout;
    public final View contentLayout;
    public final View actionLayout;
    public final TextView departureTitleText;
    public final TextView departureDateText;
    /**
     * Looked up apart from its two texts, so the return leg can be shown or hidden with one call
     * on this view.
     */
    public final View returnLayout;
    public final TextView returnTitleText;
    public final TextView returnDateText;
    public final TextView seatsLabelText;
    public final TextView seatsText;
    public final View extraInfoLayout;
    /**
     * No adapter or layout manager is set here, and a RecyclerView shows no rows until it has
     * both.
     */
    public final RecyclerView passengerList;
    public final TextView totalPriceText;
    public final TextView paidAmountText;
    /**
     * The confirm button gets no click listener here; the owning screen wires it.
     */
    public final Button confirmButton;
    public final ViewGroup headerContainer;
    public final ViewGroup cancellationContainer;
    public final ViewGroup feeContainer;
    public final ViewGroup instructionContainer;

    public ActivityInvoiceBinding(View root) {
        super(root);
        toolbar = IncludeToolbarBinding.bind(root.findViewById(R.id.toolbar));
        progressLayout = IncludeLoadingBinding.bind(root.findViewById(R.id.progress_layout));
        infoLayout = IncludeMessageBinding.bind(root.findViewById(R.id.info_layout));
        discountLayout = IncludeDiscountBinding.bind(root.findViewById(R.id.discount_layout));
        contentLayout = root.findViewById(R.id.content_layout);
        actionLayout = root.findViewById(R.id.action_layout);
        departureTitleText = root.findViewById(R.id.departure_title_text);
        departureDateText = root.findViewById(R.id.departure_date_text);
        returnLayout = root.findViewById(R.id.return_layout);
        returnTitleText = root.findViewById(R.id.return_title_text);
        returnDateText = root.findViewById(R.id.return_date_text);
        seatsLabelText = root.findViewById(R.id.seats_label_text);
        seatsText = root.findViewById(R.id.seats_text);
        extraInfoLayout = root.findViewById(R.id.extra_info_layout);
        passengerList = root.findViewById(R.id.passenger_list);
        totalPriceText = root.findViewById(R.id.total_price_text);
        paidAmountText = root.findViewById(R.id.paid_amount_text);
        confirmButton = root.findViewById(R.id.confirm_button);
        headerContainer = root.findViewById(R.id.header_container);
        cancellationContainer = root.findViewById(R.id.cancellation_container);
        feeContainer = root.findViewById(R.id.fee_container);
        instructionContainer = root.findViewById(R.id.instruction_container);
    }
}
