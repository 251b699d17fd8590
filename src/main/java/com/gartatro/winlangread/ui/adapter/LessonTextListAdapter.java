/*
 * Shows a textbook's lessons with their number, name, and listen, read and recite counts. Each
 * count gets a colour and an icon depending on whether that activity is marked done. MyBaseAdapter
 * supplies the list, inflater and context fields used here. Rows are recycled through convertView,
 * and their child views are fetched with ViewHolder.get by id.
 */
package com.gartatro.winlangread.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatro.winlangread.R;
import com.gartatro.winlangread.base.MyBaseAdapter;
import com.gartatro.winlangread.base.ViewHolder;
import com.gartatro.winlangread.charles.ReadTextBean;

import java.util.List;

public class LessonTextListAdapter extends MyBaseAdapter<ReadTextBean> {

    public LessonTextListAdapter(Context context, List<ReadTextBean> files) {
        super(context, files);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in; otherwise the old row is
        // refilled in full below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lesson_text_list, null);
        }
        final ReadTextBean readTextBean = list.get(position);
        // A flag counts as done only when its field equals "1"; null, "0" or any other text counts
        // as not done.
        boolean isRead = TextUtils.equals("1", readTextBean.getIs_read());
        boolean isRecite = TextUtils.equals("1", readTextBean.getIs_recite());
        boolean isListen = TextUtils.equals("1", readTextBean.getIs_listen());
        TextView lesson_num_textview = ViewHolder.get(convertView,R.id.lesson_num_textview);
        lesson_num_textview.setText(readTextBean.getLesson());
        TextView lesson_name_textview = ViewHolder.get(convertView,R.id.lesson_name_textview);
        lesson_name_textview.setText(readTextBean.getName());
        TextView listen_num_textview = ViewHolder.get(convertView,R.id.listen_num_textview);
        // An empty or null listen count shows as 0次. Otherwise 次 is appended, so "3" shows as 3次.
        listen_num_textview.setText(TextUtils.isEmpty(readTextBean.getListen_num()) ? "0次" : readTextBean.getListen_num() + "次");
        TextView read_num_textview = ViewHolder.get(convertView,R.id.read_num_textview);
        read_num_textview.setText(readTextBean.getRead_num() + "次");
        TextView recite_num_textview = ViewHolder.get(convertView,R.id.recite_num_textview);
        recite_num_textview.setText(readTextBean.getRecite_num() + "次");
        ImageView read_imageview = ViewHolder.get(convertView,R.id.read_imageview);
        ImageView listen_imageview = ViewHolder.get(convertView,R.id.listen_imageview);
        ImageView recite_imageview = ViewHolder.get(convertView,R.id.recite_imageview);
        // Each flag sets both colour and icon in both branches, because a recycled row still
        // carries the previous lesson's look.
        if (isRead) {
            read_num_textview.setTextColor(context.getResources().getColor(R.color.text_color_19));
            read_imageview.setImageResource(R.drawable.icon_textlist_read_ok);
        } else {
            read_num_textview.setTextColor(context.getResources().getColor(R.color.line_color_10));
            read_imageview.setImageResource(R.drawable.icon_textlist_read_no);
        }

        if (isRecite) {
            recite_num_textview.setTextColor(context.getResources().getColor(R.color.text_color_19));
            recite_imageview.setImageResource(R.drawable.icon_textlist_recite_ok);
        } else {
            recite_num_textview.setTextColor(context.getResources().getColor(R.color.line_color_10));
            recite_imageview.setImageResource(R.drawable.icon_textlist_recite_no);
        }

        if (isListen) {
            listen_num_textview.setTextColor(context.getResources().getColor(R.color.text_color_19));
            listen_imageview.setImageResource(R.drawable.icon_textlist_listen_ok);
        } else {
            listen_num_textview.setTextColor(context.getResources().getColor(R.color.line_color_10));
            listen_imageview.setImageResource(R.drawable.icon_textlist_listen_no);
        }

        return convertView;
    }
}
