/*
 * Describes one instalment entry with its texts and flags. The JSON key checked is bound to
 * isCheck, and period_full_text keeps its snake_case Java name.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

public class HuabeiStagingBean extends BaseBean {


    /**
     * period : 12
     * discounts_text : 享12期免息
     * poundage_text :
     * period_text : 每期8.33元
     * period_label : 12期
     * is_free : 1
     * checked : false
     */

    @SerializedName("is_free")
    public int isFree;      //1:无手续费   2:有手续费
    @SerializedName("checked")
    public boolean isCheck;
    /**
     * period is an int bound by its own name, for example 12 in the sample above.
     */
    public int period;

    @SerializedName("discounts_text")
    public String discountsText;
    @SerializedName("poundage_text")
    public String poundageText;
    @SerializedName("period_text")
    public String periodText;

    @SerializedName("period_label")
    public String periodLabel;

    @SerializedName("period_full_text")
    public String period_full_text;

}
