// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout): only the members this app
// calls; written for this project.
package com.scwang.smartrefresh.layout.api;

/** Marks the view shown above the content while pulling down and refreshing. */
public interface RefreshHeader {
}
