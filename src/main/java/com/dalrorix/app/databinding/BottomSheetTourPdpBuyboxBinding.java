/*
 * Wraps a providers sheet that is already inflated: bind looks up the toolbar and the providers
 * list under the given root and keeps that root for getRoot. No layout is inflated here, so
 * creating and attaching the view is left to the caller.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.dalrorix.uikit.component.toolbar.ToolbarComponent;

import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/** View binding of bottom_sheet_tour_pdp_buybox: the other providers' offers of a package. */
public final class BottomSheetTourPdpBuyboxBinding implements ViewBinding {

    private final View root;
    public final ToolbarComponent toolbar;
    public final RecyclerView recyclerViewProviders;

    private BottomSheetTourPdpBuyboxBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        recyclerViewProviders = root.findViewById(R.id.recyclerViewProviders);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * The ids are not checked; a root lacking them yields null fields.
     */
    public static BottomSheetTourPdpBuyboxBinding bind(View root) {
        return new BottomSheetTourPdpBuyboxBinding(root);
    }
}
