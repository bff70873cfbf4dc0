/*
 * Holds a banner image's raw bytes and file name, a mobile web URL and an error message, through
 * plain getters and setters that do no checking.
 */
package com.jalvito.osg.dto;

public class SpecialItemDto {

    /**
     * The setter stores and the getter returns this same array reference, so a caller that changes
     * the array changes this object's contents.
     */
    private byte[] bannerImg;
    private String bannerImgName;
    private String errMsg;
    private String mobileWebUrl;

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getBannerImgName() {
        return bannerImgName;
    }
    public void setBannerImgName(String bannerImgName) {
        this.bannerImgName = bannerImgName;
    }

    public String getMobileWebUrl() {
        return mobileWebUrl;
    }
    public void setMobileWebUrl(String mobileWebUrl) {
        this.mobileWebUrl = mobileWebUrl;
    }

    public byte[] getBannerImg() {
        return bannerImg;
    }
    public void setBannerImg(byte[] bannerImg) {
        this.bannerImg = bannerImg;
    }



}
