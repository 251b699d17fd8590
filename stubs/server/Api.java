/*
 * Part of the backend stand-in: one method an ApiService call, each answering from the Store and
 * the request.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

class Api {

    /** A refused call: its message goes back as the envelope's msg. */
    static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    final Store store;

    Api(Store store) {
        this.store = store;
    }

    Object call(BackendServer.Request req) {
        switch (req.name) {
            case "login":
                return login(req);
            default:
                throw new Refused("未知接口 " + req.name);
        }
    }

    /** The user whose token the call sends. */
    private Store.User user(BackendServer.Request req) {
        Store.User user = store.userByToken(req.get("token"));
        if (user == null) {
            throw new Refused("用户信息错误");
        }
        return user;
    }

    private Object login(BackendServer.Request req) {
        Store.User user = store.userByPhone(req.get("phone"));
        if (user == null) {
            throw new Refused("该手机号未注册");
        }
        if (!user.password.equals(req.get("pwd"))) {
            throw new Refused("密码错误");
        }
        return userJson(user, store.newToken(user));
    }

    static Map<String, Object> userJson(Store.User user, String token) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("user_id", user.user_id);
        json.put("token", token);
        json.put("truename", user.truename);
        json.put("is_teacheruser", user.is_teacheruser);
        json.put("classid", user.classid);
        json.put("classname", user.classname);
        json.put("schoolid", user.schoolid);
        json.put("schoolname", user.schoolname);
        json.put("code", user.code);
        json.put("face", user.face);
        return json;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
