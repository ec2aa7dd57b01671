/*
 * Floating action button callback that keeps a BottomAppBar and an int from construction. When
 * invoked, it moves the button horizontally by the bar's t result for that int, then calls the
 * button's k with an empty callback and true.
 */
package app.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class BottomBarFabCallback extends FloatingActionButton.a_2 {
    public BottomBarFabCallback(BottomAppBar bottomAppBar, int endDocked) {
        this.bar = bottomAppBar;
        this.offset = endDocked;
    }

    public final BottomAppBar bar;
    public final int offset;

    @Override
    public void a(FloatingActionButton fab) {
        fab.setTranslationX(this.bar.t(this.offset));
        fab.k(
                new FloatingActionButton.a_2() {
                    @Override
                    public void b() {
                    }
                },
                true);
    }
}
