/*
 * Shows a checklist of railway operators used to filter the train list. Each entry is a numeric
 * code kept as a string; it is parsed to look up the name and logo, and compared with the Integer
 * codes in TrainListActivity.selectedRailwaysBackup. Tapping a row adds or removes its code in
 * that shared list and then calls doFilters with the given fragment. The context passed in must
 * therefore be a TrainListActivity.
 */
package ir.jalvetix.train.adapter;

import android.app.Activity;
import android.content.Context;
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
import ir.jalvetix.train.activity.TrainListActivity;
import ir.jalvetix.utils.UiUtils;

import java.util.ArrayList;

public class RailwaysAdapter extends RecyclerView.Adapter<RailwaysAdapter.ViewHolder> {
    private ArrayList<String> mRailwaysList;
    private Context mContext;
    private Activity activity;
    private Fragment fragment;

    /**
     * The context is cast to TrainListActivity on every bind and tap, so any other context throws
     * ClassCastException there.
     */
    public RailwaysAdapter(Context context, Activity activity, Fragment fragment, ArrayList<String> railwaysList) {
        this.mContext = context;
        this.activity = activity;
        this.fragment = fragment;
        this.mRailwaysList = railwaysList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_railway_item, parent, false);
        return new ViewHolder(view, viewType, mContext);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Integer.valueOf throws NumberFormatException if an entry is not a decimal integer.
        holder.mRailwayName.setText(UiUtils.getTrainName(Integer.valueOf(mRailwaysList.get(position))));
        holder.mRailwayLogo.setImageResource(UiUtils.getTrainLogo(Integer.valueOf(mRailwaysList.get(position))));

        // The selected codes are compared by their toString form. Each miss unchecks the box and a
        // match checks it and stops the scan: for entry "12" with selected [5, 12], the box is
        // unchecked at 5, then checked at 12.
        for (int j = 0; j < ((TrainListActivity) mContext).selectedRailwaysBackup.size(); j++) {
            if (((TrainListActivity) mContext).selectedRailwaysBackup.get(j).toString().equals(mRailwaysList.get(position))) {
                holder.appCompatCheckBox.setChecked(true);
                break;
            } else {
                holder.appCompatCheckBox.setChecked(false);
            }
        }

        holder.mOnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox state decides the action. If checked, the first matching code is
                // removed and the box unchecked; if unchecked, the code is appended and the box
                // checked. doFilters runs after either change. A checked box with no matching code
                // changes nothing and does not refilter.
                if (holder.appCompatCheckBox.isChecked()) {
                    for (int i = 0; i < ((TrainListActivity) mContext).selectedRailwaysBackup.size(); i++) {
                        // Codes are compared here as Integer values, not as strings as in the
                        // binding scan above.
                        if (((TrainListActivity) mContext).selectedRailwaysBackup.get(i).equals(Integer.valueOf(mRailwaysList.get(position)))) {
                            ((TrainListActivity) mContext).selectedRailwaysBackup.remove(i);
                            holder.appCompatCheckBox.setChecked(false);
                            ((TrainListActivity) mContext).doFilters(fragment);
                            break;
                        }
                    }
                } else {
                    ((TrainListActivity) mContext).selectedRailwaysBackup.add(Integer.valueOf(mRailwaysList.get(position)));
                    holder.appCompatCheckBox.setChecked(true);
                    ((TrainListActivity) mContext).doFilters(fragment);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mRailwaysList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mRailwayName;
        private ImageView mRailwayLogo;
        private RelativeLayout mOnClick;
        private AppCompatCheckBox appCompatCheckBox;

        public ViewHolder(View view, int position, Context mContext) {
            super(view);

            mRailwayName = (TextView) view.findViewById(R.id.railway_name);
            mRailwayLogo = (ImageView) view.findViewById(R.id.railway_logo);
            mOnClick = (RelativeLayout) view.findViewById(R.id.onclick);
            appCompatCheckBox = (AppCompatCheckBox) view.findViewById(R.id.check_box);

        }
    }
}
