/*
 * Lists timer choices in a dialog, one row per minute value, using the shared item_class_index
 * row.
 */
package com.gartatro.winlangread.ui.adapter;

import android.content.Context;

import com.galmevik.entity.book.BookDetail;
import com.gartatro.winlangread.R;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;

public class ClassTimeListDialogAdapter extends EasyLVAdapter<BookDetail.TimeListBean> {

    public ClassTimeListDialogAdapter(Context context, List<BookDetail.TimeListBean> datas) {
        super(context, datas, R.layout.item_class_index);
    }

    @Override
    public void convert(EasyLVHolder holder, int position, BookDetail.TimeListBean item) {
        // A minute value of exactly "0" shows 不启动 instead of a duration. Any other string gets 分钟
        // appended, so "15" shows as 15分钟.
        if (item.getMinute().equals("0")) {
            holder.setText(R.id.name, "不启动");
        } else {
            holder.setText(R.id.name, item.getMinute() + "分钟");
        }
    }
}
