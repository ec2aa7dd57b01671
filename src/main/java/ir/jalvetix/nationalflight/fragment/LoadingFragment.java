/*
 * Shows two images spinning in opposite directions for as long as the fragment's view exists.
 * onCreateView inflates the layout and starts both animators. onDestroyView cancels them before
 * the view is torn down. The animators are kept in fields so that teardown can reach them.
 */
package ir.jalvetix.nationalflight.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import ir.jalvetix.R;

public class LoadingFragment extends Fragment {

    private View view;
    private ObjectAnimator left_rotation, right_rotation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_loading, container, false);
        loading_animation();
        return view;
    }

    private void loading_animation() {
        ImageView left_element, right_element;

        left_element = (ImageView) view.findViewById(R.id.left_element);
        right_element = (ImageView) view.findViewById(R.id.right_element);

        // The later setDuration(4000) overrides this 500, so each full turn takes four seconds.
        // The linear interpolator keeps the speed even, and the infinite repeat count makes the
        // spin loop with no visible pause.
        left_rotation = ObjectAnimator.ofFloat(left_element, "rotation", 0f, -360f).setDuration(500);
        left_rotation.setDuration(4000);
        right_rotation = ObjectAnimator.ofFloat(right_element, "rotation", 0f, 360f).setDuration(500);
        right_rotation.setDuration(4000);
        left_rotation.setInterpolator(new LinearInterpolator());
        right_rotation.setInterpolator(new LinearInterpolator());
        left_rotation.setRepeatCount(Animation.INFINITE);
        right_rotation.setRepeatCount(Animation.INFINITE);
        left_rotation.start();
        right_rotation.start();
    }

    @Override
    public void onDestroyView() {
        // Both animators repeat forever, so they must be cancelled explicitly. The null checks
        // cover a view that was destroyed before loading_animation assigned them.
        if (left_rotation != null) left_rotation.cancel();
        if (right_rotation != null) right_rotation.cancel();
        super.onDestroyView();
    }

}
