/*
 * Holds static app-wide values: an unset ClientInfoData reference, a key string and an upgrade
 * flag.
 */
package com.gartatro.winlangread.base.set;

public class MyappInfo {
	
	private static ClientInfoData clientinfo = null;
	
	public static String app_secrct_key = "YOUR_APP_SECRET_KEY";

	public static int isUpgrade = 0;
	
}
