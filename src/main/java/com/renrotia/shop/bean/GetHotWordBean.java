/*
 * Maps a JSON payload with two lists: hot_words entries carrying a keyword, a jump link and an
 * icon link, and search_input_words entries carrying only a keyword. Either list is null when its
 * key is absent.
 */
package com.renrotia.shop.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetHotWordBean {

    @SerializedName("hot_words")
    public List<HotWordsBean> hotWords;
    @SerializedName("search_input_words")
    public List<SearchInputWordsBean> searchInputWords;

    public static class HotWordsBean {
        @SerializedName("key_word")
        public String keyWord;
        @SerializedName("jump_url")
        public String jumpUrl;
        @SerializedName("icon_img_url")
        public String iconImgUrl;
    }

    public static class SearchInputWordsBean {
        @SerializedName("key_word")
        public String keyWord;
    }
}
