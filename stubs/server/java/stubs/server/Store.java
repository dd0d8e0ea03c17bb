package stubs.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in backend's data and state: loaded from stubs/server/data.json on each reset, then
 * changed by what the app posts. It also builds the rows the app's reply handlers read.
 */
final class Store {

    static final class User {
        String id, pw, name, role, org, grade, num;
        final List<JSONObject> devices = new ArrayList<>();
    }

    static final class Course {
        String num, code, sub, name, prof, room, grade, max, start, end, week;
        final List<String> students = new ArrayList<>();
        final List<Session> sessions = new ArrayList<>();
    }

    static final class Session {
        Course c;
        String num, order, date, mdate, mstart, mend, mroom, policy, detail;

        String day() { return mdate != null ? mdate : date; }
        String start() { return mstart != null ? mstart : c.start; }
        String end() { return mend != null ? mend : c.end; }
    }

    static final class Message {
        String num, from, text, time;
        List<String> to = new ArrayList<>();
        final Map<String, String> read = new LinkedHashMap<>();        // reader -> time read
        boolean deleted;
    }

    JSONObject data;
    String year, semester, today;
    final Map<String, String> sessionsById = new HashMap<>();         // cookie value -> user id
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, JSONObject> orgs = new LinkedHashMap<>();
    final Map<String, Course> courses = new LinkedHashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final Map<String, String[]> attend = new HashMap<>();              // week|student -> kind, memo
    final Map<String, String> notes = new HashMap<>();                 // course|student -> professor's memo
    final List<String[]> scans = new ArrayList<>();                    // nos_param1, nos_param2, student
    final List<String[]> results = new ArrayList<>();                  // save_student_result: week, student, dstatus (time), dsayu (devices seen)
    final List<JSONObject> gong = new ArrayList<>();                   // official-absence requests
    final List<Message> messages = new ArrayList<>();
    final List<JSONObject> researches = new ArrayList<>();
    final Map<String, JSONObject> answers = new LinkedHashMap<>();     // researchnum|user -> answers
    final Map<String, String> applied = new HashMap<>();               // user -> last course apply message
    final Map<String, String> otpDevice = new HashMap<>();
    final Map<String, Integer> otpFails = new HashMap<>();
    final List<JSONObject> otpWaiting = new ArrayList<>();
    final List<String[]> chat = new ArrayList<>();                     // num, from, name, to, text, time
    final List<JSONObject> gcm = new ArrayList<>();                    // what the GCM Sender sent: to, data

    Store(String file) {
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stand-in server data " + file, e);
        }
        long now = System.currentTimeMillis();
        today = fmt("yyyyMMdd", now);
        year = today.substring(0, 4);
        semester = data.optString("semester");
        for (JSONObject g : objects(data.optJSONArray("orgs"))) orgs.put(g.optString("code"), g);
        int n = 1000;
        for (JSONObject j : objects(data.optJSONArray("users"))) {
            User u = new User();
            u.id = j.optString("id"); u.pw = j.optString("pw"); u.name = j.optString("name");
            u.role = j.optString("role"); u.org = j.optString("org"); u.grade = j.optString("grade");
            u.num = Integer.toString(++n);
            users.put(u.id, u);
        }
        for (JSONObject j : objects(data.optJSONArray("courses"))) {
            Course c = new Course();
            c.num = j.optString("num"); c.sub = j.optString("sub"); c.name = j.optString("name");
            c.prof = j.optString("prof"); c.room = j.optString("room"); c.grade = j.optString("grade");
            c.max = j.optString("max"); c.start = time(j.optString("start"), now); c.end = time(j.optString("end"), now);
            c.code = year + "-" + semester + "-" + c.sub + "-01-1";
            for (String s : strings(j.optJSONArray("students"))) c.students.add(s);
            JSONArray days = j.optJSONArray("days");
            for (int i = 0; days != null && i < days.length(); i++) {
                Session s = new Session();
                s.c = c; s.order = Integer.toString(i + 1); s.num = c.num + (i < 9 ? "0" : "") + s.order;
                s.date = day(days.optInt(i)); s.policy = j.optString("policy", data.optString("policy")); s.detail = j.optString("detail", data.optString("detail"));
                c.sessions.add(s);
                sessions.put(s.num, s);
            }
            JSONObject moved = j.optJSONObject("moved");
            if (moved != null) {
                Session s = c.sessions.get(moved.optInt("order") - 1);
                s.mdate = day(moved.optInt("day")); s.mstart = moved.optString("start"); s.mend = moved.optString("end");
                s.mroom = moved.optString("room");
            }
            c.week = c.sessions.isEmpty() ? "1" : weekday(c.sessions.get(0).date);
            JSONObject log = j.optJSONObject("log");
            for (String stu : keys(log)) {
                String[] kinds = log.optString(stu).split(",");
                for (int i = 0; i < kinds.length; i++) attend.put(c.sessions.get(i).num + "|" + stu, new String[]{kinds[i], ""});
            }
            courses.put(c.num, c);
        }
        for (JSONObject g : objects(data.optJSONArray("gong"))) {
            Session s = courses.get(g.optString("course")).sessions.get(g.optInt("order") - 1);
            gong.add(o("sugang_student_id", g.optString("stu"), "sugang_week_info_num", s.num, "professor_id", s.c.prof,
                    "stu_log", g.optString("log"), "is_objection", "0", "g_status", "0", "g_gubun", "", "pro_log", "",
                    "return_msg", "", "admission_time", ""));
        }
        for (JSONObject m : objects(data.optJSONArray("messages"))) {
            message(m.optString("from"), strings(m.optJSONArray("to")), m.optString("text"), now - m.optLong("ago") * 60000L);
        }
        for (JSONObject r : objects(data.optJSONArray("researches"))) {
            put(r, "regdate", fmt("yyyy-MM-dd HH:mm", now - 86400000L));
            put(r, "deadline", fmt("yyyy-MM-dd HH:mm", now + 7 * 86400000L));
            researches.add(r);
            JSONObject given = r.optJSONObject("answers");
            if (given != null) for (String id : keys(given)) answers.put(r.optString("num") + "|" + id, given.optJSONObject(id));
        }
        for (JSONObject w : objects(data.optJSONArray("otp"))) {
            otpWaiting.add(o("user", w.optString("user"), "waitingKey", "W" + (otpWaiting.size() + 1), "site", w.optString("site"),
                    "role", w.optString("role")));
        }
    }

    // ---- lookups ----

    String name(String id) {
        User u = users.get(id);
        return u == null ? "" : u.name;
    }

    String dept(User u) {
        JSONObject g = orgs.get(u.org);
        return g == null ? "" : g.optString("name");
    }

    /** CLSF1_NM-style position text of a role (the login handlers map it to the user type). */
    static String position(String role) {
        return role.equals("2") ? "교수" : role.equals("0") ? "직원" : role.equals("9") ? "시험" : "학생";
    }

    /** Courses named by code, course number or session number; a comma list is split. */
    List<Course> courses(Collection<String> ids) {
        Set<Course> out = new LinkedHashSet<>();
        for (String id : ids) {
            for (Course c : courses.values()) {
                if (c.code.equals(id) || c.num.equals(id)) out.add(c);
            }
            if (sessions.containsKey(id)) out.add(sessions.get(id).c);
        }
        return new ArrayList<>(out);
    }

    /** Sessions named by session number, or all held sessions of a course named by code or number. */
    List<Session> sessions(Collection<String> ids) {
        Set<Session> out = new LinkedHashSet<>();
        for (String id : ids) {
            if (sessions.containsKey(id)) out.add(sessions.get(id));
            else for (Course c : courses(List.of(id))) out.addAll(held(c));
        }
        return new ArrayList<>(out);
    }

    List<Session> held(Course c) {
        List<Session> out = new ArrayList<>();
        for (Session s : c.sessions) if (s.day().compareTo(today) <= 0) out.add(s);
        return out;
    }

    /** The courses a user takes (student), teaches (professor) or all of them (staff, tester). */
    List<Course> coursesOf(String user) {
        User u = users.get(user);
        List<Course> out = new ArrayList<>();
        for (Course c : courses.values()) {
            if (u == null) continue;
            if (u.role.equals("1") ? c.students.contains(user) : u.role.equals("2") ? c.prof.equals(user) : true) out.add(c);
        }
        return out;
    }

    String kind(Session s, String student) {
        String[] a = attend.get(s.num + "|" + student);
        return a == null ? "NONE" : a[0];
    }

    String memo(Session s, String student) {
        String[] a = attend.get(s.num + "|" + student);
        return a == null ? "" : a[1];
    }

    void setKind(String week, String student, String kind, String memo) {
        String[] old = attend.get(week + "|" + student);
        attend.put(week + "|" + student, new String[]{kind, memo != null ? memo : old == null ? "" : old[1]});
    }

    Message message(String from, List<String> to, String text, long time) {
        Message m = new Message();
        m.num = Integer.toString(messages.size() + 1);
        m.from = from; m.to = to; m.text = text; m.time = fmt("yyyy-MM-dd HH:mm:ss", time);
        messages.add(m);
        return m;
    }

    // ---- reply rows (each carries every key any handler reads for that kind of row) ----

    JSONObject course(Course c, String user) {
        User p = users.get(c.prof);
        Session first = c.sessions.isEmpty() ? null : c.sessions.get(0), last = c.sessions.isEmpty() ? null : c.sessions.get(c.sessions.size() - 1);
        JSONObject o = o("sugang_info_num", c.num, "sugang_code", c.code, "sugang_name", c.name, "sugang_sub_code", c.sub,
                "sugang_sub_name", c.name, "sugang_sub_code2", c.sub, "sugang_class", "01", "professor_id", c.prof,
                "professor_name", name(c.prof), "class_room", c.room, "sugang_week", c.week, "sugang_starttime", c.start,
                "sugang_endtime", c.end, "sugang_string_time", "월화수목금토일".charAt(Integer.parseInt(c.week) - 1) + " "
                        + c.start.substring(0, 2) + ":" + c.start.substring(2) + "~" + c.end.substring(0, 2) + ":" + c.end.substring(2),
                "sugang_startdate", first == null ? "" : first.date, "sugang_enddate", last == null ? "" : last.date,
                "sugang_year", year, "sugang_semester", semester, "sugang_total_number", Integer.toString(c.students.size()),
                "sugang_department_name", p == null ? "" : dept(p), "sugang_department_code", p == null ? "" : p.org,
                "sugang_grade", c.grade, "is_interlock", "1");
        for (int n = 1; n <= 19; n++) {
            Session s = n <= c.sessions.size() ? c.sessions.get(n - 1) : null;
            String k = "sugang_order_" + n;
            put(o, k, s == null ? "0" : s.num);
            put(o, k + "_date", s == null ? "0000" : s.date.substring(4));
            put(o, k + "_modify_date", s == null || s.mdate == null ? "00000000" : s.mdate);
            put(o, k + "_modify_stime", s == null || s.mstart == null ? "0000" : s.mstart);
            put(o, k + "_modify_etime", s == null || s.mend == null ? "0000" : s.mend);
            put(o, k + "_modify_room", s == null || s.mroom == null ? JSONObject.NULL : s.mroom);
            put(o, k + "_kind", s == null ? "NONE" : kind(s, user));
            put(o, k + "_memo", s == null ? "" : memo(s, user));
        }
        return o;
    }

    JSONObject session(Session s) {
        Course c = s.c;
        return o("sugang_week_info_num", s.num, "sugang_info_num", c.num, "sugang_code", c.code, "sugang_name", c.name,
                "professor_id", c.prof, "professor_name", name(c.prof), "sugang_class", "01", "class_room", c.room,
                "sugang_week", c.week, "sugang_order", s.order, "sugang_year", s.date.substring(0, 4),
                "sugang_date", s.date.substring(4), "rdate", s.day(), "rstime", s.start(), "retime", s.end(),
                "sugang_starttime", c.start, "sugang_endtime", c.end,
                "sugang_modified_year", s.mdate == null ? "0000" : s.mdate.substring(0, 4),
                "sugang_modified_date", s.mdate == null ? "0000" : s.mdate.substring(4),
                "sugang_modified_starttime", s.mstart == null ? "0000" : s.mstart,
                "sugang_modified_endtime", s.mend == null ? "0000" : s.mend,
                "sugang_modified_class_room", s.mroom == null ? JSONObject.NULL : s.mroom,
                "week_attend_policy", s.policy, "week_attend_detail", s.detail, "is_interlock", "1");
    }

    JSONObject student(Session s, String id) {
        User u = users.get(id);
        JSONObject o = session(s);
        String note = notes.getOrDefault(s.c.num + "|" + id, "");
        JSONObject dev = u == null || u.devices.isEmpty() ? new JSONObject() : u.devices.get(0);
        return merge(o, "sugang_student_id", id, "sugang_student_name", u == null ? "" : u.name,
                "sugang_department_name", u == null ? "" : dept(u), "sugang_department_code", u == null ? "" : u.org,
                "sugang_grade", u == null ? "" : u.grade, "sugang_attend_kind", kind(s, id), "sugang_attend_memo", memo(s, id),
                "etc_info_1", note, "etc_professor_1", note, "mac_id", dev.optString("mac_id"), "mac_name", dev.optString("mac_name"),
                "device_id", dev.optString("device_id"), "device_gubun", dev.optString("device_gubun"));
    }

    JSONObject device(User u, JSONObject d) {
        return merge(new JSONObject(), "muser_id", u.id, "sugang_student_id", u.id, "sugang_student_name", u.name,
                "device_id", d.optString("device_id"), "device_gubun", d.optString("device_gubun"), "receive", d.optString("receive"),
                "mac_id", d.optString("mac_id"), "mac_name", d.optString("mac_name"));
    }

    // ---- small helpers ----

    static String fmt(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(time);
    }

    String day(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, offset);
        return fmt("yyyyMMdd", cal.getTimeInMillis());
    }

    /** 1 (Monday) to 7 (Sunday) of a yyyyMMdd date. */
    static String weekday(String date) {
        Calendar cal = Calendar.getInstance();
        cal.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)) - 1, Integer.parseInt(date.substring(6)));
        int d = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return Integer.toString(d == 0 ? 7 : d);
    }

    /** "HHmm" as given, or "now+N"/"now-N" minutes from now, kept within today. */
    static String time(String t, long now) {
        if (!t.startsWith("now")) return t;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        int m = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE) + Integer.parseInt(t.substring(3).replace("+", ""));
        m = Math.max(0, Math.min(23 * 60 + 59, m));
        return String.format(Locale.US, "%02d%02d", m / 60, m % 60);
    }

    static JSONObject o(Object... kv) {
        return merge(new JSONObject(), kv);
    }

    static JSONObject merge(JSONObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static JSONArray array(Collection<?> items) {
        JSONArray a = new JSONArray();
        for (Object i : items) a.put(i);
        return a;
    }

    static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i) != null) out.add(a.optJSONObject(i));
        return out;
    }

    static List<String> strings(JSONArray a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.optString(i));
        return out;
    }

    static List<String> keys(JSONObject o) {
        List<String> out = new ArrayList<>();
        if (o != null) for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) out.add(it.next());
        return out;
    }
}
