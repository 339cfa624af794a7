// Stand-in for SmartRefreshLayout's RefreshFooter (library not served): the view a
// SmartRefreshLayout shows below its content while pulling up and loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    /** The footer's view, added to the layout below the content. */
    View getView();

    /** Colours (values, not ids) from RefreshLayout.setPrimaryColorsId. */
    void setPrimaryColors(int... colors);

    /** true while the layout is loading more, false when idle or only being pulled. */
    void setLoading(boolean loading);
}
