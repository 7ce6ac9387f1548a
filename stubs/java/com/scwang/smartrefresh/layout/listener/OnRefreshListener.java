// Stand-in for the SmartRefreshLayout library (not served by any registry): called when the
// user pulls the list down, or when autoRefresh() is asked for.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
