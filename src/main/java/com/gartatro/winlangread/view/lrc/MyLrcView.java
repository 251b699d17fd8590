/*
 * Shows timed lyric lines in a ListView. Given a URL, it either reuses a cached file in the lyric
 * download directory or downloads the file under a timestamped name. The file is parsed through
 * LrcProcess on the handler's thread, the adapter is rebuilt, and a fresh download is then moved
 * to the cache path. lrcIndex maps a playback time to a line index, and setSelection stores that
 * index, scrolls toward it and redraws so the adapter highlights the row and reports its pixel
 * offset to the OnSelectionListener. setHandler must be called before loading, because both the
 * download path and the parse path use the handler.
 */
package com.gartatro.winlangread.view.lrc;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.util.AppTools;
import com.gartatro.winlangread.util.FileUtil;
import com.gartatro.winlangread.util.MyLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyLrcView extends ListView {
	private Handler handler;

	// 读取的lrc文件的默认颜色和当前读取的默认颜色
	private int baseTextColor = 0xff2c2c2c;
	// 阴影偏移
	private int dx = 0, dy = 0;
	/**
	 * Owns the parsed line list; the adapter, lrcIndex and the size and content getters all read
	 * this same list, so clearing it empties each of them.
	 */
	private LrcProcess lrcProcess = new LrcProcess();
	// 用于设置listview适配器
	private LrcAdapter mAdapter = null;
	// 设置阴影
	private int radius = 0;
	// 高亮模式下文字颜色
	private int selectTextColor = 0xff27aafd;
	/**
	 * -1 means no row is highlighted; getView compares each position against this value.
	 */
	private int selection = -1;
	private OnSelectionListener selectionListener;// 当前进度内容回调;
	// 阴影颜色
	private int shadowColor = 0;

	/**
	 * Entry i is {start of line i, start of line i+1}, built in loadLrc, so it holds one entry
	 * fewer than there are lines.
	 */
	private ArrayList<Integer[]> timeList = new ArrayList<Integer[]>();

	/**
	 * When set to "2", lrcIndex always returns -1.
	 */
	private String workType = "1";
	/**
	 * Cache path for the current URL; after a fresh download the parsed file is moved here.
	 */
	private String localLrcPath;

	public MyLrcView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置歌词阴影部分
	 * 
	 * @param radius
	 *            阴影范围
	 * @param dx
	 *            阴影横向偏移(+右 -左)
	 * @param dy
	 *            阴影纵向偏移(+下 -上)
	 * @param shadowColor
	 *            阴影颜色
	 * @return void
	 */

	public void setShadowLayer(int radius, int dx, int dy, int shadowColor) {
		this.radius = radius;
		this.dx = dx;
		this.dy = dy;
		this.shadowColor = shadowColor;
	}

	/**
	 * 重载 设置歌词阴影部分
	 */
	public void setShadowLayer(int radius, int dx, int dy, int shadowColor,
			int baseTextColor, int selectTextColor) {
		this.radius = radius;
		this.dx = dx;
		this.dy = dy;
		this.shadowColor = shadowColor;
		this.baseTextColor = baseTextColor;
		this.selectTextColor = selectTextColor;
	}

	/**
	 * 自定义颜色LRC
	 * 
	 * @param baseTextColor
	 *            默认字体颜色
	 * @param selectTextColor
	 *            高亮当前读取字体颜色
	 * @return void
	 */
	public void setTextColor(int baseTextColor, int selectTextColor) {
		this.baseTextColor = baseTextColor;
		this.selectTextColor = selectTextColor;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setWorkType(String workType) {
		this.workType = workType;
	}

	/**
	 * 通过url加载歌词
	 */
	public void loadLrcByPath(String lrcPath) {
		downloadLrc(lrcPath);
	}

	private void downloadLrc(String lrcPath) {
		// Nothing happens if the URL is empty or FileUtil.getFilePath returns an empty value.
		if (!TextUtils.isEmpty(lrcPath)
				&& !TextUtils.isEmpty(FileUtil.getFilePath(getContext()))) {
			String downloadDir = FileUtil.getDownlaodLrcDir();
			File fileDir = new File(downloadDir);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			MyLog.i("zhl", "url = " + lrcPath);
			MyLog.i("zhl", "url.length = " + lrcPath.length());
			MyLog.i("zhl", "start = " + (lrcPath.lastIndexOf("/") + 1));
			MyLog.i("zhl", "end = "
					+ FileUtil.getUrlSpitEnd(lrcPath));
			// Takes the text after the last '/' up to the index returned by getUrlSpitEnd.
			String fileName = lrcPath
					.substring(lrcPath.lastIndexOf("/") + 1, FileUtil
							.getUrlSpitEnd(lrcPath));
			MyLog.i("zhl", "歌词文件网络地址 ：" + lrcPath);
			MyLog.i("zhl", "歌词文件本地地址 ：" + downloadDir + fileName);
			localLrcPath = downloadDir + fileName;
			File file = new File(downloadDir + fileName);
			// On a cache hit the file is parsed in place and not moved.
			if (file.exists()) {
				clearLrc();
				loadLrc(localLrcPath,false);
			} else {
				// 名字后面加上系统时间
				fileName = fileName + "-" + System.currentTimeMillis();
				// 发送加载歌词消息
				handler.sendEmptyMessage(1);
				// The timestamp suffix makes the download target differ from localLrcPath, so the
				// cache path only receives the file after a successful download and parse.
				HttpUtils http = new HttpUtils();
				http.download(
						lrcPath,
						downloadDir + fileName,
						true,
						false,
						new RequestCallBack<File>() {

							@Override
							public void onStart() {
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
								MyLog.i("zhl", "当前进度 ： " + current + "，"
										+ " 文件总大小：" + total);
							}

							@Override
							public void onSuccess(ResponseInfo<File> responseInfo) {
								// down success
								MyLog.i("zhl", "下载歌词成功！");
								MyLog.i("zhl",
										"responseInfo.result.getAbsolutePath() = "
												+ responseInfo.result.getAbsolutePath());
								clearLrc();
								loadLrc(responseInfo.result.getAbsolutePath(),true);
							}

							@Override
							public void onFailure(HttpException exception,
									String msg) {
								// On failure only message 2 is sent; the cleared list and the
								// adapter stay as they were.
								handler.sendEmptyMessage(2);
							}
						});
			}

		}
	}

	/**
	 * 加载本地歌词
	 */
	private void loadLrc(final String path,final boolean  needMoveToLocal) {
		// Posted, so the file read and the adapter rebuild run on the handler's looper thread
		// rather than in the caller or the download callback.
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (!TextUtils.isEmpty(path)) {
					// 同步读取歌词文件
					lrcProcess.readLRC(path);
					timeList.clear();

					// Pairs each start time with the next one, e.g. times 0, 3000, 7000 give
					// [0,3000] and [3000,7000]; the last line gets no pair.
					for (int i = 0; i < lrcProcess.getLrcList().size(); i++) {
						LrcContent lrcContent = lrcProcess.getLrcList().get(i);
						MyLog.i("zhl", "时间：" + lrcContent.getLrcTime()
								+ "，内容：" + lrcContent.getLrcStr());
						if (i < lrcProcess.getLrcList().size() - 1) {
							Integer[] times = new Integer[2];
							times[0] = lrcContent.getLrcTime();
							times[1] = lrcProcess.getLrcList().get(i + 1)
									.getLrcTime();
							timeList.add(times);
						}
					}
					initLrc(baseTextColor, selectTextColor, 0);
					handler.sendEmptyMessage(3);
					// Posted as a separate runnable, so the move runs after this one finishes,
					// that is, after the adapter is set and message 3 is sent.
					if(needMoveToLocal){
						// 加载完歌词后再移动到本地
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								FileUtil.moveFile(path,localLrcPath);
							}
						});
					}
					
				}
			}
		});
	}

	/**
	 * 初始化歌词配置
	 */
	private void initLrc(int baseTextColor, int selectTextColor, int divderHeight) {
		this.baseTextColor = baseTextColor;
		this.selectTextColor = selectTextColor;
		// 设置间距
		setDividerHeight(divderHeight);
		// A new adapter wraps the same list object LrcProcess holds, not a copy.
		mAdapter = new LrcAdapter(getContext(), lrcProcess.getLrcList());
		setAdapter(mAdapter);
	}

	@Override
	public void setSelection(int position) {
		// Keeps the real line index for highlighting before position is changed for scrolling.
		selection = position;
		if (position >= getFirstVisiblePosition())
			position = Math.max(0, (getLastVisiblePosition()
					- getFirstVisiblePosition())
					/ 2 + position);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			super.smoothScrollToPosition(position);
		else
			super.setSelection(position);
		// Rebinds the visible rows so getView re-checks which one matches selection.
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	public int getLrclistSize() {
		return lrcProcess.getLrcList().size();
	}

	public LrcContent getLrcContent(int position) {
		return lrcProcess.getLrcList().get(position);
	}

	/**
	 * 获取歌词列表
	 */
	public List<LrcContent> getLrcList() {
		return lrcProcess.getLrcList();
	}

	/**
	 * 清除LRC歌词
	 * 
	 * @return void
	 */
	public void clearLrc() {
		if (lrcProcess != null && lrcProcess.getLrcList() != null
				&& mAdapter != null) {
			// Clears the list in place; the adapter holds the same reference, so a refresh is
			// enough.
			lrcProcess.getLrcList().clear();
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 获取索引值
	 * 
	 * @param time
	 *            当前播放时间,lastTime播放总时长
	 * @return int
	 */
	public int lrcIndex(int time, int lastTime) {
		int index = -1;

		// Returns -1 when there are no lines or when workType is "2".
		if (!(lrcProcess != null && lrcProcess.getLrcList() != null
				&& lrcProcess.getLrcList().size() != 0
				&& !TextUtils.equals(workType, "2"))) {
			return -1;
		}

		// A time at or past lastTime also yields -1.
		if (time < lastTime) {
			// A time before the first start gives 0, a time in [start i, start i+1) gives i, and a
			// time past the last start gives the last index. With starts 0, 3000, 7000, time 5000
			// gives 1 and time 8000 gives 2.
			for (int i = 0; i < lrcProcess.getLrcList().size(); i++) {
				if (i < lrcProcess.getLrcList().size() - 1) {
					if (time < lrcProcess.getLrcList().get(i).getLrcTime()
							&& i == 0) {
						index = i;
					}
					if (time >= lrcProcess.getLrcList().get(i).getLrcTime()
							&& time < lrcProcess.getLrcList().get(i + 1)
									.getLrcTime()) {
						index = i;
					}
				}
				if (i == lrcProcess.getLrcList().size() - 1
						&& time > lrcProcess.getLrcList().get(i).getLrcTime()) {
					index = i;
				}
			}
		}
		return index;
	}

	/**
	 * 获取时间列表
	 */
	public ArrayList<Integer[]> getTimeList() {
		return timeList;
	}

	/**
	 * 获取索引对应的起止时间
	 * 
	 * @param index
	 *            歌词索引
	 * @return Integer[]
	 */
	public Integer[] getTimeByIndex(int index) {
		// index must be below the line count minus one, since timeList has no entry for the last
		// line.
		return timeList.get(index);
	}

	/**
	 * 选中歌词位置回调
	 */
	public static interface OnSelectionListener {
		/**
		 * The value passed is the vertical pixel offset computed in getView, not a playback time.
		 */
		public void onSelected(float time);
	}

	public void setOnSelectionListener(OnSelectionListener l) {
		selectionListener = l;
	}

	/**
	 * 歌词适配器
	 */
	class LrcAdapter extends BaseAdapter {
		Context context;
		List<LrcContent> list;
		/**
		 * Row height in dp, converted to pixels each time a new row is inflated.
		 */
		int itemHeight = 38;

		public LrcAdapter(Context context, List<LrcContent> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_lrc2, null);
				convertView.setLayoutParams(new ListView.LayoutParams(
						ListView.LayoutParams.MATCH_PARENT, AppTools.dip2px(
								context, itemHeight)));
				holder = new ViewHolder();
				holder.tv_content = convertView
						.findViewById(R.id.tv_content);
				holder.tv_time = convertView
						.findViewById(R.id.tv_time);
				holder.tv_result = convertView
						.findViewById(R.id.tv_result);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			LrcContent lrcCont = list.get(position);
			// The time and result views are hidden on every bind.
			holder.tv_time.setVisibility(View.GONE);
			holder.tv_result.setVisibility(View.GONE);
			holder.tv_content.setText(lrcCont.getLrcStr());

			// The highlighted row gets the shadow, the select color and 17 sp text; the other rows
			// get 15 sp.
			if (selection == position) {// 遍历到了
				holder.tv_content.setShadowLayer(radius, dx, dy, shadowColor);
				holder.tv_content.setTextColor(selectTextColor);
				holder.tv_content.setTextSize(17);
				if (selectionListener != null) {
					// The offset is row height × position + 20dp − scroll. For example, 100px
					// rows, position 5, 20dp = 40px and scrollY 300 give 240. It fires on every
					// bind of the selected row.
					convertView.measure(0, 0);
					selectionListener.onSelected(convertView.getLayoutParams().height
							* position
							+ AppTools.dip2px(context, 20)
							- getscrollY());
				}
				
			} else {
				holder.tv_content.setTextColor(baseTextColor);
				holder.tv_content.setTextSize(15);
			}
			return convertView;
		}

		private class ViewHolder {
			public TextView tv_content;
			public TextView tv_time;
			public TextView tv_result;
		}
	}

	/**
	 * 获取 scrollY
	 * 
	 * @return
	 */
	public int getscrollY() {
		// Estimates the scroll from the first child, assuming every row has its height: with the
		// first visible row 3, height 100 and top −20, the result is 20 + 300 = 320. Without
		// children, it returns 0.
		View c = getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = getFirstVisiblePosition();
		int top = c.getTop();
		return -top + firstVisiblePosition * c.getHeight();
	}
}
