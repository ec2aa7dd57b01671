package ir.jalvetix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.jalvetix.R;

/**
 * The binding of layout toolbar (as the data binding compiler writes it; the build has none). The
 * layout binds no variables.
 */
public class ToolbarBinding extends ViewDataBinding {

    public final ImageView backButton;
    /** The toolbar's title (one view, read under both names). */
    public final TextView title, titleText;

    public ToolbarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        backButton = (ImageView) root.findViewById(R.id.back_button);
        title = titleText = (TextView) root.findViewById(R.id.title_text);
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
