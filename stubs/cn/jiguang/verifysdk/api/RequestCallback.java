// Stand-in for the JIGUANG verification SDK's RequestCallback (cn.jiguang.verifysdk.api): the
// callback type this app implements; written for this project.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {

    void onResult(int code, T msg);
}
