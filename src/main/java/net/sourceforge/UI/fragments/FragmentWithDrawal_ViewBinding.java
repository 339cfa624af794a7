/*
 * Binds FragmentWithDrawal's amount EditText, its text views and two clickable views:
 * tv_all_withdrawal calls onClickAllWithdrawal and bt_tixian calls onClickEnterWithdrawalResult.
 * Each clickable view is looked up once, cast into its field, and also kept in view2131296889 or
 * view2131296337. unbind clears every field first and then detaches those two listeners.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

public class FragmentWithDrawal_ViewBinding implements Unbinder {
  private FragmentWithDrawal target;

  private View view2131296889;

  private View view2131296337;

  @UiThread
  public FragmentWithDrawal_ViewBinding(final FragmentWithDrawal target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and castView throws if the view is not a
    // TextView. A layout change therefore fails here at bind time instead of showing up later as a
    // null field.
    view = Utils.findRequiredView(source, R.id.tv_all_withdrawal, "field 'tv_all_withdrawal' and method 'onClickAllWithdrawal'");
    target.tv_all_withdrawal = Utils.castView(view, R.id.tv_all_withdrawal, "field 'tv_all_withdrawal'", TextView.class);
    view2131296889 = view;
    // DebouncingOnClickListener filters rapid repeat taps, so a quick double tap calls the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAllWithdrawal();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_tixian, "field 'bt_tixian' and method 'onClickEnterWithdrawalResult'");
    target.bt_tixian = Utils.castView(view, R.id.bt_tixian, "field 'bt_tixian'", TextView.class);
    view2131296337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnterWithdrawalResult();
      }
    });
    // Views with no click handler are looked up and type-checked in a single call.
    target.et_money = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'et_money'", EditText.class);
    target.tv_money_desc = Utils.findRequiredViewAsType(source, R.id.tv_money_desc, "field 'tv_money_desc'", TextView.class);
    target.tv_bankcard = Utils.findRequiredViewAsType(source, R.id.tv_bankcard, "field 'tv_bankcard'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentWithDrawal target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind fail at the check above instead of clearing
    // fields twice.
    this.target = null;

    target.tv_all_withdrawal = null;
    target.bt_tixian = null;
    target.et_money = null;
    target.tv_money_desc = null;
    target.tv_bankcard = null;
    target.tv_money = null;

    // Removing the listeners drops their references to the fragment, and nulling the kept views
    // lets the binding release them.
    view2131296889.setOnClickListener(null);
    view2131296889 = null;
    view2131296337.setOnClickListener(null);
    view2131296337 = null;
  }
}
