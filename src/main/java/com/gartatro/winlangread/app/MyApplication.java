package com.gartatro.winlangread.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.galmevik.entity.ToLoginMsg;
import com.gartatro.winlangread.base.AppManager;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static void addActivity(Activity activity) {
        AppManager.getAppManager().addActivity(activity);
    }

    public static void removeActivity(Activity activity) {
        AppManager.getAppManager().removeActivity(activity);
    }

    public static void finishAllAtivity() {
        AppManager.getAppManager().finishAllActivity();
    }

    /**
     * 用户信息失效，主页面收到后回到登录
     */
    public static void againLogin(Context context) {
        EventBus.getDefault().post(new ToLoginMsg(true, true));
    }
}
