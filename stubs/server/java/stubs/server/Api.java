package stubs.server;

import static stubs.server.Store.array;
import static stubs.server.Store.fmt;
import static stubs.server.Store.merge;
import static stubs.server.Store.o;
import static stubs.server.Store.objects;
import static stubs.server.Store.put;
import static stubs.server.Store.strings;

import app.crypto.CryptoHelper;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.server.Store.Course;
import stubs.server.Store.Message;
import stubs.server.Store.Session;
import stubs.server.Store.User;

/**
 * The endpoints of the stand-in backend. Each reply is computed from the request (its user,
 * class, session) and the store, in the envelope the app's handler for it reads.
 */
final class Api {
    private static final List<String> PRESENT = List.of("2", "12", "22", "92"), ABSENT = List.of("0", "1", "11", "21", "91"),
            LATE = List.of("3", "13", "23", "93"), EARLY = List.of("4", "14", "24", "94");

    private final Store st;
    private final String user;
    private final JSONObject req;
    private final Map<String, String> form;
    private final long now = System.currentTimeMillis();
    /** Set by the login endpoints: the user the new session cookie belongs to. */
    String login;

    Api(Store st, String user, JSONObject req, Map<String, String> form) {
        this.st = st;
        this.user = user;
        this.req = req;
        this.form = form;
    }

    /** The reply to endpoint name (season_ variants already mapped), or null if there is no such endpoint. */
    JSONObject call(String name, String path) {
        switch (name) {
            // ---- login and device ----
            case "rb_login.php": {
                User u = st.users.get(s("duser_id"));
                if (u == null) return msg("NoUser");
                if (!u.pw.equals(dec("duser_pw"))) return msg("NoIdPass");
                login = u.id;
                device(u, req);
                JSONArray rows = new JSONArray();
                for (Course c : st.coursesOf(u.id)) rows.put(st.course(c, u.id));
                // the roll book's edit periods: 1 any held class, 2 no extra window, 3 the semester (first to last class day)
                String first = "99999999", last = "00000000";
                for (Session x : st.sessions.values()) {
                    if (x.day().compareTo(first) < 0) first = x.day();
                    if (x.day().compareTo(last) > 0) last = x.day();
                }
                JSONArray edits = array(List.of(edit("1", "1", "0"), edit("2", "0", "0"), edit("3", first, last)));
                return ok("xuser", o("USER_NM", u.name, "CLSF1_NM", Store.position(u.role), "DEPT_NM", st.dept(u),
                        "android_version", st.data.optString("version")), "rollbook", rows, "roll_book_edit", edits);
            }
            case "en_login":
            case "en_p_init_otp": {
                User u = st.users.get(s("strValue"));
                int fails = u == null ? 0 : st.otpFails.getOrDefault(u.id, 0);
                if (fails >= 5) return base("Exceeded", "", new JSONObject());
                if (u == null || !u.pw.equals(dec("strValue2"))) {
                    if (u != null) st.otpFails.put(u.id, fails + 1);
                    return base("NoIdPass", "", new JSONObject());
                }
                st.otpFails.remove(u.id);
                login = u.id;
                return merge(base("Ok", "", o("user_info", userInfo(u))), "sTime", fmt("yyyyMMddHHmmss", now));
            }
            case "en_m_user_info": {
                User u = st.users.get(s("strValue"));
                // a tester is no member of the portal: the login screen's own user type stays
                if (u == null || u.role.equals("9")) return base("NoUser", "", new JSONObject());
                JSONArray me = array(List.of(u.role.equals("1") ? o("ST_NM", u.name, "CG_IDST", st.dept(u)) : o("ENAME", u.name, "ORGTX", st.dept(u))));
                return base("Ok", "", o("cnt", u.role.equals("1") ? "1" : "null", "student_info", u.role.equals("1") ? me : new JSONArray(),
                        "pro_info", u.role.equals("2") ? me : new JSONArray(), "stf_info", u.role.equals("0") ? me : new JSONArray()));
            }
            case "modifydeviceinfo":
                device(st.users.get(user), req);
                return ok();
            case "addfeaturephones":
                for (JSONObject m : objects(req.optJSONArray("macList"))) {
                    User u = st.users.get(m.optString("drid"));
                    if (u != null) device(u, o("device_id", "", "device_gubun", "feature", "mac_id", m.optString("mac_id"), "mac_name", ""));
                }
                return ok();
            case "appadmin_find_device_info": {
                User u = st.users.get(s("duser_id"));
                JSONArray devices = new JSONArray();
                // the app version the device reported at login ("ver-MODEL-RELEASE"), compared with the tester's own
                if (u != null) for (JSONObject d : u.devices) devices.put(merge(st.device(u, d), "receive", d.optString("receive").split("-")[0]));
                return ok("result", o("deviceList", devices, "macList", devices, "muser_id", s("duser_id")));
            }
            case "appadmin_send_push_student": {
                User u = st.users.get(s("duser_id"));
                if (u == null) return msg("NoUser");
                return ok("result", st.device(u, u.devices.isEmpty() ? new JSONObject() : u.devices.get(0)));
            }
            case "appadmin_remove_device_info": {
                List<String> ids = list("dridList");
                for (User u : st.users.values()) u.devices.removeIf(d -> ids.contains(d.optString("device_id")));
                return ok();
            }

            // ---- schedule ----
            case "classtime2": {
                JSONObject byCode = new JSONObject();
                for (String code : list("dclass")) {
                    JSONArray rows = new JSONArray();
                    for (Course c : st.courses(List.of(code))) for (Session s : c.sessions) rows.put(st.session(s));
                    put(byCode, code, rows);
                }
                return ok("rollbooksang", byCode);
            }
            case "classtime": {
                List<Course> cs = st.courses(list("dclass"));
                JSONArray rows = new JSONArray(), users = new JSONArray();
                if (cs.isEmpty()) return ok("rollbooksang", o("class_room", "", "sugang_starttime", "0000", "sugang_endtime", "0000", "totcount", "0"), "rollbook", rows, "rollbookuser", users);
                Course c = cs.get(0);
                for (Session s : c.sessions) {
                    int[] n = count(s, c.students);
                    rows.put(merge(st.session(s), "sugang_week_total_number", Integer.toString(c.students.size()),
                            "sugang_week_attend_number", Integer.toString(n[0]), "sugang_week_absent_number", Integer.toString(n[1])));
                }
                for (String id : c.students) {
                    JSONObject r = st.student(c.sessions.get(0), id);
                    users.put(o("sugang_student_id", id, "sugang_student_name", r.optString("sugang_student_name"), "mac_id", r.optString("mac_id")));
                }
                return ok("rollbooksang", o("class_room", c.room, "sugang_starttime", c.start, "sugang_endtime", c.end,
                        "totcount", Integer.toString(c.students.size())), "rollbook", rows, "rollbookuser", users);
            }
            case "today_week_attend_detail": {
                JSONArray rows = new JSONArray(), devices = new JSONArray();
                for (Course c : st.coursesOf(user)) {
                    for (Session s : c.sessions) if (s.day().equals(st.today)) rows.put(st.session(s));
                    JSONArray list = new JSONArray();
                    User p = st.users.get(c.prof);
                    if (p != null) for (JSONObject d : p.devices) list.put(st.device(p, d));
                    devices.put(o("sugang_info_num", c.num, "deviceInfoList", list));
                }
                return ok("rollbook", rows, "rollbookuser", devices);
            }
            case "my_attend_kind_all":
            case "timetable":
            case "timetable_for_professor":
            case "student_log_all": {
                JSONArray rows = new JSONArray();
                for (Course c : st.coursesOf(user)) rows.put(st.course(c, user));
                return ok("rollbook", rows);
            }
            case "hubokang_current": {
                JSONArray rows = new JSONArray();
                for (Course c : st.coursesOf(user)) for (Session s : c.sessions) if (s.mdate != null) rows.put(st.session(s));
                return ok("result", rows);
            }
            case "muser_num_list": {
                JSONArray rows = new JSONArray();
                for (String id : list("dridList")) if (st.users.containsKey(id)) rows.put(o("muser_id", id, "muser_num", st.users.get(id).num));
                return ok("result", o("muserList", rows));
            }
            case "serverinputtime":
                return o("xidedu", o("xmsg", "Ok", "mcount", fmt("yyMMddHHmmss", now)));

            // ---- roll call ----
            case "classhk": {
                Session s = st.sessions.get(s("drno"));
                JSONArray rows = new JSONArray();
                if (s != null) for (String id : s.c.students) rows.put(st.student(s, id));
                return ok("rollbookweek", rows);
            }
            case "classhk_simple": {
                Session s = st.sessions.get(s("drno"));
                JSONArray rows = new JSONArray();
                if (s != null) for (String id : s.c.students) rows.put(o("ss_id", id, "sa_kind", st.kind(s, id)));
                return ok("result", rows);
            }
            case "sendroolbook": {
                Session s = st.sessions.get(s("drno"));
                JSONArray rows = new JSONArray();
                if (s != null) for (String id : s.c.students) {
                    User u = st.users.get(id);
                    rows.put(st.device(u, u.devices.isEmpty() ? new JSONObject() : u.devices.get(0)));
                }
                return ok("rollbookuser", rows);
            }
            case "resultrollbook2":
                for (String week : list("drnoList")) {
                    for (JSONObject a : objects(req.optJSONArray("attendList"))) st.setKind(week, a.optString("drid"), a.optString("dstatus"), null);
                    for (JSONObject a : objects(req.optJSONArray("absentList"))) {
                        String kind = a.optString("dstatus");
                        st.setKind(week, a.optString("drid"), kind.equals("NONE") ? "1" : kind, null);
                    }
                }
                for (JSONObject m : objects(req.optJSONArray("macList"))) {
                    User u = st.users.get(m.optString("drid"));
                    if (u != null) device(u, o("device_id", "", "device_gubun", "feature", "mac_id", m.optString("mac_id"), "mac_name", ""));
                }
                return ok();
            case "sendmchk":
            case "sendmchk2": {
                List<String> weeks = name.equals("sendmchk") ? List.of(s("drno")) : list("drnoList");
                String memo = s("dsayu").equals("0") ? null : dec("dsayu");
                for (String week : weeks) st.setKind(week, s("drid"), s("dstatus"), memo);
                return ok();
            }
            case "sendmchk4":
            case "sendmchk4_no_push":
                for (JSONObject w : objects(req.optJSONArray("sendmchk4List"))) {
                    for (JSONObject k : objects(w.optJSONArray("attendKindList"))) {
                        st.setKind(w.optString("sugang_week_info_num"), k.optString("sugang_student_id"), k.optString("sugang_attend_kind"),
                                k.has("sugang_attend_memo") ? k.optString("sugang_attend_memo") : null);
                    }
                }
                return ok();
            case "reset2":
                for (String week : list("drnoList")) st.attend.keySet().removeIf(k -> k.startsWith(week + "|"));
                return ok();
            case "getresearchresult": {
                JSONArray rows = new JSONArray();
                for (String[] scan : st.scans) {
                    if (scan[0].equals(form.get("nos_param1"))) rows.put(o("sugang_student_id", scan[2], "nos_param1", scan[0], "nos_param2", scan[1]));
                }
                return ok("rollbookuser", rows);
            }
            case "client_send_push": {
                Session s = st.sessions.get(s("sugang_week_info_num"));
                JSONObject push = req.optJSONObject("data");
                push = push == null ? null : push.optJSONObject("fcm");
                push = push == null ? null : push.optJSONObject("data");
                String text = push == null ? "" : push.optString("msg");
                List<String> absent = new ArrayList<>();
                if (s != null) for (String id : s.c.students) if (st.kind(s, id).equals("NONE") || ABSENT.contains(st.kind(s, id))) absent.add(id);
                if (!absent.isEmpty() && !text.isEmpty()) st.message(user, absent, text, now);
                return ok();
            }
            case "week_attend_policy":
                for (JSONObject p : objects(req.optJSONArray("weekAttendPolicyList"))) {
                    Session s = st.sessions.get(p.optString("sugang_week_info_num"));
                    if (s == null) continue;
                    s.policy = p.optString("week_attend_policy");
                    s.detail = p.optString("week_attend_detail");
                }
                return ok();

            // ---- check-in ----
            case "stuchk": {
                String id = req.has("sugang_student_id") ? s("sugang_student_id") : user;
                boolean done = false;
                for (JSONObject a : objects(req.optJSONArray("attendResultList"))) {
                    Session s = st.sessions.get(a.optString("sugang_week_info_num"));
                    if (s == null || !s.c.students.contains(id)) continue;
                    // a kind may carry a BLE time or beacon id after it: "2", "3", "5", "35" or "3xxxx"
                    String kind = a.optString("sugang_attend_kind").replaceAll("^(3[56]|\\d).*$", "$1");
                    st.setKind(s.num, id, kind.isEmpty() ? "2" : kind, null);
                    done = true;
                }
                return done ? ok() : msg("NoData");
            }
            case "absentstudentcheck": {
                Session s = st.sessions.get(s("drno"));
                return ok("rollbooksang", o("sugang_attend_kind", s == null ? "NONE" : st.kind(s, s("duser_id")), "sugang_student_id", s("duser_id")));
            }
            case "sendsayu": {
                Session s = st.sessions.get(s("drno"));
                if (s == null) return msg("NoData");
                st.setKind(s.num, user, st.kind(s, user), dec("dsayu"));
                return ok();
            }
            case "save_student_result": {
                String id = req.has("duser_id") ? s("duser_id") : user;
                boolean kept = false;
                for (String week : list("drnoList")) {
                    Session s = st.sessions.get(week);
                    if (s == null || !s.c.students.contains(id)) continue;
                    st.results.add(new String[]{s.num, id, s("dstatus"), s("dsayu")});
                    kept = true;
                }
                return kept ? ok() : msg("NoData");
            }
            case "saveresearchresult": {
                String p1 = form.getOrDefault("nos_param1", ""), p2 = form.getOrDefault("nos_param2", ""), who = user;
                String[] parts = p2.split("-");
                if (parts[0].equals("NEWBEACON") && parts.length == 3) {
                    try {
                        who = CryptoHelper.decrypt(parts[1]).split("-")[0];
                    } catch (Exception e) {
                        who = user;
                    }
                }
                st.scans.add(new String[]{p1, p2, who});
                return ok();
            }

            // ---- detail views ----
            case "classhk2":
            case "sangsechkch":
            case "sangseindi":
            case "sangseindi2":
            case "sangseindi_student":
            case "sangseindi_student2":
                return sangse(name, path);
            case "weekch3": {
                JSONArray rows = new JSONArray();
                for (Course c : st.courses(list("dridList"))) {
                    JSONArray weeks = new JSONArray();
                    for (Session s : c.sessions) {
                        int[] n = count(s, c.students);
                        weeks.put(merge(st.session(s), "sugang_week_attend_number", "" + n[0], "sugang_week_absent_number", "" + n[1],
                                "sugang_week_late_number", "" + n[2], "sugang_week_early_number", "" + n[3], "sugang_5_number", "" + n[4],
                                "sugang_6_number", "" + n[5], "sugang_35_number", "" + n[6], "sugang_36_number", "" + n[7]));
                    }
                    rows.put(merge(st.course(c, user), "weekch3List", weeks));
                }
                return ok("rollbookweek", rows);
            }
            case "eindich3": {
                JSONArray rows = new JSONArray();
                for (Course c : st.courses(list("dridList"))) {
                    JSONArray students = new JSONArray();
                    for (String id : c.students) {
                        int[] n = count(id, st.held(c));
                        students.put(merge(st.student(c.sessions.get(0), id), "attend_count", "" + n[0], "absent_count", "" + n[1],
                                "late_count", "" + n[2], "early_count", "" + n[3], "a_5_count", "" + n[4], "a_6_count", "" + n[5],
                                "a_35_count", "" + n[6], "a_36_count", "" + n[7]));
                    }
                    rows.put(merge(st.course(c, user), "indich3List", students));
                }
                return ok("rollbookindi", rows);
            }
            case "seriesofweek": {
                JSONArray rows = new JSONArray();
                for (JSONObject w : objects(req.optJSONArray("seriesOfWeekList"))) {
                    Session s = st.sessions.get(w.optString("sugang_week_info_num"));
                    if (s != null) for (String id : s.c.students) rows.put(st.student(s, id));
                }
                return ok("rollbookuser", rows);
            }
            case "simple_chulseokbu_kind": {
                JSONArray rows = new JSONArray();
                for (Course c : st.courses(list("dridList"))) {
                    for (String id : c.students) {
                        List<Session> held = st.held(c);
                        int[] n = count(id, held);
                        JSONObject r = st.student(c.sessions.get(0), id);
                        rows.put(merge(r, "hak", r.optString("sugang_grade"), "t_count", "" + held.size(), "attend", "" + n[0],
                                "absent", "" + n[1], "late", "" + n[2], "early", "" + n[3], "gong", "" + n[8], "none", "" + n[9]));
                    }
                }
                return ok("result", rows);
            }
            case "etc_professor_write_sugang_info":
                for (Course c : st.courses(list("sugang_info_numList"))) for (String id : list("dridList")) st.notes.put(c.num + "|" + id, dec("dsayu"));
                return ok();

            // ---- official absence ----
            case "m_weekinfo_list": {
                JSONArray rows = new JSONArray();
                for (Course c : st.courses(list("sugang_info_numList"))) {
                    JSONArray weeks = new JSONArray();
                    for (Session s : c.sessions) weeks.put(st.session(s));
                    rows.put(o("sugang_code", c.code, "sugang_info_num", c.num, "week_infoList", weeks));
                }
                return ok("result", o("week_info_list", rows));
            }
            case "find_sub_professor": {
                JSONArray rows = new JSONArray();
                for (Course c : st.courses(list("sugang_info_numList"))) {
                    rows.put(o("sugang_info_num", c.num, "idAndName", o("sugang_student_id", c.prof, "sugang_student_name", st.name(c.prof))));
                }
                return ok("result", rows);
            }
            case "gonggyeol_my_list": {
                JSONArray rows = new JSONArray();
                for (JSONObject g : st.gong) if (g.optString("sugang_student_id").equals(user)) rows.put(g);
                return ok("result", rows);
            }
            case "gonggyeol_cancel": {
                JSONArray rows = new JSONArray();
                List<String> weeks = list("drnoList");
                st.gong.removeIf(g -> {
                    boolean drop = g.optString("sugang_student_id").equals(user) && weeks.contains(g.optString("sugang_week_info_num"))
                            && g.optString("g_status").equals("0");
                    if (drop) rows.put(o("sugang_week_info_num", g.optString("sugang_week_info_num")));
                    return drop;
                });
                return ok("result", rows);
            }
            case "stu_msg_to_pro":
                for (JSONObject t : objects(req.optJSONArray("target"))) {
                    String week = t.optString("sugang_week_info_num");
                    st.gong.removeIf(g -> g.optString("sugang_student_id").equals(user) && g.optString("sugang_week_info_num").equals(week));
                    st.gong.add(o("sugang_student_id", user, "sugang_week_info_num", week, "professor_id", t.optString("professor_id"),
                            "stu_log", s("stu_log"), "is_objection", s("is_objection"), "g_status", "0", "g_gubun", "", "pro_log", "",
                            "return_msg", "", "admission_time", ""));
                }
                return ok();
            case "gonggyeol_my_0_list": {
                JSONArray rows = new JSONArray();
                String from = s("mac_id"), to = s("mac_name");
                for (JSONObject g : st.gong) {
                    Session s = st.sessions.get(g.optString("sugang_week_info_num"));
                    if (s == null || !(g.optString("professor_id").equals(user) || !"2".equals(role()))) continue;
                    String when = s.day() + "000000";
                    if (from.length() == 14 && to.length() == 14 && (when.compareTo(from) < 0 || when.compareTo(to) > 0)) continue;
                    JSONObject row = o("sugang_attend_kind", st.kind(s, g.optString("sugang_student_id")),
                            "sugang_student_name", st.name(g.optString("sugang_student_id")));
                    for (String k : Store.keys(g)) put(row, k, g.opt(k));
                    rows.put(row);
                }
                return ok("result", rows);
            }
            case "m_userinfo_list": {
                JSONArray rows = new JSONArray();
                for (String id : new LinkedHashSet<>(list("dridList"))) rows.put(o("sugang_student_id", id, "sugang_student_name", st.name(id)));
                return ok("result", o("userList", rows));
            }
            case "sendmchk_gonggyeol_admission":
                for (JSONObject t : objects(req.optJSONArray("target"))) {
                    for (JSONObject g : st.gong) {
                        if (!g.optString("sugang_student_id").equals(t.optString("sugang_student_id"))
                                || !g.optString("sugang_week_info_num").equals(t.optString("sugang_week_info_num"))) continue;
                        merge(g, "g_status", s("g_status"), "g_gubun", s("g_gubun"), "pro_log", s("pro_log"), "return_msg", s("return_msg"),
                                "admission_time", fmt("yyyy-MM-dd HH:mm:ss", now));
                        if (s("g_status").equals("1")) {
                            st.setKind(t.optString("sugang_week_info_num"), t.optString("sugang_student_id"),
                                    req.has("sugang_attend_kind") ? s("sugang_attend_kind") : "92", null);
                        }
                    }
                }
                return ok();

            // ---- course registration ----
            case "sugang_info_config_list": {
                JSONArray rows = new JSONArray();
                String period = fmt("yyyyMMdd", now - 7 * 86400000L) + "0000," + fmt("yyyyMMdd", now + 7 * 86400000L) + "2359";
                for (Course c : st.courses.values()) {
                    rows.put(merge(st.course(c, user), "sugangInfoConfig", o("sugang_info_config", period, "max_total_number", c.max)));
                }
                return ok("result", rows);
            }
            case "sugangsaeng_apply_direct_student_async":
            case "sugangsaeng_cancle_direct_student":
                for (JSONObject a : objects(req.optJSONArray("sugangStudentInfoList"))) {
                    List<Course> cs = st.courses(List.of(a.optString("sugang_info_num"), a.optString("sugang_code")));
                    String id = a.optString("sugang_student_id");
                    if (cs.isEmpty() || !st.users.containsKey(id)) return msg("Http403");
                    Course c = cs.get(0);
                    if (!(id.equals(user) || role().equals("0") || role().equals("9") || c.prof.equals(user))) return msg("Http403");
                    if (name.startsWith("sugangsaeng_cancle")) {
                        c.students.remove(id);
                    } else if (c.students.contains(id)) {
                        st.applied.put(user, "이미 신청한 과목입니다.");
                    } else if (c.students.size() >= Integer.parseInt(c.max)) {
                        st.applied.put(user, "수강 정원이 찼습니다.");
                    } else {
                        c.students.add(id);
                        st.applied.put(user, "수강신청이 되었습니다.");
                    }
                }
                return ok();
            case "sugangsaeng_apply_direct_student_async_status": {
                String m = st.applied.get(user);
                return ok("result", o("applyDirectStudentAsyncMapMessageList", array(List.of(m == null ? new JSONObject() : o("message", m)))));
            }

            // ---- notices and push ----
            case "notice_receiverlist": {
                JSONArray rows = new JSONArray();
                for (Message m : st.messages) {
                    if (m.to.contains(user)) rows.put(o("notice_num", m.num, "notice_kind", "1", "sender_id", m.from, "sender_name", st.name(m.from),
                            "receiver_id", user, "notice_message", m.text, "notice_etc_1", "", "notice_time", m.time));
                }
                return ok("rollbook", rows);
            }
            case "en_m_my_push_info":
            case "en_m_my_sended_push_info": {
                JSONArray rows = new JSONArray();
                boolean sent = name.equals("en_m_my_sended_push_info");
                for (Message m : st.messages) {
                    if (sent ? !m.from.equals(user) || m.deleted : !m.to.contains(user)) continue;
                    int push = 0;
                    for (String id : m.to) if (st.users.containsKey(id) && !st.users.get(id).devices.isEmpty()) push++;
                    rows.put(o("push_info_num", m.num, "sugang_student_id", m.from, "sugang_student_name", st.name(m.from),
                            "i_stamp", stamp(m.time), "push_contents", m.text, "send_phone_num", "0000000000", "reply", "1",
                            "push_count", "" + push, "sms_count", "" + (m.to.size() - push)));
                }
                return base("Ok", "", o("push_Info_List", rows));
            }
            case "en_m_delete_my_sended_push": {
                Message m = message(s("longValue"));
                if (m == null || !m.from.equals(user)) return base("NoData", "", new JSONObject());
                m.deleted = true;
                return base("Ok", "", new JSONObject());
            }
            case "en_m_read_push_info":
            case "en_m_read_push_info_multi": {
                List<String> nums = req.has("bigintList") ? list("bigintList") : List.of(s("longValue"));
                boolean fresh = false;
                for (String n : nums) {
                    Message m = message(n);
                    if (m != null && m.to.contains(user)) fresh |= m.read.putIfAbsent(user, fmt("yyyy-MM-dd HH:mm:ss", now)) == null;
                }
                User me = st.users.get(user);
                String tel = me == null || me.devices.isEmpty() ? "0000000000" : me.devices.get(0).optString("device_id");
                return fresh ? base("Ok", "", o("push_User_Info", o("push_info_num", nums.get(0), "sugang_student_id", user, "device_tel_num", tel)))
                        : base("Fail", "AlreadyExists", new JSONObject());
            }
            case "en_m_my_sended_push_detail": {
                Message m = message(s("longValue"));
                if (m == null || !m.from.equals(user)) return base("NoData", "", new JSONObject());
                JSONArray readers = new JSONArray(), sms = new JSONArray();
                for (Map.Entry<String, String> r : m.read.entrySet()) {
                    User u = st.users.get(r.getKey());
                    readers.put(o("i_stamp", stamp(r.getValue()), "sugang_student_id", r.getKey(), "sugang_student_name", st.name(r.getKey()),
                            "device_Info", o("device_gubun", u == null || u.devices.isEmpty() ? "" : u.devices.get(0).optString("device_gubun"))));
                }
                for (String id : m.to) if (!st.users.containsKey(id) || st.users.get(id).devices.isEmpty()) sms.put(id);
                JSONArray all = array(m.to);
                return base("Ok", "", o("push_Info_Detail", o("push_info_num", m.num, "push_contents", m.text, "i_stamp", stamp(m.time),
                        "readUserList", readers, "receiver_list", all.toString(), "sms_list", sms.toString())));
            }
            case "en_m_send_message": {
                List<String> to = new ArrayList<>();
                for (String id : list("strList")) if (st.users.containsKey(id) && !to.contains(id)) to.add(id);
                if (to.isEmpty()) return base("Http403", "", new JSONObject());
                st.message(user, to, s("push_contents"), now);
                return base("Ok", "", new JSONObject());
            }
            case "en_m_organization_detail_list": {
                JSONArray rows = new JSONArray();
                for (String id : list("strList")) {
                    User u = st.users.get(id);
                    if (u == null) continue;
                    rows.put(o("sugang_student_id", u.id, "sugang_student_name", u.name,
                            "device_Info", u.devices.isEmpty() ? null : o("device_gubun", u.devices.get(0).optString("device_gubun"))));
                }
                return base("Ok", "", o("push_Target_User_IdAndNameList", rows));
            }
            case "en_m_organization_map_list": {
                JSONArray rows = new JSONArray();
                for (JSONObject g : objects(req.optJSONArray("push_OrganizationList"))) {
                    String gubun = g.optString("org_gubun");
                    JSONArray members = new JSONArray();
                    for (User u : st.users.values()) {
                        boolean kind = gubun.equals("교원") ? u.role.equals("2") : gubun.equals("직원") ? u.role.matches("[09]")
                                : gubun.equals("학생") ? u.role.equals("1") : true;
                        if (kind && under(u.org, g.optString("organization_code"))) members.put(o("ps_id", u.id, "ps_name", u.name));
                    }
                    rows.put(o("organization_code", g.optString("organization_code"), "push_Target_User_IdAndNameList", members));
                }
                return base("Ok", "", o("user_Push_Organization_Wrap", o("push_OrganizationList", rows)));
            }
            case "en_m_ps_organization_map_sub_org": {
                JSONObject result = new JSONObject();
                for (String code : list("strList")) put(result, code, st.orgs.containsKey(code) ? array(List.of(org(code))) : new JSONArray());
                return base("Ok", "", result);
            }
            case "en_m_my_organization_scope": {
                List<String> tops = new ArrayList<>();
                for (JSONObject g : st.orgs.values()) if (g.optString("parent").isEmpty()) tops.add(g.optString("code"));
                return base("Ok", "", o("scope", o("target_gubun1", String.join(",", tops), "target_gubun2", "null")));
            }
            case "en_m_organization_se_all_with_device_info": {
                JSONArray rows = new JSONArray();
                for (User u : st.users.values()) rows.put(o("sugang_student_id", u.id, "sugang_student_name", u.name, "organization_code", u.org));
                return base("Ok", "", o("se_all", rows));
            }
            case "en_m_my_sugang_info": {
                JSONArray rows = new JSONArray();
                for (Course c : st.coursesOf(user)) {
                    JSONArray students = new JSONArray();
                    for (String id : c.students) {
                        User u = st.users.get(id);
                        students.put(o("sugang_user_id", id, "sugang_user_name", u.name, "device_gubun",
                                u.devices.isEmpty() ? null : u.devices.get(0).optString("device_gubun")));
                    }
                    rows.put(merge(st.course(c, user), "sugang_user_id", user, "sugang_user_name", st.name(user),
                            "row_count", "" + c.students.size(), "gubun", "1", "row_number_1", "1", "studentList", students));
                }
                return base("Ok", "", o("my_SuGang_Stu_List", rows));
            }

            // ---- two-factor OTP ----
            case "en_m_save_otp_dvc":
                st.otpDevice.put(user, s("strValue3"));
                return base("Ok", "", new JSONObject());
            case "en_m_get_dvc_id":
                return base("Ok", "", o("DVC_ID", st.otpDevice.get(user)));
            case "en_m_waiting_otp": {
                JSONObject w = waiting(null);
                return base("Ok", "", w == null ? new JSONObject() : o("waitingKey", w.optString("waitingKey"), "site", w.optString("site"), "role", w.optString("role")));
            }
            case "en_m_my_otp": {
                JSONObject w = waiting(null);
                return merge(base("Ok", "", null), "result", w == null ? "" : w.optString("waitingKey"));
            }
            case "en_m_response_otp": {
                JSONObject w = waiting(s("strValue"));
                if (w == null) return base("ParamError", "Invalidated OTP", new JSONObject());
                st.otpWaiting.remove(w);
                return base("Ok", "", new JSONObject());
            }
            case "en_m_send_sms_message":
                return base("Ok", "", new JSONObject());
            case "en_m_second_feedback":
                return s("strValue").equals(st.data.optString("otp_code")) ? base("Ok", "", new JSONObject())
                        : base("ParamError", "Invalidated OTP", new JSONObject());

            // ---- research, surveys, quizzes, lecture evaluation ----
            case "aresearchlist":
            case "aresearchsendlist":
            case "aresearchuserlist":
            case "aquizuserlist": {
                JSONArray rows = new JSONArray();
                for (JSONObject r : st.researches) {
                    boolean show = name.contains("userlist") ? strings(r.optJSONArray("to")).contains(s("user_id"))
                            && r.optString("kind").equals(name.startsWith("aquiz") ? "quiz" : "research") : r.optString("owner").equals(s("user_id"));
                    if (show) rows.put(research(r));
                }
                return ps("resultList", rows);
            }
            case "aresearchview":
            case "aresearchresult":
            case "aresearchuserview":
            case "aquizuserview": {
                JSONObject r = find(s("researchnum"));
                return r == null ? o("xidps", o("status", "404")) : ps("resultList", array(List.of(research(r))));
            }
            case "aresearchsend": {
                JSONObject r = find(s("researchnum"));
                if (r == null) return o("xidps", o("status", "404"));
                Set<String> to = new LinkedHashSet<>(strings(r.optJSONArray("to")));
                to.addAll(Arrays.asList(s("user_ids").split(",")));
                to.remove("");
                merge(r, "to", array(to), "deadline", s("deadline"), "anonymity", s("anonymity"));
                return ps();
            }
            case "aresearchsendlistdel":
                st.researches.removeIf(r -> r.optString("num").equals(s("researchnum")) && r.optString("owner").equals(s("user_id")));
                return ps();
            case "aresearchanswerresult": {
                JSONArray rows = new JSONArray();
                JSONObject r = find(s("researchnum"));
                for (Map.Entry<String, JSONObject> a : st.answers.entrySet()) {
                    if (r == null || !a.getKey().startsWith(s("researchnum") + "|")) continue;
                    String answer = a.getValue().optString("q" + s("questionnum"));
                    if (!answer.equals(s("answernum")) && !answer.startsWith(s("answernum") + ":")) continue;
                    String id = a.getKey().substring(a.getKey().indexOf('|') + 1);
                    rows.put(merge(research(r), "response_usernum", num(id), "user_id", id, "user_name", st.name(id), "response_state", "1",
                            "researchresult", answer));
                }
                return ps("resultList", rows);
            }
            case "aresearchresponse":
            case "aquizresponse":
            case "alectureresponse":
            case "researchresponse": {
                String num = name.startsWith("a") && !name.equals("alectureresponse") ? s("researchnum")
                        : "L" + (req.has("lecture_list_num") ? s("lecture_list_num") : s("researchnum"));
                if (num.startsWith("L") ? st.courses(List.of(num.substring(1))).isEmpty() : find(num) == null) return o("xidps", o("status", "404"));
                st.answers.put(num + "|" + s("user_id"), req);
                return ps();
            }
            case "alectureuserlist":
            case "researchuserlist": {
                JSONArray rows = new JSONArray();
                for (Course c : st.coursesOf(s("user_id"))) {
                    String done = st.answers.containsKey("L" + c.num + "|" + s("user_id")) ? "1" : "0";
                    JSONObject r = st.student(c.sessions.get(0), s("user_id"));
                    rows.put(merge(st.course(c, s("user_id")), "researchnum", c.num, "lecture_list_num", c.num, "response_usernum", num(s("user_id")),
                            "sugang_student_id", s("user_id"), "sugang_department_code", r.optString("sugang_department_code"),
                            "sugang_department_name", r.optString("sugang_department_name"), "sugang_grade", r.optString("sugang_grade"),
                            "sugang_kangja_gu", "1", "sugang_isu", "전공", "state", done, "response_state", done, "mid_final", "1",
                            "user_name", st.name(c.prof)));
                }
                return ps("resultList", rows);
            }
            case "alectureuserview":
            case "researchuserview": {
                JSONArray rows = new JSONArray();
                for (Course c : st.coursesOf(s("user_id"))) {
                    if (name.equals("alectureuserview") && !c.num.equals(s("lecture_list_num"))) continue;
                    JSONArray qs = new JSONArray();
                    List<JSONObject> questions = objects(st.data.optJSONArray("lecture"));
                    for (int i = 0; i < questions.size(); i++) {
                        List<String> answers = strings(questions.get(i).optJSONArray("a"));
                        JSONArray as = new JSONArray();
                        for (int j = 0; j < answers.size(); j++) {
                            String n = "" + (j + 1), qn = "" + (i + 1);
                            as.put(o("lecture_list_num", c.num, "lecture_question_num", qn, "question_num", qn, "answer_num", n, "answer_content", answers.get(j),
                                    "antapex", n, "researchnum", c.num, "questionnum", qn, "answernum", n, "answer", answers.get(j), "image", "",
                                    "result_count", "" + chosen("L" + c.num, "q" + qn, n)));
                        }
                        String qn = "" + (i + 1), text = questions.get(i).optString("q"), free = answers.isEmpty() ? "1" : "0";
                        qs.put(o("lecture_list_num", c.num, "lecture_question_num", qn, "question_num", qn, "question_content", text,
                                "lecture_type", "1", "question_type", free.equals("1") ? "2" : "1", "multiple_subjective", free, "answerlist", as,
                                "researchnum", c.num, "questionnum", qn, "question", text, "etc", free, "etc_question", "",
                                "lectureEvaluationAnswer", as));
                    }
                    rows.put(merge(st.course(c, s("user_id")), "researchnum", c.num, "professor_name", st.name(c.prof), "questionlist", qs,
                            "lectureEvaluationQuestion", qs, "seongchwido_yn", "0", "seongchwidolist", new JSONArray(), "isu_cd", "03",
                            "gyoyanglist", new JSONArray(), "subject", c.name, "regdate", fmt("yyyy-MM-dd HH:mm", now), "user_id", c.prof,
                            "state", "1", "deadline", fmt("yyyy-MM-dd HH:mm", now + 7 * 86400000L), "all_users", "" + c.students.size(),
                            "response_users", "" + answered("L" + c.num)));
                }
                return ps("resultList", rows);
            }
            case "researchuserget": {
                JSONArray courses = new JSONArray(), groups = new JSONArray();
                for (Course c : st.coursesOf(s("user_id"))) {
                    JSONArray members = new JSONArray();
                    for (String id : c.students) members.put(o("sugang_nm", c.name, "sugang_cd", c.code, "name", st.name(id), "id", id));
                    courses.put(o("sugang_nm", c.name, "sugang_cd", c.code, "sugangsaeng_Info", members));
                }
                // sosok_user: the members of the asking user's own department
                User me = st.users.get(s("user_id"));
                for (JSONObject g : st.orgs.values()) {
                    if (me == null || !g.optString("code").equals(me.org)) continue;
                    JSONArray members = new JSONArray();
                    for (User u : st.users.values()) {
                        if (u.org.equals(g.optString("code"))) members.put(o("sosok_nm", g.optString("name"), "sosok_cd", g.optString("code"), "name", u.name, "id", u.id));
                    }
                    groups.put(o("sosok_nm", g.optString("name"), "sosok_cd", g.optString("code"), "userInfo", members));
                }
                return ps("resultMap", o("sugang_user", courses, "sosok_user", groups));
            }
            case "pushsend": {
                List<String> to = new ArrayList<>();
                for (String id : s("user_ids").split(",")) if (st.users.containsKey(id.trim())) to.add(id.trim());
                if (to.isEmpty()) return o("xidps", o("status", "400"));
                st.message(s("user_id"), to, s("contents"), now);
                return ps();
            }

            // ---- chat (each form field is Base64) ----
            case "rb_ps_list.php":
            case "rb_post.php": {
                User u = st.users.get(b64("duser_id"));
                if (u == null || !u.pw.equals(b64("duser_pw"))) return msg("NoLogin");
                if (name.equals("rb_post.php")) {
                    st.chat.add(new String[]{"" + (st.chat.size() + 1), u.id, u.name, b64("id0"), b64("duser_ne"), fmt("yyyy-MM-dd HH:mm:ss", now)});
                    return ok();
                }
                JSONArray rows = new JSONArray();
                for (String[] c : st.chat) {
                    if (!(c[1].equals(u.id) && c[3].equals(b64("duserid")) || c[3].equals(u.id) && c[1].equals(b64("duserid")))) continue;
                    rows.put(o("NOTICE_NUM", c[0], "NOITCE_WRITEUSER", c[1], "NOTICE_WRITENAME", c[2], "NOTICE_CONTENTS", c[4], "NOTICE_WRITETIME", c[5]));
                }
                return o("xidedu", o("xmsg", "Ok", "duserid", b64("duserid"), "mcount", "" + rows.length()), "xpslist", rows);
            }
            default:
                return null;
        }
    }

    // ---- the detail views share one reply: rows by class or session, a student's log, per-course lists ----

    private JSONObject sangse(String name, String path) {
        List<String> ids = new ArrayList<>(list("dclass"));
        ids.addAll(list("dridList"));
        ids.addAll(list("drnoList"));
        String who = !s("duser_id").isEmpty() ? s("duser_id") : name.contains("student") ? user : null;
        List<Session> sessions = st.sessions(s("drno").isEmpty() ? ids : List.of(s("drno")));
        JSONArray rows = new JSONArray(), perCourse = new JSONArray(), logs = new JSONArray();
        JSONObject byId = new JSONObject();
        for (Session s : sessions) for (String id : s.c.students) if (who == null || who.equals(id)) rows.put(st.student(s, id));
        for (String id : ids) {
            JSONArray a = new JSONArray();
            for (Session s : st.sessions(List.of(id))) for (String stu : s.c.students) if (who == null || who.equals(stu)) a.put(st.student(s, stu));
            put(byId, id, a);
        }
        for (Course c : st.courses(ids)) {
            JSONArray log = new JSONArray();
            for (Session s : st.held(c)) for (String id : c.students) if (who == null || who.equals(id)) log.put(st.student(s, id));
            perCourse.put(merge(st.course(c, who), "sangseIndi2_AttendLogList", log));
            logs.put(o("sugang_code", c.code, "sugang_student_id", who, "sugangStudentLog", st.course(c, who)));
            if (who != null && !byId.has("sugang_student_id")) {
                // the one-student view reads its slots straight from rollbooksang
                JSONObject slots = st.course(c, who);
                put(byId, "sugang_student_id", who);
                for (String k : Store.keys(slots)) if (k.startsWith("sugang_order_")) put(byId, k, slots.opt(k));
            }
        }
        // the student-log screen (sangsenew) asks with season_sangseindi[_student] or sangseindi2 and its dridList and reads
        // per-course lists; sangse asks the season_ ones with its dclass and reads student rows
        boolean courseLists = req.has("dridList") && (name.equals("sangseindi2") || path.contains("season_sangseindi"));
        return ok("rollbookweek", courseLists ? perCourse : rows, "sugangUserInfoList", rows, "rollbooksang", byId, "rollbookuser", logs);
    }

    // ---- helpers ----

    private String s(String key) {
        return req.optString(key);
    }

    private String dec(String key) {
        try {
            return URLDecoder.decode(s(key), "UTF-8");
        } catch (Exception e) {
            return s(key);
        }
    }

    private String b64(String key) {
        String v = form.getOrDefault(key, "");
        try {
            String text = new String(java.util.Base64.getDecoder().decode(v), StandardCharsets.UTF_8);
            return text.contains("\uFFFD") ? v : text;
        } catch (IllegalArgumentException e) {
            return v;
        }
    }

    /** A list field: a JSON array, or a comma-joined string. */
    private List<String> list(String key) {
        JSONArray a = req.optJSONArray(key);
        if (a != null) return strings(a);
        List<String> out = new ArrayList<>();
        for (String v : s(key).split(",")) if (!v.trim().isEmpty()) out.add(v.trim());
        return out;
    }

    private String role() {
        User u = st.users.get(user);
        return u == null ? "" : u.role;
    }

    private String num(String id) {
        User u = st.users.get(id);
        return u == null ? "0" : u.num;
    }

    private void device(User u, JSONObject d) {
        if (u == null) return;
        JSONObject dev = o("device_id", d.optString("device_id"), "device_gubun", d.optString("device_gubun"), "mac_id", d.optString("mac_id"),
                "receive", d.optString("receive"), "mac_name", decode(d.optString("mac_name")));
        u.devices.removeIf(x -> !dev.optString("device_id").isEmpty() ? x.optString("device_id").equals(dev.optString("device_id"))
                : x.optString("mac_id").equals(dev.optString("mac_id")));
        u.devices.add(0, dev);
    }

    private static String decode(String v) {
        try {
            return URLDecoder.decode(v, "UTF-8");
        } catch (Exception e) {
            return v;
        }
    }

    private JSONObject userInfo(User u) {
        JSONObject g = st.orgs.get(u.org), top = g == null ? null : st.orgs.get(g.optString("parent"));
        String code = u.org, name = st.dept(u), topCode = top == null ? code : top.optString("code"), topName = top == null ? name : top.optString("name");
        return o("sugang_student_name", u.name, "org_gubun", Store.position(u.role), "organization_base_name", topName, "organization_base_code", topCode,
                "organization_t_name", topName, "organization_t_code", topCode, "organization_m_name", name, "organization_m_code", code,
                "organization_depth5_name", name, "organization_depth5_code", code, "organization_name", name, "organization_code", code,
                "org_status", "재직자", "org_grade", u.grade.isEmpty() ? "NONE" : u.grade, "org_class", "NONE");
    }

    /** Counts of the kinds of a session's students: present, absent, late, early, 5, 6, 35, 36, official absence, unchecked. */
    private int[] count(Session s, List<String> students) {
        List<String> kinds = new ArrayList<>();
        for (String id : students) kinds.add(st.kind(s, id));
        return count(kinds);
    }

    private int[] count(String student, List<Session> sessions) {
        List<String> kinds = new ArrayList<>();
        for (Session s : sessions) kinds.add(st.kind(s, student));
        return count(kinds);
    }

    private static int[] count(List<String> kinds) {
        int[] n = new int[10];
        for (String k : kinds) {
            if (PRESENT.contains(k)) n[0]++;
            if (ABSENT.contains(k)) n[1]++;
            if (LATE.contains(k)) n[2]++;
            if (EARLY.contains(k)) n[3]++;
            n[4] += k.equals("5") ? 1 : 0;
            n[5] += k.equals("6") ? 1 : 0;
            n[6] += k.equals("35") ? 1 : 0;
            n[7] += k.equals("36") ? 1 : 0;
            n[8] += k.equals("92") ? 1 : 0;
            n[9] += k.equals("NONE") ? 1 : 0;
        }
        return n;
    }

    private boolean under(String org, String root) {
        for (String g = org; g != null && !g.isEmpty(); g = st.orgs.containsKey(g) ? st.orgs.get(g).optString("parent") : null) {
            if (g.equals(root)) return true;
        }
        return false;
    }

    private JSONObject org(String code) {
        JSONObject g = st.orgs.get(code);
        JSONArray subs = new JSONArray();
        for (JSONObject c : st.orgs.values()) if (c.optString("parent").equals(code)) subs.put(org(c.optString("code")));
        int members = 0;
        for (User u : st.users.values()) if (under(u.org, code)) members++;
        return o("organization_code", code, "organization_name", g.optString("name"), "org_gubun", g.optString("gubun"), "org_status", "재직자",
                "org_grade", "NONE", "org_class", "NONE", "inwon", "" + members, "sub_org", subs);
    }

    private Message message(String num) {
        for (Message m : st.messages) if (m.num.equals(num)) return m;
        return null;
    }

    /** The time as the push list shows it, e.g. "Mar 05, 2025 3:04:05 PM". */
    private static String stamp(String time) {
        try {
            return fmt("MMM dd, yyyy h:mm:ss a", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime());
        } catch (java.text.ParseException e) {
            return time;
        }
    }

    private JSONObject waiting(String key) {
        for (JSONObject w : st.otpWaiting) {
            if (w.optString("user").equals(user) && (key == null || w.optString("waitingKey").equals(key))) return w;
        }
        return null;
    }

    private JSONObject find(String num) {
        for (JSONObject r : st.researches) if (r.optString("num").equals(num)) return r;
        return null;
    }

    private int chosen(String research, String question, String answer) {
        int n = 0;
        for (Map.Entry<String, JSONObject> a : st.answers.entrySet()) {
            String v = a.getValue().optString(question);
            if (a.getKey().startsWith(research + "|") && (v.equals(answer) || v.startsWith(answer + ":"))) n++;
        }
        return n;
    }

    private int answered(String research) {
        int n = 0;
        for (String k : st.answers.keySet()) if (k.startsWith(research + "|")) n++;
        return n;
    }

    /** A survey or quiz with its questions, answers and counts, and the asking user's state. */
    private JSONObject research(JSONObject r) {
        String num = r.optString("num"), me = s("user_id");
        JSONArray qs = new JSONArray();
        List<JSONObject> questions = objects(r.optJSONArray("questions"));
        for (int i = 0; i < questions.size(); i++) {
            String qn = "" + (i + 1);
            List<String> answers = strings(questions.get(i).optJSONArray("a"));
            JSONArray as = new JSONArray();
            // next_q: the question that follows this answer, "0" after the last one
            String next = i + 1 < questions.size() ? "" + (i + 2) : "0";
            for (int j = 0; j < answers.size(); j++) {
                as.put(o("researchnum", num, "questionnum", qn, "answernum", "" + (j + 1), "answer", answers.get(j), "image", "", "next_q", next,
                        "result_count", "" + chosen(num, "q" + qn, "" + (j + 1))));
            }
            // a free-text question answers through its answer number 0
            if (answers.isEmpty()) as.put(o("researchnum", num, "questionnum", qn, "answernum", "0", "answer", "", "image", "", "next_q", next,
                    "result_count", "" + answered(num)));
            qs.put(o("researchnum", num, "questionnum", qn, "question", questions.get(i).optString("q"), "description", "",
                    "multi_check", "0", "essential", "0", "etc", answers.isEmpty() ? "1" : "0", "etc_question", "", "answerlist", as));
        }
        List<String> to = strings(r.optJSONArray("to"));
        String state = st.answers.containsKey(num + "|" + me) ? "1" : "0";
        return o("researchnum", num, "sugang_year", st.year, "sugang_semester", st.semester, "user_id", r.optString("owner"),
                "user_name", st.name(r.optString("owner")), "subject", r.optString("subject"), "kind", r.optString("kind"),
                "anonymity", r.optString("anonymity", "0"), "state", state, "response_state", state, "regdate", r.optString("regdate"),
                "startdate", r.optString("regdate"), "deadline", r.optString("deadline"), "all_users", "" + to.size(), "user_count", "" + to.size(),
                "response_count", "" + answered(num), "response_users", "" + answered(num), "app_count", "" + answered(num), "web_count", "0",
                "responseresearch", "" + answered(num), "response_usernum", num(me), "start_description", "", "end_description", "",
                "sugang_sub_code", "", "sugang_sub_name", "", "sugang_class", "", "questionlist", qs);
    }

    // ---- envelopes ----

    static JSONObject msg(String xmsg) {
        return o("xidedu", o("xmsg", xmsg));
    }

    private JSONObject edit(String kind, String start, String end) {
        return o("sugang_semester_num", st.data.optString("semester"), "current_modify_date_num", kind, "modify_start_date", "0",
                "modify_end_date", "0", "modify_sugang_start_date", start, "modify_sugang_end_date", end);
    }

    private static JSONObject ok(Object... kv) {
        return merge(msg("Ok"), kv);
    }

    static JSONObject base(String xmsg, String alpha, Object result) {
        return o("base", o("xmsg", xmsg, "alpha", alpha), "result", result);
    }

    private static JSONObject ps(Object... kv) {
        return o("xidps", merge(o("status", "200"), kv));
    }
}
