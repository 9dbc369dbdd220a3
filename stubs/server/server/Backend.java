// Stub server (stubs/server): stands in for the business logic and database of the app's backend
// (accounts, hospital binding, case records, reminders, feedback, Q&A, notifications, the
// assistance programme). State lives in memory; fixed data comes from Seed. Each method answers
// one path with the result/msg/data envelope the app's parsers read (shared/notes/endpoints.md).
package server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps all state in memory and answers each lower-cased API path from api, which holds one lock
 * and dispatches to a handler that reads parameters through p and builds result/msg maps with ok,
 * fail and with. Accounts live in users, SMS codes in codes (keyed mobile#type, removed once
 * matched), and every stored item in one rows list, where touch stamps a rising seq and a
 * second-resolution date. Deletes only mark rows, so list answers return deleted IDs apart and
 * sync answers keep rows newer than lastdate by dateKey. Seed supplies fixed tables by column;
 * releaseVersion, answerOpinion and approveDocuments change the same state from outside api.
 */
final class Backend {

    /** SetUserInfo parameter (lower case) → the key GetUserInfo answers with. */
    private static final String[][] PROFILE = {
        {"realname", "RealName"}, {"sex", "Sex"}, {"idcard", "IDCard"}, {"mobile", "Mobile"},
        {"downtown", "Downtown"}, {"province", "Province"}, {"address", "Address"},
        {"postcode", "Zipcode"}, {"birthday", "Birthday"}, {"contacts", "Contacts"},
        {"contactsmobile", "ContactsMobile"}, {"departmentname", "DepartmentName"},
        {"departmentid", "DepartmentID"}, {"xml_hospitalname", "HospitalName"},
        {"xml_hospitalid", "HospitalID"}, {"doctorname", "DoctorName"}, {"zflx", "ZFLX"},
        {"xmlzxtj", "XMLZXTJ"}, {"xml_sfsyqtyw", "XML_SFSYQTYW"}, {"xml_ywmc", "XML_YWMC"},
        {"xml_ywrq", "XML_YWRQ"}};
    private static final String[] VISIT_KEYS = {"ID", "Datatype", "CreateDate", "CreateUser",
        "UpdateDate", "Subject", "VisitTime", "RemindTime", "Contents", "ProjectID", "Status", "Alarm"};
    private static final String[] MED_KEYS = {"ID", "Datatype", "CreateDate", "UpdateDate",
        "CreateUser", "BeginDate", "MedTime", "RemindTime", "Drug", "RepeatTime", "Contents",
        "Status", "ProjectID", "Alarm"};

    private static final class User {
        String id, mobile, password, departmentId, doctors = "";
        int userSys;
        final Map<String, String> profile = new HashMap<>();
    }

    /** One stored item of a kind (record, visit, med, notice, opinion, qa, treatment, step, express). */
    private static final class Row {
        final String kind, id;
        String user = "", project = "", date = "";
        long seq;
        boolean deleted, unread;
        final Map<String, Object> json = new LinkedHashMap<>();

        Row(String kind, String id) {
            this.kind = kind;
            this.id = id;
        }
    }

    private final Seed seed;
    private final String base;
    private final Random random = new Random();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final List<Row> rows = new ArrayList<>();
    private long seq;
    private int releasedCode;
    private String releasedVersion, releasedUrl;

    Backend(Seed seed, String base) {
        this.seed = seed;
        this.base = base;
    }

    /** Answers an API path (key = path lower-cased without slashes): a Map (JSON), a String, or null. */
    synchronized Object api(String key, Map<String, String> p, byte[] file) {
        switch (key) {
            case "versionnew": return version(p);
            case "commonsendcode": return sendCode(p);
            case "userpatientregister": return register(p);
            case "userlogin": return login(p);
            case "userforgetpassword": return forgetPassword(p);
            case "usersetpassword": return setPassword(p);
            case "usersetuserinfo": return setUserInfo(p);
            case "usergetuserinfo": return getUserInfo(p);
            case "hospitalgetregisterhospital": return hospitals(p);
            case "hospitalgettopdepartment": return departments(p);
            case "usercheckdepartment": return checkDepartment(p);
            case "usersetuserdepartment": return setUserDepartment(p);
            case "commongetprojectxml": return projectXml(p);
            case "usersetdata":
            case "usersettherapyinfo": return setData(p);
            case "usergetdata": return getData(p);
            case "commonuploadimage": return uploadImage(file);
            case "visitremindindex": return remindIndex("visit", VISIT_KEYS, p);
            case "visitremindsyn": return remindSyn("visit", p);
            case "visitreminddelete": return remindDelete(p);
            case "medremindindex": return remindIndex("med", MED_KEYS, p);
            case "medremindsyn": return remindSyn("med", p);
            case "drugindex": return drugs(p);
            case "treatmentgettreatment": return getTreatment(p);
            case "treatmentsavetreatment": return saveTreatment(p);
            case "notificationmynotification": return notifications(p);
            case "opinionaddopinion": return addOpinion(p);
            case "opiniongetmyopinion": return myOpinions(p);
            case "opiniongetunreadopinion": return unreadOpinions(p);
            case "qamyqa": return myQa(p);
            case "qaadd": return addQa(p);
            case "healthtipacquiretips": return tips(p);
            case "investigategetinvestigate": return questionnaire();
            case "usermanagerjoin": return join(p);
            case "usermanagerchecktype": return checkType(p);
            case "patinetmanageruseridgetuserinfo": return programmeStatus(p);
            case "patinetmanagerpatientdetails": return programmeSteps(p);
            case "userexpresssavecommondata": return saveExpress(p);
            case "userexpressgetcommondata": return mailMaterials();
            default: return null;
        }
    }

    /** Bytes served under /files/<kind>/<name>: uploaded images, tip PDFs, tip covers, avatars. */
    synchronized byte[] file(String kind, String name) {
        switch (kind) {
            case "img": return images.get(name);
            case "tips": return seedRow("tip", 0, name.replaceAll("\\.pdf$", "")) == null ? null
                    : Seed.pdf("Health tip " + name.replaceAll("\\.pdf$", ""));
            case "cover":
            case "avatar": return Seed.PNG;
            default: return null;
        }
    }

    // ---- accounts ------------------------------------------------------------------------------

    private Map<String, Object> sendCode(Map<String, String> p) {
        String mobile = p(p, "mobile"), type = p(p, "smstype").isEmpty() ? "1" : p(p, "smstype");
        User u = byMobile(mobile);
        if ("1".equals(type) && u != null) return fail("该手机号已注册");
        if ("2".equals(type) && u == null) return fail("该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + "#" + type, code);
        StubServer.sms(mobile, code);
        return ok("验证码已发送");
    }

    private Map<String, Object> register(Map<String, String> p) {
        String mobile = p(p, "mobile");
        if (byMobile(mobile) != null) return fail("该手机号已注册");
        if (!checkCode(mobile, "1", p(p, "smscode"))) return fail("验证码错误");
        User u = new User();
        u.id = newId();
        u.mobile = mobile;
        u.password = p(p, "password");
        users.put(u.id, u);
        notice(u, "欢迎注册", "欢迎使用随访服务，请完善您的就诊信息。");
        return with(ok("注册成功"), "data", payload(u));
    }

    private Map<String, Object> login(Map<String, String> p) {
        User u = byMobile(p(p, "loginname"));
        if (u == null || !u.password.equals(p(p, "password"))) return fail("用户名或密码错误");
        Map<String, Object> r = with(ok(""), "delete", "");
        return with(r, "data", URLEncoder.encode(Json.write(payload(u)), StandardCharsets.UTF_8));
    }

    private Map<String, Object> forgetPassword(Map<String, String> p) {
        User u = byMobile(p(p, "mobile"));
        if (u == null) return fail("该手机号未注册");
        if (!checkCode(u.mobile, "2", p(p, "code"))) return fail("验证码错误");
        u.password = p(p, "password");
        return ok("密码重置成功");
    }

    private Map<String, Object> setPassword(Map<String, String> p) {
        User u = user(p);
        if (u == null) return fail("用户不存在");
        if (!u.password.equals(p(p, "oldpassword"))) return fail("原密码错误");
        u.password = p(p, "password");
        return ok("密码修改成功");
    }

    private Map<String, Object> setUserInfo(Map<String, String> p) {
        User u = user(p);
        if (u == null) return fail("用户不存在");
        for (String[] f : PROFILE) {
            if (p.containsKey(f[0])) u.profile.put(f[1], p.get(f[0]));
        }
        String place = p(p, "departmentid", "xml_hospitalid");
        if (!place.isEmpty() && !bind(u, place)) return fail("医院或科室不存在");
        if (!p(p, "doctorname").isEmpty()) u.doctors = p(p, "doctorname");
        return with(ok("保存成功"), "data", payload(u));
    }

    private Map<String, Object> getUserInfo(Map<String, String> p) {
        User u = user(p);
        if (u == null) return fail("用户不存在");
        String[] d = department(u.departmentId);
        String[] h = d == null ? null : hospital(d[1]);
        String[] doctor = doctorFor(u);
        Map<String, Object> data = new LinkedHashMap<>();
        for (String[] f : PROFILE) data.put(f[1], u.profile.getOrDefault(f[1], ""));
        data.put("UserID", u.id);
        data.put("Mobile", u.profile.getOrDefault("Mobile", u.mobile));
        if (d != null) {
            data.putAll(map("HospitalID", h[0], "HospitalName", h[2], "DepartmentID", d[0], "DepartmentName", d[4]));
        }
        data.put("DoctorName", u.doctors);
        data.put("DoctorMobile", doctor == null ? "" : doctor[3]);
        return with(ok(""), "data", data);
    }

    // ---- hospitals, departments, doctors -------------------------------------------------------

    private Map<String, Object> hospitals(Map<String, String> p) {
        List<Object> data = new ArrayList<>();
        for (String[] h : seed.rows("hospital")) {
            if (h[2].contains(p(p, "hospitalname"))) {
                data.add(map("ID", h[0], "HospitalName", h[2], "Cooperation", h[3]));
            }
        }
        return with(ok(""), "data", data);
    }

    private Map<String, Object> departments(Map<String, String> p) {
        String[] h = hospital(p(p, "hospitalid"));
        List<Object> data = new ArrayList<>();
        for (String[] d : seed.rows("department")) {
            if (h != null && d[1].equals(h[0])) data.add(map("Key", d[0], "ParentID", d[1], "Value", d[4]));
        }
        return with(ok(""), "data", data);
    }

    private Map<String, Object> checkDepartment(Map<String, String> p) {
        String code = p(p, "hospitalid");
        if (code.isEmpty()) return fail("请填写医院编号");
        String[] d = department(code), h = hospital(code);
        if (d == null && h == null) return fail("医院编号不存在");
        return ok(d != null || firstDepartment(h[0]) != null ? "1" : "0");
    }

    private Map<String, Object> setUserDepartment(Map<String, String> p) {
        User u = user(p);
        if (u == null) return fail("用户不存在");
        String place = p(p, "hospitalid");
        if (!place.isEmpty() && !bind(u, place)) return fail("医院或科室不存在");
        if (u.departmentId == null) return fail("请选择就诊科室");
        if (!p(p, "doctors").isEmpty()) u.doctors = p(p, "doctors");
        return with(with(ok("设置成功"), "delete", ""), "data", payload(u));
    }

    /** Binds the user to a department (by ID or CodeNo), or to the first one of a hospital. */
    private boolean bind(User u, String place) {
        String[] d = department(place);
        if (d == null && hospital(place) != null) {
            String[] old = department(u.departmentId);
            String hid = hospital(place)[0];
            d = old != null && old[1].equals(hid) ? old : firstDepartment(hid);
        }
        if (d == null) return false;
        if (!d[0].equals(u.departmentId)) {
            u.departmentId = d[0];
            notice(u, "就诊科室已设置", "您已加入" + hospital(d[1])[2] + d[4] + "的随访管理。");
        }
        return true;
    }

    private Map<String, Object> payload(User u) {
        List<Object> projects = new ArrayList<>(), departments = new ArrayList<>();
        String[] d = department(u.departmentId);
        if (d != null) {
            String[] pr = seedRow("project", 0, d[2]);
            projects.add(map("ID", d[2], "ProjectName", pr == null ? "" : pr[1]));
            departments.add(map("ID", d[0], "DepartmentName", d[4], "CodeNo", d[3],
                    "DepartmentInfos", List.of(map("DepartmentID", d[0], "ProjectID", d[2]))));
        }
        return map("ID", u.id, "LoginName", u.mobile, "Projects", projects, "Departments", departments);
    }

    // ---- case records --------------------------------------------------------------------------

    private Object projectXml(Map<String, String> p) {
        String date = seed.setting("xmldate");
        if (!p(p, "lastdate").isEmpty() && dateKey(p(p, "lastdate")) >= dateKey(date)) return "^$^" + date;
        return seed.text("projectxml") + "^$^" + date;
    }

    /** SetData and SetTherapyInfo: `Data` is a JSON array of records (A add, E edit, D delete) or raw record XML. */
    private Map<String, Object> setData(Map<String, String> p) {
        List<Map<String, Object>> items = jsonItems(p(p, "data"));
        if (items == null) {
            if (!p(p, "data").trim().startsWith("<")) return fail("数据格式错误");
            items = List.of(map("Data", p(p, "data"), "DataType", "A"));
        }
        for (Map<String, Object> m : items) {
            String id = str(m, "ID").isEmpty() ? newId() : str(m, "ID");
            String op = str(m, "DataType");
            Row r = find("record", id);
            if (op.equals("D")) {
                if (r != null) delete(r);
                continue;
            }
            if (r == null) {
                r = add("record", id, str(m, "UserID").isEmpty() ? p(p, "userid") : str(m, "UserID"),
                        str(m, "ProjectID").isEmpty() ? p(p, "projectid", "project") : str(m, "ProjectID"));
            }
            touch(r);
            r.deleted = false;
            r.json.putAll(m);
            r.json.put("ID", id);
            r.json.put("UserID", r.user);
            r.json.put("ProjectID", r.project);
            r.json.putIfAbsent("CreateDate", r.date);
            r.json.put("UpdateDate", r.date);
            if (str(r.json, "ConfigType").isEmpty()) r.json.put("ConfigType", p(p, "configtype"));
        }
        return ok("保存成功");
    }

    private Map<String, Object> getData(Map<String, String> p) {
        long since = dateKey(p(p, "lastdate"));
        List<Object> data = new ArrayList<>(), deleted = new ArrayList<>();
        for (Row r : rows("record", p(p, "userid"), p(p, "project", "projectid"))) {
            if (dateKey(r.date) > since) {
                if (r.deleted) deleted.add(map("ID", r.id));
                else data.add(r.json);
            }
        }
        return with(with(ok(""), "data", data), "delete", deleted);
    }

    private Map<String, Object> uploadImage(byte[] file) {
        if (file == null || file.length == 0) return fail("上传图片失败");
        String name = newId() + ".jpg";
        images.put(name, file);
        return ok(base + "/files/img/" + name);
    }

    // ---- reminders and treatment ---------------------------------------------------------------

    private Map<String, Object> remindSyn(String kind, Map<String, String> p) {
        List<Map<String, Object>> items = jsonItems(p(p, "data"));
        if (items == null) return fail("数据格式错误");
        for (Map<String, Object> m : items) {
            Row r = find(kind, str(m, "ID"));
            if (str(m, "Datatype").equals("D")) {
                if (r != null) delete(r);
                continue;
            }
            if (r == null) {
                r = add(kind, str(m, "ID").isEmpty() ? newId() : str(m, "ID"),
                        str(m, "CreateUser").isEmpty() ? p(p, "userid") : str(m, "CreateUser"),
                        str(m, "ProjectID").isEmpty() ? p(p, "projectid") : str(m, "ProjectID"));
            }
            touch(r);
            r.deleted = false;
            r.json.putAll(m);
            r.json.put("ID", r.id);
        }
        return ok("同步成功");
    }

    private Map<String, Object> remindDelete(Map<String, String> p) {
        Row r = find("visit", p(p, "id"));
        if (r == null) return fail("提醒不存在");
        delete(r);
        return ok("删除成功");
    }

    private Map<String, Object> remindIndex(String kind, String[] keys, Map<String, String> p) {
        List<Object> data = new ArrayList<>(), deleted = new ArrayList<>();
        for (Row r : rows(kind, p(p, "userid"), p(p, "projectid"))) {
            if (r.deleted) {
                deleted.add(map("ID", r.id));
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            for (String k : keys) item.put(k, str(r.json, k));
            if (kind.equals("visit")) item.put("VisitTime", slashDate(str(r.json, "VisitTime")));
            data.add(item);
        }
        return with(with(ok(""), "data", data), "delete", deleted);
    }

    private Map<String, Object> drugs(Map<String, String> p) {
        List<Object> data = new ArrayList<>();
        for (String[] d : seed.rows("drug")) {
            if (p(p, "projectid").isEmpty() || d[1].equals(p(p, "projectid"))) data.add(map("ID", d[0], "DrugName", d[2]));
        }
        return with(ok(""), "data", data);
    }

    private Map<String, Object> saveTreatment(Map<String, String> p) {
        User u = user(p);
        if (u == null) return fail("用户不存在");
        Row r = add("treatment", newId(), u.id, "");
        r.json.putAll(map("TreatmentDate", p(p, "treatmentdate"), "XMLSort", toInt(p(p, "_xmlsort")),
                "XMLType", toInt(p(p, "xmltype"))));
        return ok("保存成功");
    }

    private Map<String, Object> getTreatment(Map<String, String> p) {
        User u = user(p);
        if (u == null) return fail("用户不存在");
        List<Object> data = new ArrayList<>();
        for (Row r : rows("treatment", u.id, "")) data.add(r.json);
        return with(ok(""), "data", data);
    }

    // ---- notifications, feedback, Q&A, tips, questionnaire -------------------------------------

    private void notice(User u, String title, String body) {
        Row r = add("notice", newId(), u.id, "");
        r.json.putAll(map("ID", r.id, "CreateDate", r.date, "Title", title, "Body", body, "MessageType", "1"));
    }

    private Map<String, Object> notifications(Map<String, String> p) {
        List<Object> data = new ArrayList<>();
        for (Row r : rows("notice", p(p, "userid"), "")) {
            if (dateKey(r.date) > dateKey(p(p, "date"))) data.add(0, r.json);
        }
        return with(with(ok(""), "data", data), "delete", new ArrayList<>());
    }

    private Map<String, Object> addOpinion(Map<String, String> p) {
        User u = user(p);
        if (u == null) return fail("用户不存在");
        if (p(p, "message").isEmpty()) return fail("请填写反馈内容");
        Row r = add("opinion", newId(), u.id, p(p, "projectid"));
        r.json.putAll(map("ID", r.id, "Message", p(p, "message"), "CreateDate", r.date, "OpinionType", "1"));
        return ok("提交成功");
    }

    /** A newer build of the app, released by the publisher; the version check offers it to older apps. */
    synchronized void releaseVersion(int code, String version, String url) {
        releasedCode = code;
        releasedVersion = version;
        releasedUrl = url;
    }

    /** A newer release than the app's vid: data is a JSON string holding version and url. */
    private Map<String, Object> version(Map<String, String> p) {
        if (Integer.parseInt(p(p, "vid")) >= releasedCode) return fail("无需更新");
        return with(ok(""), "data", Json.write(map("version", releasedVersion, "url", releasedUrl)));
    }

    /** The staff's answer to a user's feedback, written on the backend's side; unread until the user lists it. */
    synchronized void answerOpinion(String userId, String projectId, String message) {
        Row r = add("opinion", newId(), userId, projectId);
        r.json.putAll(map("ID", r.id, "Message", message, "CreateDate", r.date, "OpinionType", "2"));
        r.unread = true;
    }

    private Map<String, Object> myOpinions(Map<String, String> p) {
        List<Object> data = new ArrayList<>();
        for (Row r : rows("opinion", p(p, "userid"), p(p, "projectid"))) {
            r.unread = false;
            data.add(r.json);
        }
        return with(ok(""), "data", data);
    }

    private Map<String, Object> unreadOpinions(Map<String, String> p) {
        int count = 0;
        for (Row r : rows("opinion", p(p, "userid"), p(p, "projectid"))) count += r.unread ? 1 : 0;
        return with(ok(""), "data", count);
    }

    private Map<String, Object> addQa(Map<String, String> p) {
        User u = user(p);
        if (u == null) return fail("用户不存在");
        String content = p(p, "content");
        if (content.isEmpty()) return fail("请填写完整信息");
        String dept = !p(p, "departmentid").isEmpty() ? p(p, "departmentid") : u.departmentId == null ? "" : u.departmentId;
        String[] doc = doctorFor(u);
        String docId = doc == null ? "" : doc[0], docName = doc == null ? "值班医生" : doc[2];
        // For Q&A rows the project field holds the department the thread belongs to.
        Row q = add("qa", newId(), u.id, dept);
        q.json.putAll(map("ID", q.id, "ReceiveName", docName, "CreateUserID", u.id, "ReceiveUserID", docId,
                "Content", content, "QAType", "1", "CreateDate", q.date, "CreateAvatar", base + "/files/avatar/patient.png"));
        return ok("提交信息成功");
    }

    private Map<String, Object> myQa(Map<String, String> p) {
        List<Row> thread = rows("qa", p(p, "createuserid", "userid"), p(p, "departmentid"));
        Collections.reverse(thread);
        int page = Math.max(1, toInt(p(p, "indexpage"))), size = Math.max(1, toInt(p(p, "pagesize")));
        List<Object> data = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(thread.size(), page * size); i++) data.add(thread.get(i).json);
        return with(ok(""), "data", data);
    }

    private Map<String, Object> tips(Map<String, String> p) {
        List<Object> data = new ArrayList<>();
        for (String[] t : seed.rows("tip")) {
            if ((p(p, "projectid").isEmpty() || t[1].equals(p(p, "projectid"))) && dateKey(t[3]) > dateKey(p(p, "date"))) {
                data.add(map("ID", t[0], "Title", t[4], "TitleImage", base + "/files/cover/" + t[0] + ".png",
                        "FileUrl", base + "/files/tips/" + t[0] + ".pdf", "Order", t[2], "UpdateDate", t[3]));
            }
        }
        return with(with(ok(""), "data", data), "delete", new ArrayList<>());
    }

    private Map<String, Object> questionnaire() {
        String inv = seed.setting("investigate"), date = seed.setting("xmldate");
        List<Object> integrals = new ArrayList<>(), questions = new ArrayList<>();
        for (String[] g : seed.rows("integral")) {
            integrals.add(map("ID", g[0], "InvestigateID", inv, "IntegralName", g[3], "Description", g[4],
                    "MinLimit", toInt(g[1]), "MaxLimit", toInt(g[2]), "CreateDate", date, "CreateUser", "admin",
                    "UpdateDate", date, "UpdateUser", "admin"));
        }
        for (String[] q : seed.rows("question")) {
            List<Object> answers = new ArrayList<>();
            for (String[] a : seed.rows("answer")) {
                if (a[1].equals(q[0])) {
                    answers.add(map("ID", a[0], "QuestionID", q[0], "AnswerIndex", toInt(a[2]), "AnswerText", a[4],
                            "Integral", toInt(a[3]), "CreateDate", date, "CreateUser", "admin", "UpdateDate", date,
                            "UpdateUser", "admin"));
                }
            }
            questions.add(map("ID", q[0], "InvestigateID", inv, "QuestionName", q[4], "QuestionType", q[2],
                    "Sort", toInt(q[1]), "IsRequired", Boolean.valueOf(q[3]), "CreateDate", date, "CreateUser", "admin",
                    "UpdateDate", date, "UpdateUser", "admin", "Inv_Answers", answers));
        }
        return with(ok(""), "data", map("ID", inv, "CreateDate", date, "CreateUser", "admin", "UpdateUser", "admin",
                "Integral", 0, "Status", 1, "Inv_Integrals", integrals, "Inv_Questions", questions));
    }

    // ---- assistance programme: join, scheme, mail materials, progress --------------------------

    private Map<String, Object> join(Map<String, String> p) {
        User u = user(p);
        if (u == null) return fail("用户不存在");
        String when = p(p, "operationtime");
        if ("2".equals(p(p, "typeid"))) {
            closeStep(u, 2);
            step(u, 3, "邮寄资料", 0, u.userSys + requiredMaterials(u.userSys), "待邮寄", when);
        } else {
            step(u, 1, "申请加入", 1, "1", "已提交", when);
        }
        return ok("提交成功");
    }

    private Map<String, Object> checkType(Map<String, String> p) {
        User u = user(p);
        if (u == null) return fail("用户不存在");
        if (toInt(p(p, "usersys")) == 0) return fail("请选择援助方案");
        u.userSys = toInt(p(p, "usersys"));
        step(u, 2, "准备资料", 0, String.valueOf(u.userSys), "待准备", "");
        return ok("提交成功");
    }

    private Map<String, Object> saveExpress(Map<String, String> p) {
        User u = user(p);
        if (u == null) return fail("用户不存在");
        if (p(p, "expresscode").isEmpty() && p(p, "expressimagers").isEmpty()) return fail("请填写快递单号");
        Row r = add("express", newId(), u.id, "");
        r.json.putAll(p);
        closeStep(u, 3);
        step(u, 4, "资料审核", 3, p(p, "expresscode"), "审核中", "");
        return ok("提交成功");
    }

    /** The staff's approval of the mailed documents (the backend's own side): the medicine is to be collected. */
    synchronized void approveDocuments(String userId) {
        User u = users.get(userId);
        for (Row r : rows("step", u.id, "")) {
            if (Integer.valueOf(4).equals(r.json.get("num"))) {
                r.json.put("resutInt", 1);
                r.json.put("Msg", "审核通过");
            }
        }
        step(u, 8, "领取药品", 0, base + "/phone/html/index.html", "待领取", "");
    }

    private Map<String, Object> programmeStatus(Map<String, String> p) {
        User u = user(p);
        if (u == null) return fail("用户不存在");
        int[] counts = new int[4];
        for (User o : users.values()) counts[Math.min(3, Math.max(0, o.userSys))]++;
        return with(ok(""), "data", map("ConsulantName", seed.setting("consultant"),
                "ConsulantPhone", seed.setting("consultantphone"), "QmCount", counts[1], "PtCount", counts[2],
                "QdCount", counts[3], "UserSysID", u.userSys));
    }

    private Map<String, Object> programmeSteps(Map<String, String> p) {
        User u = user(p);
        if (u == null) return fail("用户不存在");
        List<Object> data = new ArrayList<>();
        for (Row r : rows("step", u.id, "")) data.add(0, r.json);
        return with(ok(""), "data", data);
    }

    /** The mail materials: [{DataType, SubGroups:[{Kind (1 required), Options:[{DataID, DataName}]}]}]. */
    private Map<String, Object> mailMaterials() {
        Map<String, Map<String, List<Object>>> groups = new LinkedHashMap<>();
        for (String[] m : seed.rows("maildata")) {
            groups.computeIfAbsent(m[0], k -> new LinkedHashMap<>()).computeIfAbsent(m[1], k -> new ArrayList<>())
                    .add(map("DataID", toInt(m[2]), "DataName", m[3]));
        }
        List<Object> data = new ArrayList<>();
        for (Map.Entry<String, Map<String, List<Object>>> g : groups.entrySet()) {
            List<Object> subs = new ArrayList<>();
            g.getValue().forEach((kind, options) -> subs.add(map("Kind", toInt(kind), "Options", options)));
            data.add(map("DataType", toInt(g.getKey()), "SubGroups", subs));
        }
        return with(ok(""), "data", data);
    }

    private String requiredMaterials(int userSys) {
        StringBuilder b = new StringBuilder();
        for (String[] m : seed.rows("maildata")) {
            if (toInt(m[0]) == userSys && m[1].equals("1")) b.append(':').append(m[2]);
        }
        return b.toString();
    }

    /**
     * A progress step: num = step type, resutInt = status (0 open, 1 done, 3 pending), reslut = step
     * data (the scheme, or "scheme:required DataIDs", read by the row's click), Msg = the text shown
     * after the title.
     */
    private void step(User u, int type, String title, int status, String data, String result, String when) {
        Row r = add("step", newId(), u.id, "");
        r.json.putAll(map("Joinid", r.id, "Msg", result, "OperationTime", when.isEmpty() ? r.date : when,
                "reslut", data, "title", title, "resutInt", status, "num", type));
    }

    private void closeStep(User u, int type) {
        for (Row r : rows("step", u.id, "")) {
            if (Integer.valueOf(type).equals(r.json.get("num")) && Integer.valueOf(0).equals(r.json.get("resutInt"))) {
                r.json.put("resutInt", 1);
                r.json.put("Msg", "已完成");
            }
        }
    }

    // ---- helpers -------------------------------------------------------------------------------

    private Row add(String kind, String id, String user, String project) {
        Row r = new Row(kind, id);
        r.user = user;
        r.project = project;
        touch(r);
        rows.add(r);
        return r;
    }

    private void touch(Row r) {
        r.seq = ++seq;
        r.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private void delete(Row r) {
        touch(r);
        r.deleted = true;
    }

    private Row find(String kind, String id) {
        for (Row r : rows) {
            if (r.kind.equals(kind) && r.id.equals(id)) return r;
        }
        return null;
    }

    /** The rows of a kind for a user (none without a user), of the project when both name one, oldest first. */
    private List<Row> rows(String kind, String user, String project) {
        List<Row> out = new ArrayList<>();
        for (Row r : rows) {
            if (r.kind.equals(kind) && !user.isEmpty() && r.user.equals(user)
                    && (project.isEmpty() || r.project.isEmpty() || r.project.equals(project))) out.add(r);
        }
        out.sort(Comparator.comparingLong(r -> r.seq));
        return out;
    }

    private boolean checkCode(String mobile, String type, String code) {
        boolean good = !code.isEmpty() && code.equals(codes.get(mobile + "#" + type));
        if (good) codes.remove(mobile + "#" + type);
        return good;
    }

    private User byMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) return u;
        }
        return null;
    }

    private User user(Map<String, String> p) {
        return users.get(p(p, "userid", "_userid", "createuserid"));
    }

    private String[] seedRow(String table, int col, String value) {
        for (String[] row : seed.rows(table)) {
            if (row[col].equalsIgnoreCase(String.valueOf(value))) return row;
        }
        return null;
    }

    private String[] department(String idOrCode) {
        String[] d = seedRow("department", 0, idOrCode);
        return d != null ? d : seedRow("department", 3, idOrCode);
    }

    private String[] hospital(String idOrCode) {
        String[] h = seedRow("hospital", 0, idOrCode);
        return h != null ? h : seedRow("hospital", 1, idOrCode);
    }

    private String[] firstDepartment(String hospitalId) {
        return seedRow("department", 1, hospitalId);
    }

    /** The doctor of the user's department the user named, else the department's first doctor. */
    private String[] doctorFor(User u) {
        String[] found = null;
        for (String[] doc : seed.rows("doctor")) {
            if (!doc[1].equals(u.departmentId)) continue;
            if (found == null || (!u.doctors.isEmpty() && u.doctors.contains(doc[2]))) found = doc;
        }
        return found;
    }

    /** The JSON array (or single object) in a `Data` parameter, or null when it is not JSON. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> jsonItems(String text) {
        try {
            Object v = Json.parse(text);
            if (v instanceof Map) return List.of((Map<String, Object>) v);
            if (!(v instanceof List)) return null;
            List<Map<String, Object>> out = new ArrayList<>();
            for (Object o : (List<Object>) v) {
                if (o instanceof Map) out.add((Map<String, Object>) o);
            }
            return out;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The first non-empty parameter among the (lower-case) names, or "". */
    private static String p(Map<String, String> p, String... names) {
        for (String n : names) {
            String v = p.get(n);
            if (v != null && !v.isEmpty()) return v;
        }
        return "";
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : v.toString();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A sortable number yyyyMMddHHmmss from any date text with digit groups ("1900-1-1 00:00:00", "2015/06/01"). */
    private static long dateKey(String s) {
        Matcher m = Pattern.compile("\\d{1,4}").matcher(s);
        long[] f = new long[6];
        int i = 0;
        while (i < 6 && m.find()) f[i++] = Long.parseLong(m.group());
        return i < 3 ? 0 : ((((f[0] * 100 + f[1]) * 100 + f[2]) * 100 + f[3]) * 100 + f[4]) * 100 + f[5];
    }

    /** "2015-06-01 09:30" → "2015/06/01 09:30:00", the VisitTime form VisitRemind/Index answers with. */
    private static String slashDate(String s) {
        long k = dateKey(s);
        if (k == 0) return s;
        return String.format("%04d/%02d/%02d %02d:%02d:%02d", k / 10000000000L, k / 100000000 % 100,
                k / 1000000 % 100, k / 10000 % 100, k / 100 % 100, k % 100);
    }

    private static String newId() {
        return UUID.randomUUID().toString();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> with(Map<String, Object> m, String key, Object value) {
        m.put(key, value);
        return m;
    }

    private static Map<String, Object> ok(String msg) {
        return map("result", "1", "msg", msg);
    }

    static Map<String, Object> fail(String msg) {
        return map("result", "0", "msg", msg);
    }
}
