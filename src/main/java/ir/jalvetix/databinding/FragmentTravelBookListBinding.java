/*
 * Wraps an inflated view and three of its descendants for typed access. Bind first confirms that
 * each required id resolves under the given view, then builds the binding. Fields are set once in
 * the private constructor, so a binding only comes from bind.
 */
package ir.jalvetix.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalrorix.uikit.component.stateview.StateViewComponent;
import com.dalrorix.uikit.component.toolbar.ToolbarComponent;

import ir.jalvetix.R;

/**
 * View binding of fragment_travel_book_list, the travel books' grid.
 */
public final class FragmentTravelBookListBinding implements ViewBinding {

    private final ConstraintLayout root;
    public final RecyclerView bookListRv;
    public final StateViewComponent stateView;
    public final ToolbarComponent toolbar;

    private FragmentTravelBookListBinding(ConstraintLayout root, RecyclerView bookListRv, StateViewComponent stateView,
            ToolbarComponent toolbar) {
        this.root = root;
        this.bookListRv = bookListRv;
        this.stateView = stateView;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static FragmentTravelBookListBinding bind(View view) {
        // Ids are checked in this order, so if several are missing the error names only the first,
        // such as book_list_rv.
        int[] ids = {R.id.book_list_rv, R.id.state_view, R.id.toolbar};
        for (int id : ids) {
            if (view.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
            }
        }
        // The passed view must itself be a ConstraintLayout, or this cast throws
        // ClassCastException.
        return new FragmentTravelBookListBinding((ConstraintLayout) view, view.findViewById(R.id.book_list_rv),
                view.findViewById(R.id.state_view), view.findViewById(R.id.toolbar));
    }
}
