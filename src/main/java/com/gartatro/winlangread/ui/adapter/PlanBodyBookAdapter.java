/*
 * Lists textbooks by their class number, one per row, in the shared item_class_index row.
 */
package com.gartatro.winlangread.ui.adapter;

import android.content.Context;

import com.galmevik.entity.book.TextBookList;
import com.gartatro.winlangread.R;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;

public class PlanBodyBookAdapter extends EasyLVAdapter<TextBookList.TextBook> {

    public PlanBodyBookAdapter(Context context, List<TextBookList.TextBook> datas) {
        super(context, datas, R.layout.item_class_index);
    }

    @Override
    public void convert(EasyLVHolder holder, int position, TextBookList.TextBook item) {
        // The class number is the only text shown; no other textbook field reaches the row.
        holder.setText(R.id.name, item.getClassnumber());
    }
}
