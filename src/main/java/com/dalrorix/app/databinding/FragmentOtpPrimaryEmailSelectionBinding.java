/*
 * Resolves the email-selection screen's views once, from the root inflate produces, into plain
 * fields and four nested holders for the toolbar, the loading layout, the submit button and the
 * empty state. Every holder receives the same root and searches the whole tree, so an id shared by
 * two places would bind only the first match. The content, loading, email-list and empty-state
 * containers are held only as generic Views.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/** Binding of fragment_otp_primary_email_selection: toolbar, loading, the emails to choose from, submit and the empty state. */
public final class FragmentOtpPrimaryEmailSelectionBinding implements ViewBinding {

    private final View root;
    public final View contentLayout;
    public final Toolbar toolbar;
    /**
     * Named loadingLayout but typed Loading, so the actual view is reached as
     * loadingLayout.loadingLayout.
     */
    public final Loading loadingLayout;
    public final View emailListLayout;
    public final RadioGroup radioGroup;
    public final Submit submit;
    /**
     * Likewise, the empty-state container view itself is reached as emptyState.emptyState.
     */
    public final Empty emptyState;

    private FragmentOtpPrimaryEmailSelectionBinding(View root) {
        this.root = root;
        contentLayout = root.findViewById(R.id.content_layout);
        toolbar = new Toolbar(root);
        loadingLayout = new Loading(root);
        emailListLayout = root.findViewById(R.id.email_list_layout);
        radioGroup = root.findViewById(R.id.radio_group);
        submit = new Submit(root);
        emptyState = new Empty(root);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentOtpPrimaryEmailSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentOtpPrimaryEmailSelectionBinding(inflater.inflate(R.layout.fragment_otp_primary_email_selection, parent, attachToParent));
    }

    public static final class Toolbar {
        public final ImageView closeIcon;
        public final TextView title;

        Toolbar(View root) {
            closeIcon = root.findViewById(R.id.close_icon);
            title = root.findViewById(R.id.title);
        }
    }

    public static final class Loading {
        public final View loadingLayout;

        Loading(View root) {
            loadingLayout = root.findViewById(R.id.loading_layout);
        }
    }

    public static final class Submit {
        public final Button button;
        public final ProgressBar progressBar;

        Submit(View root) {
            // button and progressBar are independent lookups, and nothing here links the progress
            // bar's visibility to the button.
            button = root.findViewById(R.id.progress_button);
            progressBar = root.findViewById(R.id.button_progress);
        }
    }

    public static final class Empty {
        public final View emptyState;
        public final TextView emptyTitle;
        public final TextView emptyCta;
        public final ImageView emptyImage;

        /**
         * All four ids are searched from the screen's root, not from the empty_state view, so
         * emptyTitle is found even if it sits outside that container.
         */
        Empty(View root) {
            emptyState = root.findViewById(R.id.empty_state);
            emptyTitle = root.findViewById(R.id.empty_title);
            emptyCta = root.findViewById(R.id.empty_cta);
            emptyImage = root.findViewById(R.id.empty_image);
        }
    }
}
