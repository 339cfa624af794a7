package net.sourceforge.UI.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.sourceforge.base.FragmentBase;

/**
 * The blank page a pager shows for a position or type it has no page for.
 */
public class FragmentSample extends FragmentBase {

    public static FragmentSample newInstance() {
        return new FragmentSample();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
