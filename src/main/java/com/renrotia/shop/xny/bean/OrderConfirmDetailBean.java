/*
 * Models an order confirmation payload: an OrderTotalBean with totals and a list of OrderGoodsBean
 * groups. Each group links a topicId and a TopicInfoBean to its OrderGoodsItemBean items. Every
 * nested class is an inner (non-static) class, so creating one in code needs an enclosing
 * OrderConfirmDetailBean. Prices here are doubles rather than the Strings used in other beans.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderConfirmDetailBean extends BaseBean {

    public OrderTotalBean total;
    public List<OrderGoodsBean> goods;


    public class OrderTotalBean extends BaseBean {

        @SerializedName("total_price")
        public double totalPrice;
        @SerializedName("topic_sub_price")
        public double topicSubPrice;

        @SerializedName("pay_price")
        public double payPrice;

        public String code;

    }

    public class OrderGoodsBean extends BaseBean {

        @SerializedName("topic_id")
        public int topicId;
        @SerializedName("topic_info")
        public TopicInfoBean topicInfo;
        public List<OrderGoodsItemBean> goods;
    }


    public class TopicInfoBean extends BaseBean {
        /**
         * id : 1
         * title : 直降徽章测试活动到底
         * type : note
         * new_price : 5.0
         * old_price : 7.0
         * sub_price : 2.0
         * no_enough : 0
         */

        public int id;
        public String title;
        public String type;
        @SerializedName("new_price")
        public double newPrice;
        @SerializedName("old_price")
        public double oldPrice;
        /**
         * The blank line does not detach this annotation, so the sub_price key still binds to
         * subPrice.
         */
        @SerializedName("sub_price")

        public double subPrice;
        /**
         * noEnough is a String even though the sample shows the value 0.
         */
        @SerializedName("no_enough")
        public String noEnough;

        /**
         * minNum, minPrice, yhPrice and yhNum carry no annotations, so each binds only a key
         * spelled exactly like the field.
         */
        public int minNum;    //最小多少件

        public int minPrice;    //最小多少元


        public int yhPrice;
        public float yhNum;   //打务几折
    }

    public class OrderGoodsItemBean extends BaseBean {

        public int id;
        public String pic;
        public double price;
        public String title;
        @SerializedName("spec_key")
        public String specKey;
        @SerializedName("spec_name")
        public String specName;
        public int amount;
        @SerializedName("topic_id")
        public int topicId;
    }
}
