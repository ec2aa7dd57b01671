/*
 * Makes a dropdown text field act as a pick-only spinner: focusing it clears any filter, hides the
 * soft keyboard and removes typing, and a quick tap opens or closes the list. The dropDownShown
 * flag holds the open state. Taps toggle it, and losing focus or picking an item clears it.
 * lastTouchTime links each ACTION_DOWN to the following ACTION_UP. Every constructor registers
 * this view as its own item-click listener and sets right gravity and the "shabnam" typeface.
 */
package ir.jalvetix.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import ir.jalvetix.R;
import ir.jalvetix.utils.Typefaces;

import java.util.Calendar;

public class CustomMaterialBetterSpinner extends com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner implements AdapterView.OnItemClickListener {
    /**
     * Set only by the tap toggle, and cleared on focus loss and item click.
     */
    private boolean dropDownShown;
    /**
     * Wall-clock milliseconds of the latest ACTION_DOWN, read on ACTION_UP.
     */
    private long lastTouchTime;

    /**
     * Returning true lets filtering and the dropdown run even when the text is empty.
     */
    @Override
    public boolean enoughToFilter() {
        return true;
    }

    public CustomMaterialBetterSpinner(Context context) {
        super(context);
        // Registered so that choosing an item resets dropDownShown.
        setOnItemClickListener(this);
        setTypeface(Typefaces.getTypeface(context, "shabnam"));
        setAccentTypeface(Typefaces.getTypeface(context, "shabnam"));
        setGravity(Gravity.RIGHT);
    }

    public CustomMaterialBetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
        setTypeface(Typefaces.getTypeface(context, "shabnam"));
        setAccentTypeface(Typefaces.getTypeface(context, "shabnam"));
        setGravity(Gravity.RIGHT);
    }

    public CustomMaterialBetterSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnItemClickListener(this);
        setTypeface(Typefaces.getTypeface(context, "shabnam"));
        setAccentTypeface(Typefaces.getTypeface(context, "shabnam"));
        setGravity(Gravity.RIGHT);
    }


    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if (focused) {
            // Reset filter
            performFiltering("", 0);

            // Hide keyboard
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            // With no key listener the field cannot be typed into, so values come only from the
            // list.
            setKeyListener(null);
            // Focus alone never opens the list; only a short tap does.
            dismissDropDown();
        } else {
            // Cleared so the next tap after refocusing opens the list instead of trying to close
            // it.
            dropDownShown = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Calendar calendar = Calendar.getInstance();
                lastTouchTime = calendar.getTimeInMillis();
                break;
            case MotionEvent.ACTION_UP:
                // Check delta time to fire up a touch like click action
                calendar = Calendar.getInstance();
                // Example: down at 1000 ms and up at 1150 ms gives 150 < 200, so the list toggles.
                // Up at 1300 ms counts as a long press and changes nothing.
                if ((calendar.getTimeInMillis() - lastTouchTime) < 200) {
                    // Toggle the dropdown
                    if (dropDownShown) {
                        dismissDropDown();
                        dropDownShown = false;
                    } else {
                        // Focus is requested first because gaining focus runs onFocusChanged,
                        // which dismisses the dropdown. Reversing these calls would close the list
                        // just opened.
                        requestFocus();
                        showDropDown();
                        dropDownShown = true;
                    }
                }
        }
        // Every event still reaches the base class, so normal touch handling continues.
        return super.onTouchEvent(event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Picking an item closes the popup, so the flag is cleared and the next tap opens it
        // again.
        dropDownShown = false;
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_drop_down_black_18dp);
        // The arrow icon always takes the left slot, replacing whatever left drawable was passed.
        // The passed one is kept only if the icon cannot be loaded.
        super.setCompoundDrawablesWithIntrinsicBounds(d == null ? left : d, top, right, bottom);
    }
}
