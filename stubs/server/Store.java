/*
 * Part of the backend stand-in: the state it keeps in memory, started from the data files.
 */
package server;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

    final File dataDir;
    final List<User> users;
    final Map<String, User> tokens = new HashMap<>();

    Store(File dataDir) throws IOException {
        this.dataDir = dataDir;
        users = read("users.json", new TypeToken<List<User>>() { }.getType());
        for (User user : users) {
            user.password = Api.md5(user.password);
        }
    }

    private <T> T read(String name, Type type) throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(dataDir, name).toPath(), StandardCharsets.UTF_8)) {
            return BackendServer.GSON.fromJson(reader, type);
        }
    }

    synchronized User userByPhone(String phone) {
        for (User user : users) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    synchronized User userByToken(String token) {
        return tokens.get(token);
    }

    synchronized String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    /** A data or uploaded file by its name under files/, or null. */
    File file(String name) {
        File file = new File(new File(dataDir, "files"), name);
        return name.contains("..") || !file.isFile() ? null : file;
    }

    /** A user as the data file and the app's UserBean name its fields. */
    public static class User {
        String user_id;
        String phone;
        String password;
        String truename;
        int is_teacheruser;
        String classid;
        String classname;
        String schoolid;
        String schoolname;
        String code;
        String face;
    }
}
