package com.dalrorix.app.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrorix.app.global.enums.GenderType;
import com.dalrorix.app.global.fragment.UserProfileFragment;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.room.entity.UserProfile;
import com.google.android.material.textfield.TextInputLayout;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The profile edit: a signed-in user's new name, birthday, gender and national code are saved on
 * the server, stored and shown; a wrong national code is refused before any call.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileEditTest {

    private static final String PHONE = "09121234567";

    private AppCompatActivity activity;
    private UserProfileFragment fragment;

    @Before
    public void setUp() {
        AppDatabase.instance = null;
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeTestSupport.startServer();
        HomeTestSupport.signIn(activity, PHONE);
        fragment = new UserProfileFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        HomeTestSupport.waitFor(() -> text(R.id.phone).contains("۰۹۱۲"));
    }

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        AppDatabase.instance = null;
        StubServer.stop();
        DefaultContextExtKt.stopKoin();
    }

    @Test
    public void anEditIsSavedAndShown() {
        fragment.editProfile();
        fill("0012345679");
        fragment.requireView().findViewById(R.id.btn).performClick();

        HomeTestSupport.waitFor(() -> "0012345679".equals(AppDatabase.getInstance().userDao().getUser().getNationalNumber()));
        UserProfile user = AppDatabase.getInstance().userDao().getUser();
        assertEquals("علی", user.getNamePersian());
        assertEquals("Male", user.getGender());
        assertEquals("1991-08-03", user.getBirthDate());
        HomeTestSupport.waitFor(() -> text(R.id.birthday).equals("۱۳۷۰/۰۵/۱۲"));
        assertFalse(fragment.requireView().findViewById(R.id.first_name).isEnabled());
        // The code the user signed in with verifies the number
        HomeTestSupport.waitFor(() -> fragment.requireView().findViewById(R.id.phone_verify_icon).isShown());
    }

    @Test
    public void aWrongNationalCodeIsRefused() {
        fragment.editProfile();
        fill("0012345678");
        fragment.requireView().findViewById(R.id.btn).performClick();

        TextInputLayout layout = fragment.requireView().findViewById(R.id.text_input_layout_national_code);
        assertEquals(activity.getString(R.string.validation_national_code_invalid), String.valueOf(layout.getError()));
        assertTrue(fragment.requireView().findViewById(R.id.first_name).isEnabled());
        assertNull(AppDatabase.getInstance().userDao().getUser().getNationalNumber());
    }

    private void fill(String nationalCode) {
        set(R.id.first_name, "علی");
        set(R.id.last_name, "رضایی");
        set(R.id.birthday, "1370/05/12");
        set(R.id.sex_spinner, GenderType.Male.getGenderName());
        set(R.id.national_code, nationalCode);
    }

    private void set(int id, String value) {
        EditText field = fragment.requireView().findViewById(id);
        assertNotNull(field);
        field.setText(value);
    }

    private String text(int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }
}
