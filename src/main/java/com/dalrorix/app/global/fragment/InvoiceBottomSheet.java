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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(View.generateViewId());
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TicketDetailFragment legs = new TicketDetailFragment();
        legs.setArguments(getArguments());
        getChildFragmentManager().beginTransaction().replace(view.getId(), legs).commit();
    }
}
