/*
 * Shows a paged list of books for the textbook id passed in through showPage, inside the base
 * activity's content area. onCreate wires the views, then initData builds the adapter over the
 * shared itemList, creates theListener and sends the first request. requestReadTextList sends a
 * request only when TheData holds list data, and shows a no-data page otherwise. getData sends
 * tid, page and limit through Http.getOutBooks, and theListener's onNext replaces itemList with
 * the returned page and either advances page or sets isDone. Pull-to-refresh restarts at page 1,
 * and a tapped row opens TextBookListenMainActivity with that book's cid.
 */
package com.gartatro.winlangread.ui.read;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.galmevik.entity.book.TextBookList;
import com.galmevik.subscribers.SubscriberOnNextListener;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.app.Http;
import com.gartatro.winlangread.base.MybaseActivity;
import com.gartatro.winlangread.charles.LossonListGson;
import com.gartatro.winlangread.charles.TheData;
import com.gartatro.winlangread.ui.read.adapter.ClassBooksAdapter;
import com.gartatro.winlangread.util.GsonLog;
import com.gartatro.winlangread.util.Utils;
import com.gartatro.winlangread.view.NormalTitleBar;
import com.gartatro.winlangread.view.xlist.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TheOutBooklistActivity extends MybaseActivity {
	NormalTitleBar ntb;
	Dialog dialog;
	private ImageView bg_imageview;
	private TextView tvBack;
	private TextView lesson_error_loading_text;
	private LinearLayout lesson_load_error_layout;
	private LinearLayout lesson_loading_layout;
	private ImageView lesson_loading_imageView;

	private XListView mXlv;
	private ClassBooksAdapter mAdapter;

	/**
	 * Set once the list background has been requested, so later reloads do not fetch it again.
	 */
	private boolean issetBg = false;
	private View rootView;

	private AnimationDrawable lesson_loading_animation_drawable;

	private LossonListGson readTextData;
	private SubscriberOnNextListener<TextBookList> theListener;

	private List<TextBookList.TextBook> itemList = new ArrayList<>();
	/**
	 * page is sent as the request's page number and starts at 0, and onNext advances it after each
	 * response; pageSize is sent as limit.
	 */
	int tid = 1,page=0, pageSize=10;
	/**
	 * Set by onNext once page * pageSize reaches the server's total; onLoadMore then stops sending
	 * requests.
	 */
	boolean isDone = false;
	private String textbookId;
	private TheOutBooklistActivity activity;

	/**
	 * The textbook id travels as the "textbookId" extra, which onCreate reads back into
	 * textbookId.
	 */
	public static void showPage(Context context, String textbookId) {
        Intent intent = new Intent(context, TheOutBooklistActivity.class);
		intent.putExtra("textbookId", textbookId);
        context.startActivity(intent);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=this;
		textbookId = getIntent().getStringExtra("textbookId");
		// Inflated without attaching and then handed to setMyContentView; the views are later
		// looked up from rootView.
		rootView = mInflater.inflate(R.layout.activity_lesson_text_list, getContentGroup(), false);
		setMyContentView(rootView);
		initViews();
		initData();
		requestPermissions();
	}

	@Override
	public void initViews() {
		hideTitle();
		dialog = Utils.createLoadingDialog(activity);
		rootView.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		ntb = rootView.findViewById(R.id.ntb);
		tvBack = rootView.findViewById(R.id.tv_back);
		lesson_load_error_layout = rootView.findViewById(R.id.lesson_load_error_layout);
		lesson_error_loading_text = lesson_load_error_layout.findViewById(R.id.lesson_error_loading_text);
		lesson_loading_layout = rootView.findViewById(R.id.lesson_loading_layout);
		lesson_loading_imageView = lesson_loading_layout.findViewById(R.id.lesson_loading_imageView);
		bg_imageview = rootView.findViewById(R.id.bg_imageview);

		mXlv = rootView.findViewById(R.id.xlv);
		mXlv.setPullRefreshHeaderBackgroundColor(0);
		mXlv.setPullRefreshEnable(true);
		// Load-more is switched off here, so pull-to-refresh is the list's own trigger for new
		// requests.
		mXlv.setPullLoadEnable(false);
		mXlv.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh resets to page 1, not the initial 0. For example, with total 25 and
				// pageSize 10, the response gives 1*10 < 25, so page becomes 2.
				page=1;
				requestReadTextList();
			}

			@Override
			public void onLoadMore() {
				if (!isDone)
					requestReadTextList();
			}
		});
		mXlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position includes the XListView header rows, so they are subtracted; the range
				// check ignores taps on headers or footers.
				int pos = position - mXlv.getHeaderViewsCount();
				if (pos >= 0 && pos < itemList.size()) {
					TextBookListenMainActivity.start(activity,itemList.get(pos).getCid());
				}
			}
		});
	}

	@Override
	public void initData() {
		ntb.setTitleText("目录");
		mAdapter = new ClassBooksAdapter(activity, itemList);
		mXlv.setAdapter(mAdapter);
		// initListener must run before requestReadTextList, because getData passes theListener to
		// Http.getOutBooks.
		initListener();
		// The loading layout is replaced at once, since requestReadTextList begins with
		// hideLessonOtherPage; the dialog shown by getData then indicates progress.
		showLessonLoading();
		requestReadTextList();
	}
	/**
	 * Dismisses the loading dialog 500 ms later from a Timer task, and does nothing if the dialog
	 * is not showing.
	 */
	private void dissDialog() {
		if(dialog.isShowing()) {
			Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					dialog.dismiss();
				}
			};
			timer.schedule(task, 500);
		}
	}

	private void getData() {
		dialog.show();
		Map<String, String> param = new HashMap<>();
		// Concatenation with "" sends a missing extra as the text "null" instead of throwing.
		param.put("tid", textbookId + "");
		param.put("page", page + "");
		param.put("limit", pageSize + "");
		Http.getOutBooks(theListener, this, param);
	}

	private void initListener() {
		theListener = new SubscriberOnNextListener<TextBookList>() {
			@Override
			public void onNext(TextBookList bean) {
				GsonLog.e("book_课本目录", bean);
				// Each response replaces the list instead of appending to it, so only the latest
				// page is shown. With pageSize 10 and total 25, the first request sends page 0; 0
				// < 25, so page becomes 1. A total of 0 gives 0 < 0, which is false, and sets
				// isDone.
				itemList.clear();
				if (page * pageSize < bean.getTotal()) {
					page++;
				} else {
					isDone = true;
				}
				dissDialog();
				itemList.addAll(bean.getList());
				mAdapter.notifyDataSetChanged();
			}
		};
	}

	
	//加载课文初始化数据
		private void requestReadTextList() {
			// Shows the list, hides the loading and error views, and ends any pull-refresh
			// indicator before anything else.
			hideLessonOtherPage();
			mXlv.stopRefresh();
			// The request is sent only when TheData holds a non-empty readtext list. Otherwise the
			// no-data page appears, and tapping it retries through refreshLessonList.
			readTextData = TheData.getListsGson();
			if (readTextData == null || readTextData.getReadtextList() == null || readTextData.getReadtextList().size() == 0) {
				showLessonNullContentPage("暂无数据");
				return;
			}
			// Cleared and redrawn before the request, so the old page disappears while the dialog
			// shows.
			itemList.clear();
			mAdapter.notifyDataSetChanged();
			getData();
			// The background URL comes from the same TheData object. The image is requested at
			// most once per activity, because issetBg is set even when the load later fails.
			if (!issetBg && !TextUtils.isEmpty(readTextData.getList_background_url())) {
				if (!TextUtils.isEmpty(readTextData.getList_background_url())) {
					bitmapUtils.display(bg_imageview, readTextData.getList_background_url(), new BitmapLoadCallBack<View>() {
						@Override
						public void onLoadFailed(View container, String uri, Drawable drawable) {
						}
						public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
							bg_imageview.setImageBitmap(bitmap);
						}
					});
				}
				issetBg = true;
			}
		}
		

		/**
		 * Hides the list and shows the error layout with the given message, or the network-error
		 * text when the message is empty; tapping the layout reloads.
		 */
		private void showLessonNullContentPage(String errorMessage) {
			hideLessonOtherPage();
			mXlv.setVisibility(View.GONE);
			lesson_loading_layout.setVisibility(View.GONE);
			lesson_load_error_layout.setVisibility(View.VISIBLE);
			lesson_error_loading_text.setText(TextUtils.isEmpty(errorMessage) ? "网络异常" : errorMessage);
			lesson_load_error_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					refreshLessonList();
				}
			});
		}

		private void refreshLessonList() {
			showLessonLoading();
			requestReadTextList();
		}

		private void hideLessonOtherPage() {
			mXlv.setVisibility(View.VISIBLE);
			stopLessonLoadingAnim();
			lesson_loading_layout.setVisibility(View.GONE);
			lesson_load_error_layout.setVisibility(View.GONE);
		}

		/**
		 * Stops any running animation first, then looks up the image view and its background if
		 * not yet held. The background must be an AnimationDrawable for the cast to succeed, and
		 * it is cached after the first call.
		 */
		private void startLessonLoadingAnim() {
			stopLessonLoadingAnim();
			if (lesson_loading_imageView == null) {
				lesson_loading_imageView = lesson_loading_layout.findViewById(R.id.lesson_loading_imageView);
			}
			if (lesson_loading_animation_drawable == null) {
				lesson_loading_animation_drawable = (AnimationDrawable) lesson_loading_imageView.getBackground();
			}
			if (!lesson_loading_animation_drawable.isRunning()) {
				lesson_loading_animation_drawable.start();
			}
		}

		/**
		 * Does nothing while the drawable is still null, that is, before startLessonLoadingAnim
		 * has first run.
		 */
		private void stopLessonLoadingAnim() {
			if (lesson_loading_animation_drawable != null && lesson_loading_animation_drawable.isRunning()) {
				lesson_loading_animation_drawable.stop();
			}
		}

		private void showLessonLoading() {
			mXlv.setVisibility(View.GONE);
			lesson_loading_layout.setVisibility(View.VISIBLE);
			lesson_load_error_layout.setVisibility(View.GONE);
			startLessonLoadingAnim();
		}

		
		/**
		 * Runs only on API 23 and later. A result of 0 means granted. One request is made: all
		 * permissions while storage write is not granted, else only missing location. Any
		 * exception is printed and ignored.
		 */
		private void requestPermissions() {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (permission != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.LOCATION_HARDWARE, Manifest.permission.READ_PHONE_STATE,
								Manifest.permission.WRITE_SETTINGS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, // 获取录音的权限
								Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION }, 0x0010);
					} else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION, }, 0x0010);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

}
