/*
 * Gives each ViewPager page a parallax effect by shifting one child view, found by its id,
 * sideways at a fraction of the page's scroll.
 */
package ir.jalvetix.hotel.helper;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ParallaxPagerTransformer implements ViewPager.PageTransformer {

    private final int id;
    private float speed = 0.4f;

    public ParallaxPagerTransformer(int id) {
        this.id = id;
    }


    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void transformPage(View page, float position) {
        View myView = page.findViewById(id);
        if (myView != null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                // Only pages with -1 < position < 1 are shifted, against the scroll; e.g. width
                // 400, position 0.5 and the default speed 0.4 give translationX -80.
                if (position > -1 && position < 1) {
                    float width = myView.getWidth();
                    myView.setTranslationX(-(width * position * speed));
                }
            }
        }
    }

    //set the scroll speed smaller -> slower, larger -> faster
    public void setSpeed(float speed){
        this.speed=speed;
    }

}
