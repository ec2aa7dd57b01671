/*
 * Shows a read-only summary for each booked room: the head guest's full name, phone and national
 * code, the room title and the room service text. Phone and national code are converted to Persian
 * digits. The adapter only reads the SelectedRoom list, the same model type SelectedRoomAdapter
 * fills in, and keeps no other state.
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

import java.util.List;

public class VoucherPassengerAdapter extends RecyclerView.Adapter<VoucherPassengerAdapter.ViewHolder> {

  private final List<SelectedRoom> rooms;
  private final Context context;
  private final Activity mActivity;


  public VoucherPassengerAdapter(Context context, Activity mActivity, List<SelectedRoom> rooms) {
    this.context = context;
    this.mActivity = mActivity;
    this.rooms = rooms;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.adapter_voucher, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, final int position) {
    holder.mMasterName.setText(rooms.get(position).getMasterName()+" "+rooms.get(position).getMasterFamilyName());
    // A null phone or national code clears the field. Non-null values are shown in
    // Persian digits.
    if (rooms.get(position).getMasterPhoneNumber() != null) {
      // Converted only when non-null; the else branch clears the field, so a recycled row never
      // shows the previous room's value.
      holder.mMasterPhone.setText(holder.mNumberUtil.toPersianNumber(rooms.get(position).getMasterPhoneNumber()));
    } else {
      holder.mMasterPhone.setText("");
    }
    if (rooms.get(position).getMasterNationalCode() != null) {
      holder.mMasterNationalCode.setText(holder.mNumberUtil.toPersianNumber(rooms.get(position).getMasterNationalCode()));
    } else {
      holder.mMasterNationalCode.setText("");
    }
    holder.mRoomTitle.setText(rooms.get(position).getRoomTitle());
    // Room service text is shown as stored, without digit conversion.
    holder.mRoomservice.setText(rooms.get(position).getmRoomservice());
  }

  @Override
  public int getItemCount() {
    return rooms.size();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    private final TextView mMasterName , mMasterPhone, mMasterNationalCode;
    private final TextView mRoomTitle;
    private final TextView mRoomservice;

    private final Context contextclick;
    private NumberUtil mNumberUtil;

    public ViewHolder(View itemView) {
      super(itemView);
      contextclick = itemView.getContext();
      // Each holder builds its own NumberUtil from its row's context, and binding uses it to
      // convert digits.
      mNumberUtil = new NumberUtil(contextclick);
      mMasterName =  itemView.findViewById(R.id.master_name);
      mMasterPhone =  itemView.findViewById(R.id.master_phone);
      mMasterNationalCode =  itemView.findViewById(R.id.master_national_code);
      mRoomTitle =  itemView.findViewById(R.id.room_title);
      mRoomservice =  itemView.findViewById(R.id.room_service);

    }
  }
}
