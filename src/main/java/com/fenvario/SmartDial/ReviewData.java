/*
 * Public holder for one review's ids, text, icon name and bytes, seven size ints, star and state;
 * each starts null or 0.
 */
package com.fenvario.SmartDial;

public class ReviewData {
 public String 		poiID;
 public String 		reviewID;
 public String 		review;
 public String 		reviewicon;
 public byte[]		reviewicondata;
 public int 		size1, size2, size3, size4, size5, size6, size7;
 public String 		reviewDate;
 public int 		reviewWhat;
 public String 		sangho;
 public int 			star;
 public String 		reviewNickName;
 public String 		blind;
 public int 			reviewState;
 public String 		review_s;
 
}
