/*
 * Fills each row of a dialog list with a chapter's title, using the shared item_class_index row
 * and its name view.
 */
package com.gartatro.winlangread.ui.adapter;

import android.content.Context;

import com.galmevik.entity.book.BookDetail;
import com.gartatro.winlangread.R;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;

public class ClassListDialogAdapter extends EasyLVAdapter<BookDetail.ChaptersBean> {

    public ClassListDialogAdapter(Context context, List<BookDetail.ChaptersBean> datas) {
        super(context, datas, R.layout.item_class_index);
    }

    @Override
    public void convert(EasyLVHolder holder, int position, BookDetail.ChaptersBean item) {
        // Only the title is shown, and the position argument is not used.
        holder.setText(R.id.name, item.getTitle());
    }
}
