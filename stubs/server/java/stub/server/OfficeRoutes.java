package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The office endpoints that the seed file's generic operations can't express: the knowledge list
 * of a folder and its sub-folders, a person's card by employee id or chat account (a user, else an
 * address-book entry that has no log-in), and the meeting sign-in by QR code. Seed times written "$days:N" (a day N days from today) or "$mins:N" (a time N
 * minutes from now) are made real when the backend starts, so lists always hold records from
 * yesterday, today, meetings under way and ahead.
 */
public class OfficeRoutes implements Backend.Routes {
    private static final String[] RELATIVE = {"tasks", "briefs", "briefSubmits", "meetings"};

    @Override
    public void register(Backend b) {
        for (String t : RELATIVE)
            for (Map<String, Object> r : b.table(t))
                for (Map.Entry<String, Object> e : r.entrySet())
                    if (e.getValue() instanceof String)
                        e.setValue(relative((String) e.getValue()));

        b.handle("KnowledgeServer/GetKnowledgeList", call -> {
            String folder = call.str("Folder");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : b.table("knowledge"))
                if (folder.isEmpty() || folder.equals(r.get("Folder")) || folder.equals(r.get("Root")))
                    out.add(r);
            return page(out, call);
        });

        b.handle("user/get", call -> {
            Map<String, Object> u = call.str("id").isEmpty() ? null : b.find("users", "id", call.str("id"));
            if (u == null && !call.str("userId").isEmpty())
                u = b.find("users", "userId", call.str("userId"));
            Map<String, Object> card = new LinkedHashMap<>();
            if (u != null) {
                card.put("uid", u.get("id"));
                for (String f : new String[]{"name", "userId", "mobile", "mail", "sex", "idCard", "department"})
                    card.put(f, u.get(f));
                return card;
            }
            Map<String, Object> e = call.str("id").isEmpty() ? null : b.find("employees", "Id", call.str("id"));
            if (e == null && !call.str("userId").isEmpty())
                e = b.find("employees", "UserId", call.str("userId"));
            if (e == null)
                throw new Backend.Fail("人员不存在");
            card.put("uid", e.get("Id"));
            card.put("name", e.get("Name"));
            card.put("userId", e.get("UserId"));
            card.put("mobile", e.get("MobilePhone"));
            card.put("mail", e.get("Mail"));
            card.put("sex", e.get("Sex"));
            return card;
        });

        b.handle("QRCodeServer/SubmitQRCode", call -> {
            if (!"meet".equals(call.str("Kind")) || b.find("meetings", "Id", call.str("Id")) == null)
                throw new Backend.Fail("签到码无效");
            Map<String, Object> sign = new LinkedHashMap<>();
            sign.put("Id", "Q" + (b.table("meetSignIns").size() + 1));
            sign.put("MeetId", call.str("Id"));
            sign.put("PersonId", call.user.get("id"));
            sign.put("Time", Endpoint.value("$now", call));
            b.table("meetSignIns").add(sign);
            return sign.get("Id");
        });
    }

    private static Object relative(String v) {
        if (v.startsWith("$days:"))
            return format("yyyy-MM-dd", Long.parseLong(v.substring(6)) * 24 * 60);
        if (v.startsWith("$mins:"))
            return format("yyyy-MM-dd HH:mm:ss", Long.parseLong(v.substring(6)));
        return v;
    }

    private static String format(String pattern, long minutes) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new java.util.Date(System.currentTimeMillis() + minutes * 60000));
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, Backend.Call call) {
        String index = call.str("pageIndex", "PageIndex");
        String size = call.str("pageSize", "PageSize");
        if (index.isEmpty() || size.isEmpty())
            return all;
        int n = Integer.parseInt(size);
        int from = (Integer.parseInt(index) - 1) * n;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + n)));
    }
}
