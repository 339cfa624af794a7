/*
 * Wires the views of a featured-coach row into its ViewHolder fields by id, following the Butter
 * Knife binder pattern, and clears them again on unbind. Each lookup searches under the given root
 * view and throws if the view is missing or of the wrong type, naming the field in the message.
 * unbind can run only once: it drops the target reference first, so a second call throws
 * IllegalStateException.
 */
package net.sourceforge.UI.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

import net.sourceforge.UI.view.CircleImageView;

public class FeaturedCoachAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FeaturedCoachAdapter.ViewHolder target;

  @UiThread
  public FeaturedCoachAdapter$ViewHolder_ViewBinding(FeaturedCoachAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivImageHeader = Utils.findRequiredViewAsType(source, R.id.iv_image_header, "field 'ivImageHeader'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserSkill = Utils.findRequiredViewAsType(source, R.id.tv_user_skill, "field 'tvUserSkill'", TextView.class);
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    // view_bg is bound as a plain View, so no type cast is checked for it.
    target.ViewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'ViewBg'");
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeaturedCoachAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are, so a repeated call fails at the null check
    // above.
    this.target = null;

    target.ivImageHeader = null;
    target.tvUserName = null;
    target.tvUserSkill = null;
    target.tvAttention = null;
    target.ViewBg = null;
    target.llItem = null;
  }
}
