/*
 * Turns one call-log entry's raw date, duration, number and type into display strings for a detail
 * row. The constructor formats an epoch-millisecond date with the default Calendar into a Korean
 * month, day, weekday, 오전/오후 and 12-hour time string. It also turns a duration in seconds into
 * minutes:seconds, and the getters return the results.
 */
package com.fenvario.SmartDial.phone;

import java.util.Calendar;
import java.util.Date;

public class PhoneDetail {
	private String m_strDate;
    private String m_strTime;
    private String m_strNumber;
    private String m_strType;
    
    public PhoneDetail(String strDate, String strTime, String strNumber, String strType){

      String text_month = "";
      String text_day = "";
      String text_date = "";
      try{
            Calendar cal = Calendar.getInstance();
            // strDate must be a decimal count of milliseconds. A parse failure jumps to the empty
            // catch and leaves every field null.
            Date curDatetime = new Date(Long.parseLong(strDate));

            cal.setTime(curDatetime);

            text_month = String.valueOf(cal.get(Calendar.MONTH) + 1);
            if(text_month.length()==1)
                  text_month = "0"+text_month;

            text_day = (cal.get(Calendar.DAY_OF_MONTH) < 10)?"0"+cal.get(Calendar.DAY_OF_MONTH):String.valueOf(cal.get(Calendar.DAY_OF_MONTH));

            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY)
                  text_date = "월요일";
            else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY)
                  text_date = "화요일";
            else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY)
                  text_date = "수요일";
            else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY)
                  text_date = "목요일";
            else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY)
                  text_date = "금요일";
            else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
                  text_date = "토요일";
            else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
                  text_date = "일요일";

            String text_time = "";
            String text_ampm = "";
            
            if (cal.get(Calendar.AM_PM) == Calendar.AM)
            	text_ampm = "오전";
            else if (cal.get(Calendar.AM_PM) == Calendar.PM)
            	text_ampm = "오후";

            String text_hour = "";
            String text_minute = "";
            
            // Calendar.HOUR runs from 0 to 11, so 12:05 in the afternoon prints as 오후 00:05.
            text_hour = (cal.get(Calendar.HOUR) < 10)?"0"+cal.get(Calendar.HOUR):String.valueOf(cal.get(Calendar.HOUR));
            text_minute = (cal.get(Calendar.MINUTE) < 10)?"0"+cal.get(Calendar.MINUTE):String.valueOf(cal.get(Calendar.MINUTE));
                  
            text_time = text_month + "월 " + text_day + "일 " + text_date + " " + text_ampm + " " + text_hour + ":" + text_minute;

            m_strDate = text_time;
      	
            
			// If strTime is not an integer, m_strDate is already set but the time, number and type
			// stay null.
			int nTime = Integer.valueOf(strTime);
			
			String minute = "", second = "";
			
			// For example, 75 gives "01:15" and 9 gives "00:09". Minutes are not wrapped into
			// hours, so 3725 gives "62:05".
			if(nTime >= 60) {
				minute = String.valueOf(nTime / 60);
				second = String.valueOf(nTime % 60);
				
				if(Integer.valueOf(minute)<10) minute = "0"+minute;
				if(Integer.valueOf(second)<10) second = "0"+second;
			}
			else {
				minute = "00";
				if(nTime < 10) second = "0"+String.valueOf(nTime);
				else second = String.valueOf(nTime);
			}
			
			strTime = minute +":"+second;
			m_strTime = strTime;

            m_strNumber = strNumber; 
            
            m_strType = strType;
            
      }catch(Exception e){}
    }
    
    public String getM_strType() {
		return m_strType;
	}
    
    public String getDate() {
          return m_strDate;
    }
    
    public String getTime() {
          return m_strTime;
    }
    
    public String getNumber() {
          return m_strNumber;
    }
}
