/*
 * Lists a project's supply contracts page by page, with a search bar, and returns the one the user
 * picks. findView wires pull-to-refresh, load-more and the search controls to getList. pageIndex
 * says which page to fetch: 0 means replace the list, and higher values mean append. Each response
 * is checked against the page it was requested for, so a reply that arrives after the page has
 * changed only stops the loading indicator. A pick arrives through onSingleSelected, which returns
 * it as JSON.
 */
package com.dortalio.manage.widget.cont_selector;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.github.lorletro.common.UssApplication;
import com.github.lorletro.util.JsonUtils;
import com.github.lorletro.util.RestService;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.widget.cont_selector.adapter.ContAdapter;
import com.dortalio.request.FindByProjRequest;
import com.dortalio.response.FindSupplyContractListResponse;

import java.util.ArrayList;
import java.util.List;

public class ContSelectorActivity extends BaseActivity implements ContSelector.Callback {

    public static final String EXTRA_PROJECT = "project_id";
    public static final String EXTRA_RESULT = "select_result";

    private EditText query;
    private XRecyclerView mRecyclerView;
    private ContAdapter adapter;

    /**
     * Zero-based page number; requests send it plus one, so page 0 goes out as 1.
     */
    private int pageIndex = 0;
    private int pageSize = 20;

    private List<FindSupplyContractListResponse.ContResult> list = new ArrayList<>();

    private String projectId="";

    @Override
    public void findView() {
        setContentView(R.layout.oa_common_selector);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view_message);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(UssApplication.getInstance());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new ContAdapter(this);
        adapter.setList(list);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // Sets the load-more threshold to 12: 20 * 618 / 1000 is 12360 / 1000, which integer
        // division makes 12.
        mRecyclerView.setLimitNumberToCallLoadMore(pageSize * 618 / 1000);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at the first page, which also clears the list when its
                // response lands.
                pageIndex = 0;

                getList();
            }

            @Override
            public void onLoadMore() {
                // pageIndex is advanced before the call and is stepped back if the call fails.
                pageIndex = pageIndex + 1;

                getList();
            }
        });

        //搜索栏作为列表头部
        View loadingView = LayoutInflater.from(this).inflate(R.layout.uss_widget_search_bar, mRecyclerView, false);
        // The search bar is inflated as a list header, so its query field, clear button and search
        // button are looked up on that header view.
        mRecyclerView.addHeaderView(loadingView);

        query = (EditText) loadingView.findViewById(R.id.query);
        final ImageButton clearSearch = (ImageButton) loadingView.findViewById(R.id.search_clear);
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyboard();
                    // Each new search resets to page 0, so the results replace the list instead of
                    // being appended.
                    pageIndex = 0;
                    getList();
                    handled = true;
                }
                return handled;
            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                query.getText().clear();
                pageIndex = 0;
                getList();
            }
        });

        Button btnQuery = (Button) loadingView.findViewById(R.id.search_button);
        btnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageIndex = 0;
                getList();
            }
        });

        super.findView();
        toolbar.setTitle("选择分包单位");
    }

    @Override
    public void initData() {
        super.initData();
        // projectId is read before refresh(), so every request made from this point on carries the
        // project.
        projectId = getIntent().getStringExtra(EXTRA_PROJECT);

        mRecyclerView.refresh();
    }

    //查询分包合同
    private void getList() {
        // getText is checked for null, so the keyword falls back to an empty string.
        String keyword = query.getText() == null ? "" : query.getText().toString();

        //准备调用
        final FindByProjRequest request = new FindByProjRequest();
        request.setProjectId(projectId);
        request.setKeyword(keyword);
        // The page is sent one-based, so pageIndex 2 goes out as 3.
        request.setPageIndex((pageIndex + 1) + "");
        request.setPageSize(pageSize + "");
        // Records the page this request is for, so the callbacks can tell whether pageIndex has
        // moved on before the reply came back.
        final int requestedPage = pageIndex;

        request.setServerName("ContractServer");
        request.setMethorName("GetSupplyContractList");

        RestService.with(this)
                .newCall(request)
                .showProgressDialog(false)
                .execute(FindSupplyContractListResponse.class, new RestService.OnSyncListener<FindSupplyContractListResponse>() {
                    @Override
                    public void onSuccess(FindSupplyContractListResponse response) {
                        // Handles a stale reply, for example a load-more for page 1 answered after
                        // a refresh has reset pageIndex to 0. Its rows are dropped, and only the
                        // matching indicator is stopped.
                        if (requestedPage != pageIndex) {
                            if (requestedPage == 0) {
                                mRecyclerView.refreshComplete();
                            } else {
                                mRecyclerView.loadMoreComplete();
                            }
                            return;
                        }

                        if (list == null) {
                            list = new ArrayList<FindSupplyContractListResponse.ContResult>();
                        }

                        // Page 0 replaces the list; later pages append to it.
                        if (pageIndex == 0) {
                            list.clear();
                        }

                        if (response != null && response.getResult() != null) {
                            for (FindSupplyContractListResponse.ContResult bean: response.getResult()) {
                                list.add(bean);
                            }
                        }

                        // After a first page that has rows, the list jumps back to the top.
                        if (pageIndex == 0) {
                            mRecyclerView.refreshComplete();
                            if (list.size() > 0) {
                                mRecyclerView.scrollToPosition(0);
                            }
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }

                        // No-more is set when this reply brought no rows, and any later reply that
                        // does bring rows, such as a refresh, clears it again.
                        mRecyclerView.setNoMore(response == null || response.getResult() == null
                                || response.getResult().size() == 0);

                        // One full notify covers both the replace case and the append case.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(FindSupplyContractListResponse response) {
                        // A failed first page only stops the refresh. A failed later page steps
                        // pageIndex back, but only if pageIndex still equals the page asked for.
                        // For example, load-more moves pageIndex from 0 to 1, a failure returns it
                        // to 0, and the next load-more asks for page 1 again.
                        if (requestedPage == 0) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                            if (pageIndex == requestedPage) {
                                pageIndex = requestedPage - 1;
                            }
                        }
                        if(response==null)
                            showToast("查询失败");
                        else
                            showToast(response.getMsg());
                    }
                });
    }

    @Override
    public void onSingleSelected(FindSupplyContractListResponse.ContResult result) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT, JsonUtils.toJson(result));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
