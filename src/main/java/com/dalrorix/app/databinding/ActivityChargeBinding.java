/*
 * Looks up the charge screen's views in its constructor, with the toolbar, empty state and
 * progress button as nested bindings built from their own roots. setActivity stores the activity
 * and gives each of the three preset texts a click listener that calls the matching preset method
 * on it; getActivity returns what was stored. Until setActivity runs, the preset texts get no
 * listeners from this class.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrorix.app.global.activity.ChargeActivity;
import com.google.android.material.textfield.TextInputLayout;

import ir.jalvetix.R;

/**
 * Binding of activity_charge; its activity variable makes the three preset amounts fill the
 * amount field.
 */
public final class ActivityChargeBinding extends LayoutBinding {

    public final IncludeToolbarBinding toolbarLayout;
    public final IncludeEmptyStateBinding emptyStateLayout;
    public final IncludeProgressButtonBinding chargeButtonLayout;
    public final View contentLayout;
    public final View footerLayout;
    public final View messageContainer;
    public final TextView creditText;
    public final TextView currencyText;
    public final TextInputLayout amountInputLayout;
    public final EditText amountEditText;
    public final TextView lowestPresetText;
    public final TextView middlePresetText;
    public final TextView highestPresetText;
    /**
     * Null until setActivity is called; the preset listeners call into it.
     */
    private ChargeActivity activity;

    public ActivityChargeBinding(View root) {
        super(root);
        toolbarLayout = IncludeToolbarBinding.bind(root.findViewById(R.id.toolbar_layout));
        emptyStateLayout = IncludeEmptyStateBinding.bind(root.findViewById(R.id.empty_state_layout));
        chargeButtonLayout = IncludeProgressButtonBinding.bind(root.findViewById(R.id.charge_button_layout));
        contentLayout = root.findViewById(R.id.content_layout);
        footerLayout = root.findViewById(R.id.footer_layout);
        messageContainer = root.findViewById(R.id.message_container);
        creditText = root.findViewById(R.id.credit_text);
        currencyText = root.findViewById(R.id.currency_text);
        amountInputLayout = root.findViewById(R.id.amount_input_layout);
        amountEditText = root.findViewById(R.id.amount_edit_text);
        lowestPresetText = root.findViewById(R.id.lowest_preset_text);
        middlePresetText = root.findViewById(R.id.middle_preset_text);
        highestPresetText = root.findViewById(R.id.highest_preset_text);
    }

    public void setActivity(ChargeActivity activity) {
        this.activity = activity;
        // The lambdas read this.activity when tapped, not the argument, so each tap reaches
        // whichever activity was set last; each setActivity call also replaces the three
        // listeners.
        lowestPresetText.setOnClickListener(view -> this.activity.setLowestPreset());
        middlePresetText.setOnClickListener(view -> this.activity.setMiddlePreset());
        highestPresetText.setOnClickListener(view -> this.activity.setHighestPreset());
    }

    public ChargeActivity getActivity() {
        return activity;
    }
}
