/*
 * Packs user, device and app identifiers into one object. Every field is private and there are no
 * getters, so the values are reachable only through reflection, such as Gson serialization under
 * the field names.
 */
package com.renrotia.shop.xny.bean;

/**
 * H5加载活动的所需参数
 */
public class H5ActiveParamBean extends BaseBean {

    private String userId;      //用户id
    private String deviceModel; //手机厂商
    private String channel;     //渠道
    private String appVersion;  //版本号
    private String os;          //a
    private String token;       //用户token
    private String deviceToken; //增值 token
    private String deviceId;    //手机令牌
    private String osVersion;   //系统版本
    private String uuid;        //uuid
    private String mac;         //mac地址
    private String distinctId;  //唯一编号


    /**
     * The twelve String arguments are assigned in declaration order; because they all share one
     * type, a misordered call still compiles and silently swaps values.
     */
    public H5ActiveParamBean(String userId, String deviceModel, String channel, String appVersion, String os, String token, String deviceToken, String deviceId, String osVersion, String uuid, String mac, String distinctId) {
        this.userId = userId;
        this.deviceModel = deviceModel;
        this.channel = channel;
        this.appVersion = appVersion;
        this.os = os;
        this.token = token;
        this.deviceToken = deviceToken;
        this.deviceId = deviceId;
        this.osVersion = osVersion;
        this.uuid = uuid;
        this.mac = mac;
        this.distinctId = distinctId;
    }
}
