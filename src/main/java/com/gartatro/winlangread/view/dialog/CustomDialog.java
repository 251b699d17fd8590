/*
 * A confirmation dialog with a title, a message and two buttons. The constructor sets the layout,
 * widens the window to four fifths of the display and looks up the views, so the setters can be
 * called right after construction. The cancel button dismisses the dialog until setNegativeButton
 * replaces its listener. The OK button has no listener until setPositiveButton is called. The hide
 * methods use GONE, so a hidden button also gives up its space.
 */
package com.gartatro.winlangread.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.gartatro.winlangread.R;

public class CustomDialog  extends Dialog {

    private TextView title_textview;
    private TextView tvMessage;
    private Button positiveButton;
    private Button negativeButton;

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.confirm_dialog_layout);
        //窗口设置
        WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        // Integer arithmetic, e.g. a 1080 px display gives 864 px.
        p.width = (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 4 / 5);
        getWindow().setAttributes(p);

        initViews();
    }

    private void initViews() {
        title_textview = findViewById(R.id.title_textview);
        tvMessage= findViewById(R.id.content_textview);
        positiveButton= findViewById(R.id.ok_button);
        negativeButton= findViewById(R.id.cancel_button);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setMessage(String msg) {
        this.tvMessage.setText(msg);
    }

    public void setTitle(String msg) {
        this.title_textview.setText(msg);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        this.positiveButton.setText(text);
        this.positiveButton.setOnClickListener(listener);
    }

    /**
     * This replaces the default dismiss listener, so the given listener must dismiss the dialog
     * itself if that is wanted.
     */
    public void setNegativeButton(String text, View.OnClickListener listener) {
        this.negativeButton.setText(text);
        this.negativeButton.setOnClickListener(listener);
    }

    public void hideNegativeButton(){
        this.negativeButton.setVisibility(View.GONE);
    }

    public void hidePositiveButton(){
        this.positiveButton.setVisibility(View.GONE);
    }



}
