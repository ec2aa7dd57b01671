/*
 * Shows a dialog with a title, description, icon and two labelled buttons. Popup must be called
 * first because it inflates the view, binds the widgets and creates the dialog. The instance
 * handles its own button clicks, and only the negative button dismisses the dialog.
 */
package ir.jalvetix.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ir.jalvetix.R;

public class PopupWindow implements View.OnClickListener{

    /**
     * Static, so all instances share the dialog that was shown last, and a click dismisses that
     * one.
     */
    private static AlertDialog alert;

    private Activity activity;
    private Context context;
    private DisplayMetrics displayMetrics;
    private int width;
    private Button mPositive , mNegative;
    private View view;
    private TextView mTitle, mDescription;
    private ImageView mIcon;

    /**
     * The screen width is stored in a field but is not used to size this dialog. The icon is a
     * drawable resource id.
     */
    public void Popup(Activity activity1, Context context1, String title, String description, int icon, String positive_button, String negative_button){
        activity = activity1;
        context = context1;

        displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;

        AlertDialog.Builder builder = new AlertDialog.Builder(context1);
        view = LayoutInflater.from(context1).inflate(R.layout.popup_window, null);
        builder.setView(view);

        // Binding must happen after inflation and before the texts are set, because the widgets
        // come from the inflated view.
        blindView();
        mTitle.setText(title);
        mDescription.setText(description);
        mIcon.setImageResource(icon);
        mPositive.setText(positive_button);
        mNegative.setText(negative_button);
        mPositive.setOnClickListener(this);
        mNegative.setOnClickListener(this);


        alert = builder.create();
        alert.show();

    }

    /**
     * Looks up the five widgets in the inflated view and stores them in fields for Popup and
     * onClick.
     */
    private void blindView(){
        mPositive = (Button) view.findViewById(R.id.positive_action);
        mNegative = (Button) view.findViewById(R.id.negative_action);
        mTitle = (TextView) view.findViewById(R.id.title);
        mDescription = (TextView) view.findViewById(R.id.description);
        mIcon = (ImageView) view.findViewById(R.id.icon);
    }

    @Override
    public void onClick(View v) {
        // Only a click on the view with id R.id.negative_action dismisses the dialog. Other ids are
        // ignored.
        switch (v.getId()){
            case R.id.negative_action:
                alert.dismiss();
                break;
        }
    }
}
