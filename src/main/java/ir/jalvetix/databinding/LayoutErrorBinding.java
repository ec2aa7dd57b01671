package ir.jalvetix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import ir.jalvetix.R;
import android.widget.TextView;
import android.widget.ImageView;

/**
 * The binding of layout layout_error_binding (as the data binding compiler writes it; the build has none). The
 * layout binds no variables.
 */
public class LayoutErrorBinding extends ViewDataBinding {

    /** The error view itself (shown and hidden), its picture and its message. */
    public final View container;
    public final ImageView image;
    public final TextView message;

    public LayoutErrorBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        container = root.findViewById(R.id.error_container);
        image = (ImageView) root.findViewById(R.id.error_image);
        message = (TextView) root.findViewById(R.id.error_message);
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
