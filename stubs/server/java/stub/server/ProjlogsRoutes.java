package stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The backend stand-in's inspection-lot document call, AcceptTaskServer/BuildAcceptTaskPDF: the
 * request must name a task and one of the "acceptTemplates"; the filled form is kept in
 * "acceptTaskPdfs" under the lot's id, and the answer is the path of its PDF on the H5 server.
 */
public class ProjlogsRoutes implements Backend.Routes {

    @Override
    public void register(Backend b) {
        b.handle("AcceptTaskServer/BuildAcceptTaskPDF", call -> {
            if (call.str("TaskId").isEmpty())
                throw new Backend.Fail("请先选择任务");
            if (b.find("acceptTemplates", "Path", call.str("TemplatePath")) == null)
                throw new Backend.Fail("模板不存在");
            String id = call.str("Id");
            if (id.isEmpty())
                throw new Backend.Fail("缺少验收单号");
            Map<String, Object> r = new LinkedHashMap<>(call.body);
            r.remove("serverName");
            r.remove("methorName");
            r.put("Path", "/pdf/acceptTask/" + id + ".pdf");
            Map<String, Object> old = b.find("acceptTaskPdfs", "Id", id);
            if (old != null)
                b.table("acceptTaskPdfs").remove(old);
            b.table("acceptTaskPdfs").add(r);
            return r.get("Path");
        });
    }
}
