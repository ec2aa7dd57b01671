/*
 * Lists the user's hotel reservations in a RecyclerView, one row per entry of the list passed in.
 * Each row shows the place name, stars, check-in and check-out dates, night count, order id,
 * status text and a colored status dot, plus a refund icon for status code 406. Tapping a row
 * sends control by the row's job status code. Codes 203 and 405–407 open
 * HotelVoucherAfterBankActivity with the order id. Code 202 fills a shared SelectedHotelInfo,
 * stores it and the order id in SessionHelper, sets BaseFragment's static dates, then opens
 * HotelFactorActivity. Any other code does nothing on tap.
 */
package ir.jalvetix.hotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import ir.jalvetix.R;
import ir.jalvetix.hotel.activity.HotelFactorActivity;
import ir.jalvetix.hotel.activity.HotelVoucherAfterBankActivity;
import ir.jalvetix.hotel.fragment.BaseFragment;
import ir.jalvetix.hotel.model.MyReserveListModel;
import co.belrario.play.hotel.model.SelectedHotelInfo;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class MyReserveListAdapter extends RecyclerView.Adapter<MyReserveListAdapter.ViewHolder> {
    /**
     * One instance is reused for every 202 click; each click overwrites the fields it sets before
     * the object is serialized, so values from an earlier click can remain only in fields not set
     * here.
     */
    private SelectedHotelInfo selectedHotelInfo = new SelectedHotelInfo();
    private Gson gson = new Gson();
    private Context context;
    private Activity activity;
    private NumberUtil numberUtil;
    private List<MyReserveListModel.ViewModel> viewModels;

    /**
     * The list is stored by reference, so the adapter sees later changes to it, and RecyclerView
     * must be told of them through the notify methods.
     */
    public MyReserveListAdapter(Activity activity, Context context, List<MyReserveListModel.ViewModel> viewModels) {
        this.viewModels = viewModels;
        this.numberUtil = new NumberUtil(context);
        this.context = context;
        this.activity = activity;
    }

    @Override
    public MyReserveListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hotel_my_reserve_list, parent, false);
        // The click listener is attached once per holder, so it reads the row's current data
        // through getAdapterPosition at click time rather than a position captured here.
        final MyReserveListAdapter.ViewHolder holder = new MyReserveListAdapter.ViewHolder(view);

        // Setup click event
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Codes 405, 406 and 407 count as pending-cancel; they go to the voucher screen
                // together with 203.
                boolean isPendingCancelStatus = (viewModels.get(holder.getAdapterPosition()).getJobStatus().getStatusCode() == 405
                        || viewModels.get(holder.getAdapterPosition()).getJobStatus().getStatusCode() == 406
                        || viewModels.get(holder.getAdapterPosition()).getJobStatus().getStatusCode() == 407);

                if (viewModels.get(holder.getAdapterPosition()).getJobStatus().getStatusCode() == 203 || isPendingCancelStatus) {
                    Intent intent = new Intent(activity, HotelVoucherAfterBankActivity.class);
                    intent.putExtra("isReserveList", true);
                    intent.putExtra("orderId", String.valueOf(viewModels.get(holder.getAdapterPosition()).getOrderId()));
                    // The extra is put only when true, so for 203 the receiving activity finds no
                    // isPendingCancelStatus key at all.
                    if (isPendingCancelStatus) {
                        intent.putExtra("isPendingCancelStatus", true);
                    }
                    context.startActivity(intent);
                } else if(viewModels.get(holder.getAdapterPosition()).getJobStatus().getStatusCode() == 202){
                    SessionHelper.setOrderId(String.valueOf(viewModels.get(holder.getAdapterPosition()).getOrderId()));
                    selectedHotelInfo.setOnlineReserve(true);
                    // The selected rooms are set to null, so the stored JSON carries no room
                    // selection from a reserve-list tap.
                    selectedHotelInfo.setSelectedRooms(null);
                    // Drops the fraction of the total price. For example, "1250000.75" becomes
                    // "1250000". A non-numeric price throws NumberFormatException, and values
                    // beyond long range become Long.MAX_VALUE.
                    selectedHotelInfo.setTotalPrice(Long.parseLong(String.valueOf(String.valueOf((long)Math.floor(Double.parseDouble(viewModels.get(holder.getAdapterPosition()).getTotalPrice()))))));
                    selectedHotelInfo.setImageLink(viewModels.get(holder.getAdapterPosition()).getDefaultImagePath());
                    selectedHotelInfo.setCategoryKey(viewModels.get(holder.getAdapterPosition()).getCatKey());
                    selectedHotelInfo.setCategoryName(viewModels.get(holder.getAdapterPosition()).getCategoryName());
                    selectedHotelInfo.setHotelAddress(viewModels.get(holder.getAdapterPosition()).getAddressLine1());
                    selectedHotelInfo.setHotelPhone(viewModels.get(holder.getAdapterPosition()).getPhone1());
                    selectedHotelInfo.setHotelStar(String.valueOf(viewModels.get(holder.getAdapterPosition()).getPlaceStars()));
                    selectedHotelInfo.setLat(viewModels.get(holder.getAdapterPosition()).getLatitude());
                    selectedHotelInfo.setLon(viewModels.get(holder.getAdapterPosition()).getLongitude());
                    // Joins category, place and city with single spaces, e.g. "Hotel Laleh
                    // Tehran".
                    selectedHotelInfo.setPlaceName(viewModels.get(holder.getAdapterPosition()).getCategoryName() + " " + viewModels.get(holder.getAdapterPosition()).getPlaceName() + " " + viewModels.get(holder.getAdapterPosition()).getCityName());
                    // The JSON form is what SessionHelper keeps; the next screen has to read it
                    // back from there.
                    SessionHelper.setSelectedHotel(gson.toJson(selectedHotelInfo));
                    // Keeps the text before the first "T", which is the date part of a timestamp
                    // like "yyyy-MM-ddTHH:mm:ss". A value with no "T" is kept whole. These static
                    // fields are shared, so they stay set after this screen.
                    BaseFragment.inDate = viewModels.get(holder.getAdapterPosition()).getCheckIn().split("T")[0];
                    BaseFragment.exitDate = viewModels.get(holder.getAdapterPosition()).getCheckOut().split("T")[0];
                    // Opens the factor screen with the same isReserveList and orderId extras the
                    // voucher path uses.
                    context.startActivity(new Intent(activity, HotelFactorActivity.class).putExtra("isReserveList", true).putExtra("orderId", String.valueOf(viewModels.get(holder.getAdapterPosition()).getOrderId())));
                }
            }
        });

        // Return the view holder
        return holder;
    }

    @Override
    public void onBindViewHolder(MyReserveListAdapter.ViewHolder holder, int position) {
        MyReserveListModel.ViewModel viewModel = viewModels.get(position);

        // Set star
        for (int i = 0; i < viewModel.getPlaceStars(); i++)
            holder.starList.get(i).setVisibility(View.VISIBLE);

        // The refund icon is set both ways because holders are reused, so a hidden or shown state
        // must be reset on every bind.
        if (viewModel.getJobStatus().getStatusCode() == 406) {
            holder.imgRefund.setVisibility(View.VISIBLE);
        } else {
            holder.imgRefund.setVisibility(View.GONE);
        }

        setStatus(viewModel.getJobStatus().getStatusCode(), holder.imgStatus);

        //Set Data
        holder.tvPlaceName.setText(String.format("%s %s \u060c%s", viewModel.getCategoryName(), viewModel.getPlaceName(), viewModel.getCityName()));
        // The check-in timestamp is formatted by UiUtils.getPersianDate, then its digits go
        // through toPersianNumber, after a fixed label.
        holder.tvInDate.setText("\u0648\u0631\u0648\u062f:   " + numberUtil.toPersianNumber(UiUtils.getPersianDate(viewModel.getCheckIn())));
        holder.tvOutDate.setText("\u062e\u0631\u0648\u062c: " + numberUtil.toPersianNumber(UiUtils.getPersianDate(viewModel.getCheckOut())));
        // The night count comes from UiUtils.computeNights on the two timestamps and is converted
        // to a string before the digit conversion, with a fixed suffix after it.
        holder.mNightCount.setText(numberUtil.toPersianNumber(String.valueOf(UiUtils.computeNights(viewModel.getCheckIn(), viewModel.getCheckOut()))) + " \u0634\u0628");
        holder.tvReserveCode.setText(numberUtil.toPersianNumber(String.valueOf(viewModel.getOrderId())));
        holder.tvStatus.setText(viewModel.getJobStatus().getStatusName());

        // Load image
        Glide.with(context).load(viewModel.getDefaultImagePath()).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(holder.imgPlace);
    }

    /**
     * Maps a status code to a dot drawable: 201, 405 and 407 orange, 202 blue, 203 and 204 green,
     * 401–404 and 406 red. Any other code leaves the ImageView as it was.
     */
    private void setStatus(int statusCode, ImageView imageView) {
        switch (statusCode) {
            case 201:
                imageView.setImageResource(R.drawable.ic_circle_orange_status);
                break;
            case 202:
                imageView.setImageResource(R.drawable.circle_shape_blue);
                break;
            case 203:
                imageView.setImageResource(R.drawable.ic_circle_green_status);
                break;
            case 204:
                imageView.setImageResource(R.drawable.ic_circle_green_status);
                break;
            case 401:
            case 402:
            case 406:
                imageView.setImageResource(R.drawable.ic_circle_red_status);
                break;
            case 403:
                imageView.setImageResource(R.drawable.ic_circle_red_status);
                break;
            case 404:
                imageView.setImageResource(R.drawable.ic_circle_red_status);
                break;
            case 405:
                imageView.setImageResource(R.drawable.ic_circle_orange_status);
            case 407:
                imageView.setImageResource(R.drawable.ic_circle_orange_status);
        }
    }

    /**
     * Returns the position as the view type, so each row gets its own type and a holder is only
     * reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return viewModels.size();
    }


    /**
     * Looks up every child view once, when the holder is created, so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ArrayList<ImageView> starList = new ArrayList<>();
        private final ImageView imgStar1;
        private final ImageView imgStar2;
        private final ImageView imgStar3;
        private final ImageView imgStar4;
        private final ImageView imgStar5;
        private final ImageView imgStatus;
        private final ImageView imgRefund;
        private final TextView tvPlaceName;
        private final TextView tvInDate;
        private final TextView tvOutDate;
        private final TextView tvReserveCode;
        private final TextView tvStatus;
        private final ImageView imgPlace;
        private final RelativeLayout mRoot;
        private final TextView mNightCount;

        public ViewHolder(View view) {
            super(view);
            this.imgPlace = (ImageView) view.findViewById(R.id.imgPlace);
            this.imgStar1 = (ImageView) view.findViewById(R.id.imgStar1);
            this.imgStar2 = (ImageView) view.findViewById(R.id.imgStar2);
            this.imgStar3 = (ImageView) view.findViewById(R.id.imgStar3);
            this.imgStar4 = (ImageView) view.findViewById(R.id.imgStar4);
            this.imgStar5 = (ImageView) view.findViewById(R.id.imgStar5);
            this.imgStatus = (ImageView) view.findViewById(R.id.img_status);
            this.imgRefund = (ImageView) view.findViewById(R.id.refund_icon);
            this.tvPlaceName = (TextView) view.findViewById(R.id.tvPlaceName);
            this.tvInDate = (TextView) view.findViewById(R.id.tvInDate);
            this.tvOutDate = (TextView) view.findViewById(R.id.tvOutDate);
            this.tvReserveCode = (TextView) view.findViewById(R.id.tvReserveCode);
            this.tvStatus = (TextView) view.findViewById(R.id.tv_status);
            this.mRoot = (RelativeLayout) view.findViewById(R.id.root);
            this.mNightCount = (TextView) view.findViewById(R.id.night_count);

            // Add place stars to list
            starList.add(imgStar1);
            starList.add(imgStar2);
            starList.add(imgStar3);
            starList.add(imgStar4);
            starList.add(imgStar5);
        }
    }
}
