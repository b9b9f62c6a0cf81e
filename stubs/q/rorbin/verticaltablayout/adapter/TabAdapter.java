// Stand-in for VerticalTabLayout (q.rorbin.verticaltablayout): only the members this app calls;
// written for this project. Gives the tab layout its tabs. Only getCount() and getTitle() must be written;
// no badge or icon is ever shown, and a non-zero background is a drawable resource for the tab.
package q.rorbin.verticaltablayout.adapter;

import q.rorbin.verticaltablayout.widget.TabView;

public interface TabAdapter {

    int getCount();

    TabView.TabTitle getTitle(int position);

    default TabView.TabBadge getBadge(int position) {
        return null;
    }

    default TabView.TabIcon getIcon(int position) {
        return null;
    }

    default int getBackground(int position) {
        return 0;
    }
}
