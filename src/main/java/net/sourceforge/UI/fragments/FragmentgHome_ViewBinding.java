/*
 * Binds FragmentgHome's annotated view fields to views found under a given root, and wires the
 * three header rows to onViewClicked through debouncing click listeners. The constructor does
 * every lookup, and the required-view helpers fail on a missing view or a view of the wrong type.
 * unbind reverses the binding by nulling every field and detaching the listeners. Each clickable
 * view is also kept in its own field so that unbind can remove its listener.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stx.xhb.xbanner.XBanner;
import com.visual.sport.street.R;

public class FragmentgHome_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private FragmentgHome target;

  /**
   * Used only by unbind to remove this view's listener; the next two fields serve the same
   * purpose.
   */
  private View view2131296755;

  private View view2131296748;

  private View view2131296752;

  @UiThread
  public FragmentgHome_ViewBinding(final FragmentgHome target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.ivRightImage = Utils.findRequiredViewAsType(source, R.id.iv_right_image, "field 'ivRightImage'", ImageView.class);
    // Looked up once as a plain View, then cast for the field and reused for the listener, so one
    // lookup serves both bindings.
    view = Utils.findRequiredView(source, R.id.rl_nav, "field 'rlNav' and method 'onViewClicked'");
    target.rlNav = Utils.castView(view, R.id.rl_nav, "field 'rlNav'", RelativeLayout.class);
    view2131296755 = view;
    // The debouncing listener suppresses rapid repeated taps before forwarding to the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.xbanner = Utils.findRequiredViewAsType(source, R.id.xbanner, "field 'xbanner'", XBanner.class);
    view = Utils.findRequiredView(source, R.id.rl_featured_coach, "field 'rlFeaturedCoach' and method 'onViewClicked'");
    target.rlFeaturedCoach = Utils.castView(view, R.id.rl_featured_coach, "field 'rlFeaturedCoach'", RelativeLayout.class);
    view2131296748 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerviewFeaturedCoach = Utils.findRequiredViewAsType(source, R.id.recyclerview_featured_coach, "field 'recyclerviewFeaturedCoach'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_hot_venue, "field 'rlHotVenue' and method 'onViewClicked'");
    target.rlHotVenue = Utils.castView(view, R.id.rl_hot_venue, "field 'rlHotVenue'", RelativeLayout.class);
    view2131296752 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerviewHotVenue = Utils.findRequiredViewAsType(source, R.id.recyclerview_hot_venue, "field 'recyclerviewHotVenue'", RecyclerView.class);
    target.rlRecycler = Utils.findRequiredViewAsType(source, R.id.rl_recycler, "field 'rlRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentgHome target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.ivRightImage = null;
    target.rlNav = null;
    target.xbanner = null;
    target.rlFeaturedCoach = null;
    target.recyclerviewFeaturedCoach = null;
    target.rlHotVenue = null;
    target.recyclerviewHotVenue = null;
    target.rlRecycler = null;

    // Removing the listeners stops these views from referring to the fragment through the
    // anonymous listener classes.
    view2131296755.setOnClickListener(null);
    view2131296755 = null;
    view2131296748.setOnClickListener(null);
    view2131296748 = null;
    view2131296752.setOnClickListener(null);
    view2131296752 = null;
  }
}
