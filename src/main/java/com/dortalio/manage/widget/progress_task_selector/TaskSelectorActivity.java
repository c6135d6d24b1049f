/*
 * Screen that lets the user search and page through a project's progress tasks and returns the one
 * chosen to the caller. The project id comes from the EXTRA_PROJECT extra; the search header and
 * the pull-to-refresh and load-more gestures all funnel into getList, which requests one page from
 * ProgressServer and merges it into the list that TaskAdapter displays. A sequence counter lets
 * only the newest request update that list. In onSingleSelected the chosen task goes back as JSON
 * under EXTRA_RESULT with RESULT_OK and the screen closes.
 */
package com.dortalio.manage.widget.progress_task_selector;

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
import com.dortalio.manage.widget.progress_task_selector.adapter.TaskAdapter;
import com.dortalio.request.FindByProjRequest;
import com.dortalio.response.FindProjProgressTaskListResponse;

import java.util.ArrayList;
import java.util.List;

public class TaskSelectorActivity extends BaseActivity implements TaskSelector.Callback {

    public static final String EXTRA_PROJECT = "project_id";
    public static final String EXTRA_RESULT = "select_result";

    private XRecyclerView mRecyclerView;
    private TaskAdapter adapter;
    /**
     * Zero-based page counter; getList sends it as pageIndex + 1, and every new search or refresh
     * resets it to 0.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Incremented for each request so callbacks can tell whether a newer request was issued since.
     */
    private int requestSeq = 0;
    /**
     * The same list object is handed to the adapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<FindProjProgressTaskListResponse.Task> list = new ArrayList<>();
    private String projectId = "";
    private EditText query;

    @Override
    public void findView() {
        setContentView(R.layout.oa_common_selector);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view_message);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(UssApplication.getInstance());
        mRecyclerView.setLayoutManager(mLayoutManager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new TaskAdapter(this);
        adapter.setList(list);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // With pageSize 20 this integer arithmetic gives 20 * 618 / 1000 = 12.
        mRecyclerView.setLimitNumberToCallLoadMore(pageSize * 618 / 1000);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                getList();
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request; onFail steps it back so a failed page is asked for
                // again on the next load-more.
                pageIndex++;
                getList();
            }
        });

        // The search bar is added as a list header, so it scrolls together with the results.
        View view = LayoutInflater.from(this).inflate(R.layout.uss_widget_search_bar, mRecyclerView, false);
        mRecyclerView.addHeaderView(view);
        query = (EditText) view.findViewById(R.id.query);
        ImageButton clearSearch = (ImageButton) view.findViewById(R.id.search_clear);

        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear button only while the field has text; INVISIBLE keeps its space
                // in the layout.
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyboard();
                    pageIndex = 0;
                    getList();
                    handled = true;
                }
                return handled;
            }
        });

        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field also fires onTextChanged, which hides the button, then page
                // one is reloaded with an empty keyword.
                query.getText().clear();
                pageIndex = 0;
                getList();
            }
        });

        Button button = (Button) view.findViewById(R.id.search_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 0;
                getList();
            }
        });

        // toolbar is used only after super.findView() has returned.
        super.findView();
        toolbar.setTitle("选择施工计划明细");
    }

    @Override
    public void initData() {
        super.initData();
        // projectId is read before refresh so the first request already carries it.
        projectId = getIntent().getStringExtra(EXTRA_PROJECT);
        mRecyclerView.refresh();
    }

    private void getList() {

        // The current search text becomes the keyword; an empty field sends an empty string.
        String cond = "";
        if (query.getText() != null) {
            cond = query.getText().toString();
        }

        FindByProjRequest request = new FindByProjRequest();
        request.setProjectId(projectId);
        request.setKeyword(cond);
        // Example: pageIndex 2 is sent as page "3" with page size "20"; both travel as strings.
        request.setPageIndex((pageIndex + 1) + "");
        request.setPageSize(pageSize + "");
        request.setServerName("ProgressServer");
        request.setMethorName("GetProgressTaskList");
        // seq and requestPage record this request's identity and page for the callbacks, since the
        // fields may change before the response arrives.
        final int seq = ++requestSeq;
        final int requestPage = pageIndex;
        RestService.with(TaskSelectorActivity.this).newCall(request).showProgressDialog(false).execute(FindProjProgressTaskListResponse.class, new RestService.OnSyncListener<FindProjProgressTaskListResponse>() {
            @Override
            public void onSuccess(FindProjProgressTaskListResponse res) {
                // A response to an older request is dropped so its rows cannot mix into a newer
                // search.
                if (seq != requestSeq) {
                    return;
                }
                if (list == null) {
                    list = new ArrayList<>();
                }
                // Page zero replaces the list contents; later pages append to them.
                if (pageIndex == 0) {
                    list.clear();
                }
                if (res != null && res.getResult() != null) {
                    for (FindProjProgressTaskListResponse.Task item : res.getResult()) {
                        list.add(item);
                    }
                }
                if (pageIndex == 0) {
                    mRecyclerView.refreshComplete();
                    if (list.size() > 0) {
                        mRecyclerView.scrollToPosition(0);
                    }
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                // An empty or missing page marks the end, so no further load-more is offered.
                mRecyclerView.setNoMore(res == null || res.getResult() == null || res.getResult().size() == 0);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(FindProjProgressTaskListResponse res) {
                if (seq == requestSeq) {
                    // Indicator state is touched only for the newest request; the toast below is
                    // shown either way.
                    if (requestPage == 0) {
                        mRecyclerView.refreshComplete();
                    } else {
                        pageIndex--;
                        mRecyclerView.loadMoreComplete();
                    }
                }
                // Without a response body a fixed message is shown, otherwise the server's own
                // message.
                if (res == null) {
                    showToast("查询失败");
                } else {
                    showToast(res.getMsg());
                }
            }
        });
    }

    @Override
    public void onSingleSelected(FindProjProgressTaskListResponse.Task item) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT, JsonUtils.toJson(item));
        setResult(RESULT_OK, intent);
        finish();

    }
}
