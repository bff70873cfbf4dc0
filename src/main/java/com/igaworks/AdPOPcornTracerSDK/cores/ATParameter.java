/*
 * Holds the app key, vendor and hash key as mutable strings; each starts empty, and setters store
 * whatever they get, including null.
 */
package com.igaworks.AdPOPcornTracerSDK.cores;

public class ATParameter {

    private String appKey = "";
    private String vendor = "";
    private String hashKey = "";

    public void setAppkey(String newAppkey) {

        appKey = newAppkey;
    }

    public String getAppKey() {

        return appKey;
    }

    public void setVendor(String newVendor) {

        vendor = newVendor;
    }

    public String getVendor() {

        return vendor;
    }

    public void setHashKey(String newHashKey) {

        hashKey = newHashKey;
    }

    public String getHashKey() {

        return hashKey;
    }
}
