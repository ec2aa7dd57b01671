/*
 * Builds a postcard editor that puts a quote over a destination-city photo and shares a rendered
 * PNG of the card through a send intent. Three option buttons slide down together and open one
 * panel at a time: an image list, a text editor or a font list with size and alignment controls.
 * The back and share taps close the open panel, or scale the card down to show a grid of share
 * targets and back up again. Which panel is open is read from its alpha, and the animators built
 * once in initialData are reused by every animator set. setListener must be called and the
 * arguments must hold "IATACODE" and "DestinationCityName" before the view is created.
 */
package ir.jalvetix.global.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import ir.jalvetix.R;
import ir.jalvetix.global.adapter.CheckInstallAppsAdapter;
import ir.jalvetix.global.adapter.FontAdapter;
import ir.jalvetix.global.adapter.ImageCityAdapter;
import ir.jalvetix.global.interfaces.ICallbackPostcard;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * Fragment for customize postCard and share it in different apps
 */
public class PostCardFragment extends Fragment implements View.OnClickListener {

    public RelativeLayout mRootPostCard;
    public RelativeLayout mRootToolbar;
    private View view;
    public ImageView mImage, mTouchBack, mShare;
    private TextView mTitle, mCountText, mDestinationCity;
    private EditText mQuote;
    public CardView mRootImage, mRootFont, mRootText, mTextLayout;
    public RecyclerView mImageRv, mFontRv, mShareRv;
    /**
     * Built once in initialData and then reused, so each animator set wraps these same instances
     * instead of making new ones.
     */
    private ObjectAnimator yUpImage, yUpFont, yUpText, yDownImage, yDownFont, yDownText,
            alphaInc, alphaDec, actionBarChange, actionBarChangeSX, actionBarChangeSY, alphaDecShare, alphaIncShare,
            alphaTextDec, alphaTextInc, alphaFontDec, alphaFontInc;
    private ObjectAnimator mScaleUpX, mScaleUpY, mScaleDownX, mScaleDownY;
    /**
     * Replaced with fresh sets on each use; rootAnimationCard clears listeners on the current
     * mAnimDown and mAnimUp so pending panel-opening callbacks stop firing.
     */
    private AnimatorSet mAnimDown = new AnimatorSet(), mAnimUp = new AnimatorSet(), mActionMenuAnimSet = new AnimatorSet(),
        mRootPostCardAnimSet = new AnimatorSet();
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private ICallbackPostcard listenerPostcard;
    /**
     * isIconDoneShow stops the icon fade-out/fade-in chain after one swap; isRootScaled records
     * whether the card is shrunk into share mode, and the back and share taps read it.
     */
    public boolean isIconDoneShow = false, isRootScaled = false;
    public TextView mImageQuote;
    public RelativeLayout mFont;
    private ImageView mFontDec, mFontInc, malignRight, mAlignCenter,mAlignLeft;
    /**
     * Quote size in sp, changed one step per button tap and then applied to mImageQuote; the
     * decrease button never takes it below 1.
     */
    public int QuoteTextSize = 19;
    private ProgressDialog progress;
    private NumberUtil numberUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout is inflated into the view field first because bindViews looks every widget up
        // through it.
        view = inflater.inflate(R.layout.postcard_fragment, container, false);
        // changing status bar color for user experience
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Status and navigation bars are tinted here; the back tap puts the status bar colour
            // back before it leaves the screen.
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.gray_postcard));
            getActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(getActivity(), R.color.primary));
        }
        //binding views
        bindViews();
        //setOnClickListiners and etc
        setonClicks();
        //initial animations and etc
        initialData();
        /**
         * quote text change listener code(show count of characters remain and etc)
         * mCountText shows the number of characters remaining
         */
        TextWatcher textWatcher = new TextWatcher() {
            // Nothing is done before the change; the counter and the preview are refreshed in
            // onTextChanged.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // At 130 characters or more the counter turns to the error colour, so the warning
                // shows while 10 or fewer of the 140 remain.
                if (s.length() >= 130) {
                    mCountText.setTextColor(getActivity().getResources().getColor(R.color.error_color));
                } else
                    mCountText.setTextColor(getActivity().getResources().getColor(R.color.green));
                // Remaining count is 140 minus the length: 135 characters shows 5 in red. Nothing
                // here clamps it, so 145 characters would show -5.
                mCountText.setText(numberUtil.toPersianNumber(String.valueOf(140 - s.length())));
                // Mirrors the typed quote onto the text drawn over the card image.
                mImageQuote.setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Registered only after initialData, because the watcher and the fade listeners below use
        // objects that initialData creates.
        mQuote.addTextChangedListener(textWatcher);
        // After the share grid fades out it is set to GONE, so the invisible grid stops taking
        // touches and space.
        alphaDecShare.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mShareRv.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Image list goes GONE when its fade-out ends; the opening path sets it VISIBLE again
        // before it fades in.
        alphaDec.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mImageRv.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Text panel goes GONE when its fade-out ends, which mirrors the image list.
        alphaTextDec.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mTextLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Font panel goes GONE when its fade-out ends, which mirrors the other panels.
        alphaFontDec.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mFont.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        //hand this fragment to the listener
        listenerPostcard.onCallbackInfoBottomSheet(this);
        // The listener call above dereferences listenerPostcard, so a fragment shown without
        // setListener fails at this point.
        return view;
    }

    /**
     * Bind views and find by id for them
     */
    private void bindViews() {
        // Every lookup goes through the inflated view, so this must run after inflation and before
        // setonClicks and initialData use these fields.
        mImage = view.findViewById(R.id.image);
        mTouchBack = view.findViewById(R.id.touch_back);
        mShare = view.findViewById(R.id.share);
        mTitle = view.findViewById(R.id.title);
        mRootToolbar = view.findViewById(R.id.toolbar);
        mRootImage = view.findViewById(R.id.select_image);
        mRootFont = view.findViewById(R.id.select_font);
        mTextLayout = view.findViewById(R.id.root_text);
        mRootText = view.findViewById(R.id.select_txt);
        mImageRv = view.findViewById(R.id.image_rv);
        mShareRv = view.findViewById(R.id.share_rv);
        mFontRv = view.findViewById(R.id.font_rv);
        mDestinationCity = view.findViewById(R.id.destination_city);
        mRootPostCard = view.findViewById(R.id.root_postcard);
        mQuote = view.findViewById(R.id.quote);
        mCountText = view.findViewById(R.id.count);
        mFontDec = view.findViewById(R.id.dec_font_size);
        mFontInc = view.findViewById(R.id.inc_font_size);
        mImageQuote = view.findViewById(R.id.image_quote);
        mFont = view.findViewById(R.id.root_font);
        malignRight=view.findViewById(R.id.align_right);
        mAlignCenter=view.findViewById(R.id.align_center);
        mAlignLeft=view.findViewById(R.id.align_left);

    }

    /**
     * SetOnClickListener for share in socials button and etc
     */
    private void setonClicks() {

        // Every button goes to the single onClick, which dispatches on the view id.
        mShare.setOnClickListener(this);
        mTouchBack.setOnClickListener(this);
        mRootImage.setOnClickListener(this);
        mRootFont.setOnClickListener(this);
        mRootText.setOnClickListener(this);
        mFontDec.setOnClickListener(this);
        mFontInc.setOnClickListener(this);
        malignRight.setOnClickListener(this);
        mAlignLeft.setOnClickListener(this);
        mAlignCenter.setOnClickListener(this);
    }



    @Override
    public void onClick(View view) {
        // Panel state is read from alpha values: a panel is counted as open only at alpha exactly
        // 1 and as closed only at alpha 0.
        switch (view.getId()) {
            case R.id.touch_back:
                // This branch runs only when no panel is fully visible. If every panel is partway
                // through a fade, neither inner case applies and the tap does nothing.
                if (mImageRv.getAlpha() != 1 && mTextLayout.getAlpha() != 1 && mFont.getAlpha()!=1 ) {
                    if (mImageRv.getAlpha() == 0 || mTextLayout.getAlpha() == 0 || mFont.getAlpha()==0) {
                        // From share mode, back first grows the card to full size instead of
                        // leaving the screen.
                        if (isRootScaled) {
                            rootAnimationCard(false);
                        } else {
                            //change status bar color for real experience
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.primarydark));
                                getActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(getActivity(), R.color.primary));
                            }
                            // Leaving happens only when no panel is open and the card is not
                            // scaled.
                            getActivity().onBackPressed();
                        }
                    }
                } else
                   backPressedToPostCard();
                break;

            case R.id.select_image:
                // Holds a single image, the one picked for the city code in the arguments.
                final ArrayList<String> images = new ArrayList<>();
                images.add(UiUtils.setCityImage(getArguments().getString("IATACODE")));
                // A new set is needed because the shared slide animators are placed into a fresh
                // set on every tap.
                mAnimDown = new AnimatorSet();
                mAnimDown.removeAllListeners();
                // play images , txt , font animation down
                mAnimDown.playTogether(yDownFont, yDownImage, yDownText);
                mAnimDown.start();
                mTitle.setText("عکس ها");
                // Added after start, but start only schedules the animation, so this listener
                // still runs when the slide-down ends.
                mAnimDown.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The list is filled and faded in only once the buttons have slid away, so
                        // the two never overlap on screen.
                        mImageRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                        mImageRv.setHasFixedSize(true);
                        mImageRv.setAdapter(new ImageCityAdapter(getActivity(), getContext(), PostCardFragment.this, images));
                        mImageRv.setVisibility(View.VISIBLE);
                        alphaInc.start();
                        // Clearing the flag before the icon animation lets its end callback swap
                        // the share icon once and then fade it back in.
                        isIconDoneShow = false;
                        actionBarIconAnimation(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                break;
            case R.id.select_txt:
                // play images , txt , font animation down
                mAnimDown = new AnimatorSet();
                mAnimDown.removeAllListeners();
                mAnimDown.playTogether(yDownFont, yDownImage, yDownText);
                mAnimDown.start();
                mTitle.setText("نوشته");
                mAnimDown.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Text panel is made visible before its fade-in, because a GONE view does
                        // not draw even at full alpha.
                        mTextLayout.setVisibility(View.VISIBLE);
                        alphaTextInc.start();
                        isIconDoneShow = false;
                        // change action bar icon animation
                        actionBarIconAnimation(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                break;
            case R.id.select_font:
                mAnimDown = new AnimatorSet();
                mAnimDown.removeAllListeners();
                mAnimDown.playTogether(yDownFont, yDownImage, yDownText);
                mAnimDown.start();
                mTitle.setText("فونت");
                mAnimDown.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Seven font file names are offered; FontAdapter receives them together
                        // with this fragment.
                        ArrayList<String> fontList = new ArrayList<>();
                        fontList.add("IRANSansMobile.ttf");
                        fontList.add("IRANSansMobile_Bold.ttf");
                        fontList.add("IRANSansMobile_Light.ttf");
                        fontList.add("IRANSansMobile_Medium.ttf");
                        fontList.add("IRANSansMobile_UltraLight.ttf");
                        fontList.add("shabnam.ttf");
                        fontList.add("shabna_bold.ttf");
                        mFontRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                        mFontRv.setHasFixedSize(true);
                        mFontRv.setAdapter(new FontAdapter(getActivity(), getContext(), PostCardFragment.this, fontList));
                        mFont.setVisibility(View.VISIBLE);
                        alphaFontInc.start();
                        isIconDoneShow = false;
                        actionBarIconAnimation(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                break;
            case R.id.dec_font_size:
                // Lower bound of 1 sp: at 1 the tap does nothing; from 19 a tap gives 18. The
                // increase case has no upper limit.
                if (QuoteTextSize > 1)
                    mImageQuote.setTextSize(TypedValue.COMPLEX_UNIT_SP, --QuoteTextSize);
                break;
            case R.id.inc_font_size:
                mImageQuote.setTextSize(TypedValue.COMPLEX_UNIT_SP, ++QuoteTextSize);
                break;
            case R.id.align_right:
                // Alignment only changes the overlay text's gravity; the typed text in the editor
                // keeps its own alignment.
                mImageQuote.setGravity(Gravity.RIGHT);
                break;
            case R.id.align_center:
                mImageQuote.setGravity(Gravity.CENTER);
                break;
            case R.id.align_left:
                mImageQuote.setGravity(Gravity.LEFT);
                break;
            case R.id.share:
                // With no panel fully open, share toggles between the scaled share grid and the
                // normal card. With a panel open it works as a confirm tap and closes that panel.
                if (mImageRv.getAlpha() != 1 && mTextLayout.getAlpha() != 1 && mFont.getAlpha()!=1  ) {
                    if (isRootScaled)
                        rootAnimationCard(false);
                    else
                        rootAnimationCard(true);
                } else
                    backPressedToPostCard();
        }
    }


    /**
     * for back pressed for itself
     * for animation animate for phone back presses button
     */
    public void backPressedToPostCard() {
        // Only one panel is expected to be open, so the first one found at full alpha is faded
        // out. Its end listener then sets it to GONE.
        if (mImageRv.getAlpha() == 1) {
            alphaDec.start();
        } else if (mTextLayout.getAlpha() == 1) {
            // The keyboard is dismissed only for the text panel, the only panel with an input
            // field.
            alphaTextDec.start();
            // hide soft keyboard
            hideKeyboard();
        } else if (mFont.getAlpha()==1){
            alphaFontDec.start();
        }
        // Option buttons slide back up at the same time as the panel fades, using the shared up
        // animators in a new set.
        mAnimUp = new AnimatorSet();
        mAnimUp.playTogether(yUpFont, yUpImage, yUpText);
        mAnimUp.start();
        mTitle.setText("شخصی سازی کارت پستال");
        // actionBarIconAnimation runs before the flag is cleared, but its end callback reads the
        // flag later, so the icon is still swapped.
        actionBarIconAnimation(true);
        isIconDoneShow = false;
    }

    /**
     * hide soft keyboard if showing when you want
     */
    private void hideKeyboard() {
        // The window token comes from the fragment's root view, so this only works while the view
        // exists.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }


    /**
     * set initial data for views
     */
    private void initialData() {
        //get display metrics screen density pixel A.K.A DP
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        //custom color for toolbar for experience
        mRootToolbar.setBackgroundColor(Color.WHITE);
        // define initial number util object
        numberUtil = new NumberUtil(getContext());
        // set text to quote count
        mCountText.setText(numberUtil.toPersianNumber(String.valueOf(140)));
        //set default text for title
        mTitle.setText("شخصی سازی کارت پستال");
        //set destination city text
        mDestinationCity.setText(getArguments().getString("DestinationCityName"));
        //set image selected city background
        Glide.with(getActivity()).load(UiUtils.setCityImage(getArguments().getString("IATACODE"))).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(mImage);
        // Buttons slide between 0 and 182 dp, converted to pixels with rounding: at density 2.0,
        // 182 * 2 + 0.5 = 364.5, which truncates to 364 px; at 1.5 it gives 273 px.
        yDownImage = ObjectAnimator.ofFloat(mRootImage, "translationY",
                (int) (0 * displayMetrics.density + 0.5), (int) (182 * displayMetrics.density + 0.5));
        yDownFont = ObjectAnimator.ofFloat(mRootFont, "translationY",
                (int) (0 * displayMetrics.density + 0.5), (int) (182 * displayMetrics.density + 0.5));
        yDownText = ObjectAnimator.ofFloat(mRootText, "translationY",
                (int) (0 * displayMetrics.density + 0.5), (int) (182 * displayMetrics.density + 0.5));
        // Up animators run the same distance in reverse, so a down then an up returns the buttons
        // to translation 0.
        yUpFont = ObjectAnimator.ofFloat(mRootFont, "translationY",
                (int) (182 * displayMetrics.density + 0.5), (int) (0 * displayMetrics.density + 0.5));
        yUpText = ObjectAnimator.ofFloat(mRootText, "translationY",
                (int) (182 * displayMetrics.density + 0.5), (int) (0 * displayMetrics.density + 0.5));
        yUpImage = ObjectAnimator.ofFloat(mRootImage, "translationY",
                (int) (182 * displayMetrics.density + 0.5), (int) (0 * displayMetrics.density + 0.5));
        // Each fade-out animator has a listener in onCreateView that sets its view to GONE; each
        // fade-in animator is started after the opening code sets its view to VISIBLE.
        alphaDec = ObjectAnimator.ofFloat(mImageRv, "alpha", 1f, 0f);
        alphaInc = ObjectAnimator.ofFloat(mImageRv, "alpha", 0f, 1f);
        alphaDecShare = ObjectAnimator.ofFloat(mShareRv, "alpha", 1f, 0f);
        alphaIncShare = ObjectAnimator.ofFloat(mShareRv, "alpha", 0f, 1f);
        alphaTextDec = ObjectAnimator.ofFloat(mTextLayout, "alpha", 1f, 0f);
        alphaTextInc = ObjectAnimator.ofFloat(mTextLayout, "alpha", 0f, 1f);
        alphaFontDec = ObjectAnimator.ofFloat(mFont, "alpha", 1f, 0f);
        alphaFontInc = ObjectAnimator.ofFloat(mFont, "alpha", 0f, 1f);
        // Title and toolbar icons are drawn black at 0.54 alpha, giving them a dimmed look on the
        // white toolbar.
        mTitle.setAlpha(0.54f);
        mTitle.setTextColor(Color.BLACK);
        mTouchBack.setColorFilter(Color.BLACK);
        mTouchBack.setAlpha(0.54f);
        mShare.setColorFilter(Color.BLACK);
        mShare.setAlpha(0.54f);
    }

    /**
     * initial change action bar icon with animation Performance
     *
     * @param isElse isElse recognize for show or hide this icon
     */
    private void actionBarIconAnimation(final boolean isElse) {
        // Chooses the direction first, because the set below wraps the animator fields that this
        // call fills.
        actionIconAnim(isElse);
        // A new AnimatorSet is made on every call, and the earlier set's end listeners are dropped.
        // Otherwise a stale callback would swap the icon and recurse again.
        mActionMenuAnimSet.removeAllListeners();
        mActionMenuAnimSet = new AnimatorSet();
        // Only the scaleY animator is given 400 ms, and the set ends when its longest child ends.
        mActionMenuAnimSet.playTogether(actionBarChange, actionBarChangeSX, actionBarChangeSY.setDuration(400));
        mActionMenuAnimSet.start();
        mActionMenuAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Chain run: a call with true fades the icon out. At the end, because the flag is
                // false, it picks the icon, sets the flag and calls itself with false to fade back
                // in. That second end sees the flag set and stops.
                if (!isIconDoneShow) {
                    // Done icon when a panel is fully open, share icon otherwise. The check
                    // happens when the fade-out ends, so it sees panel alphas from that moment.
                    if (mImageRv.getAlpha() == 1 || mTextLayout.getAlpha() == 1 || mFont.getAlpha()==1) {
                        //set action bar icon done or share
                        mShare.setImageResource(R.drawable.ic_done_black_24dp);
                    } else
                        mShare.setImageResource(R.drawable.ic_share_black);

                    isIconDoneShow = true;
                    actionBarIconAnimation(!isElse);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * show and hide anim object for action icon
     *
     * @param isElse for realized for hide or show this icon
     */
    private void actionIconAnim(boolean isElse) {
        if (isElse) {
            // True shrinks and fades the share icon to nothing; false grows it back from zero to
            // full size and alpha.
            actionBarChange = ObjectAnimator.ofFloat(mShare, "alpha", 1f, 0f);
            actionBarChangeSX = ObjectAnimator.ofFloat(mShare, "scaleX", 1f, 0f);
            actionBarChangeSY = ObjectAnimator.ofFloat(mShare, "scaleY", 1f, 0f);
        } else {
            actionBarChange = ObjectAnimator.ofFloat(mShare, "alpha", 0f, 1f);
            actionBarChangeSX = ObjectAnimator.ofFloat(mShare, "scaleX", 0f, 1f);
            actionBarChangeSY = ObjectAnimator.ofFloat(mShare, "scaleY", 0f, 1f);
        }
    }

    /**
     * for root post card animation
     *
     * @param isScaled scaled or normal
     */
    public void rootAnimationCard(boolean isScaled) {
        // Listeners are cleared so that an end callback left from a panel-opening tap cannot open
        // a panel while the card changes size.
        mAnimDown.removeAllListeners();
        mAnimUp.removeAllListeners();
        mRootPostCardAnimSet = new AnimatorSet();
        if (isScaled) {
            // Share mode shrinks the card to 80% in both axes; the branch below grows it from 0.8
            // back to 1.
            mScaleDownX = ObjectAnimator.ofFloat(mRootPostCard, "scaleX", 1f, 0.8f);
            mScaleDownY = ObjectAnimator.ofFloat(mRootPostCard, "scaleY", 1f, 0.8f);
            mRootPostCardAnimSet.playTogether(mScaleDownX, mScaleDownY);
            mAnimDown = new AnimatorSet();
            // play images , txt , font animation down
            mAnimDown.playTogether(yDownFont, yDownImage, yDownText);
            mAnimDown.start();
            // Share button is hidden during share mode; back and the return branch restore it.
            mShare.setVisibility(View.GONE);
            mShareRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
            mShareRv.setHasFixedSize(true);
            // Three lists are built in matching order with six entries each: package name, icon
            // and colour. The last name, "more", is special-cased in createIntent to leave the
            // target app open.
            ArrayList<String> packageName = new ArrayList<>();
            ArrayList<Integer> sharePackageIcon = new ArrayList<>();
            packageName.add("com.instagram.android");
            packageName.add("org.telegram.messenger");
            packageName.add("com.whatsapp");
            packageName.add("com.twitter.android");
            packageName.add("com.facebook.katana");
            packageName.add("more");
            sharePackageIcon.add(R.drawable.ic_instagram_logo);
            sharePackageIcon.add(R.drawable.ic_telegram_d);
            sharePackageIcon.add(R.drawable.ic_whatsapp_logo_variant);
            sharePackageIcon.add(R.drawable.ic_twitter_logo_button);
            sharePackageIcon.add(R.drawable.ic_facebook_logo_button);
            sharePackageIcon.add(R.drawable.ic_more_horiz_white_24dp);
            ArrayList<String> packageColor = new ArrayList<>();
            packageColor.add("#F4486B");
            packageColor.add("#2B9ED7");
            packageColor.add("#20C659");
            packageColor.add("#1DA1F2");
            packageColor.add("#3F5E9B");
            packageColor.add("#FFFFFF");

            mShareRv.setAdapter(new CheckInstallAppsAdapter(getActivity(), getContext(), PostCardFragment.this, packageName, sharePackageIcon, packageColor));
            mShareRv.setVisibility(View.VISIBLE);
            // Grid is made visible before its fade-in; the return branch fades it out and its
            // listener sets it to GONE.
            alphaIncShare.start();
        } else {
            mScaleUpX = ObjectAnimator.ofFloat(mRootPostCard, "scaleX", 0.8f, 1f);
            mScaleUpY = ObjectAnimator.ofFloat(mRootPostCard, "scaleY", 0.8f, 1f);
            mRootPostCardAnimSet.playTogether(mScaleUpX, mScaleUpY);
            mAnimUp = new AnimatorSet();
            mAnimUp.playTogether(yUpFont, yUpImage, yUpText);
            mAnimUp.start();
            mShare.setVisibility(View.VISIBLE);
            alphaDecShare.start();

        }
        mRootPostCardAnimSet.start();
        // Stored only after the animations start, so the next back or share tap sees the new mode.
        isRootScaled = isScaled;
    }


    /**
     * The dialog is shown on the calling thread before the worker starts; generateImage dismisses
     * it when it finishes.
     */
    public void takeScreenshot(final String appName) {
        initialProgressBar(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // findViewById also matches the view it is called on, so this gives the card root
                // itself.
                View u = mRootPostCard.findViewById(R.id.root_postcard);
                generateImage(u, appName);
            }
        }).start();
    }

    private void generateImage(View u, String appName) {
        Date now = new Date();
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);
        try {
            // image naming and path  to include sd card  appending name you choose for file
            Bitmap b = Bitmap.createBitmap(u.getWidth(), u.getHeight(), Bitmap.Config.ARGB_8888);
            // File name is the Date's toString plus ".png", placed at the top of external storage.
            final String mPath = Environment.getExternalStorageDirectory().toString() + "/" + now + ".png";
            //create bitmap screen capture
            File imageFile = new File(mPath);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            // The flag stays false if drawing or compression throws; the finally block then
            // deletes the partly written file after closing the stream.
            boolean written = false;
            try {
                Canvas canvas = new Canvas();
                canvas.setBitmap(b);
                canvas.scale(1f, 1f);
                u.draw(canvas);
                // PNG is lossless, so the quality argument does not change the output.
                b.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
                outputStream.flush();
                written = true;
            } finally {
                outputStream.close();
                if (!written)
                    imageFile.delete();
            }
            u.getDrawingCache(false);
            String type = "image/*";
            // The share intent is built only after the file is closed, so the receiving app gets a
            // complete image.
            createIntent(type, imageFile, appName);
        } catch (Throwable e) {
            // errors may come out of bitmap or file handling
            e.printStackTrace();
        }
        // Runs whether or not capture succeeded, because any Throwable above is caught; the dialog
        // is always dismissed on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initialProgressBar(false);
            }
        });
    }

    /**
     * create intent for share picture wherever user want to
     *
     * @param appName for packageName
     */
    private void createIntent(String s, File file, String appName) {
        // ACTION_SEND with a wildcard image type carries the PNG as a file URI in EXTRA_STREAM.
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType(s);
        shareIntent.putExtra(Intent.EXTRA_STREAM,
                Uri.fromFile(file));
        String title = "سفرینو همسفر حرفه ای ها";
        shareIntent.putExtra(Intent.EXTRA_TITLE, title);
        // Body ends with hashtags built from the arguments: for city X and code Y it ends with "
        // #X #Y".
        String body = "سفرینو همسفر حرفه ای ها"+" #Safarino"+" #"+getArguments().getString("DestinationCityName")+" #"+getArguments().getString("IATACODE");
        shareIntent.putExtra(Intent.EXTRA_TEXT, body);
        Intent chooser;
        String subJect = "سفرینو همسفر حرفه ای ها";
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subJect);
        // For "more" no package is set, so the chooser lists every app that can take the image;
        // otherwise only the named app can take it.
        if (!appName.equals("more"))
            shareIntent.setPackage(appName);
        chooser = Intent.createChooser(shareIntent, "ارسال به");
        startActivity(chooser);
    }

    /**
     * for creating progress bar to showing operation of screen shot
     *
     * @param flag true or false for creating or canceling progress
     */
    private void initialProgressBar(boolean flag) {
        if (flag) {
            // Each call with true makes a new dialog. It cannot be cancelled, so the user waits
            // until generateImage dismisses it.
            progress = new ProgressDialog(getContext());
            progress.setCancelable(false);
            progress.setMessage("در حال ایجاد کارت پستال");
            progress.show();
        } else {
            // The null check covers a dismiss request that comes before any dialog was created.
            if (progress != null) {
                progress.dismiss();
            }
        }
    }

    /**
     * Must be called before the view is created, because onCreateView passes this fragment to the
     * listener without a null check.
     */
    public void setListener(ICallbackPostcard listenerPostcard) {
        this.listenerPostcard = listenerPostcard;
    }


}
