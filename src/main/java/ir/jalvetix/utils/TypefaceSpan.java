/*
 * A text span that sets the bold app font and a fixed title size on the paint, both when text is
 * measured and when it is drawn.
 */
package ir.jalvetix.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TypefaceSpan  extends MetricAffectingSpan {

    private static final float ACTIONBAR_TITLE_TEXT_SIZE = 17.0f;
    private final Context context;
    private final Typeface mTypeface;

    public TypefaceSpan(Context context, String typefaceName) {
        this.context=context;
        // Loads "shabna_bold" whatever typefaceName is passed.
        mTypeface = UiUtils.getTypeFace(context, "shabna_bold");
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        int textSize;
        // Converts 17 dp to pixels and rounds to the nearest one. Example: density 2.0 gives 17 *
        // 2 + 0.5 = 34.5, which truncates to 34. updateDrawState repeats these steps so that
        // measuring and drawing use the same size.
        textSize = (int) (ACTIONBAR_TITLE_TEXT_SIZE * this.context.getResources().getDisplayMetrics().density + 0.5f);
        p.setTypeface(mTypeface);
        p.setTextSize(textSize);
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);

    }

    @Override
    public void updateDrawState(TextPaint tp) {
        int textSize;
        textSize = (int) (ACTIONBAR_TITLE_TEXT_SIZE * context.getResources().getDisplayMetrics().density + 0.5f);
        tp.setTypeface(mTypeface);
        tp.setTextSize(textSize);
        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

}
