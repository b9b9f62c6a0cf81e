// Stand-in for the JIGUANG verification SDK's LoginSettings (cn.jiguang.verifysdk.api): only the
// members this app calls; written for this project. The settings are accepted and unused.
package cn.jiguang.verifysdk.api;

public class LoginSettings {

    public void setAutoFinish(boolean autoFinish) {
    }

    public void setTimeout(int timeout) {
    }

    public void setAuthPageEventListener(AuthPageEventListener listener) {
    }
}
