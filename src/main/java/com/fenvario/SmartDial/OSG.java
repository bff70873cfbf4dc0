/*
 * Builds binary request messages for a point-of-interest server, posts them over HTTP with
 * commons-httpclient, and parses the binary replies into POI, POI_SEARCH, ReviewData, PictureData
 * and BannerProduct objects. Each request method follows the same path. It fills a ByteBuffer
 * whose sections each start with a four-byte command header, calls HeaderBasicSetting, and sets a
 * Command-Set header naming those sections in body order. It then executes the shared static
 * PostMethod and stores the reply in res_packet. Parsing walks a cursor: packet_pointer is reset
 * to 4 to skip the reply header, and the getByte, getShort, getInt and getPacketString readers
 * advance it field by field, so every read must happen in exact wire order. The one-argument
 * constructor must run before any request, because it alone creates the static PostMethod and sets
 * the static MDN that every header carries.
 */
package com.fenvario.SmartDial;

import android.location.Location;
import android.os.Build;
import android.util.Log;

import com.fenvario.util.Define;
import com.fenvario.util.Util;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * OSG 통신 전문을 만들고, 전송. 받은 전문에 대한 처리를 한다.
 * 잘 모르는 전문은 몇개의 Byte를 읽고 스킵한다.
 */
public class OSG
{
	/**
	 * Screen size in pixels, set from outside this class; both values go into the Terminal-Info1
	 * header, and deviceWidth also picks the banner height that productSearch requests.
	 */
	public static int deviceWidth;
	public static int deviceHeight;
	
	/**
	 * One request object shared by every instance and every call; each request overwrites the
	 * headers and body left by the previous one. It stays null until OSG(String) has run at least
	 * once.
	 */
	private static PostMethod post;
	/**
	 * Body of the most recent reply; every parsing helper reads from it at packet_pointer.
	 */
	byte[] res_packet;
	/**
	 * Collects search results: the search methods append to its list and set its counts but never
	 * clear it, so several searches on one instance keep the earlier rows in front.
	 */
	POI_SEARCH poi_search = new POI_SEARCH();;
	/**
	 * Filled field by field by poi_detail; the same object is reused, so values from an earlier
	 * detail call remain in any field a later reply does not overwrite.
	 */
	POI poi = new POI();;
	/**
	 * Read cursor into res_packet; every reader advances it by the bytes it consumes, and each
	 * parse first sets it to 4 to skip the reply's four-byte command header.
	 */
	int packet_pointer = 0;
	  private final String TAG = OSG.class.getSimpleName();
	  
  /**
   * Most recent banner built by productSearch; each loop pass replaces it before adding it to
   * listBannerProduct.
   */
  private BannerProduct bannerProduct;
  /**
   * Created lazily by productSearch and only appended to, so repeated calls on one instance
   * collect the banners of every call; null until productSearch runs.
   */
  private List<BannerProduct> listBannerProduct;
	  
	public List<BannerProduct> getListBannerProduct() {
    return listBannerProduct;
  }
  
	public POI getPoi() {
		return poi;
	}

	public void setPoi(POI poi) {
		this.poi = poi;
	}
	/**
	 * 기본 생성자
	 */
	public OSG() { 
	}

	/**
	 * @param _MDN 전화번호
	 */
	public OSG(String _MDN) {
		// Replaces the static request shared by all instances, so the most recently constructed
		// OSG decides the endpoint; the host comes from the smartdial.server system property with
		// a built-in default, on port 21000.
		post = new PostMethod("http://" + System.getProperty("smartdial.server", "osg.example") + ":21000");
		// MDN is static too, so constructing another OSG changes the number every existing
		// instance sends.
		MDN = _MDN;
		// A '+82' country prefix is replaced by '0' wherever it appears, e.g. '+8210…' becomes
		// '010…'; numbers without it are kept as given.
		if(MDN.indexOf("+82")>-1){
			MDN=MDN.replace("+82", "0");
		}
	}

	public POI_SEARCH getPoi_search() {
		return poi_search;
	}

	public void setPoi_search(POI_SEARCH poi_search) {
		this.poi_search = poi_search;
	}
	
	public static String getCustid() {
		return custid;
	}

	/**
	 * Overwrites the static customer id that HeaderBasicSetting sends; the search methods also
	 * overwrite it from each reply's User-Info1 header.
	 */
	public static void setCustid(String custid) {
		OSG.custid = custid;
	}

	/**
	 * 오류제보
	 * @param code1
	 * @param code2
	 * @param strPOI
	 * @param contents 제보 내용
	 */
	public OSGRet user_poi_report(String code1, String code2, String strPOI, String contents) {
		// Sends one 80-06-01 section built from the two codes, the POI id, a fixed title and the
		// contents. It returns an OSGRet with either the server's two error codes and messages or
		// a success message. Any exception, including a body that overflows its buffer, is printed
		// and null is returned.
		OSGRet ret = null;
		String title = "오류제보";
		try {
			HttpClient httpclient = new HttpClient();

			// The 44 fixed bytes assume code1 and code2 together take 6 bytes: 4 header + 5 zeros
			// + 10 POI + 14 zeros + 1 title length + 4 contents length = 38, plus 6 for the codes.
			// Longer codes overflow the buffer and end in the catch; shorter ones leave zero bytes
			// at the end, since ByteBuffer.allocate zero-fills.
			int iBodysize = 44+title.getBytes("euc-kr").length+contents.getBytes("euc-kr").length;
			ByteBuffer buffer = ByteBuffer.allocate(iBodysize);
			// Command header 80-06-01 followed by 0; that fourth byte is the one isErrorPacket
			// tests for 1 in replies.
			buffer.put((byte)0x80);
	    buffer.put((byte)0x06);
	    buffer.put((byte)0x01);
			buffer.put((byte)0x00);
			// The codes are encoded with the platform default charset, while the text fields below
			// use euc-kr.
			buffer.put(code1.getBytes());
			buffer.put(code2.getBytes());
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			// Pads strPOI to exactly 10 bytes: a shorter id is followed by zeros, and a longer one
			// overflows this 10-byte buffer and aborts the call with null.
			ByteBuffer buffer_temp = ByteBuffer.allocate(10);
			buffer_temp.put(strPOI.getBytes("euc-kr"));
			buffer.put(buffer_temp.array(),0,10);
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			// Lengths come before the texts: one byte for the title length (the cast keeps only
			// the low 8 bits) and a four-byte big-endian contents length, then the title and
			// contents bytes in that order.
			buffer.put((byte)title.getBytes("euc-kr").length);
			buffer.putInt(contents.getBytes("euc-kr").length);
			buffer.put(title.getBytes("euc-kr"));
			buffer.put(contents.getBytes("euc-kr"));

			byte[] bs = new byte[iBodysize];

			byte[] results = buffer.array();

			// Refreshes the identity headers on the shared request before this call's own headers
			// are set.
			HeaderBasicSetting();
			
			httpclient.getParams().setParameter(
					"http.protocol.content-charset", "euc-kr");
			// Names the command section carried in the body; setRequestHeader replaces the value
			// left by the previous request on the shared object.
			post.setRequestHeader("Command-Set","80-06-01");

			// The length header gives the allocated body size followed by ';'.
			post.setRequestHeader("Content-Length", String.valueOf(iBodysize)+";");

			post.setRequestBody(new ByteArrayInputStream(results));
			
			printRequestHeader(post.getRequestHeaders());

			// Blocks until the server replies; a network failure throws and lands in the catch
			// with ret still null.
			httpclient.executeMethod(post);
			
			printResponseHeader(post.getResponseHeaders());

			res_packet = post.getResponseBody();
			// Error reply layout after the 4-byte header: 1 skipped byte, two 6-byte error codes,
			// two one-byte message lengths, then both messages in that order. Every request method
			// repeats this block.
			if(isErrorPacket()){
				packet_pointer=4;
				getByte();
				String strErrorCode1 = getPacketString(6);
				String strErrorCode2 = getPacketString(6);
				int iErrorSize1 = getByte();
				int iErrorSize2 = getByte(); 
				String strErrorMsg1 = getPacketString(iErrorSize1);
				String strErrorMsg2 = getPacketString(iErrorSize2);
				
				ret = new OSGRet(strErrorCode1,strErrorCode2, strErrorMsg1, strErrorMsg2);				
			} else {
				// Any reply whose fourth byte is not 1 counts as success; its body is not read
				// further here.
				ret = new OSGRet("성공");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	
	
	/**
	 * 위치제보
	 * @param name
	 * @param lon
	 * @param lat
	 * @return
	 */
	public OSGRet user_poi_add(String name, double lon, double lat) {
    // Sends a location section (10-01-01) followed by an 80-06-01 report that carries the place
    // name together with a fixed title and content. The result follows the same rules as
    // user_poi_report.
    OSGRet ret = null;
    String title = "상호추가";
    String content = "상호추가";
    try {
      HttpClient httpclient = new HttpClient();

      // The location section is 17 bytes (4 header, 1, 4 longitude, 4 latitude, 4 zero) and the
      // report's fixed part 43 bytes, plus the three texts. The allocated 61 leaves one final byte
      // that is never written and stays zero.
      int iBodysize = 61+name.getBytes("euc-kr").length+title.getBytes("euc-kr").length+content.getBytes("euc-kr").length;
      ByteBuffer  buffer = ByteBuffer.allocate(iBodysize);
      buffer.put((byte)0x10);
      buffer.put((byte)0x01);
      buffer.put((byte)0x01);
      buffer.put((byte)0x00);
      buffer.put((byte)0x01);
      // Location.convert with FORMAT_SECONDS yields 'degrees:minutes:seconds', e.g. 127.5 becomes
      // '127:30:0', where the seconds part may carry a fraction; splitting on ':' gives the three
      // parts.
      String strLon = Location.convert(lon, Location.FORMAT_SECONDS);
      String strLat = Location.convert(lat, Location.FORMAT_SECONDS);
      String[] aLon = strLon.split(":");
      String[] aLat = strLat.split(":");

      // Each coordinate takes four bytes: degrees, minutes, whole seconds, and seconds/100, which
      // truncates to 0 for any seconds value under 100. For 127:30:0 this writes 127, 30, 0, 0.
      // Each (byte) cast keeps only the low 8 bits, so 129 degrees is sent as 0x81.
      buffer.put((byte)Integer.parseInt(aLon[0]));
      buffer.put((byte)Byte.parseByte(aLon[1]));
      buffer.put((byte)Float.parseFloat(aLon[2]));
      buffer.put((byte)(Float.parseFloat(aLon[2])/100));

      buffer.put((byte)Byte.parseByte(aLat[0]));
      buffer.put((byte)Byte.parseByte(aLat[1]));
      buffer.put((byte)Float.parseFloat(aLat[2]));
      buffer.put((byte)(Float.parseFloat(aLat[2])/100));

      // Four zero bytes close the location section before the report section's own header.
      buffer.putChar((char)0x0000);
      buffer.putChar((char)0x0000);
      buffer.put((byte)0x80);
      buffer.put((byte)0x06);
      buffer.put((byte)0x01);
      buffer.put((byte)0x00);
      // Fixed codes written in the two positions where user_poi_report writes code1 and code2.
      buffer.put(("100").getBytes());
      buffer.put(("101").getBytes());
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      // Name length as one byte, then the content length as one byte and the title length as four
      // bytes; the texts follow as name, content, title. Title and content are the same string, so
      // their lengths match whichever order is used.
      buffer.put((byte)name.getBytes("euc-kr").length);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)content.getBytes("euc-kr").length);
      buffer.putInt(title.getBytes("euc-kr").length);
      buffer.put(name.getBytes("euc-kr"));
      buffer.put(content.getBytes("euc-kr"));
      buffer.put(title.getBytes("euc-kr"));

      byte[] bs = new byte[iBodysize];

      byte[] results = buffer.array();
      
      HeaderBasicSetting();
      
      httpclient.getParams().setParameter(
          "http.protocol.content-charset", "euc-kr");
      // Two sections in the body, so two codes, in the same order as the sections.
      post.setRequestHeader("Command-Set","10-01-01;80-06-01;");

      post.setRequestHeader("Content-Length", String.valueOf(iBodysize)+";");

      post.setRequestBody(new ByteArrayInputStream(results));

      Log.d(TAG, "printRequestHeader:");
      printRequestHeader(post.getRequestHeaders());

      httpclient.executeMethod(post);
      
      Log.d(TAG, "printResponseHeader:");
      printResponseHeader(post.getResponseHeaders());

      // The reply is parsed only for the error block; a success reply yields just the success
      // message.
      res_packet = post.getResponseBody();
      
      if(isErrorPacket()){
        packet_pointer=4;
        getByte();
        String strErrorCode1 = getPacketString(6);
        String strErrorCode2 = getPacketString(6);
        int iErrorSize1 = getByte();
        int iErrorSize2 = getByte(); 
        String strErrorMsg1 = getPacketString(iErrorSize1);
        String strErrorMsg2 = getPacketString(iErrorSize2);
        Log.d(TAG, "strErrorCode1:"+strErrorCode1);
        Log.d(TAG, "strErrorCode2:"+strErrorCode2);
        Log.d(TAG, "iErrorSize1:"+iErrorSize1);
        Log.d(TAG, "iErrorSize2:"+iErrorSize2);
        Log.d(TAG, "strErrorMsg1:"+strErrorMsg1);
        Log.d(TAG, "strErrorMsg2:"+strErrorMsg2);
        ret = new OSGRet(strErrorCode1,strErrorCode2, strErrorMsg1, strErrorMsg2);        
      } else {
        ret = new OSGRet("성공");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return ret;
  }
	/**
	 * 업체등록
	 * @param name
	 * @param address
	 * @param number1
	 * @param number2
	 * @param number3
	 * @param memo
	 * @return
	 */
	public OSGRet market_poi_add(String name, String address, String number1, String number2, String number3, String memo){
		// Registers a business in one 80-06-01 section with the name, address, three numeric phone
		// parts and a memo. Exceptions are passed to Util.Exception instead of printed, and the
		// method still returns null for them.
		OSGRet ret = null;
		try {
			HttpClient httpclient = new HttpClient();

			// The fixed part is 4 header + 3 + 3 + 15 zeros + 2 length bytes + 12 for three ints +
			// 1 name length + 4 memo length = 44. The name is counted twice because it is written
			// twice.
			int iBodysize = 44+name.getBytes("euc-kr").length+address.getBytes("euc-kr").length+name.getBytes("euc-kr").length+memo.getBytes("euc-kr").length;
			
			ByteBuffer  buffer = ByteBuffer.allocate(iBodysize);
			buffer.put((byte)0x80);
      buffer.put((byte)0x06);
      buffer.put((byte)0x01);
			buffer.put((byte)0x00);
			buffer.put(("100").getBytes());
			buffer.put(("101").getBytes());
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);

			buffer.put((byte)name.getBytes("euc-kr").length);
			buffer.put((byte)address.getBytes("euc-kr").length);
			
			// Each number part is sent as a four-byte big-endian int, so leading zeros are lost
			// ('010' goes as 10). A non-numeric or empty part throws NumberFormatException and
			// ends in the catch.
			buffer.putInt(Integer.parseInt(number1));
			buffer.putInt(Integer.parseInt(number2));
			buffer.putInt(Integer.parseInt(number3));
			// A second name-length byte precedes the memo's four-byte length; the texts then
			// follow as name, address, name, memo, matching the length order.
			buffer.put((byte)name.getBytes("euc-kr").length);
			buffer.putInt(memo.getBytes("euc-kr").length);
			buffer.put(name.getBytes("euc-kr"));
			buffer.put(address.getBytes("euc-kr"));
			buffer.put(name.getBytes("euc-kr"));
			buffer.put(memo.getBytes("euc-kr"));

			byte[] bs = new byte[iBodysize];

			byte[] results = buffer.array();
			
			HeaderBasicSetting();
			
			httpclient.getParams().setParameter(
					"http.protocol.content-charset", "euc-kr");
			post.setRequestHeader("Command-Set","80-06-01");

			post.setRequestHeader("Content-Length", String.valueOf(iBodysize)+";");

			post.setRequestBody(new ByteArrayInputStream(results));

			Log.d(TAG, "printRequestHeader:");
			printRequestHeader(post.getRequestHeaders());

			httpclient.executeMethod(post);
			
			Log.d(TAG, "printResponseHeader:");
			printResponseHeader(post.getResponseHeaders());
			

			res_packet = post.getResponseBody();
			
			if(isErrorPacket()){
				packet_pointer=4;
				getByte();
				String strErrorCode1 = getPacketString(6);
				String strErrorCode2 = getPacketString(6);
				int iErrorSize1 = getByte();
				int iErrorSize2 = getByte(); 
				String strErrorMsg1 = getPacketString(iErrorSize1);
				String strErrorMsg2 = getPacketString(iErrorSize2);
				Log.d(TAG, "strErrorCode1:"+strErrorCode1);
				Log.d(TAG, "strErrorCode2:"+strErrorCode2);
				Log.d(TAG, "iErrorSize1:"+iErrorSize1);
				Log.d(TAG, "iErrorSize2:"+iErrorSize2);
				Log.d(TAG, "strErrorMsg1:"+strErrorMsg1);
				Log.d(TAG, "strErrorMsg2:"+strErrorMsg2);
				ret = new OSGRet(strErrorCode1,strErrorCode2, strErrorMsg1, strErrorMsg2);				
			} else {
				ret = new OSGRet("성공");
			}
		} catch (Exception e) {
      Util.Exception(e, getClass().getName());
		}

		return ret;
	}
	
	/**
	 * 상호추가
	 * @param name
	 * @param address
	 * @return
	 */
	public OSGRet user_poi_add(String name, String address){
	  // Adds a business by name and address without coordinates. It uses the same 80-06-01 layout
	  // as market_poi_add, but the twelve number bytes are zeros and a fixed title and content
	  // take the places of the second name and the memo.
	  OSGRet ret = null;
    String title = "상호추가";
    String content = "상호추가";
	  try {
      HttpClient httpclient = new HttpClient();

      // 44 fixed bytes: 4 header + 3 + 3 + 15 zeros + 2 length bytes + 12 zeros + 1 title length +
      // 4 content length, plus the four euc-kr texts.
      int iBodysize = 44+name.getBytes("euc-kr").length+address.getBytes("euc-kr").length+title.getBytes("euc-kr").length+content.getBytes("euc-kr").length;
      
      ByteBuffer  buffer = ByteBuffer.allocate(iBodysize);
      buffer.put((byte)0x80);
      buffer.put((byte)0x06);
      buffer.put((byte)0x01);
      buffer.put((byte)0x00);
      buffer.put(("100").getBytes());
      buffer.put(("101").getBytes());
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);

      buffer.put((byte)name.getBytes("euc-kr").length);
      buffer.put((byte)address.getBytes("euc-kr").length);
      
      // Twelve zero bytes fill the slots where market_poi_add writes its three phone-number ints.
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)0x00);
      buffer.put((byte)title.getBytes("euc-kr").length);
      buffer.putInt(content.getBytes("euc-kr").length);
      buffer.put(name.getBytes("euc-kr"));
      buffer.put(address.getBytes("euc-kr"));
      buffer.put(title.getBytes("euc-kr"));
      buffer.put(content.getBytes("euc-kr"));

      byte[] bs = new byte[iBodysize];

      byte[] results = buffer.array();
      
      HeaderBasicSetting();
      
      httpclient.getParams().setParameter(
          "http.protocol.content-charset", "euc-kr");
      post.setRequestHeader("Command-Set","80-06-01");

      post.setRequestHeader("Content-Length", String.valueOf(iBodysize)+";");

      post.setRequestBody(new ByteArrayInputStream(results));

      Log.d(TAG, "printRequestHeader:");
      printRequestHeader(post.getRequestHeaders());

      httpclient.executeMethod(post);
      
      Log.d(TAG, "printResponseHeader:");
      printResponseHeader(post.getResponseHeaders());

      res_packet = post.getResponseBody();
      
      if(isErrorPacket()){
        packet_pointer=4;
        getByte();
        String strErrorCode1 = getPacketString(6);
        String strErrorCode2 = getPacketString(6);
        int iErrorSize1 = getByte();
        int iErrorSize2 = getByte(); 
        String strErrorMsg1 = getPacketString(iErrorSize1);
        String strErrorMsg2 = getPacketString(iErrorSize2);
        Log.d(TAG, "strErrorCode1:"+strErrorCode1);
        Log.d(TAG, "strErrorCode2:"+strErrorCode2);
        Log.d(TAG, "iErrorSize1:"+iErrorSize1);
        Log.d(TAG, "iErrorSize2:"+iErrorSize2);
        Log.d(TAG, "strErrorMsg1:"+strErrorMsg1);
        Log.d(TAG, "strErrorMsg2:"+strErrorMsg2);
        ret = new OSGRet(strErrorCode1,strErrorCode2, strErrorMsg1, strErrorMsg2);        
      } else {
        ret = new OSGRet("성공");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return ret;
	}

	/**
	 * 지역변경 요청
	 * @param strVersion
	 * @return
	 */
	public OSGRet area_update(String strVersion){
		// Sends one 40-05-01 request carrying a version string and four 'Y' flags. The reply is
		// checked only for the error block; otherwise a success message is returned.
		OSGRet ret = null;
		try {
			HttpClient httpclient = new HttpClient();

			// Fixed 20 bytes: 4 header + 1 + 'F' + version + four 'Y' bytes, so strVersion must
			// encode to 10 bytes in the platform charset. A shorter version moves the flags
			// forward and leaves zero bytes at the end; a longer one overflows and the method
			// returns null.
			int iBodysize = 20;
			ByteBuffer  buffer = ByteBuffer.allocate(iBodysize);
			buffer.put((byte)0x40);
      buffer.put((byte)0x05);
      buffer.put((byte)0x01);
			buffer.put((byte)0x00);
			buffer.put((byte)0x01);
			buffer.put("F".getBytes());
			buffer.put(strVersion.getBytes());
			buffer.put("Y".getBytes()); 
			buffer.put("Y".getBytes()); 
			buffer.put("Y".getBytes()); 
			buffer.put("Y".getBytes()); 

			byte[] bs = new byte[iBodysize];

			byte[] results = buffer.array();

      HeaderBasicSetting();
			
			httpclient.getParams().setParameter(
					"http.protocol.content-charset", "euc-kr");
			post.setRequestHeader("Command-Set","40-05-01;");
			post.setRequestHeader("Content-Length", String.valueOf(iBodysize)+";");

			post.setRequestBody(new ByteArrayInputStream(results));

			Log.d(TAG, "printRequestHeader:");
			printRequestHeader(post.getRequestHeaders());

			httpclient.executeMethod(post);
			
			Log.d(TAG, "printResponseHeader:");
			printResponseHeader(post.getResponseHeaders());
			
			res_packet = post.getResponseBody();
			
			if(isErrorPacket()){
				packet_pointer=4;
				getByte();
				String strErrorCode1 = getPacketString(6);
				String strErrorCode2 = getPacketString(6);
				int iErrorSize1 = getByte();
				int iErrorSize2 = getByte(); 
				String strErrorMsg1 = getPacketString(iErrorSize1);
				String strErrorMsg2 = getPacketString(iErrorSize2);
				Log.d(TAG, "strErrorCode1:"+strErrorCode1);
				Log.d(TAG, "strErrorCode2:"+strErrorCode2);
				Log.d(TAG, "iErrorSize1:"+iErrorSize1);
				Log.d(TAG, "iErrorSize2:"+iErrorSize2);
				Log.d(TAG, "strErrorMsg1:"+strErrorMsg1);
				Log.d(TAG, "strErrorMsg2:"+strErrorMsg2);
				ret = new OSGRet(strErrorCode1,strErrorCode2, strErrorMsg1, strErrorMsg2);				
			} else {
				ret = new OSGRet("성공");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}
	
	
	
	public OSGRet poi_detail(String strPOI) {
		// Requests details for one POI with B0-14-01 and copies most of the reply into the shared
		// poi field, which callers read through getPoi. The returned OSGRet carries only success
		// or the error fields; an exception yields null.
		OSGRet ret = null;
		try {
			HttpClient httpclient = new HttpClient();

			// 4 header bytes + the id, so strPOI must be 10 bytes in the platform charset to fill
			// the body exactly.
			int iBodysize = 14;
			ByteBuffer  buffer = ByteBuffer.allocate(iBodysize);
			buffer.put((byte)0xB0);
			buffer.put((byte)0x14);
			buffer.put((byte)0x01);
			buffer.put((byte)0x00);
			Util.DevLog("strPOI.getBytes().length = "+strPOI.getBytes().length);
			buffer.put(strPOI.getBytes());

			byte[] bs = new byte[iBodysize];
			byte[] results = buffer.array();

			HeaderBasicSetting();
			
			httpclient.getParams().setParameter(
					"http.protocol.content-charset", "euc-kr");
			post.setRequestHeader("Command-Set","B0-14-01;");
			post.setRequestHeader("Content-Length", String.valueOf(iBodysize)+";");
	
			post.setRequestBody(new ByteArrayInputStream(results));

			Log.d(TAG, "printRequestHeader:");
			printRequestHeader(post.getRequestHeaders());

			httpclient.executeMethod(post);
			
			Log.d(TAG, "printResponseHeader:");
			printResponseHeader(post.getResponseHeaders());
			
			res_packet = post.getResponseBody();
			
			if(isErrorPacket()){
				packet_pointer=4;
				getByte();
				String strErrorCode1 = getPacketString(6);
				String strErrorCode2 = getPacketString(6);
				int iErrorSize1 = getByte();
				int iErrorSize2 = getByte(); 
				String strErrorMsg1 = getPacketString(iErrorSize1);
				String strErrorMsg2 = getPacketString(iErrorSize2);
				Log.d(TAG, "strErrorCode1:"+strErrorCode1);
				Log.d(TAG, "strErrorCode2:"+strErrorCode2);
				Log.d(TAG, "iErrorSize1:"+iErrorSize1);
				Log.d(TAG, "iErrorSize2:"+iErrorSize2);
				Log.d(TAG, "strErrorMsg1:"+strErrorMsg1);
				Log.d(TAG, "strErrorMsg2:"+strErrorMsg2);
				ret = new OSGRet(strErrorCode1,strErrorCode2, strErrorMsg1, strErrorMsg2);				
			} else {
				// Fixed leading block: 10 bytes logged, 50 logged, a 50-byte address, two 4-byte
				// area codes, one skipped byte, then the coordinates. Each getPacketString call
				// moves the cursor, so the reads inside Log.d still consume their bytes and cannot
				// be removed without shifting every later field.
				packet_pointer=4;
				Log.d(TAG, getPacketString(10));
				Log.d(TAG, getPacketString(50));
				poi.setStrAddress(getPacketString(50));
				Log.d(TAG, poi.getStrAddress());
				poi.setAddr1(getPacketString(4));
				Log.d(TAG, poi.getAddr1()); 
				poi.setAddr2(getPacketString(4));
				Log.d(TAG, poi.getAddr2()); 
				getByte();
				
				// Coordinates are four-byte ints shifted by fixed offsets and then divided by
				// 36000. For example, a raw x of 4572073 gives iX 4572000 and x 127.0, and a raw y
				// of 1367904 gives iY 1368000 and y 38.0.
				int iX = getInt()-73;
				int iY = getInt()+96;
				Log.d(TAG, "iX:"+iX);
				Log.d(TAG, "iY:"+iY);
				
				float x = iX/36000.0f;
				float y = iY/36000.0f;
				Log.d(TAG, "x:"+x);
				Log.d(TAG, "y:"+y);
				// Stored as decimal text of the float, e.g. "127.0".
				poi.setX(String.valueOf(x));
				poi.setY(String.valueOf(y));
				
				// 7 bytes read only for the log, then a 15-byte phone number and a run of short
				// fixed fields: parking flag, fee flag, 5-byte parking count, 5-byte seat count,
				// 4-byte opening and closing times, and two one-byte flags.
				Log.d(TAG, getPacketString(7));
				poi.setStrTEL(getPacketString(15));
				Log.d(TAG, poi.getStrTEL());
				poi.setParking(getPacketString(1));
				poi.setParkingFee(getPacketString(1));
				poi.setParkingCount(getPacketString(5));
				poi.setSeatCount(getPacketString(5));
				poi.setTimeopen(getPacketString(4));
				poi.setTimeclose(getPacketString(4));
				poi.setDay365(getPacketString(1));
				poi.setTv(getPacketString(1));
				
				// Length table for the variable part, with mixed widths: two shorts, two ints and
				// a short, then the 12-byte banner id and two type bytes, then more lengths. Each
				// value is used later, in this same order, as the byte count of one text or binary
				// field.
				int size1 = getShort();
				int size2 = getShort();
				int size3 = getInt();
				int size4 = getInt();
				int size5 = getShort();
				poi.setBannerId(getPacketString(12));
				poi.setBannerType(getByte());
				poi.setBannerContentType(getByte());
				int size6 = getInt(); 
				int size7 = getByte();
				int size8 = getByte();
				int size9 = getInt();
				int size10 = getByte();
				int size11 = getInt();
				int size12 = getByte();
				
				// size12 is not a length: it is stored as the review count. It is followed by the
				// first review's 20-byte reviewer id, 4 logged bytes, a star byte and 14 logged
				// bytes.
				Log.d(TAG, "Review Cnt : " + size12);
				poi.setReviewCount(size12);
				poi.setReviewerID(getPacketString(20));
				Log.d(TAG, getPacketString(4));
				poi.setReviewerStar(getByte());
				Log.d(TAG, getPacketString(14));
				
				// Lengths for the review contents, review source, reviewer icon name and icon
				// data, then four list counts for pictures, events, branches and usage guides.
				int size13 = getInt();
				int size14 = getByte();
				int size15 = getByte();
				int size16 = getInt();
				
				int size17 = getByte();
				int size18 = getByte();
				int size19 = getByte();
				int size20 = getByte();
				
				int branch_list_count = getShort();
				int pay_info_count = getInt();
				
				Log.d(TAG, "size1:"+size1);
				Log.d(TAG, "size2:"+size2);
				Log.d(TAG, "size3:"+size3);
				Log.d(TAG, "size4:"+size4);
				Log.d(TAG, "size5:"+size5);
				Log.d(TAG, "size6:"+size6);
				Log.d(TAG, "size7:"+size7);
				Log.d(TAG, "size8:"+size8);
				Log.d(TAG, "size9:"+size9);
				Log.d(TAG, "size10:"+size10);
				Log.d(TAG, "size11:"+size11);
				Log.d(TAG, "size12:"+size12);
				Log.d(TAG, "size13:"+size13);
				Log.d(TAG, "size14:"+size14);
				Log.d(TAG, "size15:"+size15);
				Log.d(TAG, "size16:"+size16);
				Log.d(TAG, "size17:"+size17);
				Log.d(TAG, "size18:"+size18);
				Log.d(TAG, "size19:"+size19);
				Log.d(TAG, "size20:"+size20);
				
				// Variable fields in table order: name, homepage, introduction, two logged-only
				// texts, banner contents, URL, file name and data, front image name and data,
				// review contents and source, reviewer icon name and data. Only some are stored on
				// poi, but each must be read to reach the next.
				String strName = getPacketString(size1);
				Log.d(TAG, "strName:"+strName);
				poi.setName(strName);
				
				String strHompage = getPacketString(size2);
				Log.d(TAG, "strHompage:"+strHompage);
				poi.setHomepage(strHompage);
				
				String strIntroduce = getPacketString(size3);	
				Log.d(TAG, "strIntroduce:"+strIntroduce);		
				poi.setIntroduce(strIntroduce);
				
				String strSearch = getPacketString(size4);	
				Log.d(TAG, "strSearch:"+strSearch);	
				
				String strGift = getPacketString(size5);	
				Log.d(TAG, "strGift:"+strGift);	
				
				String strBannerContents = getPacketString(size6);	
				Log.d(TAG, "strBannerContents:"+strBannerContents);	
				
				String strBannerURL = getPacketString(size7);	
				Log.d(TAG, "strBannerURL:"+strBannerURL);	
				
				String strBannerFileName = getPacketString(size8);	
				Log.d(TAG, "strBannerFileName:"+strBannerFileName);
				
				// Binary fields use getByte(size), which keeps bytes equal to 0; getPacketString
				// would stop copying at the first zero.
				byte[] strBannerFileData = getByte(size9);	
				Log.d(TAG, "strBannerFileData:"+strBannerFileData);
				
				Util.DevLog("size8 = "+size8+" text = "+strBannerFileName);
				Util.DevLog("size9 = "+size9);
				
				String strFrontFileName = getPacketString(size10);		
				poi.setFrontFileName(strFrontFileName);
				Log.d(TAG, "strFrontFileName:"+strFrontFileName);
				
				byte[] strFrontFileData = getByte(size11);		
				Log.d(TAG, "strFrontFileData:"+strFrontFileData);	
				poi.setFrontFileData(strFrontFileData);

				Util.DevLog("size10 = "+size10+" text = "+strFrontFileName);
				Util.DevLog("size11 = "+size11);
				
				String strReviewContents = getPacketString(size13);
				Log.d(TAG, "strReviewContents:"+strReviewContents);
				
				String strReviewSource = getPacketString(size14);
				// The review contents are stored only after the source field has been read past,
				// which does not affect the cursor.
				poi.setReviewContents(strReviewContents);
				Log.d(TAG, "strReviewSource:"+strReviewSource);
				
				String strReviewerIconFileName = getPacketString(size15);
				Log.d(TAG, "strReviewerIconFileName:"+strReviewerIconFileName);
				
				byte[] strReviewerIconData = getByte(size16);
				Log.d(TAG, "strReviewerIconData:"+strReviewerIconData);

        // Picture list: size17 entries, each a one-byte name length and the name. Only the names
        // are filled here; poi_picture_detail can fill each entry's data from these names.
        Log.d(TAG, "Picture NumberSize : " + size17);
        ArrayList<PictureData> imageList = new ArrayList<PictureData>();
        int i; 
        for(i=0;i<size17;i++) {
          int imagesize = getByte();
          PictureData picturedata = new PictureData();
          picturedata.name = getPacketString(imagesize);
          Util.DevLog("picturedata.name = "+picturedata.name);
          imageList.add(picturedata);
        }
        poi.setPicData(imageList);
        ArrayList<EventData> eventList = new ArrayList<EventData>();
        Log.d(TAG, "Event NumberSize : " + size18);
        // Each event: 12 skipped bytes, a one-byte title length, a four-byte value length, then
        // the title and value texts.
        for(i=0;i<size18;i++){
          getPacketString(12);
          int eventTitle = getByte();
          int eventValue = getInt();
          EventData eventData = new EventData();
          eventData.title = getPacketString(eventTitle);
          eventData.value = getPacketString(eventValue);
          eventList.add(eventData);
        }
        poi.setEventData(eventList);
        // Each branch entry is read only to move the cursor: 12 bytes, a one-byte size, 14 bytes,
        // then a call-number size byte and that many bytes; nothing from it is stored.
        for(i=0;i<size19;i++){
          getPacketString(12);
          int branch_name_text_size = getByte();
          getPacketString(14);
          int branch_call_num_text_size = getByte();
          getPacketString(branch_call_num_text_size);
        }
        // Each usage-guide entry: a text-size byte, a four-byte image size, then the text and
        // image bytes, read only to move the cursor.
        for(i=0;i<size20;i++){
          int usage_guide_text_size = getByte();
          int usage_img_size = getInt();
          getPacketString(usage_guide_text_size);
          getPacketString(usage_img_size);
        }
				ret = new OSGRet("성공");
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}
	
	public ArrayList<ReviewData> poi_review_detail(String strPOI) {
	  try {
	    // Fetches reviews for one POI with B0-15-01 and returns them as a new list. An error reply
	    // or any exception gives null; a reply with no reviews gives an empty list.
	    ArrayList<ReviewData> reviewList = new ArrayList<ReviewData>();
      HttpClient httpclient = new HttpClient();

      int iBodysize = 37;
      ByteBuffer  buffer = ByteBuffer.allocate(iBodysize);
      buffer.put((byte)0xB0);
      buffer.put((byte)0x15);
      buffer.put((byte)0x01);
      buffer.put((byte)0x00);
      buffer.put((byte)0x01);     
      // Pads the id to 10 bytes. An id longer than 10 bytes makes padLength negative, the array
      // allocation throws, and the method returns null. Body: 4 header + 1 + 10 id + 20 zeros + 2
      // trailing bytes = 37.
      int padLength=10-(strPOI.getBytes().length);
      buffer.put(strPOI.getBytes());
      byte[] poiPadding = new byte[padLength];
      buffer.put(poiPadding);
      byte[] emptyField = new byte[20];
      buffer.put(emptyField);
      buffer.put((byte)0x19);
      buffer.put((byte)0x01);

      byte[] bs = new byte[iBodysize];
      byte[] results = buffer.array();

      HeaderBasicSetting();
      
      httpclient.getParams().setParameter(
          "http.protocol.content-charset", "euc-kr");
      post.setRequestHeader("Command-Set","B0-15-01;");
      post.setRequestHeader("Content-Length", String.valueOf(iBodysize)+";");
  
      post.setRequestBody(new ByteArrayInputStream(results));

      Log.d(TAG, "printRequestHeader:");
      printRequestHeader(post.getRequestHeaders());

      httpclient.executeMethod(post);
      
      Log.d(TAG, "printResponseHeader:");
      printResponseHeader(post.getResponseHeaders());
      
      res_packet = post.getResponseBody();
      
      if(isErrorPacket()){
        packet_pointer=4;
        getByte();
        String strErrorCode1 = getPacketString(6);
        String strErrorCode2 = getPacketString(6);
        int iErrorSize1 = getByte();
        int iErrorSize2 = getByte(); 
        String strErrorMsg1 = getPacketString(iErrorSize1);
        String strErrorMsg2 = getPacketString(iErrorSize2);
        Log.d(TAG, "strErrorCode1:"+strErrorCode1);
        Log.d(TAG, "strErrorCode2:"+strErrorCode2);
        Log.d(TAG, "iErrorSize1:"+iErrorSize1);
        Log.d(TAG, "iErrorSize2:"+iErrorSize2);
        Log.d(TAG, "strErrorMsg1:"+strErrorMsg1);
        Log.d(TAG, "strErrorMsg2:"+strErrorMsg2);
        return null;
      } else {
        packet_pointer=4;
        
        // The reply starts with a one-byte review count and a one-byte start number, both signed.
        int review_size = getByte();
        int startnum = getByte();
        
        for(int i=0;i<review_size;i++)
        {
          // Each review: 12-byte id, 20-byte nickname, 10-byte POI id, state and kind bytes,
          // 14-byte date, a star byte, then seven lengths (byte, short, byte, int, byte, int,
          // byte). The first six size the strings and icon bytes that follow; the seventh is only
          // logged.
          ReviewData reviewData = new ReviewData();
          String reviewID = getPacketString(12);
          String reviewNickName = getPacketString(20);
          String poiID = getPacketString(10);
          int reviewState = getByte();
          int reviewWhat = getByte();
          String reviewDate = getPacketString(14);
          int star = getByte();
          int size1 = getByte();
          int size2 = getShort();
          int size3 = getByte();
          int size4 = getInt();
          int size5 = getByte();
          int size6 = getInt();
          int size7 = getByte();
          String sangho = getPacketString(size1);
          String review = getPacketString(size2);
          String review_s = getPacketString(size3);
          String blind = getPacketString(size4);
          String reviewicon = getPacketString(size5);
          byte[] reviewicondata = getByte(size6);
          reviewData.reviewID = reviewID;
          reviewData.reviewNickName = reviewNickName;
          reviewData.poiID = poiID;
          reviewData.reviewState = reviewState;
          reviewData.reviewWhat = reviewWhat;
          reviewData.reviewDate = reviewDate;
          reviewData.star = star;
          reviewData.sangho = sangho;
          reviewData.review = review;
          reviewData.review_s = review_s; 
          reviewData.blind = blind;
          reviewData.reviewicon = reviewicon;
          reviewData.reviewicondata = reviewicondata;
          Util.DevLog("Pic Num = "+size7);
          reviewList.add(reviewData);
        }
      }
      return reviewList;
	  } catch (Exception e) {
	    e.printStackTrace();
	  }
	  
	  return null;
	}
		
	public ArrayList<PictureData> poi_picture_detail(ArrayList<PictureData> picList) {
	  // Fetches each picture by name, with one 40-06-01 request per entry, and stores the returned
	  // bytes in that entry's data; the same list is returned. Because the try sits inside the
	  // loop, an entry that errors or throws keeps its previous data and the loop moves on.
	  // picList itself must not be null, since size() is called outside the try.
	  Util.DevLog("poi_picture_detail / picList = "+picList);
	  for(int i=0; i<picList.size(); i++) {
  	  try {
        HttpClient httpclient = new HttpClient();
        // 4 header + a 2-byte length + the name bytes in the platform charset.
        int iBodysize = 6+picList.get(i).name.getBytes().length;
  
        ByteBuffer  buffer = ByteBuffer.allocate(iBodysize);
        buffer.put((byte)0x40);
        buffer.put((byte)0x06);
        buffer.put((byte)0x01);
        buffer.put((byte)0x00);
        // Big-endian because a new ByteBuffer defaults to that byte order; the value is the name's
        // char count.
        buffer.putShort(Short.valueOf(picList.get(i).name.length()+"").shortValue()); 
        buffer.put(picList.get(i).name.getBytes());
        byte[] bs = new byte[iBodysize];
        byte[] results = buffer.array();

        HeaderBasicSetting();
        
        httpclient.getParams().setParameter(
            "http.protocol.content-charset", "euc-kr");
        post.setRequestHeader("Command-Set","40-06-01;");
        post.setRequestHeader("Content-Length", String.valueOf(iBodysize)+";");
  
        post.setRequestBody(new ByteArrayInputStream(results));
  
        Log.d(TAG, "printRequestHeader:");
        printRequestHeader(post.getRequestHeaders());
  
        httpclient.executeMethod(post);
        
        Log.d(TAG, "printResponseHeader:");
        printResponseHeader(post.getResponseHeaders());
        
        res_packet = post.getResponseBody();
        
        if(isErrorPacket()){
          packet_pointer=4;
          getByte();
          String strErrorCode1 = getPacketString(6);
          String strErrorCode2 = getPacketString(6);
          int iErrorSize1 = getByte();
          int iErrorSize2 = getByte(); 
          String strErrorMsg1 = getPacketString(iErrorSize1);
          String strErrorMsg2 = getPacketString(iErrorSize2);
          Log.d(TAG, "strErrorCode1:"+strErrorCode1);
          Log.d(TAG, "strErrorCode2:"+strErrorCode2);
          Log.d(TAG, "iErrorSize1:"+iErrorSize1);
          Log.d(TAG, "iErrorSize2:"+iErrorSize2);
          Log.d(TAG, "strErrorMsg1:"+strErrorMsg1);
          Log.d(TAG, "strErrorMsg2:"+strErrorMsg2);
        } else {
          packet_pointer=4;
          // Reply: a four-byte size followed by that many image bytes.
          int filesize = getInt();
          byte[] data = getByte(filesize);
          picList.get(i).data = data;
        }
  	  } catch(Exception e) {
        Util.Exception(e, getClass().getName());
      }
	  }
    return picList;
  }
	
	public OSGRet poi_Image(String strImg) {
    // Sends the same 40-06-01 image request for one euc-kr name and logs the reply as hex. The
    // image bytes are read but only their length is logged, so callers get just the status.
    OSGRet ret = null;
    try {
      HttpClient httpclient = new HttpClient();

      int iBodysize = 6+strImg.getBytes("euc-kr").length;
      ByteBuffer  buffer = ByteBuffer.allocate(iBodysize);
      
      Util.DevLog("iBodysize = "+iBodysize);
      Util.DevLog("strImg.getBytes(\"euc-kr\").length = "+strImg.getBytes("euc-kr").length);
      
      buffer.put((byte)0x40);
      buffer.put((byte)0x06);
      buffer.put((byte)0x01);
      buffer.put((byte)0x00);
      // 이름 길이를 상위 바이트부터 기록
      short nameLength = (short)strImg.getBytes("euc-kr").length;
      // Writes the same two bytes putShort would, high byte first; e.g. a 300-byte name gives
      // 0x01, 0x2C.
      buffer.put((byte)((nameLength >> 8) & 0xFF));
      buffer.put((byte)(nameLength & 0xFF));    
      buffer.put(strImg.getBytes("euc-kr"));

      byte[] bs = new byte[iBodysize];

      byte[] results = buffer.array();

      HeaderBasicSetting();
      
      httpclient.getParams().setParameter(
          "http.protocol.content-charset", "euc-kr");
      post.setRequestHeader("Command-Set","40-06-01;");
      post.setRequestHeader("Content-Length", String.valueOf(iBodysize)+";");

      post.setRequestBody(new ByteArrayInputStream(results));

      Log.d(TAG, "printRequestHeader:");
      printRequestHeader(post.getRequestHeaders());

      httpclient.executeMethod(post);
      
      Log.d(TAG, "printResponseHeader:");
      printResponseHeader(post.getResponseHeaders());
      
      res_packet = post.getResponseBody();
      
      Log.d(TAG, "Response body:");
      // Logs the whole reply twice, first with each byte's character and then hex only.
      Log.d(TAG, OSG.getHexString(res_packet, true));
      Log.d(TAG, "Response body2:");
      Log.d(TAG, OSG.getHexString(res_packet, false));
      
      if(isErrorPacket()){
        packet_pointer=4;
        getByte();
        String strErrorCode1 = getPacketString(6);
        String strErrorCode2 = getPacketString(6);
        int iErrorSize1 = getByte();
        int iErrorSize2 = getByte(); 
        String strErrorMsg1 = getPacketString(iErrorSize1);
        String strErrorMsg2 = getPacketString(iErrorSize2);
        Log.d(TAG, "strErrorCode1:"+strErrorCode1);
        Log.d(TAG, "strErrorCode2:"+strErrorCode2);
        Log.d(TAG, "iErrorSize1:"+iErrorSize1);
        Log.d(TAG, "iErrorSize2:"+iErrorSize2);
        Log.d(TAG, "strErrorMsg1:"+strErrorMsg1);
        Log.d(TAG, "strErrorMsg2:"+strErrorMsg2);
        ret = new OSGRet(strErrorCode1,strErrorCode2, strErrorMsg1, strErrorMsg2);        
      } else {
        packet_pointer=4;
        int size = getInt();
        byte[] imgdata = getByte(size);
        Util.DevLog("imgdata.length = "+imgdata.length);
        ret = new OSGRet("성공");
      }
    } catch(Exception e) {
      Util.Exception(e, getClass().getName());
    }
    return ret;
  }
	
	public OSGRet search_area(String strSearch, int pagesize, int page, double lon, double lat) throws java.net.SocketTimeoutException
	{
		// Keyword search near a position: a 10-01-01 location section followed by a 40-02-02
		// search section. Matches are appended to poi_search. The result is a success OSGRet
		// holding the server's message, an error OSGRet, retcode 402 with the body as text for an
		// HTTP 402, or retcode 999 after any exception.
		OSGRet ret = null;
		try {
			HttpClient httpclient = new HttpClient();
			byte[] search = strSearch.getBytes("euc-kr");
			// 17 bytes of location section plus 16 fixed search bytes, plus the euc-kr query; e.g.
			// a 4-byte query gives 37.
			int iBodysize = 33 + search.length;

			ByteBuffer  buffer = ByteBuffer.allocate(iBodysize);

			buffer.put((byte)0x10);
			buffer.put((byte)0x01);
			buffer.put((byte)0x01);
			buffer.put((byte)0x00);
			buffer.put((byte)0x01);
			String strLon = Location.convert(lon, Location.FORMAT_SECONDS);
			String strLat = Location.convert(lat, Location.FORMAT_SECONDS);
			String[] aLon = strLon.split(":");
			String[] aLat = strLat.split(":");			
			// Here every coordinate part goes through Float.parseFloat before the byte cast. So
			// 126:58:41.5 becomes 126, 58, 41 and 0, because 41.5/100 truncates to 0.
			buffer.put((byte)Float.parseFloat(aLon[0]));
			buffer.put((byte)Float.parseFloat(aLon[1]));
			buffer.put((byte)Float.parseFloat(aLon[2]));
			buffer.put((byte)(Float.parseFloat(aLon[2])/100));			
			buffer.put((byte)Float.parseFloat(aLat[0]));
			buffer.put((byte)Float.parseFloat(aLat[1]));
			buffer.put((byte)Float.parseFloat(aLat[2]));
			buffer.put((byte)(Float.parseFloat(aLat[2])/100));
			buffer.putChar((char)0x0000);
			buffer.putChar((char)0x0000);
			// Second section header 40-02-02, followed by the search options annotated inline.
			buffer.put((byte)0x40);
			buffer.put((byte)0x02);
			buffer.put((byte)0x02);
			buffer.put((byte)0x00);
			// 코드분류
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			// 상호구분
			buffer.put(("1").getBytes());
			// 요청건수
			buffer.put((byte)pagesize);
			// 페이지위치
			buffer.put((byte)page);
			// 버전
			buffer.put(("1").getBytes());
			// 거리 사용구분
			buffer.put((byte)0x00);
			// 검색방법
			buffer.put((byte)0x00);
			// 기본정보, 상태
			buffer.put(("1").getBytes());
			
			// One-byte query length (the cast keeps the low 8 bits), then '1' and a zero byte
			// before the query; the name-only searches send '0' in that slot.
			buffer.put((byte)search.length);
			
			buffer.put(("1").getBytes());
			buffer.put((byte)0x00);
			
			buffer.put(search);
			// flip() changes only position and limit; array() still returns the whole backing
			// array, which is what gets sent.
			buffer.flip();
			
			byte[] bs = new byte[iBodysize];

			byte[] results = buffer.array();

			HeaderBasicSetting();

			// 10-second connect and read timeouts; only the search methods set them.
			httpclient.setConnectionTimeout(10000);
			httpclient.setTimeout(10000);

			httpclient.getParams().setParameter(
					"http.protocol.content-charset", "euc-kr");
			post.setRequestHeader("Command-Set","10-01-01;40-02-02;");
			post.setRequestHeader("Content-Length", String.valueOf(iBodysize)+";");

			post.setRequestBody(new ByteArrayInputStream(results));

			Log.d(TAG, "printRequestHeader:");
			printRequestHeader(post.getRequestHeaders());

			// A timeout is rethrown here but is still inside the outer try, so the catch below
			// turns it into retcode 999 rather than letting it leave the method.
			try
			{
				httpclient.executeMethod(post);
			}
			catch(java.net.SocketTimeoutException ste)
			{
				throw ste;
			}
			
			Log.d(TAG, "printResponseHeader:");
			Header[] headers = post.getResponseHeaders(); 
			printResponseHeader(headers);
			
			// Refreshes the static custid before parsing. A reply without a User-Info1 header sets
			// it to an empty string, so the next request goes without CUSTID.
			custid = extractionCustid(headers);
			
			res_packet = post.getResponseBody();
			
			// The HTTP 402 check comes before the binary parse, because that body is treated as
			// text rather than as a packet.
			if(post.getStatusCode() == 402)
			{
				ret = new OSGRet();
				ret.retcode = 402;
				ret.retmsg = new String(res_packet);
			}
			else
			{
				if(isErrorPacket()){
					packet_pointer=4;
					getByte();
					String strErrorCode1 = getPacketString(6);
					String strErrorCode2 = getPacketString(6);
					int iErrorSize1 = getByte();
					int iErrorSize2 = getByte(); 
					String strErrorMsg1 = getPacketString(iErrorSize1);
					String strErrorMsg2 = getPacketString(iErrorSize2);
					Log.d(TAG, "strErrorCode1:"+strErrorCode1);
					Log.d(TAG, "strErrorCode2:"+strErrorCode2);
					Log.d(TAG, "iErrorSize1:"+iErrorSize1);
					Log.d(TAG, "iErrorSize2:"+iErrorSize2);
					Log.d(TAG, "strErrorMsg1:"+strErrorMsg1);
					Log.d(TAG, "strErrorMsg2:"+strErrorMsg2);
					ret = new OSGRet(strErrorCode1,strErrorCode2, strErrorMsg1, strErrorMsg2);				
				} else {
					// Search reply after the header: one skipped byte, a 1-byte field, the total
					// count as a short, the list count as a signed byte (so at most 127 items),
					// three 1-byte fields, and a short-prefixed message that becomes the result
					// text.
					packet_pointer=4;
					getByte();

					getPacketString(1);
					short total_count = getShort();
					poi_search.setiTotalCount(total_count);
					
					byte list_count = getByte();
					poi_search.setiListCount(list_count);

					getPacketString(1);
					getPacketString(1);
					getPacketString(1);

					short msg_size = getShort();
					String response_msg = getPacketString(msg_size);
					Log.d(TAG, response_msg);

					// Each item has 195 fixed bytes plus its name, detail and address: 5 distance,
					// 66 skipped, 10 id, 15 phone, 1+2+1 lengths, 1+4+4+4×20 skipped, 5 count and
					// 1 skipped.
					for(int i=0;i<list_count;i++)
					{
						POI poi = new POI();
						poi.setStrDistance(getPacketString(5));

						// 사용하지 않는 필드 스킵
						for(int c=0;c<66;c++)
						{
							getByte();
						}
						
						poi.setStrPOI_ID(getPacketString(10));
						poi.setStrTEL(getPacketString(15));	
						
						int name_size = getByte();														
						short detail_size = getShort();
						short addr_size = getByte();
						getPacketString(1);
						getPacketString( 4);
						getPacketString(  4);
						getPacketString(  20);
						getPacketString(  20);
						getPacketString(  20);
						getPacketString(  20);																
						poi.setStrCount(getPacketString(5));//건수	
						
						getPacketString(1);
						
						poi.setName(getPacketString(name_size));
						Log.d(TAG, "poi.setName:"+poi.getName());
						// The detail text is read only to advance past it to the address.
						getPacketString(detail_size);														
						
						poi.setStrAddress(getPacketString(addr_size));	
						
						poi_search.aPOISearch.add(poi);				}
					ret = new OSGRet(response_msg);			
				}			
			}
		} catch (Exception e) {
			Util.Exception(e, "com.fenvario.SmartDial.OSG");
			
			ret = new OSGRet();
			ret.retcode = 999;
		}

		return ret;
	}
	
	public OSGRet search_name(String strSearch, int pagesize, int page) throws java.net.SocketTimeoutException
	{
		// Keyword search without a position: only the 40-02-02 section is sent, with '0' where
		// search_area sends '1' before the query. Reply handling matches search_area except that
		// there is no HTTP 402 branch, so such a body goes through the packet parser.
		OSGRet ret = null;
		try {		
			HttpClient httpclient = new HttpClient();			

			byte[] search = strSearch.getBytes("euc-kr");
			// The search_area total minus its 17-byte location section, e.g. 20 bytes for a 4-byte
			// query.
			int iBodysize = 33 + search.length - 17;

			ByteBuffer  buffer = ByteBuffer.allocate(iBodysize);
			buffer.put((byte)0x40);
			buffer.put((byte)0x02);
			buffer.put((byte)0x02);
			buffer.put((byte)0x00);
			// 코드분류
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			// 상호구분
			buffer.put(("1").getBytes());
			// 요청건수
			buffer.put((byte)pagesize);
			// 페이지위치
			buffer.put((byte)page);
			// 버전
			buffer.put(("1").getBytes());
			// 거리 사용구분
			buffer.put((byte)0x00);
			// 검색방법
			buffer.put((byte)0x00);
			// 기본정보, 상태
			buffer.put(("1").getBytes());
			
			buffer.put((byte)search.length);
			
			buffer.put(("0").getBytes());
			buffer.put((byte)0x00);
			
			buffer.put(search);
			buffer.flip();
			
			byte[] bs = new byte[iBodysize];

			byte[] results = buffer.array();

			HeaderBasicSetting();

			httpclient.setConnectionTimeout(10000);
			httpclient.setTimeout(10000);
			
			httpclient.getParams().setParameter(
					"http.protocol.content-charset", "euc-kr");
			post.setRequestHeader("Command-Set","40-02-02;");
			post.setRequestHeader("Content-Length", String.valueOf(iBodysize)+";");

			post.setRequestBody(new ByteArrayInputStream(results));

			Log.d(TAG, "printRequestHeader:");
			printRequestHeader(post.getRequestHeaders());
			try
			{
				httpclient.executeMethod(post);
			}
			catch(java.net.SocketTimeoutException ste)
			{
				throw ste;
			}
	
			
			Log.d(TAG, "printResponseHeader_name:");
			Header[] headers = post.getResponseHeaders(); 
			printResponseHeader(headers);
			
			// Same custid refresh as search_area, applied before the body is parsed.
			custid = extractionCustid(headers);

			res_packet = post.getResponseBody();
			if(isErrorPacket()){
				packet_pointer=4;
				getByte();
				String strErrorCode1 = getPacketString(6);
				String strErrorCode2 = getPacketString(6);
				int iErrorSize1 = getByte();
				int iErrorSize2 = getByte(); 
				String strErrorMsg1 = getPacketString(iErrorSize1);
				String strErrorMsg2 = getPacketString(iErrorSize2);
				Log.d(TAG, "strErrorCode1:"+strErrorCode1);
				Log.d(TAG, "strErrorCode2:"+strErrorCode2);
				Log.d(TAG, "iErrorSize1:"+iErrorSize1);
				Log.d(TAG, "iErrorSize2:"+iErrorSize2);
				Log.d(TAG, "strErrorMsg1:"+strErrorMsg1);
				Log.d(TAG, "strErrorMsg2:"+strErrorMsg2);
				ret = new OSGRet(strErrorCode1,strErrorCode2, strErrorMsg1, strErrorMsg2);				
			} else {
				packet_pointer=4;
				getByte();

				getPacketString(1);
				short total_count = getShort();
				poi_search.setiTotalCount(total_count);
				
				byte list_count = getByte();
				poi_search.setiListCount(list_count);

				getPacketString(1);
				getPacketString(1);
				getPacketString(1);

				short msg_size = getShort();
				String response_msg = getPacketString(msg_size);
				Log.d(TAG, response_msg);

				for(int i=0;i<list_count;i++)
				{
					POI poi = new POI();
					poi.setStrDistance(getPacketString(5));

					// 사용하지 않는 필드 스킵
					for(int c=0;c<66;c++)
					{
						getByte();
					}
					
					poi.setStrPOI_ID(getPacketString(10));
					poi.setStrTEL(getPacketString(15));	
					
					int name_size = getByte();														
					short detail_size = getShort();
					short addr_size = getByte();
					getPacketString(1);
					getPacketString( 4);
					getPacketString(  4);
					getPacketString(  20);
					getPacketString(  20);
					getPacketString(  20);
					getPacketString(  20);																
					poi.setStrCount(getPacketString(5));//건수	
					
					getPacketString(1);

					
					poi.setName(getPacketString(name_size));
					getPacketString(detail_size);														
					
					poi.setStrAddress(getPacketString(addr_size));	
					
					poi_search.aPOISearch.add(poi);				}
				ret = new OSGRet(response_msg);			
			}			
		} catch (Exception e) {
			Util.Exception(e, "com.fenvario.SmartDial.OSG");
		
			ret = new OSGRet();
			ret.retcode = 999;
		}

		return ret;
	}
	
	public OSGRet search_area2(String strSearch, int pagesize, int page, double lon, double lat) throws java.net.SocketTimeoutException
	{
		// Same request as search_area but with command 40-02-07, whose items carry two extra
		// bytes, pay and event, after the address. Items are grouped by pay and appended to
		// poi_search in the order pay '1', pay '0', then every other value.
		OSGRet ret = null;
		POI_SEARCH poi_search_yes_pay = new POI_SEARCH();
		POI_SEARCH poi_search_no_pay = new POI_SEARCH();
		POI_SEARCH poi_search_nothing_pay = new POI_SEARCH();
		try {
			HttpClient httpclient = new HttpClient();
			byte[] search = strSearch.getBytes("euc-kr");
			int iBodysize = 33 + search.length;

			ByteBuffer  buffer = ByteBuffer.allocate(iBodysize);

			buffer.put((byte)0x10);
			buffer.put((byte)0x01);
			buffer.put((byte)0x01);
			buffer.put((byte)0x00);
			buffer.put((byte)0x01);
			String strLon = Location.convert(lon, Location.FORMAT_SECONDS);
			String strLat = Location.convert(lat, Location.FORMAT_SECONDS);
			String[] aLon = strLon.split(":");
			String[] aLat = strLat.split(":");			
			buffer.put((byte)Float.parseFloat(aLon[0]));
			buffer.put((byte)Float.parseFloat(aLon[1]));
			buffer.put((byte)Float.parseFloat(aLon[2]));
			buffer.put((byte)(Float.parseFloat(aLon[2])/100));			
			buffer.put((byte)Float.parseFloat(aLat[0]));
			buffer.put((byte)Float.parseFloat(aLat[1]));
			buffer.put((byte)Float.parseFloat(aLat[2]));
			buffer.put((byte)(Float.parseFloat(aLat[2])/100));
			buffer.putChar((char)0x0000);
			buffer.putChar((char)0x0000);
			buffer.put((byte)0x40);
			buffer.put((byte)0x02);
			buffer.put((byte)0x07);
			buffer.put((byte)0x00);
			// 코드분류
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			// 상호구분
			buffer.put(("1").getBytes());
			// 요청건수
			buffer.put((byte)pagesize);
			// 페이지위치
			buffer.put((byte)page);
			// 버전
			buffer.put(("1").getBytes());
			// 거리 사용구분
			buffer.put((byte)0x00);
			// 검색방법
			buffer.put((byte)0x00);
			// 기본정보, 상태
			buffer.put(("1").getBytes());
			
			buffer.put((byte)search.length);
			
			buffer.put(("1").getBytes());
			buffer.put((byte)0x00);
			
			buffer.put(search);
			buffer.flip();
			
			byte[] bs = new byte[iBodysize];

			byte[] results = buffer.array();

			HeaderBasicSetting();

			httpclient.setConnectionTimeout(10000);
			httpclient.setTimeout(10000);

			httpclient.getParams().setParameter(
					"http.protocol.content-charset", "euc-kr");
			post.setRequestHeader("Command-Set","10-01-01;40-02-07;");
			post.setRequestHeader("Content-Length", String.valueOf(iBodysize)+";");

			post.setRequestBody(new ByteArrayInputStream(results));

			Log.d(TAG, "printRequestHeader:");
			printRequestHeader(post.getRequestHeaders());

			try
			{
				httpclient.executeMethod(post);
			}
			catch(java.net.SocketTimeoutException ste)
			{
				throw ste;
			}
			
			Log.d(TAG, "printResponseHeader:");
			Header[] headers = post.getResponseHeaders(); 
			printResponseHeader(headers);
			
			custid = extractionCustid(headers);
			
			res_packet = post.getResponseBody();
			
			if(post.getStatusCode() == 402)
			{
				ret = new OSGRet();
				ret.retcode = 402;
				ret.retmsg = new String(res_packet);
			}
			else
			{
				if(isErrorPacket()){
					packet_pointer=4;
					getByte();
					String strErrorCode1 = getPacketString(6);
					String strErrorCode2 = getPacketString(6);
					int iErrorSize1 = getByte();
					int iErrorSize2 = getByte(); 
					String strErrorMsg1 = getPacketString(iErrorSize1);
					String strErrorMsg2 = getPacketString(iErrorSize2);
					Log.d(TAG, "search_area2 strErrorCode1:"+strErrorCode1);
					Log.d(TAG, "strErrorCode2:"+strErrorCode2);
					Log.d(TAG, "iErrorSize1:"+iErrorSize1);
					Log.d(TAG, "iErrorSize2:"+iErrorSize2);
					Log.d(TAG, "strErrorMsg1:"+strErrorMsg1);
					Log.d(TAG, "strErrorMsg2:"+strErrorMsg2);
					ret = new OSGRet(strErrorCode1,strErrorCode2, strErrorMsg1, strErrorMsg2);				
				} else {
					packet_pointer=4;
					getByte();

					getPacketString(1);
					short total_count = getShort();
					poi_search.setiTotalCount(total_count);
					
					byte list_count = getByte();
					poi_search.setiListCount(list_count);

					getPacketString(1);
					getPacketString(1);
					getPacketString(1);

					short msg_size = getShort();
					String response_msg = getPacketString(msg_size);
					Log.d(TAG, response_msg);

					for(int i=0;i<list_count;i++)
					{
						POI poi = new POI();
						poi.setStrDistance(getPacketString(5));

						// 사용하지 않는 필드 스킵
						for(int c=0;c<66;c++)
						{
							getByte();
						}
						
						poi.setStrPOI_ID(getPacketString(10));
						poi.setStrTEL(getPacketString(15));	
						
						int name_size = getByte();														
						short detail_size = getShort();
						short addr_size = getByte();
						getPacketString(1);
						getPacketString( 4);
						getPacketString(  4);
						getPacketString(  20);
						getPacketString(  20);
						getPacketString(  20);
						getPacketString(  20);																
						poi.setStrCount(getPacketString(5));//건수
						
						getPacketString(1);
						poi.setName(getPacketString(name_size));
						getPacketString(detail_size);														
						poi.setStrAddress(getPacketString(addr_size));	
						
						// pay and event follow the address in this reply version and must be read
						// for every item to stay aligned with the next one.
						String pay = getPacketString(1);
						poi.setPay(pay);
						String event = getPacketString(1);
						poi.setEvent(event);
						
						// Each bucket holds a single pay value, so the Collator sees equal strings
						// and the stable sort keeps server order within the bucket.
						if(pay.equals("0"))
						{
							poi_search_no_pay.aPOISearch.add(poi);
							Collections.sort(poi_search_no_pay.aPOISearch, myComparator);
						}
						else if(pay.equals("1"))
						{
							poi_search_yes_pay.aPOISearch.add(poi);
							Collections.sort(poi_search_yes_pay.aPOISearch, myComparator);
						}
						else
						{
							poi_search_nothing_pay.aPOISearch.add(poi);
							Collections.sort(poi_search_nothing_pay.aPOISearch, myComparator);
						}
					}
					// The order of these three loops sets the final order: pay '1' items first,
					// then pay '0', then the rest.
					for(int a=0; a<poi_search_yes_pay.aPOISearch.size();a++)
					{
						poi_search.aPOISearch.add(poi_search_yes_pay.aPOISearch.get(a));
					}
					for(int a=0; a<poi_search_no_pay.aPOISearch.size();a++)
					{
						poi_search.aPOISearch.add(poi_search_no_pay.aPOISearch.get(a));
					}
					for(int a=0; a<poi_search_nothing_pay.aPOISearch.size();a++)
					{
						poi_search.aPOISearch.add(poi_search_nothing_pay.aPOISearch.get(a));
					}
					ret = new OSGRet(response_msg);			
				}			
			}
		} catch (Exception e) {
			Util.Exception(e, "com.fenvario.SmartDial.OSG");
			
			ret = new OSGRet();
			ret.retcode = 999;
		}

		return ret;
	}
	
	/**
	 * Orders POIs by their pay string using a Collator for the default locale. Collections.sort is
	 * stable, so POIs with equal pay keep their arrival order.
	 */
	private static final Comparator<POI> myComparator = new Comparator<POI>() { 
		@Override
		public int compare(POI object1, POI object2) {
			return collator.compare(object1.getPay(), object2.getPay()); 
		};
		// Field initialisers of the anonymous class run when the comparator is created, so
		// collator is set before any compare call.
		private final Collator collator = Collator.getInstance(); 
	};
	
	public OSGRet search_name2(String strSearch, int pagesize, int page) throws java.net.SocketTimeoutException
	{
		// Name-only counterpart of search_area2: it sends just the 40-02-07 section and groups the
		// results by pay the same way, with no HTTP 402 branch.
		OSGRet ret = null;
		POI_SEARCH poi_search_yes_pay = new POI_SEARCH();
		POI_SEARCH poi_search_no_pay = new POI_SEARCH();
		POI_SEARCH poi_search_nothing_pay = new POI_SEARCH();
		try {		
			HttpClient httpclient = new HttpClient();			

			byte[] search = strSearch.getBytes("euc-kr");
			int iBodysize = 33 + search.length - 17;

			ByteBuffer  buffer = ByteBuffer.allocate(iBodysize);
			buffer.put((byte)0x40);
			buffer.put((byte)0x02);
			buffer.put((byte)0x07);
			buffer.put((byte)0x00);
			// 코드분류
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			// 상호구분
			buffer.put(("1").getBytes());
			// 요청건수
			buffer.put((byte)pagesize);
			// 페이지위치
			buffer.put((byte)page);
			// 버전
			buffer.put(("1").getBytes());
			// 거리 사용구분
			buffer.put((byte)0x00);
			// 검색방법
			buffer.put((byte)0x00);
			// 기본정보, 상태
			buffer.put(("1").getBytes());
			
			buffer.put((byte)search.length);
			
			buffer.put(("0").getBytes());
			buffer.put((byte)0x00);
			
			buffer.put(search);
			buffer.flip();
			
			byte[] bs = new byte[iBodysize];

			byte[] results = buffer.array();

			HeaderBasicSetting();

			httpclient.setConnectionTimeout(10000);
			httpclient.setTimeout(10000);

			httpclient.getParams().setParameter(
					"http.protocol.content-charset", "euc-kr");
			post.setRequestHeader("Command-Set","40-02-07;");
			post.setRequestHeader("Content-Length", String.valueOf(iBodysize)+";");

			post.setRequestBody(new ByteArrayInputStream(results));
			Log.d(TAG, "printRequestHeader:");
			printRequestHeader(post.getRequestHeaders());
			
			try
			{
				httpclient.executeMethod(post);
			}
			catch(java.net.SocketTimeoutException ste)
			{
				throw ste;
			}
			
			Log.d(TAG, "printResponseHeader_name:");
			Header[] headers = post.getResponseHeaders(); 
			printResponseHeader(headers);
			
			// A reply without User-Info1 clears custid here, as in the other searches.
			custid = extractionCustid(headers);

			res_packet = post.getResponseBody();
			if(isErrorPacket()){
				packet_pointer=4;
				getByte();
				String strErrorCode1 = getPacketString(6);
				String strErrorCode2 = getPacketString(6);
				int iErrorSize1 = getByte();
				int iErrorSize2 = getByte(); 
				String strErrorMsg1 = getPacketString(iErrorSize1);
				String strErrorMsg2 = getPacketString(iErrorSize2);
				Log.d(TAG, "search_name2 strErrorCode1:"+strErrorCode1);
				Log.d(TAG, "strErrorCode2:"+strErrorCode2);
				Log.d(TAG, "iErrorSize1:"+iErrorSize1);
				Log.d(TAG, "iErrorSize2:"+iErrorSize2);
				Log.d(TAG, "strErrorMsg1:"+strErrorMsg1);
				Log.d(TAG, "strErrorMsg2:"+strErrorMsg2);
				ret = new OSGRet(strErrorCode1,strErrorCode2, strErrorMsg1, strErrorMsg2);				
			} else {
				packet_pointer=4;
				getByte();

				getPacketString(1);
				short total_count = getShort();
				poi_search.setiTotalCount(total_count);
				
				byte list_count = getByte();
				poi_search.setiListCount(list_count);

				getPacketString(1);
				getPacketString(1);
				getPacketString(1);

				short msg_size = getShort();
				String response_msg = getPacketString(msg_size);
				Log.d(TAG, response_msg);

				for(int i=0;i<list_count;i++)
				{
					POI poi = new POI();
					poi.setStrDistance(getPacketString(5));

					// 사용하지 않는 필드 스킵
					for(int c=0;c<66;c++)
					{
						getByte();
					}
					
					poi.setStrPOI_ID(getPacketString(10));
					poi.setStrTEL(getPacketString(15));	
					
					int name_size = getByte();														
					short detail_size = getShort();
					short addr_size = getByte();
					getPacketString(1);
					getPacketString( 4);
					getPacketString(  4);
					getPacketString(  20);
					getPacketString(  20);
					getPacketString(  20);
					getPacketString(  20);																
					poi.setStrCount(getPacketString(5));//건수
					
					getPacketString(1);
					poi.setName(getPacketString(name_size));
					getPacketString(detail_size);														
					poi.setStrAddress(getPacketString(addr_size));	
					
					String pay = getPacketString(1);
					poi.setPay(pay);
					String event = getPacketString(1);
					poi.setEvent(event);
					
					if(pay.equals("0"))
					{
						poi_search_no_pay.aPOISearch.add(poi);
						Collections.sort(poi_search_no_pay.aPOISearch, myComparator);
					}
					else if(pay.equals("1"))
					{
						poi_search_yes_pay.aPOISearch.add(poi);
						Collections.sort(poi_search_yes_pay.aPOISearch, myComparator);
					}
					else
					{
						poi_search_nothing_pay.aPOISearch.add(poi);
						Collections.sort(poi_search_nothing_pay.aPOISearch, myComparator);
					}
				}
				for(int a=0; a<poi_search_yes_pay.aPOISearch.size();a++)
				{
					poi_search.aPOISearch.add(poi_search_yes_pay.aPOISearch.get(a));
				}
				for(int a=0; a<poi_search_no_pay.aPOISearch.size();a++)
				{
					poi_search.aPOISearch.add(poi_search_no_pay.aPOISearch.get(a));
				}
				for(int a=0; a<poi_search_nothing_pay.aPOISearch.size();a++)
				{
					poi_search.aPOISearch.add(poi_search_nothing_pay.aPOISearch.get(a));
				}
				ret = new OSGRet(response_msg);			
			}			
		} catch (Exception e) {
			Util.Exception(e, "com.fenvario.SmartDial.OSG");
		
			ret = new OSGRet();
			ret.retcode = 999;
		}

		return ret;
	}
	
	public OSGRet search_area3(String strSearch, int pagesize, int page, double lon, double lat) throws java.net.SocketTimeoutException
	{
			// Position search with command 40-02-0F, whose items add coordinates, an optional gift
			// flag, and call, shop-talk and cash fields. Items are grouped by pay: '1' and '2'
			// first, then '3', then '4', then '5' and '6'. Items with any other pay value are
			// parsed but not added to poi_search.
			OSGRet ret = null;
			POI_SEARCH poi_search_yes_pay_1 = new POI_SEARCH();
			POI_SEARCH poi_search_no_pay = new POI_SEARCH();
			POI_SEARCH poi_search_nothing_pay_1 = new POI_SEARCH();
			POI_SEARCH poi_search_nothing_pay_2 = new POI_SEARCH();
			POI_SEARCH poi_search_nothing_pay_3 = new POI_SEARCH();
			POI_SEARCH poi_search_nothing_pay_4 = new POI_SEARCH();
			try {
			HttpClient httpclient = new HttpClient();
			byte[] search = strSearch.getBytes("euc-kr");
			int iBodysize = 33 + search.length;

			ByteBuffer  buffer = ByteBuffer.allocate(iBodysize);

			buffer.put((byte)0x10);
			buffer.put((byte)0x01);
			buffer.put((byte)0x01);
			buffer.put((byte)0x00);
			buffer.put((byte)0x01);
			String strLon = Location.convert(lon, Location.FORMAT_SECONDS);
			String strLat = Location.convert(lat, Location.FORMAT_SECONDS);
			String[] aLon = strLon.split(":");
			String[] aLat = strLat.split(":");			
			buffer.put((byte)Float.parseFloat(aLon[0]));
			buffer.put((byte)Float.parseFloat(aLon[1]));
			buffer.put((byte)Float.parseFloat(aLon[2]));
			buffer.put((byte)(Float.parseFloat(aLon[2])/100));			
			buffer.put((byte)Float.parseFloat(aLat[0]));
			buffer.put((byte)Float.parseFloat(aLat[1]));
			buffer.put((byte)Float.parseFloat(aLat[2]));
			buffer.put((byte)(Float.parseFloat(aLat[2])/100));
			buffer.putChar((char)0x0000);
			buffer.putChar((char)0x0000);
			buffer.put((byte)0x40);
			buffer.put((byte)0x02);
			buffer.put((byte)0x0F);
			buffer.put((byte)0x00);
			// 코드분류
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			// 상호구분
			buffer.put(("1").getBytes());
			// 요청건수
			buffer.put((byte)pagesize);
			// 페이지위치
			buffer.put((byte)page);
			// 버전
			buffer.put(("1").getBytes());
			// 거리 사용구분
			buffer.put((byte)0x00);
			// 검색방법
			buffer.put((byte)0x00);
			// 기본정보, 상태
			buffer.put(("1").getBytes());
			
			buffer.put((byte)search.length);
			
			buffer.put(("1").getBytes());
			buffer.put((byte)0x00);
			
			buffer.put(search);
			buffer.flip();
			
			byte[] bs = new byte[iBodysize];

			byte[] results = buffer.array();

			HeaderBasicSetting();

			httpclient.setConnectionTimeout(10000);
			httpclient.setTimeout(10000);

			httpclient.getParams().setParameter(
					"http.protocol.content-charset", "euc-kr");
			post.setRequestHeader("Command-Set","10-01-01;40-02-0F;");
			post.setRequestHeader("Content-Length", String.valueOf(iBodysize)+";");

			post.setRequestBody(new ByteArrayInputStream(results));

			Log.d(TAG, "printRequestHeader:");
			printRequestHeader(post.getRequestHeaders());

			try
			{
				httpclient.executeMethod(post);
			}
			catch(java.net.SocketTimeoutException ste)
			{
				throw ste;
			}
			
			Log.d(TAG, "printResponseHeader:");
			Header[] headers = post.getResponseHeaders(); 
			printResponseHeader(headers);
			
			custid = extractionCustid(headers);
			
			res_packet = post.getResponseBody();
			
			if(post.getStatusCode() == 402)
			{
				ret = new OSGRet();
				ret.retcode = 402;
				ret.retmsg = new String(res_packet);
			}
			else
			{
				if(isErrorPacket()){
					packet_pointer=4;
					getByte();
					String strErrorCode1 = getPacketString(6);
					String strErrorCode2 = getPacketString(6);
					int iErrorSize1 = getByte();
					int iErrorSize2 = getByte(); 
					String strErrorMsg1 = getPacketString(iErrorSize1);
					String strErrorMsg2 = getPacketString(iErrorSize2);
					Log.d(TAG, "search_area3 strErrorCode1:"+strErrorCode1);
					Log.d(TAG, "strErrorCode2:"+strErrorCode2);
					Log.d(TAG, "iErrorSize1:"+iErrorSize1);
					Log.d(TAG, "iErrorSize2:"+iErrorSize2);
					Log.d(TAG, "strErrorMsg1:"+strErrorMsg1);
					Log.d(TAG, "strErrorMsg2:"+strErrorMsg2);
					ret = new OSGRet(strErrorCode1,strErrorCode2, strErrorMsg1, strErrorMsg2);				
				} 
				else {
		      // Reads the reply's first three header bytes as a version before moving the cursor
		      // to 4; the per-item gift byte is present only when that header is 40-02-0F.
		      packet_pointer=0;
		      int primaryVersion = getByte();
		      int secondaryVersion = getByte();
		      int thirdVersion = getByte();
		      
					packet_pointer=4; // 전문 헤더는 4바이트다.
					getByte();

					getPacketString(1);
					short total_count = getShort();
					poi_search.setiTotalCount(total_count);
					
					byte list_count = getByte();
					poi_search.setiListCount(list_count);

					getPacketString(1);
					getPacketString(1);
					getPacketString(1);

					short msg_size = getShort();
					String response_msg = getPacketString(msg_size);
					Log.d(TAG, response_msg);

					for(int i=0;i<list_count;i++)
					{
						POI poi = new POI();
						poi.setStrDistance(getPacketString(5));
						// After the 5-byte distance come 1 skipped byte, x and y as four-byte
						// big-endian ints stored unscaled as decimal text, and 57 skipped bytes.
						// 1+8+57 covers the same 66 bytes that the older replies skip.
						getByte();
			
						int x = ByteBuffer.wrap(OSG.this.getByte(4)).getInt();
						int y = ByteBuffer.wrap(OSG.this.getByte(4)).getInt();

						poi.setX(Integer.toString(x));
						poi.setY(Integer.toString(y));
						
						// 사용하지 않는 필드 스킵
						for(int c=0;c<57;c++){
							getByte();
						}

						poi.setStrPOI_ID(getPacketString(10));
						poi.setStrTEL(getPacketString(15));	
						
						int name_size = getByte();														
						short detail_size = getShort();
						short addr_size = getByte();
						getPacketString(1);
						getPacketString( 4);
						getPacketString(  4);
						getPacketString(  20);
						getPacketString(  20);
						getPacketString(  20);
						getPacketString(  20);																
						poi.setStrCount(getPacketString(5));//건수
						
						getPacketString(1);
						// 만약 version이 2.0.15가 아니면 자리가 안맞다.
						boolean greater_than_2_0_15 = false;
						if(primaryVersion == 0x40 && secondaryVersion == 0x02 && thirdVersion == 0x0f)
						{
						  greater_than_2_0_15 = true;
						}
						
						// The gift byte is consumed only when present; otherwise 'N' is stored
						// without moving the cursor.
						if(greater_than_2_0_15)
            {
              poi.setgiftcon(getPacketString(1));
            }
            else
            {
              poi.setgiftcon("N");
            }
                    
						poi.setName(getPacketString(name_size));
					
						getPacketString(detail_size);														
						poi.setStrAddress(getPacketString(addr_size));	
						
						// Trailing per-item block: pay, event, collect-call and shop-talk flags, a
						// 120-byte shop-talk URL, a cash flag and a 10-byte cash code, all read in
						// this order.
						String pay = getPacketString(1);
						poi.setPay(pay);
						String event = getPacketString(1);
						poi.setEvent(event);
						
						String isCallectCall = getPacketString(1);
						poi.setCallectCall(isCallectCall);
				
						poi.setShoptalk(getPacketString(1));
						poi.setShoptalk_url(getPacketString(120));
						
						poi.setcashcon(getPacketString(1));
						poi.setcashconcode(getPacketString(10));
						
						Log.e("", "poi = " + poi.toString());
						
            // pay extractor 
            if (pay.equals("1") || pay.equals("2")) {
              // pay '1' and '2' share this bucket; sorting by pay places '1' entries before '2'
              // entries and keeps server order within each value.
              poi_search_no_pay.aPOISearch.add(poi);
              Collections.sort(poi_search_no_pay.aPOISearch, myComparator);
            } else if (pay.equals("3")) {
              poi_search_nothing_pay_1.aPOISearch.add(poi);
              Collections.sort(poi_search_nothing_pay_1.aPOISearch, myComparator);
            } else if (pay.equals("4")) {
              poi_search_nothing_pay_2.aPOISearch.add(poi); 
              Collections.sort(poi_search_nothing_pay_2.aPOISearch, myComparator);
            } else if (pay.equals("6") || pay.equals("5")) {
              // This bucket is not sorted, so '5' and '6' items stay in server order.
              poi_search_nothing_pay_4.aPOISearch.add(poi);         
            }						
					}
				
					for(int a=0; a<poi_search_no_pay.aPOISearch.size();a++)
					{
						poi_search.aPOISearch.add(poi_search_no_pay.aPOISearch.get(a));
					}
					for(int a=0; a<poi_search_nothing_pay_1.aPOISearch.size();a++)
					{
						poi_search.aPOISearch.add(poi_search_nothing_pay_1.aPOISearch.get(a));
					}
					for(int a=0; a<poi_search_nothing_pay_2.aPOISearch.size();a++)
					{
						poi_search.aPOISearch.add(poi_search_nothing_pay_2.aPOISearch.get(a));
					}
					for(int a=0; a<poi_search_nothing_pay_3.aPOISearch.size();a++)
					{
						poi_search.aPOISearch.add(poi_search_nothing_pay_3.aPOISearch.get(a));
					}
					for(int a=0; a<poi_search_nothing_pay_4.aPOISearch.size();a++)
					{
						poi_search.aPOISearch.add(poi_search_nothing_pay_4.aPOISearch.get(a));
					}
					ret = new OSGRet(response_msg);			
				}			
			}
		} catch (Exception e) {
			// Exceptions, including the rethrown timeout, are printed and reported as retcode 999.
			e.printStackTrace();
			ret = new OSGRet();
			ret.retcode = 999;
		}

		return ret;
	}
	
	public OSGRet search_name3(String strSearch, int pagesize, int page) throws java.net.SocketTimeoutException
	{
			// Name-only counterpart of search_area3 with command 40-02-0F. Unlike search_area3,
			// '5' and '6' go to separate sorted buckets, still concatenated with '5' before '6',
			// and there is no HTTP 402 branch.
			OSGRet ret = null;
			POI_SEARCH poi_search_yes_pay_1 = new POI_SEARCH();
			POI_SEARCH poi_search_no_pay = new POI_SEARCH();
			POI_SEARCH poi_search_nothing_pay_1 = new POI_SEARCH();
			POI_SEARCH poi_search_nothing_pay_2 = new POI_SEARCH();
			POI_SEARCH poi_search_nothing_pay_3 = new POI_SEARCH();
			POI_SEARCH poi_search_nothing_pay_4 = new POI_SEARCH();
			try {
			HttpClient httpclient = new HttpClient();
			byte[] search = strSearch.getBytes("euc-kr");
			int iBodysize = 33 + search.length - 17;

			ByteBuffer  buffer = ByteBuffer.allocate(iBodysize);
			buffer.put((byte)0x40);
			buffer.put((byte)0x02);
			buffer.put((byte)0x0F);
			buffer.put((byte)0x00);
			// 코드분류
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			// 상호구분
			buffer.put(("1").getBytes());
			// 요청건수
			buffer.put((byte)pagesize);
			// 페이지위치
			buffer.put((byte)page);
			// 버전
			buffer.put(("1").getBytes());
			// 거리 사용구분
			buffer.put((byte)0x00);
			// 검색방법
			buffer.put((byte)0x00);
			// 기본정보, 상태
			buffer.put(("1").getBytes());
			
			buffer.put((byte)search.length);
			
			buffer.put(("0").getBytes());
			buffer.put((byte)0x00);
			
			buffer.put(search);
			buffer.flip();
			
			byte[] bs = new byte[iBodysize];

			byte[] results = buffer.array();
			Log.e("", "results size = "+results.length);
			HeaderBasicSetting();

			httpclient.setConnectionTimeout(10000);
			httpclient.setTimeout(10000);

			httpclient.getParams().setParameter(
					"http.protocol.content-charset", "euc-kr");
			post.setRequestHeader("Command-Set","40-02-0F;");
			post.setRequestHeader("Content-Length", String.valueOf(iBodysize)+";");

			post.setRequestBody(new ByteArrayInputStream(results));
			Log.d(TAG, "printRequestHeader:");
			printRequestHeader(post.getRequestHeaders());
			
			try
			{
				httpclient.executeMethod(post);
			}
			catch(java.net.SocketTimeoutException ste)
			{
				throw ste;
			}
			
			Log.d(TAG, "printResponseHeader_name:");
			Header[] headers = post.getResponseHeaders(); 
			printResponseHeader(headers);
			
			custid = extractionCustid(headers);

			res_packet = post.getResponseBody();
      if (isErrorPacket()) {
        packet_pointer = 4;
        getByte();
        String strErrorCode1 = getPacketString(6);
        String strErrorCode2 = getPacketString(6);
        int iErrorSize1 = getByte();
        int iErrorSize2 = getByte();
        String strErrorMsg1 = getPacketString(iErrorSize1);
        String strErrorMsg2 = getPacketString(iErrorSize2);
        Log.d(TAG, "search_name3 strErrorCode1:" + strErrorCode1);
        Log.d(TAG, "strErrorCode2:" + strErrorCode2);
        Log.d(TAG, "iErrorSize1:" + iErrorSize1);
        Log.d(TAG, "iErrorSize2:" + iErrorSize2);
        Log.d(TAG, "strErrorMsg1:" + strErrorMsg1);
        Log.d(TAG, "strErrorMsg2:" + strErrorMsg2);
        ret = new OSGRet(strErrorCode1, strErrorCode2, strErrorMsg1, strErrorMsg2);
			} else {
		      // Same version probe as search_area3: only a 40-02-0F reply header turns on the
		      // per-item gift byte.
		      packet_pointer=0;
		      int primaryVersion = getByte();
		      int secondaryVersion = getByte();
		      int thirdVersion = getByte();
		      
					packet_pointer=4; // 전문 헤더는 4바이트다.
					getByte();

					getPacketString(1);
					short total_count = getShort();
					poi_search.setiTotalCount(total_count);
					
					byte list_count = getByte();
					poi_search.setiListCount(list_count);

					getPacketString(1);
					getPacketString(1);
					getPacketString(1);

					short msg_size = getShort();
					String response_msg = getPacketString(msg_size);
					Log.d(TAG, response_msg);

					for(int i=0;i<list_count;i++)
					{
						POI poi = new POI();
						poi.setStrDistance(getPacketString(5));
						getByte();
			
						int x = ByteBuffer.wrap(OSG.this.getByte(4)).getInt();
						int y = ByteBuffer.wrap(OSG.this.getByte(4)).getInt();
						
						poi.setX(Integer.toString(x));
						poi.setY(Integer.toString(y));
						
						// 사용하지 않는 필드 스킵
						for(int c=0;c<57;c++){
							getByte();
						}

						poi.setStrPOI_ID(getPacketString(10));
						poi.setStrTEL(getPacketString(15));	
						
						int name_size = getByte();														
						short detail_size = getShort();
						short addr_size = getByte();
						getPacketString(1);
						getPacketString( 4);
						getPacketString(  4);
						getPacketString(  20);
						getPacketString(  20);
						getPacketString(  20);
						getPacketString(  20);																
						poi.setStrCount(getPacketString(5));//건수
						
						getPacketString(1);
												
						// 만약 version이 2.0.15가 아니면 자리가 안맞다.
						boolean greater_than_2_0_15 = false;
						if(primaryVersion == 0x40 && secondaryVersion == 0x02 && thirdVersion == 0x0f)
						{
						  greater_than_2_0_15 = true;
						}
						  
						if(greater_than_2_0_15)
						{
							poi.setgiftcon(getPacketString(1));
						}
						else
						{
							poi.setgiftcon("N");
						}
					    
						poi.setName(getPacketString(name_size));
					    
						getPacketString(detail_size);														
						poi.setStrAddress(getPacketString(addr_size));	
						
						String pay = getPacketString(1);
						poi.setPay(pay);
						String event = getPacketString(1);
						poi.setEvent(event);
						
						String isCallectCall = getPacketString(1);
						poi.setCallectCall(isCallectCall);
				
						poi.setShoptalk(getPacketString(1));
						poi.setShoptalk_url(getPacketString(120));
						
						poi.setcashcon(getPacketString(1));
						poi.setcashconcode(getPacketString(10));
						
						Log.e("", "poi = " + poi.toString());
						
            // pay extractor 
            if (pay.equals("1") || pay.equals("2")) {
              poi_search_no_pay.aPOISearch.add(poi);
              Collections.sort(poi_search_no_pay.aPOISearch, myComparator);
            } else if (pay.equals("3")) {
              poi_search_nothing_pay_1.aPOISearch.add(poi);
              Collections.sort(poi_search_nothing_pay_1.aPOISearch, myComparator);
            } else if (pay.equals("4")) {
              poi_search_nothing_pay_2.aPOISearch.add(poi); 
              Collections.sort(poi_search_nothing_pay_2.aPOISearch, myComparator);
            } else if (pay.equals("5")) {
              poi_search_nothing_pay_3.aPOISearch.add(poi); 
              Collections.sort(poi_search_nothing_pay_3.aPOISearch, myComparator);
            } else if (pay.equals("6")) {
              poi_search_nothing_pay_4.aPOISearch.add(poi);         
              Collections.sort(poi_search_nothing_pay_4.aPOISearch, myComparator);
            }						
					}
					for(int a=0; a<poi_search_no_pay.aPOISearch.size();a++)
					{
						poi_search.aPOISearch.add(poi_search_no_pay.aPOISearch.get(a));
					}
					for(int a=0; a<poi_search_nothing_pay_1.aPOISearch.size();a++)
					{
						poi_search.aPOISearch.add(poi_search_nothing_pay_1.aPOISearch.get(a));
					}
					for(int a=0; a<poi_search_nothing_pay_2.aPOISearch.size();a++)
					{
						poi_search.aPOISearch.add(poi_search_nothing_pay_2.aPOISearch.get(a));
					}
					for(int a=0; a<poi_search_nothing_pay_3.aPOISearch.size();a++)
					{
						poi_search.aPOISearch.add(poi_search_nothing_pay_3.aPOISearch.get(a));
					}
					for(int a=0; a<poi_search_nothing_pay_4.aPOISearch.size();a++)
					{
						poi_search.aPOISearch.add(poi_search_nothing_pay_4.aPOISearch.get(a));
					}
					ret = new OSGRet(response_msg);			
				}			
			
		} catch (Exception e) {
			Util.Exception(e, "com.fenvario.SmartDial.OSG");
			
			ret = new OSGRet();
			ret.retcode = 999;
		}

		return ret;
	}
	
	/**
	 * 2byte 숫자를 변경
	 * @return
	 */
	private short getShort(){
	  // Big-endian signed 16-bit read: the first byte keeps its sign and the second is masked to
	  // 0-255. E.g. 01 2C gives 300 and FF FE gives -2. Reading past the end throws
	  // ArrayIndexOutOfBoundsException.
	  int temp1 = res_packet[packet_pointer];
	  int temp2 = res_packet[packet_pointer+1] & 0x00FF;

	  short ret = (short)((temp1 << 8) | temp2);
	  packet_pointer+=2;
	  
	  return ret;
	}
	
	/**
	 * 4byte 숫자를 변경
	 * @return
	 */
	private int getInt(){
    // Big-endian signed 32-bit read: three masked bytes are shifted in under the first, whose
    // extra sign bits fall off the top. E.g. 00 00 01 2C gives 300 and FF FF FF FF gives -1, the
    // same as ByteBuffer.getInt.
    int myInt1 = res_packet[packet_pointer];
    int myInt2 = res_packet[packet_pointer+1] & 0x000000FF;
    int myInt3 = res_packet[packet_pointer+2] & 0x000000FF;
    int myInt4 = res_packet[packet_pointer+3] & 0x000000FF;
    
    int ret = 0;
    ret = (myInt1 << 8) | myInt2;
    ret = (ret << 8) | myInt3;
    ret = (ret << 8) | myInt4;
    packet_pointer+=4;

    return ret;
	}
	
	/**
	 * byte 한바이트만 추출
	 * @return
	 */
	public byte getByte(){
		// Returns the signed byte at the cursor and advances by one. Values 0x80 and above come
		// back negative, so a length byte of 200 reads as -56.
		return res_packet[packet_pointer++];
	}

	/**
	 * byte 여러바이트를 추출. 파일 읽을때 사용.
	 * @return
	 */
	public byte[] getByte(int size){
		// Copies size bytes from the cursor, zeros included, and advances by size. A size that
		// runs past the end throws ArrayIndexOutOfBoundsException; a negative size throws
		// NegativeArraySizeException.
		byte[] ret = new byte[size];
		for(int i=0;i<size;i++){
			ret[i]=res_packet[packet_pointer+i];
		}
		packet_pointer+=size;
		
		return ret;
	}

	/**
	 * byte로 된 문자열 추출.
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public String getPacketString(int length) throws UnsupportedEncodingException{
		// Copies up to length bytes, stopping at the first zero byte, decodes them as EUC-KR and
		// trims; the cursor always moves by the full length. E.g. a 5-byte field '12' 00 00 00
		// returns "12" and advances 5.
		String strRet;
		
		byte[] ret = new byte[length];

		for (int i = 0; i < length; i++) {
			try {
				// An index past the end is logged for each byte instead of thrown, so a truncated
				// reply yields a zero-filled string and a cursor beyond the array.
				if (res_packet[packet_pointer + i] == 0)
					break;

				ret[i] = res_packet[packet_pointer + i];
			}	catch(Exception e)	{
	      Util.Exception(e, "com.fenvario.SmartDial.OSG");
			}
		}

		strRet = new String(ret,"EUC-KR");
		packet_pointer+=length;
		
		if(strRet==null)
			strRet="";
		
		return strRet.trim();
	}


	
	/*
	 * 전문이 Error 패킷인지 체크
	 */
	public boolean isErrorPacket(){
		// The fourth header byte is 1 on error replies; each request here sends 0 in that
		// position. A reply shorter than 4 bytes throws, and the callers' catch blocks handle it.
		return res_packet[3]==1;
	}
	
	
	/**
	 * 바이트 배열을 16진수 문자열로 만들어주는 함수 
	 * @return
	 */
	public static String getHexString(byte[] b, boolean hex) throws Exception {
		// Each byte becomes '0x' and two lowercase hex digits; adding 0x100 forces a leading digit
		// that substring(1) drops, so 0x0A gives '10a' and then '0a'. With hex true, the byte's
		// character follows in parentheses. A newline follows every tenth byte.
		String result = "";
		for (int i=0; i < b.length; i++) {
			if(hex){
				result +=  "0x"
						+ Integer.toString( ( b[i] & 0xff ) + 0x100, 16).substring( 1 )+"("+(char)b[i]+") ";
			} else {
				result +=  "0x"
						+ Integer.toString( ( b[i] & 0xff ) + 0x100, 16).substring( 1 )+" ";			
			}
			if(i%10==9)
				result +="\n";
		}
		return result;
	}
	
	/* http post debugging */
	public void printRequestHeader(Header[] headers)
	{
		// Logs each header as name:value under TAG.
		for(int i=0;i<headers.length;i++)
		{
			Log.d(TAG,headers[i].getName()+":"+headers[i].getValue());
		}
	}
	
	public void printResponseHeader(Header[] headers)
	{
		for(int i=0;i<headers.length;i++)
		{
			Log.d(TAG,headers[i].getName()+":"+headers[i].getValue());			
		}
	}
	
	public String extractionCustid(Header[] headers)
	{
		// Returns the text between the first and second '=' of the first User-Info1 header, e.g.
		// 'CUSTID=123' gives '123'. With no such header the result is an empty string.
		for(int i=0;i<headers.length;i++)
		{
			if(headers[i].getName().equals("User-Info1"))
			{
				return headers[i].getValue().split("=")[1];
			}			
		}
		
		return "";
	}
	
	/**
	 * Static, so one number is shared by all instances; set by OSG(String).
	 */
	private static String MDN  = new String();
	/**
	 * Customer id assigned by the server; empty until a search reply or setCustid sets it.
	 */
	public static String custid = "";
	
	void HeaderBasicSetting()
	{
		// Forces HTTP/1.0 on the shared request.
		post.setHttp11(false);

		// CUSTID is appended only once a non-empty id is known; before that, only the MDN is sent.
		if(custid==null||custid.equals(""))
			post.setRequestHeader("User-Info1", "MDN="+MDN+";");			
		else
			post.setRequestHeader("User-Info1", "MDN="+MDN+";CUSTID="+custid);
		// The session header is always sent with an empty value.
		post.setRequestHeader("Session-ID", "");
		// Terminal and service identity: device model, the static screen size, and the requester,
		// app name and version from Define.
		post.setRequestHeader("Terminal-Info1", "Name="+Build.MODEL+";Width="+deviceWidth+";Height="+deviceHeight+";");
		post.setRequestHeader("Service-Info1", "Requester="+Define.REQUESTER+";Name="+Define.APP_NAME+";Version="+Define.VERSION+";Login=N;");			
	}
	
	
	public static String getDecToHex(String dec)
	{
    // Parses a decimal string and returns it as upper-case hex, e.g. '255' gives 'FF'. A
    // non-numeric string throws NumberFormatException, and '-1' gives sixteen F's, the 64-bit
    // two's complement.
    long intDec = Long.parseLong(dec);
    String strHex = Long.toHexString(intDec).toUpperCase();
    return strHex;
	}
	
	public static final byte[] int2byte(int i) {
    // Splits an int into four bytes, most significant first; e.g. 300 gives 00 00 01 2C, which
    // getInt reads back as 300.
    byte[] dest = new byte[4];
    dest[3] = (byte) (i & 0xff);
    dest[2] = (byte) ((i>>8) & 0xff);
    dest[1] = (byte) ((i>>16) & 0xff);
    dest[0] = (byte) ((i>>24) & 0xff);
    return dest;
  }
	
  /*
   * 상품 리스트 요청
   * 90-5A-02
   */
  public OSGRet productSearch() {
    // Requests the banner list with 90-5A-02, sending the screen width and a chosen banner height,
    // and appends each returned banner to listBannerProduct. Returns success, the error fields, or
    // null after an exception.
    OSGRet ret = null;
    try {  
      if (listBannerProduct == null) {
        listBannerProduct = new ArrayList<BannerProduct>();
      }
      HttpClient httpclient = new HttpClient();
      
      String width = null;
      String height = null;
      // 4 header + 1 + width padded to 4 bytes + height padded to 4 bytes = 13; a width of five or
      // more digits overflows the buffer.
      int iBodysize = 13;
      ByteBuffer buffer  = ByteBuffer.allocate(iBodysize);
      buffer.put((byte)0x90); 
      buffer.put((byte)0x5A);
      buffer.put((byte)0x02);
      buffer.put((byte)0x00);
      buffer.put((byte)0x01);
      width = String.format("%d", deviceWidth);
      height = String.format("%d", deviceHeight);
      Log.e("OSG", "byte length: " + "75".getBytes("euc-kr").length + " / " + "75".getBytes("US-ASCII").length 
          + " / " + width.getBytes().length + " / " + height.getBytes().length);
      Log.e("", "deviceWidth = " + deviceWidth);
      
      // The height sent depends on the width alone: 75 for a 480-pixel width and 113 otherwise,
      // replacing the formatted deviceHeight. E.g. width 720 sends '720' 00 '113' 00.
      if (deviceWidth == 480) {
        height = "75";
      } else {
        height = "113";
      }
      
      buffer.put(width.getBytes());
      int widthLength = width.getBytes().length;
      for(int i=0; i<4-widthLength;i++) {
        buffer.put((byte)0x00);
      }
      buffer.put(height.getBytes());
      int heightLength = height.getBytes().length;
      for(int i=0; i<4-heightLength;i++) {
        buffer.put((byte)0x00);
      }
      Log.e("OSG", "productSearch start");
     
      byte[] bs = new byte[iBodysize];
      byte[] results = buffer.array();
      
      HeaderBasicSetting();

      httpclient.getParams().setParameter("http.protocol.content-charset", "euc-kr");
      post.setRequestHeader("Command-Set","90-5A-02;");
      post.setRequestHeader("Content-Length", String.valueOf(iBodysize)+";");
      post.setRequestBody(new ByteArrayInputStream(results));
      
      Log.d(TAG, "printRequestHeader:");
      printRequestHeader(post.getRequestHeaders());
      
      httpclient.executeMethod(post);
      
      Log.d(TAG, "printResponseHeader:");
      printResponseHeader(post.getResponseHeaders());
      
      res_packet = post.getResponseBody();
      
      if(isErrorPacket()){
        packet_pointer=4;
        getByte();
        String strErrorCode1 = getPacketString(6);
        String strErrorCode2 = getPacketString(6);
        int iErrorSize1 = getByte();
        int iErrorSize2 = getByte(); 
        String strErrorMsg1 = getPacketString(iErrorSize1);
        String strErrorMsg2 = getPacketString(iErrorSize2);
        Log.d(TAG, "strErrorCode1:"+strErrorCode1);
        Log.d(TAG, "strErrorCode2:"+strErrorCode2);
        Log.d(TAG, "iErrorSize1:"+iErrorSize1);
        Log.d(TAG, "iErrorSize2:"+iErrorSize2);
        Log.d(TAG, "strErrorMsg1:"+strErrorMsg1);
        Log.d(TAG, "strErrorMsg2:"+strErrorMsg2);
        return new OSGRet(strErrorCode1,strErrorCode2, strErrorMsg1, strErrorMsg2);
      } else {
        packet_pointer=4;

        // Reply: the width and height as 4-byte texts, a four-byte banner count, then for each
        // banner a 4-byte id, a type byte, a 100-byte name, a 100-byte URL, a four-byte image size
        // and the image bytes.
        Log.d(TAG, "가로 해상도: " + getPacketString(4));
        Log.d(TAG, "세로 해상도: " + getPacketString(4));
        int list_size = getInt();     
        Log.d(TAG,"배너 이미지 개수: "+list_size);
        
        for(int i=0; i<list_size; i++) {
          bannerProduct = new BannerProduct();
          bannerProduct.setBannerId(getPacketString(4));
          // getByte(1) yields the one-element array that setType expects.
          bannerProduct.setType(getByte(1));
          bannerProduct.setBannerName(getPacketString(100));
          bannerProduct.setGifticonUrl(getPacketString(100));
          int size = getInt();
          Log.e("", "getInt size?? = " + size);
          byte[] b = getByte(size);
          bannerProduct.setBannerImg(b);
          
          Log.d(TAG,"배너이미지: "+b.length+" / "+b);
          
          listBannerProduct.add(bannerProduct);
        }
        
        Log.e("OSG", "productSearch end");
        ret = new OSGRet("성공");
      }      
      
    } catch (Exception e) {
      e.printStackTrace();
    }

    return ret;
  }
  
  /**
   * 전화를 걸었을 때 로그를 서버로 전송
   * @param poi_id
   * @param callTime
   * @param callectCall 0, 1, 또는 2
   * @return
   */
  public OSGRet callLog (String poi_id, String callTime, int callectCall) {
    // Reports a placed call with 90-5C-01 and returns success, the error fields, or null after an
    // exception.
    OSGRet ret = null;
    try {
      HttpClient httpclient = new HttpClient();
      
      // 4 header + poi_id padded to 20 + callTime + callectCall byte + trailing byte = 38, so
      // callTime must be 12 bytes in euc-kr to fill the body exactly.
      int iBodysize = 38;
      ByteBuffer buffer = ByteBuffer.allocate(iBodysize);
      buffer.put((byte)0x90); 
      buffer.put((byte)0x5C);
      buffer.put((byte)0x01);
      buffer.put((byte)0x00);
      buffer.put(poi_id.getBytes("euc-kr")); // poi_id
      int poi_idLength = poi_id.getBytes().length;
      for(int i=0; i<20-poi_idLength;i++) {
        buffer.put((byte)0x00);
      }
      buffer.put(callTime.getBytes("euc-kr"));
      // 0 and 1 are sent as given; any other value is sent as 2.
      if (callectCall == 0) {
        buffer.put((byte)0x00);
      } else if (callectCall == 1) {
        buffer.put((byte)0x01);
      } else {
        buffer.put((byte)0x02);
      }
      buffer.put((byte)0x01);
      Log.e("OSG", "callLog start");
      
      byte[] bs = new byte[iBodysize];
      byte[] results = buffer.array();
      
      HeaderBasicSetting();
      
      httpclient.getParams().setParameter("http.protocol.content-charset", "euc-kr");
      post.setRequestHeader("Command-Set","90-5C-01;");
      post.setRequestHeader("Content-Length", String.valueOf(iBodysize)+";");
      post.setRequestBody(new ByteArrayInputStream(results));
      
      Log.d(TAG, "printRequestHeader:");
      printRequestHeader(post.getRequestHeaders());
      
      httpclient.executeMethod(post);
      
      Log.d(TAG, "printResponseHeader:");
      printResponseHeader(post.getResponseHeaders());
      
      res_packet = post.getResponseBody();
      
      if(isErrorPacket()){
        packet_pointer=4;
        getByte();
        String strErrorCode1 = getPacketString(6);
        String strErrorCode2 = getPacketString(6);
        int iErrorSize1 = getByte();
        int iErrorSize2 = getByte();
        String strErrorMsg1 = getPacketString(iErrorSize1);
        String strErrorMsg2 = getPacketString(iErrorSize2);
        Log.d(TAG, "strErrorCode1:"+strErrorCode1);
        Log.d(TAG, "strErrorCode2:"+strErrorCode2);
        Log.d(TAG, "iErrorSize1:"+iErrorSize1);
        Log.d(TAG, "iErrorSize2:"+iErrorSize2);
        Log.d(TAG, "strErrorMsg1:"+strErrorMsg1);
        Log.d(TAG, "strErrorMsg2:"+strErrorMsg2);
        return new OSGRet(strErrorCode1,strErrorCode2, strErrorMsg1, strErrorMsg2);
      } else {
        packet_pointer = 4;
        Log.e("OSG", "callLog end");
        
        ret = new OSGRet("성공");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ret;
  }
  
  /**
   * 노란배너 클릭시 
   * @param banner_id - 배너 아이디
   * @param clickTime 클릭시간
   * @param type 1 = 노란배너 / 2 = 파워팬 배너 
   * @return
   */
  public OSGRet bannerHit(String banner_id, String clickTime, int type) {
    // Reports a banner click with 90-5C-02; the result follows the same rules as callLog.
    OSGRet ret = null;
    try {
      HttpClient httpclient = new HttpClient();
      
      // 4 header + banner_id + type byte + clickTime + trailing byte = 24, so banner_id and
      // clickTime together must be 18 bytes in euc-kr. With the 4-byte ids that productSearch
      // reads, clickTime takes 14.
      int iBodysize = 24;
      ByteBuffer buffer = ByteBuffer.allocate(iBodysize);
      buffer.put((byte)0x90); 
      buffer.put((byte)0x5C);
      buffer.put((byte)0x02);
      buffer.put((byte)0x00);
      buffer.put(banner_id.getBytes("euc-kr"));
      // type 1 sends 1; any other value sends 2.
      if (type == 1) { // 노란배너
        buffer.put((byte)0x01);
      } else { // 파워팬배너
        buffer.put((byte)0x02);
      }
      buffer.put(clickTime.getBytes("euc-kr"));
      buffer.put((byte)0x01);
      
      Log.e("OSG", "bannerHit_yellow start");
      
      byte[] bs = new byte[iBodysize];
      byte[] results = buffer.array();
      
      HeaderBasicSetting();
      
      httpclient.getParams().setParameter("http.protocol.content-charset", "euc-kr");
      post.setRequestHeader("Command-Set","90-5C-02;");
      post.setRequestHeader("Content-Length", String.valueOf(iBodysize)+";");
      post.setRequestBody(new ByteArrayInputStream(results));
      
      Log.d(TAG, "printRequestHeader:");
      printRequestHeader(post.getRequestHeaders());
      
      httpclient.executeMethod(post);
      
      Log.d(TAG, "printResponseHeader:");
      printResponseHeader(post.getResponseHeaders());
      
      res_packet = post.getResponseBody();
      
      if(isErrorPacket()){
        packet_pointer=4;
        getByte();
        String strErrorCode1 = getPacketString(6);
        String strErrorCode2 = getPacketString(6);
        int iErrorSize1 = getByte();
        int iErrorSize2 = getByte();
        String strErrorMsg1 = getPacketString(iErrorSize1);
        String strErrorMsg2 = getPacketString(iErrorSize2);
        Log.d(TAG, "strErrorCode1:"+strErrorCode1);
        Log.d(TAG, "strErrorCode2:"+strErrorCode2);
        Log.d(TAG, "iErrorSize1:"+iErrorSize1);
        Log.d(TAG, "iErrorSize2:"+iErrorSize2);
        Log.d(TAG, "strErrorMsg1:"+strErrorMsg1);
        Log.d(TAG, "strErrorMsg2:"+strErrorMsg2);
        return new OSGRet(strErrorCode1,strErrorCode2, strErrorMsg1, strErrorMsg2);
      } else {
        packet_pointer = 4;
        Log.e("OSG", "bannerHit_yellow end");
        
        ret = new OSGRet("성공");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ret;
  }
  
  /**
   * One banner from the productSearch reply. As a non-static inner class, each instance is tied to
   * the OSG that created it; several setters log the value they store.
   */
  public class BannerProduct {
    private int list_size;
    private String bannerId; // 노란배너 ID
    private String bannerName;
    private String gifticonUrl;
    private byte[] img;
    private int type; // 1 : 노란배너, 2: 파워팬배너
    private int width;
    private int height;
    
    public void setWidth(String width) {
      // Integer.valueOf throws NumberFormatException for non-numeric text.
      this.width = Integer.valueOf(width);
    }
    
    public int getWidth() {
      return width;
    }
    
    public void setHeight(String height) {
      this.height = Integer.valueOf(height);
    }
    
    public int getHeight() {
      return height;
    }
    
    public void setListSize(int size) {
      this.list_size = size;
    }
    
    public int getListSize() {
      return list_size;
    }
    
    public void setBannerId(String bannerId) {
      this.bannerId = bannerId;
      Log.e("OSG", "bannerId: " + bannerId);
    }
    
    public String getBannerId() {
      return bannerId;
    }
    
    /**
     * type 1 : 노란배너, type 2 : 파워팬 배너
     * @param type
     */
    public void setType(byte[] type) {
      // Only 1 and 2 are accepted; any other first byte leaves the previous type, which is 0 for a
      // new banner. An empty array throws ArrayIndexOutOfBoundsException.
      if (type[0] == 1) {
        this.type = 1;
      } else if (type[0] == 2) {
        this.type = 2;
      }
      Log.e("OSG", "banner type: " + this.type);
    }    

    /**
     * type 1 : 노란배너, type 2 : 파워팬 배너
     * @return
     */
    public int getType() {
      return type;
    }
    
    public void setBannerName(String bannerName) {
      this.bannerName = bannerName;
      Log.e("OSG", "bannerName: "+bannerName);
    }
    
    public String getBannerName() {
      return bannerName;
    }
    
    public void setGifticonUrl(String gifticonUrl) {
      this.gifticonUrl = gifticonUrl;
      Log.e("OSG", "banner gifticonUrl: " + gifticonUrl);
    }
    
    public String getGifticonUrl() {
      return gifticonUrl;
    }
    
    public void setBannerImg(byte[] img) {
      this.img = img;
    }
    
    public byte[] getBannerImg() {
      return img;
    }
  }
}
