/*
 * Receives the integer score after a rank has been sent.
 */
package ir.jalvetix.global.interfaces;

public interface ICallbackAfterSendRank {
    public void onCallbackAfterSendRank(int score);
}
