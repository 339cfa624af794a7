/*
 * Binds the fragment's tv_score and gives three rows click listeners that call
 * OnEnterSecurityLocation, OnEnterllSosContacts and onClickCall. The rows are held in fields so
 * unbind can detach their listeners.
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

public class FragmentSecurityCenter_ViewBinding implements Unbinder {
  private FragmentSecurityCenter target;

  /**
   * Kept only so unbind can remove the listener; the two fields below do the same for their rows.
   */
  private View view2131296631;

  private View view2131296637;

  private View view2131296577;

  @UiThread
  public FragmentSecurityCenter_ViewBinding(final FragmentSecurityCenter target, View source) {
    this.target = target;

    View view;
    target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
    // Throws if the row is missing; the string names the handler method in that message.
    view = Utils.findRequiredView(source, R.id.ll_security_location, "method 'OnEnterSecurityLocation'");
    view2131296631 = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after one it has just
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnEnterSecurityLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sos_contacts, "method 'OnEnterllSosContacts'");
    view2131296637 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnEnterllSosContacts();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_call_police, "method 'onClickCall'");
    view2131296577 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCall();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSecurityCenter target = this.target;
    // Throws on a second unbind, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_score = null;

    // Removing each listener stops the rows from calling into the fragment after unbind.
    view2131296631.setOnClickListener(null);
    view2131296631 = null;
    view2131296637.setOnClickListener(null);
    view2131296637 = null;
    view2131296577.setOnClickListener(null);
    view2131296577 = null;
  }
}
