package com.renrotia.shop.xny.bean;

import java.util.List;

/**
 * "name": "微信扫码支付",
 * "payment_code": "wx",
 * "payment_name": "微信扫码支付",
 * "payment_type": 1,
 * "button_text": "宝宝故事的活动文案纯快乐生活23423",
 * "payment_icon": "",
 * "is_default": 1,
 * "checked": true,
 * "extra": [HuabeiStagingBean]
 */

public class NewPayTypeBean extends BaseBean {

    public String name;
    public String payment_code;
    public String payment_name;
    public int payment_type;
    public String button_text;
    public String payment_icon;

    /**
     * is_default is an int flag and checked is a separate boolean; both bind by their exact field
     * names.
     */
    public int is_default;      //是否默认选中
    public boolean checked;

    public List<HuabeiStagingBean> extra;

}
