/*
 * Connects a FragmentBindPhoneStep1 to its layout. The constructor finds the two text fields and
 * the send button, stores them in the fragment's public fields, and attaches click listeners that
 * call clickGetVerify and onClickConfirm. unbind clears those fields and listeners and may run
 * only once.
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

public class FragmentBindPhoneStep1_ViewBinding implements Unbinder {
  /**
   * Also serves as the "still bound" flag: unbind sets it to null, and a later unbind throws.
   */
  private FragmentBindPhoneStep1 target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View view2131296946;

  private View view2131296589;

  @UiThread
  public FragmentBindPhoneStep1_ViewBinding(final FragmentBindPhoneStep1 target, View source) {
    this.target = target;

    // Throws if the id is missing from source or the view has a different type. The quoted text
    // names the field in that error.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_verify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'et_verify'", EditText.class);
    View view;
    // A single lookup serves both the field and the listener: the view is cast to TimeButton for
    // the field, and the same reference gets the click handler.
    view = Utils.findRequiredView(source, R.id.tv_get_verify, "field 'tv_get_verify' and method 'clickGetVerify'");
    target.tv_get_verify = Utils.castView(view, R.id.tv_get_verify, "field 'tv_get_verify'", TimeButton.class);
    view2131296946 = view;
    // The debouncing listener suppresses rapid repeated taps, which limits duplicate SMS sends
    // from one burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGetVerify();
      }
    });
    // The confirm area has no field; it is looked up only to attach a listener.
    view = Utils.findRequiredView(source, R.id.ll_confirm, "method 'onClickConfirm'");
    view2131296589 = view;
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
    FragmentBindPhoneStep1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.et_verify = null;
    target.tv_get_verify = null;

    // The anonymous listeners capture the fragment, so clearing them stops the views from keeping
    // it reachable.
    view2131296946.setOnClickListener(null);
    view2131296946 = null;
    view2131296589.setOnClickListener(null);
    view2131296589 = null;
  }
}
