/*
 * Requests at runtime the dangerous permissions declared in the app's manifest, asking for each
 * one at most once per process and reporting to a PermissionsResultAction. Each call first settles
 * the actions queued by earlier calls by checking the current grant state. It then works out which
 * permissions are missing, asks only for those not yet asked, and queues the action with its full
 * missing list. The asked set and the pending queue live in the process-wide singleton, so a
 * request's outcome is read on the next call instead of through the request code.
 */
package com.hyphenate.chatui.runtimepermissions;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 运行时权限：申请清单中声明的、尚未授予的危险权限。
 * Each permission is asked for once per process: screens call this on every onResume, and the
 * system's permission dialog pauses and resumes them, so asking again would loop. An action whose
 * request is under way gets its result on the next call (when the screen resumes after the dialog).
 */
public class PermissionsManager {
    /**
     * Passed to requestPermissions; nothing in this class reads it back.
     */
    private static final int REQUEST_CODE = 0x5fe;
    private static PermissionsManager instance;

    /**
     * Permissions already requested in this process; nothing here removes entries, so a denial is
     * not asked about again until the process restarts.
     */
    private final Set<String> asked = new HashSet<>();
    private final List<PendingAction> pending = new ArrayList<>();

    public synchronized static PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    /**
     * 申请清单中声明的全部危险权限
     */
    public synchronized void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        // Runs before the new check, so an action queued before the system dialog gets its result
        // when the screen resumes and calls in again.
        deliverPending(activity);

        List<String> missing = new ArrayList<>();
        for (String permission : getManifestPermissions(activity)) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Everything is granted: the action hears onGranted at once and nothing is queued.
        if (missing.isEmpty()) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        List<String> toAsk = new ArrayList<>();
        for (String permission : missing) {
            if (!asked.contains(permission)) {
                toAsk.add(permission);
            }
        }
        // Example: CAMERA and RECORD_AUDIO are missing and both were asked before, so the action
        // gets onDenied twice and no dialog is shown.
        if (toAsk.isEmpty()) {
            // 都已申请过并被拒绝
            if (action != null) {
                for (String permission : missing) {
                    action.onDenied(permission);
                }
            }
            return;
        }
        asked.addAll(toAsk);
        if (action != null) {
            // The queued list is all missing permissions, not only toAsk. Example: A and B are
            // missing and A was asked before, so only B is requested; on delivery, even if B was
            // granted, A is still denied, so the action gets onDenied(A) and no onGranted.
            pending.add(new PendingAction(action, missing));
        }
        ActivityCompat.requestPermissions(activity, toAsk.toArray(new String[toAsk.size()]), REQUEST_CODE);
    }

    private void deliverPending(Activity activity) {
        // Works on a copy and clears the queue first, so an action that calls
        // requestAllManifestPermissionsIfNecessary again (the monitor is reentrant) can queue a
        // new entry without disturbing this loop.
        List<PendingAction> done = new ArrayList<>(pending);
        pending.clear();
        for (PendingAction p : done) {
            boolean granted = true;
            for (String permission : p.permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    // Each permission still not granted is reported on its own; onGranted fires
                    // only when none is.
                    p.action.onDenied(permission);
                }
            }
            if (granted) {
                p.action.onGranted();
            }
        }
    }

    /**
     * 清单中声明的危险权限
     */
    private List<String> getManifestPermissions(Activity activity) {
        List<String> list = new ArrayList<>();
        PackageManager pm = activity.getPackageManager();
        try {
            // GET_PERMISSIONS fills requestedPermissions, which is null when the manifest declares
            // none.
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return list;
            }
            for (String permission : info.requestedPermissions) {
                try {
                    PermissionInfo pi = pm.getPermissionInfo(permission, 0);
                    // Masking off the flag bits compares only the base protection level, so a
                    // dangerous permission that also carries flags still counts.
                    if ((pi.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
                        list.add(permission);
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                    // 系统不认识的权限不申请
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return list;
    }

    /**
     * Pairs a waiting callback with the permissions it will be judged on.
     */
    private static class PendingAction {
        final PermissionsResultAction action;
        final List<String> permissions;

        PendingAction(PermissionsResultAction action, List<String> permissions) {
            this.action = action;
            this.permissions = permissions;
        }
    }
}
