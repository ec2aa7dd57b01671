/*
 * Offers two ways in: bind wraps a view that already exists, and inflate builds fragment_city_data
 * and then delegates to bind. Both paths therefore look up the toolbar and the description text
 * the same way.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;

import android.widget.TextView;
import com.dalrorix.uikit.component.toolbar.ToolbarComponent;

import ir.jalvetix.R;

/** View binding of fragment_city_data: the city's description under its toolbar. */
public final class CityDataBinding implements ViewBinding {

    private final View root;
    public final ToolbarComponent toolbarComponent;
    public final TextView poiContentTextview;

    private CityDataBinding(View root) {
        this.root = root;
        toolbarComponent = root.findViewById(R.id.toolbarComponent);
        poiContentTextview = root.findViewById(R.id.poiContentTextview);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Lets a caller that inflated the layout itself bind it without a second inflation.
     */
    public static CityDataBinding bind(View root) {
        return new CityDataBinding(root);
    }

    public static CityDataBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_city_data, parent, attachToParent));
    }
}
