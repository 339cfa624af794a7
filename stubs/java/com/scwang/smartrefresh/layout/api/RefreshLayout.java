// Stand-in for SmartRefreshLayout's RefreshLayout interface (library not served): the API the app's
// list screens use through R.id.refreshLayout, with the library's older "Loadmore" spelling.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    /** Colours (resource ids) handed to the header and footer: [0] background, [1] accent. */
    RefreshLayout setPrimaryColorsId(int... colorIds);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    /** Pull-down refresh on/off. */
    RefreshLayout setEnableRefresh(boolean enable);

    /** Pull-up load-more on/off. */
    RefreshLayout setEnableLoadmore(boolean enable);

    /** Whether scrolling the content to its end starts a load-more on its own. */
    RefreshLayout setEnableAutoLoadmore(boolean enable);

    /** Shows the header and calls the refresh listener. Returns false when it could not start. */
    boolean autoRefresh();

    /** Ends a running refresh and hides the header. */
    RefreshLayout finishRefresh();

    /** Ends a running load-more and hides the footer. */
    RefreshLayout finishLoadmore();
}
