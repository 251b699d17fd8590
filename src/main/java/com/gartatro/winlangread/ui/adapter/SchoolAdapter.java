/*
 * Lists schools by name, one row per school bean, in the shared item_class_index row.
 */
package com.gartatro.winlangread.ui.adapter;

import android.content.Context;

import com.galmevik.entity.teacher.SchoolListGson;
import com.gartatro.winlangread.R;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;

public class SchoolAdapter extends EasyLVAdapter<SchoolListGson.SchoolBean> {

    public SchoolAdapter(Context context, List<SchoolListGson.SchoolBean> datas) {
        super(context, datas, R.layout.item_class_index);
    }

    @Override
    public void convert(EasyLVHolder holder, int position, SchoolListGson.SchoolBean item) {
        // Only the school name is shown, and the position argument is not used.
        holder.setText(R.id.name, item.getSchool_name());
    }
}
