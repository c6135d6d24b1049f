package cn.meldetro.mix;

import android.Manifest;
import android.content.pm.PackageManager;

import cn.meldetro.ctrl.module.RqUploadLocation;

/**
 * Upload state held by DataCache: the cards shot on the camera screen (store.locations, for the
 * "shooting" report), whether the location permission is granted, and whether the start-up work
 * may run.
 */
public final class Uploader {
    public final Permission permission;
    public final StartupModule startupModule = new StartupModule();
    public final Store store = new Store();

    public Uploader(DataCache dataCache) {
        permission = new Permission(dataCache);
    }

    public static final class Permission {
        private final DataCache dataCache;
        public boolean locationGranted;

        Permission(DataCache dataCache) {
            this.dataCache = dataCache;
        }

        /**
         * Reads whether the app may use the coarse location.
         */
        public final void init() {
            locationGranted = dataCache.application.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static final class StartupModule {
        public boolean startupEnabled = true;

        public final void setStartupEnabled(boolean enabled) {
            startupEnabled = enabled;
        }
    }

    public static final class Store {
        public RqUploadLocation[] locations;
    }
}
