/*
 * Shows a plain list of strings, each as the text of the name view in the shared item_class_index
 * row, in the order given.
 */
package com.gartatro.winlangread.ui.adapter;

import android.content.Context;

import com.gartatro.winlangread.R;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;

public class StringAdapter extends EasyLVAdapter<String> {

    public StringAdapter(Context context, List<String> datas) {
        super(context, datas, R.layout.item_class_index);
    }

    @Override
    public void convert(EasyLVHolder holder, int position, String item) {
        // The string is set as it is, with no formatting.
        holder.setText(R.id.name, item);
    }
}
