package stub.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's account endpoints: SMS codes and password reset, password changes, one
 * person's details and the user's corps. An SMS code is not sent anywhere: it is kept in the
 * "smsCodes" table (mobile, code) until a reset uses it.
 */
class AccountRoutes implements Backend.Routes {
    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(Backend b) {
        b.handleOpen("UserServer/RequestSMSCode", call -> {
            String mobile = call.str("userName", "UserName", "mobile");
            if (!mobile.matches("1\\d{10}"))
                throw new Backend.Fail("请输入正确的手机号");
            String code = String.format("%06d", random.nextInt(1000000));
            Map<String, Object> r = b.find("smsCodes", "mobile", mobile);
            if (r == null) {
                r = new LinkedHashMap<>();
                r.put("mobile", mobile);
                b.table("smsCodes").add(r);
            }
            r.put("code", code);
            return mobile;
        });
        b.handleOpen("UserServer/ResetPassword", call -> {
            String mobile = call.str("userName", "UserName");
            Map<String, Object> sms = b.find("smsCodes", "mobile", mobile);
            if (sms == null || !String.valueOf(sms.get("code")).equals(call.str("verification", "Verification")))
                throw new Backend.Fail("验证码错误");
            Map<String, Object> u = b.find("users", "mobile", mobile);
            if (u == null)
                throw new Backend.Fail("该手机号未注册");
            String pw = call.str("passWord", "PassWord");
            if (pw.isEmpty())
                throw new Backend.Fail("密码不能为空");
            u.put("password", Backend.md5(pw));
            b.table("smsCodes").remove(sms);
            return u.get("id");
        });
        b.handle("userserver/ChangePassword", call -> changePassword(call));
        b.handle("user/changePassword", call -> changePassword(call));
        b.handle("user/get", call -> {
            Map<String, Object> u = b.find("users", "id", call.str("id"));
            if (u == null)
                u = b.find("users", "userId", call.str("userId"));
            if (u == null)
                throw new Backend.Fail("用户不存在");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("uid", u.get("id"));
            for (String f : new String[]{"name", "userId", "mobile", "mail", "sex", "idCard", "department"})
                r.put(f, u.get(f));
            return r;
        });
        b.handle("user/getCorp", call -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : b.table("corps")) {
                Object members = c.get("members");
                if (!(members instanceof List) || !((List<?>) members).contains(call.user.get("id")))
                    continue;
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("uid", c.get("uid"));
                r.put("name", c.get("name"));
                r.put("current", String.valueOf(c.get("uid")).equals(String.valueOf(call.user.get("corpId"))));
                out.add(r);
            }
            return out;
        });
    }

    /** thisCode is the MD5 of the old password, newCode the new password itself. */
    private static Object changePassword(Backend.Call call) throws Backend.Fail {
        Map<String, Object> u = call.user;
        if (!String.valueOf(u.get("password")).equalsIgnoreCase(call.str("thisCode")))
            throw new Backend.Fail("原密码错误");
        String pw = call.str("newCode");
        if (pw.isEmpty())
            throw new Backend.Fail("新密码不能为空");
        u.put("password", Backend.md5(pw));
        return u.get("id");
    }
}
