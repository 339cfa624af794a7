/*
 * Binds ActivitySport's views by id under a source view and wires three of them to click handlers:
 * begin, pause and back. The three clickable views are also kept in fields so that unbind can
 * detach their listeners. unbind nulls every bound field and the target, and throws if it is
 * called twice.
 */
package net.sourceforge.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.visual.sport.street.R;

public class ActivitySport_ViewBinding implements Unbinder {
  private ActivitySport target;

  /**
   * Each view field holds one clickable view so that unbind can remove its listener later.
   */
  private View view2131296323;

  private View view2131296333;

  private View view2131296526;

  @UiThread
  public ActivitySport_ViewBinding(ActivitySport target) {
    // With no source given, all lookups run over the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitySport_ViewBinding(final ActivitySport target, View source) {
    this.target = target;

    View view;
    // The view is fetched without a type first because it is needed both as the typed field and as
    // the listener owner; the description string only labels the error raised when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.bt_begin, "field 'bt_begin' and method 'onClickBegin'");
    target.bt_begin = Utils.castView(view, R.id.bt_begin, "field 'bt_begin'", Button.class);
    view2131296323 = view;
    // ButterKnife's debouncing listener collapses rapid repeated taps into one call to
    // onClickBegin.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBegin();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_pause, "field 'bt_pause' and method 'onClickPause'");
    target.bt_pause = Utils.castView(view, R.id.bt_pause, "field 'bt_pause'", Button.class);
    view2131296333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPause();
      }
    });
    // Views without click handlers are looked up and cast in a single step.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left_image, "field 'iv_left_image' and method 'onClickBack'");
    target.iv_left_image = Utils.castView(view, R.id.iv_left_image, "field 'iv_left_image'", ImageView.class);
    view2131296526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    target.tv_km = Utils.findRequiredViewAsType(source, R.id.tv_km, "field 'tv_km'", TextView.class);
    target.tv_kilometer = Utils.findRequiredViewAsType(source, R.id.tv_kilometer, "field 'tv_kilometer'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", Chronometer.class);
    target.tv_kcal = Utils.findRequiredViewAsType(source, R.id.tv_kcal, "field 'tv_kcal'", TextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySport target = this.target;
    // A repeated unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bt_begin = null;
    target.bt_pause = null;
    target.mTitle = null;
    target.iv_left_image = null;
    target.tv_km = null;
    target.tv_kilometer = null;
    target.tv_time = null;
    target.tv_kcal = null;
    target.mMapView = null;
    target.ll_container = null;

    // Removing the listeners drops the anonymous classes that hold the final target reference.
    view2131296323.setOnClickListener(null);
    view2131296323 = null;
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
    view2131296526.setOnClickListener(null);
    view2131296526 = null;
  }
}
