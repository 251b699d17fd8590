/*
 * Shows a two-column grid of class text books under an image banner, both filled from server
 * requests. initView must run first: it sets up the title bar, builds the two response listeners
 * that getData hands to Http, attaches the adapter over mList and registers for EventBus. getData
 * runs on every onResume and on each SwichMainMsg for page 1, asking for the first page of books
 * and for the banner list. The book listener replaces mList's contents and refreshes the adapter,
 * and a non-empty banner list restarts the banner with the returned photos.
 */
package com.gartatro.winlangread.ui.main.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galmevik.entity.book.ClassTextBookList;
import com.galmevik.entity.main.BannerGson;
import com.galmevik.subscribers.SubscriberListener;
import com.galmevik.subscribers.SubscriberOnNextListener;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.app.Http;
import com.gartatro.winlangread.base.BaseFragment;
import com.gartatro.winlangread.bean.SwichMainMsg;
import com.gartatro.winlangread.ui.Search.SearchActivity;
import com.gartatro.winlangread.ui.main.adapter.ClassBookAdapter;
import com.gartatro.winlangread.util.GlideImageLoader;
import com.gartatro.winlangread.util.GridSpacingItemDecoration;
import com.gartatro.winlangread.util.GsonLog;
import com.gartatro.winlangread.view.NormalTitleBar;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReadBookFragment extends BaseFragment {

    @Bind(R.id.last_read_imageview)
    ImageView lastRead;
    @Bind(R.id.listView)
    RecyclerView listView;
    @Bind(R.id.ntb)
    NormalTitleBar ntb;
    @Bind(R.id.banner)
    Banner banner;

    /**
     * Built in initListener and passed to Http by getData; a getData call before initView would
     * pass null.
     */
    private SubscriberListener<ClassTextBookList> bookSub;
    SubscriberOnNextListener<List<BannerGson>> bannerSub;

    /**
     * page stays 0 and pageSize stays 50, so every request asks for the same first 50 books, sent
     * as the strings "0" and "50".
     */
    int page = 0;
    int pageSize = 50;
    ClassBookAdapter mAdapter;
    /**
     * The adapter works on this same list object, so new books show up by changing it in place and
     * notifying; assigning a new list would leave the adapter on the old one.
     */
    List<ClassTextBookList.ClassTextBook> mList = new ArrayList<>();

    /**
     * Delivered on the main thread; only messages with hasCome set for page 1 reload the data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SwichMainMsg bean) {
        if (bean.isHasCome()) {
            if (bean.getToPage() == 1) {
                getData();
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.frg_book_main_last;
    }

    @Override
    protected void initView() {
        ntb.setTvLeftVisiable(false);
        ntb.setTitleText("示例书屋");
        ntb.setRightImagVisibility(true);
        ntb.setRightImagSrc(R.drawable.icon_search);

        initListener();
        mAdapter = new ClassBookAdapter(getActivity(), mList);
        listView.setAdapter(mAdapter);
        listView.setHasFixedSize(true);
        listView.setNestedScrollingEnabled(false);
        listView.addItemDecoration(new GridSpacingItemDecoration(2, 10, false));
        listView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests are sent again on every resume, in addition to the event-triggered reload.
        getData();
    }

    private void getData() {
        Map<String, String> param = new HashMap<>();
        param.put("page", "" + page);
        param.put("limit", "" + pageSize);
        Http.getClassBooks(bookSub, getActivity(), param);

        // The banner request carries no parameters.
        Http.getBanner(bannerSub, getActivity(), new HashMap<String, String>());
    }

    private void initListener() {
        bookSub = new SubscriberListener<ClassTextBookList>() {
            @Override
            public void onNext(ClassTextBookList bean) {
                GsonLog.e("book_书本列表", bean);
                // Each response replaces the list instead of appending, so repeated reloads never
                // duplicate books.
                mList.clear();
                mList.addAll(bean.getList());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                // Errors are only logged, and the book list keeps its previous content; the
                // "用户信息错误" message gets one extra log line.
                Log.e("dev", "onError(String msg==" + msg);
                if ("用户信息错误".equals(msg)) {
                    Log.e("dev", "\"用户信息错误\".equals(msg)");
                }
            }
        };

        bannerSub = new SubscriberOnNextListener<List<BannerGson>>() {
            @Override
            public void onNext(List<BannerGson> list) {
                // An empty banner list leaves the banner as it was.
                if (list.size() > 0) {
                    initBanner(list);
                }
            }
        };
    }

    @OnClick({R.id.image_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_right:
                SearchActivity.start(getActivity());
                break;
        }
    }

    private void initBanner(List<BannerGson> list) {
        List<String> urls = new ArrayList<>();
        urls.clear();
        // One image URL per banner entry, taken from its photo, in the order the server returned
        // them.
        for (int i = 0; i < list.size(); i++) {
            urls.add(list.get(i).getPhoto());
        }
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(urls);
        // start comes after the loader and images are set, so the banner shows the new URLs.
        banner.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay follows the visible lifecycle: it starts here and stops in onStop.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so no events reach this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

}
