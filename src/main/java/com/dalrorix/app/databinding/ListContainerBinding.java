/*
 * Binds the list picker: its toolbar component, the list of values and the accept view, each found
 * once by id under the root.
 */
package com.dalrorix.app.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalrorix.uikit.component.toolbar.ToolbarComponent;

import ir.jalvetix.R;

/** View binding of fragment_list_container: a field's values to pick, and the button that keeps them. */
public final class ListContainerBinding implements ViewBinding {

    private final View root;
    public final ToolbarComponent toolbar;
    /**
     * The field's name is the same as the RecyclerView type; inside this class the type and the
     * field are told apart only by context.
     */
    public final RecyclerView RecyclerView;
    public final View accept;

    private ListContainerBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        RecyclerView = root.findViewById(R.id.recycler_view);
        accept = root.findViewById(R.id.accept);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Wraps whatever view it is given; any id not found beneath it leaves its field null.
     */
    public static ListContainerBinding bind(View root) {
        return new ListContainerBinding(root);
    }
}
