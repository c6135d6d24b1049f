/*
 * A compound LinearLayout that inflates a title group, a tab strip and a four-column grid, and
 * shows UssMenu entries in the grid through NineMenuAdapter. setMenu shows a given list as it is,
 * with no tabs. setPortalMenu either shows a flat module list plus an appended "more" entry, or
 * builds one tab per group, each holding that group's items plus its own "more" entry, and
 * installs a new adapter whenever a tab is selected. Both constructors run init, which finds the
 * views that every setter relies on.
 */
package com.dortalio.manage.widget.nine_menu;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lorletro.bean.UssMenu;
import com.dortalio.manage.R;

import java.util.ArrayList;
import java.util.List;

public class NineMenuView extends LinearLayout {
    private Context context;

    private TextView title;
    private RecyclerView recyclerView;
    private TabLayout tableLayout;
    private NineMenuAdapter adapter;
    /**
     * The container that setTitle hides or shows according to the title.
     */
    private LinearLayout nine_menu_group;

    public interface Callback {
        void onMenuClick(UssMenu menu);
    }

    public NineMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NineMenuView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.uss_widget_nine_menu, this);

        title = findViewById(R.id.nine_menu_title);
        nine_menu_group = findViewById(R.id.nine_menu_group);
        recyclerView = findViewById(R.id.nine_menu_item);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);

        recyclerView.setLayoutManager(layoutManager);
        tableLayout = findViewById(R.id.tabs);
    }


    public void setTitle(String titleText) {
        title.setText(titleText);
        if (titleText == null || titleText.length() == 0) {
            // A null or empty title hides the whole group, not just the text.
            nine_menu_group.setVisibility(GONE);
        } else {
            nine_menu_group.setVisibility(VISIBLE);
        }
    }

    public void setMenu(List<UssMenu> menus, Callback callback) {
        adapter = new NineMenuAdapter(context, menus, callback);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Tabs added by an earlier setPortalMenu are hidden here, not removed.
        tableLayout.setVisibility(GONE);
    }


    public void setPortalMenu(List<UssMenu> menus, Callback callback) {
        // flat module list: single grid with a trailing "more" entry, no tabs
        if (menus.size() == 0 || "module".equals(menus.get(0).getType())) {
            // The entries are copied into a new list so that the appended "more" entry never lands
            // in the caller's list. An empty input also takes this branch and gives a grid holding
            // only "more".
            List<UssMenu> menuList = new ArrayList<>();
            for (UssMenu menu : menus) {
                menuList.add(menu);
            }

            UssMenu more = new UssMenu();
            // The non-empty code lets this entry pass NineMenuAdapter's click check, and its icon
            // name makes the adapter tint it with the accent colour.
            more.setCode("app.config");
            more.setName("更多");
            more.setTarget("native");
            more.setIcon("work_icon_more");
            menuList.add(more);

            adapter = new NineMenuAdapter(context, menuList, callback);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            tableLayout.setVisibility(GONE);
            return;
        }

        // Each top-level item is a group whose getItems fill one tab. Tabs are added to any that
        // are already present, and each call registers one more selection listener.
        for (UssMenu item : menus) {
            TabLayout.Tab tab = tableLayout.newTab();
            tab.setText(item.getName());
            List<UssMenu> menuList = new ArrayList<>();
            for (UssMenu menu : item.getItems()) {
                menuList.add(menu);
            }

            UssMenu more = new UssMenu();
            more.setCode("app.config");
            more.setName("更多");
            more.setTarget("native");
            more.setIcon("work_icon_more");
            // The group itself is attached to its own "more" entry.
            more.setTag(item);
            menuList.add(more);

            // The tab carries its cell list, which onTabSelected reads back.
            tab.setTag(menuList);

            tableLayout.addTab(tab);
            // The tab count is 1 only for the first tab added to a strip that was empty, so only
            // that tab fills the grid up front.
            if (tableLayout.getTabCount() == 1) {
                adapter = new NineMenuAdapter(context, menuList, callback);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }

        tableLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // This unchecked cast relies on every tab's tag having been set to a cell list
                // above.
                List<UssMenu> menuList = (List<UssMenu>) tab.getTag();
                adapter = new NineMenuAdapter(context, menuList, callback);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        tableLayout.setVisibility(VISIBLE);
    }

    public void notifyDataSetChanged() {
        // setMenu or setPortalMenu must run first, because adapter is null until one of them
        // creates it.
        adapter.notifyDataSetChanged();
    }

}
