package com.dortalio.cordova.plugin.wellsign;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.bean.UssMenu;
import com.github.lorletro.util.JsonUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Cordova plugin for the action "startToWrite". It parses the first argument into a
 * WellSignRequestBean with Gson and then branches on its flag. "navigator.to" sends an in-app
 * broadcast, "sign" opens WsUserSelfActivity, and any other flag opens WsSignActivity after
 * preparing pdfUrl. The callback context and request model from the latest execute are kept in
 * fields, and onActivityResult uses them to answer JavaScript. Only one request can be
 * outstanding, because each execute overwrites both fields.
 */
public class WellSignPlugin extends CordovaPlugin {
    /**
     * Passed to startActivityForResult; onActivityResult never checks it and switches only on
     * resultCode.
     */
    public final static int REQUEST_CODE_WELLSIGN = 0x487;
    public final static String EXTRA_RESULT = "model";
    private CallbackContext callbackContext;
    private WellSignRequestBean userModel;

    public WellSignPlugin() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancellation and any result code other than RESULT_OK send no reply to the JavaScript
        // side.
        switch (resultCode) {
            case Activity.RESULT_CANCELED:
                break;
            case Activity.RESULT_OK:
                // userModel is set only by a "startToWrite" call to execute, so a result is
                // interpreted with whatever flag that last request carried.
                if ("sign".equals(userModel.getFlag())) {
                    String result = intent.getStringExtra(EXTRA_RESULT);
                    WellSignResponseBean responseBean = JsonUtils.fromJson(result, WellSignResponseBean.class);
                    // A null or empty signType sends nothing, leaving the callback unanswered.
                    if (responseBean.getSignType() != null && responseBean.getSignType().length() > 0) {
                        callbackContext.success(JsonUtils.toJson(responseBean));
                    }
                }
                if ("meetNote".equals(userModel.getFlag())) {
                    // signCode defaults to 0 when the extra is absent, which also means no reply.
                    Integer code = intent.getIntExtra("signCode", 0);
                    if (code > 0) {
                        callbackContext.success(userModel.getUrl());
                    }
                }
                break;
        }
    }

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Stored before the action check, so even an unhandled action replaces the context a
        // pending activity result would answer.
        this.callbackContext = callbackContext;
        if ("startToWrite".equals(action)) {
            try {
                String arg = args.getString(0);
                Gson gson = new Gson();
                userModel = gson.fromJson(arg, WellSignRequestBean.class);
                // This branch only broadcasts a navigation target, restricted to this app by
                // setPackage; it starts no activity and never invokes the callback.
                if ("navigator.to".equals(userModel.getFlag())) {
                    Intent intent = new Intent("com.dortalio.navigator");
                    UssMenu ussMenu = new UssMenu();
                    ussMenu.setTarget("h5-vue");
                    ussMenu.setUrl(userModel.getUrl());
                    ussMenu.setFullScreen("1");
                    String ussTarget = JsonUtils.toJson(ussMenu);
                    intent.putExtra("target", ussTarget);
                    intent.setPackage(cordova.getActivity().getApplicationContext().getPackageName());
                    cordova.getActivity().getApplicationContext().sendBroadcast(intent);
                    return true;
                }
                userModel.setPdfUrl(userModel.getUrl());
                if (userModel.getPdfUrl() != null && userModel.getPdfUrl().startsWith("file://")) {
                    userModel.setPdfUrl(userModel.getPdfUrl().replace("file://", ""));
                }
                if ("meetNote".equals(userModel.getFlag())) {
                    // 无地址时生成新的笔记PDF路径
                    if (userModel.getUrl() == null || userModel.getUrl().length() == 0) {
                        File pdfDir = Environment.getExternalStoragePublicDirectory("manage" + File.separator + "meet");
                        if (!pdfDir.exists()) {
                            // The result of mkdirs is not checked, so the activity may get a path
                            // whose directory could not be created.
                            pdfDir.mkdirs();
                        }
                        // The file path is built from pdfDir.
                        String midPath = pdfDir.getAbsolutePath();
                        String name = "笔记" + Calendar.getInstance().getTimeInMillis() + ".pdf";
                        String path = midPath + File.separator + name;
                        userModel.setUrl("file://" + path);
                        userModel.setPdfUrl(path);
                    }
                }
                // Both activities receive the whole request, serialised to JSON, under the extra
                // "model".
                if ("sign".equals(userModel.getFlag())) {
                    Intent activityIntent = new Intent(cordova.getActivity(), WsUserSelfActivity.class);
                    activityIntent.putExtra("model", JsonUtils.toJson(userModel));
                    cordova.startActivityForResult(this, activityIntent, REQUEST_CODE_WELLSIGN);
                } else {
                    Intent activityIntent = new Intent(cordova.getActivity(), WsSignActivity.class);
                    activityIntent.putExtra("model", JsonUtils.toJson(userModel));
                    cordova.startActivityForResult(this, activityIntent, REQUEST_CODE_WELLSIGN);
                }
                return true;
            } catch (NumberFormatException e) {
                // Only NumberFormatException is caught here; it reports the error and then returns
                // whatever the base class returns for the action.
                this.callbackContext.error(e.toString());
                return super.execute(action, args, callbackContext);
            }
        }

        return super.execute(action, args, callbackContext);
    }

    /**
     * Request parsed by Gson from the JavaScript argument and re-serialised with JsonUtils for the
     * signing activity. execute rewrites url and pdfUrl before it is sent.
     */
    public static class WellSignRequestBean extends UssDTO {
        public final static String BTN_ABORT = "abort";
        public final static String BTN_PAUSE = "pause";
        public final static String BTN_BACK = "back";
        public final static String BTN_ADVANCE = "advance";
        private List<String> action;//事件按钮状态
        private String name; // 签字人
        private String isSign;//签字标识
        private String isNeedSign;
        private String flag;
        private String pdfUrl;
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getPdfUrl() {
            return pdfUrl;
        }

        public void setPdfUrl(String pdfUrl) {
            this.pdfUrl = pdfUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIsSign() {
            return isSign;
        }

        public void setIsSign(String isSign) {
            this.isSign = isSign;
        }

        public String getIsNeedSign() {
            return isNeedSign;
        }

        public void setIsNeedSign(String isNeedSign) {
            this.isNeedSign = isNeedSign;
        }

        public List<String> getAction() {
            return action;
        }

        public void setAction(List<String> action) {
            this.action = action;
        }

    }

    /**
     * Result parsed with JsonUtils from the "model" extra that the signing activity returns. A
     * non-empty signType decides whether the "sign" flow answers JavaScript at all.
     */
    public static class WellSignResponseBean extends UssDTO {
        @JsonProperty("SaveType")
        private String saveType;//保存类型
        private String signType;
        private String fileUrl;//文件保存路径

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getSignType() {
            return signType;
        }

        public void setSignType(String signType) {
            this.signType = signType;
        }

        public String getSaveType() {
            return saveType;
        }

        public void setSaveType(String saveType) {
            this.saveType = saveType;
        }
    }
}
