/*
 * Shows a paged lesson list for a textbook, with pull-to-refresh, load-more and a search button.
 * initView reads the extras, installs theListener and the refresh handlers, sends the first
 * request and binds the adapter to itemList. Each response appends its rows, then either advances
 * page or marks the list done; refresh resets that state and starts over. A type of "out" sends
 * every request to Http.getOutBooks instead of Http.getBooks.
 */
package com.gartatro.winlangread.ui.read;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galmevik.entity.book.TextBookList;
import com.galmevik.subscribers.SubscriberOnNextListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.victor.loading.book.BookLoading;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.app.Http;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.ui.Search.SearchActivity;
import com.gartatro.winlangread.ui.read.adapter.ClassBooksAdapter;
import com.gartatro.winlangread.util.GsonLog;
import com.gartatro.winlangread.view.NormalTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewBooksListActivity extends BaseActivity {

    @Bind(R.id.ntb)
    NormalTitleBar ntb;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.com_empty)
    View emptyLayout;
    @Bind(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @Bind(R.id.bookloading)
    BookLoading bookLoading;


    /**
     * Passing "out" as type selects the other endpoint; the two-argument overload leaves type
     * null, which means Http.getBooks.
     */
    public static void showPage(Context context, String textbookId,String type) {
        Intent intent = new Intent(context, NewBooksListActivity.class);
        intent.putExtra("textbookId", textbookId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void showPage(Context context, String textbookId) {
        Intent intent = new Intent(context, NewBooksListActivity.class);
        intent.putExtra("textbookId", textbookId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_book_list_new;
    }

    /**
     * Self reference used as the Context for requests and for starting SearchActivity.
     */
    NewBooksListActivity context;
    Dialog dialog;

    /**
     * Zero-based page number sent with each request; only onNext advances it and only refresh
     * resets it.
     */
    int page = 0;
    int index = 1;
    int pageSize = 100;

    private String textbookId = "";
    private String type = "";
    private List<TextBookList.TextBook> itemList = new ArrayList<>();
    private SubscriberOnNextListener<TextBookList> theListener;

    private ClassBooksAdapter mAdapter;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        context = this;
        ntb.setTitleText("目录");
        ntb.setRightImagVisibility(true);
        ntb.setRightImagSrc(R.drawable.icon_search);
        textbookId = getIntent().getStringExtra("textbookId");
        type = getIntent().getStringExtra("type");
        initListener();
        getList();
        mAdapter = new ClassBooksAdapter(context, itemList);
        listview.setAdapter(mAdapter);
        // The animation runs until the first response stops and hides it.
        bookLoading.start();
    }

    boolean isDone = false;

    private void initListener() {
        theListener = new SubscriberOnNextListener<TextBookList>() {
            @Override
            public void onNext(TextBookList bean) {
                bookLoading.stop();
                bookLoading.setVisibility(View.GONE);
                GsonLog.e("book_课本目录", bean);
                // Integer division: a total of 250 gives 2, so responses received while page is 0
                // or 1 advance it, and one received while page is 2 sets isDone. Any total below
                // 100 gives 0, so the first response already marks the list done.
                if (page < (bean.getTotal() / pageSize)) {
                    page++;
                } else {
                    isDone = true;
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // Rows are appended, so pages build up; only refresh clears them.
                itemList.addAll(bean.getList());
                mAdapter.notifyDataSetChanged();
                // The empty view reflects the whole accumulated list, not just this page.
                if (itemList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }

            }
        };
        // Resets paging and the list before fetching page 0 again; finishRefresh(2000) ends the
        // header after a fixed delay, not when the response arrives.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 0;
                isDone = false;
                itemList.clear();
                mAdapter.notifyDataSetChanged();
                getList();
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Once isDone is set nothing is requested; only the footer is finished.
                if (isDone) {

                } else {
                    getList();
                }
                refreshlayout.finishLoadMore(2000);
            }
        });
    }

    private void dissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void dissDialogNow() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Sends the current page with limit pageSize; the endpoint depends on type.
     */
    private void getList() {
        Map<String, String> param = new HashMap<>();
        param.put("tid", "" + textbookId);
        param.put("page", "" + page);
        param.put("limit", "" + pageSize);
        if ("out".equals(type)) {
            Http.getOutBooks(theListener, context, param);
        } else {
            Http.getBooks(theListener, context, param);
        }
    }

    /**
     * Back closes the screen; the right title image opens search.
     */
    @OnClick({R.id.tv_back, R.id.image_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.image_right:
                SearchActivity.start(context);
                break;
        }
    }
}
