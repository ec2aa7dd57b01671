package ir.jalvetix.internationalhotel.activity;

import android.view.View;

import ir.jalvetix.R;
import ir.jalvetix.global.activity.BaseActivity;

/** Base of the international hotel screens: the booking screen's base, with the screen's toolbar and header bar. */
public abstract class BaseInternationalActivity extends BaseActivity {

    /** The screen's toolbar (its layout's "toolbar" view). */
    public View getToolbarView() {
        return findViewById(R.id.toolbar);
    }

    /** The bar above the screen's list (its layout's "header" view). */
    public View getHeaderView() {
        return findViewById(R.id.header);
    }
}
