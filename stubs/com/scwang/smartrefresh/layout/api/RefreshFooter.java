// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout): only the members this app
// calls; written for this project.
package com.scwang.smartrefresh.layout.api;

/** Marks the view shown below the content while loading more. */
public interface RefreshFooter {
}
