package com.dortalio.manage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lorletro.UssContext;
import com.github.lorletro.bean.UssMenu;
import com.github.lorletro.common.UssApplication;
import com.github.lorletro.common.UssMainFragment;
import com.github.lorletro.request.UssRequest;
import com.github.lorletro.response.FindUserContextResponse;
import com.github.lorletro.util.ApiService;
import com.github.lorletro.util.ThemeUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatui.EaseHelper;
import com.hyphenate.chatui.UssChatHelper;
import com.hyphenate.chatui.runtimepermissions.PermissionsManager;
import com.hyphenate.chatui.runtimepermissions.PermissionsResultAction;
import com.hyphenate.chatui.ui.ContactListFragment;
import com.hyphenate.chatui.ui.ConversationListFragment;
import com.dortalio.manage.apkservice.ApkUtils;
import com.dortalio.manage.apkservice.RouteUtils;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.pm.PMMain;
import com.dortalio.manage.proj.ProjMain;
import com.dortalio.manage.proj.ProjMap;
import com.dortalio.manage.rest.RestMain;
import com.dortalio.manage.schedule.ScheduleMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity {
    private static MainActivity instance = null;
    private HashMap<String, Fragment> hashFragment;
    protected static final String TAG = "MainActivity";
    protected static final String MENU_CHAT = "chat";
    protected static final String MENU_CONTACT = "contact";
    protected static final String MENU_PROJECT = "project";
    protected static final String MENU_BENCH = "bench";
    private List<BottomItem> mTabs;
    private Fragment currentFragment = null;
    private Fragment projMapFragment = null;
    private String currentTabTag = "";
    private ConversationListFragment conversationListFragment;
    private ContactListFragment contactListFragment;
    private TextView unreadLabel;


    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("TabIndex", currentTabTag);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        currentTabTag = savedInstanceState.getString("TabIndex");
        Log.i(TAG, "onRestoreInstanceState currentTabTag " + currentTabTag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate start ");
        if (savedInstanceState != null) {
            currentTabTag = savedInstanceState.getString("TabIndex");
            //不使用内置Fragment
            hashFragment = null;
        }

        super.onCreate(savedInstanceState);

        instance = this;
        //请求忽略电池优化
        if (Build.VERSION.SDK_INT >= 23) {
            String packageName = this.getPackageName();
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean isIgnoring = powerManager.isIgnoringBatteryOptimizations(packageName);
            if (!isIgnoring) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + packageName));
                    startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        }


        Log.i(TAG, "onCreate user_login_button ");
    }

    private void requestPermissions() {
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart start ");
        initEasemobConext();
        initConext();
        ApkUtils.checkPatch(this, false);

        if (currentFragment == null) {
            if (UssContext.getInstance(this).isSaas()) {
                if (UssContext.getInstance(this).getCorpId() == null || UssContext.getInstance(this).getCorpId().length() == 0) {
                    toChatTab();
                } else {
                    toBenchTab();
                }
            } else {
                toBenchTab();
            }
        }
    }

    @AfterPermissionGranted(1)
    private void requestCodeJkyPermissions() {

        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "请打开读写扩展存储的权限", 1, perms);
        } else {
            initJkyConfig();
        }
    }

    private void initJkyConfig() {
        if (!UssApplication.getInstance().isInitJky()) {
            UssApplication.getInstance().setJkyContext(this);
            Intent intent = new Intent("com.dortalio.open.jky.init");
            intent.setPackage(getApplicationInfo().packageName);
            sendBroadcast(intent);
        }
    }

    @Override
    public void findView() {
        Log.i(TAG, "findView start ");
        setContentView(R.layout.activity_main);
        unreadLabel = (TextView) findViewById(R.id.unread_msg_number);
        Log.i(TAG, "initMenu");
        initMenu();
    }

    private void initMenu() {
        conversationListFragment = new ConversationListFragment();
        UssChatHelper.getInstance().setConversationListFragment(conversationListFragment);
        contactListFragment = new ContactListFragment();
        UssChatHelper.getInstance().setContactListFragment(contactListFragment);
        ProjMain projMain = new ProjMain();
        PMMain pmMain = new PMMain();
        RestMain meMain = new RestMain();
        ProjMap projMap = new ProjMap();
        projMapFragment = projMap;

        ScheduleMain scheduleFrg = new ScheduleMain();


        hashFragment = new HashMap<>();
        hashFragment.put(MENU_CHAT, conversationListFragment);
        hashFragment.put(MENU_CONTACT, contactListFragment);
        hashFragment.put(MENU_PROJECT, projMain);
        hashFragment.put(MENU_BENCH, pmMain);
        hashFragment.put("me", meMain);
        hashFragment.put("schedule", scheduleFrg);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, conversationListFragment)
                .add(R.id.fragment_container, contactListFragment)
                .add(R.id.fragment_container, projMain)
                .add(R.id.fragment_container, pmMain)
                .add(R.id.fragment_container, meMain)
                .add(R.id.fragment_container, projMap)
                .add(R.id.fragment_container, scheduleFrg)
                .hide(conversationListFragment)
                .hide(contactListFragment)
                .hide(projMain)
                .hide(pmMain)
                .hide(meMain)
                .hide(projMap)
                .hide(scheduleFrg)
                .commit();

        int nTextColorNormal = ThemeUtils.getColor(this, R.color.bottom_text_color_d);
        int nTextColorPress = ThemeUtils.getColor(this, R.color.bottom_text_color_f);
        LinearLayout mainMenu = (LinearLayout) findViewById(R.id.main_menu);
        this.mTabs = new ArrayList<>();
        for (int i = 0; i < mainMenu.getChildCount(); i++) {
            View v = mainMenu.getChildAt(i);
            if (v instanceof RelativeLayout) {
                RelativeLayout el = (RelativeLayout) v;
                BottomItem bi = new BottomItem();
                bi.setTag((String) el.getTag());
                for (int j = 0; j < el.getChildCount(); j++) {
                    View view = el.getChildAt(j);
                    if (view.getTag() != null) {
                        String cur = view.getTag().toString();
                        if ("normal".equals(cur)) {
                            bi.setIconNormal((ImageView) view);
                            bi.getIconNormal().setColorFilter(nTextColorNormal, PorterDuff.Mode.SRC_ATOP);
                        }
                        if ("pressed".equals(cur)) {
                            bi.setIconPressed((ImageView) view);
                            bi.getIconPressed().setColorFilter(nTextColorPress, PorterDuff.Mode.SRC_ATOP);
                        }
                        if ("title".equals(cur)) {
                            bi.setTitle((TextView) view);
                        }
                    }
                }
                this.mTabs.add(bi);
            }
        }
    }

    private class BottomItem {
        private ImageView iconNormal;
        private ImageView iconPressed;
        private TextView title;
        private String tag;

        public ImageView getIconNormal() {
            return iconNormal;
        }

        public void setIconNormal(ImageView iconNormal) {
            this.iconNormal = iconNormal;
        }


        public ImageView getIconPressed() {
            return iconPressed;
        }

        public void setIconPressed(ImageView iconPressed) {
            this.iconPressed = iconPressed;
        }


        public TextView getTitle() {
            return title;
        }

        public void setTitle(TextView title) {
            this.title = title;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    public void onTabClicked(View v) {
        String sTag = v.getTag().toString();
        toTab(sTag);
    }

    private void toTab(String sTag) {
        if (UssContext.getInstance(this).isSaas() && (UssContext.getInstance(this).getCorpId() == null || UssContext.getInstance(this).getCorpId().length() == 0)) {
            if (sTag.equals(MENU_PROJECT) || sTag.equals(MENU_BENCH) || sTag.equals(MENU_CONTACT)) {
                UssMenu menu = new UssMenu();
                menu.setTarget("h5-vue");
                menu.setUrl("/h5-vue/#/smart/nocompany");
                RouteUtils.route(this, menu);
                return;
            }
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        Fragment nextFragment = hashFragment.get(sTag);
        if (sTag.equals(MENU_PROJECT)) {
            if (UssContext.getInstance(this).getProjectId() == null || UssContext.getInstance(this).getProjectId().length() == 0) {
                nextFragment = projMapFragment;
            }
        }
        transaction.show(nextFragment).commit();
        currentFragment = nextFragment;
        currentTabTag = sTag;

        int nTextColorNormal = ThemeUtils.getColor(this, R.color.bottom_text_color_d);
        int nTextColorPress = ThemeUtils.getColor(this, R.color.bottom_text_color_f);
        for (BottomItem item : this.mTabs) {
            if (item.getTag().equals(currentTabTag)) {
                item.getIconNormal().setVisibility(View.INVISIBLE);
                item.getIconPressed().setVisibility(View.VISIBLE);
                item.getTitle().setTextColor(nTextColorPress);
            } else {
                item.getIconNormal().setVisibility(View.VISIBLE);
                item.getIconPressed().setVisibility(View.INVISIBLE);
                item.getTitle().setTextColor(nTextColorNormal);
            }
        }
        if (nextFragment instanceof UssMainFragment && !(nextFragment instanceof ContactListFragment)) {
            ((UssMainFragment) nextFragment).refresh();
        }
    }

    public void toBenchTab() {
        if (!this.currentTabTag.equals(MENU_BENCH)) {
            toTab(MENU_BENCH);
        }
    }

    public void toProjTab() {
        toTab(MENU_PROJECT);
    }

    public void toChatTab() {
        toTab(MENU_CHAT);
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume start " + currentTabTag);

        super.onResume();
        requestPermissions();

        try {
            EaseHelper.getInstance().pushActivity(this);
            UssChatHelper.getInstance().initMessageListener(this);
        } catch (Exception e) {
        }
        Log.i("环信", "updateUnreadLabel");
        // 未读消息数
        updateUnreadLabel();
        requestCodeJkyPermissions();

        Log.i(TAG, "onResume user_login_button " + currentTabTag);
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            UssChatHelper.getInstance().removeMessageListener();
            EaseHelper.getInstance().popActivity(this);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("destory", "销毁了");
        hashFragment = null;
        instance = null;
        Log.i("Test", "MainActivity---onDestroy");
        System.gc();
    }


    public void initConext() {
        // 获取当前用户信息
        if (UssChatHelper.getInstance().isInit()) {
            return;
        }
        UssRequest request = new UssRequest();
        request.setServerName("user/getContext");
        ApiService.with(this).newCall(request)
                .showProgressDialog(false)
                .execute(FindUserContextResponse.class, new ApiService.OnSyncListener<FindUserContextResponse>() {
                    @Override
                    public void onSuccess(FindUserContextResponse serviceResponse) {
                        UssContext.getInstance(MainActivity.this).updateContext(serviceResponse.getResult());
                        RestMain.getInstance().refreshContext();
                    }

                    @Override
                    public void onFail(FindUserContextResponse serviceResponse) {
                    }
                });
    }

    private void initEasemobConext() {
        UssChatHelper.getInstance().init(this);
        UssChatHelper.getInstance().setOnUnreadMsgCountListener(new ConversationListFragment.OnUnreadMsgCountListener() {
            @Override
            public void onChange(int count) {
                updateUnreadLabel(count);
            }
        });
    }

    private void updateUnreadLabel() {
        int count = 0;
        try {
            count = EMClient.getInstance().chatManager().getUnreadMessageCount();
            Log.i("环信", "未读信息" + String.valueOf(count));
        } catch (Exception e) {
        }

        updateUnreadLabel(count);
    }

    private void updateUnreadLabel(int count) {
        if (count > 0) {
            unreadLabel.setText(String.valueOf(count));
            unreadLabel.setVisibility(View.VISIBLE);
            ShortcutBadger.applyCount(getApplicationContext(), count);
            PMMain.getInstance().refreshUnreadNumber();
        } else {
            unreadLabel.setVisibility(View.INVISIBLE);
            ShortcutBadger.removeCount(getApplicationContext());

        }
    }
}
