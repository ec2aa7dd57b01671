/*
 * Shows aircraft names as checkable rows for the flight list filter and keeps the host
 * FlightListActivity's selectedAircraft list in step with taps. Each bind reads the tick state
 * from the activity's selectedAircraftBackup list. A tap adds the name to selectedAircraft or
 * removes it, then calls doFilters with the fragment given at construction. The context must be a
 * FlightListActivity, because every access casts it.
 */
package ir.jalvetix.nationalflight.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.nationalflight.activity.FlightListActivity;

import java.util.ArrayList;

public class AircraftAdapter extends RecyclerView.Adapter<AircraftAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<String> aircrafts;
    private final Activity mActivity;
    private Fragment mFragment;


    public AircraftAdapter(Context context, ArrayList<String> aircraft, Activity activity, Fragment fragment) {
        this.context = context;
        this.aircrafts = aircraft;
        this.mActivity = activity;
        this.mFragment = fragment;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_aircraft_item, parent,
                        false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.mAirlineName.setText(aircrafts.get(position));
        // The tick state is taken from selectedAircraftBackup and matched by String equality, so a
        // name in that list shows ticked whatever selectedAircraft holds.
        if (((FlightListActivity) context).selectedAircraftBackup.contains(aircrafts.get(position))) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A ticked row means deselect. Only the first entry equal to this name is removed,
                // and the box is cleared and filters rerun only when such an entry is found; if
                // none matches, the tap changes nothing.
                if (holder.checkBox.isChecked()) {
                    for (int i = 0; i < ((FlightListActivity) context).selectedAircraft.size(); i++) {
                        if (((FlightListActivity) context).selectedAircraft.get(i).equals(aircrafts.get(position))) {
                            ((FlightListActivity) context).selectedAircraft.remove(i);
                            holder.checkBox.setChecked(false);
                            ((FlightListActivity) context).doFilters(mFragment);
                            // Returning right after the removal stops the loop from carrying on
                            // over indices that the removal has shifted.
                            return;
                        }
                    }
                } else {
                    ((FlightListActivity) context).selectedAircraft.add(aircrafts.get(position));
                    // An unticked row means select: the name is appended with no duplicate check,
                    // the box is ticked and doFilters runs.
                    holder.checkBox.setChecked(true);
                    ((FlightListActivity) context).doFilters(mFragment);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return aircrafts.size();
    }

    /**
     * Caches the row's name label, clickable container and checkbox, each looked up once by id
     * when the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView mAirlineName;
        public final RelativeLayout mRelativeLayout;
        final Context context;
        private final AppCompatCheckBox checkBox;

        public ViewHolder(View view) {
            super(view);
            context = view.getContext();
            mAirlineName = (TextView) view.findViewById(R.id.airline_name);
            mRelativeLayout = (RelativeLayout) view.findViewById(R.id.airline_item);
            checkBox = (AppCompatCheckBox) view.findViewById(R.id.airline_checkbox);

        }

    }
}
