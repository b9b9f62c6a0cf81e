// Stand-in for RetrofitUrlManager (me.jessyan.retrofiturlmanager): only the members this app calls;
// written for this project. The app only switches URL replacement off, and no URL is ever replaced.
package me.jessyan.retrofiturlmanager;

public class RetrofitUrlManager {

    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public void setRun(boolean run) {
    }
}
