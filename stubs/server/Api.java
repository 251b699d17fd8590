/*
 * Part of the backend stand-in: one method an ApiService call, each answering from the Store and
 * the request.
 */
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Api {

    /** A refused call: its message goes back as the envelope's msg. */
    static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    /** 听课文时的定时关闭选项（分钟） */
    private static final String[] TIMER_MINUTES = {"10", "20", "30", "60"};

    final Store store;

    Api(Store store) {
        this.store = store;
    }

    Object call(BackendServer.Request req) throws IOException {
        synchronized (store) {
            switch (req.name) {
                case "login":
                    return login(req);
                case "register":
                    return register(req);
                case "getClassBooks":
                    return getClassBooks(req);
                case "getBooks":
                case "getOutBooks":
                    return getBooks(req);
                case "getDetail":
                case "getOutDetail":
                    return getDetail(req);
                case "search":
                    return search(req);
                case "getOutClassBooks":
                    return getOutClassBooks(req);
                case "getOutBookTypes":
                    user(req);
                    return store.outTypes;
                case "saveScore":
                    return saveScore(req);
                case "uploadMp3":
                    return uploadMp3(req);
                case "upOneMp3":
                    return upOneMp3(req);
                case "getScore":
                    return getScore(req);
                case "getMyFourNum":
                    return getMyFourNum(req);
                case "getMyPlans":
                    return getMyPlans(req);
                case "addOnePlan":
                    return addOnePlan(req);
                case "delOnePlan":
                    return delOnePlan(req);
                case "getMyInfo":
                    return userJson(user(req), req.get("token"), req.base);
                case "upPwd":
                    return upPwd(req);
                case "findPwd":
                    return findPwd(req);
                case "upMyInfo":
                    return upMyInfo(req);
                case "upImg":
                    return upImg(req);
                case "joinClass":
                    return joinClass(req);
                case "getMsgList":
                    return getMsgList(req);
                case "getHistory":
                    return getHistory(req);
                case "getBanner":
                    return getBanner(req);
                case "getSms":
                    checkPhone(req.get("account"));
                    store.newSmsCode(req.get("account"));
                    return null;
                case "teacherReg":
                    return teacherReg(req);
                case "getStudentList":
                    return getStudentList(req);
                case "getStudentScore":
                    return getStudentScore(req);
                case "getStudentPlan":
                    return getStudentPlan(req);
                case "getSchoolList":
                    return getSchoolList(req);
                case "getMyClassList":
                    return getMyClassList(req);
                case "lookOneClass":
                    return lookOneClass(req);
                case "myClassNum":
                    return myClassNum(req);
                case "delClass":
                    return delClass(req);
                default:
                    throw new Refused("未知接口 " + req.name);
            }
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

    private Store.User teacher(BackendServer.Request req) {
        Store.User user = user(req);
        if (user.is_teacheruser != 1) {
            throw new Refused("只有老师可以操作");
        }
        return user;
    }

    /** 老师自己的班级；class_id 为空时是老师当前的班级 */
    private Store.SchoolClass ownClass(Store.User teacher, String classId) {
        Store.SchoolClass c = store.classById(classId.isEmpty() ? teacher.classid : classId);
        if (c == null) {
            throw new Refused("班级不存在");
        }
        if (!c.teacher_id.equals(teacher.user_id)) {
            throw new Refused("无权查看该班级");
        }
        return c;
    }

    private Store.Lesson lesson(String cid) {
        Store.Lesson lesson = store.lesson(cid);
        if (lesson == null) {
            throw new Refused("课文不存在");
        }
        return lesson;
    }

    /** 读（2）、跟读（3）、背诵（4） */
    private static String scoreType(String type) {
        if (!"2".equals(type) && !"3".equals(type) && !"4".equals(type)) {
            throw new Refused("成绩类型错误");
        }
        return type;
    }

    private static void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Refused("请输入正确的手机号");
        }
    }

    /** 验证码用过一次即失效 */
    private void checkSms(String phone, String code) {
        if (code.isEmpty() || !code.equals(store.smsCodes.get(phone))) {
            throw new Refused("验证码错误");
        }
        store.smsCodes.remove(phone);
    }

    private static void require(String value, String message) {
        if (value.trim().isEmpty()) {
            throw new Refused(message);
        }
    }

    private Object login(BackendServer.Request req) {
        Store.User user = store.userByPhone(req.get("phone"));
        if (user == null) {
            throw new Refused("该手机号未注册");
        }
        if (!user.password.equalsIgnoreCase(req.get("pwd"))) {
            throw new Refused("密码错误");
        }
        return userJson(user, store.newToken(user), req.base);
    }

    private Object register(BackendServer.Request req) {
        String phone = req.get("account");
        checkPhone(phone);
        if (store.userByPhone(phone) != null) {
            throw new Refused("该手机号已注册");
        }
        require(req.get("password"), "请输入密码");
        checkSms(phone, req.get("smscode"));
        String name = req.get("truename").isEmpty() ? phone : req.get("truename");
        Store.User user = store.addUser(phone, req.get("password"), name, 0);
        return userJson(user, store.newToken(user), req.base);
    }

    private Object findPwd(BackendServer.Request req) {
        Store.User user = store.userByPhone(req.get("account"));
        if (user == null) {
            throw new Refused("该手机号未注册");
        }
        require(req.get("password"), "请输入新密码");
        checkSms(user.phone, req.get("smscode"));
        user.password = req.get("password");
        return null;
    }

    private Object upPwd(BackendServer.Request req) {
        Store.User user = user(req);
        if (!user.password.equalsIgnoreCase(req.get("oldpassword"))) {
            throw new Refused("原密码错误");
        }
        require(req.get("password"), "请输入新密码");
        user.password = req.get("password");
        return null;
    }

    private Object upMyInfo(BackendServer.Request req) {
        Store.User user = user(req);
        require(req.get("truename"), "请输入姓名");
        user.truename = req.get("truename").trim();
        return null;
    }

    private Object upImg(BackendServer.Request req) throws IOException {
        Store.User user = user(req);
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(req.get("facebase64").replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length == 0) {
            throw new Refused("请选择图片");
        }
        user.face = store.saveUpload("face", ".jpg", image);
        return obj("face", url(req.base, user.face));
    }

    private Object getClassBooks(BackendServer.Request req) {
        user(req);
        List<Object> list = new ArrayList<>();
        for (Store.Book book : store.books) {
            if ("in".equals(book.kind)) {
                list.add(bookJson(book, req.base));
            }
        }
        return paged(list, req);
    }

    private Object getOutClassBooks(BackendServer.Request req) {
        user(req);
        List<Object> list = new ArrayList<>();
        for (Store.Book book : store.books) {
            if ("out".equals(book.kind) && matches(book.type, req.get("type"))
                    && matches(book.age, req.get("age")) && matches(book.city, req.get("city"))) {
                list.add(bookJson(book, req.base));
            }
        }
        return paged(list, req);
    }

    /** 筛选值为空或 "0"（全部）时不筛选 */
    private static boolean matches(String value, String filter) {
        return filter.isEmpty() || "0".equals(filter) || filter.equals(value);
    }

    private Object getBanner(BackendServer.Request req) {
        user(req);
        List<Object> list = new ArrayList<>();
        for (Store.Banner banner : store.banners) {
            list.add(obj("photo", url(req.base, banner.photo), "title", banner.title));
        }
        return list;
    }

    private Object getBooks(BackendServer.Request req) {
        user(req);
        if (store.book(req.get("tid")) == null) {
            throw new Refused("课本不存在");
        }
        List<Object> list = new ArrayList<>();
        for (Store.Lesson lesson : store.lessonsOf(req.get("tid"))) {
            list.add(lessonJson(lesson, req.base));
        }
        return paged(list, req);
    }

    /** 课文详情；打开一次记为听了一次 */
    private Object getDetail(BackendServer.Request req) {
        Store.User user = user(req);
        Store.Lesson lesson = lesson(req.get("cid"));
        Store.Book book = store.book(lesson.tid);
        lesson.listen_number++;
        store.addRecord(user, "1", lesson, "", "");
        List<Object> chapters = new ArrayList<>();
        for (Store.Lesson chapter : store.lessonsOf(lesson.tid)) {
            chapters.add(chapterJson(chapter, req.base));
        }
        Map<String, Object> detail = chapterJson(lesson, req.base);
        detail.put("classnumber", lesson.classnumber);
        detail.put("author", lesson.author);
        detail.put("reader", lesson.reader);
        List<Object> illustration = new ArrayList<>();
        illustration.add(obj("photo", url(req.base, lesson.photo)));
        List<Object> timeList = new ArrayList<>();
        for (String minute : TIMER_MINUTES) {
            timeList.add(obj("minute", minute));
        }
        return obj("detail", detail,
                "chapters", chapters,
                "illustration", illustration,
                "shareInfo", obj("title", lesson.title, "content", lesson.text.split("\n")[0],
                        "image_url", url(req.base, book.photo), "grade", book.title),
                "timeList", timeList);
    }

    private Object search(BackendServer.Request req) {
        user(req);
        String keyword = req.get("keyword").trim();
        List<Object> kenei = new ArrayList<>();
        List<Object> kewai = new ArrayList<>();
        List<Object> kewen = new ArrayList<>();
        if (!keyword.isEmpty()) {
            for (Store.Book book : store.books) {
                if (book.title.contains(keyword)) {
                    ("in".equals(book.kind) ? kenei : kewai).add(bookJson(book, req.base));
                }
            }
            for (Store.Lesson lesson : store.lessons) {
                if (lesson.title.contains(keyword) || lesson.author.contains(keyword)) {
                    kewen.add(lessonJson(lesson, req.base));
                }
            }
        }
        return obj("kenei", kenei, "kewai", kewai, "kewen", kewen);
    }

    private Object saveScore(BackendServer.Request req) {
        Store.User user = user(req);
        Store.Lesson lesson = lesson(req.get("catelog_id"));
        String type = scoreType(req.get("type"));
        try {
            Float.parseFloat(req.get("score"));
        } catch (NumberFormatException e) {
            throw new Refused("分数错误");
        }
        store.addRecord(user, type, lesson, req.get("score"), req.get("mp3url"));
        if ("2".equals(type)) {
            lesson.read_number++;
        } else if ("4".equals(type)) {
            lesson.recite_number++;
        }
        return null;
    }

    /** 只登记录音地址，不带分数 */
    private Object uploadMp3(BackendServer.Request req) {
        Store.User user = user(req);
        Store.Lesson lesson = lesson(req.get("catelog_id"));
        require(req.get("url"), "录音地址为空");
        store.addRecord(user, scoreType(req.get("type")), lesson, "", req.get("url"));
        return null;
    }

    private Object upOneMp3(BackendServer.Request req) throws IOException {
        BackendServer.Upload file = req.files.get("file");
        if (file == null || file.content.length == 0) {
            throw new Refused("没有上传文件");
        }
        int dot = file.fileName.lastIndexOf('.');
        String ext = dot < 0 ? ".mp3" : file.fileName.substring(dot);
        return obj("mp3_url", url(req.base, store.saveUpload("rec", ext, file.content)));
    }

    /** 自己的成绩，或带 user_id 时老师查看自己班里学生的成绩 */
    private Object getScore(BackendServer.Request req) {
        Store.User user = user(req);
        Store.User target = user;
        if (!req.get("user_id").isEmpty() && !req.get("user_id").equals(user.user_id)) {
            target = store.user(req.get("user_id"));
            Store.SchoolClass c = target == null ? null : store.classById(target.classid);
            if (c == null || !c.teacher_id.equals(user.user_id)) {
                throw new Refused("无权查看该学生");
            }
        }
        String type = req.get("type");
        boolean highest = "1".equals(req.get("showhighest"));
        List<Store.Record> chosen = new ArrayList<>();
        for (Store.Record record : store.recordsOf(target.user_id)) {
            if (record.score.isEmpty() || !matches(record.type, type)) {
                continue;
            }
            if (highest) {
                Iterator<Store.Record> it = chosen.iterator();
                boolean keep = true;
                while (it.hasNext()) {
                    Store.Record other = it.next();
                    if (other.cid.equals(record.cid) && other.type.equals(record.type)) {
                        if (Float.parseFloat(other.score) >= Float.parseFloat(record.score)) {
                            keep = false;
                        } else {
                            it.remove();
                        }
                    }
                }
                if (!keep) {
                    continue;
                }
            }
            chosen.add(record);
        }
        List<Object> list = new ArrayList<>();
        for (Store.Record record : chosen) {
            list.add(scoreJson(record));
        }
        return paged(list, req);
    }

    private Object getMyFourNum(BackendServer.Request req) {
        Store.User user = user(req);
        int[] counts = new int[5];
        for (Store.Record record : store.recordsOf(user.user_id)) {
            counts[Integer.parseInt(record.type)]++;
        }
        return obj("listen_num", String.valueOf(counts[1]), "read_num", String.valueOf(counts[2]),
                "follow_num", String.valueOf(counts[3]), "recite_num", String.valueOf(counts[4]));
    }

    /** 听过、读过、跟读、背诵过的课文，每篇每种只留最新一条 */
    private Object getHistory(BackendServer.Request req) {
        Store.User user = user(req);
        Set<String> seen = new HashSet<>();
        List<Object> list = new ArrayList<>();
        for (Store.Record record : store.recordsOf(user.user_id)) {
            Store.Lesson lesson = store.lesson(record.cid);
            if (lesson != null && seen.add(record.cid + "/" + record.type)) {
                list.add(obj("cid", record.cid, "tid", record.tid, "cname", lesson.title,
                        "tname", store.book(lesson.tid).title, "photo", url(req.base, lesson.photo),
                        "record_time", record.time, "type", record.type, "score", record.score,
                        "uploadfile", record.mp3url));
            }
        }
        return paged(list, req);
    }

    private Object getMyPlans(BackendServer.Request req) {
        Store.User user = user(req);
        List<Object> list = new ArrayList<>();
        for (int type = 1; type <= 4; type++) {
            for (Store.Plan plan : store.plans) {
                if (plan.user_id.equals(user.user_id) && plan.type == type) {
                    list.add(planJson(plan));
                }
            }
        }
        return obj("list", list);
    }

    /** 每种计划（type 1..4）只有一个，再加同类的计划即替换它 */
    private Object addOnePlan(BackendServer.Request req) {
        Store.User user = user(req);
        int type = req.getInt("type", 0);
        if (type < 1 || type > 4) {
            throw new Refused("请选择计划类型");
        }
        if (store.lesson(req.get("cid")) == null) {
            throw new Refused("请选择课文");
        }
        Store.Plan plan = findPlan(user, type);
        if (plan == null) {
            plan = new Store.Plan();
            plan.user_id = user.user_id;
            plan.type = type;
            store.plans.add(plan);
        }
        plan.cid = req.get("cid");
        plan.tid = store.lesson(plan.cid).tid;
        plan.time = req.get("time");
        return null;
    }

    private Object delOnePlan(BackendServer.Request req) {
        Store.User user = user(req);
        Store.Plan plan = findPlan(user, req.getInt("type", 0));
        if (plan == null) {
            throw new Refused("计划不存在");
        }
        store.plans.remove(plan);
        return null;
    }

    private Store.Plan findPlan(Store.User user, int type) {
        for (Store.Plan plan : store.plans) {
            if (plan.user_id.equals(user.user_id) && plan.type == type) {
                return plan;
            }
        }
        return null;
    }

    private Object joinClass(BackendServer.Request req) {
        Store.User user = user(req);
        Store.SchoolClass c = store.classByCode(req.get("classcode").trim());
        if (c == null) {
            throw new Refused("邀请码错误，没有这个班级");
        }
        user.classid = c.class_id;
        user.schoolid = c.school_id;
        return null;
    }

    private Object myClassNum(BackendServer.Request req) {
        Store.User user = user(req);
        Store.SchoolClass c = store.classById(user.classid);
        if (c == null) {
            throw new Refused("暂无班级");
        }
        return classJson(c, "class_grade");
    }

    private Object getMsgList(BackendServer.Request req) {
        user(req);
        List<Object> list = new ArrayList<>();
        for (int i = store.messages.size() - 1; i >= 0; i--) {
            list.add(store.messages.get(i));
        }
        return paged(list, req);
    }

    private Object getSchoolList(BackendServer.Request req) {
        String city = req.get("cityname").replace("市", "").trim();
        List<Object> list = new ArrayList<>();
        for (Store.School school : store.schools) {
            if (!city.isEmpty() && school.city.replace("市", "").equals(city)) {
                list.add(obj("school_id", school.school_id, "school_name", school.school_name));
            }
        }
        return paged(list, req);
    }

    /**
     * 老师注册并建一个新班级：带手机号（account）或没有登录时注册新的老师账号，否则登录的用户成为老师
     */
    private Object teacherReg(BackendServer.Request req) {
        Store.User current = req.get("token").isEmpty() ? null : user(req);
        Store.School school = store.school(req.get("schoolid"));
        if (school == null) {
            throw new Refused("请选择学校");
        }
        require(req.get("grade"), "请填写年级");
        require(req.get("classname"), "请填写班级名称");
        Store.User teacher;
        if (current == null || !req.get("account").isEmpty()) {
            String phone = req.get("account");
            checkPhone(phone);
            if (store.userByPhone(phone) != null) {
                throw new Refused("该手机号已注册");
            }
            require(req.get("password"), "请输入密码");
            require(req.get("truename"), "请输入真实姓名");
            checkSms(phone, req.get("smscode"));
            teacher = store.addUser(phone, req.get("password"), req.get("truename").trim(), 1);
        } else {
            teacher = current;
            teacher.is_teacheruser = 1;
            if (!req.get("truename").trim().isEmpty()) {
                teacher.truename = req.get("truename").trim();
            }
        }
        Store.SchoolClass c = store.addClass(teacher, school.school_id, req.get("grade").trim(), req.get("classname").trim());
        teacher.classid = c.class_id;
        teacher.schoolid = c.school_id;
        return obj("code", c.code, "class_id", c.class_id);
    }

    private Object getMyClassList(BackendServer.Request req) {
        Store.User teacher = teacher(req);
        List<Object> list = new ArrayList<>();
        for (Store.SchoolClass c : store.classesOf(teacher)) {
            list.add(classJson(c, "grade_name"));
        }
        return paged(list, req);
    }

    /** 删除班级，班里的学生回到没有班级的状态 */
    private Object delClass(BackendServer.Request req) {
        Store.User teacher = teacher(req);
        Store.SchoolClass c = ownClass(teacher, req.get("class_id"));
        for (Store.User pupil : store.pupilsOf(c.class_id)) {
            pupil.classid = "0";
            pupil.schoolid = "0";
        }
        store.classes.remove(c);
        if (teacher.classid.equals(c.class_id)) {
            List<Store.SchoolClass> left = store.classesOf(teacher);
            teacher.classid = left.isEmpty() ? "0" : left.get(0).class_id;
            teacher.schoolid = left.isEmpty() ? "0" : left.get(0).school_id;
        }
        return null;
    }

    /** 班里的学生，各带最近的记录和最近上传的朗读 */
    private Object getStudentList(BackendServer.Request req) {
        Store.User teacher = teacher(req);
        Store.SchoolClass c = ownClass(teacher, req.get("class_id"));
        List<Object> list = new ArrayList<>();
        for (Store.User pupil : store.pupilsOf(c.class_id)) {
            List<Object> datalist = new ArrayList<>();
            String uploadfile = "";
            for (Store.Record record : store.recordsOf(pupil.user_id)) {
                if (datalist.size() < 5) {
                    datalist.add(scoreJson(record));
                }
                if (uploadfile.isEmpty() && "2".equals(record.type) && !record.mp3url.isEmpty()) {
                    uploadfile = record.mp3url;
                }
            }
            list.add(obj("user_id", pupil.user_id, "truename", pupil.truename, "face", url(req.base, pupil.face),
                    "uploadfile", uploadfile, "datalist", datalist));
        }
        return paged(list, req);
    }

    private Object lookOneClass(BackendServer.Request req) {
        Store.User teacher = teacher(req);
        Map<String, Object> json = classJson(ownClass(teacher, req.get("class_id")), "grade_name");
        List<Object> list = new ArrayList<>();
        for (Store.User pupil : store.pupilsOf((String) json.get("class_id"))) {
            list.add(obj("user_id", pupil.user_id, "truename", pupil.truename, "face", url(req.base, pupil.face)));
        }
        json.put("list", list);
        return json;
    }

    /** 老师所有班级里学生的成绩，新的在前 */
    private Object getStudentScore(BackendServer.Request req) {
        Store.User teacher = teacher(req);
        List<Object> list = new ArrayList<>();
        for (int i = store.records.size() - 1; i >= 0; i--) {
            Store.Record record = store.records.get(i);
            Store.User pupil = pupilOf(teacher, record.user_id);
            if (pupil != null && !record.score.isEmpty()) {
                Map<String, Object> json = scoreJson(record);
                json.put("user_id", pupil.user_id);
                json.put("truename", pupil.truename);
                list.add(json);
            }
        }
        return obj("list", list);
    }

    private Object getStudentPlan(BackendServer.Request req) {
        Store.User teacher = teacher(req);
        List<Object> list = new ArrayList<>();
        for (Store.Plan plan : store.plans) {
            Store.User pupil = pupilOf(teacher, plan.user_id);
            if (pupil != null) {
                Map<String, Object> json = planJson(plan);
                json.put("user_id", pupil.user_id);
                json.put("truename", pupil.truename);
                list.add(json);
            }
        }
        return obj("list", list);
    }

    /** 老师班里的这个学生，不是时为 null */
    private Store.User pupilOf(Store.User teacher, String userId) {
        Store.User pupil = store.user(userId);
        Store.SchoolClass c = pupil == null || pupil.is_teacheruser == 1 ? null : store.classById(pupil.classid);
        return c != null && c.teacher_id.equals(teacher.user_id) ? pupil : null;
    }

    private Map<String, Object> userJson(Store.User user, String token, String base) {
        Store.SchoolClass c = store.classById(user.classid);
        Store.School school = store.school(user.schoolid);
        return obj("user_id", user.user_id,
                "token", token,
                "phone", user.phone,
                "truename", user.truename,
                "is_teacheruser", user.is_teacheruser,
                "classid", user.classid,
                "classname", c == null ? "暂无班级" : c.grade_name + c.class_name,
                "schoolid", user.schoolid,
                "schoolname", school == null ? "暂无学校" : school.school_name,
                "code", c == null ? "" : c.code,
                "face", url(base, user.face));
    }

    private Map<String, Object> classJson(Store.SchoolClass c, String gradeKey) {
        Store.School school = store.school(c.school_id);
        return obj("class_id", c.class_id,
                gradeKey, c.grade_name,
                "class_name", c.class_name,
                "class_number", String.valueOf(store.pupilsOf(c.class_id).size()),
                "code", c.code,
                "school_name", school == null ? "" : school.school_name);
    }

    private static Map<String, Object> bookJson(Store.Book book, String base) {
        return obj("tid", book.tid, "title", book.title, "photo", url(base, book.photo),
                "textbookdesc", book.textbookdesc == null ? "" : book.textbookdesc);
    }

    private static Map<String, Object> lessonJson(Store.Lesson lesson, String base) {
        return obj("cid", lesson.cid,
                "tid", lesson.tid,
                "classnumber", lesson.classnumber,
                "title", lesson.title,
                "author", lesson.author,
                "reader", lesson.reader,
                "listen_number", String.valueOf(lesson.listen_number),
                "read_number", String.valueOf(lesson.read_number),
                "recite_number", String.valueOf(lesson.recite_number),
                "photo", url(base, lesson.photo));
    }

    private static Map<String, Object> chapterJson(Store.Lesson lesson, String base) {
        return obj("cid", lesson.cid,
                "tid", lesson.tid,
                "title", lesson.title,
                "timelength", lesson.timelength,
                "readermp3", url(base, lesson.mp3),
                "readerlrc", url(base, lesson.lrc));
    }

    /** 一条记录，给 MyScores.ScoreBean 和 StudentScoreBean */
    private Map<String, Object> scoreJson(Store.Record record) {
        Store.Lesson lesson = store.lesson(record.cid);
        return obj("cid", record.cid,
                "tid", record.tid,
                "title", lesson.title,
                "textbook_name", store.book(lesson.tid).title,
                "type", record.type,
                "score", record.score,
                "lasttime", record.time,
                "mp3url", record.mp3url);
    }

    private Map<String, Object> planJson(Store.Plan plan) {
        Store.Lesson lesson = store.lesson(plan.cid);
        return obj("type", plan.type,
                "tid", plan.tid,
                "tname", store.book(plan.tid).title,
                "cid", plan.cid,
                "classnumber", lesson.classnumber,
                "title", lesson.title,
                "time", plan.time);
    }

    /** 按 page（从 0 起）和 limit 取一页；total 是全部条数 */
    private static Map<String, Object> paged(List<Object> all, BackendServer.Request req) {
        int limit = req.getInt("limit", 0);
        List<Object> page = all;
        if (limit > 0) {
            int from = Math.min(Math.max(0, req.getInt("page", 0)) * limit, all.size());
            page = new ArrayList<>(all.subList(from, Math.min(from + limit, all.size())));
        }
        return obj("total", all.size(), "list", page);
    }

    /** files/ 下的文件的地址，以请求到达的地址为准 */
    static String url(String base, String name) {
        if (name == null || name.isEmpty() || name.startsWith("http")) {
            return name == null ? "" : name;
        }
        return base + "files/" + name;
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> json = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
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
