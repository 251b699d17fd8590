/*
 * Stand-in for SmartRefreshLayout's RefreshLayout interface (the library is not served).
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** delayed 毫秒后收起刷新头 */
    RefreshLayout finishRefresh(int delayed);

    /** delayed 毫秒后收起加载尾 */
    RefreshLayout finishLoadMore(int delayed);

    /** 收起加载尾，之后上拉只显示没有更多数据，直到下一次刷新 */
    RefreshLayout finishLoadMoreWithNoMoreData();
}
