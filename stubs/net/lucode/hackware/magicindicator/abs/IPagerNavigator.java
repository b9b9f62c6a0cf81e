// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): only the members this app calls;
// written for this project.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
