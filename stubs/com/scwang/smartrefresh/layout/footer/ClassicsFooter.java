// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout): only the members this app
// calls; written for this project.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/** A 50dp strip with a spinner in its middle. The layout hides it as soon as loading finishes. */
public class ClassicsFooter extends FrameLayout implements RefreshFooter {

    private final ProgressBar progress;

    public ClassicsFooter(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (50 * density));
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams((int) (20 * density), (int) (20 * density), Gravity.CENTER));
    }

    /** Spinner size in dp. */
    public ClassicsFooter setDrawableSize(float size) {
        int px = (int) (size * getResources().getDisplayMetrics().density);
        progress.setLayoutParams(new LayoutParams(px, px, Gravity.CENTER));
        return this;
    }

    /** How long the finished footer stays; only 0 is used, which is also what the layout does. */
    public ClassicsFooter setFinishDuration(int delay) {
        return this;
    }
}
