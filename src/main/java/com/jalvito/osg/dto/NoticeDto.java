/*
 * Plain holder that the notice request fills with a count, the list of items and an error text.
 */
package com.jalvito.osg.dto;

import java.util.ArrayList;

/**
 * The notice list that ReqOsg.notice() reads. errMsg stays "" on success; callers test its
 * trimmed length.
 */
public class NoticeDto {

    private int count;
    /**
     * Null until setArrList runs; callers get the list itself, not a copy.
     */
    private ArrayList<NoticeItemDto> arrList;
    private String errMsg = "";

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<NoticeItemDto> getArrList() {
        return arrList;
    }
    public void setArrList(ArrayList<NoticeItemDto> arrList) {
        this.arrList = arrList;
    }

    public String getErrMsg() {
        return errMsg;
    }
    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
