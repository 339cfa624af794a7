/*
 * Binds the recycler view of the private-letter layout into FragmentPrivateletter's rl_recycler
 * field. unbind clears that field and marks the binding as used.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

public class FragmentPrivateletter_ViewBinding implements Unbinder {
  private FragmentPrivateletter target;

  @UiThread
  public FragmentPrivateletter_ViewBinding(FragmentPrivateletter target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_recycler, "field 'rl_recycler'");
    // castView throws if the view with this id is not a RecyclerView.
    target.rl_recycler = Utils.castView(view, R.id.rl_recycler, "field 'rl_recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPrivateletter target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_recycler = null;
  }
}
