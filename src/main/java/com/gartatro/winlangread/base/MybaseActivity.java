/*
 * Builds a shared screen frame for plain Activity subclasses. onCreate inflates a root layout that
 * holds a title bar and a SlideViewGroup, and adds hidden loading and error views to its content
 * area. The window content stays unset until a subclass calls setMyContentView. After that,
 * showLoading, showNullContentPage and hideOtherPage switch which of the loading view, the error
 * view and the subclass content is shown. The title helpers fill the left, centre and right parts
 * of the bar. The activity is registered with AppManager on create and passed to it again on
 * destroy.
 */
package com.gartatro.winlangread.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lidroid.xutils.BitmapUtils;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.base.set.SlideViewGroup;
import com.gartatro.winlangread.view.dialog.LoadingDialog;

public abstract class MybaseActivity extends Activity {
	public static final String TAG = "com.fasthand.patiread.base.MybaseActivity";
	/**Wake Lock*/
	protected PowerManager.WakeLock mWakeLock;
	/**layoutInflater*/
	protected LayoutInflater mInflater;
	/**bitmapUtil*/
	protected BitmapUtils bitmapUtils;

	protected int screenWidth;
	protected int screenHeight;

	/**loading dialog*/
	protected LoadingDialog mDialog;
	/**根布局View*/
	protected ViewGroup rootview;
	/**头部包裹布局*/
	protected View titleGroup;
	/**头部文字 */
	protected TextView title;
	protected TextView title_center_des;
	/**滑动布局视图*/
	protected SlideViewGroup slideView;
	/**loading布局视图*/
	protected View mLoadingView;
	/**error视图*/
	protected View merrorLayout;
	protected TextView merrorTextview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to come before any content is set, and here the window content is only set
		// later, inside setMyContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppManager.getAppManager().addActivity(this);
		mInflater = LayoutInflater.from(this);
		bitmapUtils = new BitmapUtils(MybaseActivity.this);//本地缓存


		mDialog = new LoadingDialog(this, R.style.MyDialogStyle);
		rootview = (ViewGroup)mInflater.inflate(R.layout.new_root_layout, null);
		titleGroup = rootview.findViewById(R.id.rootview_base_head_layout);
		// The left button group and the centre title start hidden. setLeftButton and setTitleStr
		// make them visible again.
		titleGroup.findViewById(R.id.title_leftgroup).setVisibility(View.GONE);
		title = rootview.findViewById(R.id.title_center_text);
		title.setVisibility(View.GONE);
		title_center_des= titleGroup.findViewById(R.id.title_center_des);
		slideView = rootview.findViewById(R.id.rootview_slide_viewgroup);

		// Both views get layout params from the content group, because it is passed as the parent
		// with attachToRoot false. They are then added explicitly, so they sit in the same
		// container as the subclass content.
		mLoadingView = mInflater.inflate(R.layout.load_onlyprocess, slideView.getContentGroupView(), false);
		merrorLayout = mInflater.inflate(R.layout.load_error, slideView.getContentGroupView(), false);
		merrorTextview = merrorLayout.findViewById(R.id.error_loading_text);
		slideView.addContent(mLoadingView);
		slideView.addContent(merrorLayout);
		mLoadingView.setVisibility(View.GONE);
		merrorLayout.setVisibility(View.GONE);

		// Screen size is read in raw pixels from the default display.
		WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		/**wake lock*/
		getWakelock();
	}

	/**设置slideviewgroup中的content view*/
	public void setMyContentView(View contentView) {
		// ButterKnife.bind comes after super.setContentView(rootview), so annotated ids resolve
		// against the whole frame, including the added content.
		slideView.addContent(contentView);
		mLoadingView.setVisibility(View.GONE);
		stopLoadingAnim();
		merrorLayout.setVisibility(View.GONE);
		super.setContentView(rootview);
		ButterKnife.bind(this);
	}
	public void setMyContentView(int id){
		// Inflated with no parent. The view gets its layout params only when addContent places it.
		View contentView = mInflater.inflate(id, null);
		setMyContentView(contentView);
	}
	/**设置加载页面*/
	public void showLoading() {
		mLoadingView.setVisibility(View.VISIBLE);
		startLoadingAnim();
		merrorLayout.setVisibility(View.GONE);
		// getContentView returns null while the slide group's current content is the loading or
		// error view, for example before setMyContentView has run.
		if (getContentView() != null) {
			getContentView().setVisibility(View.GONE);
		}
	}
	/**设置空数据页面*/
	public void showNullContentPage(final onRefreshContentListener listener,CharSequence text){
		mLoadingView.setVisibility(View.GONE);
		stopLoadingAnim();
		merrorLayout.setVisibility(View.VISIBLE);
		if (getContentView() != null) {
			getContentView().setVisibility(View.GONE);
		}
		// A null or empty text leaves the message from the error layout as it is.
		if (!TextUtils.isEmpty(text)) {
			merrorTextview.setText(text);
		}
		// Each call replaces the earlier click listener, and a tap anywhere on the error layout
		// triggers it. A null listener turns the tap into a no-op.
		merrorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener!=null) {
					listener.onRefresh();
				}
			}
		});

	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	/**隐藏其他页面*/
	public void hideOtherPage() {
		mLoadingView.setVisibility(View.GONE);
		stopLoadingAnim();
		merrorLayout.setVisibility(View.GONE);
		if (getContentView() != null) {
			getContentView().setVisibility(View.VISIBLE);
		}
	}

	/**设置右边按钮*/
	@SuppressWarnings("deprecation")
	public void setRightButton(int id, View.OnClickListener onclick) {
		ViewGroup viewGroup = titleGroup.findViewById(R.id.title_rightgroup);
		// Clearing first makes repeated calls replace the button rather than stack a second one
		// beside it.
		viewGroup.removeAllViews();
		viewGroup.setOnClickListener(onclick);
		// attachToRoot is true, so the inflated layout becomes a child of the right group, and
		// clicks on it go to the group's listener.
		mInflater.inflate(id, viewGroup, true);
		viewGroup.setVisibility(View.VISIBLE);
	}

	/**设置右边按钮是否可点 */
	public void setRightButtonEnable(boolean isEnable){
		ViewGroup rightgroup = titleGroup.findViewById(R.id.title_rightgroup);
		// A disabled group no longer calls its click listener, so the button stays visible but
		// does nothing.
		rightgroup.setEnabled(isEnable);
	}
	/**设置右上角文本按钮*/
	public void setTitleRightInfo(int id, View.OnClickListener onClickListener) {
		// The text view lives inside the same right group that setRightButton fills, and the click
		// listener is set on that group.
		View group = titleGroup.findViewById(R.id.title_rightgroup);
		group.setOnClickListener(onClickListener);
		TextView tv = group.findViewById(R.id.title_right_text);
		tv.setVisibility(View.VISIBLE);
		tv.setText(id);;
	}
	/**设置右上角文本按钮*/
	public void setTitleRightInfo(String text, View.OnClickListener onClickListener) {
		View group = titleGroup.findViewById(R.id.title_rightgroup);
		group.setOnClickListener(onClickListener);
		TextView tv = group.findViewById(R.id.title_right_text);
		tv.setVisibility(View.VISIBLE);
		tv.setText(text);
	}
	/**设置右上角文本按钮*/
	public void setTitleRightInfo(String text,String textColor, View.OnClickListener onClickListener) {
		View group = titleGroup.findViewById(R.id.title_rightgroup);
		group.setOnClickListener(onClickListener);
		TextView tv = group.findViewById(R.id.title_right_text);
		tv.setVisibility(View.VISIBLE);
		tv.setText(text);
		// parseColor takes forms such as "#FF0000" or "#80FF0000". An unknown string throws
		// IllegalArgumentException.
		tv.setTextColor(Color.parseColor(textColor));
	}
	/**获取头部右上角按钮*/
	public View getTitleRightGroup() {
		return titleGroup.findViewById(R.id.title_rightgroup);
	}

	/**设置左边按钮*/
	@SuppressWarnings("deprecation")
	public void setLeftButton(int id, View.OnClickListener onclick) {
		// Unlike setRightButton, this shows the group before clearing and refilling it. The end
		// state is the same.
		ViewGroup viewGroup = titleGroup.findViewById(R.id.title_leftgroup);
		viewGroup.setVisibility(View.VISIBLE);
		viewGroup.removeAllViews();
		viewGroup.setOnClickListener(onclick);
		mInflater.inflate(id, viewGroup, true);
	}

	/**设置中间文字*/
	public void setTitleStr(int id) {
		title.setVisibility(View.VISIBLE);
		title.setText(id);
	}
	/**设置中间文字*/
	public void setTitleStr(String str) {
		title.setVisibility(View.VISIBLE);
		title.setText(str);
	}
	/**获取头部中间文字*/
	public View getTitleStr() {
		// Returns the same TextView as getTitleCenter.
		return getTitleCenter();
	}
	public View getTitleCenter(){
		return title;
	}
	public void hideTitle(){
		if (titleGroup != null) {
			titleGroup.setVisibility(View.GONE);
		}
	}
	/*显示title*/
	public void showTitle(){
		if (titleGroup != null) {
			titleGroup.setVisibility(View.VISIBLE);
		}
		
	}

	/**获取内容视图*/
	public ViewGroup getContentGroup(){
		return slideView.getContentGroupView();
	}
	/**获取内容视图*/
	public View getContentView(){
		View content = slideView.getContentView();
		// Hides the frame's own views from callers: when the loading or error view is the current
		// content, the result is null.
		return (content == mLoadingView || content == merrorLayout) ? null:content;
	}
	/**添加Footer_layout*/
	public void addFooter_layoutView(int id,int gravity){
		slideView.addSlideView(id, gravity);
	}
	/**获取Footer_layout视图*/
	public View getFooter_ContentView(){
		return slideView.getSlideViewContent();
	}
	/**开始loading动画*/
	public void startLoadingAnim(){
		// The image view and its drawable are looked up once and cached. Stopping first and then
		// checking isRunning means repeated calls, such as showLoading twice, leave one running
		// animation. The cast needs the image's background to be an AnimationDrawable.
		stopLoadingAnim();
		if (loading_imageview == null) {
			loading_imageview = mLoadingView.findViewById(R.id.loading_imageView);
		}
		if (loading_animation_drawable == null) {
			loading_animation_drawable = (AnimationDrawable) loading_imageview.getBackground();
		}
		if (!loading_animation_drawable.isRunning()) {
			loading_animation_drawable.start();
		}
	}
	/**停止加载动画*/
	public void stopLoadingAnim(){
		// The null check covers calls made before any start, such as from setMyContentView on
		// first display.
		if (loading_animation_drawable != null) {
			if (loading_animation_drawable.isRunning()) {
				loading_animation_drawable.stop();
			}
		}
	}
	/**
	 * 在title中添加子view
	 * @param view
	 * @param params
	 */
	public void addChildInTitleLayout(View view,ViewGroup.LayoutParams params) {
		ViewGroup viewgroup = titleGroup.findViewById(R.id.title_centergroup);
		viewgroup.addView(view, params);
	}
	/**
	 * 在title中添加子view
	 * @param view
	 */
	public void addChildInTitleLayout(View view) {
		ViewGroup viewgroup = titleGroup.findViewById(R.id.title_centergroup);
		viewgroup.addView(view);
	}
	/**设置背景*/
	public void setBackground(int id) {
		if (rootview != null) {
			rootview.setBackgroundResource(id);
		}
	}
	private void getWakelock(){
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
	}
	/**
	 * Filled lazily by startLoadingAnim on first use.
	 */
	private AnimationDrawable loading_animation_drawable;
	private ImageView loading_imageview ;
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The destroyed activity is handed to AppManager, which also received it in onCreate.
		AppManager.getAppManager().finishActivity(this);
		ButterKnife.unbind(this);
	}
	
	/**刷新内容回调*/
	public interface onRefreshContentListener{
		public void onRefresh();
	}

	/**
	 * This class calls neither method, so subclasses have to invoke initViews and initData
	 * themselves.
	 */
	public abstract void initViews();
	public abstract void initData();
}
