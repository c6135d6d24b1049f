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
            DownloadRequest request;
            while ((request = store.taskQueue.dequeue()) != null) {
                Object result = Boolean.FALSE;
                try {
                    ByteArrayEntity entity = request.data == null ? null : new ByteArrayEntity(request.data);
                    result = http.post(request.name, null, entity, new DownloadHandler(store, request));
                } finally {
                    request.finished = true;
                    if (request.callback != null) {
                        request.callback.onResult(result == null ? Boolean.FALSE : result);
                    }
                }
            }
        } finally {
            synchronized (store) {
                store.tempCounter--;
            }
        }
    }
}
