/*
 * Passes the root to LayoutBinding and, in its constructor, looks up each view of the
 * payment-result screen once into a public final field. The four steps share one shape of progress
 * bar, status icon and text, and the reference step adds its code text, so a screen can drive each
 * step the same way. The toolbar is a nested binding built from the toolbar view's own subtree,
 * and nothing here sets listeners or holds state.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/**
 * Binding of activity_after_bank: the steps of a payment (payment, reference code, ticket, sending
 * the ticket), each with its progress, icon and text, and the screen's buttons.
 */
public final class ActivityAfterBankBinding extends LayoutBinding {

    public final IncludeToolbarBinding toolbar;
    public final TextView routeTitleText;
    public final TextView paidAmountText;
    public final View stepSlider;
    /**
     * Typed as ViewBinding rather than View, so callers reach the stepper only through getRoot.
     */
    public final ViewBinding orderStepper;
    public final ImageView logoImage;
    public final ProgressBar paymentProgress;
    public final ImageView paymentStatusIcon;
    public final TextView paymentStatusText;
    public final ProgressBar referenceProgress;
    public final ImageView referenceStatusIcon;
    public final TextView referenceStatusText;
    public final TextView referenceCodeText;
    public final ProgressBar ticketProgress;
    public final ImageView ticketStatusIcon;
    public final TextView ticketStatusText;
    public final ProgressBar sendInfoProgress;
    public final ImageView sendInfoIcon;
    public final TextView sendInfoText;
    public final Button calendarButton;
    public final Button actionButton;
    public final Button showTicketButton;

    public ActivityAfterBankBinding(View root) {
        super(root);
        // Binding from the toolbar view keeps its lookups inside that subtree, so ids it shares
        // with the rest of the screen cannot be confused.
        toolbar = IncludeToolbarBinding.bind(root.findViewById(R.id.toolbar));
        routeTitleText = root.findViewById(R.id.route_title_text);
        paidAmountText = root.findViewById(R.id.paid_amount_text);
        stepSlider = root.findViewById(R.id.step_slider);
        // Held in a local so the lambda, which implements ViewBinding's one method getRoot,
        // returns this view; nothing inside the stepper is looked up.
        View stepper = root.findViewById(R.id.order_stepper);
        orderStepper = () -> stepper;
        logoImage = root.findViewById(R.id.logo_image);
        paymentProgress = root.findViewById(R.id.payment_progress);
        paymentStatusIcon = root.findViewById(R.id.payment_status_icon);
        paymentStatusText = root.findViewById(R.id.payment_status_text);
        referenceProgress = root.findViewById(R.id.reference_progress);
        referenceStatusIcon = root.findViewById(R.id.reference_status_icon);
        referenceStatusText = root.findViewById(R.id.reference_status_text);
        referenceCodeText = root.findViewById(R.id.reference_code_text);
        ticketProgress = root.findViewById(R.id.ticket_progress);
        ticketStatusIcon = root.findViewById(R.id.ticket_status_icon);
        ticketStatusText = root.findViewById(R.id.ticket_status_text);
        sendInfoProgress = root.findViewById(R.id.send_info_progress);
        sendInfoIcon = root.findViewById(R.id.send_info_icon);
        sendInfoText = root.findViewById(R.id.send_info_text);
        // No clicks are wired to the three buttons here; the screen holding this binding sets
        // them.
        calendarButton = root.findViewById(R.id.calendar_button);
        actionButton = root.findViewById(R.id.action_button);
        showTicketButton = root.findViewById(R.id.show_ticket_button);
    }
}
