/*
 * Holds one sign-in entry: type, begin and end time, and action code bound from the JSON keys
 * Type, BeginTime, EndTime and Code. It also carries employee id, signed and alert-closed flags
 * and a document date, which have no explicit JSON key. It contains only accessors and no logic.
 */
package com.dortalio.bean.lbs;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SignInfoDto {
    private String employeeId;
    @JsonProperty("Type")
    private String signType;//签到类型
    /**
     * Times are stored as strings; nothing checks their format or that the begin time comes before
     * the end time.
     */
    @JsonProperty("BeginTime")
    private String startTime;//开始时间
    @JsonProperty("EndTime")
    private String endTime;//结束时间
    @JsonProperty("Code")
    private String actionCode;//活动代码
    /**
     * Both int flags default to 0 when never set.
     */
    private int isSigned;
    private int isCloseAlert;
    private String docdate;

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public int getIsSigned() {
        return isSigned;
    }

    public void setIsSigned(int isSigned) {
        this.isSigned = isSigned;
    }

    public int getIsCloseAlert() {
        return isCloseAlert;
    }

    public void setIsCloseAlert(int isCloseAlert) {
        this.isCloseAlert = isCloseAlert;
    }

    public String getDocdate() {
        return docdate;
    }

    public void setDocdate(String docdate) {
        this.docdate = docdate;
    }
}
