/*
 * Holds the train package info screen's toolbar, price texts and list for the activity to fill. In
 * setActivity it keeps the activity and makes the reserve text clickable.
 */
package ir.jalvetix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.train.activity.TrainPackageInfoActivity;

/**
 * The binding of layout activity_train_package_info (as the data binding compiler writes it; the build has none). The
 * layout binds its activity: the reserve button starts the booking (setupWindow).
 */
public class ActivityTrainPackageInfoBinding extends ViewDataBinding {

    public final ToolbarBinding toolbar;
    public final TextView priceText, originalPriceText, currencyText, reserveText;
    public final RecyclerView recyclerView;
    private TrainPackageInfoActivity activity;

    public ActivityTrainPackageInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The included toolbar gets its own nested binding, built over its root view.
        toolbar = new ToolbarBinding(bindingComponent, root.findViewById(R.id.toolbar));
        priceText = (TextView) root.findViewById(R.id.price_text);
        originalPriceText = (TextView) root.findViewById(R.id.original_price_text);
        currencyText = (TextView) root.findViewById(R.id.currency_text);
        reserveText = (TextView) root.findViewById(R.id.reserve_text);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        root.setTag(null);
        setRootTag(root);
    }

    public void setActivity(final TrainPackageInfoActivity activity) {
        this.activity = activity;
        // The reserve control is a TextView, so its clicks come only from this listener, which
        // each call replaces.
        reserveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setupWindow();
            }
        });
    }

    /**
     * Null until setActivity has run.
     */
    public TrainPackageInfoActivity getActivity() {
        return activity;
    }

    /**
     * The activity can arrive only through setActivity, because no variable id is accepted.
     */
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
     * False because setActivity acts at once and schedules no pass.
     */
    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
