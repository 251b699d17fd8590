/*
 * Application class that keeps the application context in a static field and offers static helpers
 * over AppManager's activity stack. The finish helpers close groups of screens by class once
 * reading, following or registration ends. againLogin does not touch screens directly; it posts a
 * ToLoginMsg on the default EventBus. context is set only in onCreate, so it is null for any code
 * that runs before that.
 */
package com.gartatro.winlangread.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.galmevik.entity.ToLoginMsg;
import com.gartatro.winlangread.base.AppManager;
import com.gartatro.winlangread.ui.ReadingRecordActivity;
import com.gartatro.winlangread.ui.read.FollowingRecordFastActivity;
import com.gartatro.winlangread.ui.read.PrepareToFollowActivity;
import com.gartatro.winlangread.ui.read.PrepareToReadActivity;
import com.gartatro.winlangread.ui.register.ClassAndTeacherRegisterActivity;
import com.gartatro.winlangread.ui.register.TeacherRegisterActivity;
import com.gartatro.winlangread.ui.register.UserAddressMapActivity;
import com.tencent.bugly.beta.Beta;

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
     * 朗读上传完成，关闭朗读的页面，回到课文
     */
    public static void finishReadIng() {
        // Closes every open instance of either class wherever it sits in the stack, not just the
        // top one.
        AppManager.getAppManager().finishActivity(PrepareToReadActivity.class, ReadingRecordActivity.class);
    }

    /**
     * 跟读上传完成，关闭跟读的页面，回到课文
     */
    public static void finishFollow() {
        AppManager.getAppManager().finishActivity(PrepareToFollowActivity.class, FollowingRecordFastActivity.class);
    }

    /**
     * 注册完成，关闭注册的页面
     */
    public static void finishRegister() {
        AppManager.getAppManager().finishActivity(TeacherRegisterActivity.class, ClassAndTeacherRegisterActivity.class,
                UserAddressMapActivity.class);
    }

    /**
     * 升级设置：不自动检查，由页面调用 Beta.checkUpgrade 检查
     */
    public static void upVersionSet() {
        Beta.autoCheckUpgrade = false;
    }

    /**
     * 用户信息失效，主页面收到后回到登录
     */
    public static void againLogin(Context context) {
        // Posted with both flags true; EventBus does not keep this message, so it is lost if no
        // subscriber is registered when it is posted.
        EventBus.getDefault().post(new ToLoginMsg(true, true));
    }
}
