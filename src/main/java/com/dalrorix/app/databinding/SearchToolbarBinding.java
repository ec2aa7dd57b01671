/*
 * Wraps an already inflated search toolbar, looking up its back icon, title and subtitle by id
 * once in the constructor that bind reaches.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/** View binding of layout_search_toolbar: the back (or close) icon, the title and the subtitle. */
public final class SearchToolbarBinding implements ViewBinding {

    private final View root;
    public final ImageView back;
    public final TextView title;
    public final TextView subtitle;

    /**
     * Lookups run on root itself, so root must be the toolbar layout or a view containing it;
     * otherwise the fields are null.
     */
    private SearchToolbarBinding(View root) {
        this.root = root;
        back = root.findViewById(R.id.back);
        title = root.findViewById(R.id.title);
        subtitle = root.findViewById(R.id.subtitle);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static SearchToolbarBinding bind(View root) {
        return new SearchToolbarBinding(root);
    }
}
