/*
 * Binds the hotel gallery screen: its toolbar component and the list of images, both looked up
 * once by id under the root.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalrorix.uikit.component.toolbar.ToolbarComponent;

import ir.jalvetix.R;

/**
 * View binding of fragment_hotel_gallery: a hotel's images under its toolbar.
 */
public final class GalleryBinding implements ViewBinding {

    private final View root;
    public final ToolbarComponent toolbar;
    public final RecyclerView images;

    private GalleryBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(R.id.gallery_toolbar);
        images = root.findViewById(R.id.gallery_images);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Wraps whatever view it is given, and the two lookups search beneath that view.
     */
    public static GalleryBinding bind(View root) {
        return new GalleryBinding(root);
    }

    /**
     * Passes attachToParent straight to the inflater; with true it returns parent, so bind then
     * looks up from parent and getRoot returns parent.
     */
    public static GalleryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_hotel_gallery, parent, attachToParent));
    }
}
