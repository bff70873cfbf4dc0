/*
 * Builds fixed-layout binary requests for a remote service, posts them over HTTP and decodes the
 * binary replies into DTOs or result strings. Each public request method fills a ByteBuffer with a
 * 4-byte header (0x90, a command byte, a status byte, a zero byte) followed by zero-padded EUC-KR
 * fields. It then passes the bytes to getResponse and reads byte 3 of the reply as the success
 * flag. On success it walks the body from offset 4 with a running index, using the big-endian
 * getShort/getInt readers and getString. On failure it reads a shared error layout and picks the
 * first non-blank message, falling back to a string resource.
 */
package com.jalvito.osg;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.fenvario.SmartDial.R;
import com.fenvario.util.Define;
import com.jalvito.osg.dto.ChkVersionDto;
import com.jalvito.osg.dto.InfoRecomPOI;
import com.jalvito.osg.dto.NoticeDto;
import com.jalvito.osg.dto.NoticeItemDto;
import com.jalvito.osg.dto.SpecialItemDto;
import com.jalvito.osg.dto.SyncDataDto;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;

public class ReqOsg {

	public static final int RESULT_SUCCESS = 200;
	public static final int RESULT_REQ_UPDATE = 402;
	public static final int RESULT_ERR_CERT = 401;
	public static final int RESULT_ERR_INTERNAL = 500;
	
	/**
	 * Returned by the String-returning requests when the reply status byte is 0, so callers can
	 * tell success apart from an error message.
	 */
	public static final String JOIN_OK = "OK";

	byte[] res_packet;
	/**
	 * Success replies are parsed from this offset, because index 3 holds the status byte. Error
	 * replies are instead parsed from offset 5.
	 */
	private final int initByteIndex = 4; // 바디부분으로 이동을 위해서 최초 4바이트 이동
	/**
	 * The context supplies the "profile" SharedPreferences, string resources and the telephony and
	 * window system services, so every request needs one that can reach all of these.
	 */
	private Context mContext = null;

	public ReqOsg(Context context) {
		mContext = context;
	}

	/**
	 * 공지사항(0x32)
	 */
	public NoticeDto notice() {

		// Requests the notice list. The request is only the 4-byte header, and the method returns
		// a NoticeDto holding either the parsed items or an error message. It returns null when
		// the request or the parse throws.
		int iBodysize = 4; // 0x90@0x32@1@0
		int body_idx = initByteIndex;
		ByteBuffer header_buffer;
		NoticeDto dto;

		try {
			// Each put advances the position, and the four puts fill the 4-byte capacity exactly.
			// This lets array() below return the whole packet with no spare bytes.
			header_buffer = ByteBuffer.allocate(iBodysize);
			header_buffer.put((byte) 0x90);// 1 binary
			header_buffer.put((byte) 0x32);// 1 command
			header_buffer.put((byte) 1);// 1 상태값
			header_buffer.put((byte) 0);// 1 예비값
			header_buffer.flip();

			byte[] res_packet = new byte[iBodysize];

			byte[] body_buffer = header_buffer.array();

			byte[] output_buffer = body_buffer;

			// getResponse returns null on any transport failure. That null is turned into an
			// exception so the catch below produces the null result.
			res_packet = getResponse("90-32-01;", output_buffer);

			if (res_packet == null) {
				throw new Exception();
			}

			// Byte 3 of the reply is its status. Zero is success, and any other value switches to
			// the error layout.
			if (res_packet[3] == 0) {// OK

				dto = new NoticeDto();
				ArrayList<NoticeItemDto> arrList = new ArrayList<NoticeItemDto>();

				// The count is read as a signed byte turned into a decimal string and back, so
				// only counts 0 to 127 give items. A count of 0 leaves the list empty.
				int count = parseInt(getByte(res_packet, body_idx));
				dto.setCount(count);
				body_idx += 1;
				int title_len = -1;
				int body_len = -1;
				int img_len = -1;
				for (int i = 0; i < count; i++) {
					NoticeItemDto v = new NoticeItemDto();

					// Each item is a 1-byte title length, a 2-byte body length and a 4-byte image
					// length, followed by the three payloads. For example, with count 1, title
					// length 5, body length 16 and image length 0, the title occupies bytes 12 to
					// 16 and the body bytes 17 to 32, and the index ends at 33.
					title_len = parseInt(getByte(res_packet, body_idx));
					body_idx += 1;

					// getShort reads two bytes big-endian, so bytes 0x00 0x10 give a body length
					// of 16.
					body_len = getShort(res_packet, body_idx);
					body_idx += 2;

					img_len = getInt(res_packet, body_idx);
					body_idx += 4;

					v.setTitle(getString(res_packet, body_idx, title_len));
					body_idx += title_len;

					v.setBody(getString(res_packet, body_idx, body_len));
					body_idx += body_len;

					// The image bytes are copied raw, not decoded, so this field keeps any zero
					// bytes that getString would stop at.
					v.setImg(getByte(res_packet, body_idx, img_len));
					body_idx += img_len;

					arrList.add(v);
				}

				dto.setArrList(arrList);
			} else {

				dto = new NoticeDto();

				String strErrorCode1 = null;
				String strErrorCode2 = null;
				int iErrorSize1 = 0;
				int iErrorSize2 = 0;
				String strErrorMsg1 = null;
				String strErrorMsg2 = null;
				String result = null;

				// Error replies skip byte 4. They hold two 6-byte code fields at 5 and 11, then
				// the two message lengths at 17 and 18, then both messages back to back from 19.
				// With lengths 3 and 0, the first message is bytes 19 to 21 and the second is
				// empty.
				body_idx = 5;

				strErrorCode1 = getString(res_packet, body_idx, 6);
				body_idx += 6;
				strErrorCode2 = getString(res_packet, body_idx, 6);
				body_idx += 6;
				iErrorSize1 = parseInt(getByte(res_packet, body_idx));
				body_idx += 1;
				iErrorSize2 = parseInt(getByte(res_packet, body_idx));
				body_idx += 1;

				strErrorMsg1 = getString(res_packet, body_idx, iErrorSize1);
				body_idx += iErrorSize1;
				strErrorMsg2 = getString(res_packet, body_idx, iErrorSize2);
				body_idx += iErrorSize2;

				// The first message is preferred, the second is used if the first is blank after
				// trimming, and otherwise the generic failure resource is used.
				if (strErrorMsg1.trim().length() > 0) {
					result = strErrorMsg1;
				} else if (strErrorMsg2.trim().length() > 0) {
					result = strErrorMsg2;
				} else {
					result = mContext.getResources().getString(R.string.info_fail_linkage);
				}

				dto.setErrMsg(result);
			}

		} catch (Exception e) {
			// Any exception, including a malformed reply indexed past its end, makes the method
			// return null instead of a DTO.
			e.printStackTrace();
			dto = null;
		}
		return dto;
	}

	/**
	 * 국제전화연동서비스 가입(0x58)
	 */
	public String joinInternationalCall() {

		String result = null;

		// The stored number under "mdn_num" fills the 11-byte field. When nothing is stored, the
		// four-character text "null" is sent instead.
		SharedPreferences prefs = mContext.getSharedPreferences("profile", Context.MODE_PRIVATE);
		String sMdn = prefs.getString("mdn_num", "null");
		
		try {
			// The capacity must equal the sum of the field widths. If a field is added without
			// growing this value, the put throws BufferOverflowException, and the catch reports
			// the failure resource string.
			int iBodysize = 53; // 4 + 14 + 11 + 5 + 6 + 6 + 7
			int body_idx = initByteIndex;
			String strErrorCode1 = null;
			String strErrorCode2 = null;
			int iErrorSize1 = 0;
			int iErrorSize2 = 0;
			String strErrorMsg1 = null;
			String strErrorMsg2 = null;

			ByteBuffer header_buffer = ByteBuffer.allocate(iBodysize);
			header_buffer.put((byte) 0x90);// 1 binary
			header_buffer.put((byte) 0x58);// 1 command
			header_buffer.put((byte) 1);// 1 상태값
			header_buffer.put((byte) 0);// 1 예비값
			// getYymmddhhmmss produces 14 characters, which exactly fills this 14-byte field.
			header_buffer.put(setAsciiType(getYymmddhhmmss(), 14));
			header_buffer.put(setAsciiType(sMdn, 11));
			// These fixed values are written into fields 5, 6, 6 and 7 bytes wide. "H6" is shorter
			// than its width, so it is padded with four zero bytes.
			header_buffer.put(setAsciiType("COCPS", 5));
			header_buffer.put(setAsciiType("D02563", 6));
			header_buffer.put(setAsciiType("H6", 6));
			header_buffer.put(setAsciiType("1500", 7));
			
			header_buffer.flip();

			byte[] res_packet = new byte[iBodysize];

			byte[] body_buffer = header_buffer.array();

			byte[] output_buffer = body_buffer;

			// The Command-Set header repeats the header bytes as text, "90-58-01;" for 0x90, 0x58
			// and 1.
			res_packet = getResponse("90-58-01;", output_buffer);

			if (res_packet == null) {
				throw new Exception();
			}

			// Success returns JOIN_OK. Every failure path returns a human-readable message
			// instead, never null.
			if (res_packet[3] == 0) {// OK

				result = JOIN_OK;

			} else {

				strErrorCode1 = null;
				strErrorCode2 = null;
				iErrorSize1 = 0;
				iErrorSize2 = 0;
				strErrorMsg1 = null;
				strErrorMsg2 = null;
				result = null;

				body_idx = 5;

				strErrorCode1 = getString(res_packet, body_idx, 6);
				body_idx += 6;
				strErrorCode2 = getString(res_packet, body_idx, 6);
				body_idx += 6;
				iErrorSize1 = parseInt(getByte(res_packet, body_idx));
				body_idx += 1;
				iErrorSize2 = parseInt(getByte(res_packet, body_idx));
				body_idx += 1;

				strErrorMsg1 = getString(res_packet, body_idx, iErrorSize1);
				body_idx += iErrorSize1;
				strErrorMsg2 = getString(res_packet, body_idx, iErrorSize2);
				body_idx += iErrorSize2;

				if (strErrorMsg1.trim().length() > 0) {
					result = strErrorMsg1;
				} else if (strErrorMsg2.trim().length() > 0) {
					result = strErrorMsg2;
				} else {
					result = mContext.getResources().getString(R.string.info_fail_linkage);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Transport failures and parse errors both collapse into the same generic failure
			// text.
			result = mContext.getResources().getString(R.string.info_fail_linkage);
		}
		return result;
	}

	/**
	 * 한정판 배너이미지 요청(0x5A)
	 */
	public SpecialItemDto specialItem() {
		// Requests the special banner with a 6-byte packet: the header plus an item-type byte of 1
		// and the current month byte from byteMonth.
		int iBodysize = 6; // 4 + 1 + 1
		int body_idx = initByteIndex;
		String strErrorCode1 = null;
		String strErrorCode2 = null;
		int iErrorSize1 = 0;
		int iErrorSize2 = 0;
		String strErrorMsg1 = null;
		String strErrorMsg2 = null;
		SpecialItemDto dto;

		try {
			ByteBuffer header_buffer = ByteBuffer.allocate(iBodysize);
			header_buffer.put((byte) 0x90);// 1 binary
			header_buffer.put((byte) 0x5A);// 1 command
			header_buffer.put((byte) 1);// 1 상태값
			header_buffer.put((byte) 0);// 1 예비값
			header_buffer.put((byte) 1);// 1 특별 아이템 구분값
			// byteMonth yields 1 to 12, so for example the fifth month is sent as 0x05.
			header_buffer.put(byteMonth());// 1 월
			header_buffer.flip();

			byte[] res_packet = new byte[iBodysize];

			byte[] body_buffer = header_buffer.array();

			byte[] output_buffer = body_buffer;

			res_packet = getResponse("90-5A-01;", output_buffer);

			if (res_packet == null) {
				throw new Exception();
			}

			if (res_packet[3] == 0) {// OK

				int bannerImgLength = -1;

				dto = new SpecialItemDto();
				// The success body is a 100-byte name, a 100-byte URL, a 4-byte big-endian image
				// length and then the raw image bytes. The image therefore starts at offset 208.
				dto.setBannerImgName(getString(res_packet, body_idx, 100));
				body_idx += 100;
				dto.setMobileWebUrl(getString(res_packet, body_idx, 100));
				body_idx += 100;
				bannerImgLength = getInt(res_packet, body_idx);
				body_idx += 4;
				dto.setBannerImg(getByte(res_packet, body_idx, bannerImgLength));
				body_idx += bannerImgLength;

			} else {

				dto = new SpecialItemDto();

				// This uses the same error layout as the other requests, with offsets written as
				// constants instead of a running index. The second message starts right after the
				// first, at 19 + iErrorSize1.
				strErrorCode1 = getString(res_packet, 5, 6);
				strErrorCode2 = getString(res_packet, 11, 6);
				iErrorSize1 = parseInt(getByte(res_packet, 17));
				iErrorSize2 = parseInt(getByte(res_packet, 18));

				strErrorMsg1 = getString(res_packet, 19, iErrorSize1);
				strErrorMsg2 = getString(res_packet, 19 + iErrorSize1, iErrorSize2);

				String result = null;
				if (strErrorMsg1.trim().length() > 0) {
					result = strErrorMsg1;
				} else if (strErrorMsg2.trim().length() > 0) {
					result = strErrorMsg2;
				} else {
					result = mContext.getResources().getString(R.string.info_fail_linkage);
				}

				dto.setErrMsg(result);

			}

		} catch (Exception e) {
			e.printStackTrace();
			dto = null;
		}

		return dto;
	}

	/**
	 * 버전 정보(업데이트 여부)(0x59)
	 */

	public ChkVersionDto chkVersion() {
		// Sends the installed version name inside a 256-byte text field and a 10-byte empty field.
		// It returns a ChkVersionDto, or null on any exception.
		int iBodysize = 270; // 4 + 256 + 10
		int body_idx = initByteIndex;
		String strErrorCode1 = null;
		String strErrorCode2 = null;
		int iErrorSize1 = 0;
		int iErrorSize2 = 0;
		String strErrorMsg1 = null;
		String strErrorMsg2 = null;
		ChkVersionDto dto;
		PackageInfo info;
		String curVersion = "";

		try {
			try {
				// If the package lookup fails, curVersion stays empty. The request still goes out,
				// and the later comparison treats the empty version as 0.
				info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
				curVersion = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			ByteBuffer header_buffer = ByteBuffer.allocate(iBodysize);
			header_buffer.put((byte) 0x90);// 1 binary
			header_buffer.put((byte) 0x59);// 1 command
			header_buffer.put((byte) 1);// 1 상태값
			header_buffer.put((byte) 0);// 1 예비값
			header_buffer.put(setAsciiType("Current_SmartDial_Android_Version=" + curVersion + ";" + "Release_Date=20111004", 256));
			// An empty string encodes to no bytes, so this field is ten zero bytes.
			header_buffer.put(setAsciiType("", 10));
			header_buffer.flip();

			byte[] res_packet = new byte[iBodysize];

			byte[] body_buffer = header_buffer.array();

			byte[] output_buffer = body_buffer;

			res_packet = getResponse("90-59-01;", output_buffer);

			if (res_packet == null) {
				throw new Exception();
			}

			if (res_packet[3] == 0) {// OK

				int otherInfoLenth = -1;

				dto = new ChkVersionDto();
				// The success body is a 256-byte version text, a 1-byte flag character, a 4-byte
				// length and that many bytes of extra info.
				dto.setVerInfo(getString(res_packet, body_idx, 256));
				body_idx += 256;
				dto.setChkFlag(String.valueOf(getByte2Ascii(res_packet, body_idx)));
				body_idx += 1;
				otherInfoLenth = getInt(res_packet, body_idx);
				body_idx += 4;
				dto.setOtherInfo(getString(res_packet, body_idx, otherInfoLenth));
				body_idx += otherInfoLenth;
				System.out.println(dto.getVerInfo().trim());
				System.out.println(dto.getChkFlag());
				// The server's minimum version comes from the version text: the prefix is removed,
				// the first five characters are kept and the dots are stripped. For example,
				// "1.7.3;..." becomes "1.7.3" and then 173. If the text is shorter than five
				// characters, substring throws and the method returns null.
				String lowVerChk = dto.getVerInfo().trim().replace("Current_SmartDial_Android_Version=", "");
				lowVerChk = lowVerChk.substring(0, 5);
				lowVerChk = lowVerChk.replace(".", "");
				System.out.println(parseInt(lowVerChk));
				System.out.println(parseInt(curVersion.replace(".", "")));
				// Both versions are compared as integers built from their digits. An installed
				// "1.7.4" gives 174, which is at least 173, so the flag is forced to "Y" whatever
				// the server sent.
				if (parseInt(curVersion.replace(".", "")) >= parseInt(lowVerChk)) {
					dto.setChkFlag("Y");
				}
				System.out.println(dto.getChkFlag());

			} else {

				dto = new ChkVersionDto();

				strErrorCode1 = getString(res_packet, 5, 6);
				strErrorCode2 = getString(res_packet, 11, 6);
				iErrorSize1 = parseInt(getByte(res_packet, 17));
				iErrorSize2 = parseInt(getByte(res_packet, 18));

				strErrorMsg1 = getString(res_packet, 19, iErrorSize1);
				strErrorMsg2 = getString(res_packet, 19 + iErrorSize1, iErrorSize2);

				String result = null;
				if (strErrorMsg1.trim().length() > 0) {
					result = strErrorMsg1;
				} else if (strErrorMsg2.trim().length() > 0) {
					result = strErrorMsg2;
				} else {
					result = mContext.getResources().getString(R.string.info_fail_linkage);
				}

				dto.setErrMsg(result);

			}

			return dto;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Posts the packet over HTTP/1.0 with descriptive headers and returns the raw response body.
	 * It returns null if anything in the exchange throws.
	 */
	private byte[] getResponse(String sCommand_set, byte[] output_buffer) {

		try {

			// 0.화면관련
			int[] iDisplaySize = getDisplaySize();

			HttpClient httpclient = new HttpClient();
			// The host comes from the "smartdial.server" system property when it is set, otherwise
			// from the built-in default. The port is fixed at 21000.
			PostMethod httpPost = new PostMethod("http://" + System.getProperty("smartdial.server", "api.example") + ":21000");

			// Both the connection and the read timeout are 10000 ms, so a silent server fails the
			// request after about ten seconds.
			httpclient.setConnectionTimeout(10000);
			httpclient.setTimeout(10000);
			httpclient.getParams().setParameter("http.protocol.content-charset", "euc-kr");
			httpPost.setHttp11(false);
			// The MDN header uses the telephony line number, unlike the packet fields, which use
			// the number stored in preferences.
			httpPost.setRequestHeader("User-Info1", "MDN=" + getPhoneNumber() + ";");
			httpPost.setRequestHeader("Session-ID", "");
			httpPost.setRequestHeader("Terminal-Info1", "Name=" + Build.MODEL + ";" + "Width=" + iDisplaySize[0] + ";" + "Height=" + iDisplaySize[1] + ";");
			httpPost.setRequestHeader("Service-Info1", "Requester=" + Define.REQUESTER + ";" + "Name=" + Define.APP_NAME + ";" + "Version=1.7.3;" + "Login=N;");
			// Command-Set carries the textual form of the header bytes. The server receives the
			// command both here and in the body.
			httpPost.setRequestHeader("Command-Set", sCommand_set);
			httpPost.setRequestHeader("Content-Length", String.valueOf(output_buffer.length) + ";");
			ByteArrayInputStream bais = new ByteArrayInputStream(output_buffer);
			httpPost.setRequestBody(bais);
			httpclient.executeMethod(httpPost);

			// The HTTP status is only logged. The body is returned for any status, so callers
			// judge success from reply byte 3 alone.
			Log.e("RESULT_CODE", String.valueOf(httpPost.getStatusCode()));
			Log.e("RESULT_TEXT", String.valueOf(httpPost.getStatusText()));

			printHeader(httpPost.getRequestHeaders());

			// 1.헤더 읽기
			Header[] iHeader = null;
			iHeader = httpPost.getResponseHeaders();

			printHeader(iHeader);

			// 2.바디 읽기
			return httpPost.getResponseBody();

		} catch (Exception e) {
			// Timeouts, connection errors and I/O errors all become null, which each request
			// method converts into its own failure result.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 프로파일 등록/수정(0x51)
	 */
	public String setProfile(String page_flag, String birth_day, String birth_type, String intro_message) {

		// Registers or updates the profile. Returns JOIN_OK, the server's error message, or the
		// generic failure text.
		String result = null;

		try {
			int intro_message_languth = -1;
			// The length is counted in EUC-KR bytes, not characters. For example, "ab가" is 4
			// bytes, giving a body size of 138.
			intro_message_languth = intro_message.getBytes("euc-kr").length;
			// The fixed part is 4 + 1 + 15 + 100 + 1 + 8 + 1 + 4 = 134, followed by the variable
			// message bytes.
			int iBodysize = 134 + intro_message_languth; // 4 + 1 + 15 + 100 + 1 + 8 + 1 + 4 + 메시지
			int body_idx = initByteIndex;
			String strErrorCode1 = null;
			String strErrorCode2 = null;
			int iErrorSize1 = 0;
			int iErrorSize2 = 0;
			String strErrorMsg1 = null;
			String strErrorMsg2 = null;

			ByteBuffer header_buffer = ByteBuffer.allocate(iBodysize);
			header_buffer.put((byte) 0x90);// 1 binary
			header_buffer.put((byte) 0x51);// 1 command
			header_buffer.put((byte) 1);// 1 상태값
			header_buffer.put((byte) 0);// 1 예비값
			SharedPreferences prefs = mContext.getSharedPreferences("profile", Context.MODE_PRIVATE);
			String sMsgId = prefs.getString("mdn_num", "null");
			// Only the first byte of page_flag is sent, and longer text is cut off by
			// setAsciiType.
			header_buffer.put(setAsciiType(page_flag, 1));
			header_buffer.put(setAsciiType(sMsgId, 15));
			header_buffer.put(setAsciiType(getDeviceNumber(), 100));
			// This is a constant one-character field written between the device ID and the
			// birthday.
			header_buffer.put(setAsciiType("1", 1));
			header_buffer.put(setAsciiType(birth_day, 8));
			header_buffer.put(setAsciiType(birth_type, 1));
			// putInt writes the length big-endian, which is ByteBuffer's default order and matches
			// getInt on replies.
			header_buffer.putInt(intro_message_languth);
			// The width equals the encoded length, so the whole message is copied with no padding
			// or truncation.
			header_buffer.put(setAsciiType(intro_message, intro_message_languth));
			header_buffer.flip();

			byte[] res_packet = new byte[iBodysize];

			byte[] body_buffer = header_buffer.array();

			byte[] output_buffer = body_buffer;

			res_packet = getResponse("90-51-01;", output_buffer);

			if (res_packet == null) {
				throw new Exception();
			}

			if (res_packet[3] == 0) {// OK

				result = JOIN_OK;

			} else {

				strErrorCode1 = null;
				strErrorCode2 = null;
				iErrorSize1 = 0;
				iErrorSize2 = 0;
				strErrorMsg1 = null;
				strErrorMsg2 = null;
				result = null;

				body_idx = 5;

				strErrorCode1 = getString(res_packet, body_idx, 6);
				body_idx += 6;
				strErrorCode2 = getString(res_packet, body_idx, 6);
				body_idx += 6;
				iErrorSize1 = parseInt(getByte(res_packet, body_idx));
				body_idx += 1;
				iErrorSize2 = parseInt(getByte(res_packet, body_idx));
				body_idx += 1;

				strErrorMsg1 = getString(res_packet, body_idx, iErrorSize1);
				body_idx += iErrorSize1;
				strErrorMsg2 = getString(res_packet, body_idx, iErrorSize2);
				body_idx += iErrorSize2;

				if (strErrorMsg1.trim().length() > 0) {
					result = strErrorMsg1;
				} else if (strErrorMsg2.trim().length() > 0) {
					result = strErrorMsg2;
				} else {
					result = mContext.getResources().getString(R.string.info_fail_linkage);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			result = mContext.getResources().getString(R.string.info_fail_linkage);
		}
		return result;
	}

	/**
	 * 프로파일 삭제(0x5B)
	 */
	public String deleteProfile() {

		String result = null;

		try {
			// Deletes the profile using the stored number and the device ID, 4 + 15 + 100 = 119
			// bytes.
			int iBodysize = 119; // 4 + 15 + 100
			int body_idx = initByteIndex;
			String strErrorCode1 = null;
			String strErrorCode2 = null;
			int iErrorSize1 = 0;
			int iErrorSize2 = 0;
			String strErrorMsg1 = null;
			String strErrorMsg2 = null;

			ByteBuffer header_buffer = ByteBuffer.allocate(iBodysize);
			header_buffer.put((byte) 0x90);// 1 binary
			// This uses the same command byte and Command-Set as deleteUserData. The only
			// difference is that the number comes from preferences rather than from an argument.
			header_buffer.put((byte) 0x5B);// 1 command
			header_buffer.put((byte) 1);// 1 상태값
			header_buffer.put((byte) 0);// 1 예비값
			SharedPreferences prefs = mContext.getSharedPreferences("profile", Context.MODE_PRIVATE);
			String sMsgId = prefs.getString("mdn_num", "null");
			header_buffer.put(setAsciiType(sMsgId, 15));
			header_buffer.put(setAsciiType(getDeviceNumber(), 100));
			header_buffer.flip();

			byte[] res_packet = new byte[iBodysize];

			byte[] body_buffer = header_buffer.array();

			byte[] output_buffer = body_buffer;

			res_packet = getResponse("90-5B-01;", output_buffer);

			if (res_packet == null) {
				throw new Exception();
			}

			if (res_packet[3] == 0) {// OK

				result = JOIN_OK;

			} else {

				strErrorCode1 = null;
				strErrorCode2 = null;
				iErrorSize1 = 0;
				iErrorSize2 = 0;
				strErrorMsg1 = null;
				strErrorMsg2 = null;
				result = null;

				body_idx = 5;

				strErrorCode1 = getString(res_packet, body_idx, 6);
				body_idx += 6;
				strErrorCode2 = getString(res_packet, body_idx, 6);
				body_idx += 6;
				iErrorSize1 = parseInt(getByte(res_packet, body_idx));
				body_idx += 1;
				iErrorSize2 = parseInt(getByte(res_packet, body_idx));
				body_idx += 1;

				strErrorMsg1 = getString(res_packet, body_idx, iErrorSize1);
				body_idx += iErrorSize1;
				strErrorMsg2 = getString(res_packet, body_idx, iErrorSize2);
				body_idx += iErrorSize2;

				if (strErrorMsg1.trim().length() > 0) {
					result = strErrorMsg1;
				} else if (strErrorMsg2.trim().length() > 0) {
					result = strErrorMsg2;
				} else {
					result = mContext.getResources().getString(R.string.info_fail_linkage);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = mContext.getResources().getString(R.string.info_fail_linkage);
		}
		return result;
	}

	/**
	 * 휴대폰용 POI삭제(0x54)
	 */
	public String deletePOI(String strID) {

		String result = null;

		try {
			// Deletes one POI by sending the stored number, the device ID and the POI ID, 4 + 15 +
			// 100 + 10 = 129 bytes.
			int iBodysize = 129; // 4 + 15 + 100 + 10
			int body_idx = initByteIndex;
			String strErrorCode1 = null;
			String strErrorCode2 = null;
			int iErrorSize1 = 0;
			int iErrorSize2 = 0;
			String strErrorMsg1 = null;
			String strErrorMsg2 = null;

			ByteBuffer header_buffer = ByteBuffer.allocate(iBodysize);
			header_buffer.put((byte) 0x90);// 1 binary
			header_buffer.put((byte) 0x54);// 1 command
			header_buffer.put((byte) 1);// 1 상태값
			header_buffer.put((byte) 0);// 1 예비값
			SharedPreferences prefs = mContext.getSharedPreferences("profile", Context.MODE_PRIVATE);
			String sMsgId = prefs.getString("mdn_num", "null");
			header_buffer.put(setAsciiType(sMsgId, 15));
			header_buffer.put(setAsciiType(getDeviceNumber(), 100));
			// POI IDs are sent in a 10-byte field. Longer IDs are truncated and shorter ones are
			// zero-padded.
			header_buffer.put(setAsciiType(strID, 10));
			header_buffer.flip();

			byte[] res_packet = new byte[iBodysize];

			byte[] body_buffer = header_buffer.array();

			byte[] output_buffer = body_buffer;

			res_packet = getResponse("90-54-01;", output_buffer);

			if (res_packet == null) {
				throw new Exception();
			}

			if (res_packet[3] == 0) {// OK

				result = JOIN_OK;

			} else {

				strErrorCode1 = null;
				strErrorCode2 = null;
				iErrorSize1 = 0;
				iErrorSize2 = 0;
				strErrorMsg1 = null;
				strErrorMsg2 = null;
				result = null;

				body_idx = 5;

				strErrorCode1 = getString(res_packet, body_idx, 6);
				body_idx += 6;
				strErrorCode2 = getString(res_packet, body_idx, 6);
				body_idx += 6;
				iErrorSize1 = parseInt(getByte(res_packet, body_idx));
				body_idx += 1;
				iErrorSize2 = parseInt(getByte(res_packet, body_idx));
				body_idx += 1;

				strErrorMsg1 = getString(res_packet, body_idx, iErrorSize1);
				body_idx += iErrorSize1;
				strErrorMsg2 = getString(res_packet, body_idx, iErrorSize2);
				body_idx += iErrorSize2;

				if (strErrorMsg1.trim().length() > 0) {
					result = strErrorMsg1;
				} else if (strErrorMsg2.trim().length() > 0) {
					result = strErrorMsg2;
				} else {
					result = mContext.getResources().getString(R.string.info_fail_linkage);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = mContext.getResources().getString(R.string.info_fail_linkage);
		}
		return result;
	}

	/**
	 * 온라인 데이터 연동서비스(0x55)
	 */
	public ArrayList<SyncDataDto> syncData(String[] min_list) {

		ArrayList<SyncDataDto> list = null;
		try {
			// A null array throws here, and the catch returns null.
			int min_list_length = min_list.length;
			// The size grows by 15 bytes per number. For example, three numbers give 123 + 45 =
			// 168.
			int iBodysize = 123 + (15 * min_list_length); // 4 + 15 + 100 + 4 + ( min_list_length * 15 )
			int body_idx = initByteIndex;
			String strErrorCode1 = null;
			String strErrorCode2 = null;
			int iErrorSize1 = 0;
			int iErrorSize2 = 0;
			String strErrorMsg1 = null;
			String strErrorMsg2 = null;

			ByteBuffer header_buffer = ByteBuffer.allocate(iBodysize);
			header_buffer.put((byte) 0x90);// 1 binary
			header_buffer.put((byte) 0x55);// 1 command
			// This request uses status byte 2, and its Command-Set ends in "02;" to match.
			header_buffer.put((byte) 2);// 1 상태값
			header_buffer.put((byte) 0);// 1 예비값
			SharedPreferences prefs = mContext.getSharedPreferences("profile", Context.MODE_PRIVATE);
			String sMsgId = prefs.getString("mdn_num", "null");
			Log.d("OSGTEST", "phoneNumber:" + sMsgId);
			header_buffer.put(setAsciiType(sMsgId, 15));
			header_buffer.put(setAsciiType(getDeviceNumber(), 100));
			Log.d("OSGTEST", "minLength:" + String.valueOf(min_list_length));
			// The count precedes the fixed 15-byte entries so the server knows how many to read.
			header_buffer.putInt(min_list_length);

			for (int i = 0; i < min_list_length; ++i) {
				header_buffer.put(setAsciiType(min_list[i], 15));
				Log.d("OSGTEST", "min:" + min_list[i]);
			}
			header_buffer.flip();

			byte[] res_packet = new byte[iBodysize];

			byte[] body_buffer = header_buffer.array();

			byte[] output_buffer = body_buffer;

			res_packet = getResponse("90-55-02;", output_buffer);

			// This decodes and logs the whole reply. With a null response this line already
			// throws, and the catch turns that into a null return.
			Log.d("OSG_TEST", getString(res_packet, 0, res_packet.length));

			if (res_packet == null) {
				throw new Exception();
			}

			if (res_packet[3] == 0) {// OK

				int pois_count = -1;
				int poi_info_count = -1;
				int intro_message_languth = -1;
				int description_languth = -1;

				// The success body starts with a 4-byte record count. Each record is a 15-byte
				// number, a 4-byte POI count, a 1-byte character, an 8-byte birthday, a 1-byte
				// birth type, a 4-byte intro length, the intro text and then the POI entries.
				pois_count = getInt(res_packet, body_idx);// 4
				body_idx += 4; // 8
				list = new ArrayList<SyncDataDto>();
				for (int i = 0; i < pois_count; ++i) {

					SyncDataDto dto = new SyncDataDto();

					dto.setMin(getString(res_packet, body_idx, 15));// 15
					body_idx += 15;
					// The POI count is kept both as text in the DTO and as the bound of the inner
					// loop below.
					poi_info_count = getInt(res_packet, body_idx);// 4
					body_idx += 4;
					dto.setPoiCount(String.valueOf(poi_info_count));
					// getByte2Ascii turns the single byte into a character. For example, 0x41
					// becomes 'A'.
					dto.setdBirthDay(String.valueOf(getByte2Ascii(res_packet, body_idx)));// 1
					body_idx++;
					Log.d(ReqOsg.class.getSimpleName(), String.valueOf(getByte2Ascii(res_packet, body_idx)));
					// The 8-byte birthday stops at the first zero byte and is trimmed by
					// getString.
					dto.setBirthDay(String.valueOf(getString(res_packet, body_idx, 8)));// 8
					body_idx += 8;

					dto.setBirthType(String.valueOf(getByte2Ascii(res_packet, body_idx)));// 1
					body_idx++;
					// The intro length is counted in bytes. The index must advance by exactly this
					// much, or every later field is read from the wrong offset.
					intro_message_languth = getInt(res_packet, body_idx);// 4
					body_idx += 4;
					dto.setIntroMessage(getString(res_packet, body_idx, intro_message_languth));
					body_idx += intro_message_languth;
					Log.d("OSG_TEST", getString(res_packet, body_idx, intro_message_languth));
					ArrayList<InfoRecomPOI> arrList = new ArrayList<InfoRecomPOI>();

					// Each POI entry is a 10-byte ID, then a 4-byte description length, then the
					// description bytes.
					for (int j = 0; j < poi_info_count; ++j) {
						
						InfoRecomPOI infoRecomPOI = new InfoRecomPOI();
						
						infoRecomPOI.setPoiID(getString(res_packet, body_idx, 10));
						body_idx += 10;
						description_languth = getInt(res_packet, body_idx);// 4
						body_idx += 4;
						infoRecomPOI.setDescription(getString(res_packet, body_idx, description_languth));
						body_idx += description_languth;
						
						arrList.add(infoRecomPOI);
					}

					dto.setInfoRecomPOI(arrList);

					list.add(dto);

				}

			} else {

				// A non-zero status returns an empty list, while an exception returns null, so
				// callers can tell a server refusal from a failure.
				list = new ArrayList<SyncDataDto>();

				body_idx = 5;
				String result = null;
				strErrorCode1 = null;
				strErrorCode2 = null;
				iErrorSize1 = 0;
				iErrorSize2 = 0;
				strErrorMsg1 = null;
				strErrorMsg2 = null;

				strErrorCode1 = getString(res_packet, body_idx, 6);
				body_idx += 6;
				strErrorCode2 = getString(res_packet, body_idx, 6);
				body_idx += 6;
				iErrorSize1 = parseInt(getByte(res_packet, body_idx));
				body_idx += 1;
				iErrorSize2 = parseInt(getByte(res_packet, body_idx));
				body_idx += 1;

				strErrorMsg1 = getString(res_packet, body_idx, iErrorSize1);
				body_idx += iErrorSize1;
				strErrorMsg2 = getString(res_packet, body_idx, iErrorSize2);
				body_idx += iErrorSize2;
				Log.d("result", "strErrorCode1:" + strErrorCode1);
				Log.d("result", "strErrorCode2:" + strErrorCode2);
				Log.d("result", "iErrorSize1:" + iErrorSize1);
				Log.d("result", "iErrorSize2:" + iErrorSize2);
				Log.d("result", "strErrorMsg1:" + strErrorMsg1);
				Log.d("result", "strErrorMsg2:" + strErrorMsg2);

				if (strErrorMsg1.trim().length() > 0) {
					result = strErrorMsg1;
				} else if (strErrorMsg2.trim().length() > 0) {
					result = strErrorMsg2;
				} else {
					result = mContext.getResources().getString(R.string.info_fail_linkage);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			mContext.getResources().getString(R.string.info_fail_linkage);
			list = null;
		}
		return list;
	}

	/**
	 * POI등록(0x53)
	 */
	public String recomPOI(String strPoiId, String strPoiComment) {

		String result = null;

		try {
			// The count field is the fixed text "1", so this registers exactly one POI per call.
			String count = "1";
			int intro_message_languth = -1;
			intro_message_languth = strPoiComment.getBytes("euc-kr").length;
			// The fixed part is 4 + 1 + 15 + 100 + 10 + 4 = 134, plus the comment length in EUC-KR
			// bytes.
			int iBodysize = 134 + intro_message_languth; // 4 + 1 + 15 + 100 + 10 + 4 + 코멘트
			int body_idx = initByteIndex;
			String strErrorCode1 = null;
			String strErrorCode2 = null;
			int iErrorSize1 = 0;
			int iErrorSize2 = 0;
			String strErrorMsg1 = null;
			String strErrorMsg2 = null;

			ByteBuffer header_buffer = ByteBuffer.allocate(iBodysize);
			header_buffer.put((byte) 0x90);// 1 binary
			header_buffer.put((byte) 0x53);// 1 command
			header_buffer.put((byte) 1);// 1 상태값
			header_buffer.put((byte) 0);// 1 예비값
			SharedPreferences prefs = mContext.getSharedPreferences("profile", Context.MODE_PRIVATE);
			String sMsgId = prefs.getString("mdn_num", "null");
			// The single character "1" fills its 1-byte field with no padding.
			header_buffer.put(setAsciiType(count, 1));
			header_buffer.put(setAsciiType(sMsgId, 15));
			header_buffer.put(setAsciiType(getDeviceNumber(), 100));
			header_buffer.put(setAsciiType(strPoiId, 10));

			// The comment length is written as a 4-byte big-endian int just before the comment
			// bytes it describes.
			header_buffer.putInt(intro_message_languth);
			header_buffer.put(setAsciiType(strPoiComment, intro_message_languth));
			header_buffer.flip();

			byte[] res_packet = new byte[iBodysize];

			byte[] body_buffer = header_buffer.array();

			byte[] output_buffer = body_buffer;

			res_packet = getResponse("90-53-01;", output_buffer);
			if (res_packet == null) {
				throw new Exception();
			}
			if (res_packet[3] == 0) {// OK

				result = JOIN_OK;

			} else {

				strErrorCode1 = null;
				strErrorCode2 = null;
				iErrorSize1 = 0;
				iErrorSize2 = 0;
				strErrorMsg1 = null;
				strErrorMsg2 = null;
				result = null;

				body_idx = 5;

				strErrorCode1 = getString(res_packet, body_idx, 6);
				body_idx += 6;
				strErrorCode2 = getString(res_packet, body_idx, 6);
				body_idx += 6;
				iErrorSize1 = parseInt(getByte(res_packet, body_idx));
				body_idx += 1;
				iErrorSize2 = parseInt(getByte(res_packet, body_idx));
				body_idx += 1;

				strErrorMsg1 = getString(res_packet, body_idx, iErrorSize1);
				body_idx += iErrorSize1;
				strErrorMsg2 = getString(res_packet, body_idx, iErrorSize2);
				body_idx += iErrorSize2;

				if (strErrorMsg1.trim().length() > 0) {
					result = strErrorMsg1;
				} else if (strErrorMsg2.trim().length() > 0) {
					result = strErrorMsg2;
				} else {
					result = mContext.getResources().getString(R.string.info_fail_linkage);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = mContext.getResources().getString(R.string.info_fail_linkage);
		}
		return result;
	}

	/**
	 * 인증번호 신규 발급(0x56)
	 */
	public String getNewAuthNum(String num) {

		String result = null;

		try {
			// Requests a new auth number for the given number and the device ID. The layout
			// matches deleteProfile, but with command 0x56.
			int iBodysize = 119; // 4 + 15 + 100
			int body_idx = initByteIndex;
			String strErrorCode1 = null;
			String strErrorCode2 = null;
			int iErrorSize1 = 0;
			int iErrorSize2 = 0;
			String strErrorMsg1 = null;
			String strErrorMsg2 = null;

			ByteBuffer header_buffer = ByteBuffer.allocate(iBodysize);
			header_buffer.put((byte) 0x90);
			header_buffer.put((byte) 0x56);
			header_buffer.put((byte) 1);
			header_buffer.put((byte) 0);
			// The number comes from the argument, not from preferences, so this works before one
			// is stored.
			header_buffer.put(setAsciiType(num, 15));
			header_buffer.put(setAsciiType(getDeviceNumber(), 100));
			header_buffer.flip();

			byte[] res_packet = new byte[iBodysize];

			byte[] body_buffer = header_buffer.array();

			byte[] output_buffer = body_buffer;

			res_packet = getResponse("90-56-01;", output_buffer);

			if (res_packet == null) {
				throw new Exception();
			}

			if (res_packet[3] == 0) {// OK

				result = JOIN_OK;

			} else {

				strErrorCode1 = null;
				strErrorCode2 = null;
				iErrorSize1 = 0;
				iErrorSize2 = 0;
				strErrorMsg1 = null;
				strErrorMsg2 = null;
				result = null;

				body_idx = 5;

				strErrorCode1 = getString(res_packet, body_idx, 6);
				body_idx += 6;
				strErrorCode2 = getString(res_packet, body_idx, 6);
				body_idx += 6;
				iErrorSize1 = parseInt(getByte(res_packet, body_idx));
				body_idx += 1;
				iErrorSize2 = parseInt(getByte(res_packet, body_idx));
				body_idx += 1;

				strErrorMsg1 = getString(res_packet, body_idx, iErrorSize1);
				body_idx += iErrorSize1;
				strErrorMsg2 = getString(res_packet, body_idx, iErrorSize2);
				body_idx += iErrorSize2;

				if (strErrorMsg1.trim().length() > 0) {
					result = strErrorMsg1;
				} else if (strErrorMsg2.trim().length() > 0) {
					result = strErrorMsg2;
				} else {
					result = mContext.getResources().getString(R.string.info_fail_linkage);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = mContext.getResources().getString(R.string.info_fail_linkage);
		}
		return result;
	}

	/**
	 * 사용자 데이터 삭제(0x5B)
	 */
	public String deleteUserData(String num) {

		String result = null;
		try {
			// Deletes user data for the given number. It sends the same command and layout as
			// deleteProfile.
			int iBodysize = 119; // 4 + 15 + 100
			int body_idx = initByteIndex;
			String strErrorCode1 = null;
			String strErrorCode2 = null;
			int iErrorSize1 = 0;
			int iErrorSize2 = 0;
			String strErrorMsg1 = null;
			String strErrorMsg2 = null;
			ByteBuffer header_buffer;

			header_buffer = ByteBuffer.allocate(iBodysize);
			header_buffer.put((byte) 0x90);
			// The command byte 0x5B is shared with deleteProfile, so the server cannot tell the
			// two requests apart by command.
			header_buffer.put((byte) 0x5B);
			header_buffer.put((byte) 1);
			header_buffer.put((byte) 0);
			header_buffer.put(setAsciiType(num, 15));
			header_buffer.put(setAsciiType(getDeviceNumber(), 100));

			header_buffer.flip();
			byte[] res_packet = new byte[iBodysize];
			byte[] body_buffer = header_buffer.array();
			byte[] output_buffer = body_buffer;
			res_packet = getResponse("90-5B-01;", output_buffer);

			new String(res_packet, 0, res_packet.length);

			if (res_packet == null) {
				throw new Exception();
			}
			if (res_packet[3] == 0) {// OK

				result = JOIN_OK;

			} else {

				strErrorCode1 = null;
				strErrorCode2 = null;
				iErrorSize1 = 0;
				iErrorSize2 = 0;
				strErrorMsg1 = null;
				strErrorMsg2 = null;
				result = null;

				body_idx = 5;

				strErrorCode1 = getString(res_packet, body_idx, 6);
				body_idx += 6;
				strErrorCode2 = getString(res_packet, body_idx, 6);
				body_idx += 6;
				iErrorSize1 = parseInt(getByte(res_packet, body_idx));
				body_idx += 1;
				iErrorSize2 = parseInt(getByte(res_packet, body_idx));
				body_idx += 1;

				strErrorMsg1 = getString(res_packet, body_idx, iErrorSize1);
				body_idx += iErrorSize1;
				strErrorMsg2 = getString(res_packet, body_idx, iErrorSize2);
				body_idx += iErrorSize2;

				if (strErrorMsg1.trim().length() > 0) {
					result = strErrorMsg1;
				} else if (strErrorMsg2.trim().length() > 0) {
					result = strErrorMsg2;
				} else {
					result = mContext.getResources().getString(R.string.info_fail_linkage);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = mContext.getResources().getString(R.string.info_fail_linkage);
		}
		return result;
	}

	/**
	 * 인증번호 등록 최종확인(0x57)
	 */
	public String confirmAuthNum(String min, String num) {

		String result = null;

		try {
			// Confirms an auth number: a 15-byte number, the 100-byte device ID and the number
			// itself as 4 text bytes, 123 bytes in total.
			int iBodysize = 123; // 4 + 15 + 100 + 4
			int body_idx = initByteIndex;
			String strErrorCode1 = null;
			String strErrorCode2 = null;
			int iErrorSize1 = 0;
			int iErrorSize2 = 0;
			String strErrorMsg1 = null;
			String strErrorMsg2 = null;

			ByteBuffer header_buffer = ByteBuffer.allocate(iBodysize);
			header_buffer.put((byte) 0x90);
			header_buffer.put((byte) 0x57);
			header_buffer.put((byte) 1);
			header_buffer.put((byte) 0);
			header_buffer.put(setAsciiType(min, 15));
			header_buffer.put(setAsciiType(getDeviceNumber(), 100));
			// The auth number is sent as text, not as an int. A value with more than four
			// characters is cut to its first four bytes.
			header_buffer.put(setAsciiType(num, 4));
			header_buffer.flip();

			byte[] res_packet = new byte[iBodysize];

			byte[] body_buffer = header_buffer.array();

			byte[] output_buffer = body_buffer;

			res_packet = getResponse("90-57-01;", output_buffer);

			if (res_packet == null) {
				throw new Exception();
			}

			if (res_packet[3] == 0) {// OK

				result = JOIN_OK;

			} else {

				strErrorCode1 = null;
				strErrorCode2 = null;
				iErrorSize1 = 0;
				iErrorSize2 = 0;
				strErrorMsg1 = null;
				strErrorMsg2 = null;
				result = null;

				body_idx = 5;

				strErrorCode1 = getString(res_packet, body_idx, 6);
				body_idx += 6;
				strErrorCode2 = getString(res_packet, body_idx, 6);
				body_idx += 6;
				iErrorSize1 = parseInt(getByte(res_packet, body_idx));
				body_idx += 1;
				iErrorSize2 = parseInt(getByte(res_packet, body_idx));
				body_idx += 1;

				strErrorMsg1 = getString(res_packet, body_idx, iErrorSize1);
				body_idx += iErrorSize1;
				strErrorMsg2 = getString(res_packet, body_idx, iErrorSize2);
				body_idx += iErrorSize2;

				if (strErrorMsg1.trim().length() > 0) {
					result = strErrorMsg1;
				} else if (strErrorMsg2.trim().length() > 0) {
					result = strErrorMsg2;
				} else {
					result = mContext.getResources().getString(R.string.info_fail_linkage);

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = mContext.getResources().getString(R.string.info_fail_linkage);
		}
		return result;
	}

	private void printHeader(Header[] iHeader) {
		for (int i = 0; i < iHeader.length; i++) {
		}
	}

	/**
	 * Despite its name, this builds a four-digit year followed by two-digit month, day, hour,
	 * minute and second, 14 characters in all, taken from the default time zone.
	 */
	private String getYymmddhhmmss() {
		StringBuffer yymmddhhmmss = new StringBuffer();
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH) + 1; // Note: zero based!
		int day = now.get(Calendar.DAY_OF_MONTH);
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int minute = now.get(Calendar.MINUTE);
		int second = now.get(Calendar.SECOND);

		// Month through second are zero-padded to two digits, so the length stays 14 for any time
		// of day.
		yymmddhhmmss.append(year);
		yymmddhhmmss.append(String.format("%02d", month));
		yymmddhhmmss.append(String.format("%02d", day));
		yymmddhhmmss.append(String.format("%02d", hour));
		yymmddhhmmss.append(String.format("%02d", minute));
		yymmddhhmmss.append(String.format("%02d", second));

		return yymmddhhmmss.toString();
	}

	// 단말의 폰번호 구하기
	private String getPhoneNumber() {
		// Returns the line number with "+82" replaced by "0". For example, "+82" followed by nine
		// digits becomes an eleven-character number starting with 0.
		String PhoneNumber;
		try {
			String strPhoneStartNumber = "+82";

			// 폰번호 +82로 시작하면 0으로 바꿈
			TelephonyManager mgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			PhoneNumber = mgr.getLine1Number();

			// replace changes every occurrence of "+82", not only a leading one.
			if (PhoneNumber.indexOf(strPhoneStartNumber) > -1) {
				PhoneNumber = PhoneNumber.replace(strPhoneStartNumber, "0");
			}
		} catch (Exception e) {
			// Any failure, including a null line number making indexOf throw, yields eleven zeros.
			PhoneNumber = "00000000000";
		}
		return PhoneNumber;
	}

	/**
	 * Returns the telephony device ID, or eleven zeros if the lookup throws.
	 */
	private String getDeviceNumber() {
		final String DEVICE_ID_FOR_EMULATOR = "00000000000";
		String deviceNumber = DEVICE_ID_FOR_EMULATOR;
		try {
			TelephonyManager mgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			// The result goes straight into setAsciiType, which calls getBytes on it. A null here
			// makes the calling request fail through its catch.
			deviceNumber = mgr.getDeviceId();
		} catch (Exception e) {
		}
		return deviceNumber;
	}

	/**
	 * Returns the default display's width and height in pixels, in that order, for the
	 * Terminal-Info1 header.
	 */
	private int[] getDisplaySize() {
		int[] iArr = new int[2];

		Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		iArr[0] = display.getWidth();
		iArr[1] = display.getHeight();

		return iArr;
	}

	/**
	 * 숫자 1 byte 값 가지오기.<br>
	 * 시작 byte 부터 출력<br>
	 * 
	 * @param data 수신바이트
	 * @param start 시작위치
	 */
	private String getByte(byte[] data, int start) {
		// The byte is signed, so 0xFF becomes "-1". Callers pass the text through parseInt, which
		// means only 0 to 127 come back as expected lengths.
		return Byte.toString(data[start]);
	}

	/**
	 * 문자 1 byte 값 가지오기.<br>
	 * 시작 byte 부터 출력<br>
	 * 
	 * @param data 수신바이트
	 * @param start 시작위치
	 */
	private char getByte2Ascii(byte[] data, int start) {
		// The byte is converted to decimal text and back to an int before the cast. For example,
		// 0x59 gives 89, which is 'Y'.
		return (char) parseInt(Byte.toString(data[start]));
	}

	/**
	 * 입력 byte에서 지정위치에서 길이만큼 byte 가지고 오기.<br>
	 * 
	 * @param data 수신바이트
	 * @param start 시작위치
	 * @param length 길이
	 */
	private byte[] getByte(byte[] data, int start, int length) {
		// Copies length bytes from start. An index past the array throws, and the caller's catch
		// handles it.
		byte[] bs = new byte[length];

		for (int i = 0; i < length; ++i) {
			bs[i] = data[start + i];
		}
		return bs;

	}

	/**
	 * 2 byte 값 short 로 나타냄<br>
	 * byte값 변환<br>
	 * 
	 * @param data
	 * @param start
	 */
	private short getShort(byte[] data, int start) {

		// This is a big-endian read with a signed high byte. For example, 0x01 0x2C gives 300, and
		// a high byte of 0x80 or more gives a negative value.
		return (short) ((data[start] << 8) | (data[start + 1] & 0xff));
	}

	/**
	 * 4 byte 값 int 로 나타냄<br>
	 * byte값 변환<br>
	 * 
	 * @param data
	 * @param start
	 */
	private int getInt(byte[] data, int start) {
		// big endian

		int l = data[start];
		// Each step shifts the value left by one byte and ORs in the next byte masked to 0 to 255.
		// For example, 00 00 01 00 gives 256. Only the first byte keeps its sign.
		l = (l << 8) | (data[start + 1] & 0xff);
		l = (l << 8) | (data[start + 2] & 0xff);
		l = (l << 8) | (data[start + 3] & 0xff);

		return l;
	}

	/**
	 * 입력 byte에서 지정위치에서 길이만큼 문자값 가지고 오기.<br>
	 * 
	 * @param msg
	 * @param start
	 * @param length
	 */
	private String getString(byte[] msg, int start, int length) {
		// A negative length throws here, before the loop, and the exception reaches the caller.
		byte[] getString = new byte[length];
		String returnStr;

		for (int i = 0; i < length; ++i) {
			try {
				// Copying stops at the first zero byte. The rest of the array keeps its zero
				// default, which trim removes later.
				if (msg[start + i] == 0) {
					break;
				}
				getString[i] = msg[start + i];
			} catch (Exception e) {
				// Reading past the end of msg is caught per byte, so a short reply yields a
				// shorter string instead of an exception.
				e.printStackTrace();
			}
		}

		try {
			// Decoded as EUC-KR, so two-byte Korean characters in the reply come out intact when
			// both bytes are present.
			returnStr = new String(getString, "EUC-KR");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			returnStr = "";
		}

		if (returnStr == null) {
			returnStr = "";
		}

		// trim removes spaces and the zero characters left from padding. For example, the bytes
		// 'A' 'B' 0 'C' with length 4 decode to "AB".
		return returnStr.trim();
	}

	/**
	 * Returns 0 for blank or non-numeric text, so a bad length field reads as zero instead of
	 * throwing.
	 */
	private int parseInt(String value) {
		int len = 0;
		if (value.trim().length() > 0) {
			try {
				len = Integer.parseInt(value.trim());
			} catch (Exception e) {
				len = 0;
			}
		}

		return len;
	}

	/**
	 * Encodes str as EUC-KR into exactly byteLen bytes: it pads with zeros or truncates. For
	 * example, "AB" at width 5 becomes 41 42 00 00 00. A null str throws.
	 */
	private byte[] setAsciiType(String str, int byteLen) throws UnsupportedEncodingException {

		byte[] strArray = str.getBytes("EUC-KR");
		int length = strArray.length;
		byte[] newArray = new byte[byteLen];

		for (int i = 0; i < byteLen; i++)
			newArray[i] = 0;

		// Truncation keeps only the first byteLen bytes, so a two-byte character at the boundary
		// can be split.
		if (byteLen > length)
			byteLen = length;

		System.arraycopy(strArray, 0, newArray, 0, byteLen);

		return newArray;
	}

	/**
	 * Maps the 0-based calendar month plus one to the same numeric byte, 0x01 to 0x0C, for the
	 * special-item request.
	 */
	public byte byteMonth() {
		Calendar cal = Calendar.getInstance();
		int month = cal.get(Calendar.MONTH) + 1;
		byte bMonth = 0x0;

		switch (month) {
		case 1:
			bMonth = 0x01;
			break;
		case 2:
			bMonth = 0x02;
			break;
		case 3:
			bMonth = 0x03;
			break;
		case 4:
			bMonth = 0x04;
			break;
		case 5:
			bMonth = 0x05;
			break;
		case 6:
			bMonth = 0x06;
			break;
		case 7:
			bMonth = 0x07;
			break;
		case 8:
			bMonth = 0x08;
			break;
		case 9:
			bMonth = 0x09;
			break;
		case 10:
			bMonth = 0x0A;
			break;
		case 11:
			bMonth = 0x0B;
			break;
		case 12:
			bMonth = 0x0C;
			break;
		}
		return bMonth;

	}
}
