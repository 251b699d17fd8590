/*
 * Hosts a full-size content view with a panel pinned to its bottom edge, and lets the user drag
 * that panel down out of sight and snap it back. initView builds two inner containers and adds
 * them as this view's children. onMeasure takes the panel's natural height, and onLayout uses it
 * to place the panel at the bottom. In the Slide_flowUpMove mode, gestures from the base class
 * move the panel by scrolling its container. onMyScroll tracks the finger, and then onEndDrag or a
 * tap animates the panel to fully shown or fully hidden.
 */
package com.gartatro.winlangread.base.set;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

@Deprecated
public class SlideViewGroup extends myBaseView {

	/**
	 * Modes passed to addSlideView. Only Slide_flowUpMove lets the finger drag the panel.
	 * Slide_bottom shrinks the content so it ends where the panel starts. Otherwise the content
	 * fills the full height and the panel lies over its bottom.
	 */
	public final static int Slide_flowUp = 10;
	public final static int Slide_flowUpMove = 20;
	public final static int Slide_bottom = 30;

	private int Slide_Type = Slide_flowUp;
	private ViewGroup contentViewGroup;
	private ViewGroup slideGroupBottom;// 底下的滑动部分
	private View slideviewBottom, content;
	/**
	 * Panel height from the last onMeasure. It also bounds the drag clamp and sets the hide
	 * distance.
	 */
	private int slideViewHeight;
	private Context context;

	/**
	 * These are the same ids that initView gives the two inner groups, so callers can look the
	 * groups up by id.
	 */
	public int getContentGroupID() {
		return android.R.id.text1;
	}

	public int getSlideGroupID() {
		return android.R.id.text2;
	}

	public SlideViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public SlideViewGroup(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		// Panel container. addView(View) clears any existing child first, and the container sizes
		// itself to the measured height of its child.
		slideGroupBottom = new ViewGroup(getContext()) {
			@Override
			public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				int height = 0;
				int count = getChildCount();
				if (count < 1) {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					return;
				}
				for (int i = 0; i < count; i++) {
					View child = getChildAt(i);
					child.measure(widthMeasureSpec, heightMeasureSpec);
					height = child.getMeasuredHeight();

				}
				// The height is forced EXACTLY, so the UNSPECIFIED probe in the outer onMeasure
				// gets back the child's real height.
				super.onMeasure(
						widthMeasureSpec,
						MeasureSpec.makeMeasureSpec(height,
								MeasureSpec.EXACTLY));
			}

			@Override
			public void onLayout(boolean changed, int l, int t, int r, int b) {
				int count = getChildCount();
				if (count < 1)
					return;
				for (int i = 0; i < count; i++) {
					View child = getChildAt(i);
					child.layout(0, 0, child.getMeasuredWidth(),
							child.getMeasuredHeight());
				}
			}

			@Override
			public void addView(View child) {

				// Replacing rather than appending keeps slideviewBottom pointing at the only
				// child.
				removeAllViews();
				super.addView(child);
				slideviewBottom = child;
			}

		};

		// Content container. It takes the size it is offered and lays every child at its top-left
		// corner, so children stack on top of each other.
		contentViewGroup = new ViewGroup(context) {

			@Override
			public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				int count = getChildCount();
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				if (count < 1)
					return;

				for (int i = 0; i < count; i++) {
					View child = getChildAt(i);
					child.measure(widthMeasureSpec, heightMeasureSpec);
				}
			}

			@Override
			public void onLayout(boolean changed, int l, int t, int r, int b) {
				int count = getChildCount();
				if (count < 1)
					return;
				for (int i = 0; i < count; i++) {
					View child = getChildAt(i);
					child.layout(0, 0, child.getMeasuredWidth(),
							child.getMeasuredHeight());
				}
			}

			@Override
			public void addView(View child) {
				super.addView(child);
				content = child;
			}

		};
		// The content is added before the panel, so the panel draws above it.
		contentViewGroup.setBackgroundResource(android.R.color.white);
		removeAllViews();
		addView(contentViewGroup);

		addView(slideGroupBottom);
		contentViewGroup.setId(android.R.id.text1);
		slideGroupBottom.setId(android.R.id.text2);
	}

	/*** 获取内容ViewGroup */
	public ViewGroup getContentGroupView() {
		return contentViewGroup;
	}

	/*** 获取正文内容，这个返回部分是在addView或addContent 这个方法调用之后进行赋值 */
	public View getContentView() {
		return content;
	}

	/*** 获取slideUpView issue：这个方法要在addSlideView之后才返回正确的当前的SlideView */
	public View getSlideViewContent() {
		return slideviewBottom;
	}

	/**
	 * 添加正文
	 * 
	 * @param layoutresID
	 *            布局资源
	 **/
	public void addContent(int layoutresID) {
		addContent(LayoutInflater.from(context).inflate(layoutresID,
				contentViewGroup, false));
	}

	/**
	 * 添加正文
	 * 
	 * @param view
	 **/
	public void addContent(View view) {
		contentViewGroup.addView(view);
		content = view;
	}

	/**
	 * 添加底下的slide视图，背景颜色需要自己设置（Slide_bottom 模式下设为透明）
	 * 
	 * @param layoutresID
	 *            布局资源
	 * @param slide_type
	 *            移动模式：Slide_flowUp、Slide_flowUpMove（可以随手指移动）、Slide_bottom
	 * */
	public void addSlideView(int layoutresID, int slide_type) {

		View layout = LayoutInflater.from(context).inflate(layoutresID,
				slideGroupBottom, false);
		if (slide_type == Slide_bottom) {
			layout.setBackgroundResource(android.R.color.transparent);
		}
		addSlideView(layout, slide_type);
	}

	/**
	 * 添加底下的slide视图，背景颜色需要自己设置！
	 * 
	 * @param view
	 *            视图
	 * @param slide_type
	 *            移动模式：Slide_flowUp、Slide_flowUpMove（可以随手指移动）、Slide_bottom
	 * */
	public void addSlideView(View view, int slide_type) {
		// Resetting the scroll makes a newly added panel start fully shown, even if the previous
		// one had been dragged out of sight.
		slideGroupBottom.scrollTo(0, 0);
		Slide_Type = slide_type;
		slideviewBottom = view;
		slideGroupBottom.removeAllViews();
		slideGroupBottom.addView(view);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The panel reports its natural height whatever space is offered.
		slideGroupBottom.measure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		slideViewHeight = slideGroupBottom.getMeasuredHeight();
		contentViewGroup.measure(widthMeasureSpec, heightMeasureSpec);

		// In Slide_bottom mode the content gets the offered height minus the panel, keeping the
		// same mode. For example, 1000 px with a 200 px panel gives 800.
		if (Slide_Type == Slide_bottom) {
			contentViewGroup.measure(
					widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(MeasureSpec
							.getSize(heightMeasureSpec) - slideViewHeight,
							MeasureSpec.getMode(heightMeasureSpec)));
		} else {
			contentViewGroup.measure(widthMeasureSpec, heightMeasureSpec);
		}

	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {

		contentViewGroup.layout(0, 0, contentViewGroup.getMeasuredWidth(),
				contentViewGroup.getMeasuredHeight());
		// The panel's frame always sits at the bottom edge. Hiding is done by scrolling the
		// panel's contents, not by moving this frame.
		slideGroupBottom.layout(0, getMeasuredHeight() - slideViewHeight,
				slideGroupBottom.getMeasuredWidth(), this.getMeasuredHeight());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onMyDown(MotionEvent e) {
		return super.onMyDown(e);
	}

	@Override
	public boolean onMyScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		if (Slide_Type != Slide_flowUpMove)
			return true;
		setScrollingCacheEnabled(true);
		final float y = e2.getY();

		// The first scroll event of a gesture records where the panel was. Later events add the
		// finger's travel from the down point e1 to that start.
		if (!mIsDragging) {
			mCurrentOffset = slideGroupBottom.getScrollY();
			mIsDragging = true;
		}

		int offset = Math.round(mCurrentOffset - (y - e1.getY()));
		// Dragging down hides the panel. Clamps to [-slideViewHeight, 0]. With a 300 px panel, a
		// start of 0 and a travel of 450 down, the result is -300.
		if (offset > 0)
			offset = 0;
		else if (offset < -slideViewHeight)
			offset = -slideViewHeight;
		slideGroupBottom.scrollTo(0, offset);
		return super.onMyScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onMySingleTapUp(MotionEvent e) {
		if (Slide_Type != Slide_flowUpMove)
			return true;

		// A tap with no drag in progress brings back a panel that is partly or fully hidden. The
		// detector reports the tap before onEndDrag runs, and with no drag mIsDragging is still
		// false.
		if (!mIsDragging) {

			int scrollY = slideGroupBottom.getScrollY();

			if (scrollY != 0) {
				moveAnimation(true);
			}

			return super.onMySingleTapUp(e);
		}

		return true;
	}

	@Override
	public void onEndDrag(MotionEvent e) {
		super.onEndDrag(e);
		if (mIsDragging) {
			mIsDragging = false;
			int scrollY = slideGroupBottom.getScrollY();
			// A drag that ends exactly at a stop needs no animation. Otherwise the panel snaps to
			// the nearer stop: with a 300 px panel, -100 is above -150 and shows it, while -200
			// hides it.
			if (scrollY == 0 || scrollY == -slideViewHeight)
				return;
			moveAnimation(scrollY > -slideViewHeight / 2);
		}
	}

	/*** 执行底下动画 */
	private void moveAnimation(final boolean show) {
		// offset is how far the panel is pushed down. The scroll is reset to 0 and the translation
		// starts at offset, so the reset cannot be seen. For example, hiding from scrollY -200
		// animates from 200 to 300.
		int offset = -slideGroupBottom.getScrollY(), offsetGoto = 0;
		if (show) {
			offsetGoto = 0;
			slideGroupBottom.scrollTo(0, 0);
		} else {
			offsetGoto = slideViewHeight;
			slideGroupBottom.scrollTo(0, 0);
		}
		// This stops any animation still running before a new one starts.
		slideGroupBottom.clearAnimation();
		TranslateAnimation op = new TranslateAnimation(0, 0, offset, offsetGoto);
		op.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// fillAfter is false, so a hide must scroll the panel out at the end to keep it
				// hidden.
				if (!show)
					slideGroupBottom.scrollTo(0, -slideViewHeight);
			}
		});
		op.setDuration(200);
		op.setFillAfter(false);
		op.setInterpolator(new DecelerateInterpolator());
		slideGroupBottom.startAnimation(op);
	}
}
