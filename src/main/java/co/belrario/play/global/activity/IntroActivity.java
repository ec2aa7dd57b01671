/*
 * Shows an intro pager, or skips straight to the main screen when the stored intro state already
 * equals expectedState. onCreate binds the layout through data binding, builds the adapter and the
 * page listener, marks the current dot and hands the pager, adapter, listener and last page index
 * to the binding as variables. Leaving through openMainActivity stores expectedState, so
 * redirectIfSeen skips the intro on later launches. The slide list, dots and action text are all
 * driven by slideLayouts, which holds a single layout.
 */
package co.belrario.play.global.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.jalvetix.databinding.ActivityIntroBinding;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.nationalflight.activity.MainActivity;

import ir.jalvetix.R;

/**
 * Intro pager shown until the user leaves it once. The seen state is kept through SessionHelper as
 * expectedState.
 */
public class IntroActivity extends AppCompatActivity {

    /**
     * Static so that openMainActivity, which is static, can reach this screen after onCreate
     * stores it.
     */
    private static ViewPager viewPager;
    private TextView[] dotViews;
    private int[] slideLayouts;
    private RelativeLayout backgroundLayout;
    private RelativeLayout actionLayout;
    private TextView actionText;
    private LinearLayout dotsLayout;
    private IntroPagerAdapter pagerAdapter;
    private static Activity activity;
    private static Integer expectedState = 2;
    private ActivityIntroBinding binding;
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before redirectIfSeen, because the static openMainActivity uses this
        // reference to start and finish.
        this.activity = this;
        redirectIfSeen();
        enableFullscreen();
        findViews();
        createPageListener();
        // With one slide, length - 1 is 0, so the only dot is highlighted.
        updateDots(slideLayouts.length - 1);
        setStatusBarTransparent();
        setupBinding();
    }

    private void setupBinding() {
        binding.setActivity(this);
        binding.setActionLayout(actionLayout);
        binding.setAdapter(pagerAdapter);
        binding.setLastPage(slideLayouts.length - 1);
        binding.setViewPager(viewPager);
        binding.setPageListener(pageChangeListener);
    }

    private void createPageListener() {
        // Page 0 gets the start-to-work label, white text and a solid black background. Any other
        // page gets the next-feature label and a bordered background.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
                if (position == 0) {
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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }

    private void redirectIfSeen() {
        // Compares the stored intro state with the value openMainActivity saves, so a user who has
        // left the intro once goes straight to MainActivity.
        if (expectedState.equals(SessionHelper.getIntroState())) {
            openMainActivity();
            finish();
        }
    }

    private void enableFullscreen() {
        if (Build.VERSION.SDK_INT >= 21) {
            // Lets the content draw under the status bar; setStatusBarTransparent makes that area
            // show through.
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private void findViews() {
        // Sets the content view through data binding, so every findViewById below runs against the
        // inflated layout.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_intro);
        pagerAdapter = new IntroPagerAdapter();
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.dots_layout);
        backgroundLayout = (RelativeLayout) findViewById(R.id.background_rv);
        actionLayout = (RelativeLayout) findViewById(R.id.action_rv);
        actionText = (TextView) findViewById(R.id.action_tv);
        slideLayouts = new int[]{R.layout.intro_slide_one};
    }


    public static void setPagerAdapter(ViewPager viewPager, PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    public static void setPage(ViewPager viewPager, int position) {
        viewPager.setCurrentItem(position);
    }

    public static void setPageListener(ViewPager viewPager, ViewPager.OnPageChangeListener listener) {
        // Earlier listeners are cleared first, so setting the listener again does not stack
        // duplicate callbacks.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(listener);
    }

    /**
     * On index 0 the layout is disabled before leaving, which blocks a second tap from starting
     * MainActivity twice. Otherwise the pager steps back one page, for example from index 2 to 1.
     */
    public void onBackStep(RelativeLayout layout, int currentIndex) {
        if (currentIndex == 0) {
            layout.setEnabled(false);
            openMainActivity();
        } else {
            viewPager.setCurrentItem(currentIndex - 1);
        }
    }

    private void updateDots(int currentPage) {
        // All dot views are rebuilt on every call, and only the dot at currentPage gets the light
        // colour.
        dotViews = new TextView[slideLayouts.length];

        dotsLayout.removeAllViews();

        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i] = new TextView(this);
            dotViews[i].setText(Html.fromHtml("&#8226;"));
            dotViews[i].setTextSize(35);
            dotViews[i].setTextColor(getResources().getColor(R.color.dot_dark_screen));
            dotsLayout.addView(dotViews[i]);
        }
        if (dotViews.length > 0)
            dotViews[currentPage].setTextColor(getResources().getColor(R.color.dot_light_screen));
        // With a single slide no page change occurs, so the first-page styling that onPageSelected
        // would apply is set here instead.
        if (dotViews.length == 1) {
            actionText.setText(getString(R.string.start_to_work));
            actionText.setTextColor(getResources().getColor(R.color.white));
            backgroundLayout.setBackgroundResource(R.drawable.background_black);
        }
    }

    private static void openMainActivity() {
        // Stores the seen state before leaving, which is what redirectIfSeen checks on the next
        // launch.
        SessionHelper.setIntroState(expectedState);
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    public class IntroPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated without attaching, then added to the container by hand, and the view itself
            // is returned as the page key.
            View view = inflater.inflate(slideLayouts[position], container, false);
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return slideLayouts.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity check works because instantiateItem returns the page view itself as the
            // key.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    private void setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // This flag is required for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
