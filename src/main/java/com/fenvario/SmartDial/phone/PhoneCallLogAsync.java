/*
 * Loads call-log rows on a background thread and hands them to a UI handler as a parcelable list
 * plus a count. doInBackground builds a SQL selection from device checks, from the current filter
 * enum of PhoneCallLog or PhoneCallLogNation and, for the international list, from
 * Util.nationCallLogSql. It then queries the call log, optionally keeps one row per number, and
 * either slices a 20-row page and grows the static PhoneCallLogNation arrays or sorts the list.
 * onPostExecute sends an "AddList" or "Success" message and clears the matching list lock. The
 * task reads and writes static fields of PhoneCallLog and PhoneCallLogNation, so these screens
 * share state through them.
 */
package com.fenvario.SmartDial.phone;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;

import com.fenvario.SmartDial.util.Utils;
import com.fenvario.util.Define;
import com.fenvario.util.Util;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PhoneCallLogAsync extends AsyncTask<Void, Void, Void> {

	/**
	 * Row count sent to the handler. It is set after the global page slice, so on that path it is
	 * the page size rather than the full match count.
	 */
	int totalCnt;
	/**
	 * Selects the international path, which uses PhoneCallLogNation's filter, handler, arrays and
	 * lock instead of PhoneCallLog's.
	 */
	boolean GLOBAL;
	/**
	 * Paging offset for the global slice. A value above zero also makes onPostExecute send an
	 * "AddList" message instead of "Success".
	 */
	int offsetLimit;
	Context mContext;
	CallLogProjectionData callLogData;
	ArrayList<CallLogProjectionData> callLogList;
	boolean grouping = false;
	/**
	 * SQL selection built up in doInBackground; while it is null the query matches every row.
	 */
	String where = null;
	/**
	 * cursorToCallLogData reads columns by position, so the order of this projection decides what
	 * each index means.
	 */
	String[] PROJECTION = Define.CALL_LOG_PROJECTION;
	
	private Handler mHandler;

	/**
	 * group turns on one-row-per-number mode; handler receives results on the non-global path
	 * only.
	 */
	public PhoneCallLogAsync(Context context, boolean group, boolean Global,int limit,Handler handler) {
		mContext = context;
		GLOBAL = Global;
		offsetLimit = limit;
		grouping = group;
		mHandler = handler;
	}

	// where 가 비어 있으면 조건만, 아니면 and 로 이어 붙인다
	private static String appendCondition(String where, String condition) {
		// For example, null and "(type = 2 )" give "(type = 2 )", while " messageid is null" and
		// the same condition give " messageid is null and (type = 2 )".
		return where == null ? condition : where + " and " + condition;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		callLogList = new ArrayList<CallLogProjectionData>();

		// The device checks pick at most one base filter. If a check throws, the trace is printed
		// and where keeps whatever was set before the throw.
		try {
			if(Util.isSAMSUNG()){
				if(Util.useMessageIdSAMSUNG(mContext)) where = " messageid is null"; // SMS 구별
			}else if(Util.isLG()){
				if(Util.usePrefixLG(mContext)) where = " prefix is not null";
			}else if(Util.isPENTACH()){
				if(Util.useMsgtypePENTACH(mContext)) where = " msgtype is null"; // SMS 구별
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// GLOBAL decides which of the two filter enums is read. The all-calls value adds no type
		// condition, and the video value matches types 6, 7 or 8.
		if (GLOBAL) {													// Global 일때
			if (PhoneCallLogNation.arrayType != PhoneCallLogNation.ArrayType.ListOfAllPhone) {
				if (PhoneCallLogNation.arrayType == PhoneCallLogNation.ArrayType.RecordOutgoingCalls)
					where = appendCondition(where, "(" + CallLog.Calls.TYPE + " = "
							+ CallLog.Calls.OUTGOING_TYPE + " )");
				else if (PhoneCallLogNation.arrayType == PhoneCallLogNation.ArrayType.IncomingCallRecords)
					where = appendCondition(where, "(" + CallLog.Calls.TYPE + " = "
							+ CallLog.Calls.INCOMING_TYPE + " )");
				else if (PhoneCallLogNation.arrayType == PhoneCallLogNation.ArrayType.MissedCallHistory)
					where = appendCondition(where, "(" + CallLog.Calls.TYPE + " = "
							+ CallLog.Calls.MISSED_TYPE + " )");
				else if (PhoneCallLogNation.arrayType == PhoneCallLogNation.ArrayType.VideoPhoneHistory) {
					where = appendCondition(where, "(" + CallLog.Calls.TYPE + " = "
							+ 6 + " OR "
							+ CallLog.Calls.TYPE + " = "
							+ 7 + " OR "
							+ CallLog.Calls.TYPE + " = "
							+ 8
							+ " )");
				}
			}

		}else if (PhoneCallLog.arrayType != PhoneCallLog.ArrayType.ListOfAllPhone) {
			if (PhoneCallLog.arrayType == PhoneCallLog.ArrayType.RecordOutgoingCalls)
				where = appendCondition(where, "(" + CallLog.Calls.TYPE + " = "
						+ CallLog.Calls.OUTGOING_TYPE + " )");
			else if (PhoneCallLog.arrayType == PhoneCallLog.ArrayType.IncomingCallRecords)
				where = appendCondition(where, "(" + CallLog.Calls.TYPE + " = "
						+ CallLog.Calls.INCOMING_TYPE + " )");
			else if (PhoneCallLog.arrayType == PhoneCallLog.ArrayType.MissedCallHistory)
				where = appendCondition(where, "(" + CallLog.Calls.TYPE + " = "
						+ CallLog.Calls.MISSED_TYPE + " )");
			else if (PhoneCallLog.arrayType == PhoneCallLog.ArrayType.VideoPhoneHistory) {
				where = appendCondition(where, "(" + CallLog.Calls.TYPE + " = "
						+ 6 + " OR "
						+ CallLog.Calls.TYPE + " = "
						+ 7 + " OR "
						+ CallLog.Calls.TYPE + " = "
						+ 8
						+ " )");
			}
		}
		
		// for pantech
		if(Util.isPENTACH()) PROJECTION = Define.CALL_LOG_PROJECTION_PANTECH;
		
		// for global
		if (GLOBAL) {
			where = appendCondition(where, Util.nationCallLogSql());
		}
        
		// Closed in the finally block whichever path the query and the loops take.
		Cursor c = null;
		try{
			// Both branches run the same query with the provider's default sort order, newest
			// first. They differ only in whether repeated numbers are dropped.
			if (grouping) {		// 그룹핑을 한다면
				c = mContext.getContentResolver().query(
						CallLog.Calls.CONTENT_URI,
						PROJECTION, // Projection
						where, // Selection
						null, // Selection args (none)
						android.provider.CallLog.Calls.DEFAULT_SORT_ORDER); // Sort order

				// A null cursor or zero rows leaves callLogList empty, and the later steps still
				// run on the empty list.
				if (c != null && c.getCount() > 0) {
					// get으로 list에 넣기 전에 기록 중복을 빼기위함
					c.moveToFirst();
					while (!c.isAfterLast()) {
		                // 넣을 callLogList 의 필드 체크 : 있으면 다음으로 패스
		                boolean existPhoneNum = false;
		                // Linear scan of the rows kept so far, so the cost grows with the square
		                // of the row count. Rows arrive newest first, so the first row of each
		                // number wins: numbers A, B, A keep A and B, each from its latest call.
		                for (int k = 0, maxK = callLogList.size(); k < maxK; k++) {
							if (callLogList.get(k).getNumber().equals(c.getString(1))) {
								existPhoneNum = true;
								break;
							}
		                }
		                
		                if (existPhoneNum) {
		                    c.moveToNext();
		                    continue;
		                } else {
		                	// cursor 정보를 callLogList에 저장
		                    callLogList.add(cursorToCallLogData(c));
		                    c.moveToNext();
		                }
					}
				}
			}else{				// 그룹핑을 하지 않는다면
				c = mContext.getContentResolver().query(
						CallLog.Calls.CONTENT_URI,
						PROJECTION, // Projection
						where, // Selection
						null, // Selection args (none)
						CallLog.Calls.DEFAULT_SORT_ORDER); // Sort order
				if (c != null && c.getCount() > 0) {
		            c.moveToFirst();
		            while(!c.isAfterLast()) {
		                boolean existPhoneNum = false;
		                
		                if (existPhoneNum) {
		                    c.moveToNext();
		                    continue;
		                } else {
		                    callLogList.add(cursorToCallLogData(c));
		                    c.moveToNext();
		                }
		            }
		        }
			}        
	        // The international list comes in pages of 20 rows from offsetLimit (addItem moves it by
	        // 20), so a page adds only the rows after the ones already shown.
	        if (GLOBAL) callLogList = new ArrayList<CallLogProjectionData>(callLogList.subList(Math.min(offsetLimit, callLogList.size()), Math.min(offsetLimit + 20, callLogList.size())));
	        // For example, 50 matched rows with offsetLimit 40 give 10. An offset at or past the
	        // end gives 0.
	        totalCnt = callLogList.size();
	        // 국가별
	        if(GLOBAL){
	        	// Each array is replaced by a new one of its previous length plus totalCnt. For
	        	// example, 20 slots and 15 rows give 35. Earlier slots are copied over; the new
	        	// slots start as null or false.
	        	if(PhoneCallLogNation.arrPic == null) PhoneCallLogNation.arrPic = new Drawable[totalCnt];
	        	Drawable[] tempPic = new Drawable[PhoneCallLogNation.arrPic.length + totalCnt];
	        	System.arraycopy(PhoneCallLogNation.arrPic, 0, tempPic, 0, PhoneCallLogNation.arrPic.length);
	        	PhoneCallLogNation.arrPic = tempPic;
	        	
	        	if(PhoneCallLogNation.arrName == null) PhoneCallLogNation.arrName = new String[totalCnt];
	        	String[] tempName = new String[PhoneCallLogNation.arrName.length + totalCnt];
	        	System.arraycopy(PhoneCallLogNation.arrName, 0, tempName, 0, PhoneCallLogNation.arrName.length);
	        	PhoneCallLogNation.arrName = tempName;
	        	
	        	if(PhoneCallLogNation.arrChk == null) PhoneCallLogNation.arrChk = new boolean[totalCnt];
	        	boolean[] tempChk = new boolean[PhoneCallLogNation.arrChk.length + totalCnt];
	        	System.arraycopy(PhoneCallLogNation.arrChk, 0, tempChk, 0, PhoneCallLogNation.arrChk.length);
	        	PhoneCallLogNation.arrChk = tempChk;
	        }else{
	        	// Only the non-global ungrouped list is re-sorted; grouped and global lists keep
	        	// the query's order.
	        	if(!grouping) {
	        		try{
	        			Collections.sort(callLogList, myComparator);
	        		}catch(Exception e){
	        			e.printStackTrace();
	        		}
	        	}
	        }

        }catch (Exception e) {
        	// A failure above is only printed. The task still returns, and onPostExecute sends
        	// whatever callLogList holds at that point.
        	e.printStackTrace();
		} finally {
			if(c != null) {
				try {
					c.close();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

        return null;
	}

	/**
	 * Runs on the UI thread after doInBackground. The list goes out under "callLogList" and the
	 * count under "totalCnt". The boolean key is "AddList" when offsetLimit is above zero and
	 * "Success" otherwise.
	 */
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		// 국가별 UI 업데이트
		if(offsetLimit > 0){
			if (GLOBAL) {
				// The global path uses the static PhoneCallLogNation.mHandler, not the handler
				// passed to the constructor.
				Message msg = PhoneCallLogNation.mHandler.obtainMessage();
				Bundle bun = new Bundle();
				bun.putBoolean("AddList", true);
				bun.putParcelableArrayList("callLogList", callLogList);
		        bun.putInt("totalCnt", totalCnt);
		        msg.setData(bun);
		        PhoneCallLogNation.mHandler.sendMessage(msg);
			}else{
				Message msg = mHandler.obtainMessage();
				Bundle bun = new Bundle();
				bun.putBoolean("AddList", true);
				bun.putParcelableArrayList("callLogList", callLogList);
		        bun.putInt("totalCnt", totalCnt);
		        msg.setData(bun);
		        mHandler.sendMessage(msg);
			}
		}else{
			if (GLOBAL) {
				Message msg = PhoneCallLogNation.mHandler.obtainMessage();
				Bundle bun = new Bundle();
				bun.putBoolean("Success", true);
				bun.putParcelableArrayList("callLogList", callLogList);
		        bun.putInt("totalCnt", totalCnt);
		        msg.setData(bun);
		        PhoneCallLogNation.mHandler.sendMessage(msg);
			}else{
				Message msg = mHandler.obtainMessage();
				Bundle bun = new Bundle();
				bun.putBoolean("Success", true);
				bun.putParcelableArrayList("callLogList", callLogList);
		        bun.putInt("totalCnt", totalCnt);
		        msg.setData(bun);
		        mHandler.sendMessage(msg);
			}
		}
		// Clears the list lock of the screen that GLOBAL selects, after the message has been
		// queued.
		if (GLOBAL)	PhoneCallLogNation.mLockListView = false;
		else		PhoneCallLog.mLockListView = false;
	}
	
    /**
     * Compares the date strings with the default-locale Collator, object2 before object1, so the
     * list ends up in the reverse of collator order.
     */
    private static final Comparator<CallLogProjectionData> myComparator = new Comparator<CallLogProjectionData>() {
	private final Collator collator = Collator.getInstance();
	
		public int compare(CallLogProjectionData object1, CallLogProjectionData object2) {
			// 날짜 역순 정렬
			return collator.compare(object2.getDate(), object1.getDate());
		}
    };
	
	/**
	 * Reads columns 0 to 7 and 9 by position, each passed through Utils.getStr; position 8 is not
	 * read. Returns null only when the cursor is null.
	 */
	private CallLogProjectionData cursorToCallLogData(Cursor c) {

		CallLogProjectionData callLogData = null;
		if (c != null) {

			callLogData = new CallLogProjectionData();
			callLogData.setId(Utils.getStr(c.getString(0)));
			callLogData.setNumber(Utils.getStr(c.getString(1)));
			callLogData.setDate(Utils.getStr(c.getString(2)));
			callLogData.setDuration(Utils.getStr(c.getString(3)));
			callLogData.setType(Utils.getStr(c.getString(4)));
			callLogData.setCachedName(Utils.getStr(c.getString(5)));
			callLogData.setCachedNumberType(Utils.getStr(c.getString(6)));
			callLogData.setCachedNumberLabel(Utils.getStr(c.getString(7)));
			callLogData.set_new(Utils.getStr(c.getString(9)));
		}

		return callLogData;
	}
}
