/*
 * Holds update-check flags and a description; the unannotated fields bind JSON keys spelled like
 * their own names.
 */
package com.renrotia.shop.xny.bean;

public class AppUpdateBean extends BaseBean {

    public boolean update;

    public boolean force;

    public boolean wgurl;

    public String description;
}
