package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The quality and safety checks of the backend stand-in (seed checks.json): the check list with
 * its filters, one check with the actions the logged-on user may take, registering a check,
 * answering it (rectification or delay), deciding on an answer, the three bench reports, and the
 * people of a project who can be picked.
 * <p>
 * A check's state moves waitRectify → tesReplying (rectification reported) → finishRectify
 * (passed) or refuseRectify (failed, to be fixed again); qualifiedRectify is a check that passed
 * at once. A delay request, once granted, moves the check's rectify date.
 * <p>
 * The people who can be picked for a project are the users named in the table checkMembers
 * ({projectId, personId}).
 * <p>
 * Dates in the seed's checks written "@-2" or "@+3 09:30" are days from the day the stand-in
 * starts, so the seed stays current.
 */
public class CheckRoutes implements Backend.Routes {
    private static final String DAY = "yyyy-MM-dd";
    private static final List<String> OPEN = Arrays.asList("waitRectify", "tesReplying", "refuseRectify");
    private static final List<String> TO_FIX = Arrays.asList("waitRectify", "refuseRectify");
    private static final Map<String, String> STATES = new LinkedHashMap<>();

    static {
        STATES.put("qualifiedRectify", "首检合格");
        STATES.put("waitRectify", "待整改");
        STATES.put("tesReplying", "待复查");
        STATES.put("finishRectify", "合格");
        STATES.put("refuseRectify", "不合格");
    }

    @Override
    public void register(Backend b) {
        for (Map<String, Object> check : b.table("checks"))
            resolveDates(check);
        b.handle("CheckServer/GetCheckList", call -> page(call, filter(b, call)));
        b.handle("CheckServer/GetCheckById", call -> byId(b, call));
        b.handle("CheckServer/SaveCheck", call -> save(b, call));
        b.handle("CheckServer/SaveCheckReview", call -> review(b, call));
        b.handle("CheckServer/SaveCheckApprove", call -> approve(b, call));
        b.handle("CheckServer/GetCheckProjReport", call -> projReport(b, call));
        b.handle("CheckServer/GetCheckTodoReport", call -> todoReport(b, call));
        b.handle("CheckServer/GetCheckWeekDayReport", call -> weekDayReport(b, call));
        b.handle("ProjectServer/GetUserList", call -> users(b, call));
    }

    // ---- the list and its filters ----

    /** The checks the call's filter fields let through, newest check first (no reviews). */
    private List<Map<String, Object>> filter(Backend b, Backend.Call call) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : b.table("checks")) {
            if (!matches(c, call))
                continue;
            Map<String, Object> row = new LinkedHashMap<>(c);
            row.remove("Review");
            out.add(row);
        }
        Collections.sort(out, (x, y) -> str(y, "CreateOn").compareTo(str(x, "CreateOn")));
        return out;
    }

    private boolean matches(Map<String, Object> c, Backend.Call call) {
        String[][] equal = {{"ProjectId", "ProjectId"}, {"DocType", "DocType"}, {"CheckPsnId", "PersonId"},
                {"FixPsnId", "RectificationPsnId"}, {"CatalogId", "CatalogId"}, {"CheckAreaId", "CheckAreaId"},
                {"SupplierId", "SupplierId"}, {"QuestionTypeId", "QuestionTypeId"}};
        for (String[] e : equal) {
            String want = call.str(e[0]);
            if (!want.isEmpty() && !want.equals(str(c, e[1])))
                return false;
        }
        String from = call.str("StartDate");
        if (!from.isEmpty() && str(c, "CheckDate").compareTo(day(from)) < 0)
            return false;
        String to = call.str("EndDate");
        if (!to.isEmpty() && str(c, "CheckDate").compareTo(day(to)) > 0)
            return false;
        String keyword = call.str("keyword");
        if (!keyword.isEmpty() && !(str(c, "Content") + str(c, "CheckArea") + str(c, "Project")).contains(keyword))
            return false;
        List<String> states = list(call.str("StateFilter"));
        if (!states.isEmpty() && !states.contains(str(c, "StateCode")))
            return false;
        List<String> levels = list(call.str("LevelFilter"));
        if (!levels.isEmpty() && !levels.contains(str(c, "LevelCode")))
            return false;
        List<String> overtime = list(call.str("OverTimeFilter"));
        if (!overtime.isEmpty()) {
            boolean any = overtime.contains("fix.overtime") && fixOvertime(c)
                    || overtime.contains("delay.audit") && pendingDelay(c) != null;
            if (!any)
                return false;
        }
        List<String> tasks = list(call.str("TaskFilter"));
        if (!tasks.isEmpty()) {
            String me = call.user == null ? "" : String.valueOf(call.user.get("id"));
            boolean any = tasks.contains("me.check") && me.equals(str(c, "PersonId"))
                    || tasks.contains("me.fix") && me.equals(str(c, "RectificationPsnId"))
                    || tasks.contains("notify.me") && ids(c.get("CopyToIds")).contains(me);
            if (!any)
                return false;
        }
        return true;
    }

    /** Still to be fixed after its rectify date. */
    private static boolean fixOvertime(Map<String, Object> c) {
        String due = str(c, "RectifyDate");
        return TO_FIX.contains(str(c, "StateCode")) && !due.isEmpty() && due.compareTo(today()) < 0;
    }

    /** The delay request not yet decided, or null. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> pendingDelay(Map<String, Object> c) {
        for (Map<String, Object> r : reviews(c))
            if ("delay".equals(str(r, "KindCode")) && r.get("Approve") == null)
                return r;
        return null;
    }

    private static List<Map<String, Object>> page(Backend.Call call, List<Map<String, Object>> all) {
        String index = call.str("pageIndex");
        String size = call.str("pageSize");
        if (index.isEmpty() || size.isEmpty())
            return all;
        int n = Integer.parseInt(size);
        int from = (Integer.parseInt(index) - 1) * n;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + n)));
    }

    // ---- one check ----

    private Object byId(Backend b, Backend.Call call) throws Backend.Fail {
        Map<String, Object> c = check(b, call.str("id", "Id"));
        String me = String.valueOf(call.user.get("id"));
        Map<String, Object> out = new LinkedHashMap<>(c);
        List<String> action = new ArrayList<>();
        if (TO_FIX.contains(str(c, "StateCode")) && me.equals(str(c, "RectificationPsnId"))) {
            action.add("review");
            if (pendingDelay(c) == null)
                action.add("delay");
        }
        out.put("Action", action);
        List<Map<String, Object>> reviews = new ArrayList<>();
        for (Map<String, Object> r : reviews(c)) {
            Map<String, Object> row = new LinkedHashMap<>(r);
            List<String> can = new ArrayList<>();
            // The checker decides on answers to the check.
            if (r.get("Approve") == null && me.equals(str(c, "PersonId")))
                can.add("review");
            row.put("Action", can);
            reviews.add(row);
        }
        out.put("Review", reviews);
        return out;
    }

    // ---- registering, answering, deciding ----

    private Object save(Backend b, Backend.Call call) throws Backend.Fail {
        String project = call.str("ProjectId");
        String area = call.str("CheckAreaId");
        if (project.isEmpty() || area.isEmpty())
            throw new Backend.Fail("请选择项目和检查部位");
        boolean qualified = "1".equals(call.str("Qualified"));
        if (!qualified && (call.str("RectificationPsnId").isEmpty() || call.str("RectifyDate").isEmpty()))
            throw new Backend.Fail("请选择整改人和整改期限");
        Map<String, Object> u = call.user;
        String doc = call.str("DocType");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("Id", UUID.randomUUID().toString().replace("-", ""));
        c.put("DocNo", ("safety".equals(doc) ? "AQJC-" : "ZLJC-") + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()));
        c.put("DocType", doc);
        c.put("ProjectId", project);
        c.put("Project", call.str("Project"));
        c.put("PersonId", u.get("id"));
        c.put("Person", u.get("name"));
        c.put("UserId", u.get("userId"));
        c.put("CreateOn", now());
        c.put("CheckDate", call.str("CheckDate").isEmpty() ? today() : day(call.str("CheckDate")));
        String state = qualified ? "qualifiedRectify" : "waitRectify";
        c.put("StateCode", state);
        c.put("State", STATES.get(state));
        for (String f : new String[]{"LevelCode", "Level", "CheckAreaId", "CheckArea", "QuestionTypeId", "QuestionType",
                "QuestionDesc", "CatalogId", "Catalog", "SupplierId", "Supplier"})
            c.put(f, call.str(f));
        c.put("Content", join(call.str("QuestionType"), call.str("QuestionDesc")));
        c.put("RectificationPsnId", qualified ? "" : call.str("RectificationPsnId"));
        c.put("RectificationPsn", qualified ? "" : call.str("RectificationPsn"));
        c.put("RectifyDate", qualified ? "" : day(call.str("RectifyDate")));
        c.put("RectifyFinishDate", "");
        c.put("ReviewDate", "");
        c.put("RectifyContent", "");
        c.put("RectifyStep", qualified ? "" : "限期整改");
        c.put("SuspendBuild", "否");
        List<String> copyIds = new ArrayList<>();
        List<String> copyNames = new ArrayList<>();
        Object copy = call.body.get("CopyTo");
        if (copy instanceof List)
            for (Object p : (List<?>) copy)
                if (p instanceof Map) {
                    copyIds.add(String.valueOf(((Map<?, ?>) p).get("Id")));
                    copyNames.add(String.valueOf(((Map<?, ?>) p).get("Name")));
                }
        c.put("CopyToIds", copyIds);
        c.put("CopyTo", String.join(",", copyNames));
        c.put("Pics", store(b, call, "check"));
        c.put("Docs", new ArrayList<>());
        c.put("Review", new ArrayList<>());
        b.table("checks").add(0, c);
        return c.get("Id");
    }

    private Object review(Backend b, Backend.Call call) throws Backend.Fail {
        Map<String, Object> c = check(b, call.str("Id"));
        Map<String, Object> u = call.user;
        if (!TO_FIX.contains(str(c, "StateCode")) || !String.valueOf(u.get("id")).equals(str(c, "RectificationPsnId")))
            throw new Backend.Fail("当前状态不能整改回复或申请延期");
        String kind = call.str("Kind");
        String content = call.str("Content");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("Id", UUID.randomUUID().toString().replace("-", ""));
        r.put("KindCode", kind);
        r.put("PsnId", u.get("id"));
        r.put("PsnName", u.get("name"));
        r.put("UserId", u.get("userId"));
        r.put("CreateDate", now());
        r.put("Content", content);
        r.put("Docs", new ArrayList<>());
        if ("delay".equals(kind)) {
            String date = day(call.str("FinishDate"));
            if (date.isEmpty() || content.isEmpty())
                throw new Backend.Fail("请填写延期日期和理由");
            if (pendingDelay(c) != null)
                throw new Backend.Fail("已有延期申请待审核");
            r.put("KindName", "延期申请");
            r.put("OriginalDate", str(c, "RectifyDate"));
            r.put("FinishDate", date);
            r.put("Pics", new ArrayList<>());
        } else if ("review".equals(kind)) {
            if (content.isEmpty())
                throw new Backend.Fail("请填写整改情况");
            r.put("KindName", "整改回复");
            r.put("OriginalDate", "");
            r.put("FinishDate", today());
            r.put("Pics", store(b, call, "review"));
            c.put("StateCode", "tesReplying");
            c.put("State", STATES.get("tesReplying"));
            c.put("RectifyFinishDate", today());
            c.put("RectifyContent", content);
        } else {
            throw new Backend.Fail("未知的回复类型: " + kind);
        }
        reviews(c).add(r);
        return r.get("Id");
    }

    private Object approve(Backend b, Backend.Call call) throws Backend.Fail {
        String id = call.str("Id");
        for (Map<String, Object> c : b.table("checks"))
            for (Map<String, Object> r : reviews(c)) {
                if (!id.equals(str(r, "Id")))
                    continue;
                Map<String, Object> u = call.user;
                if (r.get("Approve") != null || !String.valueOf(u.get("id")).equals(str(c, "PersonId")))
                    throw new Backend.Fail("无权审核或已审核");
                boolean pass = "1".equals(call.str("Approve"));
                boolean delay = "delay".equals(str(r, "KindCode"));
                if (!pass && call.str("Content").isEmpty())
                    throw new Backend.Fail("请填写审核意见");
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("PsnId", u.get("id"));
                a.put("PsnName", u.get("name"));
                a.put("UserId", u.get("userId"));
                a.put("ReviewDate", today());
                a.put("State", delay ? (pass ? "同意" : "不同意") : (pass ? "合格" : "不合格"));
                a.put("Content", call.str("Content"));
                a.put("Pics", new ArrayList<>());
                a.put("Docs", new ArrayList<>());
                r.put("Approve", a);
                if (delay) {
                    if (pass)
                        c.put("RectifyDate", str(r, "FinishDate"));
                } else {
                    String state = pass ? "finishRectify" : "refuseRectify";
                    c.put("StateCode", state);
                    c.put("State", STATES.get(state));
                    c.put("ReviewDate", today());
                }
                return c.get("Id");
            }
        throw new Backend.Fail("记录不存在");
    }

    /** Keeps the call's Base64 pictures and answers the paths the records name them by. */
    private static List<String> store(Backend b, Backend.Call call, String kind) throws Backend.Fail {
        List<String> paths = new ArrayList<>();
        Object pics = call.body.get("PicFiles");
        if (pics instanceof List)
            for (Object p : (List<?>) pics)
                paths.add(b.keepUpload(kind, String.valueOf(p), "图片格式错误"));
        return paths;
    }

    // ---- reports: the same filters as the list the cards open ----

    private Object projReport(Backend b, Backend.Call call) {
        Map<String, Object> r = new LinkedHashMap<>();
        int total = 0, notFinish = 0, big = 0, overtime = 0, bigOvertime = 0;
        List<Map<String, Object>> all = filter(b, call);
        for (Map<String, Object> c : all) {
            boolean open = OPEN.contains(str(c, "StateCode"));
            boolean serious = Arrays.asList("02", "03").contains(str(c, "LevelCode"));
            if (!"qualifiedRectify".equals(str(c, "StateCode")))
                total++;
            if (open) {
                notFinish++;
                if (serious)
                    big++;
                if (fixOvertime(c)) {
                    overtime++;
                    if (serious)
                        bigOvertime++;
                }
            }
        }
        r.put("CheckTotal", all.size());
        r.put("Total", total);
        r.put("NotFinish", notFinish);
        r.put("BigNotFinish", big);
        r.put("OverTime", overtime);
        r.put("BigOverTimeNotFinish", bigOvertime);
        return r;
    }

    private Object todoReport(Backend b, Backend.Call call) {
        call = copy(call);
        call.body.put("TaskFilter", "me.check,me.fix,notify.me");
        int waitRectify = 0, waitReview = 0, delay = 0;
        for (Map<String, Object> c : filter(b, call)) {
            if ("waitRectify".equals(str(c, "StateCode")))
                waitRectify++;
            if ("tesReplying".equals(str(c, "StateCode")))
                waitReview++;
            if (pendingDelay(check(b, c)) != null)
                delay++;
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("WaitRectify", waitRectify);
        r.put("WaitReview", waitReview);
        r.put("DelayAudit", delay);
        return r;
    }

    private Object weekDayReport(Backend b, Backend.Call call) throws Exception {
        String start = day(call.str("StartDate"));
        String end = day(call.str("EndDate"));
        if (start.isEmpty() || end.isEmpty())
            throw new Backend.Fail("请给出起止日期");
        call = copy(call);
        call.body.remove("StartDate");
        call.body.remove("EndDate");
        List<Map<String, Object>> all = filter(b, call);
        List<Object> days = new ArrayList<>();
        SimpleDateFormat f = new SimpleDateFormat(DAY, Locale.ROOT);
        Calendar d = Calendar.getInstance();
        d.setTime(f.parse(start));
        for (String s = start; s.compareTo(end) <= 0; d.add(Calendar.DAY_OF_MONTH, 1), s = f.format(d.getTime())) {
            int checks = 0, found = 0, higher = 0, highest = 0;
            for (Map<String, Object> c : all) {
                if (!s.equals(str(c, "CheckDate")))
                    continue;
                checks++;
                if (!"qualifiedRectify".equals(str(c, "StateCode")))
                    found++;
                if ("02".equals(str(c, "LevelCode")))
                    higher++;
                if ("03".equals(str(c, "LevelCode")))
                    highest++;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("CheckDate", s);
            item.put("CheckTotal", checks);
            item.put("Total", found);
            item.put("Higher", higher);
            item.put("Highest", highest);
            days.add(item);
        }
        return days;
    }

    // ---- people ----

    private Object users(Backend b, Backend.Call call) {
        String project = call.str("ProjectId");
        String keyword = call.str("keyword");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> u : b.table("users")) {
            if (!project.isEmpty() && !member(b, project, String.valueOf(u.get("id"))))
                continue;
            if (!keyword.isEmpty() && !String.valueOf(u.get("name")).contains(keyword))
                continue;
            Map<String, Object> r = new LinkedHashMap<>();
            for (String f : new String[]{"id", "userId", "name", "department"})
                r.put(f, u.get(f));
            out.add(r);
        }
        return out;
    }

    private static boolean member(Backend b, String project, String person) {
        for (Map<String, Object> m : b.table("checkMembers"))
            if (project.equals(str(m, "projectId")) && person.equals(str(m, "personId")))
                return true;
        return false;
    }

    // ---- helpers ----

    /** The call with a body of its own, so a report can change its filters. */
    private static Backend.Call copy(Backend.Call call) {
        Backend.Call c = new Backend.Call(call.path, new LinkedHashMap<>(call.body), call.token);
        c.user = call.user;
        return c;
    }

    private static Map<String, Object> check(Backend b, String id) throws Backend.Fail {
        Map<String, Object> c = b.find("checks", "Id", id);
        if (c == null)
            throw new Backend.Fail("记录不存在");
        return c;
    }

    private static Map<String, Object> check(Backend b, Map<String, Object> row) {
        Map<String, Object> c = b.find("checks", "Id", row.get("Id"));
        return c == null ? row : c;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> reviews(Map<String, Object> c) {
        Object r = c.get("Review");
        if (!(r instanceof List)) {
            r = new ArrayList<Map<String, Object>>();
            c.put("Review", r);
        }
        return (List<Map<String, Object>>) r;
    }

    private static List<String> ids(Object o) {
        List<String> l = new ArrayList<>();
        if (o instanceof List)
            for (Object x : (List<?>) o)
                l.add(String.valueOf(x));
        return l;
    }

    private static List<String> list(String commas) {
        List<String> l = new ArrayList<>();
        for (String s : commas.split(","))
            if (!s.trim().isEmpty())
                l.add(s.trim());
        return l;
    }

    private static String str(Map<String, Object> r, String f) {
        Object v = r.get(f);
        return v == null ? "" : v.toString();
    }

    private static String join(String a, String b) {
        return a.isEmpty() ? b : b.isEmpty() ? a : a + " " + b;
    }

    private static String day(String s) {
        return s == null ? "" : s.length() > 10 ? s.substring(0, 10) : s;
    }

    private static String today() {
        return new SimpleDateFormat(DAY, Locale.ROOT).format(new Date());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** "@-2" → the day two days ago; "@+1 09:30" → tomorrow at 09:30; nested in reviews too. */
    @SuppressWarnings("unchecked")
    private static void resolveDates(Map<String, Object> r) {
        for (Map.Entry<String, Object> e : r.entrySet()) {
            Object v = e.getValue();
            if (v instanceof String && ((String) v).matches("@[+-]?\\d+( .*)?")) {
                String s = (String) v;
                int space = s.indexOf(' ');
                Calendar d = Calendar.getInstance();
                d.add(Calendar.DAY_OF_MONTH, Integer.parseInt(s.substring(1, space < 0 ? s.length() : space).replace("+", "")));
                e.setValue(new SimpleDateFormat(DAY, Locale.ROOT).format(d.getTime()) + (space < 0 ? "" : s.substring(space)));
            } else if (v instanceof Map) {
                resolveDates((Map<String, Object>) v);
            } else if (v instanceof List) {
                for (Object x : (List<?>) v)
                    if (x instanceof Map)
                        resolveDates((Map<String, Object>) x);
            }
        }
    }
}
