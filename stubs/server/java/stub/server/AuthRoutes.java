package stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The backend stand-in's log-in, user context and bench endpoints. Users are the records of the
 * "users" table: userName, password (the MD5 the app sends), name, idCard, corpId, corp, roles.
 */
class AuthRoutes implements Backend.Routes {

    @Override
    public void register(Backend b) {
        b.handleOpen("userserver/Login", call -> login(b, call.str("UserName"), call.str("PassWord")));
        b.handleOpen("user/login", call -> login(b, call.str("userName"), call.str("passWord")));
        b.handleOpen("AppServer/Test", call -> "ok");
        b.handle("user/getContext", call -> {
            Map<String, Object> u = call.user;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("uid", u.get("id"));
            r.put("name", u.get("name"));
            r.put("idCard", u.get("idCard"));
            r.put("mainCorpId", u.get("corpId"));
            r.put("mainCorp", u.get("corp"));
            r.put("roles", u.get("roles"));
            return r;
        });
        b.handle("user/bench/getWorkBench", call -> bench(b, "work"));
        b.handle("user/bench/getProjectBench", call -> bench(b, "project"));
    }

    private static Object login(Backend b, String userName, String md5) throws Backend.Fail {
        Map<String, Object> u = b.find("users", "userName", userName);
        if (u == null || !String.valueOf(u.get("password")).equalsIgnoreCase(md5))
            throw new Backend.Fail("用户名或密码错误");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("accessToken", b.issueToken(u));
        return r;
    }

    /** A bench with its H5 pages served by this backend unless the record names a server. */
    private static Object bench(Backend b, String id) throws Backend.Fail {
        Map<String, Object> r = b.find("benches", "id", id);
        if (r == null)
            throw new Backend.Fail("工作台不存在");
        Map<String, Object> out = new LinkedHashMap<>(r);
        if (out.get("h5Server") == null || out.get("h5Server").toString().isEmpty())
            out.put("h5Server", b.url());
        return out;
    }
}
