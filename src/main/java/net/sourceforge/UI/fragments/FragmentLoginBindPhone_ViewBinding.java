/*
 * Looks up the phone and code fields and the code TimeButton, and wires three debounced click
 * handlers to the fragment's clickGetVerify, onClickConfirm and onClickOption. Each clicked view
 * is also kept in a field, so unbind can detach its listener after the fragment's fields are
 * cleared.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

import net.sourceforge.UI.view.TimeButton;

/**
 * Binds the views and click handlers of FragmentLoginBindPhone and clears them again in unbind().
 */
public class FragmentLoginBindPhone_ViewBinding implements Unbinder {
  private FragmentLoginBindPhone target;

  /**
   * Kept only so unbind can remove the listener from the same view it was set on.
   */
  private View viewTvGetVerify;

  private View viewBtnNext;

  private View viewTvUserOption;

  @UiThread
  public FragmentLoginBindPhone_ViewBinding(final FragmentLoginBindPhone target, View source) {
    this.target = target;

    View view;
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    // tv_get_verify is both a field and a click target, so it is found once as a plain View for
    // the listener and then cast to TimeButton for the field; a view of another type throws here.
    view = Utils.findRequiredView(source, R.id.tv_get_verify, "field 'tv_get_verify' and method 'clickGetVerify'");
    target.tv_get_verify = Utils.castView(view, R.id.tv_get_verify, "field 'tv_get_verify'", TimeButton.class);
    viewTvGetVerify = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable step runs on the
    // main thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGetVerify();
      }
    });
    target.et_verify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'et_verify'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClickConfirm'");
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_option, "method 'onClickOption'");
    viewTvUserOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOption();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentLoginBindPhone target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.tv_get_verify = null;
    target.et_verify = null;

    // The listeners are removed because the anonymous classes capture target; otherwise the views
    // would keep the fragment reachable.
    viewTvGetVerify.setOnClickListener(null);
    viewTvGetVerify = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewTvUserOption.setOnClickListener(null);
    viewTvUserOption = null;
  }
}
