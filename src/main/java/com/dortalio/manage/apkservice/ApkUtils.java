/*
 * Holds static app-level helpers: reading the version name, asking the server whether an update
 * exists, sending the restart broadcast, and running startup initialisation. checkPatch sends the
 * package id, "android" and the version name to "user/checkPatch", then acts on the returned flag.
 * "advise" shows a dismissable dialog, "must" shows a dialog that cannot be cancelled and whose
 * second button calls exitApp, and "no" shows a toast only when asked to. init registers the crash
 * handler and then starts the X5 web core and the face library, each inside its own try block, so
 * a failure in one does not stop the other.
 */
package com.dortalio.manage.apkservice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.baidu.aip.fl.FaceApplication;
import com.github.lorletro.util.ApiService;
import com.github.lorletro.util.ToastUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.dortalio.manage.common.CrashHandler;
import com.dortalio.request.UserCheckPatchRequest;
import com.dortalio.response.UserCheckPatchResponse;

public class ApkUtils {

    public static String getVerName(Context context) {
        // Stays "" if the package lookup fails, and that empty string is what checkPatch then
        // sends as the version.
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    public static void checkPatch(final Context context, final boolean showNoPatch) {
        UserCheckPatchRequest request = new UserCheckPatchRequest();
        request.setApplicationId(context.getApplicationContext().getPackageName());
        request.setOs("android");
        request.setVersion(getVerName(context));
        request.setServerName("user/checkPatch");
        // The progress dialog is turned off, so the check runs without any visible indicator.
        // onFail is empty, so a failed check shows nothing even when showNoPatch is true.
        ApiService.with(context).newCall(request).showProgressDialog(false).execute(UserCheckPatchResponse.class, new ApiService.OnSyncListener<UserCheckPatchResponse>() {
            @Override
            public void onSuccess(final UserCheckPatchResponse response) {
                // A response with no result does nothing at all.
                if (response.getResult() != null) {
                    if ("advise".equals(response.getResult().getFlag())) {
                        // The "advise" dialog can be cancelled, and its negative button only
                        // closes it.
                        new AlertDialog.Builder(context).setTitle("发现新版本" + response.getResult().getVersion()).setMessage(response.getResult().getContent()).setPositiveButton("马上升级", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The URL is read from the response when the button is clicked and
                                // opened with ACTION_VIEW, so whichever installed app handles that
                                // URI takes over.
                                Uri uri = Uri.parse(response.getResult().getUrl());
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(it);
                            }
                        }).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setCancelable(true).show();
                    }
                    // These are separate if statements, but one flag string can equal at most one
                    // of "advise", "must" and "no", so at most one reaction happens.
                    if ("must".equals(response.getResult().getFlag())) {
                        // The "must" dialog uses setCancelable(false), so the user can only
                        // upgrade or take the exit path.
                        new AlertDialog.Builder(context).setTitle("发现新版本" + response.getResult().getVersion()).setMessage(response.getResult().getContent()).setPositiveButton("马上升级", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri = Uri.parse(response.getResult().getUrl());
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(it);
                            }
                        }).setNegativeButton("退出", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                exitApp(context);
                            }
                        }).setCancelable(false).show();
                    }
                    // With showNoPatch false, the "no" flag produces no feedback. This lets a
                    // silent check and a user-requested check share one method.
                    if (showNoPatch && "no".equals(response.getResult().getFlag())) {
                        ToastUtils.show(context, "当前版本是最新版本");
                    }
                }
            }

            @Override
            public void onFail(UserCheckPatchResponse response) {
            }
        });
    }

    /**
     * Finishes nothing itself: it sends the "com.dortalio.restart" broadcast, limited by setPackage
     * to receivers in this app.
     */
    public static void exitApp(Context context) {
        Intent intent = new Intent("com.dortalio.restart");
        intent.setPackage(context.getApplicationInfo().packageName);
        context.sendBroadcast(intent);
    }

    public static void init(Context context) {
        // The crash handler is set up before the two SDK initialisations below.
        CrashHandler.getInstance().init(context);

        try {
            // onCoreInitFinished is ignored. Only the view-init result is logged.
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {

                }

                @Override
                public void onViewInitFinished(boolean arg0) {
                    // x5內核初始化完成的回调，为true表示x5内核加载成功
                    Log.e("apptbs", " onViewInitFinished is " + arg0);
                }
            };
            // The listener is registered before initX5Environment is called, so download and
            // install progress started by that call gets logged.
            QbSdk.setTbsListener(new TbsListener() {
                @Override
                public void onDownloadFinish(int i) {
                    Log.d("apptbs", "onDownloadFinish");
                }

                @Override
                public void onInstallFinish(int i) {
                    Log.d("apptbs", "onInstallFinish");
                }

                @Override
                public void onDownloadProgress(int i) {
                    Log.d("apptbs", "onDownloadProgress:" + i);
                }
            });
            // Any exception from the X5 setup is swallowed by the empty catch below, so face
            // library initialisation still runs.
            QbSdk.initX5Environment(context, cb);
        } catch (Exception e) {

        }

        try {
            FaceApplication.initLib(context);
        } catch(Exception e) {
            // String.valueOf turns a null exception message into "null" instead of throwing.
            Log.e("face", String.valueOf(e.getMessage()));
        }


    }
}
