/*
 * A list that shows the labels "0" to "9" and moves its selection one item every 100 ms, starting
 * from a random item. startScroll posts a runnable to a Handler that reposts itself until
 * stopScroll removes it.
 */
package com.gartatro.winlangread.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gartatro.winlangread.R;
import com.gartatro.winlangread.base.MyBaseAdapter;
import com.gartatro.winlangread.util.AppTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ScrollTextView extends ListView {

	// 列表显示宽度&高度
	private int width;
	private int height;
	private Handler handler = new Handler();
	/**
	 * Selects the current position, then advances it with wraparound from 9 to 0, giving for
	 * example 8, 9, 0, 1.
	 */
	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			setSelection(position);
			position++;
			if (position > 9) {
				position = 0;
			}
			handler.postDelayed(mRunnable, 100);
		}
	};
	/**
	 * Random start from 0 to 9 inclusive.
	 */
	private int position = new Random().nextInt(10);

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		List<String> list = new ArrayList<String>();
		// Ten labels, matching the wrap after 9 in the runnable.
		for (int i = 0; i < 10; i++) {
			list.add(i + "");
		}
		ScrollTextAdapter adapter = new ScrollTextAdapter(context, list);
		setAdapter(adapter);
	}

	class ScrollTextAdapter extends MyBaseAdapter<String>{

		public ScrollTextAdapter(Context context, List<String> list) {
			super(context, list);
		}

		/**
		 * Reuses convertView when given, and each item is sized 30 dp by 50 dp, converted to
		 * pixels.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_scrolltext, null);
			}
			TextView item = convertView.findViewById(R.id.tv_text);
			LayoutParams layoutParams = new LayoutParams(AppTools.dip2px(
					context, 30), AppTools.dip2px(context, 50));
			item.setLayoutParams(layoutParams);
			item.setText(list.get(position));
			return convertView;
		}
	}

	/**
	 * 设置参数
	 * 
	 * @param width
	 * @param height
	 */
	public void setParms(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * 开始滚动
	 */
	public void startScroll() {
		// Each call starts another self-reposting chain; stopScroll removes every pending post of
		// mRunnable.
		handler.post(mRunnable);
	}

	/**
	 * 停止滚动
	 */
	public void stopScroll() {
		handler.removeCallbacks(mRunnable);
	}
}
