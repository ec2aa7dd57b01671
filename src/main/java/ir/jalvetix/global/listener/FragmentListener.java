package ir.jalvetix.global.listener;

/**
 * The screen under a dialog or page, told to lay its stepper out again when that closes.
 */
public interface FragmentListener {

    void updateStepperLayout(boolean setMargin);
}
