/*
 * Wraps one private SharedPreferences file and exposes a typed getter and setter for each key of
 * app state, such as first-run and help flags, login details, VIP state, city, location, channel,
 * API address and textbook data. Each getPreferences call builds a new wrapper with its own editor
 * over the same file, so instances share stored data but not uncommitted edits. Nearly every
 * setter commits synchronously right after its put, so a following get on any instance sees the
 * value; setUserName uses apply instead. Getters return a fixed default when a key is absent, and
 * several keys are shared between methods, among them isVip, Logintype and textbook.
 */
package com.gartatro.winlangread.base.set;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.text.TextUtils;

import com.gartatro.winlangread.app.MyApplication;
import com.gartatro.winlangread.util.MyLog;

public class Setting {

    public final String TAG = "com.fasthand.patiread.base.set.Setting";

    private SharedPreferences mPref;
    private Editor mEditor;

    /**
     * MODE_PRIVATE limits the file to this app. The editor is created once here and reused by
     * every setter of this instance.
     */
    private Setting(Context context) {
        mPref = context.getSharedPreferences("FH_patiread_setting",
                Context.MODE_PRIVATE);
        mEditor = mPref.edit();
    }

    /**
     * Needs MyApplication.context to be set, and returns a new object on each call. Android hands
     * back the same SharedPreferences object for one file name within a process, so data and
     * listeners are still shared across these wrappers.
     */
    public static Setting getPreferences() {
        return new Setting(MyApplication.context);
    }

    /**
     * 添加在SharePrefence中指定Key值改变监听器
     */
    public void registerChangeListener(final OnSharedPreferenceChangeListener listener) {
        // SharedPreferences keeps listeners only weakly, so the caller must hold its own reference
        // or the listener can stop being called.
        mPref.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * 解除添加在SharePrefence中指定Key值改变监听器
     */
    public void unRegisterChangeListener(OnSharedPreferenceChangeListener listener) {
        mPref.unregisterOnSharedPreferenceChangeListener(listener);
    }


    public SharedPreferences getSharedPreferences() {
        return mPref;
    }

    /**
     * Exposes this instance's editor; anything put through it is saved only when the caller or a
     * later setter on the same instance commits.
     */
    public Editor getEditor() {
        return mEditor;
    }

    /**
     * 标记是否第一次启动 true 第一次
     */

    public void setIsFirstRun(boolean value) {
        mEditor.putBoolean("isFirstRun", value);
        mEditor.commit();
    }

    /**
     * Defaults to true until setIsFirstRun stores false.
     */
    public boolean getIsFirstRun() {
        return mPref.getBoolean("isFirstRun", true);
    }

    /**
     * 引导标记，默认false
     */
    public void setIsGuide(boolean value) {
        mEditor.putBoolean("isGuide", value);
        mEditor.commit();
    }

    public boolean getIsGuide() {
        return mPref.getBoolean("isGuide", false);
    }

    /**
     * 是否需要添加快捷方式 true 已经添加 默认false是没有添加
     */
    public void setIsAddedShortCut(boolean value) {
        mEditor.putBoolean("isAddedShortCut", value);
        mEditor.commit();
    }

    public boolean getIsAddedShortCut() {
        return mPref.getBoolean("isAddedShortCut", false);
    }

    /**
     * 添加使用过的用户为‘::’连接的字符串
     */
    public void addUserNameUsed(String username) {
        // Keeps a '::'-joined list of unique names, compared case-insensitively. With "amy::bob"
        // stored, adding "BOB" leaves it unchanged and adding "cat" gives "amy::bob::cat"; with
        // nothing stored, adding "amy" gives "amy". A name that itself contains "::" comes back
        // from getUserNameUsed as several entries.
        MyLog.d("tnet", "addUserNameUsed: " + username);
        StringBuilder sb = new StringBuilder(mPref.getString("userNameUsed",
                ""));
        String[] array = null;
        boolean hasUser = false;
        // array stays null when nothing is stored, and that null decides below whether a separator
        // is needed before the new name.
        if (!TextUtils.isEmpty(sb.toString())) {
            array = sb.toString().split("::");
            if (array.length > 0) {
                for (String item : array) {
                    if (item.equalsIgnoreCase(username)) {
                        hasUser = true;
                        break;
                    }
                }
            }
        }

        if (!hasUser) {
            if (array != null && array.length > 0) {
                sb.append("::");
                sb.append(username);
            } else {
                sb.append(username);
            }
        }
        MyLog.d("tnet", "UserNameUsed: " + sb.toString());
        mEditor.putString("userNameUsed", sb.toString());
        mEditor.commit();
    }

    /**
     * 获取使用过的用户为‘::’连接的字符串
     */
    public String[] getUserNameUsed() {
        // Returns null rather than an empty array when nothing is stored, so callers must check
        // for null before iterating.
        String[] array = null;
        String value = mPref.getString("userNameUsed", "");
        MyLog.d("tnet", "getUserNameUsed: " + value);
        if (!TextUtils.isEmpty(value)) {
            array = value.split("::");
        }
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                MyLog.d("tnet", "getUserNameUsed: " + i + ": " + array[i]);
            }
        }
        return array;
    }

    /**
     * 保存当前登录账户
     */
    public void setCurrentUserName(String username) {
        // A non-empty name also sets Logintype to "1" in the same commit, replacing a type saved
        // by saveThirdAccont. An empty or null name leaves Logintype as it was.
        mEditor.putString("username", username);
        if (!TextUtils.isEmpty(username)) {
            mEditor.putString("Logintype", "1");
        }
        mEditor.commit();
    }

    public String getCurrentUserName() {
        return mPref.getString("username", "");
    }

    /**
     * 当前登录帐户的密码
     */
    public void setCurrentPassword(String password) {
        mEditor.putString("password", password);
        mEditor.commit();
    }

    public String getCurrentPassword() {
        return mPref.getString("password", "");
    }

    /**
     * 登录成功之后服务器返回的SessionId
     */
    public void setSessionId(String sessionId) {
        mEditor.putString("sid", sessionId);
        mEditor.commit();
    }

    public String getSessionId() {
        return mPref.getString("sid", "");
    }

    /**
     * 登陆用户的UserId
     */
    public void setUserId(String userId) {
        // putString with null removes the key, so the getter falls back to "" and isLoggedOut then
        // reports true.
        mEditor.putString("fasthand_userid", userId);
        mEditor.commit();
    }

    public String getUserId() {
        return mPref.getString("fasthand_userid", "");
    }

    /**
     * 当前用户的vip状态
     */
    public void setVip(String vip) {
        mEditor.putString("isVip", vip);
        mEditor.commit();
    }

    /**
     * Any stored value other than "0" counts as VIP, including an empty string; an absent key
     * reads as "0", giving false.
     */
    public boolean getIsVip() {
        return !TextUtils.equals("0", mPref.getString("isVip", "0"));
    }

    public String getVip() {
        return mPref.getString("isVip", "0");
    }

    /**
     * 教材、章节信息的版本号
     */
    public void setSubjectListVersion(String subjectListVersion) {
        mEditor.putString("SubjectListVersion", subjectListVersion);
        mEditor.commit();
    }

    /**
     * 返回教材和章节的版本号
     */
    public String getSubjectListVersion() {
        // Defaults to "0" until a version has been saved.
        return mPref.getString("SubjectListVersion", "0");
    }

    /**
     * 记录主页帮助页面第一次出现
     */
    public void setWelcome_homeHelp() {
        // Only ever writes true; no method in this class sets the flag back to false, and the same
        // holds for the other help flags below.
        mEditor.putBoolean("welcomehomeHelp", true);
        mEditor.commit();
    }

    /**
     * 是否第一次进入主页面
     */
    public boolean getWelcome_homeHelp() {
        return mPref.getBoolean("welcomehomeHelp", false);
    }

    /**
     * 记录圈子帮助页面第一次出现
     */
    public void setWelcome_quanziHelp() {
        mEditor.putBoolean("welcomeQuanziHelp", true);
        mEditor.commit();
    }

    /**
     * 是否第一次进入圈子页面
     */
    public boolean getWelcome_quanziHelp() {
        return mPref.getBoolean("welcomeQuanziHelp", false);
    }

    /**
     * 记录录音帮助页面第一次出现
     */
    public void setRecordHelp() {
        mEditor.putBoolean("recordHelp", true);
        mEditor.commit();
    }

    /**
     * 是否第一次进入录音帮助页面
     */
    public boolean getRecordHelp() {
        return mPref.getBoolean("recordHelp", false);
    }

    /*****************************************************************
     * 记录欢迎页面帮助页面第一次出现
     ***********************************************************************/
    public void setWelcome_Help() {
        mEditor.putBoolean("setWelcome_Help", true);
        mEditor.commit();
    }

    /**
     * 欢迎页面帮助页面是否已出现过
     */
    public boolean getWelcome_Help() {
        return mPref.getBoolean("setWelcome_Help", false);
    }

    /*****************************************************************
     * 记录好友帮助页面第一次出现
     ***********************************************************************/
    public void setFriend_Help() {
        mEditor.putBoolean("setFriend_Help", true);
        mEditor.commit();
    }

    /**
     * 好友帮助页面是否已出现过
     */
    public boolean getFriend_Help() {
        return mPref.getBoolean("setFriend_Help", false);
    }

    /*****************************************************************
     * 记录上一次使用的角色是家长 or 老师
     ***********************************************************************/
    public void setLastRole(int role) {

        mEditor.putInt("LastRole", role);
        mEditor.commit();
    }

    public int getLastRole() {
        // Defaults to 0, unlike getUserRole, which defaults to 1.
        return mPref.getInt("LastRole", 0);
    }

    /*****************************************************************
     * 标记消息是否可以显示。即是否静音。
     *******************************************************************/

    public void setMessageState(boolean value) {
        mEditor.putBoolean("messageState", value);
        mEditor.commit();

    }

    /**
     * 消息声音默认是不静音的
     */
    public boolean getMessageState() {
        // Defaults to true until setMessageState stores false.
        return mPref.getBoolean("messageState", true);
    }

    /**
     * 上次定位时间.
     */
    public void setLastLocationTime(long time) {

        mEditor.putLong("time", time);
        mEditor.commit();
    }

    public long getLastLocationTime() {
        // Defaults to 0 when no location time has been saved; the value sits under the generic key
        // "time".
        return mPref.getLong("time", 0);
    }

    /**
     * 快捷方式是否生成
     */

    public void setShortCutSet() {
        mEditor.putBoolean("shortcut", true);
        mEditor.commit();
    }

    public boolean getShortCutSet() {
        return mPref.getBoolean("shortcut", false);
    }

    /**
     * 判断用户ID是否为空，有ID表示登陆过，没有则表示没有登陆
     */
    public boolean isLoggedOut() {
        // The user counts as logged out whenever the stored user id is empty or absent.
        if (TextUtils.isEmpty(getUserId())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 保存第三方登陆数据
     *
     * @param uid       用户ID
     * @param loginType 登录方式（1普通登陆）
     */
    public void saveThirdAccont(String uid, String loginType) {
        // Replaces Logintype; a later setCurrentUserName with a non-empty name sets it back to
        // "1".
        mEditor.putString("fhthirdUid", uid);
        mEditor.putString("Logintype", loginType);
        mEditor.commit();
    }

    /**
     * 第三方用户登陆返回第三方ID
     */
    public String getThirdUid() {
        return mPref.getString("fhthirdUid", "");
    }

    /**
     * 获取登录方式
     *
     * @return 登录方式，默认1普通登陆
     */
    public String getLoginType() {
        return mPref.getString("Logintype", "1");
    }


    /**
     * 记录登录时的动作
     */
    public void setUserLoginAction(String userLoginAction) {
        mEditor.putString("user_login_action", userLoginAction);
        mEditor.commit();
    }

    /**
     * 获取记录的登录时的动作
     */
    public String getUserLoginAction() {
        return mPref.getString("user_login_action", "");
    }

    /**
     * 是否显示咨询页面的帮助页
     */
    public void saveZixunShowHelp() {
        mEditor.putBoolean("zixunHelp", true);
        mEditor.commit();
    }

    /**
     * 是否显示咨询页面的帮助页.true 显示帮助页
     */
    public boolean getZixunShowHelp() {
        // Defaults to true, and saveZixunShowHelp also writes true, so through this class's own
        // setters the result is always true.
        return mPref.getBoolean("zixunHelp", true);
    }

    /*****************************************************************
     * 记录从哪个完善页面通过登录状态进入主页面
     ***********************************************************************/
    public void saveCompletPageLogin(boolean isCompletFlag) {
        mEditor.putBoolean("CompletPageLogin", isCompletFlag);
        mEditor.commit();
    }


    /**
     * 是否是总公司用户
     */
    public void saveIsHeadquarters(String ishead) {
        mEditor.putString("isHeadquarters", ishead);
        mEditor.commit();
    }

    public String getIsHeadquarters() {
        return mPref.getString("isHeadquarters", "0");
    }

    public void saveAwoke(boolean awoke) {
        mEditor.putBoolean("awoke", awoke);
        mEditor.commit();
    }

    public boolean isAwoke() {
        return mPref.getBoolean("awoke", false);
    }

    /**
     * 保存用户当前角色 家长或者老师
     */
    public void saveUserRole(int role) {
        mEditor.putInt("userRole", role);
        mEditor.commit();
    }

    /**
     * 获取用户保存的角色
     */
    public int getUserRole() {
        // Defaults to role 1 when none was saved.
        return mPref.getInt("userRole", 1);
    }

    /**
     * 记录从哪个完善页面通过登录状态进入主页面.true 从完善页面进入
     */
    public boolean getCompletePageLogin() {
        return mPref.getBoolean("CompletPageLogin", false);
    }

    /**
     * 保存首页选择的城市id
     */
    public void saveCommCityID(String cityid, String cityName) {
        mEditor.putString("sdk_commoncityID", cityid);
        mEditor.putString("sdk_cityName", cityName);
        mEditor.commit();
    }

    /**
     * 首页需要重新获取省市区信息
     */
    public boolean needGetCity() {
        // True exactly when no city id is stored; saveCommCityID with a non-empty id turns it
        // false.
        String cityid = mPref.getString("sdk_commoncityID", "");
        if (TextUtils.isEmpty(cityid)) {
            return true;
        }
        return false;
    }

    /**
     * Always returns a two-element array of id then name. When no id is stored, both values fall
     * back to the built-in pair, even if a name alone was saved.
     */
    public String[] getCommCityID() {
        String cityid = mPref.getString("sdk_commoncityID", "");
        String cityName = mPref.getString("sdk_cityName", "");
        if (TextUtils.isEmpty(cityid)) {
            cityid = "110100";
            cityName = "北京";
        }
        String[] city = new String[2];
        city[0] = cityid;
        city[1] = cityName;
        return city;
    }

    /**
     * 是否显示招聘和运营公告
     */
    public void setShowRecruitment(boolean isShow) {
        mEditor.putBoolean("isShowRecruitment", isShow);
        mEditor.commit();
    }

    public boolean isShowRecruitment() {
        return mPref.getBoolean("isShowRecruitment", false);
    }

    /**
     * 绑定状态
     */
    public void setBind(boolean isBind) {
        mEditor.putBoolean("isBind", isBind);
        mEditor.commit();
    }

    public boolean getBind() {
        return mPref.getBoolean("isBind", false);
    }

    /**
     * 聊天登陆token
     */
    public void setChatToken(String token) {
        mEditor.putString("chatToken", token);
        mEditor.commit();
    }

    public String getChatToken() {
        return mPref.getString("chatToken", "");
    }

    /**
     * api网址
     */
    public String getApiUrl() {
        // Returns the built-in address until setApiUrl stores another one.
        return mPref.getString("apiurl", "http://api.reading.example/");
    }

    public void setApiUrl(String url) {
        mEditor.putString("apiurl", url);
        mEditor.commit();
    }


    public String getTextbookVersion() {
        return mPref.getString("textbookVersion", "");
    }

    /**
     * Clearing textbook in the same commit makes getTextbook return "" after any version change,
     * until setTextbook is called again.
     */
    public void setTextbookVersion(String version) {
        mEditor.putString("textbookVersion", version);
        mEditor.putString("textbook", "");
        mEditor.commit();
    }

    public String getTextbook() {
        return mPref.getString("textbook", "");
    }

    public void setTextbook(String infos) {
        mEditor.putString("textbook", infos);
        mEditor.commit();
    }

    /**
     * 保存安装渠道号
     */
    public void saveSDKChannel(String channel) {
        mEditor.putString("sdkchannel", channel);
        mEditor.commit();
    }

    /**
     * 返回保存的安装渠道
     */
    public String getSDKChannel() {
        return mPref.getString("sdkchannel", "");
    }

    /**
     * 保存是否选择提醒
     */
    public void setIsSelectAlert(boolean isSelect) {
        mEditor.putBoolean("selectAlert", isSelect);
        mEditor.commit();
    }

    /**
     * 返回是否选择提醒
     */
    public boolean getIsSelectAlert() {
        return mPref.getBoolean("selectAlert", false);
    }

    /**
     * 友盟 DeviceToken
     */
    public String getUMDeviceToken() {
        return mPref.getString("deviceToken", "");
    }

    public void setUMDeviceToken(String deviceToken) {
        mEditor.putString("deviceToken", deviceToken);
        mEditor.commit();
    }


    /**
     * 当前版本
     */
    public void setVersion(String version) {
        mEditor.putString("version", version);
        mEditor.commit();
    }

    public String getVersion() {
        return mPref.getString("version", "");
    }


    /**
     * 上次阅读的教材书Id
     */
    public void setLastReadId(String categoryId) {
        mEditor.putString("lastReadId", categoryId);
        mEditor.commit();
    }

    public String getLastReadId() {
        return mPref.getString("lastReadId", "");
    }

    public void setIsVip(String isVip) {
        mEditor.putString("isVip", isVip);
        mEditor.commit();
    }

    /**
     * Reads the same isVip key as getVip and getIsVip, but an absent key yields "" here instead of
     * "0".
     */
    public String getIsTheVip() {
        return mPref.getString("isVip", "");
    }

    /**
     * 本地缓存频道首页启动页的地址
     */
    public String getLocalStartScreen() {
        return mPref.getString("startScreen", "");
    }

    public void setLocalStartScreen(String filepath) {
        mEditor.putString("startScreen", filepath);
        mEditor.commit();
    }

    /**
     * 保存手机号码
     */
    public void setPhoneNumber(String num) {
        mEditor.putString("phoneNumber", num);
        mEditor.commit();
    }

    public String getPhoneNumber() {
        return mPref.getString("phoneNumber", "");
    }

    /**
     * 保存用户的名字
     */
    public void setUserName(String name) {
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so getUserName sees the value immediately. This "userName" key is separate from the
        // "username" key used by setCurrentUserName.
        mEditor.putString("userName", name);
        mEditor.apply();
    }

    public String getUserName() {
        return mPref.getString("userName", "");
    }

    /**
     * 经纬度
     */
    public void setLongitude(String longitude) {
        mEditor.putString("longitude", longitude);
        mEditor.commit();
    }

    public void setLatitude(String latitude) {
        mEditor.putString("latitude", latitude);
        mEditor.commit();
    }

    public String getLongitude() {
        // Defaults to "0", as does getLatitude, matching the values ClientInfoData starts with.
        return mPref.getString("longitude", "0");
    }

    public String getLatitude() {
        return mPref.getString("latitude", "0");
    }

    /**
     * 记录听课的时间
     */
    public void setTiming(String time) {
        mEditor.putString("listen_time", time);
        mEditor.commit();
    }

    public String getTiming() {
        // Defaults to "0" when no listening time has been recorded.
        return mPref.getString("listen_time", "0");
    }

    public String getHomeAdDate() {
        return mPref.getString("ad_date", "");
    }

    public void setHomeAdDate(String date) {
        mEditor.putString("ad_date", date);
        mEditor.commit();
    }

    public String getIsZhong() {
        // Defaults to "1" until setIsZhong stores another value.
        return mPref.getString("isZhong", "1");
    }

    public void setIsZhong(String isZhong) {
        mEditor.putString("isZhong", isZhong);
        mEditor.commit();
    }


}
