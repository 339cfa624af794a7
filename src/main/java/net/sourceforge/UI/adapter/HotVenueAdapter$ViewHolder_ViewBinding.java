/*
 * Assigns the venue image and name views of a hot-venue row to its ViewHolder fields by id,
 * throwing if either is missing or of the wrong type. unbind nulls them and can run only once,
 * because the cleared target makes a second call throw IllegalStateException.
 */
package net.sourceforge.UI.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

public class HotVenueAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HotVenueAdapter.ViewHolder target;

  @UiThread
  public HotVenueAdapter$ViewHolder_ViewBinding(HotVenueAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivVenue = Utils.findRequiredViewAsType(source, R.id.iv_venue, "field 'ivVenue'", ImageView.class);
    target.tvVenueName = Utils.findRequiredViewAsType(source, R.id.tv_venue_name, "field 'tvVenueName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotVenueAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVenue = null;
    target.tvVenueName = null;
  }
}
