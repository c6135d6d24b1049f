/*
 * Shows a paged list of tasks from the "task/list" service, with status filter chips in a header
 * above it. A refresh, a filter change and the first launch reset pageIndex to 0 before calling
 * getDynamicList, and load-more advances it first. Replies are merged into dataList, which the
 * adapter holds by reference. requestSerial lets only the reply to the latest request change the
 * list or the page counter.
 */
package com.dortalio.manage.oa;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;

import com.github.lorletro.common.UssApplication;
import com.github.lorletro.util.ApiService;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.oa.adapter.TaskRecyclerAdapter;
import com.dortalio.manage.widget.filter.FilterAdapter;
import com.dortalio.manage.widget.filter.FilterBean;
import com.dortalio.request.TaskFindListRequest;
import com.dortalio.response.TaskFindListResponse;

import java.util.ArrayList;
import java.util.List;

public class TaskListActivity extends BaseActivity {
    private XRecyclerView mRecyclerView;
    private TaskRecyclerAdapter adapter;
    /**
     * Zero-based on the client; the request sends pageIndex + 1, so page 0 goes out as "1". A
     * failed load-more steps it back so that page is asked for again.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Incremented on every request. A reply whose request is no longer the latest is discarded.
     */
    private int requestSerial = 0;

    private RecyclerView mStateFilterRecycleView;
    private com.dortalio.manage.widget.filter.FilterAdapter stateFilterAdapter;
    private com.dortalio.manage.widget.filter.FilterAdapter datefilterAdapter;

    /**
     * Every row loaded since the last accepted page-0 reply, passed to the adapter as the same
     * list object.
     */
    private List<TaskFindListResponse.Task> dataList = new ArrayList<>();

    @Override
    public void findView() {
        setContentView(R.layout.oa_main_message);

        mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view_message);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(UssApplication.getInstance());
        mRecyclerView.setLayoutManager(linearLayoutManager);//这里用线性显示 类似于listview
        adapter = new TaskRecyclerAdapter(this);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                getDynamicList();
            }

            @Override
            public void onLoadMore() {
                // Advanced before the call so that the request asks for the next page.
                pageIndex++;
                getDynamicList();
            }
        });
        super.findView();
        toolbar.setTitle(getString(R.string.oa_todo));
    }

    @Override
    public void setListenner() {

    }

    @Override
    public void initData() {
        initFilter();
    }

    /**
     * requestPage and serial capture the state at call time, since pageIndex and requestSerial may
     * change before the reply arrives. Example: a refresh sends serial 3, then a filter tap sends
     * serial 4; when reply 3 arrives, 3 != 4, so it only stops its spinner. Needs initFilter to
     * have run first, since it reads stateFilterAdapter.
     */
    private void getDynamicList() {
        final int requestPage = pageIndex;
        final int serial = ++requestSerial;
        TaskFindListRequest request = new TaskFindListRequest();
        request.setPageIndex("" + (pageIndex + 1));
        request.setPageSize(String.valueOf(pageSize));
        request.setServerName("task/list");
        FilterBean stateFilterBean = stateFilterAdapter.getCheckBean();
        // The "all" chip sends no status, and so does having no checked chip.
        if (stateFilterBean != null && !stateFilterBean.getId().equals("all")) {
            request.setStatus(stateFilterBean.getId());
        }
        ApiService.with(this).newCall(request).showProgressDialog(false)
                .execute(TaskFindListResponse.class, new ApiService.OnSyncListener<TaskFindListResponse>() {
                    @Override
                    public void onSuccess(TaskFindListResponse response) {

                        // A stale reply must still end the spinner it started, or the list would
                        // stay in its loading state.
                        if (serial != requestSerial) {
                            if (requestPage == 0) {
                                mRecyclerView.refreshComplete();
                            } else {
                                mRecyclerView.loadMoreComplete();
                            }
                            return;
                        }

                        if (requestPage == 0) {
                            dataList.clear();
                        }

                        List<TaskFindListResponse.Task> result = response.getResult();

                        if (result != null) {
                            // Tasks whose id is already listed are skipped, so rows that shift
                            // between pages appear only once. Example: dataList holds A and B and
                            // the reply holds B and C; only C is added.
                            for (TaskFindListResponse.Task task : result) {
                                boolean exist = false;
                                for (TaskFindListResponse.Task queryTask : dataList) {
                                    if (task.getId().equals(queryTask.getId())) {
                                        exist = true;
                                        break;
                                    }
                                }
                                if (!exist) {
                                    dataList.add(task);
                                }
                            }
                        }

                        adapter.setList(dataList);
                        adapter.notifyDataSetChanged();

                        if (requestPage == 0) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                        // Only an empty or missing page ends load-more; a short but non-empty page
                        // does not.
                        mRecyclerView.setNoMore(result == null || result.size() == 0);
                    }

                    @Override
                    public void onFail(TaskFindListResponse response) {
                        if (response != null && response.getMsg() != null) {
                            showToast(response.getMsg());
                        } else {
                            showToast("查询失败，请稍后重试");
                        }

                        // Only the latest request may roll back pageIndex, so a stale failure
                        // cannot undo a newer request's counter; page 0 has nothing to roll back.
                        if (serial == requestSerial && requestPage > 0) {
                            pageIndex--;
                        }

                        if (requestPage == 0) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                    }
                });
    }


    private void initFilter() {
        final View view = LayoutInflater.from(this).inflate(R.layout.oa_main_message_header, mRecyclerView, false);
        mRecyclerView.addHeaderView(view);

        //状态selector
        mStateFilterRecycleView = (RecyclerView) view.findViewById(R.id.recycler_state);
        LinearLayoutManager stateLinearLayoutManager = new LinearLayoutManager(UssApplication.getInstance());
        stateLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mStateFilterRecycleView.setLayoutManager(stateLinearLayoutManager);
        ((SimpleItemAnimator) mStateFilterRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        List<FilterBean> stateFilterList = new ArrayList<>();
        stateFilterList.add(new FilterBean("all", "全部状态"));
        // Checked by default, so the first load asks for "waiting" tasks.
        stateFilterList.add(new FilterBean("waiting", "待办").setChecked(true));
        stateFilterList.add(new FilterBean("finished", "已办"));
        stateFilterList.add(new FilterBean("submited", "提交"));

        stateFilterAdapter = new FilterAdapter(this, stateFilterList);
        mStateFilterRecycleView.setAdapter(stateFilterAdapter);
        stateFilterAdapter.setOnCheckListener(new FilterAdapter.OnCheckListener() {
            @Override
            public void onChargeCheck(FilterBean bean) {
                // Reloads from page 0; the new serial makes replies for the old filter stale.
                pageIndex = 0;
                getDynamicList();
            }
        });

        //首次启动，自动刷新
        mRecyclerView.refresh();
    }
}
