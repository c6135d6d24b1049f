/*
 * Shows a paged, pull-to-refresh list of sub-accept records, either across all projects or limited
 * to the one project whose id arrives as an intent extra. findView builds the list and wires its
 * refresh and load-more callbacks to getList. initData builds the filter header and starts the
 * first refresh, and every filter change restarts at page zero. getList builds a request from
 * pageIndex, the chosen date range and the chosen person, then appends records with new ids to the
 * dataList that the adapter draws. A request counter makes callbacks of superseded requests return
 * early.
 */
package com.dortalio.manage.proj.subAccept;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.github.lorletro.UssContext;
import com.github.lorletro.common.UssApplication;
import com.github.lorletro.util.DateTimeUtils;
import com.github.lorletro.util.RestService;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dortalio.bean.Contracts;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.proj.subAccept.adapter.AcceptRecyclerAdapter;
import com.dortalio.manage.widget.filter.FilterAdapter;
import com.dortalio.manage.widget.filter.FilterBean;
import com.dortalio.request.FindByProjRequest;
import com.dortalio.response.FindContactListResponse;
import com.dortalio.response.FindSubAcceptListResponse;
import com.dortalio.response.FindSubAcceptResponse;

import java.util.ArrayList;
import java.util.List;

public class AcceptListActivity extends BaseActivity {

    /**
     * Zero-based page counter that is sent to the server as pageIndex + 1. It is reset to 0 on
     * refresh or filter change, incremented on load-more, and decremented again when a load-more
     * fails.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Incremented once per list request. A callback updates the list only while its captured
     * number still equals this value, so a slow reply to an older filter choice cannot overwrite
     * the rows of a newer one.
     */
    private int listRequestSeq = 0;

    /**
     * Handed to the adapter by reference through setList, so rows change by mutating this list and
     * then calling adapter.notifyDataSetChanged().
     */
    private List<FindSubAcceptResponse.AcceptResult> dataList = new ArrayList<>();
    private AcceptRecyclerAdapter adapter;
    private XRecyclerView mRecyclerView;
    private FilterAdapter datefilterAdapter;
    private FilterAdapter psnFilterAdapter;

    private String projectId;
    private String projectName;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where findView never assigned the view. Nulling the field
        // afterwards drops the reference to the destroyed view.
        if (mRecyclerView != null) {
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }

    @Override
    public void findView() {
        setContentView(R.layout.pm_accept_list);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view_message);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        Intent intent = getIntent();
        if (intent != null) {
            projectId = intent.getStringExtra("projectId");
            projectName = intent.getStringExtra("projectName");
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(UssApplication.getInstance());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The flag is true only when a non-empty projectId was passed, and the adapter then leaves
        // the project name out of each row's description line.
        adapter = new AcceptRecyclerAdapter(this, null != projectId && projectId.length() != 0);
        adapter.setList(dataList);
        mRecyclerView.setAdapter(adapter);
        XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                getList();
            }

            @Override
            public void onLoadMore() {
                // Advances the page before fetching. onFail steps it back, so the next load-more
                // asks for the same page again.
                pageIndex++;
                getList();
            }
        };

        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // Integer arithmetic gives 20 * 618 / 1000 = 12, and this value is passed to XRecyclerView
        // as its load-more trigger limit.
        mRecyclerView.setLimitNumberToCallLoadMore(pageSize * 618 / 1000);
        mRecyclerView.setLoadingListener(loadingListener);

        // toolbar is used only after super.findView has returned, which is why the title is set
        // last.
        super.findView();
        toolbar.setTitle(getString(R.string.pm_accept));
    }

    @Override
    public void initData() {
        // Must run before any getList call, because getList reads datefilterAdapter and
        // psnFilterAdapter without null checks.
        initFilter();
        mRecyclerView.refresh();
    }

    private void getList() {
        if (null == dataList) {
            dataList = new ArrayList<>();
        }
        // On the first page the old rows are cleared and drawn away at once, so the list is
        // already empty while the request is pending.
        if (pageIndex == 0) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
        FindByProjRequest findByProjRequest = new FindByProjRequest();
        if (null != projectId && projectId.length() > 0) {
            findByProjRequest.setProjectId(projectId);
        }
        // String concatenation turns the zero-based index into the one-based page the server
        // expects: pageIndex 0 sends "1" and pageIndex 2 sends "3".
        findByProjRequest.setPageIndex(pageIndex + 1 + "");
        findByProjRequest.setPageSize(String.valueOf(pageSize));
        findByProjRequest.setServerName("SubAcceptServer");
        findByProjRequest.setMethorName("GetSubAcceptList");

        // Turns the checked date chip into a start and end date. For example, "week" sends Monday
        // of this week through today. The "all" chip, no checked chip, or an id outside the cases
        // below leaves both dates unset.
        FilterBean dateCheck = datefilterAdapter.getCheckBean();
        if (null != dateCheck && !dateCheck.getId().equals("all")) {
            switch (dateCheck.getId()) {
                case "yesterday": {
                    findByProjRequest.setStartDate(DateTimeUtils.getYesterday());
                    findByProjRequest.setEndDate(DateTimeUtils.getYesterday());
                    break;
                }
                case "today": {
                    findByProjRequest.setStartDate(DateTimeUtils.getToday());
                    findByProjRequest.setEndDate(DateTimeUtils.getToday());
                    break;
                }
                case "week": {
                    findByProjRequest.setStartDate(DateTimeUtils.getMonday());
                    findByProjRequest.setEndDate(DateTimeUtils.getToday());
                    break;
                }
                case "month": {
                    findByProjRequest.setStartDate(DateTimeUtils.getFirstDayOfMonth());
                    findByProjRequest.setEndDate(DateTimeUtils.getToday());
                    break;
                }
                case "quarter": {
                    findByProjRequest.setStartDate(DateTimeUtils.getFirstDayOfQuarter());
                    findByProjRequest.setEndDate(DateTimeUtils.getToday());
                    break;
                }
            }
        }
        // Any person other than "all" is sent by its id, which comes from the member list loaded
        // in initFilter.
        FilterBean psnCheck = psnFilterAdapter.getCheckBean();
        if (null != psnCheck && !psnCheck.getId().equals("all")) {
            findByProjRequest.setPersonId(psnCheck.getId());
        }

        // Captures this request's number and page, so the asynchronous callbacks can compare them
        // against the fields once the reply arrives.
        final int requestSeq = ++listRequestSeq;
        final int requestPage = pageIndex;
        RestService.with(this).newCall(findByProjRequest).showProgressDialog(false)
                .execute(FindSubAcceptListResponse.class, new RestService.OnSyncListener<FindSubAcceptListResponse>() {
                    @Override
                    public void onSuccess(FindSubAcceptListResponse response) {
                        // A reply for a superseded request is ignored. If it was a load-more, the
                        // footer's loading state is still ended so the list does not stay stuck
                        // there.
                        if (requestSeq != listRequestSeq) {
                            if (requestPage != 0) {
                                mRecyclerView.loadMoreComplete();
                            }
                            return;
                        }
                        // Merges by id. A returned record is appended only when no record in
                        // dataList already has the same id, so overlapping pages add no duplicate
                        // rows. Each check scans the whole list.
                        List<FindSubAcceptResponse.AcceptResult> list = response.getResult();
                        if (null != list) {
                            for (FindSubAcceptResponse.AcceptResult bean : list) {
                                boolean isLoad = false;
                                for (FindSubAcceptResponse.AcceptResult bean2 : dataList) {
                                    if (bean.getId().equals(bean2.getId())) {
                                        isLoad = true;
                                        break;
                                    }
                                }
                                if (!isLoad) {
                                    dataList.add(bean);
                                }
                            }
                        }
                        if (pageIndex == 0) {
                            mRecyclerView.refreshComplete();
                            if (null != dataList && dataList.size() > 0) {
                                mRecyclerView.scrollToPosition(0);
                            }
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                        // An empty or null page marks the end of the data and stops further
                        // load-more calls. A non-empty page clears that flag again.
                        mRecyclerView.setNoMore(null == list || list.size() == 0);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(FindSubAcceptListResponse response) {
                        if (requestSeq != listRequestSeq) {
                            if (requestPage != 0) {
                                mRecyclerView.loadMoreComplete();
                            }
                            return;
                        }
                        // Shows the server's message when there is one, otherwise a fixed fallback
                        // text.
                        if (response != null && response.getMsg() != null) {
                            showToast(response.getMsg());
                        } else {
                            showToast("查询失败，请稍后重试");
                        }
                        // A failed first page only ends the refresh, leaving the list empty. A
                        // failed later page also undoes the pageIndex increment.
                        if (pageIndex == 0)
                            mRecyclerView.refreshComplete();
                        else {
                            pageIndex--;
                            mRecyclerView.loadMoreComplete();
                        }
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The add action exists only when the list is limited to one project.
        if (null != projectId && projectId.length() > 0) {
            getMenuInflater().inflate(R.menu.menu_add, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item with a non-empty title opens AcceptAddActivity. The selection is still
        // passed on to super either way.
        if (null != item.getTitle() && item.getTitle().length() > 0) {
            Intent intent = new Intent(this, AcceptAddActivity.class);
            startActivity(intent);
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setListenner() {

    }

    /**
     * Inserts a header above the list with a horizontal date-filter row, a horizontal
     * person-filter row and a project label. It then asks the server for project members to fill
     * the person row. A change in either row resets to page 0 and fetches again.
     */
    private void initFilter() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.pm_check_list_header, mRecyclerView, false);
        mRecyclerView.addHeaderView(headerView);

        RecyclerView filterRecycler = (RecyclerView) headerView.findViewById(R.id.recycler_day);
        LinearLayoutManager layoutManager = new LinearLayoutManager(UssApplication.getInstance());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterRecycler.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) filterRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        List<FilterBean> dateFilter = new ArrayList<>();
        // "all" starts checked, so the first fetch has no date restriction.
        dateFilter.add(new FilterBean("all", "全部日期").setChecked(true));
        dateFilter.add(new FilterBean("yesterday", "昨天"));
        dateFilter.add(new FilterBean("today", "今天"));
        dateFilter.add(new FilterBean("week", "本周"));
        dateFilter.add(new FilterBean("month", "本月"));
        dateFilter.add(new FilterBean("quarter", "本季"));
        datefilterAdapter = new FilterAdapter(AcceptListActivity.this, dateFilter);
        filterRecycler.setAdapter(datefilterAdapter);
        datefilterAdapter.setOnCheckListener(new FilterAdapter.OnCheckListener() {
            @Override
            public void onChargeCheck(FilterBean bean) {
                pageIndex = 0;
                getList();
            }
        });

        RecyclerView psnRecycler = (RecyclerView) headerView.findViewById(R.id.recycler_psn);
        LinearLayoutManager psnLayoutManager = new LinearLayoutManager(UssApplication.getInstance());
        psnLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        psnRecycler.setLayoutManager(psnLayoutManager);
        ((SimpleItemAnimator) psnRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        // Starts with only "all". Members are appended when the getMemberList reply arrives.
        List<FilterBean> psnFilter = new ArrayList<>();
        psnFilter.add(new FilterBean("all", "全部人员").setChecked(true));
        psnFilterAdapter = new FilterAdapter(AcceptListActivity.this, psnFilter);
        psnRecycler.setAdapter(psnFilterAdapter);
        psnFilterAdapter.setOnCheckListener(new FilterAdapter.OnCheckListener() {
            @Override
            public void onChargeCheck(FilterBean bean) {
                pageIndex = 0;
                getList();
            }
        });

        FindByProjRequest request = new FindByProjRequest();
        // Members are requested for the project held in UssContext, not the projectId extra: page
        // 1, at most 50 entries.
        request.setProjectId(UssContext.getInstance(this).getProjectId());
        request.setPageIndex("1");
        request.setPageSize("50");
        request.setServerName("ProjectServer");
        request.setMethorName("getMemberList");
        RestService.with(this).newCall(request).showProgressDialog(false)
                .execute(FindContactListResponse.class, new RestService.OnSyncListener<FindContactListResponse>() {
                    @Override
                    public void onSuccess(FindContactListResponse response) {
                        // A null response or result leaves only the "all" chip, which is also the
                        // outcome of the empty onFail.
                        if (null == response || null == response.getResult())
                            return;
                        for (Contracts contacts : response.getResult()) {
                            psnFilter.add(new FilterBean(contacts.getId(), contacts.getName()));
                        }
                        psnFilterAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(FindContactListResponse response) {

                    }
                });

        TextView project = (TextView) headerView.findViewById(R.id.project_name);
        // Without a project, both the label and the person row are hidden and only the date row
        // shows. The label text comes from UssContext rather than the projectName extra.
        if (null == projectId || projectId.length() == 0) {
            project.setVisibility(View.GONE);
            psnRecycler.setVisibility(View.GONE);
        } else {
            project.setText(UssContext.getInstance(this).getProjectName());
            project.setVisibility(View.VISIBLE);
        }

        mRecyclerView.refresh();
    }

    @Override
    public void onClick(View v) {

    }
}
