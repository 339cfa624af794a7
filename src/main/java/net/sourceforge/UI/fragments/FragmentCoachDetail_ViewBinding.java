/*
 * Connects a FragmentCoachDetail to its layout. The constructor looks up each required view in the
 * given root view by resource ID, casts it to the declared type and stores it in the matching
 * fragment field, and unbind later clears those same fields. The binding keeps a reference to the
 * fragment until unbind runs. It must be constructed before unbind is called, and unbind may run
 * only once, since a second call throws.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

public class FragmentCoachDetail_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how a repeated unbind is
   * detected.
   */
  private FragmentCoachDetail target;

  /**
   * Every lookup is required. If source has no view with that ID, or the view is not of the named
   * class, the lookup throws with the quoted field description in its message. So a layout change
   * that drops or retypes any of these 25 views fails here rather than at first use.
   */
  @UiThread
  public FragmentCoachDetail_ViewBinding(FragmentCoachDetail target, View source) {
    this.target = target;

    target.iv_left_image = Utils.findRequiredViewAsType(source, R.id.iv_left_image, "field 'iv_left_image'", ImageView.class);
    target.iv_right_image = Utils.findRequiredViewAsType(source, R.id.iv_right_image, "field 'iv_right_image'", ImageView.class);
    target.iv_right_image2 = Utils.findRequiredViewAsType(source, R.id.iv_right_image2, "field 'iv_right_image2'", ImageView.class);
    target.iv_image_bg = Utils.findRequiredViewAsType(source, R.id.iv_image_bg, "field 'iv_image_bg'", ImageView.class);
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    target.tv_call_coach = Utils.findRequiredViewAsType(source, R.id.tv_call_coach, "field 'tv_call_coach'", TextView.class);
    target.rl_students = Utils.findRequiredViewAsType(source, R.id.rl_students, "field 'rl_students'", RecyclerView.class);
    target.tv_zs = Utils.findRequiredViewAsType(source, R.id.tv_zs, "field 'tv_zs'", TextView.class);
    target.tv_ljkc = Utils.findRequiredViewAsType(source, R.id.tv_ljkc, "field 'tv_ljkc'", TextView.class);
    target.tv_pj = Utils.findRequiredViewAsType(source, R.id.tv_pj, "field 'tv_pj'", TextView.class);
    target.tv_shencai = Utils.findRequiredViewAsType(source, R.id.tv_shencai, "field 'tv_shencai'", TextView.class);
    target.tv_ability_type = Utils.findRequiredViewAsType(source, R.id.tv_ability_type, "field 'tv_ability_type'", TextView.class);
    target.iv_image1 = Utils.findRequiredViewAsType(source, R.id.iv_image1, "field 'iv_image1'", ImageView.class);
    target.iv_image2 = Utils.findRequiredViewAsType(source, R.id.iv_image2, "field 'iv_image2'", ImageView.class);
    target.iv_image3 = Utils.findRequiredViewAsType(source, R.id.iv_image3, "field 'iv_image3'", ImageView.class);
    target.rl_comments = Utils.findRequiredViewAsType(source, R.id.rl_comments, "field 'rl_comments'", RecyclerView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.ll_reservation = Utils.findRequiredViewAsType(source, R.id.ll_reservation, "field 'll_reservation'", LinearLayout.class);
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
    // Typed as AppCompatRatingBar, so the layout view with this ID must be that class or a
    // subclass, not a plain RatingBar.
    target.rt_rating = Utils.findRequiredViewAsType(source, R.id.rt_rating, "field 'rt_rating'", AppCompatRatingBar.class);
    target.tv_ability = Utils.findRequiredViewAsType(source, R.id.tv_ability, "field 'tv_ability'", TextView.class);
    target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
  }

  /**
   * CallSuper requires any overriding unbind to still call this one, so the fields below still get
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fragment's fields can still be cleared after this binding drops its
    // own reference.
    FragmentCoachDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call fails the guard above instead of repeating
    // the work.
    this.target = null;

    // Covers the same 25 fields the constructor set, in a slightly different order, which has no
    // effect. After this, reading any of them from the fragment gives null.
    target.iv_left_image = null;
    target.iv_right_image = null;
    target.iv_right_image2 = null;
    target.iv_image_bg = null;
    target.iv_header = null;
    target.tv_username = null;
    target.tv_area = null;
    target.tv_call_coach = null;
    target.rl_students = null;
    target.tv_zs = null;
    target.tv_ljkc = null;
    target.tv_pj = null;
    target.tv_shencai = null;
    target.tv_ability_type = null;
    target.iv_image1 = null;
    target.iv_image2 = null;
    target.iv_image3 = null;
    target.rl_comments = null;
    target.tv_time = null;
    target.tv_price = null;
    target.ll_reservation = null;
    target.ll_container = null;
    target.tv_ability = null;
    target.tv_score = null;
    target.rt_rating = null;
  }
}
