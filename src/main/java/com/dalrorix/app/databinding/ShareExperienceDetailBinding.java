/*
 * Holds the views of the form for sharing an experience of a point, found by id in a view the
 * caller inflated and passed to bind. The private constructor does every lookup once, so later
 * reads are plain field accesses; the binding itself attaches no listeners and sets no text.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dalrorix.uikit.component.toolbar.ToolbarComponent;

import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/** View binding of fragment_poi_share_experience_detail: the form to share an experience of a point. */
public final class ShareExperienceDetailBinding implements ViewBinding {

    private final View root;
    public final ToolbarComponent toolbar;
    public final TextView poiName;
    public final RatingBar ratingBar;
    public final EditText commentTitleEditText;
    public final EditText commentEditText;
    /**
     * This binding sets no adapter or layout manager on the image list.
     */
    public final RecyclerView shareImageRecyclerView;
    public final Button submit;

    private ShareExperienceDetailBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        poiName = root.findViewById(R.id.poiName);
        ratingBar = root.findViewById(R.id.ratingBar);
        commentTitleEditText = root.findViewById(R.id.commentTitleEditText);
        commentEditText = root.findViewById(R.id.commentEditText);
        shareImageRecyclerView = root.findViewById(R.id.shareImageRecyclerView);
        submit = root.findViewById(R.id.submit);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ShareExperienceDetailBinding bind(View root) {
        return new ShareExperienceDetailBinding(root);
    }
}
