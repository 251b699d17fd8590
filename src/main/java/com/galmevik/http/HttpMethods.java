/*
 * Gives the app one shared object for calling the server: each public method gets an Observable of
 * the server's common reply wrapper from ApiService and maps it through HttpResultFunc. That map
 * unwraps the data or raises ApiException when the server reports failure, and toSubscribe then
 * starts the request off the UI thread. The base URL is read from the stored preferences once,
 * while the singleton is built. A later change to that setting therefore does not reach the
 * Retrofit instance already created.
 */
package com.galmevik.http;

import android.util.Log;

import com.galmevik.entity.HttpResult;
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
import com.galmevik.utils.ValidateUtil;
import com.gartatro.winlangread.base.set.Setting;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HttpMethods {

    /**
     * Timeout in seconds.
     */
    private static final int DEFAULT_TIMEOUT = 5;
    /**
     * Proxy that Retrofit generates from ApiService; every request method below goes through it
     * and shares its client and base URL.
     */
    private ApiService theService;
    /**
     * Field initializers run before the constructor body, so this value is already set when
     * Retrofit's baseUrl reads it. Retrofit rejects a base URL whose path does not end in '/', so
     * the stored setting must keep that trailing slash.
     */
    String BASE_URL = Setting.getPreferences().getApiUrl();

    Map<String, Object> tokenMap = new HashMap<>();

    private Retrofit retrofit;

    /**
     * Holder idiom: the JVM initializes this nested class on the first getInstance call. The
     * preferences read and the Retrofit setup therefore happen lazily and only once, with no
     * explicit locking.
     */
    private static class SingletonHolder {
        private static final HttpMethods INSTANCE = new HttpMethods();
    }

    /**
     * 获取单例
     */
    public static HttpMethods getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 构造函数－－初始化方
     */
    private HttpMethods() {
        //手动创建一个OkHttpClient并设置超时时间
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Only the connect phase is limited to five seconds. A server that accepts the connection
        // but answers slowly is governed by OkHttp's default read timeout instead.
        httpClientBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        /**
         * 配置Retrofit的方法
         * ①和Okhttp的配置一样，提供一个baseUrl,这个和Okhttp就有点区别，Okhttp给的是一个完整的url,
         * 将那些参数直接放入到url内部，但Retrofit是分开将参数提取出来(有效的防止了我们手写url会多敲个"/"或者少敲个"/"的流氓错误)
         *
         * ②Converter.Factory可以添加ResponseBody到JavaBean的转化工具，如果这个方法不调用，
         * Retrofit就只能将ResponseBody转成ResponseBody.就无法拿到具体的
         * Javabean数据
         *
         * ③CallAdapter.Factory可以将Call<?>构造成rxjava的Observable
         */
        retrofit = new Retrofit.Builder()
                .client(httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build();
        //通过Retrofit生成接口service 的实例
        theService = retrofit.create(ApiService.class);
    }


    /**
     * Subscribes on the io scheduler so the blocking network call stays off the UI thread. It
     * switches to the main thread before any subscriber callback, so onNext and onError may touch
     * views directly. The request starts as soon as this returns, and no Subscription is kept
     * here, so cancelling is left to the subscriber itself through its unsubscribe.
     */
    private <T> void toSubscribe(Observable<T> o, Subscriber<T> s) {

        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /**
     * Delegates the signing to ValidateUtil with a fixed key. An IOException is only printed to
     * stderr and never rethrown, so callers learn nothing of the failure.
     */
    private String getSignature(Map<String, Object> params) {
        // 对参数签名，失败时返回空串
        String signature = "";
        try {
            signature = ValidateUtil.getSignature(params, "YOUR_SIGN_SECRET");

        } catch (IOException e) {
            e.printStackTrace();
        }
        return signature;
    }

    /**
     * 登陆
     *
     * @param subscriber
     */
    public void login(Subscriber<UserBean> subscriber, String phone, String pwd) {

        // Phone and password go to ApiService as two separate arguments. The raw Observable type
        // drops the generic check, so the Subscriber's type parameter must match the
        // HttpResultFunc type argument. A mismatch shows up only at delivery time, as a
        // ClassCastException in the subscriber.
        Observable observable = theService.login(phone, pwd)
                .map(new HttpResultFunc<UserBean>());
        toSubscribe(observable, subscriber);
    }


    public void loginMap(Subscriber<UserBean> subscriber, String phone, String pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("pwd", pwd);

        // Calls the same endpoint with the same two arguments as login, so both methods produce
        // the same request.
        Observable observable = theService.login(phone, pwd)
                .map(new HttpResultFunc<UserBean>());

        toSubscribe(observable, subscriber);
    }

    public void register(Subscriber<UserBean> subscriber, Map<String, String> params) {
        // Forwards the caller's map unchanged; the keys the server needs are whatever the
        // ApiService declaration and the server expect.
        Observable observable = theService.register(params)
                .map(new HttpResultFunc<UserBean>());
        toSubscribe(observable, subscriber);
    }

    public void getClassBooks(Subscriber<ClassTextBookList> subscriber, Map<String, String> params) {
        // The in-class and out-of-class book calls share result types: getClassBooks and
        // getOutClassBooks both yield ClassTextBookList, and getBooks and getOutBooks both yield
        // TextBookList. One subscriber class can therefore serve either endpoint.
        Observable observable = theService.getClassBooks(params)
                .map(new HttpResultFunc<ClassTextBookList>());
        toSubscribe(observable, subscriber);
    }

    public void getBooks(Subscriber<TextBookList> subscriber,Map<String, String> params) {
        Observable observable = theService.getBooks(params)
                .map(new HttpResultFunc<TextBookList>());
        toSubscribe(observable, subscriber);
    }

    //课本、目录
    public void getDetail(Subscriber<BookDetail> subscriber, Map<String, String> params) {
        Observable observable = theService.getDetail(params)
                .map(new HttpResultFunc<BookDetail>());
        toSubscribe(observable, subscriber);
    }

    //SearchBookGson
    public void search(Subscriber<SearchBookGson> subscriber, Map<String, String> params) {
        Observable observable = theService.search(params)
                .map(new HttpResultFunc<SearchBookGson>());
        toSubscribe(observable, subscriber);
    }

    public void getOutClassBooks(Subscriber<ClassTextBookList> subscriber, Map<String, String> params) {
        Observable observable = theService.getOutClassBooks(params)
                .map(new HttpResultFunc<ClassTextBookList>());
        toSubscribe(observable, subscriber);
    }

    public void getOutBookTypes(Subscriber<OutBookCheckTypeGson> subscriber, Map<String, String> params) {
        Observable observable = theService.getOutBookTypes(params)
                .map(new HttpResultFunc<OutBookCheckTypeGson>());
        toSubscribe(observable, subscriber);
    }

    public void getOutBooks(Subscriber<TextBookList> subscriber,Map<String, String> params) {
        Observable observable = theService.getOutBooks(params)
                .map(new HttpResultFunc<TextBookList>());
        toSubscribe(observable, subscriber);
    }

    //课本、目录
    public void getOutDetail(Subscriber<BookDetail> subscriber, Map<String, String> params) {
        // Uses the same BookDetail type as getDetail, so the detail screen can parse either source
        // the same way.
        Observable observable = theService.getOutDetail(params)
                .map(new HttpResultFunc<BookDetail>());
        toSubscribe(observable, subscriber);
    }

    //保存考试成绩
    public void saveScore(Subscriber<Object> subscriber, Map<String, String> params) {
        // With Object as the type argument, the subscriber receives whatever Gson built for the
        // data field. It gets null when the server sent no data.
        Observable observable = theService.saveScore(params)
                .map(new HttpResultFunc<Object>());
        toSubscribe(observable, subscriber);
    }

    //保存mp3
    public void uploadMp3(Subscriber<Object> subscriber, String token, String user_id, String type, String textbook_tid, String catelog_id, String url) {
        // The six strings are passed by position, so their order here must match the parameter
        // order in ApiService.uploadMp3.
        Observable observable = theService.uploadMp3(token, user_id, type, textbook_tid, catelog_id, url)
                .map(new HttpResultFunc<Object>());
        toSubscribe(observable, subscriber);
    }

    //单独传mp3
    public void upOneMp3(Subscriber<Mp3UpGson> subscriber, String url) {
        // url is a local file path here. File does not check that the file exists, so a missing
        // file shows up only when OkHttp writes the body. It then reaches onError as an
        // IOException.
        File file = new File(url);
        // The part is labelled multipart/form-data and not an audio type. The file is streamed
        // from disk when the request is written, not read into memory here.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The server receives the upload under the form field "file", and the local file name is
        // sent as the part's filename.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        Observable observable = theService.upOneMp3(body)
                .map(new HttpResultFunc<Mp3UpGson>());
        toSubscribe(observable, subscriber);
    }

    //获取成绩
    public void getScore(Subscriber<MyScores> subscriber, Map<String, String> params) {
        Observable observable = theService.getScore(params)
                .map(new HttpResultFunc<MyScores>());
        toSubscribe(observable, subscriber);
    }

    // 获取四个数字
    public void getMyFourNum(Subscriber<MyFourNum> subscriber, Map<String, String> params) {
        Observable observable = theService.getMyFourNum(params)
                .map(new HttpResultFunc<MyFourNum>());
        toSubscribe(observable, subscriber);
    }

    //获取我的计划
    public void getMyPlans(Subscriber<MyPlans> subscriber, Map<String, String> params) {
        Observable observable = theService.getMyPlans(params)
                .map(new HttpResultFunc<MyPlans>());
        toSubscribe(observable, subscriber);
    }

    public void addOnePlan(Subscriber<Object> subscriber, Map<String, String> params) {
        Observable observable = theService.addOnePlan(params)
                .map(new HttpResultFunc<Object>());
        toSubscribe(observable, subscriber);
    }

    // 获取我的信息
    public void getMyInfo(Subscriber<UserBean> subscriber, Map<String, String> params) {
        Observable observable = theService.getMyInfo(params)
                .map(new HttpResultFunc<UserBean>());
        toSubscribe(observable, subscriber);
    }

    // 修改密码
    public void upPwd(Subscriber<Object> subscriber, Map<String, String> params) {
        Observable observable = theService.upPwd(params)
                .map(new HttpResultFunc<Object>());
        toSubscribe(observable, subscriber);
    }

    // 找回密码
    public void findPwd(Subscriber<Object> subscriber, Map<String, String> params) {
        Observable observable = theService.findPwd(params)
                .map(new HttpResultFunc<Object>());
        toSubscribe(observable, subscriber);
    }

    // 修改信息
    public void upMyInfo(Subscriber<Object> subscriber, Map<String, String> params) {
        Observable observable = theService.upMyInfo(params)
                .map(new HttpResultFunc<Object>());
        toSubscribe(observable, subscriber);
    }

    // 加入班级
    public void joinClass(Subscriber<Object> subscriber, Map<String, String> params) {
        Observable observable = theService.joinClass(params)
                .map(new HttpResultFunc<Object>());
        toSubscribe(observable, subscriber);
    }

    // 获取消息列表
    public void getMsgList(Subscriber<MsgGson> subscriber, Map<String, String> params) {
        Observable observable = theService.getMsgList(params)
                .map(new HttpResultFunc<MsgGson>());
        toSubscribe(observable, subscriber);
    }

    // 获取历史课程
    public void getHistory(Subscriber<MyHistoryGson> subscriber, Map<String, String> params) {
        Observable observable = theService.getHistory(params)
                .map(new HttpResultFunc<MyHistoryGson>());
        toSubscribe(observable, subscriber);
    }

    // banner
    public void getBanner(Subscriber<List<BannerGson>> subscriber, Map<String, String> params) {
        // The payload is a JSON array, so the type argument is a List. Retrofit hands Gson the
        // element type from the return type declared in ApiService.
        Observable observable = theService.getBanner(params)
                .map(new HttpResultFunc<List<BannerGson>>());
        toSubscribe(observable, subscriber);
    }

    //短信验证
    public void getSms(Subscriber<Object> subscriber, Map<String, String> params) {
        Observable observable = theService.getSms(params)
                .map(new HttpResultFunc<Object>());
        toSubscribe(observable, subscriber);
    }

    //上传图片
    public void upImg(Subscriber<UpImgGson> subscriber, Map<String, String> params) {
        Observable observable = theService.upImg(params)
                .map(new HttpResultFunc<UpImgGson>());
        toSubscribe(observable, subscriber);
    }

    //删除计划
    public void delOnePlan(Subscriber<Object> subscriber, Map<String, String> params) {
        Observable observable = theService.delOnePlan(params)
                .map(new HttpResultFunc<Object>());
        toSubscribe(observable, subscriber);
    }

    //老师注册
    public void teacherReg(Subscriber<TeacherRegisterGson> subscriber, Map<String, String> params) {
        // The teacher calls from here to the end follow the same pattern. Each forwards the map
        // and unwraps the data into its own result type, except delClass, which returns Object.
        Observable observable = theService.teacherReg(params)
                .map(new HttpResultFunc<TeacherRegisterGson>());
        toSubscribe(observable, subscriber);
    }

    //学生列表
    public void getStudentList(Subscriber<StudentListGson> subscriber, Map<String, String> params) {
        Observable observable = theService.getStudentList(params)
                .map(new HttpResultFunc<StudentListGson>());
        toSubscribe(observable, subscriber);
    }

    //学生成绩
    public void getStudentScore(Subscriber<StudentsScoreGson> subscriber, Map<String, String> params) {
        Observable observable = theService.getStudentScore(params)
                .map(new HttpResultFunc<StudentsScoreGson>());
        toSubscribe(observable, subscriber);
    }

    //学生计划
    public void getStudentPlan(Subscriber<StudentsPlanGson> subscriber, Map<String, String> params) {
        Observable observable = theService.getStudentPlan(params)
                .map(new HttpResultFunc<StudentsPlanGson>());
        toSubscribe(observable, subscriber);
    }

    //学校列表
    public void getSchoolList(Subscriber<SchoolListGson> subscriber, Map<String, String> params) {
        Observable observable = theService.getSchoolList(params)
                .map(new HttpResultFunc<SchoolListGson>());
        toSubscribe(observable, subscriber);
    }

    //获取我班级列表
    public void getMyClassList(Subscriber<TeacherClassListGson> subscriber, Map<String, String> params) {
        Observable observable = theService.getMyClassList(params)
                .map(new HttpResultFunc<TeacherClassListGson>());
        toSubscribe(observable, subscriber);
    }

    //查看单个班级
    public void lookOneClass(Subscriber<ClassInfoAndStudentGson> subscriber, Map<String, String> params) {
        Observable observable = theService.lookOneClass(params)
                .map(new HttpResultFunc<ClassInfoAndStudentGson>());
        toSubscribe(observable, subscriber);
    }

    //班级个人统计
    public void myClassNum(Subscriber<MyClassInfoNumGson> subscriber, Map<String, String> params) {
        Observable observable = theService.myClassNum(params)
                .map(new HttpResultFunc<MyClassInfoNumGson>());
        toSubscribe(observable, subscriber);
    }

    //删除班级
    public void delClass(Subscriber<Object> subscriber, Map<String, String> params) {
        // As with the other Object calls, success with no data reaches onNext as null.
        Observable observable = theService.delClass(params)
                .map(new HttpResultFunc<Object>());
        toSubscribe(observable, subscriber);
    }


    /**
     * Unwraps the server's common envelope, which carries a success flag, a message and a data
     * field. It is an inner, non-static class, so each instance holds a reference to the
     * HttpMethods singleton.
     */
    private class HttpResultFunc<T> implements Func1<HttpResult<T>, T> {

        @Override
        public T call(HttpResult<T> httpResult) {
            // Logs each reply that passes through, successful ones included, at error level under
            // the tag "http".
            Log.e("http", "httpResult.toString()" + httpResult.toString());
            if (!httpResult.isSuccess()) {
                Log.e("http", "!httpResult.isSuccess()" + httpResult.toString());
                // Throwing inside map makes RxJava end the stream and call the subscriber's
                // onError on the main thread. The ApiException carries the server's message.
                throw new ApiException(httpResult.getMsg());
            }
            // A successful reply with no data still counts as success. RxJava 1 allows null items,
            // so null is passed to onNext, and subscribers must accept it.
            if (httpResult.getData() == null) {
                Log.e("http", "httpResult.getData() == null" + httpResult.toString());
                return null;
            }
            return httpResult.getData();
        }
    }

}
