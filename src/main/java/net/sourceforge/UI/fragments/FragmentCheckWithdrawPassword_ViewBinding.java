/*
 * Fills FragmentCheckWithdrawPassword's password field and title from the fragment's root view
 * when constructed, and nulls them in unbind so the fragment keeps no views after its view is
 * gone.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

import net.sourceforge.UI.view.PwdEditText;

/**
 * Binds et_pwd and tv_title. findRequiredViewAsType fails at bind time if an id is missing or the
 * view has another type.
 */
public class FragmentCheckWithdrawPassword_ViewBinding implements Unbinder {
  private FragmentCheckWithdrawPassword target;

  @UiThread
  public FragmentCheckWithdrawPassword_ViewBinding(FragmentCheckWithdrawPassword target, View source) {
    this.target = target;

    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", PwdEditText.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCheckWithdrawPassword target = this.target;
    // target doubles as the bound flag, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_pwd = null;
    target.tv_title = null;
  }
}
