/*
 * A dialog that shows the countdown layout and starts the frame animation behind its iv_count view
 * as soon as it is constructed.
 */
package com.gartatro.winlangread.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

import com.gartatro.winlangread.R;

public class CountDialog extends Dialog{
    public CountDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_countdown);

        // The view's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) findViewById(R.id.iv_count).getBackground();
        animationDrawable.start();
    }
}
