/*
 * Carries one set of sync values: a number, a POI count, birthday fields, an intro message with
 * its length, and a list of InfoRecomPOI entries, all through plain getters and setters. Every
 * scalar, even the counts and the message length, is kept as a String, so any parsing or range
 * check is left to the code that reads them.
 */
package com.jalvito.osg.dto;

import java.util.ArrayList;

public class SyncDataDto {

    private String min;
    /**
     * Nothing ties this count to the size of infoRecomPOI; the two are set separately.
     */
    private String poiCount;
    /**
     * Starts as an empty list, not null, but the setter replaces it with whatever is passed, null
     * included, and the getter returns the live list, so callers can add to it directly.
     */
    private ArrayList<InfoRecomPOI> infoRecomPOI = new ArrayList<InfoRecomPOI>();
    private String birthDay;
    private String birthType;
    private String dBirthDay; 
    private String introMessageLength;
    private String introMessage;
    
    public String getMin() {
        return min;
    }
    public void setMin(String min) {
        this.min = min;
    }
    public String getPoiCount() {
        return poiCount;
    }
    public void setPoiCount(String poiCount) {
        this.poiCount = poiCount;
    }
    public String getdBirthDay() {
        return dBirthDay;
    }
    public void setdBirthDay(String dBirthDay) {
        this.dBirthDay = dBirthDay;
    }
    public String getIntroMessageLength() {
        return introMessageLength;
    }
    public void setIntroMessageLength(String introMessageLength) {
        this.introMessageLength = introMessageLength;
    }
    public String getIntroMessage() {
        return introMessage;
    }
    public void setIntroMessage(String introMessage) {
        this.introMessage = introMessage;
    }
    public ArrayList<InfoRecomPOI> getInfoRecomPOI() {
        return infoRecomPOI;
    }
    public void setInfoRecomPOI(ArrayList<InfoRecomPOI> infoRecomPOI) {
        this.infoRecomPOI = infoRecomPOI;
    }
    public String getBirthDay() {
        return birthDay;
    }
    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }
    public String getBirthType() {
        return birthType;
    }
    public void setBirthType(String birthType) {
        this.birthType = birthType;
    }
    
    
}
