package ir.jalvetix.offline.listener;

import android.app.Activity;
import android.view.View;

import ir.jalvetix.global.model.Configure;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.utils.LoginUtils;

/**
 * The offline screen's action: calling support on the number of the last config the app saved.
 */
public class OfflineModeListener {

    private final Activity activity;

    public OfflineModeListener(Activity activity) {
        this.activity = activity;
    }

    public void onCallSupport(View view) {
        Configure configure = SessionHelper.getConfigure();
        if (configure != null && configure.getAlibabaTelSupport() != null && !configure.getAlibabaTelSupport().isEmpty())
            LoginUtils.callNumber(activity, configure.getAlibabaTelSupport());
    }
}
