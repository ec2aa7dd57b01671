/*
 * Fills the hotel information tab in one pass of onCreateView: bind views, set the description,
 * load two attribute grids, then build the child-stay, check-in/out and special texts. The
 * description is collapsed by makeTextViewResizable, which waits for layout and hands the cut text
 * to addClickablePartTextViewResizable. The clickable label added there calls back into
 * makeTextViewResizable, so the two toggle the view between collapsed and expanded while the full
 * text stays in the view's tag. The read-more button swaps in HotelReadMoreFragment through the
 * activity.
 */
package ir.jalvetix.hotel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.hotel.activity.HotelDetailActivity;
import ir.jalvetix.hotel.adapter.HotelAttributesAdapter;
import ir.jalvetix.hotel.adapter.HotelRoomAttributeAdapter;
import ir.jalvetix.utils.NumberUtil;

/**
 * Shows the hotel description, hotel and room attributes, child stay rules, check-in and check-out
 * hours, and the optional special description. All values come from the host HotelDetailActivity's
 * hotelDetail.
 */
public class HotelDetailInfoFragment extends Fragment implements View.OnClickListener {
    private View view;
    private TextView mHotelDes;
    private RecyclerView mAttrRv;
    private HotelAttributesAdapter hotelAttributesAdapter ;
    private Button mReadMore;
    private RecyclerView mRommFeature;
    private HotelRoomAttributeAdapter hotelRoomAttributeAdapter;
    private NumberUtil numberUtil;
    /**
     * Built in onCreateView from the infant and child ages and shown in mInfantRules.
     */
    private String mRules;
    private TextView mInfantRules;
    private TextView mHotelSpecialDescription;
    private TextView mCheckinChekoutTimeRules;
    private RelativeLayout mSpecialDescription;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hotel_detail_info, container, false);
        // Needs the view field set by the inflate above.
        bindView();

        numberUtil=new NumberUtil(getContext());
        mHotelDes.setText(((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getDescription());
        // Starts collapsed at five lines with the expand label and viewMore true.
        makeTextViewResizable(mHotelDes, 5, "بیشتر", true);
        hotelAttributesAdapter = new HotelAttributesAdapter(getContext(), getActivity(), ((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getHotelAtributes());
        // Two-column grids; nested scrolling is off so they scroll with the surrounding page.
        mAttrRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mAttrRv.setAdapter(hotelAttributesAdapter);
        mAttrRv.setHasFixedSize(true);
        mAttrRv.setNestedScrollingEnabled(false);
        mReadMore.setOnClickListener(this);
        hotelRoomAttributeAdapter=new HotelRoomAttributeAdapter(getContext(),getActivity(),((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getRoomCommonAtributes());
        mRommFeature.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRommFeature.setAdapter(hotelRoomAttributeAdapter);
        mRommFeature.setHasFixedSize(true);
        mRommFeature.setNestedScrollingEnabled(false);
        // When both ages are set, infants stay free up to infantAge and children from infantAge to
        // childAge pay half. If only childAge is set, children up to childAge pay half.
        if (((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getInfantAge()!=0 && ((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getChildAge()!=0) {
            mRules = "هزینه اقامت کودکان خردسال تا سن " + numberUtil.toPersianNumber(String.valueOf(((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getInfantAge())) + " سال رایگان محاسبه خواهد شد. " +
                     "برای کودکان بین " + numberUtil.toPersianNumber(String.valueOf(((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getInfantAge()))+
                    " تا "+numberUtil.toPersianNumber(String.valueOf(((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getChildAge()))+" سال، در صورت عدم استفاده از سرویس اضافه، هزینه اقامت نیم‌بها محاسبه می‌گردد. این مبلغ در هتل دریافت خواهد شد.";
        }
        else if (((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getChildAge()==0){
            if (((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getInfantAge()==0){
                mRules="هتل قانونی برای اقامت کودک اعلام نکرده است.";
            }
            else{
                mRules="هزینه اقامت کودک خردسال‌تان تا سن "+ numberUtil.toPersianNumber(String.valueOf(((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getInfantAge())) + " سال رایگان محاسبه می‌شود.";
            }
        }
        else {
            mRules = "برای کودکان تا سن " + numberUtil.toPersianNumber(String.valueOf(((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getChildAge())) +
                    " سال، در صورت عدم استفاده از سرویس اضافه، هزینه اقامت نیم‌بها محاسبه می‌گردد. این مبلغ در هتل دریافت خواهد شد.";
        }
        mInfantRules.setText(mRules);

        // Both hours must be non-empty; only the text before the first colon is shown, so "14:00"
        // becomes "14". Otherwise a fixed string resource is used.
        if (!((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getCheckinHour().equals("") && !((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getCheckoutHour().equals("")){
            mCheckinChekoutTimeRules.setText("مسافرین گرامی ‌می‌توانند بعد از ساعت "+
                    numberUtil.toPersianNumber(((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getCheckinHour().split(":")[0]) + " اتاق خود را تحویل گیرند و قبل از ساعت " +
                    numberUtil.toPersianNumber(((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getCheckoutHour().split(":")[0]) + " اقامتگاه خود را تحویل دهند.");
        }
        else
            mCheckinChekoutTimeRules.setText(getString(R.string.enter_exit_rules));

        // The special description layout is only made visible here; when the reason is null it
        // keeps the visibility from the layout file.
        if (((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getSelectReason()!=null){
            mHotelSpecialDescription.setText(numberUtil.toPersianNumber(((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getSelectReason()));
            mSpecialDescription.setVisibility(View.VISIBLE);
        }


        // The button's listener is set earlier for every hotel; this check only controls whether
        // the button is visible.
        if (((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getReview()!=null){
            mReadMore.setVisibility(View.VISIBLE);
        }

        return view;
    }

    // Cuts the text after maxLine lines and appends a clickable label that expands or collapses it.
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {
        // The tag is stored only on the first call, so later calls, whose text already carries a
        // label, restore from the original full text.
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        // Line ends are only known after layout, so the work waits for the next global layout pass
        // and removes the listener at once to run a single time per call.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = tv.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                if (maxLine == 0) {
                    // maxLine 0 keeps only the first line, trimmed to leave room for the label.
                    int lineEndIndex = tv.getLayout().getLineEnd(0);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    // LinkMovementMethod is needed for the ClickableSpan added next to receive
                    // taps.
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    // Example with maxLine 5 and the five-letter label: if line five ends at index
                    // 200, subSequence keeps 196 characters, then a space and the label follow.
                    int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else {
                    // Reached for a negative maxLine such as -1, or text shorter than maxLine: the
                    // whole text is kept and the label is appended after it.
                    int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                }
            }
        });

    }

    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                            final int maxLine, final String spanableText, final boolean viewMore) {
        // Only the first occurrence of the label gets the span; when the label is absent the text
        // is returned without a clickable part.
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {


            ssb.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {

                    // Expanding restores the full text from the tag and re-runs with maxLine -1
                    // and the collapse label; collapsing re-runs with five lines and the expand
                    // label, so each tap flips viewMore.
                    if (viewMore) {
                        // Re-applying the same layout params requests a new layout, so a layout
                        // pass follows and fires the listener that makeTextViewResizable registers
                        // below.
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, -1, "کمتر", false);
                    } else {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, 5, "بیشتر", true);
                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;

    }

    /**
     * Called right after inflation; onCreateView relies on every field set here.
     */
    private void bindView() {
        mHotelDes=(TextView)view.findViewById(R.id.hotel_des);
        mAttrRv=(RecyclerView)view.findViewById(R.id.attr_rv);
        mRommFeature=(RecyclerView)view.findViewById(R.id.attr_room_rv);
        mInfantRules=(TextView)view.findViewById(R.id.kids_rules);
        mHotelSpecialDescription=(TextView)view.findViewById(R.id.hotel_special_des);
        mCheckinChekoutTimeRules=(TextView)view.findViewById(R.id.enter_exit_rules);
        mSpecialDescription=(RelativeLayout) view.findViewById(R.id.special_des_layout);
        mReadMore=(Button)view.findViewById(R.id.read_more);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.read_more:
                // A new HotelReadMoreFragment replaces whatever the activity holds in
                // R.id.FirstFragment.
                Fragment fragment=new HotelReadMoreFragment();
                ((HotelDetailActivity) getContext()).replaceFragment(fragment, R.id.FirstFragment);
                break;
        }
    }
}
