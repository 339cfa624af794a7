/*
 * Wires three click targets in FragmentStreet's root view to its publish, search and left-action
 * methods, without binding any field. Each view is kept so that unbind can remove its listener and
 * drop the reference.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

public class FragmentStreet_ViewBinding implements Unbinder {
  private FragmentStreet target;

  private View ivPublishView;
  private View ivSearchView;
  private View tvLeftActionView;

  @UiThread
  public FragmentStreet_ViewBinding(final FragmentStreet target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_publish, "method 'onClickPublishNews'");
    ivPublishView = view;
    // The debouncing listener drops further clicks until it re-enables itself after the current
    // one, so a fast double tap calls onClickPublishNews once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPublishNews();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClickSearch'");
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_left_action, "method 'onnClickLeftAction'");
    tvLeftActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onnClickLeftAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared first, so a second call finds null and throws; no fields of the fragment
    // need resetting, so no local copy is kept.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener captures target, so removing them stops the views from keeping the fragment
    // reachable.
    ivPublishView.setOnClickListener(null);
    ivPublishView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    tvLeftActionView.setOnClickListener(null);
    tvLeftActionView = null;
  }
}
