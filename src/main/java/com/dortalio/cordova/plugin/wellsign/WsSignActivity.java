/*
 * Runs the signing screen of the sign SDK. After registering with a serial number and key, it
 * reads a JSON request from the launching intent and opens or creates the PDF that the request
 * names, depending on its flag. When signing ends, it hands the signature result code back to the
 * caller. The brush and page settings in initParam read the same request object, and the
 * "meetNote" flag switches on note mode there.
 */
package com.dortalio.cordova.plugin.wellsign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.github.lorletro.util.JsonUtils;
import com.nj.wellsign.young.wellsignsdk.entrance.BrushOptions;
import com.nj.wellsign.young.wellsignsdk.entrance.ReturnResult;
import com.nj.wellsign.young.wellsignsdk.entrance.SignCallBack;
import com.nj.wellsign.young.wellsignsdk.write.SignViewActivity;
import com.dortalio.manage.R;

import java.io.File;

public class WsSignActivity extends SignViewActivity {
    private WellSignPlugin.WellSignRequestBean userModel;
    final String key = "YOUR_WELLSIGN_KEY";
    final String sn = "YOUR_WELLSIGN_SN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything below runs only when registration returns code 0; any other code leaves the
        // screen with no file opened and no callback set.
        ReturnResult returnResult = initializeSNKey(WsSignActivity.this, sn, key);

        if (returnResult.getReturnCode() == 0) {
            //成功和SDK添加关联
            String str = getIntent().getStringExtra("model");
            // The "model" extra holds a JSON string, and userModel keeps the parsed request so
            // that initParam can read its flag too.
            userModel = JsonUtils.fromJson(str, WellSignPlugin.WellSignRequestBean.class);
            if ("sign".equals(userModel.getFlag())) {
                openHQFile(userModel.getPdfUrl());
            }
            if ("meetNote".equals(userModel.getFlag())) {
                // For notes, a file already at the path is reopened; otherwise the path is passed
                // to createHQFromTemplateFile so that a new file is made.
                File file=new File(userModel.getPdfUrl());
                if (file.exists()){
                    openHQFile(userModel.getPdfUrl());
                }else {
                    createHQFromTemplateFile(userModel.getPdfUrl());
                }
            }
            setHQCallBack(new SignCallBack() {

                @Override
                public void signOut(int resultCode, String resultMessage) {
                    //签字回调
                    if (resultCode >= 0) {
                        // Negative codes are ignored, so the screen stays open; zero or above
                        // closes the file and returns the code under "signCode" with result -1,
                        // the value of Activity.RESULT_OK.
                        closeHQFile();
                        Intent intent = new Intent();
                        intent.putExtra("signCode", resultCode);
                        WsSignActivity.this.setResult(-1, intent);
                        closeActivity();
                    }
                }

                @Override
                public void notifyChangePage(int pageIndex, String resultMessage) {
                    //页码回调
                }
            });
        }
    }

    @Override
    protected void initParam() {
        //初始化画笔参数
        brushOptions = new BrushOptions();                                    //自定义笔迹参数
        brushOptions.setCommentBrushDefaultColor(BrushOptions.BrushColor.BlACK);  //设置默认批注笔迹颜色
        brushOptions.setCommentBrushGear(5);                                  //设置默认批注笔迹粗细档位
        brushOptions.setSignBrushDefaultColor(BrushOptions.BrushColor.BLUE);       //设置默认签字笔迹颜色
        brushOptions.setSignBrushGear(6);                                     //设置默认签字默认笔迹粗细档位


        //是否允许用户在界面上自定义设定笔迹
        userSelfSet = false;

        //是否为留痕书写
        if ("meetNote".equals(userModel.getFlag())){
            // noteMode is left unchanged for any flag other than "meetNote".
            noteMode = true;
        }
        //设置签字页面尺寸相对原PDF页面的高度比例
        screenHeightRatio = 100;

        //设置签字页面尺寸相对原PDF页面的宽度比例
        screenWidthRatio = 100;
    }

    @Override
    protected void closeActivity() {
        finish();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ws_sign);
    }

    @Override
    protected ReturnResult initializeSNKey(Context context, String sn, String keys) {
        return super.initializeSNKey(context, sn, keys);
    }

    @Override
    protected void getCameraFunction() {

    }

    @Override
    protected void releaseCameraFunction() {

    }
}
