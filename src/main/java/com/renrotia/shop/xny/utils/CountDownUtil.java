/*
 * Runs countdowns on Android's CountDownTimer and reports the days, hours, minutes and seconds
 * left to a callback. Three start overloads derive a remaining duration from a start time plus
 * validity minutes, from an end time, or from an explicit current and end time. Each then either
 * calls onFinish at once or starts the timer. The timer sits in a static field, so every caller
 * shares it.
 */
package com.renrotia.shop.xny.utils;

import android.os.CountDownTimer;

/**
 * Holds one shared timer; each start cancels the one before it, and onDestroy cancels the running
 * one.
 */
public class CountDownUtil {

    /**
     * Tick period in ms; onTick divides by it, so it must stay 1000 for the seconds split to be
     * right.
     */
    private static final int interval = 1000;

    private static CountDownTimer mTimer;

    public static void start(long bTime, int validityPeriod, OnCountDownCallBack callBack) {
        //计算有效时间值(转为毫秒为单位)
        long formatValidityPeriod = validityPeriod * 60L * 1000;
        // A 13-digit value is taken as milliseconds and any other length as seconds, which is
        // multiplied by 1000.
        long formatStartTime = bTime * (String.valueOf(bTime).length() == 13 ? 1:1000);
        long endTime = formatStartTime + formatValidityPeriod;
        long currentTime = TimeUtils.INSTANCE.getFixCurrentTime();
        long allTime = endTime - currentTime;
        onDestroy();
        // Built before the expiry check, so the expired branch leaves an unstarted timer in
        // mTimer.
        mTimer = getTimer(allTime, interval, callBack);
        // Expired when the start lies further than the period from now in either direction; e.g.
        // 30 minutes gives 1,800,000 ms, and a start 2,000,000 ms ago calls onFinish.
        if (Math.abs(currentTime - formatStartTime) > formatValidityPeriod) {
            if (callBack != null) {
                callBack.onFinish();
            }
        } else {
            mTimer.start();
        }
    }


    private static CountDownTimer getTimer(long allTime, long interval,
                                           OnCountDownCallBack callBack) {
        return new CountDownTimer(allTime, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                //格式化
                int ms = (int) (millisUntilFinished / interval / 60);
                int ss = (int) (millisUntilFinished / interval % 60);
                int ds = 0;
                int hs;
                if (ms >= 60) {
                    hs = ms / 60;
                    ms = ms % 60;
                } else {
                    hs = 0;
                }
                // Hours roll into days only from 24 upward, so day stays 0 for shorter countdowns.
                if (hs >= 24) {
                    ds = hs / 24;
                    hs = hs % 24;
                }
                if (callBack != null) {
                    callBack.onProcess(ds, hs, ms, ss);
                }
            }

            @Override
            public void onFinish() {
                if (callBack != null) {
                    callBack.onFinish();
                }
            }
        };

    }

    /**
     * endTime must be in the same milliseconds clock as TimeUtils' current time; an end already
     * past calls onFinish at once.
     */
    public static void start(long endTime, OnCountDownCallBack callBack) {
        long time = TimeUtils.INSTANCE.getFixCurrentTime();
        onDestroy();
        mTimer = getTimer(endTime - time, interval, callBack);
        if (endTime < time) {
            if (callBack != null) {
                callBack.onFinish();
            }
        } else {
            mTimer.start();
        }
    }

    /**
     * 从给定的当前时间倒计时到结束时间
     *
     * @param currentTime
     * @param endTime
     * @param callBack
     */
    public static void start(long currentTime, long endTime, OnCountDownCallBack callBack) {
        // Uses the caller's current time rather than the device clock, so the duration is endTime
        // minus currentTime.
        onDestroy();
        mTimer = getTimer(endTime - currentTime, interval, callBack);
        if (endTime < currentTime) {
            if (callBack != null) {
                callBack.onFinish();
            }
        } else {
            mTimer.start();
        }
    }

    /**
     * Cancelling before dropping the reference stops the old timer from ticking into its callback.
     */
    public static void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * onProcess receives each tick's split; onFinish comes from the timer or straight from start
     * when already expired.
     */
    public interface OnCountDownCallBack {
        void onProcess(int day, int hour, int minute, int second);

        void onFinish();
    }
}
