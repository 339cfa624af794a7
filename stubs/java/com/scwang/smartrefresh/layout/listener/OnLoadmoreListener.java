// Stand-in for SmartRefreshLayout's OnLoadmoreListener (library not served; old "Loadmore"
// spelling): called when a pull-up is released past the footer, or the content is scrolled to its
// end while auto load-more is on.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
