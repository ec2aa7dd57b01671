/*
 * Lets the user pick one saved passenger as the head of a hotel room and returns that passenger's
 * details to the caller. onPassengerClick toggles a row. Selecting a row first checks the
 * passenger's names, identifications, birth date and adulthood, then replaces whatever was
 * selected before, so the inherited selectedPassengers map holds at most one entry after a
 * successful pick. finishWithSelectedPassenger reads that entry, copies its fields and one
 * identification into a result Intent under fixed extra keys, and closes the screen with
 * RESULT_OK.
 */
package ir.jalvetix.hotel.activity;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import ir.jalvetix.R;
import ir.jalvetix.global.activity.BasePassengerListActivity;
import ir.jalvetix.global.adapter.PassengerListAdapter;
import ir.jalvetix.global.enums.IdentificationType;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.retrofit.response.passenger.PassengerRequestModel;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.FlightValidator;
import ir.jalvetix.utils.UiUtils;
import ir.jalvetix.utils.ViewUtils;

import java.util.ArrayList;

public class HotelAddPassengerNewDesignActivity extends BasePassengerListActivity {

    @Override
    public void onPassengerClick(PassengerRequestModel.PassengerItem passengerItem, PassengerListAdapter.PassengerViewHolderBase holder) {
        // A null lookup by passenger id means the row is not selected yet, so the tap is a select
        // attempt that must pass every check below; otherwise it is a deselect, which needs no
        // checks.
        if(selectedPassengers.get(passengerItem.getId()) == null) {

            boolean passengerEnName = false;
            boolean passengerFaName = false;
            // The English route counts only when both English names are non-empty and consist only
            // of Latin letters and spaces.
            if (!TextUtils.isEmpty(passengerItem.getName()) && !TextUtils.isEmpty(passengerItem.getLastName())) {
                if(passengerItem.getName().matches("[a-zA-Z ]+") && passengerItem.getLastName().matches("[a-zA-Z ]+"))
                    passengerEnName = true;
            }
            // The Persian route needs both Persian names non-empty and each failing the Latin-only
            // pattern, so "Ali" typed into the Persian field does not count while a Persian-script
            // name does.
            if (!TextUtils.isEmpty(passengerItem.getNamePersian()) && !TextUtils.isEmpty(passengerItem.getLastNamePersian())) {
                if(!(passengerItem.getNamePersian().matches("[a-zA-Z ]+")) && !(passengerItem.getLastNamePersian().matches("[a-zA-Z ]+")))
                    passengerFaName = true;
            }
            // the Persian name only counts together with a valid English name
            passengerFaName = passengerFaName && passengerEnName;

            if (!passengerFaName && !passengerEnName){
                showIncompleteInfoMessage();
                return;
            }
            // A passenger with no identification entries, or with no birth date, gets the generic
            // incomplete-info message and stays unselected.
            if (passengerItem.getIdentifications() == null || passengerItem.getIdentifications().size() == 0) {
                showIncompleteInfoMessage();
                return;
            }
            if(TextUtils.isEmpty(passengerItem.getBirthDate())){
                showIncompleteInfoMessage();
                return;
            }

            // The loop can only lower the name flags: an empty or invalid national number turns
            // off the Persian route, and any passport entry turns off the English route. The two
            // booleans record which national-number problem occurred, so the message after the
            // loop can point at the national code.
            boolean isCodeNameValid = true;
            boolean isCodeComplete = true;
            for (int i = 0; i < passengerItem.getIdentifications().size() ; i++){
                if (passengerItem.getIdentifications().get(i).getType() == IdentificationType.NationalNumber){
                    if(!TextUtils.isEmpty(passengerItem.getIdentifications().get(i).getCode())){
                        if(!UiUtils.isNationalIdValid(passengerItem.getIdentifications().get(i).getCode())) {
                            passengerFaName = false;
                            isCodeNameValid = false;
                        }
                    }else {
                        passengerFaName = false;
                        isCodeComplete = false;
                    }
                }else if (passengerItem.getIdentifications().get(i).getType() == IdentificationType.Passport){
                    if (!TextUtils.isEmpty(passengerItem.getIdentifications().get(i).getCode()) && !TextUtils.isEmpty(passengerItem.getIdentifications().get(i).getExpiryDate()) &&
                            !TextUtils.isEmpty(passengerItem.getIdentifications().get(i).getPlaceOfIssue())){
                        TextUtils.isEmpty(passengerItem.getNationality());
                    }
                    // a passport holder is not accepted by the English name alone
                    passengerEnName = false;
                }

            }
            // Traced: valid English and Persian names with a valid national number leave the
            // Persian flag true, so the pick passes. The same names with an invalid national
            // number plus a passport entry leave both flags false and isCodeNameValid false, so
            // the national-code message is shown instead of the generic one.
            if(!passengerFaName && !passengerEnName){
                if(isCodeNameValid && isCodeComplete)
                    showIncompleteInfoMessage();
                else
                    Snackbar.make(findViewById(R.id.root), String.format("%s",
                            "لطفا قبل از انتخاب ، کد ملی را ویرایش بفرمایید"), Snackbar.LENGTH_LONG).show();

                return;
            }

            // Adulthood is checked against the hotel check-in date held in AppConfig.hotelCheckIn,
            // and a non-adult is refused with a room-head message.
            if(!FlightValidator.isAdult(passengerItem.getBirthDate(), AppConfig.hotelCheckIn)){
                Snackbar.make(findViewById(R.id.root), String.format("%s",
                        "سرپرست اتاق باید بزرگسال باشد"), Snackbar.LENGTH_LONG).show();
                return;
            }

            // Clearing before the put keeps the selection to a single passenger. The full
            // notifyDataSetChanged below rebinds every row, not just this holder.
            selectedPassengers.clear();

            selectedPassengers.put(passengerItem.getId(),passengerItem);

            // This holder is restyled directly: selected icon, edit icon hidden, highlighted type
            // label with white text.
            passengerAdapter.setCircleIcon(GlobalApplication.getAppContext(), holder.selectIcon, R.drawable.circle_white, R.drawable.ic_hotel_selected_pass);
            holder.editIcon.setVisibility(View.GONE);
            holder.paxTypeText.setBackground(getResources().getDrawable(R.drawable.selected_pax_type_background));
            holder.paxTypeText.setTextColor(getResources().getColor(R.color.white));
            passengerAdapter.notifyDataSetChanged();
        } else {
            // A deselect removes the entry and restores the default icon, edit icon, label
            // background and text colour, mirroring the select branch.
            selectedPassengers.remove(passengerItem.getId());
            passengerAdapter.setCircleIcon(GlobalApplication.getAppContext(), holder.selectIcon, R.drawable.isable_line_circle, R.drawable.ic_passenger_list_item);
            holder.editIcon.setVisibility(View.VISIBLE);
            holder.paxTypeText.setBackground(getResources().getDrawable(R.drawable.pax_type_background));
            holder.paxTypeText.setTextColor(getResources().getColor(R.color.rich_electric_blue));
            passengerAdapter.notifyDataSetChanged();

        }
        // Reached after a successful select or after any deselect; the early returns on failed
        // checks skip it.
        GlobalApplication.sendScreenView("PassengerList");
    }

    /**
     * Anchored to the relativeRootAddPassenger view, while the other snackbars in onPassengerClick
     * use the root view.
     */
    private void showIncompleteInfoMessage() {
        Snackbar.make(findViewById(R.id.relativeRootAddPassenger), String.format("%s", "لطفا قبل از انتخاب ، اطلاعات مسافر را ویرایش بفرمایید"), Snackbar.LENGTH_LONG).show();

    }

    @Override
    public void finishWithSelectedPassenger() {
        // Because onPassengerClick clears the map before each put, the first element is the one
        // selected passenger.
        ArrayList<PassengerRequestModel.PassengerItem> passengerItem = getSelectedPassengerList();
        if(passengerItem != null && passengerItem.size() > 0){
            ViewUtils.hideKeyboard(this);
            infoText.setText("");
            // The button is made unclickable while the result is assembled; the empty-selection
            // branch turns it back on.
            submitButton.setClickable(false);

            Intent returnIntent = new Intent();
            // These extra keys are the ones HotelPassengersActivity.onActivityResult reads back,
            // so any renamed key must change on both sides.
            returnIntent.putExtra("Id", passengerItem.get(0).getId());
            returnIntent.putExtra("NamePersian", passengerItem.get(0).getNamePersian());
            returnIntent.putExtra("LastNamePersian", passengerItem.get(0).getLastNamePersian());
            returnIntent.putExtra("Name", passengerItem.get(0).getName());
            returnIntent.putExtra("LastName", passengerItem.get(0).getLastName());
            returnIntent.putExtra("BirthDate", passengerItem.get(0).getBirthDate());
            returnIntent.putExtra("Gender", passengerItem.get(0).getGender());

            // Only the first usable identification is sent: a national number with a non-empty
            // code, or a passport with code, expiry date and place of issue all present. break
            // stops at the first match, and if none qualifies, no identification extras are added.
            for (int i = 0; i < passengerItem.get(0).getIdentifications().size(); i++) {
                if (passengerItem.get(0).getIdentifications().get(i).getType() == IdentificationType.NationalNumber) {
                    if (!TextUtils.isEmpty(passengerItem.get(0).getIdentifications().get(i).getCode())) {
                        returnIntent.putExtra("IdentificationType", IdentificationType.NationalNumber.name());
                        returnIntent.putExtra("Code", passengerItem.get(0).getIdentifications().get(i).getCode());
                        returnIntent.putExtra("IdentificationId", passengerItem.get(0).getIdentifications().get(i).getId());
                        break;
                    }

                } else if (passengerItem.get(0).getIdentifications().get(i).getType() == IdentificationType.Passport) {
                    if (!TextUtils.isEmpty(passengerItem.get(0).getIdentifications().get(i).getCode()) &&
                            !TextUtils.isEmpty(passengerItem.get(0).getIdentifications().get(i).getExpiryDate()) && !TextUtils.isEmpty(passengerItem.get(0).getIdentifications().get(i).getPlaceOfIssue())) {
                        returnIntent.putExtra("IdentificationType", IdentificationType.Passport.name());
                        returnIntent.putExtra("Code", passengerItem.get(0).getIdentifications().get(i).getCode());
                        returnIntent.putExtra("IdentificationId", passengerItem.get(0).getIdentifications().get(i).getId());
                        returnIntent.putExtra("ExpiryDate", passengerItem.get(0).getIdentifications().get(i).getExpiryDate());
                        returnIntent.putExtra("PlaceOfIssue", passengerItem.get(0).getIdentifications().get(i).getPlaceOfIssue());
                        break;
                    }
                }
            }
            setResult(RESULT_OK, returnIntent);
            // onBackPressed closes this screen, so the caller receives the RESULT_OK intent set
            // just before.
            onBackPressed();
        }else{
            // With nothing selected, a toast asks for the room head and the submit button becomes
            // clickable again.
            Toast.makeText(this, "لطفا سرپرست اتاق را انتخاب کنید", Toast.LENGTH_LONG).show();
            submitButton.setClickable(true);
        }
    }
}
