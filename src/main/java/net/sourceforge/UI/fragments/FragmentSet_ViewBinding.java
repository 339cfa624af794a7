/*
 * Wires FragmentSet's layout to its field and click handlers when ButterKnife.bind is given a
 * FragmentSet. The constructor looks up the header image and five clickable rows in the given root
 * view. It stores each row and gives it a debouncing click listener that calls the matching
 * FragmentSet method. unbind undoes this: it clears the target's field and every listener, and it
 * may run only once.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

public class FragmentSet_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private FragmentSet target;

  /**
   * Row views are kept only so that unbind can remove their listeners.
   */
  private View llFeedbackView;
  private View llUserInfoView;
  private View llBindManageView;
  private View llWithdrawalPwdManageView;
  private View llLogoutView;

  @UiThread
  public FragmentSet_ViewBinding(final FragmentSet target, View source) {
    this.target = target;

    // Required lookups throw when the id is missing from the layout; the quoted text names the
    // field or method in that error.
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_feedback, "method 'onClickFeedBack'");
    llFeedbackView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFeedBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_info, "method 'onClickUserInfoUpdate'");
    llUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserInfoUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bind_manage, "method 'onClickEnterBindManage'");
    llBindManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnterBindManage();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_withdrawal_pwd_manage, "method 'onClickEnterWithdrawaPWDManage'");
    llWithdrawalPwdManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnterWithdrawaPWDManage();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_logout, "method 'onClickLogout'");
    llLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSet target = this.target;
    // A second call fails here rather than on the already cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field and each listener drops the references between the views and the
    // fragment.
    target.iv_header = null;

    llFeedbackView.setOnClickListener(null);
    llFeedbackView = null;
    llUserInfoView.setOnClickListener(null);
    llUserInfoView = null;
    llBindManageView.setOnClickListener(null);
    llBindManageView = null;
    llWithdrawalPwdManageView.setOnClickListener(null);
    llWithdrawalPwdManageView = null;
    llLogoutView.setOnClickListener(null);
    llLogoutView = null;
  }
}
