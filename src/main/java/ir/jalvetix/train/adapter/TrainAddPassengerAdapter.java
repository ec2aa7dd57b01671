/*
 * Drives the passenger-picking list of the train booking screen, where each row shows a saved
 * passenger that can be selected, edited or deleted. A tap on a row first checks the passenger
 * against required fields, national code, duplicates and the rules of the saved search. It then
 * flips the selected flag, animates the marker, and after the animation moves a newly selected row
 * up beside the other selected rows. Selected adults get a spinner that sets a special age type.
 * The adapter changes the passenger list it is given and reads the activity's filtered list,
 * preferences and fields.
 */
package ir.jalvetix.train.adapter;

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
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;

import ir.jalvetix.R;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.train.activity.TrainAddPassengerActivity;
import ir.jalvetix.train.controller.PassengersController;
import ir.jalvetix.train.enums.TrainPassengerAgeType;
import ir.jalvetix.train.enums.TrainPassengerKind;
import ir.jalvetix.train.model.AvailableTrain;
import ir.jalvetix.train.model.CustomFilter;
import ir.jalvetix.train.model.PhoneBook;
import ir.jalvetix.train.model.SearchTrainRequest;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.Rules;
import ir.jalvetix.utils.UiUtils;
import ir.jalvetix.widget.CustomMaterialBetterSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrainAddPassengerAdapter extends RecyclerView.Adapter<TrainAddPassengerAdapter.ViewHolder> implements Filterable {

    /**
     * Map keys for the popup menu rows; showListMenu passes the same keys to SimpleAdapter as its
     * from-array.
     */
    private static final String TITLE = "title";
    private static final String ICON = "icon";
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final NumberUtil mNumberUtil;
    private final AvailableTrain mAvailableTrain;
    private CustomFilter mFilter;
    private ArrayList<PhoneBook> mPassengers;
    private TrainAddPassengerActivity mActivity;
    /**
     * Stamped onto each newly selected passenger and then incremented, so later selections carry
     * larger ids and the order of selection can be recovered.
     */
    private int selectedId = 0;
    /**
     * Set on the UI thread and cleared from a background thread; volatile makes the cleared value
     * visible to the click handler.
     */
    private volatile boolean lockClickItem = false;
    /**
     * The order matters: index 1 maps to Veteran and index 2 to Shahed, and index 0 restores the
     * passenger's backup age type. Both onBindViewHolder and the spinner listener rely on these
     * indices and texts.
     */
    private String[] passengerTypeSpinnerItems = new String[]{"هیچکدام", "جانباز", "خانواده\u200cی شهدا"};
    /**
     * Menu rows, filled by addItem in the constructor.
     */
    private List<HashMap<String, Object>> data = new ArrayList<>();
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private DataBaseHelper db;
    private Gson gson;
    private SearchTrainRequest searchTrainRequest;

    public TrainAddPassengerAdapter(TrainAddPassengerActivity Activity, Context context, ArrayList<PhoneBook> mPassengers, AvailableTrain availableTrain) {
        // Fills displayMetrics, whose density sizes the popup menu in showListMenu.
        Activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.mActivity = Activity;
        // The filter works over the activity's original and filtered lists, not over mPassengers
        // directly.
        this.mFilter = new CustomFilter(this, mActivity.passengers_origin, mActivity.passengers_list_filtered);
        this.mPassengers = mPassengers;
        mAvailableTrain = availableTrain;
        this.mContext = context;
        mNumberUtil = new NumberUtil(context);
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        db = DataBaseHelper.getInstance(context);
        gson = new com.google.gson.Gson();
        // The search request saved under "SearchTrain" supplies the exclusive-compartment flag,
        // ticket type and departure date that the selection rules in the row click handler check.
        searchTrainRequest = gson.fromJson(mActivity.prefs.getString("SearchTrain", " "), SearchTrainRequest.class);

        // Insertion order fixes the menu indices: 0 is edit and 1 is delete, as the listener in
        // showListMenu expects.
        addItem("ویرایش", R.drawable.ic_edit);
        addItem("حذف", R.drawable.ic_delete);
    }

    public boolean isLockClickItem() {
        return lockClickItem;
    }

    public void setLockClickItem(boolean lockClickItem) {
        this.lockClickItem = lockClickItem;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.train_add_passenger_adapter, parent, false);
        ViewHolder vh = new ViewHolder(inflate, viewType, mContext);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Keeps the passenger id on the holder so the spinner listener can find the passenger by
        // id even after rows have been reordered.
        holder.Id = mPassengers.get(position).getId();
        setSpinnersAdapter(holder.spinnerVeteranShahed);

        if (mPassengers.get(position).isSelected()) {
            holder.imgSelected.setImageResource(R.drawable.circle_shape_green);
            // The spinner appears only for selected passengers whose backup (original) age type is
            // neither Infant nor Child. Its text follows the current age type, and it stays empty
            // until the user has picked something from it.
            if (mPassengers.get(position).getBackupTrainPassengerAgeType().equals(TrainPassengerAgeType.Infant) ||
                    mPassengers.get(position).getBackupTrainPassengerAgeType().equals(TrainPassengerAgeType.Child)) {
            } else {
                holder.spinnerVeteranShahed.setVisibility(View.VISIBLE);
                if (mPassengers.get(position).getTrainPassengerAgeType().equals(TrainPassengerAgeType.Shahed)) {
                    holder.spinnerVeteranShahed.setText(passengerTypeSpinnerItems[2]);
                } else if (mPassengers.get(position).getTrainPassengerAgeType().equals(TrainPassengerAgeType.Veteran)) {
                    holder.spinnerVeteranShahed.setText(passengerTypeSpinnerItems[1]);
                } else {
                    if (mPassengers.get(position).isSpinnerAgeTypeSelected()) {
                        holder.spinnerVeteranShahed.setText(passengerTypeSpinnerItems[0]);
                    } else {
                        holder.spinnerVeteranShahed.setText("");
                    }
                }
            }
        } else {
            holder.imgSelected.setImageResource(R.drawable.circle_shape_waite);
            holder.spinnerVeteranShahed.setVisibility(View.GONE);
        }

        holder.persianName.setText(String.format("%s %s", mPassengers.get(position).getFirstNamePersian(), mPassengers.get(position).getLastNamePersian()));
        holder.spinnerVeteranShahed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long l) {
                // Searches by id rather than by the bound position, since selection can move rows
                // after binding; it stops at the first match.
                for (int i = 0; i < mPassengers.size(); i++) {
                    if (mPassengers.get(i).getId() == holder.Id) {
                        mPassengers.get(i).setSpinnerAgeTypeSelected(true);
                        // Matches on the displayed text; any other item, including index 0, resets
                        // the age type to the backup value and undoes an earlier special choice.
                        if (parent.getItemAtPosition(pos).toString().equals(passengerTypeSpinnerItems[1])) {
                            mPassengers.get(i).setTrainPassengerAgeType(TrainPassengerAgeType.Veteran);
                        } else if (parent.getItemAtPosition(pos).toString().equals(passengerTypeSpinnerItems[2])) {
                            mPassengers.get(i).setTrainPassengerAgeType(TrainPassengerAgeType.Shahed);
                        } else {
                            mPassengers.get(i).setTrainPassengerAgeType(mPassengers.get(i).getBackupTrainPassengerAgeType());
                        }
                        break;
                    }
                }
            }
        });

        holder.relativeMoreMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's position when tapped: rows move when a passenger is added or deleted.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION)
                    showListMenu(holder.anchor, mPassengers.get(position), position);
            }
        });

        holder.cardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // Taps are ignored while the lock is held. The lock is taken before validation, so
                // even a rejected tap blocks further taps for about a second.
                if (position != RecyclerView.NO_POSITION && !isLockClickItem()) {

                    manageLockSelectItem();

                    // Rules are checked only when selecting; a tap on a selected row goes straight
                    // to the toggle below.
                    if (!mPassengers.get(position).isSelected()) {

                        // Because && binds tighter than ||, the national-code and passport tests
                        // form one term, which fails only when both are null or empty. Either
                        // identifier is therefore enough.
                        if (mPassengers.get(position).getLastNamePersian().trim().equals("") ||
                                mPassengers.get(position).getFirstNamePersian().equals("") ||
                                mPassengers.get(position).getFirstName().equals("") ||
                                mPassengers.get(position).getLastName().equals("") ||
                                mPassengers.get(position).getBirthDate().equals("") ||
                                (mPassengers.get(position).getNationalCode() == null || mPassengers.get(position).getNationalCode().equals("")) &&
                                        (mPassengers.get(position).getPassportNo() == null || mPassengers.get(position).getPassportNo().equals("")) ||
                                mPassengers.get(position).getPersianAgeType().equals("") ||
                                (Boolean.valueOf(mPassengers.get(position).isMale()) == null)) {

                            Snackbar.make(mActivity.findViewById(R.id.activity_train_add_passenger),String.format("%s", "لطفا قبل از انتخاب ، اطلاعات مسافر را ویرایش بفرمایید"), Snackbar.LENGTH_LONG).show();
                            return;
                        }

                        // A non-empty national code must also pass UiUtils.isNationalIdValid;
                        // passengers with only a passport skip this check.
                        if (mPassengers.get(position).getNationalCode() != null) {
                            if (!mPassengers.get(position).getNationalCode().equals("")) {
                                if (!UiUtils.isNationalIdValid(mPassengers.get(position).getNationalCode())) {
                                    Snackbar.make(mActivity.findViewById(R.id.activity_train_add_passenger), String.format("%s", "لطفا قبل از انتخاب ، کد ملی را ویرایش بفرمایید"), Snackbar.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        }


                        // Counts the selected passengers in the activity's filtered list and looks
                        // among them for one with the same non-empty national code. Empty codes
                        // never count as duplicates.
                        int cntItems = 0;
                        for (int k = 0; k < mActivity.passengers_list_filtered.size(); k++) {
                            if (mActivity.passengers_list_filtered.get(k).isSelected()) {
                                cntItems++;
                                if (mPassengers.get(position).getNationalCode() != null) {
                                    if (!mPassengers.get(position).getNationalCode().equals("")) {
                                        if (mActivity.passengers_list_filtered.get(k).getNationalCode() != null) {
                                            if (!mActivity.passengers_list_filtered.get(k).getNationalCode().equals("")) {
                                                if (mActivity.passengers_list_filtered.get(k).getNationalCode().equals(mPassengers.get(position).getNationalCode())) {
                                                    Snackbar.make(mActivity.findViewById(R.id.activity_train_add_passenger), R.string.DoubleNationalId, Snackbar.LENGTH_LONG).show();
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The count passed to the rule includes the passenger being added: with 6
                        // already selected it receives 7. The checks run in order, and the first
                        // failure shows its message and returns before anything is selected.
                        if (!Rules.MaximumTrainPassengerCount(cntItems + 1)) {
                            Snackbar.make(mActivity.findViewById(R.id.activity_train_add_passenger), String.format("%s %s %s", "مجموع تعداد مسافر نباید بیشتر از", 6, "باشد."), Snackbar.LENGTH_LONG).show();
                            return;

                        } else if (!Rules.TrainDonotAllowInfantInExclusiveCompartment(mPassengers.get(position), searchTrainRequest.isExclusiveCompartment())) {
                            Snackbar.make(mActivity.findViewById(R.id.activity_train_add_passenger), "امکان انتخاب نوزاد در کوپه دربست وجود ندارد.", Snackbar.LENGTH_LONG).show();
                            return;

                        } else if (searchTrainRequest.getTicketType().equals(String.valueOf(TrainPassengerKind.Male.getValue()))) {
                            // For a male-only ticket type, a female passenger is checked by birth
                            // date against the departure date. The branch below applies the same
                            // check to a male passenger on a female-only ticket.
                            if (!mPassengers.get(position).isMale()) {
                                if (!Rules.TrainDonotAllowFemaleInMale(mPassengers.get(position).getBirthDate(), searchTrainRequest.getDepartureDate())) {
                                    Snackbar.make(mActivity.findViewById(R.id.activity_train_add_passenger), String.format("%s %s %s", "حداکثر سن مجاز خانم ها برای بلیط ویژه برادران", 12, "سال می باشد."), Snackbar.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        } else if (searchTrainRequest.getTicketType().equals(String.valueOf(TrainPassengerKind.Female.getValue()))) {
                            if (mPassengers.get(position).isMale()) {
                                if (!Rules.TrainDonotAllowMaleInFemale(mPassengers.get(position).getBirthDate(), searchTrainRequest.getDepartureDate())) {
                                    Snackbar.make(mActivity.findViewById(R.id.activity_train_add_passenger), String.format("%s %s %s", "حداکثر سن مجاز آقایان برای بلیط ویژه خواهران", 6, "سال می باشد."), Snackbar.LENGTH_LONG).show();
                                    return;
                                }
                            }

                        }



                        // Stamps the selection order before the flag flips below.
                        mPassengers.get(position).setSelectedId(selectedId++);
                    }

                    // Reached both for a newly validated selection and for a deselection.
                    mPassengers.get(position).setSelected(!mPassengers.get(position).isSelected());
                    if (mPassengers.get(position).isSelected()) {
                        // The row is moved only after the fade animation ends, inside
                        // ImageViewAnimatedChange, not here.
                        ImageViewAnimatedChange(mContext, holder.imgSelected, R.drawable.circle_shape_green, position, mPassengers.get(position).isSelected(), holder.spinnerVeteranShahed, mPassengers.get(position).getBackupTrainPassengerAgeType());
                    } else {
                        ImageViewAnimatedChange(mContext, holder.imgSelected, R.drawable.circle_shape_waite, position, mPassengers.get(position).isSelected(), holder.spinnerVeteranShahed, mPassengers.get(position).getBackupTrainPassengerAgeType());
                    }
                }
            }
        });
    }


    /**
     * The lock is set on the calling thread and cleared on a background thread. Clicks are refused only while the flag
     * is true.
     */
    private void manageLockSelectItem() {
        // The lock is cleared after 1000 ms even if the sleep is interrupted, because the
        // exception is swallowed before the reset.
        setLockClickItem(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                setLockClickItem(false);
            }
        }).start();
    }

    private void setSpinnersAdapter(CustomMaterialBetterSpinner spinnerVeteranShahed) {
        // A fresh adapter is built on each bind from the three fixed spinner items.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.spinner_textview_align, passengerTypeSpinnerItems);
        adapter.setDropDownViewResource(R.layout.spinner_textview_align);
        spinnerVeteranShahed.setAdapter(adapter);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type. Because RecyclerView pools holders by view type, a
        // holder is reused only for a row at the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return mPassengers.size();
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Moves a newly selected row to sit just after the other selected rows. For example, with rows
     * 0 and 1 already selected, selecting row 5 gives a target of 2. The row is inserted at 2, its
     * old copy shifts to 6, and index 6 (position + 1) is removed. A row already at the target, or
     * one just before it, is left where it is.
     */
    private void changePosition(int position, boolean isSelected) {
        if (isSelected) {
            int nextSelectedItemPosition = getLastSelectedPosition(true);
            if (position != nextSelectedItemPosition && position != nextSelectedItemPosition - 1) {
                mPassengers.add(nextSelectedItemPosition, mPassengers.get(position));
                notifyItemInserted(nextSelectedItemPosition);
                if (isSelected) {
                    mPassengers.remove(position + 1);
                    notifyItemRemoved(position + 1);
                    notifyItemRangeChanged(nextSelectedItemPosition, getItemCount());
                } else {
                    mPassengers.remove(position);
                    notifyItemRemoved(position);
                }
            }
        } else {
            // A deselection moves nothing here and hands the list back to the filter's
            // showAllRecords.
            mFilter.showAllRecords();
        }
    }

    /**
     * Fades the marker out over 200 ms, swaps its image and the spinner's visibility, and fades it
     * back in over 200 ms. When the fade-in ends it calls changePosition, so a row moves about 400
     * ms after the tap, within the one-second click lock.
     */
    public void ImageViewAnimatedChange(Context c, final ImageView v, final int new_image, final int position, final boolean isSelected, final CustomMaterialBetterSpinner spinnerVeteranShahed, final TrainPassengerAgeType trainPassengerAgeType) {
        final Animation anim_out = AnimationUtils.loadAnimation(c, android.R.anim.fade_out);
        final Animation anim_in = AnimationUtils.loadAnimation(c, android.R.anim.fade_in);
        anim_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setImageResource(new_image);
                // Checks the backup age type passed in, so picking Veteran or Shahed in the
                // spinner does not hide the spinner.
                if (isSelected && !trainPassengerAgeType.equals(TrainPassengerAgeType.Infant) && !trainPassengerAgeType.equals(TrainPassengerAgeType.Child)) {
                    spinnerVeteranShahed.setVisibility(View.VISIBLE);
                } else {
                    spinnerVeteranShahed.setVisibility(View.GONE);
                }

                anim_in.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        changePosition(position, isSelected);
                    }
                });
                v.startAnimation(anim_in);
            }
        });
        // Setting the durations after loading replaces the platform default lengths of the fade
        // animations.
        anim_out.setDuration(200);
        anim_in.setDuration(200);
        v.startAnimation(anim_out);
    }

    /**
     * Adds one popup menu row as a map of title text and drawable id under the TITLE and ICON
     * keys.
     */
    private void addItem(String title, int icon) {
        HashMap<String, Object> item = new HashMap<String, Object>();
        item.put(TITLE, title);
        item.put(ICON, icon);
        data.add(item);
    }

    private void showListMenu(View anchor, final PhoneBook phoneBook, final int position) {

        final ListPopupWindow popupWindow = new ListPopupWindow(mContext);

        // Binds each map's TITLE to the tv view and ICON to the icon view of the popup row layout.
        SimpleAdapter simpleAdapter = new SimpleAdapter(
                mActivity, data, R.layout.custom_popup_view,
                new String[]{TITLE, ICON},
                new int[]{R.id.tv, R.id.icon});

        popupWindow.setAnchorView(anchor);
        popupWindow.setAdapter(simpleAdapter);
        // Converts 140 dp to pixels, rounding to the nearest pixel: at density 2.0 it gives 280.5,
        // which truncates to 280, and at 1.5 it gives 210.
        int dp = (int) (140 * displayMetrics.density + 0.5);
        popupWindow.setWidth(dp);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int menuIndex, long id) {
                // 0 opens the edit fragment for the captured passenger; 1 asks for confirmation
                // before deleting.
                if (menuIndex == 0) {
                    mActivity.phoneBookEditModeObject = phoneBook;
                    mActivity.showEditPassengerFragment();
                } else if (menuIndex == 1) {
                    // The name shown in the dialog comes from the list at the tapped position,
                    // while the delete acts on the captured phoneBook.
                    showDialog(String.format("%s %s", mPassengers.get(position).getFirstNamePersian(), mPassengers.get(position).getLastNamePersian()), phoneBook, position);
                }
                popupWindow.dismiss();
            }
        });
        // Shifts the popup 50 pixels sideways from the anchor view.
        popupWindow.setHorizontalOffset(50);
        popupWindow.show();
    }


    /**
     * Builds a confirmation dialog that is not cancelable, so only its two buttons close it. Only
     * the positive button starts a delete.
     */
    private void showDialog(String passengerName, final PhoneBook phoneBook, final int position) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)

                .setTitle("")
                .setMessage(String.format("%s از لیست مسافرین حذف شود؟", passengerName))

                .setPositiveButton(
                        "حذف"
                        , new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {

                                // Records the row on the activity before the delete request
                                // starts, so the activity knows which row the request concerns.
                                mActivity.deletePassengerPosition = position;

                                deletePassenger(phoneBook);
                            }
                        })

                .setNegativeButton("انصراف",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                .setCancelable(false)
                .show();

        // The fonts are set after show(), because the dialog's buttons and message view exist only
        // once it has been shown.
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        Typeface font = Typeface.createFromAsset(mActivity.getAssets(), "shabnam.ttf");
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(font);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(font);
        textView.setTypeface(font);
    }


    private void deletePassenger(PhoneBook phoneBook) {
        PassengersController passengersController = new PassengersController();
        // Sends the delete through the controller with the stored user's private key from
        // DataBaseHelper.
        passengersController.deletePassenger(mActivity, null, mContext, phoneBook, db.getUser().getPrivateKey());
    }

    /**
     * Removes the row, notifies the removal and rebinds the rows below so their positions stay current.
     */
    public void removePassengerFromList(int position) {
        // The position must be a valid index into mPassengers.
        mPassengers.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }

    /**
     * Counts the selected passengers; with hasOffset the count starts at -1. With 3 selected it
     * returns 2 with the offset and 3 without, so the offset form is the index of the last
     * selected row when selected rows lead the list.
     */
    public int getLastSelectedPosition(boolean hasOffset) {
        int cntr = (hasOffset) ? -1 : 0;
        for (int i = 0; i < mPassengers.size(); i++) {
            cntr += mPassengers.get(i).isSelected() ? 1 : 0;
        }
        return cntr;
    }


    /**
     * Holds one row's views, looked up once when the row is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Id of the passenger bound to this row, set in onBindViewHolder.
         */
        public long Id;
        public View anchor;
        public RelativeLayout cardView, relativeMoreMenu;
        public TextView persianName;
        public CustomMaterialBetterSpinner spinnerVeteranShahed;
        public ImageView imgSelected;

        public ViewHolder(View v, int viewType, Context context) {
            super(v);

            // The popup menu anchors to this view rather than to the whole row.
            anchor = v.findViewById(R.id.anchor);
            cardView = (RelativeLayout) v.findViewById(R.id.card_view);
            persianName = (TextView) v.findViewById(R.id.tvPersianName);
            spinnerVeteranShahed = (CustomMaterialBetterSpinner) v.findViewById(R.id.spinnerVeteranShahed);
            imgSelected = (ImageView) v.findViewById(R.id.imgSelected);
            relativeMoreMenu = (RelativeLayout) v.findViewById(R.id.relativeMore);

        }
    }

}
