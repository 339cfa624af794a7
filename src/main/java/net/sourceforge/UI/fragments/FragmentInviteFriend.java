/*
 * Shows a QR code of the current user's invite link and opens a share panel when the invite row is
 * tapped. The link is the "inviteshare" init parameter followed by "?userid=" and the current user
 * id. initRes and onClickRightAction build it the same way, so the QR code and the shared link
 * match. The share title, text and image come from other init parameters.
 */
package net.sourceforge.UI.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.visual.sport.street.R;

import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.selsabex.umeng.ShareLogic;
import net.sourceforge.dramenia.InitParamManager;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.QRCodeUtil;

import org.greenrobot.eventbus.EventBus;

public class FragmentInviteFriend extends FragmentBase {
    public static final String TAG = FragmentInviteFriend.class.getSimpleName();

    @BindView(R.id.iv_qrcode)
    public ImageView iv_qrcode;

    private View curView = null;
    private Unbinder unbinder;


    public static FragmentInviteFriend newInstance() {
        return new FragmentInviteFriend();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view that still has a parent is detached and returned as it is; binding and initRes
        // run only on the first inflation.
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            return curView;
        } else {
            curView = inflater.inflate(R.layout.layout_invite_friend, null);
            unbinder = ButterKnife.bind(this, curView);
            initRes();
            return curView;
        }
    }

    private void initRes() {
        // The QR bitmap is built once per inflation from the user id current at that moment.
        Bitmap bitmap = QRCodeUtil.createQRCode(InitParamManager.getInstance().getParamValueByKey("inviteshare") + "?userid=" + UserManager.getInstance().getUserId());
        iv_qrcode.setImageBitmap(bitmap);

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

    /**
     * The click is bound to the ll_invite row and does the same as onClickRightAction.
     */
    @OnClick(R.id.ll_invite)
    public void onClickInvite() {
        onClickRightAction();
    }

    public void onClickRightAction() {
        ShareLogic logic = new ShareLogic();
        String shareTitle = InitParamManager.getInstance().getParamValueByKey("invitesharetitle");
        String shareContents = InitParamManager.getInstance().getParamValueByKey("inviteshareConten");
        String imageUrl = InitParamManager.getInstance().getParamValueByKey("inviteshareimage");
        String url = InitParamManager.getInstance().getParamValueByKey("inviteshare") + "?userid=" + UserManager.getInstance().getUserId();


        // Shares the link the QR code encodes, together with the title, text and image URL read
        // above; curView and the two false flags are handed to ShareLogic as they are.
        logic.startShareWithView(getActivity(), shareTitle, shareContents, imageUrl, url, false, false, curView);
    }
}
