/*
 * Shows the user's meetings in a paged list with pull-to-refresh and load-more. pageIndex counts
 * from 0 locally and is sent to the server counting from 1. A refresh resets it and clears the
 * list, and load-more increments it and rolls it back on failure. Each request takes a sequence
 * number so only the latest response is applied. New pages are merged into the list shared with
 * the adapter, skipping ids already present.
 */
package com.dortalio.manage.oa.meeting;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.github.lorletro.common.UssApplication;
import com.github.lorletro.request.FindPageRequest;
import com.github.lorletro.util.RestService;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.oa.meeting.adapter.MeetRecyclerAdapter;
import com.dortalio.response.FindMeetingListResponse;

import java.util.ArrayList;
import java.util.List;

public class MeetListActivity extends BaseActivity {

    private MeetRecyclerAdapter adapter;
    private XRecyclerView mRecyclerView;
    /**
     * Page number counted from 0; the request sends pageIndex + 1.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Incremented for each request; a callback whose captured number differs is outdated and
     * ignored.
     */
    private int requestSeq = 0;
    /**
     * The same instance is given to the adapter and changed in place, so notifyDataSetChanged is
     * enough to show updates.
     */
    private List<FindMeetingListResponse.Meeting> dataList = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRecyclerView != null) {
            // Releases the list view's resources and drops the reference.
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }

    @Override
    public void findView() {

        setContentView(R.layout.pm_meet_list);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view_message);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        // Built from the application context rather than this activity.
        LinearLayoutManager llm = new LinearLayoutManager(UssApplication.getInstance());
        mRecyclerView.setLayoutManager(llm);
        adapter = new MeetRecyclerAdapter(this);
        adapter.setList(dataList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // Load-more fires with about 61.8% of a page left to scroll: 20 * 618 / 1000 = 12360 /
        // 1000, which integer division truncates to 12.
        mRecyclerView.setLimitNumberToCallLoadMore(pageSize * 618 / 1000);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                getList();
            }

            @Override
            public void onLoadMore() {
                // Moves to the next page before requesting; onFail decrements it again so a retry
                // asks for the same page.
                pageIndex++;
                getList();
            }
        });

        super.findView();
        toolbar.setTitle("我的会议");

    }

    @Override
    public void setListenner() {
    }

    @Override
    public void initData() {
        // Starts the first load through the refresh animation, which calls onRefresh and therefore
        // getList with page 0.
        mRecyclerView.refresh();
    }

    @Override
    public void onClick(View v) {

    }

    private void getList() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // A refresh clears the list at once, before its response arrives.
        if (pageIndex == 0) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
        final FindPageRequest request = new FindPageRequest();
        request.setPageIndex("" + (pageIndex+1));
        request.setPageSize(String.valueOf(pageSize));
        request.setServerName("MeetServer");
        request.setMethorName("GetMeetList");

        // Example: a refresh takes seq 1, then a load-more starts before it returns and takes seq
        // 2; the refresh's callbacks then see 1 != 2 and return without touching the list.
        final int seq = ++requestSeq;
        RestService.with(this)
                .newCall(request)
                .showProgressDialog(false)
                .execute(FindMeetingListResponse.class, new RestService.OnSyncListener<FindMeetingListResponse>() {
                    @Override
                    public void onSuccess(FindMeetingListResponse res) {
                        if (seq != requestSeq)
                            return;
                        List<FindMeetingListResponse.Meeting> reslist = res.getResult();
                        if (reslist != null) {
                            for (FindMeetingListResponse.Meeting li : reslist) {
                                boolean flag = false;
                                // Compares by id against every item already held, so an item that
                                // reappears on a later page after a shift on the server is added
                                // once; each id must be non-null.
                                for (FindMeetingListResponse.Meeting ritem : dataList) {
                                    if (li.getId().equals(ritem.getId())) {
                                        flag = true;
                                        break;
                                    }
                                }
                                if (!flag)
                                    dataList.add(li);
                            }
                        }

                        // Reads pageIndex when the response arrives, not when the request was
                        // sent, to decide which loading indicator to finish.
                        if (pageIndex == 0) {
                            mRecyclerView.refreshComplete();
                            // After a refresh that returned items, the list jumps to position 1.
                            if (dataList.size() > 0)
                                mRecyclerView.scrollToPosition(1);
                        } else
                            mRecyclerView.loadMoreComplete();
                        // An empty or missing page turns off further load-more.
                        mRecyclerView.setNoMore((reslist == null || reslist.size() == 0));
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(FindMeetingListResponse fail) {
                        if (seq != requestSeq)
                            return;
                        if (fail != null && fail.getMsg() != null)
                            showToast(fail.getMsg());
                        else showToast("查询失败，请稍后重试");
                        if (pageIndex == 0) {
                            mRecyclerView.refreshComplete();
                        } else {
                            // Rolls the page number back so the next load-more requests the page
                            // that failed.
                            pageIndex--;
                            mRecyclerView.loadMoreComplete();
                        }
                    }
                });
    }
}
