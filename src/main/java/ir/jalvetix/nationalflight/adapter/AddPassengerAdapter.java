/*
 * Lists passengers as RecyclerView rows, lets the user pick who travels, and offers edit and
 * delete from a popup menu on each row. Tapping a row runs validation only when selecting:
 * national code, duplicate codes, required names and birth date, total count, flight capacity and
 * infant rules. Deselecting skips all of these checks. A tap that passes toggles the passenger's
 * flag and fades the tick image out and back in. After the fade, a newly selected passenger is
 * moved into the block of selected rows, while a deselect calls the filter's showAllRecords.
 * Lists, flights, preferences and flags are shared with the hosting AddPassengerActivity, and each
 * tap sets a one-second lock that drops further taps.
 */
package ir.jalvetix.nationalflight.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import ir.jalvetix.R;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.nationalflight.activity.AddPassengerActivity;
import ir.jalvetix.nationalflight.controller.PassengersController;
import ir.jalvetix.nationalflight.model.AvailableFlight;
import ir.jalvetix.nationalflight.model.CustomFilter;
import ir.jalvetix.nationalflight.model.PhoneBook;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.Rules;
import ir.jalvetix.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity passed in must be an AddPassengerActivity, since both constructors cast it; the
 * click handlers also cast mContext to that activity.
 */
public class AddPassengerAdapter extends RecyclerView.Adapter<AddPassengerAdapter.ViewHolder>implements Filterable {

    /**
     * Next id given to a passenger on selection; it is post-incremented on each successful select
     * and never reset here, so ids rise in the order passengers were picked.
     */
    public int selectedId=0;
    /**
     * Popup menu rows, each a map holding TITLE text and an ICON drawable id; SimpleAdapter binds
     * them in showListMenu.
     */
    private List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    /**
     * Filled with the screen metrics in the constructor; only density is read, to size the popup.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private ArrayList<PhoneBook> passengers;
    private AvailableFlight mFlight;
    private Context mContext;
    private LayoutInflater mInflater;
    private NumberUtil mNumberUtil;
    private AddPassengerActivity activity;
    private RecyclerView recyclerView;
    private CustomFilter mFilter;
    private List<ViewHolder> holders ;
    private DataBaseHelper db;
    private AvailableFlight mDepartureFlight,mReturnFlight;
    private static final String TITLE ="title";
    private static final String ICON ="icon";
    /**
     * Appends one popup row; the order of calls fixes the index onItemClick receives, so the first
     * item added is index 0.
     */
    private void addItem(String title,int resIcon){
        HashMap<String,Object> item =new HashMap<String, Object>();
        item.put(TITLE,title);
        item.put(ICON,resIcon);
        data.add(item);
    }

    /**
     * Written from the timer thread in manageLockSelectItem and read on the UI thread, hence
     * volatile so the release is seen.
     */
    private volatile boolean lockClickItem =false;

    public boolean isLockClickItem() {
        return lockClickItem;
    }

    public void setLockClickItem(boolean lockClickItem) {
        this.lockClickItem = lockClickItem;
    }

    /**
     * One-way constructor: stores the flight in mFlight and leaves mDepartureFlight and
     * mReturnFlight null. It therefore fits only when the TwoWays preference is false, because the
     * infant checks choose which fields to read by that flag. The filter is built over the
     * activity's origin and filtered lists. Edit is added before delete so they match indexes 0
     * and 1 in the popup handler.
     */
    public AddPassengerAdapter(Activity activity, Context context, ArrayList<PhoneBook> passengers, AvailableFlight mOneWay, RecyclerView recyclerView) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.holders =new ArrayList<>();
        this.activity =(AddPassengerActivity) activity;
        this.mFilter =new CustomFilter(this,this.activity.passengers_origin,this.activity.passengers_list_filtered);
        this.passengers = passengers;
        this.mFlight = mOneWay;
        this.mContext = context;
        this.mNumberUtil = new NumberUtil(context);
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.recyclerView =recyclerView;
        db =DataBaseHelper.getInstance(context);
        addItem("ویرایش",R.drawable.ic_edit);
        addItem("حذف",R.drawable.ic_delete);
    }

    /**
     * Round-trip constructor: same set-up as the one-way one, but it fills mDepartureFlight and
     * mReturnFlight and leaves mFlight null, so it pairs with the TwoWays preference being true.
     */
    public AddPassengerAdapter(Activity activity, Context context, ArrayList<PhoneBook> passengers, AvailableFlight mDepartureFlight,AvailableFlight mReturnFlight, RecyclerView recyclerView) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.holders =new ArrayList<>();
        this.activity =(AddPassengerActivity) activity;
        this.mFilter =new CustomFilter(this,this.activity.passengers_origin,this.activity.passengers_list_filtered);
        this.passengers = passengers;
        this.mDepartureFlight = mDepartureFlight;
        this.mReturnFlight =mReturnFlight;
        this.mContext = context;
        this.mNumberUtil = new NumberUtil(context);
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.recyclerView =recyclerView;
        db =DataBaseHelper.getInstance(context);
        addItem("ویرایش",R.drawable.ic_edit);
        addItem("حذف",R.drawable.ic_delete);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.add_passenger_adapter, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }
    /**
     * Each bind appends the holder to holders, paints the tick from isSelected and shows the birth
     * date in Persian digits through NumberUtil; the listeners are rebuilt on every bind.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holders.add(holder);
        if(passengers.get(position).isSelected())
            holder.imgSelected.setImageResource(R.drawable.circle_shape_green);
        else
            holder.imgSelected.setImageResource(R.drawable.circle_shape_waite);
        holder.persianName.setText(passengers.get(position).getFirstNamePersian()+" "+passengers.get(position).getLastNamePersian());
        holder.birthDate.setText(mNumberUtil.toPersianNumber(passengers.get(position).getBirthDate()));

        holder.relativeMoreMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's position when tapped: rows move when a passenger is added or deleted.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION)
                    showListMenu(holder.anchor,passengers.get(position),position);
            }
        });
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time rather than taken from the bound position, because
                // changePosition moves rows after binding; NO_POSITION means the row is on its way
                // out.
                int position = holder.getAdapterPosition();
                if(position != RecyclerView.NO_POSITION && !isLockClickItem()) {
                    // Set before any validation, so even a rejected tap blocks further taps for
                    // about a second.
                    manageLockSelectItem();
                    if(!passengers.get(position).isSelected()){
                        int totalCounterPassenger = 0;
                        boolean nationalCodeIsValid ;
                        // A null or empty national code counts as valid, so the checksum test runs
                        // only when a code was entered.
                        if(passengers.get(position).getNationalCode()!=null
                                &&!passengers.get(position).getNationalCode().equals(""))
                            nationalCodeIsValid=UiUtils.isNationalIdValid(passengers.get(position).getNationalCode());
                        else
                            nationalCodeIsValid= true;
                        if(!nationalCodeIsValid){
                            Snackbar.make(activity.findViewById(R.id.relativeRootAddPassenger), String.format("%s", "لطفا قبل از انتخاب ، کد ملی را ویرایش بفرمایید"), Snackbar.LENGTH_LONG).show();
                            return;
                        }
                        // Counts selected passengers across activity.passengers_list_filtered, not
                        // the adapter's own list, and rejects the tap if any of them carries the
                        // same non-empty national code.
                        for (int j = 0; j < activity.passengers_list_filtered.size(); j++) {
                            if (activity.passengers_list_filtered.get(j).isSelected()) {
                                totalCounterPassenger++;
                                if(passengers.get(position).getNationalCode()!=null
                                        &&!passengers.get(position).getNationalCode().equals("")
                                        &&activity.passengers_list_filtered.get(j).getNationalCode()!=null
                                        &&!activity.passengers_list_filtered.get(j).getNationalCode().equals("")
                                        &&activity.passengers_list_filtered.get(j).getNationalCode().equals(passengers.get(position).getNationalCode())) {
                                    Snackbar.make(activity.findViewById(R.id.relativeRootAddPassenger), mContext.getString(R.string.DoubleNationalId), Snackbar.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        }
                        // Each of these five getters must return non-null here, since equals is
                        // called on the result; any empty field blocks selection until the
                        // passenger is edited.
                        if(passengers.get(position).getFirstNamePersian().equals("")
                                ||passengers.get(position).getLastNamePersian().equals("")
                                ||passengers.get(position).getBirthDate().equals("")
                                ||passengers.get(position).getFirstName().equals("")
                                ||passengers.get(position).getLastName().equals("")){
                            // show  message
                            Snackbar.make(activity.findViewById(R.id.relativeRootAddPassenger), String.format("%s", "لطفا قبل از انتخاب ، اطلاعات مسافر را ویرایش بفرمایید"), Snackbar.LENGTH_LONG).show();
                            return;
                        }
                        // The count passed includes the passenger being added; for example, with 8
                        // already selected, Rules receives 9.
                        if(!Rules.MaximumPassengerCount(totalCounterPassenger+1)){
                            Snackbar.make(activity.findViewById(R.id.relativeRootAddPassenger), String.format("%s %s %s", "مجموع تعداد مسافر نباید بیشتر از", 9, "باشد."), Snackbar.LENGTH_LONG).show();
                            return;
                        }
                        // A flight's capacity is read from its class count only when that string
                        // is a single character; longer strings leave capacity at 0, which means
                        // no limit is checked for that leg.
                        if(activity.prefs.getBoolean("TwoWays",false)){
                            int capacityDeparture=0;
                            int capacityReturn=0;
                            int min=0;
                            if(((AddPassengerActivity)mContext).mDepartureFlight.getClassCount().length()==1)
                                capacityDeparture=Integer.valueOf(((AddPassengerActivity)mContext).mDepartureFlight.getClassCount());
                            if(((AddPassengerActivity)mContext).mReturnFlight.getClassCount().length()==1)
                                capacityReturn=Integer.valueOf(((AddPassengerActivity)mContext).mReturnFlight.getClassCount());
                            // Worked example: departure "4" and return "7" give min 4, so with 4
                            // already selected, 4+1 > 4 rejects the tap. If the departure count
                            // were "12" (two characters), its capacity would be 0 and min would
                            // become the return's 7.
                            if(capacityDeparture!=0&&capacityReturn!=0)
                                min= UiUtils.getMin(capacityDeparture,capacityReturn);
                            else if(capacityDeparture!=0&&capacityReturn==0)
                                min=capacityDeparture;
                            else if(capacityDeparture==0&&capacityReturn!=0)
                                min=capacityReturn;
                            if(totalCounterPassenger+1>min&&min!=0){
                                // The departure message is chosen whenever capacityDeparture
                                // equals min, including when both legs have the same capacity.
                                String message=capacityDeparture==min?"تعداد مسافران از ظرفیت پرواز رفت بیشتر می باشد.":"تعداد مسافران از ظرفیت پرواز برگشت بیشتر می باشد.";
                                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        else {
                            // One-way case: reads mOneWayFlight from the activity, and again
                            // checks only a single-character class count.
                            if(((AddPassengerActivity)mContext).mOneWayFlight.getClassCount().length()==1)
                                if(totalCounterPassenger+1>Integer.valueOf(((AddPassengerActivity)mContext).mOneWayFlight.getClassCount())){
                                    Toast.makeText(activity, "تعداد مسافران از ظرفیت پرواز بیشتر می باشد.", Toast.LENGTH_LONG).show();
                                    return;
                                }
                        }
                    // Outside filter mode, Rules.DonotAllowInfantInCharter must return true for
                    // the passenger's age type and the flight's system key (on both legs for a
                    // round trip), or the charter message is shown. Rules.InfantAge then compares
                    // the birth date with the departure leave date.
                    if(!((AddPassengerActivity) mContext).isFilterPassenger){
                        if(activity.prefs.getBoolean("TwoWays",false)){
                            if(Rules.DonotAllowInfantInCharter(passengers.get(position).getAgeType(),mDepartureFlight.getSystemKeyName())&&Rules.DonotAllowInfantInCharter(passengers.get(position).getAgeType(),mReturnFlight.getSystemKeyName())){
                                if(!Rules.InfantAge(passengers.get(position).getBirthDate(),mDepartureFlight.getLeaveDateFa())) {
                                    Toast.makeText(activity, String.format(
                                            "%s %s %s",
                                            "حداقل سن مجاز برای نوزاد", 15, "روز می باشد."),
                                            Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }else {
                                Toast.makeText(activity, "بلیط چارتر برای نوزاد صادر نمیشود،هنگام دریافت کارت پرواز می توانید با پرداخت مبلغی معادل 10 تا 35 درصد قیمت مصوب مسیر،برای نوزاد خود کارت پرواز دریافت نمایید.", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        else {
                            if(Rules.DonotAllowInfantInCharter(passengers.get(position).getAgeType(),mFlight.getSystemKeyName())){
                                if(!Rules.InfantAge(passengers.get(position).getBirthDate(),mFlight.getLeaveDateFa())) {
                                    Toast.makeText(activity, String.format(
                                            "%s %s %s",
                                            "حداقل سن مجاز برای نوزاد", 15, "روز می باشد."),
                                            Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }else {
                                Toast.makeText(activity, "بلیط چارتر برای نوزاد صادر نمیشود،هنگام دریافت کارت پرواز می توانید با پرداخت مبلغی معادل 10 تا 35 درصد قیمت مصوب مسیر،برای نوزاد خود کارت پرواز دریافت نمایید.", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    }else {
                        // In filter mode, age is measured against the activity's filterToDate
                        // instead of a flight's leave date, and the charter rule is not applied.
                        if(!Rules.InfantAge(passengers.get(position).getBirthDate(),((AddPassengerActivity)mContext).filterToDate))
                        {
                            Toast.makeText(activity, String.format(
                                    "%s %s %s",
                                    "حداقل سن مجاز برای نوزاد",15,"روز می باشد."), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    // Reached only when every check above has passed.
                    passengers.get(position).setSelectedId(selectedId++);

                    }
                    // Also runs on deselect, with no checks; the animation callback then decides
                    // the reorder.
                    passengers.get(position).setSelected(!passengers.get(position).isSelected());
                    if (passengers.get(position).isSelected()) {
                        ImageViewAnimatedChange(mContext, holder.imgSelected, R.drawable.circle_shape_green, position,passengers.get(position).isSelected());
                    } else {
                        ImageViewAnimatedChange(mContext, holder.imgSelected, R.drawable.circle_shape_waite, position,passengers.get(position).isSelected());
                    }
                }
            }
        });
    }
    /**
     * Holds the lock for about one second on a plain background thread; an interrupted sleep is
     * ignored, so the lock still clears. The 400 ms animation and the reorder finish inside this
     * window, so a second tap cannot act on a row mid-move.
     */
    private void manageLockSelectItem(){
        setLockClickItem(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (Exception ignored) {
                }
                setLockClickItem(false);
            }
        }).start();
    }
    /**
     * Every position gets its own view type, and RecyclerView pools holders by view type, so a
     * holder is only reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
    @Override
    public int getItemCount() {
        return passengers.size();
    }
    @Override
    public Filter getFilter() {
        return mFilter;
    }
    /**
     * Looks up the row's views once per holder; anchor is the view the popup menu attaches to.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView persianName,birthDate;
        public ImageView imgSelected,relativeMoreMenu;
        public RelativeLayout cardView;
        public View anchor;
        public ViewHolder(View itemView) {
            super(itemView);
            anchor=itemView.findViewById(R.id.anchor);
            cardView = (RelativeLayout)itemView.findViewById(R.id.rel_layout);
            persianName = (TextView) itemView.findViewById(R.id.tvPersianName);
            birthDate = (TextView) itemView.findViewById(R.id.tvAgeType);
            imgSelected= (ImageView) itemView.findViewById(R.id.imgSelected);
            relativeMoreMenu=(ImageView)itemView.findViewById(R.id.relativeMore);
        }
    }
    /**
     * On select, moves the passenger at position to lastPosition, the end of the selected block;
     * on deselect, it hands off to the filter's showAllRecords.
     */
    private  void changePosition(int position,boolean isSelect){
    if(isSelect){
        int lastPosition=getLastSelectedPosition(true);
        // No move is needed when the row already sits at lastPosition or just before it.
        if (position != lastPosition&&position!=lastPosition-1) {
            // Example: rows 0 and 1 were selected and row 5 has just been selected, so
            // lastPosition is 2. The copy is inserted at 2, the original shifts to 6, and that
            // index (position+1) is the one removed below.
            passengers.add(lastPosition,passengers.get(position));
            notifyItemInserted(lastPosition);
            if(isSelect){
                passengers.remove(position+1);
                notifyItemRemoved(position + 1);
                // Rebinds every row from lastPosition on, because the passengers they show have now
                // shifted.
                notifyItemRangeChanged(lastPosition,getItemCount());
            }
            else {
                passengers.remove(position);
                notifyItemRemoved(position);
            }
        }
    }
        else mFilter.showAllRecords();


    }

        /**
         * Fades v out over 200 ms, swaps in new_image, then fades in over 200 ms. Only when the
         * fade-in ends does it call changePosition with the position captured at tap time, so the
         * list reorders about 400 ms after the tap.
         */
        public void ImageViewAnimatedChange(Context c, final ImageView v, final int new_image, final int position, final boolean isSelect) {
        final Animation anim_out = AnimationUtils.loadAnimation(c, android.R.anim.fade_out);
        final Animation anim_in = AnimationUtils.loadAnimation(c, android.R.anim.fade_in);

        anim_out.setAnimationListener(new Animation.AnimationListener()
        {
            @Override public void onAnimationStart(Animation animation) {}
            @Override public void onAnimationRepeat(Animation animation) {}
            @Override public void onAnimationEnd(Animation animation)
            {
                v.setImageResource(new_image);
                anim_in.setAnimationListener(new Animation.AnimationListener() {
                    @Override public void onAnimationStart(Animation animation) {}
                    @Override public void onAnimationRepeat(Animation animation) {}
                    @Override public void onAnimationEnd(Animation animation) {
                        changePosition(position,isSelect);
                    }
                });
                v.startAnimation(anim_in);
            }
        });
        anim_out.setDuration(200);
        anim_in.setDuration(200);
        v.startAnimation(anim_out);
    }


    /**
     * The popup is anchored to the row's anchor view.
     */
    private void showListMenu(View v,final PhoneBook phoneBook,final int position) {
        final ListPopupWindow popup= new ListPopupWindow(mContext);
        SimpleAdapter adapter=new SimpleAdapter(activity,data,
                R.layout.custom_popup_view,
                new String[] {TITLE,ICON}, new int[] {R.id.tv, R.id.icon});
         popup.setAnchorView(v);
        popup.setAdapter(adapter);
        // 140 dp converted to pixels and rounded, e.g. density 2.0 gives 140*2+0.5 = 280.5, cast
        // to 280.
        popup.setWidth((int)(140*displayMetrics.density+0.5));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemIndex, long id) {
                // Index 0 is the first item added in the constructor (edit) and index 1 the second
                // (delete).
                if(itemIndex==0){
                    // The activity reads the passenger to edit from phoneBookEditModeObject, so
                    // that field is set before the fragment is shown.
                    activity.phoneBookEditModeObject =phoneBook;
                    activity.showEditPassengerFragment();
                }
                else if (itemIndex==1) {
                    // The name is read from passengers at the position captured when the menu was
                    // opened.
                    showDialog(String.format("%s %s",passengers.get(position).getFirstNamePersian(),passengers.get(position).getLastNamePersian()),phoneBook,position);
                }
                popup.dismiss();
            }
        });
        popup.setHorizontalOffset(50);
        popup.show();
    }
    /**
     * The dialog is non-cancelable, so only its two buttons close it, and the negative button does
     * nothing more.
     */
    private  void showDialog(String value,final PhoneBook phoneBook,final  int position){
        AlertDialog alertDialog= new AlertDialog.Builder(mContext)
                .setTitle("")
                .setMessage(String.format("%s از لیست مسافرین حذف شود؟", value))
                .setPositiveButton("حذف", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The row index is stored on the activity before the delete call is made.
                        activity.deletePassengerPosition=position;
                        deletePassenger(phoneBook);
                    }
                })
                .setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .show();

        // The message view and buttons are available only after show(), which is why styling comes
        // after it; the font is loaded from assets each time a dialog opens.
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "shabnam.ttf");

        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(typeface);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(typeface);
        textView.setTypeface(typeface);
    }

    /**
     * Deletes through PassengersController, using the private key of the user returned by
     * db.getUser(); the row itself is not removed here.
     */
    private void deletePassenger(PhoneBook PassengersList) {
        new PassengersController().deletePassenger(activity,null,mContext,PassengersList,db.getUser().getPrivateKey());
    }

    /**
     * Removes the row at position from the adapter's list and animates its removal.
     */
    public void removePassengerFromList(int position){
        passengers.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Counts selected passengers; with p true the count starts at -1, giving the index of the last
     * selected row when selected rows fill the top of the list. Example: with 3 selected, true
     * gives 2 and false gives 3.
     */
    public int getLastSelectedPosition(boolean p) {
        int i;
        if (p)
            i = -1;
        else
            i =0;
        for (int j = 0; j < passengers.size(); j++) {
            if (passengers.get(j).isSelected())
                i++;
        }
        return i;
    }
}
