/*
 * Shows one row per night of a stay, with that night's price, its date and a background that
 * switches with the item's availability flag. The adapter reads the list by position and never
 * changes it. Each ViewHolder builds its own NumberUtil from the row's context, so binding can
 * convert digits to Persian without the adapter holding a Context.
 */
package ir.jalvetix.hotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.hotel.model.PricePerDays;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;

import java.util.List;

public class RoomPriceDetailAdapter extends RecyclerView.Adapter<RoomPriceDetailAdapter.ViewHolder> {

  /**
   * Kept by reference, not copied. Its size is the row count, so the list's owner must notify the
   * adapter after changing it.
   */
  private final List<PricePerDays> pricePerDays;

  public RoomPriceDetailAdapter(List<PricePerDays> pricePerDay) {
    this.pricePerDays = pricePerDay;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.adapter_price_info_detail_item, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, final int position) {
    // The price becomes a string and its digits are converted to Persian first. Only then is it
    // passed to formatPrice, so formatting works on the converted digits.
    holder.mNightPrice.setText(UiUtils.formatPrice(
        holder.numberUtil.toPersianNumber(String.valueOf(pricePerDays.get(position).getPrice())))
    );

    holder.mDate.setText(holder.numberUtil.toPersianNumber(UiUtils.getPersianDate(pricePerDays.get(position).getDate())));
    // Both branches set a background, so a recycled row never keeps the previous item's look.
    if (pricePerDays.get(position).getAvailablity()) {
      holder.mRoot.setBackgroundResource(R.drawable.rect_price_night_hotel);
    } else {
      holder.mRoot.setBackgroundResource(R.drawable.rect_price_night_hotel_disable);
    }
  }

  @Override
  public int getItemCount() {
    return pricePerDays.size();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    private final TextView mNightPrice, mDate;
    private final Context contextclick;
    private final NumberUtil numberUtil;
    private final RelativeLayout mRoot;

    public ViewHolder(View itemView) {
      super(itemView);
      contextclick = itemView.getContext();
      // Created once per holder and reused on every bind of that row.
      numberUtil = new NumberUtil(contextclick);
      mNightPrice = (TextView) itemView.findViewById(R.id.night_price);
      mDate = (TextView) itemView.findViewById(R.id.date);
      mRoot = (RelativeLayout) itemView.findViewById(R.id.root);


    }
  }
}
