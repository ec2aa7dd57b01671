/*
 * Resolves the country search screen's toolbar, search field, result list and progress bar once
 * when fragment_country_search is inflated; no listeners or text watchers are attached here, so
 * reacting to typing is left to the caller.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalrorix.uikit.component.toolbar.ToolbarComponent;

import ir.jalvetix.R;

/**
 * View binding of fragment_country_search: the search field, the countries found and the progress.
 */
public final class FragmentCountrySearchBinding implements ViewBinding {

    private final View root;
    public final ToolbarComponent toolbar;
    public final EditText textInputEditTextSearch;
    public final RecyclerView recyclerView;
    public final ProgressBar progressBar;

    private FragmentCountrySearchBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        textInputEditTextSearch = root.findViewById(R.id.textInputEditTextSearch);
        recyclerView = root.findViewById(R.id.recyclerView);
        progressBar = root.findViewById(R.id.progressBar);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * With attachToParent true and a non-null parent, the view passed on is the parent itself, and
     * the lookups search all of it.
     */
    public static FragmentCountrySearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentCountrySearchBinding(inflater.inflate(R.layout.fragment_country_search, parent, attachToParent));
    }
}
