/*
 * Builds share content and hands it to the Umeng ShareAction API, either directly through
 * shareWithImage or after the user picks a platform in a SharePopWindow. startShare opens a picker
 * whose item clicks come back to onShareClick, which calls share and then closes the window.
 * startShareWithView instead builds its content first and opens a picker that shares straight
 * away. Share text is the target URL, a newline and the body or title, cut to 140 characters, with
 * descriptions cut to 130. Every ShareAction built here reports to umShareListener, and mContext
 * is cast to Activity throughout.
 */
package net.sourceforge.selsabex.umeng;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.visual.sport.street.R;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShareLogic implements SharePopWindow.OnShareClickListener {
    private SharePopWindow sharePopWindow;
    public Context mContext;
    public String title;
    public String summary;
    public String imageUrl;
    public String targetUrl;
    /**
     * sinaContent takes priority in the image-check task's text; a non-empty weixinCircleContent
     * replaces title and description for WEIXIN_CIRCLE shares.
     */
    public String sinaContent;
    public String weixinCircleContent;
    public String imagePath;
    /**
     * A non-empty value makes startShare use the two-entry picker from createSharePopWindow and
     * makes the image-check task return without sharing.
     */
    private String filePath;
    private OnShareCancelListener onShareCancelListener;

    /**
     * Link-share setup; filePath stays null, so startShare shows the picker with its default
     * platforms.
     */
    public ShareLogic(Context context, String title, String summary, String imageUrl, String targetUrl) {
        this.mContext = context;
        this.title = title;
        this.summary = summary;
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
    }

    /**
     * File-share setup; title, imageUrl and targetUrl stay null.
     */
    public ShareLogic(Context context, String filePath, String summary) {
        this.mContext = context;
        this.filePath = filePath;
        this.summary = summary;
    }

    /**
     * Leaves mContext null, so shareWithImage or startShareWithView must be called before
     * startShare, which casts it to Activity.
     */
    public ShareLogic() {
    }

    public void shareWithImage(Context context, String title, String text, String imagePath, String targetUrl, SHARE_MEDIA share_media, boolean isFile, boolean defaultImg) {
        this.mContext = context;
        // The URL gets the source parameter appended; a null or empty URL becomes "", and the text
        // then starts with a bare newline.
        targetUrl = appendFormShare(targetUrl, share_media);
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(targetUrl).append("\n");
        if (text != null && !"".equals(text.trim())) {
            strBuffer.append(text);
        } else {
            strBuffer.append(title);
        }
        // With a 30-character URL, 31 characters go to the URL and newline, leaving 109 for the
        // body before the 140 cut.
        String shareText = subString(strBuffer.toString(), 140);
        UMImage img = null;
        // isFile picks a local source, the app icon when defaultImg is set and otherwise imagePath
        // opened as a File; when isFile is false, imagePath is passed through as a string.
        if (isFile) {
            if (defaultImg) {
                img = new UMImage((Activity) mContext, R.drawable.ic_app_icon);
            } else {
                img = new UMImage(context, new File(imagePath));
            }
        } else {
            img = new UMImage(context, imagePath);
        }
        // compareTo returning 0 on an enum means the same constant, so this branch is taken only
        // for SINA.
        if (share_media.compareTo(SHARE_MEDIA.SINA) == 0) {//新浪分享
            new ShareAction((Activity) mContext)
                    .setPlatform(share_media)
                    .setCallback(umShareListener)
                    .withSubject(title)
                    .withText(shareText)
                    .withMedia(img).share();
        } else {
            // A set weixinCircleContent becomes both title and description for WEIXIN_CIRCLE only;
            // every other case truncates text to 130, with null passing through unchanged.
            if (!TextUtils.isEmpty(weixinCircleContent)) {
                if (share_media.compareTo(SHARE_MEDIA.WEIXIN_CIRCLE) == 0) {
                    String content = subString(weixinCircleContent, 130);
                    text = content;
                    title = content;
                } else {
                    text = subString(text, 130);
                }
            } else {
                text = subString(text, 130);
            }
            UMWeb web = new UMWeb(targetUrl);
            web.setTitle(title);
            web.setThumb(img);
            web.setDescription(text);
            new ShareAction((Activity) mContext)
                    .setPlatform(share_media)
                    .setCallback(umShareListener)
                    .withSubject(title)
                    .withMedia(img)
                    .withText(text)
                    .withMedia(web).share();
        }

    }

    public void startShare() {
        // Only the first call creates and shows a window; sharePopWindow is never cleared in this
        // class, so later calls return without showing anything.
        if (sharePopWindow == null) {
            if (!TextUtils.isEmpty(filePath)) {//sd分享
                createSharePopWindow();
            } else {
                sharePopWindow = new SharePopWindow(mContext, this);
            }
            // Anchored at the bottom of the Activity's decor view; this path does not dim the
            // background the way SharePopWindow.show does.
            sharePopWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            sharePopWindow.setOnShareCancelListener(onShareCancelListener);
        }
    }

    private void createSharePopWindow() {
        // The three arrays are index-aligned, so entry i pairs a name, an icon and a SHARE_MEDIA
        // key; SharePopWindow reads them by the same index, so they must have equal length.
        String[] share_names = {"微信好友", "朋友圈"};
        int[] share_imgs = {R.drawable.ic_appicon95, R.drawable.ic_appicon96};
        SHARE_MEDIA[] share_keys = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE};
        sharePopWindow = new SharePopWindow(mContext, this, share_names, share_imgs, share_keys);
    }

    public void startShare(final View target) {
        // Same one-time rule as startShare(), but it always uses the default picker whatever
        // filePath holds.
        if (sharePopWindow == null) {
            sharePopWindow = new SharePopWindow(mContext, this);
            sharePopWindow.showAtLocation(target, Gravity.BOTTOM, 0, 0);
            sharePopWindow.setOnShareCancelListener(onShareCancelListener);
        }
    }


    private String subString(String content, int length) {
        // Keeps at most length UTF-16 chars: a 150-character string with length 140 yields its
        // first 140, while null and shorter strings come back as is.
        if (content != null && content.length() > length) {
            return content.substring(0, length);
        }
        return content;
    }

    @Override
    public void onShareClick(SHARE_MEDIA share_key) {
        // The picker also dismisses itself right after this callback returns, so both paths end up
        // closing the window.
        share(share_key);
        closeShareWindow();
    }

    public void closeShareWindow() {
        // Guards against calls before startShare has created a window.
        if (sharePopWindow != null) {
            sharePopWindow.dismiss();
        }
    }


    /**
     * 在分享链接后追加来源标识
     */
    private String appendFormShare(String targetUrl, SHARE_MEDIA shareMedia) {
        // getFormShareKey returns 0, so "a?id=1" becomes "a?id=1&fromshare=0"; null or empty input
        // gives "".
        if (!TextUtils.isEmpty(targetUrl)) {
            return targetUrl + "&fromshare=" + getFormShareKey(shareMedia);
        }
        return "";
    }

    /**
     * 分享外部调用
     */
    public void startShareWithView(Context context, String title, String text, String imagePath, String targetUrl, boolean isFile, boolean defaultImg, View target) {
        // Unlike shareWithImage, this method does not tag the URL, and it builds a fresh WEIXIN
        // and WEIXIN_CIRCLE picker on every call instead of reusing sharePopWindow.
        this.mContext = context;
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(targetUrl).append("\n");
        if (text != null && !"".equals(text.trim())) {
            strBuffer.append(text);
        } else {
            strBuffer.append(title);
        }
        String shareText = subString(strBuffer.toString(), 140);
        UMImage img = null;
        if (isFile) {
            if (defaultImg) {
                img = new UMImage((Activity) mContext, R.drawable.ic_app_icon);
            } else {
                img = new UMImage(context, new File(imagePath));
            }
        } else {
            img = new UMImage(context, imagePath);
        }
        // The 130-character description is fixed here, before the picker opens; the user's choice
        // only selects the platform.
        text = subString(text, 130);
        UMWeb web = new UMWeb(targetUrl);
        web.setTitle(title);
        web.setThumb(img);
        web.setDescription(text);
        String[] share_names = {"微信好友", "朋友圈"};
        int[] share_imgs = {R.drawable.ic_appicon95, R.drawable.ic_appicon96};
        SHARE_MEDIA[] share_keys = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE};
        // Copied into final locals so the anonymous listener can capture them; title and web are
        // never reassigned, so they are effectively final already.
        final UMImage finalImg = img;
        final String finalText = text;
        new SharePopWindow(mContext, new SharePopWindow.OnShareClickListener() {
            @Override
            public void onShareClick(SHARE_MEDIA share_key) {
                new ShareAction((Activity) mContext)
                        .setPlatform(share_key)
                        .setCallback(umShareListener)
                        .withSubject(title)
                        .withMedia(finalImg)
                        .withText(finalText)
                        .withMedia(web).share();
            }
        }, share_names, share_imgs, share_keys).show(target);
    }


    /**
     * @return 分享来源标识码，当前固定为0
     */
    private int getFormShareKey(SHARE_MEDIA share_key) {
        return 0;
    }

    private void share(SHARE_MEDIA share_key) {
    }


    /**
     * Checks off the UI thread whether imageUrl answers a HEAD request with status 200, then on
     * the UI thread picks the remote image or the app icon.
     */
    private class TestImageExistTask extends AsyncTask<String, Void, Boolean> {


        private SHARE_MEDIA share_media;

        public TestImageExistTask(SHARE_MEDIA share_media) {
            this.share_media = share_media;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // File shares skip this flow entirely.
            if (!TextUtils.isEmpty(filePath)) {//sd分享
                return;
            }
            // The tagged URL is written back into the field, so each run appends "&fromshare=0"
            // again.
            targetUrl = appendFormShare(targetUrl, share_media);
            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append(targetUrl).append("\n");
            // Body priority is sinaContent, then a non-blank summary, then title.
            if (!TextUtils.isEmpty(sinaContent)) {
                strBuffer.append(sinaContent);
            } else if (summary != null && !"".equals(summary.trim())) {
                strBuffer.append(summary);
            } else {
                strBuffer.append(title);
            }
            String shareText = subString(strBuffer.toString(), 140);
            UMImage img = null;
            // result is true only for a 200 response, so any other status or failure falls back to
            // the app icon.
            if (result) {
                img = new UMImage((Activity) mContext, imageUrl);
            } else {
                img = new UMImage((Activity) mContext, R.drawable.ic_app_icon);
            }
            if (share_media.compareTo(SHARE_MEDIA.SINA) == 0) {//新浪分享
                new ShareAction((Activity) mContext)
                        .setPlatform(share_media)
                        .setCallback(umShareListener)
                        .withText(shareText)
                        .withMedia(img).share();
            } else {
                if (!TextUtils.isEmpty(weixinCircleContent)) {
                    if (share_media.compareTo(SHARE_MEDIA.WEIXIN_CIRCLE) == 0) {
                        title = subString(weixinCircleContent, 130);
                    } else {
                        subString(summary, 130);
                    }
                } else {
                    subString(summary, 130);
                }
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            HttpURLConnection conn = null;
            try {
                // This static setting applies to every HttpURLConnection opened afterwards in the
                // process, so a redirecting image URL returns a 3xx here and counts as missing.
                HttpURLConnection.setFollowRedirects(false);
                conn = (HttpURLConnection) new URL(imageUrl).openConnection();
                // HEAD fetches the status without downloading the image body.
                conn.setRequestMethod("HEAD");
                int code = conn.getResponseCode();
                return code == 200;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * 分享的结果回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Uses the mContext set most recently by a constructor or share method; errors,
            // cancels and starts show nothing.
            Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

        }

    };

    /**
     * Called when the user taps the picker's rl_share area, just before the window closes.
     */
    public interface OnShareCancelListener {
        void shareCance();
    }

    /**
     * Must be set before startShare, which passes it to the window only once, when it creates that
     * window.
     */
    public void setOnShareCancelListener(OnShareCancelListener onShareCancelListener) {
        this.onShareCancelListener = onShareCancelListener;
    }


}
