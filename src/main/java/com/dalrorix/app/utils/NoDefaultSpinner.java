/*
 * Spinner that starts with nothing selected and shows its prompt text in the closed view until the
 * user picks an item. setAdapter wraps the given adapter in a dynamic proxy whose handler forwards
 * every call except getView with a negative position, which it answers with a styled prompt
 * TextView. It then sets AdapterView's hidden selected and next-selected positions to -1 by
 * reflection, so the spinner asks for position -1 and gets the prompt.
 */
package com.dalrorix.app.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.dalrorix.app.helper.GlobalApplication;

import ir.jalvetix.R;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import androidx.core.content.res.ResourcesCompat;

/**
 * This class use for prevent default position selection in spinner and show hint text in your favorite view.
 */
public class NoDefaultSpinner extends AppCompatSpinner {

    public NoDefaultSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(SpinnerAdapter orig) {
        // orig must not be null, since its class loader is read; the proxy implements only
        // SpinnerAdapter, so it cannot be cast back to orig's concrete class.
        final SpinnerAdapter adapter = (SpinnerAdapter) Proxy.newProxyInstance(orig.getClass().getClassLoader(),
                new Class[]{SpinnerAdapter.class}, new PromptAdapterHandler(orig));
        super.setAdapter(adapter);
        // This must follow super.setAdapter, which resets the selection to the first item when the
        // adapter has items; any reflection failure is rethrown unchecked.
        try {
            final Method m = AdapterView.class.getDeclaredMethod("setNextSelectedPositionInt", int.class);
            m.setAccessible(true);
            m.invoke(this, -1);
            final Method n = AdapterView.class.getDeclaredMethod("setSelectedPositionInt", int.class);
            n.setAccessible(true);
            n.invoke(this, -1);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    public final class PromptAdapterHandler implements InvocationHandler {
        public SpinnerAdapter adapter;
        public Method viewMethod;
        public PromptAdapterHandler(SpinnerAdapter adapter) {
            this.adapter = adapter;
            try {
                // The interface's getView Method is looked up once so invoke can match calls
                // against it by equality.
                viewMethod = SpinnerAdapter.class.getMethod("getView", int.class, View.class, ViewGroup.class);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public final View getViewOrPrompt(int position, View convertView, ViewGroup parent) {
            if (position < 0) {
                final TextView v = (TextView) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(android.R.layout.simple_spinner_item, parent, false);
                v.setTypeface(ResourcesCompat.getFont(v.getContext(), R.font.iran_sans_regular));
                v.setTextColor(ColorStateList.valueOf(GlobalApplication.c.getResources().getColor(R.color.black_alpha_70)));
                v.setText(getPrompt());
                return v;
            } else {
                return adapter.getView(position, convertView, parent);
            }
        }

        @Override
        public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                // Only getView with a negative position is diverted: getView(-1, ...) returns the
                // prompt, while getView(2, ...), getDropDownView and getCount go to the wrapped
                // adapter, so the dropdown lists only real items.
                return method.equals(viewMethod) && (Integer) args[0] < 0 ? getViewOrPrompt((Integer) args[0], (View) args[1], (ViewGroup) args[2])
                        : method.invoke(adapter, args);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the adapter's own exception reaches the caller
                // unchanged.
                throw e.getTargetException();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
