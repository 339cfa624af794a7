/*
 * Popup that shows a grid of share platforms and passes the tapped SHARE_MEDIA key to its
 * OnShareClickListener. Names, icons and keys come from three index-aligned arrays, defaulting to
 * WEIXIN and WEIXIN_CIRCLE, which getShareList turns into ShareModel rows for a ShareAdapter
 * during construction. Tapping an entry notifies the listener and then dismisses, and tapping the
 * rl_share area notifies the cancel listener and then dismisses. show dims the host window to half
 * alpha and dismiss restores full alpha, so the context must be an Activity.
 */
package net.sourceforge.selsabex.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.visual.sport.street.R;

import java.util.ArrayList;
import java.util.List;

public class SharePopWindow extends PopupWindow {

    /**
     * Cast to Activity in initView and in the alpha methods, so any other Context type throws
     * ClassCastException.
     */
    private Context context;
    private OnShareClickListener onShareClickListener;
    private ShareAdapter shareAdapter;
    private ShareLogic.OnShareCancelListener onShareCancelListener;

    /**
     * 分享平台名称
     */
    private String[] share_names = new String[]{"微信", "微信朋友圈"};
    /**
     * 分享平台icon
     */
    private int[] share_imgs = new int[]{R.drawable.umeng_socialize_wechat, R.drawable.umeng_socialize_wxcircle};

    /**
     * 分享平台标识
     */
    private SHARE_MEDIA[] share_keys = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE};

    /**
     * Field initializers run before this body, so init already sees the default arrays.
     */
    public SharePopWindow(Context mContext, OnShareClickListener mOnShareClickListener) {
        context = mContext;
        onShareClickListener = mOnShareClickListener;
        init(LayoutInflater.from(mContext).inflate(R.layout.pop_share, null));
    }

    /**
     * The arrays must be set before init, which sizes the columns and builds the rows from them;
     * names must be non-empty, and icons and keys must be at least as long as names.
     */
    public SharePopWindow(Context mContext, OnShareClickListener mOnShareClickListener, String[] share_names, int[] share_imgs, SHARE_MEDIA[] share_keys) {
        context = mContext;
        onShareClickListener = mOnShareClickListener;
        this.share_names = share_names;
        this.share_imgs = share_imgs;
        this.share_keys = share_keys;
        init(LayoutInflater.from(mContext).inflate(R.layout.pop_share, null));
    }

    /**
     * 更新界面背景透明度
     *
     * @param alpha 透明度0-1
     */
    public void backgroundAlpha(float alpha) {
        if (context != null) {
            //设置透明度改变界面背景
            ((Activity) context).setTheme(com.hyphenate.easeui.R.style.AppTheme);
            // lp.alpha ranges from 0 to 1 and changes the opacity of the whole Activity window;
            // the attributes must be set back for the change to take effect.
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    private void init(View contentView) {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A non-null background together with focus and outside touch lets taps outside the popup
        // and the back key close it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // This later call replaces the WRAP_CONTENT height, so the popup covers the full height
        // and its rl_share area catches taps around the grid.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        initView(contentView);

    }

    private void initView(View contentView) {
        GridView gv_share_list = contentView.findViewById(R.id.gv_share_list);
        WindowManager wm = ((Activity) context).getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        if (((Activity) context).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Each column gets an equal share of the screen width, using integer division: 1080 px
            // with two platforms gives 540 px each. Both orientations use the same formula.
            gv_share_list.setColumnWidth(screenWidth / share_names.length);
        } else {
            gv_share_list.setColumnWidth(screenWidth / share_names.length);
        }
       LinearLayout rl_share = contentView.findViewById(R.id.rl_share);
        rl_share.setOnClickListener(clickListener);
        List<ShareModel> shareList = getShareList();
        shareAdapter = new ShareAdapter(context);
        // Passing true clears the adapter first, so the grid holds exactly these entries.
        shareAdapter.addBottom(shareList, true);
        gv_share_list.setAdapter(shareAdapter);
        gv_share_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (shareAdapter != null) {
                    ShareModel shareBean = shareAdapter.getShareBean(position);
                    if (onShareClickListener != null) {
                        // The listener runs before dismiss, so it sees the window still showing;
                        // the dismiss that follows also restores the background alpha.
                        onShareClickListener.onShareClick(shareBean.share_key);
                    }
                    dismiss();
                }
            }
        });
    }

    private List<ShareModel> getShareList() {
        List<ShareModel> list = new ArrayList<ShareModel>();
        // The loop runs over the names array, so extra icons or keys are ignored and a shorter
        // icons or keys array throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < share_names.length; i++) {
            ShareModel bean = new ShareModel();
            bean.share_name = share_names[i];
            bean.share_img = share_imgs[i];
            bean.share_key = share_keys[i];
            list.add(bean);
        }
        return list;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Within this class, only taps on rl_share trigger the cancel callback.
            if (onShareCancelListener != null) {
                onShareCancelListener.shareCance();
            }
            dismiss();
        }
    };

    public interface OnShareClickListener {
        void onShareClick(SHARE_MEDIA share_key);
    }

    public void setOnShareCancelListener(ShareLogic.OnShareCancelListener onShareCancelListener) {
        this.onShareCancelListener = onShareCancelListener;
    }

    public void show(final View target) {
        // Dims first, then shows the popup below target; windows opened with showAtLocation skip
        // this dimming, but dismiss still sets the alpha to 1.
        setBackgroundAlpha(0.5f, context);
        showAsDropDown(target);
    }

    @Override
    public void dismiss() {
        // Every dismiss call, whether from an item tap, a cancel tap or outside code, restores
        // full opacity after the popup closes.
        super.dismiss();
        setBackgroundAlpha(1f, context);
    }


    public void setBackgroundAlpha(float bgAlpha, Context mContext) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

}
