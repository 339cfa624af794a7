/*
 * Fills FragmentWithDrawalPWD's et_pwd from the inflated view by id and type, and nulls it again
 * in unbind. A missing or mistyped view fails at bind time.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

import net.sourceforge.UI.view.PwdEditText;

public class FragmentWithDrawalPWD_ViewBinding implements Unbinder {
  private FragmentWithDrawalPWD target;

  @UiThread
  public FragmentWithDrawalPWD_ViewBinding(FragmentWithDrawalPWD target, View source) {
    this.target = target;

    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", PwdEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentWithDrawalPWD target = this.target;
    // The null check on target turns a repeated unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_pwd = null;
  }
}
