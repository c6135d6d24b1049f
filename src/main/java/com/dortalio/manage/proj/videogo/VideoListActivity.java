/*
 * Lists a project's video channels in a three-column grid and hands each entry to
 * VideoRecyclerAdapter for preview and opening. findView reads the platform, credentials, project
 * id, PTZ flag and app id from the intent, and initialises the Ezviz SDK only for the Ezviz
 * platform. It copies all these values into the adapter before any data exists. initData asks the
 * video/getList service for up to 1000 items in one page. On success the items are merged into
 * dataList by uid, passed to the adapter, and the adapter is attached to the RecyclerView.
 */
package com.dortalio.manage.proj.videogo;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.lorletro.util.ApiService;
import com.videogo.EzvizApplication;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.proj.videogo.adapter.VideoRecyclerAdapter;
import com.dortalio.request.FindRequest;
import com.dortalio.response.VideoFindListResponse;

import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends BaseActivity {

    private String authPTZ = "1";
    private String projectId;
    /**
     * Empty until read from the intent; the adapter compares it to choose between the Ezviz route
     * and the generic player.
     */
    private String openPlat = "";
    private List<VideoFindListResponse.Item> dataList;
    private VideoRecyclerAdapter adapter;
    private RecyclerView mRecyclerView;
    private String appKey;
    private String accessToken;
    private String appId;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRecyclerView != null) {
            mRecyclerView = null;
        }
    }

    @Override
    public void findView() {
        setContentView(R.layout.pm_video_list);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_message);

        Intent intent = getIntent();
        if (intent != null) {
            this.openPlat = intent.getStringExtra("openPlat");
            // Calling equals on the literal means a null openPlat just skips this branch instead
            // of throwing.
            if ("萤石云".equals(this.openPlat)) {
                this.appKey = intent.getStringExtra("appKey");
                this.accessToken = intent.getStringExtra("accessToken");

                //初始化萤石云
                EzvizApplication.initSDK(this.getApplication(), this.appKey, this.accessToken);
            }

            this.projectId = intent.getStringExtra("projectId");
            // Replaces the default "1" and becomes null if the intent lacks the extra.
            this.authPTZ = intent.getStringExtra("authPTZ");
            this.appId = intent.getStringExtra("appId");
        }

        // Three cells per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3); //column
        mRecyclerView.setLayoutManager(mLayoutManager);
        adapter = new VideoRecyclerAdapter(this);
        // The adapter must get these values before getList's callback attaches it; appKey and
        // accessToken stay null unless the platform is Ezviz.
        adapter.setOpenPlat(openPlat);
        adapter.setAuthPTZ(authPTZ);
        adapter.setAppKey(appKey);
        adapter.setAppId(appId);
        adapter.setAccessToken(accessToken);


        //初始化工具栏
        super.findView();
        this.toolbar.setTitle("视频");
    }

    @Override
    public void setListenner() {

    }

    public void initData() {
        getList();
    }

    /**
     * 获取 list
     */
    private void getList() {
        FindRequest request = new FindRequest();
        // The project id is sent only when it is non-empty; otherwise the request goes out without
        // one.
        if (projectId != null && projectId.length() > 0) {
            request.setProjectId(projectId);
        }
        // Page "1" with size "1000" fetches up to 1000 items in one call, and no further page is
        // requested.
        request.setPageIndex("1");
        request.setPageSize("1000");
        request.setServerName("video/getList");

        ApiService.with(this).newCall(request)
                .showProgressDialog(false)
                .execute(VideoFindListResponse.class, new ApiService.OnSyncListener<VideoFindListResponse>() {
                    @Override
                    public void onSuccess(VideoFindListResponse response) {
                        List<VideoFindListResponse.Item> result = response.getResult();
                        // dataList is created on the first successful response, so it stays null
                        // until then, which onResume relies on.
                        if (dataList == null) {
                            dataList = new ArrayList<>();
                        }
                        if (result != null) {
                            for (VideoFindListResponse.Item item : result) {
                                boolean isContains = false;
                                for (VideoFindListResponse.Item resItem : dataList) {
                                    // An item whose uid is already in dataList is skipped, so if
                                    // two results share a uid only the first is kept.
                                    if (item.getUid().equals(resItem.getUid())) {
                                        isContains = true;
                                        break;
                                    }
                                }
                                if (!isContains) {
                                    dataList.add(item);
                                }
                            }
                        }

                        adapter.setList(dataList);
                        // The adapter is attached only here, so the grid stays empty until a
                        // request succeeds.
                        mRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(VideoFindListResponse response) {
                        // The server's message is shown when there is one; otherwise a generic
                        // retry message appears.
                        if (response != null && response.getMsg() != null) {
                            showToast(response.getMsg());
                        } else {
                            showToast("查询失败，请稍后重试");
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding the rows makes the adapter restart each preview from its URL when the screen
        // returns.
        if (this.dataList != null && dataList.size() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {

    }
}
