/*
 * Connects FragmentAddBankCardNext's four EditText fields and its Next button to views in the
 * inflated layout, and undoes that in unbind.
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

public class FragmentAddBankCardNext_ViewBinding implements Unbinder {
  private FragmentAddBankCardNext target;

  private View llNextView;

  @UiThread
  public FragmentAddBankCardNext_ViewBinding(final FragmentAddBankCardNext target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a missing id or a view of another type makes binding fail here
    // rather than later.
    target.et_usernname = Utils.findRequiredViewAsType(source, R.id.et_usernname, "field 'et_usernname'", EditText.class);
    target.et_bank_card = Utils.findRequiredViewAsType(source, R.id.et_bank_card, "field 'et_bank_card'", EditText.class);
    target.et_user_card_id = Utils.findRequiredViewAsType(source, R.id.et_user_card_id, "field 'et_user_card_id'", EditText.class);
    target.et_bank_name = Utils.findRequiredViewAsType(source, R.id.et_bank_name, "field 'et_bank_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_next, "method 'onClickNext'");
    // Kept so that unbind can remove the listener.
    llNextView = view;
    // The debouncing listener ignores a repeat click until the next frame, so a quick double tap
    // calls onClickNext once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentAddBankCardNext target = this.target;
    // A second unbind throws, so each bind must be matched by exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_usernname = null;
    target.et_bank_card = null;
    target.et_user_card_id = null;
    target.et_bank_name = null;

    llNextView.setOnClickListener(null);
    llNextView = null;
  }
}
