/*
 * Assigns FragmentSecurityLocation's switch and map view when constructed; unbind drops both
 * references and throws if called a second time.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.visual.sport.street.R;

/**
 * Binds FragmentSecurityLocation's switch and map view from its layout, and clears them in unbind().
 */
public class FragmentSecurityLocation_ViewBinding implements Unbinder {
  private FragmentSecurityLocation target;

  @UiThread
  public FragmentSecurityLocation_ViewBinding(FragmentSecurityLocation target, View source) {
    this.target = target;

    target.sc_switch = Utils.findRequiredViewAsType(source, R.id.sc_switch, "field 'sc_switch'", SwitchCompat.class);
    // The field name differs from the id: the view with id map fills mMapView, so renaming either
    // side means changing this line.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSecurityLocation target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sc_switch = null;
    target.mMapView = null;
  }
}
