/*
 * Waits 300 ms after start, then opens either the login screen or one of two home screens and
 * finishes itself. The choice reads the "islogin" flag from the private "user" preferences. For a
 * logged-in user it also reads the teacher flag of the UserBean stored through AppSp.
 */
package com.gartatro.winlangread.ui.main;

import android.content.Intent;
import android.content.SharedPreferences;

import com.galmevik.entity.user.UserBean;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.util.AppSp;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {

    SplashActivity context;
    Timer timer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        context = this;
        jumpHomeActivity();
    }

    public void jumpHomeActivity() {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                // This runs on the Timer's background thread, so the preference read and the
                // activity start both happen off the main thread.
                SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
                boolean isLogin = sp.getBoolean("islogin", false);
                // A missing flag counts as logged out. That branch writes false back
                // synchronously, so the key exists on the next launch.
                if (!isLogin) {
                    sp.edit().putBoolean("islogin", false).commit();
                    startActivity(new Intent(context, LoginActivity.class));
                    finish();
                } else {
                    UserBean userBean = AppSp.getUserBean(context);
                    // is_teacheruser equal to 1 opens the teacher tabs. Any other value, including
                    // 0, opens the regular tabs.
                    if (userBean.getIs_teacheruser() == 1) {//老师
                        startActivity(new Intent(context, MainTabTeacherActivity.class));
                    } else {
                        startActivity(new Intent(context, MainTabActivity.class));
                    }
                    finish();
                }

            }
        };
        // The task runs once, 300 ms after scheduling.
        timer.schedule(task, 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving within the delay routes nowhere, and the Timer's thread ends.
        timer.cancel();
    }

    class SplashHandler implements Runnable {
        @Override
        public void run() {
        }

    }
}
