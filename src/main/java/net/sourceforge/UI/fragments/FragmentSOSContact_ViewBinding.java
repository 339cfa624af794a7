/*
 * Binds the contact text field and wires the choose-contact and confirm views to the fragment's
 * handlers. In unbind it clears the field and both listeners, and throws on a second call.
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

public class FragmentSOSContact_ViewBinding implements Unbinder {
  private FragmentSOSContact target;

  /**
   * Both click views are kept so unbind can remove their listeners.
   */
  private View tvContact;

  private View btConfirm;

  @UiThread
  public FragmentSOSContact_ViewBinding(final FragmentSOSContact target, View source) {
    this.target = target;

    target.et_contact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'et_contact'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_contact, "method 'onClickChooseContact'");
    tvContact = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'onClickConfirm'");
    btConfirm = view;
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
    FragmentSOSContact target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any repeated unbind fail at the check above.
    this.target = null;

    target.et_contact = null;

    // Removing the listeners drops the anonymous callbacks that hold a reference to the fragment.
    tvContact.setOnClickListener(null);
    tvContact = null;
    btConfirm.setOnClickListener(null);
    btConfirm = null;
  }
}
