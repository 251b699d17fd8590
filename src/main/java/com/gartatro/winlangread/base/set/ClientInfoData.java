/*
 * Collects the client identity values the app reports: fixed API, socket and source strings, the
 * installed version name, a channel value, a device token, screen size and a location. The
 * constructor does every lookup through MyApplication.context, so that context must be set before
 * an instance is built. The token comes from getUUID, which tries the telephony device id, then
 * the first non-loopback interface address, then the secure Android id, and keeps the first
 * non-null one. Location is written through to Setting's preference file. The location getters
 * read back from that file rather than from the fields, so a value set on one instance is seen by
 * later ones.
 */
package com.gartatro.winlangread.base.set;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.gartatro.winlangread.app.MyApplication;
import com.yanzhenjie.permission.AndPermission;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * 登录终端信息
 */
public class ClientInfoData {

    /**
     * Returns an empty string, so channel_name is always empty after construction.
     */
    private static String getChannel() {
        return "";
    }

    /**
     * 接口版本号
     */
    private final static String apiVersion = "2.1.2";

    /**
     * socket传输协议的版本号
     */
    private final static String socketVersion = "1.2.0";

    public String get_apiVersion() {
        return apiVersion;
    }

    public String get_socketVersion() {
        return socketVersion;
    }

    /**
     * 客户端来源(比如IOS,Android,WebPage等)
     */
    private final static String clientSource = "android";

    public String get_clientSource() {
        return clientSource;
    }

    /**
     * 当前app客户端的版本号
     */
    private String clientVersion;

    public String get_clientVersion() {
        return clientVersion;
    }

    /**
     * 所属渠道
     */
    private String channel_name;

    public String get_Channel() {
        return channel_name;
    }

    /**
     * 设备标识id，依次取IMEI、本机IP地址、ANDROID_ID
     */
    private String token;
    public final static String PROTOCOL_KEY_ANDROID_ID = "android_id";
    public final static String channel_key = "channelNum";

    public String get_token() {
        return token;
    }

    // 当前城市
    private ArrayList<String> codes;

    // 屏幕宽高：单位像素
    private int screen_width, screen_height;

    public void setScreen(int width, int height) {
        screen_width = width;
        screen_height = height;
    }

    /**
     * Converts the stored pixel width to text; before setScreen is called the int is 0, giving
     * "0".
     */
    public String getScreenWidth() {
        return screen_width + "";
    }

    public String getScreenHeight() {
        return screen_height + "";
    }

    /**
     * Returns the second element only when the list holds at least three. For example, [a, b, c]
     * gives b, while null or a two-element list gives an empty string.
     */
    public String getCurrCityID() {
        if (codes != null && codes.size() >= 3)
            return codes.get(1);
        else
            return "";
    }

    private String longitude;
    private String latitude;

    /**
     * Keeps the pair in this instance and commits each value to preferences. The two
     * getPreferences calls build separate wrappers over the same file, and each one commits its
     * own key.
     */
    public void setLocation(String longitude, String latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        Setting.getPreferences().setLongitude(longitude);
        Setting.getPreferences().setLatitude(latitude);
    }

    /**
     * Reads the preference, not the field, so it reflects the last setLocation from any instance
     * and gives "0" when nothing was saved.
     */
    public String getLongitude() {
        return Setting.getPreferences().getLongitude();
    }

    public String getLatitude() {
        return Setting.getPreferences().getLatitude();
    }

    public boolean DeviceInfoOk;

    public final String TAG = "com.moduleLogin.AppInfo.ClientInfoData";

    /**
     * A null from one source moves on to the next, so the result is null only when the Android id
     * lookup also returns null.
     */
    private static String getUUID(Context context) {
        String uuid = getIMEIMark(context);
        if (uuid != null)
            return uuid;
        uuid = getHostIp();
        if (uuid != null)
            return uuid;
        return getAndroidId(context);
    }

    /**
     * 尝试枚举当前主机的ip地址作为当前主机的标识
     */
    private static String getHostIp() {
        // Walks every interface and each of its addresses and returns the text form of the first
        // address that is not loopback. Whether an IPv4 or IPv6 address comes first depends on
        // enumeration order. Any exception is printed and treated as no address.
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            if (en == null)
                return null;
            for (; en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                if (intf == null)
                    continue;
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                if (enumIpAddr == null)
                    continue;
                for (; enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // 过滤回路适配器地址
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 获取手机IMEI号
    @SuppressLint({"HardwareIds", "MissingPermission"})
    private static String getIMEIMark(Context context) {
        // Returns null when the read-phone-state permission is missing, when the telephony service
        // is unavailable, or when getDeviceId throws. Otherwise it returns the device id, which
        // may itself be null.
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        if (!AndPermission.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return null;
        }
        if (tm == null)
            return null;
        try {
            imei = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    @SuppressLint("HardwareIds")
    private static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Falls back to "1.0.0" only when the package lookup throws; a package whose versionName is
     * unset still yields null.
     */
    private static String getVersion(Context mContext) {
        try {
            PackageInfo packageInfo = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "1.0.0";
        }
    }

    /**
     * Token lookup happens once here, so a permission granted later does not change an existing
     * instance's token. The "0" location defaults match the defaults Setting returns.
     */
    public ClientInfoData() {
        channel_name = getChannel(); // 获取渠道号
        clientVersion = getVersion(MyApplication.context);// 获取app版本号
        latitude = "0";
        longitude = "0";
        token = getUUID(MyApplication.context);
    }
}
