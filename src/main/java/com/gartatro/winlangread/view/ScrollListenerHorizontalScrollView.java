/*
 * A horizontal scroll view that reports its horizontal offset, its scroll state and the finger
 * displacement of each gesture to listeners. Dragging sets TOUCH_SCROLL and cancels any pending
 * poll. On release, a move of more than 5 px posts scrollRunnable, which polls getScrollX every 50
 * ms on the supplied Handler. It reports FLING while the offset keeps changing and IDLE once it
 * stops. The Handler must be set with setHandler for this polling to happen.
 */
package com.gartatro.winlangread.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.gartatro.winlangread.util.MyLog;

/**
 * @describe 可监听滑动状态的ScrollView
 * 
 */
public class ScrollListenerHorizontalScrollView extends HorizontalScrollView {
	public static final String TAG = ScrollListenerHorizontalScrollView.class
			.getSimpleName();

	public enum ScrollType {
		IDLE, TOUCH_SCROLL, FLING
	}

	// 滚动左右偏移距离
	private int currentX = -9999999;
	float moveX = 0;
	float moveY = 0;
	private Handler mHandler;
	/**
	 * Polling interval in milliseconds between offset checks.
	 */
	private int scrollDealy = 50;
	private OnScrollListener scrollViewListener;
	private OnTouchMoveListener touchMoveListener;

	/**
	 * Compares the offset with the value saved on the previous run. For example, offsets 120, 180,
	 * 180 report FLING, FLING, then IDLE, after which it stops reposting.
	 */
	private Runnable scrollRunnable = new Runnable() {
		public void run() {

			// 偏移未变化说明滚动已停止
			if (getScrollX() == currentX) {
				MyLog.d("", "停止滚动");
				// 滚动停止
				scrollType = ScrollType.IDLE;
				if (scrollViewListener != null) {
					scrollViewListener.onScrollType(scrollType);
				}
				mHandler.removeCallbacks(this);
				return;
			}

			MyLog.d("", "Fling。。。。。");
			// 手指抬起后处于滑动中
			scrollType = ScrollType.FLING;
			if (scrollViewListener != null) {
				scrollViewListener.onScrollType(scrollType);
			}
			// 获取到当前左右滚动的偏移，去监听距离改变。
			currentX = getScrollX();
			mHandler.postDelayed(this, scrollDealy);
		}
	};

	/**
	 * Shared by touch handling and the polling runnable, which both overwrite it before notifying.
	 */
	private ScrollType scrollType = ScrollType.IDLE;

	public ScrollListenerHorizontalScrollView(Context context) {
		super(context);
	}

	public ScrollListenerHorizontalScrollView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollListenerHorizontalScrollView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Gesture start position, where zero is treated as not yet recorded.
	 */
	float startX = 0;
	float startY = 0;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Log.i("zhl", "事件处理onTouchEvent...ev.getAction() = " + ev.getAction());
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: // 手指按下
			startX = ev.getX();
			startY = ev.getY();
			Log.i("zhl", "startX = " + startX + ", startY = " + startY);
			break;

		case MotionEvent.ACTION_MOVE:
			// If no down position was recorded, the first move position becomes the start; a real
			// touch at x or y 0 is also treated this way.
			if (startX == 0) {
				startX = ev.getX();
			}

			if (startY == 0) {
				startY = ev.getY();
			}
			// 手指拖动状态
			scrollType = ScrollType.TOUCH_SCROLL;
			// Without a listener or handler, the move returns false here without reaching
			// super.onTouchEvent.
			if (scrollViewListener == null)
				return false;
			scrollViewListener.onScrollType(scrollType);
			if (mHandler == null)
				return false;
			// Cancels any poll still running from an earlier release, so FLING or IDLE is not
			// reported while the finger is down.
			mHandler.removeCallbacks(scrollRunnable);
			break;

		case MotionEvent.ACTION_UP:
			// 手指松开
			moveX = ev.getX() - startX;
			moveY = ev.getY() - startY;
			Log.i("zhl", "startX = " + startX + ", startY = " + startY);
			Log.i("zhl", "stopX = " + ev.getX() + ", stopY = " + ev.getY());
			Log.i("zhl", "moveX = " + moveX + ", moveY = " + moveY);
		
			// For example, a tap drifting 3 px by 2 px starts no poll, but the touch listener
			// below still receives (3, 2).
			if (Math.abs(moveX) > 5 || Math.abs(moveY) > 5) {
				if (mHandler == null)
					return false;
				mHandler.post(scrollRunnable);
			}
			// 触摸移动
			if (touchMoveListener != null) {
				touchMoveListener.onTouchMove(moveX, moveY);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Log.i("zhl", "事件分发dispatchTouchEvent...");
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Log.i("zhl", "事件拦截onInterceptTouchEvent...");
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null) {
			scrollViewListener.onScroll(l);
		}
	}

	/**
	 * The Handler runs scrollRunnable; until it is set, moves and releases return false early.
	 */
	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	/**
	 * 设置监听接口
	 */
	public void setOnScrollListener(OnScrollListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}
	
	/**
	 * 设置监听接口
	 */
	public void setOnTouchMoveListener(OnTouchMoveListener touchMoveListener) {
		this.touchMoveListener = touchMoveListener;
	}

	// 滚动位置与状态监听
	public interface OnScrollListener {
		/**
		 * 
		 * @param l
		 *            水平横向移动的位置
		 */
		public void onScroll(int l);

		/**
		 * 
		 * @param scrollType
		 *            滚动状态 IDLE 完全静止中，TOUCH_SCROLL 拖动中，FLING滑动中
		 */
		public void onScrollType(ScrollType scrollType);
	}
	
	// 触摸移动事件
	public interface OnTouchMoveListener {

		/**
		 * 
		 * @param moveX 移动的X位移
		 * @param moveY 移动的Y位移
		 */
		public void onTouchMove(float moveX, float moveY);
	}
}
