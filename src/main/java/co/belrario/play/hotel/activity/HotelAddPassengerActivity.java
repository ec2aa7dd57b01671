/*
 * Lets the user pick one passenger to head a hotel room and returns that passenger's details to
 * the calling screen. Tapping a passenger either deselects them or runs a chain of checks on
 * names, identification documents and birth date, and only a passenger who passes them all becomes
 * the single selected entry. Submitting then reads that lone entry from the shared selection map
 * and packs it, with its first usable identification, into the result intent.
 */
package co.belrario.play.hotel.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import co.belrario.play.global.activity.PassengerBaseActivity;
import co.belrario.play.global.adapter.PassengerAdapter.PassengerItemHolder;
import co.belrario.play.global.enums.IdentificationType;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.retrofit.model.passenger.PassengerResponse.PassengerInfo;
import co.belrario.play.utils.DateValidator;
import co.belrario.play.utils.ViewUtils;
import ir.jalvetix.R;

import java.util.ArrayList;

public class HotelAddPassengerActivity extends PassengerBaseActivity {

    @Override
    public void togglePassengerSelection(PassengerInfo passenger, PassengerItemHolder holder) {

        boolean persian = false;

        if (selectedPassengers.get(passenger.getId()) == null) {
            // get english name flag
            boolean englishName = (!TextUtils.isEmpty(passenger.getName())
                    && !TextUtils.isEmpty(passenger.getLastName()))
                    && (passenger.getName().matches("[a-zA-Z ]+")
                    && passenger.getLastName().matches("[a-zA-Z ]+"));

            // get persian name flag
            if (!TextUtils.isEmpty(passenger.getPersianName()) && !TextUtils.isEmpty(passenger.getPersianLastName())
                    && !passenger.getPersianName().matches("[a-zA-Z ]+") && !passenger.getPersianLastName().matches("[a-zA-Z ]+")) {
                persian = true;
            } else {
                persian = false;
                // Clearing englishName here means a passenger whose Persian names fail the test is
                // always rejected, even with valid English names.
                englishName = false;
            }

            if (!persian && !englishName) {
                showIncompleteInfoError();
                return;
            }

            if (passenger.getIdentifications() == null || passenger.getIdentifications().size() == 0) {
                showIncompleteInfoError();
                return;
            }

            if (TextUtils.isEmpty(passenger.getBirthDate())) {
                showIncompleteInfoError();
                return;
            }

            // valid and notEmpty record national-code failures separately so the message at the
            // end can single them out.
            boolean valid = true;
            boolean notEmpty = true;
            for (int i = 0; i < passenger.getIdentifications().size(); i++) {
                // Each national number entry can clear persian, so one empty or invalid code among
                // several is enough to lose that path.
                if (passenger.getIdentifications().get(i).getType() == IdentificationType.NationalNumber) {
                    if (TextUtils.isEmpty(passenger.getIdentifications().get(i).getCode())) {
                        persian = false;
                        notEmpty = false;
                    } else if (!ViewUtils.isValidNationalNumber(passenger.getIdentifications().get(i).getCode())) {
                        persian = false;
                        valid = false;
                    }
                } else if (passenger.getIdentifications().get(i).getType() == IdentificationType.Passport) {
                    // A passport counts only with code, expiry date and place of issue filled,
                    // plus the passenger's nationality. Otherwise the English path is lost.
                    if ((TextUtils.isEmpty(passenger.getIdentifications().get(i).getCode())
                            || TextUtils.isEmpty(passenger.getIdentifications().get(i).getExpiryDate())
                            || TextUtils.isEmpty(passenger.getIdentifications().get(i).getPlaceOfIssue())
                            || TextUtils.isEmpty(passenger.getNationality()))) {
                        englishName = false;
                        continue;
                    }
                }
            }

            // Example: Persian names set, no English name, national code present but failing
            // isValidNationalNumber gives persian and englishName both false with valid false, so
            // the national-code message is shown.
            if (!persian && !englishName) {
                // a missing or invalid national code gets its own message
                if (valid && notEmpty) {
                    showIncompleteInfoError();
                } else {
                    ViewUtils.showMessage(findViewById(R.id.root), String.format("%s", "لطفا قبل از انتخاب ، کد ملی را ویرایش بفرمایید"));
                }
                return;
            }

            // Runs only after the document checks pass, comparing the birth date with
            // referenceDate.
            if (!DateValidator.isAdult(passenger.getBirthDate(), referenceDate)) {
                ViewUtils.showMessage(findViewById(R.id.root), String.format("%s", "سرپرست اتاق باید بزرگسال باشد"));
                return;
            }

            // Clearing first keeps at most one passenger selected, which submitSelectedPassenger
            // relies on when it reads index 0.
            selectedPassengers.clear();
            selectedPassengers.put(passenger.getId(), passenger);

            passengerAdapter.updateIcon(GlobalApplication.getAppContext(), holder.icon, R.drawable.circle_white, R.drawable.ic_hotel_selected_pass);
            passengerAdapter.notifyDataSetChanged();
        } else {
            selectedPassengers.remove(passenger.getId());

            passengerAdapter.updateIcon(GlobalApplication.getAppContext(), holder.icon, R.drawable.isable_line_circle, R.drawable.ic_person_white_24dp);
            passengerAdapter.notifyDataSetChanged();
        }
        // Reached after a successful select or any deselect, never after a rejected selection.
        GlobalApplication.sendScreen("PassengerList");
    }

    private void showIncompleteInfoError() {
        ViewUtils.showMessage(findViewById(R.id.root), String.format("%s", "لطفا قبل از انتخاب ، اطلاعات مسافر را ویرایش بفرمایید"));
    }

    @Override
    public void submitSelectedPassenger() {
        // The list comes from the selection map, which togglePassengerSelection keeps to one entry
        // at most.
        ArrayList<PassengerInfo> list = getSelectedPassengers();
        if (list != null && list.size() > 0) {
            ViewUtils.hideKeyboard(this);
            searchField.setText("");
            progressBar.setVisibility(View.INVISIBLE);
            // Submit is disabled once a result is being sent and is made clickable again only on
            // the empty-list branch.
            submitButton.setClickable(false);
            Intent intent = new Intent();
            intent.putExtra("Id", list.get(0).getId());
            intent.putExtra("NamePersian", list.get(0).getPersianName());
            intent.putExtra("LastNamePersian", list.get(0).getPersianLastName());
            intent.putExtra("Name", list.get(0).getName());
            intent.putExtra("LastName", list.get(0).getLastName());
            intent.putExtra("BirthDate", list.get(0).getBirthDate());
            intent.putExtra("Gender", list.get(0).getGender());
            // Takes the first identification, in list order, that is a non-empty national number
            // or a passport with code, expiry and place of issue. If none qualifies, the intent
            // carries no identification extras. Nationality is not rechecked here.
            for (int i = 0; i < list.get(0).getIdentifications().size(); i++) {
                if (list.get(0).getIdentifications().get(i).getType() == IdentificationType.NationalNumber) {
                    if (!TextUtils.isEmpty(list.get(0).getIdentifications().get(i).getCode())) {
                        intent.putExtra("IdentificationType", IdentificationType.NationalNumber.name());
                        intent.putExtra("Code", list.get(0).getIdentifications().get(i).getCode());
                        intent.putExtra("IdentificationId", list.get(0).getIdentifications().get(i).getId());
                        break;
                    }
                } else if (list.get(0).getIdentifications().get(i).getType() == IdentificationType.Passport) {
                    if (!TextUtils.isEmpty(list.get(0).getIdentifications().get(i).getCode())
                            && !TextUtils.isEmpty(list.get(0).getIdentifications().get(i).getExpiryDate())
                            && !TextUtils.isEmpty(list.get(0).getIdentifications().get(i).getPlaceOfIssue())) {
                        intent.putExtra("IdentificationType", IdentificationType.Passport.name());
                        intent.putExtra("Code", list.get(0).getIdentifications().get(i).getCode());
                        intent.putExtra("IdentificationId", list.get(0).getIdentifications().get(i).getId());
                        intent.putExtra("ExpiryDate", list.get(0).getIdentifications().get(i).getExpiryDate());
                        intent.putExtra("PlaceOfIssue", list.get(0).getIdentifications().get(i).getPlaceOfIssue());
                        break;
                    }
                }
            }
            // -1 is the value of Activity.RESULT_OK. onBackPressed then closes the screen so the
            // caller receives the intent.
            setResult(-1, intent);
            onBackPressed();
        } else {
            // Shown when nothing is selected. Submit stays clickable so the user can pick a
            // passenger and retry.
            Toast.makeText(this, "لطفا سرپرست اتاق را انتخاب کنید", Toast.LENGTH_LONG).show();
            submitButton.setClickable(true);
        }
    }
}
