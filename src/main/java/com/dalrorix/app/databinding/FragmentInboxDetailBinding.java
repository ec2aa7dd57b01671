/*
 * Binds the inbox message screen from one root passed to LayoutBinding. The toolbar holder and the
 * web view are searched under that root, while Loading wraps the loading view itself.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.TextView;

import com.dalrorix.app.widget.AdvancedWebView;

import ir.jalvetix.R;

/** Binding of fragment_inbox_detail: its toolbar (back, title, date), the message's page and its loading. */
public final class FragmentInboxDetailBinding extends LayoutBinding {

    public final Toolbar toolbar;
    public final AdvancedWebView webViewInboxDetail;
    public final Loading loading;

    private FragmentInboxDetailBinding(View root) {
        super(root);
        toolbar = new Toolbar(root);
        webViewInboxDetail = root.findViewById(R.id.web_view_inbox_detail);
        // The loading view is found here and then wrapped, and Loading does no lookups of its own,
        // so a missing loading id makes its getRoot return null.
        loading = new Loading(root.findViewById(R.id.loading));
    }

    public static FragmentInboxDetailBinding bind(View root) {
        return new FragmentInboxDetailBinding(root);
    }

    public static final class Toolbar {
        public final View backButton;
        public final TextView title;
        public final TextView createdAt;

        /**
         * The back button, title and created-at views are each searched under the whole root.
         */
        Toolbar(View root) {
            backButton = root.findViewById(R.id.back_button);
            title = root.findViewById(R.id.title);
            createdAt = root.findViewById(R.id.created_at);
        }
    }

    public static final class Loading {
        private final View root;

        Loading(View root) {
            this.root = root;
        }

        public View getRoot() {
            return root;
        }
    }
}
