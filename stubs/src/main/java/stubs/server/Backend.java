// Stands in for the app's HTTP server: the endpoints the app calls and their in-memory state
// (users, SMS codes, experts, favourites, meets, comments, orders, uploads). Answers are computed
// from that state; the starting data comes from seed.json. BackendServer does the HTTP side.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Backend {

    static final int PAGE_SIZE = 10;
    static final long SMS_VALID_MS = 10 * 60 * 1000L;

    private final SecureRandom random = new SecureRandom();
    private final JSONObject seed;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();      // uid -> user
    private final Map<String, String> tokens = new HashMap<>();               // token -> uid
    private final Map<Integer, JSONObject> experts = new LinkedHashMap<>();   // expert_id -> expert
    private final Map<Integer, JSONObject> labels = new HashMap<>();          // label id -> {name,remark}
    private final Set<String> favs = new HashSet<>();                         // "uid:expert_id"
    private final Map<Integer, JSONObject> meets = new LinkedHashMap<>();     // meet_id -> meet
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();     // order_sn -> order
    private final Map<String, String[]> sms = new HashMap<>();                // "type:phone" -> {code, expiry}
    private final Map<String, String> lastSms = new HashMap<>();              // phone -> code
    private final Map<String, byte[]> uploads = new HashMap<>();              // file name -> bytes
    private final List<JSONObject> feedback = new ArrayList<>();
    private int nextUid = 1, nextMeet = 1, nextTopic = 1, nextLesson = 1, nextUpload = 1;
    private String base = "";   // "http://host:port" of the current request, for absolute URLs

    Backend(JSONObject seed) throws JSONException {
        this.seed = seed;
        JSONArray groups = seed.optJSONArray("label_groups");
        for (int g = 0; groups != null && g < groups.length(); g++) {
            JSONArray ls = groups.optJSONObject(g).optJSONArray("labels");
            for (int i = 0; ls != null && i < ls.length(); i++) labels.put(ls.optJSONObject(i).optInt("id"), ls.optJSONObject(i));
        }
        JSONArray es = seed.optJSONArray("experts");
        for (int i = 0; es != null && i < es.length(); i++) {
            JSONObject s = es.optJSONObject(i);
            int eid = i + 1;
            JSONObject u = newUser(s.optString("phone"), s.optString("password"));
            put(u, "realname", s.optString("name"), "gender", s.optString("gender"), "title", s.optString("title"),
                    "company", s.optString("company"), "intro", s.optString("intro"), "icon", s.optString("icon"),
                    "expert", String.valueOf(eid));
            JSONObject e = new JSONObject(s.toString());
            e.remove("password");
            put(e, "expert_id", eid, "uid", u.optString("uid"));
            JSONArray ts = e.optJSONArray("topics");
            for (int t = 0; ts != null && t < ts.length(); t++) put(ts.optJSONObject(t), "topic_id", String.valueOf(nextTopic++));
            JSONArray ls = e.optJSONArray("lessons");
            for (int t = 0; ls != null && t < ls.length(); t++) put(ls.optJSONObject(t), "id", String.valueOf(nextLesson++));
            experts.put(eid, e);
        }
    }

    static JSONObject loadSeed() {
        try (InputStream in = Backend.class.getResourceAsStream("/stubs/server/seed.json")) {
            byte[] b;
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                b = out.toByteArray();
            } else {
                b = Files.readAllBytes(Path.of("stubs/src/main/resources/stubs/server/seed.json"));
            }
            return new JSONObject(new String(b, StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read stubs/server/seed.json", e);
        }
    }

    // ------------------------------------------------------------------ public helpers for tests

    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    public synchronized List<String> expertLogins() {
        List<String> r = new ArrayList<>();
        for (JSONObject e : experts.values()) {
            JSONObject u = users.get(e.optString("uid"));
            r.add(u.optString("phone") + " / " + u.optString("password") + " (" + u.optString("realname") + ", expert_id " + e.optInt("expert_id") + ")");
        }
        return r;
    }

    /** The feedback received on /user/feedback, oldest first. */
    public synchronized List<JSONObject> feedbackLog() {
        return new ArrayList<>(feedback);
    }

    /** Status code of a meet, or -1 if there is none. */
    public synchronized int meetStatus(int meetId) {
        JSONObject m = meets.get(meetId);
        return m == null ? -1 : m.optInt("status");
    }

    synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    // ------------------------------------------------------------------ dispatch

    synchronized JSONObject call(String path, Map<String, String> p, Map<String, byte[]> files, String base) throws JSONException {
        this.base = base;
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        switch (path) {
            case "/user/sendSMS": return sendSms(p);
            case "/user/preRegister": return preRegister(p);
            case "/user/register": return register(p);
            case "/user/login": return login(p);
            case "/user/logout": return logout(p);
            case "/user/refresh": return refresh(p);
            case "/user/info": return userInfo(p);
            case "/user/changeInfo": return changeInfo(p);
            case "/user/changePwd": return changePwd(p);
            case "/user/changePhone": return changePhone(p);
            case "/user/resetPwd": return resetPwd(p);
            case "/user/feedback": return feedback(p);
            case "/user/changeIcon": return changeIcon(p, files);
            case "/user/auth": case "/user/verifyinfo": return user(p) == null ? notLoggedIn() : ok();
            case "/expert/list": return expertList(p);
            case "/expert/search": return expertSearch(p);
            case "/expert/favList": return favList(p);
            case "/expert/typeList": return ok().put("data", new JSONObject().put("limit", "0").put("list", seed.optJSONArray("categories")));
            case "/expert/label": return ok().put("data", seed.optJSONArray("label_groups"));
            case "/expert/match": return match(p);
            case "/expert/info": return expertInfo(p);
            case "/expert/fav": return fav(p, true);
            case "/expert/unFav": return fav(p, false);
            case "/expert/checkFav": return checkFav(p);
            case "/expert/hotTopic": return hotTopic(p);
            case "/meet/checkVersion": return checkVersion(p);
            case "/meet/commonInfo": return commonInfo();
            case "/meet/case": return banners();
            case "/meet/count": return count(p);
            case "/meet/intent": return intent(p);
            case "/meet/new": return newMeet(p);
            case "/meet/list": return meetList(p, false);
            case "/meet/applyList": return meetList(p, true);
            case "/meet/info": return meetInfo(p);
            case "/meet/cancel": return cancel(p);
            case "/meet/preCancel": return preCancel(p);
            case "/meet/accept": return accept(p);
            case "/meet/intentAccept": return intentAccept(p);
            case "/meet/confirm": return confirm(p);
            case "/meet/hourList": return hourList(p);
            case "/meet/comment": return comment(p, files);
            case "/meet/commentList": return commentList(p);
            case "/meet/chatList": return chatList(p);
            case "/meet/chatUnread": return user(p) == null ? notLoggedIn() : ok().put("data", new JSONObject().put("unread", "0"));
            case "/meet/startChat": return startChat(p);
            case "/pay/request": return payRequest(p);
            case "/pay/notify/from/alipay": return payNotify(p, "alipay");
            case "/pay/notify/from/weixin": return payNotify(p, "weixin");
            default: return null;
        }
    }

    // ------------------------------------------------------------------ user / account

    private JSONObject sendSms(Map<String, String> p) throws JSONException {
        String phone = v(p, "phone"), type = v(p, "type");
        if (!phone.matches("1\\d{10}")) return fail(2, "请输入正确的手机号");
        JSONObject owner = byPhone(phone);
        switch (type) {
            case "1": if (owner != null) return fail(3, "该手机号已注册"); break;
            case "2": if (user(p) == null) return notLoggedIn(); if (owner != null) return fail(3, "该手机号已被使用"); break;
            case "3": if (owner == null) return fail(4, "该手机号尚未注册"); break;
            default: return fail(2, "验证码类型错误");
        }
        String code = String.format("%04d", random.nextInt(10000));
        sms.put(type + ":" + phone, new String[]{code, String.valueOf(System.currentTimeMillis() + SMS_VALID_MS)});
        lastSms.put(phone, code);
        // The code is only printed to standard output and kept in lastSms for tests; nothing is
        // sent to the phone, whereas a real SMS endpoint delivers the code as a text message.
        System.out.println("[SMS] to " + phone + ": 您的验证码是 " + code + " (type " + type + ")");
        return ok("验证码已发送");
    }

    private boolean codeOk(String type, String phone, String code) {
        String[] c = sms.get(type + ":" + phone);
        return c != null && c[0].equals(code) && Long.parseLong(c[1]) > System.currentTimeMillis();
    }

    private JSONObject preRegister(Map<String, String> p) throws JSONException {
        String phone = v(p, "phone");
        if (!phone.matches("1\\d{10}")) return fail(2, "请输入正确的手机号");
        if (byPhone(phone) != null) return fail(3, "该手机号已注册");
        if (v(p, "password").length() < 6) return fail(5, "密码至少6位");
        if (!codeOk("1", phone, v(p, "code"))) return fail(6, "验证码错误或已过期");
        return ok();
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        JSONObject pre = preRegister(p);
        if (pre.optInt("result") != 0) return pre;
        if (v(p, "realname").isEmpty()) return fail(7, "请填写姓名");
        String phone = v(p, "phone");
        sms.remove("1:" + phone);
        JSONObject u = newUser(phone, v(p, "password"));
        put(u, "realname", v(p, "realname"), "gender", v(p, "gender").equals("1") ? "1" : "2", "intro", v(p, "intro"),
                "title", v(p, "title"), "company", v(p, "company"), "push_device_id", v(p, "push_device_id"));
        return ok("注册成功").put("data", session(u));
    }

    private JSONObject login(Map<String, String> p) throws JSONException {
        JSONObject u = byPhone(v(p, "phone"));
        if (u == null || !u.optString("password").equals(v(p, "password"))) return fail(2, "手机号或密码错误");
        put(u, "push_device_id", v(p, "push_device_id"));
        return ok("登录成功").put("data", session(u));
    }

    private JSONObject session(JSONObject u) throws JSONException {
        return new JSONObject().put("uid", u.optString("uid")).put("token", newToken(u)).put("icon", url(u.optString("icon")))
                .put("realname", u.optString("realname")).put("expert", u.optString("expert"));
    }

    private JSONObject logout(Map<String, String> p) throws JSONException {
        tokens.remove(v(p, "token"));
        return ok("已退出");
    }

    private JSONObject refresh(Map<String, String> p) throws JSONException {
        JSONObject u = user(p);
        if (u == null) return notLoggedIn();
        tokens.remove(v(p, "token"));
        return ok().put("data", new JSONObject().put("token", newToken(u)));
    }

    private JSONObject userInfo(Map<String, String> p) throws JSONException {
        JSONObject u = user(p);
        if (u == null) return notLoggedIn();
        JSONObject e = expertOf(u);
        JSONObject d = new JSONObject().put("uid", u.optString("uid")).put("realname", u.optString("realname"))
                .put("icon", url(u.optString("icon"))).put("phone", u.optString("phone")).put("expert", u.optString("expert"))
                .put("gender", u.optString("gender")).put("access", e == null ? "0" : e.optString("access_status"))
                .put("intro", u.optString("intro")).put("company", u.optString("company")).put("title", u.optString("title"));
        if (e != null) d.put("expert_info", new JSONObject().put("meet_hour", e.optString("meet_hour")).put("price", e.optString("price"))
                .put("period_price", e.optString("period_price")).put("period_length", e.optString("period_length"))
                .put("period_status", e.optString("period_status")).put("access_status", e.optString("access_status")));
        return ok().put("data", d);
    }

    private JSONObject changeInfo(Map<String, String> p) throws JSONException {
        JSONObject u = user(p);
        if (u == null) return notLoggedIn();
        JSONObject e = expertOf(u);
        String type = v(p, "type"), info = v(p, "info");
        switch (type) {
            case "name": if (info.isEmpty()) return fail(2, "姓名不能为空"); put(u, "realname", info); break;
            case "gender": if (!info.equals("1") && !info.equals("2")) return fail(2, "性别错误"); put(u, "gender", info); break;
            case "title": case "company": case "intro": put(u, type, info); break;
            case "access":
                if (e == null) return fail(3, "您还不是专家");
                put(e, "access_status", info.equals("1") ? "1" : "0");
                break;
            case "":
                if (e == null) return fail(3, "您还不是专家");
                if (p.containsKey("access")) put(e, "access_status", v(p, "access").equals("1") ? "1" : "0");
                if (p.containsKey("period_access")) put(e, "period_status", v(p, "period_access").equals("1") ? "1" : "0");
                break;
            default: return fail(2, "不支持的修改类型");
        }
        return ok("修改成功");
    }

    private JSONObject changePwd(Map<String, String> p) throws JSONException {
        JSONObject u = user(p);
        if (u == null) return notLoggedIn();
        if (!u.optString("password").equals(v(p, "old_password"))) return fail(2, "原密码错误");
        if (v(p, "password").length() < 6) return fail(3, "新密码至少6位");
        if (!v(p, "password").equals(v(p, "password1"))) return fail(4, "两次输入的密码不一致");
        put(u, "password", v(p, "password"));
        return ok("密码修改成功");
    }

    private JSONObject changePhone(Map<String, String> p) throws JSONException {
        JSONObject u = user(p);
        if (u == null) return notLoggedIn();
        String phone = v(p, "phone");
        if (!u.optString("phone").equals(v(p, "old_phone"))) return fail(2, "原手机号不正确");
        if (!phone.matches("1\\d{10}")) return fail(3, "请输入正确的手机号");
        if (byPhone(phone) != null) return fail(4, "该手机号已被使用");
        if (!codeOk("2", phone, v(p, "code"))) return fail(5, "验证码错误或已过期");
        sms.remove("2:" + phone);
        put(u, "phone", phone);
        return ok("手机号修改成功");
    }

    private JSONObject resetPwd(Map<String, String> p) throws JSONException {
        JSONObject u = byPhone(v(p, "phone"));
        if (u == null) return fail(2, "该手机号尚未注册");
        if (!codeOk("3", v(p, "phone"), v(p, "code"))) return fail(3, "验证码错误或已过期");
        if (v(p, "password").length() < 6) return fail(4, "密码至少6位");
        sms.remove("3:" + v(p, "phone"));
        put(u, "password", v(p, "password"));
        tokens.values().removeIf(uid -> uid.equals(u.optString("uid")));
        return ok("重置密码成功");
    }

    private JSONObject feedback(Map<String, String> p) throws JSONException {
        if (v(p, "suggest").isEmpty()) return fail(2, "请填写意见");
        feedback.add(new JSONObject().put("email", v(p, "email")).put("suggest", v(p, "suggest")).put("time", now()));
        return ok("提交成功");
    }

    private JSONObject changeIcon(Map<String, String> p, Map<String, byte[]> files) throws JSONException {
        JSONObject u = user(p);
        if (u == null) return notLoggedIn();
        byte[] img = files.isEmpty() ? null : files.values().iterator().next();
        if (img == null || img.length == 0) return fail(2, "请选择图片");
        String name = u.optString("uid") + "-" + (nextUpload++) + ".jpg";
        uploads.put(name, img);
        put(u, "icon", "/upload/" + name);
        return ok(url("/upload/" + name)).put("data", new JSONObject().put("icon", url("/upload/" + name)));
    }

    // ------------------------------------------------------------------ experts

    private JSONObject expertList(Map<String, String> p) throws JSONException {
        List<JSONObject> es = filterByCategory(p, new ArrayList<>(experts.values()));
        switch (v(p, "sort")) {
            case "1": es.sort(Comparator.comparingInt((JSONObject e) -> wantPeople(e)).reversed()); break;
            case "2": es.sort(Comparator.comparingInt((JSONObject e) -> meetPeople(e)).reversed()); break;
            case "3": es.sort(Comparator.comparingInt((JSONObject e) -> e.optInt("expert_id")).reversed()); break;
            default: break;
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : es) {
            JSONArray topics = new JSONArray();
            JSONArray ts = e.optJSONArray("topics");
            for (int i = 0; ts != null && i < ts.length(); i++) topics.put(ts.optJSONObject(i).optString("name"));
            rows.add(expertBase(e).put("expert_id", e.optInt("expert_id")).put("hours", e.optInt("hours"))
                    .put("want_people", String.valueOf(wantPeople(e))).put("topic", topics).put("lesson", lessons(e)));
        }
        return paged(rows, p, PAGE_SIZE);
    }

    /** Optional category filter: SeeCategoryActivity sends the category id as "type". */
    private List<JSONObject> filterByCategory(Map<String, String> p, List<JSONObject> es) {
        String cat = v(p, "type");
        if (cat.isEmpty()) return es;
        es.removeIf(e -> !ids(e.optJSONArray("categories")).contains(toInt(cat)));
        return es;
    }

    private JSONObject expertSearch(Map<String, String> p) throws JSONException {
        String kw = v(p, "keyword").toLowerCase();
        List<JSONObject> rows = new ArrayList<>(), pool = filterByCategory(p, new ArrayList<>(experts.values()));
        for (JSONObject e : pool) {
            JSONObject u = users.get(e.optString("uid"));
            StringBuilder text = new StringBuilder(u.optString("realname") + " " + u.optString("title") + " " + u.optString("company")
                    + " " + e.optString("brief") + " " + e.optString("intro"));
            JSONArray ts = e.optJSONArray("topics");
            for (int i = 0; ts != null && i < ts.length(); i++) text.append(' ').append(ts.optJSONObject(i).optString("name"));
            for (int id : ids(e.optJSONArray("labels"))) if (labels.containsKey(id)) text.append(' ').append(labels.get(id).optString("name"));
            if (kw.isEmpty() || text.toString().toLowerCase().contains(kw)) rows.add(searchRow(e));
        }
        if (rows.isEmpty() && v(p, "type").isEmpty()) { // nothing matches a search with no category: all = 0, with the most followed experts to suggest
            pool.sort(Comparator.comparingInt((JSONObject e) -> wantPeople(e)).reversed());
            for (JSONObject e : pool.subList(0, Math.min(3, pool.size()))) rows.add(searchRow(e));
            return paged(rows, p, PAGE_SIZE).put("all", 0);
        }
        return paged(rows, p, PAGE_SIZE);
    }

    private JSONObject searchRow(JSONObject e) throws JSONException {
        return expertBase(e).put("hours", String.valueOf(e.optInt("hours"))).put("topic", topics(e));
    }

    private JSONObject favList(Map<String, String> p) throws JSONException {
        JSONObject u = user(p);
        if (u == null) return paged(new ArrayList<>(), p, PAGE_SIZE).put("result", 1).put("msg", "请先登录");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : experts.values()) if (favs.contains(u.optString("uid") + ":" + e.optInt("expert_id"))) rows.add(searchRow(e));
        return paged(rows, p, PAGE_SIZE);
    }

    private JSONObject match(Map<String, String> p) throws JSONException {
        JSONObject u = user(p);
        Set<Integer> wanted = new HashSet<>();
        for (String s : v(p, "labels").split("[^0-9]+")) if (!s.isEmpty()) wanted.add(Integer.parseInt(s));
        String type = v(p, "meet_type");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : experts.values()) {
            if (type.equals("1") && !e.optString("access_status").equals("1")) continue;
            if (type.equals("2") && !e.optString("period_status").equals("1")) continue;
            if (u != null && u.optString("expert").equals(String.valueOf(e.optInt("expert_id")))) continue;
            Set<Integer> have = ids(e.optJSONArray("labels"));
            int common = 0;
            for (int id : wanted) if (have.contains(id)) common++;
            if (!wanted.isEmpty() && common == 0) continue;
            int score = wanted.isEmpty() ? 0 : Math.round(100f * common / wanted.size());
            JSONArray li = new JSONArray();
            for (int id : have) if (labels.containsKey(id)) li.put(new JSONObject().put("name", labels.get(id).optString("name")));
            boolean fav = u != null && favs.contains(u.optString("uid") + ":" + e.optInt("expert_id"));
            rows.add(new JSONObject().put("expert_id", String.valueOf(e.optInt("expert_id"))).put("name", name(e)).put("title", userOf(e).optString("title"))
                    .put("icon", url(userOf(e).optString("icon"))).put("score", String.valueOf(score)).put("fav", fav ? "1" : "0").put("labels_info", li));
        }
        rows.sort(Comparator.comparingInt((JSONObject r) -> Integer.parseInt(r.optString("score"))).reversed());
        int size = toInt(v(p, "size"));
        return paged(rows, p, size > 0 ? size : 3);
    }

    private JSONObject expertInfo(Map<String, String> p) throws JSONException {
        JSONObject e = experts.get(toInt(v(p, "expert_id")));
        if (e == null) return fail(2, "该大咖不存在");
        JSONObject u = userOf(e);
        JSONObject d = expertBase(e).put("full_intro", e.optString("full_intro")).put("location", e.optString("location"))
                .put("gender", u.optString("gender")).put("resident", e.optString("resident"))
                .put("hours", e.optString("meet_hour"));   // the detail screen shows "hours" as the length of one meet
        for (String k : new String[]{"meet_hour", "price", "period_price", "period_length", "period_valid", "period_status", "access_status", "lesson_status"})
            d.put(k, e.optString(k, "0"));
        List<JSONObject> comments = comments(e);
        d.put("rate", String.valueOf(rate(e, comments))).put("meet_people", String.valueOf(meetPeople(e)))
                .put("want_people", String.valueOf(wantPeople(e))).put("comment_count", String.valueOf(comments.size()))
                .put("topic", topics(e)).put("lesson", lessons(e))
                .put("locations", e.optJSONArray("locations") == null ? new JSONArray() : e.optJSONArray("locations"))
                .put("want_meet", e.optJSONArray("want_meet") == null ? new JSONArray() : e.optJSONArray("want_meet"));
        JSONArray ca = new JSONArray();
        for (JSONObject m : comments) {
            JSONObject a = users.get(m.optString("uid"));
            ca.put(new JSONObject().put("uid", a.optString("uid")).put("comment", m.optString("comment")).put("company", a.optString("company"))
                    .put("rate", m.optString("rate")).put("comment_time", fmt(m.optLong("comment_at"))).put("icon", url(a.optString("icon")))
                    .put("username", a.optString("realname")).put("topic", meetTopic(m)).put("image", images(m)));
        }
        d.put("comment", ca);
        JSONArray rec = new JSONArray();
        Set<Integer> cats = ids(e.optJSONArray("categories"));
        List<JSONObject> others = new ArrayList<>();
        for (JSONObject o : experts.values()) if (o != e) others.add(o);
        others.sort(Comparator.comparingInt((JSONObject o) -> { Set<Integer> c = ids(o.optJSONArray("categories")); c.retainAll(cats); return -c.size(); }));
        for (JSONObject o : others.subList(0, Math.min(3, others.size())))
            rec.put(new JSONObject().put("icon", url(userOf(o).optString("icon"))).put("name", name(o)).put("title", userOf(o).optString("title"))
                    .put("expert_id", String.valueOf(o.optInt("expert_id"))).put("brief", o.optString("brief")));
        d.put("recommend", rec);
        return ok().put("data", d);
    }

    private JSONObject fav(Map<String, String> p, boolean add) throws JSONException {
        JSONObject u = user(p);
        if (u == null) return notLoggedIn();
        JSONObject e = experts.get(toInt(v(p, "expert_id")));
        if (e == null) return fail(2, "该大咖不存在");
        String key = u.optString("uid") + ":" + e.optInt("expert_id");
        if (add) return favs.add(key) ? ok("已关注") : fail(3, "已经关注过了");
        return favs.remove(key) ? ok("已取消关注") : fail(3, "尚未关注");
    }

    private JSONObject checkFav(Map<String, String> p) throws JSONException {
        JSONObject u = user(p);
        boolean f = u != null && favs.contains(u.optString("uid") + ":" + toInt(v(p, "expert_id")));
        return (u == null ? notLoggedIn() : ok()).put("data", new JSONObject().put("fav", f ? "1" : "0"));
    }

    private JSONObject hotTopic(Map<String, String> p) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : experts.values()) {
            JSONArray ts = e.optJSONArray("topics");
            for (int i = 0; ts != null && i < ts.length(); i++)
                rows.add(new JSONObject().put("expert_id", String.valueOf(e.optInt("expert_id"))).put("topic_name", ts.optJSONObject(i).optString("name"))
                        .put("expert_name", name(e)).put("icon", url(userOf(e).optString("icon"))).put("title", userOf(e).optString("title"))
                        .put("brief", e.optString("brief")));
        }
        rows.sort(Comparator.comparingInt((JSONObject r) -> wantPeople(experts.get(toInt(r.optString("expert_id"))))).reversed());
        return paged(rows, p, PAGE_SIZE);
    }

    private JSONObject expertBase(JSONObject e) throws JSONException {
        JSONObject u = userOf(e);
        JSONArray li = new JSONArray();
        for (int id : ids(e.optJSONArray("labels")))
            if (labels.containsKey(id)) li.put(new JSONObject().put("name", labels.get(id).optString("name")).put("remark", labels.get(id).optString("remark")));
        return new JSONObject().put("expert_id", String.valueOf(e.optInt("expert_id"))).put("name", u.optString("realname"))
                .put("title", u.optString("title")).put("icon", url(u.optString("icon"))).put("cover", url(e.optString("cover")))
                .put("brief", e.optString("brief")).put("intro", e.optString("intro")).put("labels_info", li);
    }

    private JSONArray topics(JSONObject e) throws JSONException {
        JSONArray r = new JSONArray(), ts = e.optJSONArray("topics");
        for (int i = 0; ts != null && i < ts.length(); i++) {
            JSONObject t = ts.optJSONObject(i);
            r.put(new JSONObject().put("topic_id", t.optString("topic_id")).put("name", t.optString("name"))
                    .put("intro", t.optString("intro")).put("full_intro", t.optString("full_intro")));
        }
        return r;
    }

    private JSONArray lessons(JSONObject e) throws JSONException {
        JSONArray r = new JSONArray(), ls = e.optJSONArray("lessons");
        for (int i = 0; ls != null && i < ls.length(); i++) {
            JSONObject l = ls.optJSONObject(i);
            r.put(new JSONObject().put("id", l.optString("id")).put("lesson_name", l.optString("lesson_name"))
                    .put("lesson_desc", l.optString("lesson_desc")).put("lesson_hour", l.optString("lesson_hour"))
                    .put("lesson_price", l.optString("lesson_price")));
        }
        return r;
    }

    private JSONObject lesson(JSONObject e, String id) {
        JSONArray ls = e.optJSONArray("lessons");
        for (int i = 0; ls != null && i < ls.length(); i++) if (ls.optJSONObject(i).optString("id").equals(id)) return ls.optJSONObject(i);
        return null;
    }

    private int wantPeople(JSONObject e) {
        int n = 0;
        for (String f : favs) if (f.endsWith(":" + e.optInt("expert_id"))) n++;
        return n;
    }

    private int meetPeople(JSONObject e) {
        Set<String> askers = new HashSet<>();
        for (JSONObject m : meets.values()) if (m.optInt("expert_id") == e.optInt("expert_id") && m.optInt("status") == 8) askers.add(m.optString("uid"));
        return askers.size();
    }

    /** Completed meets of this expert that carry a thank-you letter, newest first. */
    private List<JSONObject> comments(JSONObject e) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject m : meets.values()) if (m.optInt("expert_id") == e.optInt("expert_id") && m.has("comment_at")) r.add(m);
        r.sort(Comparator.comparingLong((JSONObject m) -> m.optLong("comment_at")).reversed());
        return r;
    }

    private int rate(JSONObject e, List<JSONObject> comments) {
        if (comments.isEmpty()) return toInt(e.optString("rate"));
        int sum = 0;
        for (JSONObject m : comments) sum += toInt(m.optString("rate"));
        return Math.round((float) sum / comments.size());
    }

    // ------------------------------------------------------------------ app info

    private JSONObject checkVersion(Map<String, String> p) throws JSONException {
        JSONObject ver = seed.optJSONObject("version");
        String v = v(p, "version");
        String status = v.isEmpty() || compareVersions(v, ver.optString("latest")) >= 0 ? "0"
                : compareVersions(v, ver.optString("force_below")) < 0 ? "2" : "1";
        return ok().put("data", new JSONObject().put("status", status).put("latest", ver.optString("latest")));
    }

    /** Dotted versions compared part by part as numbers; a missing or non-numeric part counts as 0. */
    public static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? toInt(x[i]) : 0, i < y.length ? toInt(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private JSONObject commonInfo() throws JSONException {
        JSONObject src = seed.optJSONObject("common_info"), d = new JSONObject();
        for (Iterator<String> it = src.keys(); it.hasNext(); ) {
            String k = it.next();
            d.put(k, url(src.optString(k)));
        }
        d.put("expert_count", String.valueOf(experts.size()));
        return ok().put("data", d);
    }

    private JSONObject banners() throws JSONException {
        JSONArray src = seed.optJSONArray("banners"), r = new JSONArray();
        for (int i = 0; src != null && i < src.length(); i++)
            r.put(new JSONObject().put("image", url(src.optJSONObject(i).optString("image"))).put("url", url(src.optJSONObject(i).optString("url"))));
        return ok().put("data", r);
    }

    // ------------------------------------------------------------------ meets

    private JSONObject count(Map<String, String> p) throws JSONException {
        JSONObject u = user(p);
        if (u == null) return notLoggedIn();
        int apply = 0, expertNew = 0, expertRun = 0, userRun = 0;
        for (JSONObject m : meets.values()) {
            int s = m.optInt("status");
            if (m.optString("uid").equals(u.optString("uid"))) {
                apply++;
                if (s == 2 || (s == 8 && !m.has("comment_at"))) userRun++;
            }
            if (m.optString("expert_uid").equals(u.optString("uid"))) {
                if (s == 1) expertNew++;
                if (s == 2 || s == 7) expertRun++;
            }
        }
        return ok().put("data", new JSONObject().put("apply", String.valueOf(apply)).put("expert_new", String.valueOf(expertNew))
                .put("expert_run", String.valueOf(expertRun)).put("user_run", String.valueOf(userRun)).put("alert", expertNew > 0 ? "1" : "0"));
    }

    private JSONObject intent(Map<String, String> p) throws JSONException {
        JSONObject u = user(p);
        if (u == null) return notLoggedIn();
        JSONObject e = experts.get(toInt(v(p, "expert_id")));
        if (e == null) return fail(2, "该大咖不存在");
        if (e.optString("uid").equals(u.optString("uid"))) return fail(3, "不能预约自己");
        if (u.optString("icon").isEmpty()) return fail(64, "请先上传头像");
        if (u.optString("realname").isEmpty() || u.optString("company").isEmpty() || u.optString("title").isEmpty())
            return fail(65, "请先完善个人资料（姓名、公司、职位）");
        if (!e.optString("access_status").equals("1") && !e.optString("period_status").equals("1") && !e.optString("lesson_status").equals("1"))
            return fail(66, "该大咖暂不接受预约");
        return ok().put("data", new JSONObject().put("last_intro", u.optString("last_intro")).put("last_question", u.optString("last_question")));
    }

    private JSONObject newMeet(Map<String, String> p) throws JSONException {
        JSONObject pre = intent(p);
        if (pre.optInt("result") != 0) return pre;
        JSONObject u = user(p), e = experts.get(toInt(v(p, "expert_id")));
        String type = v(p, "meet_type");
        if (v(p, "question").isEmpty()) return fail(2, "请填写想请教的问题");
        JSONObject m = new JSONObject();
        int price, hours;
        int months = Math.max(1, Math.min(12, toInt(v(p, "period_length"))));
        switch (type) {
            case "1":
                if (!e.optString("access_status").equals("1")) return fail(66, "该大咖暂不接受单次请教");
                price = toInt(e.optString("price"));
                hours = toInt(e.optString("meet_hour"));
                break;
            case "2":
                if (!e.optString("period_status").equals("1")) return fail(66, "该大咖暂不接受长期指导");
                price = toInt(e.optString("period_price")) * months;
                hours = toInt(e.optString("meet_hour"));
                break;
            case "3":
                JSONObject l = lesson(e, v(p, "topic_id"));
                if (!e.optString("lesson_status").equals("1")) return fail(66, "该大咖暂不接受讲课培训");
                if (l == null) return fail(2, "请选择课程");
                price = toInt(l.optString("lesson_price"));
                hours = toInt(l.optString("lesson_hour"));
                m.put("lesson", l);
                break;
            default: return fail(2, "预约类型错误");
        }
        int id = nextMeet++;
        put(m, "meet_id", id, "uid", u.optString("uid"), "expert_id", e.optInt("expert_id"), "expert_uid", e.optString("uid"),
                "meet_type", type, "question", v(p, "question"), "intro", v(p, "intro"), "period_length", type.equals("2") ? String.valueOf(months) : "",
                "topic_id", type.equals("3") ? v(p, "topic_id") : "", "price", price, "hours", hours, "status", 1, "ctime_at", System.currentTimeMillis());
        meets.put(id, m);
        put(u, "last_intro", v(p, "intro"), "last_question", v(p, "question"));
        return ok("预约已提交").put("data", new JSONObject().put("meet_id", String.valueOf(id)));
    }

    private JSONObject meetList(Map<String, String> p, boolean asExpert) throws JSONException {
        JSONObject u = user(p);
        if (u == null) return paged(new ArrayList<>(), p, PAGE_SIZE).put("result", 1).put("msg", "请先登录");
        Predicate<Integer> filter;
        switch (v(p, "status")) {
            case "1": filter = s -> s == 1; break;
            case "2": case "4": filter = s -> s == 1 || s == 2 || s == 7; break;
            case "3": filter = s -> s == 5 || s == 6 || s == 8 || s == 10; break;
            default: filter = s -> true;
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : meets.values()) {
            if (!m.optString(asExpert ? "expert_uid" : "uid").equals(u.optString("uid")) || !filter.test(m.optInt("status"))) continue;
            JSONObject j = meetJson(m);
            // The expert's rows (and the screen opened from them) show the asker as name/icon/brief/title.
            if (asExpert) j.put("name", j.optString("user_name")).put("icon", j.optString("user_icon"))
                    .put("brief", j.optString("user_intro")).put("title", j.optString("user_title"));
            rows.add(0, j);
        }
        return paged(rows, p, PAGE_SIZE);
    }

    /** A meet, asked for by one of its two sides; null result means not allowed. */
    private JSONObject meetFor(Map<String, String> p, JSONObject u) {
        JSONObject m = meets.get(toInt(v(p, "meet_id")));
        if (m == null || u == null) return null;
        String uid = u.optString("uid");
        return m.optString("uid").equals(uid) || m.optString("expert_uid").equals(uid) ? m : null;
    }

    private JSONObject meetInfo(Map<String, String> p) throws JSONException {
        JSONObject u = user(p);
        if (u == null) return notLoggedIn();
        JSONObject m = meetFor(p, u);
        return m == null ? fail(2, "预约不存在") : ok().put("data", meetJson(m));
    }

    private JSONObject cancel(Map<String, String> p) throws JSONException {
        JSONObject u = user(p);
        if (u == null) return notLoggedIn();
        JSONObject m = meetFor(p, u);
        if (m == null || !m.optString("uid").equals(u.optString("uid"))) return fail(2, "预约不存在");
        int s = m.optInt("status");
        if (s != 1 && s != 2) return fail(3, "当前状态不能取消预约");
        put(m, "status", 5, "reason", v(p, "reason"), "cancel_at", System.currentTimeMillis());
        return ok("预约已取消");
    }

    private JSONObject preCancel(Map<String, String> p) throws JSONException {
        JSONObject u = user(p);
        if (u == null) return notLoggedIn();
        JSONObject m = meetFor(p, u);
        if (m == null) return fail(2, "预约不存在");
        int s = m.optInt("status");
        return s == 1 || s == 2 ? ok() : fail(3, "当前状态不能取消预约");
    }

    private JSONObject accept(Map<String, String> p) throws JSONException {
        JSONObject u = user(p);
        if (u == null) return notLoggedIn();
        JSONObject m = meetFor(p, u);
        if (m == null || !m.optString("expert_uid").equals(u.optString("uid"))) return fail(2, "预约不存在");
        int s = m.optInt("status");
        if (s == 5) return fail(51, "学员已取消该预约");
        if (s != 1) return fail(52, "该预约状态已改变");
        if (v(p, "choose").equals("1")) put(m, "status", 2, "check_at", System.currentTimeMillis());
        else put(m, "status", 6, "reason", v(p, "reason"), "cancel_at", System.currentTimeMillis());
        return ok(v(p, "choose").equals("1") ? "已接受预约" : "已拒绝预约");
    }

    private JSONObject intentAccept(Map<String, String> p) throws JSONException {
        JSONObject u = user(p);
        if (u == null) return notLoggedIn();
        JSONObject m = meetFor(p, u);
        if (m == null || !m.optString("expert_uid").equals(u.optString("uid"))) return fail(2, "预约不存在");
        Calendar now = Calendar.getInstance(), c = Calendar.getInstance();
        boolean taken = false;
        for (JSONObject o : meets.values()) {
            if (o == m || !o.optString("expert_uid").equals(u.optString("uid")) || !o.optString("meet_type").equals("2") || !o.has("check_at")) continue;
            int s = o.optInt("status");
            c.setTimeInMillis(o.optLong("check_at"));
            if ((s == 2 || s == 7 || s == 8) && c.get(Calendar.YEAR) == now.get(Calendar.YEAR) && c.get(Calendar.MONTH) == now.get(Calendar.MONTH)) taken = true;
        }
        return ok().put("data", new JSONObject().put("status", taken ? "1" : "0"));
    }

    private JSONObject confirm(Map<String, String> p) throws JSONException {
        JSONObject u = user(p);
        if (u == null) return notLoggedIn();
        JSONObject m = meetFor(p, u);
        if (m == null) return fail(2, "预约不存在");
        int s = m.optInt("status");
        if (s == 8) return fail(3, "该预约已确认");
        if (s != 7 || m.optLong("meet_at") > System.currentTimeMillis()) return fail(52, "见面尚未结束，暂不能确认");
        put(m, "status", 8, "confirm_at", System.currentTimeMillis());
        return ok("已确认完成");
    }

    private JSONObject hourList(Map<String, String> p) throws JSONException {
        JSONObject u = user(p);
        if (u == null) return notLoggedIn();
        JSONObject e = expertOf(u);
        int price = e == null ? 0 : toInt(e.optString("price"));
        JSONArray r = new JSONArray();
        for (int h = 1; h <= 3; h++)
            r.put(new JSONObject().put("price", String.valueOf(price * h)).put("hour", String.valueOf(h)).put("minutes", String.valueOf(h * 60))
                    .put("price_words", "每小时" + price + "元，共").put("price_total", (price * h) + "元"));
        return ok().put("data", r);
    }

    private JSONObject comment(Map<String, String> p, Map<String, byte[]> files) throws JSONException {
        JSONObject u = user(p);
        if (u == null) return notLoggedIn();
        JSONObject m = meetFor(p, u);
        if (m == null || !m.optString("uid").equals(u.optString("uid"))) return fail(2, "预约不存在");
        if (m.optInt("status") != 8) return fail(3, "见面完成后才能写致谢信");
        if (m.has("comment_at")) return fail(4, "已经写过致谢信了");
        String text = v(p, "comment").isEmpty() ? v(p, "content") : v(p, "comment");
        if (text.isEmpty()) return fail(5, "请填写致谢内容");
        int rate = Math.max(1, Math.min(5, toInt(v(p, "rate").isEmpty() ? v(p, "score") : v(p, "rate"))));
        JSONArray imgs = new JSONArray();
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            if (f.getValue().length == 0) continue;
            String name = "m" + m.optInt("meet_id") + "-" + (nextUpload++) + ".jpg";
            uploads.put(name, f.getValue());
            imgs.put("/upload/" + name);
        }
        put(m, "comment", text, "rate", rate, "comment_at", System.currentTimeMillis(), "comment_image", imgs);
        return ok("致谢发表成功");
    }

    private JSONObject commentList(Map<String, String> p) throws JSONException {
        JSONObject e = experts.get(toInt(v(p, "expert_id")));
        if (e == null) return paged(new ArrayList<>(), p, PAGE_SIZE).put("result", 2).put("msg", "该大咖不存在");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : comments(e)) {
            JSONObject a = users.get(m.optString("uid"));
            rows.add(new JSONObject().put("topic_id", m.optString("topic_id")).put("topic_name", meetTopic(m)).put("uid", a.optString("uid"))
                    .put("icon", url(a.optString("icon"))).put("rate", m.optString("rate")).put("comment", m.optString("comment"))
                    .put("comment_time", fmt(m.optLong("comment_at"))).put("username", a.optString("realname")).put("image", images(m)));
        }
        return paged(rows, p, PAGE_SIZE);
    }

    private JSONObject chatList(Map<String, String> p) throws JSONException {
        JSONObject u = user(p);
        if (u == null) return paged(new ArrayList<>(), p, PAGE_SIZE).put("result", 1).put("msg", "请先登录");
        String uid = u.optString("uid");
        List<JSONObject> ms = new ArrayList<>();
        for (JSONObject m : meets.values())
            if (!m.optString("chat_id").isEmpty() && (m.optString("uid").equals(uid) || m.optString("expert_uid").equals(uid))) ms.add(m);
        ms.sort(Comparator.comparingLong((JSONObject m) -> m.optLong("chat_at")).reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : ms) {
            JSONObject other = users.get(m.optString("uid").equals(uid) ? m.optString("expert_uid") : m.optString("uid"));
            String t = String.valueOf(m.optLong("chat_at"));
            rows.add(new JSONObject().put("meet_id", String.valueOf(m.optInt("meet_id"))).put("name", u.optString("realname"))
                    .put("icon", url(u.optString("icon"))).put("uid", uid).put("time", t).put("timestamp", t).put("msg", m.optString("question"))
                    .put("chat_id", m.optString("chat_id")).put("other_name", other.optString("realname")).put("other_uid", other.optString("uid"))
                    .put("other_icon", url(other.optString("icon"))));
        }
        return paged(rows, p, PAGE_SIZE);
    }

    private JSONObject startChat(Map<String, String> p) throws JSONException {
        JSONObject u = user(p);
        if (u == null) return notLoggedIn();
        JSONObject m = meetFor(p, u);
        if (m == null) return fail(2, "预约不存在");
        if (v(p, "chat_id").isEmpty()) return fail(3, "缺少会话id");
        put(m, "chat_id", v(p, "chat_id"), "chat_at", System.currentTimeMillis());
        return ok().put("data", new JSONObject().put("token", v(p, "token")).put("meet_id", String.valueOf(m.optInt("meet_id"))).put("chat_id", m.optString("chat_id")));
    }

    // ------------------------------------------------------------------ pay

    private JSONObject payRequest(Map<String, String> p) throws JSONException {
        JSONObject u = user(p);
        if (u == null) return notLoggedIn();
        JSONObject m = meetFor(p, u);
        if (m == null || !m.optString("uid").equals(u.optString("uid"))) return fail(2, "预约不存在");
        if (m.optInt("status") != 2) return fail(3, "该预约当前不能支付");
        String sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", random.nextInt(1000000));
        String name = "预约" + name(experts.get(m.optInt("expert_id"))) + "（" + typeName(m) + "）";
        // The union_tn here is just "tn" plus the local order number; a real UnionPay transaction
        // number is issued by UnionPay's own service.
        JSONObject o = new JSONObject().put("order_sn", sn).put("meet_id", m.optInt("meet_id")).put("money", String.valueOf(m.optInt("price")))
                .put("name", name).put("union_tn", "tn" + sn).put("pay_type", v(p, "pay_type")).put("paid", false);
        orders.put(sn, o);
        return ok().put("data", new JSONObject().put("order_sn", sn).put("money", o.optString("money")).put("name", name).put("union_tn", o.optString("union_tn")));
    }

    /** Payment provider callback: out_trade_no (or order_sn); a status param, when sent, must say success. */
    private JSONObject payNotify(Map<String, String> p, String provider) throws JSONException {
        // This stub takes the notification on its parameters alone, with no check of the
        // signature; Alipay and WeChat Pay sign their payment notifications, and a receiving
        // server verifies them before it trusts the result.
        String sn = v(p, "out_trade_no").isEmpty() ? v(p, "order_sn") : v(p, "out_trade_no");
        JSONObject o = orders.get(sn);
        if (o == null) return fail(2, "订单不存在");
        String st = provider.equals("alipay") ? v(p, "trade_status") : v(p, "result_code");
        if (!st.isEmpty() && !st.equals("TRADE_SUCCESS") && !st.equals("TRADE_FINISHED") && !st.equals("SUCCESS")) return fail(3, "支付未成功");
        String amount = v(p, "total_amount").isEmpty() ? v(p, "total_fee") : v(p, "total_amount");
        if (!amount.isEmpty() && !amount.equals(o.optString("money")) && !(provider.equals("weixin") && toInt(amount) == 100 * toInt(o.optString("money"))))
            return fail(4, "金额不符");
        if (o.optBoolean("paid")) return ok("success");
        JSONObject m = meets.get(o.optInt("meet_id"));
        if (m == null || m.optInt("status") != 2) return fail(5, "该预约当前不能支付");
        o.put("paid", true).put("provider", provider);
        long t = System.currentTimeMillis();
        put(m, "status", 7, "pay_at", t, "meet_at", t, "order_sn", sn);
        return ok("success");
    }

    // ------------------------------------------------------------------ meet JSON

    private static final String[][] STATUS_TEXT = {
            {"1", "等待大咖确认", "新的预约，等待你确认"},
            {"2", "大咖已接受，等待付款", "已接受，等待学员付款"},
            {"5", "已取消", "学员已取消"},
            {"6", "大咖已拒绝", "已拒绝"},
            {"7", "已付款，等待见面", "学员已付款，等待见面"},
            {"8", "已完成", "已完成"}};

    private JSONObject meetJson(JSONObject m) throws JSONException {
        JSONObject e = experts.get(m.optInt("expert_id")), eu = userOf(e), a = users.get(m.optString("uid"));
        int status = m.optInt("status");
        String us = "", es = "";
        for (String[] t : STATUS_TEXT) if (t[0].equals(String.valueOf(status))) { us = t[1]; es = t[2]; }
        if (status == 8 && !m.has("comment_at")) us = "已完成，待写致谢信";
        double feeRate = Double.parseDouble(seed.optString("fee_rate", "0.1"));
        int price = m.optInt("price");
        JSONObject l = m.optJSONObject("lesson");
        String reason = m.optString("reason");
        // a cancelled or refused meet's reminders tell who ended it and why
        String ended = status == 5 ? "学员取消了预约，原因：" + reason : status == 6 ? "大咖拒绝了预约，原因：" + reason : "";
        JSONObject j = new JSONObject();
        put(j, "meet_id", String.valueOf(m.optInt("meet_id")), "uid", a.optString("uid"), "expert_id", String.valueOf(e.optInt("expert_id")),
                "expert_uid", eu.optString("uid"), "topic_id", m.optString("topic_id"), "meet_type", m.optString("meet_type"),
                "period_length", m.optString("period_length"), "price", String.valueOf(price), "origin_price", String.valueOf(price),
                "fee", String.valueOf(Math.round(price * feeRate)), "fee_rate", String.valueOf(feeRate),
                "minutes", String.valueOf(m.optInt("hours") * 60), "hours", String.valueOf(m.optInt("hours")), "question", m.optString("question"),
                "rate", m.has("rate") ? String.valueOf(m.optInt("rate")) : "", "status", String.valueOf(status), "user_status", us, "expert_status", es,
                "ctime", fmt(m.optLong("ctime_at")), "check_time", fmt(m.optLong("check_at")), "pay_time", fmt(m.optLong("pay_at")),
                "confirm_time", fmt(m.optLong("confirm_at")), "cancel_time", fmt(m.optLong("cancel_at")), "chat_time", fmt(m.optLong("chat_at")),
                "meet_time", fmt(m.optLong("meet_at")), "comment", m.optString("comment"), "comment_time", fmt(m.optLong("comment_at")),
                "comment_image", images(m), "user_remind", status == 2 ? "大咖已接受，请尽快付款" : status == 8 && !m.has("comment_at") ? "请写一封致谢信" : ended,
                "expert_remind", status == 1 ? "请尽快处理新的预约" : status == 7 ? "见面后请确认完成" : ended,
                "user_cancel_status", status == 5 ? reason : "", "expert_cancel_status", status == 6 ? reason : "",
                "chat_id", m.optString("chat_id"), "name", eu.optString("realname"), "brief", e.optString("brief"), "title", eu.optString("title"),
                "topic", meetTopic(m), "icon", url(eu.optString("icon")), "cover", url(e.optString("cover")),
                "meet_people", String.valueOf(meetPeople(e)), "expert_name", eu.optString("realname"), "expert_title", eu.optString("title"),
                "intro", m.optString("intro"), "user_title", a.optString("title"), "user_company", a.optString("company"),
                "user_intro", a.optString("intro"), "user_gender", a.optString("gender"), "user_name", a.optString("realname"),
                "user_icon", url(a.optString("icon")), "withdraw", "0", "reason", reason,
                "lesson", new JSONObject().put("lesson_name", l == null ? "" : l.optString("lesson_name"))
                        .put("lesson_price", l == null ? "" : l.optString("lesson_price")).put("lesson_hour", l == null ? "" : l.optString("lesson_hour")));
        return j;
    }

    private String meetTopic(JSONObject m) {
        JSONObject l = m.optJSONObject("lesson");
        return l != null ? l.optString("lesson_name") : typeName(m);
    }

    private static String typeName(JSONObject m) {
        switch (m.optString("meet_type")) {
            case "1": return "单次请教";
            case "2": return "长期指导";
            default: return "讲课培训";
        }
    }

    private JSONArray images(JSONObject m) throws JSONException {
        JSONArray src = m.optJSONArray("comment_image"), r = new JSONArray();
        for (int i = 0; src != null && i < src.length(); i++) r.put(url(src.optString(i)));
        return r;
    }

    // ------------------------------------------------------------------ small helpers

    private JSONObject newUser(String phone, String password) throws JSONException {
        String uid = String.valueOf(nextUid++);
        JSONObject u = new JSONObject();
        put(u, "uid", uid, "phone", phone, "password", password, "realname", "", "icon", "", "gender", "2", "title", "",
                "company", "", "intro", "", "expert", "0");
        users.put(uid, u);
        return u;
    }

    /** One current token per user: a new one replaces the old. */
    private String newToken(JSONObject u) throws JSONException {
        tokens.values().removeIf(uid -> uid.equals(u.optString("uid")));
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte x : b) t.append(String.format("%02x", x));
        tokens.put(t.toString(), u.optString("uid"));
        return t.toString();
    }

    private JSONObject user(Map<String, String> p) {
        String uid = tokens.get(v(p, "token"));
        return uid == null ? null : users.get(uid);
    }

    private JSONObject byPhone(String phone) {
        for (JSONObject u : users.values()) if (u.optString("phone").equals(phone)) return u;
        return null;
    }

    private JSONObject expertOf(JSONObject u) {
        return experts.get(toInt(u.optString("expert")));
    }

    private JSONObject userOf(JSONObject e) {
        return users.get(e.optString("uid"));
    }

    private String name(JSONObject e) {
        return userOf(e).optString("realname");
    }

    private String url(String v) {
        return v.startsWith("/") ? base + v : v;
    }

    private static Set<Integer> ids(JSONArray a) {
        Set<Integer> r = new java.util.LinkedHashSet<>();
        for (int i = 0; a != null && i < a.length(); i++) r.add(a.optInt(i));
        return r;
    }

    private static String v(Map<String, String> p, String k) {
        String s = p.get(k);
        return s == null ? "" : s.trim();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String now() {
        return fmt(System.currentTimeMillis());
    }

    private static String fmt(long ms) {
        return ms <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    private static void put(JSONObject o, Object... kv) throws JSONException {
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
    }

    private static JSONObject ok() throws JSONException {
        return ok("");
    }

    private static JSONObject ok(String msg) throws JSONException {
        return new JSONObject().put("result", 0).put("msg", msg);
    }

    private static JSONObject fail(int code, String msg) throws JSONException {
        return new JSONObject().put("result", code).put("msg", msg);
    }

    private static JSONObject notLoggedIn() throws JSONException {
        return fail(1, "请先登录");
    }

    /** Paging at top level, data always an array. */
    private static JSONObject paged(List<JSONObject> rows, Map<String, String> p, int size) throws JSONException {
        int page = Math.max(1, toInt(v(p, "page")));
        int all = rows.size(), allPage = (all + size - 1) / size;
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all, page * size); i++) data.put(rows.get(i));
        return ok().put("page", page).put("all_page", allPage).put("all", all).put("data", data);
    }
}
