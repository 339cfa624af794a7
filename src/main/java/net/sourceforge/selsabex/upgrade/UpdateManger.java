/*
 * Checks for a newer app build and offers it in a dialog. startCheckUpdate queues the request. Its
 * callback compares the server's versionCode with AppApplication.APP_VERSION_CODE and calls
 * showUpdateDialog, whose positive button passes downloadUrl to openDownload. The context given to
 * the constructor serves the dialog, the toast text and the browser intent.
 */
package net.sourceforge.selsabex.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.visual.sport.street.R;

import net.sourceforge.commons.log.SWLog;
import net.sourceforge.cyvolor.AppApplication;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.utils.DMG;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server for the latest version and offers it when its versionCode is greater than the
 * installed one; "更新" opens downloadUrl in the browser.
 */
public class UpdateManger {

    private static final String TAG = UpdateManger.class.getSimpleName();

    private Context mContext;

    public UpdateManger(Context context) {
        mContext = context;
    }

    /**
     * isManual: the user asked, so an up-to-date app or a failed request is told with a toast.
     */
    public void startCheckUpdate(final boolean isManual) {
        // A new service is built for every check, and the request runs asynchronously. On Android,
        // Retrofit delivers both callbacks on the main thread, so the dialog and the toasts can be
        // shown from them.
        RetrofitClient.APIService apiService = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        apiService.requestSoftUpdate().enqueue(new Callback<VersionBean>() {
            @Override
            public void onResponse(Call<VersionBean> call, Response<VersionBean> response) {
                VersionBean version = response.body();
                // An empty body, or a code equal to or lower than the installed one, counts as up
                // to date. For example, server 12 against installed 12 shows no dialog, and only a
                // manual check tells the user.
                if (version != null && version.versionCode > AppApplication.APP_VERSION_CODE) {
                    showUpdateDialog(version);
                } else if (isManual) {
                    DMG.showNomalShortToast("已是最新版本");
                }
            }

            @Override
            public void onFailure(Call<VersionBean> call, Throwable t) {
                // An automatic check that fails is only logged; the user sees nothing.
                SWLog.d(TAG, "check update failed: " + t);
                if (isManual) {
                    DMG.showNomalShortToast(mContext.getString(R.string.st_net_error));
                }
            }
        });
    }

    private void showUpdateDialog(final VersionBean version) {
        // The response may arrive after the screen has begun closing; the offer is then skipped
        // instead of being shown on that screen.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        // The version name is added only when present: "发现新版本 2.1", or just "发现新版本".
        String title = "发现新版本" + (TextUtils.isEmpty(version.versionName) ? "" : " " + version.versionName);
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(TextUtils.isEmpty(version.updateLog) ? "是否更新到最新版本？" : version.updateLog)
                .setNegativeButton("取消", null)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openDownload(version.downloadUrl);
                    }
                })
                .show();
    }

    private void openDownload(String url) {
        // ACTION_VIEW hands the URL to whichever app handles it, usually a browser, which does the
        // download.
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
