/*
 * Drop-down picker whose suggestion list is opened and closed by short taps instead of by typing,
 * with its own flag dropDownOpen recording whether the list is showing. The constructor registers
 * the view as its own item click listener, so choosing a row clears that flag, and losing focus
 * clears it too. Gaining focus hides the soft keyboard, removes the key listener and dismisses the
 * popup. enoughToFilter always returns true, so filtering can run while the field is empty.
 */
package co.belrario.play.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import co.belrario.play.utils.ViewUtils;

import ir.jalvetix.R;

import java.util.Calendar;

public class CustomMaterialBetterSpinner extends com.c.a.c_2 implements AdapterView.OnItemClickListener {

    /**
     * Wall-clock milliseconds at the last ACTION_DOWN; ACTION_UP subtracts it to measure how long
     * the finger stayed down.
     */
    private long pressTime;
    /**
     * Set by taps, and cleared by item clicks and focus loss.
     */
    private boolean dropDownOpen;

    public CustomMaterialBetterSpinner(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Registering this object makes onItemClick below run when a row is chosen, which keeps
        // dropDownOpen in step.
        setOnItemClickListener(this);
        setTypeface(ViewUtils.getFont(R.font.iran_sans_regular, "iran_sans"));
        setAccentTypeface(ViewUtils.getFont(R.font.iran_sans_regular, "iran_sans"));
        setGravity(Gravity.RIGHT);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            // Starts filtering with an empty constraint so the adapter's results are refreshed
            // before the list is shown.
            performFiltering("", 0);
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
            // With no key listener the text cannot be edited from a keyboard, only set by picking
            // an item.
            setKeyListener(null);
            // Closes any popup that filtering may have opened, so only a tap in onTouchEvent shows
            // the list.
            dismissDropDown();
        } else {
            dropDownOpen = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressTime = Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_UP:
                // Example: down at 1000 ms and up at 1150 ms gives 150, under 200, so the list
                // toggles; a 250 ms press changes nothing here.
                long touchDownDuration = Calendar.getInstance().getTimeInMillis() - pressTime;
                // Only a short tap toggles the drop down list
                if (touchDownDuration < 200) {
                    if (dropDownOpen) {
                        // The list is open, so this tap closes it
                        dismissDropDown();
                        dropDownOpen = false;
                    } else {
                        // The list is closed, so this tap opens it
                        requestFocus();
                        showDropDown();
                        dropDownOpen = true;
                    }
                }
                break;
            default:
                break;
        }

        // Every event also reaches the superclass, so its own touch handling still runs after the
        // toggle.
        return super.onTouchEvent(event);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        dropDownOpen = false;
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable leftDrawable, Drawable topDrawable, Drawable rightDrawable, Drawable bottomDrawable) {
        // The arrow drawable replaces whatever left drawable the caller passes; the caller's value
        // is used only if the resource comes back null.
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_drop_down_black_18dp);
        super.setCompoundDrawablesWithIntrinsicBounds(drawable != null ? drawable : leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    }

    @Override
    public boolean enoughToFilter() {
        // Returning true for any text length lets filtering and the drop-down run even when the
        // field is empty.
        return true;
    }

}
