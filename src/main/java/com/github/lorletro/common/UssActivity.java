/*
 * Base screen that subclasses extend. onCreate hides the title and action bar, registers the
 * screen in the application-wide activity list and forces landscape on tablets, then runs the
 * findView, setListenner and initData hooks in that order. onDestroy removes the screen from the
 * same list. onResume sets a light status bar when the theme's dark primary color is white.
 * Permission results go through EasyPermissions and come back to the callback methods here, which
 * subclasses override.
 */
package com.github.lorletro.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.github.lorletro.R;
import com.github.lorletro.UssContext;
import com.github.lorletro.util.StatusBarUtils;
import com.github.lorletro.util.ThemeUtils;
import com.github.lorletro.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class UssActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Request code that subclasses can pass when asking for permissions; it comes back as
     * requestCode in the callbacks.
     */
    protected static final int REQUEST_CODE_PERMISSIONS = 1;
    protected AppBarLayout appBar;
    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must run before super.onCreate and before any content is set, because Android rejects
        // window features requested after the content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The first screen creates the list; UssApplication.getInstance() must already be set, or
        // this line throws a NullPointerException.
        if (UssApplication.getInstance().getActivityList() == null) {
            UssApplication.getInstance().setActivityList(new ArrayList<Activity>());
        }
        // The contains check keeps at most one entry for this screen in the list.
        if (!UssApplication.getInstance().getActivityList().contains(this)) {
            UssApplication.getInstance().getActivityList().add(this);
        }

        // Hides the theme's action bar here; findView may then replace it with the layout's
        // toolbar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.hide();
        }

        // Tablets are pinned to landscape; the inner check skips the request when landscape is
        // already set, since a new orientation request can recreate the activity.
        if (UssContext.getInstance(this).isPad()) {
            if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        // Listeners can rely on views found in findView, and initData on both; these lookups only
        // find views if the subclass set its layout before calling super.onCreate.
        findView();
        setListenner();
        initData();
    }

    @Override
    public void onClick(View v) {

    }

    public void initData() {

    }

    public void setListenner() {

    }

    /**
     * Acts only if the layout has a view with id toolbar, which then becomes the action bar with
     * an up arrow and no title text; an override should call super to keep this.
     */
    public void findView() {
        View top = findViewById(R.id.toolbar);
        if (top != null) {
            toolbar = (Toolbar) top;
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }

    }

    protected void showToast(String toast) {
        ToastUtils.show(getApplicationContext(), toast);
    }

    protected void showToast(CharSequence toast) {
        Context context = getApplicationContext();
        ToastUtils.show(context, toast);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the list does not keep screens that are being
        // destroyed.
        if (UssApplication.getInstance().getActivityList().contains(this)) {
            UssApplication.getInstance().getActivityList().remove(this);
        }
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        /***initStatusBarStyle**/
        int defaultColor = ThemeUtils.getColorByAttributeId(this, R.attr.colorPrimaryDark);
        // Only when colorPrimaryDark is white and the device runs API 23 or newer, where the light
        // status bar flag exists; the flag makes status bar icons dark so they stay visible on
        // white.
        if (defaultColor == Color.WHITE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the whole flag set, so any other system UI flags on
            // the decor view are cleared.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtils.setStatusBarColor(this, defaultColor);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    //返回操作
    public void back(View v) {
        finish();
    }

    //弹框时的背景透明度
    public void backgroundAlpha(float bgAlpha) {
    }

    /**
     * Restores full opacity through backgroundAlpha when a popup closes; the base backgroundAlpha
     * is empty, so only a subclass override has any effect.
     */
    public class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menu != null && menu.size() > 0) {
            // Tints each item icon with the theme's color_toolbar_menu and skips items without an
            // icon.
            int color = ThemeUtils.getColorByAttributeId(this, R.attr.color_toolbar_menu);
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).getIcon() != null)
                    menu.getItem(i).getIcon().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);//toolbar menu icon color
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen, and the event is still passed to super
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Acts only when the window's soft input mode is not exactly the hidden state, and only when a
     * view has focus, because hiding needs that view's window token.
     */
    protected void hideSoftKeyboard() {
        //隐藏软键盘
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied on this activity;
        // both are empty here for subclasses to fill.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    public void setLocationOption() {

    }
}
