// Stand-in for pager2banner (com.to.aboomy.pager2banner): only the members this app calls; written
// for this project. The page indicator a Banner drives: it gets the page count whenever the
// adapter's data changes, then the page events of the banner's ViewPager2 (real page indexes).
package com.to.aboomy.pager2banner;

import android.view.View;

public interface Indicator {

    View getView();

    void initIndicatorCount(int pagerCount);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
