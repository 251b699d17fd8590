/*
 * Stand-in for SmartRefreshLayout (the library is not served): wraps one scrolling view, given as its
 * only child in the layout. Pulled down at the top it shows a header and refreshes; pulled up at the
 * bottom it shows a footer and loads more. The header and footer stay out until finishRefresh and
 * finishLoadMore close them.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int REFRESHING = 2;
    private static final int PULL_UP = 3;
    private static final int LOADING = 4;

    private final TextView header;
    private final TextView footer;
    private View content;
    private final int touchSlop;
    /** 刷新头和加载尾的高度，也是触发所需的拉动距离 */
    private final int trigger;
    private int state = IDLE;
    private float offset;
    private float downY;
    private float lastY;
    private boolean noMoreData;
    private ValueAnimator animator;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    /**
     * This is the only constructor, so the layout can be inflated from XML but not built in code;
     * the library also has a constructor that takes just a Context.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        // The header and footer are fixed text labels and cannot be replaced; the library lets
        // other views be set with setRefreshHeader and setRefreshFooter.
        header = label(context, "下拉可以刷新");
        footer = label(context, "上拉加载更多");
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setText(text);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        addView(header);
        addView(footer);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == REFRESHING) {
                    state = IDLE;
                    animateTo(0);
                }
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == LOADING) {
                    state = IDLE;
                    footer.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
                    animateTo(0);
                }
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        footer.setText("没有更多数据了");
        if (state == LOADING) {
            state = IDLE;
            animateTo(0);
        }
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (content != null) {
            content.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        header.measure(exactWidth, MeasureSpec.makeMeasureSpec(trigger, MeasureSpec.EXACTLY));
        footer.measure(exactWidth, MeasureSpec.makeMeasureSpec(trigger, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) {
            content.layout(0, 0, width, height);
        }
        header.layout(0, -trigger, width, 0);
        footer.layout(0, height, width, height + trigger);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                return beginPull(ev.getY());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == PULL_DOWN) {
                    setOffset(Math.max(0, offset + (y - lastY) / 2));
                    header.setText(offset >= trigger ? "释放立即刷新" : "下拉可以刷新");
                } else if (state == PULL_UP) {
                    setOffset(Math.min(0, offset + (y - lastY) / 2));
                    if (!noMoreData) {
                        footer.setText(-offset >= trigger ? "释放立即加载" : "上拉加载更多");
                    }
                } else {
                    beginPull(y);
                }
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULL_DOWN && offset >= trigger) {
                    state = REFRESHING;
                    noMoreData = false;
                    header.setText("正在刷新...");
                    footer.setText("上拉加载更多");
                    animateTo(trigger);
                    refreshListener.onRefresh(this);
                } else if (state == PULL_UP && -offset >= trigger && !noMoreData) {
                    state = LOADING;
                    footer.setText("正在加载...");
                    animateTo(-trigger);
                    loadMoreListener.onLoadMore(this);
                } else if (state == PULL_DOWN || state == PULL_UP) {
                    state = IDLE;
                    animateTo(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** 手指移过触发距离，且内容已到顶（或到底）时开始拉动 */
    private boolean beginPull(float y) {
        if (state != IDLE || content == null) {
            return false;
        }
        float dy = y - downY;
        // A pull down starts only when a refresh listener is set, and a pull up only when a
        // load-more listener is set; the library allows refreshing without a listener and then
        // closes the header on its own after a delay.
        if (dy > touchSlop && refreshListener != null && !content.canScrollVertically(-1)) {
            state = PULL_DOWN;
        } else if (dy < -touchSlop && loadMoreListener != null && !content.canScrollVertically(1)) {
            state = PULL_UP;
        } else {
            return false;
        }
        lastY = y;
        if (animator != null) {
            animator.cancel();
        }
        return true;
    }

    private void setOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
