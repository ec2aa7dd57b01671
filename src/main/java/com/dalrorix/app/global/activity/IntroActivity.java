/*
 * Shows intro slides in a ViewPager with a dot indicator and an action button, then opens the home
 * screen after recording the launch type. onCreate sets up the window, inflates the data-binding
 * layout, builds the pager adapter and page listener, and hands the pager, adapter, listener,
 * action layout and last slide index to the binding. Page selection recolours the dots and
 * switches the action's label and background. goToPreviousSlide moves back one page; on page 0 it
 * opens home through the static currentActivity.
 */
package com.dalrorix.app.global.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalrorix.app.databinding.ActivityIntroBinding;
import com.dalrorix.app.helper.AppConfig;
import com.dalrorix.app.homepage.HomepageActivity;

import ir.jalvetix.R;

public class IntroActivity extends BaseActivity {
    /**
     * Written to AppConfig when home opens. Because it is public, static and not final, other code
     * can change it before then.
     */
    public static Integer launchType = 2;
    /**
     * Static so the static openHomepage can start and finish the activity; it holds the most
     * recently created instance until that instance is destroyed.
     */
    private static Activity currentActivity;
    /**
     * initViews sets only one slide layout, so the count is 1 and the last index is 0.
     */
    private int[] slideLayouts;
    private ViewPager viewPager;
    private SlidePagerAdapter slideAdapter;
    private LinearLayout dotsLayout;
    private TextView[] dots;
    private RelativeLayout backgroundLayout, actionLayout;
    private TextView actionText;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private ActivityIntroBinding binding;

    public static void setAdapter(ViewPager pager, PagerAdapter adapter) {
        pager.setAdapter(adapter);
    }

    public static void setCurrentItem(ViewPager pager, int position) {
        pager.setCurrentItem(position);
    }

    public static void resetPageListener(ViewPager pager, ViewPager.OnPageChangeListener listener){
        // Clearing first leaves only the given listener on the pager, so repeated calls do not
        // pile up listeners.
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first so that the static openHomepage has an instance to start from and finish.
        currentActivity = this;
        setFullscreen();
        initViews();
        createPageListener();
        // Highlights the last index, which with one slide is 0. updateDots also applies the start
        // label for a single slide.
        updateDots(slideLayouts.length - 1);
        setTransparentStatusBar();
        initGlobalApplication();
    }

    public void goToPreviousSlide(RelativeLayout action, int currentSlidePosition) {
        // Page 0 has nothing before it. Disabling the action keeps further taps from starting the
        // home screen again before finish takes effect.
        if (currentSlidePosition == 0) {
            action.setEnabled(false);
            openHomepage();
        } else viewPager.setCurrentItem(currentSlidePosition - 1);
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points at this instance, so destroying an older intro keeps a
        // newer one's reference.
        if (currentActivity == this) currentActivity = null;
        super.onDestroy();
    }

    private void initGlobalApplication() {
        binding.setLifecycleOwner(this);
        binding.setActionLayout(actionLayout);
        binding.setAdapter(slideAdapter);
        // Passes the last valid index (length - 1), not the count; with one slide this is 0.
        binding.setSlideCount(slideLayouts.length - 1);
        binding.setViewPager(viewPager);
        binding.setPageChangeListener(pageChangeListener);
    }

    private void createPageListener() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                updateDots(i);
                // Page 0 gets the start label in white on a black background; every other page
                // gets the next-feature label on a bordered background.
                if (i == 0) {
                    actionText.setText(getString(R.string.start_to_work));
                    actionText.setTextColor(getResources().getColor(R.color.white));
                    backgroundLayout.setBackgroundResource(R.drawable.background_black);
                } else {
                    actionText.setText(getString(R.string.next_feature));
                    actionText.setTextColor(getResources().getColor(R.color.liver));
                    backgroundLayout.setBackgroundResource(R.drawable.background_border_black);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }

    private void setFullscreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the layout extend under the status bar with stable insets;
            // setTransparentStatusBar then makes the bar see-through.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private void initViews() {
        // DataBindingUtil.setContentView sets the content and returns the binding, so the
        // findViewById calls below search this layout.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_intro_home);
        slideAdapter = new SlidePagerAdapter();
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.dots_layout);
        backgroundLayout = (RelativeLayout) findViewById(R.id.background_rv);
        actionLayout = (RelativeLayout) findViewById(R.id.action_rv);
        actionText = (TextView) findViewById(R.id.action_tv);
        slideLayouts = new int[]{R.layout.intro_slide_one};
    }

    private void updateDots(int currentPage) {
        // Rebuilds every dot on each call and removes the old ones before highlighting one, so
        // currentPage must lie between 0 and length - 1.
        dots = new TextView[slideLayouts.length];
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(getResources().getColor(R.color.dot_dark_screen));
            dotsLayout.addView(dots[i]);
        }
        if (dots.length > 0)
            dots[currentPage].setTextColor(getResources().getColor(R.color.dot_light_screen));
        // A single slide shows the start label and black background straight away, the same look
        // onPageSelected gives page 0.
        if (dots.length == 1) {
            actionText.setText(getString(R.string.start_to_work));
            actionText.setTextColor(getResources().getColor(R.color.white));
            backgroundLayout.setBackgroundResource(R.drawable.background_black);
        }
    }

    /**
     * Static, so it depends on currentActivity still holding an undestroyed intro. Finishing the
     * intro after starting home keeps back from returning to it.
     */
    private static void openHomepage() {
        AppConfig.setLaunchType(launchType);
        currentActivity.startActivity(new Intent(currentActivity, HomepageActivity.class));
        currentActivity.finish();
    }

    private void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public class SlidePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflates without attaching and then adds the view by hand. The view itself is
            // returned as the page key, which isViewFromObject compares by identity.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view;
            view = inflater.inflate(slideLayouts[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return slideLayouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the page's view, so removing it from the container undoes
            // instantiateItem.
            View view = (View) object;
            container.removeView(view);
        }
    }
}
