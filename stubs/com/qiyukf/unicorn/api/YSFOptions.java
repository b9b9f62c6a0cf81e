// Stand-in for the customer-service SDK's YSFOptions (com.qiyukf.unicorn.api): only the fields this
// app sets; written for this project.
package com.qiyukf.unicorn.api;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

public class YSFOptions {

    public StatusBarNotificationConfig statusBarNotificationConfig;

    public UICustomization uiCustomization;
}
