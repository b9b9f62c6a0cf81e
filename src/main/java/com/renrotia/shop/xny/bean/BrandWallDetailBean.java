/*
 * Models a page response as a list of DataBean sections, each with its own ListBean items and an
 * optional FiltersBean. Unlike most beans here it does not extend BaseBean, so neither it nor its
 * nested classes are Serializable through that base. The isShow flags on DataBean and ListBean
 * carry no annotation. They bind only a JSON key spelled isShow and otherwise stay false until
 * code sets them. All nested classes are static, so Gson can build them without an outer instance.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrandWallDetailBean {


    @SerializedName("data")
    public List<DataBean> data;

    public static class FiltersBean {
        /**
         * title : 全部
         * id : 0
         * type : default
         */
        @SerializedName("title")
        public String title;
        @SerializedName("id")
        public String id;
        @SerializedName("type")
        public String type; //当类型为子分类时，id为子分类对应的id；default为全部
    }

    public static class ListBean {
        @SerializedName("id")
        public String id;
        @SerializedName("material_type")
        public String materialType;
        @SerializedName("material_content")
        public String materialContent;

        @SerializedName("mod_id")
        public String modId;
        @SerializedName("jump_url")
        public String jumpUrl;
        @SerializedName("pic_uri")
        public String picUri;
        @SerializedName("copywriting")
        public String copywriting;      //标语

        public boolean isShow;
    }

    public static class DataBean {

        @SerializedName("title")
        public String title;
        @SerializedName("id")
        public String id;
        @SerializedName("material_id")
        public String materialId;
        @SerializedName("type")
        public String type; //类型 floor楼层; item网格; home主页


        @SerializedName("list")
        public List<ListBean> list;
        @SerializedName("show_all_url")
        public String showAllUrl; //网格跳转页面
        @SerializedName("show_all_text")
        public String showAllText;  //网格跳转文案
        /**
         * Starts as an empty string, so a section without a card_type key still yields a non-null
         * value; Gson builds this static class through its implicit no-arg constructor, which runs
         * the initialiser.
         */
        @SerializedName("card_type")
        public String cardType = "";   //网格样式 无,normal正常,big突出
        @SerializedName("filters")
        public FiltersBean filters;
        @SerializedName("limit_type")
        public String limitType;

        public boolean isShow;
    }
}
