package stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The backend stand-in's chat endpoint: user/getEasemobContext hands the logged-on user the chat
 * service's app key (table "chatApp") and the user's chat account (table "chatAccounts", by uid).
 */
public class ChatRoutes implements Backend.Routes {

    @Override
    public void register(Backend b) {
        b.handle("user/getEasemobContext", call -> {
            Map<String, Object> account = b.find("chatAccounts", "uid", call.user.get("id"));
            if (account == null)
                throw new Backend.Fail("没有聊天账户");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("appKey", b.table("chatApp").isEmpty() ? "" : b.table("chatApp").get(0).get("appKey"));
            r.put("userName", account.get("userName"));
            r.put("password", account.get("password"));
            r.put("nick", account.get("nick"));
            return r;
        });
    }
}
