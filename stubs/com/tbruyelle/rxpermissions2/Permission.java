// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): only the members this app calls;
// written for this project.
package com.tbruyelle.rxpermissions2;

/** The result for one permission, or for several combined (granted only if all are). */
public class Permission {

    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
