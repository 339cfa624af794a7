package net.sourceforge.base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Base of the app's pages: the hosting activity as mContext, its loading dialog, and the refresh
 * hooks that the explore page calls on its coach and venue lists.
 */
public class FragmentBase extends Fragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public String TAG() {
        return getClass().getSimpleName();
    }

    /** The loading dialog is the hosting screen's. */
    public void showProgressDialog(String msg) {
        if (getActivity() instanceof ActivityBase) {
            ((ActivityBase) getActivity()).showProgressDialog(msg);
        }
    }

    public void hideProgressDialog() {
        if (getActivity() instanceof ActivityBase) {
            ((ActivityBase) getActivity()).hideProgressDialog();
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
