/*
 * Connects ActiviityChooseServerTime to its layout. It finds each required view in the source
 * view, stores it in the activity's public fields, and attaches click listeners that call the
 * activity's handlers. Each clicked view is also kept in a field so that unbind can detach its
 * listener. unbind clears every field and listener and may run only once; a second call throws
 * IllegalStateException.
 */
package net.sourceforge.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.contrarywind.view.WheelView;
import com.visual.sport.street.R;

public class ActiviityChooseServerTime_ViewBinding implements Unbinder {
  private ActiviityChooseServerTime target;

  private View view2131296527;

  private View view2131296532;

  private View view2131296625;

  private View view2131296635;

  @UiThread
  public ActiviityChooseServerTime_ViewBinding(ActiviityChooseServerTime target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActiviityChooseServerTime_ViewBinding(final ActiviityChooseServerTime target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so the layout and these fields must change together.
    target.wv_start_time = Utils.findRequiredViewAsType(source, R.id.wv_start_time, "field 'wv_start_time'", WheelView.class);
    target.wv_end_time = Utils.findRequiredViewAsType(source, R.id.wv_end_time, "field 'wv_end_time'", WheelView.class);
    target.rl_recycler_week = Utils.findRequiredViewAsType(source, R.id.rl_recycler_week, "field 'rl_recycler_week'", RecyclerView.class);
    target.cb_repeat = Utils.findRequiredViewAsType(source, R.id.cb_repeat, "field 'cb_repeat'", CheckBox.class);
    target.cb_single = Utils.findRequiredViewAsType(source, R.id.cb_single, "field 'cb_single'", CheckBox.class);
    // iv_left_title is both a field and a click target, so it is found once, cast to TextView, and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.iv_left_title, "field 'iv_left_title' and method 'onClickLeft'");
    target.iv_left_title = Utils.castView(view, R.id.iv_left_title, "field 'iv_left_title'", TextView.class);
    view2131296527 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap on a button does
    // not run its handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_repeat, "method 'onClickReapt'");
    view2131296625 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReapt();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_single, "method 'onClickSingle'");
    view2131296635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSingle();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right_text, "method 'onClickRight'");
    view2131296532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActiviityChooseServerTime target = this.target;
    // The target is cleared first, so any later unbind fails instead of touching views that were
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv_start_time = null;
    target.wv_end_time = null;
    target.rl_recycler_week = null;
    target.cb_repeat = null;
    target.cb_single = null;
    target.iv_left_title = null;

    // Detaching the listeners drops the references from the views back to the activity.
    view2131296527.setOnClickListener(null);
    view2131296527 = null;
    view2131296625.setOnClickListener(null);
    view2131296625 = null;
    view2131296635.setOnClickListener(null);
    view2131296635 = null;
    view2131296532.setOnClickListener(null);
    view2131296532 = null;
  }
}
