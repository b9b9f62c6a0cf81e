/*
 * Gson model of one search results page with paging values, filter conditions, category shortcuts
 * and result rows read as GetIndexRowBean. current_page and page_size are Strings but total_page
 * is an int.
 */
package com.renrotia.shop.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsBean {

        @SerializedName("current_page")
        public String currentPage;
        @SerializedName("page_size")
        public String pageSize;
        @SerializedName("total_page")
        public int totalPage;
        @SerializedName("search_cond")
        public List<SearchCondBean> searchCond;
        @SerializedName("category_list")
        public List<CategoryListBean> categoryList;
        @SerializedName("rows")
        public List<GetIndexRowBean> rows;

 public static class SearchCondBean {

          @SerializedName("title")
 public String title;

          @SerializedName("key")
 public String key;
          @SerializedName("option")
          public List<OptionBean> option;
          /**
           * Not annotated, so it starts false unless the JSON has a key named isSpread.
           */
          public boolean isSpread;

          @SerializedName("pit_key_list")
          public List<OptionBean> pitKeyList=new ArrayList<>();

          /**
           * Starts as an empty string rather than null and has no annotation.
           */
          public String mergeTitle="";
 }

 public static class OptionBean {

          @SerializedName("title")
 public String title;

  @SerializedName("key")
 public String key;

  public boolean isSelect;
 }

 public static class RowsBean {

          @SerializedName("title")
 public String title;

  @SerializedName("main_pic_uri")
 public String mainPicUri;

  @SerializedName("spu_no")
 public String spuNo;

  @SerializedName("discount_message")
 public String discountMessage;

  @SerializedName("min_price")
 public String minPrice;

  @SerializedName("sold_qty")
 public String soldQty;

  /**
   * Unlike the String price fields, this is an int, so the JSON value must be a whole number for
   * Gson to parse it.
   */
  @SerializedName("return_money")
 public int returnMoney;
 }

 public static class CategoryListBean {

          @SerializedName("title")
 public String title;

  @SerializedName("pic_uri")
 public String picUri;

  @SerializedName("key")
 public int key;
 }
}
