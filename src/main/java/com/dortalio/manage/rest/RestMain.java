/*
 * Builds the "me" tab: a header with the user's name and avatar, and a grouped settings menu in an
 * ExpandableListView whose groups are all expanded and cannot be collapsed. initMenu fills the
 * shared menus list and updateListView binds it once. Clicks come back to this fragment's onClick,
 * which picks an action by the view's string tag. The menu depends on the demo flag: demo users
 * get an extra help group and are stopped from editing their profile or password. onCreate stores
 * the fragment in a static field so other code can call refreshContext.
 */
package com.dortalio.manage.rest;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lorletro.UssConstant;
import com.github.lorletro.UssContext;
import com.github.lorletro.common.UssMainFragment;
import com.github.lorletro.service.ImageLoader;
import com.github.lorletro.util.ToastUtils;
import com.dortalio.bean.Menu;
import com.dortalio.bean.MenuGroup;
import com.dortalio.manage.R;
import com.dortalio.manage.WebJsActivity;
import com.dortalio.manage.apkservice.ApkUtils;
import com.dortalio.manage.rest.adapter.OrgListAdapter;

import java.util.ArrayList;
import java.util.List;

public class RestMain extends UssMainFragment {

    // ---------------------------------------- 私有属性 ----------------------------------------
    private static RestMain instance;

    // ---------------------------------------- UI部件 ----------------------------------------
    ExpandableListView listView;
    /**
     * Created once in updateListView; later calls only expand the groups again.
     */
    OrgListAdapter.SetMenuAdapter adapter;
    TextView headTitle;
    TextView user_name;
    ImageView user_icon;
    LinearLayout user_layout;

    ImageLoader imageLoader;


    // ---------------------------------------- 数据 ----------------------------------------
    List<MenuGroup> menus;

    // ---------------------------------------- 启动区 ----------------------------------------
    public static RestMain getInstance() {
        // Returns null if no RestMain has gone through onCreate yet.
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // refreshContext uses this loader, so it must not be called before onCreate.
        imageLoader = new ImageLoader(getContext());
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_rest, container, false);
        return view;
    }

    // ---------------------------------------- UI区 ----------------------------------------

    @Override
    public void findView() {

        // findView reads views through getView, so it must run after onCreateView has returned the
        // inflated layout.
        headTitle = (TextView) getView().findViewById(R.id.toolbar_title);
        headTitle.setText(getResources().getString(R.string.menu_me));

        listView = (ExpandableListView) getView().findViewById(R.id.rest_listView);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so groups cannot collapse and stay as
                // expanded by updateListView.
                return true;
            }
        });

        user_name = (TextView) getView().findViewById(R.id.user_name);
        user_icon = (ImageView) getView().findViewById(R.id.user_icon);
        user_layout = (LinearLayout) getView().findViewById(R.id.user_layout);
        initMenu();
        updateListView();
    }

    @Override
    public void setListener() {
        super.setListener();
        // The avatar row routes to this fragment's own onClick, like the menu rows that get this
        // as their listener in updateListView.
        user_layout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Menu rows share one view id, so they are told apart by their tag, which is compared with
        // the codes given to each Menu in initMenu.
        if (id == R.id.menu_LinearLayout) {
            String tag = (String) v.getTag();
            if (tag == null) return;
            Intent intent = null;
            if (tag.equals("UserInfo")) {
                // Demo users get a toast and no screen; the same check guards ChangePassword.
                if (UssContext.getInstance(getContext()).isDemo()) {
                    ToastUtils.show(getContext(), "体验用户不能修改个人资料");
                    return;
                }
                intent = new Intent(getActivity(), UserInfoActivity.class);
            } else if (tag.equals("ChangePassword")) {
                if (UssContext.getInstance(getContext()).isDemo()) {
                    ToastUtils.show(getContext(), "体验用户不能修改密码");
                    return;
                }
                intent = new Intent(getActivity(), UserPassword.class);
            } else if (tag.equals("SetHand")) {
                intent = new Intent(getActivity(), GuideGesturePasswordActivity.class);
            } else if (tag.equals("About")) {
                intent = new Intent(getActivity(), AboutActivity.class);
            } else if (tag.equals("AboutProduct")) {

                intent = new Intent(getActivity(), WebJsActivity.class);
                intent.putExtra("title", "系统简介");
                // Both text and address for the shared WebJsActivity come from extras; the three
                // "About..." tags differ only in these values.
                intent.putExtra("url", UssConstant.getPMProductUrl());
            } else if (tag.equals("AboutCompany")) {

                intent = new Intent(getActivity(), WebJsActivity.class);
                intent.putExtra("title", "公司简介");
                intent.putExtra("url", UssConstant.getPMCompanyUrl());
            } else if (tag.equals("AboutSale")) {

                intent = new Intent(getActivity(), WebJsActivity.class);
                intent.putExtra("title", "联系客服");
                intent.putExtra("url", UssConstant.getPMSaleUrl());
            } else if (tag.equals("Idea")) {
                intent = new Intent(getActivity(), TellUsActivity.class);
            } else if (tag.equals("NewVer")) {
                // No intent is set here, so the update check runs and the method returns at the
                // null-intent check.
                ApkUtils.checkPatch(getContext(), true);
            } else if (tag.equals("Exit")) {
                // Logging out returns at once, so no activity or transition follows.
                ApkUtils.exitApp(getContext());
                return;
            }
            // Unknown tags, and the update check, end here with nothing started.
            if (intent == null) return;
            startActivity(intent);
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        if (id == R.id.user_layout) {
            // Tapping the user header opens the profile screen directly.
            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }


    // ---------------------------------------- 功能区 ----------------------------------------

    private void initMenu() {
        // Clearing first keeps repeated findView calls from duplicating groups.
        if (menus == null) menus = new ArrayList<>();
        menus.clear();

        // Groups are added as Item, then Help for demo users, then check and About: 3 groups with
        // 6 entries normally, or 4 groups with 9 entries in demo mode.
        MenuGroup groupItem = new MenuGroup("Item");

        // The first argument is the code that onClick later matches against the row tag.
        groupItem.getSonMenus().add(new Menu("ChangePassword", getActivity().getResources().getString(R.string.menu_password), "opc_menu_icon_password"));
        groupItem.getSonMenus().add(new Menu("SetHand", getActivity().getResources().getString(R.string.menu_gesture), "opc_menu_icon_password"));
        menus.add(groupItem);

        if (UssContext.getInstance(getContext()).isDemo()) {
            MenuGroup groupHelp = new MenuGroup("Help");
            groupHelp.getSonMenus().add(new Menu("AboutProduct", "系统简介", "opc_menu_icon_about"));
            groupHelp.getSonMenus().add(new Menu("AboutCompany", "公司简介", "opc_menu_icon_about"));
            groupHelp.getSonMenus().add(new Menu("AboutSale", "联系客服", "opc_menu_icon_about"));
            menus.add(groupHelp);
        }

        MenuGroup groupCheck = new MenuGroup("check");
        groupCheck.getSonMenus().add(new Menu("Idea", getActivity().getResources().getString(R.string.menu_idea), "opc_menu_icon_feedback"));
        groupCheck.getSonMenus().add(new Menu("NewVer", getActivity().getResources().getString(R.string.menu_check_update), "opc_menu_icon_check"));

        menus.add(groupCheck);

        MenuGroup groupAbout = new MenuGroup("About");
        groupAbout.getSonMenus().add(new Menu("About", getActivity().getResources().getString(R.string.menu_about), "opc_menu_icon_about"));
        groupAbout.getSonMenus().add(new Menu("Exit", getActivity().getResources().getString(R.string.menu_logout), "opc_menu_icon_exit"));

        menus.add(groupAbout);
    }

    private void updateListView() {
        if (adapter == null) {
            // The adapter receives the menus list and this fragment as the click listener for its
            // rows.
            adapter = new OrgListAdapter.SetMenuAdapter(getActivity(), menus, this);
            listView.setAdapter(adapter);
        }
        // Every group is expanded on each call, including after the adapter already exists.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    /**
     * 刷新当前用户的姓名和头像
     */
    public void refreshContext() {
        // Both the name and the avatar id come from UssContext, and the method also needs the
        // views from findView.
        user_name.setText(UssContext.getInstance(getContext()).getEmployeeName());
        imageLoader.loadAvatarByUid(UssContext.getInstance(getContext()).getEmployeeId(), user_icon);
    }
}
