/*
 * Shows the signed-in user's wallet balance with a "¥" prefix and offers two taps: one opens the
 * amount-detail record page and the other opens the withdrawal page. ButterKnife fills the view
 * fields in onCreateView and clears them in onDestroyView. The balance text is rebuilt in
 * onResume, so each resume shows the wallet value the user manager holds at that moment.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.visual.sport.street.R;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.TextUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的收入界面
 */
public class FragmentMyMoney extends FragmentBase {
    public static final String TAG = "FragmentMyMoney";
    /**
     * Inflated root view, kept after onDestroyView so onCreateView can hand the same view back
     * instead of inflating a new one.
     */
    private View curView = null;
    /**
     * Handle from the latest ButterKnife.bind call. unbind() nulls the three view fields, and a
     * second unbind() on the same handle throws IllegalStateException.
     */
    private Unbinder unbinder;

    @BindView(R.id.tv_amount_detail)
    public TextView tv_amount_detail;
    @BindView(R.id.bt_tixian)
    public TextView bt_tixian;
    @BindView(R.id.tv_money)
    public TextView tv_money;

    public FragmentMyMoney() {

    }

    public static FragmentMyMoney newInstance() {
        return new FragmentMyMoney();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the view from an earlier creation while it is still attached. Detach it from its
        // old parent first, because a view that has a parent cannot be added to the new container,
        // and bind it again, as onDestroyView unbound it. Otherwise inflate and bind afresh.
        if (curView != null) {
            ViewGroup parent = (ViewGroup) curView.getParent();
            if (parent != null) {
                parent.removeView(curView);
                unbinder = ButterKnife.bind(this, curView);
                return curView;
            }
        }
        curView = inflater.inflate(R.layout.layout_my_money, null);
        unbinder = ButterKnife.bind(this, curView);
        return curView;
    }

    private void initRes() {
        // The text is "¥" followed by the wallet value, so a wallet of 12.5 gives "¥12.5".
        // getUserInfo() must return non-null here. The remaining arguments are passed unchanged to
        // the project's span helper.
        SpannableString spannableString = TextUtils.genalSpanableString("¥"+ UserManager.getInstance().getUserInfo().wallet, "#ff666666", 1, 1, "#ff000000", 1.8f);
        // tv_money is only bound between onCreateView and onDestroyView, and onResume falls inside
        // that window.
        tv_money.setText(spannableString);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The balance is read again on every resume rather than once at creation, so a change made
        // while another page was in front shows up here.
        initRes();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the bind done in onCreateView. The reuse branch binds again, so each view
        // creation is matched by exactly one unbind.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            SWLog.d(TAG, "call onHiddenChanged():" + hidden);
        }
    }

    @OnClick(R.id.tv_amount_detail)
    public void onClickEnterAmountDetail() {
        // The title "金额明细" means amount details. The trailing false is passed through to the jump
        // helper as is.
        JumpMethod.jumpToPageMoneyRecord(getActivity(), "金额明细", ActivityDetail.PAGE_USER_AMOUNT_DETAIL, false);
    }

    @OnClick(R.id.bt_tixian)
    public void onClickEnterWithdrawal() {
        // The title "提现" means withdrawal.
        JumpMethod.jumpToDetail(getActivity(), "提现", ActivityDetail.PAGE_USER_WITHDRAWAL);
    }
}
