package com.fenvario.SmartDial.util;

public class Utils {
	/** 문자열을 정수로 변환, 실패시 -1 반환 */
	public static int covertStrToInt(String str) {
		// An input of "-1" returns the same value as a failed parse. A null input also throws
		// NumberFormatException and gives -1.
		int result = 0;
		try {
			result = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			LogTrace.W(e.toString());
			result = -1;
		}
		return result;
	}

	/** 대문자 변환 */
	public static String upperCase(String str) {
		char key;
		StringBuffer buffer = new StringBuffer();
		// Converts one char at a time, so each char maps to exactly one char. Throws if str is
		// null.
		for(char s : str.toCharArray()) {
			key = s;
			buffer.append(Character.toUpperCase(key));
		}
		return buffer.toString();
	}
	
	/** NULL 체크 후 NULL일시 공백 문자 반환 */
	public static String getStr(String str) {
		// Never returns null.
		String temp = "";
		if(str != null) {
			temp = str;
		}
		return temp;
	}
}
