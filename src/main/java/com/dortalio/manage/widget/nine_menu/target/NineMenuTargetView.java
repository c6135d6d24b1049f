/*
 * Compound view that inflates uss_widget_nine_menu into itself and shows a titled four-column grid
 * of menu items. setMenu must be called first: it builds a NineMenuTargetAdapter with the list and
 * click callback and attaches it, and notifyDataSetChanged later swaps the list on that same
 * adapter.
 */
package com.dortalio.manage.widget.nine_menu.target;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lorletro.bean.UssMenu;
import com.dortalio.manage.R;

import java.util.List;

public class NineMenuTargetView extends LinearLayout {

    private Context context;
    private TextView title;
    private RecyclerView recyclerView;
    private NineMenuTargetAdapter adapter;

    public NineMenuTargetView(Context context) {
        super(context);
        init(context, null);
    }

    public NineMenuTargetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.uss_widget_nine_menu, this);
        title = (TextView) findViewById(R.id.nine_menu_title);
        recyclerView = (RecyclerView) findViewById(R.id.nine_menu_item);
        // Four items per row, so for example ten items fill two full rows and two cells of a
        // third.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
    }

    public void setTitle(String nineMenuTitle){
        title.setText(nineMenuTitle);
    }

    public void setMenu(List<UssMenu> menusList,Callback callback) {
        // Each call replaces the adapter, so a callback passed earlier stops receiving clicks.
        adapter = new NineMenuTargetAdapter(context, menusList,callback);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void notifyDataSetChanged(List<UssMenu> menusList){
        // adapter is only created in setMenu, so calling this first would dereference null.
        adapter.setMenusList(menusList);
        adapter.notifyDataSetChanged();
    }

    public interface Callback{
        public void onMenuClick(UssMenu menu);
    }
}
