/*
 * Shows the user's submitted briefs from BriefServer.GetBriefSubmitList in an XRecyclerView. A
 * pull resets pageIndex to 0, which clears the list and loads the first page. A scroll to the end
 * raises pageIndex and appends the next page. Every result fills the single dataList shared with
 * the adapter, skipping ids already shown. A sequence number drops replies to requests that a
 * newer one has replaced.
 */
package com.dortalio.manage.oa.brief_submit;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.github.lorletro.common.UssApplication;
import com.github.lorletro.request.FindPageRequest;
import com.github.lorletro.util.RestService;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.oa.brief_submit.adapter.BriefSubmitRecyclerAdapter;
import com.dortalio.response.FindBriefSubmitListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Submitted briefs (route code brief.submit): a paged list, refreshed by pulling, paged by
 * scrolling.
 */
public class BriefSubmitListActivity extends BaseActivity {

    private BriefSubmitRecyclerAdapter adapter;
    private XRecyclerView mRecyclerView;
    /**
     * Zero-based here; the request sends pageIndex + 1.
     */
    private int pageIndex = 0;
    /**
     * The size of each page. The request sends it as text.
     */
    private int pageSize = 20;
    /**
     * Raised for each request. A reply whose seq is no longer equal to it is stale and is ignored.
     */
    private int requestSeq = 0;
    /**
     * The adapter is given this list, so the list is changed in place and then
     * notifyDataSetChanged is called, never replaced.
     */
    private List<FindBriefSubmitListResponse.Brief> dataList = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRecyclerView != null) {
            // Lets the list release what it holds. The null marks that it is gone.
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }

    @Override
    public void findView() {
        setContentView(R.layout.pm_brief_submit_list);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view_message);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(UssApplication.getInstance()));
        adapter = new BriefSubmitRecyclerAdapter(this);
        adapter.setList(dataList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                getList();
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                getList();
            }
        });

        super.findView();
        toolbar.setTitle(getString(R.string.pm_brief_submit));
    }

    @Override
    public void setListenner() {
    }

    @Override
    public void initData() {
        // The first load goes through the list's refresh, so its pull header shows while page one
        // is fetched.
        mRecyclerView.refresh();
    }

    @Override
    public void onClick(View v) {
    }

    private void getList() {
        // A first-page load empties the list at once, so a refresh replaces the rows instead of
        // adding to them.
        if (pageIndex == 0) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
        FindPageRequest request = new FindPageRequest();
        // The server counts pages from 1, so pageIndex 0 is sent as "1" and pageIndex 2 as "3".
        request.setPageIndex("" + (pageIndex + 1));
        request.setPageSize(String.valueOf(pageSize));
        request.setServerName("BriefServer");
        request.setMethorName("GetBriefSubmitList");

        // If the user pulls to refresh while a next page is loading, the older reply no longer
        // matches and is dropped.
        final int seq = ++requestSeq;
        RestService.with(this).newCall(request).showProgressDialog(false)
                .execute(FindBriefSubmitListResponse.class, new RestService.OnSyncListener<FindBriefSubmitListResponse>() {
                    @Override
                    public void onSuccess(FindBriefSubmitListResponse response) {
                        if (seq != requestSeq)
                            return;
                        List<FindBriefSubmitListResponse.Brief> list = response.getResult();
                        if (list != null) {
                            // Briefs already listed are skipped, so overlapping pages add no
                            // duplicate rows.
                            for (FindBriefSubmitListResponse.Brief brief : list) {
                                boolean has = false;
                                for (FindBriefSubmitListResponse.Brief old : dataList) {
                                    if (brief.getId().equals(old.getId())) {
                                        has = true;
                                        break;
                                    }
                                }
                                if (!has) {
                                    dataList.add(brief);
                                }
                            }
                        }
                        // The current pageIndex decides which loading indicator to close.
                        if (pageIndex == 0) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                        // Only an empty or missing page stops further loading. A short page still
                        // allows one more scroll, which then returns empty.
                        mRecyclerView.setNoMore(list == null || list.size() == 0);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(FindBriefSubmitListResponse response) {
                        if (seq != requestSeq)
                            return;
                        if (response != null && response.getMsg() != null) {
                            showToast(response.getMsg());
                        } else {
                            showToast("查询失败，请稍后重试");
                        }
                        if (pageIndex == 0) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                            // The failed page is taken back, so the next scroll asks for the same
                            // page again. On page 0 the index stays 0.
                            pageIndex--;
                        }
                    }
                });
    }
}
