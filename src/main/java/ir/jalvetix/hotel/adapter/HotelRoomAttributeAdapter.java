/*
 * Shows a room's common attributes as rows of name and icon. onBindViewHolder takes the entry at
 * the row position, sets its name and asks UiUtils.getAttrHotelIcon for a drawable keyed by the
 * attribute's diff id. The icon tint is applied once when a holder is created and is kept across
 * rebinds.
 */
package ir.jalvetix.hotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.retrofit.model.hotel.HotelDetailResponse;
import ir.jalvetix.utils.UiUtils;

import java.util.List;

public class HotelRoomAttributeAdapter extends RecyclerView.Adapter<HotelRoomAttributeAdapter.ViewHolder> {

    private final        Context                             context;

    private final List<HotelDetailResponse.RoomCommonAtribute> attr;

    private final Activity mActivity;

    public HotelRoomAttributeAdapter(Context context,Activity mActivity,List<HotelDetailResponse.RoomCommonAtribute> attr) {

        this.context = context;
        this.mActivity = mActivity;
        this.attr = attr;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View       v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_attr_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {


                viewHolder.mAttributeName.setText(attr.get(position).getName());

                // The icon depends only on getAttributeDiffId, so attributes that share a diff id
                // share an icon.
                viewHolder.mAttributeImage.setImageResource(UiUtils.getAttrHotelIcon(attr.get(position).getAttributeDiffId()));



        viewHolder.mAttributeName.setText(attr.get(position).getName());

    }


    @Override
    public int getItemCount() {

        // One row per attribute, with no header or footer, so the row position equals the list
        // index.
        return attr.size(); 
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView       mAttributeImage;
        private final TextView        mAttributeName;

        private final Context contextclick;

        public ViewHolder(View v) {
            super(v);
            contextclick = v.getContext();

            mAttributeImage = (ImageView) v.findViewById(R.id.attr_icon);
            mAttributeName = (TextView) v.findViewById(R.id.attr_name);

            // Tinting in the constructor rather than in onBindViewHolder applies the fixed colour
            // once per holder, and each image resource set later is drawn with it.
            mAttributeImage.setColorFilter(Color.parseColor("#8bc34a"));

        }

    }

    

}
