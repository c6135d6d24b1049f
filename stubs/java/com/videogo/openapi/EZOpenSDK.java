package com.videogo.openapi;

import android.app.Application;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the EZVIZ open SDK (the real one is native and asks the EZVIZ cloud for the
 * account's devices and the cameras' pictures). This one opens no connection: the account's
 * devices are those attached to it with addDevice (there is no cloud to list them), and every
 * query needs the app key and access token set first. A device or channel it does not hold is
 * an error; a camera picture is never available (null).
 */
public class EZOpenSDK {
    /** Error codes of this stand-in. */
    private static final int ERROR_NOT_INITIALISED = 400001;
    private static final int ERROR_NO_ACCESS_TOKEN = 110002;
    private static final int ERROR_DEVICE_NOT_FOUND = 120002;
    private static final int ERROR_CAMERA_NOT_FOUND = 120020;

    private static final EZOpenSDK INSTANCE = new EZOpenSDK();
    private static String appKey;

    private final List<EZDeviceInfo> devices = new ArrayList<>();
    private String accessToken;

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    public static boolean initLib(Application application, String key) {
        appKey = key;
        return key != null && key.length() > 0;
    }

    public void setAccessToken(String token) {
        this.accessToken = token;
    }

    /** Attaches a device to the account (the stand-in's replacement for the cloud's device list). */
    public synchronized void addDevice(EZDeviceInfo device) {
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getDeviceSerial().equals(device.getDeviceSerial())) {
                devices.set(i, device.copy());
                return;
            }
        }
        devices.add(device.copy());
    }

    public synchronized List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) throws BaseException {
        checkAccess();
        List<EZDeviceInfo> page = new ArrayList<>();
        int from = Math.max(0, pageIndex) * Math.max(0, pageSize);
        for (int i = from; i < devices.size() && i < from + pageSize; i++) {
            page.add(devices.get(i).copy());
        }
        return page;
    }

    public synchronized EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        checkAccess();
        return find(deviceSerial).copy();
    }

    public synchronized String captureCamera(String deviceSerial, int cameraNo) throws BaseException {
        checkAccess();
        for (EZCameraInfo camera : find(deviceSerial).getCameraInfoList()) {
            if (camera.getCameraNo() == cameraNo) {
                return null;
            }
        }
        throw new BaseException("camera not found", ERROR_CAMERA_NOT_FOUND);
    }

    private EZDeviceInfo find(String deviceSerial) throws BaseException {
        for (EZDeviceInfo d : devices) {
            if (d.getDeviceSerial().equals(deviceSerial)) {
                return d;
            }
        }
        throw new BaseException("device not found", ERROR_DEVICE_NOT_FOUND);
    }

    private void checkAccess() throws BaseException {
        if (appKey == null || appKey.length() == 0) {
            throw new BaseException("SDK not initialised", ERROR_NOT_INITIALISED);
        }
        if (accessToken == null || accessToken.length() == 0) {
            throw new BaseException("no access token", ERROR_NO_ACCESS_TOKEN);
        }
    }
}
