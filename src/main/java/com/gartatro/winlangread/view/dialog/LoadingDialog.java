/*
 * Shows R.layout.dialog_loading in a dialog with no title and a transparent window background;
 * taps outside it do not dismiss it.
 */
package com.gartatro.winlangread.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.gartatro.winlangread.R;

/**
 * 加载中对话框：转圈和"加载中..."，点外面不消失
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        // The title feature must be requested before setContentView, which otherwise throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }
}
