// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout): only the members this app
// calls; written for this project.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
