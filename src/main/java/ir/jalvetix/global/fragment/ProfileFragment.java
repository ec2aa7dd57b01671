/*
 * Shows and edits the signed-in user's profile. When the view is created, the form is bound, the
 * name fields get language filters and the gender spinner gets its items, and the profile is
 * requested from UserProfileService using the private key of the user stored in DataBaseHelper.
 * afterUserProfileService fills the form, turning the Gregorian yyyy-MM-dd birth date into a
 * zero-padded Jalali y/MM/dd string. On save the fields are validated, that Jalali date is
 * converted back to Gregorian, and the form is posted as JSON through UserUpdateProfileService,
 * whose answer arrives in afterUserUpdateProfileService. The birth date field opens a modal
 * Persian date picker, and a separate button swaps in ChangePasswordFragment.
 */
package ir.jalvetix.global.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import ir.jalvetix.R;
import ir.jalvetix.global.service.UserUpdateProfileService;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.nationalflight.model.Profile;
import ir.jalvetix.nationalflight.service.UserProfileService;
import ir.jalvetix.utils.CalendarTool;
import ir.jalvetix.utils.JalaliCalendar;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;
import ir.jalvetix.utils.persiandatepicker.PersianCalendar;
import ir.jalvetix.utils.persiandatepicker.PersianDatePicker;
import ir.jalvetix.widget.CustomMaterialBetterSpinner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * Acts as the single click listener for the birth date field, the save and change-password buttons
 * and the back image, and dispatches on the clicked view's id.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener{
    private Button editProfileBtn,editProfilePasswordBtn;
    private View view;
    private EditText editTextPersianName, editTextPersianLastName, editTextLatinName, editTextLatinLastName, editTextBirthday, editTextNationalCode, editTextPhoneNumber;
    private TextView tvEmailAddress,tvScore;
    private RelativeLayout relativeFirstNamePersianError, relativeLastNamePersianError, relativeFirstNameLatinError, relativeLastNameLatinError, relativeBirthdayError, relativeSexError,
            loadinLayout;
    private LinearLayout linearNationalCodeError, linearPhoneNumberError;
    private ImageView imgTouchBack;
    private DataBaseHelper db;
    /**
     * Order matters: a Gender of "0" selects the first item and "1" the second when loading, and
     * when saving the second item is sent as "1" and anything else as "0".
     */
    private String[] spinnerItems = {"خانم", "آقا"};
    private CustomMaterialBetterSpinner sexSpinner;
    /**
     * Filled from the default display in onCreateView and used only to size the date picker
     * dialog.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Holds the most recently opened date picker dialog, so the dialog's own OK and cancel
     * listeners can close it.
     */
    private AlertDialog alert;
    private InputFilter[] inputFilterLatin, inputFilterPersian;
    private NumberUtil numberUtil;

    /**
     * The steps run in a fixed order: every lookup goes through the inflated view, so inflation
     * comes first, and the profile request comes last so the fields exist by the time its result
     * fills them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        view=inflater.inflate(R.layout.fragment_profile,container,false);
        numberUtil=new NumberUtil(getContext());
        this.displayMetrics=new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        this.db = DataBaseHelper.getInstance(getContext());

        bindView();
        setClickListener();
        setSexSpinnerAdapter();
        initialFilter();
        hideKeyboard();
        initialProfileService();

       return view;
    }

    /**
     * Every view is looked up inside the inflated fragment layout, so this must run after
     * inflation and before anything touches these fields.
     */
    private void bindView(){
        loadinLayout=view.findViewById(R.id.loading_layout);
        editTextPersianName=view.findViewById(R.id.editTextFirstNamePersian);
        editTextPersianLastName=view.findViewById(R.id.editTextLastNamePersian);
        editTextLatinName=view.findViewById(R.id.editTextFirstName);
        editTextLatinLastName=view.findViewById(R.id.editTextLastName);
        editTextBirthday=view.findViewById(R.id.editTextBirthdate);
        editTextNationalCode=view.findViewById(R.id.editTextNationalCode);
        editTextPhoneNumber=view.findViewById(R.id.editTextPhoneNumber);
        sexSpinner=view.findViewById(R.id.spinnerSex);

        relativeFirstNamePersianError=view.findViewById(R.id.relativeFirstNamePersianError);
        relativeLastNamePersianError=view.findViewById(R.id.relativeLastNamePersianError);
        relativeFirstNameLatinError=view.findViewById(R.id.relativeLatinFirstNameError);
        relativeLastNameLatinError=view.findViewById(R.id.relativeLatinLastNameError);
        relativeBirthdayError=view.findViewById(R.id.relativeBirthdayError);
        relativeSexError=view.findViewById(R.id.relativeSexError);
        linearNationalCodeError=view.findViewById(R.id.linearNationalCodeError);
        linearPhoneNumberError=view.findViewById(R.id.linearPhoneNumberError);

        editProfileBtn=view.findViewById(R.id.btn_save);
        editProfilePasswordBtn=view.findViewById(R.id.btn_change_password);
        imgTouchBack=view.findViewById(R.id.touch_back);
        tvEmailAddress=view.findViewById(R.id.tvEmailProfile);
        tvScore=view.findViewById(R.id.tvScore);
    }

    private void setClickListener(){
        editTextBirthday.setOnClickListener(this);
        editProfileBtn.setOnClickListener(this);
        imgTouchBack.setOnClickListener(this);
        editProfilePasswordBtn.setOnClickListener(this);
    }

    /**
     * Builds one filter for the Latin name fields and one for the Persian name fields. Each filter
     * checks the whole inserted text, not each character, and on rejection it shows a snackbar and
     * returns an empty string, so the whole insertion is dropped.
     */
    private void initialFilter() {
        this.inputFilterLatin = new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Latin fields reject any insertion that is not made only of ASCII letters
                        // and spaces. Typing a Persian letter is refused, and pasting "Ali 2" is
                        // refused as a whole because of the digit.
                        if (!(source.equals("")) && !(source.equals(" ")) && !(source.toString().matches("[a-zA-Z ]+"))) {
                            Snackbar.make(view.findViewById(R.id.rootLayout), getActivity().getResources().getString(R.string.please_change_lan), Snackbar.LENGTH_SHORT).show();
                            source = "";
                        }
                        return source;
                    }
                }};
        this.inputFilterPersian = new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Persian fields reject only insertions made entirely of ASCII letters and
                        // spaces. A mixed insertion that also holds a Persian letter still matches
                        // nothing here and is accepted.
                        if (!(source.equals("")) && !(source.equals(" ")) && source.toString().matches("[a-zA-Z ]+")) {
                            Snackbar.make(view.findViewById(R.id.rootLayout), getActivity().getResources().getString(R.string.please_change_per), Snackbar.LENGTH_SHORT).show();
                            source = "";
                        }
                        return source;
                    }
                }
        };
        // setFilters replaces any filters the layout set on these fields. Each filter keeps no
        // state, so sharing one instance between two fields does not couple them.
        this.editTextLatinName.setFilters(this.inputFilterLatin);
        this.editTextLatinLastName.setFilters(this.inputFilterLatin);
        this.editTextPersianName.setFilters(this.inputFilterPersian);
        this.editTextPersianLastName.setFilters(this.inputFilterPersian);
    }

    /**
     * Handles the profile load. The loading layout is hidden first, before the detachment check. A
     * null Profile means the call failed. An unsuccessful Profile with a null or empty message is
     * ignored silently, and a successful one fills the form.
     */
    public void afterUserProfileService(Profile profile) {
        loadinLayout.setVisibility(View.GONE);
        // Once the fragment is detached getActivity() returns null, and the snackbar and toast
        // below need it or its context.
        if (getActivity() == null) return;
        if (profile == null) {
            Snackbar.make(getActivity().findViewById(R.id.rootLayout), getActivity().getString(R.string.error_message_service), Snackbar.LENGTH_LONG).show();
        }
        else{
            if(!(profile.getSuccessful())){
                if(profile.getErrorMessage() == null || profile.getErrorMessage().equals("")) return;
                else
                    Toast.makeText(getContext(),profile.getErrorMessage(),Toast.LENGTH_SHORT).show();
            }
            else if (profile.getSuccessful()){
                setValueProfile(profile);
            }
        }
    }

    /**
     * Only non-null values overwrite a field, so a missing value leaves whatever the field already
     * shows. A Gender other than "0" or "1" leaves the spinner text unchanged. The score is shown
     * with digits converted by NumberUtil.toPersianNumber.
     */
    private void setValueProfile(Profile profile){
        if(profile.getMailAddress() != null) tvEmailAddress.setText(profile.getMailAddress());
        if(String.valueOf(profile.getScore()) != null) tvScore.setText(numberUtil.toPersianNumber(String.valueOf(profile.getScore())));
        if(profile.getFirstName() != null) editTextPersianName.setText(profile.getFirstName());
        if(profile.getLastName() != null) editTextPersianLastName.setText(profile.getLastName());
        if(profile.getBirthDate() != null) editTextBirthday.setText(ConvertGregorianToJalaliDate(profile.getBirthDate()));
        if(profile.getGender() != null){
            if(profile.getGender().equals("0")) sexSpinner.setText("خانم");
            else if(profile.getGender().equals("1")) sexSpinner.setText("آقا");
        }
        if(profile.getSocialId() != null) editTextNationalCode.setText(profile.getSocialId());
        if(profile.getCellPhone() != null) editTextPhoneNumber.setText(profile.getCellPhone());
    }

    /**
     * Parses only the leading yyyy-MM-dd; SimpleDateFormat.parse(String) ignores trailing text
     * such as a time part. The Jalali result is split on "/" and each one-digit month or day is
     * padded, so a month of "1" and a day of "9" become "01" and "09". This matches the
     * zero-padded form the date picker expects when the field is read back.
     */
    private String ConvertGregorianToJalaliDate(String date) {
        SimpleDateFormat oldFormater = new SimpleDateFormat("yyyy-MM-dd");
        Date oldDate = null;
        try {
            oldDate = oldFormater.parse(date);
        } catch (Exception e) {
        }
        JalaliCalendar jalaliCalendar = new JalaliCalendar();
        String jd = jalaliCalendar.getJalaliDate(oldDate);

        // Assumes JalaliCalendar returns three slash-separated parts; indexes 1 and 2 are read
        // directly.
        String[] dates = jd.split("/");
        if (dates[1].length() == 1)
            dates[1] = "0" + dates[1];
        if (dates[2].length() == 1)
            dates[2] = "0" + dates[2];
        jd = String.format("%s/%s/%s", dates[0], dates[1], dates[2]);

        return jd;
    }

    /**
     * The key is sent as a form parameter, and this fragment is handed to the service, whose
     * result comes back through afterUserProfileService.
     */
    private void initialProfileService() {
        RequestParams postParameters = new RequestParams();
        postParameters.put("PrivateKey", db.getUser().getPrivateKey());
        new UserProfileService().getUserProfile(null, this, getContext(), postParameters);
    }

    /**
     * The same layout is used for the closed spinner text and for its dropdown rows.
     */
    private void setSexSpinnerAdapter() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_textview_align, spinnerItems);
        adapter.setDropDownViewResource(R.layout.spinner_textview_align);
        sexSpinner.setAdapter(adapter);
    }

    /**
     * Clears all eight error views before validation, so after a save attempt only the fields that
     * fail this time show an error.
     */
    private void setInvisibleErrors() {
        this.relativeFirstNamePersianError.setVisibility(View.GONE);
        this.relativeLastNamePersianError.setVisibility(View.GONE);
        this.relativeFirstNameLatinError.setVisibility(View.GONE);
        this.relativeLastNameLatinError.setVisibility(View.GONE);
        this.relativeBirthdayError.setVisibility(View.GONE);
        this.linearNationalCodeError.setVisibility(View.GONE);
        this.relativeSexError.setVisibility(View.GONE);
        this.linearPhoneNumberError.setVisibility(View.GONE);
    }

    /**
     * Any failure, such as having no attached activity or view, is ignored, so calling this at any
     * point in the lifecycle has no other effect.
     */
    private void hideKeyboard() {
        try {
            android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }

    /**
     * Every check runs without returning early, so all failing fields show their errors together.
     * Names, birth date and national code only need non-blank text, and the spinner only needs
     * non-empty text.
     */
    private boolean isValidInputs() {
        boolean result = true;

        if (this.editTextPersianName.getText().toString().trim().length() == 0) {
            relativeFirstNamePersianError.setVisibility(View.VISIBLE);
            result = false;
        }

        if (this.editTextPersianLastName.getText().toString().trim().length() == 0) {
            relativeLastNamePersianError.setVisibility(View.VISIBLE);
            result = false;
        }

        if (this.editTextBirthday.getText().toString().trim().length() == 0) {
            relativeBirthdayError.setVisibility(View.VISIBLE);
            result = false;
        }

        if(this.sexSpinner.getText().toString().equals("")){
            relativeSexError.setVisibility(View.VISIBLE);
            result = false;
        }

        if (this.editTextNationalCode.getText().toString().trim().length() == 0) {
            this.linearNationalCodeError.setVisibility(View.VISIBLE);
            result = false;
        }

        // The phone must be exactly 11 characters after trimming and start with "09".
        // "09121234567" passes, while "9121234567" (10 characters) or "00121234567" fails.
        if (this.editTextPhoneNumber.getText().toString().trim().length() != 11 ||
                !(this.editTextPhoneNumber.getText().toString().trim().startsWith("09"))) {
            this.linearPhoneNumberError.setVisibility(View.VISIBLE);
            result = false;
        }

        // The national ID check runs only when every field check has passed, and it reports
        // through a snackbar instead of an inline error view.
        if (result == true && !UiUtils.isNationalIdValid(editTextNationalCode.getText().toString().trim())) {
            Snackbar.make(getActivity().findViewById(R.id.rootLayout), R.string.national_code_incorrect, Snackbar.LENGTH_LONG).show();
            result = false;
        }

        return result;
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_save:
                hideKeyboard();
                setInvisibleErrors();
                // The loading layout shown here is hidden again by afterUserUpdateProfileService,
                // so it stays up only while the update request is pending.
                if (isValidInputs()) {
                    loadinLayout.setVisibility(View.VISIBLE);
                    initialUpdateUserProfileService();
                }
                break;
            case R.id.editTextBirthdate:
                showModalPersianDatePicker();
                break;
            case R.id.touch_back:
                backPress();
                break;
            case R.id.btn_change_password:
                // Replaces the content of the ThirdFragment container and adds the change to the
                // back stack, so back returns to this profile. The tag is the new fragment's
                // toString().
                Fragment fragment=new ChangePasswordFragment();
                FragmentManager fragmentManager1 = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                fragmentTransaction1.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
                fragmentTransaction1.replace(R.id.ThirdFragment, fragment, fragment.toString());
                fragmentTransaction1.addToBackStack(null);
                fragmentTransaction1.commit();
                break;
        }
    }

    /**
     * Expects the birth date field to hold year/month/day as written by the picker or by
     * setValueProfile. Integer.valueOf accepts zero-padded parts such as "07", and CalendarTool
     * converts the Jalali date to Gregorian.
     */
    private void initialUpdateUserProfileService() {
        String[] date = editTextBirthday.getText().toString().trim().split("/");
        CalendarTool gregorianCalendar = new CalendarTool();
        gregorianCalendar.setIranianDate(Integer.valueOf(date[0]), Integer.valueOf(date[1]), Integer.valueOf(date[2]));

        JSONObject postData = new JSONObject();
        try {
            postData.put("PrivateKey", this.db.getUser().getPrivateKey());
            postData.put("Cell", this.editTextPhoneNumber.getText().toString().trim());
            postData.put("FirstName", this.editTextPersianName.getText().toString().trim());
            postData.put("LastName", this.editTextPersianLastName.getText().toString().trim());
            postData.put("SocialId", this.editTextNationalCode.getText().toString().trim());
            // The Gregorian string from CalendarTool has its slashes turned into dashes before it
            // is sent.
            postData.put("BirthDate", gregorianCalendar.getGregorianDate().replace("/", "-"));
            // Only the second spinner item maps to "1"; any other text, including the first item,
            // is sent as "0".
            postData.put("Gender", this.sexSpinner.getText().toString().equals("آقا") ? "1" : "0");
        } catch (Exception ignored) {
        }

        // If a put above throws, the JSON built up to that point is still posted, and the result
        // comes back through afterUserUpdateProfileService.
        new UserUpdateProfileService().updateUserProfile(this, getContext(), postData);
    }

    /**
     * The server's message is shown whether or not the update succeeded, if the profile is still open.
     */
    public void afterUserUpdateProfileService(Profile profile) {
        this.loadinLayout.setVisibility(View.GONE);
        if (getActivity() == null) return;
        // A null Profile is treated as a failed call and reported with the generic service error,
        // not with any server text.
        if (profile == null)
            Snackbar.make(getActivity().findViewById(R.id.rootLayout), R.string.error_message_service, Snackbar.LENGTH_LONG).show();
        else
            Toast.makeText(getContext(), profile.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Gives a default picker date 30 years before today. The Gregorian parts are zero-padded to
     * two digits (month 3 becomes "03") and the yyyy/MM/dd string is converted by
     * getJalaliDateSimple. Calendar.MONTH is zero-based, hence the +1.
     */
    private String getJalaliDate() {
        Calendar calendar = Calendar.getInstance();
        String year = String.valueOf(calendar.get(Calendar.YEAR) - 30);
        String month = String.valueOf((calendar.get(Calendar.MONTH)) + 1);
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        if (month.length() != 2)
            month = "0" + month;
        if (day.length() != 2)
            day = "0" + day;
        String date = String.format("%s/%s/%s", year, month, day);
        return new JalaliCalendar().getJalaliDateSimple(date);
    }

    /**
     * The dialog is sized to 70% of the screen width and to 310dp of height converted to pixels,
     * with +0.5 for rounding. For example, width 1080 and density 2 give 756 by 620 pixels. The
     * size is set after show(), and the picker is looked up only then, once the dialog content
     * exists.
     */
    private void showModalPersianDatePicker() {
        final int mDeviceWidth = this.displayMetrics.widthPixels;
        final double mMarginBottom = 310 * this.displayMetrics.density + 0.5;
        final double mMarginWidth = 0.7;

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(LayoutInflater.from(getContext()).inflate(R.layout.modal_persian_date_picker, null));
        this.alert = builder.create();
        this.alert.show();
        this.alert.getWindow().setLayout((int) (mDeviceWidth * mMarginWidth), (int) (mMarginBottom));
        final PersianDatePicker datePicker = alert.findViewById(R.id.persianDatePicker);
        // The picker opens on the date already in the field when there is one, otherwise on the
        // date 30 years back. Both branches expect three slash-separated numbers.
        if (this.editTextBirthday.getText().toString().trim().length() > 0) {
            String[] date = this.editTextBirthday.getText().toString().trim().split("/");
            PersianCalendar persianCalendar = new PersianCalendar();
            persianCalendar.setPersianDate(Integer.valueOf(date[0]), Integer.valueOf(date[1]), Integer.valueOf(date[2]));
            datePicker.setDisplayPersianDate(persianCalendar);
        } else {
            String[] date = this.getJalaliDate().split("/");
            PersianCalendar persianCalendar = new PersianCalendar();
            persianCalendar.setPersianDate(Integer.valueOf(date[0]), Integer.valueOf(date[1]), Integer.valueOf(date[2]));
            datePicker.setDisplayPersianDate(persianCalendar);
        }
        alert.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK writes the picker's short Persian date back into the field, which is the text
                // initialUpdateUserProfileService later splits, and then closes the dialog.
                editTextBirthday.setText(datePicker.getDisplayPersianDate().getPersianShortDate());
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
     * Pops the back stack immediately rather than scheduling the pop, after hiding the keyboard.
     */
    private void backPress() {
        hideKeyboard();
        getActivity().getSupportFragmentManager().popBackStackImmediate();
    }
}
