/*
 * Resolves the change password screen's views once at inflation: a title and back button, three
 * password fields each inside its TextInputLayout, an accept control, a loading cover and an empty
 * state. The inner toolbar, loading and empty state groups all search the whole root rather than a
 * nested container. No listeners are set here; whoever inflates it reads the fields and wires
 * them.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

import ir.jalvetix.R;

/**
 * Binding of fragment_change_password (the layout the older version's screen shares): its title
 * and back button, the three password fields, the button, the loading cover and the empty state.
 */
public final class FragmentChangePasswordBinding implements ViewBinding {

    private final View root;
    public final Toolbar toolbar;
    public final View cardView;
    /**
     * The TextInputLayout wrappers are kept separately from the EditTexts inside them, so callers
     * can address either the wrapper or the text field.
     */
    public final TextInputLayout textInputLayoutOldPassword;
    public final TextInputLayout textInputLayoutNewPassword;
    public final TextInputLayout textInputLayoutConfirmPassword;
    public final EditText oldPassword;
    public final EditText newPassword;
    public final EditText confirmPassword;
    /**
     * accept is typed as a plain View, so only View methods such as click listeners and enabled
     * state are available on it without a cast.
     */
    public final View accept;
    public final Loading loading;
    public final EmptyState emptyState;

    private FragmentChangePasswordBinding(View root) {
        this.root = root;
        toolbar = new Toolbar(root);
        cardView = root.findViewById(R.id.card_view);
        textInputLayoutOldPassword = root.findViewById(R.id.text_input_layout_old_password);
        textInputLayoutNewPassword = root.findViewById(R.id.text_input_layout_new_password);
        textInputLayoutConfirmPassword = root.findViewById(R.id.text_input_layout_confirm_password);
        oldPassword = root.findViewById(R.id.old_password);
        newPassword = root.findViewById(R.id.new_password);
        confirmPassword = root.findViewById(R.id.confirm_password);
        accept = root.findViewById(R.id.btn_change_password);
        loading = new Loading(root);
        emptyState = new EmptyState(root);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentChangePasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentChangePasswordBinding(inflater.inflate(R.layout.fragment_change_password, parent, attachToParent));
    }

    public static final class Toolbar {
        public final ImageView backButton;
        public final TextView title;

        Toolbar(View root) {
            backButton = root.findViewById(R.id.touch_back);
            title = root.findViewById(R.id.title);
        }
    }

    /**
     * Loading and EmptyState each wrap a single view looked up on the screen root, giving the
     * access paths loading.loading and emptyState.emptyState.
     */
    public static final class Loading {
        public final View loading;

        Loading(View root) {
            loading = root.findViewById(R.id.loading_layout);
        }
    }

    public static final class EmptyState {
        public final View emptyState;

        EmptyState(View root) {
            emptyState = root.findViewById(R.id.empty_state);
        }
    }
}
