/*
 * Gives AppCompat screens a shared portrait, title-less setup. onCreate sets up the window,
 * inflates the subclass layout from getLayoutId, registers with MyApplication, runs updateBean,
 * binds ButterKnife and then calls initView. Only after initView returns does it create
 * bitmapUtils, record the screen size and create the wake lock. onDestroy unregisters the activity
 * and unbinds the views.
 */
package com.gartatro.winlangread.base;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lidroid.xutils.BitmapUtils;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.app.MyApplication;
import com.gartatro.winlangread.util.StatusBarCompat;

public abstract class BaseActivity extends AppCompatActivity {

    protected PowerManager.WakeLock mWakeLock;
    public Context myContext;
    protected BitmapUtils bitmapUtils;
    public String uid;
    public String pid;
    public String shopid;
    public String uuid ="";
    public String weburl;
    public Dialog dialog;
    protected int screenWidth;
    protected int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, because Android rejects
        // requestFeature once content has been added.
        doBeforeSetcontentView();
        setContentView(getLayoutId());
        MyApplication.addActivity(this);
        myContext = this;
        updateBean();
        // Binding happens after setContentView so the annotated view ids resolve against the
        // inflated layout.
        ButterKnife.bind(this);
        // At this point bitmapUtils is still null and screenWidth and screenHeight are still 0, so
        // initView can't use them.
        initView();
        bitmapUtils = new BitmapUtils(this);
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		screenWidth = dm.widthPixels;
		screenHeight=dm.heightPixels;
        getWakelock();
    }
    /**
     * Empty hook for subclasses. It runs after myContext is set and before the views are bound.
     */
    public void updateBean() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.removeActivity(this);
        ButterKnife.unbind(this);
    }

    public abstract void initView();

    public abstract int getLayoutId();

    private void doBeforeSetcontentView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SetStatusBarColor();
    }

    /**
     * Runs from doBeforeSetcontentView, before any layout exists. Subclasses can override it to
     * pick another color or to skip tinting.
     */
    protected void SetStatusBarColor(){
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.accent_material_dark));
    }

    public void showToast(String toastStr) {
        Toast.makeText(this, toastStr, Toast.LENGTH_SHORT).show();
    }

    public void showLog(String message) {
        // Every message is logged at error level under the tag "agt", whatever its real severity.
        Log.e("agt", message);
    }

    private void getWakelock() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock is only created here. Any acquire or release has to go through mWakeLock.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
    }
}
