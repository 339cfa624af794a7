// Stand-in for SmartRefreshLayout's RefreshHeader (library not served): the view a
// SmartRefreshLayout shows above its content while pulling down and refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    /** The header's view, added to the layout above the content. */
    View getView();

    /** Colours (values, not ids) from RefreshLayout.setPrimaryColorsId. */
    void setPrimaryColors(int... colors);

    /** true while the layout is refreshing, false when idle or only being pulled. */
    void setRefreshing(boolean refreshing);
}
