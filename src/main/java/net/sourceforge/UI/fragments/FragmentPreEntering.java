/*
 * Shows a screen with two entry points, one to apply as a coach (iv_jl) and one to apply as a
 * venue (iv_cg). Each click reads the user's role and audit state from UserManager. It then either
 * opens a detail page through JumpMethod and finishes the host activity, or shows a toast. The
 * inflated view is cached in curView and reused when onCreateView is called again while it is
 * still attached to a parent.
 */
package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.visual.sport.street.R;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.dramenia.JumpMethod;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.DMG;

import org.greenrobot.eventbus.EventBus;

public class FragmentPreEntering extends FragmentBase {

    public static final String TAG = "FragmentPreEntering";
    private Unbinder unbinder;
    /**
     * Cached root view. It is kept across onCreateView calls so the layout is inflated and bound
     * again only when the cached view is missing or has no parent.
     */
    private View curView = null;

    public static FragmentPreEntering newInstance() {
        return new FragmentPreEntering();
    }

    public FragmentPreEntering() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // If the cached view still has a parent, it is detached and returned without inflating or
        // binding again. If it has no parent, the code falls through and inflates and binds a new
        // view.
        if (curView != null) {
            if (curView.getParent() != null) {
                ViewGroup parent = (ViewGroup) curView.getParent();
                if (null != parent) {
                    parent.removeView(curView);
                }
                return curView;
            }
        }
        curView = inflater.inflate(R.layout.layout_pre_entering, null);
        // Binding must come before initRes, because it is what attaches the click listeners for
        // both image views.
        unbinder = ButterKnife.bind(this, curView);
        initRes();
        return curView;
    }

    private void initRes() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws if it is called twice, so this path relies on the binding being created
        // exactly once per view lifecycle.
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

    @OnClick(R.id.iv_jl)
    public void onClickEnterJL() {
        // A user who is not a coach and has audit status 0 is sent to the coach application page.
        // Any other user goes to the edit page if isCanModifyCoach allows it, and otherwise sees a
        // toast saying the application is under review.
        if (!UserManager.getInstance().isCoach() && UserManager.getInstance().getUserInfo().coachAuditStatus == 0) {
            //未申请
            JumpMethod.jumpToDetail(getActivity(), "教练入驻", ActivityDetail.PAGE_USER_COACH_ENTERING);
            // The host activity is finished right after the new page is launched.
            // overridePendingTransition then replaces the default animation with the slide-in and
            // slide-out pair.
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
        } else {
            if (UserManager.getInstance().isCanModifyCoach()) {
                //可编辑
                JumpMethod.jumpToDetail(getActivity(), "教练", ActivityDetail.PAGE_COACH_ENTER_MODIFY);
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
            } else {
                //不可编辑
                DMG.showNomalShortToast("正在审核中");
            }
        }
    }

    @OnClick(R.id.iv_cg)
    public void onClickEnterCG() {

        // This follows the same decision shape as the coach case. Here, however, the editable
        // branch opens no page and only shows a toast telling the user to maintain the venue
        // through the WeChat official account.
        if (!UserManager.getInstance().isVenue() && UserManager.getInstance().getUserInfo().venueAuditStatus == 0) {
            //未申请
            JumpMethod.jumpToDetail(getActivity(), "场馆入驻", ActivityDetail.PAGE_USER_Venue_ENTERING);
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
        } else {
            if (UserManager.getInstance().isCanModifyVuene()) {
                //可编辑
                DMG.showNomalShortToast("您已经申请场馆主，请登录微信公众号维护");
            } else {
                //不可编辑
                DMG.showNomalShortToast("正在审核中");
            }
        }
    }
}
