// Stand-in for the JIGUANG verification SDK's VerifyListener (cn.jiguang.verifysdk.api): the
// callback type this app implements; written for this project.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {

    void onResult(int code, String content, String operator);
}
