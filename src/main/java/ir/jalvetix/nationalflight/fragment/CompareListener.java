package ir.jalvetix.nationalflight.fragment;

/**
 * The list behind a compare screen, told to unpin the item at a position of its pinned list.
 */
public interface CompareListener {

    void isStepVisible(int position);
}
