/*
 * Inflates fragment_room_list and keeps its list and save button, found by id once in the private
 * constructor. inflate is the only way to build it, and getRoot returns the inflated view.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/** View binding of fragment_room_list: the order's rooms and their save button. */
public final class FragmentRoomListBinding implements ViewBinding {

    private final View root;
    public final RecyclerView recyclerView;
    public final Button saveButton;

    private FragmentRoomListBinding(View root) {
        this.root = root;
        recyclerView = root.findViewById(R.id.recyclerView);
        saveButton = root.findViewById(R.id.saveButton);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentRoomListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is whatever LayoutInflater.inflate returns, which is parent when attachToParent
        // is true.
        return new FragmentRoomListBinding(inflater.inflate(R.layout.fragment_room_list, parent, attachToParent));
    }
}
