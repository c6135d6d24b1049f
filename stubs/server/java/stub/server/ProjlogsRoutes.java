package stub.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's inspection-lot document call, AcceptTaskServer/BuildAcceptTaskPDF: the
 * request must name a task and one of the "acceptTemplates"; the filled form is kept in
 * "acceptTaskPdfs" under the lot's id, and the answer is the path of its PDF on the H5 server,
 * where the stand-in serves a one-page PDF that it builds from the lot's fields. Also the BIM
 * models of a project (BimServer/GetBimList, table "bims"), each with its URL as a full address of
 * the viewer page on the H5 server, carrying the model's name and version.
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
            Object checker = call.body.get("CheckPsn");
            List<String> lines = new ArrayList<>();
            lines.add(call.str("Template"));
            lines.add("验收单号: " + id);
            lines.add("项目: " + call.str("Project"));
            lines.add("计划: " + call.str("ProgressPlanName"));
            lines.add("任务: " + call.str("TaskName"));
            lines.add("验收部位: " + call.str("AcceptPosition"));
            lines.add("验收人: " + (checker instanceof Map ? String.valueOf(((Map<?, ?>) checker).get("Name")) : ""));
            lines.add("模板: " + call.str("TemplatePath"));
            return b.keep((String) r.get("Path"), pdf(lines));
        });
        b.handle("BimServer/GetBimList", call -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : b.table("bims"))
                if (call.str("ProjectId").isEmpty() || call.str("ProjectId").equals(m.get("ProjectId"))) {
                    Map<String, Object> row = new LinkedHashMap<>(m);
                    row.put("Url", b.url() + m.get("Url") + "&name=" + encode(m.get("ModelName")) + "&version=" + encode(m.get("ModelVersion")));
                    out.add(row);
                }
            return out;
        });
    }

    private static String encode(Object s) throws Exception {
        return java.net.URLEncoder.encode(String.valueOf(s), "UTF-8");
    }

    /**
     * A one-page PDF of the lines, in the PDF reader's own Chinese font (STSong-Light, not
     * embedded), each line written in UCS-2.
     */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 790 Td 24 TL");
        for (String line : lines) {
            text.append(" <");
            for (byte x : line.getBytes(StandardCharsets.UTF_16BE))
                text.append(String.format("%02X", x & 0xff));
            text.append("> Tj T*");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [6 0 R] >>",
                "<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light"
                        + " /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 7 0 R >>",
                "<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880]"
                        + " /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets)
            out.append(String.format("%010d 00000 n \n", o));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
