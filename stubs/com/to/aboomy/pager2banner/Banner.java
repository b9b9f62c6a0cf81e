// Stand-in for pager2banner (com.to.aboomy.pager2banner): only the members this app calls; written
// for this project. A RelativeLayout around a ViewPager2 that shows the adapter's pages (no
// endless loop: page indexes are the adapter positions). While turning is on and auto play is set,
// it moves to the next page every auto-turning interval, from the last page back to the first;
// a drag pauses it. The page events go to the indicator and to the outer listener.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class Banner extends RelativeLayout {

    private final ViewPager2 mViewPager;
    private RecyclerView.Adapter mAdapter;
    private Indicator mIndicator;
    private ViewPager2.OnPageChangeCallback mOuterListener;
    private long mAutoTurningTime = 3000;
    private boolean mAutoPlay = true;
    private boolean mTurning;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            int count = pageCount();
            if (!mTurning || !mAutoPlay || count < 2) {
                return;
            }
            int next = (mViewPager.getCurrentItem() + 1) % count;
            mViewPager.setCurrentItem(next, next != 0);
            postDelayed(this, mAutoTurningTime);
        }
    };

    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            dataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            dataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            dataChanged();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager2(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mIndicator != null) {
                    mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
                if (mOuterListener != null) {
                    mOuterListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mIndicator != null) {
                    mIndicator.onPageSelected(position);
                }
                if (mOuterListener != null) {
                    mOuterListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Auto turning pauses only when the pager reports a drag and, if turning is on,
                // resumes once it settles; the real Banner stops turning on touch down and starts
                // again on touch up.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    removeCallbacks(mTurnTask);
                } else if (state == ViewPager2.SCROLL_STATE_IDLE && mTurning) {
                    removeCallbacks(mTurnTask);
                    postDelayed(mTurnTask, mAutoTurningTime);
                }
                if (mIndicator != null) {
                    mIndicator.onPageScrollStateChanged(state);
                }
                if (mOuterListener != null) {
                    mOuterListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public Banner setOuterPageChangeListener(ViewPager2.OnPageChangeCallback listener) {
        mOuterListener = listener;
        return this;
    }

    public Banner setAutoTurningTime(long autoTurningTime) {
        mAutoTurningTime = autoTurningTime;
        return this;
    }

    /** attachToRoot adds the indicator's view at the bottom centre of the banner. */
    public Banner setIndicator(Indicator indicator, boolean attachToRoot) {
        mIndicator = indicator;
        if (attachToRoot) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_BOTTOM);
            params.addRule(CENTER_HORIZONTAL);
            params.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
            addView(indicator.getView(), params);
        }
        indicator.initIndicatorCount(pageCount());
        return this;
    }

    public Banner setAdapter(RecyclerView.Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mAdapter = adapter;
        mViewPager.setAdapter(adapter);
        adapter.registerAdapterDataObserver(mDataObserver);
        dataChanged();
        return this;
    }

    public int getCurrentPager() {
        return mViewPager.getCurrentItem();
    }

    public Banner setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        if (autoPlay) {
            startTurning();
        } else {
            stopTurning();
        }
        return this;
    }

    public void startTurning() {
        removeCallbacks(mTurnTask);
        mTurning = true;
        postDelayed(mTurnTask, mAutoTurningTime);
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurnTask);
    }

    private int pageCount() {
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    private void dataChanged() {
        if (mIndicator != null) {
            mIndicator.initIndicatorCount(pageCount());
            mIndicator.onPageSelected(getCurrentPager());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTurning) {
            startTurning();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurnTask);
        super.onDetachedFromWindow();
    }
}
