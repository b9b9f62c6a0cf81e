/*
 * Maps one price entry: a key string, a price string and the hb_extra list of HuabeiStagingBean
 * entries.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoodsDetailPriceBean extends BaseBean {


    /**
     * key : 深灰色:170/92C/L
     * price : 402.00
     * hb_extra : [HuabeiStagingBean]
     */

    public String key;
    public String price;
    @SerializedName("hb_extra")
    public List<HuabeiStagingBean> hbExtra;

}
