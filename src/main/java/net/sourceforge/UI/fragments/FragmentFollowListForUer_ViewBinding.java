/*
 * Binds the follow-list fragment's refresh layout and recycler view from an inflated view, and
 * sets both fields back to null on unbind.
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

public class FragmentFollowListForUer_ViewBinding implements Unbinder {
  private FragmentFollowListForUer target;

  @UiThread
  public FragmentFollowListForUer_ViewBinding(FragmentFollowListForUer target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.rl_recycler = Utils.findRequiredViewAsType(source, R.id.rl_recycler, "field 'rl_recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentFollowListForUer target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rl_recycler = null;
  }
}
