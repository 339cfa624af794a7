/*
 * Connects a FragmentSportPentagonal instance to its inflated layout. The constructor looks up
 * each view by id, requires it to exist with the expected type, and stores it in the fragment's
 * public fields. It also wires five views to the fragment's click methods through debouncing
 * listeners, keeping those views so unbind can detach them. unbind clears the fragment's view
 * fields and listeners; a second call throws.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

public class FragmentSportPentagonal_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private FragmentSportPentagonal target;

  /**
   * Views carrying click listeners, held only so unbind can remove those listeners.
   */
  private View view2131296953;

  private View view2131296646;

  private View view2131296628;

  private View view2131296573;

  private View view2131296530;

  @UiThread
  public FragmentSportPentagonal_ViewBinding(final FragmentSportPentagonal target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view lookup.
    View view;
    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another type.
    target.tv_pm = Utils.findRequiredViewAsType(source, R.id.tv_pm, "field 'tv_pm'", TextView.class);
    target.tv_temperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tv_temperature'", TextView.class);
    target.tv_wind_level = Utils.findRequiredViewAsType(source, R.id.tv_wind_level, "field 'tv_wind_level'", TextView.class);
    target.tv_wind = Utils.findRequiredViewAsType(source, R.id.tv_wind, "field 'tv_wind'", TextView.class);
    target.tv_humidity = Utils.findRequiredViewAsType(source, R.id.tv_humidity, "field 'tv_humidity'", TextView.class);
    target.tv_all_distance = Utils.findRequiredViewAsType(source, R.id.tv_all_distance, "field 'tv_all_distance'", TextView.class);
    target.tv_all_time = Utils.findRequiredViewAsType(source, R.id.tv_all_time, "field 'tv_all_time'", TextView.class);
    target.tv_all_speed = Utils.findRequiredViewAsType(source, R.id.tv_all_speed, "field 'tv_all_speed'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_step_count = Utils.findRequiredViewAsType(source, R.id.tv_step_count, "field 'tv_step_count'", TextView.class);
    target.iv_star = Utils.findRequiredViewAsType(source, R.id.iv_star, "field 'iv_star'", ImageView.class);
    target.iv_star_finish = Utils.findRequiredViewAsType(source, R.id.iv_star_finish, "field 'iv_star_finish'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_left, "method 'onClickLeftMenu'");
    view2131296953 = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before the handler runs; each of
    // the five listeners forwards to exactly one fragment method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeftMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right_image, "method 'onClickRirghtMenu'");
    view2131296530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRirghtMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_walk, "method 'onClickWalk'");
    view2131296646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWalk();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_run, "method 'onClickRun'");
    view2131296628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRun();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bike, "method 'onClickBike'");
    view2131296573 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBike();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSportPentagonal target = this.target;
    // A binding can be cleared only once; the target reference doubles as the flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_pm = null;
    target.tv_temperature = null;
    target.tv_wind_level = null;
    target.tv_wind = null;
    target.tv_humidity = null;
    target.tv_all_distance = null;
    target.tv_all_time = null;
    target.tv_all_speed = null;
    target.tv_date = null;
    target.tv_step_count = null;
    target.iv_star = null;
    target.iv_star_finish = null;

    // Detaching the listeners stops clicks from reaching a fragment whose view fields are now
    // null.
    view2131296953.setOnClickListener(null);
    view2131296953 = null;
    view2131296530.setOnClickListener(null);
    view2131296530 = null;
    view2131296646.setOnClickListener(null);
    view2131296646 = null;
    view2131296628.setOnClickListener(null);
    view2131296628 = null;
    view2131296573.setOnClickListener(null);
    view2131296573 = null;
  }
}
