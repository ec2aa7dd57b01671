/*
 * Lists hotel kinds as checkbox rows whose data lives in HotelListActivity: hotelNames supplies
 * the labels and the row count, and nameFilters, indexed the same way, holds each row's checked
 * state. Tapping a label flips that flag and the checkbox together, then calls applyFilters with
 * the fragment given to the constructor. The context must be a HotelListActivity, and nameFilters
 * must be at least as long as hotelNames.
 */
package ir.jalvetix.hotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.hotel.activity.HotelListActivity;

public class KindHotelFilterAdapter extends RecyclerView.Adapter<KindHotelFilterAdapter.ViewHolder> {

    private final        Context context;
    /**
     * Passed unchanged to HotelListActivity.applyFilters on every toggle.
     */
    private Fragment fragment;

    private final Activity mActivity;

    public KindHotelFilterAdapter(Context context,Activity mActivity,Fragment fragment) {

        this.context = context;
        this.mActivity = mActivity;
        this.fragment = fragment;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View       v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_kind_hotel_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.mKind.setText(((HotelListActivity)context).hotelNames.get(position));
        // Binding resets the checkbox from nameFilters, so a recycled row never shows the previous
        // row's state.
        holder.mCheckBox.setChecked(((HotelListActivity)context).nameFilters.get(position));

        // Only taps on the label update nameFilters; the checkbox is set here to mirror the flag.
        holder.mKind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the flag: a true entry becomes false and a false entry becomes true, and
                // the checkbox follows before the filters are reapplied.
                if (((HotelListActivity)context).nameFilters.get(position)){

                    ((HotelListActivity)context).nameFilters.set(position,false);
                    holder.mCheckBox.setChecked(false);

                }else{

                    ((HotelListActivity)context).nameFilters.set(position,true);
                    holder.mCheckBox.setChecked(true);

                }

                ((HotelListActivity)context).applyFilters(fragment);

            }
        });

    }


    @Override
    public int getItemCount() {

        // The row count follows the size of hotelNames at the time of the call.
        return ((HotelListActivity)context).hotelNames.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView        mKind;
        private AppCompatCheckBox        mCheckBox;

        public ViewHolder(View v) {
            super(v);

            mKind = (TextView) v.findViewById(R.id.kind);
            mCheckBox = (AppCompatCheckBox) v.findViewById(R.id.check_box);

        }

    }

}
