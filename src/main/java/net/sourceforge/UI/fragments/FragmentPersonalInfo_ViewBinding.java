/*
 * Binds the views of a personal-info layout into a FragmentPersonalInfo and sends clicks on five
 * of its views to that fragment's handler methods. The constructor looks up each id in the given
 * root view and either stores the view in a fragment field or attaches a click listener that calls
 * a fragment method. unbind undoes both: it nulls the fragment fields and detaches the listeners.
 * unbind works only once.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

public class FragmentPersonalInfo_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment from construction until unbind. A null value marks the bindings as
   * already cleared.
   */
  private FragmentPersonalInfo target;

  /**
   * The views that only receive clicks are kept here and not on the fragment, so that unbind can
   * remove their listeners later.
   */
  private View focusClickView;
  private View backClickView;
  private View userFocusClickView;
  private View userFansClickView;
  private View sendMsgClickView;

  @UiThread
  public FragmentPersonalInfo_ViewBinding(final FragmentPersonalInfo target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field in that error. castView then throws if the found view is not of the requested
    // class.
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'iv_header'");
    target.iv_header = Utils.castView(view, R.id.iv_header, "field 'iv_header'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
    target.tv_username = Utils.castView(view, R.id.tv_username, "field 'tv_username'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = Utils.castView(view, R.id.tv_address, "field 'tv_address'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.tv_desc = Utils.castView(view, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_fans_count, "field 'tv_fans_count'");
    target.tv_fans_count = Utils.castView(view, R.id.tv_fans_count, "field 'tv_fans_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_focus_count, "field 'tv_focus_count'");
    target.tv_focus_count = Utils.castView(view, R.id.tv_focus_count, "field 'tv_focus_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_recycler, "field 'rl_recycler'");
    target.rl_recycler = Utils.castView(view, R.id.rl_recycler, "field 'rl_recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_focus, "field 'bt_focus'");
    target.bt_focus = Utils.castView(view, R.id.bt_focus, "field 'bt_focus'", Button.class);
    // ll_focus is looked up only to route clicks to onClickFocus. No fragment field receives it.
    view = Utils.findRequiredView(source, R.id.ll_focus, "method 'onClickFocus'");
    focusClickView = view;
    // The listener captures the final target parameter, not the field, so it still calls the
    // fragment after this.target is cleared until the listener itself is removed.
    // DebouncingOnClickListener filters rapid repeat clicks before doClick runs, and the clicked
    // view p0 is ignored.
    focusClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFocus();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bg, "field 'iv_bg'");
    target.iv_bg = Utils.castView(view, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_gender, "field 'iv_gender'");
    target.iv_gender = Utils.castView(view, R.id.iv_gender, "field 'iv_gender'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_op, "field 'll_op'");
    target.ll_op = Utils.castView(view, R.id.ll_op, "field 'll_op'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
    backClickView = view;
    backClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_focus, "method 'onClickUserFocus'");
    userFocusClickView = view;
    userFocusClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserFocus();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_fans, "method 'onClickUserFans'");
    userFansClickView = view;
    userFansClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserFans();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_chat, "method 'onClickSendMsg'");
    sendMsgClickView = view;
    sendMsgClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendMsg();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPersonalInfo target = this.target;
    // A second unbind call fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from keeping references to views of a layout that is
    // being torn down.
    target.iv_header = null;
    target.tv_username = null;
    target.tv_address = null;
    target.tv_desc = null;
    target.tv_fans_count = null;
    target.tv_focus_count = null;
    target.rl_recycler = null;
    target.bt_focus = null;
    target.iv_bg = null;
    target.iv_gender = null;
    target.ll_op = null;

    // Removing each listener drops the anonymous class's reference to the fragment. The views
    // themselves are then released from this binding.
    focusClickView.setOnClickListener(null);
    focusClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    userFocusClickView.setOnClickListener(null);
    userFocusClickView = null;
    userFansClickView.setOnClickListener(null);
    userFansClickView = null;
    sendMsgClickView.setOnClickListener(null);
    sendMsgClickView = null;
  }
}
