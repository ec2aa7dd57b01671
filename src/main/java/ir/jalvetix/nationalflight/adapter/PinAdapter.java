/*
 * Shows a list of pinned flights as cards and lets the user unpin one or pick it to start booking.
 * onBindViewHolder fills each card from its AvailableFlight, formats times, prices and the date,
 * then calls getDuration, which reads the two time labels it has just set. Picking a card calls
 * startIntent directly, or first opens a login dialog. startIntent records the choice in the
 * shared "jalvetix.ir" preferences and opens the next screen. Unpinning removes the flight from
 * the list and saves the updated pin lists to the same preferences.
 */
package ir.jalvetix.nationalflight.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import ir.jalvetix.R;
import ir.jalvetix.nationalflight.activity.AddPassengerActivity;
import ir.jalvetix.nationalflight.activity.FlightListActivity;
import ir.jalvetix.nationalflight.controller.AuthenticationController;
import ir.jalvetix.nationalflight.fragment.PinFragment;
import ir.jalvetix.nationalflight.model.AvailableFlight;
import ir.jalvetix.utils.LoginDialog;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.Rules;
import ir.jalvetix.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class PinAdapter extends RecyclerView.Adapter<PinAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * This is the list object handed to the constructor, so removing a pin here also changes it
     * for the caller.
     */
    private List<AvailableFlight> mavailableFlights;
    /**
     * These are scratch values shared by every row and overwritten on each bind; they hold nothing
     * that lasts between rows.
     */
    private String leaveTime;
    private String arrivalTime;
    private String hour, min;
    private int minute;
    private Gson gson = new Gson();
    private String flight, day;
    private final Activity activity;
    private final Fragment mFragment;
    private AuthenticationController authenticationController = new AuthenticationController();

    /**
     * The casts in the click handlers need context to be a FlightListActivity and fragment to be a
     * PinFragment.
     */
    public PinAdapter(Context context, Activity activity,Fragment fragment, List<AvailableFlight> list) {
        this.mContext = context;
        this.activity = activity;
        this.mFragment = fragment;
        this.mavailableFlights = list;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.adapter_pin_item, parent, false);
        return new ViewHolder(view, viewType,mContext);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // When the user is not logged in, the position and holder are parked on the PinFragment
        // before the login dialog opens.
        holder.mCardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public  void onClick(View view) {
                if (!authenticationController.checkLogin(mContext)) {
                    ((PinFragment) mFragment).position =position;
                    ((PinFragment) mFragment).viewHolder = holder;
                    LoginDialog loginDialog = new LoginDialog();
                    loginDialog.Login(activity, mContext);
                } else {
                    startIntent(position, holder);
                }
            }
        });
        holder.mAirlineName.setText(mavailableFlights.get(position).getAirLine());
        holder.mKind.setText(mavailableFlights.get(position).getSystemKeyName());
        holder.mAirCraft.setText(mavailableFlights.get(position).getAircraft());
        holder.mFlightNumber.setText(mavailableFlights.get(position).getFlightNumber());
        holder.mClass.setText(mavailableFlights.get(position).getKind());
        // The ticket class is shown as only the text after its first ':'.
        holder.mCrcn.setText(mavailableFlights.get(position).getTicketClass().split(":")[1]);
        holder.mSpecialService.setText(mavailableFlights.get(position).getSpecialServices());
        holder.mFromAirport.setText(UiUtils.getNameAirport(mavailableFlights.get(position).getFrom()));
        holder.mToAirport.setText(UiUtils.getNameAirport(mavailableFlights.get(position).getTo()));
        holder.mAirlineLogo.setImageDrawable(UiUtils.getDrawable(activity, UiUtils.geAirLineIconLarge(mavailableFlights.get(position).getAirLineEnglish())));

        // The adult price must be a plain number string, since it is parsed with Long.parseLong
        // before formatting.
        holder.mAdultPrice.setText(holder.mNumberUtil.toPersianNumber(UiUtils.formatPrice(Long.parseLong(mavailableFlights.get(position).getPrice()) + "")));
        try {
            // Child and infant prices come as text with a colon; only the trimmed part after the
            // first colon is parsed. If that fails, the label keeps whatever text it already had.
            String priceChild = mavailableFlights.get(position).getPriceChild();
            String[] splitChildPrice = priceChild.split(":");
            holder.mChildPrice.setText(holder.mNumberUtil.toPersianNumber(UiUtils.formatPrice(Long.parseLong((splitChildPrice[1]).trim()) + "")));
        } catch (Exception e) {
        }
        try {
            String priceInFant = mavailableFlights.get(position).getPriceInfant();
            String[] splitInFantPrice = priceInFant.split(":");
            holder.mInFantPrice.setText(holder.mNumberUtil.toPersianNumber(UiUtils.formatPrice(Long.parseLong((splitInFantPrice[1]).trim()) + "")));
        } catch (Exception e) {
        }
        // A time without '+' is read as four digits, so "0845" becomes "08:45" in Persian digits.
        // A time with '+' is read the same way from its first four digits, and the '+' part is not shown.
        if (!"".equals(mavailableFlights.get(position).getLeaveTime())) {

            leaveTime = mavailableFlights.get(position).getLeaveTime();
            leaveTime = holder.mNumberUtil.toPersianNumber(leaveTime.substring(0, 2)) + ":" + holder.mNumberUtil.toPersianNumber(leaveTime.substring(2, 4));

            holder.mLeaveTime.setText(leaveTime);
        } else {
            holder.mLeaveTime.setText("");
        }

        // Arrival time is split on ':' and the hour and minute are taken from the second and third
        // fields. When the hour field is blank, nothing is written to the label.
        if (!"".equals(mavailableFlights.get(position).getArrivalTime().trim())) {
            arrivalTime = mavailableFlights.get(position).getArrivalTime();
            if (arrivalTime.contains("+")) {
                // Anything from '+' onward is dropped before splitting, so the day-offset part
                // never reaches the label.
                String newTime = mavailableFlights.get(position).getArrivalTime().split("\\+")[0];
                String[] time = newTime.split("\\:");
                if (time[1].trim().length() != 0) {
                    arrivalTime = holder.mNumberUtil.toPersianNumber(time[1].trim()) + ":" + holder.mNumberUtil.toPersianNumber(time[2].trim());
                    holder.mArrivalTime.setText(arrivalTime);
                }
            } else {
                String[] time = mavailableFlights.get(position).getArrivalTime().split("\\:");
                if (time[1].trim().length() != 0) {

                    arrivalTime = holder.mNumberUtil.toPersianNumber(time[1].trim()) + ":" + holder.mNumberUtil.toPersianNumber(time[2].trim());
                    holder.mArrivalTime.setText(arrivalTime);
                }
            }


        } else {
            // A single space marks a missing arrival time, and getDuration uses that same string
            // to skip the duration.
            holder.mArrivalTime.setText(" ");
        }
        // This must come after both time labels are set, because the duration is computed from
        // their displayed text.
        getDuration(holder.mArrivalTime, holder.mLeaveTime, holder.mDuration, holder);

        // The Persian leave date is split on '/' as year/month/day. A leading zero in the day is
        // dropped, so a day of 05 shows as 5.
        day = mavailableFlights.get(position).getLeaveDateFa().split("/")[2];
        if (day.startsWith(holder.mNumberUtil.toPersianNumber("0")))
            day = day.replace(holder.mNumberUtil.toPersianNumber("0"), "");
        // The text is the weekday, then the day, the month name from UiUtils.getStringMonth, and
        // the year.
        holder.mDate.setText(mavailableFlights.get(position).getDayOfWeek() + "  " + holder.mNumberUtil.toPersianNumber((day + " "  +
                UiUtils.getStringMonth((Activity) activity, mavailableFlights.get(position).getLeaveDateFa().split("/")[1])) + "   " + holder.mNumberUtil.toPersianNumber(mavailableFlights.get(position).getLeaveDateFa().split("/")[0])));


        holder.mPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FlightListActivity) mContext).updatePin(mavailableFlights.get(position).getId());
                // After removal, later rows get new positions, so the range from the removed
                // position to the end is rebound and the pin count label is updated.
                mavailableFlights.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, mavailableFlights.size());
                ((FlightListActivity) mContext).mPinNumber.setText(holder.mNumberUtil.toPersianNumber(String.valueOf(mavailableFlights.size())));
                // The activity's departure pins are saved first. Then this adapter's own list
                // overwrites ReturnPin on the return leg of a two-way trip, or DeparturePin
                // otherwise.
                holder.prefs.edit().putString("DeparturePin", gson.toJson(((FlightListActivity) mContext).mDeparturePinFlights)).apply();
                if (holder.prefs.getBoolean("TwoWays",false)){
                    if (holder.prefs.getBoolean("DepartureSelected",false)){
                        holder.prefs.edit().putString("ReturnPin", gson.toJson(mavailableFlights)).apply();

                    }
                    else {
                        holder.prefs.edit().putString("DeparturePin", gson.toJson(mavailableFlights)).apply();

                    }

                }
                else {
                    holder.prefs.edit().putString("DeparturePin", gson.toJson(mavailableFlights)).apply();

                }

            }
        });
        // Rank sets how many of the five stars are yellow, and the rest are gray. For example,
        // rank 3 gives three yellow and two gray. Rank 0 hides all five.
        List<ImageView> starList = new ArrayList<ImageView>();
        starList.add(holder.firstStar);
        starList.add(holder.secondStar);
        starList.add(holder.thirdStar);
        starList.add(holder.fourthStar);
        starList.add(holder.fifthStar);
        if (mavailableFlights.get(position).getRank() != 0) {
            for (int j = 0; j < 5; j++) {
                starList.get(j).setVisibility(View.VISIBLE);
                if (j < mavailableFlights.get(position).getRank())
                    starList.get(j).setImageResource(R.drawable.yelow_star);
                else
                    starList.get(j).setImageResource(R.drawable.gray_star);
            }
        } else {
            for (int j = 0; j < 5; j++)
                starList.get(j).setVisibility(View.GONE);
        }
    }


    /**
     * Returning the position gives every row its own view type, so a holder is only recycled for
     * the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mavailableFlights.size();
    }

    /**
     * Caches the card's views, a NumberUtil for Persian digits, and the shared preferences that
     * the click handlers write to.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final CardView mCardview;
        private final ImageView mPin;
        private final ImageView mAirlineLogo;
        private final TextView mFlightNumber;
        private final TextView mAirCraft;
        private final TextView mClass;
        private final TextView mKind;
        private final TextView mCrcn;
        private final TextView mSpecialService;
        private final TextView mAdultPrice;
        private final TextView mChildPrice;
        private final TextView mInFantPrice;
        private final TextView mAirlineName;
        private final TextView mFromAirport;
        private final TextView mToAirport;
        private final TextView mLeaveTime;
        private final TextView mArrivalTime;
        private final TextView mDuration;
        private final TextView mDate;
        private final ImageView firstStar;
        private final ImageView secondStar;
        private final ImageView thirdStar;
        private final ImageView fourthStar;
        private final ImageView fifthStar;
        private final NumberUtil mNumberUtil;
        public final SharedPreferences prefs;

        public ViewHolder(View itemView, int ViewType, Context context) {
            super(itemView);
            mCardview = (CardView) itemView.findViewById(R.id.card_view);
            mPin = (ImageView) itemView.findViewById(R.id.pin);
            mAirlineLogo = (ImageView) itemView.findViewById(R.id.airline_logo);
            mFlightNumber = (TextView) itemView.findViewById(R.id.flight_number);
            mAirCraft = (TextView) itemView.findViewById(R.id.flight_aircraft);
            mClass = (TextView) itemView.findViewById(R.id.flight_class);
            mKind = (TextView) itemView.findViewById(R.id.flight_kind);
            mCrcn = (TextView) itemView.findViewById(R.id.flight_crcn);
            mSpecialService = (TextView) itemView.findViewById(R.id.flight_special_service);
            mAdultPrice = (TextView) itemView.findViewById(R.id.adult_price);
            mChildPrice = (TextView) itemView.findViewById(R.id.child_price);
            mInFantPrice = (TextView) itemView.findViewById(R.id.infant_price);
            mAirlineName = (TextView) itemView.findViewById(R.id.airline_name);
            mFromAirport = (TextView) itemView.findViewById(R.id.from_city_airport);
            mToAirport = (TextView) itemView.findViewById(R.id.to_city_airport);
            mLeaveTime = (TextView) itemView.findViewById(R.id.leave_time);
            mArrivalTime = (TextView) itemView.findViewById(R.id.arrival_time);
            mDuration = (TextView) itemView.findViewById(R.id.duration);
            mDate = (TextView) itemView.findViewById(R.id.flight_date);
            firstStar = (ImageView) itemView.findViewById(R.id.first_star);
            secondStar = (ImageView) itemView.findViewById(R.id.second_star);
            thirdStar = (ImageView) itemView.findViewById(R.id.third_star);
            fourthStar = (ImageView) itemView.findViewById(R.id.fourth_star);
            fifthStar = (ImageView) itemView.findViewById(R.id.fifth_star);
            mNumberUtil=new NumberUtil(context);
            // Every holder reads and writes the same private "jalvetix.ir" preferences, which carry
            // the trip state between screens.
            prefs = context.getSharedPreferences("jalvetix.ir", Context.MODE_PRIVATE);

        }

    }

    /**
     * Computes the flight length from the two displayed "HH:MM" labels, with a branch for each
     * sign and size of the hour difference. Any parse failure is swallowed, and the duration label
     * is left unchanged.
     */
    private void getDuration(TextView arrival, TextView leave, TextView duration, ViewHolder vh) {
        try{
            if (!arrival.getText().toString().equals(" ")) {

                // For an hour gap above one, the minutes left in the leave hour are added to the
                // arrival minutes plus the whole hours between. For example, 08:45 to 11:20 gives
                // 15 + 20 + 2*60 = 155.
                if (Integer.parseInt(leave.getText().toString().split(":")[0]) != Integer.parseInt(arrival.getText().toString().split(":")[0]) && Integer.parseInt(arrival.getText().toString().split(":")[0]) - Integer.parseInt(leave.getText().toString().split(":")[0]) > 1) {

                    minute = (60 - Integer.parseInt(leave.getText().toString().split(":")[1])) + Integer.parseInt(arrival.getText().toString().split(":")[1]) + (Integer.parseInt(arrival.getText().toString().split(":")[0]) - Integer.parseInt(leave.getText().toString().split(":")[0]) - 1) * 60;

                }
                else if (Integer.parseInt(leave.getText().toString().split(":")[0]) != Integer.parseInt(arrival.getText().toString().split(":")[0]) && Integer.parseInt(arrival.getText().toString().split(":")[0]) - Integer.parseInt(leave.getText().toString().split(":")[0]) == 1)
                    minute = (60 - Integer.parseInt(leave.getText().toString().split(":")[1])) + Integer.parseInt(arrival.getText().toString().split(":")[1]);
                else if (Integer.parseInt(leave.getText().toString().split(":")[0]) != Integer.parseInt(arrival.getText().toString().split(":")[0]) && Integer.parseInt(arrival.getText().toString().split(":")[0]) - Integer.parseInt(leave.getText().toString().split(":")[0]) < -1) {
                    // A gap below -1 is read as crossing midnight, so 24 hours are added back. For
                    // example, 22:30 to 01:15 gives 30 + 15 + (1-22-1+24)*60 = 165.
                    minute = (60 - Integer.parseInt(leave.getText().toString().split(":")[1])) + Integer.parseInt(arrival.getText().toString().split(":")[1]) + ((Integer.parseInt(arrival.getText().toString().split(":")[0]) - Integer.parseInt(leave.getText().toString().split(":")[0]) - 1 + 24) * 60);
                }
                else if (Integer.parseInt(leave.getText().toString().split(":")[0]) != Integer.parseInt(arrival.getText().toString().split(":")[0]) && Integer.parseInt(arrival.getText().toString().split(":")[0]) - Integer.parseInt(leave.getText().toString().split(":")[0]) == -1) {
                    // A gap of exactly -1 uses the same formula as a gap of +1, so only the
                    // minutes on each side of the hour change are added.
                    minute = (60 - Integer.parseInt(leave.getText().toString().split(":")[1])) + Integer.parseInt(arrival.getText().toString().split(":")[1]);
                }
                else if (Integer.parseInt(leave.getText().toString().split(":")[0]) == Integer.parseInt(arrival.getText().toString().split(":")[0])) {
                    // Within the same hour, only the minute difference counts: 08:10 to 08:40
                    // gives 30.
                    minute = Integer.parseInt(arrival.getText().toString().split(":")[1]) - Integer.parseInt(leave.getText().toString().split(":")[1]);

                }
                // The total minutes are split into whole hours and the remainder, so 155 shows as
                // 2 hours and 35 minutes ("ساعت" and "دقیقه").
                hour = (String.valueOf((int) Math.floor(minute / 60)));
                min = (String.valueOf(minute - (Integer.valueOf(hour)) * 60));
                duration.setText(vh.mNumberUtil.toPersianNumber(hour) +  " ساعت و " + vh.mNumberUtil.toPersianNumber(min)+" دقیقه");
            }
        }catch (Exception e){

        }
    }

    /**
     * Stores the picked flight as JSON and follows one of three paths based on the TwoWays and
     * DepartureSelected flags. Each preference is applied before the next screen starts, so that
     * screen can read it.
     */
    public void startIntent(int position,ViewHolder vh){
        Intent in = new Intent(activity, AddPassengerActivity.class);
        in.putExtra("isFilterPassenger",false);
        // The auto-alert flag and user filter from the current screen are passed on to the
        // passenger screen.
        if(activity.getIntent().getBooleanExtra("isAutoAlert",false)){
            in.putExtra("isAutoAlert",true);
            in.putExtra("UserFilter", activity.getIntent().getStringExtra("UserFilter"));
        }
        flight = gson.toJson(mavailableFlights.get(position));
        // This is the return leg: the stored departure flight is decoded again to check it against
        // this flight's system key.
        if(vh.prefs.getBoolean("TwoWays",false) && vh.prefs.getBoolean("DepartureSelected",false)){
            // When the rule rejects the pair, a toast says that system and charter tickets cannot
            // be bought together, and no screen opens.
            if(!Rules.DonotAllowOneCharterTwoWays(gson.fromJson(vh.prefs.getString("DepartureFlightInfo", " "), AvailableFlight.class).getSystemKeyName(), mavailableFlights.get(position).getSystemKeyName())){
                Toast.makeText(activity,"امکان خرید بلیط سیستمی و چارتری به صورت همزمان وجود ندارد",Toast.LENGTH_SHORT).show();
            }
            else{
                vh.prefs.edit().putBoolean("ReturnSelected", true).apply();
                vh.prefs.edit().putString("ReturnFlightInfo",flight).apply();
                vh.prefs.edit().putString("ReturnPin",gson.toJson(((FlightListActivity) mContext).mReturnPinFlights)).apply();
                activity.startActivity(in);
            }
        }
        else if(vh.prefs.getBoolean("TwoWays",false) && !vh.prefs.getBoolean("DepartureSelected",false)){
            // This is the departure leg of a two-way trip: the choice is saved and the flight list
            // opens again for the return leg instead of the passenger screen.
            vh.prefs.edit().putBoolean("DepartureSelected",true).apply();
            vh.prefs.edit().putString("DepartureFlightInfo",flight).apply();
            vh.prefs.edit().putString("DeparturePin",gson.toJson(((FlightListActivity) mContext).mDeparturePinFlights)).apply();
            mContext.startActivity(new Intent(activity,FlightListActivity.class));
        }
        else{
            // This is a one-way trip: only the one-way flight and the departure pins are saved
            // before the passenger screen opens.
            vh.prefs.edit().putString("OneWayFlightInfo", flight).apply();
            vh.prefs.edit().putString("DeparturePin",gson.toJson(((FlightListActivity) mContext).mDeparturePinFlights)).apply();
            activity.startActivity(in);
        }
    }
}
