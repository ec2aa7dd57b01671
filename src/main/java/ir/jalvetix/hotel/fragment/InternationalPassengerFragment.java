/*
 * Shows a form for one passenger's international travel details inside HotelAddPassengerActivity,
 * either empty for a new passenger or filled from the record the activity marks for editing.
 * Clicking the two date fields opens a Gregorian date dialog, and clicking the two country fields
 * starts CountryActivity. Submitting clears the error markers, validates every field, builds a
 * PhoneBook from the form and sends it through PhoneBookService as an add or update request. The
 * reply comes back in onCallbackPassenger, which writes the result into the activity's filtered
 * and origin lists and then leaves the screen. The public static place fields are shared across
 * instances and are read only when the passenger is built.
 */
package ir.jalvetix.hotel.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import ir.jalvetix.R;
import ir.jalvetix.global.activity.CountryActivity;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.hotel.activity.HotelAddPassengerActivity;
import ir.jalvetix.hotel.interfaces.ICallbackPassenger;
import ir.jalvetix.hotel.model.PhoneBook;
import ir.jalvetix.hotel.service.PhoneBookService;
import ir.jalvetix.train.enums.PassengerActionType;
import ir.jalvetix.utils.JalaliCalendar;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;
import ir.jalvetix.utils.latindatepicker.LatinDatePicker;
import ir.jalvetix.widget.CustomMaterialBetterSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class InternationalPassengerFragment extends Fragment implements View.OnClickListener, ICallbackPassenger {
    /**
     * Root of the inflated layout, kept so the input filters can find R.id.root and onDestroyView
     * can tell whether the static country fields still belong to this instance.
     */
    private View view;
    private CustomMaterialBetterSpinner sexSpinner;
    private EditText etFirstNamePersian;
    private EditText etLastNamePersian;
    private EditText etFirstNameEnglish;
    private EditText etLastNameEnglish;
    private EditText etBirthdate;
    /**
     * These two fields and the four place strings below are static, so every instance shares them.
     * The two views are cleared when this view is destroyed. createPassenger reads whatever value they hold at that
     * moment.
     */
    public static EditText etBirthdateCountry;
    public static EditText etPassportCountry;
    private EditText etExpireDatePassport;
    private EditText etPassportNo;
    private PercentRelativeLayout btnConfirm;
    private RelativeLayout rvFirstNamePersianError;
    private RelativeLayout rvLastNamePersianError;
    private RelativeLayout rvFirstNameEnglishError;
    private RelativeLayout rvLastNameEnglishError;
    private RelativeLayout rvSexError;
    private RelativeLayout rvBirthdateError;
    private RelativeLayout rvBirthdateCountryError;
    private RelativeLayout rvPassportCountryError;
    private RelativeLayout rvExpireDatePassportError;
    private RelativeLayout rvPassportNoError;
    private DataBaseHelper db;
    private Gson gson;
    private InputFilter[] inputFilterLatin;
    private InputFilter[] inputFilterPersian;
    /**
     * Host activity, cast once in onCreateView; its edit flag, edited record, passenger lists and
     * adapter are read and changed directly.
     */
    private HotelAddPassengerActivity hotelAddPassengerActivity;
    /**
     * Copied from the activity when the view is created, so it stays fixed for the life of this
     * view and picks the edit or add path everywhere below.
     */
    private boolean isEditMode = false;
    /**
     * Record being edited, set only by setEditMode; its id excludes it from the duplicate check
     * and locates it in the lists after an update.
     */
    private PhoneBook phoneBookEditMode = null;
    private TextView tvBtnEdit;
    private RelativeLayout rvLoading;
    /**
     * Order matters: createPassenger sets the passenger as male only when the spinner text equals
     * the second item, so reordering this array reverses the saved sex.
     */
    private String[] spinnerItems = new String[]{"خانم", "آقا"};
    public static String birthPlace;
    public static String birthPlaceName;
    public static String passportIssuePlace;
    public static String passportIssuePlaceName;
    private DisplayMetrics displayMetrics;
    /**
     * Holds the most recently shown date dialog; each showModalDatePicker call replaces it, and
     * the OK and cancel listeners close whatever it refers to then.
     */
    private AlertDialog alert;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: views must be bound before listeners, adapters, filters and
        // edit-mode values are attached to them, and the display metrics must exist before any
        // date dialog is sized.
        view = inflater.inflate(R.layout.fragment_international_passenger, container, false);
        hotelAddPassengerActivity = (HotelAddPassengerActivity) getActivity();
        db = DataBaseHelper.getInstance(getContext());
        gson = new Gson();
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.isEditMode = hotelAddPassengerActivity.isAddNewPassengerEditMode;
        bindView(view);
        setOnClick();
        setSexSpinnerAdapter();
        initialFilter();
        if (isEditMode)
            setEditMode();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static field is cleared only if it still points at this instance's view, so
        // destroying an older fragment does not wipe a field a newer one has already bound.
        if (view != null && etBirthdateCountry == view.findViewById(R.id.et_birthdate_country))
            etBirthdateCountry = null;
        if (view != null && etPassportCountry == view.findViewById(R.id.et_passport_country))
            etPassportCountry = null;
    }

    /**
     * Opens a dialog of fixed height at 70% of the screen width, starts it at the field's current
     * date or today, and writes the choice back as yyyy/MM/dd; isNoLimitTime also decides whether
     * past dates are refused on OK.
     */
    private void showModalDatePicker(final EditText editText, final boolean isNoLimitTime) {


        int width;
        int height;
        int dpHeight = 310; //// 310 Dp
        View cancelBtn;
        View okBtn;
        width = displayMetrics.widthPixels;
        // Converts 310 dp to pixels with rounding: at density 2.0 this is 310 * 2.0 + 0.5 = 620.5,
        // truncated to 620.
        height = (int) (dpHeight * displayMetrics.density + 0.5f);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final View dialogView = inflater.inflate(R.layout.modal_latin_date_picker, null);
        dialogBuilder.setView(dialogView);
        alert = dialogBuilder.create();
        alert.show();
        alert.getWindow().setLayout((int) (width * 0.7), height);

        final LatinDatePicker datePicker = (LatinDatePicker) alert.findViewById(R.id.latinDatePicker);
        datePicker.setLimitedDays(isNoLimitTime);

        // Existing text is split on "/" as year, month, day; the month is reduced by one because
        // Calendar months start at 0. Text in any other shape would make this parse throw.
        if (editText.getText().toString().trim().length() > 0) {
            String[] date = editText.getText().toString().trim().split("/");
            Calendar tempCal = Calendar.getInstance();
            tempCal.set(Integer.valueOf(date[0]), Integer.valueOf(date[1]) - 1, Integer.valueOf(date[2]));
            datePicker.setDisplayDate(tempCal);
        } else {
            datePicker.setDisplayDate(Calendar.getInstance());
        }

        okBtn = alert.findViewById(R.id.okBtn);
        cancelBtn = alert.findViewById(R.id.cancelBtn);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                Calendar timeNow = Calendar.getInstance();
                cal.setTimeInMillis(datePicker.getDisplayDate().getTime());
                // Builds yyyy/MM/dd by zero-padding one-digit parts: month index 2 becomes 3 and
                // then "03", and day 5 becomes "05".
                String date = String.valueOf(cal.get(Calendar.YEAR)) + "/" + ((String.valueOf(cal.get(Calendar.MONTH) + 1).length() == 2) ? String.valueOf((cal.get(Calendar.MONTH) + 1)) : "0" + String.valueOf(cal.get(Calendar.MONTH) + 1)) + "/" + ((String.valueOf(cal.get(Calendar.DAY_OF_MONTH)).length() == 2) ? String.valueOf(cal.get(Calendar.DAY_OF_MONTH)) : "0" + String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
                // Compares whole days by packing year, month index and day into one number; month
                // index 2 and day 5 give Y*10000 + 205. Both sides use the zero-based month, so
                // the order holds. Expiry dates before today keep the dialog open and show a
                // toast; the birth date dialog skips this check.
                if (isNoLimitTime || cal.get(Calendar.YEAR) * 10000 + cal.get(Calendar.MONTH) * 100 + cal.get(Calendar.DAY_OF_MONTH) >= timeNow.get(Calendar.YEAR) * 10000 + timeNow.get(Calendar.MONTH) * 100 + timeNow.get(Calendar.DAY_OF_MONTH)) {
                    editText.setText(date);
                    alert.cancel();
                } else {
                    Toast.makeText(getContext(), "تاریخ انقضا نباید گذشته باشد", Toast.LENGTH_LONG).show();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });
    }

    /**
     * Fills the form from the record the activity picked, and copies its place codes and names
     * into the static fields so an update sends them again even when no country is chosen anew.
     */
    private void setEditMode() {
        phoneBookEditMode = hotelAddPassengerActivity.phoneBookEditModeObject;
        etFirstNamePersian.setText(phoneBookEditMode.getFirstNamePersian());
        etLastNamePersian.setText(phoneBookEditMode.getLastNamePersian());
        etFirstNameEnglish.setText(phoneBookEditMode.getFirstName());
        etLastNameEnglish.setText(phoneBookEditMode.getLastName());

        // The country field is static, so this writes into whichever view was bound last, which
        // onCreateView has just set to this instance's view.
        etBirthdateCountry.setText(phoneBookEditMode.getBirthPlaceName());
        etExpireDatePassport.setText(phoneBookEditMode.getPassportExpireDate());
        etPassportCountry.setText(phoneBookEditMode.getPassportIssuePlaceName());
        etPassportNo.setText(phoneBookEditMode.getPassportNo());
        birthPlace = phoneBookEditMode.getBirthPlace();
        birthPlaceName = phoneBookEditMode.getBirthPlaceName();
        passportIssuePlace = phoneBookEditMode.getPassportIssuePlace();
        passportIssuePlaceName = phoneBookEditMode.getPassportIssuePlaceName();
        // The stored birth date is converted to Gregorian, its separators are normalised to "-"
        // before splitting, and month and day are padded to two digits (3 becomes "03") to match
        // the format the date dialog reads back.
        String[] gregorianDate = UiUtils.getGregorianDate(phoneBookEditMode.getBirthDate()).replace("/", "-").split("-");
        etBirthdate.setText(gregorianDate[0] + "/" + ((gregorianDate[1].length() == 2) ? gregorianDate[1] : "0" + gregorianDate[1]) + "/" + ((gregorianDate[2].length() == 2) ? gregorianDate[2] : "0" + gregorianDate[2]));
        tvBtnEdit.setText("بروز رسانی");
        if (phoneBookEditMode.getIsMale()) {
            sexSpinner.setText("آقا");
        } else {
            sexSpinner.setText("خانم");
        }
    }

    /**
     * Each filter returns its source to accept the typed text or "" to drop it, showing a Snackbar
     * on rejection; spaces and empty edits always pass.
     */
    private void initialFilter() {
        inputFilterLatin = new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int i, int i1, Spanned spanned, int i2, int i3) {
                        // Latin fields reject any inserted chunk that is not wholly ASCII letters
                        // and spaces, so one Persian letter or a digit is dropped.
                        if (!source.equals("") && !source.equals(" ") && !source.toString().matches("[a-zA-Z ]+")) {
                            Snackbar.make(view.findViewById(R.id.root), getActivity().getResources().getString(R.string.please_change_lan), Snackbar.LENGTH_SHORT).show();
                            source = "";
                        }
                        return source;
                    }
                }
        };
        inputFilterPersian = new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int i, int i1, Spanned spanned, int i2, int i3) {
                        // Persian fields reject a chunk only when it is wholly ASCII letters and
                        // spaces; a mixed chunk such as "a" followed by a Persian letter, or a
                        // digit, is let through.
                        if (!source.equals("") && !source.equals(" ") && source.toString().matches("[a-zA-Z ]+")) {
                            Snackbar.make(view.findViewById(R.id.root), getActivity().getResources().getString(R.string.please_change_per), Snackbar.LENGTH_SHORT).show();
                            source = "";
                        }
                        return source;
                    }
                }
        };
        etFirstNameEnglish.setFilters(inputFilterLatin);
        etLastNameEnglish.setFilters(inputFilterLatin);
        etFirstNamePersian.setFilters(inputFilterPersian);
        etLastNamePersian.setFilters(inputFilterPersian);
    }

    /**
     * Checks every required field without stopping early, so all missing fields show their error
     * at once; errors must already be hidden by setInvisibleErrors before this runs.
     */
    private boolean isValidInputs() {
        boolean isValid = true;

        if (etFirstNamePersian.getText().toString().trim().length() == 0) {
            rvFirstNamePersianError.setVisibility(View.VISIBLE);
            isValid = false;
        }
        if (etLastNamePersian.getText().toString().trim().length() == 0) {
            rvLastNamePersianError.setVisibility(View.VISIBLE);
            isValid = false;
        }
        if (etFirstNameEnglish.getText().toString().trim().length() == 0) {
            rvFirstNameEnglishError.setVisibility(View.VISIBLE);
            isValid = false;
        }
        if (etLastNameEnglish.getText().toString().trim().length() == 0) {
            rvLastNameEnglishError.setVisibility(View.VISIBLE);
            isValid = false;
        }
        if (etBirthdate.getText().toString().trim().length() == 0) {
            rvBirthdateError.setVisibility(View.VISIBLE);
            isValid = false;
        }
        // The spinner is tested for an empty string rather than trimmed, since its text can only
        // be empty or one of spinnerItems.
        if (sexSpinner.getText().toString().equals("")) {
            rvSexError.setVisibility(View.VISIBLE);
            isValid = false;
        }

        // International validations
        if (etBirthdateCountry.getText().toString().trim().length() == 0) {
            rvBirthdateCountryError.setVisibility(View.VISIBLE);
            isValid = false;
        }

        if (etExpireDatePassport.getText().toString().trim().length() == 0) {
            rvExpireDatePassportError.setVisibility(View.VISIBLE);
            isValid = false;
        }

        if (etPassportCountry.getText().toString().trim().length() == 0) {
            rvPassportCountryError.setVisibility(View.VISIBLE);
            isValid = false;
        }

        if (etPassportNo.getText().toString().trim().length() == 0) {
            rvPassportNoError.setVisibility(View.VISIBLE);
            isValid = false;
        }

        // Check repeat Passport
        if (isValid) {
            if (hotelAddPassengerActivity.passengers_list_filtered != null && hotelAddPassengerActivity.passengers_list_filtered.size() > 0) {
                for (int j = 0; j < hotelAddPassengerActivity.passengers_list_filtered.size(); j++) {
                    PhoneBook phoneBook = hotelAddPassengerActivity.passengers_list_filtered.get(j);
                    if (phoneBook.getPassportNo() != null) {
                        // Compares the trimmed passport number with each listed passenger. In edit
                        // mode the record being edited is skipped by id, so saving it with its own
                        // number is allowed; in add mode any match is a duplicate.
                        if (phoneBook.getPassportNo().equals(etPassportNo.getText().toString().trim()) &&
                                ((isEditMode && !(phoneBook.getId().equals(phoneBookEditMode.getId()))) || !isEditMode)) {
                            Snackbar.make(getActivity().findViewById(R.id.rootLayout), R.string.DoublePassportId, Snackbar.LENGTH_LONG)
                                    .show();
                            return false;
                        }
                    }
                }
            }
        }
        return isValid;
    }

    /**
     * Receives the add or update reply. The button and loading view are reset first, before the
     * activity check, so the form is usable again whatever the reply.
     */
    @Override
    public void onCallbackPassenger(PhoneBook phoneBook) {
        btnConfirm.setClickable(true);
        rvLoading.setVisibility(View.GONE);
        if (getActivity() == null)
            return;
        if (phoneBook == null) {
            Toast.makeText(getContext(), "لطفا دوباره تلاش کنید", Toast.LENGTH_LONG).show();
        } else {
            // On success the server's message is shown even though it comes from getErrorMessage,
            // and the passenger is rebuilt from the form with the returned id, which
            // createPassenger ignores in edit mode.
            if (phoneBook.isSuccessful()) {
                Toast.makeText(getContext(), phoneBook.getErrorMessage(), Toast.LENGTH_LONG).show();
                PhoneBook phoneBookAdapter = createPassenger(phoneBook.getId());
                addPassengerToList(phoneBookAdapter);
            } else
                Toast.makeText(getContext(), phoneBook.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removes only the first entry whose id matches; the list is left unchanged when no id
     * matches.
     */
    private void removePassengerFromOriginList(PhoneBook phoneBookAdapter, ArrayList<PhoneBook> phoneBooks) {
        int index;
        for (index = 0; index < phoneBooks.size(); index++) {
            if (phoneBooks.get(index).getId().equals(phoneBookAdapter.getId())) {
                phoneBooks.remove(index);
                break;
            }
        }
    }

    /**
     * In edit mode the old record is replaced at the same position in the filtered list with
     * remove and insert notices, while in the origin list it is removed by id and the new one
     * appended at the end. In add mode the passenger goes to the end of the filtered list and the
     * origin list.
     */
    public void addPassengerToList(PhoneBook phoneBookAdapter) {
        int itemCount = 0;
        if (isEditMode) {
            for (int i = 0; i < hotelAddPassengerActivity.passengers_list_filtered.size(); i++) {
                PhoneBook phoneBook = hotelAddPassengerActivity.passengers_list_filtered.get(i);
                if (phoneBook.getId().equals(phoneBookEditMode.getId())) {
                    hotelAddPassengerActivity.passengers_list_filtered.remove(i);
                    hotelAddPassengerActivity.passengerListAdapter.notifyItemRemoved(i);
                    hotelAddPassengerActivity.passengers_list_filtered.add(i, phoneBookAdapter);
                    hotelAddPassengerActivity.passengerListAdapter.notifyItemInserted(i);
                    removePassengerFromOriginList(phoneBookAdapter, hotelAddPassengerActivity.passengers_origin);
                    hotelAddPassengerActivity.passengers_origin.add(phoneBookAdapter);
                    break;
                }
            }
        } else {
            if (hotelAddPassengerActivity.passengerListAdapter != null)
                itemCount = hotelAddPassengerActivity.passengerListAdapter.getItemCount();
            hotelAddPassengerActivity.passengers_list_filtered.add(itemCount, phoneBookAdapter);
            hotelAddPassengerActivity.passengerListAdapter.notifyItemInserted(itemCount);
            hotelAddPassengerActivity.passengers_origin.add(phoneBookAdapter);
        }

        // Hides the empty-list placeholder because the list now holds at least this passenger,
        // then closes the form through the back action.
        hotelAddPassengerActivity.relativeLayoutNoPassenger.setVisibility(View.GONE);
        getActivity().onBackPressed();
    }

    private void setSexSpinnerAdapter() {
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_textview_align, spinnerItems);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_textview_align);
        sexSpinner.setAdapter(spinnerArrayAdapter);
    }

    private void bindView(View view) {
        etFirstNamePersian = (EditText) view.findViewById(R.id.editTextFirstNamePersian);
        etLastNamePersian = (EditText) view.findViewById(R.id.editTextLastNamePersian);
        etFirstNameEnglish = (EditText) view.findViewById(R.id.editTextFirstName);
        etLastNameEnglish = (EditText) view.findViewById(R.id.editTextLastName);
        sexSpinner = (CustomMaterialBetterSpinner) view.findViewById(R.id.spinnerSex);
        etBirthdate = (EditText) view.findViewById(R.id.editTextBirthdate);
        etPassportCountry = (EditText) view.findViewById(R.id.et_passport_country);
        etExpireDatePassport = (EditText) view.findViewById(R.id.et_expire_passport_date);
        etPassportNo = (EditText) view.findViewById(R.id.et_passport_no);
        etBirthdateCountry = (EditText) view.findViewById(R.id.et_birthdate_country);
        rvFirstNamePersianError = (RelativeLayout) view.findViewById(R.id.relativeFirstNamePersianError);
        rvLastNamePersianError = (RelativeLayout) view.findViewById(R.id.relativeLastNamePersianError);
        rvFirstNameEnglishError = (RelativeLayout) view.findViewById(R.id.relativeLatinFirstNameError);
        rvLastNameEnglishError = (RelativeLayout) view.findViewById(R.id.relativeLatinLastNameError);
        rvBirthdateError = (RelativeLayout) view.findViewById(R.id.rv_birthday_error);
        rvPassportCountryError = (RelativeLayout) view.findViewById(R.id.rv_passport_country_error);
        rvBirthdateCountryError = (RelativeLayout) view.findViewById(R.id.rv_birthday_country_error);
        rvExpireDatePassportError = (RelativeLayout) view.findViewById(R.id.rv_expire_date_passport_error);
        rvPassportNoError = (RelativeLayout) view.findViewById(R.id.rv_passport_no_error);
        rvSexError = (RelativeLayout) view.findViewById(R.id.rv_sex_error);
        // The confirm button doubles as the add button; only the text of tvBtnEdit changes in edit
        // mode.
        btnConfirm = (PercentRelativeLayout) view.findViewById(R.id.btn_edit_international_passenger);
        tvBtnEdit = (TextView) view.findViewById(R.id.tv_btn);
        rvLoading = (RelativeLayout) view.findViewById(R.id.loading_layout);
    }

    private void setOnClick() {
        btnConfirm.setOnClickListener(this);
        etBirthdate.setOnClickListener(this);
        etExpireDatePassport.setOnClickListener(this);
        etBirthdateCountry.setOnClickListener(this);
        etPassportCountry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intentCountry;
        switch (v.getId()) {
            case R.id.editTextBirthdate:
                showModalDatePicker(etBirthdate, true);
                break;
            case R.id.et_passport_country:
                intentCountry = new Intent(getContext(), CountryActivity.class);
                // The "selectedField" extra tells CountryActivity which of the two place fields
                // the choice is for: "passport" here, "birthdate" in the next case.
                intentCountry.putExtra("selectedField", "passport");
                startActivity(intentCountry);
                break;
            case R.id.et_birthdate_country:
                intentCountry = new Intent(getContext(), CountryActivity.class);
                intentCountry.putExtra("selectedField", "birthdate");
                startActivity(intentCountry);
                break;
            case R.id.et_expire_passport_date:
                showModalDatePicker(etExpireDatePassport, false);
                break;
            case R.id.btn_edit_international_passenger:
                // The button stays disabled from here until the request reply reaches
                // onCallbackPassenger or validation fails, so a second tap cannot send a second
                // request.
                btnConfirm.setClickable(false);
                hideKeyboard();
                // Errors from the previous attempt are hidden first, since isValidInputs only ever
                // makes error markers visible.
                setInvisibleErrors();
                if (isValidInputs()) {
                    rvLoading.setVisibility(View.VISIBLE);
                    if (isEditMode)
                        updatePassenger(createPassenger());
                    else
                        addPassenger(createPassenger());
                } else btnConfirm.setClickable(true);
                break;
        }
    }

    /**
     * Parses yyyy/MM/dd and returns the Jalali form from JalaliCalendar; a parse failure is
     * swallowed and leaves date null, which is then passed on.
     */
    private String ConvertGregorianToJalaliDate(String d) {
        SimpleDateFormat mdformat = new SimpleDateFormat("yyyy/MM/dd");
        String persianDate = "";
        Date date = null;
        try {
            date = mdformat.parse(d);
        } catch (Exception ex) {
        }
        JalaliCalendar jalaliCalendar = new JalaliCalendar();
        persianDate = jalaliCalendar.getJalaliDate(date);
        return persianDate;
    }

    /**
     * Builds a PhoneBook from the current form and the static place fields. In edit mode the id is
     * that of the record being edited; otherwise it is the first vararg, or left unset when none
     * is given, as when building the add request.
     */
    private PhoneBook createPassenger(long... newPassengerId) {
        PhoneBook phoneBook = new PhoneBook();
        phoneBook.setFirstName(etFirstNameEnglish.getText().toString().trim());
        phoneBook.setLastName(etLastNameEnglish.getText().toString().trim());
        phoneBook.setFirstNamePersian(etFirstNamePersian.getText().toString().trim());
        phoneBook.setLastNamePersian(etLastNamePersian.getText().toString().trim());

        // Digits are turned into Latin digits before parsing, because SimpleDateFormat here
        // expects yyyy/MM/dd with Latin digits; the result is stored as a Jalali date.
        String date = new NumberUtil(getContext()).toLatinNumber(etBirthdate.getText().toString().trim());
        phoneBook.setBirthDate(ConvertGregorianToJalaliDate(date));
        phoneBook.setIsMale(sexSpinner.getText().toString().equals("آقا"));

        // These four values come from the public static fields, so they hold whatever was last
        // written there when this runs, not necessarily what this form's country fields show.
        phoneBook.setBirthPlace(birthPlace);
        phoneBook.setBirthPlaceName(birthPlaceName);
        // Unlike the names, the expiry date and passport number are taken untrimmed.
        phoneBook.setPassportExpireDate(etExpireDatePassport.getText().toString());
        phoneBook.setPassportIssuePlace(passportIssuePlace);
        phoneBook.setPassportIssuePlaceName(passportIssuePlaceName);
        phoneBook.setPassportNo(etPassportNo.getText().toString());

        phoneBook.setSelected(false);

        if (isEditMode)
            phoneBook.setId(phoneBookEditMode.getId());
        else if (newPassengerId.length != 0)
            phoneBook.setId(newPassengerId[0]);

        return phoneBook;
    }

    private void setInvisibleErrors() {
        rvFirstNamePersianError.setVisibility(View.GONE);
        rvLastNamePersianError.setVisibility(View.GONE);
        rvFirstNameEnglishError.setVisibility(View.GONE);
        rvLastNameEnglishError.setVisibility(View.GONE);
        rvBirthdateError.setVisibility(View.GONE);
        // International Errors
        rvPassportCountryError.setVisibility(View.GONE);
        rvBirthdateCountryError.setVisibility(View.GONE);
        rvExpireDatePassportError.setVisibility(View.GONE);
        rvPassportNoError.setVisibility(View.GONE);
        rvSexError.setVisibility(View.GONE);
    }

    /**
     * Uses the window token of this fragment's root view, so it must run while the view is
     * attached.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }


    /**
     * Sends a create request with the user's private key from the local database and action ONE
     * from the train enum; no id is sent. This fragment is handed to PhoneBookService, and it
     * implements ICallbackPassenger, whose onCallbackPassenger is where the reply is handled.
     */
    public void addPassenger(PhoneBook passengerItem){
        RequestParams param = new RequestParams();
        param.put("PrivateKey", db.getUser().getPrivateKey());
        param.put("FirstName",passengerItem.getFirstName());
        param.put("LastName",passengerItem.getLastName());
        param.put("FirstNamePersian",passengerItem.getFirstNamePersian());
        param.put("LastNamePersian",passengerItem.getLastNamePersian());
        param.put("IsMale",Boolean.valueOf(passengerItem.getIsMale()));
        param.put("BirthDateChange",passengerItem.getBirthDate());
        // createPassenger sets no national code, so this sends whatever the PhoneBook holds for it
        // by default.
        param.put("NationalCode",passengerItem.getNationalCode());
        param.put("actionType", PassengerActionType.ONE.getValue());
        param.put("BirthPlace",passengerItem.getBirthPlace());
        param.put("BirthPlaceName",passengerItem.getBirthPlaceName());
        param.put("PassportExpireDate",passengerItem.getPassportExpireDate());
        param.put("PassportIssuePlace",passengerItem.getPassportIssuePlace());
        param.put("PassportIssuePlaceName",passengerItem.getPassportIssuePlaceName());
        param.put("PassportNo",passengerItem.getPassportNo());
        new PhoneBookService(this).phoneBook(getContext(),param);
    }


    /**
     * Sends the same fields as addPassenger plus the record's Id, with action TWO taken from the
     * nationalflight enum rather than the train enum used for adding; the reply is handled in
     * onCallbackPassenger as well.
     */
    public void updatePassenger(PhoneBook passengerItem){
        RequestParams param = new RequestParams();
        param.put("PrivateKey", db.getUser().getPrivateKey());
        param.put("FirstName",passengerItem.getFirstName());
        param.put("LastName",passengerItem.getLastName());
        param.put("FirstNamePersian",passengerItem.getFirstNamePersian());
        param.put("LastNamePersian",passengerItem.getLastNamePersian());
        param.put("IsMale",Boolean.valueOf(passengerItem.getIsMale()));
        param.put("BirthDateChange",passengerItem.getBirthDate());
        param.put("NationalCode",passengerItem.getNationalCode());
        param.put("actionType", ir.jalvetix.nationalflight.enums.PassengerActionType.TWO.getValue());
        param.put("Id",passengerItem.getId());
        param.put("BirthPlace",passengerItem.getBirthPlace());
        param.put("BirthPlaceName",passengerItem.getBirthPlaceName());
        param.put("PassportExpireDate",passengerItem.getPassportExpireDate());
        param.put("PassportIssuePlace",passengerItem.getPassportIssuePlace());
        param.put("PassportIssuePlaceName",passengerItem.getPassportIssuePlaceName());
        param.put("PassportNo",passengerItem.getPassportNo());
        new PhoneBookService(this).phoneBook(getContext(),param);
    }
}
