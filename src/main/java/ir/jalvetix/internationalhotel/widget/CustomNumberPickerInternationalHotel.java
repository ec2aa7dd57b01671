/*
 * Wraps a platform NumberPicker fixed to the range 1 to 9 in a LinearLayout inflated from a layout
 * resource, with a starting value read from XML attributes. Callers read and set the value through
 * the display number accessors. The value survives configuration changes: onSaveInstanceState
 * stores it in a SavedState parcel and onRestoreInstanceState writes it back.
 */
package ir.jalvetix.internationalhotel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import ir.jalvetix.R;

public class CustomNumberPickerInternationalHotel extends LinearLayout {

    private Context context;
    private AttributeSet attrs;
    private NumberPicker numberPicker;
    private int minValue = 1;
    private int maxValue = 9;

    /**
     * Chains to the three-argument constructor, which does all inflation and setup, with
     * defStyleAttr -1.
     */
    public CustomNumberPickerInternationalHotel(Context context) {
        this(context, null, -1);
        this.context = context;
    }

    public CustomNumberPickerInternationalHotel(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
        this.context = context;
        this.attrs = attrs;
    }

    /**
     * Inflates the layout with this view as parent so the picker becomes a child, then applies
     * range and initial value.
     */
    public CustomNumberPickerInternationalHotel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView;
        this.context = context;
        this.attrs = attrs;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.number_picker, this);
        numberPicker = (NumberPicker) rootView.findViewById(R.id.numberPicker);

        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.CustomNumberPicker, 0, 0);
        // Reads the styleable's attribute at index 2, falling back to 0 when the attribute is
        // absent or attrs is null.
        int displayNumberTemp = a.getInt(2, 0);
        // The range is set before the value because NumberPicker checks the value against its
        // current bounds.
        numberPicker.setMinValue(minValue);
        numberPicker.setMaxValue(maxValue);
        numberPicker.setValue(displayNumberTemp);
        // A TypedArray must be recycled once read; it is not touched after this.
        a.recycle();
    }

    public int getDisplayNumber() {
        return numberPicker.getValue();
    }

    public void setDisplayNumber(int displayNumber) {
        numberPicker.setValue(displayNumber);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        // Wraps the parent's state so the base view state is kept alongside the picker value.
        SavedState ss = new SavedState(superState);

        ss.displayNumber = this.getDisplayNumber();

        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State this class did not produce goes to the parent unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        this.setDisplayNumber(ss.displayNumber);
    }

    /**
     * Parcelable holder for the picker value on top of the base view state.
     */
    static class SavedState extends BaseSavedState {

        int displayNumber;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.displayNumber = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The int is written after the parent's data, matching the read order in the Parcel
            // constructor.
            super.writeToParcel(out, flags);
            out.writeInt(this.displayNumber);
        }

        /**
         * Parcelable needs this creator to rebuild SavedState instances from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

}
