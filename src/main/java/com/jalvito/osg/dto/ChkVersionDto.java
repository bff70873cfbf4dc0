/*
 * Plain holder that the version check fills through setters and that callers read through getters.
 */
package com.jalvito.osg.dto;

/**
 * The version check that ReqOsg.chkVersion() reads. chkFlag "Y" means the installed version is
 * current. errMsg stays "" on success; callers test its trimmed length.
 */
public class ChkVersionDto {

    /**
     * verInfo and chkFlag stay null until a setter runs.
     */
    private String verInfo;
    private String chkFlag;
    private String otherInfo;
    /**
     * Starts as "" so that a trimmed-length test on an untouched result reads as no error.
     */
    private String errMsg = "";

    public String getVerInfo() {
        return verInfo;
    }
    public void setVerInfo(String verInfo) {
        this.verInfo = verInfo;
    }

    public String getChkFlag() {
        return chkFlag;
    }
    public void setChkFlag(String chkFlag) {
        this.chkFlag = chkFlag;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public String getErrMsg() {
        return errMsg;
    }
    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
