/*
 * Produces a blurred copy of a bitmap. The image is first shrunk to 40 percent of its size, then a
 * RenderScript Gaussian blur intrinsic is run over it. The result stays at the reduced size, so
 * callers that need full size must scale it back up.
 */
package ir.jalvetix.global.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurBuilder {

  /**
   * Shrinking before blurring reduces the pixel count and widens the effective blur relative to
   * the original.
   */
  private static final float BITMAP_SCALE = 0.4f;
  /**
   * ScriptIntrinsicBlur accepts radii above 0 up to 25, so changes must stay in that range.
   */
  private static final float BLUR_RADIUS = 7.5f;

  /**
   * Takes the same arguments in the other order and delegates to the main overload.
   */
  public static Bitmap blur(Bitmap image, Context context) {
    return blur(context, image);
  }

  public static Bitmap blur(Context context, Bitmap image) {

    float scaleFactor = BITMAP_SCALE;
    float radius = BLUR_RADIUS;

    // Example: a 1001 by 500 image gives round(400.4) = 400 by round(200.0) = 200.
    int width = Math.round(image.getWidth() * scaleFactor);
    int height = Math.round(image.getHeight() * scaleFactor);

    Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
    Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

    RenderScript renderScript = RenderScript.create(context);
    // The U8_4 element means four 8-bit channels per pixel, which matches an ARGB_8888 bitmap.
    ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
    Allocation inputAlloc = Allocation.createFromBitmap(renderScript, inputBitmap);
    Allocation outputAlloc = Allocation.createFromBitmap(renderScript, outputBitmap);

    intrinsicBlur.setRadius(radius);
    intrinsicBlur.setInput(inputAlloc);
    intrinsicBlur.forEach(outputAlloc);
    // The copy must come before the allocations are destroyed, since the blurred pixels live in
    // outputAlloc until then.
    outputAlloc.copyTo(outputBitmap);
    inputAlloc.destroy();
    outputAlloc.destroy();
    intrinsicBlur.destroy();
    // The RenderScript context is released last, after everything created from it.
    renderScript.destroy();

    return outputBitmap;
  }

}
