/*
 * Plain holder filled through two setters; both fields stay null until set.
 */
package com.jalvito.osg.dto;

/**
 * One recommended shop of a friend's profile (SyncDataDto): the POI id and its description.
 */
public class InfoRecomPOI {

    private String poiID;
    private String description;

    public void setPoiID(String poiID) {
        this.poiID = poiID;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
