/*
 * Reads the signed-in user and the current lesson, each stored as one JSON string in its own
 * SharedPreferences file and parsed with Gson on every call. ClassAndTeacherRegisterActivity
 * writes the user record under "userInfo".
 */
package com.gartatro.winlangread.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmevik.entity.book.BookDetail;
import com.galmevik.entity.user.UserBean;
import com.google.gson.Gson;

/**
 * 读取保存在 SharedPreferences 中的用户和当前课文
 */
public class AppSp {

    public static UserBean getUserBean(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // 没有登录过时是一个空的用户
        return new Gson().fromJson(sp.getString("userInfo", "{}"), UserBean.class);
    }

    /**
     * Each call returns a newly parsed object, so changing it does not update the stored lesson.
     */
    public static BookDetail.DetailBean getBookBean(Context context) {
        SharedPreferences sp = context.getSharedPreferences("book", Context.MODE_PRIVATE);
        return new Gson().fromJson(sp.getString("textBook", ""), BookDetail.DetailBean.class);
    }
}
