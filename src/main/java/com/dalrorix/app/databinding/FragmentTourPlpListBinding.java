/*
 * Inflates fragment_tour_plp_list and keeps its toolbar, sort pill, filter button, progress bar,
 * message and list as fields, found by id once in the private constructor. Only inflate creates
 * instances, and the binding holds no state beyond these references.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dalrorix.uikit.component.dropdown.DropdownPillComponent;
import com.dalrorix.uikit.component.toolbar.ToolbarComponent;

import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/** View binding of fragment_tour_plp_list: the tour list's sort, filter and tours. */
public final class FragmentTourPlpListBinding implements ViewBinding {

    private final View root;
    public final ToolbarComponent toolbar;
    public final DropdownPillComponent sortDropDown;
    public final Button filterButton;
    public final ProgressBar progressBar;
    public final TextView messageText;
    public final RecyclerView recyclerView;

    /**
     * Each lookup searches the whole inflated tree from root. If an id appears twice in that tree,
     * findViewById returns the first match its search reaches.
     */
    private FragmentTourPlpListBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        sortDropDown = root.findViewById(R.id.sortDropDown);
        filterButton = root.findViewById(R.id.filterButton);
        progressBar = root.findViewById(R.id.progressBar);
        messageText = root.findViewById(R.id.messageText);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentTourPlpListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, inflate returns parent, and the fields are then searched
        // from parent.
        return new FragmentTourPlpListBinding(inflater.inflate(R.layout.fragment_tour_plp_list, parent, attachToParent));
    }
}
