/*
 * Holds the tour city search screen's views: the keyword field inside its TextInputLayout, a
 * progress bar, a message text and the result list. inflate is the only way in; it inflates
 * fragment_city_search, and the private constructor finds each view by id once. Nothing here
 * decides which of progress, message or list is visible.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dalrorix.uikit.component.toolbar.ToolbarComponent;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/** View binding of fragment_city_search: the tour city search's keyword field and the places found. */
public final class TourCitySearchBinding implements ViewBinding {

    private final View root;
    public final ToolbarComponent tourCitySearchToolbar;
    /**
     * TextInputLayout calls such as setError go on keywordTextInputLayout, while the typed text is
     * read from keywordTextInputEditText.
     */
    public final TextInputLayout keywordTextInputLayout;
    public final EditText keywordTextInputEditText;
    public final ProgressBar progressBar;
    public final TextView messageText;
    public final RecyclerView recyclerView;

    private TourCitySearchBinding(View root) {
        this.root = root;
        tourCitySearchToolbar = root.findViewById(R.id.tourCitySearchToolbar);
        keywordTextInputLayout = root.findViewById(R.id.keywordTextInputLayout);
        keywordTextInputEditText = root.findViewById(R.id.keywordTextInputEditText);
        progressBar = root.findViewById(R.id.progressBar);
        messageText = root.findViewById(R.id.messageText);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static TourCitySearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new TourCitySearchBinding(inflater.inflate(R.layout.fragment_city_search, parent, attachToParent));
    }
}
