/*
 * Connects the two image views of the pre-entering layout to FragmentPreEntering's click handlers,
 * using debouncing listeners. unbind detaches both listeners and marks the binding cleared.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

public class FragmentPreEntering_ViewBinding implements Unbinder {
  private FragmentPreEntering target;

  private View enterJlClickView;
  private View enterCgClickView;

  @UiThread
  public FragmentPreEntering_ViewBinding(final FragmentPreEntering target, View source) {
    this.target = target;

    View view;
    // The view is looked up only for its click. If iv_jl is missing from source, findRequiredView
    // throws.
    view = Utils.findRequiredView(source, R.id.iv_jl, "method 'onClickEnterJL'");
    enterJlClickView = view;
    enterJlClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnterJL();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cg, "method 'onClickEnterCG'");
    enterCgClickView = view;
    enterCgClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnterCG();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPreEntering target = this.target;
    // A repeated unbind throws here instead of trying to detach listeners that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    enterJlClickView.setOnClickListener(null);
    enterJlClickView = null;
    enterCgClickView.setOnClickListener(null);
    enterCgClickView = null;
  }
}
