/*
 * Shows the offline-mode layout through data binding and attaches an OfflineModeHandler to it. It
 * keeps the two banners and a "switch to online" button in step with a Boolean stream subscribed
 * in setupWindow, and disposes that subscription in onDestroy. Tapping the button restarts the app
 * at SplashActivity in a fresh task.
 */
package co.belrario.play.global.activity;

import android.content.Intent;
import android.databinding.e_2;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import co.belrario.play.databinding.OfflineModeBinding;
import co.belrario.play.nationalflight.activity.SplashActivity;
import co.belrario.play.presentation.handler.OfflineModeHandler;

import io.reactivex.disposables.Disposable;

import ir.jalvetix.R;

public class OfflineModeActivity extends BaseActivity{

    private RelativeLayout switchToOnlineButton;
    private RelativeLayout onlineBanner;
    private RelativeLayout offlineBanner;
    private Disposable connectivityDisposable;

    @Override protected void onCreate(@Nullable Bundle state) {
        super.onCreate(state);
        // updateBanners reads the banner fields, which are set only in showOneWayStepper.
        // showTwoWayStepper must follow showOneWayStepper because it uses the button that call
        // looks up.
        setupWindow();
        showOneWayStepper();
        showTwoWayStepper();
    }

    private void setupWindow() {

        OfflineModeActivity activity = this;

        connectivityDisposable = com.a.a.a.a.a.b_2.a().b(io.d.h.a_2.b()).a(io.d.a.b.a_2.a()).a((io.d.e.d_2<Boolean>) isOffline -> {
            activity.updateBanners(isOffline);
        });

    }

    private void updateBanners(Boolean isOffline) {

         // check network status, at first
        if(isOffline){
            switchToOnlineButton.setVisibility(View.VISIBLE);
            onlineBanner.setVisibility(View.VISIBLE);
            offlineBanner.setVisibility(View.GONE);
        } else {
            switchToOnlineButton.setVisibility(View.GONE);
            onlineBanner.setVisibility(View.GONE);
            offlineBanner.setVisibility(View.VISIBLE);
        }
    }

    private void showOneWayStepper() {
       // The binding call replaces setContentView, and the three views are then found under the
       // view returned by binding.e().
       final OfflineModeBinding binding =  e_2.a(this,R.layout.activity_offline_mode_layout);
        switchToOnlineButton = (RelativeLayout) binding.e().findViewById(R.id.switch_to_online);
        onlineBanner = (RelativeLayout) binding.e().findViewById(R.id.online_banner);
        offlineBanner = (RelativeLayout) binding.e().findViewById(R.id.offline_banner);

        final OfflineModeHandler offlineModeHandler  = new OfflineModeHandler(this);
        binding.setHandler(offlineModeHandler);

    }

    private void showTwoWayStepper() {
        switchToOnlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OfflineModeActivity.this, SplashActivity.class);
                // CLEAR_TASK with NEW_TASK drops the current task, including this activity, so
                // Back from the splash cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The disposable is null only if setupWindow never ran. Disposing stops updates to the
        // views of a destroyed activity.
        if (connectivityDisposable != null) {
            connectivityDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
