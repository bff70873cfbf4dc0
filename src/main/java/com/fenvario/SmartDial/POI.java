/*
 * Serializable bag of place data: identity, phone, address, coordinates, parking and opening
 * hours, review and hit counters, banner fields, image file names and bytes, and several coupon
 * and talk strings. Values are set one by one through setters or the public fields and read back
 * through getters. Nothing is validated or parsed, so values such as x, y and distance stay
 * strings. Only getName changes state on read, and the shoptalk, cashcon and giftcon setters also
 * write each value to the error log.
 */
package com.fenvario.SmartDial;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

public class POI implements Serializable{
	
	 /**
	  * Contact and count fields are kept as text, so no numeric or format check happens here.
	  */
	 public String strPOI_ID;
	 public String strTEL;
	 public String strAddress;
	 public String strCount;
	 public String strDistance;
	 public String Name; 
	 public String addr1; 
	 public String addr2; // 주소1, 주소2
	 /**
	  * xyType travels with x and y as text; this class does not interpret the coordinate values.
	  */
	 public String xyType;
	 public String x;
	 public String y; // x, y 좌표
	 public String parking;  // 주차 가능 유무
	 public String parkingFee; // 주차비
	 public String parkingCount;// 주차대수
	 public String seatCount;    // 좌석가능수
	 public String timeopen;
	 public String timeclose;
	 public String day365;
	 public String tv;
	 /**
	  * Review and hit counters are ints that read as 0 until set.
	  */
	 public int reviewCount;		// 리뷰 개수
	 public String reviewerID;
	 public int reviewerStar;		// 리뷰별
	 public String reviewDate; 
	 public int reviewerAvr;		// 리뷰 평점
	 public int totalHitCount;
	 public int todayHitCount;
	 public String Homepage;
	 public String Introduce;
	 public String Search;
	 public String Gift;
	 public String callectCall;
	 

	 /**
	  * BannerFileData is a String, unlike FrontFileData and ReviewerIconData, which hold raw
	  * bytes.
	  */
	 public String BannerId;						// 배너아이디 
	 public int BannerType; 						// 배너타입
	 public int BannerContentType; 		// 배너내용타입
	 public String BannerContents; 			// 배너컨텐츠 정보
	 public String BannerURL; 					// 배너링크 Url
	 public String BannerFileName; 			// 배너이미지 파일명
	 public String BannerFileData;						// 배너이미지 파일데이터
	 
	 /**
	  * FrontFileName is the only private field; the byte and list fields below have package
	  * access, so classes in this package can reach them without the accessors.
	  */
	 private String FrontFileName; // 정면이미지 파일명
	 byte [] FrontFileData; // 정면이미지 파일데이터
	 
	 String ReviewContents;
	 public String pay;
	 public String event;
  
	 String ReviewSource;
	 String ReviewerIconFileName;

	 /**
	  * Getters return these array and list references directly, so changes made through a returned
	  * reference change this POI.
	  */
	 byte [] ReviewerIconData;
	 ArrayList<PictureData> picData;   
	 ArrayList<EventData> eventData;

	 public String cashcon;
	 public String cashcon_code;
	 
	 public String shoptalk;
	 public String shoptalk_url;
	 
	 public String giftcon;
	 
	 public String getShoptalk() {
		return shoptalk;
	}

	public void setShoptalk(String shoptalk) {
		// Logs at error level with an empty tag before storing; a null argument logs the text null
		// and is stored as is.
		Log.e("", "shoptalk = " + shoptalk);
		this.shoptalk = shoptalk;
	}

	public String getShoptalk_url() {
		return shoptalk_url;
	}

	public void setShoptalk_url(String shoptalk_url) {
		Log.e("", "shoptalk_url = " + shoptalk_url);
		this.shoptalk_url = shoptalk_url;
	}

	public void setCallectCall(String callectCall) {
		this.callectCall = callectCall;
	}
	 
	public String getCallectCall() {
		return callectCall;
	}

	public ArrayList<PictureData> getPicData() {
		return picData;
	}

	public void setPicData(ArrayList<PictureData> picData) {
		this.picData = picData;
	}

	public String getStrDistance() {
		return strDistance;
	}

	public void setStrDistance(String strDistance) {
		this.strDistance = strDistance;
	}

	public String getStrAddress() {
		return strAddress;
	}

	public void setStrAddress(String strAddress) {
		this.strAddress = strAddress;
	}

	public String getStrPOI_ID() {
		return strPOI_ID;
	}

	public void setStrPOI_ID(String strPOI_ID) {
		this.strPOI_ID = strPOI_ID;
	}

	public String getStrTEL() {
		return strTEL;
	}

	public void setStrTEL(String strTEL) {
		this.strTEL = strTEL;
	}

	public String getStrCount() {
		return strCount;
	}

	public void setStrCount(String strCount) {
		this.strCount = strCount;
	}

	public String getAddr1() {
		return addr1;
	}

	public void setAddr1(String addr1) {
		this.addr1 = addr1;
	}

	public String getAddr2() {
		return addr2;
	}

	public void setAddr2(String addr2) {
		this.addr2 = addr2;
	}


	public String getXyType() {
		return xyType;
	}

	public void setXyType(String xyType) {
		this.xyType = xyType;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getParking() {
		return parking;
	}

	public void setParking(String parking) {
		this.parking = parking;
	}

	public String getParkingFee() {
		return parkingFee;
	}

	public void setParkingFee(String parkingFee) {
		this.parkingFee = parkingFee;
	}

	public String getParkingCount() {
		return parkingCount;
	}

	public void setParkingCount(String parkingCount) {
		this.parkingCount = parkingCount;
	}

	public String getSeatCount() {
		return seatCount;
	}

	public void setSeatCount(String seatCount) {
		this.seatCount = seatCount;
	}

	public String getTimeopen() {
		return timeopen;
	}

	public void setTimeopen(String timeopen) {
		this.timeopen = timeopen;
	}

	public String getTimeclose() {
		return timeclose;
	}

	public void setTimeclose(String timeclose) {
		this.timeclose = timeclose;
	}



	public String getDay365() {
		return day365;
	}

	public void setDay365(String day365) {
		this.day365 = day365;
	}

	public String getTv() {
		return tv;
	}

	public void setTv(String tv) {
		this.tv = tv;
	}

	public String getReviewerID() {
		return reviewerID;
	}

	public void setReviewerID(String reviewerID) {
		this.reviewerID = reviewerID;
	}

	public int getReviewerAvr() {
		return reviewerAvr;
	}

	public void setReviewerAvr(int reviewerAvr) {
		this.reviewerAvr = reviewerAvr;
	}
	
	public int getReviewerStar() {
		return reviewerStar;
	}

	public void setReviewerStar(int reviewerStar) {
		this.reviewerStar = reviewerStar;
	}

	public String getReviewDate() {
		return reviewDate;
	}

	public void setReviewDate(String reviewDate) {
		this.reviewDate = reviewDate;
	}

	public int getTodayHitCount() {
		return todayHitCount;
	}

	public void setTodayHitCount(int todayHitCount) {
		this.todayHitCount = todayHitCount;
	}

	public int getTotalHitCount() {
		return totalHitCount;
	}

	public void setTotalHitCount(int totalHitCount) {
		this.totalHitCount = totalHitCount;
	}

	/**
	 * Rewrites Name on each call, removing every occurrence of the parenthesised tag in the
	 * pattern (the backslashes make the parentheses literal), then returns it. Later calls find
	 * nothing more to strip. A null Name throws NullPointerException here, while the public field
	 * can still be read directly.
	 */
	public String getName() {
		
		Name = Name.replaceAll("\\(맛집\\)", "");
		
		return Name;
	}

	/**
	 * Stores the name unchanged; stripping happens only when getName is called.
	 */
	public void setName(String name) {
		Name = name;
	}

	public String getHomepage() {
		return Homepage;
	}

	public void setHomepage(String homepage) {
		Homepage = homepage;
	}

	
	public String getIntroduce() {
		return Introduce;
	}

	public void setIntroduce(String introduce) {
		Introduce = introduce;
	}

	public String getSearch() {
		return Search;
	}

	public void setSearch(String search) {
		Search = search;
	}

	public String getGift() {
		return Gift;
	}

	public void setGift(String gift) {
		Gift = gift;
	}

	
	public String getBannerId() {
		return BannerId;
	}

	public void setBannerId(String bannerId) {
		BannerId = bannerId;
	}

	public int getBannerType() {
		return BannerType;
	}

	public void setBannerType(int BannerType) {
		this.BannerType = BannerType;
	}

	public int getBannerContentType() {
		return BannerContentType;
	}

	public void setBannerContentType(int BannerContentType) {
		this.BannerContentType = BannerContentType;
	}

	public String getBannerContents() {
		return BannerContents;
	}
	public void setBannerContents(String bannerContents) {
		BannerContents = bannerContents;
	}
	
	public String getBannerURL() {
		return BannerURL;
	}
	public void setBannerURL(String bannerURL) {
		BannerURL = bannerURL;
	}
	
	public String getBannerFileName() {
		return BannerFileName;
	}
	public void setBannerFileName(String bannerFileName) {
		BannerFileName = bannerFileName;
	}
	
	public String getBannerFileData() {
		return BannerFileData;
	}
	public void setBannerFileData(String bannerFileData) {
		BannerFileData = bannerFileData;
	}

	public String getFrontFileName() {
		return FrontFileName;
	}
	public void setFrontFileName(String frontFileName) {
		FrontFileName = frontFileName;
	}
	
	/**
	 * Hands out the stored byte array itself; null means no image bytes were set.
	 */
	public byte[] getFrontFileData() {
		return FrontFileData;
	}
	public void setFrontFileData(byte[] frontFileData) {
		FrontFileData = frontFileData;
	}
	
	public String getReviewContents() {
		return ReviewContents;
	}
	/**
	 * setEventData sits among the review accessors; its getter, getEventData, comes further down.
	 */
	public void setEventData(ArrayList<EventData> eventData) {
		this.eventData = eventData;
	}
	
	public void setReviewContents(String reviewContents) {
		ReviewContents = reviewContents;
	}
	
	public String getReviewSource() {
		return ReviewSource;
	}
	public void setReviewSource(String reviewSource) {
		ReviewSource = reviewSource;
	}
	
	public String getReviewerIconFileName() {
		return ReviewerIconFileName;
	}
	public void setReviewerIconFileName(String reviewerIconFileName) {
		ReviewerIconFileName = reviewerIconFileName;
	}
	
	public byte[] getReviewerIconData() {
		return ReviewerIconData;
	}
	public void setReviewerIconData(byte[] reviewerIconData) {
		ReviewerIconData = reviewerIconData;
	}

	
	public int getReviewCount() {
		return reviewCount;
	}

	public void setReviewCount(int reviewCount) {
		this.reviewCount = reviewCount;
	}
	
	public ArrayList<EventData> getEventData() {
		return eventData;
	}
	
	public void setPay(String pay) {
		this.pay = pay;
	}
	
	public String getPay() {
		return pay;
	}
	 
	 public void setEvent(String event) {
		this.event = event;
	}
	
	public String getEvent() {
		return event;
	}
	
	/**
	 * The cashcon accessors use lowercase names, and setcashconcode is the setter for
	 * cashcon_code.
	 */
	public String getcashcon() {
		return cashcon;
	}
	
	public String getcashcon_code() {
		return cashcon_code;
	}
	
	/**
	 * Logs at error level with an empty tag before storing, like the shoptalk setters.
	 */
	public void setcashcon(String Cashcon) {
		
		Log.e("", "Cashcon_code = " + Cashcon);
		
		cashcon = Cashcon;
		
	}
	
	public void setcashconcode(String Cashcon_code) {
		
		Log.e("", "Cashcon_code = " + Cashcon_code);
		
		cashcon_code = Cashcon_code;
		
	}
	
	/**
	 * Describes only the two shoptalk fields; null values print as null.
	 */
	public String toShopTalkString() {
		return "POI [shoptalk=" + shoptalk + ", shoptalk_url=" + shoptalk_url
				+ "]";
	}
	
	/**
	 * Lists only pay, callectCall and the shoptalk fields, so two POIs with different names or IDs
	 * can print the same text.
	 */
	@Override
	public String toString() {
		return "POI [pay=" + pay + ", callectCall=" + callectCall
				+ ", shoptalk=" + shoptalk + ", shoptalk_url=" + shoptalk_url
				+ "]";
	}
	
	/**
	 * Logs, then stores, as setcashcon does; getgiftcon returns the value unchanged.
	 */
	public void setgiftcon(String Giftcon) {
		
		Log.e("", "Giftcon = " + Giftcon);
		
		giftcon = Giftcon;
		
	}
	
	public String getgiftcon() {
		return giftcon;
	}
	
}
