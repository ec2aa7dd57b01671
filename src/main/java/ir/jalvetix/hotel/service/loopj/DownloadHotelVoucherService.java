/*
 * Downloads a file from protectedBaseUrl into a fixed folder under external storage, named by
 * archiveName, and reports the saved File, or null on failure, to ICallbackDownloadHotelVoucher on
 * the main thread. While bytes arrive, onProgress writes a percentage into the percentText view of
 * the calling activity. The folder is created before the request starts, since the file handler
 * writes straight to that path.
 */
package ir.jalvetix.hotel.service.loopj;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.hotel.activity.HotelVoucherAfterBankActivity;
import ir.jalvetix.hotel.interfaces.ICallbackDownloadHotelVoucher;

import java.io.File;

public class DownloadHotelVoucherService {
    private ICallbackDownloadHotelVoucher listener;

    public DownloadHotelVoucherService(ICallbackDownloadHotelVoucher listener) {
        this.listener = listener;
    }

    /**
     * The context must be a HotelVoucherAfterBankActivity, because progress updates cast it to
     * reach percentText.
     */
    public void getDownloadHotelVoucher(final Activity activity, final Context context, RequestParams params, String protectedBaseUrl, String archiveName) {
        try {
            // address and dir name the same folder, and address ends in a slash, so the target
            // file is address followed directly by archiveName.
            String address = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Alibaba/HotelVoucher/";
            final File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Alibaba/HotelVoucher/");
            // mkdirs also creates missing parent folders; its boolean result is ignored here.
            if (!dir.exists())
                dir.mkdirs();
            LoopjSingleton.getHotelVoucher(context, protectedBaseUrl, params, new FileAsyncHttpResponseHandler(new File(address + archiveName)) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, final File response) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCallbackDownloadHotelVoucher(response);
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File errorResponse) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCallbackDownloadHotelVoucher(null);
                        }
                    });
                }

                @Override
                public void onProgress(final long bytesWritten, final long totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                    // The new thread only posts the update to the main thread, where the view is
                    // changed.
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The guard skips updates when the total is zero or negative,
                                    // avoiding division by zero. With 2500 of 10000 bytes,
                                    // 100*2500/10000 gives 25; multiplying first keeps long
                                    // integer division from truncating to 0 until the last byte.
                                    if (totalSize > 0)
                                        ((HotelVoucherAfterBankActivity) context).percentText.setText(String.valueOf(100*bytesWritten/totalSize));
                                }
                            });
                        }
                    });
                    t.start();
                }
            }, 120000);
        }
        catch (Exception e){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onCallbackDownloadHotelVoucher(null);
                }
            });
        }
    }
}
