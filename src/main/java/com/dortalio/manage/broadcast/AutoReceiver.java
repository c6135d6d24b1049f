/*
 * Turns broadcasts into navigation and session actions: onReceive matches the intent action
 * against fixed strings and then opens a screen, hands a UssMenu to RouteUtils.route, or ends the
 * session. Because a receiver's context is not an activity, each screen it starts directly carries
 * FLAG_ACTIVITY_NEW_TASK. The restart branch sends a logout broadcast carrying the JSON request
 * that the logout branch reads. It then saves and clears the shared UssContext, clears the image
 * cache and open activities, and logs out of chat.
 */
package com.dortalio.manage.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebStorage;

import com.github.lorletro.UssContext;
import com.github.lorletro.bean.UssMenu;
import com.github.lorletro.common.UssApplication;
import com.github.lorletro.service.ImageLoader;
import com.github.lorletro.util.JsonUtils;
import com.github.lorletro.util.RestService;
import com.hyphenate.EMCallBack;
import com.hyphenate.chatui.EaseHelper;
import com.hyphenate.chatui.UssChatHelper;
import com.hyphenate.chatui.db.EaseDBManager;
import com.dortalio.manage.LoginActivity;
import com.dortalio.manage.MainActivity;
import com.dortalio.manage.apkservice.RouteUtils;
import com.dortalio.manage.oa.contact.ContactDetailActivity;
import com.dortalio.manage.proj.check.CheckAddActivity;
import com.dortalio.manage.rest.EntryActivity;
import com.dortalio.request.ActionRequest;
import com.dortalio.response.SaveResponse;
import com.dortalio.widget.scan_qr.ScanQRActivity;

/**
 * 广播接收者（响应外部消息）
 */

public class AutoReceiver extends BroadcastReceiver {
    private final String TAG = "AutoReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();//获取广播中的action

        // Each branch compares the action exactly, so an action that matches none of them falls
        // through and nothing happens.
        if (action.equals("com.dortalio.scan")) {
            //调用扫码界面
            Intent scanQr = new Intent(context, ScanQRActivity.class);
            scanQr.putExtra("source", "scan");
            scanQr.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(scanQr);
        } else if (action.equals("com.dortalio.capture")) {
            //签到界面
            String docType = intent.getStringExtra("docType");
            // The four extras are copied under the same keys, and a missing extra passes through
            // as null.
            String captureUrl = intent.getStringExtra("pic");
            String projectId = intent.getStringExtra("projectId");
            String projectName = intent.getStringExtra("projectName");
            Intent doCheckAdd = new Intent(context, CheckAddActivity.class);
            doCheckAdd.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            doCheckAdd.putExtra("docType", docType);
            doCheckAdd.putExtra("projectId", projectId);
            doCheckAdd.putExtra("projectName", projectName);
            doCheckAdd.putExtra("pic", captureUrl);
            context.startActivity(doCheckAdd);
        } else if (action.equals("com.dortalio.entry")) {
            //入口界面
            Intent entry = new Intent(context, EntryActivity.class);
            entry.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(entry);
        } else if (action.equals("com.dortalio.contact")) {
            //联系人详情
            String id = intent.getStringExtra("id");
            // The keys change here: the incoming "id" and "userId" are put on the outgoing intent
            // as "Id" and "UserId".
            String userId = intent.getStringExtra("userId");
            Intent contact = new Intent(context, ContactDetailActivity.class);
            contact.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            contact.putExtra("Id", id);
            contact.putExtra("UserId", userId);
            context.startActivity(contact);
        } else if (action.equals("com.dortalio.opendoc")) {
            //特殊路由 App根据传递的界面直接跳转
            String target = intent.getStringExtra("target");
            // Loose extras are folded into a UssMenu, with docId becoming the menu id, and the
            // channel is tagged "BroadcastReceiver" before routing, the same tag the navigator
            // branch sets.
            String url = intent.getStringExtra("url");
            String code = intent.getStringExtra("code");
            String docId = intent.getStringExtra("docId");
            UssMenu menu = new UssMenu();
            menu.setTarget(target);
            menu.setUrl(url);
            menu.setCode(code);
            menu.setId(docId);
            menu.setChannel("BroadcastReceiver");
            RouteUtils.route(context, menu);
        } else if (action.equals("com.dortalio.navigator")) {
            //App根据传递的对象跳转到指定界面
            String target = intent.getStringExtra("target");
            // Here the whole menu arrives as JSON in the target extra, unlike opendoc, which sends
            // separate fields.
            UssMenu menu = JsonUtils.fromJson(target, UssMenu.class);
            menu.setChannel("BroadcastReceiver");
            RouteUtils.route(context, menu);
        } else if (action.equals("com.dortalio.logout")) {
            //退出
            String request = intent.getStringExtra("request");
            // The restart branch below builds this extra by serialising an ActionRequest that
            // holds the current access token.
            ActionRequest actionRequest = JsonUtils.fromJson(request, ActionRequest.class);
            // No progress dialog is shown because a receiver has no window to show it in, and both
            // outcomes are only logged.
            RestService.with(context)
                    .newCall(actionRequest)
                    .showProgressDialog(false)
                    .execute(SaveResponse.class, new RestService.OnSyncListener<SaveResponse>() {
                        @Override
                        public void onSuccess(SaveResponse response) {
                            Log.i(TAG, "退出成功");
                        }

                        @Override
                        public void onFail(SaveResponse response) {
                            Log.i(TAG, "退出失败");
                        }
                    });

            //清除H5缓存
            WebStorage webStorage = WebStorage.getInstance();
            // This runs outside the listener, so the web storage wipe does not depend on the
            // logout result.
            webStorage.deleteAllData();
        } else if (action.equals("com.dortalio.restart")) {
            UssApplication.getInstance().setInitJky(false);

            //重新登录
            ActionRequest request = new ActionRequest();
            request.setAction("退出");
            request.setMethorName("LoginOut");
            request.setServerName("userserver");
            // The token is read here, ahead of the commit and clear() calls below that reset the
            // shared context.
            String token = UssContext.getInstance(context).getAccessToken();
            request.setToken(token);
            Intent broadcast = new Intent("com.dortalio.logout");
            broadcast.putExtra("request", JsonUtils.toJson(request));

            // setPackage limits delivery of the logout broadcast to receivers in this app's own
            // package.
            broadcast.setPackage(context.getApplicationInfo().packageName);
            context.sendBroadcast(broadcast);

            UssContext.getInstance(context).setLogOn(false);
            // In demo mode the host and user name are blanked before commit persists the context.
            if (UssContext.getInstance(context).isDemo()) {
                UssContext.getInstance(context).setHost("");
                UssContext.getInstance(context).setUserName("");
            }
            UssContext.getInstance(context).commit();
            // commit runs before clear, so setLogOn(false) and any demo blanking are saved before
            // the shared instance is dropped.
            UssContext.clear();
            ImageLoader.clear();
            //登陆界面
            Intent intentLogin = new Intent(context, LoginActivity.class);
            intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentLogin);

            // Clearing the list only drops its entries, which is why MainActivity is finished
            // explicitly below.
            if (UssApplication.getInstance() != null) {
                if (UssApplication.getInstance().getActivityList() != null) {
                    UssApplication.getInstance().getActivityList().clear();
                }
            }

            if (MainActivity.getInstance() != null) {
                MainActivity.getInstance().finish();
            }

            // Chat logout runs only if the helper was initialised, and the flag is reset first, so
            // it stays false even if the logout fails.
            if (UssChatHelper.getInstance().isInit()) {
                UssChatHelper.getInstance().setInit(false);
                EaseHelper.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // The chat database is closed only after a successful logout; onError
                        // leaves it open.
                        Log.i("环信", "退出成功");
                        //关闭数据库
                        EaseDBManager.getInstance().closeDB();
                    }

                    @Override
                    public void onError(int i, String s) {
                        Log.i("环信", "退出失败");
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
            }
        }
    }
}
