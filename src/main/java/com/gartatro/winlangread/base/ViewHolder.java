/*
 * Caches child-view lookups for reused item views. A SparseArray keyed by view id is kept in the
 * item view's tag, so findViewById runs once per id per item view. Every setter goes through get
 * and then changes the cached child.
 */
package com.gartatro.winlangread.base;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public   class ViewHolder {
	
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) { 
		// The cast assumes the tag is either empty or this cache. Any other tag object causes a
		// ClassCastException.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag(); 
		if (viewHolder == null) { 
			viewHolder = new SparseArray<View>(); 
			view.setTag(viewHolder); 
		} 
		View childView = viewHolder.get(id); 
		// When the id isn't found, the null is stored, and because a stored null looks like a
		// miss, the lookup repeats on every call.
		if (childView == null) { 
			childView = view.findViewById(id); 
			viewHolder.put(id, childView); 
		} 
		// The caller picks T, so a mismatch, such as asking for an ImageView with a TextView's id,
		// fails at the caller's assignment.
		return (T) childView; 
	} 
	
	/**设置textview内容*/
	public static void setTextView(View view ,int id , String text){
		TextView textView = get(view,id);
		// Setting text also forces the view visible, which undoes an earlier GONE on a reused
		// item.
		textView.setVisibility(View.VISIBLE);
		textView.setText(text);
	}
	/**设置textview字体颜色*/
	public static void setTextColor(View view ,int id , int color){
		TextView textView = get(view,id);
		textView.setTextColor(color);
	}
	/**设置view可见不可见*/
	public static void setVisibility(View view ,int id , int visibility){
		View v = get(view,id);
		v.setVisibility(visibility);
	}
	/**设置图片int**/
	public static void setImageView(View view, int id, int imageid) {
		ImageView imageView = get(view, id);
		imageView.setImageResource(imageid);
	}
	/**设置图片bitmap**/
	public static void setImageView(View view, int id, Bitmap bitmap) {
		ImageView imageView = get(view, id);
		imageView.setImageBitmap(bitmap);
	}

}
