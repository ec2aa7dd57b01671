/*
 * Provides a form for entering or editing a passenger with Persian and Latin names, birthday, sex
 * and national code. Its data is stored in the hosting HotelAddPassengerActivity. setListener must
 * be called before the view is created, because onCreateView reads the edit-mode flag and the
 * record to edit from that activity. A tap on the add button runs confirm, which validates the
 * fields and sends an add or update request through PhoneBookService, with this fragment as the
 * callback. When onCallbackPassenger gets a successful result, it rebuilds the PhoneBook from the
 * form with the returned id and splices it into the activity's filtered list, origin list and
 * adapter, then navigates back.
 */
package ir.jalvetix.hotel.fragment;

import android.content.Context;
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

import com.loopj.android.http.RequestParams;

import ir.jalvetix.R;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.hotel.activity.HotelAddPassengerActivity;
import ir.jalvetix.hotel.interfaces.ICallbackPassenger;
import ir.jalvetix.hotel.model.PhoneBook;
import ir.jalvetix.hotel.service.PhoneBookService;
import ir.jalvetix.nationalflight.enums.PassengerActionType;
import ir.jalvetix.utils.JalaliCalendar;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;
import ir.jalvetix.utils.persiandatepicker.PersianCalendar;
import ir.jalvetix.utils.persiandatepicker.PersianDatePicker;
import ir.jalvetix.widget.CustomMaterialBetterSpinner;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as the click listener for the add button and birthday field, and as the ICallbackPassenger
 * that receives the result of the add or update request.
 */
public class IranianPassengerFragment extends Fragment implements View.OnClickListener, ICallbackPassenger {

    private View view;
    private DataBaseHelper db;
    private EditText editTextBirthday;
    private CustomMaterialBetterSpinner sexSpinner;
    private EditText editTextPersianName;
    private EditText editTextPersianLastName;
    private EditText editTextLatinName;
    private EditText editTextLatinLastName;
    private EditText editTextNationalCode;
    /**
     * Filter arrays are built once in initialFilter and shared by the two Latin fields and the two
     * Persian fields.
     */
    private InputFilter[] inputFilterLatin;
    private InputFilter[] inputFilterPersian;
    /**
     * Holds the date dialog currently shown, so its button listeners can cancel it.
     */
    private AlertDialog alert;
    private RelativeLayout relativeFirstNamePersianError;
    private RelativeLayout relativeLastNamePersianError;
    private RelativeLayout relativeFirstNameLatinError;
    private RelativeLayout relativeLastNameLatinError;
    private RelativeLayout relativeBirthdayError;
    private RelativeLayout relativeSexError;
    private LinearLayout linearNationalCodeError;
    private PercentRelativeLayout addPassengerBtn;
    private TextView tvBtnAddPassenger;
    private TextView tvTitle;

    /**
     * createPassenger maps only the second item to male; any other spinner text saves as female.
     */
    private String[] sexSpinnerItems = {"خانم", "آقا"};

    private RelativeLayout loadinLayout;
    /**
     * Copied from the activity in onCreateView and then used to choose between the update and add
     * paths throughout.
     */
    private boolean isEditMode = false;
    /**
     * Set only in setEditMode; its id keeps the edited record's identity through validation,
     * createPassenger and addPassengerToList.
     */
    private PhoneBook phoneBookEditMode = null;
    /**
     * Filled once in onCreateView and used only to size the date picker dialog.
     */
    private DisplayMetrics displayMetrics;
    private HotelAddPassengerActivity hotelAddPassengerActivity;

    /**
     * Must run before onCreateView, which dereferences this activity without a null check.
     */
    public void setListener(HotelAddPassengerActivity hotelAddPassengerActivity) {
        this.hotelAddPassengerActivity = hotelAddPassengerActivity;
    }
    /**
     * Views are bound before listeners, adapter and filters are attached. setEditMode comes last,
     * so the prefilled names also pass through the input filters when set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hotel_iranian_passenger, container, false);
        db = DataBaseHelper.getInstance(getContext());

        // The screen size is captured once so that later date-dialog sizing needs no window
        // lookup.
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        isEditMode = hotelAddPassengerActivity.isAddNewPassengerEditMode;
        bindView();
        setOnClick();
        setSexSpinnerAdapter();
        initialFilter();
        if (isEditMode) {
            setEditMode();
        }
        return view;
    }

    /**
     * Fills the form from the record held by the activity. The spinner's text is set directly
     * rather than a selected index, so validation and createPassenger read exactly "آقا" or
     * "خانم".
     */
    private void setEditMode() {
        phoneBookEditMode = hotelAddPassengerActivity.phoneBookEditModeObject;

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

    /**
     * Each filter inspects the whole chunk being inserted. The Latin filter rejects any chunk that
     * is not made entirely of ASCII letters and spaces. The Persian filter rejects only chunks
     * made entirely of them. A rejected chunk is replaced by an empty string after a snackbar, so
     * nothing is inserted. For example, typing "a" into a Persian field is dropped. Pasting "Ali2"
     * into a Latin field is dropped whole, because the digit breaks the pattern.
     */
    private void initialFilter() {
        inputFilterLatin = new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Returning source unchanged accepts the insertion as typed.
                        if (!source.equals("") && !source.equals(" ") && !source.toString().matches("[a-zA-Z ]+")) {
                            Snackbar.make(view.findViewById(R.id.rootLayout), getActivity().getResources().getString(R.string.please_change_lan), Snackbar.LENGTH_SHORT).show();
                            source = "";
                        }
                        return source;
                    }
                }
        };

        inputFilterPersian = new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Digits or mixed text such as Latin plus Persian letters do not match the
                        // pure-Latin pattern, so they pass this filter.
                        if (!source.equals("") && !source.equals(" ") && source.toString().matches("[a-zA-Z ]+")) {
                            Snackbar.make(view.findViewById(R.id.rootLayout), getActivity().getResources().getString(R.string.please_change_per), Snackbar.LENGTH_SHORT).show();
                            source = "";
                        }
                        return source;
                    }
                }
        };

        editTextLatinName.setFilters(inputFilterLatin);
        editTextLatinLastName.setFilters(inputFilterLatin);
        editTextPersianName.setFilters(inputFilterPersian);
        editTextPersianLastName.setFilters(inputFilterPersian);
    }

    /**
     * Every later method relies on these fields, so this must run first after inflation.
     */
    private void bindView() {
        sexSpinner            = (CustomMaterialBetterSpinner) view.findViewById(R.id.spinnerSex);
        loadinLayout          = (RelativeLayout) view.findViewById(R.id.loading_layout);
        tvBtnAddPassenger     = (TextView) view.findViewById(R.id.tvBtnAddPassenger);
        editTextPersianName = (EditText) view.findViewById(R.id.editTextFirstNamePersian);
        editTextPersianLastName = (EditText) view.findViewById(R.id.editTextLastNamePersian);
        editTextLatinName= (EditText) view.findViewById(R.id.editTextFirstName);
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

        addPassengerBtn     = (PercentRelativeLayout) view.findViewById(R.id.addPassengerBtn);

        tvTitle             = (TextView) view.findViewById(R.id.title);
    }

    /**
     * The same layout is used for the closed spinner and its drop-down rows.
     */
    private void setSexSpinnerAdapter() {
        ArrayAdapter<String> spinnerPeopleTypeAdapter = new ArrayAdapter<String>
                (getContext(), R.layout.spinner_textview_align, sexSpinnerItems);
        spinnerPeopleTypeAdapter.setDropDownViewResource(R.layout.spinner_textview_align);
        sexSpinner.setAdapter(spinnerPeopleTypeAdapter);
    }

    private void setOnClick() {
        addPassengerBtn.setOnClickListener(this);
        editTextBirthday.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, so one listener serves every registered view.
        switch (v.getId()) {
            case R.id.touch_back:
                getActivity().onBackPressed();
                break;
            case R.id.editTextBirthdate:
                showModalPersianDatePicker();
                break;
            case R.id.addPassengerBtn:
                confirm();
                break;
        }
    }

    /**
     * The button is disabled so repeated taps cannot send duplicate requests. It is re-enabled
     * here only when validation fails; otherwise onCallbackPassenger re-enables it. Old error
     * markers are cleared first so only current failures show. The PhoneBook built here has no
     * server id in add mode.
     */
    private void confirm() {
        addPassengerBtn.setClickable(false);
        hideKeyboard();
        setInvisibleErrors();

        if (this.isValidInputs()) {
            loadinLayout.setVisibility(View.VISIBLE);
            if (isEditMode) {
                updatePassenger(createPassenger());
            } else {
                addPassenger(createPassenger());
            }
        } else {
            addPassengerBtn.setClickable(true);
        }
    }

    /**
     * All required-field checks run without stopping early, so every empty field shows its error
     * at once. The duplicate and format checks of the national code run only when every field is
     * filled, and each shows at most one snackbar.
     */
    private boolean isValidInputs() {
        boolean result = true;
        if (editTextPersianName.getText().toString().trim().length() == 0) {
            relativeFirstNamePersianError.setVisibility(View.VISIBLE);
            result = false;
        }
        if (editTextPersianLastName.getText().toString().trim().length() == 0) {
            relativeLastNamePersianError.setVisibility(View.VISIBLE);
            result = false;
        }
        if (editTextLatinName.getText().toString().trim().length() == 0) {
            relativeFirstNameLatinError.setVisibility(View.VISIBLE);
            result = false;
        }
        if (editTextLatinLastName.getText().toString().trim().length() == 0) {
            relativeLastNameLatinError.setVisibility(View.VISIBLE);
            result = false;
        }
        if (editTextBirthday.getText().toString().trim().length() == 0) {
            relativeBirthdayError.setVisibility(View.VISIBLE);
            result = false;
        }
        // The spinner text is compared untrimmed, since it is only ever one of the item strings or
        // empty.
        if (sexSpinner.getText().toString().equals("")) {
            relativeSexError.setVisibility(View.VISIBLE);
            result = false;
        }
        if (editTextNationalCode.getText().toString().trim().length() == 0) {
            linearNationalCodeError.setVisibility(View.VISIBLE);
            result = false;
        }

        if (result) {
            // Compares the trimmed national code with each listed passenger that has a code. Only
            // the first match matters, because the loop breaks.
            if (hotelAddPassengerActivity.passengers_list_filtered != null && hotelAddPassengerActivity.passengers_list_filtered.size() > 0) {
                for (int i = 0; i < hotelAddPassengerActivity.passengers_list_filtered.size(); i++) {
                    PhoneBook p = hotelAddPassengerActivity.passengers_list_filtered.get(i);
                    if (p.getNationalCode() != null) {
                        if (p.getNationalCode().equals(editTextNationalCode.getText().toString().trim())) {
                            // Reduces to "not editing, or the match is a different record". For
                            // example, when editing id 5 with code X, a listed id 5 with code X is
                            // allowed, but an id 7 with code X is a duplicate.
                            if ((isEditMode && !p.getId().equals(phoneBookEditMode.getId())) || !isEditMode) {
                                Snackbar.make(view.findViewById(R.id.rootLayout), R.string.DoubleNationalId, Snackbar.LENGTH_LONG).show();
                                result = false;
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (result) {
            // The format check runs after the duplicate check, so a duplicate entry reports only
            // the duplicate message.
            if (!UiUtils.isNationalIdValid(editTextNationalCode.getText().toString().trim())) {
                Snackbar.make(view.findViewById(R.id.rootLayout), R.string.national_code_incorrect, Snackbar.LENGTH_LONG).show();
                result = false;
            }
        }

        return result;
    }

    /**
     * Opens a modal date picker seeded from the birthday field, or from a default date if the
     * field is empty. The OK button writes the picked date back into the field.
     */
    private void showModalPersianDatePicker() {

        int width = displayMetrics.widthPixels;

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view1 = layoutInflater.inflate(R.layout.modal_persian_date_picker , null);
        builder.setView(view1);

        alert = builder.create();
        alert.show();

        // The size is set after show() so it applies to the shown window. The width is 70% of the
        // screen, and the height is 310 dp converted to pixels with +0.5 rounding. For example, a
        // width of 1080 gives 756, and a density of 2.0 gives 620.5, truncated to 620.
        alert.getWindow().setLayout((int) (width * 0.7), (int) (310 * displayMetrics.density + 0.5));

        final PersianDatePicker persianDatePicker = (PersianDatePicker) alert.findViewById(R.id.persianDatePicker);
        // Expects the field to hold three numeric parts separated by "/" in year, month, day
        // order. Any other text makes the split or parse fail.
        if (editTextBirthday.getText().toString().trim().length() > 0) {
            String[] birthdayArray = editTextBirthday.getText().toString().trim().split("/");
            PersianCalendar persianCalendar = new PersianCalendar();
            persianCalendar.setPersianDate(Integer.valueOf(birthdayArray[0]), Integer.valueOf(birthdayArray[1]), Integer.valueOf(birthdayArray[2]));
            persianDatePicker.setDisplayPersianDate(persianCalendar);
        } else {
            // With no birthday entered, the picker opens at today's date thirty years back,
            // converted to Jalali.
            String[] defaultBirthday = getJalaliDate().split("/");
            PersianCalendar persianCalendar = new PersianCalendar();
            persianCalendar.setPersianDate(Integer.valueOf(defaultBirthday[0]), Integer.valueOf(defaultBirthday[1]), Integer.valueOf(defaultBirthday[2]));
            persianDatePicker.setDisplayPersianDate(persianCalendar);
        }

        alert.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the picker's short date form, which createPassenger later converts to
                // Latin digits.
                editTextBirthday.setText(persianDatePicker.getDisplayPersianDate().getPersianShortDate());
                alert.cancel();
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
     * Builds a Gregorian year/month/day string thirty years before now, then converts it with
     * JalaliCalendar. Calendar.MONTH is zero-based, hence the +1. Month and day are zero-padded to
     * two digits, so a month value of 2 becomes "3" and then "03", while a day of 15 stays "15".
     */
    private String getJalaliDate() {
        Calendar calendar = Calendar.getInstance();
        String year = String.valueOf(calendar.get(Calendar.YEAR) - 30);
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        String convertString = String.format("%s/%s/%s",
                year,
                month.length() != 2 ? "0" + month : month,
                day.length() != 2 ? "0" + day : day
        );
        JalaliCalendar jalaliCalendar = new JalaliCalendar();
        return jalaliCalendar.getJalaliDateSimple(convertString);
    }

    /**
     * Uses the fragment's root view token, so it needs the view to be attached.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * GONE rather than INVISIBLE, so hidden markers take no layout space.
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
     * Reads the current form values, trimmed. The optional id applies only in add mode; in edit
     * mode the edited record's id always wins. Because the callback calls this again, the saved
     * entry reflects the form as it is when the response arrives.
     */
    private PhoneBook createPassenger(long... id) {
        PhoneBook p = new PhoneBook();
        p.setFirstName(editTextLatinName.getText().toString().trim());
        p.setLastName(editTextLatinLastName.getText().toString().trim());
        p.setFirstNamePersian(editTextPersianName.getText().toString().trim());
        p.setLastNamePersian(editTextPersianLastName.getText().toString().trim());
        p.setNationalCode(editTextNationalCode.getText().toString().trim());
        // The birthday is normalised to Latin digits before being stored or sent.
        p.setBirthDate(new NumberUtil(getContext()).toLatinNumber(editTextBirthday.getText().toString().trim()));
        p.setIsMale(sexSpinner.getText().toString().equals("آقا"));
        p.setSelected(false);
        if (isEditMode) {
            p.setId(phoneBookEditMode.getId());
        } else {
            if (id.length != 0) {
                p.setId(id[0]);
            }
        }
        return p;
    }

    /**
     * In edit mode, the entry with the edited id is replaced at the same index of the filtered
     * list, with remove and insert notifications, and the record moves to the end of the origin
     * list. If no filtered entry matches, neither list changes. In add mode, the record is
     * appended to both lists.
     */
    public void addPassengerToList(PhoneBook p) {
        if (isEditMode) {
            for (int i = 0; i < hotelAddPassengerActivity.passengers_list_filtered.size(); i++) {
                if (hotelAddPassengerActivity.passengers_list_filtered.get(i).getId().equals(phoneBookEditMode.getId())) {
                    hotelAddPassengerActivity.passengers_list_filtered.remove(i);
                    hotelAddPassengerActivity.passengerListAdapter.notifyItemRemoved(i);
                    hotelAddPassengerActivity.passengers_list_filtered.add(i, p);
                    hotelAddPassengerActivity.passengerListAdapter.notifyItemInserted(i);

                    removePassengerFromOriginList(p,hotelAddPassengerActivity.passengers_origin);
                    hotelAddPassengerActivity.passengers_origin.add(p);
                    break;
                }
            }
        } else {
            // The insert position is the adapter's item count, or 0 when there is no adapter yet.
            // This assumes the filtered list and the adapter have the same length.
            int position = hotelAddPassengerActivity.passengerListAdapter == null ? 0 : hotelAddPassengerActivity.passengerListAdapter.getItemCount();
            hotelAddPassengerActivity.passengers_list_filtered.add(position, p);
            if (hotelAddPassengerActivity.passengerListAdapter != null)
                hotelAddPassengerActivity.passengerListAdapter.notifyItemInserted(position);

            hotelAddPassengerActivity.passengers_origin.add(p);
        }
        // Hides the empty-list placeholder because at least one passenger now exists, then leaves
        // the form.
        hotelAddPassengerActivity.relativeLayoutNoPassenger.setVisibility(View.GONE);
        getActivity().onBackPressed();
    }

    /**
     * Removes only the first entry whose id matches, then stops.
     */
    private void removePassengerFromOriginList(PhoneBook p,ArrayList<PhoneBook> passengers_origin) {
        for (int i = 0; i < passengers_origin.size(); i++) {
            if (passengers_origin.get(i).getId().equals(p.getId())) {
                passengers_origin.remove(i);
                break;
            }
        }
    }

    /**
     * Sends a create request authenticated by the stored user's private key. actionType ONE and
     * the absence of an Id are what distinguish it from updatePassenger. The result arrives in
     * onCallbackPassenger.
     */
    public void addPassenger(PhoneBook p) {
        RequestParams param = new RequestParams();
        param.put("PrivateKey", db.getUser().getPrivateKey());
        param.put("FirstName", p.getFirstName());
        param.put("LastName", p.getLastName());
        param.put("FirstNamePersian", p.getFirstNamePersian());
        param.put("LastNamePersian", p.getLastNamePersian());
        param.put("IsMale", Boolean.valueOf(p.getIsMale()));
        param.put("BirthDateChange", p.getBirthDate());
        param.put("NationalCode", p.getNationalCode());
        param.put("actionType", PassengerActionType.ONE.getValue());
        PhoneBookService phoneBookService = new PhoneBookService(this);
        phoneBookService.phoneBook(getContext(), param);
    }

    /**
     * Sends the same fields as addPassenger plus the record's Id, with actionType TWO.
     */
    public void updatePassenger(PhoneBook p) {
        RequestParams param = new RequestParams();
        param.put("PrivateKey", db.getUser().getPrivateKey());
        param.put("FirstName", p.getFirstName());
        param.put("LastName", p.getLastName());
        param.put("FirstNamePersian", p.getFirstNamePersian());
        param.put("LastNamePersian", p.getLastNamePersian());
        param.put("IsMale", Boolean.valueOf(p.getIsMale()));
        param.put("BirthDateChange", p.getBirthDate());
        param.put("NationalCode", p.getNationalCode());
        param.put("actionType", PassengerActionType.TWO.getValue());
        param.put("Id", p.getId());
        PhoneBookService phoneBookService = new PhoneBookService(this);
        phoneBookService.phoneBook(getContext(), param);
    }

    /**
     * The button and loading overlay are reset before the detach check, so they recover even when
     * the fragment has left its activity. A null result gets a generic retry message. Otherwise
     * the service's message is shown either way, and only a successful result updates the lists
     * using the returned id.
     */
    @Override
    public void onCallbackPassenger(PhoneBook phoneBook) {
        addPassengerBtn.setClickable(true);
        loadinLayout.setVisibility(View.GONE);
        if (getActivity() == null)
            return;
        if (phoneBook == null) {
            Toast.makeText(getContext(), "لطفا دوباره تلاش کنید", Toast.LENGTH_LONG).show();
        } else {
            if (phoneBook.isSuccessful()) {
                Toast.makeText(getContext(), phoneBook.getErrorMessage(), Toast.LENGTH_LONG).show();
                addPassengerToList(createPassenger(phoneBook.getId()));
            } else {
                Toast.makeText(getContext(), phoneBook.getErrorMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
