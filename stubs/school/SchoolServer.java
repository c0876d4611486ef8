/*
 * Stand-in for the school's back end (the real server can't be had here). A small HTTP server on
 * loopback that answers the school lookup and every command the app sends, computed from the
 * request and its state: it starts from school-data.json beside this file and keeps changes in
 * memory while it runs. Fields are decrypted with the app's own CryptoUtils and each tag, results
 * are encrypted with "res". SMS can't be sent: each issued code is logged and readable through
 * smsCode(phone). Start: see README.
 */
package school;

import com.jalsalio.icheck_shere.utils.CryptoUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SchoolServer {
    static final int OK = 10001;
    static final long CODE_LIFETIME = 5 * 60 * 1000L;
    static final long QR_LIFETIME = 5 * 60 * 1000L;
    static final long RESET_LIFETIME = 10 * 60 * 1000L;
    static final int SMS_DAILY_LIMIT = 5;
    /** The password change has no command in the app's code before it; both sides use this one. */
    public static final String CHANGE_PASSWORD_COMMAND = "updatepassword";

    private final HttpServer http;
    private final JSONObject data;
    private final Map<String, JSONObject> teachers = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String[]> smsCodes = new HashMap<>(); // phone -> {code, expiry, purpose}
    private final Map<String, List<Long>> smsSent = new HashMap<>();
    private final Map<String, Long> resetAllowed = new HashMap<>();
    private final List<JSONObject> checkIns = new ArrayList<>();
    public final List<JSONObject> feedback = new ArrayList<>();
    private int nextLeaveId = 1000;

    public SchoolServer(int port, String dataFile) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        JSONArray list = data.getJSONArray("teachers");
        for (int i = 0; i < list.length(); i++)
            teachers.put(list.getJSONObject(i).getString("teacherId"), list.getJSONObject(i));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String address() {
        return "http://127.0.0.1:" + port() + "/app/school";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to this phone, as whoever delivers the SMS would read it. */
    public synchronized String smsCode(String phone) {
        String[] entry = smsCodes.get(phone);
        return entry == null ? null : entry[0];
    }

    /** The teacher's side: opens a check-in round and gives the text of its QR code. */
    public synchronized String openCheckIn(String courseId, int hour, String date, int round, long codeTime) throws Exception {
        JSONObject checkIn = new JSONObject().put("courseId", courseId).put("hour", hour).put("date", date)
                .put("round", round).put("codeTime", codeTime);
        checkIns.add(checkIn);
        return CryptoUtils.encrypt(codeTime + " " + hour + " " + date + " " + courseId, "QR_KEY_PLACEHOLDER");
    }

    public synchronized JSONObject student(String studentNumber) throws Exception {
        JSONArray students = data.getJSONArray("students");
        for (int i = 0; i < students.length(); i++)
            if (students.getJSONObject(i).getString("studentNumber").equals(studentNumber))
                return students.getJSONObject(i);
        return null;
    }

    public synchronized List<JSONObject> leavesOf(String studentNumber) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray leaves = data.getJSONArray("leaves");
        for (int i = 0; i < leaves.length(); i++)
            if (leaves.getJSONObject(i).getString("studentNumber").equals(studentNumber))
                out.add(leaves.getJSONObject(i));
        return out;
    }

    private void handle(HttpExchange exchange) {
        try {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; )
                buffer.write(chunk, 0, n);
            Map<String, String> form = new HashMap<>();
            for (String pair : buffer.toString("UTF-8").split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            String body;
            String path = exchange.getRequestURI().getPath();
            synchronized (this) {
                if (path.endsWith("/app/getaddress"))
                    body = lookup(form).toString();
                else
                    body = CryptoUtils.encrypt(command(form).toString(), "res");
            }
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    private static JSONObject status(int code) throws Exception {
        return new JSONObject().put("statusCode", code);
    }

    private JSONObject lookup(Map<String, String> form) throws Exception {
        String name;
        try {
            name = CryptoUtils.decrypt(form.get("schoolName"), "get");
        } catch (Exception e) {
            return status(1);
        }
        JSONArray schools = data.getJSONArray("schools");
        for (int i = 0; i < schools.length(); i++)
            if (schools.getString(i).equals(name))
                return status(OK).put("address", address());
        return status(10021);
    }

    private JSONObject command(Map<String, String> form) throws Exception {
        Fields f = new Fields(form);
        try {
            String command = f.get("command", "com");
            if (command.equals("login"))
                return login(f);
            if (command.equals("getcodetwo"))
                return sendCode(f.get("phoneNumber", "get"), null);
            if (command.equals("vercode") && f.get("type", "ver").equals("0"))
                return verifyCode(f, null);
            if (command.equals(CHANGE_PASSWORD_COMMAND) && f.get("key", "key").equals("0"))
                return changePassword(f, null);
            JSONObject student = byKey(f.get("key", "key"));
            if (student == null)
                return status(0);
            switch (command) {
            case "logout":
                student.put("key", "");
                return status(OK);
            case "getcheckdata":
                return checkData(student);
            case "coderegis":
                return checkIn(f, student);
            case "getleavedata":
                return leaveData(student);
            case "getcoursebytime":
                return coursesByTime(f, student);
            case "askleave":
                return askLeave(f, student);
            case "askleaveagain":
                return remind(f.get("leaveId", "ask"), student);
            case "undo":
                return undo(f.get("leaveId", "und"), student);
            case "getcodeone":
                return sendCode(f.get("phoneNumber", "get"), student);
            case "vercode":
                return verifyCode(f, student);
            case CHANGE_PASSWORD_COMMAND:
                return changePassword(f, student);
            case "updateprofile":
                student.put("department", f.get("department", "upd")).put("sex", f.get("sex", "upd"))
                        .put("signature", f.get("signature", "upd"));
                return status(OK);
            case "feedback":
                feedback.add(new JSONObject().put("versionNum", f.get("versionNum", "fee")).put("type", f.get("type", "fee"))
                        .put("userId", f.get("userId", "fee")).put("forms", f.get("forms", "fee"))
                        .put("content", f.get("content", "fee")));
                return status(OK);
            default:
                return status(1);
            }
        } catch (IllegalArgumentException e) {
            return status(1);
        }
    }

    /** Form fields, each decrypted with its tag; a missing or undecryptable one is a bad request. */
    static class Fields {
        final Map<String, String> form;

        Fields(Map<String, String> form) {
            this.form = form;
        }

        String get(String name, String tag) {
            String value = form.get(name);
            if (value == null)
                throw new IllegalArgumentException(name);
            try {
                return CryptoUtils.decrypt(value, tag);
            } catch (Exception e) {
                throw new IllegalArgumentException(name);
            }
        }
    }

    private JSONObject byKey(String key) throws Exception {
        if (key.isEmpty())
            return null;
        JSONArray students = data.getJSONArray("students");
        for (int i = 0; i < students.length(); i++)
            if (key.equals(students.getJSONObject(i).optString("key")))
                return students.getJSONObject(i);
        return null;
    }

    private JSONObject byPhone(String phone) throws Exception {
        JSONArray students = data.getJSONArray("students");
        for (int i = 0; i < students.length(); i++)
            if (students.getJSONObject(i).getString("phoneNumber").equals(phone))
                return students.getJSONObject(i);
        return null;
    }

    private JSONObject login(Fields f) throws Exception {
        JSONObject student = student(f.get("studentId", "log"));
        if (student == null)
            return status(10002);
        if (!student.getString("password").equals(f.get("userPassword", "log")))
            return status(10003);
        student.put("key", UUID.randomUUID().toString()).put("jpushId", f.get("jpushId", "log"));
        JSONObject out = status(OK).put("key", student.getString("key"));
        for (String name : new String[] { "userId", "nickName", "realName", "userType", "phoneNumber", "logTag",
                "department", "class", "studentNumber", "signature", "sex" })
            out.put(name, student.getString(name));
        return out.put("schoolName", data.getJSONArray("schools").getString(0));
    }

    private JSONObject sendCode(String phone, JSONObject student) throws Exception {
        if (!phone.matches("1[0-9]{10}"))
            return status(1);
        JSONObject owner = byPhone(phone);
        if (student == null && owner == null)
            return status(10017);
        if (student != null && owner != null && owner != student)
            return status(10007);
        long now = System.currentTimeMillis();
        List<Long> sent = smsSent.computeIfAbsent(phone, p -> new ArrayList<>());
        for (Iterator<Long> it = sent.iterator(); it.hasNext(); )
            if (now - it.next() > 24 * 3600 * 1000L)
                it.remove();
        if (sent.size() >= SMS_DAILY_LIMIT)
            return status(10019);
        sent.add(now);
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new String[] { code, String.valueOf(now + CODE_LIFETIME) });
        System.out.println("SMS to " + phone + ": 您的验证码是" + code);
        return status(OK);
    }

    /** type "0": the phone may reset its password for a while; type "1": the phone is bound to the student. */
    private JSONObject verifyCode(Fields f, JSONObject student) throws Exception {
        String phone = f.get("phoneNumber", "ver");
        String[] entry = smsCodes.get(phone);
        if (entry == null || !entry[0].equals(f.get("code", "ver")) || System.currentTimeMillis() > Long.parseLong(entry[1]))
            return status(10018);
        smsCodes.remove(phone);
        if (student == null) {
            resetAllowed.put(phone, System.currentTimeMillis() + RESET_LIFETIME);
        } else {
            JSONObject owner = byPhone(phone);
            if (owner != null && owner != student)
                return status(10007);
            student.put("phoneNumber", phone);
        }
        return status(OK);
    }

    private JSONObject changePassword(Fields f, JSONObject student) throws Exception {
        String password = f.get("newPassword", "upd");
        if (!password.matches("[a-zA-Z0-9]{6,}"))
            return status(1);
        if (student == null) {
            String phone = f.get("phoneNumber", "upd");
            Long until = resetAllowed.remove(phone);
            student = byPhone(phone);
            if (until == null || until < System.currentTimeMillis() || student == null)
                return status(1);
        }
        student.put("password", password).put("logTag", "1");
        return status(OK);
    }

    private JSONObject course(String courseId) throws Exception {
        JSONArray courses = data.getJSONArray("courses");
        for (int i = 0; i < courses.length(); i++)
            if (courses.getJSONObject(i).getString("courseId").equals(courseId))
                return courses.getJSONObject(i);
        return null;
    }

    private List<JSONObject> coursesOf(JSONObject student) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray courses = data.getJSONArray("courses");
        for (int i = 0; i < courses.length(); i++) {
            JSONArray members = courses.getJSONObject(i).getJSONArray("students");
            for (int j = 0; j < members.length(); j++)
                if (members.getString(j).equals(student.getString("studentNumber")))
                    out.add(courses.getJSONObject(i));
        }
        return out;
    }

    private JSONObject approvedLeave(JSONObject student, String courseId, int hour, String date) throws Exception {
        for (JSONObject leave : leavesOf(student.getString("studentNumber")))
            if (leave.getString("courseId").equals(courseId) && leave.getInt("courseHourse") == hour
                    && leave.getString("date").equals(date) && leave.getString("leaveResult").equals("准许"))
                return leave;
        return null;
    }

    private JSONObject checkData(JSONObject student) throws Exception {
        JSONArray checkList = new JSONArray();
        JSONArray records = data.getJSONArray("signRecords");
        for (JSONObject course : coursesOf(student)) {
            JSONArray resultList = new JSONArray();
            int attended = 0, leave = 0, absent = 0;
            for (int i = 0; i < records.length(); i++) {
                JSONObject r = records.getJSONObject(i);
                if (!r.getString("studentNumber").equals(student.getString("studentNumber"))
                        || !r.getString("courseId").equals(course.getString("courseId")))
                    continue;
                resultList.put(new JSONObject().put("courseHourse", r.getInt("hour"))
                        .put("state", String.valueOf(r.getInt("courseSign"))).put("signTimes", r.getInt("signTimes")));
                if (r.getInt("courseSign") != 0)
                    attended++;
                else if (approvedLeave(student, course.getString("courseId"), r.getInt("hour"), r.getString("date")) != null)
                    leave++;
                else
                    absent++;
            }
            checkList.put(new JSONObject().put("courseId", course.getString("courseId"))
                    .put("courseName", course.getString("courseName")).put("courseHourse", course.getInt("courseHourse"))
                    .put("resultList", resultList)
                    .put("attendanceRecord", new JSONObject().put("attendencetimes", String.valueOf(attended))
                            .put("leavetimes", String.valueOf(leave)).put("absenttimes", String.valueOf(absent))));
        }
        return status(OK).put("checkList", checkList);
    }

    private JSONObject checkIn(Fields f, JSONObject student) throws Exception {
        long codeTime;
        int hour;
        try {
            codeTime = Long.parseLong(f.get("codeTime", "reg"));
            hour = Integer.parseInt(f.get("courseHourse", "reg"));
        } catch (NumberFormatException e) {
            return status(10010);
        }
        String date = f.get("checkTime", "reg");
        String courseId = f.get("courseId", "reg");
        JSONObject course = course(courseId);
        if (course == null)
            return status(10004);
        JSONObject session = null;
        int heldRounds = 0;
        for (JSONObject c : checkIns)
            if (c.getString("courseId").equals(courseId) && c.getInt("hour") == hour && c.getString("date").equals(date)) {
                heldRounds |= c.getInt("round");
                if (c.getLong("codeTime") == codeTime)
                    session = c;
            }
        if (session == null)
            return status(10009);
        long now = System.currentTimeMillis();
        if (now - codeTime > QR_LIFETIME)
            return status(10008);
        if (approvedLeave(student, courseId, hour, date) != null)
            return status(10014);
        JSONArray records = data.getJSONArray("signRecords");
        JSONObject record = null;
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            if (r.getString("studentNumber").equals(student.getString("studentNumber")) && r.getString("courseId").equals(courseId)
                    && r.getInt("hour") == hour && r.getString("date").equals(date))
                record = r;
        }
        if (record == null) {
            record = new JSONObject().put("studentNumber", student.getString("studentNumber")).put("courseId", courseId)
                    .put("hour", hour).put("date", date).put("courseSign", 0);
            records.put(record);
        }
        record.put("signTimes", heldRounds).put("courseSign", record.getInt("courseSign") | session.getInt("round"));
        return status(OK).put("currentTime", now).put("courseName", course.getString("courseName"))
                .put("teacherName", teachers.get(course.getString("teacherId")).getString("teacherName"))
                .put("signTimes", heldRounds).put("courseSign", record.getInt("courseSign"));
    }

    private JSONObject leaveJson(JSONObject leave) throws Exception {
        JSONObject out = new JSONObject();
        for (String name : new String[] { "leaveId", "courseName", "courseId", "teacherId", "teacherName", "leaveTime",
                "timeInterval", "reason", "leaveResult" })
            out.put(name, leave.getString(name));
        return out.put("courseHourse", leave.getInt("courseHourse"));
    }

    private JSONObject leaveData(JSONObject student) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject leave : leavesOf(student.getString("studentNumber")))
            list.put(leaveJson(leave));
        if (list.length() == 0)
            return status(10011);
        return status(OK).put("leaveDataList", list);
    }

    /** The student's lessons between two yyyyMMddHHmm times, grouped by day. */
    private JSONArray lessons(JSONObject student, String start, String end) throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(day.parse(start.substring(0, 8)));
        JSONArray days = new JSONArray();
        while (day.format(cal.getTime()).compareTo(end.substring(0, 8)) <= 0) {
            String date = day.format(cal.getTime());
            int weekday = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1; // Monday 1 .. Sunday 7
            JSONArray timeList = new JSONArray();
            for (JSONObject course : coursesOf(student)) {
                JSONArray schedule = course.getJSONArray("schedule");
                for (int i = 0; i < schedule.length(); i++) {
                    JSONObject lesson = schedule.getJSONObject(i);
                    if (lesson.getInt("weekday") != weekday)
                        continue;
                    String from = date + lesson.getString("start"), to = date + lesson.getString("end");
                    if (to.compareTo(start) <= 0 || from.compareTo(end) >= 0)
                        continue;
                    JSONObject teacher = teachers.get(course.getString("teacherId"));
                    timeList.put(new JSONObject().put("courseId", course.getString("courseId"))
                            .put("courseName", course.getString("courseName")).put("courseHourse", lesson.getInt("hour"))
                            .put("teacherId", teacher.getString("teacherId")).put("teacherName", teacher.getString("teacherName"))
                            .put("date", date));
                }
            }
            if (timeList.length() > 0)
                days.put(new JSONObject().put("date", date).put("timeList", timeList));
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private JSONObject coursesByTime(Fields f, JSONObject student) throws Exception {
        String start = f.get("startTime", "get"), end = f.get("endTime", "get");
        if (!start.matches("[0-9]{12}") || !end.matches("[0-9]{12}") || start.compareTo(end) >= 0)
            return status(1);
        return status(OK).put("resultList", lessons(student, start, end));
    }

    private JSONObject askLeave(Fields f, JSONObject student) throws Exception {
        JSONObject leave = new JSONObject(f.get("leave", "ask"));
        String time = leave.getString("time");
        if (!time.matches("[0-9]{12}-[0-9]{12}"))
            return status(1);
        JSONArray days = lessons(student, time.substring(0, 12), time.substring(13));
        String now = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
        JSONArray created = new JSONArray();
        for (int i = 0; i < days.length(); i++) {
            JSONArray timeList = days.getJSONObject(i).getJSONArray("timeList");
            for (int j = 0; j < timeList.length(); j++) {
                JSONObject lesson = timeList.getJSONObject(j);
                JSONObject record = new JSONObject().put("studentNumber", student.getString("studentNumber"))
                        .put("leaveId", String.valueOf(nextLeaveId++)).put("courseId", lesson.getString("courseId"))
                        .put("courseName", lesson.getString("courseName")).put("courseHourse", lesson.getInt("courseHourse"))
                        .put("teacherId", lesson.getString("teacherId")).put("teacherName", lesson.getString("teacherName"))
                        .put("date", lesson.getString("date")).put("timeInterval", time).put("leaveTime", now)
                        .put("reason", leave.getString("reason")).put("leaveResult", "未处理");
                data.getJSONArray("leaves").put(record);
                created.put(leaveJson(record));
            }
        }
        if (created.length() == 0)
            return status(10012);
        return status(OK).put("leaveDataList", created);
    }

    private JSONObject pendingLeave(String leaveId, JSONObject student) throws Exception {
        for (JSONObject leave : leavesOf(student.getString("studentNumber")))
            if (leave.getString("leaveId").equals(leaveId) && leave.getString("leaveResult").equals("未处理"))
                return leave;
        return null;
    }

    private JSONObject remind(String leaveId, JSONObject student) throws Exception {
        JSONObject leave = pendingLeave(leaveId, student);
        if (leave == null)
            return status(1);
        leave.put("reminded", leave.optInt("reminded") + 1);
        return status(OK);
    }

    private JSONObject undo(String leaveId, JSONObject student) throws Exception {
        JSONObject leave = pendingLeave(leaveId, student);
        if (leave == null)
            return status(1);
        JSONArray leaves = data.getJSONArray("leaves");
        for (int i = 0; i < leaves.length(); i++)
            if (leaves.getJSONObject(i) == leave)
                leaves.remove(i);
        return status(OK);
    }

    /** Arguments: port (0 for any free one) and the data file. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String file = args.length > 1 ? args[1] : "stubs/school/school-data.json";
        SchoolServer server = new SchoolServer(port, file);
        System.out.println("school server at " + server.address());
    }
}
