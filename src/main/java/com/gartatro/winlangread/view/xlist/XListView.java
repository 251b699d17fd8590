/*
 * Adds a pull-down header and a tappable footer to a ListView. Dragging down at the top grows the
 * header's layout height in onTouchEvent. Releasing past mHeaderHeight sets mPullRefreshing, calls
 * onRefresh and holds the header at that height until the caller calls stopRefresh; a shorter
 * release collapses it. Tapping the footer hint calls onLoadMore while loading is enabled.
 * setVisibleHeight refreshes the header hint with each height change.
 */
package com.gartatro.winlangread.view.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartatro.winlangread.R;
import com.gartatro.winlangread.util.AppTools;

/**
 * 下拉刷新、点底部加载更多的 ListView。头部占一行，所以点击的 position 要减去 getHeaderViewsCount()。
 */
public class XListView extends ListView {

    /** 下拉距离与头部露出高度之比 */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Raw screen Y of the last touch, or -1 when no gesture is being tracked.
     */
    private float mLastY = -1;
    private IXListViewListener mListViewListener;

    /**
     * Hidden by a layout height of 0, not by its visibility; its height is the pull distance
     * currently shown.
     */
    private View mHeaderView;
    private TextView mHeaderHint;
    private ProgressBar mHeaderProgress;
    /** 头部露出超过这个高度松手即刷新 */
    private int mHeaderHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private TextView mFooterHint;
    private boolean mEnablePullLoad = false;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeaderView = inflater.inflate(R.layout.xlistview_header, this, false);
        mHeaderHint = mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderProgress = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // 60 dp is both the release threshold and the height held during a refresh.
        mHeaderHeight = AppTools.dip2px(context, 60);
        addHeaderView(mHeaderView, null, false);

        View footerView = inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterHint = footerView.findViewById(R.id.xlistview_footer_hint_textview);
        // More items load only from this tap; scrolling to the end triggers nothing.
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEnablePullLoad && mListViewListener != null) {
                    mListViewListener.onLoadMore();
                }
            }
        });
        addFooterView(footerView, null, false);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Disabling drops any refresh in progress and collapses the header without telling the
        // listener.
        if (!enable) {
            mPullRefreshing = false;
            setVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterHint.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setPullRefreshHeaderBackgroundColor(int color) {
        mHeaderView.setBackgroundColor(color);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    /**
     * 刷新结束，收起头部
     */
    public void stopRefresh() {
        // Ignored when no refresh is running, so extra calls change nothing.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            resetHeaderHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 按下可能被子视图收走，这时从第一次移动算起
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Pulling works only at the top of the list, and only downward unless the header
                // already shows, so pushing up on a shown header shrinks it. Dividing by 1.8 damps
                // the pull: a 90 pixel drag adds 50 pixels.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0 && (getVisibleHeight() > 0 || deltaY > 0)) {
                    setVisibleHeight(getVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
                    // Keeps the header row at the top while it grows.
                    setSelection(0);
                }
                break;
            default:
                // Up, cancel and any other action end the gesture.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0 && getVisibleHeight() > 0) {
                    // A release past 60 dp starts one refresh; a release while a refresh is
                    // already running only resets the height.
                    if (mEnablePullRefresh && !mPullRefreshing && getVisibleHeight() > mHeaderHeight) {
                        mPullRefreshing = true;
                        updateHeaderHint();
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                break;
        }
        // The superclass still receives every event, so scrolling and row clicks keep working.
        return super.onTouchEvent(ev);
    }

    private int getVisibleHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        // Negative heights from an upward drag clamp to 0.
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
        updateHeaderHint();
    }

    /**
     * 刷新中停在刷新高度，否则收起
     */
    private void resetHeaderHeight() {
        setVisibleHeight(mPullRefreshing ? mHeaderHeight : 0);
    }

    private void updateHeaderHint() {
        if (mPullRefreshing) {
            mHeaderProgress.setVisibility(VISIBLE);
            mHeaderHint.setText("正在刷新...");
        } else {
            mHeaderProgress.setVisibility(GONE);
            // The hint tells whether letting go now would refresh.
            mHeaderHint.setText(getVisibleHeight() > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
        }
    }

    /**
     * 下拉刷新和加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
