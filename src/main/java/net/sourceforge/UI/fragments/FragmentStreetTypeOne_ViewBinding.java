/*
 * Connects FragmentStreetTypeOne to its layout: the constructor looks up the refresh layout and
 * the recycler by id and stores them in the fragment's public fields, and unbind clears those
 * fields again. Each binding can be released only once.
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

public class FragmentStreetTypeOne_ViewBinding implements Unbinder {
  private FragmentStreetTypeOne target;

  @UiThread
  public FragmentStreetTypeOne_ViewBinding(FragmentStreetTypeOne target, View source) {
    this.target = target;

    // The required lookup throws if the id is missing or the view has another type, so a layout
    // without these views fails at binding time.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.rl_recycler = Utils.findRequiredViewAsType(source, R.id.rl_recycler, "field 'rl_recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentStreetTypeOne target = this.target;
    // A second unbind throws, because target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared so the fragment no longer holds views from its destroyed layout.
    target.refreshLayout = null;
    target.rl_recycler = null;
  }
}
