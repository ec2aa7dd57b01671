/*
 * A form fragment collects an international passenger's Persian and Latin names, birth date, sex,
 * birth and passport-issue countries, and passport number and expiry. onCreateView binds the views
 * and reads flight context, either from the host AddPassengerActivity's filter fields or from
 * SharedPreferences. It then installs input filters and listeners, and pre-fills the form in edit
 * mode. Tapping confirm runs isValidInputs, then hands createPassenger's result to
 * PassengersController for an add or an update. That controller reports back through
 * afterPhoneBookService, whose success path calls addPassenger to patch the host's passenger lists
 * and leave the screen.
 */
package ir.jalvetix.nationalflight.fragment;

import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import ir.jalvetix.R;
import ir.jalvetix.global.activity.CountryActivity;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.nationalflight.activity.AddPassengerActivity;
import ir.jalvetix.nationalflight.controller.PassengersController;
import ir.jalvetix.nationalflight.model.AvailableFlight;
import ir.jalvetix.nationalflight.model.PhoneBook;
import ir.jalvetix.utils.JalaliCalendar;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.Rules;
import ir.jalvetix.utils.UiUtils;
import ir.jalvetix.utils.latindatepicker.LatinDatePicker;
import ir.jalvetix.widget.CustomMaterialBetterSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * A simple {@link Fragment} subclass.
 */
public class InternationalPassengerFragment extends Fragment implements View.OnClickListener {


    /**
     * Form inputs, assigned by bindView from the layout inflated in onCreateView; all later
     * methods read these references.
     */
    private EditText etFirstNamePersian, etLastNamePersian, etFirstNameEnglish, etLastNameEnglish, etBirthdate, etExpireDatePassport, etPassportNo;
    private CustomMaterialBetterSpinner sexSpinner;
    /**
     * Static and public, so they are shared by every instance and can be reached from other
     * classes; each bindView call repoints them at the newest fragment's views.
     */
    public static EditText etPassportCountry, etBirthdateCountry;
    private PercentRelativeLayout btnConfirm;
    /**
     * Per-field error layouts: isValidInputs shows the ones for empty fields, and
     * setInvisibleErrors hides them all before each new check.
     */
    private RelativeLayout rvFirstNamePersianError, rvLastNamePersianError, rvFirstNameEnglishError, rvLastNameEnglishError, rvBirthdateError
            , rvSexError, rvPassportCountryError, rvBirthdateCountryError, rvExpireDatePassportError, rvPassportNoError, rvLoading;
    /**
     * The currently open date-picker dialog; its OK and cancel listeners close it through this
     * field.
     */
    private AlertDialog alert;
    /**
     * Filled with the screen metrics in onCreateView and used to size the date-picker dialog.
     */
    private DisplayMetrics displayMetrics;
    private InputFilter[] inputFilterLatin, inputFilterPersian;
    /**
     * Copied from the host in onCreateView. When true, setEditMode pre-fills the form, confirm
     * calls updatePassenger, and addPassenger replaces an entry instead of inserting one.
     */
    private boolean isEditMode = false;
    private String passengersString = null;
    private View view;
    /**
     * The record being edited; its id keeps duplicate-passport checks from matching itself and is
     * the id sent on update.
     */
    private PhoneBook phoneBookEditMode = null;
    private SharedPreferences pref;
    /**
     * Outbound flight, whose leave date and system key feed the infant checks; in filter mode it
     * is a bare object that only carries the filter date.
     */
    private AvailableFlight mFlight;
    private AvailableFlight mReturnFlight;
    /**
     * Jalali departure and return dates used as reference points for the passenger's age type.
     */
    private String mFlightDate;
    private String mFlightEndDate;
    private Gson gson;
    private TextView tvBtnEdit;
    private DataBaseHelper db;
    /**
     * Self-reference handed to PassengersController so that its result can return to
     * afterPhoneBookService on this instance.
     */
    private InternationalPassengerFragment internationalPassengerFragment;
    /**
     * Country codes and display names that createPassenger copies into the record; static so they
     * survive leaving for CountryActivity and returning.
     */
    public static String birthPlace , birthPlaceName , passportIssuePlace , passportIssuePlaceName;
    /**
     * Spinner choices; createPassenger sets isMale only when the spinner text equals the second
     * entry.
     */
    private String[] spinnerItems = {"خانم", "آقا"};

    /**
     * Order matters: views must be bound before the flight context, adapter, filters and listeners
     * are set up, and setEditMode runs last so its values land on ready views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_international_passenger, container, false);

        bindView(view);
        internationalPassengerFragment = this;
        db = DataBaseHelper.getInstance(getContext());

        gson = new Gson();
        // Shared preferences file from which the stored flight JSON and dates are read.
        pref = getActivity().getSharedPreferences("jalvetix.ir", Context.MODE_PRIVATE);
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);


        // The host is identified by its simple class name, and every host-specific branch in this
        // class uses the same test.
        if (getActivity().getClass().getSimpleName().equals("AddPassengerActivity")) {
            isEditMode = ((AddPassengerActivity) getActivity()).isAddNewPassengerEditMode;


            // Outside filter mode the chosen flights come from JSON saved in preferences; the
            // TwoWays flag decides whether a return flight and end date are loaded too.
            if (!((AddPassengerActivity) getActivity()).isFilterPassenger) {
                if (pref.getBoolean("TwoWays", false)) {

                    mFlight = gson.fromJson(pref.getString("DepartureFlightInfo", " "), AvailableFlight.class);
                    mReturnFlight = gson.fromJson(pref.getString("ReturnFlightInfo", " "), AvailableFlight.class);
                    mFlightEndDate = pref.getString("flightEndDate", " ");

                } else {

                    mFlight = gson.fromJson(pref.getString("OneWayFlightInfo", " "), AvailableFlight.class);
                }

            }
            // Filter mode has no real flight, so a blank AvailableFlight holding only the filter
            // date is built; Rules.InfantAge in isValidInputs can then still read
            // mFlight.getLeaveDateFa().
            if (((AddPassengerActivity) getActivity()).isFilterPassenger) {
                mFlightDate = ((AddPassengerActivity) getActivity()).filterToDate;
                mFlight = new AvailableFlight();
                mFlight.setLeaveDateFa(mFlightDate);
            } else {
                mFlightDate = pref.getString("flightDate", " ");
            }

            passengersString = ((AddPassengerActivity) getActivity()).prefs.getString("passengers", null);
        } else {
            // Any host other than AddPassengerActivity takes the edit flag from
            // PassengerListFragment's static field.
            isEditMode = PassengerListFragment.isAddNewPassengerEditMode;
        }
        setSexSpinnerAdapter();
        initialFilter();
        setOnClickListener();

        if (isEditMode) {
            setEditMode();
        }
        return view;
    }

    /**
     * Opens a date dialog that writes its pick into editText as yyyy/MM/dd. limitDays is passed to
     * the picker and also chooses whether OK runs the past-expiry check below.
     */
    private void showModalDatePicker(final EditText editText, final boolean limitDays) {
        int width = displayMetrics.widthPixels;

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.modal_latin_date_picker, null);
        builder.setView(mView);

        alert = builder.create();
        alert.show();
        // Dialog is 70% of the screen width and 310dp tall, converted to pixels with +0.5
        // rounding; for example width 1080 and density 2.0 give 756 by 620 pixels.
        alert.getWindow().setLayout((int) ((width * 0.70)), (int) ((310 * displayMetrics.density) + 0.5));
        final LatinDatePicker datePicker = (LatinDatePicker) alert.findViewById(R.id.latinDatePicker);
        datePicker.setLimitedDays(limitDays);
        // Existing text is parsed back as year/month/day, with the month lowered by one because
        // Calendar months start at 0; for example yyyy/05/07 sets month index 4, day 7.
        if (editText.getText().toString().trim().length() > 0)
        {
            String[] dateSplit = editText.getText().toString().trim().split("/");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Integer.valueOf(dateSplit[0]),Integer.valueOf(dateSplit[1]) - 1,Integer.valueOf(dateSplit[2]));
            datePicker.setDisplayDate(calendar);

        }
        else
        {
            datePicker.setDisplayDate(Calendar.getInstance());
        }

        alert.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar selectedDate = Calendar.getInstance();
                Calendar today = Calendar.getInstance();
                selectedDate.setTimeInMillis(datePicker.getDisplayDate().getTime());
                // Month and day are zero-padded to two digits, so month index 2 and day 7 become
                // yyyy/03/07. This is the pattern that the parser above and
                // ConvertGregorianToJalaliDate expect.
                String selectedDateString = String.valueOf(selectedDate.get(Calendar.YEAR)) + "/"
                        + (String.valueOf(selectedDate.get(Calendar.MONTH) + 1).length() == 2 ? String.valueOf(selectedDate.get(Calendar.MONTH) + 1) : "0" + String.valueOf(selectedDate.get(Calendar.MONTH) + 1)) + "/"
                        + (String.valueOf(selectedDate.get(Calendar.DAY_OF_MONTH)).length() == 2 ? String.valueOf(selectedDate.get(Calendar.DAY_OF_MONTH)) : "0" + String.valueOf(selectedDate.get(Calendar.DAY_OF_MONTH)));

                // Only the expiry picker passes limitDays false. There, a date in an earlier year, or
                // in the current year with an earlier month, shows the toast and keeps the dialog
                // open; any other date is written back and the dialog closes.
                if (!limitDays)
                        if (selectedDate.get(Calendar.YEAR) < today.get(Calendar.YEAR) || (selectedDate.get(Calendar.YEAR) == today.get(Calendar.YEAR) && selectedDate.get(Calendar.MONTH) < today.get(Calendar.MONTH))) {
                            Toast.makeText(getContext(), "تاریخ انقضا نباید گذشته باشد", Toast.LENGTH_LONG).show();
                        }
                else
                {
                    editText.setText(selectedDateString);
                    alert.cancel();
                }

                    else
                {
                    // This branch is the one the birth-date picker (limitDays true) takes, writing
                    // the date with no check in this listener.
                    editText.setText(selectedDateString);
                    alert.cancel();
                }

            }
        });

        alert.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });
    }

    /**
     * Loads the record being edited from the host's field or from PassengerListFragment's static
     * one, then copies it into the inputs, the static country fields and the spinner.
     */
    private void setEditMode() {

        if (getActivity().getClass().getSimpleName().equals("AddPassengerActivity")) {
            phoneBookEditMode = ((AddPassengerActivity) getActivity()).phoneBookEditModeObject;
        } else {

            phoneBookEditMode = PassengerListFragment.phoneBookEditModeObject;
        }
        etFirstNamePersian.setText(phoneBookEditMode.getFirstNamePersian());
        etLastNamePersian.setText(phoneBookEditMode.getLastNamePersian());
        etFirstNameEnglish.setText(phoneBookEditMode.getFirstName());
        etLastNameEnglish.setText(phoneBookEditMode.getLastName());

        etBirthdateCountry.setText(phoneBookEditMode.getBirthPlaceName());
        etExpireDatePassport.setText(phoneBookEditMode.getPassportExpireDate());
        etPassportCountry.setText(phoneBookEditMode.getPassportIssuePlaceName());
        etPassportNo.setText(phoneBookEditMode.getPassportNo());
        // Restoring the stored country codes lets createPassenger send them unchanged unless the
        // user picks new countries.
        birthPlace  = phoneBookEditMode.getBirthPlace();
        birthPlaceName = phoneBookEditMode.getBirthPlaceName();

        passportIssuePlace  = phoneBookEditMode.getPassportIssuePlace();
        passportIssuePlaceName = phoneBookEditMode.getPassportIssuePlaceName();
        // The stored birth date is turned into a Gregorian string by UiUtils. Slashes are then
        // mapped to dashes so either separator splits, and month and day are zero-padded; for
        // example Y-5-7 becomes Y/05/07, the same form the date picker writes.
        String[] persianBirthDate = UiUtils.getGregorianDate(phoneBookEditMode.getBirthDate()).replace("/","-").split("-");
        etBirthdate.setText(persianBirthDate[0] + "/"
                + (persianBirthDate[1].length() == 2 ? persianBirthDate[1] : "0" + persianBirthDate[1]) + "/"
                + (persianBirthDate[2].length() == 2 ? persianBirthDate[2] : "0" + persianBirthDate[2]));
        tvBtnEdit.setText("بروز رسانی");
        if (phoneBookEditMode.getIsMale())
            sexSpinner.setText("آقا");
        else
            sexSpinner.setText("خانم");
    }

    /**
     * Builds two filter arrays: the Latin name fields accept only chunks made of a-z, A-Z and
     * spaces, and the Persian name fields reject chunks made only of those characters.
     */
    private void initialFilter() {


        inputFilterLatin = new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // An empty or single-space chunk skips the test and passes through as is.
                if (!source.equals("") && !source.equals(" ")) {
                    // A rejected chunk is replaced by empty text, so the keystroke is dropped and
                    // a snackbar asks for a language change; typing Ali passes, while Ali1 is
                    // refused as a whole.
                    if (!source.toString().matches("[a-zA-Z ]+")) {
                        Snackbar.make(view.findViewById(R.id.root), getActivity().getResources().getString(R.string.please_change_lan), Snackbar.LENGTH_SHORT).show();
                        source = "";
                    }
                }
                return source;
            }
        }};

        inputFilterPersian = new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (!source.equals("") && !source.equals(" ")) {
                    // This is the inverse test on the whole chunk: Ali is refused, but a chunk
                    // mixing Latin with other letters, or containing digits, does not match and is
                    // kept.
                    if (source.toString().matches("[a-zA-Z ]+")) {
                        Snackbar.make(view.findViewById(R.id.root), getActivity().getResources().getString(R.string.please_change_per), Snackbar.LENGTH_SHORT).show();
                        source = "";

                    }
                }
                return source;
            }
        }};

        etFirstNameEnglish.setFilters(inputFilterLatin);
        etLastNameEnglish.setFilters(inputFilterLatin);

        etFirstNamePersian.setFilters(inputFilterPersian);
        etLastNamePersian.setFilters(inputFilterPersian);

    }

    /**
     * Every field is checked, not stopping at the first failure, so each empty field shows its own
     * error at once; the duplicate and age checks below run only if all fields are filled.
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
        if (sexSpinner.getText().toString().equals("")) {
            rvSexError.setVisibility(View.VISIBLE);
            isValid = false;
        }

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

        // For the AddPassengerActivity host, a passport number already on a listed passenger is a
        // conflict unless, in edit mode, that entry is the record being edited. A conflict shows a
        // snackbar and returns false at once.
        if (getActivity().getClass().getSimpleName().equals("AddPassengerActivity")) {
            if (isValid && ((AddPassengerActivity) getActivity()).passengers_list_filtered != null
                    && ((AddPassengerActivity) getActivity()).passengers_list_filtered.size() > 0) {
                for (int i = 0; i < ((AddPassengerActivity) getActivity()).passengers_list_filtered.size(); i++) {
                    PhoneBook currentPassengerInList = ((AddPassengerActivity) getActivity()).passengers_list_filtered.get(i);
                    if (currentPassengerInList.getPassportNo() != null && currentPassengerInList.getPassportNo().equals(etPassportNo.getText().toString().trim())) {
                        if ((isEditMode && !currentPassengerInList.getId().equals(phoneBookEditMode.getId())) || !isEditMode) {
                            Snackbar.make(getActivity().findViewById(R.id.rootLayout), R.string.DoublePassportId, Snackbar.LENGTH_LONG).show();
                            return false;
                        }
                    }
                }
            }
            // Birth-date digits are converted to Latin, the date is turned into a Jalali string,
            // and it is compared with the flight's leave date by Rules.InfantAge; a failure shows
            // the 15-day minimum-age message.
            if (isValid && !Rules.InfantAge(ConvertGregorianToJalaliDate(new NumberUtil(getContext()).toLatinNumber(etBirthdate.getText().toString().trim())), mFlight.getLeaveDateFa())) {

                String toastMessage = String.format("%s %s %s", "حداقل سن مجاز برای نوزاد", 15, "روز می باشد.");
                Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_LONG).show();
                isValid = false;
            }

            // The charter infant rule is skipped in filter mode. Otherwise the age type is worked
            // out against the departure date; on a two-way trip it is also worked out against the
            // return date with the return flight's system key, and either leg failing is enough.
            if (!((AddPassengerActivity) getActivity()).isFilterPassenger) {
                if (isValid && etBirthdate.getText().toString().trim().length() != 0) {
                    String[] birthDatePassenger = ConvertGregorianToJalaliDate(etBirthdate.getText().toString().trim()).split("/");

                    if (pref.getBoolean("TwoWays", false)) {

                        if (!(Rules.DonotAllowInfantInCharter(UiUtils.getAgeType(birthDatePassenger[0], birthDatePassenger[1], birthDatePassenger[2], mFlightDate), mFlight.getSystemKeyName()))
                                || !(Rules.DonotAllowInfantInCharter(UiUtils.getAgeType(birthDatePassenger[0], birthDatePassenger[1], birthDatePassenger[2], mFlightEndDate), mReturnFlight.getSystemKeyName()))) {
                            Toast.makeText(getActivity(), "بلیط چارتر برای نوزاد صادر نمیشود،هنگام دریافت کارت پرواز می توانید با پرداخت مبلغی معادل 10 تا 35 درصد قیمت مصوب مسیر،برای نوزاد خود کارت پرواز دریافت نمایید.", Toast.LENGTH_LONG).show();
                            isValid = false;
                        }
                    } else {
                        if (!Rules.DonotAllowInfantInCharter(UiUtils.getAgeType(birthDatePassenger[0], birthDatePassenger[1], birthDatePassenger[2], mFlightDate), mFlight.getSystemKeyName())) {
                            Toast.makeText(getActivity(), "بلیط چارتر برای نوزاد صادر نمیشود،هنگام دریافت کارت پرواز می توانید با پرداخت مبلغی معادل 10 تا 35 درصد قیمت مصوب مسیر،برای نوزاد خود کارت پرواز دریافت نمایید.", Toast.LENGTH_LONG).show();
                            isValid = false;
                        }
                    }
                }
            }
        } else if (getActivity().getClass().getSimpleName().equals("MainActivity")) {
            if (isValid && PassengerListFragment.passengers_list_filtered != null
                    && PassengerListFragment.passengers_list_filtered.size() > 0) {
                for (int i = 0; i < PassengerListFragment.passengers_list_filtered.size(); i++) {
                    PhoneBook currentPassengerInList = PassengerListFragment.passengers_list_filtered.get(i);
                    if (currentPassengerInList.getPassportNo() != null && currentPassengerInList.getPassportNo().equals(etPassportNo.getText().toString().trim())) {
                        if ((isEditMode && !currentPassengerInList.getId().equals(phoneBookEditMode.getId())) || !isEditMode) {
                            Snackbar.make(getActivity().findViewById(R.id.rootLayout), R.string.DoublePassportId, Snackbar.LENGTH_LONG).show();
                            return false;
                        }
                    }
                }
            }
        }

        return isValid;
    }

    /**
     * The button is re-enabled and the loading overlay hidden before the activity check, so the
     * fragment's own views are reset even when the fragment is detached.
     */
    public void afterPhoneBookService(PhoneBook phoneBook) {
        btnConfirm.setClickable(true);
        rvLoading.setVisibility(View.GONE);
        if (getActivity() == null)
            return;
        if (phoneBook == null) {
            Toast.makeText(getContext(), "لطفا دوباره تلاش کنید", Toast.LENGTH_LONG).show();
        } else {
            // On success the server message is shown and the record is rebuilt with the id from
            // the response. In edit mode createPassenger keeps the edited id instead.
            if (phoneBook.isSuccessful()) {
                Toast.makeText(getContext(), phoneBook.getErrorMessage(), Toast.LENGTH_LONG).show();
                addPassenger(createPassenger(phoneBook.getId()));
            } else {
                Toast.makeText(getContext(), phoneBook.getErrorMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Removes only the first entry whose id matches and does nothing if none does; callers then
     * append the new version.
     */
    private void removePassengerFromOriginList(PhoneBook editedPassenger, ArrayList<PhoneBook> passenger_origin) {
        for (int i = 0; i < passenger_origin.size(); i++) {
            if (passenger_origin.get(i).getId().equals(editedPassenger.getId())) {
                passenger_origin.remove(i);
                break;
            }
        }
    }

    /**
     * Replaces the record in place in edit mode, keeping its index in the filtered list; in the
     * origin list it is removed and appended at the end. In add mode the record is inserted into
     * the host's lists. The method then leaves the form through onBackPressed.
     */
    private void addPassenger(PhoneBook phoneBook) {
        if (getActivity().getClass().getSimpleName().equals("AddPassengerActivity")) {
            if (isEditMode) {

                // The filtered list and its adapter are updated with a remove and then an insert
                // at the same index, so the visible position stays the same.
                for (int i = 0; i < ((AddPassengerActivity) getActivity()).passengers_list_filtered.size(); i++) {
                    if (((AddPassengerActivity) getActivity()).passengers_list_filtered.get(i).getId().equals(phoneBookEditMode.getId())) {
                        ((AddPassengerActivity) getActivity()).passengers_list_filtered.remove(i);
                        ((AddPassengerActivity) getActivity()).passengerListAdapter.notifyItemRemoved(i);
                        ((AddPassengerActivity) getActivity()).passengers_list_filtered.add(i, phoneBook);
                        ((AddPassengerActivity) getActivity()).passengerListAdapter.notifyItemInserted(i);
                        removePassengerFromOriginList(phoneBook, ((AddPassengerActivity) getActivity()).passengers_origin);
                        ((AddPassengerActivity) getActivity()).passengers_origin.add(phoneBook);
                        break;
                    }
                }
            } else {
                ((AddPassengerActivity) getActivity()).passengers_list_filtered.add(((AddPassengerActivity) getActivity()).passengerListAdapter.getLastSelectedPosition(false), phoneBook);

                ((AddPassengerActivity) getActivity()).passengerListAdapter.notifyItemInserted(((AddPassengerActivity) getActivity()).passengerListAdapter.getLastSelectedPosition(false));
                ((AddPassengerActivity) getActivity()).passengers_origin.add(phoneBook);
            }
            ((AddPassengerActivity) getActivity()).relativeLayoutNoPassenger.setVisibility(View.GONE);
            ((AddPassengerActivity) getActivity()).editTextSearch.setText("");
        } else {
            // For the PassengerListFragment lists, which are static, the same replace-in-place
            // runs against its original list.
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
                // New passengers go at the end, where the adapter's item count is the index, or at
                // 0 when there is no adapter.
                int currentPosition = 0;
                if (PassengerListFragment.passengerListAdapter != null) {
                    currentPosition = PassengerListFragment.passengerListAdapter.getItemCount();

                }
                PassengerListFragment.passengers_list_filtered.add(currentPosition, phoneBook);
                PassengerListFragment.passengerListAdapter.notifyItemInserted(currentPosition);

                PassengerListFragment.passengers_list_original.add(phoneBook);
            }
            // Hides the empty-list placeholder, because the list now holds at least this
            // passenger.
            PassengerListFragment.relativeLayoutNoPassenger.setVisibility(View.GONE);

        }
        getActivity().onBackPressed();

    }

    /**
     * Uses the same row layout for the closed spinner and its drop-down list.
     */
    private void setSexSpinnerAdapter() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_textview_align, spinnerItems);
        adapter.setDropDownViewResource(R.layout.spinner_textview_align);
        sexSpinner.setAdapter(adapter);
    }

    /**
     * Looks up every view by id; the two static country fields are repointed here too.
     */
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

    /**
     * The four date and country fields act as buttons: taps open a picker or CountryActivity
     * instead of typing.
     */
    private void setOnClickListener() {
        btnConfirm.setOnClickListener(this);
        etBirthdate.setOnClickListener(this);
        etExpireDatePassport.setOnClickListener(this);
        etBirthdateCountry.setOnClickListener(this);
        etPassportCountry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.editTextBirthdate:
                showModalDatePicker(etBirthdate, true);
                break;
            case R.id.et_passport_country:
                // Both country fields open CountryActivity, with the selectedField extra marking
                // which field was tapped: passport or birthdate.
                Intent intent = new Intent(getContext(), CountryActivity.class);
                intent.putExtra("selectedField","passport");
                startActivity(intent);
                break;
            case R.id.et_birthdate_country:
                Intent intentBirthDate = new Intent(getContext(), CountryActivity.class);
                intentBirthDate.putExtra("selectedField","birthdate");
                startActivity(intentBirthDate);
                break;
            case R.id.et_expire_passport_date:
                // Expiry uses limitDays false, which turns on the past-date check in the picker's
                // OK handler.
                showModalDatePicker(etExpireDatePassport, false);
                break;
            case R.id.btn_edit_international_passenger:
                // The button is disabled first to block repeated submits. It is re-enabled on
                // invalid input, or later in afterPhoneBookService once the request returns.
                btnConfirm.setClickable(false);
                hideKeyboard();
                // Old errors are cleared before validation so that only the current failures stay
                // visible.
                setInvisibleErrors();
                if (isValidInputs()) {
                    rvLoading.setVisibility(View.VISIBLE);
                    PassengersController passengersController = new PassengersController();
                    if (isEditMode) {
                        // Both requests carry the stored user's private key and this fragment as
                        // the callback target.
                        passengersController.updatePassenger(internationalPassengerFragment,getContext(),
                                createPassenger(),db.getUser().getPrivateKey());
                    } else {

                        passengersController.addPassenger(internationalPassengerFragment,getContext(),
                                createPassenger(),db.getUser().getPrivateKey());
                    }
                }else{
                    btnConfirm.setClickable(true);
                }
                break;
        }
    }

    /**
     * The optional varargs id is used only when adding and at least one id is given; in edit mode
     * the edited record's id always wins, and a first add call with no id leaves the id unset.
     */
    private PhoneBook createPassenger(long... phoneBookId) {

        String[] birthDatePassenger = ConvertGregorianToJalaliDate(etBirthdate.getText().toString().trim()).split("/");
        PhoneBook phoneBook = new PhoneBook();
        phoneBook.setFirstName(etFirstNameEnglish.getText().toString().trim());
        phoneBook.setLastName(etLastNameEnglish.getText().toString().trim());
        phoneBook.setFirstNamePersian(etFirstNamePersian.getText().toString().trim());
        phoneBook.setLastNamePersian(etLastNamePersian.getText().toString().trim());
        // The birth date is stored as Jalali text, converted after mapping the digits to Latin;
        // the passport expiry and number are stored as typed, without trim.
        phoneBook.setBirthDate(ConvertGregorianToJalaliDate(new NumberUtil(getContext()).toLatinNumber(etBirthdate.getText().toString().trim())));
        phoneBook.setIsMale(sexSpinner.getText().toString().equals("آقا"));
        phoneBook.setBirthPlace(birthPlace);
        phoneBook.setBirthPlaceName(birthPlaceName);
        phoneBook.setPassportExpireDate(etExpireDatePassport.getText().toString());
        phoneBook.setPassportIssuePlace(passportIssuePlace);
        phoneBook.setPassportIssuePlaceName(passportIssuePlaceName);
        phoneBook.setPassportNo(etPassportNo.getText().toString());
        phoneBook.setSelected(false);
        // Age type is set only under AddPassengerActivity, measured against mFlightDate.
        if (getActivity().getClass().getSimpleName().equals("AddPassengerActivity")) {
            phoneBook.setAgeType(UiUtils.getAgeType(birthDatePassenger[0], birthDatePassenger[1], birthDatePassenger[2], mFlightDate));
        }
        if (isEditMode) {
            phoneBook.setId(phoneBookEditMode.getId());
        } else if (phoneBookId.length != 0) {
            phoneBook.setId(phoneBookId[0]);
        }

        return phoneBook;
    }

    /**
     * Hides every per-field error layout, covering the same fields isValidInputs can flag.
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

    /**
     * Uses the fragment root's window token to close the soft keyboard before validation and any
     * snackbar.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Parses a yyyy/MM/dd Gregorian string and returns JalaliCalendar's string for it. If parsing
     * throws, the exception is caught and null is passed to getJalaliDate.
     */
    private String ConvertGregorianToJalaliDate(String date) {
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd");
        Date date1 = null;
        try {
            date1 = simpleDateFormat1.parse(date);

        } catch (Exception ex) {

        }
        return new JalaliCalendar().getJalaliDate(date1);
    }
}
