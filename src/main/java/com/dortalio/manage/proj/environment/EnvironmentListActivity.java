/*
 * Shows a paged, pull-to-refresh list of environment records, limited to one project when the
 * launching intent carries a projectId. findView wires the XRecyclerView, the adapter and a
 * loading listener: refresh resets the page index to 0, load-more increments it, and both call
 * getList. getList sends the request and merges the returned page into dataList, which is the same
 * list object the adapter displays, so it only mutates the list and then notifies the adapter.
 * Each reply is checked against the page it was requested for, and a reply that arrives after the
 * page index has moved on is ignored.
 */
package com.dortalio.manage.proj.environment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.github.lorletro.common.UssApplication;
import com.github.lorletro.util.RestService;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.proj.environment.adapter.EnvironmentRecyclerAdapter;
import com.dortalio.request.FindByProjRequest;
import com.dortalio.response.FindEnvironmentListResponse;

import java.util.ArrayList;
import java.util.List;

public class EnvironmentListActivity extends BaseActivity {

    private XRecyclerView mRecyclerView;
    private EnvironmentRecyclerAdapter adapter;

    private int pageIndex = 0;//从0开始
    private int pageSize = 20;//一次20条
    /**
     * This list is handed to the adapter in findView, and the adapter keeps the reference, so
     * every change made here appears after a notify.
     */
    private List<FindEnvironmentListResponse.Environment> dataList=new ArrayList<>();

    private String projectId;//若是根据项目查询，则须传项目id
    private String projectName;//项目名称

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mRecyclerView!=null){
            mRecyclerView.destroy();
            mRecyclerView=null;
        }
    }

    @Override
    public void findView() {
        setContentView(R.layout.pm_check_list);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view_message);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);

        Intent intent=this.getIntent();
        if(intent!=null){
            projectId=intent.getStringExtra("projectId");
            projectName=intent.getStringExtra("projectName");
        }
        LinearLayoutManager layoutManager=new LinearLayoutManager(UssApplication.getInstance());
        mRecyclerView.setLayoutManager(layoutManager);//设置layoutManager一定要放在setAdapter前面
        // A non-empty projectId means every row belongs to one project, so the adapter is told to
        // leave project names out.
        adapter = new EnvironmentRecyclerAdapter(this,projectId!=null&&projectId.length()!=0);
        adapter.setList(dataList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);

        // With the integer maths, 20 * 618 / 1000 = 12360 / 1000 = 12.
        mRecyclerView.setLimitNumberToCallLoadMore(pageSize * 618 / 1000);//设置触发加载更多的阈值
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex =0;
                getList();
            }

            @Override
            public void onLoadMore() {
                // The index is raised before the request is sent; onFail lowers it again so that
                // the next load-more retries the same page.
                pageIndex += 1;
                getList();
            }
        });

        super.findView();
        toolbar.setTitle(getString(R.string.pm_env));
    }

    @Override
    public void initData() {
        // Starts the list's refresh, which goes through the onRefresh listener above, so the first
        // load follows the same path as a pull-to-refresh.
        mRecyclerView.refresh();
    }

    @Override
    public void setListenner() {

    }

    @Override
    public void onClick(View view) {

    }

    private void getList(){
        if (dataList==null){
            dataList=new ArrayList<>();
        }
        // On a refresh, the old rows are cleared and the adapter notified before the request goes
        // out, so the list empties right away.
        if(pageIndex==0){
            dataList.clear();
            adapter.notifyDataSetChanged();
        }

        FindByProjRequest request=new FindByProjRequest();
        if(projectId!=null&&projectId.length()>0)
            request.setProjectId(projectId);
        // pageIndex counts from 0, but the server's page number counts from 1, so page 0 is sent
        // as "1".
        request.setPageIndex(""+(pageIndex+1));
        request.setPageSize(String.valueOf(pageSize));
        request.setServerName("EnvironmentServer");
        request.setMethorName("GetEnvironmentList");

        // The page this request was made for is saved, so the callbacks can tell whether the user
        // has since refreshed or loaded further.
        final int requestPage = pageIndex;
        RestService.with(this).newCall(request).showProgressDialog(false).execute(FindEnvironmentListResponse.class, new RestService.OnSyncListener<FindEnvironmentListResponse>() {

            @Override
            public void onSuccess(FindEnvironmentListResponse response) {
                // For example, if a refresh resets pageIndex to 0 while page 2 is still loading,
                // page 2's reply is dropped instead of being merged into the new list.
                if(requestPage!=pageIndex) return;
                List<FindEnvironmentListResponse.Environment> result=response.getResult();
                if(result!=null){
                    boolean zhaodao;
                    for(FindEnvironmentListResponse.Environment environment :result){
                        zhaodao=false;
                        // A returned record is added only if no record with the same id is already
                        // listed, so overlapping pages do not create duplicate rows.
                        for(FindEnvironmentListResponse.Environment existing:dataList){
                            if(environment.getId().equals(existing.getId())){
                                zhaodao=true;
                                break;
                            }
                        }
                        if(!zhaodao)
                            dataList.add(environment);
                    }
                }

                // The completion call must match the gesture that started the load, since a
                // refresh and a load-more each end their own loading state.
                if(pageIndex==0){
                    mRecyclerView.refreshComplete();
                    if(dataList.size()>0)
                        mRecyclerView.scrollToPosition(0);//加载完成后跳到最顶部
                }else{
                    mRecyclerView.loadMoreComplete();
                }
                // Only an empty or missing page stops further loading, so a short page that still
                // has rows allows one more load-more.
                mRecyclerView.setNoMore(result==null||result.size()==0);

                // The adapter is notified once, after merging, because the records were added
                // straight into the shared list.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(FindEnvironmentListResponse response) {
                if(requestPage!=pageIndex) return;
                // The server's message is shown when there is one, with a generic Chinese retry
                // message otherwise.
                if(response!=null&&response.getMsg()!=null)
                    showToast(response.getMsg());
                else
                    showToast("查询失败，请稍后重试");
                if(pageIndex==0)
                    mRecyclerView.refreshComplete();
                else{
                    mRecyclerView.loadMoreComplete();
                    // Rolling back means a failed page is requested again on the next load-more
                    // instead of being skipped.
                    pageIndex -= 1;
                }
            }
        });
    }

}
