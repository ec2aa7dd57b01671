/*
 * Resolves a point's detail screen from the root inflate produces. The toolbar, tabs and
 * add-review button are found directly, while the gallery and pager are wrapped in holders that
 * search only inside their own container views. The constructor finds each container by id first
 * and hands it to its holder, so ids inside a container only have to be unique there.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.dalrorix.uikit.component.imageviewgallery.ImageViewGalleryComponent;
import com.dalrorix.uikit.component.toolbar.ToolbarComponent;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import ir.jalvetix.R;

/** View binding of fragment_poi_details: a point's gallery, its tabs and their pager. */
public final class FragmentPoiDetailsBinding implements ViewBinding {

    /** The pager that holds the tabs' screens. */
    public static final class PagerContainer {
        public final ViewPager2 viewPager;

        /**
         * root is the pager container, not the screen; if R.id.pagerContainer is absent, root is
         * null and this call throws NullPointerException.
         */
        PagerContainer(View root) {
            viewPager = root.findViewById(R.id.viewPager);
        }
    }

    /** The point's pictures and the button under them. */
    public static final class GalleryContainer {
        public final ImageViewGalleryComponent gallery;
        public final TextView showMoreContent;

        /**
         * Both lookups are scoped to the gallery container, so views outside it with the same ids
         * are not matched.
         */
        GalleryContainer(View root) {
            gallery = root.findViewById(R.id.gallery);
            showMoreContent = root.findViewById(R.id.showMoreContent);
        }
    }

    private final View root;
    public final ToolbarComponent toolbarComponent;
    public final GalleryContainer galleryContainer;
    public final TabLayout tabLayoutInformation;
    public final PagerContainer pagerContainer;
    public final FloatingActionButton addReviewFab;

    private FragmentPoiDetailsBinding(View root) {
        this.root = root;
        toolbarComponent = root.findViewById(R.id.toolbarComponent);
        // Each holder depends only on its container view, not on other fields, so the order of
        // these assignments does not matter.
        galleryContainer = new GalleryContainer(root.findViewById(R.id.galleryContainer));
        tabLayoutInformation = root.findViewById(R.id.tabLayoutInformation);
        pagerContainer = new PagerContainer(root.findViewById(R.id.pagerContainer));
        addReviewFab = root.findViewById(R.id.addReviewFab);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentPoiDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentPoiDetailsBinding(inflater.inflate(R.layout.fragment_poi_details, parent, attachToParent));
    }
}
