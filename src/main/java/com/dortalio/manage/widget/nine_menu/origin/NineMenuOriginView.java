/*
 * A compound LinearLayout that inflates the same layout as NineMenuView and shows UssMenu entries
 * in a four-column grid through NineMenuOriginAdapter. setMenu installs the list and the callback.
 * notifyTargetChanged hands a target list to that adapter and rebinds every cell so the dimming
 * follows it; it must come after setMenu, because adapter is null until then.
 */
package com.dortalio.manage.widget.nine_menu.origin;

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

public class NineMenuOriginView extends LinearLayout {
    private Context context;

    private TextView title;
    private RecyclerView recyclerView;
    private NineMenuOriginAdapter adapter;

    public interface Callback {
        void onMenuClick(UssMenu menu);
    }

    public NineMenuOriginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NineMenuOriginView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // This is the same layout NineMenuView uses, but the tab strip and the title group are
        // never looked up or changed here.
        LayoutInflater.from(context).inflate(R.layout.uss_widget_nine_menu, this);
        title = findViewById(R.id.nine_menu_title);
        recyclerView = findViewById(R.id.nine_menu_item);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);

        recyclerView.setLayoutManager(layoutManager);
    }


    public void setTitle(String titleText) {
        // Unlike NineMenuView, an empty title hides nothing.
        title.setText(titleText);
    }

    public void setMenu(List<UssMenu> menus, Callback callback) {
        adapter = new NineMenuOriginAdapter(context, menus, callback);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void notifyTargetChanged(List<UssMenu> list){
        adapter.setTargetList(list);
        adapter.notifyDataSetChanged();
    }

}
