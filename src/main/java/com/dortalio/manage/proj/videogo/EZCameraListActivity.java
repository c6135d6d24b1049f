/*
 * Shows every device on the signed-in Ezviz account as a vertical stack of camera views, and opens
 * live playback for the camera the user picks. findView reads the app key and access token from
 * the launching intent to initialise the SDK, and keeps the PTZ permission flag. initData then
 * starts a background task that fetches one page of devices and merges them into dataList by
 * serial number. The task adds one EZCameraView per device to the linear layout, and a tapped
 * camera menu launches the real-play screen with that camera, its device and the PTZ flag.
 */
package com.dortalio.manage.proj.videogo;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.videogo.EzvizApplication;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.realplay.EZRealPlayActivity;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.widget.ez_camera.EZCameraView;

import java.util.ArrayList;
import java.util.List;

public class EZCameraListActivity extends BaseActivity {

    private LinearLayout ez_LinearLayout;
    /**
     * pageIndex is never changed here, so every task run clears dataList first; pageSize asks for
     * up to 200 devices in that single page.
     */
    private int pageIndex = 0;
    private int pageSize = 200;
    private List<EZDeviceInfo> dataList = new ArrayList<>();
    /**
     * Starts as "1" but is overwritten whenever an intent is present, and becomes null if that
     * intent lacks the extra.
     */
    private String authPTZ = "1";

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void findView() {
        setContentView(R.layout.ez_camera_list);
        ez_LinearLayout = (LinearLayout) findViewById(R.id.ez_LinearLayout);

        // The SDK has to be initialised here, before initData's task calls getOpenSDK.
        Intent intent = getIntent();
        if (intent != null) {
            String appKey = intent.getStringExtra("appKey");
            String accessToken = intent.getStringExtra("accessToken");

            //初始化API客户端
            EzvizApplication.initSDK(this.getApplication(), appKey, accessToken);

            this.authPTZ = intent.getStringExtra("authPTZ");
        }

        //初始化工具栏
        super.findView();
        // The toolbar is only set up by the base findView call just above, so the title cannot be
        // set before it.
        this.toolbar.setTitle("监控");
    }

    @Override
    public void setListenner() {
        super.setListenner();
    }

    public void initData() {
        super.initData();
        new GetCamersInfoListTask().execute();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * 查询设备列表异步任务
     */
    private class GetCamersInfoListTask extends AsyncTask<Void, Void, List<EZDeviceInfo>> {

        private int mErrorCode = 0;

        protected void onPreExecute() {
            super.onPreExecute();

            // Only the first page resets the list, so later pages would append to what is already
            // there.
            if (0 == pageIndex) {
                dataList.clear();
            }
        }

        @Override
        protected List<EZDeviceInfo> doInBackground(Void... v) {
            try {
                // Runs on a worker thread; a BaseException keeps its error code and leads to a
                // null result for onPostExecute.
                return EzvizApplication.getOpenSDK().getDeviceList(pageIndex, pageSize);
            } catch (BaseException e) {
                mErrorCode = e.getObject().errorCode;
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<EZDeviceInfo> result) {
            super.onPostExecute(result);

            if (result != null) {
                for (EZDeviceInfo item : result) {
                    boolean isContains = false;
                    for (EZDeviceInfo resItem : dataList) {
                        // A device is skipped if its serial is already in dataList, so the same
                        // serial returned twice gives only one entry.
                        if (item.getDeviceSerial().equals(resItem.getDeviceSerial())) {
                            isContains = true;
                            break;
                        }
                    }
                    if (!isContains) {
                        dataList.add(item);
                    }
                }
            }

            // A single callback instance is shared by every camera view built below.
            final EZCameraView.Callback callback = new EZCameraView.Callback() {
                @Override
                public void onMenuClick(EZDeviceInfo deviceInfo, EZCameraInfo cameraInfo) {
                    Intent intent = new Intent(EZCameraListActivity.this, EZRealPlayActivity.class);
                    intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                    intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
                    intent.putExtra("authPTZ", EZCameraListActivity.this.authPTZ);
                    EZCameraListActivity.this.startActivity(intent);
                    EZCameraListActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            };

            // Views are appended without removing existing children, and every entry in dataList
            // gets a new view on each task run.
            for (EZDeviceInfo item : dataList) {
                EZCameraView ezCameraView = new EZCameraView(EZCameraListActivity.this);
                ezCameraView.setDevice(item, callback);
                ez_LinearLayout.addView(ezCameraView);
            }

            // The error toast comes after the views are built; on failure the result is null, so
            // only what dataList already held is drawn.
            if (mErrorCode != 0) {
                onError(mErrorCode);
            }
        }

        protected void onError(int errorCode) {
            Toast.makeText(EZCameraListActivity.this, "获取设备列表失败 (" + errorCode + ")", Toast.LENGTH_SHORT).show();
        }
    }
}
