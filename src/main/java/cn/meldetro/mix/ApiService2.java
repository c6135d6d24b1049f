package cn.meldetro.mix;

import cn.meldetro.ctrl.module.RqUploadLocation;
import cn.meldetro.uploadSdk.MkxBackPicture;

import java.io.File;

/**
 * The upload server's requests and its address tables. ACTION_NAMES: id 0 takes every compressed
 * action (init, getdata, shooting), id 1 the picture uploads. store: id 3 serves card pictures.
 * ApiClient sends the requests; HttpTask only reads the tables, so the requests have bodies that
 * refuse.
 */
public interface ApiService2 {
    ActionUrls ACTION_NAMES = new ActionUrls(new int[]{0, 1}, new String[]{"/mkx/action", "/mkx/upload"});
    ActionUrls store = new ActionUrls(new int[]{3}, new String[]{"/mkx/card"});

    default void requestInit(String pkey, String psign, String puid, ResultListener resultListener) {
        throw new UnsupportedOperationException("requestInit");
    }

    default void syncData(long ptime, String[] carduuid, ResultListener result) {
        throw new UnsupportedOperationException("syncData");
    }

    default void uploadPicture(String carduuid, long cardTime, File src, ResultListener result) {
        throw new UnsupportedOperationException("uploadPicture");
    }

    default void uploadLocations(RqUploadLocation[] rq, ResultListener result) {
        throw new UnsupportedOperationException("uploadLocations");
    }

    default void fetchPicture(String carduuid, MkxBackPicture callback) {
        throw new UnsupportedOperationException("fetchPicture");
    }
}
