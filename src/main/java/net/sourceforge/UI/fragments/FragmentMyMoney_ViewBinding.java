/*
 * Connects a FragmentMyMoney to its inflated layout. The constructor looks up each required view
 * by id, stores it in the fragment's public field, and wires the two tappable views to their click
 * methods through debouncing listeners. The clickable views are also kept here so that unbind can
 * detach their listeners. unbind reverses everything, and it works once per instance.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

public class FragmentMyMoney_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null marks the bindings as already cleared.
   */
  private FragmentMyMoney target;

  private View amountDetailView;

  private View withdrawalView;

  @UiThread
  public FragmentMyMoney_ViewBinding(final FragmentMyMoney target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout. The description string is
    // used in that error message.
    view = Utils.findRequiredView(source, R.id.tv_amount_detail, "field 'tv_amount_detail' and method 'onClickEnterAmountDetail'");
    target.tv_amount_detail = Utils.castView(view, R.id.tv_amount_detail, "field 'tv_amount_detail'", TextView.class);
    amountDetailView = view;
    // The debouncing listener drops rapid repeat clicks, so one burst of taps opens the detail
    // page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnterAmountDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_tixian, "field 'bt_tixian' and method 'onClickEnterWithdrawal'");
    target.bt_tixian = Utils.castView(view, R.id.bt_tixian, "field 'bt_tixian'", TextView.class);
    withdrawalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnterWithdrawal();
      }
    });
    // tv_money is bound without a listener because it only displays the balance.
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMyMoney target = this.target;
    // Guards against a second unbind on the same instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_amount_detail = null;
    target.bt_tixian = null;
    target.tv_money = null;

    // Removing the listeners stops the views from holding anonymous listeners that reference the
    // fragment after the bindings are cleared.
    amountDetailView.setOnClickListener(null);
    amountDetailView = null;
    withdrawalView.setOnClickListener(null);
    withdrawalView = null;
  }
}
