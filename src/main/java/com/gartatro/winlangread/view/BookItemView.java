/*
 * A row view that shows one chapter's title and, when the title is tapped, posts a ChooseClassMsg
 * carrying the row's index on the default EventBus. Only the three-argument constructor inflates
 * the layout and wires the click; the two layout-inflation constructors leave the row empty.
 */
package com.gartatro.winlangread.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevik.entity.book.BookDetail;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.charles.ChooseClassMsg;

import org.greenrobot.eventbus.EventBus;

public class BookItemView extends LinearLayout implements View.OnClickListener {
    private Activity context;
    View view;
    LinearLayout content_layout;
    TextView tvBody;

    int index;
    BookDetail.ChaptersBean bean;


    public BookItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException.
     */
    public BookItemView(Context context, int index, BookDetail.ChaptersBean bean) {
        super(context);
        this.context = (Activity) context;
        this.bean = bean;
        this.index = index;
        initView();
    }
    public BookItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * bindView must run before showTitle and addListener, because both use tvBody, which it
     * assigns.
     */
    private void initView() {
        // Inflated without attaching, then added by addView below.
        view = LayoutInflater.from(context).inflate(R.layout.item_class_index, this, false);
        bindView(view);
        addView(view);
        showTitle();
        addListener();
    }

    private void addListener() {
        tvBody.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscribers learn which chapter was picked from the index given at construction.
                EventBus.getDefault().post(new ChooseClassMsg(true,index));
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    private void bindView(View view) {
        content_layout = view.findViewById(R.id.content_layout);
        tvBody = view.findViewById(R.id.name);
    }

    private void showTitle() {
        tvBody.setText(bean.getTitle());
    }
}
