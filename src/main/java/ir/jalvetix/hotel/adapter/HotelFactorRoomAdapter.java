/*
 * Lists the rooms the user selected, one row each, with room title, price, and the name and phone
 * entered for that room. Each holder creates its own NumberUtil from its view's context.
 * onBindViewHolder only copies values from the SelectedRoom at the given position into the row's
 * text views.
 */
package ir.jalvetix.hotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;
import co.belrario.play.hotel.model.SelectedRoom;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;

import java.util.ArrayList;

public class HotelFactorRoomAdapter extends RecyclerView.Adapter<HotelFactorRoomAdapter.ViewHolder> {
    private final Context context;
    private final Activity mActivity;
    private final ArrayList<SelectedRoom> rooms;

    public HotelFactorRoomAdapter(Context context, Activity activity, ArrayList<SelectedRoom> rooms) {
        this.context = context;
        this.mActivity = activity;
        this.rooms = rooms;
    }

    @Override
    public HotelFactorRoomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_factor_selected_room, parent, false);
        return new HotelFactorRoomAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HotelFactorRoomAdapter.ViewHolder holder, int position) {
        holder.mRoomTile.setText(rooms.get(position).getRoomTitle());
        // The price is first turned into Persian digits and then passed to UiUtils.formatPrice, so
        // the formatter receives Persian digits rather than ASCII ones.
        holder.mRoomPrice.setText(UiUtils.formatPrice(holder.numberUtil.toPersianNumber(rooms.get(position).getRoomPrice())));
        // First name and family name are joined with one space into a single label.
        holder.mRoomMasterName.setText(rooms.get(position).getMasterName() + " " + rooms.get(position).getMasterFamilyName());
        // Only the phone number's digits are converted to Persian; no other formatting is applied
        // here.
        holder.mMasterPhone.setText(holder.numberUtil.toPersianNumber(rooms.get(position).getMasterPhoneNumber()));
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mRoomTile;
        private final TextView mRoomPrice;
        private final TextView mRoomMasterName;
        private final TextView mMasterPhone;
        private final Context contextclick;
        private NumberUtil numberUtil;


        public ViewHolder(View v) {
            super(v);

            contextclick = v.getContext();

            // Built per holder from the view's own context, so binding never needs the adapter's
            // stored context.
            numberUtil = new NumberUtil(contextclick);

            mRoomTile = v.findViewById(R.id.room_title);
            mRoomPrice = v.findViewById(R.id.room_price);
            mRoomMasterName = v.findViewById(R.id.master_name);
            mMasterPhone = v.findViewById(R.id.master_phone);
        }
    }
}
