/*
 * Single-method callback passing a MyReserveListModel result and a cardName string.
 */
package ir.jalvetix.hotel.interfaces;

import ir.jalvetix.hotel.model.MyReserveListModel;

public interface ICallbackMyReserveList {
    void onCallbackMyReserveList(MyReserveListModel result,String cardName);
}
