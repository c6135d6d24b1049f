/*
 * Holds a RequestExecutor created with 2, a TaskQueue, a counter starting at 0 and a
 * TempFileHelper given this store, and supplies free temp file names.
 */
package cn.meldetro.mix;

import java.io.File;

public final class TempFileStore {
    public RequestExecutor pool;
    public TaskQueue taskQueue;
    public int tempCounter;
    public TempFileHelper retryHelper;

    public TempFileStore() {
        this.pool = new RequestExecutor(2);
        this.taskQueue = new TaskQueue((byte) 0);
        this.tempCounter = 0;
        this.retryHelper = new TempFileHelper(this, (byte) 0);
    }

    // 返回 "<原路径>.tmp<序号>" 中第一个尚不存在的文件
    static File nextFreeTempFile(File file) {
        // Counting starts at 0, so for a.jpg the first name tried is a.jpg.tmp0, then a.jpg.tmp1;
        // a null file returns null.
        if (file != null) {
            int i = 0;
            while (true) {
                int next = i + 1;
                File candidate = new File(new StringBuilder(String.valueOf(file.getPath())).append(".tmp").append(i)
                        .toString());
                if (!candidate.exists()) {
                    return candidate;
                }
                i = next;
            }
        }
        return null;
    }
}
