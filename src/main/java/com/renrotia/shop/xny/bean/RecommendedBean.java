/*
 * Gson-mapped product card for a recommendation list, with most prices kept as strings, counts as
 * ints, and nested benefit, activity and topic data.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendedBean extends BaseBean {

    public String                         title;
    public String                         pic;
    public String                         price;
    @SerializedName("promotion_price")
    public String                         promotionPrice;
    public int                            id;
    public int                            sales;
    @SerializedName("is_promotion")
    public boolean                        isPromotion;
    /**
     * Reads the markey_price key exactly as spelled; changing the annotation string breaks the
     * mapping.
     */
    @SerializedName("markey_price")
    public String                         markeyPrice;
    @SerializedName("sale_rate")
    public int                            saleRate;
    /**
     * sub_price is read as an int, unlike the string price fields above.
     */
    @SerializedName("sub_price")
    public int                            subPrice;
    public int                            stock;
    public BenefitBean                    benefit;
    /**
     * Lists stay null when their key is absent, so callers must null-check them.
     */
    public List<RecommendActiveBean>      active;
    @SerializedName("topic_sub_info")
    public List<RecommendTopicSubInfoBean> topicSubInfo;
}
