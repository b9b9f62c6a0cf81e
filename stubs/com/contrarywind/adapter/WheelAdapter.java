// Stand-in for Android-PickerView (com.contrarywind): only the members this app calls; written for
// this project.
package com.contrarywind.adapter;

/** Feeds the items of one picker wheel. */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
