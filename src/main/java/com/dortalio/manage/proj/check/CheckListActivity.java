/*
 * Shows a paged, pull-to-refresh list of check records fetched from a remote service, with the
 * query built from an optional JSON filter passed in the launching intent. findView builds the
 * request and wires the list's refresh and load-more callbacks, and initData starts the first
 * load. Every load goes through getList, which sends the shared request with the current page and
 * merges the results into dataList. pageIndex is state shared between those callbacks and the
 * asynchronous response handlers, which drop any response whose page no longer matches. Returning
 * from the filter screen replaces the request and reloads from page zero.
 */
package com.dortalio.manage.proj.check;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.github.lorletro.common.UssApplication;
import com.github.lorletro.util.JsonUtils;
import com.github.lorletro.util.RestService;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.proj.check.adapter.CheckRecyclerAdapter;
import com.dortalio.request.FindCheckListRequest;
import com.dortalio.response.FindCheckListResponse;

import java.util.ArrayList;
import java.util.List;

public class CheckListActivity extends BaseActivity {

    /**
     * Zero-based page counter; getList sends it to the server as pageIndex+1, so page 0 goes out
     * as "1".
     */
    private int pageIndex = 0;
    /**
     * Also sets the load-more trigger threshold in findView.
     */
    private int pageSize = 20;

    private String title;
    /**
     * Query shared by every load; its project id also decides the adapter flag and which menu is
     * inflated.
     */
    private FindCheckListRequest request;
    /**
     * Handed to the adapter by reference, so getList changes it in place and then notifies the
     * adapter.
     */
    private List<FindCheckListResponse.CheckListItem> dataList = new ArrayList<FindCheckListResponse.CheckListItem>();
    private CheckRecyclerAdapter adapter;

    private XRecyclerView mRecyclerView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where findView never assigned the view.
        if(mRecyclerView!=null){
            mRecyclerView.destroy();
            mRecyclerView=null;
        }
    }

    /**
     * Request code for the filter screen, matched again in onActivityResult.
     */
    protected static final int EXTRA_FILTER = 1010;

    @Override
    public void findView() {
        setContentView(R.layout.pm_check_list);

        mRecyclerView = (XRecyclerView)findViewById(R.id.recycler_view_message);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);

        //初始化参数
        Intent intent = getIntent();
        if(intent!=null){
            title=intent.getStringExtra("title");
            //筛选内容
            String filter = intent.getStringExtra("filter");
            if(filter!=null&&filter.length()>0){
                // A non-empty filter string in the intent becomes the starting query; an absent or
                // empty one falls through to the default below.
                request = JsonUtils.fromJson(filter, FindCheckListRequest.class);
            }
        }
        // After this line request is never null, which the getter calls below and in the menu code
        // rely on.
        if(request==null){
            request = new FindCheckListRequest();
        }

        LinearLayoutManager manager = new LinearLayoutManager(UssApplication.getInstance());
        mRecyclerView.setLayoutManager(manager);

        // The flag passed to the adapter is true only when the request carries a non-empty project
        // id.
        adapter = new CheckRecyclerAdapter(this, request.getProjectId()!=null&&request.getProjectId().length()!=0);
        adapter.setList(dataList);
        mRecyclerView.setAdapter(adapter);

        //下拉刷新自定义配置
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);

        //上拉加载更多
        mRecyclerView.setLimitNumberToCallLoadMore(((pageSize*618)/1000));
        // With pageSize 20, the load-more limit set just above is 20*618/1000 = 12 under integer
        // division.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //刷新
                pageIndex = 0;
                // Resetting to page zero makes getList clear the old rows before the new first
                // page arrives.
                getList();
            }

            @Override
            public void onLoadMore() {

                // Advanced before the call; onFail rolls it back when a later page fails.
                pageIndex++;

                getList();
            }
        });

        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.nav_divider_line_shape));
        mRecyclerView.addItemDecoration(decoration);

        super.findView();

        // Title precedence is an explicit intent title, then docType "safety" or "quality"; any
        // other case leaves the toolbar title unchanged.
        if(title!=null&&title.length()>0){
            toolbar.setTitle(title);
        }else if("safety".equals(request.getDocType())){
            toolbar.setTitle(getString(R.string.pm_check_safe));
        }else if("quality".equals(request.getDocType())){
            toolbar.setTitle(getString(R.string.pm_check_quality));
        }
    }

    @Override
    public void setListenner() {

    }

    @Override
    public void initData() {
        // The first load is started through the list's own refresh rather than by calling getList
        // directly.
        mRecyclerView.refresh();
    }

    @Override
    public void onClick(View v) {

    }

    private void getList(){

        if(dataList==null){
            dataList = new ArrayList<FindCheckListResponse.CheckListItem>();
        }

        // Page zero empties the list at once, so refreshed rows never mix with stale ones.
        if(pageIndex==0){
            dataList.clear();
            adapter.notifyDataSetChanged();
        }

        request.setPageIndex(""+(pageIndex+1));
        request.setPageSize(String.valueOf(pageSize));

        request.setServerName("CheckServer");
        request.setMethorName("GetCheckList");

        // Captured so the handlers can tell when pageIndex has moved on, for example a refresh
        // started during a load-more, and ignore the stale reply.
        final int requestPage = pageIndex;

        RestService.with(this).newCall(request)
                .showProgressDialog(false)
                .execute(FindCheckListResponse.class, new RestService.OnSyncListener<FindCheckListResponse>() {

                    @Override
                    public void onSuccess(FindCheckListResponse findApplyListResponse) {

                        if(requestPage!=pageIndex) return;

                        List<FindCheckListResponse.CheckListItem> list = findApplyListResponse.getResult();

                        if(list!=null) {

                            // Merges by id: an item whose id is already in dataList is skipped, so
                            // a record returned on two pages shows only once; each incoming item
                            // needs a non-null id.
                            for(FindCheckListResponse.CheckListItem item : list){

                                boolean hasAdded = false;
                                for(FindCheckListResponse.CheckListItem taskItem : dataList){
                                    if(item.getId().equals(taskItem.getId())){
                                        hasAdded = true;
                                        break;
                                    }
                                }

                                if(!hasAdded) {
                                    dataList.add(item);
                                }
                            }
                        }
                        // The page this request was sent for decides whether the
                        // refresh or the load-more indicator is stopped.
                        if(requestPage==0) {
                            mRecyclerView.refreshComplete();
                            if(dataList.size()>0){
                                mRecyclerView.scrollToPosition(0);
                            }
                        }else{
                            mRecyclerView.loadMoreComplete();
                        }

                        //是否有更多数据
                        mRecyclerView.setNoMore((list==null||list.size()==0?true:false));

                        // A missing or empty page marks the end of the data, on a refresh as well
                        // as on a load-more.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(FindCheckListResponse findApplyListResponse) {
                        // A failure for an outdated page is ignored entirely, with no toast.
                        if(requestPage!=pageIndex) return;
                        if(findApplyListResponse!=null&&findApplyListResponse.getMsg()!=null){
                            showToast(findApplyListResponse.getMsg());
                        }else{
                            showToast("查询失败，请稍后重试");
                        }

                        if(requestPage==0){
                            mRecyclerView.refreshComplete();
                        }else{
                            // Rolling back means the next load-more requests the same page again
                            // instead of skipping it.
                            pageIndex--;
                            mRecyclerView.loadMoreComplete();
                        }
                    }
                });

    }

    private void initFilter(){

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The add action is offered only with a project id, because the add screen is given that
        // project.
        if(request.getProjectId()!=null&&request.getProjectId().length()>0) {
            getMenuInflater().inflate(R.menu.menu_add_find, menu);
        }else{
            getMenuInflater().inflate(R.menu.menu_find, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items with no title go straight to the base handling.
        if(item.getTitle()==null||item.getTitle().length()<=0) return super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.action_add) {
            Intent intent = new Intent(this, CheckAddActivity.class);
            intent.putExtra("docType", request.getDocType());
            intent.putExtra("projectId", request.getProjectId());
            intent.putExtra("projectName", request.getProject());
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        if (item.getItemId() == R.id.action_search) {
            Intent intent = new Intent(this, CheckFilterActivity.class);
            // The current query is serialized so the filter screen starts from it.
            intent.putExtra("filter", JsonUtils.toJson(request));
            startActivityForResult(intent, EXTRA_FILTER);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode==RESULT_OK){
            if(requestCode==EXTRA_FILTER){
                // The filter result replaces the whole request, so earlier fields survive only if
                // the filter screen returns them.
                request = JsonUtils.fromJson(data.getStringExtra("select_result"), FindCheckListRequest.class);
                pageIndex=0;
                getList();
            }
        }
    }

}
