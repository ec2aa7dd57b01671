/*
 * Attaches the offline layout's support button to an OfflineModeListener. setListener marks the
 * binding dirty and requests a rebind, and executeBindings then installs the click handler.
 */
package ir.jalvetix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import ir.jalvetix.R;
import ir.jalvetix.offline.listener.OfflineModeListener;

/**
 * The binding of layout activity_offline_mode_layout (as the data binding compiler writes it; the
 * build has none): the support button calls the listener.
 */
public class ActivityOfflineModeLayoutBinding extends ViewDataBinding {

    private OfflineModeListener listener;

    /** Set when a variable changed, until the bindings run. */
    private boolean dirty;

    public ActivityOfflineModeLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
    }

    public void setListener(OfflineModeListener listener) {
        this.listener = listener;
        dirty = true;
        requestRebind();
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
        // Cleared before the work, so a setter called during the pass schedules another one.
        dirty = false;
        // With no listener the pass installs nothing, which leaves any earlier click handler on
        // the button.
        if (listener != null) {
            getRoot().findViewById(R.id.call_support).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the listener field at click time and passes the clicked view on.
                    listener.onCallSupport(v);
                }
            });
        }
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }
}
