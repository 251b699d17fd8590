/*
 * A dialog that shows the publish layout with a single text line that callers change through
 * setText after construction.
 */
package com.gartatro.winlangread.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.gartatro.winlangread.R;

public class PublishDialog extends Dialog {

    private TextView tvText;

    public PublishDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_publish);
        tvText = findViewById(R.id.tv_text);
    }

    public void setText(String text){
        tvText.setText(text);
    }

}
