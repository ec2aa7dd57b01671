/*
 * Lets the user pick exactly one saved passenger from the base list screen, after checking that
 * the names, identification and birth date are usable and the age fits ageLimit, and returns that
 * passenger's details to the calling activity. onPassengerToggled does the checks and keeps at
 * most one entry in the inherited selectedPassengers map. finishWithSelectedPassenger then copies
 * the first selected passenger and one usable identification into the result intent and closes.
 * The public fields hold shared state that the add and edit passenger fragments read and change.
 */
package ir.jalvetix.hotel.activity;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import ir.jalvetix.R;
import ir.jalvetix.global.activity.BasePassengerListActivity;
import ir.jalvetix.global.adapter.PassengerAdapter;
import ir.jalvetix.global.enums.IdentificationType;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.retrofit.response.passenger.PassengerRequestModel;
import android.support.v7.widget.RecyclerView;
import ir.jalvetix.hotel.fragment.AddPassengerFragment;
import ir.jalvetix.hotel.model.PhoneBook;
import ir.jalvetix.utils.JalaliCalendar;
import ir.jalvetix.utils.FlightValidator;
import ir.jalvetix.utils.UiUtils;
import ir.jalvetix.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class HotelAddPassengerActivity extends BasePassengerListActivity {

    /** The add-passenger form's state, read and updated by its Iranian and foreign passenger fragments. */
    public ArrayList<PhoneBook> passengers_list_filtered = new ArrayList<>(), passengers_origin = new ArrayList<>();
    /**
     * May be null; deletePassenger checks before notifying it.
     */
    public RecyclerView.Adapter passengerListAdapter;
    public RelativeLayout relativeLayoutNoPassenger;
    public boolean isAddNewPassengerEditMode, isShowingAddPassengerFragment;
    public PhoneBook phoneBookEditModeObject;
    /** The row of the saved passenger being deleted. */
    public int deletePassengerPosition;

    /** Opens the passenger form over the list to edit phoneBookEditModeObject. */
    public void showEditPassengerFragment() {
        // Set before the commit, which runs asynchronously, so the flag is already true when the
        // fragment is attached.
        isAddNewPassengerEditMode = true;
        // Added over the whole window content and put on the back stack, so Back removes the form
        // and shows the list again; the two custom animations run on enter and on pop.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end)
                .add(android.R.id.content, new AddPassengerFragment())
                .addToBackStack(null)
                .commit();
    }

    /** Takes a saved passenger off the list shown (the row at deletePassengerPosition). */
    public void deletePassenger(PhoneBook phoneBook) {
        // Removes the first equal entry from each list. The caller must set
        // deletePassengerPosition to the row in the list shown beforehand, because that index, not
        // the object, is what the adapter is told about.
        passengers_origin.remove(phoneBook);
        passengers_list_filtered.remove(phoneBook);
        if (passengerListAdapter != null)
            passengerListAdapter.notifyItemRemoved(deletePassengerPosition);
    }

    /** A Gregorian date (yyyy-MM-dd) as its Jalali date. */
    public String ConvertGregorianToJalaliDate(String gregorianDate) {
        Date date = null;
        try {
            // Locale.ENGLISH keeps parsing of the digits independent of the device locale. On a
            // malformed string the date stays null and that null is passed on.
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(gregorianDate);
        } catch (Exception ignored) {
        }
        return new JalaliCalendar().getJalaliDate(date);
    }

    @Override
    public void onPassengerToggled(PassengerRequestModel.PassengerItem passenger, PassengerAdapter.ViewHolder holder) {

        // A passenger not yet selected is checked and then selected; one already selected is
        // deselected.
        if (selectedPassengers.get(passenger.getId()) == null) {
            boolean fa_match = false;
            boolean en_match = false;
            if (!TextUtils.isEmpty(passenger.getName()) && !TextUtils.isEmpty(passenger.getLastName()) && passenger.getName().matches("[a-zA-Z ]+") && passenger.getLastName().matches("[a-zA-Z ]+")) {
                fa_match = true;
                en_match = true;
            }
            if (TextUtils.isEmpty(passenger.getNamePersian()) || TextUtils.isEmpty(passenger.getLastNamePersian()) || passenger.getNamePersian().matches("[a-zA-Z ]+") || passenger.getLastNamePersian().matches("[a-zA-Z ]+")) {
                fa_match = false;
            }

            if (!fa_match && !en_match) {
                showPassengerInfoError();
                return;
            }

            // At least one identification and a birth date are required before any ID is checked.
            if (passenger.getIdentifications() == null || passenger.getIdentifications().size() == 0) {
                showPassengerInfoError();
                return;
            }

            if (TextUtils.isEmpty(passenger.getBirthDate())) {
                showPassengerInfoError();
                return;
            }

            boolean is_format_valid = true;
            boolean is_valid = true;

            for (int i = 0; i < passenger.getIdentifications().size(); i++) {
                if (passenger.getIdentifications().get(i).getType() == IdentificationType.NationalNumber) {
                    // An empty national code sets is_valid to false and a badly formed one sets
                    // is_format_valid to false; either clears fa_match.
                    if (TextUtils.isEmpty(passenger.getIdentifications().get(i).getCode())) {
                        fa_match = false;
                        is_valid = false;
                    } else {
                        if (!UiUtils.isNationalIdValid(passenger.getIdentifications().get(i).getCode())) {
                            fa_match = false;
                            is_format_valid = false;
                        }
                    }
                } else if (passenger.getIdentifications().get(i).getType() == IdentificationType.Passport) {
                    if (!TextUtils.isEmpty(passenger.getIdentifications().get(i).getCode()) && !TextUtils.isEmpty(passenger.getIdentifications().get(i).getExpiryDate()) && !TextUtils.isEmpty(passenger.getIdentifications().get(i).getPlaceOfIssue())) {
                        TextUtils.isEmpty(passenger.getMobile());
                    }
                    en_match = false;
                }
            }

            if (!fa_match && !en_match) {
                // With no ID problem the general passenger-info message is shown; otherwise a
                // separate message about the national code.
                if (is_format_valid && is_valid) {
                    showPassengerInfoError();
                } else {
                    String validate_message = "\u0644\u0637\u0641\u0627 \u0642\u0628\u0644 \u0627\u0632 \u0627\u0646\u062a\u062e\u0627\u0628 \u060c \u06a9\u062f \u0645\u0644\u06cc \u0631\u0627 \u0648\u06cc\u0631\u0627\u06cc\u0634 \u0628\u0641\u0631\u0645\u0627\u06cc\u06cc\u062f";
                    Snackbar.make(findViewById(R.id.root), String.format("%s", validate_message), Snackbar.LENGTH_LONG).show();
                }
                return;
            }

            // An age outside ageLimit shows its own message, and nothing is selected.
            if (!FlightValidator.validateAge(passenger.getBirthDate(), ageLimit)) {
                String validate_message = "\u0633\u0631\u067e\u0631\u0633\u062a \u0627\u062a\u0627\u0642 \u0628\u0627\u06cc\u062f \u0628\u0632\u0631\u06af\u0633\u0627\u0644 \u0628\u0627\u0634\u062f";
                Snackbar.make(findViewById(R.id.root), String.format("%s", validate_message), Snackbar.LENGTH_LONG).show();
                return;
            }

            // Clearing first keeps at most one selected passenger.
            selectedPassengers.clear();
            selectedPassengers.put(passenger.getId(), passenger);
            passengerAdapter.updateItemIcon(GlobalApplication.getAppContext(), holder.passengerIcon, R.drawable.circle_white, R.drawable.ic_hotel_selected_pass);
            // Redraws every row, so a previously selected row is rebound as well.
            passengerAdapter.notifyDataSetChanged();
        } else {
            selectedPassengers.remove(passenger.getId());
            passengerAdapter.updateItemIcon(GlobalApplication.getAppContext(), holder.passengerIcon, R.drawable.isable_line_circle, R.drawable.ic_person_white_24dp);
            passengerAdapter.notifyDataSetChanged();
        }

        // Reached after a selection or a deselection, but not when a check returns early.
        GlobalApplication.sendScreenView("PassengerList");
    }

    private void showPassengerInfoError() {
        String validate_message = "\u0644\u0637\u0641\u0627 \u0642\u0628\u0644 \u0627\u0632 \u0627\u0646\u062a\u062e\u0627\u0628 \u060c \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0645\u0633\u0627\u0641\u0631 \u0631\u0627 \u0648\u06cc\u0631\u0627\u06cc\u0634 \u0628\u0641\u0631\u0645\u0627\u06cc\u06cc\u062f";
        Snackbar.make(findViewById(R.id.root), String.format("%s", validate_message), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void finishWithSelectedPassenger() {
        // Only the first selected passenger is returned.
        ArrayList<PassengerRequestModel.PassengerItem> mPassenger = getSelectedPassengers();
        if (mPassenger != null && mPassenger.size() > 0) {
            ViewUtils.hideKeyboard(this);
            mSearchIv.setText("");
            mProgressView.setVisibility(View.INVISIBLE);
            // The choose button stays disabled while closing so a second tap does nothing; it is
            // enabled again only when nothing is selected.
            mChooseTv.setClickable(false);
            Intent intent = new Intent();
            intent.putExtra("Id", mPassenger.get(0).getId());
            intent.putExtra("NamePersian", mPassenger.get(0).getNamePersian());
            intent.putExtra("LastNamePersian", mPassenger.get(0).getLastNamePersian());
            intent.putExtra("Name", mPassenger.get(0).getName());
            intent.putExtra("LastName", mPassenger.get(0).getLastName());
            intent.putExtra("BirthDate", mPassenger.get(0).getBirthDate());
            intent.putExtra("Gender", mPassenger.get(0).getGender());
            // The first usable identification wins: a national number with a code, or a passport
            // with a code, an expiry date and a place of issue. If none qualifies, no
            // identification extras are added.
            for (int i = 0; i < mPassenger.get(0).getIdentifications().size(); i++) {
                if (mPassenger.get(0).getIdentifications().get(i).getType() == IdentificationType.NationalNumber) {
                    if (!TextUtils.isEmpty(mPassenger.get(0).getIdentifications().get(i).getCode())) {
                        // The enum's name is passed so the receiver can turn it back into an
                        // IdentificationType.
                        intent.putExtra("IdentificationType", IdentificationType.NationalNumber.name());
                        intent.putExtra("Code", mPassenger.get(0).getIdentifications().get(i).getCode());
                        intent.putExtra("IdentificationId", mPassenger.get(0).getIdentifications().get(i).getId());
                        break;
                    }
                } else if (mPassenger.get(0).getIdentifications().get(i).getType() == IdentificationType.Passport) {
                    if (!TextUtils.isEmpty(mPassenger.get(0).getIdentifications().get(i).getCode()) && !TextUtils.isEmpty(mPassenger.get(0).getIdentifications().get(i).getExpiryDate()) && !TextUtils.isEmpty(mPassenger.get(0).getIdentifications().get(i).getPlaceOfIssue())) {
                        intent.putExtra("IdentificationType", IdentificationType.Passport.name());
                        intent.putExtra("Code", mPassenger.get(0).getIdentifications().get(i).getCode());
                        intent.putExtra("IdentificationId", mPassenger.get(0).getIdentifications().get(i).getId());
                        intent.putExtra("ExpiryDate", mPassenger.get(0).getIdentifications().get(i).getExpiryDate());
                        intent.putExtra("PlaceOfIssue", mPassenger.get(0).getIdentifications().get(i).getPlaceOfIssue());
                        break;
                    }
                }
            }

            // The result is set before closing, so the caller receives RESULT_OK with these
            // extras.
            setResult(RESULT_OK, intent);
            onBackPressed();
        } else {
            Toast.makeText(this, "\u0644\u0637\u0641\u0627 \u0633\u0631\u067e\u0631\u0633\u062a \u0627\u062a\u0627\u0642 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f", Toast.LENGTH_LONG).show();
            mChooseTv.setClickable(true);
        }
    }
}
