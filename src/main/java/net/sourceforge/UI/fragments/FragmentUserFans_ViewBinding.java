/*
 * Connects FragmentUserFans's refreshLayout and rl_recycler fields to the matching views inside
 * the given source view, and sets them back to null on unbind. The fragment keeps this object as
 * the Unbinder returned by ButterKnife.bind.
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

public class FragmentUserFans_ViewBinding implements Unbinder {
  private FragmentUserFans target;

  @UiThread
  public FragmentUserFans_ViewBinding(FragmentUserFans target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the layout or the view has a
    // different type, naming the quoted field.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.rl_recycler = Utils.findRequiredViewAsType(source, R.id.rl_recycler, "field 'rl_recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentUserFans target = this.target;
    // A binding can be cleared only once; unbinding again throws rather than nulling fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rl_recycler = null;
  }
}
