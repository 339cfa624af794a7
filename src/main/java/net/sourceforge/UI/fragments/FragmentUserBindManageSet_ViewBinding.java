/*
 * Binds FragmentUserBindManageSet's eight view fields and three click handlers to views in an
 * inflated root, and undoes both in unbind. ll_add_bank is both a field and a click target, so it
 * is looked up once, cast to LinearLayout and given its listener. ll_phone and tv_band_unbind
 * carry only listeners, so they are held in private fields until unbind removes those listeners.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

public class FragmentUserBindManageSet_ViewBinding implements Unbinder {
  private FragmentUserBindManageSet target;

  private View llAddBankView;
  private View llPhoneView;
  private View tvBandUnbindView;

  @UiThread
  public FragmentUserBindManageSet_ViewBinding(final FragmentUserBindManageSet target,
      View source) {
    this.target = target;

    View view;
    target.rl_band_card = Utils.findRequiredViewAsType(source, R.id.rl_band_card, "field 'rl_band_card'", RelativeLayout.class);
    // One lookup serves the field and the click handler, and the description names both for the
    // error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.ll_add_bank, "field 'll_add_bank' and method 'onClickEnterBindManage'");
    // Throws if the found view is not a LinearLayout.
    target.ll_add_bank = Utils.castView(view, R.id.ll_add_bank, "field 'll_add_bank'", LinearLayout.class);
    llAddBankView = view;
    // Clicks that arrive before the debouncing listener re-enables itself are dropped, so a double
    // tap runs onClickEnterBindManage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnterBindManage();
      }
    });
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_bank_name = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tv_bank_name'", TextView.class);
    target.tv_card_type = Utils.findRequiredViewAsType(source, R.id.tv_card_type, "field 'tv_card_type'", TextView.class);
    target.tv_bankcard = Utils.findRequiredViewAsType(source, R.id.tv_bankcard, "field 'tv_bankcard'", TextView.class);
    target.ll_banc_card = Utils.findRequiredViewAsType(source, R.id.ll_banc_card, "field 'll_banc_card'", LinearLayout.class);
    target.tv_bind_notice = Utils.findRequiredViewAsType(source, R.id.tv_bind_notice, "field 'tv_bind_notice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_phone, "method 'onClickEnterPhoneBindAndUnbind'");
    llPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnterPhoneBindAndUnbind();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_band_unbind, "method 'onClickUnbindBankcard'");
    tvBandUnbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUnbindBankcard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is set to null; a second unbind
    // finds null and throws.
    FragmentUserBindManageSet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_band_card = null;
    target.ll_add_bank = null;
    target.tv_phone = null;
    target.tv_bank_name = null;
    target.tv_card_type = null;
    target.tv_bankcard = null;
    target.ll_banc_card = null;
    target.tv_bind_notice = null;

    // Each listener captures target, so removing them stops the views from holding the fragment.
    llAddBankView.setOnClickListener(null);
    llAddBankView = null;
    llPhoneView.setOnClickListener(null);
    llPhoneView = null;
    tvBandUnbindView.setOnClickListener(null);
    tvBandUnbindView = null;
  }
}
