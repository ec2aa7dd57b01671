package com.dalrorix.app.databinding;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ir.jalvetix.R;

/**
 * Finds the binding of the global screens' layouts for DataBindingUtil; other layouts are left to
 * the other mappers.
 */
public class GlobalDataBinderMapper extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_charge) {
            return new ActivityChargeBinding(view);
        } else if (layoutId == R.layout.activity_after_bank) {
            return new ActivityAfterBankBinding(view);
        } else if (layoutId == R.layout.activity_order_error) {
            return new ActivityOrderErrorBinding(view);
        } else if (layoutId == R.layout.fragment_tranaction) {
            return new FragmentTransactionBinding(view);
        } else if (layoutId == R.layout.fragment_tranaction_detail) {
            return new FragmentTransactionDetailBinding(view);
        } else if (layoutId == R.layout.activity_webview) {
            return new ActivityWebviewBinding(view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return views.length == 1 ? getDataBinder(component, views[0], layoutId) : null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
