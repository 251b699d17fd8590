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
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {

    private static final Pattern LRC_TIME = Pattern.compile("^\\[(\\d+):(\\d+)\\.(\\d+)]");

    final File dataDir;
    /** 上传的录音和头像，不写进 data/ */
    final File uploadDir;
    final List<User> users;
    final List<School> schools;
    final List<SchoolClass> classes;
    final List<Book> books;
    final List<Lesson> lessons;
    final OutTypes outTypes;
    final List<Banner> banners;
    final List<Message> messages;
    final List<Record> records;
    final List<Plan> plans = new ArrayList<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new SecureRandom();
    private int uploads;

    Store(File dataDir) throws IOException {
        this.dataDir = dataDir;
        uploadDir = Files.createTempDirectory("backend-uploads").toFile();
        users = read("users.json", new TypeToken<List<User>>() { }.getType());
        for (User user : users) {
            user.password = Api.md5(user.password);
        }
        schools = read("schools.json", new TypeToken<List<School>>() { }.getType());
        classes = read("classes.json", new TypeToken<List<SchoolClass>>() { }.getType());
        books = read("books.json", new TypeToken<List<Book>>() { }.getType());
        lessons = read("lessons.json", new TypeToken<List<Lesson>>() { }.getType());
        for (Lesson lesson : lessons) {
            lesson.timelength = lrcLength(new File(new File(dataDir, "files"), lesson.lrc));
        }
        outTypes = read("outtypes.json", OutTypes.class);
        banners = read("banners.json", new TypeToken<List<Banner>>() { }.getType());
        messages = read("messages.json", new TypeToken<List<Message>>() { }.getType());
        records = read("records.json", new TypeToken<List<Record>>() { }.getType());
    }

    private <T> T read(String name, Type type) throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(dataDir, name).toPath(), StandardCharsets.UTF_8)) {
            return BackendServer.GSON.fromJson(reader, type);
        }
    }

    /** 字幕最后一行（结束行）的时间，即音频长度，"mm:ss" */
    private static String lrcLength(File lrc) throws IOException {
        String length = "00:00";
        for (String line : Files.readAllLines(lrc.toPath(), StandardCharsets.UTF_8)) {
            Matcher m = LRC_TIME.matcher(line);
            if (m.find()) {
                length = String.format("%02d:%02d", Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
            }
        }
        return length;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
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

    User user(String userId) {
        for (User user : users) {
            if (user.user_id.equals(userId)) {
                return user;
            }
        }
        return null;
    }

    User addUser(String phone, String password, String truename, int isTeacher) {
        int max = 0;
        for (User other : users) {
            max = Math.max(max, Integer.parseInt(other.user_id));
        }
        User user = new User();
        user.user_id = String.valueOf(max + 1);
        user.phone = phone;
        user.password = password;
        user.truename = truename;
        user.is_teacheruser = isTeacher;
        user.classid = "0";
        user.schoolid = "0";
        user.face = "face.png";
        users.add(user);
        return user;
    }

    School school(String schoolId) {
        for (School school : schools) {
            if (school.school_id.equals(schoolId)) {
                return school;
            }
        }
        return null;
    }

    SchoolClass classById(String classId) {
        for (SchoolClass c : classes) {
            if (c.class_id.equals(classId)) {
                return c;
            }
        }
        return null;
    }

    /** 邀请码对应的班级，或 null */
    public synchronized SchoolClass classByCode(String code) {
        for (SchoolClass c : classes) {
            if (c.code.equals(code)) {
                return c;
            }
        }
        return null;
    }

    List<SchoolClass> classesOf(User teacher) {
        List<SchoolClass> list = new ArrayList<>();
        for (SchoolClass c : classes) {
            if (c.teacher_id.equals(teacher.user_id)) {
                list.add(c);
            }
        }
        return list;
    }

    /** 班里的学生（不含老师） */
    List<User> pupilsOf(String classId) {
        List<User> list = new ArrayList<>();
        for (User user : users) {
            if (user.is_teacheruser == 0 && user.classid.equals(classId)) {
                list.add(user);
            }
        }
        return list;
    }

    SchoolClass addClass(User teacher, String schoolId, String grade, String name) {
        int max = 0;
        for (SchoolClass other : classes) {
            max = Math.max(max, Integer.parseInt(other.class_id));
        }
        SchoolClass c = new SchoolClass();
        c.class_id = String.valueOf(max + 1);
        c.school_id = schoolId;
        c.teacher_id = teacher.user_id;
        c.grade_name = grade;
        c.class_name = name;
        do {
            c.code = String.format("%06d", random.nextInt(1000000));
        } while (classByCode(c.code) != null);
        classes.add(c);
        return c;
    }

    Book book(String tid) {
        for (Book book : books) {
            if (book.tid.equals(tid)) {
                return book;
            }
        }
        return null;
    }

    public synchronized Lesson lesson(String cid) {
        for (Lesson lesson : lessons) {
            if (lesson.cid.equals(cid) || cid.equals(lesson.bundled_cid)) {
                return lesson;
            }
        }
        return null;
    }

    List<Lesson> lessonsOf(String tid) {
        List<Lesson> list = new ArrayList<>();
        for (Lesson lesson : lessons) {
            if (lesson.tid.equals(tid)) {
                list.add(lesson);
            }
        }
        return list;
    }

    /** 一个用户的记录，新的在前 */
    public synchronized List<Record> recordsOf(String userId) {
        List<Record> list = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).user_id.equals(userId)) {
                list.add(records.get(i));
            }
        }
        return list;
    }

    Record addRecord(User user, String type, Lesson lesson, String score, String mp3url) {
        Record record = new Record();
        record.user_id = user.user_id;
        record.type = type;
        record.tid = lesson.tid;
        record.cid = lesson.cid;
        record.score = score;
        record.mp3url = mp3url;
        record.time = now();
        records.add(record);
        return record;
    }

    /** 为手机号生成新的验证码，打印在控制台上代替短信 */
    String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("短信验证码 " + phone + ": " + code);
        return code;
    }

    /** 最近发给这个手机号的验证码，或 null */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** 保存上传的文件，返回它在 files/ 下的名字 */
    String saveUpload(String prefix, String ext, byte[] content) throws IOException {
        String name = prefix + "_" + (++uploads) + ext;
        Files.write(new File(uploadDir, name).toPath(), content);
        return name;
    }

    /** A data or uploaded file by its name under files/, or null. */
    public File file(String name) {
        if (name.contains("..") || name.contains("/")) {
            return null;
        }
        File uploaded = new File(uploadDir, name);
        File file = uploaded.isFile() ? uploaded : new File(new File(dataDir, "files"), name);
        return file.isFile() ? file : null;
    }

    /** A user as the data file and the app's UserBean name its fields; classid/schoolid "0" when none. */
    public static class User {
        public String user_id;
        public String phone;
        public String password;
        public String truename;
        public int is_teacheruser;
        public String classid;
        public String schoolid;
        public String face;
    }

    public static class School {
        public String school_id;
        public String school_name;
        public String city;
    }

    public static class SchoolClass {
        public String class_id;
        public String school_id;
        public String teacher_id;
        public String grade_name;
        public String class_name;
        public String code;
    }

    /** 课本：kind 为 in（课内）或 out（课外）；课外书有类型、年龄段、国内外 */
    public static class Book {
        public String tid;
        public String kind;
        public String title;
        public String photo;
        public String textbookdesc;
        public String type;
        public String age;
        public String city;
    }

    /** 课文：text 一行一句，与字幕 lrc 的各行相同 */
    public static class Lesson {
        public String cid;
        /** 应用内置的同一篇课文（charles.TheData）的 id */
        public String bundled_cid;
        public String tid;
        public String classnumber;
        public String title;
        public String author;
        public String reader;
        public int listen_number;
        public int read_number;
        public int recite_number;
        public String text;
        public String photo;
        public String lrc;
        public String mp3;
        transient String timelength;
    }

    public static class OutTypes {
        public List<Item> typelist;
        public List<Item> agelist;
        public List<Item> citylist;
    }

    public static class Item {
        public String id;
        public String name;
    }

    public static class Banner {
        public String photo;
        public String title;
    }

    public static class Message {
        public String create_time;
        public String title;
        public String contents;
    }

    /** 听（type 1，无分数）、读、跟读、背诵（2、3、4）的一条记录；mp3url 为上传的朗读录音 */
    public static class Record {
        public String user_id;
        public String type;
        public String tid;
        public String cid;
        public String score;
        public String mp3url;
        public String time;
    }

    /** 学习计划，每种 type（1..4）一个 */
    public static class Plan {
        public String user_id;
        public int type;
        public String tid;
        public String cid;
        public String time;
    }
}
