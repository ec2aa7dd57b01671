package ir.jalvetix.global.listener;

/**
 * Told which refund reason (its position in the list) was picked.
 */
public interface RefundReasonListener {

    void isStepVisible(int position);
}
