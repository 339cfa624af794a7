/*
 * Connects FragmentSportRecord to its layout by assigning rl_nav and toolbar_title. It also
 * attaches click handlers: toolbar_title opens the type popup and iv_left_image finishes the
 * activity. The two clicked views are held in fields so that unbind can detach their listeners as
 * well as clear the fragment's fields.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

public class FragmentSportRecord_ViewBinding implements Unbinder {
  private FragmentSportRecord target;

  /**
   * Holds the toolbar title view so unbind can remove its click listener.
   */
  private View view2131296865;

  /**
   * Holds the back-image view so unbind can remove its click listener.
   */
  private View view2131296526;

  @UiThread
  public FragmentSportRecord_ViewBinding(final FragmentSportRecord target, View source) {
    this.target = target;

    View view;
    target.rl_nav = Utils.findRequiredViewAsType(source, R.id.rl_nav, "field 'rl_nav'", RelativeLayout.class);
    // toolbar_title is both a bound field and a click source, so it is fetched once and then cast,
    // and the message names both uses.
    view = Utils.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title' and method 'onClickChooseSportType'");
    target.toolbar_title = Utils.castView(view, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    view2131296865 = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the current one has been
    // handled, so a quick double tap opens the popup once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseSportType();
      }
    });
    // iv_left_image has no field in the fragment; it is looked up only to attach the finish
    // handler.
    view = Utils.findRequiredView(source, R.id.iv_left_image, "method 'OnClickFinish'");
    view2131296526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickFinish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSportRecord target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_nav = null;
    target.toolbar_title = null;

    view2131296865.setOnClickListener(null);
    view2131296865 = null;
    view2131296526.setOnClickListener(null);
    view2131296526 = null;
  }
}
