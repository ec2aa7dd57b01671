/*
 * Watches a RecyclerView's touches without taking them. A GestureDetector spots a single tap, the
 * row under the touch point is looked up, and the listener gets that row's view and adapter
 * position while the row and the list still handle the touch themselves.
 */
package ir.jalvetix.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a tap on a list's row into onItemClick with the row's view and adapter position.
 */
public class ItemClickTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final OnItemClickListener listener;
    private final GestureDetector detector;

    public ItemClickTouchListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        // Only onSingleTapUp reports true, so detector.onTouchEvent is true just for the up event
        // that ends a tap, and stays false for scrolls and long presses.
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
        if (child != null && listener != null && detector.onTouchEvent(event))
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        // Always false, so the list never claims the gesture and its rows still get their own
        // clicks.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }
}
