/*
 * Region row with id, pid, name and level that can serve as a picker item.
 */
package com.renrotia.shop.xny.bean;

import android.text.TextUtils;

import com.contrarywind.interfaces.IPickerViewData;

public class ProvinceBean extends BaseBean implements IPickerViewData {

    public int    id;
    public int    pid;
    public String name;
    public int    level;

    @Override
    public String getPickerViewText() {
        // A null or empty name gives an empty label, so the picker never receives null.
        return TextUtils.isEmpty(name) ? "" : name;
    }
}
