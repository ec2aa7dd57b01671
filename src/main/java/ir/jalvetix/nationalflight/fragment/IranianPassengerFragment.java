/*
 * Collects one passenger's Persian and Latin names, birth date, sex and national code, checks
 * them, and sends them to the server through PassengersController. The fragment can sit inside
 * AddPassengerActivity or MainActivity. It tells them apart by the host's simple class name, and
 * it reads and writes that host's passenger lists, or the static lists on PassengerListFragment.
 * The order is onCreateView, then a button press that runs isValidInputs and the controller call.
 * The server answer comes back through afterPhoneBookService, which updates the shared lists in
 * addPassenger and pops the fragment off the back stack.
 */
package ir.jalvetix.nationalflight.fragment;

import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import ir.jalvetix.R;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.nationalflight.activity.AddPassengerActivity;
import ir.jalvetix.nationalflight.controller.PassengersController;
import ir.jalvetix.nationalflight.model.AvailableFlight;
import ir.jalvetix.nationalflight.model.PhoneBook;
import ir.jalvetix.utils.JalaliCalendar;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.Rules;
import ir.jalvetix.utils.UiUtils;
import ir.jalvetix.utils.persiandatepicker.PersianCalendar;
import ir.jalvetix.utils.persiandatepicker.PersianDatePicker;
import ir.jalvetix.widget.CustomMaterialBetterSpinner;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One form serves both new passengers and edits. isEditMode and phoneBookEditMode decide whether
 * the server call is an update and which id the stored record keeps.
 */
public class IranianPassengerFragment extends Fragment {
    private EditText editTextLatinName, editTextLatinLastName, editTextPersianName, editTextPersianLastName, editTextBirthday, editTextNationalCode;
    private TextView tvBtnAddPassenger;
    private RelativeLayout loadinLayout, relativeFirstNamePersianError, relativeLastNamePersianError, relativeFirstNameLatinError
            , relativeLastNameLatinError, relativeBirthdayError, relativeSexError;
    private LinearLayout linearNationalCodeError;
    private CustomMaterialBetterSpinner sexSpinner;
    private DataBaseHelper db;
    private Gson gson = new Gson();
    /**
     * mFlightDate and mFlightEndDate are slash-separated dates from preferences or the host
     * activity. They are passed to UiUtils.getAgeType with the split birth date.
     */
    private String flight, mFlightDate, mFlightEndDate, passengersString = null;
    private SharedPreferences pref;
    /**
     * mFlight is read from preferences, or built in filter mode with only its leave date set.
     * mReturnFlight is loaded only for two-way trips and is only read when the TwoWays preference
     * is true.
     */
    private AvailableFlight mFlight;
    private AvailableFlight mReturnFlight;
    private boolean isEditMode = false;
    /**
     * Holds the record being edited. Its id drives the duplicate check and the in-place list
     * replacement, so it must be set by setEditMode before any save.
     */
    private PhoneBook phoneBookEditMode = null;
    private IranianPassengerFragment iranianPassengerFragment;
    private DisplayMetrics displayMetrics;
    private AlertDialog alert;
    private PercentRelativeLayout addPassengerBtn;
    private View view;
    /**
     * Order matters: createPassenger and setEditMode compare the spinner text to the second item
     * to mean male.
     */
    private String[] spinnerItems = {"خانم", "آقا"};
    private InputFilter[] inputFilterLatin, inputFilterPersian;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The listeners and the controller callback need a reference to this fragment, so it is
        // kept here.
        iranianPassengerFragment = this;
        db = DataBaseHelper.getInstance(getContext());
        view = inflater.inflate(R.layout.fragment_iranian_passenger, container, false);
        gson = new Gson();
        pref = getActivity().getSharedPreferences("jalvetix.ir", Context.MODE_PRIVATE);
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Host detection uses the activity's simple class name, so renaming AddPassengerActivity
        // would silently send every branch here down the MainActivity path.
        if (getActivity().getClass().getSimpleName().equals("AddPassengerActivity")) {
            isEditMode = ((AddPassengerActivity) getActivity()).isAddNewPassengerEditMode;
            // Outside filter mode the flight comes from JSON in shared preferences. A two-way trip
            // loads both legs and the return date, and a one-way trip loads only the one-way
            // flight.
            if (!((AddPassengerActivity) getActivity()).isFilterPassenger) {
                if (pref.getBoolean("TwoWays", false)) {
                    mFlight = gson.fromJson(pref.getString("DepartureFlightInfo", " "), AvailableFlight.class);
                    mReturnFlight = gson.fromJson(pref.getString("ReturnFlightInfo", " "), AvailableFlight.class);
                    mFlightEndDate = pref.getString("flightEndDate", " ");
                } else {
                    mFlight = gson.fromJson(pref.getString("OneWayFlightInfo", " "), AvailableFlight.class);
                }
            }
            // In filter mode no stored flight is used. A bare AvailableFlight holding only the
            // filter's target date lets the infant-age check still read getLeaveDateFa.
            if (((AddPassengerActivity) getActivity()).isFilterPassenger) {
                mFlightDate = ((AddPassengerActivity) getActivity()).filterToDate;
                mFlight = new AvailableFlight();
                mFlight.setLeaveDateFa(mFlightDate);
            } else {
                mFlightDate = pref.getString("flightDate", " ");
            }
            passengersString = ((AddPassengerActivity) getActivity()).prefs.getString("passengers", null);
        } else {
            isEditMode = PassengerListFragment.isAddNewPassengerEditMode;
        }

        loadinLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);
        tvBtnAddPassenger = (TextView) view.findViewById(R.id.tvBtnAddPassenger);
        editTextPersianName = (EditText) view.findViewById(R.id.editTextFirstNamePersian);
        editTextPersianLastName = (EditText) view.findViewById(R.id.editTextLastNamePersian);
        editTextLatinName = (EditText) view.findViewById(R.id.editTextFirstName);
        editTextLatinLastName = (EditText) view.findViewById(R.id.editTextLastName);
        editTextBirthday = (EditText) view.findViewById(R.id.editTextBirthdate);
        editTextNationalCode = (EditText) view.findViewById(R.id.editTextNationalCode);
        sexSpinner = (CustomMaterialBetterSpinner) view.findViewById(R.id.spinnerSex);
        relativeFirstNamePersianError = (RelativeLayout) view.findViewById(R.id.relativeFirstNamePersianError);
        relativeLastNamePersianError = (RelativeLayout) view.findViewById(R.id.relativeLastNamePersianError);
        relativeFirstNameLatinError = (RelativeLayout) view.findViewById(R.id.relativeLatinFirstNameError);
        relativeLastNameLatinError = (RelativeLayout) view.findViewById(R.id.relativeLatinLastNameError);
        relativeBirthdayError = (RelativeLayout) view.findViewById(R.id.relativeBirthdayError);
        relativeSexError = (RelativeLayout) view.findViewById(R.id.relativeSexError);
        linearNationalCodeError = (LinearLayout) view.findViewById(R.id.linearNationalCodeError);
        addPassengerBtn = (PercentRelativeLayout) view.findViewById(R.id.addPassengerBtn);

        // The adapter and input filters are set before setEditMode fills the fields. EditText
        // applies its InputFilters to setText as well, so prefilled names pass through the same
        // language filters as typed ones.
        setSexSpinnerAdapter();
        initialFilter();

        if (isEditMode) {
            setEditMode();
        }

        // The birth date field is filled only through the date picker dialog, which writes a
        // slash-separated date.
        editTextBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showModalPersianDatePicker();
            }
        });

        addPassengerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled before validation so a second tap can't send a duplicate
                // request. It is enabled again on invalid input here, or in afterPhoneBookService
                // once the server answers.
                addPassengerBtn.setClickable(false);
                hideKeyboard();
                // Old error markers are hidden first, so only the errors from this attempt are
                // shown after isValidInputs runs.
                setInvisibleErrors();
                if (isValidInputs()) {
                    loadinLayout.setVisibility(View.VISIBLE);
                    PassengersController passengersController = new PassengersController();
                    // Edit mode calls updatePassenger and a new entry calls addPassenger, both
                    // with the user's private key from the local database. The result arrives
                    // later through afterPhoneBookService.
                    if (isEditMode)
                        passengersController.updatePassenger(iranianPassengerFragment, getContext(), createPassenger(), db.getUser().getPrivateKey());
                    else
                        passengersController.addPassenger(iranianPassengerFragment, getContext(), createPassenger(), db.getUser().getPrivateKey());
                } else {
                    addPassengerBtn.setClickable(true);
                }
            }
        });

        return view;
    }

    private void setSexSpinnerAdapter() {
        ArrayAdapter<String> sexAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_textview_align, spinnerItems);
        sexAdapter.setDropDownViewResource(R.layout.spinner_textview_align);
        sexSpinner.setAdapter(sexAdapter);
    }

    /**
     * Hides every field error marker. GONE also frees the space they take in the layout.
     */
    private void setInvisibleErrors() {
        relativeFirstNamePersianError.setVisibility(View.GONE);
        relativeLastNamePersianError.setVisibility(View.GONE);
        relativeFirstNameLatinError.setVisibility(View.GONE);
        relativeLastNameLatinError.setVisibility(View.GONE);
        relativeBirthdayError.setVisibility(View.GONE);
        linearNationalCodeError.setVisibility(View.GONE);
        relativeSexError.setVisibility(View.GONE);
    }

    /**
     * All seven empty-field checks always run, so every missing field is marked at once. Each
     * later check runs only while isValid is still true, so at most one toast or snackbar about
     * duplicates, age, charter or national code appears per attempt.
     */
    private boolean isValidInputs() {
        boolean isValid = true;

        if (editTextPersianName.getText().toString().trim().length() == 0) {
            relativeFirstNamePersianError.setVisibility(View.VISIBLE);
            isValid = false;
        }
        if (editTextPersianLastName.getText().toString().trim().length() == 0) {
            relativeLastNamePersianError.setVisibility(View.VISIBLE);
            isValid = false;
        }
        if (editTextLatinName.getText().toString().trim().length() == 0) {
            relativeFirstNameLatinError.setVisibility(View.VISIBLE);
            isValid = false;
        }
        if (editTextLatinLastName.getText().toString().trim().length() == 0) {
            relativeLastNameLatinError.setVisibility(View.VISIBLE);
            isValid = false;
        }
        if (editTextBirthday.getText().toString().trim().length() == 0) {
            relativeBirthdayError.setVisibility(View.VISIBLE);
            isValid = false;
        }
        if (sexSpinner.getText().toString().equals("")) {
            relativeSexError.setVisibility(View.VISIBLE);
            isValid = false;
        }
        if (editTextNationalCode.getText().toString().trim().length() == 0) {
            linearNationalCodeError.setVisibility(View.VISIBLE);
            isValid = false;
        }

        // For AddPassengerActivity there are three further checks: a duplicate national code in
        // the activity's filtered list, the Rules.InfantAge result against the flight's leave
        // date, and outside filter mode the charter rule.
        if (getActivity().getClass().getSimpleName().equals("AddPassengerActivity")) {
            if (isValid) {
                if (((AddPassengerActivity) getActivity()).passengers_list_filtered != null && ((AddPassengerActivity) getActivity()).passengers_list_filtered.size() > 0) {
                    for (int i = 0; i < ((AddPassengerActivity) getActivity()).passengers_list_filtered.size(); i++) {
                        PhoneBook tmpPassenger = ((AddPassengerActivity) getActivity()).passengers_list_filtered.get(i);
                        // A match counts as a duplicate when the trimmed code is equal and either
                        // this is a new entry or the match has a different id. For example,
                        // editing a passenger with id 5 and code X does not flag record 5 itself,
                        // but another record holding X does.
                        if (tmpPassenger.getNationalCode() != null && tmpPassenger.getNationalCode()
                                .equals(editTextNationalCode.getText().toString().trim()) && ((isEditMode && !tmpPassenger.getId().equals(phoneBookEditMode.getId())) || (!isEditMode))) {
                            Snackbar.make(getActivity().findViewById(R.id.rootLayout), R.string.DoubleNationalId, Snackbar.LENGTH_LONG).show();
                            isValid = false;
                            break;
                        }
                    }
                }
            }
            if (isValid) {
                // The birth date is passed through NumberUtil.toLatinNumber first, since the
                // picker or stored data may hold non-Latin digits.
                if (!Rules.InfantAge(new NumberUtil(getContext()).toLatinNumber(editTextBirthday.getText().toString().trim()), mFlight.getLeaveDateFa())) {
                    String tmpMessage = String.format("%s %s %s",
                            "\u062d\u062f\u0627\u0642\u0644 \u0633\u0646 \u0645\u062c\u0627\u0632 \u0628\u0631\u0627\u06cc \u0646\u0648\u0632\u0627\u062f",
                            15, "\u0631\u0648\u0632 \u0645\u06cc \u0628\u0627\u0634\u062f.");
                    Toast.makeText(getActivity(),tmpMessage, Toast.LENGTH_LONG).show();
                    isValid = false;
                }
            }

            if (!((AddPassengerActivity) getActivity()).isFilterPassenger) {
                if (isValid) {
                    if (editTextBirthday.getText().toString().trim().length() != 0) {
                        // The birth date is split on "/" into year, month and day for
                        // UiUtils.getAgeType. It is compared with the departure date, and for
                        // two-way trips also with the return date.
                        String[] date = editTextBirthday.getText().toString().trim().split("/");
                        if (pref.getBoolean("TwoWays", false)) {
                            // On a two-way trip, failing the rule on either leg blocks the
                            // passenger. The departure leg uses mFlightDate and the return leg
                            // uses mFlightEndDate with the return flight's system key.
                            if (!Rules.DonotAllowInfantInCharter(UiUtils.getAgeType(date[0], date[1], date[2], mFlightDate), mFlight.getSystemKeyName())
                                    || !Rules.DonotAllowInfantInCharter(UiUtils.getAgeType(date[0], date[1], date[2], mFlightEndDate), mReturnFlight.getSystemKeyName())) {
                                Toast.makeText(getActivity(),
                                        "بلیط چارتر برای نوزاد صادر نمیشود،هنگام دریافت کارت پرواز می توانید با پرداخت مبلغی معادل 10 تا 35 درصد قیمت مصوب مسیر،برای نوزاد خود کارت پرواز دریافت نمایید.",
                                        Toast.LENGTH_LONG).show();
                                isValid = false;
                            }
                        } else {
                            if (!Rules.DonotAllowInfantInCharter(UiUtils.getAgeType(date[0], date[1], date[2], mFlightDate), mFlight.getSystemKeyName())) {
                                Toast.makeText(getActivity(),
                                        "بلیط چارتر برای نوزاد صادر نمیشود،هنگام دریافت کارت پرواز می توانید با پرداخت مبلغی معادل 10 تا 35 درصد قیمت مصوب مسیر،برای نوزاد خود کارت پرواز دریافت نمایید.",
                                        Toast.LENGTH_LONG).show();
                                isValid = false;
                            }
                        }
                    }
                }
            }
        } else if (getActivity().getClass().getSimpleName().equals("MainActivity")) {
            // Under MainActivity only the duplicate check runs, against the static filtered list
            // on PassengerListFragment, with the same rule that an edited record is not compared
            // to itself.
            if (isValid) {
                if (PassengerListFragment.passengers_list_filtered != null && PassengerListFragment.passengers_list_filtered.size() > 0) {
                    for (int i = 0; i < PassengerListFragment.passengers_list_filtered.size(); i++) {
                        PhoneBook tmpPassenger = PassengerListFragment.passengers_list_filtered.get(i);
                        if (tmpPassenger.getNationalCode() != null && tmpPassenger.getNationalCode()
                                .equals(editTextNationalCode.getText().toString().trim()) && ((isEditMode && !tmpPassenger.getId().equals(phoneBookEditMode.getId())) || (!isEditMode))) {
                            Snackbar.make(getActivity().findViewById(R.id.rootLayout), R.string.DoubleNationalId, Snackbar.LENGTH_LONG).show();
                            isValid = false;
                            break;
                        }
                    }
                }
            }
        }

        // The national code format check comes last, so it only reports once every other check has
        // passed.
        if (isValid) {
            if (!UiUtils.isNationalIdValid(editTextNationalCode.getText().toString().trim())) {
                Snackbar.make(getActivity().findViewById(R.id.rootLayout), R.string.national_code_incorrect, Snackbar.LENGTH_LONG).show();
                isValid = false;
            }
        }
        return isValid;
    }

    private void initialFilter() {
        // The Latin filter accepts an insertion only if it is made entirely of ASCII letters and
        // spaces, or is exactly "" or " ". For example, typing "a" passes, while a Persian letter
        // fails the pattern, shows a snackbar and is replaced by nothing.
        inputFilterLatin = new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                if (!src.equals("") && !src.equals(" ") && !src.toString().matches("[a-zA-Z ]+")) {
                    Snackbar.make(view.findViewById(R.id.rootLayout), getActivity().getResources().getString(R.string.please_change_lan), Snackbar.LENGTH_SHORT).show();
                    return src = "";
                }
                return src;
            }
        }};

        inputFilterPersian = new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                // The Persian filter is the reverse: it rejects text made only of ASCII letters
                // and spaces. Mixed text such as a Latin letter followed by a Persian one does not
                // match the pattern and is let through.
                if (!src.equals("") && !src.equals(" ") && src.toString().matches("[a-zA-Z ]+")) {
                    Snackbar.make(view.findViewById(R.id.rootLayout), getActivity().getResources().getString(R.string.please_change_per), Snackbar.LENGTH_SHORT).show();
                    return src = "";
                }
                return src;
            }
        }};
        editTextLatinName.setFilters(inputFilterLatin);
        editTextLatinLastName.setFilters(inputFilterLatin);
        editTextPersianName.setFilters(inputFilterPersian);
        editTextPersianLastName.setFilters(inputFilterPersian);
    }

    /**
     * Builds a default date for the picker: today's Gregorian date with 30 subtracted from the
     * year, month and day padded to two digits, then converted by JalaliCalendar. For example,
     * Calendar.MONTH 2 becomes 3 and then "03", and day 12 stays "12".
     */
    private String getJalaliDate() {
        Calendar cal = Calendar.getInstance();
        String jyear = String.valueOf(cal.get(Calendar.YEAR) - 30);
        String jmonth = String.valueOf(cal.get(Calendar.MONTH) + 1);
        if (jmonth.length() != 2)
            jmonth = "0" + jmonth;
        String jday = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
        if (jday.length() != 2)
            jday = "0" + jday;
        String date = String.format("%s/%s/%s", jyear, jmonth, jday);
        return new JalaliCalendar().getJalaliDateSimple(date);
    }

    /**
     * Opens the date picker dialog at 70 percent of the screen width and 310 dp high. For example,
     * on a 1080-pixel-wide screen with density 2 that gives 756 by 620 pixels, since 620.5 is
     * truncated by the int cast.
     */
    private void showModalPersianDatePicker() {
        int width = displayMetrics.widthPixels;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        final View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.modal_persian_date_picker, null);
        alertDialog.setView(dialogView);
        alert = alertDialog.create();
        alert.show();
        alert.getWindow().setLayout((int) (0.7 * width), (int) (310 * displayMetrics.density + 0.5));
        final PersianDatePicker persianDatePicker = (PersianDatePicker) alert.findViewById(R.id.persianDatePicker);
        // If a birth date is already shown, the picker opens on it. Otherwise it opens on the
        // default from getJalaliDate. Both paths parse a year/month/day string with
        // Integer.valueOf.
        if (editTextBirthday.getText().toString().trim().length() > 0) {
            String[] date = editTextBirthday.getText().toString().trim().split("/");
            PersianCalendar persianCalendar = new PersianCalendar();
            persianCalendar.setPersianDate(Integer.valueOf(date[0]), Integer.valueOf(date[1]), Integer.valueOf(date[2]));
            persianDatePicker.setDisplayPersianDate(persianCalendar);
        } else {
            String[] date = getJalaliDate().split("/");
            PersianCalendar persianCalendar = new PersianCalendar();
            persianCalendar.setPersianDate(Integer.valueOf(date[0]), Integer.valueOf(date[1]), Integer.valueOf(date[2]));
            persianDatePicker.setDisplayPersianDate(persianCalendar);
        }
        final View okBtn = alert.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen date is written back as the picker's short Persian date, which
                // isValidInputs and createPassenger later split on "/".
                editTextBirthday.setText(persianDatePicker.getDisplayPersianDate().getPersianShortDate());
                alert.cancel();
            }
        });
        final View cancelBtn = alert.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });
    }

    /**
     * The id argument is optional. In edit mode it is ignored and the edited record's id is kept.
     * For a new entry the id returned by the server is used when given, and otherwise no id is
     * set.
     */
    private PhoneBook createPassenger(long... id) {
        String[] date = editTextBirthday.getText().toString().trim().split("/");
        PhoneBook phoneBook = new PhoneBook();
        phoneBook.setFirstName(editTextLatinName.getText().toString().trim());
        phoneBook.setLastName(editTextLatinLastName.getText().toString().trim());
        phoneBook.setFirstNamePersian(editTextPersianName.getText().toString().trim());
        phoneBook.setLastNamePersian(editTextPersianLastName.getText().toString().trim());
        phoneBook.setNationalCode(editTextNationalCode.getText().toString().trim());
        // The birth date is stored with Latin digits, while the name and code fields are stored
        // trimmed as typed.
        phoneBook.setBirthDate(new NumberUtil(getContext()).toLatinNumber(editTextBirthday.getText().toString().trim()));
        phoneBook.setIsMale(sexSpinner.getText().toString().equals("آقا"));
        phoneBook.setSelected(false);
        // Age type is set only under AddPassengerActivity, where a flight date is known. Under
        // MainActivity it is left unset.
        if (getActivity().getClass().getSimpleName().equals("AddPassengerActivity"))
            phoneBook.setAgeType(UiUtils.getAgeType(date[0], date[1], date[2], mFlightDate));
        if (isEditMode) {
            phoneBook.setId(phoneBookEditMode.getId());
        } else {
            if (id.length != 0)
                phoneBook.setId(id[0]);
        }
        return phoneBook;
    }

    /**
     * Updates the host's shared lists and notifies its adapter, then leaves the fragment. Edits
     * replace the record in place in the filtered list. In the origin list the old copy is removed
     * and the new one appended at the end.
     */
    private void addPassenger(PhoneBook phoneBook) {
        if (getActivity().getClass().getSimpleName().equals("AddPassengerActivity")) {
            AddPassengerActivity activity = (AddPassengerActivity) getActivity();
            if (isEditMode) {
                for (int i = 0; i < activity.passengers_list_filtered.size(); i++) {
                    if (activity.passengers_list_filtered.get(i).getId().equals(phoneBookEditMode.getId())) {
                        activity.passengers_list_filtered.remove(i);
                        // The removal and the insertion are each reported to the adapter so the
                        // RecyclerView item at position i is rebuilt with the new data.
                        activity.passengerListAdapter.notifyItemRemoved(i);
                        activity.passengers_list_filtered.add(i, phoneBook);
                        activity.passengerListAdapter.notifyItemInserted(i);

                        removePassengerFromOriginList(phoneBook, activity.passengers_origin);
                        activity.passengers_origin.add(phoneBook);
                        break;
                    }
                }
            } else {
                // A new passenger in AddPassengerActivity is inserted at the adapter's
                // getLastSelectedPosition(false), not appended. The same position is passed to
                // notifyItemInserted.
                activity.passengers_list_filtered.add(activity.passengerListAdapter.getLastSelectedPosition(false), phoneBook);
                activity.passengerListAdapter.notifyItemInserted(activity.passengerListAdapter.getLastSelectedPosition(false));
                activity.passengers_origin.add(phoneBook);
            }
            activity.relativeLayoutNoPassenger.setVisibility(View.GONE);
            // Clearing the search text resets whatever filtering the activity applies to its list
            // after the change.
            activity.editTextSearch.setText("");
        } else {
            if (isEditMode) {
                for (int i = 0; i < PassengerListFragment.passengers_list_filtered.size(); i++) {
                    if (PassengerListFragment.passengers_list_filtered.get(i).getId().equals(phoneBookEditMode.getId())) {
                        PassengerListFragment.passengers_list_filtered.remove(i);
                        PassengerListFragment.passengerListAdapter.notifyItemRemoved(i);
                        PassengerListFragment.passengers_list_filtered.add(i, phoneBook);
                        PassengerListFragment.passengerListAdapter.notifyItemInserted(i);

                        removePassengerFromOriginList(phoneBook, PassengerListFragment.passengers_list_original);
                        PassengerListFragment.passengers_list_original.add(phoneBook);
                        break;
                    }
                }
            } else {
                // In MainActivity a new passenger is appended at the adapter's current item count,
                // or at 0 when the adapter is null. Each static list or adapter is touched only if
                // it is not null.
                int index = 0;
                if (PassengerListFragment.passengerListAdapter != null)
                    index = PassengerListFragment.passengerListAdapter.getItemCount();
                if (PassengerListFragment.passengers_list_filtered != null)
                    PassengerListFragment.passengers_list_filtered.add(index, phoneBook);
                if (PassengerListFragment.passengerListAdapter != null)
                    PassengerListFragment.passengerListAdapter.notifyItemInserted(index);

                if (PassengerListFragment.passengers_list_original != null)
                    PassengerListFragment.passengers_list_original.add(phoneBook);
            }
            PassengerListFragment.relativeLayoutNoPassenger.setVisibility(View.GONE);
        }
        // The fragment is popped whether or not a matching record was found in edit mode.
        backPress();
    }

    /**
     * Removes only the first record whose id matches and then stops. If there is no match, the
     * list is left unchanged.
     */
    private void removePassengerFromOriginList(PhoneBook phoneBook, ArrayList<PhoneBook> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getId().equals(phoneBook.getId())) {
                arrayList.remove(i);
                break;
            }
        }
    }

    /**
     * Copies the record being edited from the host into the form. The button label is changed and
     * the spinner is set to the item that matches getIsMale.
     */
    private void setEditMode() {
        if (getActivity().getClass().getSimpleName().equals("AddPassengerActivity")) {
            phoneBookEditMode = ((AddPassengerActivity) getActivity()).phoneBookEditModeObject;
        } else {
            phoneBookEditMode = PassengerListFragment.phoneBookEditModeObject;
        }
        editTextPersianName.setText(phoneBookEditMode.getFirstNamePersian());
        editTextPersianLastName.setText(phoneBookEditMode.getLastNamePersian());
        editTextLatinName.setText(phoneBookEditMode.getFirstName());
        editTextLatinLastName.setText(phoneBookEditMode.getLastName());
        editTextBirthday.setText(phoneBookEditMode.getBirthDate());
        editTextNationalCode.setText(phoneBookEditMode.getNationalCode());
        tvBtnAddPassenger.setText("بروز رسانی");
        if (phoneBookEditMode.getIsMale()) {
            sexSpinner.setText("آقا");
        } else {
            sexSpinner.setText("خانم");
        }
    }

    //submit form callback
    public void afterPhoneBookService(PhoneBook phoneBook) {
        // The button and loading overlay are reset before the getActivity check, so the form is
        // usable again even if the answer comes after the fragment is detached.
        addPassengerBtn.setClickable(true);
        loadinLayout.setVisibility(View.GONE);
        if (getActivity() == null)
            return;
        if (phoneBook == null)
            Toast.makeText(getContext(),"لطفا دوباره تلاش کنید", Toast.LENGTH_LONG).show();
        else if (phoneBook.isSuccessful()) {
            Toast.makeText(getContext(), phoneBook.getErrorMessage(), Toast.LENGTH_LONG).show();
            PhoneBook phoneBookEntity;
            if (isEditMode)
                phoneBookEntity = createPassenger();
            else
                phoneBookEntity = createPassenger(phoneBook.getId());
            addPassenger(phoneBookEntity);
        }
        else
            Toast.makeText(getContext(), phoneBook.getErrorMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Hides the soft keyboard using this fragment's root view token, which needs the view to be
     * attached.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    private void backPress() {
        // Pops the back stack at once, so the fragment is removed before addPassenger returns.
        getActivity().getSupportFragmentManager().popBackStackImmediate();
    }
}
