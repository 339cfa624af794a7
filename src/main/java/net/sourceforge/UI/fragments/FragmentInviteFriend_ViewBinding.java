/*
 * Binds the invite fragment's QR image view and routes clicks on the ll_invite row to
 * onClickInvite. unbind sets the image field to null and removes the click listener.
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

public class FragmentInviteFriend_ViewBinding implements Unbinder {
  private FragmentInviteFriend target;

  /**
   * Kept so unbind can remove the click listener it set on this view.
   */
  private View llInviteView;

  @UiThread
  public FragmentInviteFriend_ViewBinding(final FragmentInviteFriend target, View source) {
    this.target = target;

    target.iv_qrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'iv_qrcode'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_invite, "method 'onClickInvite'");
    llInviteView = view;
    // DebouncingOnClickListener ignores clicks that come right after another one, so a quick
    // double tap opens the share panel only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInvite();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentInviteFriend target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_qrcode = null;

    // Removing the listener drops the view's reference to the target fragment.
    llInviteView.setOnClickListener(null);
    llInviteView = null;
  }
}
