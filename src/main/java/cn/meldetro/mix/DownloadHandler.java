/*
 * Response handler that writes an HTTP download to request.file and answers with a Boolean success
 * flag. It receives the URL, status code, body stream and any exception as onResponse arguments; a
 * status other than 200 only builds an error text and yields false. A 200 body is copied into a
 * temporary file that is moved onto the target only after the whole stream was read, and the
 * temporary file is deleted whenever saving fails.
 */
package cn.meldetro.mix;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

final class DownloadHandler implements ResponseHandler {
    private DownloadRequest request;

    @Override
    public final Object onResponse(String downloadUrl, int responseCode, InputStream input, Exception exception) {
        return saveToFile(downloadUrl, responseCode, input, exception);
    }

    public DownloadHandler(TempFileStore fileStore, DownloadRequest req) {
        request = req;
    }

    // 将下载的文件流保存为文件
    private Boolean saveToFile(String downloadUrl, int responseCode, InputStream input, Exception exception) {
        boolean success = false;
        StringBuilder errorMsg = new StringBuilder();
        boolean saveFile = true;
        // Any code other than 200, including 0 when no response arrived, skips saving; a body that
        // is present is read in full into the error text.
        if (responseCode != HttpURLConnection.HTTP_OK) {
            saveFile = false;
            errorMsg.append("出错网址:").append(downloadUrl).append("; 错误码:").append(responseCode);

            if (input != null) {
                byte[] content = DataCache.readAll(input);
                if (content != null) {
                    String text = new String(content);
                    errorMsg.append("; 错误信息:").append(text);
                }
            }
            if (exception != null) {
                errorMsg.append("; 异常:").append(exception.getMessage());
            }
        }

        if (saveFile) {
            success = false;
            InputStream in = null;
            OutputStream out = null;
            // 先写入临时文件，下载正常结束后才改名为目标文件
            File targetFile = TempFileStore.nextFreeTempFile(request.file);
            try {
                in = new BufferedInputStream(input);
                out = new BufferedOutputStream(new FileOutputStream(targetFile));// 变成缓冲

                byte[] data = new byte[8 * 1024];
                int count = 0;
                // read returns -1 at end of stream, which ends the copy; each chunk of up to 8 KB
                // is written as it is read.
                while ((count = in.read(data)) >= 0) {
                    out.write(data, 0, count);
                }
                // Closing before the rename flushes buffered bytes into the file; nulling it keeps
                // finally from closing it twice.
                out.close();
                out = null;

                // An existing target is kept and the fresh copy deleted, which still counts as
                // success; otherwise a failed rename becomes an IOException and so a false result.
                if (request.file.exists()) {
                    targetFile.delete();
                } else if (!targetFile.renameTo(request.file)) {
                    throw new IOException("rename failed: " + targetFile);
                }

                success = true;

                StringBuilder s = new StringBuilder();
                s.append("成功下载:").append(downloadUrl);

            } catch (FileNotFoundException e) {
                // 写入失败，返回 false
            } catch (IOException e) {
                // 读写失败，返回 false
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignore) {
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignore) {
                    }
                }
                // Removes the temporary file after any read, write or rename failure.
                if (!success) {
                    targetFile.delete();
                }
            }
        }
        return success;
    }

}
