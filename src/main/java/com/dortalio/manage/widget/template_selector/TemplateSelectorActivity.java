/*
 * Shows the document templates fetched from the server in a list and returns the one tapped.
 * initData() loads one page into a list that the adapter holds by reference, so refilling that
 * list and notifying the adapter redraws the rows. A row tap arrives through onSingleSelected,
 * which ends the activity with that template serialised as JSON.
 */
package com.dortalio.manage.widget.template_selector;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.lorletro.common.UssApplication;
import com.github.lorletro.util.JsonUtils;
import com.github.lorletro.util.RestService;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.widget.template_selector.adapter.TemplateAdapter;
import com.dortalio.request.FindByProjRequest;
import com.dortalio.response.FindTemplateListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the document templates of AcceptTaskServer/GetTemplateList. A tap returns the template as
 * JSON under EXTRA_RESULT with RESULT_OK.
 */
public class TemplateSelectorActivity extends BaseActivity implements TemplateSelector.Callback {

    public static final String EXTRA_RESULT = "select_result";

    private RecyclerView mRecyclerView;
    private TemplateAdapter adapter;
    /**
     * The adapter is handed this same list through setList, so it draws this very object;
     * assigning a new list to the field would leave the adapter drawing the old one.
     */
    private List<FindTemplateListResponse.Template> list = new ArrayList<>();

    @Override
    public void findView() {
        setContentView(R.layout.uss_widget_template_selector);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_message);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(UssApplication.getInstance()));
        // The adapter casts this activity to TemplateSelector.Callback, which is how row taps
        // reach onSingleSelected below.
        adapter = new TemplateAdapter(this);
        adapter.setList(list);
        mRecyclerView.setAdapter(adapter);

        super.findView();
        toolbar.setTitle("选择文档模板");
    }

    @Override
    public void initData() {
        super.initData();
        getList();
    }

    @Override
    public void onClick(View v) {

    }

    private void getList() {
        FindByProjRequest request = new FindByProjRequest();
        // Page 1 with a size of 100 is asked for in a single call; only that one page is ever
        // loaded on this screen.
        request.setPageIndex("1");
        request.setPageSize("100");
        request.setServerName("AcceptTaskServer");
        request.setMethorName("GetTemplateList");
        RestService.with(this).newCall(request).showProgressDialog(true).execute(FindTemplateListResponse.class, new RestService.OnSyncListener<FindTemplateListResponse>() {
            @Override
            public void onSuccess(FindTemplateListResponse res) {
                // Clearing first keeps a repeated fetch from duplicating rows; a null result
                // leaves the list empty, which brings up the toast below.
                list.clear();
                if (res.getResult() != null) {
                    list.addAll(res.getResult());
                }
                if (list.size() == 0) {
                    showToast("未找到文档模板");
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(FindTemplateListResponse res) {
                // The server's own message is shown when one came back, otherwise a generic toast.
                if (res == null || res.getMsg() == null) {
                    showToast("查询失败");
                } else {
                    showToast(res.getMsg());
                }
            }
        });
    }

    @Override
    public void onSingleSelected(FindTemplateListResponse.Template item) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT, JsonUtils.toJson(item));
        setResult(RESULT_OK, intent);
        finish();
    }
}
