package ir.jalvetix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import ir.jalvetix.R;
import android.widget.ProgressBar;

/**
 * The binding of layout loading_binding (as the data binding compiler writes it; the build has none). The
 * layout binds no variables.
 */
public class LoadingBinding extends ViewDataBinding {

    public final ProgressBar progressBar;

    public LoadingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);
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
