/*
 * Lists construction logs page by page in a pull-to-refresh list, optionally limited to one
 * project named in the launching intent. Refresh, load-more and changes to the date or person
 * filters in the list header all go through getList, which sends the current page and filters and
 * merges the answer into dataList. pageIndex and requestSeq are shared between these entry points
 * and the asynchronous callbacks: a page-0 request bumps requestSeq, and an answer carrying an
 * older sequence only stops the loading indicator. With a project id the screen also shows the
 * project name, a person filter and an add menu.
 */
package com.dortalio.manage.proj.constructLog;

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
import com.dortalio.manage.proj.constructLog.adapter.LogRecyclerAdapter;
import com.dortalio.manage.widget.filter.FilterAdapter;
import com.dortalio.manage.widget.filter.FilterBean;
import com.dortalio.request.FindByProjRequest;
import com.dortalio.response.FindConstructLogListResponse;
import com.dortalio.response.FindConstructLogResponse;
import com.dortalio.response.FindContactListResponse;

import java.util.ArrayList;
import java.util.List;

public class LogListActivity extends BaseActivity {
    private String projectId;
    private String projectName;
    private XRecyclerView mRecyclerView;
    /**
     * Zero-based page cursor; the request sends it plus one.
     */
    private int pageIndex=0;
    private int pageSize=20;
    /**
     * Incremented on every page-0 request; each callback compares its captured copy with it to
     * drop answers that belong to an earlier refresh or filter choice.
     */
    private int requestSeq=0;
    /**
     * Backing list given to the row adapter; getList clears it and appends to it in place.
     */
    private List<FindConstructLogResponse.LogResult> dataList=new ArrayList<>();
    private LogRecyclerAdapter adapter;
    /**
     * Single-choice filters shown in the list header; getList reads their checked entries.
     */
    private FilterAdapter datefilterAdapter,psnFilterAdapter;

    public LogListActivity() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the list view once and nulls it, so a repeated destroy does nothing.
        if(mRecyclerView!=null){
            mRecyclerView.destroy();
            mRecyclerView=null;
        }
    }

    public void findView(){
        setContentView(R.layout.pm_log_list);
        mRecyclerView=(XRecyclerView)findViewById(R.id.recycler_view_message);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);

        Intent intent=getIntent();
        if(intent!=null){
            projectId=intent.getStringExtra("projectId");
            projectName=intent.getStringExtra("projectName");
        }

        LinearLayoutManager layoutManager=new LinearLayoutManager(UssApplication.getInstance());
        mRecyclerView.setLayoutManager(layoutManager);
        // The flag tells the row adapter whether the list is limited to one project.
        adapter=new LogRecyclerAdapter(this,(this.projectId!=null && this.projectId.length()!=0));
        adapter.setList(dataList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // Integer arithmetic: 20 * 618 / 1000 = 12360 / 1000 = 12, which is passed as the
        // load-more trigger limit.
        mRecyclerView.setLimitNumberToCallLoadMore(pageSize* 618/1000);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 0; getList then clears the list and starts a new
                // sequence.
                pageIndex=0;
                getList();
            }

            @Override
            public void onLoadMore() {
                // Advances before fetching; onFail steps it back if this page cannot be loaded.
                pageIndex++;
                getList();
            }
        });

        super.findView();
        toolbar.setTitle(getString(R.string.pm_log));
    }


    @Override
    public void initData(){
        // Builds the filter header first, because getList reads both filter adapters and needs
        // them to exist.
        initFilter();
        mRecyclerView.refresh();
    }

    private void getList(){
        if(dataList==null){
            dataList=new ArrayList<>();
        }
        // Page 0 starts a new sequence and empties the list at once, so rows from an earlier query
        // never mix with the new ones.
        if(pageIndex==0){
            requestSeq++;
            dataList.clear();
            adapter.notifyDataSetChanged();
        }

        FindByProjRequest request=new FindByProjRequest();
        if(this.projectId!=null && this.projectId.length()>0){
            request.setProjectId(this.projectId);
        }
        // Server pages are one-based: pageIndex 0 is sent as "1", pageIndex 2 as "3".
        request.setPageIndex(""+(pageIndex+1));
        request.setPageSize(String.valueOf(pageSize));
        request.setServerName("ConstructLogServer");
        request.setMethorName("GetLogList");

        //日期过滤
        FilterBean dateFilterBean=datefilterAdapter.getCheckBean();
        // The "all" entry adds no date bounds. Yesterday and today use the same day as start and
        // end; week, month and quarter run from their first day to today.
        if(dateFilterBean!=null && !dateFilterBean.getId().equals("all")){
            switch (dateFilterBean.getId()){
                case "yesterday":
                    request.setStartDate(DateTimeUtils.getYesterday());
                    request.setEndDate(DateTimeUtils.getYesterday());
                    break;
                case "today":
                    request.setStartDate(DateTimeUtils.getToday());
                    request.setEndDate(DateTimeUtils.getToday());
                    break;
                case "week":
                    request.setStartDate(DateTimeUtils.getMonday());
                    request.setEndDate(DateTimeUtils.getToday());
                    break;
                case "month":
                    request.setStartDate(DateTimeUtils.getFirstDayOfMonth());
                    request.setEndDate(DateTimeUtils.getToday());
                    break;
                case "quarter":
                    request.setStartDate(DateTimeUtils.getFirstDayOfQuarter());
                    request.setEndDate(DateTimeUtils.getToday());
                    break;
            }
        }

        //人员过滤
        FilterBean psnBean=psnFilterAdapter.getCheckBean();
        // Any person other than "all" sends that member's id, taken from the member list loaded in
        // initFilter.
        if(psnBean!=null && !psnBean.getId().equals("all")){
            request.setPersonId(psnBean.getId());
        }

        // Captured so each callback knows which page and which sequence it answers, even after the
        // fields have moved on.
        final int page=pageIndex;
        final int seq=requestSeq;
        RestService.with(this).newCall(request).showProgressDialog(false).execute(FindConstructLogListResponse.class, new RestService.OnSyncListener<FindConstructLogListResponse>() {

            @Override
            public void onSuccess(final FindConstructLogListResponse response) {
                // Stale answer: the matching loading indicator is still stopped so the list does
                // not keep spinning, but the data is dropped.
                if (seq != requestSeq) {
                    if (page == 0) {
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    return;
                }
                List<FindConstructLogResponse.LogResult> results = response.getResult();
                if (results != null) {
                    // Merges by id: a row already in dataList is skipped, so overlapping pages add
                    // no duplicates. This scans the whole list for every incoming row.
                    for(FindConstructLogResponse.LogResult t:results){
                        boolean flag=false;
                        for(FindConstructLogResponse.LogResult s:dataList){
                            if(t.getId().equals(s.getId())){
                                flag=true;
                                break;
                            }
                        }
                        if(!flag){
                            dataList.add(t);
                        }
                    }
                }

                if (page == 0) {
                    mRecyclerView.refreshComplete();
                    if(dataList.size()>0){
                        // After a refresh with data, the list scrolls back to its first row.
                        mRecyclerView.scrollToPosition(0);//刷新完，数据回到顶部
                    }
                } else {
                    mRecyclerView.loadMoreComplete();
                }

                // Only an empty or missing page marks the end; any non-empty page, even one
                // shorter than pageSize, keeps load-more enabled.
                mRecyclerView.setNoMore(results == null || results.size() == 0);

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(final FindConstructLogListResponse response) {
                if (response != null && response.getMsg() != null) {
                    showToast(response.getMsg());
                } else {
                    showToast("查询失败，请稍后重试");
                }
                if (page == 0) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                // Rolls back a failed load-more only for the current query. If pageIndex went from
                // 1 to 2 and page 2 failed, it returns to 1, so the next load-more asks for page 2
                // again. A stale failure leaves the cursor alone.
                if (seq == requestSeq && page > 0) {
                    pageIndex = page - 1;
                }
            }
        });

    }

    public boolean onCreateOptionsMenu(Menu menu) {

        // The add menu exists only when the list is limited to a project.
        if(this.projectId!=null && this.projectId.length()>0){
            getMenuInflater().inflate(R.menu.menu_add, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item){

        // Any selected item with a non-empty title opens the new-log screen; the add menu is the
        // only menu this activity inflates.
        if(item.getTitle()!=null && item.getTitle().length()>0){
            Intent intent=new Intent(LogListActivity.this,LogAddActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void setListenner() {

    }


    private void initFilter(){
        // The filters are added as a list header, so they scroll with the logs.
        View view= LayoutInflater.from(this).inflate(R.layout.pm_check_list_header, mRecyclerView, false);
        mRecyclerView.addHeaderView(view);

        RecyclerView recyclerDay = (RecyclerView) view.findViewById(R.id.recycler_day);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(UssApplication.getInstance());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerDay.setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator) recyclerDay.getItemAnimator()).setSupportsChangeAnimations(false);
         final List<FilterBean> list = new ArrayList<>();
        // "all" starts checked, so the first fetch has no date bounds.
        list.add(new FilterBean("all", "全部日期").setChecked(true));
        list.add(new FilterBean("yesterday", "昨天"));
        list.add(new FilterBean("today", "今天"));
        list.add(new FilterBean("week", "本周"));
        list.add(new FilterBean("month", "本月"));
        list.add(new FilterBean("quarter", "本季"));
        datefilterAdapter = new FilterAdapter(this, list);
        recyclerDay.setAdapter(datefilterAdapter);
        datefilterAdapter.setOnCheckListener(new FilterAdapter.OnCheckListener() {
            @Override
            public void onChargeCheck(FilterBean bean) {
                // A new date choice restarts at page 0 directly, without the pull-to-refresh
                // animation.
                pageIndex=0;
                getList();
            }
        });


        RecyclerView recyclerPsn = (RecyclerView) view.findViewById(R.id.recycler_psn);
        LinearLayoutManager linearLayoutManagerPsn = new LinearLayoutManager(UssApplication.getInstance());
        linearLayoutManagerPsn.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerPsn.setLayoutManager(linearLayoutManagerPsn);
        ((SimpleItemAnimator) recyclerPsn.getItemAnimator()).setSupportsChangeAnimations(false);
        final List<FilterBean> psnList = new ArrayList<>();
        // Starts with only "all"; project members are appended when their request returns.
        psnList.add(new FilterBean("all", "全部人员").setChecked(true));
        psnFilterAdapter = new FilterAdapter(this, psnList);
        recyclerPsn.setAdapter(psnFilterAdapter);
        psnFilterAdapter.setOnCheckListener(new FilterAdapter.OnCheckListener() {
            @Override
            public void onChargeCheck(FilterBean bean) {
                pageIndex=0;
                getList();
            }
        });

        //获取人员列表
        FindByProjRequest postByProjectRequest=new FindByProjRequest();
        // Members come from the project stored in UssContext, not from the intent's projectId, and
        // only the first 50 are requested.
        postByProjectRequest.setProjectId(UssContext.getInstance(this).getProjectId());
        postByProjectRequest.setPageIndex("1");
        postByProjectRequest.setPageSize("50");
        postByProjectRequest.setServerName("ProjectServer");
        postByProjectRequest.setMethorName("getMemberList");

        RestService.with(this).newCall(postByProjectRequest).showProgressDialog(false).execute(FindContactListResponse.class, new RestService.OnSyncListener<FindContactListResponse>() {

            @Override
            public void onSuccess(final FindContactListResponse response) {
                // Each member becomes a filter entry keyed by its id, appended to psnList, the
                // list given to the person adapter, which is then told to redraw. A failed request
                // leaves only "all".
                if(response!=null && response.getResult()!=null){
                    for(Contracts bean:response.getResult()){
                        FilterBean filterBean=new FilterBean(bean.getId(),bean.getName());
                        psnList.add(filterBean);
                    }
                    psnFilterAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(final FindContactListResponse response) {

            }
        });

        //项目名称
        TextView project_name=(TextView) view.findViewById(R.id.project_name);
        // Without a project id, both the project name and the person filter row are hidden. With
        // one, the name shown is UssContext's project name.
        if(projectId==null || projectId.length()==0){
            project_name.setVisibility(View.GONE);
            recyclerPsn.setVisibility(View.GONE);
        }else{
            project_name.setText(UssContext.getInstance(this).getProjectName());
            project_name.setVisibility(View.VISIBLE);
        }

        // Triggers a pull-to-refresh, whose listener resets to page 0 and fetches.
        mRecyclerView.refresh();
    }
}
