/*
 * A loading dialog that shows the wait layout and narrows its window to two thirds of the display
 * width, e.g. 720 px on a 1080 px display.
 */
package com.gartatro.winlangread.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.gartatro.winlangread.R;

public class WaitLoadDialog extends Dialog {
    public WaitLoadDialog(Context context, int theme){
        super(context,theme);

        setContentView(R.layout.dialog_wait_load);

        //窗口设置
        WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        p.width = (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 2 / 3);
        getWindow().setAttributes(p);

    }
}
