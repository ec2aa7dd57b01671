package ir.jalvetix.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.hotel.activity.SubmitCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The stay's comment form, as -Dactivity= starts it: the five rated aspects listed, each comment field shown
 * when its row is tapped, and back closes the form (the form has no send call).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class SubmitCommentTest {

    @Test
    public void theFormRatesFiveAspectsAndShowsTheCommentOfTheRowTapped() {
        SubmitCommentActivity form = Robolectric.buildActivity(SubmitCommentActivity.class).setup().get();
        assertEquals(5, ((RecyclerView) form.findViewById(R.id.rv_rate)).getAdapter().getItemCount());

        form.findViewById(R.id.positive_layout).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.positive_comment).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.negative_comment).getVisibility());

        form.findViewById(R.id.touch_back).performClick();
        assertTrue(form.isFinishing());
    }
}
