/*
 * Fills each message row from the item_the_msg layout with the message's creation time, title and
 * content.
 */
package com.gartatro.winlangread.ui.adapter;

import android.content.Context;

import com.galmevik.entity.main.MsgGson;
import com.gartatro.winlangread.R;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;

public class MsgAdapter extends EasyLVAdapter<MsgGson.MsgBean> {

    public MsgAdapter(Context context, List<MsgGson.MsgBean> datas) {
        super(context, datas, R.layout.item_the_msg);
    }

    @Override
    public void convert(EasyLVHolder holder, int position, MsgGson.MsgBean item) {
        // Appending an empty string turns the creation time into text, whatever type the getter
        // returns.
        holder.setText(R.id.tv_time, item.getCreate_time() + "");
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_content, item.getContents());
    }
}
