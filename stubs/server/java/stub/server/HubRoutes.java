package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's endpoints of the start, the main screen and the bench that the generic
 * operations can't express:
 * <ul>
 * <li>user/checkPatch: compares the request's version with the "appVersions" record of its
 * applicationId and os (version = newest build, minVersion = oldest build still allowed):
 * must / advise / no.</li>
 * <li>favorite/save|delete|check: the user's "favorites" (kind, masterId); check answers "1" or
 * "0".</li>
 * <li>user/switchCorp: makes the corp with the request's id the user's current one.</li>
 * <li>UserServer/SaveWorkBench: stores the request's Portal on the bench its Position names
 * (bench = the work bench, project = the project bench); the next bench call answers it.</li>
 * <li>CNEC24Server/CNEC24GetWaitNum: the number of "archiveTodos" of the request's UserCode.</li>
 * <li>TaskServer/GetWaitNum: the number of the user's waiting "tasks".</li>
 * <li>project/getList: the "projects" of the request's kind whose name holds its keyword, with
 * checkFavorite "1" only the user's favourites; paged by pageIndex (from 1) and pageSize.</li>
 * </ul>
 */
class HubRoutes implements Backend.Routes {

    @Override
    public void register(Backend b) {
        b.handle("user/checkPatch", call -> {
            Map<String, Object> app = null;
            for (Map<String, Object> r : b.table("appVersions"))
                if (call.str("applicationId").equals(r.get("applicationId")) && call.str("os").equals(r.get("os")))
                    app = r;
            if (app == null)
                throw new Backend.Fail("没有这个应用");
            String version = call.str("version");
            Map<String, Object> out = new LinkedHashMap<>();
            if (compare(version, String.valueOf(app.get("minVersion"))) < 0)
                out.put("flag", "must");
            else if (compare(version, String.valueOf(app.get("version"))) < 0)
                out.put("flag", "advise");
            else
                out.put("flag", "no");
            out.put("version", app.get("version"));
            out.put("content", app.get("content"));
            out.put("url", b.url() + app.get("url"));
            return out;
        });
        b.handle("favorite/save", call -> {
            Map<String, Object> f = favorite(b, call);
            if (f == null) {
                f = new LinkedHashMap<>();
                f.put("userId", call.user.get("id"));
                f.put("kind", call.str("kind"));
                f.put("masterId", call.str("masterId"));
                b.table("favorites").add(f);
            }
            return f.get("masterId");
        });
        b.handle("favorite/delete", call -> {
            Map<String, Object> f = favorite(b, call);
            if (f == null)
                throw new Backend.Fail("没有关注");
            b.table("favorites").remove(f);
            return "";
        });
        b.handle("favorite/check", call -> favorite(b, call) == null ? "0" : "1");
        b.handle("user/switchCorp", call -> {
            Map<String, Object> corp = b.find("corps", "uid", call.str("id"));
            if (corp == null || !(corp.get("members") instanceof List) || !((List<?>) corp.get("members")).contains(call.user.get("id")))
                throw new Backend.Fail("您不是该企业的成员");
            call.user.put("corpId", corp.get("uid"));
            call.user.put("corp", corp.get("name"));
            return corp.get("uid");
        });
        b.handle("UserServer/SaveWorkBench", call -> {
            String position = call.str("Position");
            Map<String, Object> bench = b.find("benches", "id", "bench".equals(position) ? "work" : "project".equals(position) ? "project" : "");
            if (bench == null)
                throw new Backend.Fail("没有这个工作台");
            if (!(call.body.get("Portal") instanceof List))
                throw new Backend.Fail("工作台内容为空");
            bench.put("Portal", call.body.get("Portal"));
            return bench.get("id");
        });
        b.handle("CNEC24Server/CNEC24GetWaitNum", call -> {
            int n = 0;
            for (Map<String, Object> r : b.table("archiveTodos"))
                if (call.str("UserCode").equals(r.get("userCode")))
                    n++;
            return n;
        });
        b.handle("project/getList", call -> projects(b, call));
        b.handle("TaskServer/GetWaitNum", call -> {
            int n = 0;
            for (Map<String, Object> r : b.table("tasks"))
                if (String.valueOf(call.user.get("id")).equals(String.valueOf(r.get("assigneeId"))) && "waiting".equals(r.get("state")))
                    n++;
            return n;
        });
    }

    private static Object projects(Backend b, Backend.Call call) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : b.table("projects")) {
            if (!call.str("kind").isEmpty() && !call.str("kind").equals(String.valueOf(r.get("kind"))))
                continue;
            if (!String.valueOf(r.get("name")).contains(call.str("keyword")))
                continue;
            if ("1".equals(call.str("checkFavorite")) && favorite(b, call.user, "project", String.valueOf(r.get("id"))) == null)
                continue;
            out.add(r);
        }
        if (call.str("pageIndex").isEmpty() || call.str("pageSize").isEmpty())
            return out;
        int size = Integer.parseInt(call.str("pageSize"));
        int from = (Integer.parseInt(call.str("pageIndex")) - 1) * size;
        return from >= out.size() ? new ArrayList<>() : out.subList(from, Math.min(out.size(), from + size));
    }

    private static Map<String, Object> favorite(Backend b, Backend.Call call) {
        return favorite(b, call.user, call.str("kind"), call.str("masterId"));
    }

    private static Map<String, Object> favorite(Backend b, Map<String, Object> user, String kind, String masterId) {
        for (Map<String, Object> f : b.table("favorites"))
            if (String.valueOf(user.get("id")).equals(f.get("userId")) && kind.equals(f.get("kind")) && masterId.equals(f.get("masterId")))
                return f;
        return null;
    }

    /** Compares two dotted version names part by part as numbers. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q)
                return p < q ? -1 : 1;
        }
        return 0;
    }

    private static int number(String s) {
        String d = s.replaceAll("\\D.*", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }
}
