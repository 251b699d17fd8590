/*
 * Runs a keyword search and shows the results in three sections, one for each result list, each
 * capped by its adapter at three rows. A search starts from the keyboard's search action or from
 * tv_search. Http.search reports the result through sub, which hides the keyboard and calls
 * initDataView. initDataView refills the three lists in place, toggles section, empty-view and
 * "more" visibility, and then refreshes the adapters. A "more" tap posts a sticky event holding
 * one section's list and opens SearchMoreActivity to show it in full.
 */
package com.gartatro.winlangread.ui.Search;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galmevik.entity.book.SearchBookGson;
import com.galmevik.subscribers.SubscriberOnNextListener;
import com.galmevik.utils.SoftKeyboardUtil;
import com.galmevik.view.MyListView;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.app.Http;
import com.gartatro.winlangread.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchActivity extends BaseActivity {
    /**
     * Result callback built in initListener and passed to Http.search on every search.
     */
    SubscriberOnNextListener<SearchBookGson> sub;
    SearchActivity context;

    @Bind(R.id.et_search)
    EditText mEtSearch;

    @Bind(R.id.ll_more_outside)
    MyListView lvKeWai;     //课外

    @Bind(R.id.ll_kenei)
    MyListView lvKeNei;     //课内

    @Bind(R.id.ll_ke)
    MyListView llKeWen;     //课文

    @Bind(R.id.rl_outside)
    RelativeLayout rlKeWai;     //课外

    @Bind(R.id.rl_kenei)
    RelativeLayout rlKeNei;     //课内

    @Bind(R.id.rl_ke)
    RelativeLayout rlKeWen;     //课文

    @Bind(R.id.tv_more_kewai)
    TextView tvKeWai;

    @Bind(R.id.tv_more_kenei)
    TextView tvKeNei;

    @Bind(R.id.tv_more_kewen)
    TextView tvKeWen;

    @Bind(R.id.com_empty)
    View emptyLayout;

    SearchKeNeiAdapter keNeiAdapter;
    SearchKeWaiAdapter keWaiAdapter;
    SearchKeWenAdapter keWenAdapter;

    /**
     * These exact list objects are handed to the adapters in initView, so they are cleared and
     * refilled rather than replaced; a new list object would leave the adapters showing old data.
     */
    private List<SearchBookGson.KeneiBean> keneiList = new ArrayList<>();
    private List<SearchBookGson.KewaiBean> kewaiList = new ArrayList<>();
    private List<SearchBookGson.KewenBean> kewenList = new ArrayList<>();
    private String keyword;

    /**
     * Plain launch with no extras; the screen starts empty until a search runs.
     */
    public static void start(Context mContext) {
        Intent it = new Intent(mContext, SearchActivity.class);
        mContext.startActivity(it);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_search;
    }

    @Override
    public void initView() {
        // context must be set before the adapters below are built, since they take it as their
        // context.
        context = this;
        initListener();
        // Adapters keep the default cap of 3 rows, so each section is a preview.
        keNeiAdapter = new SearchKeNeiAdapter(context, keneiList);
        keWaiAdapter = new SearchKeWaiAdapter(context, kewaiList);
        keWenAdapter = new SearchKeWenAdapter(context, kewenList);
        lvKeWai.setAdapter(keWaiAdapter);
        lvKeNei.setAdapter(keNeiAdapter);
        llKeWen.setAdapter(keWenAdapter);

    }

    private void initListener() {
        sub = new SubscriberOnNextListener<SearchBookGson>() {
            @Override
            public void onNext(SearchBookGson result) {
                SoftKeyboardUtil.hideSoftKeyboard(context);
                initDataView(result);
            }
        };
        // Returns true only for IME_ACTION_SEARCH, consuming that action; any other action returns
        // false and gets the editor's default handling.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() { //搜索按钮响应
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        search();
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Replaces all three result sets with the new response; old results never mix with new ones.
     */
    private void initDataView(SearchBookGson bookGson) {
        keneiList.clear();
        kewaiList.clear();
        kewenList.clear();
        keneiList.addAll(bookGson.getKenei());
        kewaiList.addAll(bookGson.getKewai());
        kewenList.addAll(bookGson.getKewen());
        // With no results at all, this shows the empty view and a toast; the sections below
        // then hide, as their lists are empty.
        if(keneiList.size()==0&&kewaiList.size()==0&&kewenList.size()==0){
            emptyLayout.setVisibility(View.VISIBLE);
            showToast("没有查询到相关内容！");
        }else {
            emptyLayout.setVisibility(View.GONE);
        }
        // A section header shows only when its list has at least one entry.
        rlKeNei.setVisibility(keneiList.size() > 0 ? View.VISIBLE : View.GONE);
        rlKeWai.setVisibility(kewaiList.size() > 0 ? View.VISIBLE : View.GONE);
        rlKeWen.setVisibility(kewenList.size() > 0 ? View.VISIBLE : View.GONE);
        // The "more" label matches the adapters' cap of 3. For 5 results the list shows 3 rows and
        // the label appears; for exactly 3 all rows fit and the label stays hidden.
        tvKeWai.setVisibility(kewaiList.size() > 3 ? View.VISIBLE : View.GONE);
        tvKeNei.setVisibility(keneiList.size() > 3 ? View.VISIBLE : View.GONE);
        tvKeWen.setVisibility(kewenList.size() > 3 ? View.VISIBLE : View.GONE);
        // Notifies only after the lists are refilled, so getCount reads the new sizes.
        keNeiAdapter.notifyDataSetChanged();
        keWaiAdapter.notifyDataSetChanged();
        keWenAdapter.notifyDataSetChanged();
    }

    /**
     * The current box text is sent as is, even when empty.
     */
    private void search() {
        keyword = mEtSearch.getText().toString();
        Http.search(sub, context, keyword);
    }

    /**
     * One handler for every bound click; the view id selects the action.
     */
    @OnClick({R.id.ll_back, R.id.tv_more_kewen, R.id.tv_more_kewai, R.id.tv_more_kenei, R.id.tv_search})
    public void onClick(View v) {
        SearchBookGson bookGson;
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_search:
                search();
                break;
            case R.id.tv_more_kenei:
                // The type string must match one of those tested in
                // SearchMoreActivity.getListEvent, or that screen shows nothing.
                bookGson = new SearchBookGson();
                bookGson.setType("kenei");
                bookGson.setKenei(keneiList);
                // Posted sticky so SearchMoreActivity, which registers only after it is started on
                // the next line, still receives it.
                EventBus.getDefault().postSticky(bookGson);
                SearchMoreActivity.start(context);
                break;
            case R.id.tv_more_kewen:
                bookGson = new SearchBookGson();
                bookGson.setType("kewen");
                bookGson.setKewen(kewenList);
                EventBus.getDefault().postSticky(bookGson);
                SearchMoreActivity.start(context);
                break;
            case R.id.tv_more_kewai:
                bookGson = new SearchBookGson();
                bookGson.setType("kewai");
                bookGson.setKewai(kewaiList);
                EventBus.getDefault().postSticky(bookGson);
                SearchMoreActivity.start(context);
                break;
        }

    }
}
