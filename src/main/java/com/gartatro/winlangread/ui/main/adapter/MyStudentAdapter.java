/*
 * Builds each row of a student list with the student's name, a round avatar and a nested,
 * non-scrolling list of that student's lesson scores. Tapping the row opens StudentPageActivity
 * and posts the student bean as a sticky EventBus event. Tapping a lesson opens either a
 * read-detail screen or the listening screen. The nested list gets a new StudentItemScoreAdapter
 * over a filtered copy of the student's datalist on every bind.
 */
package com.gartatro.winlangread.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.galmevik.entity.teacher.StudentListGson;
import com.galmevik.entity.user.StudentScoreBean;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.ui.mine.MyReadBookDeatialActivity;
import com.gartatro.winlangread.ui.mine.StudentPageActivity;
import com.gartatro.winlangread.ui.read.TextBookListenMainActivity;
import com.gartatro.winlangread.util.ImageLoaderUtils;
import com.gartatro.winlangread.view.NoScrollListview;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyStudentAdapter extends EasyLVAdapter<StudentListGson.StudentBean> {
    Context context;

    public MyStudentAdapter(Context context, List<StudentListGson.StudentBean> list) {
        super(context, list, R.layout.item_my_student);
        this.context = context;
    }

    @Override
    public void convert(EasyLVHolder holder, int position, final StudentListGson.StudentBean bean) {
        holder.setText(R.id.tv_name, bean.getTruename());
        ImageView head = holder.getView(R.id.iv_head);
        View line = holder.getView(R.id.line);
        ImageLoaderUtils.displayRoundHead(mContext, head, bean.getFace());
        NoScrollListview listView = holder.getView(R.id.listview);

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StudentPageActivity.start(context);
                // Because the event is sticky, a subscriber that registers after the new screen
                // starts still receives this bean.
                EventBus.getDefault().postSticky(bean);
            }
        });

        // This is a filtered copy of datalist. Entries with a blank textbook name or a blank title
        // are dropped, so three entries where one has an empty title give two rows.
        final List<StudentScoreBean> list = new ArrayList<>();
        for (int i = 0; i < bean.getDatalist().size(); i++) {
            StudentScoreBean item = bean.getDatalist().get(i);
            if (!TextUtils.isEmpty(item.getTextbook_name()) && !TextUtils.isEmpty(item.getTitle())) {
                list.add(item);
            }
        }

        // The divider line shows only when at least one entry passed the filter.
        if (list.size() < 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        // A fresh inner adapter on each bind keeps a recycled row from showing the previous
        // student's lessons.
        StudentItemScoreAdapter adapter = new StudentItemScoreAdapter(context, list);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Position i indexes the filtered list, which is the inner adapter's data, so it matches
        // the tapped row.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Type "2" combined with a non-empty uploadfile on the student opens
                // MyReadBookDeatialActivity with the cid and that file. Every other case,
                // including type "2" without a file, opens TextBookListenMainActivity with the
                // cid.
                if ("2".equals(list.get(i).getType()) && !TextUtils.isEmpty(bean.getUploadfile())) {
                    MyReadBookDeatialActivity.start(context, list.get(i).getCid(), bean.getUploadfile());
                } else {
                    TextBookListenMainActivity.start(context, list.get(i).getCid());
                }
            }
        });
    }
}
