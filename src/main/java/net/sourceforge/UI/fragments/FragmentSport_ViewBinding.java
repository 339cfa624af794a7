/*
 * Binds the views of a FragmentSport into its public fields and wires five clickable views to its
 * click handlers, using ButterKnife's lookup helpers on the given source view. The constructor
 * does all lookups at once, so each listed id must exist in the layout with the expected type, or
 * the helper throws before the fragment can use any field. The views that carry listeners are kept
 * in fields of this class so that unbind can later detach those listeners. unbind also nulls the
 * fragment's fields and may run only once per binding.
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

public class FragmentSport_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which sets it to null; that null is how a second unbind call is
     * detected.
     */
    private FragmentSport target;

    /**
     * Each of these five fields keeps one clickable view so that unbind can remove its listener;
     * the fragment has no field for any of them.
     */
    private View view2131297990;
    private View view2131296977;
    private View view2131297740;
    private View view2131297447;
    private View view2131296676;

    @UiThread
    public FragmentSport_ViewBinding(final FragmentSport target, View source) {
        this.target = target;

        // Reused for each clickable view in turn, so each result is copied into its own field
        // right after lookup, before the next lookup overwrites it.
        View view;
        target.rl_recycler = Utils.findRequiredViewAsType(source, R.id.rl_recycler, "field 'rl_recycler'", RecyclerView.class);
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        target.tv_temperature_number = Utils.findRequiredViewAsType(source, R.id.tv_temperature_number, "field 'tv_temperature_number'", TextView.class);
        target.tv_temperature_desc = Utils.findRequiredViewAsType(source, R.id.tv_temperature_desc, "field 'tv_temperature_desc'", TextView.class);
        target.tv_pm = Utils.findRequiredViewAsType(source, R.id.tv_pm, "field 'tv_pm'", TextView.class);
        target.tv_temperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tv_temperature'", TextView.class);
        target.tv_wind_level = Utils.findRequiredViewAsType(source, R.id.tv_wind_level, "field 'tv_wind_level'", TextView.class);
        target.tv_wind = Utils.findRequiredViewAsType(source, R.id.tv_wind, "field 'tv_wind'", TextView.class);
        target.tv_humidity = Utils.findRequiredViewAsType(source, R.id.tv_humidity, "field 'tv_humidity'", TextView.class);

        target.tv_all_distance = Utils.findRequiredViewAsType(source, R.id.tv_all_distance, "field 'tv_all_distance'", TextView.class);
        target.tv_all_time = Utils.findRequiredViewAsType(source, R.id.tv_all_time, "field 'tv_all_time'", TextView.class);
        target.tv_all_speed = Utils.findRequiredViewAsType(source, R.id.tv_all_speed, "field 'tv_all_speed'", TextView.class);

        target.iv_weather_img = Utils.findRequiredViewAsType(source, R.id.iv_weather_img, "field 'iv_weather_img'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_left_menu, "method 'onClickLeftMenu'");
        view2131297990 = view;
        // DebouncingOnClickListener routes the click to doClick and drops repeat clicks that
        // arrive before the first one has been handled, so a fast double tap runs the handler
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLeftMenu();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_right_menu, "method 'onClickRirghtMenu'");
        view2131296977 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRirghtMenu();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_walk, "method 'onClickWalk'");
        view2131297740 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickWalk();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_run, "method 'onClickRun'");
        view2131297447 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRun();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_bike, "method 'onClickBike'");
        view2131296676 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBike();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentSport target = this.target;
        // A null target means unbind already ran, so a second call fails at once instead of
        // working on cleared fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so any later call sees this binding as released.
        this.target = null;

        target.rl_recycler = null;
        target.tv_date = null;
        target.tv_temperature_number = null;
        target.tv_temperature_desc = null;
        target.tv_pm = null;
        target.tv_temperature = null;
        target.tv_wind_level = null;
        target.tv_wind = null;
        target.tv_humidity = null;

        target.tv_all_distance = null;
        target.tv_all_time = null;
        target.tv_all_speed = null;

        target.iv_weather_img = null;
        // Each anonymous listener captures the fragment, so removing it keeps the clicked view
        // from holding the fragment once the binding is released.
        view2131297990.setOnClickListener(null);
        view2131297990 = null;
        view2131296977.setOnClickListener(null);
        view2131296977 = null;
        view2131297740.setOnClickListener(null);
        view2131297740 = null;
        view2131297447.setOnClickListener(null);
        view2131297447 = null;
        view2131296676.setOnClickListener(null);
        view2131296676 = null;
    }
}
