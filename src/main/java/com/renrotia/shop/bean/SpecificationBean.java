/*
 * Value object bundling a spu number, a sale attribute id, two selected attribute ids, the number
 * of sale attributes, a layout type and a source scene. The single constructor sets all seven
 * fields, and its argument order must be matched exactly.
 */
package com.renrotia.shop.bean;

import com.renrotia.shop.xny.bean.BaseBean;

public class SpecificationBean extends BaseBean {
    public String spuNo;
    public String saleAttrId;
    public String selectAttrId1;
    public String selectAttrId2;
    public int spuSaleAttrsSize;

    public String layoutType;
    public String sourceScene;

    public SpecificationBean(String spuNo, String saleAttrId, String selectAttrId1, String selectAttrId2, int spuSaleAttrsSize, String layoutType, String sourceScene) {
        this.spuNo = spuNo;
        this.saleAttrId = saleAttrId;
        this.selectAttrId1 = selectAttrId1;
        this.selectAttrId2 = selectAttrId2;
        this.spuSaleAttrsSize = spuSaleAttrsSize;
        this.layoutType = layoutType;
        this.sourceScene = sourceScene;
    }
}
