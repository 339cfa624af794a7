/*
 * Shows the first withdrawal-password entry screen. It inflates a layout holding a PwdEditText
 * and, once layout has run, sizes that field's height from its width. When input finishes, it
 * hands the entered value to the confirmation page and closes the current activity. The inflated
 * view is cached in curView so a later onCreateView can return the same view instead of inflating
 * again.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.visual.sport.street.R;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.view.PwdEditText;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.dramenia.JumpMethod;

import org.greenrobot.eventbus.EventBus;

public class FragmentWithDrawalPWD extends FragmentBase {

    public static final String TAG = FragmentWithDrawalPWD.class.getSimpleName();
    @BindView(R.id.et_pwd)
    public PwdEditText et_pwd;
    private Unbinder unbinder;
    private View curView = null;

    public static FragmentWithDrawalPWD newInstance() {
        return new FragmentWithDrawalPWD();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse path: a cached view still attached to an old parent is detached first, because a
        // view can have only one parent. In every other case the layout is inflated, bound and set
        // up again.
        if (curView != null && curView.getParent() != null) {
            ViewGroup parent = (ViewGroup) curView.getParent();
            parent.removeView(curView);
        } else {
            curView = inflater.inflate(R.layout.layout_set_withdrawal_pwd, null);
            unbinder = ButterKnife.bind(this, curView);
            initRes();
        }
        return curView;
    }

    private void initRes() {
        // The listener fires after a layout pass, when getWidth returns the measured width rather
        // than 0.
        et_pwd.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                        et_pwd.getLayoutParams();
                // Height is one sixth of the width, so a 600 px wide field becomes 100 px tall.
                // The listener is removed right after this so the layout request from
                // setLayoutParams does not trigger the resize again on every pass.
                layoutParams.height = et_pwd.getWidth() / 6;
                et_pwd.setLayoutParams(layoutParams);
                //我们使用完了,赶紧释放
                et_pwd.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

        });
        et_pwd.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {
            @Override
            public void onInputFinish(String result) {
                // The entered password goes to the confirmation page as an argument. Calling
                // overridePendingTransition right after finish sets the slide animation used for
                // this exit.
                JumpMethod.jumpToPageConfirmPassword(getActivity(), "设置密码", ActivityDetail.PAGE_SET_WITHDRAWA_PWD_CONFRIM, result);
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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

}
