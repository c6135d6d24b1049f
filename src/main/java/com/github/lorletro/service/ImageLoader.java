/*
 * Shows images and user avatars in ImageViews through Glide. Avatars are found in three tiers:
 * static in-memory maps, then the SQLite icons table through IconDao, then a remote user/getAvatar
 * call through ApiService. The public loadAvatar first shows the default picture and draws any
 * cached icon. It then asks the server for a fresh record, at most once per throttle window per
 * user. A returned record is saved to the database and the maps and then drawn. Each icon's stamp
 * is used as the Glide cache signature, so a new stamp forces a fresh download.
 */
package com.github.lorletro.service;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.github.lorletro.R;
import com.github.lorletro.UssContext;
import com.github.lorletro.db.IconDao;
import com.github.lorletro.domain.UserIcon;
import com.github.lorletro.request.UserAvatarRequest;
import com.github.lorletro.response.UserAvatarResponse;
import com.github.lorletro.util.ApiService;
import com.github.lorletro.util.UrlHelper;

import java.util.HashMap;
import java.util.Map;

public class ImageLoader {
    private final String TAG = "ImageLoader";
    private final Context context;
    /**
     * This Glide request manager is tied to the context passed to the constructor.
     */
    private final RequestManager glide;
    /**
     * Static, so every instance shares them. hashStamp keeps the time of the last remote request
     * per user asked for (userId and uid) in milliseconds. hashIcon maps both user name and uid
     * to the same icon.
     */
    private static HashMap<String, Long> hashStamp = new HashMap<>();
    private static HashMap<String, UserIcon> hashIcon = new HashMap<>();

    public ImageLoader(Context context) {
        this.context = context;
        this.glide = Glide.with(context);
    }

    /**
     * Empties both static maps, so the next avatar load reads the database again and skips
     * throttling.
     */
    public static void clear() {
        hashStamp.clear();
        hashIcon.clear();
    }

    /**
     * Plain Glide load with a center crop, without the token, placeholder or cache signature that
     * avatars get.
     */
    public void load(String url, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.centerCrop();
        glide.load(url).apply(requestOptions).into(imageView);
    }

    /**
     * These overloads fill in defaults for the public loadAvatar. The user-id forms use kind
     * person and no circle crop unless asked; the two-argument uid form uses kind person and a
     * circle crop.
     */
    public void loadAvatarByUserId(String userId, ImageView imageView) {
        loadAvatar(userId, "", "person", imageView, false);
    }

    public void loadAvatarByUserId(String userId, ImageView imageView, Boolean isTransform) {
        loadAvatar(userId, "", "person", imageView, isTransform);
    }

    public void loadAvatarByUid(String uid, String kind, ImageView imageView, Boolean isTransform) {
        loadAvatar("", uid, kind, imageView, isTransform);
    }

    public void loadAvatarByUid(String uid, ImageView imageView) {
        loadAvatar("", uid, "person", imageView, true);
    }

    /**
     * Draws one known icon. Relative urls get the host prefixed: a url of /a.png becomes the host
     * followed by /a.png. A token parameter holding the access token is added unless the url
     * already has one.
     */
    private void loadAvatar(UserIcon userIcon, String kind, ImageView imageView, Boolean isTransform) {
        if (userIcon == null) {
            return;
        }
        String url = userIcon.getUrl();
        if (url == null || url.length() == 0) {
            return;
        }
        if (!url.startsWith("http")) {
            url = UssContext.getInstance(context).getHost() + url;
        }
        String page = UrlHelper.getPage(url);
        Map<String, String> params = UrlHelper.getParameter(url);
        if (!params.containsKey("token")) {
            params.put("token", UssContext.getInstance(context).getAccessToken());
        }
        String src = UrlHelper.toUrlString(page, params);
        Log.i(TAG, "头像 " + src);
        // The signature is the stamp, so Glide's disk cache serves the same image until the stamp
        // changes.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.default_avatar)//设置占位图
                .signature(new ObjectKey(userIcon.getStamp()))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        if (isTransform) {
            requestOptions = requestOptions.circleCrop();
        }

        // 视图已绑定其他用户时不再显示
        String tag = (String) imageView.getTag(R.id.app_tag);
        Log.i(TAG, "tag " + tag + " " + userIcon.getUserName() + " " + userIcon.getUid() + " " + userIcon.getUrl());
        // A null tag means the view is bound to no one, and the image is drawn. Otherwise the tag
        // must equal this icon's uid or user name.
        if (tag != null && !tag.equals(userIcon.getUid()) && !tag.equals(userIcon.getUserName())) {
            Log.i(TAG, "串行不显示 " + tag + " " + userIcon.getUserName() + " " + userIcon.getUid());
            return;
        }
        glide.load(src).apply(requestOptions).into(imageView);
    }

    public void loadAvatar(String userId, String uid, String kind, ImageView imageView, Boolean isTransform) {
        Log.i(TAG, "开始加载头像 " + userId + " " + uid);
        // The placeholder is shown first, so a reused view never keeps the previous user's picture
        // while the lookups run.
        if (isTransform) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions = RequestOptions.circleCropTransform();
            glide.load(R.drawable.default_avatar).apply(requestOptions).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.default_avatar);
        }
        UserIcon userIcon = null;
        if (userId != null && userId.length() > 0) {
            if (hashIcon.containsKey(userId)) {
                userIcon = hashIcon.get(userId);
            }
        }
        // The uid lookup runs after the userId lookup and overwrites it, matching IconDao's
        // preference for uid.
        if (uid != null && uid.length() > 0) {
            if (hashIcon.containsKey(uid)) {
                userIcon = hashIcon.get(uid);
            }
        }
        if (userIcon == null) {
            Log.i(TAG, "无本地缓存 " + userId + " " + uid);
            // On a database hit, the icon is cached under both its user name and its uid, so
            // either key finds it next time.
            userIcon = new IconDao(context).get(userId, uid);
            if (userIcon != null) {
                hashIcon.put(userIcon.getUserName(), userIcon);
                hashIcon.put(userIcon.getUid(), userIcon);
                Log.i(TAG, "db ok " + userId + " " + uid);
            }
        }
        if (userIcon != null) {
            Log.i(TAG, "有本地头像 " + userId + " " + uid);
            // A cached icon is drawn at once, but execution continues so the server can still
            // return a newer one.
            loadAvatar(userIcon, kind, imageView, isTransform);
        }
        // 限制远程请求频率：有头像 120 秒，无头像 30 秒
        Long stamp = System.currentTimeMillis();
        // Throttling is keyed by the user asked for: userId and uid together.
        String key = userId + "|" + uid;
        if (hashStamp.containsKey(key)) {
            Long lastStamp = hashStamp.get(key);
            // The elapsed time is in whole seconds, truncated, with abs guarding against the clock
            // moving back. For example, a request 45 s ago returns here when an icon is cached (45
            // < 120). With no icon it does not return (45 >= 30), so the server is asked again.
            lastStamp = Math.abs((stamp - lastStamp) / 1000);
            if (userIcon != null && lastStamp < 120) {
                Log.i(TAG, "120秒内 " + userId + " " + uid);
                return;
            } else if (userIcon == null && lastStamp < 30) {
                Log.i(TAG, "30秒内 " + userId + " " + uid);
                return;
            }
        }
        // The time is recorded before the call, so a failed request still counts toward the
        // throttle window.
        hashStamp.put(key, stamp);
        // The cached stamp is sent, or 0 when nothing is cached.
        Long timestamp = userIcon != null ? userIcon.getStamp() : Long.valueOf(0L);
        loadFormRemote(userId, uid, kind, timestamp, imageView, isTransform);
    }

    /**
     * Sends the avatar request without a progress dialog. The listener rebuilds a UserIcon from
     * the result and persists it.
     */
    private void loadFormRemote(String userId, String uid, String kind, Long stamp, ImageView imageView, boolean isTransform) {
        Log.i(TAG, "远程加载开始 " + userId + " " + uid);
        UserAvatarRequest request = new UserAvatarRequest();
        request.setUserId(userId);
        request.setUid(uid);
        request.setKind(kind);
        request.setTimestamp(stamp);
        request.setServerName("user/getAvatar");
        ApiService service = ApiService.with(context).newCall(request).showProgressDialog(false);
        ApiService.OnSyncListener listener = new ApiService.OnSyncListener<UserAvatarResponse>() {
            @Override
            public void onSuccess(UserAvatarResponse userAvatarResponse) {
                Log.i(TAG, "远程加载返回 " + userId + " " + uid);
                if (userAvatarResponse.getResult() == null) {
                    return;
                }
                // Results that arrive after the Activity is destroyed are dropped, so Glide is not
                // asked to load into a dead screen.
                if (context != null && ((Activity) context).isDestroyed()) {
                    return;
                }
                UserIcon newUserIcon = new UserIcon();
                newUserIcon.setUid(userAvatarResponse.getResult().getUid());
                newUserIcon.setUserName(userAvatarResponse.getResult().getUserId());
                newUserIcon.setUrl(userAvatarResponse.getResult().getUrl());
                newUserIcon.setStamp(userAvatarResponse.getResult().getTimestamp());
                // The icon is saved to the database and both maps before drawing. Drawing goes
                // through the private loadAvatar, which checks the view tag again in case the view
                // was rebound while the request was in flight.
                new IconDao(context).save(newUserIcon);
                hashIcon.put(newUserIcon.getUserName(), newUserIcon);
                hashIcon.put(newUserIcon.getUid(), newUserIcon);
                loadAvatar(newUserIcon, kind, imageView, isTransform);
                Log.i(TAG, "远程加载ok " + userId + " " + uid);
            }

            // On failure the placeholder or cached icon stays on screen, and a retry waits out the
            // throttle window already recorded.
            @Override
            public void onFail(UserAvatarResponse userAvatarResponse) {

            }
        };
        service.execute(UserAvatarResponse.class, listener);
    }

}
