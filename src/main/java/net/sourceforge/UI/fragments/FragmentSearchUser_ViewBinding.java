/*
 * Binds FragmentSearchUser's et_keyword and rl_recycler to views found by id in the given layout,
 * and clears both on unbind.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

public class FragmentSearchUser_ViewBinding implements Unbinder {
  private FragmentSearchUser target;

  @UiThread
  public FragmentSearchUser_ViewBinding(FragmentSearchUser target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the string names the field in that
    // message.
    target.et_keyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'et_keyword'", EditText.class);
    target.rl_recycler = Utils.findRequiredViewAsType(source, R.id.rl_recycler, "field 'rl_recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSearchUser target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_keyword = null;
    target.rl_recycler = null;
  }
}
