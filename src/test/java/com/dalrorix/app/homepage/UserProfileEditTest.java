/*
 * Tests of the profile edit form for a user signed in with PHONE. setUp clears the database
 * singleton, starts the home, signs in, and opens the form through the profile tab's header. It
 * then waits until the phone is shown. fill() enters the name, a Solar Hijri birthday, the gender
 * and a national code. One test saves a valid edit, then changes the gender again. The other
 * submits a national code that differs only in its last digit and expects a field error with
 * nothing stored.
 */
package com.dalrorix.app.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalrorix.app.global.enums.GenderType;
import com.dalrorix.app.global.fragment.UserProfileFragment;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.room.entity.UserProfile;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.RobolectricTestRunner;


/**
 * The profile edit: a signed-in user's new name, birthday, gender (picked from the field's list)
 * and national code are saved on the server, stored and shown; a wrong national code is refused
 * before any call.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileEditTest {

    private static final String PHONE = "09121234567";

    /**
     * Both fields are set in setUp before each test and read by fill, set and text.
     */
    private HomepageActivity activity;
    private Fragment fragment;

    @Before
    public void setUp() {
        // Clearing the singleton makes this test's home open a fresh database, not one left over
        // by an earlier test class.
        AppDatabase.instance = null;
        activity = HomeTestSupport.startHome();
        HomeTestSupport.signIn(activity, PHONE);
        fragment = profileForm(activity);
        // The phone is displayed in Persian digits, so the wait looks for its first four digits in
        // that form.
        HomeTestSupport.waitFor(() -> text(R.id.phone).contains("۰۹۱۲"));
    }

    /** The profile form, opened from the profile tab's header as a user opens it. */
    static Fragment profileForm(HomepageActivity home) {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.profile);
        // The profile tab's views appear only after the tab switch has run, hence the wait before
        // the click.
        HomeTestSupport.waitFor(() -> home.findViewById(R.id.profile_header) != null);
        home.findViewById(R.id.profile_header).performClick();
        HomeTestSupport.waitFor(() -> shown(home) instanceof UserProfileFragment && shown(home).getView() != null);
        // The form is the current destination in the home's navigation host.
        return shown(home);
    }

    private static Fragment shown(HomepageActivity home) {
        return home.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @After
    public void tearDown() {
        HomeTestSupport.tearDown();
        DefaultContextExtKt.stopKoin();
    }

    @Test
    public void anEditIsSavedAndShown() {
        fragment.requireView().findViewById(R.id.edit_profile).performClick();
        fill("0012345679");
        fragment.requireView().findViewById(R.id.btn).performClick();

        // The stored national number changes last among the saved fields, so waiting for it gates
        // the checks below.
        HomeTestSupport.waitFor(() -> "0012345679".equals(AppDatabase.getInstance().userDao().getUser().getNationalNumber()));
        UserProfile user = AppDatabase.getInstance().userDao().getUser();
        assertEquals("علی", user.getNamePersian());
        assertEquals("Female", user.getGender());
        // The picked date 1370/05/12 is stored in its Gregorian form.
        assertEquals("1991-08-03", user.getBirthDate());
        // The form shows the saved birthday back in its Solar Hijri form with Persian digits.
        HomeTestSupport.waitFor(() -> text(R.id.birthday).equals("۱۳۷۰/۰۵/۱۲"));
        // After saving, the fields return to read-only.
        assertFalse(fragment.requireView().findViewById(R.id.first_name).isEnabled());
        // The stored gender is changed from the same list
        fragment.requireView().findViewById(R.id.edit_profile).performClick();
        // The gender is picked from the spinner by its displayed name, not by its stored value.
        HomeTestSupport.pick(fragment.requireView().findViewById(R.id.sex_spinner), GenderType.Male.getGenderName());
        fragment.requireView().findViewById(R.id.btn).performClick();
        HomeTestSupport.waitFor(() -> "Male".equals(AppDatabase.getInstance().userDao().getUser().getGender()));
        // The code the user signed in with verifies the number
        HomeTestSupport.waitFor(() -> fragment.requireView().findViewById(R.id.phone_verify_icon).isShown());
    }

    @Test
    public void aWrongNationalCodeIsRefused() {
        fragment.requireView().findViewById(R.id.edit_profile).performClick();
        // This code differs from the accepted one in fill only in its last digit.
        fill("0012345678");
        fragment.requireView().findViewById(R.id.btn).performClick();

        TextInputLayout layout = fragment.requireView().findViewById(R.id.text_input_layout_national_code);
        // The error is read with String.valueOf because getError returns a CharSequence.
        assertEquals(activity.getString(R.string.validation_national_code_invalid), String.valueOf(layout.getError()));
        // The form stays editable after the refusal.
        assertTrue(fragment.requireView().findViewById(R.id.first_name).isEnabled());
        // No national number reaches the stored user.
        assertNull(AppDatabase.getInstance().userDao().getUser().getNationalNumber());
    }

    private void fill(String nationalCode) {
        set(R.id.first_name, "علی");
        set(R.id.last_name, "رضایی");
        // The date is passed as Solar Hijri year, month and day.
        HomeTestSupport.pickDate(fragment.requireView().findViewById(R.id.birthday), 1370, 5, 12);
        HomeTestSupport.pick(fragment.requireView().findViewById(R.id.sex_spinner), GenderType.Female.getGenderName());
        set(R.id.national_code, nationalCode);
    }

    private void set(int id, String value) {
        EditText field = fragment.requireView().findViewById(id);
        // A missing field fails here as an assertion, not as a NullPointerException.
        assertNotNull(field);
        field.setText(value);
    }

    private String text(int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }
}
