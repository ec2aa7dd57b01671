package app.startup;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalrorix.app.splash.presentation.SplashActivity;

/**
 * Click listener that opens a URL fixed at construction by starting an ACTION_VIEW intent from the
 * given SplashActivity.
 */
public final class OpenUrlClickListener implements View.OnClickListener {

  public final String url;
  public final Activity activity;

  public OpenUrlClickListener(SplashActivity activity, String url) {
    this.url = url;
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // Uri.parse does not validate the string. If no installed app handles the intent,
    // startActivity throws ActivityNotFoundException.
    intent.setData(Uri.parse(url));
    activity.startActivity(intent);
  }
}
