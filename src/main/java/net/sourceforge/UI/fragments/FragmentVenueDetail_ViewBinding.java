/*
 * Binds and releases the views of FragmentVenueDetail. The constructor looks up each of the twenty
 * layout ids in the given source view and assigns the view to the matching public field, and
 * unbind sets those same fields back to null. ButterKnife.bind in FragmentVenueDetail produces
 * this instance as the Unbinder that onDestroyView releases.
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

public class FragmentVenueDetail_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private FragmentVenueDetail target;

  @UiThread
  public FragmentVenueDetail_ViewBinding(FragmentVenueDetail target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception that names the field when the id is missing from
    // source or its view has another type, so the layout must hold all twenty ids with these
    // classes.
    target.iv_left_image = Utils.findRequiredViewAsType(source, R.id.iv_left_image, "field 'iv_left_image'", ImageView.class);
    target.iv_right_image = Utils.findRequiredViewAsType(source, R.id.iv_right_image, "field 'iv_right_image'", ImageView.class);
    target.iv_right_image2 = Utils.findRequiredViewAsType(source, R.id.iv_right_image2, "field 'iv_right_image2'", ImageView.class);
    target.iv_image_bg = Utils.findRequiredViewAsType(source, R.id.iv_image_bg, "field 'iv_image_bg'", ImageView.class);
    target.rl_comments = Utils.findRequiredViewAsType(source, R.id.rl_comments, "field 'rl_comments'", RecyclerView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_call_coach = Utils.findRequiredViewAsType(source, R.id.tv_call_coach, "field 'tv_call_coach'", TextView.class);
    target.ll_reservation = Utils.findRequiredViewAsType(source, R.id.ll_reservation, "field 'll_reservation'", LinearLayout.class);
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
    target.rt_rating = Utils.findRequiredViewAsType(source, R.id.rt_rating, "field 'rt_rating'", AppCompatRatingBar.class);
    target.tv_venue_name = Utils.findRequiredViewAsType(source, R.id.tv_venue_name, "field 'tv_venue_name'", TextView.class);
    target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
    target.tv_venue_address = Utils.findRequiredViewAsType(source, R.id.tv_venue_address, "field 'tv_venue_address'", TextView.class);
    target.tv_ljdd = Utils.findRequiredViewAsType(source, R.id.tv_ljdd, "field 'tv_ljdd'", TextView.class);
    target.tv_ljrs = Utils.findRequiredViewAsType(source, R.id.tv_ljrs, "field 'tv_ljrs'", TextView.class);
    target.tv_pj = Utils.findRequiredViewAsType(source, R.id.tv_pj, "field 'tv_pj'", TextView.class);
    target.tv_venue_projects = Utils.findRequiredViewAsType(source, R.id.tv_venue_projects, "field 'tv_venue_projects'", TextView.class);
    target.tv_venue_time = Utils.findRequiredViewAsType(source, R.id.tv_venue_time, "field 'tv_venue_time'", TextView.class);
    target.tv_venue_type = Utils.findRequiredViewAsType(source, R.id.tv_venue_type, "field 'tv_venue_type'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentVenueDetail target = this.target;
    // A second unbind on the same instance throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer holds the fragment.
    this.target = null;

    // From here the fragment's view fields stay null until the next bind.
    target.iv_left_image = null;
    target.iv_right_image = null;
    target.iv_right_image2 = null;
    target.iv_image_bg = null;
    target.rl_comments = null;
    target.tv_price = null;
    target.tv_time = null;
    target.tv_call_coach = null;
    target.ll_reservation = null;
    target.ll_container = null;
    target.rt_rating = null;
    target.tv_venue_name = null;
    target.tv_score = null;
    target.tv_venue_address = null;
    target.tv_ljdd = null;
    target.tv_ljrs = null;
    target.tv_pj = null;
    target.tv_venue_projects = null;
    target.tv_venue_time = null;
    target.tv_venue_type = null;
  }
}
