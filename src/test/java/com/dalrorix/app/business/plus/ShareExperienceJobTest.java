package com.dalrorix.app.business.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalrorix.app.business.plus.shareexperience.detail.presentation.fragment.PoiShareExperienceDetailFragment;

import ir.jalvetix.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Shared experiences: a point found to share one of, and one shared from a point's page, with a picture, then listed. */
@RunWith(RobolectricTestRunner.class)
public class ShareExperienceJobTest {

    private PlusScreens screens;

    @After
    public void tearDown() {
        screens.close();
    }

    private Bundle poi(String id) {
        Bundle args = new Bundle();
        args.putString("poiId", id);
        return args;
    }

    private boolean onForm(String poiName) {
        return screens.current() instanceof PoiShareExperienceDetailFragment
                && poiName.equals(screens.text(screens.root(), R.id.poiName));
    }

    @Test
    public void theListFindsThePointsAndOpensTheFormForThePointPicked() {
        screens = new PlusScreens(R.id.poiShareExperienceFragment, null);
        ((EditText) screens.root().findViewById(R.id.searchEditText)).setText("شیراز");
        screens.waitFor(() -> PlusScreens.rows(screens.root().findViewById(R.id.recyclerView)).equals("باغ ارم، شیراز|حافظیه، شیراز|"));

        ((RecyclerView) screens.root().findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        screens.waitFor(() -> onForm("حافظیه، شیراز"));
    }

    @Test
    public void anExperienceSharedFromThePointsPageIsListedFirstWithItsPicture() throws Exception {
        screens = new PlusScreens(R.id.poi_details_nav, poi("p-eram"));
        screens.root().findViewById(R.id.addReviewFab).performClick();
        screens.waitFor(() -> onForm("باغ ارم، شیراز"));
        View form = screens.root();
        View submit = form.findViewById(R.id.submit);

        // Submit waits for both a rating and the experience's text
        ((RatingBar) form.findViewById(R.id.ratingBar)).setRating(4);
        PlusScreens.idle();
        assertFalse(submit.isEnabled());
        ((EditText) form.findViewById(R.id.commentTitleEditText)).setText("سایه سروها");
        ((EditText) form.findViewById(R.id.commentEditText)).setText("صبح زود خلوت است.");
        assertTrue(submit.isEnabled());

        // A picture from the gallery is uploaded and shows after the add button
        File picture = File.createTempFile("picture", ".jpg");
        Files.write(picture.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        PoiShareExperienceDetailFragment fragment = (PoiShareExperienceDetailFragment) screens.current();
        fragment.onActivityResult(fragment.getGALLERY_REQUEST_CODE(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        RecyclerView pictures = form.findViewById(R.id.shareImageRecyclerView);
        screens.waitFor(() -> pictures.getAdapter().getItemCount() == 2);

        submit.performClick();
        screens.waitFor(() -> !(screens.current() instanceof PoiShareExperienceDetailFragment));
        assertEquals(form.getContext().getString(R.string.share_experience_done), ShadowToast.getTextOfLatestToast());

        // The point's page, opened again, shows it as the newest review
        screens.navHost.getNavController().navigate(R.id.poi_details_nav, poi("p-eram"));
        PlusScreens.idle();
        ((ViewPager2) screens.root().findViewById(R.id.viewPager)).setCurrentItem(2, false);
        screens.waitFor(() -> "مسافر".equals(screens.text(screens.root(), R.id.userName).trim()));
        View root = screens.root();
        assertEquals("سایه سروها", screens.text(root, R.id.reviewContent));
        assertEquals(1, ((RecyclerView) root.findViewById(R.id.reviewPics)).getAdapter().getItemCount());
    }

    @Test
    public void aPointTheServerDoesNotKnowIsSaidOnTheFormAndItsExperienceRefused() {
        screens = new PlusScreens(R.id.poiShareExperienceDetailFragment, poi("p-unknown"));
        screens.waitFor(() -> onForm("no point p-unknown"));
        View form = screens.root();
        ((RatingBar) form.findViewById(R.id.ratingBar)).setRating(5);
        ((EditText) form.findViewById(R.id.commentEditText)).setText("خوب");
        PlusScreens.idle();
        form.findViewById(R.id.submit).performClick();
        screens.waitFor(() -> "no point to share an experience of".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screens.current() instanceof PoiShareExperienceDetailFragment);
        assertTrue(form.findViewById(R.id.submit).isEnabled());
    }
}
