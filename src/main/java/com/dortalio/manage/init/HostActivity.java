/*
 * Lets the user choose the server address. initData shows up to five addresses from UssContext's
 * comma-separated host list, with the current one in bold, and tapping one saves it at once. A
 * typed or QR-scanned address is first tested with a request and is saved through
 * updateHostAddress only if that test succeeds. Scanning needs camera and storage permission,
 * which is requested through EasyPermissions with SCAN_CODE, the same code used for the scan
 * activity's result.
 */
package com.dortalio.manage.init;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lorletro.UssContext;
import com.github.lorletro.response.UssResponse;
import com.github.lorletro.util.RestService;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.request.ResetPassWordRequest;
import com.dortalio.response.SaveResponse;
import com.dortalio.widget.scan_qr.ScanQRActivity;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 服务器地址选择
 */

public class HostActivity extends BaseActivity {
    /**
     * Serves as both the permission request code and the startActivityForResult code, so the
     * annotation and onActivityResult both key off this value.
     */
    private static final int SCAN_CODE = 1;
    Button btnOk;
    TextView txtHost;
    ImageView toScan;
    @Override
    public void findView() {
        setContentView(R.layout.user_host);
        btnOk = (Button) findViewById(R.id.user_host_confirm);
        txtHost = (TextView) findViewById(R.id.user_host_new_address);
        toScan = (ImageView) findViewById(R.id.to_scan_qr);
        super.findView();
        toolbar.setTitle("服务器地址");
    }

    @Override
    public void setListenner() {
        // The host rows get their listeners in initData, once their addresses are known.
        btnOk.setOnClickListener(this);
        toScan.setOnClickListener(this);
    }

    @Override
    public void initData() {
        int num = 0;
        // The saved addresses are stored as one comma-separated string.
        String hostList = UssContext.getInstance(this).getHostList();
        if(hostList != null && hostList.length() > 0){
            String[] strs = hostList.split(",");
            for(String str : strs) {
                // Only non-empty pieces advance num, so "a,,b" puts a in slot 1 and b in slot 2. A
                // sixth or later entry matches no slot and is ignored.
                if (null != str && str.length() != 0) {
                    num += 1;
                    if(num == 1){
                        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.user_host1_layout);
                        TextView textView = (TextView) findViewById(R.id.user_host1_address);
                        textView.setText(str);
                        // The entry that equals the current host is drawn bold to mark it as
                        // selected.
                        if(str.equals(UssContext.getInstance(this).getHost())){
                            textView.getPaint().setFakeBoldText(true);
                        }
                        frameLayout.setVisibility(View.VISIBLE);
                        // The tag carries the address, so onClick can read it back without knowing
                        // which slot was tapped.
                        frameLayout.setTag(str);
                        frameLayout.setOnClickListener(this);
                    }
                    if (num == 2){
                        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.user_host2_layout);
                        TextView textView = (TextView) findViewById(R.id.user_host2_address);
                        textView.setText(str);
                        if(str.equals(UssContext.getInstance(this).getHost())){
                            textView.getPaint().setFakeBoldText(true);
                        }
                        frameLayout.setVisibility(View.VISIBLE);
                        frameLayout.setTag(str);
                        frameLayout.setOnClickListener(this);
                    }
                    if (num == 3){
                        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.user_host3_layout);
                        TextView textView = (TextView) findViewById(R.id.user_host3_address);
                        textView.setText(str);
                        if(str.equals(UssContext.getInstance(this).getHost())){
                            textView.getPaint().setFakeBoldText(true);
                        }
                        frameLayout.setVisibility(View.VISIBLE);
                        frameLayout.setTag(str);
                        frameLayout.setOnClickListener(this);
                    }
                    if (num == 4){
                        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.user_host4_layout);
                        TextView textView = (TextView) findViewById(R.id.user_host4_address);
                        textView.setText(str);
                        if(str.equals(UssContext.getInstance(this).getHost())){
                            textView.getPaint().setFakeBoldText(true);
                        }
                        frameLayout.setVisibility(View.VISIBLE);
                        frameLayout.setTag(str);
                        frameLayout.setOnClickListener(this);
                    }
                    if (num == 5){
                        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.user_host5_layout);
                        TextView textView = (TextView) findViewById(R.id.user_host5_address);
                        textView.setText(str);
                        if(str.equals(UssContext.getInstance(this).getHost())){
                            textView.getPaint().setFakeBoldText(true);
                        }
                        frameLayout.setVisibility(View.VISIBLE);
                        frameLayout.setTag(str);
                        frameLayout.setOnClickListener(this);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.to_scan_qr:
                requestCodeQRCodePermissions();
                break;
            case R.id.user_host1_layout:
            case R.id.user_host2_layout:
            case R.id.user_host3_layout:
            case R.id.user_host4_layout:
            case R.id.user_host5_layout:
                // All five rows share this case. The address comes from the tag set in initData
                // and is saved with setHost plus commit, without any connection test.
                FrameLayout frameLayout = (FrameLayout) v;
                String selectedServer = (String) frameLayout.getTag();
                UssContext.getInstance(this).setHost(selectedServer);
                UssContext.getInstance(this).commit();
                showToast("服务器地址设置成功");
                finish();
                break;
            case R.id.user_host_confirm:
                // Empty input is rejected before any request is made.
                if(txtHost.getText() == null || txtHost.getText().length() == 0) {
                    showToast("服务器地址不能为空");
                    return;
                }

                final String newAddress = String.valueOf(txtHost.getText());
                ResetPassWordRequest resetPassWordRequest = new ResetPassWordRequest();
                // The request carries the typed address through setHost and calls the AppServer
                // Test method as a probe.
                resetPassWordRequest.setHost(newAddress);
                resetPassWordRequest.setServerName("AppServer");
                resetPassWordRequest.setMethorName("Test");
                RestService.with(this).newCall(resetPassWordRequest)
                        .showProgressDialog(true)
                        .execute(SaveResponse.class, new RestService.OnSyncListener<UssResponse>() {
                            @Override
                            public void onSuccess(UssResponse response) {
                                // Only a successful test saves the address, and it does so through
                                // updateHostAddress rather than the setHost and commit pair used
                                // for saved rows.
                                UssContext.getInstance(HostActivity.this).updateHostAddress(newAddress);
                                showToast("服务器地址设置成功");
                                finish();
                            }

                            @Override
                            public void onFail(UssResponse response) {
                                showToast("服务器地址测试失败，请确认地址是否正确");
                            }
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan result only fills the text field, so the user still has to press confirm, which
        // tests the address before saving it.
        if (requestCode == SCAN_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String result = data.getStringExtra("select_result");
                txtHost.setText(result);
            }
        }
    }

    @AfterPermissionGranted(SCAN_CODE)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机和散光灯的权限",
                    SCAN_CODE, perms);
        } else {
            Intent i = new Intent(this, ScanQRActivity.class);
            // Passing SCAN_CODE here pairs this launch with the check in onActivityResult.
            startActivityForResult(i, SCAN_CODE);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
