/*
 * Collects or edits one international train passenger: Persian and Latin names, birth date, sex,
 * birth and passport-issue countries, passport number and passport expiry. onCreateView binds the
 * views, reads edit mode from the host TrainAddPassengerActivity and, when editing, fills the form
 * from that activity's PhoneBook. The confirm button validates the form, builds a PhoneBook with
 * createPassenger and hands it, with this fragment, to PassengersController. afterPhoneBookService
 * takes the returned PhoneBook and, on success, writes the passenger into the host activity's
 * filtered and origin lists, then closes the form. Country names and codes are kept in public
 * static fields, so they are shared by every instance of this fragment.
 */
package ir.jalvetix.train.fragment;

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

import ir.jalvetix.R;
import ir.jalvetix.global.activity.CountryActivity;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.train.activity.TrainAddPassengerActivity;
import ir.jalvetix.train.controller.PassengersController;
import ir.jalvetix.train.enums.TrainPassengerAgeType;
import ir.jalvetix.train.model.PhoneBook;
import ir.jalvetix.utils.JalaliCalendar;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;
import ir.jalvetix.utils.latindatepicker.LatinDatePicker;
import ir.jalvetix.widget.CustomMaterialBetterSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class InternationalPassengerFragment extends Fragment implements View.OnClickListener {

    private View view;
    private DataBaseHelper db;
    private DisplayMetrics displayMetrics;
    private EditText etFirstNamePersian, etLastNamePersian, etFirstNameEnglish, etLastNameEnglish, etBirthdate,
            etExpireDatePassport, etPassportNo;
    /**
     * Static, so it can be reached without a fragment instance; bindView reassigns it each time a
     * view is created, so it points at the newest form.
     */
    public static EditText etBirthdateCountry;
    public static EditText etPassportCountry;
    /**
     * Each layout is an error indicator for one field. setInvisibleErrors hides them all and
     * isValidInputs shows them. rvLoading is the progress overlay shown while a request runs.
     */
    private RelativeLayout rvFirstNamePersianError, rvLastNamePersianError, rvFirstNameEnglishError,
            rvLastNameEnglishError, rvBirthdateError, rvPassportCountryError, rvBirthdateCountryError,
            rvExpireDatePassportError, rvPassportNoError, rvSexError, rvLoading;
    private PercentRelativeLayout btnConfirm;
    private TextView tvBtnEdit;
    private InputFilter[] inputFilterLatin, inputFilterPersian;
    private CustomMaterialBetterSpinner sexSpinner;
    /**
     * The order is female then male. createPassenger maps only the exact text "آقا" to male, so
     * any other spinner text is saved as female.
     */
    private String[] spinnerItems = {"خانم", "آقا"};
    private Gson gson;
    /**
     * Holds this fragment so it can be passed to PassengersController as the object that receives
     * the result.
     */
    private InternationalPassengerFragment internationalPassengerFragment;
    /**
     * Read once in onCreateView. It decides whether confirm updates or adds, whether
     * createPassenger keeps the existing id, and how addPassenger changes the lists.
     */
    private boolean isEditMode = false;
    private PhoneBook phoneBookEditMode = null;
    /**
     * Holds the most recent date dialog so its OK and cancel listeners can close it; each
     * showModalDatePicker call replaces it.
     */
    private AlertDialog alert;

    /**
     * birthPlace and passportIssuePlace are codes, and the ...Name fields are display names. This
     * class writes them only in setEditMode and reads them in createPassenger; it never clears
     * them, so in add mode they keep whatever was last stored.
     */
    public static String birthPlace;
    public static String birthPlaceName;
    public static String passportIssuePlace;
    public static String passportIssuePlaceName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_international_passenger, container, false);

        bindView(view);
        internationalPassengerFragment = this;
        db = DataBaseHelper.getInstance(getContext());
        gson = new Gson();
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The cast needs the host to be TrainAddPassengerActivity; any other host throws
        // ClassCastException here.
        isEditMode = ((TrainAddPassengerActivity)getActivity()).isAddNewPassengerEditMode;

        // The adapter and filters are installed before setEditMode. TextView.setText runs text
        // through InputFilters, so stored names are checked by the same language filters as typed
        // input.
        setSexSpinnerAdapter();
        initialFilter();
        setOnClickListener();

        if (isEditMode){
            setEditMode();
        }

        return view;
    }

    private void showModalDatePicker(final EditText editText, final boolean limitDays) {
        final int width = displayMetrics.widthPixels;
        // The dialog is sized to 70% of the screen width and to 310dp of height converted to
        // pixels. For example, a 1080px-wide screen at density 2.0 gives 756 by 620 (620.5
        // truncated).
        final int dialogWindowWidth = (int) (0.7 * width);
        final int dialogWindowHeight = (int) (310.0F * displayMetrics.density + 0.5);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.modal_latin_date_picker, null);
        builder.setView(v);
        alert = builder.create();
        // The dialog must be shown before findViewById below. Its content view is installed on
        // show, so looking up views before that would find nothing.
        alert.show();

        alert.getWindow().setLayout(dialogWindowWidth, dialogWindowHeight);

        final LatinDatePicker datePicker = (LatinDatePicker) alert.findViewById(R.id.latinDatePicker);
        datePicker.setLimitedDays(limitDays);
        // An existing value must be three slash-separated integers, year/month/day, as written by
        // this picker or by setEditMode. Calendar months are zero-based, so "2020/03/05" sets
        // month index 2.
        if (editText.getText().toString().trim().length() > 0) {
            String[] splitedGregorianDate = editText.getText().toString().trim().split("/");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Integer.valueOf(splitedGregorianDate[0]), Integer.valueOf(splitedGregorianDate[1]) - 1, Integer.valueOf(splitedGregorianDate[2]));
            datePicker.setDisplayDate(calendar);
        } else {
            datePicker.setDisplayDate(Calendar.getInstance());
        }

        alert.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c1 = Calendar.getInstance();
                Calendar current = Calendar.getInstance();
                c1.setTimeInMillis(datePicker.getDisplayDate().getTime());

                // Builds a zero-padded year/MM/dd string. For example, month index 0 and day 7 in
                // 2021 give "2021/01/07", the format that showModalDatePicker and
                // ConvertGregorianToJalaliDate parse.
                String latinDate = String.valueOf(c1.get(Calendar.YEAR)) + "/" +
                        (String.valueOf(c1.get(Calendar.MONTH) + 1).length() == 2 ? String.valueOf(c1.get(Calendar.MONTH) + 1) : "0" + String.valueOf(c1.get(Calendar.MONTH) + 1)) + "/"
                        + (String.valueOf(c1.get(Calendar.DAY_OF_MONTH)).length() == 2 ?
                        String.valueOf(c1.get(Calendar.DAY_OF_MONTH))
                        :
                        "0" + String.valueOf(c1.get(Calendar.DAY_OF_MONTH)));

                // Only the expiry field (limitDays false) is checked. An earlier year, or a month
                // earlier than the current one in the current year, is rejected with a toast, and
                // the dialog stays open.
                if (!limitDays && (c1.get(Calendar.YEAR) < current.get(Calendar.YEAR) || (c1.get(Calendar.YEAR) == current.get(Calendar.YEAR) && (c1.get(Calendar.MONTH) < current.get(Calendar.MONTH))))){
                    Toast.makeText(getContext(), "تاریخ انقضا نباید گذشته باشد", Toast.LENGTH_LONG).show();
                } else {
                    // The text is written and the dialog closed only on this branch, so a rejected
                    // expiry leaves the field unchanged.
                    editText.setText(latinDate);
                    alert.cancel();
                }
            }
        });

        alert.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.cancel();
            }
        });

    }

    private void setEditMode(){
        // Expects the host to have set phoneBookEditModeObject before this fragment was created in
        // edit mode; a null object would fail on the first getter.
        phoneBookEditMode = ((TrainAddPassengerActivity)getActivity()).phoneBookEditModeObject;
        etFirstNamePersian.setText(phoneBookEditMode.getFirstNamePersian());
        etLastNamePersian.setText(phoneBookEditMode.getLastNamePersian());
        etFirstNameEnglish.setText(phoneBookEditMode.getFirstName());
        etLastNameEnglish.setText(phoneBookEditMode.getLastName());
        etBirthdateCountry.setText(phoneBookEditMode.getBirthPlaceName());
        etExpireDatePassport.setText(phoneBookEditMode.getPassportExpireDate());
        etPassportCountry.setText(phoneBookEditMode.getPassportIssuePlaceName());
        etPassportNo.setText(phoneBookEditMode.getPassportNo());
        // The static country fields are reloaded from the edited record so that createPassenger
        // sends these values unless the user picks new countries.
        birthPlace = phoneBookEditMode.getBirthPlace();
        birthPlaceName = phoneBookEditMode.getBirthPlaceName();
        passportIssuePlace = phoneBookEditMode.getPassportIssuePlace();
        passportIssuePlaceName = phoneBookEditMode.getPassportIssuePlaceName();

        // The birth date is stored in Jalali form (see createPassenger) and converted back to
        // Gregorian for display. Dashes are unified with slashes before splitting so either
        // separator works, and month and day are padded, e.g. "1990-3-7" becomes "1990/03/07".
        String birthdate = UiUtils.getGregorianDate(phoneBookEditMode.getBirthDate());
        String gregotianDate = birthdate.replace("/", "-");
        String[] splittedGregorianDate = gregotianDate.split("-");
        etBirthdate.setText(splittedGregorianDate[0] + "/" + (splittedGregorianDate[1].length() == 2 ? splittedGregorianDate[1] : "0" + splittedGregorianDate[1]) + "/" +
        (splittedGregorianDate[2].length() == 2 ? splittedGregorianDate[2] : "0" + splittedGregorianDate[2]));

        tvBtnEdit.setText("بروز رسانی");
        // The spinner text must equal one of spinnerItems, because isValidInputs checks it for
        // emptiness and createPassenger compares it with "آقا".
        if (phoneBookEditMode.isMale()){
            sexSpinner.setText("آقا");
        } else {
            sexSpinner.setText("خانم");
        }
    }

    private void initialFilter() {
        inputFilterLatin = new InputFilter[1];
        // Each chunk of inserted text is checked whole. Latin fields drop any chunk that is not
        // made up only of ASCII letters and spaces (digits included), and show a snackbar.
        // Returning source keeps the chunk; returning "" discards it. An empty chunk or a single
        // space passes untouched.
        inputFilterLatin[0] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (!source.equals("") && !source.equals(" ")) {
                    if (!source.toString().matches("[a-zA-Z ]+")) {
                        Snackbar.make(view.findViewById(R.id.root), getActivity().getResources().getString(R.string.please_change_lan), Snackbar.LENGTH_SHORT)
                                .show();
                        source = "";
                    }
                }
                return source;
            }
        };

        inputFilterPersian = new InputFilter[1];
        // The inverse rule: a chunk made up only of ASCII letters and spaces is dropped with a
        // snackbar. A mixed chunk, such as a pasted Latin word with Persian letters, passes
        // because it does not match the pattern as a whole.
        inputFilterPersian[0] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (!source.equals("") && !source.equals(" ")) {
                    if (source.toString().matches("[a-zA-Z ]+")) {
                        Snackbar.make(view.findViewById(R.id.root), getActivity().getResources().getString(R.string.please_change_per), Snackbar.LENGTH_SHORT)
                                .show();
                        source = "";
                    }
                }
                return source;
            }
        };

        etFirstNameEnglish.setFilters(inputFilterLatin);
        etLastNameEnglish.setFilters(inputFilterLatin);
        etFirstNamePersian.setFilters(inputFilterPersian);
        etLastNamePersian.setFilters(inputFilterPersian);
    }

    /**
     * Every field is checked without stopping early, so all empty fields show their errors at
     * once; onClick hides the old errors first. Only the spinner value is compared without
     * trimming.
     */
    private boolean isValidInputs() {
        boolean res = true;
        if (etFirstNamePersian.getText().toString().trim().length() == 0) {
            rvFirstNamePersianError.setVisibility(View.VISIBLE);
            res = false;
        }

        if (etLastNamePersian.getText().toString().trim().length() == 0) {
            rvLastNamePersianError.setVisibility(View.VISIBLE);
            res = false;
        }

        if (etFirstNameEnglish.getText().toString().trim().length() == 0) {
            rvFirstNameEnglishError.setVisibility(View.VISIBLE);
            res = false;
        }

        if (etLastNameEnglish.getText().toString().trim().length() == 0) {
            rvLastNameEnglishError.setVisibility(View.VISIBLE);
            res = false;
        }

        if (etBirthdate.getText().toString().trim().length() == 0) {
            rvBirthdateError.setVisibility(View.VISIBLE);
            res = false;
        }

        if (sexSpinner.getText().toString().equals("")) {
            rvSexError.setVisibility(View.VISIBLE);
            res = false;
        }

        if (etBirthdateCountry.getText().toString().trim().length() == 0) {
            rvBirthdateCountryError.setVisibility(View.VISIBLE);
            res = false;
        }

        if (etExpireDatePassport.getText().toString().trim().length() == 0) {
            rvExpireDatePassportError.setVisibility(View.VISIBLE);
            res = false;
        }

        if (etPassportCountry.getText().toString().trim().length() == 0) {
            rvPassportCountryError.setVisibility(View.VISIBLE);
            res = false;
        }

        if (etPassportNo.getText().toString().trim().length() == 0) {
            rvPassportNoError.setVisibility(View.VISIBLE);
            res = false;
        }

        // The passport duplicate check runs only when all fields are filled. It scans the host's
        // filtered list for the same trimmed passport number and stops at the first clash.
        if (res) {
            if (((TrainAddPassengerActivity)getActivity()).passengers_list_filtered != null &&
                    ((TrainAddPassengerActivity)getActivity()).passengers_list_filtered.size() > 0){
                for (int i = 0 ; i < ((TrainAddPassengerActivity)getActivity()).passengers_list_filtered.size() ; i++){
                    PhoneBook phoneBook = ((TrainAddPassengerActivity)getActivity()).passengers_list_filtered.get(i);
                    if (phoneBook.getPassportNo() != null && phoneBook.getPassportNo().equals(etPassportNo.getText().toString().trim())){
                        // Equivalent to "not editing, or a different record": while editing, the
                        // passenger being edited may keep its own passport number.
                        if ((isEditMode && !phoneBook.getId().equals(phoneBookEditMode.getId())) || !isEditMode){
                            Snackbar.make(getActivity().findViewById(R.id.rootLayout), R.string.DoublePassportId, Snackbar.LENGTH_SHORT).show();
                            res = false;
                            break;
                        }
                    }
                }
            }
        }

        return res;
    }


    /**
     * The button and loader are reset before the detach check, so the form is usable again even if
     * the activity is gone. A null result means the request failed and shows a retry toast. A
     * successful result shows the server message and adds the passenger under the returned id; in
     * edit mode createPassenger ignores that id and keeps the edited one.
     */
    public void afterPhoneBookService(PhoneBook phoneBook) {
        btnConfirm.setClickable(true);
        rvLoading.setVisibility(View.GONE);
        if (getActivity() == null)
            return;
        if (phoneBook == null) {
            Toast.makeText(getContext(), "لطفا دوباره تلاش کنید", Toast.LENGTH_LONG).show();
        } else if (phoneBook.isSuccessful()) {
            Toast.makeText(getContext(), phoneBook.getErrorMessage(), Toast.LENGTH_LONG).show();
            addPassenger(createPassenger(Long.valueOf(phoneBook.getId())));
        } else {
            Toast.makeText(getContext(), phoneBook.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removes the first entry with a matching id and stops, so shifting indexes after the removal
     * never matter.
     */
    private void removePassengerFromOriginList(PhoneBook passenger, ArrayList<PhoneBook> passengers_origin) {
        for (int i = 0 ; i < passengers_origin.size() ; i++){
            PhoneBook phoneBook = passengers_origin.get(i);
            if (phoneBook.getId().equals(passenger.getId())){
                passengers_origin.remove(i);
                break;
            }
        }
    }

    /**
     * In edit mode the matching entry in the filtered list is removed and the new object inserted
     * at the same index, with matching adapter notifications so the row stays in place. In the
     * origin list the old entry is removed and the new one appended, so its position there
     * changes. If no id matches, neither list changes but the form still closes.
     */
    private void addPassenger(PhoneBook passenger) {
        if (isEditMode){
            for(int j = 0 ; j < ((TrainAddPassengerActivity)getActivity()).passengers_list_filtered.size() ; j++){
                PhoneBook phoneBookIterate = ((TrainAddPassengerActivity)getActivity()).passengers_list_filtered.get(j);
                if (phoneBookIterate.getId().equals(phoneBookEditMode.getId())){
                    ((TrainAddPassengerActivity)getActivity()).passengers_list_filtered.remove(j);
                    ((TrainAddPassengerActivity)getActivity()).passengerListAdapter.notifyItemRemoved(j);

                    ((TrainAddPassengerActivity)getActivity()).passengers_list_filtered.add(j, passenger);
                    ((TrainAddPassengerActivity)getActivity()).passengerListAdapter.notifyItemInserted(j);

                    removePassengerFromOriginList(passenger, ((TrainAddPassengerActivity) getActivity()).passengers_origin);
                    ((TrainAddPassengerActivity) getActivity()).passengers_origin.add(passenger);

                    break;
                }
            }
        } else {
            ((TrainAddPassengerActivity)getActivity()).passengers_list_filtered.add(((TrainAddPassengerActivity)getActivity()).passengerListAdapter.getLastSelectedPosition(false), passenger);
            ((TrainAddPassengerActivity)getActivity()).passengerListAdapter.notifyItemInserted(((TrainAddPassengerActivity)getActivity()).passengerListAdapter.getLastSelectedPosition(false));
            ((TrainAddPassengerActivity) getActivity()).passengers_origin.add(passenger);
        }

        ((TrainAddPassengerActivity)getActivity()).relativeLayoutNoPassenger.setVisibility(View.GONE);
        ((TrainAddPassengerActivity)getActivity()).editTextSearch.setText("");
        getActivity().onBackPressed();
    }

    private void setSexSpinnerAdapter() {
        // The same layout serves both the closed spinner and its dropdown rows.
        ArrayAdapter<String> spinnerSexAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_textview_align, spinnerItems);
        spinnerSexAdapter.setDropDownViewResource(R.layout.spinner_textview_align);
        sexSpinner.setAdapter(spinnerSexAdapter);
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
        btnConfirm = (PercentRelativeLayout) view.findViewById(R.id.btn_edit_international_passenger);
        tvBtnEdit = (TextView) view.findViewById(R.id.tv_btn);
        rvLoading = (RelativeLayout) view.findViewById(R.id.loading_layout);
    }

    private void setOnClickListener() {
        btnConfirm.setOnClickListener(this);
        etBirthdate.setOnClickListener(this);
        etExpireDatePassport.setOnClickListener(this);
        // The country fields open CountryActivity. createPassenger reads the chosen country only
        // from the static fields.
        etBirthdateCountry.setOnClickListener(this);
        etPassportCountry.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editTextBirthdate:
                // The birth date uses limitDays true, which also skips the past-date check. The
                // expiry uses false, which turns that check on.
                showModalDatePicker(etBirthdate, true);
                break;
            case R.id.et_passport_country:
                Intent countryActivityPassport = new Intent(getContext(), CountryActivity.class);
                // The "selectedField" extra tells CountryActivity which field is being picked:
                // "passport" or "birthdate".
                countryActivityPassport.putExtra("selectedField", "passport");
                startActivity(countryActivityPassport);
                break;
            case R.id.et_birthdate_country:
                Intent countryActivityBirthdate = new Intent(getContext(), CountryActivity.class);
                countryActivityBirthdate.putExtra("selectedField", "birthdate");
                startActivity(countryActivityBirthdate);
                break;
            case R.id.et_expire_passport_date:
                showModalDatePicker(etExpireDatePassport, false);
                break;
            case R.id.btn_edit_international_passenger:
                // The button is disabled to block a second submit. It is enabled again right away
                // when validation fails, or in afterPhoneBookService once the request returns.
                btnConfirm.setClickable(false);
                hideKeyboard();
                setInvisibleErrors();
                if (isValidInputs()) {
                    rvLoading.setVisibility(View.VISIBLE);
                    PassengersController passengersController = new PassengersController();
                    if (isEditMode){
                        // createPassenger is called without ids. In edit mode it takes the id from
                        // the edited record; in add mode the id stays unset until the server's
                        // result reaches afterPhoneBookService.
                        passengersController.updatePassenger(internationalPassengerFragment, getContext(), createPassenger(), db.getUser().getPrivateKey());
                    } else {
                        passengersController.addPassenger(internationalPassengerFragment, getContext(), createPassenger(), db.getUser().getPrivateKey());
                    }
                } else {
                    btnConfirm.setClickable(true);
                }
                break;
        }
    }

    private String ConvertGregorianToJalaliDate(String gregorian) {
        // The pattern matches the year/MM/dd text written by the date picker and setEditMode.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = null;
        try {
            date = dateFormat.parse(gregorian);
        } catch (Exception ex) {
            // an unparsable date is passed on as null
        }

        return new JalaliCalendar().getJalaliDate(date);
    }

    private PhoneBook createPassenger(long... ids) {
        PhoneBook passenger = new PhoneBook();
        passenger.setFirstName(etFirstNameEnglish.getText().toString().trim());
        passenger.setLastName(etLastNameEnglish.getText().toString().trim());
        passenger.setFirstNamePersian(etFirstNamePersian.getText().toString().trim());
        passenger.setLastNamePersian(etLastNamePersian.getText().toString().trim());
        // Digits are first converted to Latin so SimpleDateFormat can parse them, and the birth
        // date is then stored in Jalali form. The expiry date, by contrast, is stored as the
        // Gregorian text shown.
        passenger.setBirthDate(ConvertGregorianToJalaliDate(new NumberUtil(getContext()).toLatinNumber(etBirthdate.getText().toString().trim())));
        passenger.setMale(sexSpinner.getText().toString().equals("آقا"));
        passenger.setBirthPlace(birthPlace);
        passenger.setBirthPlaceName(birthPlaceName);
        passenger.setPassportExpireDate(etExpireDatePassport.getText().toString());
        passenger.setPassportIssuePlace(passportIssuePlace);
        passenger.setPassportIssuePlaceName(passportIssuePlaceName);
        passenger.setPassportNo(etPassportNo.getText().toString());
        passenger.setSelected(false);
        // The age type is computed from the Jalali birth date and the departure date of the host's
        // one-way train, so both dates are in the same calendar. The departure must also be
        // slash-separated year/month/day.
        passenger.setTrainPassengerAgeType(getAgeType(passenger.getBirthDate(), ((TrainAddPassengerActivity)getActivity()).mOneWayTrain.getDeparturePersian()));

        if (isEditMode) {
            passenger.setId(phoneBookEditMode.getId());
        } else {
            // Only the first id is used, and only in add mode.
            if (ids.length != 0){
                passenger.setId(ids[0]);
            }
        }

        return passenger;
    }

    /**
     * Both dates must be year/month/day integers in the same calendar, otherwise parseInt or the
     * array index throws. Only a year difference of exactly 12 or 2 looks at month and day; any
     * other difference decides by itself.
     */
    private TrainPassengerAgeType getAgeType(String birthDate, String departDate) {
        TrainPassengerAgeType trainPassengerAgeType;
        String[] birthSplit = birthDate.split("/");
        String[] departSplit = departDate.split("/");

        int birthY = Integer.parseInt(birthSplit[0]);
        int birthM = Integer.parseInt(birthSplit[1]);
        int birthD = Integer.parseInt(birthSplit[2]);

        int departY = Integer.parseInt(departSplit[0]);
        int departM = Integer.parseInt(departSplit[1]);
        int departD = Integer.parseInt(departSplit[2]);

        int diffY = departY - birthY;

        // For a 12-year difference, the passenger is Adult only if the birth month and day fall
        // strictly before the departure month and day. Birth month and day equal to departure
        // month and day still gives Child.
        if (diffY > 12) {
            trainPassengerAgeType = TrainPassengerAgeType.Adult;
        } else if (diffY == 12) {
            if (birthM < departM) {
                trainPassengerAgeType = TrainPassengerAgeType.Adult;
            } else if (birthM == departM){
                if (birthD < departD) {
                    trainPassengerAgeType = TrainPassengerAgeType.Adult;
                } else {
                    trainPassengerAgeType = TrainPassengerAgeType.Child;
                }
            } else {
                trainPassengerAgeType = TrainPassengerAgeType.Child;
            }
        } else if (diffY > 2) {
            trainPassengerAgeType = TrainPassengerAgeType.Child;
        } else if (diffY == 2) {
            if (birthM < departM) {
                trainPassengerAgeType = TrainPassengerAgeType.Child;
            } else if (birthM == departM){
                if (birthD < departD) {
                    trainPassengerAgeType = TrainPassengerAgeType.Child;
                } else {
                    trainPassengerAgeType = TrainPassengerAgeType.Infant;
                }
            } else {
                trainPassengerAgeType = TrainPassengerAgeType.Infant;
            }
        } else {
            trainPassengerAgeType = TrainPassengerAgeType.Infant;
        }

        return trainPassengerAgeType;
    }

    /**
     * Clears all ten error indicators so that, after validation, only the current failures are
     * visible.
     */
    private void setInvisibleErrors() {
        rvFirstNamePersianError.setVisibility(View.GONE);
        rvLastNamePersianError.setVisibility(View.GONE);
        rvFirstNameEnglishError.setVisibility(View.GONE);
        rvLastNameEnglishError.setVisibility(View.GONE);
        rvBirthdateError.setVisibility(View.GONE);
        rvPassportCountryError.setVisibility(View.GONE);
        rvBirthdateCountryError.setVisibility(View.GONE);
        rvExpireDatePassportError.setVisibility(View.GONE);
        rvPassportNoError.setVisibility(View.GONE);
        rvSexError.setVisibility(View.GONE);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the fragment root's window token, which exists only while the view created in
        // onCreateView is attached.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

}
