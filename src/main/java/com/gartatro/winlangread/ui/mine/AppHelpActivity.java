/*
 * Help screen that shows three bundled images in a Banner loaded through a Glide image loader,
 * with a back button that finishes the activity.
 */
package com.gartatro.winlangread.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartatro.winlangread.R;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.util.GlideImageLoader;
import com.gartatro.winlangread.view.NormalTitleBar;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用帮助
 */
public class AppHelpActivity extends BaseActivity {

    @Bind(R.id.ntb)
    NormalTitleBar ntb;
    @Bind(R.id.banner)
    Banner banner;

    AppHelpActivity context;

    /**
     * Launches from any Context; the Intent carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AppHelpActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_app_help;
    }

    @Override
    public void initView() {
        context = this;
        ntb.setTitleText("使用帮助");

        List<String> urls = new ArrayList<>();
        urls.add("file:///android_asset/app_help1.webp");
        urls.add("file:///android_asset/app_help2.webp");
        urls.add("file:///android_asset/app_help3.webp");

        banner.setImageLoader(new GlideImageLoader());

        banner.setImages(urls);
        banner.isAutoPlay(false);
        banner.start();

    }

    @OnClick(R.id.tv_back)
    public void onClick(View view) {
        // Only tv_back is bound to this handler, and it closes the screen.
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-play is started in onStart and stopped in onStop, which ties it to the activity
        // being visible.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }
}
