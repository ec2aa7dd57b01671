/*
 * Single-method callback that hands a File result to its implementer.
 */
package ir.jalvetix.hotel.interfaces;

import java.io.File;

public interface ICallbackDownloadHotelVoucher {
    void onCallbackDownloadHotelVoucher(File result);
}
