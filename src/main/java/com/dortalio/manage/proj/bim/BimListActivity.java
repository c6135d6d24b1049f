/*
 * Shows a paged, pull-to-refresh list of BIM models for the current project and keeps it in step
 * with server replies. findView builds the recycler view and its loading listener, and initData
 * reads intent extras and then starts the first refresh. Each refresh or load-more sets pageIndex
 * and calls getList, which sends a request for that page. The reply callback merges the results
 * into dataList, which the adapter holds by reference, and then ends the loading indicator.
 * Replies for a page other than the current pageIndex are dropped.
 */
package com.dortalio.manage.proj.bim;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.github.lorletro.UssContext;
import com.github.lorletro.common.UssApplication;
import com.github.lorletro.util.RestService;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.proj.bim.adapter.BimRecyclerAdapter;
import com.dortalio.manage.widget.filter.FilterAdapter;
import com.dortalio.request.FindByProjRequest;
import com.dortalio.response.FindBimListResponse;
import com.dortalio.response.FindBimListResponse.Bim;

import java.util.ArrayList;
import java.util.List;

public class BimListActivity extends BaseActivity {
    private XRecyclerView mRecyclerView;
    private BimRecyclerAdapter adapter;
    /**
     * Zero-based page counter; the server is sent pageIndex + 1, and failed load-mores roll it
     * back.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * The same list object is handed to the adapter in findView, so clearing or adding here
     * changes what the adapter shows once notifyDataSetChanged is called.
     */
    private List<Bim> dataList = new ArrayList<>();
    private String projectId, projectName;

    private FilterAdapter datefilterAdapter, psnFilterAdapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mRecyclerView != null) {
            // Releases XRecyclerView resources; the field is nulled so the destroyed view is no
            // longer referenced.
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

        LinearLayoutManager layoutManager = new LinearLayoutManager(UssApplication.getInstance());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new BimRecyclerAdapter(this);
        // The adapter keeps this exact list rather than a copy, so getList can update rows just by
        // editing dataList.
        adapter.setList(dataList);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);

        // Threshold for triggering load-more, computed with integer division: 20 * 618 / 1000 =
        // 12360 / 1000 = 12.
        mRecyclerView.setLimitNumberToCallLoadMore(pageSize * 618 / 1000);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts at the first page, which makes getList clear the
                // existing rows.
                pageIndex = 0;
                getList();
            }

            @Override
            public void onLoadMore() {
                // Advances before the request; onFail decrements again so the next load-more
                // retries the same page.
                pageIndex++;
                getList();
            }
        });

        // toolbar comes from BaseActivity and is only titled after super.findView has run.
        super.findView();

        toolbar.setTitle("BIM模型");
    }

    @Override
    public void setListenner() {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            projectId = intent.getStringExtra("projectId");
            projectName = intent.getStringExtra("projectName");
        }

        // Starts the pull-refresh, which calls onRefresh and loads the first page.
        mRecyclerView.refresh();
    }

    @Override
    public void onClick(View view) {

    }

    private void initFilter() {
    }

    private void getList() {
        // Clearing up front removes stale rows before the first page arrives instead of merging
        // into them.
        if (pageIndex == 0) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
        FindByProjRequest request = new FindByProjRequest();
        // The project id comes from UssContext, not from the projectId extra read in initData.
        request.setProjectId(UssContext.getInstance(this).getProjectId());
        // Converts to the server's one-based numbering, e.g. pageIndex 0 is sent as "1".
        request.setPageIndex("" + (pageIndex + 1));
        request.setPageSize(String.valueOf(pageSize));
        request.setServerName("BimServer");
        request.setMethorName("GetBimList");
        // Records which page this call was for; for example, if a refresh resets pageIndex to 0
        // while page "2" is still loading, that late reply has requestPage 1 and is ignored.
        final int requestPage = pageIndex;
        RestService.with(BimListActivity.this).newCall(request)
                .showProgressDialog(false).execute(FindBimListResponse.class, new RestService.OnSyncListener<FindBimListResponse>() {
            @Override
            public void onSuccess(FindBimListResponse response) {
                if (requestPage != pageIndex) return;
                List<Bim> list = response.getResult();

                if (dataList == null) {
                    dataList = new ArrayList<>();
                }
                // Append only items whose id is not already in the list
                if (list != null && dataList != null) {
                    // Linear scan by id for each new item; because dataList grows inside the loop,
                    // a duplicate within the same page is also added only once.
                    for (Bim blogDTO : list) {
                        boolean isContain = false;
                        for (Bim dto : dataList) {
                            if (blogDTO.getId().equals(dto.getId())) {
                                isContain = true;
                                break;
                            }
                        }
                        if (!isContain) {
                            dataList.add(blogDTO);
                        }
                    }
                }


                // A first-page reply closes the pull header and jumps back to the top; later pages
                // close the footer instead.
                if (pageIndex == 0) {
                    mRecyclerView.refreshComplete();
                    if (dataList.size() > 0) {
                        mRecyclerView.scrollToPosition(0);
                    }
                } else {
                    mRecyclerView.loadMoreComplete();
                }

                // Only a null or empty page stops further loading, so a short but non-empty page
                // still allows one more load-more.
                mRecyclerView.setNoMore(list == null || list.size() == 0 ? true : false);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(FindBimListResponse response) {
                if (requestPage != pageIndex) return;
                // Falls back to a fixed message when there is no response or it carries no text.
                if (response == null || response.getMsg() == null) {
                    showToast("查询失败，请稍后重试");
                } else {
                    showToast(response.getMsg());
                }

                if (pageIndex == 0) {
                    mRecyclerView.refreshComplete();
                } else {
                    pageIndex--;
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
