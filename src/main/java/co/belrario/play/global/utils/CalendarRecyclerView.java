/*
 * A RecyclerView that swallows every drag so that its content cannot be scrolled by touch.
 */
package co.belrario.play.global.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CalendarRecyclerView extends RecyclerView {

    public CalendarRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true marks a move as handled without dispatching it, so only move events are
        // blocked while taps still reach the children.
        if(ev.getAction() == MotionEvent.ACTION_MOVE)
            return true;
        else
            return super.dispatchTouchEvent(ev);
    }
}
