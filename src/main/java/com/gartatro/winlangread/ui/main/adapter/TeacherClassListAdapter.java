/*
 * Fills each row of a teacher's class list with the class name and its code, and wires three
 * buttons: share the code, look at the class and delete it. Each button reports the row's position
 * to the TeacherClassOnClickListener set through setListener. While no listener is set, the taps
 * do nothing.
 */
package com.gartatro.winlangread.ui.main.adapter;

import android.content.Context;
import android.view.View;

import com.galmevik.entity.teacher.TeacherClassListGson;
import com.gartatro.winlangread.R;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;

public class TeacherClassListAdapter extends EasyLVAdapter<TeacherClassListGson.ClassListBean> {

    Context context;
    /**
     * The listener is read at click time, not at bind time, so setting it after rows are shown
     * still takes effect.
     */
    TeacherClassOnClickListener listener;

    public void setListener(TeacherClassOnClickListener listener) {
        this.listener = listener;
    }

    public TeacherClassListAdapter(Context context, List<TeacherClassListGson.ClassListBean> list) {
        super(context, list, R.layout.item_teacher_class_item);
        this.context = context;
    }

    @Override
    public void convert(EasyLVHolder holder, final int position, TeacherClassListGson.ClassListBean bean) {
        // The grade name and class name are joined with no separator between them.
        holder.setText(R.id.tv_className, bean.getGrade_name() + bean.getClass_name());
        holder.setText(R.id.tv_code, bean.getCode());
        // position is captured as final, so each button reports the index this row was bound with.
        holder.getView(R.id.ll_share_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.toShare(position);
                }
            }
        });

        holder.getView(R.id.ll_look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.toLook(position);
                }
            }
        });

        holder.getView(R.id.ll_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.toDel(position);
                }
            }
        });
    }


    /**
     * These are callbacks for the three row buttons. Each receives the row's index in the
     * adapter's list, which the implementer uses to look up the class.
     */
    public interface TeacherClassOnClickListener {
        void toShare(int pos);

        void toLook(int pos);

        void toDel(int pos);
    }
}
