/*
 * Connects ActivityChoosePosition to its layout by finding the map view, keyword field and result
 * list in the source view and storing them in the activity's fields; it adds no listeners. unbind
 * nulls those fields and may run only once, and a second call throws IllegalStateException.
 */
package net.sourceforge.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.visual.sport.street.R;

public class ActivityChoosePosition_ViewBinding implements Unbinder {
  private ActivityChoosePosition target;

  @UiThread
  public ActivityChoosePosition_ViewBinding(ActivityChoosePosition target) {
    // The decor view is used as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityChoosePosition_ViewBinding(ActivityChoosePosition target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.et_keyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'et_keyword'", EditText.class);
    target.rl_recycler = Utils.findRequiredViewAsType(source, R.id.rl_recycler, "field 'rl_recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityChoosePosition target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.et_keyword = null;
    target.rl_recycler = null;
  }
}
