/*
 * Resolves data-binding requests for two layouts to their generated binding classes. A static
 * table turns each layout resource id into a small local id, and getDataBinder switches on that id
 * after checking the root view's tag against the expected tag string. getLayoutId does the
 * reverse, from tag string to resource id. The array overload only checks the first view's tag and
 * returns null in all cases. collectDependencies supplies the library's base-adapter mapper as a
 * further mapper.
 */
package com.dalrorix.app;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ui.webview.WebViewBindingImpl;
import ui.webview.WelcomeBindingImpl;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYPWA = 1;

  private static final int LAYOUT_ACTIVITYSPLASH = 2;

  /**
   * SparseIntArray.get returns 0 for a missing key, so local ids start at 1 and callers test for a
   * value above 0 to tell a known layout from an unknown one.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pwa, LAYOUT_ACTIVITYPWA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_splash yields 2 and any other layout id yields 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Unknown layouts fall through to null so the mappers from collectDependencies can be tried.
    if(localizedLayoutId > 0) {
      // A known layout whose tag is missing or does not match throws instead of returning null, so
      // a mismatch is never passed on to other mappers.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPWA: {
          if ("layout/activity_pwa_0".equals(tag)) {
            return new WebViewBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for activity_pwa is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new WelcomeBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returning early on an empty array keeps the views[0] access below in bounds.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The list holds only the androidx base-adapter mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new  androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final int getLayoutId(String tag) {
    // Calling equals on the literal means a null tag simply falls through to 0.
    if ("layout/activity_pwa_0".equals(tag)) {
      return R.layout.activity_pwa;
    }
    if ("layout/activity_splash_0".equals(tag)) {
      return R.layout.activity_splash;
    }
    return 0;
  }

  // The layouts declare no variables, so the only binding id is the "all" id 0.
  @Override
  public final String convertBrIdToString(int localId) {
    return localId == 0 ? "_all" : null;
  }

}
