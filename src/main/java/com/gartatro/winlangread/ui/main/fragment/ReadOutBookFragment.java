/*
 * Lists extracurricular books in a two-column grid inside a drop-down menu with type, age and
 * region filter tabs, loading both the filter options and the books from the server. initView sets
 * up the title bar, then initListener creates both response listeners and at once requests the
 * filter types. When the types arrive, initTopView builds the three option lists, the grid and its
 * adapter, and installs them in mDropDownMenu. getData sends the current type, age and city ids
 * with fixed paging; it runs on resume, on each SwichMainMsg for page 2 and after every filter
 * pick. Its listener refills mList.
 */
package com.gartatro.winlangread.ui.main.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galmevik.entity.OutBookCheckTypeGson;
import com.galmevik.entity.book.ClassTextBookList;
import com.galmevik.subscribers.SubscriberOnNextListener;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.app.Http;
import com.gartatro.winlangread.base.BaseFragment;
import com.gartatro.winlangread.bean.SwichMainMsg;
import com.gartatro.winlangread.ui.Search.SearchActivity;
import com.gartatro.winlangread.ui.main.adapter.ListDropDownAdapter;
import com.gartatro.winlangread.ui.main.adapter.OutBookMainAdapter;
import com.gartatro.winlangread.util.GridSpacingItemDecoration;
import com.gartatro.winlangread.view.DropDownMenu;
import com.gartatro.winlangread.view.NormalTitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReadOutBookFragment extends BaseFragment {

    @Bind(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;
    @Bind(R.id.ntb)
    NormalTitleBar ntb;

    /**
     * Filter ids sent by getData. Each starts as "0" and is replaced by the id of the item picked
     * in its tab.
     */
    String type = "0";
    String age = "0";
    String city = "0";

    SubscriberOnNextListener<OutBookCheckTypeGson> typeSub;
    SubscriberOnNextListener<ClassTextBookList> listSub;

    int page = 0;
    /**
     * Paging never changes here: every request asks for page 0 with a limit of 100.
     */
    int pageSize = 100;
    OutBookMainAdapter mAdapter;
    List<ClassTextBookList.ClassTextBook> mList = new ArrayList<>();

    /**
     * Tab titles in menu order. A tab shows its header again when item 0 is picked and otherwise
     * the picked item's name.
     */
    private String headers[] = {"全部类型", "年龄段", "国内外"};
    LinearLayout contentView;

    /**
     * Filled in the same order as headers (type, age, region) and handed to the menu together with
     * them.
     */
    private List<View> popupViews = new ArrayList<>();
    private List<OutBookCheckTypeGson.TypeItemBean> typelist = new ArrayList<>();
    private List<OutBookCheckTypeGson.TypeItemBean> agelist = new ArrayList<>();
    private List<OutBookCheckTypeGson.TypeItemBean> citylist = new ArrayList<>();

    private ListDropDownAdapter typeAdapter;
    private ListDropDownAdapter ageAdapter;
    private ListDropDownAdapter cityAdapter;
    private int constellationPosition = 0;

    /**
     * Delivered on the main thread; messages with hasCome set for page 2 reload the books with the
     * current filter ids.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SwichMainMsg bean) {
        if (bean.isHasCome()) {
            if (bean.getToPage() == 2) {
                getData();
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.frg_book_main_out;
    }

    @Override
    protected void initView() {
        ntb.setTitleText("课外阅读");
        ntb.setTvLeftVisiable(false);
        ntb.setRightImagVisibility(true);
        ntb.setRightImagSrc(R.drawable.icon_search);
        // initListener also sends the types request, so the filter menu is only built once that
        // response arrives.
        initListener();

        EventBus.getDefault().register(this);
    }

    private void initTopView(OutBookCheckTypeGson gson) {

        // The lists are cleared and refilled in place because the adapters created below hold
        // these same list objects.
        typelist.clear();
        agelist.clear();
        citylist.clear();
        typelist.addAll(gson.getTypelist());
        agelist.addAll(gson.getAgelist());
        citylist.addAll(gson.getCitylist());

        final ListView typeView = new ListView(getActivity());
        typeAdapter = new ListDropDownAdapter(getActivity(), typelist);
        typeView.setDividerHeight(0);
        typeView.setAdapter(typeAdapter);

        final ListView ageView = new ListView(getActivity());
        ageView.setDividerHeight(0);
        ageAdapter = new ListDropDownAdapter(getActivity(), agelist);
        ageView.setAdapter(ageAdapter);

        final ListView cityView = new ListView(getActivity());
        cityView.setDividerHeight(0);
        cityAdapter = new ListDropDownAdapter(getActivity(), citylist);
        cityView.setAdapter(cityAdapter);
        //init popupViews
        popupViews.add(typeView);
        popupViews.add(ageView);
        popupViews.add(cityView);

        typeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking position p marks it checked, updates the tab text, stores that item's id
                // as the type filter, closes the menu and reloads. For example, picking 0 shows
                // "全部类型" again while type becomes item 0's id.
                typeAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[0] : typelist.get(position).getName());
                type = typelist.get(position).getId();
                mDropDownMenu.closeMenu();
                getData();
            }
        });

        ageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ageAdapter.setCheckItem(position);
                // Same flow for the age tab: position 0 restores headers[1], and the picked id
                // becomes the age filter.
                mDropDownMenu.setTabText(position == 0 ? headers[1] : agelist.get(position).getName());
                age = agelist.get(position).getId();
                mDropDownMenu.closeMenu();
                getData();

            }
        });

        cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                cityAdapter.setCheckItem(position);
                // Same flow for the region tab: position 0 restores headers[2], and the picked id
                // becomes the city filter.
                mDropDownMenu.setTabText(position == 0 ? headers[2] : citylist.get(position).getName());
                city = citylist.get(position).getId();
                mDropDownMenu.closeMenu();
                getData();

            }
        });

        // The menu's content area is a LinearLayout that holds a two-column RecyclerView over
        // mList.
        contentView = new LinearLayout(getActivity());
        RecyclerView listView = new RecyclerView(getActivity());
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        parms.setMargins(100, 100, 100, 100);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(parms));
        // The first assignment of mAdapter. listSub notifies it only from here on, and because it
        // wraps mList it starts out showing any books already loaded.
        mAdapter = new OutBookMainAdapter(getActivity(), mList);
        listView.setAdapter(mAdapter);
        listView.setHasFixedSize(true);
        listView.setNestedScrollingEnabled(false);
        listView.addItemDecoration(new GridSpacingItemDecoration(2, 10, false));
        listView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        contentView.addView(listView);
        contentView.layout(100, 100, 100, 100);

        // Installs the tab titles, the three popup lists and the content area in the menu.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);
    }

    private void initListener() {
        typeSub = new SubscriberOnNextListener<OutBookCheckTypeGson>() {
            @Override
            public void onNext(OutBookCheckTypeGson gson) {
                initTopView(gson);
            }
        };

        listSub = new SubscriberOnNextListener<ClassTextBookList>() {
            @Override
            public void onNext(ClassTextBookList gson) {
                // Each response replaces the books instead of appending to them.
                mList.clear();
                mList.addAll(gson.getList());
                // Before the filter types arrive there is no adapter yet: it is made on mList.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        };

        // The types are requested as soon as both listeners exist; initTopView waits for the
        // response.
        getTypeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume with the current filter ids, which can happen before the filter
        // types have arrived.
        getData();

    }

    private void getData() {
        Map<String, String> param = new HashMap<>();
        param.put("type", type);
        param.put("age", age);
        param.put("city", city);
        param.put("page", "" + page);
        param.put("limit", "" + pageSize);
        Http.getOutClassBooks(listSub, getActivity(), param);
    }

    private void getTypeData() {
        Map<String, String> param = new HashMap<>();
        // The types request is sent with an empty parameter map.
        Http.getOutBookTypes(typeSub, getActivity(), param);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.image_right})
    public void onClick(View view) {
        // The search icon opens SearchActivity; no other id is handled.
        switch (view.getId()) {
            case R.id.image_right:
                SearchActivity.start(getActivity());
                break;
        }
    }
}
