/*
 * Shows the device's visible contacts as a single-choice list and, for the SMS send type, opens a
 * text message with an install invitation to the chosen contact's number. onCreate themes the
 * views, runs the first contacts query into the shared addressmainCursor and installs the adapter,
 * handler and listeners; onResume then sizes checkList to that cursor. Typing in the search box
 * reruns the query after a 500 ms pause, and a handler on the main thread swaps in the new cursor
 * before the list is redrawn. The adapter reads addressmainCursor, totalDataSize and checkList, so
 * these three must always describe the same result set.
 */
package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.QuickContactBadge;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.CompareData;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SmartDial_FriendList extends Activity {
	private ResourceFactory rFactory;
	/**
	 * Static, so one pending search timer is shared by every instance of this activity; each
	 * keystroke cancels it before a new one is scheduled, and onDestroy cancels it too.
	 */
	public static Timer keytextTimer = null;
	public static TimerTask keytextTimerTask = null;
	private AddressBookAdapter addressADT;
	private ListView mListView;
	private Handler mHandler;
	private ProgressBar mProgressBar;
	private EditText et_search;
	/**
	 * Read from the launching intent; placeMessaging acts only when it equals SEND_SMS.
	 */
	private String sendType="";
	public static int eventCnt = 0;
	/**
	 * The row count the adapter reports; it is set from the cursor's count each time
	 * addressmainCursor is replaced.
	 */
	private int totalDataSize = 0;
	/**
	 * Built on the timer thread as a chain of "(...) OR " groups and then prefixed to the LIKE
	 * clause of the search query.
	 */
	private String chosungSearchWhere ="";
	private ArrayList<String> chosungSearchWhereList;
	private Cursor addressmainCursor;
	/**
	 * One flag per cursor row, indexed by list position. checkListReset rebuilds it to the
	 * cursor's count, so it must run after every cursor swap or getView could index past its end.
	 */
	private List<Boolean> checkList = new ArrayList<Boolean>();
	/**
	 * Number of the currently checked contact, or "" when none is checked or the contact has no
	 * phone rows.
	 */
	private String sendNumber = "";
	public static final String SEND_TYPE    = "sendType";
	public static final String SEND_SMS     = "sendSms";
	public static final String SEND_TWITTER = "sendTwitter";
	public static final String SEND_FACEBOOK= "sendFacebook";

	private LinearLayout BG;
	private LinearLayout lay_left;
	private LinearLayout lay_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_friendlist);
        rFactory = ResourceFactory.getInstance(this);

    	// The launching intent must carry extras, since getExtras() is dereferenced directly to
    	// read the send type.
    	sendType  = getIntent().getExtras().getString(SEND_TYPE);

    	//theme arrangement start
		BG = (LinearLayout)findViewById(R.id.bg);
		Util.setBackgroundTheme(getApplicationContext(), BG);

		((LinearLayout)findViewById(R.id.lay_title)).setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg"));
		((TextView)findViewById(R.id.tv_title)).setText(R.string.select_friend);
		((TextView)findViewById(R.id.tv_title)).setTextColor(rFactory.getResourceColor("title_color"));

		((LinearLayout)findViewById(R.id.lay_search)).setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg_1"));
		et_search = (EditText)findViewById(R.id.et_search);
		et_search.setBackgroundDrawable(rFactory.getDrawable("dialer_search_bar"));
		et_search.setPadding(50, 5, 25, 5);
		((ImageView)findViewById(R.id.img_search_icon)).setBackgroundDrawable(rFactory.getDrawable("dialer_search_icon"));

		lay_left = (LinearLayout)findViewById(R.id.lay_left);
		lay_left.setBackgroundDrawable(rFactory.getDrawable("bg_boomerang_options"));
		((ImageView)lay_left.findViewById(R.id.img_icon)).setImageDrawable(rFactory.getDrawable("icon_dialer_option_send"));
		((TextView)lay_left.findViewById(R.id.tv_text)).setText(R.string.is_send);

		lay_right = (LinearLayout)findViewById(R.id.lay_right);
		lay_right.setBackgroundDrawable(rFactory.getDrawable("bg_boomerang_options"));
		((ImageView)lay_right.findViewById(R.id.img_icon)).setImageDrawable(rFactory.getDrawable("icon_dialer_option_cancel"));
		((TextView)lay_right.findViewById(R.id.tv_text)).setText(R.string.cancel);
		//theme arrangement end

        setHandler();
        setListView();
        setEvent();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Recreated on each resume; the search timer task clears and fills this same list from its
        // own thread.
        chosungSearchWhereList = new ArrayList<String>();
        checkListReset();
        mListView.requestFocus();
    }

    /**
     * Clears every check and the chosen number, then refills checkList with false for each row of
     * the current cursor, e.g. a cursor of 42 contacts gives 42 false flags.
     */
    private void checkListReset() {
    	Util.DevLog("checkListReset()");

    	sendNumber = "";

    	checkList.clear();
    	// Sized from the live cursor rather than totalDataSize, so it matches whichever cursor was
    	// assigned last.
    	for (int i = 0; i < addressmainCursor.getCount(); i++) {
    		checkList.add(false);
		}
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    private void setHandler() {
        // Created in onCreate, so it is bound to the main thread and handleMessage, as well as any
        // Runnable posted to it, runs there.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                bundle.getBoolean("TotalSize");
                if (bundle.getBoolean("Success") == true) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
                // Sent by the search task after it has posted its cursor swap; because both go
                // through this same handler queue in order, the new cursor and count are already
                // in place when the list is refreshed here.
                if (bundle.getBoolean("ChoSungSearch") == true) {
                    SmartDial_FriendList.this.runOnUiThread(new Runnable() {
                            public void run() {
                            	addressADT.notifyDataSetChanged();
                            }
                        });
                }

            }
        };
    }
    private void setListView() {
		String 					sortOrder;  // 정렬(SORT)을 표시하기 위한 문자

		Uri uri = ContactsContract.Contacts.CONTENT_URI; // 사용할 컨텐트 프로바이더의 주소를 적는다.
		final String[] projection = new String[] {
				ContactsContract.Contacts._ID,
				ContactsContract.Contacts.DISPLAY_NAME,
				ContactsContract.Contacts.PHOTO_ID,
				ContactsContract.Contacts.HAS_PHONE_NUMBER,
				ContactsContract.Contacts.LOOKUP_KEY
		};
		// Only contacts in a visible group are listed.
		final String selection = ContactsContract.Contacts.IN_VISIBLE_GROUP + " = '" + ("1") + "'";
		final String[] selectionArgs = null;						// ?를 사용하여 조건문을 만들었을 경우 ?에 대입될 값(배열)
		sortOrder = ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";

		// A managed query, so the activity lifecycle owns this cursor until stopManagingCursor is
		// called on it in the search swap.
		addressmainCursor = managedQuery(
                uri,           // 컨텐트 프로바이더 주소
                projection,    // 출력할 데이터(칼럼)
                selection,     // 조건
                selectionArgs, // 조건에 '?'를 사용했다면 ? 에 들어갈 값을 배열형태로
                sortOrder);    // 출력할 순서(SORT)
		// The adapter reads its size from this field, not from the cursor, so it must be kept in
		// step with addressmainCursor.
		totalDataSize = addressmainCursor.getCount();

        mListView = (ListView) findViewById(R.id.listView);
    	addressADT = new AddressBookAdapter();
    	mListView.setAdapter(addressADT);
    }
    /**
     * Only the SMS send type does anything here; other send types fall through without action.
     */
    private void placeMessaging(String number) {
		String szMessage = new StringBuilder().append(getApplicationContext().getResources().getString(R.string.install_startdial)).append("http://www.app-download.example").toString();

		if (sendType.equals(SEND_SMS)) {
			// An empty sendNumber, which is the state after checkListReset or after unchecking,
			// shows a toast instead of sending.
			if (number!=null && !number.equals("")) {
				// Numbers that Util.isInternationalCall accepts go through Util.internationalSms;
				// all others open the messaging app with the invitation text prefilled in the
				// sms_body extra.
				if (Util.isInternationalCall(number)) {
	            	Util.internationalSms(this, number, szMessage);
				} else {
		    		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("sms", number, null));
		            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    		intent.putExtra("sms_body", szMessage);
		    		startActivity(intent);
				}

			} else {
	        	Toast.makeText(this, getApplicationContext().getResources().getString(R.string.phone_number_nothing), Toast.LENGTH_SHORT).show();
			}
		}
    }
    private void setEvent() {

    	// The left button sends to whatever number the checked row stored in sendNumber.
    	lay_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				placeMessaging(sendNumber);
			}
		});

    	lay_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
    			finish();
			}
		});

        // Returning false leaves the touch for the list to handle as usual.
        mListView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					event.getAction();
					return false;
				}
			}
		);


		Util.DevLog("addTextChangedListener");
		// Created once and then removed before being added, so calling setEvent again never
		// registers the watcher twice.
		if (textWatcher == null) {
			textWatcher = new TextWatcher() {
                private String beforeText = "";

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable editable) {
            		// Skips callbacks where the text is the same as last time, so only real edits
            		// start a search.
            		if (!beforeText.equals(editable.toString())) {
            			beforeText = editable.toString();
                		Util.DevLog("onTextChanged = " + editable.toString());
            			String szTemp = editable.toString();

                		// Cancelling here drops any search that is still pending from earlier
                		// typing.
                		if (keytextTimer != null) {
                			keytextTimer.cancel();
                			keytextTimer = null;
                			keytextTimerTask = null;
                		}
                		// Non-empty text starts the delayed search; clearing the box restores the
                		// full contact list at once on this thread.
                		if (szTemp.length() > 0) {
            				setChoSungSearch(szTemp);
		                } else {
				            Uri uri = ContactsContract.Contacts.CONTENT_URI; // 사용할 컨텐트 프로바이더의 주소를 적는다.
							final String[] projection = new String[] {
									ContactsContract.Contacts._ID,
									ContactsContract.Contacts.DISPLAY_NAME,
									ContactsContract.Contacts.PHOTO_ID,
									ContactsContract.Contacts.HAS_PHONE_NUMBER,
									ContactsContract.Contacts.LOOKUP_KEY
							};
							final String selection = ContactsContract.Contacts.IN_VISIBLE_GROUP + " = '" + ("1") + "'";
							final String[] selectionArgs = null;
							String sortOrder = ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";

							// Same query as setListView; the full list replaces whatever search
							// result was shown.
							addressmainCursor = managedQuery(
				                uri,
				                projection,
				                selection,
				                selectionArgs,
				                sortOrder);
							totalDataSize = addressmainCursor.getCount();
				        	// Resized and cleared because the row count has just changed.
				        	checkListReset();
				            SmartDial_FriendList.this.runOnUiThread(new Runnable() {
                                public void run() {
                                	addressADT.notifyDataSetChanged();
                                }
                            });
		        	   	}
            		}
                }

			};
		}
		et_search.removeTextChangedListener(textWatcher);
		et_search.addTextChangedListener(textWatcher);

    }

    // Searches by name substring or by Hangul initial consonants, delayed by 500 ms after the last input
    private void setChoSungSearch(String s) {
    	// Copied into a final local so that the timer task can read it.
    	final String inputed = s;
	   try {
       	if (keytextTimer != null) {
   			keytextTimer.cancel();
		     keytextTimerTask = null;
		     keytextTimer = null;
	    	}
	    	// A fresh Timer per search; only the last one scheduled survives, so the query runs
	    	// 500 ms after the final keystroke.
	    	keytextTimer = new Timer();

	    	keytextTimerTask = new TimerTask() {
	            public void run() {
	             	try {
	             		Util.DevLog("keytextTimerTask Run()");
	   	             	// Reset on each run, so clauses from the previous search are not carried
	   	             	// over.
	   	             	chosungSearchWhere="";
	                    String numberSearchWhere = "(display_name LIKE ?)";
	   		            		chosungSearchWhereList.clear();
	                    // each initial consonant matches the syllable range starting with it, tried at name offsets 0..19
	                    for (int j = 0; j < 20; j++) {
	    	                // Character i of the input (1-based) is tested against the name
	    	                // character at SQL position i+j. For "ㄱㄴ" at j=0, position 1 must fall
	    	                // in '가'..'깋' and position 2 in '나'..'닣'; at j=1 the same test moves
	    	                // to positions 2 and 3.
	    	                for (int i = 1; i < inputed.length() +1; i++) {
	    	            		String szchar = inputed.substring(i - 1, i);
	    	                	 if(szchar.equals("ㄱ")) {
	    	                            // Each consonant adds a range test from the first syllable
	    	                            // that starts with it to the last one; input characters
	    	                            // that are not listed add nothing.
	    	                            chosungSearchWhereList.add("(( SUBSTR(display_name,"+(i+j)+","+(i+j)+") >= '가' and SUBSTR(display_name,"+(i+j)+","+(i+j)+") <= '깋' ))");
	    	                        } else if (szchar.equals("ㄴ")) {
	    	                        	chosungSearchWhereList.add("(( SUBSTR(display_name,"+(i+j)+","+(i+j)+") >= '나' and SUBSTR(display_name,"+(i+j)+","+(i+j)+") <= '닣' ))");
	    	                        } else if (szchar.equals("ㄷ")) {
	    	                        	chosungSearchWhereList.add("(( SUBSTR(display_name,"+(i+j)+","+(i+j)+") >= '다' and SUBSTR(display_name,"+(i+j)+","+(i+j)+") <= '딯' ))");
	    	                        } else if (szchar.equals("ㄹ")) {
	    	                        	chosungSearchWhereList.add("(( SUBSTR(display_name,"+(i+j)+","+(i+j)+") >= '라' and SUBSTR(display_name,"+(i+j)+","+(i+j)+") <= '맇' ))");
	    	                        } else if (szchar.equals("ㅁ")) {
	    	                        	chosungSearchWhereList.add("(( SUBSTR(display_name,"+(i+j)+","+(i+j)+") >= '마' and SUBSTR(display_name,"+(i+j)+","+(i+j)+") <= '밓' ))");
	    	                        } else if (szchar.equals("ㅂ")) {
	    	                        	chosungSearchWhereList.add("(( SUBSTR(display_name,"+(i+j)+","+(i+j)+") >= '바' and SUBSTR(display_name,"+(i+j)+","+(i+j)+") <= '빟' ))");
	    	                        } else if (szchar.equals("ㅅ")) {
	    	                        	chosungSearchWhereList.add("(( SUBSTR(display_name,"+(i+j)+","+(i+j)+") >= '사' and SUBSTR(display_name,"+(i+j)+","+(i+j)+") <= '싷' ))");
	    	                        } else if (szchar.equals("ㅇ")) {
	    	                        	chosungSearchWhereList.add("(( SUBSTR(display_name,"+(i+j)+","+(i+j)+") >= '아' and SUBSTR(display_name,"+(i+j)+","+(i+j)+") <= '잏' ))");
	    	                        } else if (szchar.equals("ㅈ")) {
	    	                        	chosungSearchWhereList.add("(( SUBSTR(display_name,"+(i+j)+","+(i+j)+") >= '자' and SUBSTR(display_name,"+(i+j)+","+(i+j)+") <= '짛' ))");
	    	                        } else if (szchar.equals("ㅊ")) {
	    	                        	chosungSearchWhereList.add("(( SUBSTR(display_name,"+(i+j)+","+(i+j)+") >= '차' and SUBSTR(display_name,"+(i+j)+","+(i+j)+") <= '칳' ))");
	    	                        } else if (szchar.equals("ㅋ")) {
	    	                        	chosungSearchWhereList.add("(( SUBSTR(display_name,"+(i+j)+","+(i+j)+") >= '카' and SUBSTR(display_name,"+(i+j)+","+(i+j)+") <= '킿' ))");
	    	                        } else if (szchar.equals("ㅌ")) {
	    	                        	chosungSearchWhereList.add("(( SUBSTR(display_name,"+(i+j)+","+(i+j)+") >= '타' and SUBSTR(display_name,"+(i+j)+","+(i+j)+") <= '팋' ))");
	    	                        } else if (szchar.equals("ㅍ")) {
	    	                        	chosungSearchWhereList.add("(( SUBSTR(display_name,"+(i+j)+","+(i+j)+") >= '파' and SUBSTR(display_name,"+(i+j)+","+(i+j)+") <= '핗' ))");
	    	                        } else if (szchar.equals("ㅎ")) {
	    	                        	chosungSearchWhereList.add("(( SUBSTR(display_name,"+(i+j)+","+(i+j)+") >= '하' and SUBSTR(display_name,"+(i+j)+","+(i+j)+") <= '힣' ))");
	    	                        } else if (szchar.equals("ㅃ")) {
	    	                        	chosungSearchWhereList.add("(( SUBSTR(display_name,"+(i+j)+","+(i+j)+") >= '빠' and SUBSTR(display_name,"+(i+j)+","+(i+j)+") <= '삫' ))");
	    	                        } else if (szchar.equals("ㅉ")) {
	    	                        	chosungSearchWhereList.add("(( SUBSTR(display_name,"+(i+j)+","+(i+j)+") >= '짜' and SUBSTR(display_name,"+(i+j)+","+(i+j)+") <= '찧' ))");
	    	                        } else if (szchar.equals("ㄸ")) {
	    	                        	chosungSearchWhereList.add("(( SUBSTR(display_name,"+(i+j)+","+(i+j)+") >= '따' and SUBSTR(display_name,"+(i+j)+","+(i+j)+") <= '띻' ))");
	    	                        } else if (szchar.equals("ㄲ")) {
	    	                        	chosungSearchWhereList.add("(( SUBSTR(display_name,"+(i+j)+","+(i+j)+") >= '까' and SUBSTR(display_name,"+(i+j)+","+(i+j)+") <= '낗' ))");
	    	                        } else if (szchar.equals("ㅆ")) {
	    	                        	chosungSearchWhereList.add("(( SUBSTR(display_name,"+(i+j)+","+(i+j)+") >= '싸' and SUBSTR(display_name,"+(i+j)+","+(i+j)+") <= '앃' ))");
	    	                        }
	    	                    }
	                            // Turns the clauses for one offset j into one group. Several
	                            // clauses are joined with AND inside parentheses, e.g. "(A AND B)
	                            // OR ", and a single clause becomes "((A)) OR ". An empty list
	                            // adds nothing, so for input such as "kim" only the LIKE test
	                            // remains.
	                            for (int i = 0; i < chosungSearchWhereList.size(); i++) {
	                            	if (chosungSearchWhereList.size() == 1) {
	                            		chosungSearchWhere = chosungSearchWhere + "(" + chosungSearchWhereList.get(i) + ") OR ";
			                        } else {
				                        if (i == 0) {
			                            	chosungSearchWhere = chosungSearchWhere + "(";
				                        	chosungSearchWhere = chosungSearchWhere + chosungSearchWhereList.get(i);
				                        } else {
				                        	chosungSearchWhere = chosungSearchWhere + " AND " + chosungSearchWhereList.get(i);
				                        }

				                        if (i == chosungSearchWhereList.size() - 1) {
				                        	chosungSearchWhere = chosungSearchWhere + ") OR ";
				                        }
	                            	}

	                            }
	                            // Emptied after each offset so that the next j builds a group of
	                            // its own.
	                            chosungSearchWhereList.clear();
	                        }

        				          Uri uri = ContactsContract.Contacts.CONTENT_URI; // 사용할 컨텐트 프로바이더의 주소를 적는다.
        						final String[] projection = new String[] {
        								ContactsContract.Contacts._ID,
        								ContactsContract.Contacts.DISPLAY_NAME,
        								ContactsContract.Contacts.PHOTO_ID,
        								ContactsContract.Contacts.HAS_PHONE_NUMBER,
        								ContactsContract.Contacts.LOOKUP_KEY
        						};
        						final String selection = "(" + ContactsContract.Contacts.IN_VISIBLE_GROUP + " = '" + ("1") + "')";
        						final String[] selectionArgs = new String[] { "%" + inputed + "%" };	// value for the LIKE placeholder
        						String sortOrder = ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";

        				        try {
        							// Queries on the timer thread. The shared cursor, adapter
        							// count and checkList are replaced together on the main
        							// thread, so all three match the new result before the
        							// refresh message is handled.
        							final Cursor newCursor = getContentResolver().query(uri, projection, "(" + chosungSearchWhere + numberSearchWhere + ") AND " + selection, selectionArgs, sortOrder);
        							// Count is read on this thread so that the main thread can
        							// install the cursor and its size together.
        							final int newCount = newCursor.getCount();
        							// Posted before the refresh message below, so the handler
        							// installs the new cursor before it redraws.
        							mHandler.post(new Runnable() {
        								public void run() {
        									// The cursor it replaces is closed (a managed one is let go first).
        									stopManagingCursor(addressmainCursor);
        									addressmainCursor.close();
        									addressmainCursor = newCursor;
        									totalDataSize = newCount;
        									checkListReset();
        								}
        							});

			                		// Carries only the ChoSungSearch flag, which makes the handler
			                		// call notifyDataSetChanged.
			                		Message msg = mHandler.obtainMessage();

			        				Bundle bundle = new Bundle();

			        				bundle.putBoolean("ChoSungSearch", true);
			        				msg.setData(bundle);
			        				mHandler.sendMessage(msg);
        				   		}
        				   	 	catch(Exception e) {
        				   			Util.Exception(e, this.getClass().getName());
        				   		}
	                } catch(Exception e) {
	                	Util.Exception(e, this.getClass().getName());
	                }
            }

            };

            // Runs once after 500 ms unless another keystroke cancels the timer first.
            keytextTimer.schedule(keytextTimerTask,500);

        } catch(Exception e) {
        	Util.Exception(e, this.getClass().getName());
        }
    }

    /**
     * Binds rows straight from addressmainCursor by position, moving the cursor on every call, so
     * anything else that reads it must set its own position first.
     */
    private class AddressBookAdapter extends BaseAdapter {

        LayoutInflater vi = null;
        QuickContactBadge qcBadge;
        TextView tv_person_name;
        CheckBox cb_person_selector;
        LinearLayout lay_index_tab;
        TextView tv_index_char;

    	public AddressBookAdapter() {
    		super();
    		vi = (LayoutInflater)SmartDial_FriendList.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	}

        /**
         * Uses the cached totalDataSize, which the cursor swap updates together with the cursor.
         */
        public int getCount() {
            return totalDataSize;
        }

        /**
         * Returns whether the cursor could move to the row, not the row's data, and leaves the
         * cursor at that row.
         */
        public Object getItem(int position) {
        	boolean isPosition = addressmainCursor.moveToPosition(position);
        	return isPosition;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
        	// The "pic" preference, true by default, decides whether contact photos are loaded.
        	SharedPreferences pref = getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);

        	View v = convertView;
        	ViewWrapper wrapper = null;

        	// Recycled rows reuse the ViewWrapper stored in their tag, so findViewById and the
        	// theming run once per inflated row.
        	if(v == null) {
        		v = vi.inflate(R.layout.row_friendlist, null);
        		wrapper = new ViewWrapper(v);
        		v.setTag(wrapper);
        	} else {
        		wrapper = (ViewWrapper) v.getTag();
        	}
        	qcBadge = wrapper.qcBadge;
        	tv_person_name = wrapper.tv_person_name;
        	cb_person_selector = wrapper.cb_person_selector;
        	lay_index_tab = wrapper.lay_index_tab;
        	tv_index_char = wrapper.tv_index_char;

        	try {
				AddressData addrData = new AddressData();
				// Column indexes follow setListView's projection: 0 id, 1 name, 2 photo id, 4
				// lookup key.
				addressmainCursor.moveToPosition(position);
				addrData.ID = addressmainCursor.getLong(0);
				addrData.NAME = addressmainCursor.getString(1);
				addrData.LOOKUP_KEY = addressmainCursor.getString(4);
				// A non-null photo id lets openPhoto be tried; otherwise the default thumbnail is
				// used further down.
				if (addressmainCursor.getString(2)!=null && pref.getBoolean("pic", true) == true) {
					addrData.PIC = Drawable.createFromStream(openPhoto(addrData.ID), "src");
				}

				// show the index tab when the initial sound differs from the previous row
				if (position==0) {
					if (addressmainCursor.getString(1)!=null) {
						addrData.CHO = CompareData.getHangulInitialSound(addressmainCursor.getString(1).substring(0, 1));
						addrData.CHO = addrData.CHO.toUpperCase();
					} else {
						addrData.CHO = "";
					}
					lay_index_tab.setVisibility(View.VISIBLE);
					tv_index_char.setText(addrData.CHO);
				} else {
					// Steps back one row to read the previous name, then moveToNext returns the
					// cursor to this row.
					addressmainCursor.moveToPrevious();
					String CHO_Prev = "";
					String CHO_Next = "";
					if (addressmainCursor.getString(1)!=null) {
						CHO_Prev = CompareData.getHangulInitialSound(addressmainCursor.getString(1).substring(0, 1)).toUpperCase();
					} else {
						CHO_Prev = "";
					}

					addressmainCursor.moveToNext();
					if (addressmainCursor.getString(1)!=null) {
						CHO_Next = CompareData.getHangulInitialSound(addressmainCursor.getString(1).substring(0, 1)).toUpperCase();
					} else {
						CHO_Next = "";
					}

					// A tab is shown only where the initial changes, e.g. two rows with the same
					// initial consonant in a row show only the first tab.
					if (!CHO_Next.equals(CHO_Prev)) {
						lay_index_tab.setVisibility(View.VISIBLE);
						tv_index_char.setText(CHO_Next);
					} else {
						lay_index_tab.setVisibility(View.GONE);
					}
				}

               try {
            	   // The old listener is removed first so that setting the state of a recycled box
            	   // does not fire the previous row's handler.
            	   cb_person_selector.setOnCheckedChangeListener(null);
            	   if (checkList.get(position)) {
            			cb_person_selector.setChecked(true);
            	   } else {
            		   cb_person_selector.setChecked(false);
            	   }
            	   final long callID = addrData.ID;
            	   cb_person_selector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							Util.DevLog("test = " + isChecked);
							// Checking clears all flags and sendNumber first, so at most one row
							// stays checked; unchecking only forgets the number.
							if (isChecked) {
								checkListReset();
							} else {
								sendNumber = "";
							}
							// Stored by position, which stays valid only until the next cursor
							// swap resets the list.
							checkList.set(position, isChecked);
							runOnUiThread(new Runnable() {
								public void run() {
						        	addressADT.notifyDataSetChanged();
								}
							});

							if (isChecked) {
								// Reads this contact's phone rows on the main thread when the box
								// is checked.
								Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + callID, null, null);
								int cnt = 0;
								while (phones.moveToNext()) {
									cnt++;
									if(cnt == 1) 	{ sendNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));}

									// The first number is the fallback; any row flagged both
									// primary and super-primary overrides it, and if several are
									// flagged the last one wins.
									if (phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.IS_PRIMARY)).equals("1") && phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.IS_SUPER_PRIMARY)).equals("1")) {
										sendNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
									}
								}
								phones.close();
							}

							runOnUiThread(new Runnable() {
								public void run() {
						        	addressADT.notifyDataSetChanged();
								}
							});
						}
                	});
               	} catch (Exception e) {
           			Util.Exception(e, this.getClass().getName());
           		}

            	// The default thumbnail covers contacts with no photo, rows where the preference
            	// is off and photos that could not be loaded.
            	if (addrData.PIC!=null) {
            		qcBadge.setImageDrawable(addrData.PIC);
            	} else {
            		qcBadge.setImageDrawable(rFactory.getDrawable("dialer_list_thumbnail"));
            	}

				// The badge is given the contact's lookup URI, built from its id and lookup key.
				qcBadge.assignContactUri(ContactsContract.Contacts.getLookupUri(addrData.ID, addrData.LOOKUP_KEY));
				tv_person_name.setText(addrData.NAME);


        	} catch (Resources.NotFoundException e) {
    			Util.Exception(e, this.getClass().getName());
    		}

            return v;
        }
    }

    private TextWatcher textWatcher;

    /**
     * Holds a row's child views so that recycled rows skip lookups. The constructor also applies
     * the themed background, text colours and check-box drawable.
     */
    private class ViewWrapper {
    	public View base = null;
    	public QuickContactBadge qcBadge = null;
    	public TextView tv_person_name = null;
    	public CheckBox cb_person_selector = null;
    	public LinearLayout lay_index_tab = null;
    	public TextView tv_index_char = null;
    	public LinearLayout lay_friendlist_item = null;

    	private ViewWrapper(View base) {
    		this.base = base;

        	if (lay_friendlist_item == null) {
        		lay_friendlist_item = (LinearLayout)base.findViewById(R.id.lay_friendlist_item);
        		lay_friendlist_item.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));
        	}

        	if (qcBadge == null) { qcBadge = (QuickContactBadge)base.findViewById(R.id.qcb_person_photo); }
        	if (tv_person_name == null) {
        		tv_person_name = (TextView)base.findViewById(R.id.tv_person_name);
        		tv_person_name.setTextColor(rFactory.getResourceColor("list_text_big_color"));
        	}
        	if (cb_person_selector == null) {
        		cb_person_selector = (CheckBox)base.findViewById(R.id.cb_person_selector);
        		cb_person_selector.setButtonDrawable(rFactory.getDrawable("icon_radio_button"));
        	}

        	if (lay_index_tab == null) {
        		lay_index_tab = (LinearLayout)base.findViewById(R.id.lay_index_tab);
        		lay_index_tab.setBackgroundDrawable(rFactory.getDrawable("search_titlebar"));
        	}
        	if (tv_index_char == null) {
        		tv_index_char = (TextView)base.findViewById(R.id.tv_index_char);
        		tv_index_char.setTextColor(rFactory.getResourceColor("title_color"));
        	}
    	}
    }

    /**
     * Holds the values bound to one row during getView; CHO is the upper-cased initial shown on
     * the index tab.
     */
    private class AddressData {
    	public long ID;
    	public String NAME;
    	public String LOOKUP_KEY;
    	public Drawable PIC;
    	public String CHO;
    }
    /**
     * Serializable contact record; writeToParcel writes ID, NAME, HAS_PHONE_NUMBER, NUMBER, EMAIL
     * and then PIC, and any reader must take them in that same order.
     */
    public class AddressData_Parcelable implements Parcelable {
    	public long ID;
    	public String NAME;
    	public String NUMBER;
    	public String EMAIL;
    	public String HAS_PHONE_NUMBER;
    	public Drawable PIC;

		@Override
		public int describeContents() {
			return 0;
		}
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeLong(ID);
			dest.writeString(NAME);
			dest.writeString(HAS_PHONE_NUMBER);
			dest.writeString(NUMBER);
			dest.writeString(EMAIL);
			dest.writeValue(PIC);
		}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes whichever cursor is current, then cancels any pending search, since the timer
        // fields are static and outlive this instance.
        addressmainCursor.close();
		if (keytextTimer != null) {
			keytextTimer.cancel();
	    	keytextTimer = null;
	    	keytextTimerTask = null;
		}
    }

	/**
	 * Loads the full photo blob stored under the contact's photo directory and wraps it in a
	 * stream; it returns null if there is no cursor, no row or no data.
	 */
	public InputStream openPhoto(long contactId) {
	    Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
	    Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
	    Cursor cursor = getContentResolver().query(photoUri,
	         new String[] {ContactsContract.CommonDataKinds.Photo.PHOTO}, null, null, null);
	    if (cursor == null) {
	        return null;
	    }
	    try {
	        // Only the first row is read, and the cursor is closed in the finally block on every
	        // path.
	        if (cursor.moveToFirst()) {
	            byte[] data = cursor.getBlob(0);
	            if (data != null) {
	                return new ByteArrayInputStream(data);
	            }
	        }
	    } finally {
	        cursor.close();
	    }
	    return null;
	}

}
