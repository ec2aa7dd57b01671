/*
 * Lists airline names with their logos as checkable filter rows and keeps the host
 * FlightListActivity's selectedAirline list in step with taps. Binding ticks a row when its name
 * is in selectedAirline. A tap removes the name there or adds it, then calls doFilters with the
 * fragment given at construction, so the filter result is recomputed after each change. The
 * context passed in must be a FlightListActivity, since every access casts it.
 */
package ir.jalvetix.nationalflight.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.nationalflight.activity.FlightListActivity;
import ir.jalvetix.utils.UiUtils;

import java.util.ArrayList;

public class FilterAirlineAdapter extends RecyclerView.Adapter<FilterAirlineAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<String> airlines;
    private final Activity mActivity;
    private Fragment mFragment;


    public FilterAirlineAdapter(Context context, ArrayList<String> airline, Activity activity, Fragment fragment) {
        this.context = context;
        this.airlines = airline;
        this.mActivity = activity;
        this.mFragment = fragment;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_airline_filter, parent,
                        false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.mAirlineName.setText(airlines.get(position));
        // The logo is looked up by the airline's name through UiUtils.geAirLineIconPersian and
        // turned into a drawable using the activity.
        holder.mAirlineImage.setImageDrawable(UiUtils.getDrawable(mActivity, UiUtils.geAirLineIconPersian(airlines.get(position))));
        // The check state comes from selectedAirline, the same list that clicks edit.
        if (((FlightListActivity) context).selectedAirline.contains(airlines.get(position))) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A ticked row removes only the first matching entry and then returns. The box is
                // cleared and filters rerun only when a match is found; otherwise the tap changes
                // nothing.
                if (holder.checkBox.isChecked()) {
                    for (int i = 0; i < ((FlightListActivity) context).selectedAirline.size(); i++) {
                        if (((FlightListActivity) context).selectedAirline.get(i).equals(airlines.get(position))) {
                            ((FlightListActivity) context).selectedAirline.remove(i);
                            holder.checkBox.setChecked(false);
                            ((FlightListActivity) context).doFilters(mFragment);
                            return;
                        }
                    }
                } else {
                    ((FlightListActivity) context).selectedAirline.add(airlines.get(position));
                    // An unticked row appends the name with no duplicate check, ticks the box and
                    // reruns the filters.
                    holder.checkBox.setChecked(true);
                    ((FlightListActivity) context).doFilters(mFragment);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return airlines.size();
    }

    /**
     * Row views are found once by id on inflate; prefs opens the app's private preferences file
     * through the row's context.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView mAirlineName;
        public final ImageView mAirlineImage;
        public final RelativeLayout mRelativeLayout;
        final Context context;
        private final AppCompatCheckBox checkBox;
        private SharedPreferences prefs;

        public ViewHolder(View view) {
            super(view);
            context = view.getContext();
            mAirlineImage = (ImageView) view.findViewById(R.id.airline_logo);
            mAirlineName = (TextView) view.findViewById(R.id.airline_name);
            mRelativeLayout = (RelativeLayout) view.findViewById(R.id.airline_item);
            checkBox = (AppCompatCheckBox) view.findViewById(R.id.airline_checkbox);
            prefs = context.getSharedPreferences(
                    "jalvetix.ir", Context.MODE_PRIVATE);

        }

    }
}
