// Stand-in for SmartRefreshLayout's DefaultRefreshHeaderCreater (library not served; the old
// "Creater" spelling the app uses): makes the header of every SmartRefreshLayout.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreater {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
