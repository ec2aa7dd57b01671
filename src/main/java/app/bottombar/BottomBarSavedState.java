package app.bottombar;

import viewstate.ViewStateBase;

/**
 * Three plain float fields with no logic; each defaults to 0f.
 */
public final class BottomBarSavedState extends ViewStateBase implements Cloneable {
    public float startX;

    public float endX;

    public float cradleOffset;
}
