// Stand-in for the customer-service SDK's YSFUserInfo (com.qiyukf.unicorn.api): only the fields this
// app sets; written for this project.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {

    public String userId;

    public String data;
}
