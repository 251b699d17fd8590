/*
 * Forwards the app's server requests to the shared HttpMethods instance, with one static method
 * per request, so screens never build subscribers themselves. Each method wraps the caller's
 * listener and Context in a new ProgressSubscriberBase, which HttpMethods receives and through
 * which the typed result reaches the listener. Most methods first put the current user's token,
 * read from the user record AppSp returns for that Context, into the parameter map. A few build
 * that map here from single arguments, and the sign-in, sign-up, code, password-recovery,
 * school-list and audio-upload calls read nothing from AppSp. Where the caller passes a map, the
 * token is written into that same map.
 */
package com.gartatro.winlangread.app;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.galmevik.entity.OutBookCheckTypeGson;
import com.galmevik.entity.book.BookDetail;
import com.galmevik.entity.book.ClassTextBookList;
import com.galmevik.entity.book.Mp3UpGson;
import com.galmevik.entity.book.SearchBookGson;
import com.galmevik.entity.book.TextBookList;
import com.galmevik.entity.main.BannerGson;
import com.galmevik.entity.main.MsgGson;
import com.galmevik.entity.main.MyHistoryGson;
import com.galmevik.entity.main.UpImgGson;
import com.galmevik.entity.teacher.ClassInfoAndStudentGson;
import com.galmevik.entity.teacher.MyClassInfoNumGson;
import com.galmevik.entity.teacher.SchoolListGson;
import com.galmevik.entity.teacher.StudentListGson;
import com.galmevik.entity.teacher.StudentsPlanGson;
import com.galmevik.entity.teacher.StudentsScoreGson;
import com.galmevik.entity.teacher.TeacherClassListGson;
import com.galmevik.entity.teacher.TeacherRegisterGson;
import com.galmevik.entity.user.MyFourNum;
import com.galmevik.entity.user.MyPlans;
import com.galmevik.entity.user.MyScores;
import com.galmevik.entity.user.UserBean;
import com.galmevik.http.HttpMethods;
import com.galmevik.subscribers.ProgressSubscriberBase;
import com.galmevik.subscribers.SubscriberListener;
import com.galmevik.subscribers.SubscriberOnNextListener;
import com.gartatro.winlangread.util.AppSp;
import com.gartatro.winlangread.util.PhotoUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has only static methods and no fields, so it keeps no state between calls; the state these calls
 * share lives in the HttpMethods singleton and in what AppSp stores.
 */
public class Http {

    /**
     * 登录
     *
     * @param subscriberOnNextListener
     * @param context
     * @param phone
     * @param pwd
     */
    public static void login(SubscriberOnNextListener<UserBean> subscriberOnNextListener, Context context, String phone, String pwd) {
        // No token is added here, because this call does not read AppSp at all; phone and password
        // go to HttpMethods as separate arguments, not through a map.
        HttpMethods.getInstance().login(new ProgressSubscriberBase<UserBean>(subscriberOnNextListener, context), phone, pwd);
    }

    /**
     * 注册
     *
     * @param subscriberOnNextListener
     * @param context
     * @param map
     */
    public static void register(SubscriberOnNextListener<UserBean> subscriberOnNextListener, Context context, Map<String, String> map) {
        // The caller's map is forwarded untouched, with no token, so registration does not depend
        // on a stored user record.
        HttpMethods.getInstance().register(new ProgressSubscriberBase<UserBean>(subscriberOnNextListener, context), map);
    }

    /**
     * 获取校内我的书(查看)
     *
     * @param subscriberListener
     * @param context
     * @param map
     */
    public static void getClassBooks(SubscriberListener<ClassTextBookList> subscriberListener, Context context, Map<String, String> map) {
        // The token goes into the caller's own map, so a "token" entry already there is replaced,
        // and a map that rejects put fails here before any request is made. This method takes a
        // SubscriberListener rather than a SubscriberOnNextListener, so ProgressSubscriberBase
        // must accept both listener kinds.
        map.put("token", AppSp.getUserBean(context).getToken());
        HttpMethods.getInstance().getClassBooks(new ProgressSubscriberBase<ClassTextBookList>(subscriberListener, context), map);
    }

    /**
     * 获取我的书(阅读)
     *
     * @param subscriberOnNextListener
     * @param context
     * @param map
     */
    public static void getBooks(SubscriberOnNextListener<TextBookList> subscriberOnNextListener, Context context, Map<String, String> map) {
        // The token is looked up again on every call rather than cached here, so whatever AppSp
        // holds at that moment is what gets sent.
        map.put("token", AppSp.getUserBean(context).getToken());
        HttpMethods.getInstance().getBooks(new ProgressSubscriberBase<TextBookList>(subscriberOnNextListener, context), map);
    }

    /**
     * 查看书本详情
     *
     * @param subscriberOnNextListener
     * @param context
     * @param map
     */
    public static void getDetail(SubscriberOnNextListener<BookDetail> subscriberOnNextListener, Context context, Map<String, String> map) {
        // Which book is shown depends only on the keys the caller already put in the map; this
        // method adds nothing but the token.
        map.put("token", AppSp.getUserBean(context).getToken());
        HttpMethods.getInstance().getDetail(new ProgressSubscriberBase<BookDetail>(subscriberOnNextListener, context), map);
    }

    /**
     * 获取校外我的书(查看)
     *
     * @param subscriberOnNextListener
     * @param context
     * @param map
     */
    public static void getOutClassBooks(SubscriberOnNextListener<ClassTextBookList> subscriberOnNextListener, Context context, Map<String, String> map) {
        // Same token-then-request steps as getClassBooks, but the listener here is a
        // SubscriberOnNextListener and the request goes through getOutClassBooks.
        map.put("token", AppSp.getUserBean(context).getToken());
        HttpMethods.getInstance().getOutClassBooks(new ProgressSubscriberBase<ClassTextBookList>(subscriberOnNextListener, context), map);
    }

    /**
     * 获取想读列表(分级)
     *
     * @param subscriberOnNextListener
     * @param context
     * @param map
     */
    public static void getOutBookTypes(SubscriberOnNextListener<OutBookCheckTypeGson> subscriberOnNextListener, Context context, Map<String, String> map) {
        map.put("token", AppSp.getUserBean(context).getToken());
        HttpMethods.getInstance().getOutBookTypes(new ProgressSubscriberBase<OutBookCheckTypeGson>(subscriberOnNextListener, context), map);
    }

    /**
     * Follows the same token-then-request steps as getBooks, but goes through
     * HttpMethods.getOutBooks; it is also answered with a TextBookList, so the same listener type
     * fits both.
     */
    public static void getOutBooks(SubscriberOnNextListener<TextBookList> subscriberOnNextListener, Context context, Map<String, String> map) {
        map.put("token", AppSp.getUserBean(context).getToken());
        HttpMethods.getInstance().getOutBooks(new ProgressSubscriberBase<TextBookList>(subscriberOnNextListener, context), map);
    }

    /**
     * Mirrors getDetail through getOutDetail; both deliver a BookDetail, so one listener type can
     * serve either path.
     */
    public static void getOutDetail(SubscriberOnNextListener<BookDetail> subscriberOnNextListener, Context context, Map<String, String> map) {
        map.put("token", AppSp.getUserBean(context).getToken());
        HttpMethods.getInstance().getOutDetail(new ProgressSubscriberBase<BookDetail>(subscriberOnNextListener, context), map);
    }

    /**
     * 保存分值
     *
     * @param subscriberOnNextListener
     * @param context
     * @param map
     */
    public static void saveScore(SubscriberOnNextListener<Object> subscriberOnNextListener, Context context, Map<String, String> map) {
        // The listener is typed Object, so no specific model class is expected from this response;
        // the scores themselves must already be in the caller's map.
        map.put("token", AppSp.getUserBean(context).getToken());
        HttpMethods.getInstance().saveScore(new ProgressSubscriberBase<Object>(subscriberOnNextListener, context), map);
    }

    /**
     * 获取我的分值
     *
     * @param subscriberOnNextListener
     * @param context
     * @param map
     */
    public static void getScore(SubscriberOnNextListener<MyScores> subscriberOnNextListener, Context context, Map<String, String> map) {
        map.put("token", AppSp.getUserBean(context).getToken());
        HttpMethods.getInstance().getScore(new ProgressSubscriberBase<MyScores>(subscriberOnNextListener, context), map);
    }

    /**
     * 获取我的四个数字
     *
     * @param subscriberOnNextListener
     * @param context
     * @param map
     */
    public static void getMyFourNum(SubscriberOnNextListener<MyFourNum> subscriberOnNextListener, Context context, Map<String, String> map) {
        // Adds only the token; any other keys the request needs come from the caller's map.
        map.put("token", AppSp.getUserBean(context).getToken());
        HttpMethods.getInstance().getMyFourNum(new ProgressSubscriberBase<MyFourNum>(subscriberOnNextListener, context), map);
    }

    /**
     * 获取我的计划
     *
     * @param subscriberOnNextListener
     * @param context
     * @param map
     */
    public static void getMyPlans(SubscriberOnNextListener<MyPlans> subscriberOnNextListener, Context context, Map<String, String> map) {
        map.put("token", AppSp.getUserBean(context).getToken());
        HttpMethods.getInstance().getMyPlans(new ProgressSubscriberBase<MyPlans>(subscriberOnNextListener, context), map);
    }

    /**
     * 添加计划
     *
     * @param subscriberOnNextListener
     * @param context
     * @param map
     */
    public static void addOnePlan(SubscriberOnNextListener<Object> subscriberOnNextListener, Context context, Map<String, String> map) {
        // Like saveScore, answered as a plain Object; the plan's fields come from the caller's
        // map.
        map.put("token", AppSp.getUserBean(context).getToken());
        HttpMethods.getInstance().addOnePlan(new ProgressSubscriberBase<Object>(subscriberOnNextListener, context), map);
    }

    /**
     * 删除计划
     *
     * @param subscriberOnNextListener
     * @param context
     * @param type
     */
    public static void delOnePlan(SubscriberOnNextListener<Object> subscriberOnNextListener, Context context, String type) {
        // A fresh map is built here, so nothing of the caller's is changed, and the request
        // carries exactly two keys: token and type.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", AppSp.getUserBean(context).getToken());
        map.put("type", type);
        HttpMethods.getInstance().delOnePlan(new ProgressSubscriberBase<Object>(subscriberOnNextListener, context), map);
    }

    /**
     * 获取我的个人资料
     *
     * @param subscriberListener
     * @param context
     */
    public static void getMyInfo(SubscriberListener<UserBean> subscriberListener, Context context) {
        // The token is the only parameter sent, so nothing else in this request picks whose
        // profile comes back. Like getClassBooks, it takes a SubscriberListener.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", AppSp.getUserBean(context).getToken());
        HttpMethods.getInstance().getMyInfo(new ProgressSubscriberBase<UserBean>(subscriberListener, context), map);
    }

    /**
     * 修改密码
     *
     * @param subscriberOnNextListener
     * @param context
     * @param map
     */
    public static void upPwd(SubscriberOnNextListener<Object> subscriberOnNextListener, Context context, Map<String, String> map) {
        // The password values come from the caller's map; the token is the only key this method
        // supplies.
        map.put("token", AppSp.getUserBean(context).getToken());
        HttpMethods.getInstance().upPwd(new ProgressSubscriberBase<Object>(subscriberOnNextListener, context), map);
    }

    /**
     * 找回密码
     *
     * @param subscriberOnNextListener
     * @param context
     * @param map
     */
    public static void findPwd(SubscriberOnNextListener<Object> subscriberOnNextListener, Context context, Map<String, String> map) {
        // No token is read here, so password recovery works without a stored user record; the map
        // is forwarded unchanged.
        HttpMethods.getInstance().findPwd(new ProgressSubscriberBase<Object>(subscriberOnNextListener, context), map);
    }

    /**
     * 修改个人信息
     *
     * @param subscriberOnNextListener
     * @param context
     * @param map
     */
    public static void upMyInfo(SubscriberOnNextListener<Object> subscriberOnNextListener, Context context, Map<String, String> map) {
        // Any profile fields in the caller's map are sent along with the token written over any
        // existing "token" key.
        map.put("token", AppSp.getUserBean(context).getToken());
        HttpMethods.getInstance().upMyInfo(new ProgressSubscriberBase<Object>(subscriberOnNextListener, context), map);
    }

    /**
     * 加入班级
     *
     * @param subscriberOnNextListener
     * @param context
     * @param map
     */
    public static void joinClass(SubscriberOnNextListener<Object> subscriberOnNextListener, Context context, Map<String, String> map) {
        // The class to join is named by the caller's map; only the token is added here.
        map.put("token", AppSp.getUserBean(context).getToken());
        HttpMethods.getInstance().joinClass(new ProgressSubscriberBase<Object>(subscriberOnNextListener, context), map);
    }

    /**
     * 获取消息通知
     *
     * @param subscriberOnNextListener
     * @param context
     * @param map
     */
    public static void getMsgList(SubscriberOnNextListener<MsgGson> subscriberOnNextListener, Context context, Map<String, String> map) {
        map.put("token", AppSp.getUserBean(context).getToken());
        HttpMethods.getInstance().getMsgList(new ProgressSubscriberBase<MsgGson>(subscriberOnNextListener, context), map);
    }

    /**
     * 获取我的阅读历史
     *
     * @param subscriberOnNextListener
     * @param context
     * @param map
     */
    public static void getHistory(SubscriberOnNextListener<MyHistoryGson> subscriberOnNextListener, Context context, Map<String, String> map) {
        // Same steps as the other token calls; paging or filter keys, if any, must already be in
        // the map.
        map.put("token", AppSp.getUserBean(context).getToken());
        HttpMethods.getInstance().getHistory(new ProgressSubscriberBase<MyHistoryGson>(subscriberOnNextListener, context), map);
    }

    /**
     * 广告列表
     *
     * @param subscriberOnNextListener
     * @param context
     * @param map
     */
    public static void getBanner(SubscriberOnNextListener<List<BannerGson>> subscriberOnNextListener, Context context, Map<String, String> map) {
        // The result is a List of BannerGson, so ProgressSubscriberBase is parameterized with the
        // list type itself rather than with a wrapper class.
        map.put("token", AppSp.getUserBean(context).getToken());
        HttpMethods.getInstance().getBanner(new ProgressSubscriberBase<List<BannerGson>>(subscriberOnNextListener, context), map);
    }

    /**
     * 获取验证码
     *
     * @param subscriberOnNextListener
     * @param context
     * @param map
     */
    public static void getSms(SubscriberOnNextListener<Object> subscriberOnNextListener, Context context, Map<String, String> map) {
        // Like findPwd, it sends the caller's map without a token and does not depend on AppSp.
        HttpMethods.getInstance().getSms(new ProgressSubscriberBase<Object>(subscriberOnNextListener, context), map);
    }

    /**
     * 上传头像
     *
     * @param subscriberOnNextListener
     * @param context
     * @param list
     */
    public static void upImg(SubscriberOnNextListener<UpImgGson> subscriberOnNextListener, Context context, List<String> list) {
        // The map is built locally and holds only the token unless an image field is added below.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", AppSp.getUserBean(context).getToken());
        // The image is attached only when exactly one path is given. With an empty list, or with a
        // list of two file paths, the request still goes out but carries only the token.
        if (list.size() == 1) {
            // The file is decoded into a Bitmap, then PhotoUtils turns it into a Base64 string, so
            // the whole image travels as text under "facebase64". BitmapFactory.decodeFile returns
            // null for a file it cannot decode.
            map.put("facebase64", PhotoUtils.Bitmap2StrByBase64(BitmapFactory.decodeFile(list.get(0))));
        }
        HttpMethods.getInstance().upImg(new ProgressSubscriberBase<UpImgGson>(subscriberOnNextListener, context), map);
    }

    /**
     * 搜索
     *
     * @param subscriberOnNextListener
     * @param context
     * @param key
     */
    public static void search(SubscriberOnNextListener<SearchBookGson> subscriberOnNextListener, Context context, String key) {
        // The search term goes under "keyword" next to the token in a map built here, so the
        // caller passes only the string.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", AppSp.getUserBean(context).getToken());
        map.put("keyword", key);
        HttpMethods.getInstance().search(new ProgressSubscriberBase<SearchBookGson>(subscriberOnNextListener, context), map);
    }

    /**
     * 获取学校列表
     *
     * @param subscriberOnNextListener
     * @param context
     * @param map
     */
    public static void getSchoolList(SubscriberOnNextListener<SchoolListGson> subscriberOnNextListener, Context context, Map<String, String> map) {
        // No token is added, so the school list can be fetched without a stored user record.
        HttpMethods.getInstance().getSchoolList(new ProgressSubscriberBase<SchoolListGson>(subscriberOnNextListener, context), map);
    }

    /**
     * 老师注册
     *
     * @param subscriberOnNextListener
     * @param context
     * @param map
     */
    public static void teacherReg(SubscriberOnNextListener<TeacherRegisterGson> subscriberOnNextListener, Context context, Map<String, String> map) {
        // Unlike register, this adds the stored token, so it needs a user record already in AppSp.
        map.put("token", AppSp.getUserBean(context).getToken());
        HttpMethods.getInstance().teacherReg(new ProgressSubscriberBase<TeacherRegisterGson>(subscriberOnNextListener, context), map);
    }

    /**
     * 获取老师的历史表格
     *
     * @param subscriberOnNextListener
     * @param context
     * @param map
     */
    public static void getStudentList(SubscriberOnNextListener<StudentListGson> subscriberOnNextListener, Context context, Map<String, String> map) {
        map.put("token", AppSp.getUserBean(context).getToken());
        HttpMethods.getInstance().getStudentList(new ProgressSubscriberBase<StudentListGson>(subscriberOnNextListener, context), map);
    }

    /**
     * Takes no map, so the token is the only parameter, and what comes back depends only on the
     * stored account.
     */
    public static void getStudentScore(SubscriberOnNextListener<StudentsScoreGson> subscriberOnNextListener, Context context) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", AppSp.getUserBean(context).getToken());
        HttpMethods.getInstance().getStudentScore(new ProgressSubscriberBase<StudentsScoreGson>(subscriberOnNextListener, context), map);
    }

    /**
     * Same shape as getStudentScore, asking for plans instead of scores with the same single-token
     * map.
     */
    public static void getStudentPlan(SubscriberOnNextListener<StudentsPlanGson> subscriberOnNextListener, Context context) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", AppSp.getUserBean(context).getToken());
        HttpMethods.getInstance().getStudentPlan(new ProgressSubscriberBase<StudentsPlanGson>(subscriberOnNextListener, context), map);
    }

    /**
     * 上传录音
     *
     * @param subscriberOnNextListener
     * @param context
     * @param token
     * @param user_id
     * @param type
     * @param textbook_tid
     * @param catelog_id
     * @param url
     */
    public static void uploadMp3(SubscriberOnNextListener<Object> subscriberOnNextListener, Context context, String token, String user_id, String type, String textbook_tid, String catelog_id, String url) {
        // The token comes from the caller rather than AppSp, and the six strings go to HttpMethods
        // as separate arguments. Since every one of them is a String, a swapped order would still
        // compile, so the order must match HttpMethods.uploadMp3.
        HttpMethods.getInstance().uploadMp3(new ProgressSubscriberBase<Object>(subscriberOnNextListener, context), token, user_id, type, textbook_tid, catelog_id, url);
    }

    public static void upOneMp3(SubscriberOnNextListener<Mp3UpGson> subscriberOnNextListener, Context context, String path){
        // Only the file path is passed, with no token or map, and the result arrives as an
        // Mp3UpGson.
        HttpMethods.getInstance().upOneMp3(new ProgressSubscriberBase<Mp3UpGson>(subscriberOnNextListener,context),path);
    }

    /**
     * 获取我的班级列表
     *
     * @param subscriberOnNextListener
     * @param context
     * @param map
     */
    public static void getMyClassList(SubscriberOnNextListener<TeacherClassListGson> subscriberOnNextListener, Context context, Map<String, String> map) {
        // Adds the token to the caller's map, replacing any token already in it.
        map.put("token", AppSp.getUserBean(context).getToken());
        HttpMethods.getInstance().getMyClassList(new ProgressSubscriberBase<TeacherClassListGson>(subscriberOnNextListener, context), map);
    }

    /**
     * 查看一个班级学生
     *
     * @param subscriberOnNextListener
     * @param context
     * @param map
     */
    public static void lookOneClass(SubscriberOnNextListener<ClassInfoAndStudentGson> subscriberOnNextListener, Context context, Map<String, String> map) {
        // The class to view is chosen by the caller's map; this method adds only the token.
        map.put("token", AppSp.getUserBean(context).getToken());
        HttpMethods.getInstance().lookOneClass(new ProgressSubscriberBase<ClassInfoAndStudentGson>(subscriberOnNextListener, context), map);
    }

    /**
     * 我创建的班级数量
     *
     * @param subscriberOnNextListener
     * @param context
     */
    public static void myClassNum(SubscriberOnNextListener<MyClassInfoNumGson> subscriberOnNextListener, Context context) {
        // Builds its own map holding only the token, so the caller supplies no parameters.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", AppSp.getUserBean(context).getToken());
        HttpMethods.getInstance().myClassNum(new ProgressSubscriberBase<MyClassInfoNumGson>(subscriberOnNextListener, context), map);
    }

    /**
     * 删除班级
     *
     * @param subscriberOnNextListener
     * @param context
     * @param class_id
     */
    public static void delClass(SubscriberOnNextListener<Object> subscriberOnNextListener, Context context, String class_id) {
        // The map is built here with exactly two keys, token and class_id, so the caller passes
        // only the class id string.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", AppSp.getUserBean(context).getToken());
        map.put("class_id", class_id);
        HttpMethods.getInstance().delClass(new ProgressSubscriberBase<Object>(subscriberOnNextListener, context), map);
    }

}
