/*
 * Binds the phone verification fragment: it fills the two EditText fields and the TimeButton, and
 * routes clicks on the code button and the confirm button to clickGetVerify and onClickConfirm.
 * unbind() nulls those fields, detaches both listeners, and throws if it is called a second time.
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

public class FragmentVerifyAuth_ViewBinding implements Unbinder {
  private FragmentVerifyAuth target;

  private View tvGetVerifyView;
  private View btConfirmView;

  @UiThread
  public FragmentVerifyAuth_ViewBinding(final FragmentVerifyAuth target, View source) {
    this.target = target;

    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_verify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'et_verify'", EditText.class);
    View view;
    // The code button is looked up once and used twice: it is cast into the tv_get_verify field,
    // and the same view gets the click listener.
    view = Utils.findRequiredView(source, R.id.tv_get_verify, "field 'tv_get_verify' and method 'clickGetVerify'");
    // The cast fails at bind time if the view with this id is not a TimeButton.
    target.tv_get_verify = Utils.castView(view, R.id.tv_get_verify, "field 'tv_get_verify'", TimeButton.class);
    tvGetVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGetVerify();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'onClickConfirm'");
    btConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentVerifyAuth target = this.target;
    // Clearing target first makes a second unbind() throw here rather than null the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.et_verify = null;
    target.tv_get_verify = null;

    // The listeners capture the fragment, so they are removed to cut that link once the bindings
    // are cleared.
    tvGetVerifyView.setOnClickListener(null);
    tvGetVerifyView = null;
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
  }
}
