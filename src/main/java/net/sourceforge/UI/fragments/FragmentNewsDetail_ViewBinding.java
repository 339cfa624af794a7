/*
 * Connects a FragmentNewsDetail to its inflated layout. The constructor finds nine views by id and
 * stores them in the fragment's fields, and it wires three click targets to the send, comment and
 * like methods through debouncing listeners. bt_send is both a field and a click target.
 * ll_comment and ll_like get only listeners, and bt_focus gets only a field because its listener
 * is set in the fragment's initRes. unbind clears the fields and detaches the listeners, and it
 * works once per instance.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sackcentury.shinebuttonlib.ShineButton;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.visual.sport.street.R;

public class FragmentNewsDetail_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null marks the bindings as already cleared.
   */
  private FragmentNewsDetail target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View sendView;

  private View commentView;

  private View likeView;

  @UiThread
  public FragmentNewsDetail_ViewBinding(final FragmentNewsDetail target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has a different type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tv_commennt = Utils.findRequiredViewAsType(source, R.id.tv_commennt, "field 'tv_commennt'", TextView.class);
    target.ll_pre_send_msg = Utils.findRequiredViewAsType(source, R.id.ll_pre_send_msg, "field 'll_pre_send_msg'", LinearLayout.class);
    target.ll_send_msg = Utils.findRequiredViewAsType(source, R.id.ll_send_msg, "field 'll_send_msg'", LinearLayout.class);
    target.et_msg = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'et_msg'", EditText.class);
    // bt_send is fetched once and then used both for the field and for the sendCommont listener.
    view = Utils.findRequiredView(source, R.id.bt_send, "field 'bt_send' and method 'sendCommont'");
    target.bt_send = Utils.castView(view, R.id.bt_send, "field 'bt_send'", Button.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendCommont();
      }
    });
    // bt_focus is bound without a click here. Its listener comes from the fragment and routes to
    // preparedZan.
    target.bt_focus = Utils.findRequiredViewAsType(source, R.id.bt_focus, "field 'bt_focus'", ShineButton.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
    // ll_comment has no field in the fragment. The view is kept only in commentView so that unbind
    // can clear its listener.
    view = Utils.findRequiredView(source, R.id.ll_comment, "method 'onClickComment'");
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickComment();
      }
    });
    // onClickLike has an empty body, so taps on ll_like have no effect.
    view = Utils.findRequiredView(source, R.id.ll_like, "method 'onClickLike'");
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLike();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentNewsDetail target = this.target;
    // Guards against a second unbind on the same instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerview = null;
    target.tv_commennt = null;
    target.ll_pre_send_msg = null;
    target.ll_send_msg = null;
    target.et_msg = null;
    target.bt_send = null;
    target.bt_focus = null;
    target.tv_like = null;

    // Removing the listeners stops the views from holding anonymous listeners that reference the
    // fragment after the bindings are cleared.
    sendView.setOnClickListener(null);
    sendView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    likeView.setOnClickListener(null);
    likeView = null;
  }
}
