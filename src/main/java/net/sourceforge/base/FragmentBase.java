package net.sourceforge.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Base of the app's pages: the hosting activity as mContext, the loading dialog, and the refresh
 * hooks that the explore page calls on its coach and venue lists.
 */
public class FragmentBase extends Fragment {

    protected Context mContext;

    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDestroyView() {
        hideProgressDialog();
        super.onDestroyView();
    }

    public String TAG() {
        return getClass().getSimpleName();
    }

    public void showProgressDialog(String msg) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(android.text.TextUtils.isEmpty(msg) ? "加载中..." : msg);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void jumpToActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public void refreshData() {
    }

    public void refreshBySidx(String sidx) {
    }

    public void refreshByFilter(String lowPrice, String highPrice, String startTimeOrArea, String gender) {
    }

    public void refreshByTime(String start, String end) {
    }

    public void refreshBySportType(String sportType) {
    }
}
