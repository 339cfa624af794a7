// Stand-in for SmartRefreshLayout's OnRefreshListener (library not served): called when a
// pull-down is released past the header or autoRefresh() runs.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
