/*
 * Turns text into bytes by gzip followed by Appencrypt.a, turns bytes back into text by the
 * reverse steps, and parses JSON text into an object of a given class. Each method swallows its
 * I/O or parse errors and returns the bytes produced so far, an empty string, or null.
 */
package cn.meldetro.mix;

import cn.meldetro.ctrl.appencrypt.Appencrypt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class TextCodec {
    public static FieldFilter store = new FieldFilter();

    public static byte[] compress(String text) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream os = null;
        if (text != null) {
            try {
                // getBytes uses the platform default charset, and decompress decodes with the same
                // default, so both ends need the same one.
                os = new GZIPOutputStream(bos);
                os.write(text.getBytes());
            } catch (IOException e) {
            } finally {
                DataCache.closeOutput(os);
            }
        }
        // bos is read only after the finally block has passed the GZIP stream to closeOutput;
        // GZIPOutputStream writes its trailer only when finished or closed. Null text skips gzip,
        // so an empty array is passed on. Only the first r.length bytes of r.data are returned.
        EncryptResult r = Appencrypt.a(bos.toByteArray(), null);
        byte[] res = new byte[r.length];
        System.arraycopy(r.data, 0, res, 0, r.length);
        return res;
    }

    public static String decompress(byte[] data) {
        StringBuilder builder = new StringBuilder();
        if (data != null) {
            byte[] buf = new byte[8192];
            // Only the first r.length bytes of the decoded buffer are fed to the gzip reader.
            EncryptResult r = Appencrypt.a(data, 0, data.length, null);
            InputStream is = new ByteArrayInputStream(r.data, 0, r.length);
            // 整体解码，多字节字符不会在分块处被截断
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int len = 0;
            try {
                is = new GZIPInputStream(is);
                while ((len = is.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } catch (IOException e) {
            } finally {
                DataCache.closeInput(is);
            }
            builder.append(new String(out.toByteArray()));
        }
        return builder.toString();
    }

    public static Object parseObject(Class clazz, String text) {
        Object result = null;
        // A null class, null text or empty text returns null without parsing; parse errors also
        // end in null.
        if (clazz != null && text != null && text.length() > 0) {
            try {
                JsonParser parser = new JsonParser();
                parser.feed(text);

                JsonNode n = null;
                ArrayList<JsonNode> nodes = new ArrayList<JsonNode>();
                // parse is called again with the same list until the list holds exactly one node;
                // n keeps the node returned by the last call.
                while (nodes.size() != 1) {        // 解析直到列表中只剩一个节点
                    n = parser.parse(nodes);
                }
                if (n != null) {
                    result = DataCache.deserialize(clazz, n, null, null);
                }
            } catch (ParseException2 e2) {
            } catch (JsonParseException2 e) {
            }
        }
        return result;
    }
}
