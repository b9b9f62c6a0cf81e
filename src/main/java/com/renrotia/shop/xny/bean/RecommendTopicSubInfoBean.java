/*
 * Topic sub-price data for a recommended item, with two long bounds and two tier lists; no
 * annotations, so keys must equal field names.
 */
package com.renrotia.shop.xny.bean;

import java.util.List;

public class RecommendTopicSubInfoBean extends BaseBean {

    public String                     topicSubEnum;
    public long                       bDate;
    public long                       eDate;
    public int                        topicId;
    public boolean                    show;
    public List<TopicSubPriceBean>    topicSubPirceList;
    public List<TopicSubRebateBean> topicSubRebateList;
}
