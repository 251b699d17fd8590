/*
 * Runs the main screen: a five-slot bottom tab bar whose selection shows one of four fragments
 * stacked in fl_body and hides the rest. onCreate restores or creates those fragments, requests
 * permissions, starts an upgrade check and registers with EventBus, which onDestroy undoes. Tab
 * changes go through SwitchTo, which posts a SwichMainMsg for three of the tabs. A ToLoginMsg
 * wipes the stored login and opens LoginActivity, and two back presses within two seconds close
 * every activity.
 */
package com.gartatro.winlangread.ui.main;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.galmevik.entity.ToLoginMsg;
import com.galmevik.entity.user.UserBean;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.bugly.beta.Beta;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.app.MyApplication;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.base.set.Setting;
import com.gartatro.winlangread.bean.SwichMainMsg;
import com.gartatro.winlangread.bean.TabEntity;
import com.gartatro.winlangread.ui.main.fragment.ClassLastFragment;
import com.gartatro.winlangread.ui.main.fragment.MineFragment;
import com.gartatro.winlangread.ui.main.fragment.ReadBookFragment;
import com.gartatro.winlangread.ui.main.fragment.ReadOutBookFragment;
import com.gartatro.winlangread.ui.read.TextBookListenMainActivity;
import com.gartatro.winlangread.util.ScreenUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class MainTabActivity extends BaseActivity {

    /**
     * Must be bound by the time super.onCreate returns, since initFragment and the measure call in
     * onCreate both use it.
     */
    @Bind(R.id.tab_layout)
    CommonTabLayout tabLayout;
    @Bind(R.id.iv_last)
    ImageView ivLast;

    /**
     * Time of the last back press that showed the exit prompt; starting at 0 makes the first press
     * always prompt.
     */
    private long exitTime = 0;
    public ReadBookFragment bookF;
    public ReadOutBookFragment outF;
    public MineFragment mineF;

    public ClassLastFragment mapF;

    /**
     * Read by index alongside both icon arrays, so all three must keep five entries; slot 2 is
     * blank with icon 0 and has no case in SwitchTo, so picking it changes no fragment.
     */
    private String[] mTitles = {"课内", "课外", "  ", "班级", "我的"};
    private int[] mIconUnselectIds = {
            R.drawable.ic_bottom_mall_normal, R.drawable.ic_bottom_goods_normal,
            0, R.drawable.ic_bottom_car_normal, R.drawable.ic_bottom_mine_normal};
    private int[] mIconSelectIds = {
            R.drawable.ic_bottom_mall_press, R.drawable.ic_bottom_goods_press,
            0, R.drawable.ic_bottom_car_press, R.drawable.ic_bottom_mine_press,};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private static int tabLayoutHeight;
    int lastPosition = 0;
    MainTabActivity context;

    /**
     * Called on the main thread while registered, between onCreate and onDestroy; acts only when
     * both flags are set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ToLoginMsg bean) {
        if (bean.isChick() && bean.isToLogin()) {
            MyApplication.finishAllAtivity();

            // Three separate synchronous commits leave the user logged out, with an empty token
            // and userInfo holding the JSON of a fresh UserBean.
            SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
            sp.edit().putBoolean("islogin", false).commit();
            sp.edit().putString("token", "").commit();
            Gson gson = new Gson();
            sp.edit().putString("userInfo", gson.toJson(new UserBean())).commit();

            LoginActivity.start(context);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.act_tab_main;
    }

    @Override
    public void initView() {
        initTab();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        initFragment(savedInstanceState);

        // Both specs 0 mean UNSPECIFIED, so this yields the bar's unconstrained height before any
        // layout pass; it is kept in a static field.
        tabLayout.measure(0, 0);
        tabLayoutHeight = tabLayout.getMeasuredHeight();
        Beta.checkUpgrade(false, true);
        RxPermissions rxPermissions = new RxPermissions(context);
        // RxPermissions emits one Boolean for the whole list, false if any permission is refused,
        // which shows the toast.
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CHANGE_WIFI_STATE,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.INTERNET, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (!granted)
                            Toast.makeText(context, "没有同意所需要的权限", Toast.LENGTH_SHORT).show();
                    }
                });
        // Paired with the unregister in onDestroy so the bus drops this activity when it is
        // destroyed.
        EventBus.getDefault().register(this);

        int width = ScreenUtil.getScreenWidth(context);
        Log.e("app", "手机的宽：" + width);
        int height = ScreenUtil.getScreenHeight(context);
        Log.e("app", "手机的高：" + height);

        ivLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty covers both null and "", so with no saved id the toast is
                // shown instead of opening TextBookListenMainActivity.
                if (!TextUtils.isEmpty(Setting.getPreferences().getLastReadId())){
                    TextBookListenMainActivity.start(context,Setting.getPreferences().getLastReadId());
                }else {
                    showToast("暂无记录");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // initFragment reads the tab back when the activity is recreated.
        outState.putInt("HOME_CURRENT_TAB_POSITION", tabLayout.getCurrentTab());
    }

    /**
     * A fresh start creates the four fragments and adds them under fixed tags; after recreation
     * the fragment manager has restored them, so they are found by those same tags and the saved
     * tab is read back.
     */
    private void initFragment(Bundle savedInstanceState) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int currentTabPosition = 0;
        if (savedInstanceState != null) {
            bookF = (ReadBookFragment) getSupportFragmentManager().findFragmentByTag("bookF");
            outF = (ReadOutBookFragment) getSupportFragmentManager().findFragmentByTag("outF");
            mapF = (ClassLastFragment) getSupportFragmentManager().findFragmentByTag("mapF");
            mineF = (MineFragment) getSupportFragmentManager().findFragmentByTag("mineF");
            currentTabPosition = savedInstanceState.getInt("HOME_CURRENT_TAB_POSITION");
        } else {
            bookF = new ReadBookFragment();
            outF = new ReadOutBookFragment();
            mapF = new ClassLastFragment();
            mineF = new MineFragment();

            transaction.add(R.id.fl_body, bookF, "bookF");
            transaction.add(R.id.fl_body, outF, "outF");
            transaction.add(R.id.fl_body, mapF, "mapF");
            transaction.add(R.id.fl_body, mineF, "mineF");
        }
        // On the restore path this commit is empty; the hide/show transaction from SwitchTo is
        // committed after it.
        transaction.commit();

        // Example: a bundle holding 3 shows mapF and selects the 班级 tab; with no bundle the
        // position is 0 and bookF is shown.
        SwitchTo(currentTabPosition);
        tabLayout.setCurrentTab(currentTabPosition);
    }

    /**
     * Builds one TabEntity per title with the icons at the same index; every selection goes to
     * SwitchTo and reselection is ignored.
     */
    private void initTab() {
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        tabLayout.setTabData(mTabEntities);
        tabLayout.setTextUnselectColor(getResources().getColor(R.color.maintab_text_unselect_color));
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                SwitchTo(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * One transaction hides three fragments and shows the chosen one; 0, 1 and 3 first post
     * SwichMainMsg 1, 2 and 3, 4 posts nothing, and 2 or any other value commits nothing.
     * commitAllowingStateLoss avoids the exception a plain commit throws after state is saved.
     */
    private void SwitchTo(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (position) {
            case 0:
                EventBus.getDefault().post(new SwichMainMsg(1, true));

                transaction.hide(mapF);
                transaction.hide(mineF);
                transaction.hide(outF);
                transaction.show(bookF);
                transaction.commitAllowingStateLoss();
                break;
            case 1:
                EventBus.getDefault().post(new SwichMainMsg(2, true));
                transaction.hide(bookF);
                transaction.hide(mapF);
                transaction.hide(mineF);
                transaction.show(outF);
                transaction.commitAllowingStateLoss();
                break;
            case 3:
                EventBus.getDefault().post(new SwichMainMsg(3, true));
                transaction.hide(bookF);
                transaction.hide(outF);
                transaction.hide(mineF);
                transaction.show(mapF);
                transaction.commitAllowingStateLoss();
                break;
            case 4:
                transaction.hide(mapF);
                transaction.hide(bookF);
                transaction.hide(outF);
                transaction.show(mineF);
                transaction.commitAllowingStateLoss();
                break;
        }
    }

    /**
     * Consumes back key-down: from exitTime 0, a press at t=10000 gives 10000 > 2000, so it
     * prompts and sets exitTime to 10000; a press at t=11500 gives 1500 and closes every activity.
     * A gap of exactly 2000 also closes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();

            } else {
                MyApplication.finishAllAtivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
