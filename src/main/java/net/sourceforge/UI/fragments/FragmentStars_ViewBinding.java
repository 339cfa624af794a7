/*
 * Binds the five view fields of FragmentStars and wires three views to its @OnClick handlers,
 * keeping each clicked view so that unbind can detach its listener. The left image is both a field
 * and a click target, so it is looked up once as a plain View, cast to ImageView for the field,
 * and that same instance gets the listener. The other two click targets have no field in the
 * fragment and are held only here. unbind nulls the fragment's fields, removes all three listeners
 * and throws if called twice.
 */
package net.sourceforge.UI.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.visual.sport.street.R;

public class FragmentStars_ViewBinding implements Unbinder {
    private FragmentStars target;

    private View view2131296533;
    private View view2131296531;
    private View view2131297001;

    @UiThread
    public FragmentStars_ViewBinding(final FragmentStars target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method, so an error for a missing id
        // reports both uses.
        view = Utils.findRequiredView(source, R.id.iv_left_image, "field 'iv_left_image' and method 'onClickFinish'");
        // castView checks the type separately, so a view that exists but has the wrong type is
        // reported against the field.
        target.iv_left_image = Utils.castView(view, R.id.iv_left_image, "field 'iv_left_image'", ImageView.class);
        view2131296533 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFinish();
            }
        });
        target.tv_star_number = Utils.findRequiredViewAsType(source, R.id.tv_star_number, "field 'tv_star_number'", TextView.class);
        target.rl_invite_task = Utils.findRequiredViewAsType(source, R.id.rl_invite_task, "field 'rl_invite_task'", RecyclerView.class);
        target.rl_daily_task = Utils.findRequiredViewAsType(source, R.id.rl_daily_task, "field 'rl_daily_task'", RecyclerView.class);
        target.tv_active_stars_num = Utils.findRequiredViewAsType(source, R.id.tv_active_stars_num, "field 'tv_active_stars_num'", TextView.class);

        view = Utils.findRequiredView(source, R.id.iv_help, "method 'onClickEnterStarHelp'");
        view2131296531 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEnterStarHelp();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_stars_detail, "method 'onClickEnterStarDetail'");
        view2131297001 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEnterStarDetail();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentStars target = this.target;
        if (target == null) {
            // Target is null only after an earlier unbind, so repeating the call fails here before
            // any listener is touched.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.iv_left_image = null;
        target.tv_star_number = null;
        target.rl_invite_task = null;
        target.rl_daily_task = null;
        target.tv_active_stars_num = null;

        // Each listener captures the fragment, so removing it breaks that link before the view
        // reference is dropped.
        view2131296533.setOnClickListener(null);
        view2131296533 = null;
        view2131296531.setOnClickListener(null);
        view2131296531 = null;
        view2131297001.setOnClickListener(null);
        view2131297001 = null;
    }
}
