/*
 * Builds the app's custom popups on top of AlertDialog. Every show method inflates a layout, then
 * creates and shows a dialog. It then sets the window to a fixed dp width with a transparent
 * background, swaps in the inflated view and wires up its controls. The most recently created
 * dialog is kept in one static field, and the built-in close handlers dismiss whatever dialog that
 * field holds at click time. List pickers report a tapped row by posting a message object on the
 * default EventBus and leave the dialog open, while button dialogs run listeners supplied by the
 * caller.
 */
package com.gartatro.winlangread.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevik.entity.book.BookDetail;
import com.galmevik.entity.book.ClassTextBookList;
import com.galmevik.entity.book.TextBookList;
import com.galmevik.entity.teacher.SchoolListGson;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.bean.PlanAddBookNameMsg;
import com.gartatro.winlangread.bean.PlanAddClassNameMsg;
import com.gartatro.winlangread.bean.PlanAddMsg;
import com.gartatro.winlangread.bean.msg.RegSchoolMsg;
import com.gartatro.winlangread.charles.ChooseClassMsg;
import com.gartatro.winlangread.charles.ChooseTimeMsg;
import com.gartatro.winlangread.charles.ReadTextInfoBean;
import com.gartatro.winlangread.ui.adapter.ClassListDialogAdapter;
import com.gartatro.winlangread.ui.adapter.ClassTimeListDialogAdapter;
import com.gartatro.winlangread.ui.adapter.PlanBodyBookAdapter;
import com.gartatro.winlangread.ui.adapter.PlanTitleClassAdapter;
import com.gartatro.winlangread.ui.adapter.SchoolAdapter;
import com.gartatro.winlangread.ui.adapter.StringAdapter;
import com.gartatro.winlangread.view.NoScrollListview;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DialogUtils {

    /**
     * Each show call overwrites this with the dialog it just created; the close handlers read the
     * field when clicked rather than holding their own reference, so only one dialog is tracked at
     * a time.
     */
    static AlertDialog dialog;

    /**
     * 获取dialog Builder
     */
    public static AlertDialog.Builder getDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Builds one dialog from the builder and dismisses it without showing it; the returned
        // builder can still create the dialog that each show method then uses.
        builder.create().dismiss();
        return builder;
    }


    public static AlertDialog getDialog() {
        // Holds whatever the last show method or setDialog stored, and is null until one of them
        // has run.
        return dialog;
    }

    public static void setDialog(AlertDialog dialog) {
        // Every show method calls this with the dialog it has just assigned, so the field and the
        // returned value always match after a show call.
        DialogUtils.dialog = dialog;
    }


    /**
     * 选择课文Dialog
     */
    public static void showClassDialog(final Activity context, BookDetail gson) {
        // Shows the chapters of gson as a list; a row tap posts ChooseClassMsg with true and the
        // tapped position, and only the close text dismisses the dialog.
        LayoutInflater layoutInflater = context.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.popup_select_catalog, null);
        AlertDialog.Builder builder = getDialog(context);
        dialog = builder.create();
        setDialog(dialog);
        // show() must come before setContentView, because AlertDialog installs its own content
        // when it is first created for display, which would replace a view set earlier.
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // 300 dp is turned into pixels for this screen, e.g. 300 × 3.0 + 0.5 = 900.5, truncated to
        // 900 px at density 3.0.
        params.width = DialogUtils.dp2px(context, 300);
        // A transparent window, so only the inflated layout's own background is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Writing the params back is what applies the new width; changing the object returned by
        // getAttributes alone does not update the window.
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);
        NoScrollListview listView = view.findViewById(R.id.listview);
        TextView title_tv = view.findViewById(R.id.title_textview);
        title_tv.setText("选择课文");
        ClassListDialogAdapter adapter = new ClassListDialogAdapter(context, gson.getChapters());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        TextView cancel_tv = view.findViewById(R.id.close_textview);

        cancel_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position is the index of the tapped row in the adapter built from
                // gson.getChapters(); the dialog stays open after posting.
                EventBus.getDefault().post(new ChooseClassMsg(true, position));
            }
        });
    }

    /**
     * 选择时间Dialog
     */
    public static void showTimeDialog(final Activity context, BookDetail gson) {
        // Shows gson's time options with one extra entry, built from "0", placed ahead of them.
        LayoutInflater layoutInflater = context.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.popup_select_catalog, null);
        AlertDialog.Builder builder = getDialog(context);
        dialog = builder.create();
        setDialog(dialog);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DialogUtils.dp2px(context, 300);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);
        NoScrollListview listView = view.findViewById(R.id.listview);
        TextView title_tv = view.findViewById(R.id.title_textview);
        title_tv.setText("定时选择");
        List<BookDetail.TimeListBean> list = new ArrayList<>();
        // This prepended entry shifts every server entry down by one: position 0 is this entry,
        // and position i maps to element i - 1 of gson.getTimeList().
        list.add(new BookDetail.TimeListBean("0"));
        list.addAll(gson.getTimeList());
        ClassTimeListDialogAdapter adapter = new ClassTimeListDialogAdapter(context, list);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        TextView cancel_tv = view.findViewById(R.id.close_textview);

        cancel_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        // The tap handler reads from this copy rather than from list; it holds the same elements
        // in the same order, including the prepended entry.
        List<BookDetail.TimeListBean> theList = new ArrayList<>();
        theList.addAll(list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Posts the raw position together with that row's minute value, e.g. tapping the
                // second row sends position 1 and the minute of the first element of
                // gson.getTimeList().
                EventBus.getDefault().post(new ChooseTimeMsg(true, position, theList.get(position).getMinute()));
            }
        });
    }

    /**
     * 关于主播
     */
    public static void showReaderDialog(final Activity context, ReadTextInfoBean.ChaptersBean bean) {
        // Shows the announcer's introduction and avatar for one chapter at 360 dp, wider than the
        // other popups; bean and its announcer are dereferenced without checks, so both must be
        // non-null.
        LayoutInflater layoutInflater = context.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.popup_reader_introduce, null);
        AlertDialog.Builder builder = getDialog(context);
        dialog = builder.create();
        setDialog(dialog);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DialogUtils.dp2px(context, 360);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);
        ImageView head = view.findViewById(R.id.reader_head_imageview);
        TextView tv = view.findViewById(R.id.reader_introduce_textview);
        View topView = view.findViewById(R.id.view_top);
        tv.setText(bean.getAnnouncer().getIntroduce());
        // Loading the avatar into the head image is handed to ImageLoaderUtils, with this activity
        // as the context.
        ImageLoaderUtils.display(context, head, bean.getAnnouncer().getAvatar());

        TextView cancel_tv = view.findViewById(R.id.close_textview);

        cancel_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        // Tapping the view_top area also dismisses, giving a second way to close besides the close
        // text.
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 次数Dialog
     */
    public static void showCountDialog(final Activity context, int count, int type, View.OnClickListener theListener, View.OnClickListener theListener2) {
        // Shows either a free-uses prompt or a VIP prompt depending on count. The confirm button
        // gets theListener in the first case and theListener2 in the second. Neither listener is
        // wrapped with a dismiss here.
        LayoutInflater layoutInflater = context.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.new_common_dialog_layout, null);
        AlertDialog.Builder builder = getDialog(context);
        dialog = builder.create();
        setDialog(dialog);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DialogUtils.dp2px(context, 300);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);
        TextView msg_tv = view.findViewById(R.id.content_textview);
        TextView msg2_tv = view.findViewById(R.id.content_textview2);
        Button ok_tv = view.findViewById(R.id.ok_button);
        // str is only given a value inside the count > 0 branch; the VIP branch never reads it.
        String str = "";
        Button cancel_tv = view.findViewById(R.id.close_button);
        // A count of 1 or more takes the free-uses branch, and 0 or any negative count takes the
        // VIP branch; e.g. count 3 shows the number 3 and the second line, while count 0 hides
        // that line.
        if (count > 0) {
            msg_tv.setText("免费次数剩余：" + count + "次");
            msg2_tv.setVisibility(View.VISIBLE);
            msg2_tv.setText("朗读、跟读、背诵均会消耗1次免费次数。班级内使用，听读背全免费！");
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("去");
            // type picks the action word for the button. 2 and 3 each get their own word, and
            // every other value, including 0 and 1, falls to the default word. The button reads
            // "去" followed by the chosen word.
            switch (type) {
                case 2:
                    str = "跟读";
                    break;
                case 3:
                    str = "背诵";
                    break;
                default:
                    str = "朗读";
                    break;
            }
            stringBuilder.append(str);
            ok_tv.setText(stringBuilder.toString());
            ok_tv.setOnClickListener(theListener);
        } else {
            msg_tv.setText("此章节为VIP专享，请开通VIP~更多会员权益邀你来体验！");
            // GONE rather than INVISIBLE, so the hidden second line takes up no space in the
            // layout.
            msg2_tv.setVisibility(View.GONE);
            ok_tv.setText("立即开通VIP");
            ok_tv.setOnClickListener(theListener2);
        }
        cancel_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 选择班级课本Dialog
     */
    public static void showPlanClassDialog(final Activity context, String titleStr, final List<ClassTextBookList.ClassTextBook> list) {
        // Lists class textbooks under the title the caller passes in; the same list feeds both the
        // adapter and the tap lookup.
        LayoutInflater layoutInflater = context.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.popup_select_catalog, null);
        AlertDialog.Builder builder = getDialog(context);
        dialog = builder.create();
        setDialog(dialog);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DialogUtils.dp2px(context, 300);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);
        NoScrollListview listView = view.findViewById(R.id.listview);
        TextView title_tv = view.findViewById(R.id.title_textview);
        title_tv.setText(titleStr);
        PlanTitleClassAdapter adapter = new PlanTitleClassAdapter(context, list);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        TextView cancel_tv = view.findViewById(R.id.close_textview);

        cancel_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Posts the tid and title of the tapped row. The list passed in must be the same
                // list, in the same order, as the one the adapter displays.
                EventBus.getDefault().post(new PlanAddClassNameMsg(true, list.get(position).getTid(), list.get(position).getTitle()));
            }
        });
    }

    /**
     * 选择课本Dialog
     */
    public static void showPlanBooksDialog(final Activity context, String titleStr, final List<TextBookList.TextBook> list) {
        // Follows the same layout and flow as showPlanClassDialog, but its rows come from TextBook
        // entries through PlanBodyBookAdapter and a tap posts PlanAddBookNameMsg.
        LayoutInflater layoutInflater = context.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.popup_select_catalog, null);
        AlertDialog.Builder builder = getDialog(context);
        dialog = builder.create();
        setDialog(dialog);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DialogUtils.dp2px(context, 300);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);
        NoScrollListview listView = view.findViewById(R.id.listview);
        TextView title_tv = view.findViewById(R.id.title_textview);
        title_tv.setText(titleStr);
        PlanBodyBookAdapter adapter = new PlanBodyBookAdapter(context, list);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        TextView cancel_tv = view.findViewById(R.id.close_textview);

        cancel_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Posts the cid and class number of the tapped row, in that argument order. No
                // dismiss happens here.
                EventBus.getDefault().post(new PlanAddBookNameMsg(true, list.get(position).getCid(), list.get(position).getClassnumber()));
            }
        });
    }


    /**
     * 字符串列表选择Dialog
     */
    public static void showStringDialog(final Activity context, String titleStr, final int index, final ArrayList<String> list) {
        // A picker for plain strings. The caller's index is forwarded unchanged with the chosen
        // text and is unrelated to the tapped position.
        LayoutInflater layoutInflater = context.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.popup_select_catalog, null);
        AlertDialog.Builder builder = getDialog(context);
        dialog = builder.create();
        setDialog(dialog);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DialogUtils.dp2px(context, 300);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);
        NoScrollListview listView = view.findViewById(R.id.listview);
        TextView title_tv = view.findViewById(R.id.title_textview);
        title_tv.setText(titleStr);
        StringAdapter adapter = new StringAdapter(context, list);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        TextView cancel_tv = view.findViewById(R.id.close_textview);

        cancel_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // e.g. index 2 and a tap on row 0 of ["A", "B"] post PlanAddMsg with true, 2 and
                // "A".
                EventBus.getDefault().post(new PlanAddMsg(true, index, list.get(position)));
            }
        });
    }


    /**
     * 单一回调弹窗，取消按钮直接关闭
     */
    public static void showDialogDan(final Activity context, String body, View.OnClickListener theListener) {
        // Two-button confirm on the dialog_delete_qx layout: the no button dismisses here, while
        // the ok button runs only theListener, so that listener has to dismiss the dialog if it
        // should close.
        LayoutInflater layoutInflater = context.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_delete_qx, null);
        AlertDialog.Builder builder = getDialog(context);
        dialog = builder.create();
        setDialog(dialog);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DialogUtils.dp2px(context, 300);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);
        TextView title = view.findViewById(R.id.title);
        title.setText(body);
        TextView cancel_tv = view.findViewById(R.id.no);
        TextView confirm_tv = view.findViewById(R.id.ok);

        cancel_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        confirm_tv.setOnClickListener(theListener);
    }

    /**
     * 双按钮alertDialog
     */
    public static void showDialogDouble(final Activity context, String body, View.OnClickListener theListener, View.OnClickListener noListener) {
        // Uses the same layout as showDialogDan, but both buttons run caller listeners and nothing
        // in this method dismisses; each listener can close the dialog through
        // getDialog().dismiss().
        LayoutInflater layoutInflater = context.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_delete_qx, null);
        AlertDialog.Builder builder = getDialog(context);
        dialog = builder.create();
        setDialog(dialog);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DialogUtils.dp2px(context, 300);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);
        TextView title = view.findViewById(R.id.title);
        title.setText(body);
        TextView cancel_tv = view.findViewById(R.id.no);
        TextView confirm_tv = view.findViewById(R.id.ok);

        cancel_tv.setOnClickListener(noListener);

        confirm_tv.setOnClickListener(theListener);
    }

    /**
     * 评分
     */
    public static void showScoreDialog(final Activity context, String body, View.OnClickListener theListener, View.OnClickListener noListener) {
        // Shows body in the score text. The ll_bar row runs noListener and tv_ok_up runs
        // theListener. Only the close image dismisses from within this method.
        LayoutInflater layoutInflater = context.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_mp3_score, null);
        AlertDialog.Builder builder = getDialog(context);
        dialog = builder.create();
        setDialog(dialog);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DialogUtils.dp2px(context, 300);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);
        // The whole ll_bar layout, not a text view, is the click target that receives noListener.
        LinearLayout cancel_tv = view.findViewById(R.id.ll_bar);
        TextView tv_score = view.findViewById(R.id.tv_score);
        tv_score.setText(body);
        TextView tv_ok_up = view.findViewById(R.id.tv_ok_up);
        ImageView ivX = view.findViewById(R.id.close_imageview);

        cancel_tv.setOnClickListener(noListener);

        tv_ok_up.setOnClickListener(theListener);

        ivX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 教师注册提示
     */
    public static void showTeacherRegDialog(final Activity context, String body, View.OnClickListener theListener) {
        // A single-button notice: only ok_button gets a listener, so the dialog has no close
        // control of its own and closes through theListener or the dialog's default cancel on
        // back.
        LayoutInflater layoutInflater = context.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_teacher_reg, null);
        AlertDialog.Builder builder = getDialog(context);
        dialog = builder.create();
        setDialog(dialog);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DialogUtils.dp2px(context, 300);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);
        TextView tvBody = view.findViewById(R.id.tv_body);
        tvBody.setText(body);
        Button btOk = view.findViewById(R.id.ok_button);
        btOk.setOnClickListener(theListener);
    }

    /**
     * 选择学校Dialog
     */
    public static void showSchoolDialog(final Activity context, String titleStr, final List<SchoolListGson.SchoolBean> list) {
        // School picker whose rows come from list through SchoolAdapter; a tap posts RegSchoolMsg
        // and leaves the dialog open.
        LayoutInflater layoutInflater = context.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.popup_select_catalog, null);
        AlertDialog.Builder builder = getDialog(context);
        dialog = builder.create();
        setDialog(dialog);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DialogUtils.dp2px(context, 300);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);
        NoScrollListview listView = view.findViewById(R.id.listview);
        TextView title_tv = view.findViewById(R.id.title_textview);
        title_tv.setText(titleStr);
        SchoolAdapter adapter = new SchoolAdapter(context, list);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        TextView cancel_tv = view.findViewById(R.id.close_textview);

        cancel_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                SchoolListGson.SchoolBean bean = list.get(position);
                // Argument order is id, then name, then the flag. List element position must be
                // the school shown in that row.
                EventBus.getDefault().post(new RegSchoolMsg(bean.getSchool_id(), bean.getSchool_name(), true));
            }
        });
    }

    /**
     * 根据手机的分辨率从 dp(像素) 转成为 px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        // density is the display's dp scale factor, e.g. 2.0 on a screen where 1 dp spans 2 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value for positive results, e.g. 15
        // dp at density 1.5 gives 22.5 + 0.5 = 23.0, so 23 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
