/*
 * Converts between dp, sp and px for a given density or for a context's display metrics. It also
 * sorts the device into three size classes by its diagonal in inches, and reads the raw display
 * size through reflection. The Context overloads only look up density or scaledDensity, then call
 * the float versions or repeat the same formula. Every conversion rounds by adding 0.5 before
 * truncating to int.
 */
package com.gartatro.winlangread.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import java.lang.reflect.Method;

/**
 * 显示工具类
 *
 */
public class DisplayUtil {
	/** 物理尺寸是否为大 */
	public static final int PhysicalDimensions_Big = 0;
	/** 物理尺寸是否为中 */
	public static final int PhysicalDimensions_Middle = 1;
	/** 物理尺寸是否为小 */
	public static final int PhysicalDimensions_Small = 2;

	/**
	 * 根据手机的分辨率从 dp(像素) 转成为 px(像素)
	 */
	public static int dip2px(float dpValue, float density) {
		// e.g. 16 dp at density 2.75 gives 44.0 + 0.5, so 44. For negative values the cast
		// truncates toward zero, so -1.4 + 0.5 = -0.9 gives 0.
		return (int) (dpValue * density + 0.5f);
	}

	/**
	 * 根据手机的分辨率从  px(像素) 转成为 dp(像素)
	 */
	public static int px2dip(float pxValue, float density) {
		return (int) (pxValue / density + 0.5f);
	}
	
	/**
	 * 根据手机的分辨率从 px(像素) 转成为 sp(像素)
	 */
	public static int px2sp(float pxValue, float scaledDensity) {
		// scaledDensity also includes the user's font scale, so the same px value gives a smaller
		// sp when fonts are enlarged.
		return (int) (pxValue / scaledDensity + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 sp(像素) 转成为 px(像素)
	 */
	public static int sp2px(float spValue, float scaledDensity) {
		return (int) (spValue * scaledDensity + 0.5f);
	}
	
	/**
	 * 根据手机的分辨率从  px(像素) 转成为 dp(像素)
	 */
	public static int px2dip(float pxValue, Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		return px2dip(pxValue, density);
	}
	
	/**
	 * 根据手机的分辨率从 dp(像素) 转成为 px(像素)
	 */
	public static int dip2px(float dpValue, Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		return dip2px(dpValue, density);
	}
	
	/**
	 * 根据手机的分辨率从 dp(像素) 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	/** 
	 * 根据手机的分辨率从  px(像素) 转成为 dp(像素)
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * 根据手机的分辨率从 px(像素) 转成为 sp(像素)
	 */
	public static int px2sp(float pxValue, Context context) {
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		return px2sp(pxValue, scaledDensity);
	}

	/**
	 * 根据手机的分辨率从 sp(像素) 转成为 px(像素)
	 */
	public static int sp2px(float spValue, Context context) {
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		return sp2px(spValue, scaledDensity);
	}
	
	/**
	 * 通过屏幕物理尺寸将设备分为大、中、小 3 类
	 * @return 类别（1_中、0_大、2_小）
	 */
	public static final int getPhysicalDimensions(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float density = metrics.density;
		// 横向物理尺寸，单位为英寸
		float widthInches = metrics.widthPixels / metrics.xdpi;
		// 纵向物理尺寸，单位为英寸
		float heightInches = metrics.heightPixels / metrics.ydpi;
		// Diagonal in inches, e.g. 1080 × 1920 px at 480 dpi on both axes is 2.25 × 4 in, about
		// 4.59 in.
		double size = Math.sqrt(widthInches * widthInches + heightInches * heightInches);

		// The order of checks matters. 8 in or more is Big whatever the density. Below that, any
		// density above 1 is Small, so Middle needs a diagonal between 6 and 8 in and a density of
		// at most 1. The 4.59 in example is Small.
		if (size >= 8)
			return PhysicalDimensions_Big;
		else if (size <= 6 || density > 1)
			return PhysicalDimensions_Small;
		else
			return PhysicalDimensions_Middle;
	}
	
	/**
	 * 根据手机的分辨率获取实际大小
	 * @return int[0] -> width; int[1] -> height
	 */
	public static final int[] getScreenWidht(Display localDisplay) {
		// API 13 uses getRealHeight and getRealWidth, and API 14 and up uses getRawHeight and
		// getRawWidth. Below 13, or on any reflection failure, the method returns null, so callers
		// must check for null.
		if (Build.VERSION.SDK_INT == 13) {
			try {
				int[] size = new int[2];
				Class c = Class.forName("android.view.Display");
				Method method = c.getMethod("getRealHeight");
				// Height is read first but stored at index 1, after width has been read into index
				// 0.
				int height = (Integer) method.invoke(localDisplay);
				method = c.getMethod("getRealWidth");
				size[0] = (Integer) method.invoke(localDisplay);
				size[1] = height;
				return size;
			} catch (Exception e) {
				return null;
			}
		}

		if (Build.VERSION.SDK_INT < 14) {
			return null;
		}

		try {
			int[] size = new int[2];
			Class c = Class.forName("android.view.Display");
			Method method = c.getMethod("getRawHeight");
			int height = (Integer) method.invoke(localDisplay);
			method = c.getMethod("getRawWidth");
			size[0] = (Integer) method.invoke(localDisplay);
			size[1] = height;
			return size;
		} catch (Exception e) {
			return null;
		}
	}
}
