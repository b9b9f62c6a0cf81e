/*
 * Holds two texts whose field names match their JSON keys, so no annotations are needed.
 */
package com.renrotia.shop.xny.bean;

public class CancellationWritingBean {

    public String cancellation_writing;
    public String cancellation_toast;

}
