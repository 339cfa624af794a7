/*
 * Connects a FragmentCoachEnterModify instance to an inflated layout. The constructor first looks
 * up eighteen required views by id and stores them in the fragment's fields. It then attaches
 * debounced listeners to twelve views, and each listener calls one of the fragment's no-argument
 * handlers. Every listener captures the fragment, and the private View fields keep each clicked
 * view so unbind() can detach it later. Binding must run on the UI thread after the layout exists,
 * and unbind() may run once per binding.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

/**
 * Binds the views of FragmentCoachEnterModify into its fields and routes their clicks to its
 * handler methods. unbind() reverses both. Its click ids are those of the class's @OnClick
 * annotations.
 */
public class FragmentCoachEnterModify_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind() sets it to null, and a null value is how a second unbind() call
   * is detected.
   */
  private FragmentCoachEnterModify target;

  /**
   * Each View field below holds one click target found in the constructor. It is kept only so
   * unbind() can remove that view's listener, and it stays non-null from the end of construction
   * until unbind().
   */
  private View ivWdxxView;
  private View ivUserIdFrontView;
  private View ivUserIdBackView;
  private View ivCyView;
  private View ivZzzsView;
  private View tvGenderView;
  private View tvBirthdayView;
  private View ivConfirmView;
  private View rlWorkYearView;
  private View rlAreaView;
  private View tvOptionView;
  private View rlServerTimeView;

  @UiThread
  public FragmentCoachEnterModify_ViewBinding(final FragmentCoachEnterModify target,
      View source) {
    this.target = target;

    View view;
    // Field lookups come before any listener is set. If one lookup throws, earlier fields stay
    // assigned, no listener is attached, and no binding object is returned that could be unbound.
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    target.iv_user_id_front = Utils.findRequiredViewAsType(source, R.id.iv_user_id_front, "field 'iv_user_id_front'", ImageView.class);
    target.iv_user_id_back = Utils.findRequiredViewAsType(source, R.id.iv_user_id_back, "field 'iv_user_id_back'", ImageView.class);
    target.iv_cy = Utils.findRequiredViewAsType(source, R.id.iv_cy, "field 'iv_cy'", ImageView.class);
    target.iv_zzzs = Utils.findRequiredViewAsType(source, R.id.iv_zzzs, "field 'iv_zzzs'", ImageView.class);
    target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_user_card_id = Utils.findRequiredViewAsType(source, R.id.et_user_card_id, "field 'et_user_card_id'", EditText.class);
    target.rl_types = Utils.findRequiredViewAsType(source, R.id.rl_types, "field 'rl_types'", RecyclerView.class);
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    target.et_desc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'et_desc'", EditText.class);
    target.tv_work_year = Utils.findRequiredViewAsType(source, R.id.tv_work_year, "field 'tv_work_year'", TextView.class);
    target.et_height = Utils.findRequiredViewAsType(source, R.id.et_height, "field 'et_height'", EditText.class);
    target.et_weight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'et_weight'", EditText.class);
    target.tv_server_time = Utils.findRequiredViewAsType(source, R.id.tv_server_time, "field 'tv_server_time'", TextView.class);
    target.rl_wdxx = Utils.findRequiredViewAsType(source, R.id.rl_wdxx, "field 'rl_wdxx'", RelativeLayout.class);
    // iv_wdxx is both a field and a click target, so it is looked up once and then cast. The
    // description names both uses so a lookup failure points at either.
    view = Utils.findRequiredView(source, R.id.iv_wdxx, "field 'iv_wdxx' and method 'onClickwdxx'");
    target.iv_wdxx = Utils.castView(view, R.id.iv_wdxx, "field 'iv_wdxx'", ImageView.class);
    ivWdxxView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before a posted
    // main-thread task re-enables clicks after an earlier debounced click. A fast double tap
    // therefore calls onClickwdxx once. This anonymous class captures target, which is why
    // unbind() must clear it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickwdxx();
      }
    });
    // iv_user_id_front was already fetched as a field above. Looking up the same id in the same
    // source returns the same view, so the ImageView in the field is also the one that handles the
    // click. The same holds for iv_user_id_back, iv_cy, iv_zzzs, tv_gender and tv_birthday below.
    view = Utils.findRequiredView(source, R.id.iv_user_id_front, "method 'onClickChooseUserIdFront'");
    ivUserIdFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseUserIdFront();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_id_back, "method 'onClickChooseUserIdBack'");
    ivUserIdBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseUserIdBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cy, "method 'onClickChooseCY'");
    ivCyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseCY();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zzzs, "method 'onClickzzzs'");
    ivZzzsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickzzzs();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gender, "method 'onClickChooseGender'");
    tvGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseGender();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_birthday, "method 'onClickChooseBirthday'");
    tvBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseBirthday();
      }
    });
    // iv_confirm, rl_work_year, rl_area, tv_option and rl_server_time are bound only for clicks.
    // The fragment has no field for them, so the stored View is the binding's only handle on each
    // one.
    view = Utils.findRequiredView(source, R.id.iv_confirm, "method 'onClickConfirm'");
    ivConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_work_year, "method 'onClickChooseWorkYear'");
    rlWorkYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseWorkYear();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_area, "method 'onClickArea'");
    rlAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_option, "method 'onClickOption'");
    tvOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOption();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_server_time, "method 'onClickChooseServerTime'");
    rlServerTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseServerTime();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCoachEnterModify target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the fragment from pointing at views whose hierarchy is gone.
    // Fragment code that reads them after unbind() gets null, so it must check before using them.
    target.tv_gender = null;
    target.iv_user_id_front = null;
    target.iv_user_id_back = null;
    target.iv_cy = null;
    target.iv_zzzs = null;
    target.et_username = null;
    target.et_phone = null;
    target.et_user_card_id = null;
    target.rl_types = null;
    target.tv_area = null;
    target.tv_birthday = null;
    target.et_desc = null;
    target.tv_work_year = null;
    target.et_height = null;
    target.et_weight = null;
    target.tv_server_time = null;
    target.rl_wdxx = null;
    target.iv_wdxx = null;

    // Removing each listener drops the captured target reference from a view that may outlive the
    // binding, and each stored View is then nulled. These calls rely on the constructor having
    // finished, because every one of these fields is set only there.
    ivWdxxView.setOnClickListener(null);
    ivWdxxView = null;
    ivUserIdFrontView.setOnClickListener(null);
    ivUserIdFrontView = null;
    ivUserIdBackView.setOnClickListener(null);
    ivUserIdBackView = null;
    ivCyView.setOnClickListener(null);
    ivCyView = null;
    ivZzzsView.setOnClickListener(null);
    ivZzzsView = null;
    tvGenderView.setOnClickListener(null);
    tvGenderView = null;
    tvBirthdayView.setOnClickListener(null);
    tvBirthdayView = null;
    ivConfirmView.setOnClickListener(null);
    ivConfirmView = null;
    rlWorkYearView.setOnClickListener(null);
    rlWorkYearView = null;
    rlAreaView.setOnClickListener(null);
    rlAreaView = null;
    tvOptionView.setOnClickListener(null);
    tvOptionView = null;
    rlServerTimeView.setOnClickListener(null);
    rlServerTimeView = null;
  }
}
