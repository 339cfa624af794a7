/*
 * Binds FragmentFeedback's recycler, text field, image and counter to its inflated view, and wires
 * two debounced clicks: tapping the image opens the picker, tapping confirm submits. The holder
 * fields keep the two clickable views so unbind can remove their listeners and release the
 * fragment.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

public class FragmentFeedback_ViewBinding implements Unbinder {
  private FragmentFeedback target;

  private View ivImageView;

  private View btConfirmView;

  @UiThread
  public FragmentFeedback_ViewBinding(final FragmentFeedback target, View source) {
    this.target = target;

    target.rl_recycler = Utils.findRequiredViewAsType(source, R.id.rl_recycler, "field 'rl_recycler'", RecyclerView.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    View view;
    // iv_image is both a bound field and a click target, so one lookup feeds the typed field, the
    // holder and the listener.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'iv_image' and method 'onClickChooseImage'");
    target.iv_image = Utils.castView(view, R.id.iv_image, "field 'iv_image'", ImageView.class);
    ivImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseImage();
      }
    });
    target.tv_content_number = Utils.findRequiredViewAsType(source, R.id.tv_content_number, "field 'tv_content_number'", TextView.class);
    // bt_confirm has a handler but no field, so btConfirmView is the only reference unbind can use
    // to clear its listener.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'onClickConfirm'");
    btConfirmView = view;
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
    FragmentFeedback target = this.target;
    // The target is nulled first, so a second unbind throws here instead of touching a cleared
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_recycler = null;
    target.et_content = null;
    target.iv_image = null;
    target.tv_content_number = null;

    // Detaching the listeners drops their captured reference to the fragment.
    ivImageView.setOnClickListener(null);
    ivImageView = null;
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
  }
}
