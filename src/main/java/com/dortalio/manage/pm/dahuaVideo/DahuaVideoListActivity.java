/*
 * Lists video channels in a three-column grid with pull-to-refresh and load-more, logging in to
 * the device context when the screen is built and logging out when it is destroyed. Refresh and
 * load-more both adjust pageIndex and call getList, which posts a paged GetDahuaVideoList request;
 * the response merges new items into dataList, a list the adapter shares by reference, and ends
 * whichever loading indicator is running. pageIndex is the state shared between the listeners and
 * the callbacks: responses for a page other than the current one are dropped, and a failed
 * load-more steps it back.
 */
package com.dortalio.manage.pm.dahuaVideo;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.dh.Demo.DahuaContext;
import com.github.lorletro.util.RestService;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.pm.dahuaVideo.adapter.VideoRecyclerAdapter;
import com.dortalio.request.FindByProjRequest;
import com.dortalio.response.VideoFindListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频监控列表Activity
 */
public class DahuaVideoListActivity extends BaseActivity {

    private XRecyclerView mRecyclerView;
    private VideoRecyclerAdapter adapter;
    private int pageIndex = 0;
    /**
     * Up to 99 items are requested per page; this also sets the load-more trigger below.
     */
    private int pageSize = 99;
    /**
     * This same list object is given to the adapter, so adds and clears here are what the grid
     * shows after notifyDataSetChanged.
     */
    private List<VideoFindListResponse.Item> dataList = new ArrayList<VideoFindListResponse.Item>();

    @Override
    protected void onDestroy() {
        // Releases the list view first, then logs out before calling destory on the device
        // context, and lets the base class finish last.
        if (mRecyclerView != null) {
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
        DahuaContext.getInstance(DahuaVideoListActivity.this).logout();
        DahuaContext.getInstance(DahuaVideoListActivity.this).destory();
        super.onDestroy();
    }

    @Override
    public void findView() {
        // The layout has to be set before findViewById can find the list view.
        setContentView(R.layout.pm_video_list);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view_message);

        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        adapter = new VideoRecyclerAdapter(this);
        adapter.setList(dataList);

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // Integer arithmetic: 99 * 618 = 61182, and 61182 / 1000 = 61, which becomes the limit
        // passed for calling load-more.
        mRecyclerView.setLimitNumberToCallLoadMore(pageSize * 618 / 1000);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 0, which makes getList clear the list first.
                pageIndex = 0;
                //接口
                getList();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; onFail steps it back if this page
                // fails.
                pageIndex++;
                //接口
                getList();
            }
        });

        super.findView();
        toolbar.setTitle("视频监控");
        // 登录设备
        DahuaContext.getInstance(DahuaVideoListActivity.this).login();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void setListenner() {

    }

    @Override
    public void initData() {
        // Starts a refresh through the listener above, so the first page loads when the screen's
        // data is initialised.
        mRecyclerView.refresh();
    }

    private void getList() {
        if (dataList == null) {
            dataList = new ArrayList<VideoFindListResponse.Item>();
        }
        // Page 0 empties the grid immediately, before the response arrives.
        if (pageIndex == 0) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
        FindByProjRequest request = new FindByProjRequest();
        // Int addition runs before the string join, so pageIndex 0 sends "1" and pageIndex 2 sends
        // "3".
        request.setPageIndex(pageIndex + 1 + "");
        request.setPageSize(String.valueOf(pageSize));
        request.setServerName("OpenServer");
        request.setMethorName("GetDahuaVideoList");
        // Records which page this request was for, so a callback can ignore an answer that no
        // longer matches, such as a page-1 response arriving after a refresh reset pageIndex to 0.
        final int requestPage = pageIndex;
        RestService.with(this)
                .newCall(request)
                .showProgressDialog(false)
                .execute(VideoFindListResponse.class, new RestService.OnSyncListener<VideoFindListResponse>() {
                    @Override
                    public void onSuccess(VideoFindListResponse response) {
                        if (requestPage != pageIndex) return;
                        List<VideoFindListResponse.Item> resultList = response.getResult();
                        if (resultList != null) {
                            // Each result is added only if no item already in dataList has the
                            // same uid, so overlapping pages do not create duplicate tiles; every
                            // check scans the whole list.
                            for (VideoFindListResponse.Item ziliao : resultList) {
                                boolean isExist = false;
                                for (VideoFindListResponse.Item ziliao1 : dataList) {
                                    if (ziliao.getUid().equals(ziliao1.getUid())) {
                                        isExist = true;
                                        break;
                                    }
                                }
                                if (!isExist) {
                                    dataList.add(ziliao);
                                }
                            }
                        }
                        // Ends the indicator that started this request; after a refresh with items
                        // the grid also scrolls back to the top.
                        if (pageIndex == 0) {
                            mRecyclerView.refreshComplete();
                            if (dataList.size() > 0) {
                                mRecyclerView.scrollToPosition(0);
                            }
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                        // A null or empty page tells the list there is nothing more to load.
                        boolean noMore = true;
                        if (resultList != null && resultList.size() != 0) {
                            noMore = false;
                        }
                        mRecyclerView.setNoMore(noMore);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(VideoFindListResponse response) {
                        if (requestPage != pageIndex) return;
                        // Shows the server's message when there is one, otherwise a generic retry
                        // message.
                        if (response != null && response.getMsg() != null) {
                            showToast(response.getMsg());
                        } else {
                            showToast("查询失败，请稍后重试");
                        }
                        if (pageIndex == 0) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                            // Stepping back means the next load-more asks for the same page again.
                            pageIndex--;
                        }
                    }
                });
    }
}
