/*
 * Provides a base ViewGroup that turns raw touches into gesture callbacks and offers
 * scroller-driven smooth scrolling to subclasses. dispatchTouchEvent feeds each event to a
 * GestureDetector. An inner listener forwards the detector's callbacks to overridable onMy hooks,
 * and onEndDrag runs on ACTION_UP or ACTION_CANCEL. smoothScrollTo starts a Scroller,
 * computeScroll steps it on each frame, and completeScroll ends it and calls the scrollFinish
 * hook. Display density and the layout anchors are static, so all instances share them.
 */
package com.gartatro.winlangread.base.set;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.gartatro.winlangread.util.DisplayUtil;

public class myBaseView extends ViewGroup {

	public static final int PhysicalDimensions_Big = 0;
	public static final int PhysicalDimensions_Middle = 1;
	public static final int PhysicalDimensions_Small = 2;
	static protected int displayHeight;
	static protected int displayWidth;
	static protected int anchorTitleHeight = 50;
	static protected int anchorTitleButtonRight = 68;

	private Animation TranslateAnimation;
	
	protected static int needOFFSETPath = 0;
	protected static int mGalleryWidth;
	static protected int left_space;
	static protected int right_space;
	public static int anchorLeft1 = 100, anchorLeft2 = 200;
	protected static boolean isLANDSCAPE = false;
	/**
	 * Display density, read once by the first instance and shared by all. A value of 0 means it
	 * has not been read yet.
	 */
	public static float scale = 0;
	static DisplayMetrics dm;
	protected int backgroundTopPadding = 48;
	protected final boolean DEBUG = false;

	public myBaseView(Context context) {
		super(context);
		initBaseView();
	}

	public myBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBaseView();
	}

	protected String TAG;
	protected boolean mIsDragging = false;

	protected int leftwidht;
	protected final int swipe_min_distance = 50;
	protected final int swipe_max_off_path = 250;
	protected final int swipe_threshold_veloicty = 100;

	protected static final int LeftDirection = 1;
	protected static final int RightDirection = -1;
	protected static final int NoDirection = 0;

	protected int currentDimensionIndex;
	protected Interpolator mAccelerateInterpolator;
	protected Interpolator mDecelerateInterpolater;
	protected Interpolator mLinearInterpolator;
	protected Interpolator mCycleInterpolator;
	protected Interpolator mBounceInterpolater;
	protected Scroller mAccelerateScroller;
	protected Scroller mDecelerateScroller;
	protected Scroller mLinearScroller;
	public Scroller mScroller;

	protected static final boolean USE_CACHE = false;

	protected float mLastMotionX;// 上一个点
	protected float mLastMotionY;// 上一个点

	protected int mFlingDirection = NoDirection;

	protected int duration = 450;

	protected GestureDetector mGestureDetector;

	protected int mChildWidthMeasureSpec;
	protected int mChildHeightMeasureSpec;

	protected int galldryTosRadio = 3;
	protected int galleryShdowWidth = 11;

	protected int mAnimationDuration = 600;

	protected boolean mScrollingCacheEnabled = false;

	protected MotionEvent firstEvent;

	protected int mViewPaddingWidth = 0;

	/**
	 * Offset at the start of a drag. Subclasses set it, and endScroll resets it.
	 */
	float mCurrentOffset = 0f;

	public long mScrollTimestamp = 0;

	/**
	 * True from smoothScrollTo until completeScroll. completeScroll does nothing while it is
	 * false.
	 */
	public boolean mScrolling;
	protected float mSnapBorderRatio = 0.5f;

	public void onLayout(boolean changed, int l, int t, int r, int b) {

	}

	public boolean onMyDown(MotionEvent e) {
		return true;
	}

	public boolean onMySingleTapUp(MotionEvent e) {
		return false;
	}

	public void onMyShowPress(MotionEvent e) {

	}

	public boolean onMyScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return true;
	}

	public boolean onMyFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public void onMyLongPress(MotionEvent e) {

	}

	public void ScrollStart() {

	}

	public void onEndDrag(MotionEvent e) {

	}

	/**
	 * Builds the gesture pipeline and the scrollers. mScroller starts as the accelerating
	 * scroller, but smoothScrollTo switches it to the linear one.
	 */
	private void initBaseView() {
		mGestureDetector = new GestureDetector(new FlingGestureDetector());
		mBounceInterpolater = new BounceInterpolator();
		mDecelerateInterpolater = new DecelerateInterpolator();
		mAccelerateInterpolator = new AccelerateInterpolator(0.8f);
		mLinearInterpolator = new LinearInterpolator();
		mLinearScroller = new Scroller(getContext());
		mAccelerateScroller = new Scroller(getContext(), mAccelerateInterpolator);
		mDecelerateScroller = new Scroller(getContext(), mDecelerateInterpolater);
		mScroller = mAccelerateScroller;

		currentDimensionIndex = DisplayUtil.getPhysicalDimensions(getContext());

		// The context is cast to Activity here, so the first instance must be created with an
		// Activity context.
		if (scale == 0) {
			dm = new DisplayMetrics();
			((Activity) getContext()).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			scale = dm.density;
		}

	}

	public void endScroll() {
		mCurrentOffset = 0f;
		mScrollTimestamp = 0;
	}

	/***
	 * 平滑滚动到指定位置
	 * 
	 * @param x
	 *            目标X
	 * @param y
	 *            目标Y
	 * */
	public boolean smoothScrollTo(int x, int y) {
		// With no children there is nothing to scroll, so the method returns false at once.
		if (getChildCount() == 0) {
			setScrollingCacheEnabled(false);
			return false;
		}
		int sx = getScrollX();
		int sy = getScrollY();
		int dx = x - sx;
		int dy = y - sy;

		// The flag is set before the no-movement check, so completeScroll, which only acts when it
		// is true, still runs scrollFinish.
		mScrolling = true;

		if ((dx == 0) && (dy == 0)) {
			completeScroll();
			return false;
		}
		mScroller = mLinearScroller;
		ScrollStart();

		setScrollingCacheEnabled(true);

		// The scroll runs for duration (450 ms). invalidate makes the framework call computeScroll
		// on each frame.
		mScroller.startScroll(sx, sy, dx, dy, duration);
		invalidate();
		return true;
	}

	@Override
	public void computeScroll() {
		// Each frame applies the scroller's current position and posts another redraw until the
		// scroller finishes. The next call then ends the scroll through completeScroll.
		if (mScroller.isFinished()) {
			completeScroll();
		} else if (mScroller.computeScrollOffset()) {

			final int oldX = getScrollX();
			final int oldY = getScrollY();
			final int x = mScroller.getCurrX();
			final int y = mScroller.getCurrY();

			if ((oldX != x) || (oldY != y)) {
				scrollTo(x, y);
			}
			postInvalidate();
		}
	}

	public void completeScroll() {
		if (mScrolling) {
			mScrolling = false;

			setScrollingCacheEnabled(false);
			mScroller.abortAnimation();
			int oldX = getScrollX();
			// Only the final X is applied here, and when it differs the same call also sets Y to
			// 0.
			int x = mScroller.getCurrX();
			if (oldX != x) {
				scrollTo(x, 0);
			}
			scrollFinish();
			postInvalidate(); // So we draw again
		}
	}

	public void scrollFinish() {

	}

	/**
	 * This only records the flag and touches no drawing cache.
	 */
	public void setScrollingCacheEnabled(boolean enabled) {
		if (mScrollingCacheEnabled != enabled) {
			mScrollingCacheEnabled = enabled;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		final int action = ev.getAction();

		// Every event reaches the detector first, so on ACTION_UP a tap or fling callback runs
		// before onEndDrag.
		mGestureDetector.onTouchEvent(ev);

		if (action == MotionEvent.ACTION_CANCEL
				|| action == MotionEvent.ACTION_UP) {
			onEndDrag(ev);
		}

		return super.dispatchTouchEvent(ev);

	}

	/**
	 * Forwards each detector callback to the matching onMy hook, so subclasses override those
	 * hooks instead of registering their own listener.
	 */
	private class FlingGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return onMyDown(e);
		}

		@Override
		public void onShowPress(MotionEvent e) {
			onMyShowPress(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return onMySingleTapUp(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			onMyLongPress(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			return onMyFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {

			return onMyScroll(e1, e2, distanceX, distanceY);
		}

	}
}
