// Stand-in for the SmartRefreshLayout library (not served by any registry): called when the
// user reaches the end of the list, or when autoLoadMore() is asked for.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
