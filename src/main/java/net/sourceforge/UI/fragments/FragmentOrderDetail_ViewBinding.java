/*
 * Sets FragmentOrderDetail's toolbar_title, iv_left_image and ll_root from its root view when
 * constructed, and nulls them in unbind.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

/**
 * Binds the own title bar and the status-view container of FragmentOrderDetail. A missing id or a
 * view of another type throws.
 */
public class FragmentOrderDetail_ViewBinding implements Unbinder {
  private FragmentOrderDetail target;

  @UiThread
  public FragmentOrderDetail_ViewBinding(FragmentOrderDetail target, View source) {
    this.target = target;

    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.iv_left_image = Utils.findRequiredViewAsType(source, R.id.iv_left_image, "field 'iv_left_image'", ImageView.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentOrderDetail target = this.target;
    // Clearing target before the fields means a repeated unbind throws instead of touching a
    // fragment whose views are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
    target.iv_left_image = null;
    target.ll_root = null;
  }
}
