/*
 * Binds FragmentStreetTypeTwo's refreshLayout and rl_recycler to views in an inflated root and
 * clears them in unbind. Both lookups require their ids to exist in that root.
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

public class FragmentStreetTypeTwo_ViewBinding implements Unbinder {
  private FragmentStreetTypeTwo target;

  @UiThread
  public FragmentStreetTypeTwo_ViewBinding(FragmentStreetTypeTwo target, View source) {
    this.target = target;

    // Throws if the id is missing or has another type, and the quoted name appears in that error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.rl_recycler = Utils.findRequiredViewAsType(source, R.id.rl_recycler, "field 'rl_recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentStreetTypeTwo target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rl_recycler = null;
  }
}
