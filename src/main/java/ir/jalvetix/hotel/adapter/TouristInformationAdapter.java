/*
 * Binds each nearby destination's name, a travel time split into hours and minutes, and a driving
 * or walking icon. A row whose description is longer than four characters shows a more-info
 * marker. Tapping such a row opens a dialog with that description. showDialog builds the dialog
 * from the adapter's Context and keeps it in alert, so its OK button can dismiss it.
 */
package ir.jalvetix.hotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.retrofit.model.hotel.HotelDetailResponse;
import ir.jalvetix.utils.NumberUtil;

import java.util.List;

/**
 * Lists nearby places with travel time and mode. alert holds the last dialog this adapter showed.
 */
public class TouristInformationAdapter extends RecyclerView.Adapter<TouristInformationAdapter.ViewHolder> {

  private final List<HotelDetailResponse.PlaceTouristDestination> placeTouristDestinations;
  private final Context context;
  private final Activity mActivity;
  public AlertDialog alert;

  public TouristInformationAdapter(Context context, Activity mActivity, List<HotelDetailResponse.PlaceTouristDestination> placeTouristDestinations) {
    this.context = context;
    this.mActivity = mActivity;
    this.placeTouristDestinations = placeTouristDestinations;
  }

  @Override
  public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.adapter_tourist_info_item, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, final int position) {
    holder.mPlaceInfo.setText(placeTouristDestinations.get(position).getName());
    // The duration is divided by 60 to get minutes. At 59 or less, only minutes are shown and the
    // hour block is hidden; for example, 1800 gives 30. Above that, hours are duration / 3600
    // rounded down, and minutes are the total minutes less hours times 60. For example, 4500 gives
    // 75 minutes, so 1 hour and 75 − 60 = 15 minutes.
    if (placeTouristDestinations.get(position).getDuration() / 60 <= 59) {
      //noinspection IntegerDivisionInFloatingPointContext
      holder.mDurtion.setText(
          holder.numberUtil.toPersianNumber(String.valueOf((int) Math.ceil(placeTouristDestinations.get(position).getDuration() / 60)))
      );
      holder.mHours.setVisibility(View.GONE);
    } else {
      //noinspection IntegerDivisionInFloatingPointContext
      holder.mHour.setText(holder.numberUtil.toPersianNumber(String.valueOf((int) Math.floor(placeTouristDestinations.get(position).getDuration() / 3600))));
      //noinspection IntegerDivisionInFloatingPointContext
      holder.mDurtion.setText(holder.numberUtil.toPersianNumber(String.valueOf((int) Math.floor(placeTouristDestinations.get(position).getDuration() / 60) - ((int) Math.floor(placeTouristDestinations.get(position).getDuration() / 3600) * 60))));
      holder.mHours.setVisibility(View.VISIBLE);
    }

    // Any travel mode other than "driving" or "walking" clears the icon.
    if (placeTouristDestinations.get(position).getTravelMode().equals("driving")) {
      holder.mTravelImage.setImageResource(R.drawable.ic_directions_car_24dp);
    } else if (placeTouristDestinations.get(position).getTravelMode().equals("walking")) {
      holder.mTravelImage.setImageResource(R.drawable.ic_directions_walk_24dp);
    } else {
      holder.mTravelImage.setImageDrawable(null);
    }
    // The same longer-than-four-characters test gates both this marker and the dialog in the click
    // handler. So the marker appears exactly when tapping the row does something.
    if (placeTouristDestinations.get(position).getDescription() != null
        &&
        placeTouristDestinations.get(position).getDescription().length() > 4
        ) {
      holder.mMoreInfo.setVisibility(View.VISIBLE);
    } else {
      holder.mMoreInfo.setVisibility(View.GONE);
    }
    // A new listener is set on every bind, replacing the one left from the row's previous item.
    holder.mRoot.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        if (placeTouristDestinations.get(position).getDescription() != null
            &&
            placeTouristDestinations.get(position).getDescription().length() > 4
            ) {
          showDialog(placeTouristDestinations.get(position).getName(),
              placeTouristDestinations.get(position).getDescription());
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    return placeTouristDestinations.size();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    private final TextView mDurtion, mPlaceInfo, mHour;
    private final Context contextclick;
    private NumberUtil numberUtil;
    private final RelativeLayout mHours;
    private RelativeLayout mRoot;
    private final ImageView mTravelImage, mMoreInfo;

    public ViewHolder(View itemView) {
      super(itemView);
      contextclick = itemView.getContext();
      numberUtil = new NumberUtil(contextclick);
      mTravelImage =  itemView.findViewById(R.id.travel_kind);
      mDurtion =  itemView.findViewById(R.id.duration);
      mPlaceInfo =  itemView.findViewById(R.id.place_title);
      mHour =  itemView.findViewById(R.id.duration_hour);
      mHours =  itemView.findViewById(R.id.hour);
      mMoreInfo =  itemView.findViewById(R.id.more_info);
      mRoot =  itemView.findViewById(R.id.root);


    }
  }

  private void showDialog(String title, String descp) {

    // setup the alert builder
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    // Inflated with no parent because the dialog supplies its own window.
    View view = LayoutInflater.from(context).inflate(R.layout.more_info_tourist_dialog, null);
    builder.setView(view);
    alert = builder.create();
    alert.show();
    TextView mTitle = view.findViewById(R.id.title);
    TextView mDescription = (TextView) view.findViewById(R.id.description);
    TextView mOK = (TextView) view.findViewById(R.id.ok);
    mTitle.setText(title);
    mDescription.setText(descp);

    mOK.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Dismisses whatever dialog alert holds at click time, which is the last one this adapter
        // created.
        alert.dismiss();
      }
    });

  }
}
