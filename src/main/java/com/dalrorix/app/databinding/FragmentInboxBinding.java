/*
 * Groups the inbox screen's views into six holders, each built from its own findViewById calls on
 * the same root that is passed to LayoutBinding. bind builds all of them at once in the private
 * constructor and nothing rebinds them later, so they belong to that one root only.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ir.jalvetix.R;

/** Binding of fragment_inbox: its toolbar, the categories, the messages and the loading, empty and sign-in states. */
public final class FragmentInboxBinding extends LayoutBinding {

    public final Toolbar toolbar;
    public final EmptyLogin viewEmptyLoginInbox;
    public final Categories inboxCategories;
    public final Inbox viewInbox;
    public final Loading viewInboxLoading;
    public final Empty viewEmptyInbox;

    private FragmentInboxBinding(View root) {
        // Java requires the super call first; each holder below then runs its own lookups on this
        // same root.
        super(root);
        toolbar = new Toolbar(root);
        viewEmptyLoginInbox = new EmptyLogin(root);
        inboxCategories = new Categories(root);
        viewInbox = new Inbox(root);
        viewInboxLoading = new Loading(root);
        viewEmptyInbox = new Empty(root);
    }

    public static FragmentInboxBinding bind(View root) {
        return new FragmentInboxBinding(root);
    }

    /**
     * Finds the close button and the title under the whole root; a missing id leaves its field
     * null.
     */
    public static final class Toolbar {
        public final ImageView closeButton;
        public final TextView title;

        Toolbar(View root) {
            closeButton = root.findViewById(R.id.close_button);
            title = root.findViewById(R.id.title);
        }
    }

    /**
     * This viewEmptyLoginInbox is the sign-in panel, reached from the binding as
     * viewEmptyLoginInbox.viewEmptyLoginInbox. loginButton is found under the root, not under that
     * panel.
     */
    public static final class EmptyLogin {
        public final View viewEmptyLoginInbox;
        public final View loginButton;

        EmptyLogin(View root) {
            viewEmptyLoginInbox = root.findViewById(R.id.view_empty_login_inbox);
            loginButton = root.findViewById(R.id.login_button);
        }
    }

    public static final class Categories {
        public final RecyclerView recyclerViewInboxCategories;

        Categories(View root) {
            recyclerViewInboxCategories = root.findViewById(R.id.recycler_view_inbox_categories);
        }
    }

    /**
     * The panel, its RecyclerView and the SwipeRefreshLayout are each found from the root on their
     * own, so no lookup depends on how the others are nested.
     */
    public static final class Inbox {
        public final View viewInbox;
        public final RecyclerView recyclerViewInbox;
        public final SwipeRefreshLayout swipeRefresh;

        Inbox(View root) {
            viewInbox = root.findViewById(R.id.view_inbox);
            recyclerViewInbox = root.findViewById(R.id.recycler_view_inbox);
            swipeRefresh = root.findViewById(R.id.swipe_refresh);
        }
    }

    /**
     * Loading and Empty each hold one panel view and nothing inside it.
     */
    public static final class Loading {
        public final View viewInboxLoading;

        Loading(View root) {
            viewInboxLoading = root.findViewById(R.id.view_inbox_loading);
        }
    }

    public static final class Empty {
        public final View viewEmptyInbox;

        Empty(View root) {
            viewEmptyInbox = root.findViewById(R.id.view_empty_inbox);
        }
    }
}
