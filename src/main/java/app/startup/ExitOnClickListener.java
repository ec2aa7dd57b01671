/*
 * Dialog button listener that finishes the SplashActivity given at construction, whichever button
 * was pressed.
 */
package app.startup;

import android.app.Activity;
import android.content.DialogInterface;

import com.dalrorix.app.splash.presentation.SplashActivity;

public final class ExitOnClickListener implements DialogInterface.OnClickListener {

  public final Activity activity;

  public ExitOnClickListener(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.activity.finish();
  }
}
