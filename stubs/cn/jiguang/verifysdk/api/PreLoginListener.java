// Stand-in for the JIGUANG verification SDK's PreLoginListener (cn.jiguang.verifysdk.api): the
// callback type this app implements; written for this project.
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {

    void onResult(int code, String message);
}
