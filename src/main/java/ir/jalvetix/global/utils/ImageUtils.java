package ir.jalvetix.global.utils;

import android.content.Context;
import android.graphics.Bitmap;

/** Picture helpers of the screens. */
public class ImageUtils {

    /** A blurred copy of a picture (shrunk to a tenth and stretched back). */
    public static Bitmap blur(Bitmap image, Context context) {
        int width = Math.max(1, image.getWidth() / 10), height = Math.max(1, image.getHeight() / 10);
        Bitmap small = Bitmap.createScaledBitmap(image, width, height, true);
        return Bitmap.createScaledBitmap(small, image.getWidth(), image.getHeight(), true);
    }
}
