/*
 * Binds the city page: inflate builds the layout and the constructor splits it into the nested
 * content group and two top-level views, the city's list and the state view. The content group's
 * views are looked up under the content view, so their ids only need to be unique there, while the
 * other two are looked up from the whole root.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dalrorix.uikit.component.imageviewgallery.ImageViewGalleryComponent;
import com.dalrorix.uikit.component.stateview.StateViewComponent;

import ir.jalvetix.R;

/** View binding of fragment_city_page: the city's pictures and categories, its points and the page's state. */
public final class CityPageBinding implements ViewBinding {

    /** The city's pictures, the button to its description and the guide's categories. */
    public static final class Content {
        public final ImageViewGalleryComponent gallery;
        public final TextView showMoreContent;
        public final RecyclerView recyclerViewCategories;

        /**
         * Takes the content view, not the page root; if the layout lacks the content id, these
         * lookups throw NullPointerException.
         */
        Content(View root) {
            gallery = root.findViewById(R.id.gallery);
            showMoreContent = root.findViewById(R.id.showMoreContent);
            recyclerViewCategories = root.findViewById(R.id.recyclerViewCategories);
        }
    }

    private final View root;
    public final Content content;
    public final RecyclerView mainCityRecycler;
    public final StateViewComponent stateView;

    private CityPageBinding(View root) {
        this.root = root;
        content = new Content(root.findViewById(R.id.content));
        mainCityRecycler = root.findViewById(R.id.mainCityRecycler);
        stateView = root.findViewById(R.id.stateView);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * The attach flag goes to the inflater unchanged; with true and a parent, the root kept is the
     * parent.
     */
    public static CityPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new CityPageBinding(inflater.inflate(R.layout.fragment_city_page, parent, attachToParent));
    }
}
