/*
 * A ViewPager with slowed page transitions: the constructor swaps the pager's internal scroller
 * for one that fixes every scroll duration, so each animated page change runs at one set speed
 * however it was triggered.
 */
package co.belrario.play.hotel.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class HotelSliderViewPager extends ViewPager{


    public HotelSliderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        installScroller();
    }

    // replaces ViewPager's private scroller through reflection to slow down page changes
    private void installScroller() {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(this, new ScrollerWithDuration(getContext()));
        } catch (Exception e) {
            // If the field lookup or assignment fails, the exception is only printed and the pager
            // keeps its default scroller and speed.
            e.printStackTrace();
        }
    }

    private class ScrollerWithDuration extends Scroller {
        private ScrollerWithDuration(Context context) {
            super(context);
        }
        // ignores the requested duration and always scrolls for 2000 ms
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, 2000);
        }
    }
}
