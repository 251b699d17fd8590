/*
 * Static helpers that announce app-wide events (login, logout, number binding, info filling,
 * publishing, class changes, teacher application results, withdrawal) by sending implicit Android
 * broadcasts that receivers registered elsewhere can react to. Each send method builds an empty
 * Intent, sets one of the action constants below and hands it to the given Context. Only the two
 * class-related methods attach extras. Nothing is stored between calls, so the methods can be
 * called in any order from any Context.
 */
package com.gartatro.winlangread.util;

import android.content.Context;
import android.content.Intent;

public class CommonUtil {

    /**
     * Receivers match these action strings exactly through their intent filters, so changing a
     * value here stops delivery to any receiver still filtering on the old one.
     */
    public static final String LOGIN_BOARDCAST = "com.fasthand.patiread.login";
    public static final String BIND_NUMBER_BODERCAST = "com.fasthand.patiread.bindnumber";
    public static final String LOGOUT_BOARDCAST = "com.fasthand.patiread.logout";
    /**
     * This and the next two are plain identifiers rather than package-style names, and receivers
     * still match them by exact string equality.
     */
    public static final String PUBLISH_PRODUCT_SUCCESS_BOARDCAST = "publish_product_success";
    public static final String PUBLISH_CLASS_FEED_SUCCESS_BOARDCAST = "publish_class_feen_success";
    public static final String EDIT_OR_CREATE_CLASS_BOARDCAST = "edit_or_create_class_boardcast";
    public static final String PUBLISH_HOMEWORK_BOARDCAST = "com.fasthand.patiread.teacher.publish.homework";
    public static final String PUBLISH_TEACHER_COMMENT = "com.fasthand.patiread.teacher.publish.comment";
    public static final String WITHDRAW_SUCCESS = "com.fasthand.patiread.withdraw.success";
    public static final String TEACHER_APPLYING = "com.fasthand.patiread.teacher.Applying";
    public static final String OPEN_TEACHER_CLASS = "com.fasthand.patiread.class.teacher.class";
    public static final String NO_CLASS_BOARDCAST = "com.fasthand.patiread.class.noclass";
    public static final String OPEN_APPLY_TEACHER_PASS = "com.fasthand.patiread.teacher.applypass";
    public static final String FILLINFO_ACTION = "fillinfo_action";


    public static void sendLoginBoardcast(Context mContext) {
        Intent mIntent = new Intent();
        mIntent.setAction(LOGIN_BOARDCAST);
        // sendBroadcast returns immediately and receivers run later, so callers must not assume
        // any listener has handled the event when this method returns.
        mContext.sendBroadcast(mIntent);
    }

    public static void sendBindNumBoardcast(Context mContext) {
        Intent mIntent = new Intent();
        mIntent.setAction(BIND_NUMBER_BODERCAST);
        mContext.sendBroadcast(mIntent);
    }

    public static void sendFullinfoBoardcast(Context mContext) {
        Intent mIntent = new Intent();
        mIntent.setAction(FILLINFO_ACTION);
        mContext.sendBroadcast(mIntent);
    }

    public static void sendLogoutBoardcast(Context mContext) {
        Intent mIntent = new Intent();
        mIntent.setAction(LOGOUT_BOARDCAST);
        mContext.sendBroadcast(mIntent);
    }

    public static void sendPublishProductBoardcast(Context mContext) {
        Intent mIntent = new Intent();
        mIntent.setAction(PUBLISH_PRODUCT_SUCCESS_BOARDCAST);
        mContext.sendBroadcast(mIntent);
    }

    public static void sendPublishClassFeedBoardcast(Context mContext) {
        Intent mIntent = new Intent();
        mIntent.setAction(PUBLISH_CLASS_FEED_SUCCESS_BOARDCAST);
        mContext.sendBroadcast(mIntent);
    }

    /**
     * The extras are keyed "class_id" and "isAssistant", and receivers must read them with the
     * same keys; a null class_id is delivered as a null string extra.
     */
    public static void sendEditOrCreateClassBoardcast(Context mContext, String class_id, boolean isAssistant) {
        Intent mIntent = new Intent();
        mIntent.setAction(EDIT_OR_CREATE_CLASS_BOARDCAST);
        mIntent.putExtra("class_id", class_id);
        mIntent.putExtra("isAssistant", isAssistant);
        mContext.sendBroadcast(mIntent);
    }

    /**
     * Carries the same two extras as sendEditOrCreateClassBoardcast, so receivers tell the two
     * events apart only by the action.
     */
    public static void sendOpenTeacherAndAssistantBoardcast(Context mContext, String class_id, boolean isAssistant) {
        Intent mIntent = new Intent();
        mIntent.setAction(OPEN_TEACHER_CLASS);
        mIntent.putExtra("class_id", class_id);
        mIntent.putExtra("isAssistant", isAssistant);
        mContext.sendBroadcast(mIntent);
    }

    public static void sendApplyTeacherPassBoardcast(Context mContext) {
        Intent mIntent = new Intent();
        mIntent.setAction(OPEN_APPLY_TEACHER_PASS);
        mContext.sendBroadcast(mIntent);
    }

    public static void sendNoClassBoardcast(Context mContext) {
        Intent mIntent = new Intent();
        mIntent.setAction(NO_CLASS_BOARDCAST);
        mContext.sendBroadcast(mIntent);
    }

    public static void sendPublishHomeworkBoardcast(Context mContext) {
        Intent mIntent = new Intent();
        mIntent.setAction(PUBLISH_HOMEWORK_BOARDCAST);
        mContext.sendBroadcast(mIntent);
    }

    public static void sendPublishTeacherCommentBoardcast(Context mContext) {
        Intent mIntent = new Intent();
        mIntent.setAction(PUBLISH_TEACHER_COMMENT);
        mContext.sendBroadcast(mIntent);
    }

    /**
     * Like the other parameterless senders, the intent carries no data, so receivers learn only
     * that a withdrawal succeeded.
     */
    public static void sendWithdrawSuccessBoardcase(Context mContext) {
        Intent mIntent = new Intent();
        mIntent.setAction(WITHDRAW_SUCCESS);
        mContext.sendBroadcast(mIntent);
    }


}
