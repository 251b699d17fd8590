/*
 * Declares the server calls as a Retrofit interface. Every method returns an RxJava Observable of
 * HttpResult, and the request runs only when that Observable is subscribed. All calls except
 * login, uploadMp3 and upOneMp3 take a free-form field map, so the calling page decides the
 * parameter names, not this interface. The relative paths resolve against the base URL given when
 * the Retrofit instance is built.
 */
package com.galmevik.http;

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

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

/**
 * 服务器接口：除上传录音外都是表单 POST，路径即方法名
 */
public interface ApiService {

    /**
     * Sends phone and pwd as form fields; the UserBean in the reply holds the token, which
     * uploadMp3 later takes as a field.
     */
    @FormUrlEncoded
    @POST("login")
    Observable<HttpResult<UserBean>> login(@Field("phone") String phone, @Field("pwd") String pwd);

    /**
     * Retrofit rejects a FieldMap that has a null key or value with IllegalArgumentException, so
     * every map passed to these calls must contain only non-null strings. This call returns the
     * same UserBean shape as login.
     */
    @FormUrlEncoded
    @POST("register")
    Observable<HttpResult<UserBean>> register(@FieldMap Map<String, String> params);

    /**
     * In-class shelf; returns the same ClassTextBookList type as getOutClassBooks.
     */
    @FormUrlEncoded
    @POST("getClassBooks")
    Observable<HttpResult<ClassTextBookList>> getClassBooks(@FieldMap Map<String, String> params);

    /**
     * getBooks and getOutBooks both return TextBookList and differ only in path.
     */
    @FormUrlEncoded
    @POST("getBooks")
    Observable<HttpResult<TextBookList>> getBooks(@FieldMap Map<String, String> params);

    /**
     * Lesson detail; getOutDetail returns the same BookDetail type.
     */
    @FormUrlEncoded
    @POST("getDetail")
    Observable<HttpResult<BookDetail>> getDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("search")
    Observable<HttpResult<SearchBookGson>> search(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getOutClassBooks")
    Observable<HttpResult<ClassTextBookList>> getOutClassBooks(@FieldMap Map<String, String> params);

    /**
     * Returns the filter choices for out-of-class books.
     */
    @FormUrlEncoded
    @POST("getOutBookTypes")
    Observable<HttpResult<OutBookCheckTypeGson>> getOutBookTypes(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getOutBooks")
    Observable<HttpResult<TextBookList>> getOutBooks(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getOutDetail")
    Observable<HttpResult<BookDetail>> getOutDetail(@FieldMap Map<String, String> params);

    /**
     * The data type is Object, so only the success flag and msg of the reply are meant to be read;
     * addOnePlan, upPwd, joinClass, delClass and the other Object calls follow the same pattern.
     */
    @FormUrlEncoded
    @POST("saveScore")
    Observable<HttpResult<Object>> saveScore(@FieldMap Map<String, String> params);

    /**
     * Fixes its six form fields by name rather than taking a map; Retrofit leaves out any field
     * whose argument is null, but sends an empty string as it is.
     */
    @FormUrlEncoded
    @POST("uploadMp3")
    Observable<HttpResult<Object>> uploadMp3(@Field("token") String token, @Field("user_id") String user_id, @Field("type") String type,
                                             @Field("textbook_tid") String textbook_tid, @Field("catelog_id") String catelog_id, @Field("url") String url);

    /**
     * The only multipart call. The caller must build the part, including its file name and media
     * type, and the Mp3UpGson in the reply gives the stored address.
     */
    @Multipart
    @POST("upOneMp3")
    Observable<HttpResult<Mp3UpGson>> upOneMp3(@Part MultipartBody.Part file);

    /**
     * Score history; returns MyScores.
     */
    @FormUrlEncoded
    @POST("getScore")
    Observable<HttpResult<MyScores>> getScore(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getMyFourNum")
    Observable<HttpResult<MyFourNum>> getMyFourNum(@FieldMap Map<String, String> params);

    /**
     * Plan list; addOnePlan and delOnePlan change it and reply with untyped data.
     */
    @FormUrlEncoded
    @POST("getMyPlans")
    Observable<HttpResult<MyPlans>> getMyPlans(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("addOnePlan")
    Observable<HttpResult<Object>> addOnePlan(@FieldMap Map<String, String> params);

    /**
     * Returns the same UserBean shape as login.
     */
    @FormUrlEncoded
    @POST("getMyInfo")
    Observable<HttpResult<UserBean>> getMyInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("upPwd")
    Observable<HttpResult<Object>> upPwd(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("findPwd")
    Observable<HttpResult<Object>> findPwd(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("upMyInfo")
    Observable<HttpResult<Object>> upMyInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("joinClass")
    Observable<HttpResult<Object>> joinClass(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getMsgList")
    Observable<HttpResult<MsgGson>> getMsgList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getHistory")
    Observable<HttpResult<MyHistoryGson>> getHistory(@FieldMap Map<String, String> params);

    /**
     * The only call whose data is a bare list, so HttpResult's type argument is List<BannerGson>.
     */
    @FormUrlEncoded
    @POST("getBanner")
    Observable<HttpResult<List<BannerGson>>> getBanner(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getSms")
    Observable<HttpResult<Object>> getSms(@FieldMap Map<String, String> params);

    /**
     * Sends the image through form fields, not multipart; UpImgGson declares no fields, so the
     * reply's data holds nothing readable.
     */
    @FormUrlEncoded
    @POST("upImg")
    Observable<HttpResult<UpImgGson>> upImg(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("delOnePlan")
    Observable<HttpResult<Object>> delOnePlan(@FieldMap Map<String, String> params);

    /**
     * Reply holds only the new class's code.
     */
    @FormUrlEncoded
    @POST("teacherReg")
    Observable<HttpResult<TeacherRegisterGson>> teacherReg(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getStudentList")
    Observable<HttpResult<StudentListGson>> getStudentList(@FieldMap Map<String, String> params);

    /**
     * StudentsScoreGson, StudentsPlanGson and ClassInfoAndStudentGson declare no fields, so only
     * success and msg can be read from these replies.
     */
    @FormUrlEncoded
    @POST("getStudentScore")
    Observable<HttpResult<StudentsScoreGson>> getStudentScore(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getStudentPlan")
    Observable<HttpResult<StudentsPlanGson>> getStudentPlan(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getSchoolList")
    Observable<HttpResult<SchoolListGson>> getSchoolList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getMyClassList")
    Observable<HttpResult<TeacherClassListGson>> getMyClassList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("lookOneClass")
    Observable<HttpResult<ClassInfoAndStudentGson>> lookOneClass(@FieldMap Map<String, String> params);

    /**
     * The student's own class info as MyClassInfoNumGson.
     */
    @FormUrlEncoded
    @POST("myClassNum")
    Observable<HttpResult<MyClassInfoNumGson>> myClassNum(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("delClass")
    Observable<HttpResult<Object>> delClass(@FieldMap Map<String, String> params);
}
