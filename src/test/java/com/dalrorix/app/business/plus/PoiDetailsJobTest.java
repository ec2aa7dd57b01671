package com.dalrorix.app.business.plus;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalrorix.uikit.component.toolbar.ToolbarComponent;
import com.google.android.material.tabs.TabLayout;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A point of interest's detail: its name, attributes, description and newest review, and a like on that review. */
@RunWith(RobolectricTestRunner.class)
public class PoiDetailsJobTest {

    private PlusScreens screens;

    @After
    public void tearDown() {
        screens.close();
    }

    private void open(String poiId) {
        Bundle args = new Bundle();
        args.putString("poiId", poiId);
        screens = new PlusScreens(R.id.poi_details_nav, args);
    }

    @Test
    public void showsThePointsAttributesDescriptionAndReview() {
        open("p-eram");
        View root = screens.root();
        screens.waitFor(() -> "باغ ارم".equals(screens.text(screens.root(), R.id.titleTextView)));
        assertEquals("شیراز", screens.text(root, R.id.subtitleTextView));

        // The attributes tab: each attribute with what the point has of it
        screens.waitFor(() -> screens.root().findViewById(R.id.attributesList) != null
                && PlusScreens.rows(screens.root().findViewById(R.id.attributesList)).equals("ساعت بازدید: ۸ تا ۲۰|بلیت: ۲۰۰ هزار ریال|"));

        // The description tab
        TabLayout tabs = root.findViewById(R.id.tabLayoutInformation);
        assertEquals("توضیحات", tabs.getTabAt(1).getText().toString());
        ((ViewPager2) root.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        screens.waitFor(() -> "باغی تاریخی با عمارت قاجاری و سروهای کهن.".equals(screens.text(screens.root(), R.id.poiContentTextview)));

        // The review tab: the newest review, its author with her count of reviews, and its likes
        ((ViewPager2) root.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        screens.waitFor(() -> "سارا کریمی".equals(screens.text(screens.root(), R.id.userName)));
        assertEquals("بهار دیدنی", screens.text(root, R.id.reviewContent));
        assertEquals("در اردیبهشتبهترین زمان بازدید است.", screens.text(root, R.id.reviewTitle));
        assertEquals("2 " + root.getContext().getString(R.string.review_count), screens.text(root, R.id.reviewsCounter));
        assertEquals("2026-05-02", screens.text(root, R.id.writingDate));
        assertEquals(1, ((RecyclerView) root.findViewById(R.id.reviewPics)).getAdapter().getItemCount());
        assertEquals("3", screens.text(root, R.id.likeCounter));

        // A like counts at the server; a second tap takes it back
        root.findViewById(R.id.likeIcon).performClick();
        screens.waitFor(() -> "4".equals(screens.text(screens.root(), R.id.likeCounter)));
        screens.root().findViewById(R.id.likeIcon).performClick();
        screens.waitFor(() -> "3".equals(screens.text(screens.root(), R.id.likeCounter)));
    }

    @Test
    public void aPointTheServerDoesNotKnowShowsTheFailedLoadWithItsRetry() {
        open("p-unknown");
        screens.waitFor(() -> screens.root().findViewById(R.id.stateTitle) != null
                && screens.root().findViewById(R.id.stateButton).getVisibility() == View.VISIBLE);
        View root = screens.root();
        assertEquals(root.getContext().getString(R.string.server_error_title), screens.text(root, R.id.stateTitle));
        root.findViewById(R.id.stateButton).performClick();
        screens.waitFor(() -> screens.root().findViewById(R.id.stateTitle) != null);
    }
}
