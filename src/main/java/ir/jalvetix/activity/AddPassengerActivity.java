/*
 * Collects one passenger's details in an Android form, either adding a new entry or editing an
 * existing one. The form saves the result into a JSON list kept in shared preferences under
 * "passengers". onCreate reads the intent extras and the stored list before it calls initViews,
 * because edit mode fills the form from that list. The confirm listener runs every field check,
 * then the birth-date and age checks. Only when all pass does it call savePassenger, which writes
 * the whole list back and returns to the previous screen.
 */
package ir.jalvetix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.jalvetix.R;
import ir.jalvetix.helper.AnalyticsApplication;
import ir.jalvetix.model.AvailableFlight;
import ir.jalvetix.model.Passenger;
import ir.jalvetix.utils.JalaliDateFormatter;
import ir.jalvetix.utils.PassengerValidator;
import ir.jalvetix.utils.NetworkUtils;
import ir.jalvetix.widget.CustomMaterialBetterSpinner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class AddPassengerActivity extends BaseActivity {

    /**
     * Tapping this view closes the form without saving.
     */
    private View touchBackView;
    private CustomMaterialBetterSpinner dayInput, monthInput, yearInput;
    private TextView genderErrorView;
    private TextView manView;
    private TextView womanView;
    private EditText persianFirstNameInput;
    private EditText persianLastNameInput;
    private EditText latinNameInput;
    private EditText latinLastNameInput;
    private EditText nationalCodeInput;
    private TextView confirmButton;
    private RelativeLayout birthdayLayout;
    private String[] monthNames;
    private ArrayAdapter<String> monthAdapter;
    /**
     * Set to "MR" or "MS" by the gender selectors or by edit mode, and stored on the passenger as
     * given.
     */
    private String title;
    /**
     * Flight date from the intent, passed unchanged to the age-type and minimum-age checks.
     */
    private String flightDate;
    /**
     * Holds the flight as a JSON string from the "flight" extra. It is parsed into flight and
     * forwarded as is.
     */
    private String flightId;
    /**
     * List index from the "position" extra; null means add mode, otherwise the form edits
     * passengers at that index.
     */
    private String selectedPosition;
    private AvailableFlight flight;
    private Gson gson = new Gson();
    /**
     * Null in add mode until isDuplicateNationalId replaces it with a placeholder whose national
     * id is empty.
     */
    private Passenger editingPassenger = null;
    /**
     * Snapshot of the stored list taken in onCreate; when null, the duplicate national id check is
     * skipped.
     */
    private String passengersJson = null;
    private ArrayList<Passenger> passengers;
    /**
     * Turns true once either gender is chosen or edit mode restores one; it never goes back to
     * false.
     */
    private boolean genderSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_passenger);

        selectedPosition = getIntent().getStringExtra("position");
        flightDate = getIntent().getStringExtra("flightDate");
        flightId = getIntent().getStringExtra("flight");

        gson = new Gson();
        flight = gson.fromJson(flightId, AvailableFlight.class);

        touchBackView = findViewById(R.id.touch_back);

        // Loading must happen before initViews, since edit mode calls passengers.get on the parsed
        // position.
        passengersJson = preferences.getString("passengers", null);
        if (passengersJson != null) {
            // An anonymous TypeToken subclass keeps the ArrayList<Passenger> generic type so Gson
            // can build Passenger elements.
            Type listType = new TypeToken<ArrayList<Passenger>>() {
            }.getType();
            passengers = gson.fromJson(passengersJson, listType);
        } else {
            passengers = new ArrayList<>();
        }
        initViews();


        touchBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        AnalyticsApplication.sendScreenView("Add Passenger page");

    }

    private void initViews() {
        genderErrorView = (TextView) findViewById(R.id.gender_error);

        // Gender selectors
        manView = (TextView) findViewById(R.id.man);
        womanView = (TextView) findViewById(R.id.woman);

        // Name and Last Name in Persian
        persianFirstNameInput = (EditText) findViewById(R.id.firstName);
        TextView firstNameErrorView = (TextView) findViewById(R.id.firstName_error);
        ImageView firstNameErrorImg = (ImageView) findViewById(R.id.firstName_error_icon);
        persianLastNameInput = (EditText) findViewById(R.id.lastName);
        TextView lastNameErrorView = (TextView) findViewById(R.id.lastName_error);
        ImageView lastNameErrorImg = (ImageView) findViewById(R.id.lastName_error_icon);

        // Name and Last Name in Latin
        latinNameInput = (EditText) findViewById(R.id.latinName);
        TextView latinNameErrorView = (TextView) findViewById(R.id.latinName_error);
        ImageView latinNameErrorImg = (ImageView) findViewById(R.id.latinName_error_icon);
        latinNameInput.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        latinLastNameInput = (EditText) findViewById(R.id.latinLastName);
        TextView latinLastNameErrorView = (TextView) findViewById(R.id.latinLastName_error);
        ImageView latinLastNameErrorImg = (ImageView) findViewById(R.id.latinLastName_error_icon);
        latinLastNameInput.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        // National Code
        nationalCodeInput = (EditText) findViewById(R.id.nationalCode);
        TextView nationalCodeErrorView = (TextView) findViewById(R.id.nationalCode_error);
        ImageView nationalCodeErrorImg = (ImageView) findViewById(R.id.nationalCode_error_icon);

        // Birth Date
        TextView birthDateErrorView = (TextView) findViewById(R.id.birthday_error);
        ImageView birthDateErrorImg = (ImageView) findViewById(R.id.birthDate_error_icon);
        birthdayLayout = (RelativeLayout) findViewById(R.id.linearBirhday);
        dayInput = (CustomMaterialBetterSpinner) findViewById(R.id.day);
        String[] days = NetworkUtils.getDays();

        ArrayAdapter<String> dayAdapter = new ArrayAdapter<>(this, R.layout.spinner_center_dropdown_item);
        dayAdapter.addAll(days);
        dayInput.setAdapter(dayAdapter);
        dayInput.setHintTextColor(getResources().getColor(R.color.greylight));
        dayInput.setPrimaryColor(getResources().getColor(R.color.greylight));
        dayInput.setGravity(Gravity.CENTER);
        dayInput.setTextColor(getResources().getColor(R.color.text_color));

        monthInput = (CustomMaterialBetterSpinner) findViewById(R.id.month);

        monthNames = NetworkUtils.getMonthNames(this);

        monthAdapter = new ArrayAdapter<>(this, R.layout.spinner_center_dropdown_item);
        monthAdapter.addAll(monthNames);
        monthInput.setAdapter(monthAdapter);
        monthInput.setHintTextColor(getResources().getColor(R.color.greylight));
        monthInput.setPrimaryColor(getResources().getColor(R.color.greylight));
        monthInput.setGravity(Gravity.CENTER);
        monthInput.setTextColor(getResources().getColor(R.color.text_color));

        // The Jalali string is split on "/" and element 0 is taken as the current year, which
        // NetworkUtils.getYears uses to build the year list.
        Date date = Calendar.getInstance(Locale.UK).getTime();

        JalaliDateFormatter jalaliDateFormatter = new JalaliDateFormatter();
        String dateJalali = jalaliDateFormatter.format(date);
        Long currentYearLong = Long.parseLong(dateJalali.split("/")[0]);
        String[] years = NetworkUtils.getYears(currentYearLong);

        yearInput = (CustomMaterialBetterSpinner) findViewById(R.id.year);
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(this, R.layout.spinner_center_dropdown_item);
        yearAdapter.addAll(years);
        yearInput.setAdapter(yearAdapter);
        yearInput.setHintTextColor(getResources().getColor(R.color.greylight));
        yearInput.setPrimaryColor(getResources().getColor(R.color.greylight));
        yearInput.setGravity(Gravity.CENTER);
        yearInput.setTextColor(getResources().getColor(R.color.text_color));

        manView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manView.setSelected(true);
                womanView.setSelected(false);
                title = "MR";
                genderSelected = true;
                genderErrorView.setVisibility(View.GONE);
            }
        });

        womanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manView.setSelected(false);
                womanView.setSelected(true);
                title = "MS";
                genderSelected = true;
                genderErrorView.setVisibility(View.GONE);
            }
        });

        confirmButton = (TextView) findViewById(R.id.confirmBtn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabling the button first stops repeat taps; every failing path below restores
                // its clickability and label.
                confirmButton.setClickable(false);
                confirmButton.setText(getString(R.string.loading));
                InputMethodManager imm;

                // Hide the soft keyboard
                try {
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                }

                // Each field check runs even after an earlier one fails, so all field errors
                // appear together.
                boolean inputDataValidate = true;

                if (persianFirstNameInput.getText().toString().trim().length() == 0) {
                    inputDataValidate = false;
                    persianFirstNameInput.setError("لطفا نام را وارد نمایید");
                }

                if (persianLastNameInput.getText().toString().trim().length() == 0) {
                    inputDataValidate = false;
                    persianLastNameInput.setError(getString(R.string.please_enter_lastName));
                }

                if (!genderSelected) {
                    inputDataValidate = false;
                    genderErrorView.setVisibility(View.VISIBLE);
                    genderErrorView.setText(getString(R.string.please_choose_gender));
                }
                if (latinNameInput.getText().toString().trim().length() == 0) {
                    inputDataValidate = false;
                    latinNameInput.setError(getString(R.string.please_enter_latinName));
                }

                if (latinLastNameInput.getText().toString().trim().length() == 0) {
                    inputDataValidate = false;
                    latinLastNameInput.setError(getString(R.string.please_enter_latinLastName));
                }

                if (nationalCodeInput.getText().toString().trim().length() == 0) {
                    inputDataValidate = false;
                    nationalCodeInput.setError(getString(R.string.please_enter_nationalCode));
                } else if (nationalCodeInput.getText().toString().trim().length() != 10) {
                    inputDataValidate = false;
                    nationalCodeInput.setError(getString(R.string.please_enter_nationalCodeLength));
                } else if (!isValidNationalCode(nationalCodeInput.getText()
                        .toString().trim())) {
                    inputDataValidate = false;
                    nationalCodeInput.setError(getString(R.string.please_enter_correct_nationalCode));
                }

                // The duplicate check also runs after a format error, so its message replaces the
                // earlier error on the same field.
                if (passengersJson != null && isDuplicateNationalId(nationalCodeInput.getText().toString().trim())) {
                    inputDataValidate = false;
                    nationalCodeInput.setError(getString(R.string.DoubleNationalId));
                }

                if (yearInput.getText().toString().isEmpty()) {
                    inputDataValidate = false;
                    yearInput.setError(getString(R.string.byear_null_error));
                }

                if (monthInput.getText().toString().isEmpty()) {
                    inputDataValidate = false;
                    monthInput.setError(getString(R.string.bmonth_null_error));
                }

                if (dayInput.getText().toString().isEmpty()) {
                    inputDataValidate = false;
                    dayInput.setError(getString(R.string.bday_null_error));
                }

                // Guarded by inputDataValidate because Integer.valueOf would throw
                // NumberFormatException on the empty spinner text that earlier checks reject.
                if (inputDataValidate && !isValidBirthDate(Integer.valueOf(yearInput.getText().toString()),
                        monthInput.getText().toString(), Integer.valueOf(dayInput.getText().toString()))) {
                    birthdayLayout.setVisibility(View.VISIBLE);
                    inputDataValidate = false;
                }

                // The month goes in as its 1-based position in monthAdapter. Combined with
                // flight.getSystemKeyName(), the age type decides whether this flight allows the
                // passenger.
                if (inputDataValidate && !PassengerValidator.isAgeTypeAllowed(NetworkUtils.getAgeType(yearInput.getText().toString(),
                        String.valueOf(monthAdapter.getPosition(monthInput.getText().toString().trim()) + 1),
                        dayInput.getText().toString(), flightDate), flight.getSystemKeyName())) {

                    Toast.makeText(AddPassengerActivity.this, "بلیط چارتر برای نوزاد صادر نمیشود،هنگام دریافت کارت پرواز می توانید با پرداخت مبلغی معادل 10 تا 35 درصد قیمت مصوب مسیر،برای نوزاد خود کارت پرواز دریافت نمایید.", Toast.LENGTH_LONG).show();
                    inputDataValidate = false;
                }

                // Finds the 1-based index of the chosen month name and pads it to two digits, for
                // example the third name gives "3" and then "03". With no match it stays "0" and
                // becomes "00".
                String selectedMonth = "0";

                for (int i = 0; i < monthNames.length; i++) {
                    if (monthNames[i].equals(monthInput.getText().toString().trim()))
                        selectedMonth = String.valueOf(i + 1);
                }

                if (selectedMonth.length() == 1) {
                    selectedMonth = "0" + selectedMonth;
                }

                // Date built as year/MM/day, for example "1399/03/5", and compared with
                // flightDate.
                if (inputDataValidate && !PassengerValidator.hasMinimumAge(yearInput.getText().toString() + "/" + selectedMonth + "/" + dayInput.getText().toString(), flightDate)) {

                    String messageToast = String.format("%s %s %s", "حداقل سن مجاز برای نوزاد", 15, "روز می باشد.");
                    Toast.makeText(AddPassengerActivity.this, messageToast, Toast.LENGTH_LONG).show();
                    inputDataValidate = false;
                }

                // Any failure puts the button back. On success, -1 means append and a parsed
                // position means replace that entry.
                if (!inputDataValidate) {
                    confirmButton.setClickable(true);
                    confirmButton.setText(getString(R.string.confirm_add));
                } else {
                    if (selectedPosition == null)
                        savePassenger(-1);
                    else
                        savePassenger(Integer.parseInt(selectedPosition));
                }
            }
        });

        if (selectedPosition == null)
            confirmButton.setText(getString(R.string.add_passenger));
        else {
            confirmButton.setText("تایید");
            // Edit mode: each field is filled from the stored passenger at the given index.
            editingPassenger = passengers.get(Integer.parseInt(selectedPosition));
            // Any title other than "mr", ignoring case, is shown as the woman choice and saved
            // back as "MS".
            if ("mr".equalsIgnoreCase(editingPassenger.getTitle())) {
                manView.setSelected(true);
                womanView.setSelected(false);
                title = "MR";
                genderSelected = true;
            } else {
                manView.setSelected(false);
                womanView.setSelected(true);
                title = "MS";
                genderSelected = true;
            }
            persianFirstNameInput.setText(editingPassenger.getPersianFirstName());
            persianLastNameInput.setText(editingPassenger.getPersianLastName());
            latinNameInput.setText(editingPassenger.getFirstName());
            latinLastNameInput.setText(editingPassenger.getLastName());
            nationalCodeInput.setText(editingPassenger.getNationalId());
            // The stored birth date must have three "/"-separated parts, for example "1370/4/12".
            // That gives year "1370", the adapter's item at index 3 as month, and day "12".
            String[] mysplit = editingPassenger.getDateOfBirth().split("/");
            yearInput.setText(mysplit[0]);
            monthInput.setText(monthAdapter.getItem(Integer.parseInt(mysplit[1]) - 1));

            final int[] selectMonth = {0};
            monthInput.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView,
                                           View selectedItemView, int position, long id) {
                    selectMonth[0] = monthAdapter.getPosition(monthInput.getText().toString().trim());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });
            dayInput.setText(mysplit[2]);
        }

        // Latin name fields accept only English letters and spaces
        latinNameInput.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if (!source.equals("") && !source.toString().matches("[a-zA-Z ]+")) {
                            Snackbar.make(findViewById(R.id.add_p_layout), R.string.please_chang_lan, Snackbar.LENGTH_SHORT).show();
                            return "";
                        }
                        return source;
                    }
                }
        });
        latinLastNameInput.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if (!source.equals("") && !source.toString().matches("[a-zA-Z ]+")) {
                            Snackbar.make(findViewById(R.id.add_p_layout), R.string.please_chang_lan, Snackbar.LENGTH_SHORT).show();
                            return "";
                        }
                        return source;
                    }
                }
        });
    }

    private void savePassenger(int selectedPosition) {

        // Month names are matched ignoring case. If none matches, the index stays 0 and month 1 is
        // saved.
        int selectedRange = 0;
        for (int i = 0; i < monthNames.length; i++) {
            if (monthNames[i].equalsIgnoreCase(monthInput.getText().toString().trim())) {
                selectedRange = i;
                break;
            }
        }
        Passenger passenger = new Passenger();
        // The age type is taken from the unpadded month number and flightDate, the same inputs the
        // confirm check used.
        passenger.setAgeType(NetworkUtils.getAgeType(yearInput.getText().toString(),
                (selectedRange + 1) + "", dayInput.getText().toString(),
                flightDate));
        passenger.setFirstName(latinNameInput.getText().toString().trim());
        passenger.setLastName(latinLastNameInput.getText().toString().trim());
        passenger.setPersianFirstName(persianFirstNameInput.getText().toString().trim());
        passenger.setPersianLastName(persianLastNameInput.getText().toString().trim());
        passenger.setNationalId(nationalCodeInput.getText().toString().trim());
        // Stored as year/month/day with the month unpadded, for example "1399/3/5", which the
        // edit-mode split above reads back.
        passenger.setDateOfBirth(yearInput.getText().toString().trim() + "/" + (selectedRange + 1) + "/"
                + dayInput.getText().toString().trim());
        passenger.setTitle(title);


        // Remove then add at the same index replaces the entry in place, so the other passengers
        // keep their order.
        if (selectedPosition != -1) {
            passengers.remove(selectedPosition);
            passengers.add(selectedPosition, passenger);
        } else {
            passengers.add(passenger);
        }
        // The whole list is written again as one JSON string. apply commits to memory at once and
        // writes to disk in the background.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("passengers", gson.toJson(passengers));
        editor.apply();

        confirmButton.setClickable(true);
        confirmButton.setText(getString(R.string.confirm_add));
        Intent mIntent = new Intent(this, PassengersInfoActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("flight", flightId);
        mIntent.putExtra("flightDate", flight.getLeaveDateFa());
        // Returns to the previous screen after the save.
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // A birth date in the current Jalali year must not be after today
    private boolean isValidBirthDate(int year, String month, int day) {
        JalaliDateFormatter jalaliDateFormatter = new JalaliDateFormatter();
        Date date = new Date();
        String dateJalali = jalaliDateFormatter.format(date);
        String[] mysplit = dateJalali.split("/");

        return !(year == Integer.valueOf(mysplit[0]) && (monthAdapter.getPosition(month) + 1) > Integer.valueOf(mysplit[1]))
                && !(year == Integer.valueOf(mysplit[0]) && (monthAdapter.getPosition(month) + 1) == Integer.valueOf(mysplit[1]) &&
                day > Integer.valueOf(mysplit[2]));

    }

    /**
     * In add mode, any stored passenger with the same id counts as a duplicate. In edit mode,
     * entering the edited passenger's original id never counts, while any other id held by a
     * stored passenger does. Suppose the edited passenger holds A and another passenger holds B:
     * re-entering A gives false and entering B gives true.
     */
    private boolean isDuplicateNationalId(String nationalId) {
        // The placeholder makes temp "" in add mode; this also sets the editingPassenger field as
        // a side effect.
        if (editingPassenger == null) {
            editingPassenger = new Passenger();
            editingPassenger.setNationalId("");
        }
        String temp = editingPassenger.getNationalId();

        // Reads the list again from preferences instead of using the passengers field.
        String passengersJson = preferences.getString("passengers", null);
        if (passengersJson != null) {

            ArrayList<Passenger> pp;
            Type listType = new TypeToken<ArrayList<Passenger>>() {
            }.getType();
            pp = gson.fromJson(passengersJson, listType);
            for (int i = 0; i < pp.size(); i++) {
                if (selectedPosition == null && pp.get(i).getNationalId().equals(nationalId)) {
                    return true;
                } else if (selectedPosition != null && nationalId.equals(temp)) {
                    // the edited passenger keeps its own national id
                } else if (selectedPosition != null && pp.get(i).getNationalId().equals(nationalId)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Checks the control digit of an Iranian national code
    boolean isValidNationalCode(String input) {
        if (input.length() == 10) {
            input = input.trim();
            String[] surplusArray = input.split("");
            int surplus, divider = 0;
            // After reversal, index 0 holds the check digit and indexes 1 to 9 hold the other
            // digits from right to left.
            Collections.reverse(Arrays.asList(surplusArray));
            for (int i = 1; i < 10; i++) {
                divider = divider + (Integer.valueOf(surplusArray[i]) * (i + 1));
            }
            surplus = divider % 11;
            if (surplus < 2 && surplus != Integer.valueOf(surplusArray[0]))
                return false;
            else if (surplus >= 2 && (11 - surplus) != Integer.valueOf(surplusArray[0]))
                return false;
        } else
            return false;

        return true;
    }

}
