/*
 * Inflates fragment_search_city and exposes its keyword field, list and message as fields, found
 * by id once in the private constructor. The toolbar is exposed as its own nested binding.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/** View binding of fragment_search_city: the toolbar, the keyword field, the rows and a message. */
public final class FragmentSearchCityBinding implements ViewBinding {

    private final View root;
    public final SearchToolbarBinding toolbar;
    public final EditText keyword;
    public final RecyclerView recyclerView;
    public final TextView message;

    private FragmentSearchCityBinding(View root) {
        this.root = root;
        // The view with id toolbar goes to SearchToolbarBinding.bind, so the toolbar's inner views
        // are reached through that binding, not through fields of this class.
        toolbar = SearchToolbarBinding.bind(root.findViewById(R.id.toolbar));
        keyword = root.findViewById(R.id.keyword);
        recyclerView = root.findViewById(R.id.recycler_view);
        message = root.findViewById(R.id.message);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentSearchCityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new FragmentSearchCityBinding(inflater.inflate(R.layout.fragment_search_city, parent, attach));
    }
}
