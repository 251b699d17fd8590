/*
 * Builds each history row with a cover image, the Cname and Tname values and the record time, and
 * makes the row open a page for that entry. The image loads through the base class's mContext,
 * while the click starts activities with the context kept in this class.
 */
package com.gartatro.winlangread.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.galmevik.entity.main.MyHistoryGson;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.ui.mine.MyReadBookDeatialActivity;
import com.gartatro.winlangread.ui.read.TextBookListenMainActivity;
import com.gartatro.winlangread.util.ImageLoaderUtils;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;

public class HistoryAdapter extends EasyLVAdapter<MyHistoryGson.BookBean> {

    /**
     * Holds the context given to the constructor; the row click uses it to start activities.
     */
    Context context;

    public HistoryAdapter(Context context, List<MyHistoryGson.BookBean> datas) {
        super(context, datas, R.layout.item_my_listen);
        this.context=context;
    }

    @Override
    public void convert(EasyLVHolder holder, int position, final MyHistoryGson.BookBean item) {
        ImageView headImageView = holder.getView(R.id.head_imageview);
        ImageLoaderUtils.display169(mContext,headImageView,item.getPhoto());
        holder.setText(R.id.lesson_name_textview, item.getCname());
        holder.setText(R.id.tv_class, item.getTname());
        holder.setText(R.id.tv_time, item.getRecord_time());
        holder.getView(R.id.ll_father).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "2" with a non-empty upload file opens MyReadBookDeatialActivity with the
                // cid and that file. Type "2" without a file, and every other type, opens
                // TextBookListenMainActivity with the cid only.
                if ("2".equals(item.getType()) && !TextUtils.isEmpty(item.getUploadfile())) {
                    MyReadBookDeatialActivity.start(context, item.getCid(),item.getUploadfile());
                } else {
                    TextBookListenMainActivity.start(context, item.getCid());
                }
            }
        });
    }
}
