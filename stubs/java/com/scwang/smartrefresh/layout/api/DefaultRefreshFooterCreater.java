// Stand-in for SmartRefreshLayout's DefaultRefreshFooterCreater (library not served; the old
// "Creater" spelling the app uses): makes the footer of every SmartRefreshLayout.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreater {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
