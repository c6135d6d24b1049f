package com.dortalio.manage.widget.user_selector;

import android.app.Activity;
import android.content.Intent;

import com.github.lorletro.bean.UssUser;
import com.github.lorletro.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fluent launcher for UserSelectorActivity. create() starts a fresh choice: several people unless
 * single() is called, none picked unless origin() names them. The answer comes back in
 * onActivityResult under UserSelectorActivity.EXTRA_RESULT as a JSON array of UssUser.
 */
public class UserSelector {
    private static UserSelector sSelector;

    private int mode = 1; // 1: several people, 0: one
    private List<UssUser> origin = new ArrayList<>();
    private String projectId = "";

    private UserSelector() {
    }

    public static UserSelector create() {
        if (sSelector == null) {
            sSelector = new UserSelector();
        }
        sSelector.mode = 1;
        sSelector.origin = new ArrayList<>();
        sSelector.projectId = "";
        return sSelector;
    }

    public UserSelector single() {
        this.mode = 0;
        return sSelector;
    }

    /**
     * The people shown as already picked.
     */
    public UserSelector origin(List<UssUser> origin) {
        this.origin = origin == null ? new ArrayList<UssUser>() : origin;
        return sSelector;
    }

    /**
     * Offers only the people of this project; null or empty offers everyone.
     */
    public UserSelector projectId(String projectId) {
        this.projectId = projectId;
        return sSelector;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, UserSelectorActivity.class);
        intent.putExtra(UserSelectorActivity.EXTRA_MODE, mode);
        intent.putExtra(UserSelectorActivity.EXTRA_ORIGIN, JsonUtils.toJson(origin));
        intent.putExtra(UserSelectorActivity.EXTRA_PROJECT, projectId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * What the lists of UserSelectorActivity tell it as the user picks.
     */
    public interface Callback {
        void onUserSelected(UssUser user);

        void onUserUnselected(UssUser user);

        void onSingleUserSelected(UssUser user);
    }
}
