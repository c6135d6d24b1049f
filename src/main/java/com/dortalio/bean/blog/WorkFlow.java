/*
 * Carries the routing options of a workflow step as Jackson binds them: copy recipients (Cc), a
 * receiver list (RcvList), a single receiver id and name, copy targets CcToCorp and CcToOrg, and
 * four MMS/SMS receive and copy flags. There is no logic, only accessors. The fields are
 * package-private, so other classes in the same package can also read and write them directly.
 */
package com.dortalio.bean.blog;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class WorkFlow {
    @JsonProperty("Cc")
    List<EmployeeCc> employeeCc;
    /**
     * The four Is* flags are kept as the raw strings sent; nothing here parses or validates them.
     */
    @JsonProperty("IsMmsRcv")
    String isMmsRcv; // 彩信接收
    @JsonProperty("IsMmsCc")
    String isMmsCc; // 彩信抄送
    @JsonProperty("IsMsgRcv")
    String isMsgRcv; // 短信接收
    @JsonProperty("IsMsgCc")
    String isMsgCc; // 短信抄送

    @JsonProperty("CcToCorp")
    String ccToCorp;
    @JsonProperty("CcToOrg")
    String ccToOrg;
    /**
     * rcvPsnId and rcvPsn are stored independently of rcvList; nothing in this class keeps them
     * consistent.
     */
    @JsonProperty("RcvPsnId")
    String rcvPsnId;
    @JsonProperty("RcvPsn")
    String rcvPsn;
    @JsonProperty("RcvList")
    List<EmployeeCc> rcvList;

    public String getRcvPsnId() {
        return rcvPsnId;
    }

    public String getRcvPsn() {
        return rcvPsn;
    }


    public void setRcvPsnId(String rcvPsnId) {
        this.rcvPsnId = rcvPsnId;
    }

    public void setRcvPsn(String rcvPsn) {
        this.rcvPsn = rcvPsn;
    }

    public String getCcToCorp() {
        return ccToCorp;
    }

    public void setCcToCorp(String ccToCorp) {
        this.ccToCorp = ccToCorp;
    }

    public String getCcToOrg() {
        return ccToOrg;
    }

    public void setCcToOrg(String ccToOrg) {
        this.ccToOrg = ccToOrg;
    }

    public String getIsMmsRcv() {
        return isMmsRcv;
    }

    public void setIsMmsRcv(String isMmsRcv) {
        this.isMmsRcv = isMmsRcv;
    }

    public String getIsMmsCc() {
        return isMmsCc;
    }

    public void setIsMmsCc(String isMmsCc) {
        this.isMmsCc = isMmsCc;
    }

    public String getIsMsgRcv() {
        return isMsgRcv;
    }

    public void setIsMsgRcv(String isMsgRcv) {
        this.isMsgRcv = isMsgRcv;
    }

    public String getIsMsgCc() {
        return isMsgCc;
    }

    public void setIsMsgCc(String isMsgCc) {
        this.isMsgCc = isMsgCc;
    }

    public List<EmployeeCc> getEmployeeCc() {
        return employeeCc;
    }

    public void setEmployeeCc(List<EmployeeCc> employeeCc) {
        this.employeeCc = employeeCc;
    }

    public List<EmployeeCc> getRcvList() {
        return rcvList;
    }

    public void setRcvList(List<EmployeeCc> rcvList) {
        this.rcvList = rcvList;
    }
}
