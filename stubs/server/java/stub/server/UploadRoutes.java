package stub.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Endpoints of the error log and avatars.
 * <ul>
 * <li>{@code log/save} (open: a crash may come before log-in): stores the log in table "logs" with
 * the logged-on user's id when a token came with it.</li>
 * <li>{@code user/getAvatar}: the avatar record of table "avatars" for the request's uid, else its
 * userId (a user name or a user id): {uid, userId, url, timestamp}.</li>
 * </ul>
 */
public class UploadRoutes implements Backend.Routes {
    @Override
    public void register(Backend backend) {
        backend.handleOpen("log/save", call -> {
            if (call.str("content").isEmpty())
                throw new Backend.Fail("日志内容不能为空");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", UUID.randomUUID().toString().replace("-", ""));
            for (String f : new String[]{"app", "os", "context", "content", "localTime"})
                r.put(f, call.str(f));
            r.put("userId", call.user == null ? "" : call.user.get("id"));
            backend.table("logs").add(r);
            return r.get("id");
        });
        backend.handle("user/getAvatar", call -> {
            Map<String, Object> a = null;
            String uid = call.str("uid");
            String userId = call.str("userId");
            if (!uid.isEmpty())
                a = backend.find("avatars", "uid", uid);
            else if (!userId.isEmpty()) {
                a = backend.find("avatars", "userId", userId);
                if (a == null)
                    a = backend.find("avatars", "uid", userId);
            }
            if (a == null)
                throw new Backend.Fail("没有头像");
            return a;
        });
    }
}
