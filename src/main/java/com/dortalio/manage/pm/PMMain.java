/*
 * Hosts the work bench tab as a fragment whose layout holds a BenchLayout that builds itself from
 * the bench portal. onCreate stores the fragment in a static field and turns on the options menu.
 * findView then sets the title, finds the bench, calls init() once and attaches pull-to-refresh.
 * refresh() and the pull gesture both reload the same BenchLayout, and each of the menu's three
 * known items opens an activity with the position extra "bench".
 */
package com.dortalio.manage.pm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.lorletro.common.UssMainFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dortalio.manage.R;
import com.dortalio.manage.pm.config.BenchConfigActivity;
import com.dortalio.manage.pm.config.CardConfigActivity;
import com.dortalio.manage.widget.bench.BenchLayout;

/**
 * The work bench tab: ProjMain's twin for the user's own bench, whose menus and cards come from the
 * work bench in UssContext. Its menu opens the bench's application list and the config screens
 * with position "bench".
 */
public class PMMain extends UssMainFragment {

    /**
     * The last fragment whose onCreate ran; getInstance returns it, or null before any has been
     * created.
     */
    private static PMMain instance;

    private TextView headTitle;
    private BenchLayout linearLayout;
    private SmartRefreshLayout swipeRefreshLayout;

    public static PMMain getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is never called, so the bench menu items
        // would not appear.
        setHasOptionsMenu(true);
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_pm, container, false);
    }

    @Override
    public void findView() {
        headTitle = (TextView) getView().findViewById(R.id.toolbar_title);
        super.findView();
        headTitle.setText(getString(R.string.menu_bench));

        linearLayout = (BenchLayout) getView().findViewById(R.id.menu_LinearLayout);
        // init calls into linearLayout, so it must come after the lookup above; it runs before the
        // refresh listener is attached.
        this.init();

        swipeRefreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The bench is reloaded and the spinner is ended right after refresh() returns,
                // not from any completion callback.
                linearLayout.refresh();
                swipeRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void init() {
        linearLayout.initBenchPortal(getActivity());
    }

    @Override
    public void refresh() {
        // toolbar comes from the base fragment. When it is present it becomes the activity's
        // action bar again, with no up arrow and no built-in title; the title text sits in the
        // toolbar_title view.
        if (toolbar != null) {
            // The host activity must be an AppCompatActivity, or this cast throws.
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            activity.setSupportActionBar(toolbar);
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }
        linearLayout.refresh();
    }

    public void refreshUnreadNumber() {
        linearLayout.refreshUnreadNumber();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items that other fragments or the activity put in the shared menu,
        // so only the bench items show.
        menu.clear();
        inflater.inflate(R.menu.menu_pm_bench, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;
        // Each known item picks its target screen; any other id leaves intent null.
        if (item.getItemId() == R.id.action_app) {
            intent = new Intent(getActivity(), PMAppListActivity.class);
        } else if (item.getItemId() == R.id.action_menu) {
            intent = new Intent(getActivity(), BenchConfigActivity.class);
        } else if (item.getItemId() == R.id.action_card) {
            intent = new Intent(getActivity(), CardConfigActivity.class);
        }
        // Ids not handled here go to the base class, which decides whether they are consumed.
        if (intent == null)
            return super.onOptionsItemSelected(item);
        // All three target screens receive the same position extra.
        intent.putExtra("position", "bench");
        startActivity(intent);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return true;
    }
}
