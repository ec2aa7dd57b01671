/*
 * Shows saved passengers as selectable cards for picking the room's head passenger, with a popup
 * menu on each card to edit or delete it. A card tap locks further taps for a second, validates
 * the passenger when selecting, clears any previous selection, and fades the card's icon. When the
 * fade ends, a newly selected passenger is moved to the top and the list scrolls up, while a
 * deselection asks the CustomFilter to show all records. Edits and deletions are handed to the
 * owning HotelAddPassengerActivity through its public fields and methods.
 */
package ir.jalvetix.hotel.adapter;

import android.annotation.SuppressLint;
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

import ir.jalvetix.R;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.hotel.activity.HotelAddPassengerActivity;
import ir.jalvetix.hotel.model.CustomFilter;
import ir.jalvetix.hotel.model.PhoneBook;
import ir.jalvetix.utils.AppConstants;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.Rules;
import ir.jalvetix.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings({"CanBeFinal", "ConstantConditions"})
public class AddPassengerAdapter extends RecyclerView.Adapter<AddPassengerAdapter.ViewHolder>
  implements Filterable {
  private static final String ICON = "icon";
  private static final String TITLE = "title";
  // Set to true for about one second after each accepted card tap by manageLockSelectItem; while
  // it is set, card taps are ignored, so a quick second tap can't start a second toggle and
  // animation.
  private boolean lockClickItem = false;
  private DataBaseHelper db;
  // Rows of the popup menu, each a map of TITLE text and ICON drawable id; the constructor adds
  // edit and then delete, and onItemClick relies on that order (index 0 edits, 1 deletes).
  private List<HashMap<String, Object>> data = new ArrayList<>();
  private Context mContext;
  private ArrayList<PhoneBook> passengers;
  private CustomFilter mFilter;
  private HotelAddPassengerActivity activity;
  private NumberUtil mNumberUtil;
  private DisplayMetrics displayMetrics = new DisplayMetrics();
  private LayoutInflater mInflater;
  private RecyclerView recyclerView;

  private List<ViewHolder> holders;

  public AddPassengerAdapter(HotelAddPassengerActivity activity, Context mContext, ArrayList<PhoneBook> passengers, RecyclerView recyclerView) {
    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    holders = new ArrayList<>();
    this.activity = activity;
    // The filter works on the activity's original and filtered passenger lists; changePosition
    // calls its showAllRecords after a deselection.
    mFilter = new CustomFilter(this, activity.passengers_origin, activity.passengers_list_filtered);
    this.passengers = passengers;
    this.mContext = mContext;
    this.mNumberUtil = new NumberUtil(mContext);
    this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.recyclerView = recyclerView;
    this.db = DataBaseHelper.getInstance(mContext);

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
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hotel_add_passenger, parent, false);
    return new ViewHolder(view);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public void onBindViewHolder(final ViewHolder holder, final int position) {
    holders.add(holder);

    if (passengers.get(position).isSelected()) {
      holder.imgSelected.setImageResource(R.drawable.ic_hotel_selected_pass);
    } else {
      holder.imgSelected.setImageResource(R.drawable.ic_hotel_unselected_pass);
    }

    holder.persianName.setText(passengers.get(position).getFirstNamePersian() + " " + passengers.get(position).getLastNamePersian());
    holder.birthDate.setText(mNumberUtil.toPersianNumber(passengers.get(position).getBirthDate()));

    holder.relativeMoreMenu.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The row's position when tapped: rows move when a passenger is selected or deleted.
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION)
          showListMenu(holder.anchor, passengers.get(position), position);
      }
    });

    holder.cardView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION && !isLockClickItem()) {
          // The lock is taken before validation, so a tap that is rejected with a snackbar still
          // blocks taps for the next second.
          manageLockSelectItem(); // قفل خودکار


          // Validation runs only when selecting; deselecting a passenger always goes through.
          if (!passengers.get(position).isSelected()) {
            //ایراد کد ملی دارند یا خیر
            if (((passengers.get(position).getNationalCode() != null)
              && (!passengers.get(position).getNationalCode().equals(""))
              && (!UiUtils.isNationalIdValid(passengers.get(position).getNationalCode())))
            ) {

              // Reached only when a national code is present and fails UiUtils.isNationalIdValid;
              // a null or empty code passes this check.
              Snackbar.make(activity.findViewById(R.id.root), String.format("%s", "لطفا قبل از انتخاب ، کد ملی را ویرایش بفرمایید"), Snackbar.LENGTH_LONG).show();
              return;

            } else {
              //ایراد اطلاعات ناقص دارند یا خیر
              if ((passengers.get(position).getFirstNamePersian().equals("")) ||
                (passengers.get(position).getLastNamePersian().equals("")) ||
                (passengers.get(position).getBirthDate().equals("")) ||
                (passengers.get(position).getFirstName().equals("")) ||
                (passengers.get(position).getLastName().equals(""))) {
                // Any empty Persian or Latin name or empty birth date blocks selection; these
                // getters are compared with equals, so they must return non-null values here.
                Snackbar.make(activity.findViewById(R.id.root), String.format("%s", "لطفا قبل از انتخاب ، اطلاعات مسافر را ویرایش بفرمایید"), Snackbar.LENGTH_LONG).show();
                return;
              } else {
                //سرپرست اتاق نباید کودک یا نوزاد باشد
                if (!Rules.HotelDonotAllowInfantChildMasterRoom(
                  passengers.get(position).getBirthDate(),
                  activity.ConvertGregorianToJalaliDate(AppConstants.CurrentDateTime))) {

                  // The rule is given the birth date and today's Jalali date, converted from
                  // AppConstants.CurrentDateTime; a false result means the passenger may not head
                  // the room, and the selection is refused.
                  Snackbar.make(activity.findViewById(R.id.root), String.format("%s", "سرپرست اتاق باید بزرگسال باشد"), Snackbar.LENGTH_LONG).show();
                  return;
                }
              }
            }
          }

          // Read before unSelectPass, which also clears this row if it was the selected one; read
          // afterwards it would always be false and a tap could never deselect. Example: row 2 is
          // selected and tapped, wasSelected is true, unSelectPass clears it, and it is set to
          // !true, so it stays unselected.
          boolean wasSelected = passengers.get(position).isSelected();
          unSelectPass();
          //تغییر وضعیت
          passengers.get(position).setSelected(!wasSelected);

          // This card's icon is animated in place instead of being rebound; the new selection
          // state is passed on as flContinue, which decides what changePosition does after the
          // fade.
          if (passengers.get(position).isSelected()) {
            ImageViewAnimatedChange(mContext, holder.imgSelected, R.drawable.ic_hotel_selected_pass, position, passengers.get(position).isSelected());

          } else {
            ImageViewAnimatedChange(mContext, holder.imgSelected, R.drawable.ic_hotel_unselected_pass, position, passengers.get(position).isSelected());
          }

        } //End isLockClickItem

      }
    });

  }

  // Clears only the first selected passenger found and notifies that row so it rebinds with the
  // unselected icon; the click handler clears the old selection before setting a new one, so one
  // pass is enough.
  private void unSelectPass() {
    for (int i = 0; i < passengers.size(); i++) {
      if (passengers.get(i).isSelected()) {
        passengers.get(i).setSelected(false);
        notifyItemChanged(i);
        break;
      }
    }
  }

  // A background thread holds the click lock for 1000 ms; an interrupted sleep just releases it
  // early.
  private void manageLockSelectItem() {
    Thread t = new Thread(new Runnable() {
      @Override
      public void run() {
        setLockClickItem(true);
        try {
          Thread.sleep(1000);
        } catch (Exception ignored) {
        }
        setLockClickItem(false);
      }
    });
    t.start();
  }

  @Override
  public int getItemViewType(int position) {
    // Each position gets its own view type, and RecyclerView reuses a holder only for an item of
    // the same type, so a holder is only reused for whatever item sits at that same position.
    return position;
  }

  @Override
  public int getItemCount() {
    return passengers.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    public TextView persianName;
    public TextView birthDate;
    public RelativeLayout cardView;
    public ImageView imgSelected;
    public ImageView relativeMoreMenu;
    public View anchor;

    public ViewHolder(View view) {
      super(view);
      anchor = view.findViewById(R.id.anchor);
      cardView = (RelativeLayout) view.findViewById(R.id.rel_layout);
      persianName = (TextView) view.findViewById(R.id.tvPersianName);
      birthDate = (TextView) view.findViewById(R.id.tvAgeType);
      imgSelected = (ImageView) view.findViewById(R.id.imgSelected);
      relativeMoreMenu = (ImageView) view.findViewById(R.id.relativeMore);
    }
  }

  @Override
  public Filter getFilter() {
    return mFilter;
  }

  private void changePosition(int position, boolean flContinue) {

    if (flContinue) {

      // Position 0 is already at the top, and -1 is RecyclerView.NO_POSITION, so neither is moved.
      if ((position == 0) || (position == -1)) {
        return;
      }

      // The passenger is inserted at 0 first, which shifts the old entry down by one, hence the
      // removal at position + 1. Example: a passenger at 3 is copied to 0, the original now sits
      // at 4 and is removed there, and rows from 4 onward are rebound.
      passengers.add(0, passengers.get(position));
      notifyItemInserted(0);

      if (flContinue) {
        passengers.remove(position + 1);

        notifyItemRemoved(position + 1);
        notifyItemRangeChanged(position + 1, getItemCount());
      } else {
        passengers.remove(position);

        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
      }


      //scroll to top
      Thread t2 = new Thread(new Runnable() {
        @Override
        public void run() {
          try {
            Thread.sleep(300);
            recyclerView.smoothScrollToPosition(0);
          } catch (Exception ignored) {
          }

        }
      });
      t2.start();

    } else {
      mFilter.showAllRecords();
    }
  }

  // Fades the icon out over 200 ms, swaps in new_image, fades it back in over 200 ms, and only
  // then calls changePosition, so the list reorders about 400 ms after the tap.
  public void ImageViewAnimatedChange(final Context c, final ImageView v, final int new_image, final int position, final boolean flContinue) {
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
        anim_in.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {
          }

          @Override
          public void onAnimationRepeat(Animation animation) {
          }

          @Override
          public void onAnimationEnd(Animation animation) {
            changePosition(position, flContinue);
          }
        });
        v.startAnimation(anim_in);
      }
    });
    anim_out.setDuration(200);
    anim_in.setDuration(200);
    v.startAnimation(anim_out);
  }

  //******************** PopUpMenu ********************//
  private void addItem(String title, int icon) {
    HashMap<String, Object> temp = new HashMap<>();
    temp.put(TITLE, title);
    temp.put(ICON, icon);

    data.add(temp);
  }

  // position is the row's index when the menu button was tapped; the delete branch reads the
  // displayed name from passengers at that index.
  private void showListMenu(View anchor, final PhoneBook phoneBook, final int position) {
    final ListPopupWindow popup = new ListPopupWindow(mContext);
    SimpleAdapter adapter = new SimpleAdapter(
      activity,
      data,
      R.layout.custom_popup_view,
      new String[]{TITLE, ICON},
      new int[]{R.id.tv, R.id.icon});

    popup.setAnchorView(anchor);
    popup.setAdapter(adapter);
    // 140 dp converted to pixels and rounded by adding 0.5 before truncation; at a density of 2.0
    // that is 280.5, giving 280 px.
    popup.setWidth((int) (140 * displayMetrics.density + 0.5));

    popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int itemIndex, long id) {
        //0 -> edit , 1 -> delete
        if (itemIndex == 0) {
          // Editing goes through the activity: it stores the passenger to edit and then opens its
          // edit fragment.
          activity.phoneBookEditModeObject = phoneBook;
          activity.showEditPassengerFragment();
        } else if (itemIndex == 1) {
          showDialog(String.format("%s %s",
            passengers.get(position).getFirstNamePersian(),
            passengers.get(position).getLastNamePersian()), phoneBook, position);
        }
        popup.dismiss();
      }
    });
    popup.setHorizontalOffset(50);
    popup.show();
  }

  private void showDialog(String passName, final PhoneBook phoneBook, final int position) {
    // Not cancelable, so the dialog closes only through one of its two buttons.
    AlertDialog alertDialog = new AlertDialog.Builder(mContext)
      .setTitle("")
      .setMessage(String.format("%s از لیست مسافرین حذف شود؟", passName))

      .setPositiveButton("حذف", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          // deletePassengerPosition is set before deletePassenger is called, so it already holds
          // this row's index when that method runs.
          activity.deletePassengerPosition = position;

          activity.deletePassenger(phoneBook);
        }
      })

      .setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          //do nothing -- close
        }
      })
      .setCancelable(false)
      .show();

    // The message view and buttons are looked up after show(), since an AlertDialog creates them
    // when it is shown; all three get the shabnam.ttf font from assets.
    TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
    Typeface face = Typeface.createFromAsset(activity.getAssets(), "shabnam.ttf");

    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(face);
    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(face);

    textView.setTypeface(face);
  }

  // Only the removed row is notified. The other rows are not rebound; their click listeners read
  // their position when tapped.
  public void removePassengerFromList(int position) {

    passengers.remove(position);
    notifyItemRemoved(position);
  }
}
