// Stand-in for Android-PickerView (com.contrarywind): only the members this app calls; written for
// this project.
package com.contrarywind.interfaces;

/** The text a picker shows for an item. */
public interface IPickerViewData {

    String getPickerViewText();
}
