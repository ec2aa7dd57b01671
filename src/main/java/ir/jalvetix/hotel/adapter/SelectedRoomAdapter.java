/*
 * Lists the rooms being booked and lets the user pick a head guest for each room and type that
 * guest's mobile number. Tapping a row records its position and holder, then starts
 * HotelAddPassengerActivity for a result. onCallbackSelectPassenger then copies the chosen
 * PhoneBook entry into that room and redraws the same holder. A TextWatcher writes phone edits
 * straight back into the rooms list. validateErrors marks bad phone fields, switches on the error
 * marks for every later bind and reports whether any room is incomplete.
 */
package ir.jalvetix.hotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.global.enums.RequestCode;
import ir.jalvetix.hotel.activity.HotelAddPassengerActivity;
import ir.jalvetix.hotel.interfaces.ICallbackSelectPassenger;
import ir.jalvetix.hotel.model.PhoneBook;
import co.belrario.play.hotel.model.SelectedRoom;

import java.util.ArrayList;
import java.util.List;

public class SelectedRoomAdapter extends
    RecyclerView.Adapter<SelectedRoomAdapter.ViewHolder> implements
    ICallbackSelectPassenger {

  /**
   * Shared model. The TextWatcher and the passenger callback both write into these objects, so a
   * caller reading the list sees edits as they happen.
   */
  public final List<SelectedRoom> rooms;

  private final Context context;
  /**
   * Set together with selectedPosition when a row is tapped, and read by
   * onCallbackSelectPassenger. Both must be set before that callback runs.
   */
  private ViewHolder selectedHolder;
  private int selectedPosition;
  private final Activity mActivity;
  /**
   * Stays false until validateErrors first runs and is never reset afterwards. From then on, every
   * bind recomputes the error marks.
   */
  private boolean isShowErrorIcons = false;
  /**
   * Created lazily on the first bind. validateErrors walks it, so at least one row must have been
   * bound before validateErrors is called.
   */
  private ArrayList<ViewHolder> viewHolders;

  public SelectedRoomAdapter(Context context, Activity mActivity,
      List<SelectedRoom> rooms) {
    this.context = context;
    this.mActivity = mActivity;
    this.rooms = rooms;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.adapter_selected_room, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, final int position) {

    // Passing true makes the bind attach the click listener and record the holder. The callback
    // path passes false instead.
    setMasterDetails(holder, position, true);
  }

  private void initialAddPassenger() {
    // The request code lets the activity's onActivityResult recognise this result.
    mActivity.startActivityForResult(new Intent(context, HotelAddPassengerActivity.class), RequestCode.ReadContact.getValue());
  }

  private void setMasterDetails(final ViewHolder holder, final int position, boolean initial) {
    // Stored before any setText below. The phone TextWatcher, built once in the ViewHolder
    // constructor, writes to whichever room this holder currently shows.
    holder.holderPosition = position;
    SelectedRoom room = rooms.get(position);
    holder.mRoomTile.setText(room.getRoomTitle());

    // A missing or empty first name or last name counts as no head guest. In that case the add
    // icon and prompt are shown and the phone field is hidden.
    if (room.getMasterName() == null || room.getMasterName().equals("") ||
        (room.getMasterFamilyName() == null || room.getMasterFamilyName().equals(""))) {
      holder.imgAddPassenger.setVisibility(View.VISIBLE);
      holder.textInputLayoutPhone.setVisibility(View.GONE);
      holder.tvMasterName.setText("اضافه کردن سرپرست اتاق");
    } else {
      holder.imgAddPassenger.setVisibility(View.GONE);
      holder.textInputLayoutPhone.setVisibility(View.VISIBLE);
      holder.tvMasterName.setText(
          String.format("%s %s", room.getMasterName(), room.getMasterFamilyName()));
    }

    if (room.getMasterPhoneNumber() == null || room.getMasterPhoneNumber().equals("")) {
      holder.tvMasterPhoneNumber.setText("");
    } else {
      holder.tvMasterPhoneNumber.setText(room.getMasterPhoneNumber());
    }

    // Error marks only appear once validateErrors has run. Here both names and the phone are
    // tested, as in validateErrors.
    if (isShowErrorIcons) {
      // The marks hide only when both names are set and the phone starts with 09 and has exactly
      // 11 characters. A 10-digit number starting with 09 fails the length test and shows them.
      if (rooms.get(position).getMasterName() == null
          || rooms.get(position).getMasterName().equals("")
          || rooms.get(position).getMasterFamilyName() == null
          || rooms.get(position).getMasterFamilyName().equals("")
          || rooms.get(position).getMasterPhoneNumber() == null
          || !rooms.get(position).getMasterPhoneNumber().startsWith("09")
          || rooms.get(position).getMasterPhoneNumber().length() != 11) {
        holder.imgRoomErrorIcon.setVisibility(View.VISIBLE);
        holder.tvRoomError.setVisibility(View.VISIBLE);
      } else {
        holder.imgRoomErrorIcon.setVisibility(View.GONE);
        holder.tvRoomError.setVisibility(View.GONE);
      }
    }

    if (initial) {
      // The listener captures this position and holder, so the callback later updates exactly the
      // row that was tapped.
      holder.rvAddMaster.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          selectedPosition = position;
          selectedHolder = holder;
          hideKeyboard();
          initialAddPassenger();
        }
      });
      if (viewHolders == null) {
        viewHolders = new ArrayList<>();
      }
      viewHolders.add(holder);
    }
  }

  public void hideKeyboard() {
    // Only hide the keyboard when a view has focus
    View view = mActivity.getCurrentFocus();
    if (view != null) {
      InputMethodManager inputManager = (InputMethodManager) mActivity
          .getSystemService(Context.INPUT_METHOD_SERVICE);
      inputManager.hideSoftInputFromWindow(view.getWindowToken(),
          0);
    }

  }

  public boolean validateErrors() {
    boolean flag = false;
    // The first pass works on the views. Each error mark is cleared, and an EditText error is set
    // only on a visible phone field whose trimmed text is not 11 characters starting with 09.
    // Hidden fields, for rooms with no head guest, have their error cleared.
    for (int i = 0; i < viewHolders.size(); i++) {
      viewHolders.get(i).imgRoomErrorIcon.setVisibility(View.GONE);
      viewHolders.get(i).tvRoomError.setVisibility(View.GONE);
      if (viewHolders.get(i).textInputLayoutPhone.getVisibility() == View.VISIBLE && (viewHolders
          .get(i).tvMasterPhoneNumber.getText()
          .toString()
          .trim().length() != 11
          || (!viewHolders.get(i).tvMasterPhoneNumber.getText().toString().trim()
          .startsWith("09")))) {
        viewHolders.get(i).tvMasterPhoneNumber
            .setError("شماره موبایل را وارد نمایید");
      } else {
        viewHolders.get(i).tvMasterPhoneNumber.setError(null);
      }
    }
    isShowErrorIcons = true;
    // The second pass works on the data. flag becomes true if any room lacks a name, family name
    // or phone, or has a phone that does not both start with 09 and have 11 characters.
    for (int i = 0; i < rooms.size(); i++) {

      if (rooms.get(i).getMasterName() != null
          && rooms.get(i).getMasterFamilyName() != null
          && rooms.get(i).getMasterPhoneNumber() != null
          && !rooms.get(i).getMasterName().equals("")
          && !rooms.get(i).getMasterFamilyName().equals("")
          && !rooms.get(i).getMasterPhoneNumber().equals("")
          && (rooms.get(i).getMasterPhoneNumber().equals("") || rooms
          .get(i).getMasterPhoneNumber().startsWith("09")
          && rooms.get(i).getMasterPhoneNumber().length() == 11)) {

      } else {
        flag = true;
      }
    }

    // Rebinds every row so the now-enabled error marks are recomputed from the data.
    notifyDataSetChanged();
    // true means at least one room failed the checks; false means all rooms passed.
    return flag;
  }

  @Override
  public long getItemId(int position) {
    return super.getItemId(position);
  }

  @Override
  public int getItemCount() {
    return rooms.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    private final TextView mRoomTile;
    private EditText tvMasterPhoneNumber;
    private RelativeLayout rvAddMaster;
    private ImageView imgAddPassenger;
    private TextView tvMasterName;
    private ImageView imgRoomErrorIcon;
    private TextView tvRoomError;
    private TextInputLayout textInputLayoutPhone;
    private int holderPosition;

    public ViewHolder(final View itemView) {
      super(itemView);
      mRoomTile =  itemView.findViewById(R.id.room_title);
      imgAddPassenger =  itemView.findViewById(R.id.add_ic);
      tvMasterName =  itemView.findViewById(R.id.add_txt);
      tvMasterPhoneNumber =  itemView.findViewById(R.id.et_phone_number);
      rvAddMaster =  itemView.findViewById(R.id.rv_add_master);
      imgRoomErrorIcon =  itemView.findViewById(R.id.room_error_icon);
      tvRoomError =  itemView.findViewById(R.id.room_error_text);
      textInputLayoutPhone = itemView.findViewById(R.id.text_input_layout_phone);
      tvMasterPhoneNumber.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Puts the cursor at the end of the trimmed text on each tap.
          tvMasterPhoneNumber.setSelection(tvMasterPhoneNumber.getText().toString().trim().length());
        }
      });
      tvMasterPhoneNumber.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          // Runs on every change, including the setText in setMasterDetails, which writes the
          // shown value back into the same room.
          rooms.get(holderPosition).setMasterPhoneNumber(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
      });
    }
  }

  @Override
  public void onCallbackSelectPassenger(PhoneBook phoneBook) {

    rooms.get(selectedPosition).setMasterName(phoneBook.getFirstNamePersian());
    rooms.get(selectedPosition)
        .setMasterFamilyName(phoneBook.getLastNamePersian());
    rooms.get(selectedPosition).setMasterId(phoneBook.getId());
    rooms.get(selectedPosition).setMasterEnglishName(phoneBook.getFirstName());
    rooms.get(selectedPosition).setMasterEnglishLastName(phoneBook.getLastName());
    rooms.get(selectedPosition).setMasterBirthday(phoneBook.getBirthDate());
    // Gender is stored as "1" for male and "0" otherwise.
    rooms.get(selectedPosition).setMasterGender(phoneBook.getIsMale() ? "1" : "0");

    // Only one identity number is kept. A null or empty national code stores the passport number
    // and clears the national code; otherwise the national code is stored and the passport number
    // cleared.
    if (phoneBook.getNationalCode() == null || phoneBook.getNationalCode().equals("")) {
      rooms.get(selectedPosition).setMasterPassportNumber(phoneBook.getPassportNo());
      rooms.get(selectedPosition).setMasterNationalCode(null);
    } else {
      rooms.get(selectedPosition).setMasterNationalCode(phoneBook.getNationalCode());
      rooms.get(selectedPosition).setMasterPassportNumber(null);
    }
    // Redraws only the tapped holder, with initial set to false, so no second listener or list
    // entry is added.
    setMasterDetails(selectedHolder, selectedPosition, false);

  }


}
