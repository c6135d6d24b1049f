/*
 * Fetches the current chat account's profile from the backend through ApiService and stores the
 * returned name as that account's nickname in EaseDBManager. The request is asynchronous, and the
 * answer is saved only if the same account is still logged in when it arrives, because the
 * nickname database belongs to whichever account is current.
 */
package com.hyphenate.chatui;

import android.content.Context;

import com.github.lorletro.util.ApiService;
import com.dortalio.request.FindContactsRequest;
import com.dortalio.response.FindContactsResponse;
import com.hyphenate.chatui.db.EaseDBManager;

import java.util.Collections;

/**
 * 聊天账户的资料（昵称）
 */
public class UserProfileManager {
    private final Context appContext;

    public UserProfileManager(Context context) {
        // Keeps the application context rather than the caller's, so a pending request does not
        // hold a screen alive.
        this.appContext = context.getApplicationContext();
    }

    /**
     * 从后台取当前聊天账户的资料，保存其昵称
     */
    public void asyncGetCurrentUserInfo() {
        final String username = EaseHelper.getInstance().getCurrentUserName();
        // With no chat account there is nothing to look up, and EaseDBManager would have no
        // database to write to.
        if (username == null || username.length() == 0) {
            return;
        }
        FindContactsRequest request = new FindContactsRequest();
        request.setServerName("user/get");
        request.setUserId(username);
        // Runs without a progress dialog, and onFail does nothing, so on failure the nickname just
        // stays as it was.
        ApiService.with(appContext).newCall(request).showProgressDialog(false).execute(FindContactsResponse.class, new ApiService.OnSyncListener<FindContactsResponse>() {
            @Override
            public void onSuccess(FindContactsResponse response) {
                FindContactsResponse.Item item = response.getResult();
                // 等待期间可能已换了账户
                if (item != null && item.getName() != null && username.equals(EaseHelper.getInstance().getCurrentUserName())) {
                    EaseDBManager.getInstance().saveNicks(Collections.singletonMap(username, item.getName()));
                }
            }

            @Override
            public void onFail(FindContactsResponse response) {
            }
        });
    }
}
