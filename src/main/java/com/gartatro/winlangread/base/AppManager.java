/*
 * Lazily created singleton that tracks open activities in a Stack, with the most recently added
 * activity on top. Activities enter through addActivity and leave through removeActivity or the
 * finish methods. The finish loops iterate over a copy of the stack, so removing entries during
 * the loop does not throw ConcurrentModificationException.
 */
package com.gartatro.winlangread.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 打开着的页面，后打开的在栈顶
 */
public class AppManager {

    private static AppManager instance;
    private Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
        // Skips finish on an activity that is already finishing, so calling this twice does no
        // harm.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 关闭这些类的页面
     */
    public void finishActivity(Class<?>... classes) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            for (Class<?> cls : classes) {
                if (cls.isInstance(activity)) {
                    // An activity that matches several of the classes is finished only once,
                    // because the second call finds it already finishing.
                    finishActivity(activity);
                }
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }
}
