/*
 * Holds references to the airport list screen's views, including nested toolbar, loading and error
 * bindings. It wires the theme icon's click to the activity once setActivity is called, and no
 * binding pass runs afterward.
 */
package ir.jalvetix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import ir.jalvetix.nationalflight.activity.AirportListActivity;
import ir.jalvetix.R;
import android.widget.ImageView;
import android.support.v7.widget.RecyclerView;

/**
 * The binding of layout activity_airport_list (as the data binding compiler writes it; the build has none). The
 * layout binds its activity (the night switch).
 */
public class ActivityAirportListBinding extends ViewDataBinding {

    public final ToolbarBinding toolbar;
    public final LoadingBinding loadingLayout;
    public final LayoutErrorBinding errorLayout;
    public final RecyclerView airportList;
    public final ImageView themeIcon;
    private AirportListActivity activity;

    public ActivityAirportListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        toolbar = new ToolbarBinding(bindingComponent, root.findViewById(R.id.toolbar));
        loadingLayout = new LoadingBinding(bindingComponent, root.findViewById(R.id.loading_layout));
        errorLayout = new LayoutErrorBinding(bindingComponent, root.findViewById(R.id.error_layout));
        airportList = (RecyclerView) root.findViewById(R.id.airport_list);
        themeIcon = (ImageView) root.findViewById(R.id.theme_icon);
        // The plain tag is cleared before setRootTag attaches this binding to the root view.
        root.setTag(null);
        setRootTag(root);
    }

    /** The screen: its night switch (the theme icon) is bound to toggleNightMode. */
    public void setActivity(final AirportListActivity activity) {
        this.activity = activity;
        // Requires the layout to contain theme_icon. Each call replaces the earlier click
        // listener, which calls toggleNightMode on the activity passed in.
        themeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.toggleNightMode();
            }
        });
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // No variable ids are handled, so every change to the views goes through the public fields
        // and setActivity.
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
     * Nothing is ever pending because executeBindings does no work.
     */
    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
