/*
 * Resolves the city points screen's category group, points list and state view, building the group
 * from the categoryListView container so its toolbar and category list are searched only inside
 * it, while the other two fields come from the screen root.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dalrorix.uikit.component.stateview.StateViewComponent;
import com.dalrorix.uikit.component.toolbar.ToolbarComponent;

import ir.jalvetix.R;

/** View binding of fragment_city_pois: the toolbar and categories over the city's points, and their state. */
public final class FragmentCityPoisBinding implements ViewBinding {

    /** The toolbar and the categories to pick from. */
    public static final class CategoryListView {
        public final ToolbarComponent toolbarComponent;
        public final RecyclerView recyclerViewInboxCategories;

        CategoryListView(View root) {
            toolbarComponent = root.findViewById(R.id.toolbarComponent);
            recyclerViewInboxCategories = root.findViewById(R.id.recyclerViewInboxCategories);
        }
    }

    private final View root;
    public final CategoryListView categoryListView;
    public final RecyclerView cityPoisList;
    public final StateViewComponent stateView;

    private FragmentCityPoisBinding(View root) {
        this.root = root;
        // If categoryListView is missing, findViewById returns null and the CategoryListView
        // constructor fails on its first lookup.
        categoryListView = new CategoryListView(root.findViewById(R.id.categoryListView));
        cityPoisList = root.findViewById(R.id.cityPoisList);
        stateView = root.findViewById(R.id.stateView);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Inflation is the only way to create this binding, since the constructor is private and there
     * is no bind.
     */
    public static FragmentCityPoisBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentCityPoisBinding(inflater.inflate(R.layout.fragment_city_pois, parent, attachToParent));
    }
}
