/*
 * Connects FragmentFollowListForCoach's two @BindView fields to the views with those ids in its
 * inflated layout, and clears them again on unbind. The constructor requires both views to be
 * present and of the declared types. Each binding can be unbound only once.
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

public class FragmentFollowListForCoach_ViewBinding implements Unbinder {
  private FragmentFollowListForCoach target;

  @UiThread
  public FragmentFollowListForCoach_ViewBinding(FragmentFollowListForCoach target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.rl_recycler = Utils.findRequiredViewAsType(source, R.id.rl_recycler, "field 'rl_recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentFollowListForCoach target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so a second unbind call fails the null
    // check above and throws.
    this.target = null;

    target.refreshLayout = null;
    target.rl_recycler = null;
  }
}
