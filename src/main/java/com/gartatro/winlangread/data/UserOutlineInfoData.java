/*
 * Builds a user summary from JSON. It picks the avatar from either of two keys and splits it into
 * a head image and an optional frame. The remaining fields are copied as strings.
 */
package com.gartatro.winlangread.data;

import android.text.TextUtils;

import com.gartatro.winlangread.json.JsonObject;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UserOutlineInfoData implements Serializable {
    public String id;
    public String nick;
    public String avator;         // 头像
    public String avator_head;    // 头像
    public String avator_frame;   // 头像框
    public String level;          // 等级
    public String tag;            // 标签
    public String isVip;

    public static UserOutlineInfoData parse(JsonObject obj){
        if( obj == null ){
            return null;
        }
        UserOutlineInfoData data = new UserOutlineInfoData();
        data.id = obj.getString("id");
        data.nick = obj.getString("nick");
        // If "avator" is empty, the value under "head_portrait" is used instead.
        data.avator = obj.getString(TextUtils.isEmpty(obj.getString("avator"))
                ? "head_portrait":"avator");

        if(!TextUtils.isEmpty(data.avator)){
            // The "?" is escaped because split takes a regex, so the pattern matches the literal
            // "?frame=". For "a.png?frame=b%2Fc", the head becomes "a.png" and the frame becomes
            // "b/c". If the marker appears twice, the split yields three parts. If it sits at the
            // very end, split drops the trailing empty string and yields one part. Either way, the
            // else branch keeps the whole string as the head.
            String[] strs = data.avator.split("\\?frame=");
            if(strs.length == 2){
                data.avator_head = strs[0]; //头像头部
                try {
                    data.avator_frame = URLDecoder.decode(strs[1], "UTF-8"); //头像框
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }else{
                data.avator_head = data.avator; //头像
            }
        }

        data.level = obj.getString("level");
        data.tag = obj.getString("tag");
        data.isVip = obj.getString("isVip");

        return data;
    }

}
