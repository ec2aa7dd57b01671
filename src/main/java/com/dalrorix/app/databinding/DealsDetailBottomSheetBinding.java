/*
 * Binds the deal detail sheet: inflate builds the layout and the constructor looks up the texts,
 * picture, badge, copy group, action text and close view once from the root. No listeners are set,
 * so closing, copying and the action are wired by the caller.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.dalrorix.uikit.component.badgecomponent.BadgeComponent;

import ir.jalvetix.R;

/** View binding of deals_detail_bottom_sheet: a deal's picture, badge, texts, code to copy and action. */
public final class DealsDetailBottomSheetBinding implements ViewBinding {

    private final View root;
    public final TextView titleTextView;
    public final TextView descriptionTextView;
    public final ImageView imageView;
    public final BadgeComponent badgeView;
    public final View copyContainer;
    public final TextView copyTitleTextView;
    public final TextView copyValueTextView;
    public final TextView actionTextView;
    public final View closeView;

    private DealsDetailBottomSheetBinding(View root) {
        this.root = root;
        titleTextView = root.findViewById(R.id.titleTextView);
        descriptionTextView = root.findViewById(R.id.descriptionTextView);
        imageView = root.findViewById(R.id.imageView);
        badgeView = root.findViewById(R.id.badgeView);
        // The container and its title and value texts are separate fields, each looked up from the
        // sheet's root rather than through the container.
        copyContainer = root.findViewById(R.id.copyContainer);
        copyTitleTextView = root.findViewById(R.id.copyTitleTextView);
        copyValueTextView = root.findViewById(R.id.copyValueTextView);
        actionTextView = root.findViewById(R.id.actionTextView);
        closeView = root.findViewById(R.id.closeView);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Inflates deals_detail_bottom_sheet with the caller's parent and attach flag, then binds the
     * result.
     */
    public static DealsDetailBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new DealsDetailBottomSheetBinding(inflater.inflate(R.layout.deals_detail_bottom_sheet, parent, attachToParent));
    }
}
