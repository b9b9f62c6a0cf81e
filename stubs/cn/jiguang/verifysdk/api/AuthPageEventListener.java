// Stand-in for the JIGUANG verification SDK's AuthPageEventListener (cn.jiguang.verifysdk.api): the
// callback type this app extends; written for this project. No authorisation page exists, so it
// is never called.
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {

    public abstract void onEvent(int cmd, String msg);
}
