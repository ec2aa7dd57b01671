/*
 * Binds the passenger screen: the toolbar component, the tab layout, the pager and the save
 * button, each found once by id under the freshly inflated root.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dalrorix.uikit.component.toolbar.ToolbarComponent;
import com.google.android.material.tabs.TabLayout;

import ir.jalvetix.R;

/** View binding of fragment_passenger_main: the toolbar, one tab and page a segment, and the save button. */
public final class PassengerMainBinding implements ViewBinding {

    private final View root;
    public final ToolbarComponent toolbar;
    public final TabLayout tabLayout;
    public final ViewPager2 viewpager;
    public final Button saveButton;

    /**
     * Any id not found under root leaves its field null.
     */
    private PassengerMainBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        tabLayout = root.findViewById(R.id.tabLayout);
        viewpager = root.findViewById(R.id.viewpager);
        saveButton = root.findViewById(R.id.saveButton);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static PassengerMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true the inflater returns parent, so the lookups start there and
        // getRoot returns parent.
        return new PassengerMainBinding(inflater.inflate(R.layout.fragment_passenger_main, parent, attachToParent));
    }
}
