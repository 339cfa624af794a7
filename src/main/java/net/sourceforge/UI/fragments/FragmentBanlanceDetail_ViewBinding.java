/*
 * Binds FragmentBanlanceDetail's refresh layout and recycler view from the inflated layout and
 * nulls both on unbind. A missing or mistyped view makes binding fail at once.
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

public class FragmentBanlanceDetail_ViewBinding implements Unbinder {
  private FragmentBanlanceDetail target;

  @UiThread
  public FragmentBanlanceDetail_ViewBinding(FragmentBanlanceDetail target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.rl_recycler = Utils.findRequiredViewAsType(source, R.id.rl_recycler, "field 'rl_recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentBanlanceDetail target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rl_recycler = null;
  }
}
