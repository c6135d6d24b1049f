package com.videogo.openapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the EZVIZ SDK's EZDeviceInfo: a device of the account, by serial, with its name
 * and channels. Travels in Intents as a Parcelable.
 */
public class EZDeviceInfo implements Parcelable {
    private String deviceSerial;
    private String deviceName;
    private List<EZCameraInfo> cameraInfoList = new ArrayList<>();

    public EZDeviceInfo() {
    }

    /** A copy whose channel list is the copy's own, as a fresh answer from the service would be. */
    public EZDeviceInfo copy() {
        EZDeviceInfo c = new EZDeviceInfo();
        c.deviceSerial = deviceSerial;
        c.deviceName = deviceName;
        for (EZCameraInfo camera : cameraInfoList) {
            c.cameraInfoList.add(new EZCameraInfo(camera));
        }
        return c;
    }

    protected EZDeviceInfo(Parcel in) {
        deviceSerial = in.readString();
        deviceName = in.readString();
        in.readTypedList(cameraInfoList, EZCameraInfo.CREATOR);
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public List<EZCameraInfo> getCameraInfoList() {
        return cameraInfoList;
    }

    public void setCameraInfoList(List<EZCameraInfo> cameraInfoList) {
        this.cameraInfoList = cameraInfoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceSerial);
        dest.writeString(deviceName);
        dest.writeTypedList(cameraInfoList);
    }

    public static final Creator<EZDeviceInfo> CREATOR = new Creator<EZDeviceInfo>() {
        @Override
        public EZDeviceInfo createFromParcel(Parcel in) {
            return new EZDeviceInfo(in);
        }

        @Override
        public EZDeviceInfo[] newArray(int size) {
            return new EZDeviceInfo[size];
        }
    };
}
