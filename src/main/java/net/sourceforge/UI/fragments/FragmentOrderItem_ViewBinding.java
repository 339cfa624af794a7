/*
 * Connects FragmentOrderItem's refreshLayout and rl_recycler fields to views in the inflated
 * layout, and clears them again on unbind.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.visual.sport.street.R;

public class FragmentOrderItem_ViewBinding implements Unbinder {
  private FragmentOrderItem target;

  @UiThread
  public FragmentOrderItem_ViewBinding(FragmentOrderItem target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or its view is of the wrong type, naming the field in
    // the error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.rl_recycler = Utils.findRequiredViewAsType(source, R.id.rl_recycler, "field 'rl_recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentOrderItem target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rl_recycler = null;
  }
}
