/*
 * Shows short messages in a toast centred on screen, using the app's toast_view layout, whose
 * TextView receives the text through the overridden setText.
 */
package com.gartatro.winlangread.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gartatro.winlangread.R;

public class MToast extends Toast {
    private TextView tv;
    public static void toast(Context context, String msg){
        // A null context or empty text shows nothing.
        if(context==null || TextUtils.isEmpty(msg)){
            return;
        }
        MToast toast=new MToast(context);
        toast.setText(msg);
        toast.show();
    }

    public static void toast(Context context, int msgId){
        toast(context, context.getString(msgId));
    }

    public MToast(Context context) {
        super(context);
        setGravity(Gravity.CENTER, 0, 0);
        View view= LayoutInflater.from(context).inflate(R.layout.toast_view,null);
        tv= view.findViewById(R.id.tv);
        setView(view);
    }

    @Override
    public void setText(CharSequence s) {
        // Overridden so the text goes into the custom view's TextView, since the constructor
        // replaces Toast's default view.
        tv.setText(s);
    }
}
