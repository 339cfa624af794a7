/*
 * Connects a FragmentExplore instance to the views of its inflated layout, and clears those links
 * again. The constructor looks up each required view by resource id and stores it in the
 * fragment's public fields. It also attaches debouncing click listeners that call the fragment's
 * onClick methods. The five holder fields keep every clickable view so that unbind can detach
 * their listeners. unbind must run at most once per binding: it nulls the target first, so a
 * second call fails fast instead of clearing a fresh binding.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stx.xhb.xbanner.XBanner;
import com.visual.sport.street.R;

public class FragmentExplore_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private FragmentExplore target;

  /**
   * Holder for the sort row, kept only so unbind can remove its click listener.
   */
  private View llSortView;

  private View llFilterView;

  private View llChooseTimeView;

  private View btnEntingView;

  private View llSearchView;

  /**
   * Every lookup is required, so the layout must contain all these ids with matching types,
   * otherwise ButterKnife throws during binding and the fragment's view cannot be created.
   */
  @UiThread
  public FragmentExplore_ViewBinding(final FragmentExplore target, View source) {
    this.target = target;

    target.rl_sport_type = Utils.findRequiredViewAsType(source, R.id.rl_sport_type, "field 'rl_sport_type'", RecyclerView.class);
    target.xbanner = Utils.findRequiredViewAsType(source, R.id.xbanner, "field 'xbanner'", XBanner.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.mAppBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    // Reused for each clickable element: one lookup serves the typed field through castView, the
    // holder for unbind and setOnClickListener.
    View view;
    view = Utils.findRequiredView(source, R.id.ll_sort, "field 'll_sort' and method 'onClickSort'");
    target.ll_sort = Utils.castView(view, R.id.ll_sort, "field 'll_sort'", LinearLayout.class);
    llSortView = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeated clicks, so a double tap calls
    // onClickSort only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSort();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_filter, "field 'll_filter' and method 'onClickFilter'");
    target.ll_filter = Utils.castView(view, R.id.ll_filter, "field 'll_filter'", LinearLayout.class);
    llFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFilter();
      }
    });
    target.tv_sort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tv_sort'", TextView.class);
    target.tv_filter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tv_filter'", TextView.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    // Same pattern as the sort and filter rows: the time-range row is both a bound field and the
    // trigger for onClickChooseTime.
    view = Utils.findRequiredView(source, R.id.ll_choose_time, "field 'll_choose_time' and method 'onClickChooseTime'");
    target.ll_choose_time = Utils.castView(view, R.id.ll_choose_time, "field 'll_choose_time'", LinearLayout.class);
    llChooseTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseTime();
      }
    });
    // The default and real time rows are bound as plain fields with no handler; the fragment
    // decides which one is visible.
    target.ll_choose_time_default = Utils.findRequiredViewAsType(source, R.id.ll_choose_time_default, "field 'll_choose_time_default'", LinearLayout.class);
    target.ll_choose_time_real = Utils.findRequiredViewAsType(source, R.id.ll_choose_time_real, "field 'll_choose_time_real'", LinearLayout.class);
    // btn_enting and ll_search have a handler but no field, so only these holders keep them for
    // unbind.
    view = Utils.findRequiredView(source, R.id.btn_enting, "method 'onClickEnting'");
    btnEntingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnting();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'onClickSearch'");
    llSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
  }

  /**
   * Reverses the constructor: the target's fields are cleared first, then every clickable view
   * loses its listener so it no longer holds a reference to the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentExplore target = this.target;
    // Calling unbind twice throws here, before anything is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_sport_type = null;
    target.xbanner = null;
    target.mAppBarLayout = null;
    target.ll_sort = null;
    target.ll_filter = null;
    target.tv_sort = null;
    target.tv_filter = null;
    target.tv_start_time = null;
    target.tv_end_time = null;
    target.ll_choose_time = null;
    target.ll_choose_time_default = null;
    target.ll_choose_time_real = null;

    // Removing the listener matters because the anonymous listener captures the final target
    // parameter, which keeps the fragment reachable from the view.
    llSortView.setOnClickListener(null);
    llSortView = null;
    llFilterView.setOnClickListener(null);
    llFilterView = null;
    llChooseTimeView.setOnClickListener(null);
    llChooseTimeView = null;
    btnEntingView.setOnClickListener(null);
    btnEntingView = null;
    llSearchView.setOnClickListener(null);
    llSearchView = null;
  }
}
