// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout): only the members this app
// calls; written for this project.
package com.scwang.smartrefresh.layout.api;

/** What the listeners and the default creators get to call on the layout. */
public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(int delayed);

    /** First colour: header and footer background; second: their spinner. */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);
}
