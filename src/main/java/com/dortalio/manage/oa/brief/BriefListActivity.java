/*
 * Shows a paged, pull-to-refresh list of briefs from the BriefServer GetBriefList call, narrowed
 * by a date-range chip row and a document-type chip row held in a header view. findView builds the
 * XRecyclerView and shares dataList with BriefRecyclerAdapter. initData then adds the filter
 * header, requests the type list and calls refresh(), which reaches getList through onRefresh.
 * Refresh, load-more and every filter change all funnel into getList. getList reads pageIndex and
 * both filters' checked beans, appends new rows to dataList, and uses requestSeq so that only the
 * newest request changes the list.
 */
package com.dortalio.manage.oa.brief;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;

import com.github.lorletro.common.UssApplication;
import com.github.lorletro.request.UssRequest;
import com.github.lorletro.util.DateTimeUtils;
import com.github.lorletro.util.RestService;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dortalio.bean.Contracts;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.oa.brief.adapter.BriefRecyclerAdapter;
import com.dortalio.manage.widget.filter.FilterAdapter;
import com.dortalio.manage.widget.filter.FilterBean;
import com.dortalio.request.FindBriefRequest;
import com.dortalio.response.FindBriefListResponse;
import com.dortalio.response.FindContactListResponse;

import java.util.ArrayList;
import java.util.List;

public class BriefListActivity extends BaseActivity {

    private XRecyclerView mRecyclerView;
    private BriefRecyclerAdapter adapter;
    private FilterAdapter typeFilterAdapter;
    private FilterAdapter datefilterAdapter;

    /**
     * Zero-based page cursor; 0 means a fresh load that clears dataList, and the server always
     * receives pageIndex + 1.
     */
    private int pageIndex = 0;
    /**
     * Incremented for every list request; only the response of the latest request is applied.
     */
    private int requestSeq = 0;
    /**
     * Rows requested per page; it also sets the load-more threshold in findView.
     */
    private int pageSize = 20;
    /**
     * This is the same list instance the adapter reads through setList, so edits here appear after
     * notifyDataSetChanged.
     */
    private List<FindBriefListResponse.Brief> dataList = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRecyclerView != null) {
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }

    @Override
    public void findView() {
        setContentView(R.layout.pm_bim_list);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view_message);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(UssApplication.getInstance());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BriefRecyclerAdapter(this);
        // The adapter receives the dataList reference itself, so getList mutates this list instead
        // of handing the adapter a new one.
        adapter.setList(dataList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible
                (true);
        // Integer arithmetic gives 20 * 618 / 1000 = 12360 / 1000 = 12 as the load-more limit;
        // changing pageSize scales it.
        mRecyclerView.setLimitNumberToCallLoadMore(pageSize * 618 / 1000);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            public void onRefresh() {
                // A pull resets to the first page, and getList then clears dataList before
                // requesting.
                pageIndex = 0;
                getList();
            }

            public void onLoadMore() {
                // The cursor advances before the request; onFail steps it back if this page fails.
                pageIndex++;
                getList();
            }
        });
        super.findView();
        toolbar.setTitle(getString(R.string.pm_brief));
    }

    @Override
    public void setListenner() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {
        // This must run after findView, since initFilter adds a header to mRecyclerView and ends
        // by calling refresh(), which starts the first getList.
        initFilter();
    }

    /**
     * Builds one page request from pageIndex and the two filters, sends it, and merges the reply
     * into dataList. It requires initFilter to have created both filter adapters.
     */
    private void getList() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // Page 0 clears the rows at once, so the list is empty while the new first page loads.
        if (pageIndex == 0) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }

        // seq tags this request; any later getList call bumps requestSeq, which marks this one
        // stale when its reply arrives. requestPage records which indicator a stale reply must
        // stop.
        final int seq = ++requestSeq;
        final int requestPage = pageIndex;
        final FindBriefRequest request = new FindBriefRequest();
        // Server pages are one-based: pageIndex 0 is sent as "1", and pageIndex 2 as "3".
        request.setPageIndex(pageIndex + 1 + "");
        request.setPageSize(pageSize + "");
        request.setServerName("BriefServer");
        request.setMethorName("GetBriefList");

        FilterBean dateBean = datefilterAdapter.getCheckBean();
        // "all" leaves both dates unset, so no date range is sent; an id matching no case below
        // also sends none.
        if (dateBean != null && !dateBean.getId().equals("all")) {
            // Single days send the same date as start and end, while week, month and quarter run
            // from their first day up to today.
            switch (dateBean.getId()) {
                case "yesterday":
                    request.setStartDate(DateTimeUtils.getYesterday());
                    request.setEndDate(DateTimeUtils.getYesterday());
                    break;
                case "today":
                    request.setStartDate(DateTimeUtils.getToday());
                    request.setEndDate(DateTimeUtils.getToday());
                    break;
                case "week":
                    request.setStartDate(DateTimeUtils.getMonday()); //开始日期
                    request.setEndDate(DateTimeUtils.getToday()); //结束日期
                    break;
                case "month":
                    request.setStartDate(DateTimeUtils.getFirstDayOfMonth()); //开始日期
                    request.setEndDate(DateTimeUtils.getToday()); //结束日期
                    break;
                case "quarter":
                    request.setStartDate(DateTimeUtils.getFirstDayOfQuarter()); //开始日期
                    request.setEndDate(DateTimeUtils.getToday()); //结束日期
                    break;
            }
        }

        FilterBean typeFilterBean = typeFilterAdapter.getCheckBean();
        // Only a choice other than "all" adds a document type, using the chip id taken from the
        // server's type list.
        if (typeFilterBean != null && !typeFilterBean.getId().equals("all")) {
            request.setDocType(typeFilterBean.getId());
        }


        RestService.with(this).newCall(request).showProgressDialog(false).execute(FindBriefListResponse.class, new RestService.OnSyncListener<FindBriefListResponse>() {
            @Override
            public void onSuccess(FindBriefListResponse response) {
                // A newer request has been issued since this one, so this reply only stops the
                // spinner it started and discards its rows, leaving dataList to the newest reply.
                if (seq != requestSeq) {
                    if (requestPage == 0) {
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    return;
                }

                List<FindBriefListResponse.Brief> list = response.getResult();
                if (list != null) {
                    // Rows whose id already exists in dataList are skipped, so overlapping pages
                    // add no duplicates; each check scans the whole list.
                    for (FindBriefListResponse.Brief dayReport : list) {

                        boolean has = false;
                        for (FindBriefListResponse.Brief dayReportOld : dataList) {
                            if (dayReport.getId().equals(dayReportOld.getId())) {
                                has = true;
                            }
                        }
                        if (!has) {
                            dataList.add(dayReport);
                        }
                    }
                }


                // pageIndex equals this request's page here, because stale replies have already
                // returned and no newer getList has run.
                if (pageIndex == 0) {
                    mRecyclerView.refreshComplete();
                    if (dataList.size() > 0) {
                        mRecyclerView.scrollToPosition(1);
                    }
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                // Only an empty or missing page marks the end; a partial page still allows another
                // load-more.
                mRecyclerView.setNoMore(list == null || list.size() == 0);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(FindBriefListResponse response) {
                // Stale replies are handled as in onSuccess: stop the matching spinner and change
                // nothing else.
                if (seq != requestSeq) {
                    if (requestPage == 0) {
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    return;
                }
                if (response != null && response.getMsg() != null) {
                    showToast(response.getMsg());
                } else {
                    showToast("查询失败，请稍后重试");
                }
                if (pageIndex == 0) {
                    mRecyclerView.refreshComplete();
                } else {
                    // This rolls back the increment from onLoadMore so the same page is retried.
                    // For example, pageIndex 2 fails and drops to 1, and the next onLoadMore sends
                    // page "3" again.
                    pageIndex--;
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Adds the header holding two horizontal filter rows, wires each so a new choice restarts from
     * page 0, fetches the server's document types, then starts the first load.
     */
    private void initFilter() {

        final View view = LayoutInflater.from(this).inflate(R.layout.pm_brief_list_header, mRecyclerView, false);
        mRecyclerView.addHeaderView(view);


        RecyclerView dateRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_day);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(UssApplication.getInstance());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dateRecyclerView.setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator) dateRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        final List<FilterBean> dateList = new ArrayList<>();
        // "all" starts checked, so the first load sends no date range; the ids below are the keys
        // getList switches on.
        dateList.add(new FilterBean("all", "全部日期").setChecked(true));
        dateList.add(new FilterBean("yesterday", "昨天"));
        dateList.add(new FilterBean("today", "今天"));
        dateList.add(new FilterBean("week", "本周"));
        dateList.add(new FilterBean("month", "本月"));
        dateList.add(new FilterBean("quarter", "本季"));
        datefilterAdapter = new FilterAdapter(this, dateList);
        dateRecyclerView.setAdapter(datefilterAdapter);
        datefilterAdapter.setOnCheckListener(new FilterAdapter.OnCheckListener() {
            @Override
            public void onChargeCheck(FilterBean fb) {
                // Any filter change restarts at page 0, which clears the current rows before the
                // query is sent again.
                pageIndex = 0;
                getList();
            }
        });

        RecyclerView typeRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_doctype);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(UssApplication.getInstance());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        typeRecyclerView.setLayoutManager(linearLayoutManager2);
        ((SimpleItemAnimator) typeRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The list starts with only "all"; server types are appended when getBriefTypeList
        // replies, and none are added if the call fails.
        final List<FilterBean> typeList = new ArrayList<>();
        typeList.add(new FilterBean("all", "全部类型").setChecked(true));
        typeFilterAdapter = new FilterAdapter(this, typeList);
        typeRecyclerView.setAdapter(typeFilterAdapter);
        typeFilterAdapter.setOnCheckListener(new FilterAdapter.OnCheckListener() {
            @Override
            public void onChargeCheck(FilterBean fb) {
                pageIndex = 0;
                getList();
            }
        });

        UssRequest request = new UssRequest();
        request.setServerName("BriefServer");
        request.setMethorName("getBriefTypeList");

        // The type reply is parsed as FindContactListResponse, and each Contracts entry's id and
        // name become a chip id and label.
        RestService.with(this).newCall(request).showProgressDialog(false).execute(FindContactListResponse.class, new RestService.OnSyncListener<FindContactListResponse>() {
            @Override
            public void onSuccess(FindContactListResponse response) {
                if (response != null && response.getResult() != null) {
                    List<Contracts> list = response.getResult();
                    for (Contracts contact : list
                            ) {
                        typeList.add(new FilterBean(contact.getId(), contact.getName()));
                    }
                    typeFilterAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(FindContactListResponse response) {

            }
        });


        // Triggers the XRecyclerView refresh, whose onRefresh sets pageIndex to 0 and runs the
        // first getList; both filter adapters, which getList needs, exist by this point.
        mRecyclerView.refresh();
    }

}
