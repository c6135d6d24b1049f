package stub.server;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The backend stand-in's endpoints for the web pages' bridge: {@code doc/uploadPdf} takes a PDF in
 * Base64 (field "file"), checks it is one and stores it in the table "uploadedPdfs"
 * ({id, size, uploader, time}); the reply's result is {id}.
 */
public class WebRoutes implements Backend.Routes {

    @Override
    public void register(Backend b) {
        b.handle("doc/uploadPdf", call -> {
            byte[] data;
            try {
                data = Base64.getDecoder().decode(call.str("file"));
            } catch (IllegalArgumentException e) {
                throw new Backend.Fail("文件内容无法解码");
            }
            if (data.length == 0)
                throw new Backend.Fail("文件为空");
            if (data.length < 5 || !"%PDF-".equals(new String(data, 0, 5, "ISO-8859-1")))
                throw new Backend.Fail("不是PDF文件");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", UUID.randomUUID().toString().replace("-", ""));
            r.put("size", data.length);
            r.put("uploader", call.user.get("id"));
            r.put("time", System.currentTimeMillis());
            b.table("uploadedPdfs").add(r);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("id", r.get("id"));
            return out;
        });
    }
}
