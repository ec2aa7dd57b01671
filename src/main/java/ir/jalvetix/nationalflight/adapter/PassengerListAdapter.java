/*
 * Shows the user's saved passengers (PhoneBook entries) in a RecyclerView, one row each with the
 * Persian full name and the birth date. Each row's more icon opens a ListPopupWindow built from
 * the two menu maps added in the constructor. Picking edit stores the chosen passenger and its
 * position in static fields on PassengerListFragment and asks that fragment to show its edit
 * screen. Picking delete opens a confirmation dialog whose positive button records the position in
 * another static field and sends the delete through PassengersController with the stored user's
 * private key. The adapter itself never removes the row; that happens only when
 * removePassengerFromList is called with that position.
 */
package ir.jalvetix.nationalflight.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.nationalflight.controller.PassengersController;
import ir.jalvetix.nationalflight.fragment.PassengerListFragment;
import ir.jalvetix.nationalflight.model.PhoneBook;
import ir.jalvetix.utils.JalaliCalendar;
import ir.jalvetix.utils.NumberUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PassengerListAdapter extends RecyclerView.Adapter<PassengerListAdapter.ViewHolder> {

    /**
     * Map keys for each popup entry; they match the from array in showListMenu, which binds TITLE
     * to R.id.tv and ICON to R.id.icon.
     */
    private static final String TITLE = "title";
    private static final String ICON = "icon";
    private final LayoutInflater mInflater;
    private final Context mContext;
    private ArrayList<PhoneBook> passengers;
    /**
     * Popup rows in insertion order; onItemClick treats index 0 as edit and index 1 as delete, so
     * changing the addItem order swaps the actions.
     */
    private List<HashMap<String, Object>> data = new ArrayList<>();
    private PassengerListFragment passengerListFragment;
    /**
     * Filled from the default display in the constructor; its density converts the popup width
     * from dp to pixels.
     */
    private DisplayMetrics dm = new DisplayMetrics();
    private RecyclerView recyclerView;
    private DataBaseHelper db;
    private NumberUtil numberUtil;
    /**
     * Only the most recent popup is held, since each showListMenu call replaces it;
     * dismissPopupWindow closes that one.
     */
    private ListPopupWindow popupWindow;

    public PassengerListAdapter(final PassengerListFragment passengerListFragment, final Context context, final ArrayList<PhoneBook>
            passengers, RecyclerView recyclerView) {
        // Needs the fragment to be attached, because getActivity() supplies the window manager.
        passengerListFragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.passengerListFragment = passengerListFragment;
        this.passengers = passengers;
        this.mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.recyclerView = recyclerView;
        numberUtil = new NumberUtil(context);
        db = DataBaseHelper.getInstance(context);

        // popup menu entries: edit, delete
        addItem("ویرایش", R.drawable.ic_edit);
        addItem("حذف", R.drawable.ic_delete);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.passenger_adapter, parent, false);

        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(itemLayoutView, viewType, mContext);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.persianName.setText(passengers.get(position).getFirstNamePersian() + " " + passengers.get(position).getLastNamePersian());
        holder.bithday.setText(numberUtil.toPersianNumber(passengers.get(position).getBirthDate()));
        holder.relativeMoreMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens rather than captured at bind time,
                // because removals shift rows; NO_POSITION means the holder is no longer bound to
                // a row, so the click is ignored.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) return;
                showListMenu(holder.anchor, passengers.get(currentPosition), currentPosition);
            }
        });
    }

    /**
     * Returning the position makes each row its own view type, so a holder created for one
     * position is not reused for another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    // convert gregorian to jalali and return string
    private String ConvertGregorianToJalaliDate(String gregorinDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date gregorinFormat = null;
        try {
            gregorinFormat = formatter.parse(gregorinDate);
        } catch (Exception e) {
        }
        JalaliCalendar jalaliCalendar = new JalaliCalendar();
        String jalaliFormat = jalaliCalendar.getJalaliDate(gregorinFormat);
        return jalaliFormat;
    }

    private void addItem(String tilte, int resIcon) {
        HashMap<String, Object> item = new HashMap<>();
        item.put(TITLE, tilte);
        item.put(ICON, resIcon);
        data.add(item);
    }

    /**
     * A new popup is created on every call and anchored to the row's anchor view; pos is the
     * adapter position taken at click time.
     */
    private void showListMenu(View v, final PhoneBook instanceOfPasengerModelClass, final int pos) {
        popupWindow = new ListPopupWindow(mContext);
        String[] from = {TITLE, ICON};
        int[] to = {R.id.tv, R.id.icon};
        SimpleAdapter adapter = new SimpleAdapter(mContext, data, R.layout.custom_popup_view, from, to);
        popupWindow.setAnchorView(v);
        popupWindow.setAdapter(adapter);
        // Converts 140dp to pixels with rounding: at density 2.0, 280 + 0.5 truncates to 280; at
        // 2.625, 367.5 + 0.5 gives 368.
        popupWindow.setWidth((int) (140 * dm.density + 0.5));
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // The edit screen reads the passenger and its position from these static
                    // fields, so they must be set before showEditPassengerFragment runs.
                    PassengerListFragment.phoneBookEditModeObject = instanceOfPasengerModelClass;
                    PassengerListFragment.phoneBookEditModePosition = pos;
                    passengerListFragment.showEditPassengerFragment();
                } else if (position == 1) {
                    // The dialog message uses the name of the passenger at pos in the current
                    // list.
                    showDialog(String.format("%s %s", passengers.get(pos).getFirstNamePersian(), passengers.get(pos).getLastNamePersian()),
                            instanceOfPasengerModelClass, pos);

                }
                // The popup closes after either choice, and also after a click on any other index.
                popupWindow.dismiss();
            }
        });
        popupWindow.setHorizontalOffset(50);
        popupWindow.show();
    }

    /**
     * The dialog is not cancelable, so only its two buttons close it; the negative button does
     * nothing further.
     */
    private void showDialog(String message, final PhoneBook instanceOfPasengerModelClass, final int pos) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setTitle("")
                .setMessage(String.format("%s از لیست مسافرین حذف شود؟", message))
                .setPositiveButton("حذف", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // call delete api
                        PassengerListFragment.deletePassengerPosition = pos;
                        deletePassenger(instanceOfPasengerModelClass);
                    }
                })
                .setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false).show();

        // The message and button views can be looked up only after show(), which is why the font
        // is applied after the builder chain; the typeface is loaded from the shabnam.ttf asset on
        // every dialog.
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "shabnam.ttf");
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(font);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(font);
        textView.setTypeface(font);
    }

    /**
     * A new controller is made for each delete; the first argument is null and the key comes from
     * the user in DataBaseHelper.
     */
    private void deletePassenger(PhoneBook phoneBook) {
        PassengersController passengersController = new PassengersController();
        passengersController.deletePassenger(null, passengerListFragment, mContext, phoneBook, db.getUser().getPrivateKey());
    }

    public void removePassengerFromList(int passengerPosition) {
        // The list entry is removed before notifyItemRemoved, so getItemCount already returns the
        // smaller size when RecyclerView reacts.
        passengers.remove(passengerPosition);
        notifyItemRemoved(passengerPosition);
    }

    public void dismissPopupWindow() {
        // Does nothing when no popup has been opened yet or the last one is already closed.
        if(popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView persianName;
        public ImageView relativeMoreMenu;
        public TextView bithday;
        public View anchor;

        public ViewHolder(View itemView, final int position, Context context) {
            super(itemView);
            anchor = itemView.findViewById(R.id.anchor);
            persianName = (TextView) itemView.findViewById(R.id.tvPersianName);
            bithday = (TextView) itemView.findViewById(R.id.tvBirthday);
            relativeMoreMenu = (ImageView) itemView.findViewById(R.id.relativeMore);
        }
    }

}
