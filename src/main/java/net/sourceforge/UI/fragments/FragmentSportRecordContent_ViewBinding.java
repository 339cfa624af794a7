/*
 * Connects FragmentSportRecordContent to its layout by looking up nine views by id and assigning
 * them to the fragment's public fields. unbind sets the same fields back to null. ButterKnife.bind
 * in the fragment creates the binding, and the fragment keeps the returned Unbinder.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

public class FragmentSportRecordContent_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private FragmentSportRecordContent target;

  @UiThread
  public FragmentSportRecordContent_ViewBinding(FragmentSportRecordContent target, View source) {
    this.target = target;

    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tv_distance'", TextView.class);
    target.tv_sport_time = Utils.findRequiredViewAsType(source, R.id.tv_sport_time, "field 'tv_sport_time'", TextView.class);
    target.tv_sport_count = Utils.findRequiredViewAsType(source, R.id.tv_sport_count, "field 'tv_sport_count'", TextView.class);
    target.tv_sport_enege = Utils.findRequiredViewAsType(source, R.id.tv_sport_enege, "field 'tv_sport_enege'", TextView.class);
    target.tv_time_speed = Utils.findRequiredViewAsType(source, R.id.tv_time_speed, "field 'tv_time_speed'", TextView.class);
    target.tv_distribution_speed = Utils.findRequiredViewAsType(source, R.id.tv_distribution_speed, "field 'tv_distribution_speed'", TextView.class);
    target.tv_step_frequency = Utils.findRequiredViewAsType(source, R.id.tv_step_frequency, "field 'tv_step_frequency'", TextView.class);
    target.ll_step = Utils.findRequiredViewAsType(source, R.id.ll_step, "field 'll_step'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSportRecordContent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_distance = null;
    target.tv_sport_time = null;
    target.tv_sport_count = null;
    target.tv_sport_enege = null;
    target.tv_time_speed = null;
    target.tv_distribution_speed = null;
    target.tv_step_frequency = null;
    target.ll_step = null;
    target.tv_title = null;
  }
}
