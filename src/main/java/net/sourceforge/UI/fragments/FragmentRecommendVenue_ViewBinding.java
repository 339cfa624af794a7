/*
 * Binds the venue fragment's recycler view field from the inflated layout and clears it again in
 * unbind. Unbind works only once, because the first call nulls the stored target and any later
 * call hits the state check and throws.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

public class FragmentRecommendVenue_ViewBinding implements Unbinder {
  private FragmentRecommendVenue target;

  @UiThread
  public FragmentRecommendVenue_ViewBinding(FragmentRecommendVenue target, View source) {
    this.target = target;

    target.rl_recycler = Utils.findRequiredViewAsType(source, R.id.rl_recycler, "field 'rl_recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentRecommendVenue target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before clearing the field is what makes a repeated unbind fail at the
    // check above.
    this.target = null;

    target.rl_recycler = null;
  }
}
