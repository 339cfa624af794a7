/*
 * Looks up the four views that FragmentStarDetail declares with @BindView and assigns them to its
 * public fields; no click handlers are attached. Each id is required, so a layout that lacks one,
 * or holds a view of another type, fails in the constructor.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

public class FragmentStarDetail_ViewBinding implements Unbinder {
    private FragmentStarDetail target;

    @UiThread
    public FragmentStarDetail_ViewBinding(FragmentStarDetail target, View source) {
        this.target = target;

        target.rl_recycler = Utils.findRequiredViewAsType(source, R.id.rl_recycler, "field 'rl_recycler'", RecyclerView.class);
        target.tv_stars_num = Utils.findRequiredViewAsType(source, R.id.tv_stars_num, "field 'tv_stars_num'", TextView.class);
        target.tv_all_count = Utils.findRequiredViewAsType(source, R.id.tv_all_count, "field 'tv_all_count'", TextView.class);
        target.tv_used_count = Utils.findRequiredViewAsType(source, R.id.tv_used_count, "field 'tv_used_count'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentStarDetail target = this.target;
        // A second unbind finds target already null and throws; otherwise the fields are nulled,
        // so the fragment holds no views after onDestroyView.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rl_recycler = null;
        target.tv_stars_num = null;
        target.tv_all_count = null;
        target.tv_used_count = null;
    }
}
