/*
 * Holds the views of the trip detail screen, each looked up once by id under the given root when
 * the binding is built. It extends LayoutBinding, so it is a data binding whose lookups happen
 * once in the constructor. After that, the views are reached directly through the public final
 * fields.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import ir.jalvetix.R;

/** Binding of fragment_trip_detail: the toolbar, the progress, the message, the cards and the ticket's buttons. */
public final class FragmentTripDetailBinding extends LayoutBinding {

    public final View backButton;
    public final TextView title;
    public final View moreButton;
    public final View progress;
    public final TextView message;
    public final LinearLayout cards;
    public final MaterialButton downloadTicket;
    public final MaterialButton addReminder;

    /**
     * Any id not found under root leaves its field null, since findViewById returns null for a
     * missing id.
     */
    public FragmentTripDetailBinding(View root) {
        super(root);
        backButton = root.findViewById(R.id.back_button);
        title = root.findViewById(R.id.title);
        moreButton = root.findViewById(R.id.more_button);
        progress = root.findViewById(R.id.progress);
        message = root.findViewById(R.id.message);
        cards = root.findViewById(R.id.cards);
        downloadTicket = root.findViewById(R.id.download_ticket);
        addReminder = root.findViewById(R.id.add_reminder);
    }

    /**
     * When attachToParent is true, the inflater adds the layout to parent and returns parent
     * itself, so the lookups then search from parent rather than from the layout's own root.
     */
    public static FragmentTripDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentTripDetailBinding(inflater.inflate(R.layout.fragment_trip_detail, parent, attachToParent));
    }
}
