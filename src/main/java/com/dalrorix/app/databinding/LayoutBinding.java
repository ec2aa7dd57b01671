package com.dalrorix.app.databinding;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of the bindings written for layouts whose expressions are plain: the views are found by id
 * once, and the variables are applied by their setters at once, so nothing is ever pending.
 */
public abstract class LayoutBinding extends ViewDataBinding {

    protected LayoutBinding(View root) {
        super((Object) null, root, 0);
    }

    /** The context of the view as the given type (through any wrappers), or null. */
    protected static <T> T contextOf(View view, Class<T> type) {
        Context context = view.getContext();
        while (context != null && !type.isInstance(context)) {
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return type.cast(context);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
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
