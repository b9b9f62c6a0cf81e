// Stand-in for the JIGUANG verification SDK's JVerifyUIClickCallback (cn.jiguang.verifysdk.api):
// the callback type this app passes as a lambda; written for this project.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {

    void onClicked(Context context, View view);
}
