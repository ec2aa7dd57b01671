/*
 * Lists the hotel's comments from the host HotelDetailActivity in a vertical RecyclerView and
 * shows a no-comment placeholder when that list is empty. onCreateView inflates, binds the two
 * views and then fills them, so the activity's hotelDetail must already be loaded.
 */
package ir.jalvetix.hotel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ir.jalvetix.R;
import ir.jalvetix.hotel.activity.HotelDetailActivity;
import ir.jalvetix.hotel.adapter.HotelCommentAdapter;

public class HotelDetailCommentFragment extends Fragment {
    private View view;
    private RecyclerView mCommentRv;
    private RelativeLayout mNoComment;
    private HotelCommentAdapter hotelCommentAdapter;
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hotel_detail_comment, container, false);
        // Must follow the inflate because blindViews reads the view field.
        blindViews();
        // The adapter is attached even for an empty list; the placeholder below covers that case.
        hotelCommentAdapter=new HotelCommentAdapter(getContext(),getActivity(),((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getComments());
        mCommentRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mCommentRv.setAdapter(hotelCommentAdapter);

        // Both branches set visibility explicitly, so the result does not depend on the layout
        // file's default.
        if (((HotelDetailActivity) getContext()).hotelDetail.getHotelInfo().getComments().size()!=0){
            mNoComment.setVisibility(View.GONE);
        }
        else {
            mNoComment.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private void blindViews() {
        mCommentRv = (RecyclerView)view.findViewById(R.id.comment_rv);
        mNoComment=(RelativeLayout) view.findViewById(R.id.no_comment);
    }
}
