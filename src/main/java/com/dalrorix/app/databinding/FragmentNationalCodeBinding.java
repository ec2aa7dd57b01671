/*
 * Looks up the national-code screen's six views once, in the private constructor, from the root
 * that inflate produces. The fragment can then fill the seats' list, read the buyer's field and
 * wire the button through these fields. There is no bind method, so inflate is the only way to
 * build one.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

import ir.jalvetix.R;

/**
 * View binding of fragment_national_code: the seats' national codes, the buyer's field and the action button.
 */
public final class FragmentNationalCodeBinding implements ViewBinding {

    private final View root;
    public final TextView nationalCodeTitle;
    public final TextView nationalCodeSubtitle;
    public final RecyclerView recyclerView;
    public final TextInputLayout textInputLayout;
    public final EditText phoneEditText;
    public final Button actionButton;

    private FragmentNationalCodeBinding(View root) {
        this.root = root;
        nationalCodeTitle = root.findViewById(R.id.nationalCodeTitle);
        nationalCodeSubtitle = root.findViewById(R.id.nationalCodeSubtitle);
        recyclerView = root.findViewById(R.id.recyclerView);
        textInputLayout = root.findViewById(R.id.textInputLayout);
        phoneEditText = root.findViewById(R.id.phoneEditText);
        actionButton = root.findViewById(R.id.actionButton);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentNationalCodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true and a non-null parent, the inflater returns the parent, so
        // getRoot then gives the parent rather than the screen's own top view.
        return new FragmentNationalCodeBinding(inflater.inflate(R.layout.fragment_national_code, parent, attachToParent));
    }
}
