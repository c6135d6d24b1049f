/*
 * Login request for the user server. The constructor presets the service and method names and the
 * protocol version. The password is stored either as the MD5 hash of a plain password or as a
 * value passed in as is. Each field is serialized by Jackson under a capitalized JSON key.
 */
package com.github.lorletro.request;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.util.Encrypt;

public class X5LoginRequest extends UssRequest {

    /**
     * The JsonProperty names define the keys on the wire, such as UserName and PassWord, whatever
     * the Java field names are.
     */
    @JsonProperty("UserName")
    private String userName;
    @JsonProperty("PassWord")
    private String passWord;
    @JsonProperty("IMEI")
    private String imei;
    @JsonProperty("CCId")
    private String ccid;
    @JsonProperty("MobileModel")
    private String mobileModel;
    @JsonProperty("LocalDate")
    private String localDate;
    @JsonProperty("Version")
    private String version;


    /**
     * The constructor fixes the server name to userserver, the method name to Login and the
     * version to v2, and sets the user name. The context parameter is not read.
     */
    public X5LoginRequest(Context context, String userName) {
        setServerName("userserver");
        setMethorName("Login");
        setUserName(userName);
        setImei(imei);
        setVersion("v2");
    }

    /**
     * Stores Encrypt.MD5 of the plain password rather than the password itself. setPassWord, by
     * contrast, stores its argument unchanged. Both return this, so they can be chained after the
     * constructor.
     */
    public X5LoginRequest setPassword4SourceCode(String password) {
        this.passWord = Encrypt.MD5(password);
        return this;
    }


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public X5LoginRequest setPassWord(String passWord) {
        this.passWord = passWord;
        return this;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getMobileModel() {
        return mobileModel;
    }

    public void setMobileModel(String mobileModel) {
        this.mobileModel = mobileModel;
    }

    public String getLocalDate() {
        return localDate;
    }

    public void setLocalDate(String localDate) {
        this.localDate = localDate;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
