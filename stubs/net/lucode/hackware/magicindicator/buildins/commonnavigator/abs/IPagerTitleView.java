// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): only the members this app calls;
// written for this project. A title of the strip. While the pager scrolls between pages i and i+1,
// title i gets onLeave and title i+1 onEnter, both with the scroll offset (0 = page i shown,
// 1 = page i+1 shown) in either direction; leftToRight is always false here.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
