/*
 * A form fragment for adding or editing an Iranian passenger. It collects Persian and Latin names,
 * a Persian-calendar birthday, a national code and sex. On submit it validates the fields and
 * sends a PhoneBook built from them to PassengersController. The add or update result comes back
 * through afterPhoneBookService, which rebuilds the record with the returned id, writes it into
 * the host activity's filtered and origin passenger lists, and pops this fragment. The fragment
 * reads and writes many public fields of TrainAddPassengerActivity: the showing flag, the
 * edit-mode flag and record, both lists, the adapter, the search box and the empty-state layout.
 */
package ir.jalvetix.train.fragment;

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

import ir.jalvetix.R;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.train.activity.TrainAddPassengerActivity;
import ir.jalvetix.train.controller.PassengersController;
import ir.jalvetix.train.enums.TrainPassengerAgeType;
import ir.jalvetix.train.model.PhoneBook;
import ir.jalvetix.utils.JalaliCalendar;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;
import ir.jalvetix.utils.persiandatepicker.PersianCalendar;
import ir.jalvetix.utils.persiandatepicker.PersianDatePicker;
import ir.jalvetix.widget.CustomMaterialBetterSpinner;

import java.util.ArrayList;
import java.util.Calendar;

public class IranianPassengerFragment extends Fragment {

    private View view;
    private PercentRelativeLayout addPassengerBtn;
    private DisplayMetrics displayMetrics;
    /**
     * Holds this fragment so the anonymous click listener can pass the fragment itself, not the
     * listener, to PassengersController.
     */
    private IranianPassengerFragment iranianPassengerFragment;
    private TrainAddPassengerActivity trainAddPassengerActivity;
    private EditText editTextPersianName, editTextPersianLastName, editTextLatinName, editTextLatinLastName, editTextBirthday, editTextNationalCode;
    private AlertDialog alert;
    private RelativeLayout relativeFirstNamePersianError, relativeLastNamePersianError, relativeFirstNameLatinError, relativeLastNameLatinError, relativeBirthdayError, loadinLayout, relativeSexError;
    private LinearLayout linearNationalCodeError;
    private CustomMaterialBetterSpinner sexSpinner;
    /**
     * The second entry is the text createPassenger maps to male, and setEditMode writes these same
     * strings back into the spinner.
     */
    private String[] sexSpinnerItems = {"خانم", "آقا"};
    /**
     * One filter array is shared by both Latin fields and another by both Persian fields; both are
     * built in initialFilter.
     */
    private InputFilter filterLatin[], filterPersian[];
    private DataBaseHelper db;
    private TextView tvBtnAddPassenger;
    /**
     * Copied from the activity in onCreateView; it decides between update and add, and how ids and
     * list positions are handled.
     */
    private boolean isEditMode = false;
    /**
     * The record being edited, taken from the activity; its id is kept on the rebuilt passenger
     * and is used to skip self-matches in the duplicate national-code check.
     */
    private PhoneBook phoneBookEditMode = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This flag is reset in onDestroy, so the activity can tell whether this form is open.
        if (getActivity() instanceof TrainAddPassengerActivity) {
            ((TrainAddPassengerActivity) getActivity()).isShowingAddPassengerFragment = true;
        }

        view = inflater.inflate(R.layout.fragment_iranian_human_passenger, container, false);
        iranianPassengerFragment = (this);
        // The fragment must be hosted by TrainAddPassengerActivity; this cast is not guarded like
        // the check above.
        trainAddPassengerActivity = (TrainAddPassengerActivity) getActivity();
        db = DataBaseHelper.getInstance(getContext());

        displayMetrics = new DisplayMetrics();
        // The screen metrics are kept so showModalPersianDatePicker can size its dialog relative
        // to the screen.
        trainAddPassengerActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        sexSpinner = (CustomMaterialBetterSpinner) view.findViewById(R.id.spinnerSex);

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

        addPassengerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled first so a second tap cannot send a duplicate request; it
                // is re-enabled either on failed validation or in afterPhoneBookService.
                addPassengerBtn.setClickable(false);
                hideKeyboard();
                // Errors left over from an earlier attempt are hidden before validation, so only
                // the current failures show.
                setInvisibleErrors();
                if (isValidInputs()) {
                    // The loading overlay stays visible until afterPhoneBookService hides it.
                    loadinLayout.setVisibility(View.VISIBLE);
                    PassengersController passengersController = new PassengersController();
                    if (isEditMode) {
                        // In edit mode createPassenger copies the id of phoneBookEditMode onto the
                        // record, so the update targets the existing entry.
                        passengersController.updatePassenger(iranianPassengerFragment, getContext(), createPassenger(), db.getUser().getPrivateKey());
                    } else {
                        // A new record is sent without an id; the id returned by the service is
                        // attached later in afterPhoneBookService.
                        passengersController.addPassenger(iranianPassengerFragment, getContext(), createPassenger(), db.getUser().getPrivateKey());
                    }
                } else {
                    addPassengerBtn.setClickable(true);
                }
            }
        });


        setSpinnersAdapter();
        // The filters are installed before setEditMode runs, so the stored names it writes with
        // setText also pass through them.
        initialFilter();

        isEditMode = trainAddPassengerActivity.isAddNewPassengerEditMode;
        if (isEditMode) {
            setEditMode();
        }


        editTextBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showModalPersianDatePicker();
            }
        });

        return view;
    }

    /**
     * Returns a default for the picker: the Gregorian date 30 years before today, formatted
     * year/MM/dd and converted by JalaliCalendar. The caller splits the result on "/" into three
     * integers.
     */
    private String getJalaliDate() {
        Calendar calendar = Calendar.getInstance();
        String year = String.valueOf(calendar.get(Calendar.YEAR) - 30);
        // Calendar.MONTH is zero-based, so 1 is added; the third month gives "3", which is then
        // padded to "03".
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

        // Pads single-digit values, so month 3 becomes "03" and day 7 becomes "07".
        if (month.length() != 2) {
            month = "0" + month;
        }
        if (day.length() != 2) {
            day = "0" + day;
        }

        String currentDate = year + "/" + month + "/" + day;
        JalaliCalendar jalaliCalendar = new JalaliCalendar();
        currentDate = jalaliCalendar.getJalaliDateSimple(currentDate);

        return currentDate;
    }

    /**
     * Opens a dialog with a PersianDatePicker. It starts at the current birthday text or, if that
     * is empty, at getJalaliDate. OK copies the picked date into the birthday field; Cancel only
     * closes the dialog.
     */
    private void showModalPersianDatePicker() {
        final int width = displayMetrics.widthPixels;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.modal_persian_date_picker, null);
        builder.setView(view);
        alert = builder.create();
        alert.show();
        // The size is applied after show(). Width is 70% of the screen and height is 310dp in
        // pixels, rounded; for example, 1080px at density 2.0 gives 756 by (int)(620.5) = 620.
        alert.getWindow().setLayout((int) (width * 0.7), (int) (310 * displayMetrics.density + 0.5));

        // The picker is looked up after show(), when the dialog content has been installed.
        final PersianDatePicker persianDatePicker = (PersianDatePicker) alert.findViewById(R.id.persianDatePicker);

        // The existing text must be three "/"-separated numbers (year/month/day), which is the
        // form written by the OK button and by setEditMode.
        if (editTextBirthday.getText().toString().trim().length() > 0) {
            String[] splitted = editTextBirthday.getText().toString().trim().split("/");
            PersianCalendar persianCalendar = new PersianCalendar();
            persianCalendar.setPersianDate(Integer.valueOf(splitted[0]), Integer.valueOf(splitted[1]), Integer.valueOf(splitted[2]));
            persianDatePicker.setDisplayPersianDate(persianCalendar);
        } else {
            String[] splitted = getJalaliDate().split("/");
            PersianCalendar persianCalendar = new PersianCalendar();
            persianCalendar.setPersianDate(Integer.valueOf(splitted[0]), Integer.valueOf(splitted[1]), Integer.valueOf(splitted[2]));
            persianDatePicker.setDisplayPersianDate(persianCalendar);
        }

        final View btnOk = alert.findViewById(R.id.okBtn);
        final View btnCancel = alert.findViewById(R.id.cancelBtn);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getPersianShortDate supplies the text that the code above later splits and that
                // createPassenger converts to Latin digits.
                editTextBirthday.setText(persianDatePicker.getDisplayPersianDate().getPersianShortDate());
                alert.cancel();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.cancel();
            }
        });

    }

    /**
     * Builds a PhoneBook from the form. It is called once before the request, with no id, and
     * again from afterPhoneBookService with the id the service returned. Only the first vararg is
     * used, and only outside edit mode.
     */
    private PhoneBook createPassenger(long... id) {
        PhoneBook phoneBook = new PhoneBook();
        phoneBook.setFirstName(editTextLatinName.getText().toString().trim());
        phoneBook.setLastName(editTextLatinLastName.getText().toString().trim());
        phoneBook.setFirstNamePersian(editTextPersianName.getText().toString().trim());
        phoneBook.setLastNamePersian(editTextPersianLastName.getText().toString().trim());
        phoneBook.setNationalCode(editTextNationalCode.getText().toString().trim());


        NumberUtil numberUtil = new NumberUtil(getContext());
        // The birthday is stored with Latin digits, and getAgeType parses that stored value.
        String birthday = numberUtil.toLatinNumber(editTextBirthday.getText().toString().trim());

        phoneBook.setBirthDate(birthday);
        // Only the exact text "آقا" gives male; any other spinner text gives female.
        phoneBook.setMale(sexSpinner.getText().toString().equals("آقا"));
        // The age type is computed against the departure date of mOneWayTrain, so that train must
        // be set on the activity before this form submits.
        phoneBook.setTrainPassengerAgeType(getAgeType(phoneBook.getBirthDate(), trainAddPassengerActivity.mOneWayTrain.getDeparturePersian()));
        phoneBook.setSelected(false);
        phoneBook.setSpinnerAgeTypeSelected(false);
        if (isEditMode) {
            // In edit mode the id argument is ignored and the edited record's id is always kept.
            phoneBook.setId(phoneBookEditMode.getId());
        } else {
            if (id.length != 0) {
                phoneBook.setId(id[0]);
            }
        }
        return phoneBook;
    }

    /**
     * Checks every required field without stopping early, so all empty fields show their error
     * together. The duplicate check and the national-code check run only when every field is
     * filled, and at most one of them shows a snackbar.
     */
    private boolean isValidInputs() {

        boolean isValidInputs = true;

        if (editTextPersianName.getText().toString().trim().length() == 0) {
            relativeFirstNamePersianError.setVisibility(View.VISIBLE);
            isValidInputs = false;
        }
        if (editTextPersianLastName.getText().toString().trim().length() == 0) {
            relativeLastNamePersianError.setVisibility(View.VISIBLE);
            isValidInputs = false;
        }
        if (editTextLatinName.getText().toString().trim().length() == 0) {
            relativeFirstNameLatinError.setVisibility(View.VISIBLE);
            isValidInputs = false;
        }
        if (editTextLatinLastName.getText().toString().trim().length() == 0) {
            relativeLastNameLatinError.setVisibility(View.VISIBLE);
            isValidInputs = false;
        }
        if (editTextBirthday.getText().toString().trim().length() == 0) {
            relativeBirthdayError.setVisibility(View.VISIBLE);
            isValidInputs = false;
        }
        // Unlike the text fields, the spinner text is not trimmed; only a truly empty selection
        // counts as missing.
        if (sexSpinner.getText().toString().equals("")) {
            relativeSexError.setVisibility(View.VISIBLE);
            isValidInputs = false;
        }
        if (editTextNationalCode.getText().toString().trim().length() == 0) {
            linearNationalCodeError.setVisibility(View.VISIBLE);
            isValidInputs = false;
        }

        // The duplicate check looks only at passengers_list_filtered, the list the activity
        // currently shows.
        if (isValidInputs && trainAddPassengerActivity.passengers_list_filtered != null && trainAddPassengerActivity.passengers_list_filtered.size() > 0) {
            for (int i = 0; i < trainAddPassengerActivity.passengers_list_filtered.size(); i++) {
                PhoneBook passenger = trainAddPassengerActivity.passengers_list_filtered.get(i);
                // A match counts as a duplicate unless, in edit mode, it is the record being
                // edited. Editing passenger 5 without changing its code skips itself; another
                // passenger with the same code blocks the save.
                if (passenger.getNationalCode() != null && passenger.getNationalCode().equals(editTextNationalCode.getText().toString().trim()) && ((isEditMode && !passenger.getId().equals(phoneBookEditMode.getId())) || !isEditMode)) {
                    Snackbar.make(trainAddPassengerActivity.findViewById(R.id.rootLayout), R.string.DoubleNationalId, Snackbar.LENGTH_LONG).show();
                    isValidInputs = false;
                    break;
                }
            }
        }

        // The format check by UiUtils runs last, only after the code has passed the duplicate
        // check.
        if (isValidInputs && !UiUtils.isNationalIdValid(editTextNationalCode.getText().toString().trim())) {
            isValidInputs = false;
            Snackbar.make(trainAddPassengerActivity.findViewById(R.id.rootLayout), R.string.national_code_incorrect, Snackbar.LENGTH_LONG).show();

        }

        return isValidInputs;
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) trainAddPassengerActivity.getSystemService(trainAddPassengerActivity.INPUT_METHOD_SERVICE);
        // The token of this fragment's root view identifies the window whose soft keyboard is
        // closed before errors and snackbars appear.
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    private void setInvisibleErrors() {
        // GONE, not INVISIBLE, so the hidden error rows take no layout space.
        relativeFirstNamePersianError.setVisibility(View.GONE);
        relativeLastNamePersianError.setVisibility(View.GONE);
        relativeFirstNameLatinError.setVisibility(View.GONE);
        relativeLastNameLatinError.setVisibility(View.GONE);
        relativeBirthdayError.setVisibility(View.GONE);
        linearNationalCodeError.setVisibility(View.GONE);
        relativeSexError.setVisibility(View.GONE);
    }

    /**
     * Handles the add or update result. A null result shows a retry toast; an unsuccessful result
     * shows its message. A successful result shows its message, then updates the activity lists
     * and closes the form.
     */
    public void afterPhoneBookService(PhoneBook phoneBook) {

        // The loading overlay and button are restored before the detached check, so the form is
        // usable again even when nothing else is done.
        loadinLayout.setVisibility(View.GONE);
        addPassengerBtn.setClickable(true);
        if (getActivity() == null)
            return;
        if (phoneBook == null) {
            Toast.makeText(getContext(), "لطفا دوباره تلاش کنید", Toast.LENGTH_LONG).show();
        } else {
            if (phoneBook.isSuccessful()) {
                Toast.makeText(getContext(), phoneBook.getErrorMessage(), Toast.LENGTH_LONG).show();
                // The passenger is rebuilt from the form fields as they are now, using the id
                // returned by the service (in edit mode, createPassenger keeps the edited id
                // instead).
                addPassenger(createPassenger(phoneBook.getId()));
            } else {
                Toast.makeText(getContext(), phoneBook.getErrorMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * In edit mode, replaces the matching entry, found by id, at the same index in both the
     * filtered list and the origin list. In add mode, inserts into the filtered list at the
     * adapter's last selected position and appends to the origin list. Both paths then hide the
     * empty-state view, clear the search text and close the form.
     */
    private void addPassenger(PhoneBook passenger) {
        if (isEditMode) {
            for (int i = 0; i < trainAddPassengerActivity.passengers_list_filtered.size(); i++) {
                if (trainAddPassengerActivity.passengers_list_filtered.get(i).getId().equals(phoneBookEditMode.getId())) {
                    trainAddPassengerActivity.passengers_list_filtered.remove(i);
                    // The remove and insert notifications use the same index i, so the adapter
                    // sees the item replaced in place.
                    trainAddPassengerActivity.passengerListAdapter.notifyItemRemoved(i);

                    trainAddPassengerActivity.passengers_list_filtered.add(i, passenger);
                    trainAddPassengerActivity.passengerListAdapter.notifyItemInserted(i);
                    // Re-attaching the adapter makes the RecyclerView bind its rows again after
                    // the replacement.
                    trainAddPassengerActivity.recyclerView.setAdapter(trainAddPassengerActivity.passengerListAdapter);

                    removeAndAddPassengerFromOriginList(passenger, trainAddPassengerActivity.passengers_origin);
                    break;
                }
            }
        } else {
            trainAddPassengerActivity.passengers_list_filtered.add(trainAddPassengerActivity.passengerListAdapter.getLastSelectedPosition(false), passenger);
            // getLastSelectedPosition(false) is called again here; the notify index matches the
            // insert only if that value is unchanged between the two calls.
            trainAddPassengerActivity.passengerListAdapter.notifyItemInserted(trainAddPassengerActivity.passengerListAdapter.getLastSelectedPosition(false));

            // The origin list gets the new passenger at its end, whatever position it took in the
            // filtered list.
            trainAddPassengerActivity.passengers_origin.add(passenger);
        }
        trainAddPassengerActivity.relativeLayoutNoPassenger.setVisibility(View.GONE);
        trainAddPassengerActivity.editTextSearch.setText("");
        // Pops the form once the lists are updated.
        backPress();
    }

    /**
     * Replaces, in place, the first entry whose id equals the new passenger's id; the list is
     * unchanged if no entry matches.
     */
    private void removeAndAddPassengerFromOriginList(PhoneBook newPassenger, ArrayList<PhoneBook> oldPassengers) {

        for (int i = 0; i < oldPassengers.size(); i++) {
            if (oldPassengers.get(i).getId().equals(newPassenger.getId())) {
                oldPassengers.remove(i);
                oldPassengers.add(i, newPassenger);
                break;
            }
        }
    }

    private void setSpinnersAdapter() {
        ArrayAdapter<String> adapterSex = new ArrayAdapter<String>(getContext(), R.layout.spinner_textview_align, sexSpinnerItems);
        adapterSex.setDropDownViewResource(R.layout.spinner_textview_align);
        sexSpinner.setAdapter(adapterSex);
    }


    /**
     * Fills the form from the activity's phoneBookEditModeObject and relabels the button. The sex
     * text is written as one of the spinner's own strings, so the male test in createPassenger
     * works on resubmit.
     */
    private void setEditMode() {
        phoneBookEditMode = ((TrainAddPassengerActivity) getActivity()).phoneBookEditModeObject;
        editTextPersianName.setText(phoneBookEditMode.getFirstNamePersian());
        editTextPersianLastName.setText(phoneBookEditMode.getLastNamePersian());
        editTextLatinName.setText(phoneBookEditMode.getFirstName());
        editTextLatinLastName.setText(phoneBookEditMode.getLastName());
        editTextBirthday.setText(phoneBookEditMode.getBirthDate());
        editTextNationalCode.setText(phoneBookEditMode.getNationalCode());

        tvBtnAddPassenger.setText("بروز رسانی");
        if (phoneBookEditMode.isMale()) {
            sexSpinner.setText("آقا");
        } else {
            sexSpinner.setText("خانم");
        }

    }

    /**
     * Both dates are year/month/day in the Persian calendar. A passenger is Adult once the 12th
     * birthday falls strictly before departure, Child once the 2nd does, and otherwise Infant. A
     * negative year gap also ends as Infant.
     */
    private TrainPassengerAgeType getAgeType(String birthday, String departurePersian) {
        String[] spBirthDay = birthday.split("/");
        String[] spDeparturePersian = departurePersian.split("/");
        int birthYear = Integer.parseInt(spBirthDay[0]);
        int birthMonth = Integer.parseInt(spBirthDay[1]);
        int birthDay = Integer.parseInt(spBirthDay[2]);

        int departureYear = Integer.parseInt(spDeparturePersian[0]);
        int departureMonth = Integer.parseInt(spDeparturePersian[1]);
        int departureDay = Integer.parseInt(spDeparturePersian[2]);

        int yearDif = departureYear - birthYear;

        // With birth Y/05/10 and departure (Y+12)/05/10, the gap is 12 but the day is not strictly
        // earlier, so the result is Child; a departure on (Y+12)/05/11 gives Adult.
        if (yearDif > 12 || (yearDif == 12 && ((birthMonth < departureMonth) || (birthMonth == departureMonth && birthDay < departureDay)))) {
            return TrainPassengerAgeType.Adult;
        } else if (yearDif <= 12 && (yearDif > 2 || (yearDif == 2 && birthMonth < departureMonth) || (yearDif == 2 && birthMonth == departureMonth && birthDay < departureDay))) {
            return TrainPassengerAgeType.Child;
        } else {
            return TrainPassengerAgeType.Infant;
        }
    }

    /**
     * Each filter sees the inserted chunk (typed or pasted) as source. Returning "" rejects the
     * whole chunk and shows a language-switch snackbar, while an empty string or a single space
     * always passes.
     */
    private void initialFilter() {
        filterLatin = new InputFilter[1];
        filterLatin[0] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // The Latin fields reject any chunk that is not entirely ASCII letters and spaces:
                // "Ali" passes, and a digit or a Persian letter is dropped.
                if (!source.equals("") && !source.equals(" ") && !source.toString().matches("[a-zA-Z ]+")) {
                    Snackbar.make(view.findViewById(R.id.rootLayout), getActivity().getResources().getString(R.string.please_change_lan), Snackbar.LENGTH_SHORT).show();
                    source = "";
                }
                return source;
            }
        };

        filterPersian = new InputFilter[1];
        filterPersian[0] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // The Persian fields reject only chunks made entirely of ASCII letters and spaces,
                // so "a" is dropped but a digit or a mixed chunk such as "a1" passes.
                if (!source.equals("") && !source.equals(" ") && source.toString().matches("[a-zA-Z ]+")) {
                    Snackbar.make(view.findViewById(R.id.rootLayout), getActivity().getResources().getString(R.string.please_change_per), Snackbar.LENGTH_SHORT).show();
                    source = "";
                }
                return source;
            }
        };

        editTextLatinName.setFilters(filterLatin);
        editTextLatinLastName.setFilters(filterLatin);
        editTextPersianName.setFilters(filterPersian);
        editTextPersianLastName.setFilters(filterPersian);
    }

    private void backPress() {
        // Removes the top back-stack entry at once, so the host list is visible as soon as
        // addPassenger returns.
        getActivity().getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void onDestroy() {
        // Clears the flag set in onCreateView.
        if (getActivity() instanceof TrainAddPassengerActivity) {
            ((TrainAddPassengerActivity) getActivity()).isShowingAddPassengerFragment = false;
        }
        super.onDestroy();
    }
}
