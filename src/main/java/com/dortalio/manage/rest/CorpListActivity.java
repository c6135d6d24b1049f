/*
 * Shows the signed-in user's corporations in a vertical list with divider lines. findView builds
 * the RecyclerView and gives the adapter the shared dataList. initData calls getList, which
 * requests "user/getCorp" and refills that same list when the reply arrives. The success callback
 * uses the adapter, so findView has to have run before a reply can come back.
 */
package com.dortalio.manage.rest;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.github.lorletro.common.UssApplication;
import com.github.lorletro.request.UssRequest;
import com.github.lorletro.util.ApiService;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.rest.adapter.CorpRecyclerAdapter;
import com.dortalio.response.UserFindCorpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 我的企业
 */
public class CorpListActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private CorpRecyclerAdapter adapter;
    /**
     * The adapter is handed this exact list instance in findView, so getList changes its contents
     * in place rather than assigning a new list.
     */
    private List<UserFindCorpResponse.Item> dataList = new ArrayList<UserFindCorpResponse.Item>();

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mRecyclerView != null) {
            // Drops the activity's reference to the list view once the activity is destroyed.
            mRecyclerView = null;
        }
    }

    @Override
    public void findView() {

        setContentView(R.layout.user_corp_list);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_message);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(UssApplication.getInstance());
        mRecyclerView.setLayoutManager(mLayoutManager);
        adapter = new CorpRecyclerAdapter(this);
        // The adapter keeps this reference, so later clear and addAll calls show up after
        // notifyDataSetChanged.
        adapter.setList(dataList);
        mRecyclerView.setAdapter(adapter);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.nav_divider_line_shape));
        mRecyclerView.addItemDecoration(divider);


        // The toolbar is used only after the base findView call, which comes after setContentView.
        super.findView();
        toolbar.setTitle("我的企业");
    }


    @Override
    public void initData() {
        getList();
    }

    private void getList() {
        // dataList is already created where it is declared, so this branch runs only if the field
        // has been set to null.
        if (dataList == null) {
            dataList = new ArrayList<UserFindCorpResponse.Item>();
        }
        UssRequest mRequest = new UssRequest();
        mRequest.setServerName("user/getCorp");
        ApiService.with(this).newCall(mRequest).showProgressDialog(false).execute(UserFindCorpResponse.class, new ApiService.OnSyncListener<UserFindCorpResponse>() {
            @Override
            public void onSuccess(UserFindCorpResponse response) {
                // The list is cleared before adding, so each successful reply replaces the
                // previous items instead of appending duplicates.
                dataList.clear();
                dataList.addAll(response.getResult());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(UserFindCorpResponse response) {
                // A server message is shown when one is present; a null response or a null message
                // falls back to the fixed retry text.
                if (response != null && response.getMsg() != null) {
                    showToast(response.getMsg());
                } else {
                    showToast("查询失败，请稍后重试");
                }

            }
        });
    }


}
