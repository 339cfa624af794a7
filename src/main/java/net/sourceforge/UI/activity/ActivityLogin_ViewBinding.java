/*
 * Connects ActivityLogin's fields and click handlers to the views in its layout, and undoes that
 * link on unbind. The constructor looks up each required view and assigns the three fields. It
 * gives four views a DebouncingOnClickListener that calls the matching activity method, and keeps
 * those views so unbind can later clear their listeners. unbind may be called only once per
 * instance.
 */
package net.sourceforge.UI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

import net.sourceforge.UI.view.TimeButton;

public class ActivityLogin_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  private ActivityLogin target;

  private View tvGetVerifyView;
  private View btConfirmView;
  private View btWxLoginView;
  private View llOptionView;

  @UiThread
  public ActivityLogin_ViewBinding(ActivityLogin target) {
    // With no separate source view, the activity's window decor view is searched, which contains
    // the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityLogin_ViewBinding(final ActivityLogin target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is missing or the view has another type,
    // rather than leaving the field null.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_verify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'et_verify'", EditText.class);
    View view;
    // One lookup serves both the field and the click listener; the description string names both
    // for error messages.
    view = Utils.findRequiredView(source, R.id.tv_get_verify, "field 'tv_get_verify' and method 'clickGetVerify'");
    target.tv_get_verify = Utils.castView(view, R.id.tv_get_verify, "field 'tv_get_verify'", TimeButton.class);
    tvGetVerifyView = view;

    // The debouncing listener ignores a click that arrives before the main thread has handled the
    // previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGetVerify();
      }
    });

    // bt_confirm, bt_wx_login and ll_option get only listeners, so no field is assigned for them.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'onClickConfirm'");
    btConfirmView = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });

    view = Utils.findRequiredView(source, R.id.bt_wx_login, "method 'preparedWXLogin'");
    btWxLoginView = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preparedWXLogin();
      }
    });

    view = Utils.findRequiredView(source, R.id.ll_option, "method 'onClickOption'");
    llOptionView = view;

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
    ActivityLogin target = this.target;
    // A second call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.et_verify = null;
    target.tv_get_verify = null;

    // The listeners are removed so the views no longer hold the activity through the anonymous
    // classes.
    tvGetVerifyView.setOnClickListener(null);
    tvGetVerifyView = null;
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
    btWxLoginView.setOnClickListener(null);
    btWxLoginView = null;
    llOptionView.setOnClickListener(null);
    llOptionView = null;
  }
}
