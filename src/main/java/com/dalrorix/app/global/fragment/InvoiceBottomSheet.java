/*
 * Hosts a TicketDetailFragment in a plain FrameLayout that is the sheet's whole view, and passes
 * the sheet's arguments on to it unchanged.
 */
package com.dalrorix.app.global.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalrorix.app.internationalflight.fragment.TicketDetailFragment;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/** The invoice's flight in a bottom sheet: the legs of the proposal its arguments carry, as the flight detail shows them. */
public class InvoiceBottomSheet extends BottomSheetDialogFragment {

    private static final String KEY_FRAME_ID = "invoice_frame_id";

    /**
     * The container's id, kept across recreation so that restored child fragments find the same
     * container.
     */
    private int frameId = View.NO_ID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        if (savedInstanceState != null) {
            frameId = savedInstanceState.getInt(KEY_FRAME_ID, View.NO_ID);
        }
        if (frameId == View.NO_ID) {
            // A generated id does not clash with the ids that come from layout resources.
            frameId = View.generateViewId();
        }
        frame.setId(frameId);
        return frame;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_FRAME_ID, frameId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // After recreation the child fragment manager restores the detail fragment itself, so
            // adding another one here would show it twice.
            return;
        }
        TicketDetailFragment legs = new TicketDetailFragment();
        legs.setArguments(getArguments());
        getChildFragmentManager().beginTransaction().replace(view.getId(), legs).commit();
    }
}
