/*
 * Shows reading scores from the item_my_read_production layout. Each row has the lesson's cover,
 * name and number, its textbook name, the score and the creation time.
 */
package com.gartatro.winlangread.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.gartatro.winlangread.R;
import com.gartatro.winlangread.bean.MyScoreGson;
import com.gartatro.winlangread.util.ImageLoaderUtils;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;

public class MyScoreAdapter extends EasyLVAdapter<MyScoreGson.ReadScoreBean> {

    public MyScoreAdapter(Context context, List<MyScoreGson.ReadScoreBean> datas) {
        super(context, datas, R.layout.item_my_read_production);
    }

    @Override
    public void convert(EasyLVHolder holder, int position, MyScoreGson.ReadScoreBean item) {
        ImageView headImageView = holder.getView(R.id.cover_imageview);
        // Lesson fields come from the nested readtext info, and the textbook name comes one level
        // deeper, so each score needs both objects present.
        ImageLoaderUtils.displayBook(mContext,headImageView,item.getReadtextInfo().getCover_url());
        holder.setText(R.id.lesson_name_textview, item.getReadtextInfo().getName());
        holder.setText(R.id.textbook_name_textview, item.getReadtextInfo().getTextbookInfo().getName());
        // The score gets 分 appended, so 87 shows as 87分.
        holder.setText(R.id.score_int_textview, item.getScore() + "分");
        holder.setText(R.id.time_textview, item.getCreate_time());
        holder.setText(R.id.lesson_num_textview, item.getReadtextInfo().getLesson());
    }
}
