/*
 * Lists a hotel's attributes, one row each, showing the attribute's name and an icon looked up
 * from its id through UiUtils. The icon tint is applied once when the holder is created, so
 * binding only swaps the image resource and the text.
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

public class HotelAttributesAdapter extends RecyclerView.Adapter<HotelAttributesAdapter.ViewHolder> {
    private final Context context;
    private final Activity mActivity;
    private final List<HotelDetailResponse.HotelAtribute> attr;

    public HotelAttributesAdapter(Context context, Activity activity, List<HotelDetailResponse.HotelAtribute> attr) {
        this.context = context;

        this.mActivity = activity;
        this.attr = attr;
    }

    @Override
    public HotelAttributesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_attr_item, parent, false);
        return new HotelAttributesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HotelAttributesAdapter.ViewHolder viewHolder, int position) {
        // The icon resource is chosen by the attribute's diff id, so two attributes with the same
        // id show the same icon.
        viewHolder.mAttributeImage.setImageResource(UiUtils.getAttrHotelIcon(attr.get(position).getAttributeDiffId()));
        viewHolder.mAttributeName.setText(attr.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return attr.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mAttributeImage;
        private final TextView mAttributeName;
        private final Context contextclick;


        public ViewHolder(View v) {
            super(v);

            contextclick = v.getContext();

            mAttributeImage = v.findViewById(R.id.attr_icon);
            mAttributeName = v.findViewById(R.id.attr_name);

            // The colour filter stays on the ImageView across rebinds, so every image later set by
            // onBindViewHolder is drawn in this one fixed colour.
            mAttributeImage.setColorFilter(Color.parseColor("#8bc34a"));

        }
    }
}
