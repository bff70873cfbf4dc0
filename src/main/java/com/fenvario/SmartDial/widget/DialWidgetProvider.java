/*
 * Runs a home-screen widget with a search tab and a recent-calls tab. Button taps and phone-state
 * broadcasts arrive in onReceive, which passes the tab, prev and next actions to the five-argument
 * onUpdate. That method stores the tab type through DialWidgetData, fills the history line and
 * calls updateLayout, which switches tab visibility, wires click handlers through setEvent and
 * pushes the views. Choosing the recent tab starts DialWidgetAsync, which reloads the static
 * callLogList in the background and then redraws at index 0. Every widget instance shares
 * callLogList, PROJECTION and where, while the shown index travels only as an intent extra.
 */
package com.fenvario.SmartDial.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.CallLog.Calls;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.fenvario.SmartDial.DialtactsActivity;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.Utils;
import com.fenvario.util.Util;

import java.util.ArrayList;

public class DialWidgetProvider extends AppWidgetProvider{	
	
	/**
	 * onReceive acts on these four actions, which the widget's own PendingIntents send, and on
	 * phone-state broadcasts.
	 */
	static String SearchTabAction = "SmartDial.SearchTab";
	static String RecentTabAction = "SmartDial.RecentTab";
	static String RecentTabPrevAction = "SmartDial.RecentTab.prev";
	static String RecentTabNextAction = "SmartDial.RecentTab.next";
	
	/**
	 * Used only by DialWidgetAsync.onPostExecute after loading; no PendingIntent carries it, so
	 * onReceive never sees it.
	 */
	static String RecentTabHistoryShow = "HistoryShow";
	
	/**
	 * Static, so every widget instance shares it while the process lives. getCallLog refills it,
	 * the search tab clears it, and every index extra is a position in it.
	 */
	public static ArrayList<CallHistory> callLogList = new ArrayList<CallHistory>();
	
	/**
	 * getCallLog reads columns by position: 0 is the id, 1 the number and 5 the cached name. The
	 * remaining columns are fetched but not read in this class.
	 */
	static final String[] CALL_LOG_PROJECTION = new String[] {
	    Calls._ID,
	    Calls.NUMBER,
	    Calls.DATE,
	    Calls.DURATION,
	    Calls.TYPE, 
	    Calls.CACHED_NAME,
	    Calls.CACHED_NUMBER_TYPE,
        Calls.CACHED_NUMBER_LABEL,
        Calls.CACHED_NAME,
        Calls.NEW
	  };
	
	/**
	 * Holds the same columns plus the vendor column "type_ex"; onPreExecute swaps it into
	 * PROJECTION when Util.isPENTACH() is true.
	 */
	static final String[] CALL_LOG_PROJECTION_PANTECH = new String[] {
	    Calls._ID,
	    Calls.NUMBER,
	    Calls.DATE,
	    Calls.DURATION,
	    Calls.TYPE, 
	    Calls.CACHED_NAME,
	    Calls.CACHED_NUMBER_TYPE,
      Calls.CACHED_NUMBER_LABEL,
      Calls.CACHED_NAME,
      Calls.NEW,
      "type_ex"
	  };
	
	/**
	 * Nothing resets this, so once onPreExecute swaps it, later queries keep the vendor
	 * projection.
	 */
	static String[] PROJECTION = CALL_LOG_PROJECTION;
	/**
	 * Selection for the call log query; null means no filter. onPreExecute sets it from vendor
	 * checks and nothing resets it to null.
	 */
	static String where = null;
	
	public DialWidgetProvider() {
		super();
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		String action = intent.getAction();
		
		// The widget id and index come from extras that setEvent's PendingIntents carry; the
		// defaults are INVALID_APPWIDGET_ID and 0.
		int appId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID );
		int index = intent.getIntExtra("WIDGET_HISTORY_INDEX", 0);
		
		Log.e("", "onReceive :: index = " + index);
		
		// EXTRA_STATE is present only on phone-state broadcasts. When the call ends (idle), the
		// widget switches to the recent tab so the log reloads.
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		
		if (state != null && state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
        	
        	// Only the first id returned is refreshed, reset to index 0 with the recent-tab
        	// action.
        	ComponentName cn = new ComponentName(context, "com.fenvario.SmartDial.widget.DialWidgetProvider");
		    int[] ids = appWidgetManager.getAppWidgetIds(cn);
		    		    
			if (ids != null && ids.length > 0) {
				
				appId = ids[0];
				
				index = 0;
				action = RecentTabAction;
			}
        }
		
		// Any other action goes only to super.onReceive, which dispatches standard widget
		// broadcasts such as the update broadcast to the three-argument onUpdate.
		if (action.equals(SearchTabAction) || action.equals(RecentTabAction) || action.equals(RecentTabNextAction ) || action.equals(RecentTabPrevAction) ) {
			
			onUpdate(context, appWidgetManager, new int[] { appId }, action, index);
		}
		
		super.onReceive(context, intent);
	}
	
	/**
	 * Each branch only stores the tab type or sets the history text. updateLayout then applies
	 * visibility and click handlers from the stored tab type.
	 */
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, String action, int index ) {
		
        for (int i=0; i<appWidgetIds.length; i++) {            
        	Intent intent = new Intent(context, DialWidgetProvider.class);
        	
        	int appId = appWidgetIds[i];
        	
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
                        
            if (action.equals(SearchTabAction) ) {
            	
            	// Tab type 0 means search and 1 means recent; updateLayout and setEvent read it
            	// back per widget id.
            	DialWidgetData.setWidgetTabType(context, appId, 0);
            	// With the list empty, the bounds checks in setEvent attach no prev, next or entry
            	// handlers until the recent tab reloads it.
            	callLogList.clear();
            	
            } else if (action.equals(RecentTabAction) ) {
            	
            	DialWidgetData.setWidgetTabType(context, appId, 1);
            	
            	// The task stores these views, but onPostExecute redraws through onUpdate with
            	// fresh ones. Meanwhile this pass still calls updateLayout without history text.
            	DialWidgetAsync async = new DialWidgetAsync(context, appId, appWidgetManager, views);
            	
            	async.execute();
            	
            } else if (action.equals(RecentTabNextAction) ) {
            	
            	// The Next intent carries the current index plus 1. An index past the list end
            	// throws IndexOutOfBoundsException, and the catch resets the index to 0 so the
            	// handlers restart from the first entry.
            	if (index < 21) {
            		
            		try {
						
            			String number = Utils.getStr(callLogList.get(index).getNumber());
            			
            			// A number of "-1" or "-2" is replaced with fixed text. setEvent checks
            			// only "-1" when it decides whether to pass a number.
            			if (number.equals("-1")|| number.equals("-2")) {
            				
            				number = "번호 정보 없음";
            			}
            			
            			views.setTextViewText(R.id.history_addr, Utils.getStr(callLogList.get(index).getName()) + " " + number );
						
					} catch (Exception e) {

						e.printStackTrace();
						
						index = 0;
					}
            	}
            	
            } else if (action.equals(RecentTabPrevAction)) {
            	
            	// Example: on entry 1, Prev carries 0, so this shows entry 0 and setEvent attaches
            	// no further Prev.
            	if ( index >= 0) {
            		
            		try {
            			
            			String number = Utils.getStr(callLogList.get(index).getNumber());
            			
            			if (number.equals("-1")|| number.equals("-2")) {
            				
            				number = "번호 정보 없음";
            			}
            			
            			views.setTextViewText(R.id.history_addr, Utils.getStr(callLogList.get(index).getName()) + " " + number );
						
					} catch (Exception e) {

						e.printStackTrace();
						
						index = 0;
					}
            	}
            	
            } else if (action.equals(RecentTabHistoryShow )) {
            	
            	try {
            			
            			String number = Utils.getStr(callLogList.get(index).getNumber());
            			
            			if (number.equals("-1")|| number.equals("-2")) {
            				
            				number = "번호 정보 없음";
            			}
            			
            			// When the list is empty, get throws and the catch shows fixed text
            			// instead.
            			views.setTextViewText(R.id.history_addr, Utils.getStr(callLogList.get(0).getName()) + " " + number );
						
					} catch (Exception e) {

						e.printStackTrace();
						
						views.setTextViewText(R.id.history_addr, "통화목록 없음" ); 
						
						index = 0;
					}               	
            }
  
            // This intent hands the index, possibly reset to 0 by a catch, to setEvent, which
            // derives the prev and next targets from it.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appId);
            intent.putExtra("WIDGET_HISTORY_INDEX", index);
            
            updateLayout(context, intent, views, action);
        }
        
        super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	/**
	 * Handles system-triggered updates that carry no action or index. It restores only tab
	 * visibility and click handlers from the stored tab type and leaves the history text unset.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		        
        for (int i=0; i<appWidgetIds.length; i++) {
            
        	int appId = appWidgetIds[i];
            
            Intent intent = new Intent(context, DialWidgetProvider.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appId);
            
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            
            // updateLayout does not read its action argument, so the missing action here has no
            // effect.
            String action = intent.getAction();
            
            updateLayout(context, intent, views, action);
        }
        
        super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
	
	private void updateLayout(Context context, Intent intent, RemoteViews views, String action) {
                
        int appId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID );         
         
        if (DialWidgetData.getWidgetTabType(context, appId) == 0) {
        	
        	views.setViewVisibility(R.id.widget_search_tab, View.VISIBLE);
        	views.setViewVisibility(R.id.widget_recent_tab, View.GONE);        	
        	
    	} else {
    		
    		views.setViewVisibility(R.id.widget_search_tab, View.GONE);
    		views.setViewVisibility(R.id.widget_recent_tab, View.VISIBLE);        		
    	}
        
    	setEvent(context, views, intent);
        
        // updateAppWidget replaces the widget's whole view, so each pass sets visibility and every
        // handler again on fresh RemoteViews.
        AppWidgetManager.getInstance(context).updateAppWidget(appId, views);
	}
	
	private static RemoteViews setEvent(Context context, RemoteViews views, Intent intent ) {
		
		Intent i;
		PendingIntent pi = null;
		
		int appId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID );
		// The index is the entry now shown; the prev and next intents carry index - 1 and index +
		// 1.
		int index = intent.getIntExtra("WIDGET_HISTORY_INDEX", 0);
		
		i = new Intent(SearchTabAction, null, context, DialWidgetProvider.class);
		i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appId);
		
		// The two broadcasts share the request code (the widget id) but differ in action, so they
		// stay separate PendingIntents, one set per widget, whose extras FLAG_UPDATE_CURRENT keeps current.
		PendingIntent spi = PendingIntent.getBroadcast(context, appId, i, PendingIntent.FLAG_UPDATE_CURRENT);
		
		i = new Intent(RecentTabAction, null, context, DialWidgetProvider.class);
		i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appId);
		
		PendingIntent rpi = PendingIntent.getBroadcast(context, appId, i, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// Each tab layout has its own search and history buttons (suffixes 1 and 2), so both get
		// the same two intents.
		views.setOnClickPendingIntent(R.id.widget_search1, spi);		
		views.setOnClickPendingIntent(R.id.widget_history1, rpi);		

		views.setOnClickPendingIntent(R.id.widget_search2, spi);		
		views.setOnClickPendingIntent(R.id.widget_history2, rpi);		
		
		// 번호 입력
		
		if (DialWidgetData.getWidgetTabType(context, appId) == 0) {
		
			// Tapping the search field opens DialWidgetActivity for this widget id, reusing an
			// existing instance where the flags allow.
			i = new Intent(context, DialWidgetActivity.class);
			i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appId);
			
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						
			pi = PendingIntent.getActivity(context, appId, i, PendingIntent.FLAG_UPDATE_CURRENT);
					
			views.setOnClickPendingIntent(R.id.search, pi);
			
		} else {
			
			// No handler is set at the first entry, and because the views are fresh, Prev then
			// does nothing.
			if ( index > 0 ) {
				
				i = new Intent(RecentTabPrevAction, null, context, DialWidgetProvider.class);
				i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appId);
				i.putExtra("WIDGET_HISTORY_INDEX", (index - 1) );
				
				pi = PendingIntent.getBroadcast(context, appId, i, PendingIntent.FLAG_UPDATE_CURRENT);
				
				views.setOnClickPendingIntent(R.id.history_prev, pi);				
			}
			
			// Example: with 10 entries, Next is attached for index 0 to 8, so entry 9 has no Next.
			if ( index < (callLogList.size() - 1) )  {
				
				i = new Intent(RecentTabNextAction, null, context, DialWidgetProvider.class);
				i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appId);
				i.putExtra("WIDGET_HISTORY_INDEX", (index + 1) );
				
				pi = PendingIntent.getBroadcast(context, appId, i, PendingIntent.FLAG_UPDATE_CURRENT);
				
				views.setOnClickPendingIntent(R.id.history_next, pi);				
			}
			
			if (index >= 0 && index < callLogList.size()) {
				
				// An entry whose number is "-1" opens DialtactsActivity without a number; any
				// other entry passes its number as "widget_number".
				if (!callLogList.get(index).getNumber().equals("-1")) {
				
					i = new Intent(context, DialtactsActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);				
					
					i.putExtra("widget_number", callLogList.get(index).getNumber() );
					
					// FLAG_UPDATE_CURRENT replaces the "widget_number" extra on the existing
					// PendingIntent, so the tap always uses the entry now shown.
					pi = PendingIntent.getActivity(context, appId, i, PendingIntent.FLAG_UPDATE_CURRENT );
					
					views.setOnClickPendingIntent(R.id.history_addr, pi);				
				
				} else {
					
					i = new Intent(context, DialtactsActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);				
					
					pi = PendingIntent.getActivity(context, appId, i, PendingIntent.FLAG_UPDATE_CURRENT );
					
					views.setOnClickPendingIntent(R.id.history_addr, pi);				
				}
			}
		}
		
		return views;
	}
	
	/**
	 * An inner class, so onPostExecute can call onUpdate on the provider. onPreExecute sets where
	 * and PROJECTION on the main thread, doInBackground queries, and onPostExecute redraws.
	 */
	public class DialWidgetAsync extends AsyncTask<Void, Void, Void> {

		private AppWidgetManager appWidgetManager;
		
		private RemoteViews views;
		
		private Context context;
		
		private int appId;
		
		public DialWidgetAsync(Context context, int appId, AppWidgetManager appWidgetManager, RemoteViews views) {
		
			this.context = context;
			this.appId = appId;
			this.appWidgetManager = appWidgetManager;
			this.views = views;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			
			getCallLog(context);
			
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// Redraws at index 0, the newest distinct number, once the shared list is filled.
			onUpdate(context, appWidgetManager, new int[] { appId }, RecentTabHistoryShow , 0);
	    	}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Vendor call logs store extra non-call entries; filter them out
			try {
				
				// Each branch sets where only when its Util probe passes. If a probe throws, the
				// catch leaves where at its previous value.
				if (Util.isSAMSUNG()) {

		            if (Util.useMessageIdSAMSUNG(context)) {

		                where = " messageid is null";
		            }
		        } else if (Util.isLG()) {

		            if (Util.usePrefixLG(context)) {

		                where = " prefix is not null";
		            }
		        } else if (Util.isPENTACH()) {

		            if (Util.useMsgtypePENTACH(context)) {

		                where = " msgtype is null";
		            }
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			
			if (Util.isPENTACH()) {
				
				PROJECTION = CALL_LOG_PROJECTION_PANTECH;
	        }
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}
	
	/**
	 * Runs on the background thread and rewrites the shared static list. It clears the list first,
	 * so a failed or empty query leaves it empty.
	 */
	private static void getCallLog(Context context) {
		
		Cursor c; 
		
		// The limit is appended to the sort order, so the query reads at most the 50 newest rows.
		c = context.getContentResolver().query(Calls.CONTENT_URI, PROJECTION, where, null,"date DESC limit 50");
		
		callLogList.clear();
		
		if (c != null) {
			
			// On an empty cursor, isAfterLast is true after moveToFirst, so the loop is skipped.
			c.moveToFirst();
			
			while (!c.isAfterLast() ) {
			
				CallHistory callLog;
				
				boolean existPhoneNum  = false;
				
				// Keep only one entry per phone number
				for (int i=0; i<callLogList.size(); i++) {
					
					// Exact string comparison against every kept entry; with at most 10 entries
					// the linear scan stays small.
					if ( callLogList.get(i).getNumber().equals(c.getString(1)) ) {
						
						existPhoneNum = true;
						
						break;
					}
				}
				
				if (!existPhoneNum) {
				
					callLog = new CallHistory();
					
					callLog.setId(c.getString(0));
					callLog.setNumber(c.getString(1));
					callLog.setName(c.getString(5));
					
					callLogList.add(callLog);
				}
				
				// Stops at 10 distinct numbers. Example: if the 50 rows hold only 7 distinct
				// numbers, the list ends with 7.
				if (callLogList.size() == 10) {
					
					break;
				}
				
				c.moveToNext();			
			}
			
			c.close();
		}
	}
	
	/**
	 * Holds the id, number and cached name of one call log row; only the number and name are read
	 * in this class.
	 */
	private static class CallHistory {
		
		String id;
		String number;
		String name;
		
		public String getId() {
			
			return id;
		}
		
		public void setId(String id) {
			
			this.id = id;
		}
		
		public String getNumber() {
			
			return number;
		}
		
		public void setNumber(String number) {
			
			this.number = number;
		}
		
		public String getName() {
			
			return name;
		}
		
		public void setName(String name) {
			
			this.name = name;
		}
	}
}
