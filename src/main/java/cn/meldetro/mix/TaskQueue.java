/*
 * Keeps download requests in a pending list and a handed-out list, each method holding the
 * instance lock. dequeue first drops handed-out requests marked finished, then moves the most
 * recently queued pending request to the handed-out list and returns it, so pending requests are
 * served last in, first out.
 */
package cn.meldetro.mix;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class TaskQueue {
    private ArrayList pending = new ArrayList();
    private ArrayList done = new ArrayList();

    private TaskQueue() {
    }

    TaskQueue(byte dummy) {
        this();
    }

    /**
     * Returns 0 if the name is already handed out, 2 if a pending request was updated and moved to
     * the end, 1 for a new request.
     */
    public final synchronized int enqueue(Callback callback, File file, String task, byte[] bytes) {
        if (indexOfName(done, task) >= 0)
            return 0;

        int index = indexOfName(pending, task);
        DownloadRequest req;
        if (index >= 0)
            req = (DownloadRequest)pending.remove(index);
        else {
            req = new DownloadRequest((byte) 0);
            req.name = task;
        }

        req.callback = callback;
        req.file = file;
        req.data = bytes;
        pending.add(req);
        return index >= 0 ? 2 : 1;
    }

    public final synchronized DownloadRequest dequeue() {

        for (Iterator iter = done.iterator(); iter.hasNext(); ) {
            DownloadRequest req = (DownloadRequest)iter.next();
            if (req.finished) {
                iter.remove();
            }
        }
        int count = pending.size();
        if (count > 0) {
            DownloadRequest req = (DownloadRequest) pending.remove(count - 1);
            done.add(req);
            return req;
        }
        return null;
    }

    /**
     * Linear search; a null name never matches, so every enqueue with a null name adds a new
     * request.
     */
    private static int indexOfName(ArrayList list, String name) {
        if (name == null) {
            return -1;
        }
        int count = list.size();
        for (int i = 0; i < count; ++i) {
            DownloadRequest req = (DownloadRequest)list.get(i);
            if (req != null && name.equals(req.name)) {
                return i;
            }
        }

        return -1;
    }
}
