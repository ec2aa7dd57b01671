/*
 * Gives the order error screen typed fields for its texts and button, all filled once in the
 * constructor. The button is wired only when setActivity is called, and no variables or binding
 * passes are used.
 */
package ir.jalvetix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.global.activity.OrderErrorActivity;

/**
 * The binding of layout activity_order_error (as the data binding compiler writes it; the build has none): its
 * title, message and action button; the button runs the activity's setupWindow.
 */
public class ActivityOrderErrorBinding extends ViewDataBinding {

    public final TextView titleText;
    public final TextView descriptionText;
    public final Button actionButton;

    public ActivityOrderErrorBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // findViewById is generic here, so no casts are needed. The description field reads the
        // view with id message_text_view.
        titleText = root.findViewById(R.id.title_text);
        descriptionText = root.findViewById(R.id.message_text_view);
        actionButton = root.findViewById(R.id.action_button);
        root.setTag(null);
        setRootTag(root);
    }

    public void setActivity(final OrderErrorActivity activity) {
        // The activity is not stored; the click listener holds it, and each call replaces the
        // previous listener.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.setupWindow();
            }
        });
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

    /**
     * Nothing is ever pending because there are no variables.
     */
    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
