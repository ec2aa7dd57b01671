/*
 * Holds the views of one review from fragment_show_review, looked up by id in the private
 * constructor. bind wraps a view that is already inflated. inflate creates the layout and passes
 * it through bind, so both ways run the same lookups.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import ir.jalvetix.R;

/** View binding of fragment_show_review: one review: its author, text, pictures and likes. */
public final class FragmentShowReviewBinding implements ViewBinding {

    private final View root;
    public final ImageView userAvatar;
    public final TextView userName;
    public final TextView reviewsCounter;
    public final TextView reviewTitle;
    public final TextView reviewContent;
    public final RecyclerView reviewPics;
    public final ImageView likeIcon;
    public final TextView likeCounter;
    public final TextView writingDate;

    private FragmentShowReviewBinding(View root) {
        this.root = root;
        userAvatar = root.findViewById(R.id.userAvatar);
        userName = root.findViewById(R.id.userName);
        reviewsCounter = root.findViewById(R.id.reviewsCounter);
        reviewTitle = root.findViewById(R.id.reviewTitle);
        reviewContent = root.findViewById(R.id.reviewContent);
        reviewPics = root.findViewById(R.id.reviewPics);
        likeIcon = root.findViewById(R.id.likeIcon);
        likeCounter = root.findViewById(R.id.likeCounter);
        writingDate = root.findViewById(R.id.writingDate);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * No check is made that root came from fragment_show_review. Any id not found under the given
     * view leaves its field null, and the binding is still returned.
     */
    public static FragmentShowReviewBinding bind(View root) {
        return new FragmentShowReviewBinding(root);
    }

    public static FragmentShowReviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating first and then calling bind keeps a single construction path for both entry
        // points.
        return bind(inflater.inflate(R.layout.fragment_show_review, parent, attachToParent));
    }
}
