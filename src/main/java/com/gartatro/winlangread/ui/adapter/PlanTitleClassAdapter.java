/*
 * Lists class textbooks by title, one per row, in the shared item_class_index row.
 */
package com.gartatro.winlangread.ui.adapter;

import android.content.Context;

import com.galmevik.entity.book.ClassTextBookList;
import com.gartatro.winlangread.R;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;

public class PlanTitleClassAdapter extends EasyLVAdapter<ClassTextBookList.ClassTextBook> {

    public PlanTitleClassAdapter(Context context, List<ClassTextBookList.ClassTextBook> datas) {
        super(context, datas, R.layout.item_class_index);
    }

    @Override
    public void convert(EasyLVHolder holder, int position, ClassTextBookList.ClassTextBook item) {
        // The title goes into the name view; rows follow the order of the list passed in.
        holder.setText(R.id.name, item.getTitle());
    }
}
