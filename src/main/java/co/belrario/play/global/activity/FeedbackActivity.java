/*
 * Collects an airline rating of one to five stars, optional reason picks and a free-text comment,
 * then submits them to the server. onCreate reads the airline names and booking id from intent
 * extras, binds the views, wires clicks, builds the reason list and prepares the fade animations.
 * A star tap goes through setRating, which recolours the stars, shows or hides the reason list,
 * resizes the header and records selectedRating. The register button calls sendFeedback, which
 * builds a FeedbackRequest from selectedRating, the adapter's selected reasons and the comment,
 * and shows a loading overlay until the callback returns. headerHeight is captured once the window
 * has focus, so a collapsed header can be restored later.
 */
package co.belrario.play.global.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.jalvetix.global.adapter.FeedbackAdapter;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.model.Feedback;
import ir.jalvetix.global.model.ResponseRank;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.api.CountryApi;
import ir.jalvetix.helper.retrofit.model.request.FeedbackRequest;
import ir.jalvetix.useraccountmanager.AccountHelper;
import ir.jalvetix.utils.UiUtils;
import ir.jalvetix.utils.ViewUtils;

import retrofit2.Call;
import retrofit2.Response;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.Map;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout firstStarLayout;
    private RelativeLayout secondStarLayout;
    private RelativeLayout thirdStarLayout;
    private RelativeLayout fourthStarLayout;
    private RelativeLayout fifthStarLayout;
    private RelativeLayout loadingLayout;
    private RelativeLayout rootLayout;
    private RelativeLayout headerLayout;
    private ImageView firstStarImage;
    private ImageView secondStarImage;
    private ImageView thirdStarImage;
    private ImageView fourthStarImage;
    private ImageView fifthStarImage;
    private ImageView backImage;
    private ImageView airlineIconImage;
    private TextView feedbackText;
    private TextView airlineNameText;
    private EditText commentEdit;
    private RecyclerView recyclerView;
    private LinearLayout bottomLayout;
    /**
     * Parallel to starImages: index 0 holds the first star through index 4 for the fifth, and
     * setRating relies on this order to colour stars by position.
     */
    private ArrayList<RelativeLayout> starLayouts;
    private ArrayList<ImageView> starImages;
    private String airlineNameEn;
    private String airlineNameFa;
    /**
     * Passed unchanged into FeedbackRequest.setEncryptedBrId when feedback is sent.
     */
    private String encryptedBrId;
    /**
     * One label per star count, read as ratingTitles[rating - 1], so a rating of 3 shows the
     * element at index 2.
     */
    private String[] ratingTitles = {"کاملا ناراضی", "ناراضی", "متوسط", "راضی", "کاملا راضی"};
    /**
     * Starts at 0 and stays 0 until a star is tapped; sendFeedback sends whatever value it holds
     * at that moment.
     */
    private int selectedRating;
    private PercentRelativeLayout registerButton;
    private FeedbackAdapter feedbackAdapter;
    private int adapterPosition;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    /**
     * Zero means the header has not been measured yet; measureHeader fills it once and setRating
     * uses it as the height to restore.
     */
    private int headerHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        airlineNameEn = getIntent().getStringExtra("AirlineNameEn");
        airlineNameFa = getIntent().getStringExtra("AirlineNameFa");
        encryptedBrId = getIntent().getStringExtra("EncryptedBrId");
        adapterPosition = getIntent().getIntExtra("adapterPosition", -1);
        // The lists must exist before findViews runs, because findViews appends the star views to
        // them.
        starLayouts = new ArrayList<>();
        starImages = new ArrayList<>();
        selectedRating = 0;
        findViews();
        setListeners();
        setupFeedbackList();
        initAnimations();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Views have no height before layout, so the header is measured here rather than in
        // onCreate.
        measureHeader();
    }

    private void initAnimations() {
        // These two Animation instances are shared by every fadeIn and fadeOut call, and their 500
        // ms matches the duration setRating passes to the height animations.
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setInterpolator(new DecelerateInterpolator());
        fadeInAnimation.setDuration(500);


        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
        fadeOutAnimation.setDuration(500);
    }

    private void measureHeader() {
        // Only the first nonzero height is kept. Later focus changes, after the header has been
        // collapsed toward 0, cannot overwrite the full height needed to restore it.
        if (headerHeight == 0) {
            headerHeight = headerLayout.getHeight();
        }
    }

    private void findViews() {
        firstStarLayout = (RelativeLayout) findViewById(R.id.rv_first_star);
        secondStarLayout = (RelativeLayout) findViewById(R.id.rv_second_star);
        thirdStarLayout = (RelativeLayout) findViewById(R.id.rv_third_star);
        fourthStarLayout = (RelativeLayout) findViewById(R.id.rv_fourth_star);
        fifthStarLayout = (RelativeLayout) findViewById(R.id.rv_fifth_star);
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        firstStarImage = (ImageView) findViewById(R.id.img_first_star);
        secondStarImage = (ImageView) findViewById(R.id.img_second_star);
        thirdStarImage = (ImageView) findViewById(R.id.img_third_star);
        fourthStarImage = (ImageView) findViewById(R.id.img_forth_star);
        fifthStarImage = (ImageView) findViewById(R.id.img_fifth_star);
        airlineIconImage = (ImageView) findViewById(R.id.img_airline_icon);
        feedbackText = (TextView) findViewById(R.id.tv_feedback);
        airlineNameText = (TextView) findViewById(R.id.tv_airline_name);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        bottomLayout = (LinearLayout) findViewById(R.id.li_bottom);
        headerLayout = (RelativeLayout) findViewById(R.id.rv_header);
        backImage = (ImageView) findViewById(R.id.img_back);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        registerButton = (PercentRelativeLayout) findViewById(R.id.register_btn);
        commentEdit = (EditText) findViewById(R.id.et_comment);
        starLayouts.add(firstStarLayout);
        starLayouts.add(secondStarLayout);
        starLayouts.add(thirdStarLayout);
        starLayouts.add(fourthStarLayout);
        starLayouts.add(fifthStarLayout);
        starImages.add(firstStarImage);
        starImages.add(secondStarImage);
        starImages.add(thirdStarImage);
        starImages.add(fourthStarImage);
        starImages.add(fifthStarImage);
        // The icon is looked up from the English airline name, while the Persian name is what is
        // shown as text.
        airlineIconImage.setImageDrawable(UiUtils.getDrawable(this, UiUtils.geAirLineIcon(airlineNameEn)));
        airlineNameText.setText(airlineNameFa);
    }

    private void setListeners() {
        firstStarLayout.setOnClickListener(this);
        secondStarLayout.setOnClickListener(this);
        thirdStarLayout.setOnClickListener(this);
        fourthStarLayout.setOnClickListener(this);
        fifthStarLayout.setOnClickListener(this);
        backImage.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The five star ids map to ratings 1 through 5 in order; other views with this listener
        // fall to default and are ignored.
        switch (v.getId()) {
            case R.id.rv_first_star:
                setRating(1);
                break;
            case R.id.rv_second_star:
                setRating(2);
                break;
            case R.id.rv_third_star:
                setRating(3);
                break;
            case R.id.rv_fourth_star:
                setRating(4);
                break;
            case R.id.rv_fifth_star:
                setRating(5);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.register_btn:
                // The keyboard is hidden before the request is sent so the loading overlay and any
                // Snackbar are not covered.
                ViewUtils.hideKeyboard(this);
                sendFeedback();
                break;
            default:
                break;
        }
    }

    private void sendFeedback() {
        // The overlay stays visible until one of the two callbacks hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        FeedbackRequest request = new FeedbackRequest();
        request.setToken(AccountHelper.getUserToken());
        request.setEncryptedBrId(encryptedBrId);
        // The adapter derives the reason list itself and receives the current rating as input.
        request.setReasons(feedbackAdapter.calculateOptionsSelected(selectedRating));
        request.setComment(commentEdit.getText().toString().trim());
        request.setBusinessType(BusinessType.DomesticFlight.getValue());
        request.setRank(selectedRating);
        request.setAirlineName(airlineNameEn);
        // Sent asynchronously, so the callbacks below run after sendFeedback has already returned.
        RetrofitApi.getInstance()
                .createService(CountryApi.class).submitRank(request)
                .enqueue(new ApiCallback<ResponseRank>() {
                    @Override
                    public void onResponse(Call<ResponseRank> call, Response<ResponseRank> response, String message) {
                        loadingLayout.setVisibility(View.GONE);
                        // With no body, the user sees the message string supplied by ApiCallback
                        // rather than a server message.
                        if (response.body() == null) {
                            showSnackbar(message);
                            return;
                        }
                        ResponseRank responseRank = response.body();
                        if (!responseRank.isSuccess()) {
                            showSnackbar(responseRank.getMessage());
                        } else {
                            Toast.makeText(FeedbackActivity.this, responseRank.getMessage(), Toast.LENGTH_LONG).show();
                            // On success the screen closes, except when it was opened with the
                            // FromNotification extra set to true, in which case it stays open
                            // after the toast.
                            if (!getIntent().getBooleanExtra("FromNotification", false))
                                finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseRank> call, Throwable t, String message) {
                        loadingLayout.setVisibility(View.GONE);
                        showSnackbar(message);
                    }
                });
    }

    /**
     * Example for y = 3: indices 0, 1 and 2 get the yellow circle and white star, while indices 3
     * and 4 get the gray pair. Every call repaints all five stars, so lowering the rating also
     * clears the higher ones.
     */
    private void setRating(int y) {
        for (int x = 0; x < 5; x++) {
            if (x < y) {
                starLayouts.get(x).setBackgroundResource(R.drawable.yelow_circle);
                starImages.get(x).setImageResource(R.drawable.white_star);
            } else {
                starLayouts.get(x).setBackgroundResource(R.drawable.gray_circle);
                starImages.get(x).setImageResource(R.drawable.gray_star);
            }
        }
        // Any rating below 5 fades the reason list in and collapses the header to height 0. A
        // rating of 5 fades the list out, which ends with it GONE, and grows the header back to
        // headerHeight.
        if (y != 5) {
            fadeIn(recyclerView);
            recyclerView.setVisibility(View.VISIBLE);
            animateHeightTo(headerLayout, 500, 0);
        } else {
            fadeOut(recyclerView);
            animateHeight(headerLayout, 500, headerHeight);

        }
        // The bottom area is revealed only on the first star tap; later taps leave it visible
        // without replaying the fade.
        if (bottomLayout.getVisibility() == View.GONE) {
            fadeIn(bottomLayout);
            bottomLayout.setVisibility(View.VISIBLE);
        }
        feedbackText.setText(ratingTitles[y - 1]);
        // Stored last, after the visuals are updated, and read later by sendFeedback.
        selectedRating = y;
    }

    private void fadeIn(View v) {

        // The shared fade-in is wrapped in a set with fillAfter, so the view keeps the final alpha
        // after the animation ends; callers set visibility themselves right after.
        AnimationSet aniSet = new AnimationSet(false);
        aniSet.addAnimation(fadeInAnimation);
        aniSet.setFillAfter(true);
        v.startAnimation(aniSet);
    }

    private void fadeOut(final View v) {

        AnimationSet aniSet = new AnimationSet(false);
        aniSet.addAnimation(fadeOutAnimation);
        aniSet.setFillAfter(true);
        v.startAnimation(aniSet);

        // At the end of the fade the view is made GONE, so the hidden list no longer takes layout
        // space and the header can reclaim it.
        aniSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Animates LayoutParams.height from the current height to the target, calling requestLayout on
     * every frame. Setting VISIBLE first lets a header previously shrunk to 0 reappear as it
     * grows, for example from 0 back to headerHeight.
     */
    private void animateHeight(final View v, int duration, final int height) {

        final int initialHeight = v.getHeight();
        final int valueFrom = initialHeight;
        v.setVisibility(View.VISIBLE);
        ValueAnimator anim = ValueAnimator.ofInt(valueFrom, height);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                v.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
                v.requestLayout();
            }
        });
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(duration);
        anim.start();

    }

    /**
     * Same height animation as animateHeight but without touching visibility; setRating uses it to
     * shrink the header to 0.
     */
    private void animateHeightTo(final View v, int duration, int height) {
        ValueAnimator anim = ValueAnimator.ofInt(v.getHeight(), height);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                v.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
                v.requestLayout();
            }
        });
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(duration);
        anim.start();
    }

    private void setupFeedbackList() {
        // Both maps use the same keys 1 to 9, one per reason id, and map each to a gray and a
        // yellow icon; the adapter receives both.
        Map<Integer, Integer> grayImageMap = new ArrayMap<>();
        Map<Integer, Integer> yelowImageMap = new ArrayMap<>();
        grayImageMap.put(1, R.drawable.ic_delay);
        grayImageMap.put(2, R.drawable.ic_hosteler);
        grayImageMap.put(3, R.drawable.ic_food);
        grayImageMap.put(4, R.drawable.ic_ventilation);
        grayImageMap.put(5, R.drawable.ic_suitcase);
        grayImageMap.put(6, R.drawable.ic_airline_bad_service);
        grayImageMap.put(7, R.drawable.ic_chair);
        grayImageMap.put(8, R.drawable.ic_technical);
        grayImageMap.put(9, R.drawable.ic_hang_on_the_band);
        yelowImageMap.put(1, R.drawable.ic_delay_yelow);
        yelowImageMap.put(2, R.drawable.ic_hosteler_yelow);
        yelowImageMap.put(3, R.drawable.ic_food_yelow);
        yelowImageMap.put(4, R.drawable.ic_ventilation_yelow);
        yelowImageMap.put(5, R.drawable.ic_suitcase_yelow);
        yelowImageMap.put(6, R.drawable.ic_airline_bad_service_yelow);
        yelowImageMap.put(7, R.drawable.ic_chair_yelow);
        yelowImageMap.put(8, R.drawable.ic_technical_yelow);
        yelowImageMap.put(9, R.drawable.ic_hang_on_the_band_yelow);
        ArrayList<Feedback> feedbacks = new ArrayList<>();
        Feedback feedback1 = new Feedback();
        Feedback feedback2 = new Feedback();
        Feedback feedback3 = new Feedback();
        Feedback feedback4 = new Feedback();
        Feedback feedback5 = new Feedback();
        // Reason ids are assigned in pairs, right then left, per row: 1 and 2, 3 and 4, and so on.
        // The fifth row has only a right id, 9.
        feedback1.setRightId(1);
        feedback1.setLeftId(2);
        feedback2.setRightId(3);
        feedback2.setLeftId(4);
        feedback3.setRightId(5);
        feedback3.setLeftId(6);
        feedback4.setRightId(7);
        feedback4.setLeftId(8);
        feedback5.setRightId(9);
        // Every reason starts unselected.
        feedback1.setRightSelected(false);
        feedback1.setLeftSelected(false);
        feedback2.setRightSelected(false);
        feedback2.setLeftSelected(false);
        feedback3.setRightSelected(false);
        feedback3.setLeftSelected(false);
        feedback4.setRightSelected(false);
        feedback4.setLeftSelected(false);
        feedback5.setRightSelected(false);
        feedback1.setRightDetails("تاخیر در پرواز");
        feedback1.setLeftDetails("برخورد نامناسب مهماندار");
        feedback2.setRightDetails("کیفیت بد پذیرایی");
        feedback2.setLeftDetails("کیفیت بد تهویه");
        feedback3.setRightDetails("تحویل نامناسب بار");
        feedback3.setLeftDetails("خدمات نامناسب فرودگاهی");
        feedback4.setRightDetails("کیفیت بد صندلی ها");
        feedback4.setLeftDetails("کیفیت فنی پرواز");
        feedback5.setRightDetails("معطلی روی باند");
        feedbacks.add(feedback1);
        feedbacks.add(feedback2);
        feedbacks.add(feedback3);
        feedbacks.add(feedback4);
        feedbacks.add(feedback5);
        // Vertical scrolling is turned off in the layout manager below, so the list does not
        // scroll by itself.
        recyclerView.setHasFixedSize(true);
        feedbackAdapter = new FeedbackAdapter(this, this, feedbacks, grayImageMap, yelowImageMap);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(feedbackAdapter);
    }

    /**
     * Anchored to rootLayout, so messages appear at the bottom of this screen.
     */
    public void showSnackbar(String msg) {
        Snackbar.make(rootLayout, msg, Snackbar.LENGTH_LONG).show();
    }
}
