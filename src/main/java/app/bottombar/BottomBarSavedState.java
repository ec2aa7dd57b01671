/*
 * EdgeTreatment subclass holding three public float fields that default to zero.
 */
package app.bottombar;

import com.google.android.material.shape.EdgeTreatment;

public final class BottomBarSavedState extends EdgeTreatment implements Cloneable {
    public float startX;

    public float endX;

    public float cradleOffset;
}
