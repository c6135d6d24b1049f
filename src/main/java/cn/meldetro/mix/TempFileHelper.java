package cn.meldetro.mix;

import org.apache.http.entity.ByteArrayEntity;

/**
 * The download worker: takes requests off the store's queue until it is empty, posts each body to
 * its address, writes a 200 reply to the request's file and tells the callback whether that
 * worked. tempCounter counts the workers running.
 */
public final class TempFileHelper implements Runnable {
    private final TempFileStore store;
    private final HttpHelper http = new HttpHelper(2);

    TempFileHelper(TempFileStore store, byte dummy) {
        this.store = store;
    }

    @Override
    public final void run() {
        synchronized (store) {
            store.tempCounter++;
        }
        try {
            DownloadRequest request = store.taskQueue.dequeue();
            while (request != null) {
                Object result = Boolean.FALSE;
                try {
                    ByteArrayEntity entity = request.data == null ? null : new ByteArrayEntity(request.data);
                    result = http.post(request.name, null, entity, new DownloadHandler(store, request));
                } finally {
                    request.finished = true;
                }
                // The next one is taken before the callback runs, which also clears this finished
                // request from the queue, so a fetch of the same address made from the callback is
                // queued instead of being taken for this one.
                DownloadRequest next = store.taskQueue.dequeue();
                if (request.callback != null) {
                    request.callback.onResult(result == null ? Boolean.FALSE : result);
                }
                request = next;
            }
        } finally {
            synchronized (store) {
                store.tempCounter--;
            }
        }
    }
}
