/*
 * Base screen for the hotel booking flow. onCreate loads the shared activity_base layout, colors
 * the navigation bar on API 21 and later, forces the Persian locale and portrait orientation, and
 * opens the preferences and application object that subclasses use. On every resume it styles a
 * four-step stepper by matching the running subclass's simple name to a StepperActivity constant,
 * and registers itself as the application's current activity. Pause and destroy undo that
 * registration only while this instance is still the registered one.
 */
package ir.jalvetix.hotel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.hotel.enums.StepperActivity;
import ir.jalvetix.utils.JalaliCalendar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings({"unchecked", "rawtypes", "ConstantConditions"})
public class BaseActivity extends AppCompatActivity {

  // Opened in onCreate on the app-private file "jalvetix.ir"; it stays null until super.onCreate
  // has run.
  public SharedPreferences prefs;
  // Cast from the application context in onCreate; onResume, onPause and onDestroy all dereference
  // it, so they depend on onCreate having run first.
  protected GlobalApplication globalApplication;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_base);
    //set navigation bar color
    if (Build.VERSION.SDK_INT >= 21)
      getWindow().setNavigationBarColor(ContextCompat.getColor(BaseActivity.this, R.color.primary));

    //force the Persian locale
    Locale locale = new Locale("fa");
    // setDefault changes the default locale for the whole process, so default-locale formatting
    // anywhere in the app becomes Persian; the configuration update below applies the same locale
    // to this base context's resources.
    Locale.setDefault(locale);
    Configuration config = new Configuration();
    config.locale = locale;
    getBaseContext().getResources().updateConfiguration(config,
      getBaseContext().getResources().getDisplayMetrics());

    //Set Screen Only Portrait//
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    prefs = BaseActivity.this.getSharedPreferences("jalvetix.ir", MODE_PRIVATE);
    globalApplication = (GlobalApplication) this.getApplicationContext();
  }

  public RelativeLayout getStepper() {
    return (RelativeLayout) findViewById(R.id.stepper);
  }

  private void setStepper() {
    StepperActivity act = null;
    try {
      // valueOf throws when no StepperActivity constant has this class's simple name, so screens
      // outside the booking steps return here and the stepper is neither shown nor styled.
      act = StepperActivity.valueOf(getClass().getSimpleName());
    } catch (Exception ex) {
      return;
    }

    RelativeLayout layStepper = (RelativeLayout) findViewById(R.id.stepper);
    layStepper.setVisibility(View.VISIBLE);

    //Stepper
    ImageView img10 = (ImageView) findViewById(R.id.img10);
    ImageView img20 = (ImageView) findViewById(R.id.img20);
    ImageView img30 = (ImageView) findViewById(R.id.img30);
    ImageView img40 = (ImageView) findViewById(R.id.img40);

    ImageView img10_icon = (ImageView) findViewById(R.id.img10_icon);
    ImageView img20_icon = (ImageView) findViewById(R.id.img20_icon);
    ImageView img30_icon = (ImageView) findViewById(R.id.img30_icon);
    ImageView img40_icon = (ImageView) findViewById(R.id.img40_icon);


    // Steps before the current one get the done circle and a check icon, and the current one gets
    // the selected circle; list and detail screens both count as step one. For
    // HotelFactorActivity, steps one and two show as done, step three as selected, and step four
    // keeps its layout default.
    switch (act) {
      case HotelListActivity:
        img10.setImageResource(R.drawable.circle_shape_stepper_selected);
        img10_icon.setColorFilter(Color.WHITE);
        break;
      case HotelDetailActivity:
        img10.setImageResource(R.drawable.circle_shape_stepper_selected);
        img10_icon.setColorFilter(Color.WHITE);
        break;
      case HotelPassengersActivity:
        img10.setImageResource(R.drawable.circle_shape_stepper_done);
        img20.setImageResource(R.drawable.circle_shape_stepper_selected);
        img10_icon.setColorFilter(Color.WHITE);
        img20_icon.setColorFilter(Color.WHITE);
        img10_icon.setImageResource(R.drawable.ic_done_24dp);
        break;
      case HotelFactorActivity:
        img10.setImageResource(R.drawable.circle_shape_stepper_done);
        img20.setImageResource(R.drawable.circle_shape_stepper_done);
        img30.setImageResource(R.drawable.circle_shape_stepper_selected);
        img10_icon.setColorFilter(Color.WHITE);
        img20_icon.setColorFilter(Color.WHITE);
        img30_icon.setColorFilter(Color.WHITE);
        img10_icon.setImageResource(R.drawable.ic_done_24dp);
        img20_icon.setImageResource(R.drawable.ic_done_24dp);
        break;
      case HotelVoucherAfterBankActivity:
        img10.setImageResource(R.drawable.circle_shape_stepper_done);
        img20.setImageResource(R.drawable.circle_shape_stepper_done);
        img30.setImageResource(R.drawable.circle_shape_stepper_done);
        img40.setImageResource(R.drawable.circle_shape_stepper_selected);
        img10_icon.setColorFilter(Color.WHITE);
        img20_icon.setColorFilter(Color.WHITE);
        img30_icon.setColorFilter(Color.WHITE);
        img40_icon.setColorFilter(Color.WHITE);
        img10_icon.setImageResource(R.drawable.ic_done_24dp);
        img20_icon.setImageResource(R.drawable.ic_done_24dp);
        img30_icon.setImageResource(R.drawable.ic_done_24dp);
        break;
    }
  }

  @SuppressLint("SimpleDateFormat")
  public String ConvertGregorianToJalaliDate(String GregorianDate) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    Date date = null;

    try {
      // A string that doesn't parse as yyyy-MM-dd leaves date null, and that null is still passed
      // to getJalaliDate.
      date = sdf.parse(GregorianDate);
    } catch (Exception ignored) {
    }

    JalaliCalendar c2 = new JalaliCalendar();
    return c2.getJalaliDate(date);
  }

  ///----------------------- Default Events -----------------------///
  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, so the stepper is restyled each time the screen comes back; it only
    // sets images and filters and never resets them.
    setStepper();

    //Set Current Activity
    globalApplication.setCurrentActivity(BaseActivity.this);
  }


  @Override
  protected void onPause() {
    clearReferences();
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    clearReferences();
    super.onDestroy();
  }

  private void clearReferences() {
    // The equality check keeps a newer screen's registration intact: when one activity opens
    // another, the new one resumes before the old one is destroyed, so the old one's onDestroy
    // must not null out the newer current activity.
    Activity currActivity = globalApplication.getCurrentActivity();

    if(this.equals(currActivity))
      globalApplication.setCurrentActivity(null);
  }
  ///----------------------- End Default Events -----------------------///
}
