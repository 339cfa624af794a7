/*
 * Wires the fragment's annotated view fields and click handlers to views in its inflated layout,
 * and releases them again. The constructor looks up each id in the source view, assigns the result
 * to the matching fragment field, and gives each clickable view a DebouncingOnClickListener that
 * forwards to one fragment method. The clickable views are also kept in fields of their own so
 * that unbind can clear their listeners. unbind nulls every field and may run only once.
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

public class FragmentVenueEnterModify_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; it is nulled at the start of unbind, which is how a second unbind is
   * detected.
   */
  private FragmentVenueEnterModify target;

  /**
   * These five fields hold the clickable views that got listeners in the constructor, kept only so
   * that unbind can remove those listeners.
   */
  private View view2131296768;

  private View view2131296767;

  private View view2131296770;

  private View view2131296325;

  private View view2131297032;

  @UiThread
  public FragmentVenueEnterModify_ViewBinding(final FragmentVenueEnterModify target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the id to exist and the view to be of the given type; the description
    // string names the field in the error that is raised when it does not.
    target.iv_user_id_front = Utils.findRequiredViewAsType(source, R.id.iv_user_id_front, "field 'iv_user_id_front'", ImageView.class);
    target.iv_user_id_back = Utils.findRequiredViewAsType(source, R.id.iv_user_id_back, "field 'iv_user_id_back'", ImageView.class);
    target.iv_yyzz = Utils.findRequiredViewAsType(source, R.id.iv_yyzz, "field 'iv_yyzz'", ImageView.class);
    target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_user_card_id = Utils.findRequiredViewAsType(source, R.id.et_user_card_id, "field 'et_user_card_id'", EditText.class);
    target.rl_types = Utils.findRequiredViewAsType(source, R.id.rl_types, "field 'rl_types'", RecyclerView.class);
    target.et_desc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'et_desc'", EditText.class);
    target.et_venue_name = Utils.findRequiredViewAsType(source, R.id.et_venue_name, "field 'et_venue_name'", TextView.class);
    target.et_venue_phone = Utils.findRequiredViewAsType(source, R.id.et_venue_phone, "field 'et_venue_phone'", EditText.class);
    target.et_venue_address = Utils.findRequiredViewAsType(source, R.id.et_venue_address, "field 'et_venue_address'", EditText.class);
    target.et_time = Utils.findRequiredViewAsType(source, R.id.et_time, "field 'et_time'", EditText.class);
    // Each clickable row forwards to one fragment method through a debouncing listener, so a quick
    // double tap does not open the picker twice.
    view = Utils.findRequiredView(source, R.id.rl_user_id_card_front, "method 'onClickChooseUserIdFront'");
    view2131296768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseUserIdFront();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_id_card_back, "method 'onClickChooseUserIdBack'");
    view2131296767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseUserIdBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_yyzz, "method 'onClickChooseCY'");
    view2131296770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseCY();
      }
    });
    // The confirm button triggers validation and submission in the fragment.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'onClickConfirm'");
    view2131296325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_venue_option, "method 'onClickOption'");
    view2131297032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOption();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentVenueEnterModify target = this.target;
    // Clearing target before releasing anything means a second call fails at once instead of
    // touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields stops the fragment from holding on to the destroyed view tree.
    target.iv_user_id_front = null;
    target.iv_user_id_back = null;
    target.iv_yyzz = null;
    target.et_username = null;
    target.et_phone = null;
    target.et_user_card_id = null;
    target.rl_types = null;
    target.et_desc = null;
    target.et_venue_name = null;
    target.et_venue_phone = null;
    target.et_venue_address = null;
    target.et_time = null;

    // Removing the listeners drops their captured references to the fragment before the view
    // references are dropped.
    view2131296768.setOnClickListener(null);
    view2131296768 = null;
    view2131296767.setOnClickListener(null);
    view2131296767 = null;
    view2131296770.setOnClickListener(null);
    view2131296770 = null;
    view2131296325.setOnClickListener(null);
    view2131296325 = null;
    view2131297032.setOnClickListener(null);
    view2131297032 = null;
  }
}
